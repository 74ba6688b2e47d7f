/*
 * Butter Knife binding for ApplyAssessActivity. The constructor resolves six fields by id from the
 * source view. It attaches a debouncing click listener to the back bar, the sex and day fields and
 * the submit button, each forwarding to onViewClick. The four clicked views are kept in their own
 * fields so that unbind can remove their listeners after it nulls the activity's fields. Calling
 * unbind a second time throws.
 */
package com.lanrinor.mnaapp.ui.my;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrinor.mnaapp.R;
import com.lanrinor.mnaapp.view.XEditText;

public class ApplyAssessActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null; a null target marks the binding as already cleared.
   */
  public ApplyAssessActivity target;

  public View rlBackView;

  public View tvSexView;

  public View tvDayView;

  public View btSubmitView;

  public ApplyAssessActivity_ViewBinding(final ApplyAssessActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the source view; the message string names
    // the field and method for that error.
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rl_back' and method 'onViewClick'");
    target.rl_back = Utils.castView(view, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
    rlBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", XEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_sex, "field 'tv_sex' and method 'onViewClick'");
    target.tv_sex = Utils.castView(view, R.id.tv_sex, "field 'tv_sex'", TextView.class);
    tvSexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", XEditText.class);
    target.et_address = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'et_address'", XEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_day, "field 'tv_day' and method 'onViewClick'");
    target.tv_day = Utils.castView(view, R.id.tv_day, "field 'tv_day'", TextView.class);
    tvDayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The submit button has no field in the activity, so it is looked up only to attach its click
    // listener.
    view = Utils.findRequiredView(source, R.id.bt_submit, "method 'onViewClick'");
    btSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ApplyAssessActivity target = this.target;
    // Guards against a second unbind, since the view fields below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_back = null;
    target.et_name = null;
    target.tv_sex = null;
    target.et_phone = null;
    target.et_address = null;
    target.tv_day = null;

    rlBackView.setOnClickListener(null);
    rlBackView = null;
    tvSexView.setOnClickListener(null);
    tvSexView = null;
    tvDayView.setOnClickListener(null);
    tvDayView = null;
    btSubmitView.setOnClickListener(null);
    btSubmitView = null;
  }
}
