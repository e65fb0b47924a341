/*
 * Attaches LoginActivity's back image, agreement text and its phone_login_tv, wx_tv and qq_tv text
 * views to its fields over the base toolbar binding, and releases them on unbind.
 */
package com.dalsarix.desk.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.dalsarix.desk.R;

public final class LoginActivity_ViewBinding extends BaseActivity_ViewBinding {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // The one-argument form searches from the window's decor view, so setContentView must already
    // have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the stated class.
    target.mBackImg = Utils.findRequiredViewAsType(source, R.id.back_img, "field 'mBackImg'", ImageView.class);
    target.mAgreeTv = Utils.findRequiredViewAsType(source, R.id.agree_tv, "field 'mAgreeTv'", TextView.class);
    target.mPhoneLoginTv = Utils.findRequiredViewAsType(source, R.id.phone_login_tv, "field 'mPhoneLoginTv'", TextView.class);
    target.mWxTv = Utils.findRequiredViewAsType(source, R.id.wx_tv, "field 'mWxTv'", TextView.class);
    target.mQqTv = Utils.findRequiredViewAsType(source, R.id.qq_tv, "field 'mQqTv'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields makes a second unbind throw at the check above.
    this.target = null;

    target.mBackImg = null;
    target.mAgreeTv = null;
    target.mPhoneLoginTv = null;
    target.mWxTv = null;
    target.mQqTv = null;

    // Base fields are cleared after these five.
    super.unbind();
  }
}
