/*
 * Looks up ten views in a SearchActivity's layout by resource id and stores each in a field of
 * that activity, then clears them again on unbind. Construction first hands the target and root
 * view to the parent binding, then fills this class's fields in order; unbind nulls them before
 * the parent releases its own.
 */
package com.dalsarix.desk.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.dalsarix.desk.R;

public final class SearchActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Bound activity; reset to null by unbind, which is how a repeated unbind is detected.
   */
  private SearchActivity target;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // Searches from the window's decor view, so the activity's content must already be set or the
    // required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws IllegalStateException if the id is missing under source or the view is of
    // another class; the quoted field name goes into that message, and fields after a failing
    // lookup stay unassigned.
    target.mSearchLl = Utils.findRequiredViewAsType(source, R.id.search_ll, "field 'mSearchLl'", LinearLayout.class);
    target.mSearchEt = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'mSearchEt'", EditText.class);
    target.mCancelTv = Utils.findRequiredViewAsType(source, R.id.cancel_tv, "field 'mCancelTv'", TextView.class);
    target.mHistoryLl = Utils.findRequiredViewAsType(source, R.id.history_ll, "field 'mHistoryLl'", LinearLayout.class);
    target.tv_more_history = Utils.findRequiredViewAsType(source, R.id.tv_more_history, "field 'tv_more_history'", TextView.class);
    target.mHistoryRv = Utils.findRequiredViewAsType(source, R.id.history_rv, "field 'mHistoryRv'", RecyclerView.class);
    target.mTrendLl = Utils.findRequiredViewAsType(source, R.id.trend_ll, "field 'mTrendLl'", LinearLayout.class);
    target.mTrendRv = Utils.findRequiredViewAsType(source, R.id.trend_rv, "field 'mTrendRv'", RecyclerView.class);
    target.mDeleteImg = Utils.findRequiredViewAsType(source, R.id.delete_img, "field 'mDeleteImg'", ImageView.class);
    target.ll_out_view = Utils.findRequiredViewAsType(source, R.id.ll_out_view, "field 'll_out_view'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchLl = null;
    target.mSearchEt = null;
    target.mCancelTv = null;
    target.mHistoryLl = null;
    target.tv_more_history = null;
    target.mHistoryRv = null;
    target.mTrendLl = null;
    target.mTrendRv = null;
    target.mDeleteImg = null;
    target.ll_out_view = null;

    super.unbind();
  }
}
