/*
 * Looks up rl_back and rl_view in the inflated layout for a BindPhoneActivity, after the parent
 * binding fills the shared form fields, and clears them again on unbind.
 */
package com.lanrinor.mnaapp.ui.login;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.lanrinor.mnaapp.R;

public class BindPhoneActivity_ViewBinding extends LoginBaseActivity_ViewBinding {
  public BindPhoneActivity target;

  public BindPhoneActivity_ViewBinding(BindPhoneActivity target, View source) {
    super(target, source);

    this.target = target;

    target.rl_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
    target.rl_view = Utils.findRequiredViewAsType(source, R.id.rl_view, "field 'rl_view'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    BindPhoneActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_back = null;
    target.rl_view = null;

    super.unbind();
  }
}
