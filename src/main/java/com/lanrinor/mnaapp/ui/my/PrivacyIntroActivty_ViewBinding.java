/*
 * Looks up the required back bar by id under source and stores it on PrivacyIntroActivty; unbind
 * sets it back to null.
 */
package com.lanrinor.mnaapp.ui.my;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrinor.mnaapp.R;

public class PrivacyIntroActivty_ViewBinding implements Unbinder {
  public PrivacyIntroActivty target;

  public PrivacyIntroActivty_ViewBinding(PrivacyIntroActivty target, View source) {
    this.target = target;

    target.rl_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    PrivacyIntroActivty target = this.target;
    // Unbinding twice throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_back = null;
  }
}
