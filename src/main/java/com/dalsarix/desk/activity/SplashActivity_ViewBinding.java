/*
 * Binds the single frame layout of a SplashActivity to its field on construction and clears it on
 * unbind, wrapping the parent binding's own setup and teardown.
 */
package com.dalsarix.desk.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.dalsarix.desk.R;

public final class SplashActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mSplashFl = Utils.findRequiredViewAsType(source, R.id.splash_fl, "field 'mSplashFl'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail with IllegalStateException.
    this.target = null;

    target.mSplashFl = null;

    super.unbind();
  }
}
