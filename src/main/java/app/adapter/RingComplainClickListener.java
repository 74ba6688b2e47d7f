/*
 * Holds one ring row's view, complain icon, entity and bound position, and on click hands them to
 * RingAdapter.onComplain with the tapped view. Because it is final and only stores final fields, a
 * row's complain action stays fixed until the row is rebound.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;

import com.lanrinor.mnaapp.bean.RingRows;

public final class RingComplainClickListener implements View.OnClickListener {

    private final RingAdapter adapter;

    private final View view;

    private final ImageView imageView;

    private final RingRows rows;

    private final int position;

    public RingComplainClickListener(final RingAdapter adapter, final View view,
                                     final ImageView imageView, final RingRows rows, final int position) {
        super();
        this.adapter = adapter;
        this.view = view;
        this.imageView = imageView;
        this.rows = rows;
        this.position = position;
    }

    @Override
    public final void onClick(final View v) {
        // This delegates to the adapter, so the null-listener check there also covers these
        // clicks.
        adapter.onComplain(view, imageView, rows, position, v);
    }

}
