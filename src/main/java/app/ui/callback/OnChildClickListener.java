/*
 * Reports a click on a child view inside a RecyclerView row.
 */
package app.ui.callback;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface OnChildClickListener {
    void onItemChildClick(RecyclerView.ViewHolder holder, int position, View view);
}
