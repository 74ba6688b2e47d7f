/*
 * Butter Knife binding for CompanyIntroActivty that fills only the rl_back field; no click
 * listener is attached here because the activity sets its own. unbind clears the field and throws
 * if called twice.
 */
package com.lanrinor.mnaapp.ui.my;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrinor.mnaapp.R;

public class CompanyIntroActivty_ViewBinding implements Unbinder {
  public CompanyIntroActivty target;

  public CompanyIntroActivty_ViewBinding(CompanyIntroActivty target, View source) {
    this.target = target;

    target.rl_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CompanyIntroActivty target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_back = null;
  }
}
