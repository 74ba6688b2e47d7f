/*
 * Binds the study list screen's views into fields of StudyListActivty and routes clicks from seven
 * views to its single onViewClick handler. The constructor looks each view up by id in source,
 * casts it where the field needs a specific type, and keeps its own references to the clickable
 * views. unbind later uses those references to remove the listeners after clearing the activity's
 * fields. Bindings can be cleared only once; a second unbind throws IllegalStateException.
 */
package com.lanrinor.mnaapp.ui.study;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.lanrinor.mnaapp.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class StudyListActivty_ViewBinding implements Unbinder {
  public StudyListActivty target;

  /**
   * Clickable views are kept here, apart from the target's fields, so unbind can detach their
   * listeners; the buy, intro, list, teacher and all-buy views have no target field at all.
   */
  public View viewBackView;

  public View toolbarView;

  public View buyView;

  public View introView;

  public View listView;

  public View teacherView;

  public View allBuyView;

  /**
   * ButterKnife's required lookups throw when an id is missing from source, so the layout must
   * contain every id used here; the quoted descriptions only appear in those error messages.
   */
  public StudyListActivty_ViewBinding(final StudyListActivty target, View source) {
    this.target = target;

    View view;
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // view_back keeps the untyped View, whereas the toolbar below is cast to Toolbar before it is
    // stored.
    view = Utils.findRequiredView(source, R.id.view_back, "field 'view_back' and method 'onViewClick'");
    target.view_back = view;
    viewBackView = view;
    // Every listener forwards to the same onViewClick, so the activity has to tell click sources
    // apart by the View it receives, such as by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsingToolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    view = Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar' and method 'onViewClick'");
    target.toolbar = Utils.castView(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    toolbarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.iv_study_top = Utils.findRequiredViewAsType(source, R.id.iv_study_top, "field 'iv_study_top'", ImageView.class);
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
    target.tv_original_price = Utils.findRequiredViewAsType(source, R.id.tv_original_price, "field 'tv_original_price'", TextView.class);
    target.tv_original_all_price = Utils.findRequiredViewAsType(source, R.id.tv_original_all_price, "field 'tv_original_all_price'", TextView.class);
    target.tv_buy_type_content = Utils.findRequiredViewAsType(source, R.id.tv_buy_type_content, "field 'tv_buy_type_content'", TextView.class);
    target.tv_all_money = Utils.findRequiredViewAsType(source, R.id.tv_all_money, "field 'tv_all_money'", TextView.class);
    target.tv_type_name = Utils.findRequiredViewAsType(source, R.id.tv_type_name, "field 'tv_type_name'", TextView.class);
    target.tv_class_time = Utils.findRequiredViewAsType(source, R.id.tv_class_time, "field 'tv_class_time'", TextView.class);
    target.rl_pay_single = Utils.findRequiredViewAsType(source, R.id.rl_pay_single, "field 'rl_pay_single'", RelativeLayout.class);
    target.ll_pay_all = Utils.findRequiredViewAsType(source, R.id.ll_pay_all, "field 'll_pay_all'", LinearLayout.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mPager'", ViewPager.class);
    // From here on, views bound only for clicks are stored in this binding and not in the
    // activity.
    view = Utils.findRequiredView(source, R.id.tv_buy, "method 'onViewClick'");
    buyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_intro, "method 'onViewClick'");
    introView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_list, "method 'onViewClick'");
    listView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_teacher, "method 'onViewClick'");
    teacherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_all_buy, "method 'onViewClick'");
    allBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The three tab text views are looked up again by id to fill target.tabs in the order intro,
    // list, teacher; required lookups throw rather than return null, so the list always has three
    // entries.
    target.tabs = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'tabs'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_list, "field 'tabs'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_teacher, "field 'tabs'", TextView.class));
  }

  @Override
  public void unbind() {
    StudyListActivty target = this.target;
    // A null target means unbind already ran, and the call fails instead of clearing state twice.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the target first makes any later unbind hit the guard above.
    this.target = null;

    target.refreshLayout = null;
    target.view_back = null;
    target.collapsingToolbar = null;
    target.appbar = null;
    target.toolbar = null;
    target.iv_study_top = null;
    target.tv_money = null;
    target.tv_original_price = null;
    target.tv_original_all_price = null;
    target.tv_buy_type_content = null;
    target.tv_all_money = null;
    target.tv_type_name = null;
    target.tv_class_time = null;
    target.rl_pay_single = null;
    target.ll_pay_all = null;
    target.mPager = null;
    target.tabs = null;

    // Listeners are removed through the saved references because the target's fields were already
    // nulled and five of these views never had a target field.
    viewBackView.setOnClickListener(null);
    viewBackView = null;
    toolbarView.setOnClickListener(null);
    toolbarView = null;
    buyView.setOnClickListener(null);
    buyView = null;
    introView.setOnClickListener(null);
    introView = null;
    listView.setOnClickListener(null);
    listView = null;
    teacherView.setOnClickListener(null);
    teacherView = null;
    allBuyView.setOnClickListener(null);
    allBuyView = null;
  }
}
