/*
 * ButterKnife binding that copies the profile views into OtherUserInfoActivity's fields after the
 * base class has bound its own, and clears them again on unbind. Each lookup fails at once if the
 * layout lacks the id or the view has another type.
 */
package com.dalsarix.desk.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.angcyo.tablayout.DslTabLayout;
import com.dalsarix.desk.R;

public final class OtherUserInfoActivity_ViewBinding extends BaseActivity_ViewBinding {
  private OtherUserInfoActivity target;

  @UiThread
  public OtherUserInfoActivity_ViewBinding(OtherUserInfoActivity target) {
    // Binds against the window's decor view, so the whole content layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OtherUserInfoActivity_ViewBinding(OtherUserInfoActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mHeadImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'mHeadImg'", ImageView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'mNameTv'", TextView.class);
    target.mInfoTv = Utils.findRequiredViewAsType(source, R.id.info_tv, "field 'mInfoTv'", TextView.class);
    target.mDslTab = Utils.findRequiredViewAsType(source, R.id.dsl_tab, "field 'mDslTab'", DslTabLayout.class);
  }

  @Override
  public void unbind() {
    OtherUserInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of nulling the fields twice; the
    // base bindings are released last.
    this.target = null;

    target.mHeadImg = null;
    target.mNameTv = null;
    target.mInfoTv = null;
    target.mDslTab = null;

    super.unbind();
  }
}
