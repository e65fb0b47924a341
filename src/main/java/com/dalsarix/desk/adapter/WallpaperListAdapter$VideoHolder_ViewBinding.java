/*
 * ButterKnife binding for WallpaperListAdapter.VideoHolder, created with the item view as the
 * source. The constructor copies seventeen views into the holder's fields, and unbind clears them.
 * Unlike the activity bindings it implements Unbinder directly, so there is no base class to bind
 * or release first.
 */
package com.dalsarix.desk.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsarix.desk.R;

/**
 * Named after the holder's binary name (WallpaperListAdapter$VideoHolder), which is how ButterKnife finds it.
 */
public final class WallpaperListAdapter$VideoHolder_ViewBinding implements Unbinder {
    /**
     * Null once unbind has run; used to detect a second unbind.
     */
    private WallpaperListAdapter.VideoHolder target;

    @UiThread
    public WallpaperListAdapter$VideoHolder_ViewBinding(WallpaperListAdapter.VideoHolder target, View source) {
        this.target = target;
        // The still image and the cover are separate views.
        target.mWallpaperImg = Utils.findRequiredViewAsType(source, R.id.wallpaper_img, "field 'mWallpaperImg'", ImageView.class);
        target.iv_cover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'iv_cover'", ImageView.class);
        // Three containers for the heat, collect and like groups.
        target.mHotLl = Utils.findRequiredViewAsType(source, R.id.hot_ll, "field 'mHotLl'", LinearLayout.class);
        target.mCollectLl = Utils.findRequiredViewAsType(source, R.id.collect_ll, "field 'mCollectLl'", LinearLayout.class);
        target.mLikeLl = Utils.findRequiredViewAsType(source, R.id.like_ll, "field 'mLikeLl'", LinearLayout.class);
        // Text views for the title, description and author number.
        target.mWallpaperName = Utils.findRequiredViewAsType(source, R.id.wallpaper_name, "field 'mWallpaperName'", TextView.class);
        target.mWallpaperInfo = Utils.findRequiredViewAsType(source, R.id.wallpaper_info, "field 'mWallpaperInfo'", TextView.class);
        target.mWallpaperAuthorId = Utils.findRequiredViewAsType(source, R.id.wallpaper_author_id, "field 'mWallpaperAuthorId'", TextView.class);
        // The tag row's RecyclerView; its layout manager and adapter are not set here.
        target.mTagRv = Utils.findRequiredViewAsType(source, R.id.tag_rv, "field 'mTagRv'", RecyclerView.class);
        target.mAuthorHead = Utils.findRequiredViewAsType(source, R.id.author_head, "field 'mAuthorHead'", ImageView.class);
        // Counter texts and icons for heat, collect and like, plus the set-wallpaper button.
        target.mHotTv = Utils.findRequiredViewAsType(source, R.id.hot_tv, "field 'mHotTv'", TextView.class);
        target.mCollectImg = Utils.findRequiredViewAsType(source, R.id.collect_img, "field 'mCollectImg'", ImageView.class);
        target.mCollectTv = Utils.findRequiredViewAsType(source, R.id.collect_tv, "field 'mCollectTv'", TextView.class);
        target.mLikeImg = Utils.findRequiredViewAsType(source, R.id.like_img, "field 'mLikeImg'", ImageView.class);
        target.mLikeTv = Utils.findRequiredViewAsType(source, R.id.like_tv, "field 'mLikeTv'", TextView.class);
        target.mSetWallpaperTv = Utils.findRequiredViewAsType(source, R.id.set_wallpaper_tv, "field 'mSetWallpaperTv'", TextView.class);
        target.video_play_layout = Utils.findRequiredViewAsType(source, R.id.video_play_layout, "field 'video_play_layout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        WallpaperListAdapter.VideoHolder target = this.target;
        // Throwing here makes a repeated unbind visible instead of silent.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Target is cleared before the fields, and every bound field is nulled so the holder keeps
        // no views afterwards.
        this.target = null;
        target.mWallpaperImg = null;
        target.iv_cover = null;
        target.mHotLl = null;
        target.mCollectLl = null;
        target.mLikeLl = null;
        target.mWallpaperName = null;
        target.mWallpaperInfo = null;
        target.mWallpaperAuthorId = null;
        target.mTagRv = null;
        target.mAuthorHead = null;
        target.mHotTv = null;
        target.mCollectImg = null;
        target.mCollectTv = null;
        target.mLikeImg = null;
        target.mLikeTv = null;
        target.mSetWallpaperTv = null;
        target.video_play_layout = null;
    }
}
