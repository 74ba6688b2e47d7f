/*
 * Looks up MainFragment's progress bar, list and refresh layout by id in the inflated view,
 * requiring each view to exist with the given type. unbind clears those three fields and the
 * target reference.
 */
package com.lanrinor.mnaapp.ui;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrinor.mnaapp.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MainFragment_ViewBinding implements Unbinder {
  public MainFragment target;

  public MainFragment_ViewBinding(MainFragment target, View source) {
    this.target = target;

    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.m_progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.rv_sign, "field 'mRecyclerview'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MainFragment target = this.target;
    // A second unbind call throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mRecyclerview = null;
    target.refreshLayout = null;
  }
}
