package com.lanrinor.mnaapp.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrinor.mnaapp.R;

public class SystemMessageFragment_ViewBinding implements Unbinder {
  public SystemMessageFragment target;

  /**
   * The row is kept so unbind can remove its click listener.
   */
  public View rlItem;

  public SystemMessageFragment_ViewBinding(final SystemMessageFragment target, View source) {
    this.target = target;

    target.tv_msg_count = Utils.findRequiredViewAsType(source, R.id.tv_msg_count, "field 'tv_msg_count'", TextView.class);
    target.iv_go = Utils.findRequiredViewAsType(source, R.id.iv_go, "field 'iv_go'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rl_item, "method 'onViewClick'");
    rlItem = view;
    // Clicks that come in quick succession are dropped before they reach onViewClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SystemMessageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_msg_count = null;
    target.iv_go = null;

    // Detaching the listener releases its reference to the fragment.
    rlItem.setOnClickListener(null);
    rlItem = null;
  }
}
