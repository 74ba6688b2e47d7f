package com.lanrinor.mnaapp.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrinor.mnaapp.R;

public class NotifyMessageFragment_ViewBinding implements Unbinder {
  public NotifyMessageFragment target;

  /**
   * The clickable rows are kept so unbind can detach their listeners.
   */
  public View rlItemCompaign;

  public View rlItemClass;

  public NotifyMessageFragment_ViewBinding(final NotifyMessageFragment target, View source) {
    this.target = target;

    target.tv_compaign_msg_count = Utils.findRequiredViewAsType(source, R.id.tv_compaign_msg_count, "field 'tv_compaign_msg_count'", TextView.class);
    target.tv_class_msg_count = Utils.findRequiredViewAsType(source, R.id.tv_class_msg_count, "field 'tv_class_msg_count'", TextView.class);
    target.iv_go_compaign = Utils.findRequiredViewAsType(source, R.id.iv_go_compaign, "field 'iv_go_compaign'", ImageView.class);
    target.iv_go_class = Utils.findRequiredViewAsType(source, R.id.iv_go_class, "field 'iv_go_class'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rl_item_compaign, "method 'onViewClick'");
    rlItemCompaign = view;
    // Both rows go to the same onViewClick, which switches on the view id.
    // DebouncingOnClickListener drops a second click that arrives in quick succession, on top of
    // @SingleClick on the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_item_class, "method 'onViewClick'");
    rlItemClass = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    NotifyMessageFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_compaign_msg_count = null;
    target.tv_class_msg_count = null;
    target.iv_go_compaign = null;
    target.iv_go_class = null;

    // The listeners are detached because each one still references the fragment through target.
    rlItemCompaign.setOnClickListener(null);
    rlItemCompaign = null;
    rlItemClass.setOnClickListener(null);
    rlItemClass = null;
  }
}
