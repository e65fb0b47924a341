/*
 * ButterKnife binding for HomeOneFragment. The constructor finds the banner, tab layout, pager and
 * search row in the inflated view and stores them in the fragment's fields. unbind sets those
 * fields back to null.
 */
package com.dalsarix.desk.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.youth.banner.Banner;
import com.dalsarix.desk.R;

public final class HomeOneFragment_ViewBinding implements Unbinder {
    private HomeOneFragment target;

    @UiThread
    public HomeOneFragment_ViewBinding(HomeOneFragment target, View source) {
        this.target = target;
        // Each lookup throws IllegalStateException, naming the field, if the id is missing or the
        // view has another type.
        target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
        target.mTab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTab'", TabLayout.class);
        target.mViewPager2 = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager2'", ViewPager2.class);
        target.searchLl = Utils.findRequiredViewAsType(source, R.id.search_ll, "field 'searchLl'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        HomeOneFragment target = this.target;
        // Calling unbind twice throws, because the first call clears target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mBanner = null;
        target.mTab = null;
        target.mViewPager2 = null;
        target.searchLl = null;
    }
}
