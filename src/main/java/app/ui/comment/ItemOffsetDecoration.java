/*
 * Gives items at odd layout positions a left inset of leftOffset pixels and items at even
 * positions none, so positions 0 to 3 get 0, leftOffset, 0, leftOffset.
 */
package app.ui.comment;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

    public int leftOffset;

    public ItemOffsetDecoration(int leftOffset) {
        this.leftOffset = leftOffset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = leftOffset;

        int childLayoutPosition = parent.getChildLayoutPosition(view);
        if (childLayoutPosition % 2 == 0) {
            outRect.left = 0;
        }
    }
}
