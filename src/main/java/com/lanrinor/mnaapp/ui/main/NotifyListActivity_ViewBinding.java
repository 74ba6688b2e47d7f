package com.lanrinor.mnaapp.ui.main;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrinor.mnaapp.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class NotifyListActivity_ViewBinding implements Unbinder {
  public NotifyListActivity target;

  /**
   * Every bound view is required. A missing id or the wrong view type makes binding throw rather
   * than leave a null field.
   */
  public NotifyListActivity_ViewBinding(NotifyListActivity target, View source) {
    this.target = target;

    target.rl_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rv_notify = Utils.findRequiredViewAsType(source, R.id.rv_notify, "field 'rv_notify'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    NotifyListActivity target = this.target;
    // Unbinding works only once. Nulling the fields stops the activity from holding views after
    // unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_back = null;
    target.refreshLayout = null;
    target.rv_notify = null;
  }
}
