/*
 * Binds LoginActivity's protocol TextViews and rl_view, and attaches a ButterKnife debouncing
 * click listener to six views, all of which call onViewClick. Each clicked view is kept in a field
 * so unbind can detach its listener before dropping the reference. The parent binding runs first
 * in the constructor and last in unbind, covering the shared form fields.
 */
package com.lanrinor.mnaapp.ui.login;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrinor.mnaapp.R;

public class LoginActivity_ViewBinding extends LoginBaseActivity_ViewBinding {
  public LoginActivity target;

  /**
   * Held only so unbind can remove the listener set on this view.
   */
  public View rlViewView;

  public View userProtocolView;

  public View privateProtocolView;

  public View qqView;

  public View weixinView;

  public View weiboView;

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tv_user_protocol = Utils.findRequiredViewAsType(source, R.id.tv_user_protocol, "field 'tv_user_protocol'", TextView.class);
    target.tv_private_protocol = Utils.findRequiredViewAsType(source, R.id.tv_private_protocol, "field 'tv_private_protocol'", TextView.class);
    View view;
    // rl_view is both a bound field and a click source, so it is found once, cast for the field
    // and kept for unbind.
    view = Utils.findRequiredView(source, R.id.rl_view, "field 'rl_view' and method 'onViewClick'");
    target.rl_view = Utils.castView(view, R.id.rl_view, "field 'rl_view'", RelativeLayout.class);
    rlViewView = view;
    // Every listener passes the clicked view to onViewClick, where the id switch picks the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_protocol, "method 'onViewClick'");
    userProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_private_protocol, "method 'onViewClick'");
    privateProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_qq, "method 'onViewClick'");
    qqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_weixin, "method 'onViewClick'");
    weixinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_weibo, "method 'onViewClick'");
    weiboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_user_protocol = null;
    target.tv_private_protocol = null;
    target.rl_view = null;

    // Listeners are cleared before the references are nulled, so these views stop calling into the
    // unbound activity.
    rlViewView.setOnClickListener(null);
    rlViewView = null;
    userProtocolView.setOnClickListener(null);
    userProtocolView = null;
    privateProtocolView.setOnClickListener(null);
    privateProtocolView = null;
    qqView.setOnClickListener(null);
    qqView = null;
    weixinView.setOnClickListener(null);
    weixinView = null;
    weiboView.setOnClickListener(null);
    weiboView = null;

    super.unbind();
  }
}
