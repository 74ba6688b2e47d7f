/*
 * Binds the three views that MyCompaignActivity reads into its fields and clears them again. The
 * constructor looks each one up by id under source and stores it on the target, and unbind nulls
 * the same fields.
 */
package com.lanrinor.mnaapp.ui.my;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrinor.mnaapp.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MyCompaignActivity_ViewBinding implements Unbinder {
  public MyCompaignActivity target;

  public MyCompaignActivity_ViewBinding(MyCompaignActivity target, View source) {
    this.target = target;

    target.rl_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rv_compaign = Utils.findRequiredViewAsType(source, R.id.rv_compaign, "field 'rv_compaign'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MyCompaignActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_back = null;
    target.refreshLayout = null;
    target.rv_compaign = null;
  }
}
