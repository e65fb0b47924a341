/*
 * Binds twenty-one views of a WallpaperDetailActivity, among them a MySurfaceView, several rows,
 * images, text labels and a RecyclerView, to the activity's fields. The constructor defers to the
 * parent binding before assigning these fields in a fixed order, and unbind clears exactly the
 * same set before calling the parent's unbind. The target field marks whether the instance is
 * still bound, so unbind works once.
 */
package com.dalsarix.desk.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.dalsarix.desk.R;
import com.dalsarix.desk.widget.MySurfaceView;

public final class WallpaperDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Held only between construction and the first unbind.
   */
  private WallpaperDetailActivity target;

  @UiThread
  public WallpaperDetailActivity_ViewBinding(WallpaperDetailActivity target) {
    // Falls back to the window decor view as root; with no content set yet, the first required
    // lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WallpaperDetailActivity_ViewBinding(WallpaperDetailActivity target, View source) {
    // The parent binding runs with the same target and root before any field here is touched.
    super(target, source);

    this.target = target;

    target.mBackImg = Utils.findRequiredViewAsType(source, R.id.back_img, "field 'mBackImg'", ImageView.class);
    target.mPcImg = Utils.findRequiredViewAsType(source, R.id.pc_img, "field 'mPcImg'", ImageView.class);
    target.mHotLl = Utils.findRequiredViewAsType(source, R.id.hot_ll, "field 'mHotLl'", LinearLayout.class);
    target.mCollectLl = Utils.findRequiredViewAsType(source, R.id.collect_ll, "field 'mCollectLl'", LinearLayout.class);
    target.mLikeLl = Utils.findRequiredViewAsType(source, R.id.like_ll, "field 'mLikeLl'", LinearLayout.class);
    // The found view is checked against MySurfaceView, so a view of another class under this id
    // throws IllegalStateException rather than being cast.
    target.mWallpaperVideo = Utils.findRequiredViewAsType(source, R.id.wallpaper_video, "field 'mWallpaperVideo'", MySurfaceView.class);
    target.mWallpaperImg = Utils.findRequiredViewAsType(source, R.id.wallpaper_img, "field 'mWallpaperImg'", ImageView.class);
    target.mWallpaperName = Utils.findRequiredViewAsType(source, R.id.wallpaper_name, "field 'mWallpaperName'", TextView.class);
    target.mWallpaperInfo = Utils.findRequiredViewAsType(source, R.id.wallpaper_info, "field 'mWallpaperInfo'", TextView.class);
    target.mWallpaperAuthorId = Utils.findRequiredViewAsType(source, R.id.wallpaper_author_id, "field 'mWallpaperAuthorId'", TextView.class);
    // The RecyclerView is bound here only as a view; its adapter and layout manager are left to
    // the activity.
    target.mTagRv = Utils.findRequiredViewAsType(source, R.id.tag_rv, "field 'mTagRv'", RecyclerView.class);
    target.mAuthorHead = Utils.findRequiredViewAsType(source, R.id.author_head, "field 'mAuthorHead'", ImageView.class);
    target.mAuthorName = Utils.findRequiredViewAsType(source, R.id.author_name, "field 'mAuthorName'", TextView.class);
    target.mHotTv = Utils.findRequiredViewAsType(source, R.id.hot_tv, "field 'mHotTv'", TextView.class);
    target.mCollectImg = Utils.findRequiredViewAsType(source, R.id.collect_img, "field 'mCollectImg'", ImageView.class);
    target.mCollectTv = Utils.findRequiredViewAsType(source, R.id.collect_tv, "field 'mCollectTv'", TextView.class);
    target.mLikeImg = Utils.findRequiredViewAsType(source, R.id.like_img, "field 'mLikeImg'", ImageView.class);
    target.mLikeTv = Utils.findRequiredViewAsType(source, R.id.like_tv, "field 'mLikeTv'", TextView.class);
    target.mSetWallpaperTv = Utils.findRequiredViewAsType(source, R.id.set_wallpaper_tv, "field 'mSetWallpaperTv'", TextView.class);
    target.ivReport = Utils.findRequiredViewAsType(source, R.id.iv_report, "field 'ivReport'", ImageView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
  }

  @Override
  public void unbind() {
    WallpaperDetailActivity target = this.target;
    // The local copy lets the field be reset before the views are cleared, so a second call throws
    // here instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is nulled here, so the activity no longer references
    // these views once unbound; a field added above needs a matching line here.
    target.mBackImg = null;
    target.mPcImg = null;
    target.mHotLl = null;
    target.mCollectLl = null;
    target.mLikeLl = null;
    target.mWallpaperVideo = null;
    target.mWallpaperImg = null;
    target.mWallpaperName = null;
    target.mWallpaperInfo = null;
    target.mWallpaperAuthorId = null;
    target.mTagRv = null;
    target.mAuthorHead = null;
    target.mAuthorName = null;
    target.mHotTv = null;
    target.mCollectImg = null;
    target.mCollectTv = null;
    target.mLikeImg = null;
    target.mLikeTv = null;
    target.mSetWallpaperTv = null;
    target.ivReport = null;
    target.ivCover = null;

    super.unbind();
  }
}
