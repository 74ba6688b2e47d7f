/*
 * Looks up the back row and the refresh layout by id in the source view and stores them in the
 * activity's fields; a missing view or a wrong type fails at bind time. unbind drops the target
 * first, so a second call throws, and then clears both fields.
 */
package com.lanrinor.mnaapp.ui.main;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrinor.mnaapp.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MessageMainActicity_ViewBinding implements Unbinder {
  public MessageMainActicity target;

  public MessageMainActicity_ViewBinding(MessageMainActicity target, View source) {
    this.target = target;

    target.rl_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MessageMainActicity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_back = null;
    target.refreshLayout = null;
  }
}
