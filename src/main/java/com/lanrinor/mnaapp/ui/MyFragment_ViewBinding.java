/*
 * Connects MyFragment's view fields to the views in its inflated layout and routes clicks on nine
 * views to its onViewClick method, and unbind undoes all of it. The constructor looks up each view
 * by id in source. findRequiredView fails with an exception that names the field or method when an
 * id is absent, and the cast calls fail when a view has the wrong type. Each clickable view is
 * also kept in its own field so that unbind can remove its listener later. unbind must run at most
 * once, after the constructor.
 */
package com.lanrinor.mnaapp.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lanrinor.mnaapp.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MyFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound. unbind clears it and uses the null to detect a second call.
     */
    public MyFragment target;

    /**
     * Each of these fields exists so unbind can remove the view's click listener. For ll_msg
     * through rl_apply_assess, these fields are the only place the views are held, because the
     * fragment has no field for them.
     */
    public View viewIvBg;
    public View viewRivHeader;
    public View viewLlTakeClass;
    public View viewLlMsg;
    public View viewLlDy;
    public View viewLlEvent;
    public View viewRlAbout;
    public View viewRlIncode;
    public View viewRlApplyAssess;

    public MyFragment_ViewBinding(final MyFragment target, View source) {
        this.target = target;

        // Holds each clickable view from its lookup, through its cast into a fragment field, to
        // its listener registration.
        View view;
        target.view_place = Utils.findRequiredView(source, R.id.view_place, "field 'view_place'");
        target.sl_view = Utils.findRequiredViewAsType(source, R.id.sl_view, "field 'sl_view'", ScrollView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
        // The description names both the field and the click method, so an error for a missing id
        // reports both uses. castView then checks the same view against ImageView.
        view = Utils.findRequiredView(source, R.id.iv_bg, "field 'iv_bg' and method 'onViewClick'");
        target.iv_bg = Utils.castView(view, R.id.iv_bg, "field 'iv_bg'", ImageView.class);
        viewIvBg = view;
        // DebouncingOnClickListener drops a click that arrives before the previous debounced click
        // has been handled, so a quick double tap calls onViewClick once. Every listener here
        // passes the clicked view, so onViewClick must tell the views apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.riv_header, "field 'riv_header' and method 'onViewClick'");
        target.riv_header = Utils.castView(view, R.id.riv_header, "field 'riv_header'", RoundedImageView.class);
        viewRivHeader = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.tv_about = Utils.findRequiredViewAsType(source, R.id.tv_about, "field 'tv_about'", TextView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_des = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tv_des'", TextView.class);
        target.tv_msg_count = Utils.findRequiredViewAsType(source, R.id.tv_msg_count, "field 'tv_msg_count'", TextView.class);
        target.tv_dy_count = Utils.findRequiredViewAsType(source, R.id.tv_dy_count, "field 'tv_dy_count'", TextView.class);
        target.tv_event_count = Utils.findRequiredViewAsType(source, R.id.tv_event_count, "field 'tv_event_count'", TextView.class);
        target.tv_incode = Utils.findRequiredViewAsType(source, R.id.tv_incode, "field 'tv_incode'", TextView.class);
        target.tv_apply = Utils.findRequiredViewAsType(source, R.id.tv_apply, "field 'tv_apply'", TextView.class);
        target.rv_my_class = Utils.findRequiredViewAsType(source, R.id.rv_my_class, "field 'rv_my_class'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.ll_take_class, "field 'll_take_class' and method 'onViewClick'");
        target.ll_take_class = Utils.castView(view, R.id.ll_take_class, "field 'll_take_class'", LinearLayout.class);
        viewLlTakeClass = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        // These six views are only click targets: the fragment gets a listener for them but no
        // field.
        view = Utils.findRequiredView(source, R.id.ll_msg, "method 'onViewClick'");
        viewLlMsg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_dy, "method 'onViewClick'");
        viewLlDy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_event, "method 'onViewClick'");
        viewLlEvent = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_about, "method 'onViewClick'");
        viewRlAbout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_incode, "method 'onViewClick'");
        viewRlIncode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_apply_assess, "method 'onViewClick'");
        viewRlApplyAssess = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Copying target into a local before clearing the field lets the rest of the method keep
        // using it, while a second unbind call sees null and throws.
        MyFragment target = this.target;
        if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
        this.target = null;

        // Nulling the fragment's fields drops its references to the views of a layout that is
        // going away.
        target.view_place = null;
        target.sl_view = null;
        target.refreshLayout = null;
        target.iv_bg = null;
        target.riv_header = null;
        target.tv_about = null;
        target.tv_name = null;
        target.tv_des = null;
        target.tv_msg_count = null;
        target.tv_dy_count = null;
        target.tv_event_count = null;
        target.tv_incode = null;
        target.tv_apply = null;
        target.rv_my_class = null;
        target.ll_take_class = null;

        // The anonymous listeners capture the fragment, so removing them stops the views from
        // keeping it reachable. A second unbind never reaches this point because of the earlier
        // check, which matters since these fields are nulled here.
        viewIvBg.setOnClickListener(null);
        viewIvBg = null;
        viewRivHeader.setOnClickListener(null);
        viewRivHeader = null;
        viewLlTakeClass.setOnClickListener(null);
        viewLlTakeClass = null;
        viewLlMsg.setOnClickListener(null);
        viewLlMsg = null;
        viewLlDy.setOnClickListener(null);
        viewLlDy = null;
        viewLlEvent.setOnClickListener(null);
        viewLlEvent = null;
        viewRlAbout.setOnClickListener(null);
        viewRlAbout = null;
        viewRlIncode.setOnClickListener(null);
        viewRlIncode = null;
        viewRlApplyAssess.setOnClickListener(null);
        viewRlApplyAssess = null;
    }
}
