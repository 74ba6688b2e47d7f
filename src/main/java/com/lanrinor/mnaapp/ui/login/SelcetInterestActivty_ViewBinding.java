/*
 * Binds the interest screen's hint panel, picker panel, go row, four interest labels and the
 * finish and skip texts onto a SelcetInterestActivty, and clears them on unbind. No click
 * listeners are set here; the activity attaches them itself in setListener.
 */
package com.lanrinor.mnaapp.ui.login;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrinor.mnaapp.R;

public class SelcetInterestActivty_ViewBinding implements Unbinder {

    public SelcetInterestActivty target;

    public SelcetInterestActivty_ViewBinding(SelcetInterestActivty target, View source) {
        this.target = target;

        // A missing id or a view of another class throws here, naming the field in the message, so
        // the layout must contain all nine views.
        target.rl_interest_hint = Utils.findRequiredViewAsType(source, R.id.rl_interest_hint, "field 'rl_interest_hint'", RelativeLayout.class);
        target.ll_interest_view = Utils.findRequiredViewAsType(source, R.id.ll_interest_view, "field 'll_interest_view'", LinearLayout.class);
        target.ll_go = Utils.findRequiredViewAsType(source, R.id.ll_go, "field 'll_go'", LinearLayout.class);
        target.tv_dance = Utils.findRequiredViewAsType(source, R.id.tv_dance, "field 'tv_dance'", TextView.class);
        target.tv_music = Utils.findRequiredViewAsType(source, R.id.tv_music, "field 'tv_music'", TextView.class);
        target.tv_stage = Utils.findRequiredViewAsType(source, R.id.tv_stage, "field 'tv_stage'", TextView.class);
        target.tv_preform = Utils.findRequiredViewAsType(source, R.id.tv_preform, "field 'tv_preform'", TextView.class);
        target.tv_finish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tv_finish'", TextView.class);
        target.tv_skip = Utils.findRequiredViewAsType(source, R.id.tv_skip, "field 'tv_skip'", TextView.class);
    }

    @Override
    public void unbind() {
        SelcetInterestActivty target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the fields makes a repeated unbind throw above instead of
        // clearing the fields a second time.
        this.target = null;

        target.rl_interest_hint = null;
        target.ll_interest_view = null;
        target.ll_go = null;
        target.tv_dance = null;
        target.tv_music = null;
        target.tv_stage = null;
        target.tv_preform = null;
        target.tv_finish = null;
        target.tv_skip = null;
    }
}
