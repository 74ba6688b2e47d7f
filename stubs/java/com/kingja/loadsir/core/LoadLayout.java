// Small replacement of LoadSir's core.LoadLayout (com.kingja.loadsir, not served): a FrameLayout that
// holds the page content and its state views and shows one of them at a time.
package com.kingja.loadsir.core;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;

import java.util.HashMap;
import java.util.Map;

public class LoadLayout extends FrameLayout {
    private final Map<Class<? extends Callback>, Callback> callbacks = new HashMap<>();
    private final Context context;
    private final Callback.OnReloadListener onReloadListener;
    private final View successView;
    private Class<? extends Callback> curCallback;

    LoadLayout(Context context, Callback.OnReloadListener onReloadListener, View successView) {
        super(context);
        this.context = context;
        this.onReloadListener = onReloadListener;
        this.successView = successView;
        addView(successView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Each page gets its own instance of every registered callback class, so state views are never
     * shared between pages.
     */
    void addCallback(Callback callback) {
        Callback own;
        try {
            // A fresh instance from the no-arg constructor, so fields set on the registered
            // callback are not carried over; LoadSir instead copies the registered object by
            // serialization, which keeps them.
            own = callback.getClass().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Callback needs a public no-arg constructor: " + callback.getClass(), e);
        }
        callbacks.put(callback.getClass(), own.setCallback(context, onReloadListener));
    }

    void setCallBack(Class<? extends Callback> callback, Transport transport) {
        checkCallbackExist(callback);
        transport.order(context, callbacks.get(callback).getRootView());
    }

    void showSuccess() {
        runOnMain(() -> {
            for (Callback callback : callbacks.values()) {
                if (callback.getRootView().getParent() == this) {
                    callback.getRootView().setVisibility(GONE);
                }
            }
            successView.setVisibility(VISIBLE);
            curCallback = null;
        });
    }

    void showCallback(final Class<? extends Callback> callback) {
        checkCallbackExist(callback);
        runOnMain(() -> {
            for (Map.Entry<Class<? extends Callback>, Callback> entry : callbacks.entrySet()) {
                View view = entry.getValue().getRootView();
                if (entry.getKey() == callback) {
                    if (view.getParent() == null) {
                        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                    view.setVisibility(VISIBLE);
                } else if (view.getParent() == this) {
                    view.setVisibility(GONE);
                }
            }
            successView.setVisibility(GONE);
            curCallback = callback;
        });
    }

    Class<? extends Callback> getCurrentCallback() {
        return curCallback;
    }

    private void checkCallbackExist(Class<? extends Callback> callback) {
        if (!callbacks.containsKey(callback)) {
            throw new IllegalArgumentException(String.format("The Callback (%s) is nonexistent.", callback.getSimpleName()));
        }
    }

    private void runOnMain(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            post(action);
        }
    }
}
