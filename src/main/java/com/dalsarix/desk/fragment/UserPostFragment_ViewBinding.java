/*
 * Binds UserPostFragment's RecyclerView and SmartRefreshLayout from the inflated view and nulls
 * both in unbind.
 */
package com.dalsarix.desk.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsarix.desk.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class UserPostFragment_ViewBinding implements Unbinder {
    private UserPostFragment target;

    @UiThread
    public UserPostFragment_ViewBinding(UserPostFragment target, View source) {
        this.target = target;
        // Each required lookup throws IllegalStateException, naming the field, when the id is
        // absent or the view has another class.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        UserPostFragment target = this.target;
        if (target == null) {
            // A repeated unbind throws, because the first call set target to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mRecyclerView = null;
        target.srl = null;
    }
}
