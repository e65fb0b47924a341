/*
 * Binds six FoundHomeListFragment views from the inflated layout: the found list, the post text,
 * the refresh layout, two LinearLayouts for the search area, and a Banner. Each is required, so a
 * changed id or view type fails during construction with the field name in the message. unbind
 * clears all six so the fragment stops referring to them, and a repeated unbind throws.
 */
package com.dalsarix.desk.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsarix.desk.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

public final class FoundHomeListFragment_ViewBinding implements Unbinder {
    private FoundHomeListFragment target;

    @UiThread
    public FoundHomeListFragment_ViewBinding(FoundHomeListFragment target, View source) {
        this.target = target;
        target.rvFound = Utils.findRequiredViewAsType(source, R.id.rv_found, "field 'rvFound'", RecyclerView.class);
        target.tvPost = Utils.findRequiredViewAsType(source, R.id.tv_post, "field 'tvPost'", TextView.class);
        target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
        target.searchLl = Utils.findRequiredViewAsType(source, R.id.search_ll, "field 'searchLl'", LinearLayout.class);
        // llSearchHead is looked up under the id ll_seahch_head, so the layout file must keep that
        // exact spelling.
        target.llSearchHead = Utils.findRequiredViewAsType(source, R.id.ll_seahch_head, "field 'llSearchHead'", LinearLayout.class);
        target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
    }

    @Override
    public void unbind() {
        FoundHomeListFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The binding forgets its target before the fields are cleared, so the null check above
        // catches any second call.
        this.target = null;
        target.rvFound = null;
        target.tvPost = null;
        target.srl = null;
        target.searchLl = null;
        target.llSearchHead = null;
        target.mBanner = null;
    }
}
