/*
 * Wraps the LinearLayoutManager layout and scroll passes so that exceptions from the superclass
 * are logged or printed instead of reaching RecyclerView.
 */
package com.lanrinor.mnaapp.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.LogUtils;

/**
 * LinearLayoutManager that swallows RecyclerView index errors during layout and scrolling.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    /**
     * Vertical orientation without reversal, as with the single-argument LinearLayoutManager
     * constructor.
     */
    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    public WrapContentLinearLayoutManager(Context context,
                                          AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Catches any Exception, not only index errors; the layout is left wherever the superclass
     * stopped.
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            LogUtils.error("meet a IOOBE in RecyclerView");
        }
    }

    /**
     * On an index error this reports 0, so RecyclerView treats the scroll as consuming no
     * distance.
     */
    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int res = 0;
        try {
            res = super.scrollHorizontallyBy(dx, recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Same as the horizontal case: 0 pixels are reported as scrolled when the superclass throws.
     */
    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int res = 0;
        try {
            res = super.scrollVerticallyBy(dy, recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return res;
    }
}
