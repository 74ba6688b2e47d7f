/*
 * Binds the back bar view of MyRingActivity from the layout and releases it again. unbind may run
 * only once: a second call finds target already null and throws.
 */
package com.lanrinor.mnaapp.ui.ring;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrinor.mnaapp.R;

public class MyRingActivity_ViewBinding implements Unbinder {
  public MyRingActivity target;

  public MyRingActivity_ViewBinding(MyRingActivity target, View source) {
    this.target = target;

    target.rl_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MyRingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_back = null;
  }
}
