/*
 * Binds SplashActivity's pager and dot container from the inflated layout. Binding fails if either
 * view is missing or has the wrong type, and unbind clears both fields.
 */
package com.lanrinor.mnaapp.ui;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrinor.mnaapp.R;

public class SplashActivity_ViewBinding implements Unbinder {
  public SplashActivity target;

  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.vp_splash = Utils.findRequiredViewAsType(source, R.id.vp_splash, "field 'vp_splash'", ViewPager.class);
    target.ll_splash_dot = Utils.findRequiredViewAsType(source, R.id.ll_splash_dot, "field 'll_splash_dot'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    // unbind may run only once; a second call finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vp_splash = null;
    target.ll_splash_dot = null;
  }
}
