/*
 * Binds ClassServiceActivity's back area, form fields and gender text from a source view
 * hierarchy, and sends clicks on the back area, gender text and submit button to onViewClick. Each
 * lookup fails if the id is missing or has the wrong type. unbind clears the fields and listeners
 * and throws if it is called twice.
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

public class ClassServiceActivity_ViewBinding implements Unbinder {
    /**
     * Non-null between the constructor and unbind. unbind uses a null value to detect a repeated
     * call.
     */
    public ClassServiceActivity target;

    /**
     * The three clickable views are kept here so unbind can detach their listeners.
     */
    public View rlBackView;
    public View tvSexView;
    public View btSubmitView;

    public ClassServiceActivity_ViewBinding(final ClassServiceActivity target, View source) {
        this.target = target;

        View view;
        // rl_back is both an activity field and a click source, so one lookup feeds both the cast
        // field and the listener.
        view = Utils.findRequiredView(source, R.id.rl_back, "field 'rl_back' and method 'onViewClick'");
        target.rl_back = Utils.castView(view, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
        rlBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.et_msg = Utils.findRequiredViewAsType(source, R.id.et_msg, "field 'et_msg'", XEditText.class);
        target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", XEditText.class);
        target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", XEditText.class);
        target.et_age = Utils.findRequiredViewAsType(source, R.id.et_age, "field 'et_age'", XEditText.class);
        target.et_address = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'et_address'", XEditText.class);
        // tv_sex follows the same pattern: the looked-up view is cast into the field and also gets
        // a listener.
        view = Utils.findRequiredView(source, R.id.tv_sex, "field 'tv_sex' and method 'onViewClick'");
        target.tv_sex = Utils.castView(view, R.id.tv_sex, "field 'tv_sex'", TextView.class);
        tvSexView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        // bt_submit is only a click source, so it gets no activity field and is reachable only
        // through btSubmitView.
        view = Utils.findRequiredView(source, R.id.bt_submit, "method 'onViewClick'");
        btSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        ClassServiceActivity target = this.target;
        // Throws on a second call rather than dereferencing the already-cleared view fields below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rl_back = null;
        target.et_msg = null;
        target.et_name = null;
        target.et_phone = null;
        target.et_age = null;
        target.et_address = null;
        target.tv_sex = null;

        // Detaching each listener drops the anonymous classes' reference to the activity.
        rlBackView.setOnClickListener(null);
        rlBackView = null;
        tvSexView.setOnClickListener(null);
        tvSexView = null;
        btSubmitView.setOnClickListener(null);
        btSubmitView = null;
    }
}
