/*
 * Binds the required back bar of ServiceProtocolActivty from source by id, throwing if it is
 * missing, and clears the field again in unbind.
 */
package com.lanrinor.mnaapp.ui.my;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrinor.mnaapp.R;

public class ServiceProtocolActivty_ViewBinding implements Unbinder {
  public ServiceProtocolActivty target;

  public ServiceProtocolActivty_ViewBinding(ServiceProtocolActivty target, View source) {
    this.target = target;

    target.rl_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ServiceProtocolActivty target = this.target;
    // A second unbind call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_back = null;
  }
}
