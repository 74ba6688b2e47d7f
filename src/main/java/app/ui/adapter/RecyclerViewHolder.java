/*
 * Pairs a RecyclerView row with the ViewHolderHelper kept in its tag, so adapters bind the row
 * through that helper.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    public ViewHolderHelper helper;

    public RecyclerViewHolder(View itemView, Context context) {
        super(itemView);
        helper = ViewHolderHelper.get(context, itemView);
    }

    public ViewHolderHelper getHelper(){
        return helper;
    }
}
