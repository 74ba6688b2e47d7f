/*
 * Binds InCodePayActivity's back area, price and title texts, result hint and code field from a
 * source view hierarchy. It sends clicks on the back area, the check button and the two payment
 * icons to onViewClick. Each lookup fails if the id is missing or has the wrong type. unbind
 * clears the fields, detaches all four listeners, and throws if it is called a second time.
 */
package com.lanrinor.mnaapp.ui.study;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrinor.mnaapp.R;
import com.lanrinor.mnaapp.view.XEditText;

public class InCodePayActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. unbind treats a null value as bindings already
     * cleared.
     */
    public InCodePayActivity target;

    /**
     * The four clickable views are kept here only so unbind can remove their listeners.
     */
    public View rlBackView;
    public View ivAliView;
    public View ivWxView;
    public View btCheckView;

    public InCodePayActivity_ViewBinding(final InCodePayActivity target, View source) {
        this.target = target;

        View view;
        // rl_back is both a field and a click source, so one lookup is cast into the field and
        // also gets the listener.
        view = Utils.findRequiredView(source, R.id.rl_back, "field 'rl_back' and method 'onViewClick'");
        target.rl_back = Utils.castView(view, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
        rlBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
        target.tv_original_price = Utils.findRequiredViewAsType(source, R.id.tv_original_price, "field 'tv_original_price'", TextView.class);
        target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
        target.tv_fail_hint = Utils.findRequiredViewAsType(source, R.id.tv_fail_hint, "field 'tv_fail_hint'", TextView.class);
        target.et_incode = Utils.findRequiredViewAsType(source, R.id.et_incode, "field 'et_incode'", XEditText.class);
        // bt_check, iv_wx and iv_ali are click-only, so they get no activity field and are held
        // only by this class.
        view = Utils.findRequiredView(source, R.id.bt_check, "method 'onViewClick'");
        btCheckView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_wx, "method 'onViewClick'");
        ivWxView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_ali, "method 'onViewClick'");
        ivAliView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        InCodePayActivity target = this.target;
        // A repeated call throws here before any of the cleared view fields below would be
        // dereferenced.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rl_back = null;
        target.tv_title = null;
        target.tv_money = null;
        target.tv_original_price = null;
        target.tv_content = null;
        target.tv_fail_hint = null;
        target.et_incode = null;

        // Clearing each listener drops the anonymous classes' reference to the activity after
        // unbinding.
        rlBackView.setOnClickListener(null);
        rlBackView = null;
        ivAliView.setOnClickListener(null);
        ivAliView = null;
        ivWxView.setOnClickListener(null);
        ivWxView = null;
        btCheckView.setOnClickListener(null);
        btCheckView = null;
    }
}
