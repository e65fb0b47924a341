/*
 * Binds the back, pc and report images and the wallpaper RecyclerView of a WallpaperListActivity
 * to its fields, after the parent binding runs, and releases them on unbind before the parent
 * does.
 */
package com.dalsarix.desk.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.dalsarix.desk.R;

public final class WallpaperListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private WallpaperListActivity target;

  @UiThread
  public WallpaperListActivity_ViewBinding(WallpaperListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Both constructors are marked for the main thread, since they read the view hierarchy.
   */
  @UiThread
  public WallpaperListActivity_ViewBinding(WallpaperListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mBackImg = Utils.findRequiredViewAsType(source, R.id.back_img, "field 'mBackImg'", ImageView.class);
    target.mPcImg = Utils.findRequiredViewAsType(source, R.id.pc_img, "field 'mPcImg'", ImageView.class);
    target.ivReport = Utils.findRequiredViewAsType(source, R.id.iv_report, "field 'ivReport'", ImageView.class);
    target.rvWallpaper = Utils.findRequiredViewAsType(source, R.id.rv_wallpaper, "field 'rvWallpaper'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    WallpaperListActivity target = this.target;
    // Throws if the bindings were already cleared by an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackImg = null;
    target.mPcImg = null;
    target.ivReport = null;
    target.rvWallpaper = null;

    super.unbind();
  }
}
