// Small replacement of the lvfq pickerview library's WheelView (com.lvfq.pickerview, not served): a
// vertical wheel of the adapter's items with the current one in the middle. Dragging turns it item by
// item; tapping an item above or below the middle turns it to that item.
package com.lvfq.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.lvfq.pickerview.adapter.WheelAdapter;

public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 7;
    private static final float LINE_SPACING = 2.0f;

    private final Paint paintOuterText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintCenterText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintIndicator = new Paint();
    private final int touchSlop;
    private WheelAdapter adapter;
    private boolean cyclic = true;
    private int currentItem;
    private String label;
    private OnItemSelectedListener onItemSelectedListener;

    private float dragOffset;
    private float downY;
    private float lastY;
    private int itemAtDown;
    private boolean dragged;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paintOuterText.setColor(Color.parseColor("#a8a8a8"));
        paintCenterText.setColor(Color.parseColor("#2a2a2a"));
        paintIndicator.setColor(Color.parseColor("#d5d5d5"));
        paintOuterText.setTextAlign(Paint.Align.CENTER);
        paintCenterText.setTextAlign(Paint.Align.CENTER);
        setTextSize(16);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /**
     * Text size in dp.
     */
    public void setTextSize(float size) {
        if (size > 0) {
            float px = getResources().getDisplayMetrics().density * size;
            paintOuterText.setTextSize(px);
            paintCenterText.setTextSize(px);
            requestLayout();
            invalidate();
        }
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
        dragOffset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * A unit shown after the middle item (e.g. a year label).
     */
    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float itemHeight() {
        return paintCenterText.getTextSize() * LINE_SPACING;
    }

    /** The item offset steps away from index, or -1 past either end of a non-cyclic wheel. */
    private int itemAt(int index, int offset) {
        int count = count();
        int i = index + offset;
        if (cyclic) {
            return ((i % count) + count) % count;
        }
        return i < 0 || i >= count ? -1 : i;
    }

    private String textOf(int index) {
        return String.valueOf(adapter.getItem(index));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float maxWidth = 0;
        for (int i = 0; i < count(); i++) {
            maxWidth = Math.max(maxWidth, paintCenterText.measureText(textOf(i) + (label == null ? "" : label)));
        }
        int width = (int) maxWidth + getPaddingLeft() + getPaddingRight();
        int height = (int) (itemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (count() == 0) {
            return;
        }
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paintIndicator);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paintIndicator);
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int offset = -half; offset <= half; offset++) {
            int index = itemAt(currentItem, offset);
            if (index < 0) {
                continue;
            }
            float y = centerY + offset * itemHeight + dragOffset;
            boolean center = Math.abs(y - centerY) < itemHeight / 2;
            Paint paint = center ? paintCenterText : paintOuterText;
            String text = textOf(index) + (center && label != null ? label : "");
            canvas.drawText(text, centerX, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0) {
            return false;
        }
        float itemHeight = itemHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                itemAtDown = currentItem;
                dragged = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getY() - downY) > touchSlop) {
                    dragged = true;
                }
                dragOffset += event.getY() - lastY;
                lastY = event.getY();
                while (dragOffset > itemHeight / 2 && itemAt(currentItem, -1) >= 0) {
                    currentItem = itemAt(currentItem, -1);
                    dragOffset -= itemHeight;
                }
                while (dragOffset < -itemHeight / 2 && itemAt(currentItem, 1) >= 0) {
                    currentItem = itemAt(currentItem, 1);
                    dragOffset += itemHeight;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragged && event.getAction() == MotionEvent.ACTION_UP) {
                    int steps = Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                    int index = itemAt(currentItem, steps);
                    if (index >= 0) {
                        currentItem = index;
                    }
                    performClick();
                }
                // The wheel snaps into place at once and never flings; the library's wheel keeps
                // turning after a fast swipe and eases onto an item.
                dragOffset = 0;
                invalidate();
                if (currentItem != itemAtDown && onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(currentItem);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
