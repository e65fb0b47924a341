/*
 * Connects eleven HomeFiveFragment views to its fields: the settings and head images, a CardView,
 * a DslTabLayout and several TextViews for the name, info, likes, wallpaper, post, edit and detail
 * entries. Every lookup is required, so a layout missing one of these ids, or holding a different
 * view type under it, throws while the binding is built and names the field. unbind nulls each of
 * the eleven fields after dropping the target, so the fragment stops referring to its views, and a
 * second unbind throws.
 */
package com.dalsarix.desk.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.angcyo.tablayout.DslTabLayout;
import com.dalsarix.desk.R;

public final class HomeFiveFragment_ViewBinding implements Unbinder {
    private HomeFiveFragment target;

    @UiThread
    public HomeFiveFragment_ViewBinding(HomeFiveFragment target, View source) {
        this.target = target;
        target.mSettingImg = Utils.findRequiredViewAsType(source, R.id.setting_img, "field 'mSettingImg'", ImageView.class);
        target.mCardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'mCardView'", CardView.class);
        target.mNameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'mNameTv'", TextView.class);
        target.mInfoTv = Utils.findRequiredViewAsType(source, R.id.info_tv, "field 'mInfoTv'", TextView.class);
        // The field is mLikeTv but the id is likes_tv, so a layout edit has to keep the plural id.
        target.mLikeTv = Utils.findRequiredViewAsType(source, R.id.likes_tv, "field 'mLikeTv'", TextView.class);
        target.mWallpaperTv = Utils.findRequiredViewAsType(source, R.id.wallpaper_tv, "field 'mWallpaperTv'", TextView.class);
        target.mPostTv = Utils.findRequiredViewAsType(source, R.id.post_tv, "field 'mPostTv'", TextView.class);
        target.mEditTv = Utils.findRequiredViewAsType(source, R.id.edit_tv, "field 'mEditTv'", TextView.class);
        target.mHeadImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'mHeadImg'", ImageView.class);
        target.mDslTab = Utils.findRequiredViewAsType(source, R.id.dsl_tab, "field 'mDslTab'", DslTabLayout.class);
        target.mDetailTv = Utils.findRequiredViewAsType(source, R.id.detail_tv, "field 'mDetailTv'", TextView.class);
    }

    @Override
    public void unbind() {
        HomeFiveFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first means a repeated unbind stops at the null check instead of
        // clearing fields again.
        this.target = null;
        target.mSettingImg = null;
        target.mCardView = null;
        target.mNameTv = null;
        target.mInfoTv = null;
        target.mLikeTv = null;
        target.mWallpaperTv = null;
        target.mPostTv = null;
        target.mEditTv = null;
        target.mHeadImg = null;
        target.mDslTab = null;
        target.mDetailTv = null;
    }
}
