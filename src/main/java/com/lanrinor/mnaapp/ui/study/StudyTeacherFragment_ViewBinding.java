/*
 * Binds rv_teacher into StudyTeacherFragment and clears it on unbind. The required lookup throws
 * if the layout lacks the id, and unbinding twice throws IllegalStateException.
 */
package com.lanrinor.mnaapp.ui.study;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrinor.mnaapp.R;

public class StudyTeacherFragment_ViewBinding implements Unbinder {
  public StudyTeacherFragment target;

  public StudyTeacherFragment_ViewBinding(StudyTeacherFragment target, View source) {
    this.target = target;

    target.rv_teacher = Utils.findRequiredViewAsType(source, R.id.rv_teacher, "field 'rv_teacher'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // A null target means unbind already ran.
    StudyTeacherFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.rv_teacher = null;
  }
}
