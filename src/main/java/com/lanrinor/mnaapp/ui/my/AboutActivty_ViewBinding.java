/*
 * Butter Knife binding for AboutActivty. The constructor finds the back bar and the list by id in
 * the source view and writes them into the activity's fields. It also sends back-bar clicks
 * through a debouncing listener to onViewClick. unbind clears the fields and detaches the
 * listener, and a second call throws.
 */
package com.lanrinor.mnaapp.ui.my;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrinor.mnaapp.R;

public class AboutActivty_ViewBinding implements Unbinder {
  public AboutActivty target;

  public View rlBackView;

  public AboutActivty_ViewBinding(final AboutActivty target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rl_back' and method 'onViewClick'");
    target.rl_back = Utils.castView(view, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
    // Kept so that unbind can remove the click listener from this view.
    rlBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.rv_about = Utils.findRequiredViewAsType(source, R.id.rv_about, "field 'rv_about'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AboutActivty target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_back = null;
    target.rv_about = null;

    rlBackView.setOnClickListener(null);
    rlBackView = null;
  }
}
