/*
 * A repeating animator advances the index of the brightest spoke, and every other spoke's alpha
 * depends on how far it lags that index. The animator exists only while the view is attached and
 * shown: attach, detach and visibility changes all go through updateAnimation, which creates or
 * cancels it.
 */
package com.bradarix.picturebrowse.viewdialog;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Loading icon of the picture browser: twelve spokes around the centre, the bright one turning
 * round while the view is shown.
 */
public class PictureSpinView extends View {

    private static final int SPOKES = 12;
    private static final long TURN_DURATION = 1000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    /**
     * Index of the brightest spoke.
     */
    private int step;

    public PictureSpinView(Context context) {
        this(context, null);
    }

    public PictureSpinView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PictureSpinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.WHITE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for a 40dp square; resolveSize lets an exact layout size or a smaller limit win.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Spokes fit the smaller half-side and run from 50% to 90% of it, drawn one sixth of it
        // thick.
        float radius = Math.min(cx, cy);
        paint.setStrokeWidth(radius / 6f);
        canvas.save();
        // age is how many steps spoke i lags step; adding SPOKES keeps the remainder non-negative,
        // e.g. step 1 and i 3 give (1 - 3 + 12) % 12 = 10.
        for (int i = 0; i < SPOKES; i++) {
            // The spoke at step is opaque; the ones behind it fade out.
            int age = (step - i + SPOKES) % SPOKES;
            // Integer math: age 0 gives 255, and age 11 gives 255 - 2805 / 13 = 40, so no spoke
            // vanishes completely.
            paint.setAlpha(255 - age * 255 / (SPOKES + 1));
            canvas.drawLine(cx, cy - radius * 0.5f, cx, cy - radius * 0.9f, paint);
            // Rotating the canvas 30 degrees per pass draws the same vertical line at each spoke's
            // angle; save and restore undo the twelve turns.
            canvas.rotate(360f / SPOKES, cx, cy);
        }
        canvas.restore();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling and dropping the animator stops updates after detach and lets a later attach
        // build a new one.
        stopSpin();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // This also fires when an ancestor's visibility changes, and isShown checks the whole
        // chain, so hiding a parent stops the spin.
        updateAnimation();
    }

    /**
     * Turns only while attached and shown.
     */
    private void updateAnimation() {
        if (isAttachedToWindow() && isShown()) {
            startSpin();
        } else {
            stopSpin();
        }
    }

    private void startSpin() {
        // Attach and visibility callbacks can both ask to start; this check keeps a single
        // animator.
        if (animator != null) {
            return;
        }
        // Indices 0 to 11 run once per second and repeat forever, so the bright spoke makes about
        // one turn per second.
        animator = ValueAnimator.ofInt(0, SPOKES - 1);
        animator.setDuration(TURN_DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                // Many animation frames map to the same index; redrawing only on a change skips
                // identical frames.
                if (value != step) {
                    step = value;
                    invalidate();
                }
            }
        });
        animator.start();
    }

    private void stopSpin() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
