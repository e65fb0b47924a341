/*
 * Binds the refresh layout and RecyclerView of UploadWallpaperFragment. Because the parameter has
 * the base type, UserUploadWallpaperFragment instances can be bound the same way.
 */
package com.dalsarix.desk.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsarix.desk.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class UploadWallpaperFragment_ViewBinding implements Unbinder {
    private UploadWallpaperFragment target;

    @UiThread
    public UploadWallpaperFragment_ViewBinding(UploadWallpaperFragment target, View source) {
        this.target = target;
        // A missing or wrongly typed view throws IllegalStateException naming the field.
        target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        UploadWallpaperFragment target = this.target;
        if (target == null) {
            // Throws if unbind has already run for this binding.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.srl = null;
        target.mRecyclerView = null;
    }
}
