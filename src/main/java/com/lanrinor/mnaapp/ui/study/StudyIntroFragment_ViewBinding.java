/*
 * Binds the view fields of StudyIntroFragment from an inflated layout by resource id, then nulls
 * them again on unbind. Each field is required: a missing id or a view of the wrong type fails at
 * construction.
 */
package com.lanrinor.mnaapp.ui.study;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrinor.mnaapp.R;

import me.codeboy.android.aligntextview.AlignTextView;

public class StudyIntroFragment_ViewBinding implements Unbinder {
  public StudyIntroFragment target;

  public StudyIntroFragment_ViewBinding(StudyIntroFragment target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws IllegalStateException, naming the field, when
    // the id is absent or the view is not of the given class.
    target.alignTv = Utils.findRequiredViewAsType(source, R.id.alignTv, "field 'alignTv'", AlignTextView.class);
    target.alignTop = Utils.findRequiredViewAsType(source, R.id.alignTop, "field 'alignTop'", TextView.class);
    target.iv_iamge = Utils.findRequiredViewAsType(source, R.id.iv_iamge, "field 'iv_iamge'", ImageView.class);
    target.rl_view = Utils.findRequiredViewAsType(source, R.id.rl_view, "field 'rl_view'", RelativeLayout.class);
    target.ll_view = Utils.findRequiredViewAsType(source, R.id.ll_view, "field 'll_view'", LinearLayout.class);
    target.nestScrollView = Utils.findRequiredViewAsType(source, R.id.nestScrollView, "field 'nestScrollView'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    StudyIntroFragment target = this.target;
    // Clearing target first means a second unbind call throws instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.alignTv = null;
    target.alignTop = null;
    target.iv_iamge = null;
    target.rl_view = null;
    target.ll_view = null;
    target.nestScrollView = null;
  }
}
