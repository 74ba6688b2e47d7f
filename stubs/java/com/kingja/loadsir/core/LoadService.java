// Small replacement of LoadSir's core.LoadService (com.kingja.loadsir, not served): the handle a page
// uses to switch between its content and the registered state views.
package com.kingja.loadsir.core;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.kingja.loadsir.callback.Callback;

public class LoadService {
    private final LoadLayout loadLayout;

    LoadService(Object target, Callback.OnReloadListener onReloadListener, LoadSir.Builder builder) {
        Context context;
        View content;
        ViewGroup parent;
        if (target instanceof Activity) {
            Activity activity = (Activity) target;
            context = activity;
            parent = activity.findViewById(android.R.id.content);
            content = parent.getChildAt(0);
        } else if (target instanceof View) {
            content = (View) target;
            context = content.getContext();
            parent = (ViewGroup) content.getParent();
        } else {
            throw new IllegalArgumentException("The target must be within Activity or View");
        }
        int index = 0;
        ViewGroup.LayoutParams params = content.getLayoutParams();
        if (parent != null) {
            index = parent.indexOfChild(content);
            parent.removeView(content);
        }
        loadLayout = new LoadLayout(context, onReloadListener, content);
        for (Callback callback : builder.getCallbacks()) {
            loadLayout.addCallback(callback);
        }
        if (parent != null) {
            if (params != null) {
                parent.addView(loadLayout, index, params);
            } else {
                parent.addView(loadLayout, index);
            }
        }
        // This always shows the content, because this stub has no default callback; LoadSir shows
        // the builder's default callback here when one is set.
        loadLayout.showSuccess();
    }

    public void showSuccess() {
        loadLayout.showSuccess();
    }

    public void showCallback(Class<? extends Callback> callback) {
        loadLayout.showCallback(callback);
    }

    public Class<? extends Callback> getCurrentCallback() {
        return loadLayout.getCurrentCallback();
    }

    /**
     * The layout that now holds the content; a Fragment returns it as its view when the content had
     * no parent.
     */
    public LoadLayout getLoadLayout() {
        return loadLayout;
    }

    public LoadService setCallBack(Class<? extends Callback> callback, Transport transport) {
        loadLayout.setCallBack(callback, transport);
        return this;
    }
}
