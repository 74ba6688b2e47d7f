/*
 * Binds the login screen's input fields, invite row, failure hint and two buttons onto a
 * LoginBaseActivity, then clears them again. The constructor looks up each view by id under source
 * and writes it straight into the activity's fields; unbind reverses that and may run only once.
 */
package com.lanrinor.mnaapp.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrinor.mnaapp.R;
import com.lanrinor.mnaapp.view.XEditText;

public class LoginBaseActivity_ViewBinding implements Unbinder {

    /**
     * Set by the constructor and nulled by unbind, so it also marks whether the bindings are still
     * live.
     */
    public LoginBaseActivity target;

    public LoginBaseActivity_ViewBinding(LoginBaseActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent under source or the view is not of the given
        // class; the quoted text names the field in that message.
        target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", XEditText.class);
        target.et_verify = Utils.findRequiredViewAsType(source, R.id.et_verify, "field 'et_verify'", XEditText.class);
        target.et_invite = Utils.findRequiredViewAsType(source, R.id.et_invite, "field 'et_invite'", XEditText.class);
        target.ll_invite = Utils.findRequiredViewAsType(source, R.id.ll_invite, "field 'll_invite'", LinearLayout.class);
        target.tv_fail_hint = Utils.findRequiredViewAsType(source, R.id.tv_fail_hint, "field 'tv_fail_hint'", TextView.class);
        target.bt_verify = Utils.findRequiredViewAsType(source, R.id.bt_verify, "field 'bt_verify'", Button.class);
        target.bt_login = Utils.findRequiredViewAsType(source, R.id.bt_login, "field 'bt_login'", Button.class);
    }

    @Override
    public void unbind() {
        LoginBaseActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.et_phone = null;
        target.et_verify = null;
        target.et_invite = null;
        target.ll_invite = null;
        target.tv_fail_hint = null;
        target.bt_verify = null;
        target.bt_login = null;
    }
}
