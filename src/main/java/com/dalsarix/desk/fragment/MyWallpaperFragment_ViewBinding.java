/*
 * Fills MyWallpaperFragment's tab layout and ViewPager2 fields from the inflated view. unbind
 * drops the target first and then nulls both fields.
 */
package com.dalsarix.desk.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.dalsarix.desk.R;

public final class MyWallpaperFragment_ViewBinding implements Unbinder {
    private MyWallpaperFragment target;

    @UiThread
    public MyWallpaperFragment_ViewBinding(MyWallpaperFragment target, View source) {
        this.target = target;
        // Throws IllegalStateException if the id is missing or the view is not of the expected
        // class.
        target.mTab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTab'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager2.class);
    }

    @Override
    public void unbind() {
        MyWallpaperFragment target = this.target;
        // Guards against a second unbind, which would find no target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mTab = null;
        target.mViewPager = null;
    }
}
