/*
 * Wires MainActivity to its layout. The constructor finds the title bar views and the pager by id,
 * and gives each of the four tabs and the top-right area a click listener that forwards the tapped
 * view to onViewClick. It fills tabs in the order main, class, ring, my. unbind clears every field
 * and removes the click listeners, and can run only once.
 */
package com.lanrinor.mnaapp.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrinor.mnaapp.R;
import com.lanrinor.mnaapp.view.NoScrollViewPager;

public class MainActivity_ViewBinding implements Unbinder {
  public MainActivity target;

  /**
   * References to the clickable views are kept so unbind can detach their listeners.
   */
  public View mainTabView;
  public View classTabView;
  public View ringTabView;
  public View myTabView;
  public View topRightView;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    target.rl_title = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
    target.tv_top_title = Utils.findRequiredViewAsType(source, R.id.tv_top_title, "field 'tv_top_title'", TextView.class);
    target.iv_top_right = Utils.findRequiredViewAsType(source, R.id.iv_top_right, "field 'iv_top_right'", ImageView.class);
    target.iv_red_doc = Utils.findRequiredViewAsType(source, R.id.iv_red_doc, "field 'iv_red_doc'", ImageView.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.vp_main, "field 'mPager'", NoScrollViewPager.class);
    // view is reused for each click target; every listener forwards to the same onViewClick, which
    // tells sources apart by view id.
    View view;
    view = Utils.findRequiredView(source, R.id.tv_main, "method 'onViewClick'");
    mainTabView = view;
    // ButterKnife's DebouncingOnClickListener ignores rapid repeated taps, so a quick double tap
    // reaches onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_class, "method 'onViewClick'");
    classTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ring, "method 'onViewClick'");
    ringTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my, "method 'onViewClick'");
    myTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_top_right, "method 'onViewClick'");
    topRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The same four tab views are looked up again for the list; its order gives the index used by
    // selectTab and highlightTab.
    target.tabs = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.tv_main, "field 'tabs'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_class, "field 'tabs'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_ring, "field 'tabs'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_my, "field 'tabs'", TextView.class));
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Calling unbind a second time throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_title = null;
    target.tv_top_title = null;
    target.iv_top_right = null;
    target.iv_red_doc = null;
    target.mPager = null;
    target.tabs = null;

    // Each listener captures target, so clearing them detaches these views from the activity.
    mainTabView.setOnClickListener(null);
    mainTabView = null;
    classTabView.setOnClickListener(null);
    classTabView = null;
    ringTabView.setOnClickListener(null);
    ringTabView = null;
    myTabView.setOnClickListener(null);
    myTabView = null;
    topRightView.setOnClickListener(null);
    topRightView = null;
  }
}
