/*
 * Connects a SettingActivty instance to the views of its inflated layout and later undoes that
 * link. The constructor looks up each required view by id in source and stores the typed ones in
 * the activity's fields. It attaches debouncing click listeners that all forward to the single
 * onViewClick handler, and keeps every clicked view in a field of its own. unbind may run only
 * once after construction; it clears the activity fields, removes those listeners and drops the
 * held views.
 */
package com.lanrinor.mnaapp.ui.my;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lanrinor.mnaapp.R;

public class SettingActivty_ViewBinding implements Unbinder {
    /**
     * The activity being bound; unbind sets it to null, which is how a second unbind call is
     * detected.
     */
    public SettingActivty target;

    /**
     * Clickable views are held here so unbind can remove their listeners, including views such as
     * rl_user that have no matching activity field.
     */
    public View rlBackView;

    public View btLogoutView;

    public View rlUserView;

    public View rlBindWxView;

    public View rlBindQqView;

    public View rlBindWeiboView;

    public View rlClearDataView;

    public SettingActivty_ViewBinding(final SettingActivty target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException, with this description in the message,
        // when the id is not in the layout, so a missing view fails at bind time instead of on
        // first use.
        view = Utils.findRequiredView(source, R.id.rl_back, "field 'rl_back' and method 'onViewClick'");
        target.rl_back = Utils.castView(view, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
        rlBackView = view;
        // DebouncingOnClickListener drops a rapid repeat tap instead of calling onViewClick twice;
        // the tapped view is passed through so the handler can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        // These four views are only stored and get no listener, so unbind only nulls their fields.
        target.riv_header = Utils.findRequiredViewAsType(source, R.id.riv_header, "field 'riv_header'", RoundedImageView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_des = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tv_des'", TextView.class);
        target.tv_data = Utils.findRequiredViewAsType(source, R.id.tv_data, "field 'tv_data'", TextView.class);
        view = Utils.findRequiredView(source, R.id.bt_logout, "field 'bt_logout' and method 'onViewClick'");
        target.bt_logout = Utils.castView(view, R.id.bt_logout, "field 'bt_logout'", Button.class);
        btLogoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        // rl_user and the rows below it have click handling but no activity field, so only the
        // listener is attached and the view is kept for unbind.
        view = Utils.findRequiredView(source, R.id.rl_user, "method 'onViewClick'");
        rlUserView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_bind_wx, "method 'onViewClick'");
        rlBindWxView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_bind_qq, "method 'onViewClick'");
        rlBindQqView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_bind_weibo, "method 'onViewClick'");
        rlBindWeiboView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_clear_data, "method 'onViewClick'");
        rlClearDataView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        // listFilteringNull skips null entries, but each lookup here is required and throws first,
        // so textViews always ends with three labels in the order wx, qq, weibo.
        target.textViews = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.tv_bind_state_wx, "field 'textViews'", TextView.class), 
            Utils.findRequiredViewAsType(source, R.id.tv_bind_state_qq, "field 'textViews'", TextView.class), 
            Utils.findRequiredViewAsType(source, R.id.tv_bind_state_weibo, "field 'textViews'", TextView.class));
    }

    @Override
    public void unbind() {
        SettingActivty target = this.target;
        // A second call fails here because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity fields lets the views go with the layout while the activity object
        // itself lives on.
        target.rl_back = null;
        target.riv_header = null;
        target.tv_name = null;
        target.tv_des = null;
        target.tv_data = null;
        target.bt_logout = null;
        target.textViews = null;

        // Removing each listener cuts the path from the view back to target through the anonymous
        // listener class.
        rlBackView.setOnClickListener(null);
        rlBackView = null;
        btLogoutView.setOnClickListener(null);
        btLogoutView = null;
        rlUserView.setOnClickListener(null);
        rlUserView = null;
        rlBindWxView.setOnClickListener(null);
        rlBindWxView = null;
        rlBindQqView.setOnClickListener(null);
        rlBindQqView = null;
        rlBindWeiboView.setOnClickListener(null);
        rlBindWeiboView = null;
        rlClearDataView.setOnClickListener(null);
        rlClearDataView = null;
    }
}
