/*
 * Keeps a detached header view, lays it out at the top and draws it over the children in
 * dispatchDraw. Every scroll callback and layout pass runs configureHeaderView, which maps the
 * first visible flat row to its group. It refills the header through the adapter only when that
 * group changes, and it works out how far the next group's row pushes the header up. mHeaderGroup
 * is the cache key for that refill: setHeaderView, setAdapter and adapter data changes reset it to
 * -1 to force a refill. The list listens to its own scrolls, so a caller's listener is stored and
 * forwarded to.
 */
package com.lanrinor.mnaapp.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * ExpandableListView whose current group header floats at the top while that group's children
 * scroll under it. The next group's header pushes the floating one up as it reaches the top.
 * <p>
 * The floating header is the view given to setHeaderView; its content is filled by the
 * adapter's getGroupView for the group at the top, with the header passed as convertView.
 */
public class HeaderFloatExpandListview extends ExpandableListView implements AbsListView.OnScrollListener {

    /**
     * The floating header. It is measured, laid out and drawn by this list, never attached as a
     * child.
     */
    public View mHeaderView;
    /**
     * Set by configureHeaderView; dispatchDraw draws the header only while this is true.
     */
    public boolean mHeaderVisible;
    public int mHeaderWidth;
    public int mHeaderHeight;
    /**
     * Top of the floating header: 0, or negative while the next group's header pushes it up.
     */
    public int mHeaderTop;
    /**
     * Group whose title the floating header shows, -1 before the first fill.
     */
    public int mHeaderGroup = -1;
    /**
     * The caller's own scroll listener, still called for every scroll event.
     */
    public OnScrollListener mOuterScrollListener;

    public HeaderFloatExpandListview(Context context) {
        super(context);
        init();
    }

    public HeaderFloatExpandListview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HeaderFloatExpandListview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        // super is used because this class's setOnScrollListener only stores an outer listener, so
        // the list itself always reports to this class.
        super.setOnScrollListener(this);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mOuterScrollListener = l;
    }

    /**
     * Sets the view that floats at the top. It should be built from the same layout as the group
     * rows so the adapter can fill it.
     */
    public void setHeaderView(View view) {
        mHeaderView = view;
        // -1 makes the next configureHeaderView fill the new view from the adapter.
        mHeaderGroup = -1;
        if (mHeaderView != null) {
            // A zero fading edge stops the list from fading its top edge, where the header is
            // drawn.
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureHeader();
    }

    public final void measureHeader() {
        if (mHeaderView == null) {
            return;
        }
        // The width is exactly the list's width and the height is unspecified, so the header takes
        // its natural height from its content.
        measureChild(mHeaderView, MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mHeaderWidth = mHeaderView.getMeasuredWidth();
        mHeaderHeight = mHeaderView.getMeasuredHeight();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHeaderView != null) {
            // The header is laid out here because it is never a child, so the framework never lays
            // it out.
            mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    /**
     * Works out which group is at the top, fills the header with that group's title and how far
     * the next group's header pushes it up.
     */
    public final void configureHeaderView(int firstVisiblePosition) {
        ExpandableListAdapter adapter = getExpandableListAdapter();
        // With no children there is no top row to measure against, so the header stays hidden
        // until the list shows rows.
        if (mHeaderView == null || adapter == null || adapter.getGroupCount() == 0 || getChildCount() == 0) {
            mHeaderVisible = false;
            return;
        }
        long packed = getExpandableListPosition(firstVisiblePosition);
        int groupPosition = getPackedPositionGroup(packed);
        // A flat position with no group, such as a list header or footer row, hides the header.
        if (getPackedPositionType(packed) == PACKED_POSITION_TYPE_NULL || groupPosition < 0) {
            mHeaderVisible = false;
            return;
        }
        if (groupPosition != mHeaderGroup) {
            fillHeader(adapter, groupPosition);
        }
        mHeaderTop = 0;
        // The next group's header row, once it is the second visible row, pushes the floating
        // header up by the part of it that would overlap.
        if (groupPosition + 1 < adapter.getGroupCount()) {
            int nextGroupFlat = getFlatListPosition(getPackedPositionForGroup(groupPosition + 1));
            // A difference of 1 means the next group's row is the second visible child, which is
            // why getChildAt(1) is the one read.
            if (nextGroupFlat - firstVisiblePosition == 1) {
                View next = getChildAt(1);
                if (next != null && next.getTop() < mHeaderHeight) {
                    // Example: a header height of 60 and a next row top of 40 give mHeaderTop -20,
                    // so the header is drawn from -20 to 40 and its bottom meets the next row's
                    // top.
                    mHeaderTop = next.getTop() - mHeaderHeight;
                }
            }
        }
        mHeaderVisible = true;
        // The header is painted only in dispatchDraw, so a redraw is requested for the new title
        // or offset.
        invalidate();
    }

    public final void fillHeader(ExpandableListAdapter adapter, int groupPosition) {
        // Passing the header as convertView lets an adapter that reuses views write the group's
        // title into it.
        View filled = adapter.getGroupView(groupPosition, isGroupExpanded(groupPosition), mHeaderView, this);
        // An adapter that does not reuse convertView hands back a new view; that one floats from
        // now on.
        if (filled != mHeaderView) {
            mHeaderView = filled;
        }
        mHeaderGroup = groupPosition;
        // The header is measured and laid out again because the new title can change its height.
        measureHeader();
        mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
    }

    /**
     * A data change makes the next layout fill the floating title again, since the group at the
     * top may now have another title.
     */
    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        mHeaderGroup = -1;
        if (adapter != null) {
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    mHeaderGroup = -1;
                }

                @Override
                public void onInvalidated() {
                    mHeaderGroup = -1;
                }
            });
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderVisible && mHeaderView != null) {
            int save = canvas.save();
            // mHeaderTop is 0 or negative, so this shifts the header up while it is being pushed;
            // the clip keeps drawing inside the header's own bounds.
            canvas.translate(0, mHeaderTop);
            canvas.clipRect(0, 0, mHeaderWidth, mHeaderHeight);
            mHeaderView.draw(canvas);
            canvas.restoreToCount(save);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mOuterScrollListener != null) {
            mOuterScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The header is updated before the outer listener runs, so that listener sees the current
        // header state.
        configureHeaderView(firstVisibleItem);
        if (mOuterScrollListener != null) {
            mOuterScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
