/*
 * Shows a row of max equally weighted star images: the first value stars are full and the rest are
 * empty, and the row is rebuilt as child ImageViews on every change. Attributes set the drawables,
 * the count, the value and whether touching picks a rating. A selecting touch turns its x position
 * into a value, rebuilds the row through setValue and then tells the registered
 * OnStarSelectedListener.
 */
package com.lanrinor.mnaapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanrinor.mnaapp.R;

import java.util.ArrayList;
import java.util.List;

public class StarView extends LinearLayout {

    /**
     * Each constructor ends in the three-argument one, which overwrites max and value with the
     * attribute values (default 0), so these initial values do not survive construction.
     */
    public int max = 5;
    public int value = 1;
    public Drawable fullDrawable;
    public Drawable emptyDrawable;
    public List<ImageView> starViews = new ArrayList<>();
    public boolean selectable = false;
    /**
     * Set on ACTION_DOWN and cleared once a selection is made.
     */
    public boolean touching = false;
    public OnStarSelectedListener selectedListener;
    public float touchX;

    public StarView(Context context) {
        this(context, null);
        setWillNotDraw(false);
    }

    public StarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        setWillNotDraw(false);
    }

    public StarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StarView);

        fullDrawable = typedArray.getDrawable(R.styleable.StarView_star_full);
        emptyDrawable = typedArray.getDrawable(R.styleable.StarView_star_empty);
        // Without the attribute max is 0, so refresh adds no stars.
        max = typedArray.getInt(R.styleable.StarView_star_max, 0);
        value = typedArray.getInt(R.styleable.StarView_star_value, 0);
        selectable = typedArray.getBoolean(R.styleable.StarView_star_selectable, false);

        typedArray.recycle();

        refresh();
    }

    /**
     * Drops every child and the cached list, then adds one weight-1 star per slot, so with a
     * weight sum of max each star gets an equal share of the width; called after every max or
     * value change.
     */
    public final void refresh() {
        starViews.clear();
        removeAllViews();
        setWeightSum(max);

        for (int i = 0; i < max; i++) {
            addView(createStarView(i));
        }
    }

    public final ImageView createStarView(int i) {
        LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(layoutParams);

        // Slots with an index below value are full, e.g. value 3 of max 5 fills indices 0 to 2; a
        // missing drawable falls back to a plain yellow or gray background.
        if (value > i) {
            if (fullDrawable != null) {
                imageView.setImageDrawable(fullDrawable);
            } else {
                imageView.setBackgroundColor(Color.YELLOW);
            }
        } else {
            if (emptyDrawable != null) {
                imageView.setImageDrawable(emptyDrawable);
            } else {
                imageView.setBackgroundColor(Color.GRAY);
            }

        }

        starViews.add(imageView);

        return imageView;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
        refresh();
    }

    public int getValue() {
        return value;
    }

    /**
     * There is no range check: a value above max shows every star full, and zero or less shows
     * none.
     */
    public void setValue(int value) {
        this.value = value;
        refresh();
    }

    public OnStarSelectedListener getOnSeletedListener() {
        return selectedListener;
    }

    public void setOnSeletedListener(OnStarSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // Selection happens on the down event itself; touching is cleared afterwards, so the
            // matching up event normally does nothing.
            case MotionEvent.ACTION_DOWN:
                touching = true;
                // fall through
            case MotionEvent.ACTION_UP:
                if (touching && selectable) {
                    touchX = event.getX();
                    // Width is split into max equal integer slots, e.g. width 500, max 5 gives 100
                    // px each, so a touch at x 250 selects 3; the remainder pixels at the right
                    // edge still select max.
                    value = Math.min(max, (int) (touchX / (getWidth() / max)) + 1);
                    setValue(value);
                    touching = false;
                    if (selectedListener != null) {
                        selectedListener.onValueSelected(value);
                    }
                }
                break;
        }
        // Every event is consumed, whether or not the view is selectable.
        return true;
    }

    public interface OnStarSelectedListener {

        void onValueSelected(int value);
    }
}
