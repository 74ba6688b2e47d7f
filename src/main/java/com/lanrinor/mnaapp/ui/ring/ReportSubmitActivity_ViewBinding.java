/*
 * Connects ReportSubmitActivity to its layout. It looks up required views, fills rl_back,
 * tv_ringht and the tabs list, and routes clicks on tv_ringht and iv_back to onViewClick through
 * debouncing listeners. unbind clears the fields, detaches both listeners, and throws if called
 * twice.
 */
package com.lanrinor.mnaapp.ui.ring;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrinor.mnaapp.R;

public class ReportSubmitActivity_ViewBinding implements Unbinder {
  public ReportSubmitActivity target;

  /**
   * Kept so unbind can detach the click listener. iv_back has no field on the activity, so
   * ivBackView is the only reference to it here.
   */
  public View tvRinghtView;

  public View ivBackView;

  public ReportSubmitActivity_ViewBinding(final ReportSubmitActivity target, View source) {
    this.target = target;

    View view;
    target.rl_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_ringht, "field 'tv_ringht' and method 'onViewClick'");
    target.tv_ringht = Utils.castView(view, R.id.tv_ringht, "field 'tv_ringht'", TextView.class);
    tvRinghtView = view;
    // DebouncingOnClickListener drops clicks that come too soon after a previous one, then calls
    // onViewClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The order of ids fixes the tab indexes used by selctIndex: transgress 0, eroticism 1, abuse
    // 2, ad 3, tort 4.
    target.tabs = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.tv_transgress, "field 'tabs'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_eroticism, "field 'tabs'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_abuse, "field 'tabs'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_ad, "field 'tabs'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_tort, "field 'tabs'", TextView.class));
  }

  @Override
  public void unbind() {
    ReportSubmitActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_back = null;
    target.tv_ringht = null;
    target.tabs = null;

    // Listeners are detached before the references are dropped, so later clicks no longer reach
    // the cleared target.
    tvRinghtView.setOnClickListener(null);
    tvRinghtView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
