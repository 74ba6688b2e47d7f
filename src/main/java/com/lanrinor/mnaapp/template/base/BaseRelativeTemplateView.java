/*
 * Base for template views built on a RelativeLayout. Subclasses look up child views in initViews
 * once inflation finishes, except in the layout editor, and free resources in release when the
 * view is detached. Click and item callbacks are empty defaults. Unlike the linear base, it keeps
 * no context field of its own.
 */
package com.lanrinor.mnaapp.template.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import app.template.listener.TemplateClickListener;

/**
 * 模板基类
 */
public abstract class BaseRelativeTemplateView extends RelativeLayout implements View.OnClickListener, TemplateClickListener {

    public BaseRelativeTemplateView(Context context) {
        super(context);
    }

    public BaseRelativeTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseRelativeTemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 释放资源
     */
    public abstract void release();


    @Override
    public void onDetachedFromWindow() {
        release();
        super.onDetachedFromWindow();
    }

    /**
     * 初始化控件
     */
    public abstract void initViews();

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Skipping initViews in edit mode keeps layout previews from running subclass setup code.
        if (isInEditMode()) {
            return;
        }
        initViews();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(Object item, int position) {

    }

}
