/*
 * Draws one faint dot per page of an attached ViewPager, plus a solid selected dot driven by
 * scroll callbacks. attachToViewPager sets count and the starting page. onPageScrolled then
 * updates position and offset on every frame of a swipe, and an idle scroll state snaps them back
 * to the current item. onDraw derives everything else from those two values and the view width.
 */
package com.bradarix.picturebrowse.picutils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Page dots under the picture browser. The dot of the current page follows the swipe: its front
 * runs ahead to the next dot and its back catches up, joined by a pinched Bezier bridge.
 */
public class BezierBannerView extends View implements ViewPager.OnPageChangeListener {

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path bridge = new Path();
    /**
     * Both are pixels fixed in the constructor from density; spacing is the distance between
     * neighbouring dot centres.
     */
    private final float radius;
    private final float spacing;

    private ViewPager viewPager;
    private int count;
    /**
     * Page the selected dot starts from, and how far (0..1) it has moved towards the next one.
     */
    private int position;
    private float offset;

    public BezierBannerView(Context context) {
        this(context, null);
    }

    public BezierBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BezierBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        radius = 4 * density;
        spacing = 16 * density;
        dotPaint.setColor(Color.parseColor("#80FFFFFF"));
        selectedPaint.setColor(Color.WHITE);
    }

    /**
     * Shows one dot per page of the pager's adapter and follows the pager from now on.
     */
    public void attachToViewPager(ViewPager viewPager) {
        // The old pager stops calling this view, so only one pager drives the dots.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        // The page count is read only here; if the adapter's count changes later, this must be
        // called again to draw the right number of dots.
        count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        position = viewPager.getCurrentItem();
        offset = 0;
        viewPager.addOnPageChangeListener(this);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // One spacing slot per dot plus padding across, and four radii, twice a dot's diameter,
        // down.
        int width = (int) Math.ceil(count * spacing + getPaddingLeft() + getPaddingRight());
        int height = (int) Math.ceil(radius * 4 + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private float dotX(int index) {
        // Centres the row in the actual width: with 5 dots, spacing 32 and width 200, start is 20
        // + 16 = 36, giving centres 36, 68, 100, 132 and 164.
        float start = (getWidth() - count * spacing) / 2f + spacing / 2f;
        return start + index * spacing;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (count == 0) {
            return;
        }
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(dotX(i), cy, radius, dotPaint);
        }

        float fromX = dotX(position);
        // On the last page there is no next dot, so both ends stay on the same dot.
        float toX = position + 1 < count ? dotX(position + 1) : fromX;
        // In the first half of the swipe the front moves, in the second half the back follows.
        float front = fromX + (toX - fromX) * Math.min(1f, offset * 2f);
        // With offset 0.25, front covers half the gap while back stays at fromX; at 0.75, front
        // sits on toX and back is halfway.
        float back = fromX + (toX - fromX) * Math.max(0f, offset * 2f - 1f);
        // The stretched dot gets thinner in the middle of the swipe.
        float stretch = 1f - Math.abs(offset - 0.5f) * 2f;
        // stretch is 0 at rest and 1 at offset 0.5, where back shrinks to 0.6 and front to 0.8 of
        // radius.
        float backRadius = radius * (1f - 0.4f * stretch);
        float frontRadius = radius * (1f - 0.2f * stretch);

        canvas.drawCircle(back, cy, backRadius, selectedPaint);
        canvas.drawCircle(front, cy, frontRadius, selectedPaint);
        if (front - back > 0.5f) {
            float midX = (front + back) / 2f;
            float pinch = radius * 0.5f * stretch;
            bridge.reset();
            // Outline: the top edge from back to front bent inwards by pinch at midX, down the
            // front, the bottom edge back bent inwards the same way, then closed.
            bridge.moveTo(back, cy - backRadius);
            bridge.quadTo(midX, cy - backRadius + pinch, front, cy - frontRadius);
            bridge.lineTo(front, cy + frontRadius);
            bridge.quadTo(midX, cy + backRadius - pinch, back, cy + backRadius);
            bridge.close();
            canvas.drawPath(bridge, selectedPaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // ViewPager reports the leftmost visible page and how far the next one has come in, so a
        // backward swipe arrives as the previous page with offset falling from 1 and uses the same
        // drawing.
        this.position = position;
        this.offset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // When idle, the dot snaps to the settled page with offset 0 so it rests exactly on that
        // dot.
        if (state == ViewPager.SCROLL_STATE_IDLE && viewPager != null) {
            position = viewPager.getCurrentItem();
            offset = 0;
            invalidate();
        }
    }
}
