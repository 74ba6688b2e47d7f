/*
 * Connects a UserEditInfoActivty instance to its inflated layout and later undoes that link. The
 * constructor finds each required view by id in source and writes it into the matching activity
 * field. For the six clickable views it also attaches a debouncing listener that forwards to
 * onViewClick, and keeps each of those views for cleanup. unbind may be called only once; it nulls
 * the activity fields, detaches the six listeners and releases the held views.
 */
package com.lanrinor.mnaapp.ui.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lanrinor.mnaapp.R;
import com.lanrinor.mnaapp.view.XEditText;

public class UserEditInfoActivty_ViewBinding implements Unbinder {
    /**
     * The activity being bound; unbind sets it to null, so a repeated unbind is detected and
     * rejected.
     */
    public UserEditInfoActivty target;

    /**
     * Each clickable view is held here so unbind can later remove the listener it was given.
     */
    public View rlBackView;

    public View rivHeaderView;

    public View ivBgView;

    public View tvSexView;

    public View tvBirthdayView;

    public View tvRinghtView;

    public UserEditInfoActivty_ViewBinding(final UserEditInfoActivty target, View source) {
        this.target = target;

        View view;
        // A missing id makes findRequiredView throw IllegalStateException with this description,
        // so a layout mismatch surfaces as soon as the activity binds.
        view = Utils.findRequiredView(source, R.id.rl_back, "field 'rl_back' and method 'onViewClick'");
        target.rl_back = Utils.castView(view, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
        rlBackView = view;
        // The debouncing listener ignores a rapid repeat tap, and the tapped view is passed on so
        // onViewClick can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        // riv_header and iv_bg are both stored fields and click targets; tapping either opens the
        // photo dialog through onViewClick.
        view = Utils.findRequiredView(source, R.id.riv_header, "field 'riv_header' and method 'onViewClick'");
        target.riv_header = Utils.castView(view, R.id.riv_header, "field 'riv_header'", RoundedImageView.class);
        rivHeaderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_bg, "field 'iv_bg' and method 'onViewClick'");
        target.iv_bg = Utils.castView(view, R.id.iv_bg, "field 'iv_bg'", ImageView.class);
        ivBgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        // The four edit fields are only stored; they get no listener, so unbind just nulls them.
        target.et_username = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'et_username'", XEditText.class);
        target.et_address = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'et_address'", XEditText.class);
        target.et_intro = Utils.findRequiredViewAsType(source, R.id.et_intro, "field 'et_intro'", XEditText.class);
        target.et_school = Utils.findRequiredViewAsType(source, R.id.et_school, "field 'et_school'", XEditText.class);
        view = Utils.findRequiredView(source, R.id.tv_sex, "field 'tv_sex' and method 'onViewClick'");
        target.tv_sex = Utils.castView(view, R.id.tv_sex, "field 'tv_sex'", TextView.class);
        tvSexView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_birthday, "field 'tv_birthday' and method 'onViewClick'");
        target.tv_birthday = Utils.castView(view, R.id.tv_birthday, "field 'tv_birthday'", TextView.class);
        tvBirthdayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        // tv_ringht is the submit control, so a tap here reaches onViewClick and starts the
        // upload.
        view = Utils.findRequiredView(source, R.id.tv_ringht, "field 'tv_ringht' and method 'onViewClick'");
        target.tv_ringht = Utils.castView(view, R.id.tv_ringht, "field 'tv_ringht'", TextView.class);
        tvRinghtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        UserEditInfoActivty target = this.target;
        // A second call fails here because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the activity fields lets the views be released with the layout even while the
        // activity object is still held.
        target.rl_back = null;
        target.riv_header = null;
        target.iv_bg = null;
        target.et_username = null;
        target.et_address = null;
        target.et_intro = null;
        target.et_school = null;
        target.tv_sex = null;
        target.tv_birthday = null;
        target.tv_ringht = null;

        // Removing each listener breaks the reference from the view back to the activity through
        // the anonymous listener.
        rlBackView.setOnClickListener(null);
        rlBackView = null;
        rivHeaderView.setOnClickListener(null);
        rivHeaderView = null;
        ivBgView.setOnClickListener(null);
        ivBgView = null;
        tvSexView.setOnClickListener(null);
        tvSexView = null;
        tvBirthdayView.setOnClickListener(null);
        tvBirthdayView = null;
        tvRinghtView.setOnClickListener(null);
        tvRinghtView = null;
    }
}
