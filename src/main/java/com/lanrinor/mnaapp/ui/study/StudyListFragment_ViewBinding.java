/*
 * Binds rv_class into StudyListFragment from its layout and clears it on unbind. A missing id
 * throws during binding, and a second unbind throws IllegalStateException.
 */
package com.lanrinor.mnaapp.ui.study;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrinor.mnaapp.R;

public class StudyListFragment_ViewBinding implements Unbinder {
  public StudyListFragment target;

  public StudyListFragment_ViewBinding(StudyListFragment target, View source) {
    this.target = target;

    target.rv_class = Utils.findRequiredViewAsType(source, R.id.rv_class, "field 'rv_class'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    StudyListFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.rv_class = null;
  }
}
