/*
 * Assigns the RecyclerView with id rv_comment_msg in the given view to the fragment's field,
 * failing if that view is missing or of another type. unbind clears the field and throws if called
 * a second time.
 */
package com.lanrinor.mnaapp.ui.main;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrinor.mnaapp.R;

public class CommentMessageListFragment_ViewBinding implements Unbinder {
  public CommentMessageListFragment target;

  public CommentMessageListFragment_ViewBinding(CommentMessageListFragment target, View source) {
    this.target = target;

    target.rv_comment_msg = Utils.findRequiredViewAsType(source, R.id.rv_comment_msg, "field 'rv_comment_msg'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CommentMessageListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_comment_msg = null;
  }
}
