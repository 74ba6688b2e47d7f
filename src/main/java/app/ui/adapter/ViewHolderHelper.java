/*
 * Caches child views of one RecyclerView row and sets their text, images, visibility and click
 * listeners, with each setter returning the helper for chaining. get keeps one helper per view by
 * storing it in the view's tag. getView finds a child with findViewById once and keeps it in a
 * SparseArray keyed by id.
 */
package app.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.ClickUtils;
import app.util.GlideUtils;

public class ViewHolderHelper {
    public View itemView;
    public SparseArray<View> views = null;

    @SuppressWarnings("unchecked")
    public static ViewHolderHelper get(Context context, View view) {
        ViewHolderHelper mHelper = (ViewHolderHelper) view.getTag();
        if (mHelper == null) {
            // The constructor sets the tag to the views array, so the tag is replaced with the
            // helper here; a later get on the same view then finds this helper.
            mHelper = new ViewHolderHelper(context, view);
            view.setTag(mHelper);
        }
        return mHelper;
    }

    public ImageView getImageView(int viewId) {
        return getView(viewId);
    }

    public TextView getTextView(int viewId) {
        return getView(viewId);
    }


    public ViewHolderHelper(Context context, View itemView) {
        this.itemView = itemView;
        views = new SparseArray<>();
        itemView.setTag(views);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        // An id missing from the layout is cached as null and searched again on the next call.
        if(view == null){
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public View getItemView() {
        return itemView;
    }

    /**
     * 设置文字
     */
    public ViewHolderHelper setText(int viewId, CharSequence value) {
        TextView textView = getView(viewId);
        textView.setText(value);
        return this;
    }

    public ViewHolderHelper setImageUrlSized(int viewId, String url, int defResId, int width, int height) {
        ImageView imageView = getView(viewId);
        // Only a positive width and height resize the view; if either is zero or negative the
        // layout size is kept, though the values still go to GlideUtils.
        if(width > 0 && height > 0) {
            ClickUtils.setViewSize(imageView, width, height);
        }
        GlideUtils.loadScaledImageDefault(imageView.getContext(), imageView, url, width, height, defResId);
        return this;
    }

    public ViewHolderHelper setImageUrl(int viewId, String url, int defResId) {
        ImageView imageView = getView(viewId);
        // setImageUrl and loadImage differ only in which GlideUtils method loads the url.
        GlideUtils.loadCroppedImage(imageView, url, defResId);
        return this;
    }

    public ViewHolderHelper loadImage(int viewId, String url, int defResId) {
        ImageView imageView = getView(viewId);
        GlideUtils.loadUrlImageWithPlaceholder(url, imageView, defResId);
        return this;
    }

    public ViewHolderHelper setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }


    public ViewHolderHelper setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
