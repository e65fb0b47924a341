/*
 * Binds the tab strip and ViewPager2 of CateWallpaperActivity on top of the base toolbar binding,
 * and clears both before the base fields on unbind.
 */
package com.dalsarix.desk.activity;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.internal.Utils;

import com.angcyo.tablayout.DslTabLayout;
import com.dalsarix.desk.R;

public final class CateWallpaperActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CateWallpaperActivity target;

  @UiThread
  public CateWallpaperActivity_ViewBinding(CateWallpaperActivity target) {
    // The one-argument form searches the whole window from the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CateWallpaperActivity_ViewBinding(CateWallpaperActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mDslTab = Utils.findRequiredViewAsType(source, R.id.dsl_tab, "field 'mDslTab'", DslTabLayout.class);
    // R.id.view_pager must be a ViewPager2 in the layout, or binding throws.
    target.mViewPager2 = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager2'", ViewPager2.class);
  }

  @Override
  public void unbind() {
    CateWallpaperActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind fail at the check.
    this.target = null;

    target.mDslTab = null;
    target.mViewPager2 = null;

    super.unbind();
  }
}
