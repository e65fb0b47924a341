/*
 * Binds the logout text and three settings rows of a SettingActivity to its fields, with the
 * parent binding run first on construction and last on unbind.
 */
package com.dalsarix.desk.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.dalsarix.desk.R;

public final class SettingActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SettingActivity target;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    super(target, source);

    this.target = target;

    // A missing id or a view of another class throws IllegalStateException here, naming the field
    // given in the quoted text.
    target.mExitLoginTv = Utils.findRequiredViewAsType(source, R.id.exit_login_tv, "field 'mExitLoginTv'", TextView.class);
    target.llAccountManager = Utils.findRequiredViewAsType(source, R.id.ll_account_manager, "field 'llAccountManager'", LinearLayout.class);
    target.llAboutUs = Utils.findRequiredViewAsType(source, R.id.ll_about_us, "field 'llAboutUs'", LinearLayout.class);
    target.llFeedback = Utils.findRequiredViewAsType(source, R.id.ll_feedback, "field 'llFeedback'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mExitLoginTv = null;
    target.llAccountManager = null;
    target.llAboutUs = null;
    target.llFeedback = null;

    // Parent teardown runs only after this class's fields are cleared, mirroring the construction
    // order.
    super.unbind();
  }
}
