/*
 * Draws five filled circles in a centered horizontal row whose diameters pulse between 0 and twice
 * the radius. Each frame steps the sizes by speed and then calls invalidate, so drawing repeats
 * without end. The first dot bounces between full size and zero, and dots two to four bounce from
 * their own starting sizes but snap back to them whenever the first dot is exactly at full size.
 * The fifth is always full size minus the first. Measurement asks for the row's width and one
 * diameter of height unless the parent fixes the size.
 */
package com.lanrinor.mnaapp.view.monindicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lanrinor.mnaapp.R;
import app.common.core.view.indicator.IndicatorDimens;

import java.util.ArrayList;
import java.util.List;

/**
 * Loading indicator of five pulsing dots.
 */
public class MonIndicator extends View {

    /**
     * Supplies the default radius and spacing when the attributes are absent.
     */
    public IndicatorDimens dimens = new IndicatorDimens(getContext());
    public int[] colors = new int[]{0xFF942909, 0xFF577B8C, 0xFF201289, 0xFF7E207C, 0xFF38B549};

    public int radius;
    public int spacing;

    public Paint paint = new Paint();
    public RectF bounds = new RectF();

    /**
     * Pixels by which each dot's diameter changes per frame, recomputed in the constructor.
     */
    public int speed = 2;

    public List<Dot> dots;

    public MonIndicator(Context context) {
        this(context, null);
    }

