/*
 * Gives FoundHomeFragment its ViewPager2 from vp, its Banner and its DslTabLayout from dsl_tab.
 * All three views are required, and a missing id or wrong type throws naming the field. unbind
 * nulls all three and throws if called again.
 */
package com.dalsarix.desk.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.angcyo.tablayout.DslTabLayout;
import com.dalsarix.desk.R;
import com.youth.banner.Banner;

public final class FoundHomeFragment_ViewBinding implements Unbinder {
    private FoundHomeFragment target;

    @UiThread
    public FoundHomeFragment_ViewBinding(FoundHomeFragment target, View source) {
        this.target = target;
        target.mViewPager2 = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mViewPager2'", ViewPager2.class);
        target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
        target.mDslTab = Utils.findRequiredViewAsType(source, R.id.dsl_tab, "field 'mDslTab'", DslTabLayout.class);
    }

    @Override
    public void unbind() {
        FoundHomeFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target here is what makes a later unbind fail at the check above.
        this.target = null;
        target.mViewPager2 = null;
        target.mBanner = null;
        target.mDslTab = null;
    }
}
