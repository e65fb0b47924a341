/*
 * Wraps one n_2 value as a list row; getItemType reports WallpaperTypeAdapter.TYPE_AD, so a
 * multi-type adapter can give it a different layout from the wallpaper entries that report
 * TYPE_CONTENT.
 */
package com.dalsarix.desk.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dalsarix.desk.adapter.WallpaperTypeAdapter;
import g.p.a.b.n_2;

public class AdBean implements MultiItemEntity {
    private n_2 ad;

    public AdBean(n_2 ad) {
        this.ad = ad;
    }

    public n_2 getAd() {
        return ad;
    }

    public void setAd(n_2 ad) {
        this.ad = ad;
    }

    @Override
    public int getItemType() {
        return WallpaperTypeAdapter.TYPE_AD;
    }
}
