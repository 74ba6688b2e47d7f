package com.lanrinor.mnaapp.ui.my;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrinor.mnaapp.R;
import com.lanrinor.mnaapp.view.HeaderFloatExpandListview;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MyDyListActivity_ViewBinding implements Unbinder {
  public MyDyListActivity target;

  public MyDyListActivity_ViewBinding(MyDyListActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing view, or one of another type, makes
    // findRequiredViewAsType throw with the quoted field name in the message.
    target.rl_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.lv_exp = Utils.findRequiredViewAsType(source, R.id.lv_exp, "field 'lv_exp'", HeaderFloatExpandListview.class);
  }

  @Override
  public void unbind() {
    MyDyListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeat unbind throw.
    this.target = null;

    target.rl_back = null;
    target.refreshLayout = null;
    target.lv_exp = null;
  }
}
