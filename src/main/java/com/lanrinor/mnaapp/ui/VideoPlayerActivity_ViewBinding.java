/*
 * Binds VideoPlayerActivity's top bar, player view and spinner, and routes top bar clicks to
 * onViewClick. Lookups fail if a view is missing or has the wrong type. The top bar is also kept
 * in topBarView, so unbind can remove its click listener after it clears the activity fields.
 */
package com.lanrinor.mnaapp.ui;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrinor.mnaapp.R;
import com.tencent.liteav.demo.play.SuperPlayerView;

public class VideoPlayerActivity_ViewBinding implements Unbinder {
  public VideoPlayerActivity target;

  /**
   * Kept separately because unbind nulls the activity's rl_top_bar before it clears the listener.
   */
  public View topBarView;

  public VideoPlayerActivity_ViewBinding(final VideoPlayerActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rl_top_bar, "field 'rl_top_bar' and method 'onViewClick'");
    target.rl_top_bar = Utils.castView(view, R.id.rl_top_bar, "field 'rl_top_bar'", RelativeLayout.class);
    topBarView = view;
    // The debouncing listener drops rapid repeat clicks before they reach onViewClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.mSuperPlayerView = Utils.findRequiredViewAsType(source, R.id.superVodPlayerView, "field 'mSuperPlayerView'", SuperPlayerView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    VideoPlayerActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_top_bar = null;
    target.mSuperPlayerView = null;
    target.loading = null;

    topBarView.setOnClickListener(null);
    topBarView = null;
  }
}
