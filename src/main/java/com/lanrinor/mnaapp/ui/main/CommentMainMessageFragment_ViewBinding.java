/*
 * Binds the message fragment's count badges, pager and the two tab texts, and wires both tabs'
 * clicks to onViewClick. The two tab views are kept in fields so unbind can remove their listeners
 * after target has been cleared; the same views also fill tabs in get-then-send order.
 */
package com.lanrinor.mnaapp.ui.main;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrinor.mnaapp.R;
import com.lanrinor.mnaapp.view.NoScrollViewPager;

public class CommentMainMessageFragment_ViewBinding implements Unbinder {

    public CommentMainMessageFragment target;
    /**
     * Held only so unbind can detach this view's click listener.
     */
    public View getItemTab;
    public View sendItemTab;

    public CommentMainMessageFragment_ViewBinding(CommentMainMessageFragment target, View source) {
        this.target = target;

        target.tv_get_msg_count = Utils.findRequiredViewAsType(source, R.id.tv_get_msg_count, "field 'tv_get_msg_count'", TextView.class);
        target.tv_send_msg_count = Utils.findRequiredViewAsType(source, R.id.tv_send_msg_count, "field 'tv_send_msg_count'", TextView.class);
        target.mPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mPager'", NoScrollViewPager.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_get_item, "method 'onViewClick'");
        getItemTab = view;
        // The debouncing listener drops a click that comes too soon after a previous one before
        // passing it to onViewClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onViewClick(clickView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_send_item, "method 'onViewClick'");
        sendItemTab = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onViewClick(clickView);
            }
        });
        // tabs gets the get tab at index 0 and the send tab at 1, matching the positions selectTab
        // uses; listFilteringNull leaves out null entries.
        target.tabs = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.tv_get_item, "field 'tabs'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_send_item, "field 'tabs'", TextView.class));
    }

    @Override
    public void unbind() {
        CommentMainMessageFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tv_get_msg_count = null;
        target.tv_send_msg_count = null;
        target.mPager = null;
        target.tabs = null;

        // Removing the listeners stops a later click from calling onViewClick on a fragment whose
        // views have been cleared.
        getItemTab.setOnClickListener(null);
        getItemTab = null;
        sendItemTab.setOnClickListener(null);
        sendItemTab = null;
    }
}
