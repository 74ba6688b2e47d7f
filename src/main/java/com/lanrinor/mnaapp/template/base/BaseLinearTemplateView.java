/*
 * Base for template views built on a LinearLayout. Subclasses look up their child views in
 * initViews, which runs once inflation finishes but is skipped in the layout editor. They free
 * resources in release, which runs when the view is detached from its window. Click and item
 * callbacks do nothing by default, and subclasses override onItemClick to receive their bound
 * data.
 */
package com.lanrinor.mnaapp.template.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.template.listener.TemplateClickListener;

/**
 * Linear布局模板基类
 */
public abstract class BaseLinearTemplateView extends LinearLayout implements View.OnClickListener, TemplateClickListener {

    /**
     * Holds the constructor's context so subclasses can load images, build adapters and cast it to
     * an activity.
     */
    public Context context;

    public BaseLinearTemplateView(Context context) {
        super(context);
        this.context = context;
    }

    public BaseLinearTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public BaseLinearTemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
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
        // Edit mode returns early so subclasses never look up child views or build adapters inside
        // a layout preview.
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
