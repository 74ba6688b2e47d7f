// Small replacement of LoadSir's callback.Callback (com.kingja.loadsir, not served): one state view
// (loading, empty, error...) built from the layout onCreateView returns. A tap on it goes to
// onReloadEvent first; when that returns false the page's OnReloadListener reloads.
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.View;

public abstract class Callback {

    private View rootView;
    private Context context;
    private OnReloadListener onReloadListener;

    /**
     * The layout of this state.
     */
    protected abstract int onCreateView();

    /**
     * Called on a tap on this state's view. Returning true consumes the tap; false lets the page reload.
     */
    protected boolean onReloadEvent(Context context, View view) {
        return false;
    }

    /**
     * The view of this state, inflated once. Used by LoadLayout.
     */
    public View getRootView() {
        if (rootView == null) {
            rootView = View.inflate(context, onCreateView(), null);
            rootView.setOnClickListener(v -> {
                if (onReloadEvent(context, rootView)) {
                    return;
                }
                if (onReloadListener != null) {
                    onReloadListener.onReload(v);
                }
            });
        }
        return rootView;
    }

    /**
     * Attaches this state to one page (LoadSir gives every page its own Callback instances).
     */
    public Callback setCallback(Context context, OnReloadListener onReloadListener) {
        this.context = context;
        this.onReloadListener = onReloadListener;
        return this;
    }

    public interface OnReloadListener {
        void onReload(View v);
    }
}
