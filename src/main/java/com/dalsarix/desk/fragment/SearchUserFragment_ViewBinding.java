/*
 * Binds SearchUserFragment's only view, its RecyclerView, in the constructor and clears it in
 * unbind.
 */
package com.dalsarix.desk.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsarix.desk.R;

public final class SearchUserFragment_ViewBinding implements Unbinder {
    private SearchUserFragment target;

    @UiThread
    public SearchUserFragment_ViewBinding(SearchUserFragment target, View source) {
        this.target = target;
        // Fails with IllegalStateException naming mRecyclerView when the layout lacks
        // recycler_view or that view is not a RecyclerView.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SearchUserFragment target = this.target;
        if (target == null) {
            // unbind throws on a second call because target is already null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mRecyclerView = null;
    }
}
