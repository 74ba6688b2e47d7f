/*
 * Turns off both touch hooks of ViewPager and makes setCurrentItem(int) jump without animation.
 * The two-argument setCurrentItem is not overridden, so a caller that passes true still gets a
 * smooth scroll.
 */
package com.lanrinor.mnaapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose pages change only through setCurrentItem: swipes are neither intercepted nor
 * handled, so touches go straight to the page content.
 */
public class NoScrollViewPager extends ViewPager {

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepting means a horizontal drag stays with the child that received it.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Not consuming the event keeps ViewPager's own drag handling from ever starting.
        return false;
    }

    /**
     * Tab switches jump straight to the page, without the scroll animation of a swipe.
     */
    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }
}