    public MonIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.monindicator);

        // The cycle duration is in ms, default 2000.
        radius = (int) typedArray.getDimension(R.styleable.monindicator_circleRadius, dimens.getRadius());
        spacing = (int) typedArray.getDimension(R.styleable.monindicator_circleSpacing, dimens.getSpacing());
        int duration = typedArray.getInt(R.styleable.monindicator_cycleDuration, 2000);
        typedArray.recycle();
        // steps per half cycle, derived from the configured duration
        int steps = (int) (duration / 2 * 1.0 / 1000 * 83);
        // Worked example: duration 2000 gives steps (int)(1000 * 1.0 / 1000 * 83) = 83. Radius 10
        // then gives speed (int)(20 / 83) = 0, which is raised to 1, while radius 100 gives
        // (int)(200 / 83) = 2.
        speed = (int) (radius * 2.0 / steps);
        // A floor of 1 keeps the animation moving for small radii or long durations.
        speed = speed <= 0 ? 1 : speed;

        initDots();
    }

    /**
     * All dots share a maximum diameter of 2 * radius, and their starting sizes step down by
     * quarters, e.g. radius 10 gives 20, 15, 10, 5 and 0. Only the first starts out shrinking, and
     * the fifth's size is derived from the first at draw time.
     */
    public final void initDots() {
        dots = new ArrayList<>();
        int max = radius * 2;
        Dot dot1 = new Dot();
        dot1.maxSize = max;
        dot1.baseSize = max;
        dot1.currentSize = dot1.baseSize;
        dot1.direction = -1;
        dots.add(dot1);

        Dot dot2 = new Dot();
        dot2.maxSize = max;
        dot2.baseSize = (int) (max * 0.75);
        dot2.currentSize = dot2.baseSize;
        dot2.direction = 1;
        dots.add(dot2);

        Dot dot3 = new Dot();
        dot3.maxSize = max;
        dot3.baseSize = (int) (max * 0.5);
        dot3.currentSize = dot3.baseSize;
        dot3.direction = 1;
        dots.add(dot3);

        Dot dot4 = new Dot();
        dot4.maxSize = max;
        dot4.baseSize = (int) (max * 0.25);
        dot4.currentSize = dot4.baseSize;
        dot4.direction = 1;
        dots.add(dot4);

        Dot dot5 = new Dot();
        dot5.maxSize = max;
        dot5.baseSize = 0;
        dot5.currentSize = dot5.baseSize;
        dot5.direction = 1;
        dots.add(dot5);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * EXACTLY keeps the parent's size, AT_MOST caps the default width at it and UNSPECIFIED takes
     * the default; measureHeight follows the same rules.
     */
    public final int measureWidth(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);

        if (mode != MeasureSpec.EXACTLY) {
            int defaultWidth = getDefaultWidth();
            if (mode == MeasureSpec.AT_MOST) {
                size = Math.min(defaultWidth, size);
            } else {
                size = defaultWidth;
            }
        }
        return size;
    }

    public final int measureHeight(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (mode != MeasureSpec.EXACTLY) {
            int defaultHeight = getDefaultHeight();
            if (mode == MeasureSpec.AT_MOST) {
                size = Math.min(defaultHeight, size);
            } else {
                size = defaultHeight;
            }
        }
        return size;
    }

    private int getDefaultHeight() {
        return radius * 2;
    }

    /**
     * Five diameters plus four gaps, e.g. radius 10 and spacing 5 give 100 + 20 = 120.
     */
    private int getDefaultWidth() {
        return radius * 2 * dots.size() + (dots.size() - 1) * spacing;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        drawFirstDot(canvas);
        drawSecondDot(canvas);
        drawThirdDot(canvas);
        drawFourthDot(canvas);
        drawFifthDot(canvas);

        // Requesting another draw from inside onDraw keeps the animation running for as long as
        // the view is drawn.
        invalidate();
    }

    /**
     * Each draw method advances its dot before drawing, so the call order in onDraw matters: dots
     * two to five read the first dot's size after it has moved this frame.
     */
    public final void drawFirstDot(Canvas canvas) {
        paint.setColor(colors[0]);

        Dot dot = dots.get(0);
        // Clamping reverses the direction at the ends, e.g. max 20 and speed 3 go 20, 17, ..., 2,
        // then -1 is clamped to 0 and growth resumes.
        dot.currentSize = dot.currentSize + dot.direction * speed;
        if (dot.currentSize >= dot.maxSize) {
            dot.direction = -1; // < max;
            dot.currentSize = dot.maxSize;
        }

        if (dot.currentSize <= 0) {
            dot.direction = 1; // >= 0;
            dot.currentSize = 0;
        }

        int rowWidth = (radius * 2 * dots.size() + (dots.size() - 1) * spacing);
        // Left edge of the centered row plus one radius, e.g. width 200 with row width 120 puts
        // the first center at 100 - 60 + 10 = 50.
        int centerX = (getWidth() / 2 - rowWidth / 2) + radius;
        int centerY = getHeight() / 2;

        // The circle is inscribed in a square of side currentSize around the center; integer
        // halving shifts odd sizes half a pixel right and down of the center.
        bounds.left = centerX - dot.currentSize / 2;
        bounds.top = centerY - dot.currentSize / 2;

        bounds.right = bounds.left + dot.currentSize;
        bounds.bottom = bounds.top + dot.currentSize;

        canvas.drawArc(bounds, 0, 360, false, paint);
    }

    public final void drawSecondDot(Canvas canvas) {
        paint.setColor(colors[1]);

        Dot dot = dots.get(1);
        Dot first = dots.get(0);
        // The first dot sits at its base only while clamped at full size, so each time it peaks
        // this dot snaps back to its starting size and goes on from there.
        if (first.currentSize == first.baseSize) { // when first is base
            dot.currentSize = dot.baseSize;
        } else { // when first is animating
            dot.currentSize = dot.currentSize + dot.direction * speed;
            if (dot.currentSize >= dot.maxSize) {
                dot.direction = -1;
                dot.currentSize = dot.maxSize;
            }

            if (dot.currentSize <= 0) {
                dot.direction = 1;
                dot.currentSize = 0;
            }
        }

        int rowWidth = (radius * 2 * dots.size() + (dots.size() - 1) * spacing);
        // Each later dot shifts right by one diameter plus spacing per index, e.g. radius 10 and
        // spacing 5 add 25 for this one.
        int centerX = (getWidth() / 2 - rowWidth / 2) + (dot.maxSize + spacing) * 1 + radius;
        int centerY = getHeight() / 2;

        bounds.left = centerX - dot.currentSize / 2;
        bounds.top = centerY - dot.currentSize / 2;

        bounds.right = bounds.left + dot.currentSize;
        bounds.bottom = bounds.top + dot.currentSize;

        canvas.drawArc(bounds, 0, 360, false, paint);
    }

    public final void drawThirdDot(Canvas canvas) {
        paint.setColor(colors[2]);

        Dot dot = dots.get(2);
        Dot first = dots.get(0);
        if (first.currentSize == first.baseSize) { // when first is base
            dot.currentSize = dot.baseSize;
        } else { // when first is animating
            dot.currentSize = dot.currentSize + dot.direction * speed;
            if (dot.currentSize >= dot.maxSize) {
                dot.direction = -1;
                dot.currentSize = dot.maxSize;
            }

            if (dot.currentSize <= 0) {
                dot.direction = 1;
                dot.currentSize = 0;
            }
        }

        int rowWidth = (radius * 2 * dots.size() + (dots.size() - 1) * spacing);
        int centerX = (getWidth() / 2 - rowWidth / 2) + (dot.maxSize + spacing) * 2 + radius;
        int centerY = getHeight() / 2;

        bounds.left = centerX - dot.currentSize / 2;
        bounds.top = centerY - dot.currentSize / 2;

        bounds.right = bounds.left + dot.currentSize;
        bounds.bottom = bounds.top + dot.currentSize;

        canvas.drawArc(bounds, 0, 360, false, paint);
    }

    public final void drawFourthDot(Canvas canvas) {
        paint.setColor(colors[3]);

        Dot dot = dots.get(3);
        Dot first = dots.get(0);
        if (first.currentSize == first.baseSize) { // when first is base
            dot.currentSize = dot.baseSize;
        } else { // when first is animating
            dot.currentSize = dot.currentSize + dot.direction * speed;
            if (dot.currentSize >= dot.maxSize) {
                dot.direction = -1;
                dot.currentSize = dot.maxSize;
            }

            if (dot.currentSize <= 0) {
                dot.direction = 1;
                dot.currentSize = 0;
            }
        }

        int rowWidth = (radius * 2 * dots.size() + (dots.size() - 1) * spacing);
        int centerX = (getWidth() / 2 - rowWidth / 2) + (dot.maxSize + spacing) * 3 + radius;
        int centerY = getHeight() / 2;

        bounds.left = centerX - dot.currentSize / 2;
        bounds.top = centerY - dot.currentSize / 2;

        bounds.right = bounds.left + dot.currentSize;
        bounds.bottom = bounds.top + dot.currentSize;

        canvas.drawArc(bounds, 0, 360, false, paint);
    }

    public final void drawFifthDot(Canvas canvas) {
        paint.setColor(colors[4]);

        Dot dot = dots.get(4);
        Dot first = dots.get(0);
        // The diameters of the first and fifth dots always sum to the maximum: with radius 10, the
        // first at 20 leaves the fifth at 0, and the first at 5 gives 15.
        dot.currentSize = dot.maxSize - first.currentSize;

        int rowWidth = (radius * 2 * dots.size() + (dots.size() - 1) * spacing);
        int centerX = (getWidth() / 2 - rowWidth / 2) + (dot.maxSize + spacing) * 4 + radius;
        int centerY = getHeight() / 2;

        bounds.left = centerX - dot.currentSize / 2;
        bounds.top = centerY - dot.currentSize / 2;

        bounds.right = bounds.left + dot.currentSize;
        bounds.bottom = bounds.top + dot.currentSize;

        canvas.drawArc(bounds, 0, 360, false, paint);
    }

    /**
     * Copies entries into the existing colors array from index 0, ignoring null or empty input and
     * any entries past its length; a shorter input leaves the remaining colors as they were. No
     * redraw is requested here, but the running animation picks up the new colors on its next
     * frame.
     */
    public void setColors(int[] colorsArray) {
        if (colorsArray == null || colorsArray.length == 0) {
            return;
        }

        for (int i = 0; i < colorsArray.length; i++) {
            if (i >= colors.length) {
                return;
            }
            colors[i] = colorsArray[i];
        }
    }

    /**
     * Per-dot animation state: sizes are diameters in pixels, and direction is +1 while growing or
     * -1 while shrinking.
     */
    public class Dot {

        public int maxSize;
        public int baseSize;
        public int currentSize;

        public int direction;
    }
}
