/*
 * Row holder for ListView adapters. obtain either inflates a new row whose tag points back to its
 * holder, or takes the holder from a recycled row's tag and updates its position. getView caches
 * child lookups by id in a SparseArray. The setters use it to change text, images, visibility,
 * click listeners and selection, and each returns the holder so calls can be chained.
 */
package app.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.GlideUtils;

public class CommonViewHolder {
    public View itemView;
    public SparseArray<View> views = null;
    public int position;

    public static CommonViewHolder obtain(Context context, View itemView, ViewGroup parent, int layoutId, int position) {
        if(itemView == null){
            return new CommonViewHolder(context, parent, layoutId, position);
        }
        // Requires that each non-null row passed in was created by this class, since its tag is
        // cast to CommonViewHolder.
        CommonViewHolder helper = (CommonViewHolder) itemView.getTag();
        helper.position = position;
        return helper;
    }


    public int getPosition(){
        return position;
    }

    public CommonViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.position = position;
        views = new SparseArray<>();
        itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag links the row back to this holder so obtain can reuse it.
        itemView.setTag(this);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        // An id missing from the layout is cached as null and looked up again on the next call.
        if(view == null){
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public View getItemView() {
        return itemView;
    }

    public CommonViewHolder setText(int viewId, String value) {
        // set text
        TextView textView = getView(viewId);
        textView.setText(value);
        return this;
    }
    public CommonViewHolder setImageUrl(int viewId, String url, int defResId) {
        ImageView imageView = getView(viewId);
        // setImageUrl and loadImage differ only in which GlideUtils method loads the url.
        GlideUtils.loadCroppedImage(imageView, url, defResId);
        return this;
    }

    public CommonViewHolder loadImage(int viewId, String url, int defResId) {
        ImageView imageView = getView(viewId);
        GlideUtils.loadUrlImageWithPlaceholder(url, imageView, defResId);
        return this;
    }

    public CommonViewHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }


    public CommonViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    public CommonViewHolder setSelected(int viewId, boolean enabled) {
        getView(viewId).setSelected(enabled);
        return this;
    }
}
