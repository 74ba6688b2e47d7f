/*
 * Binds views from a source view hierarchy into the fields of RingIssueDynamicActivity and sends
 * clicks on the back icon and the tv_ringht view to its onViewClick. The constructor looks up each
 * view by id and fails if one is missing or has the wrong type. unbind releases those references
 * and detaches the listeners, and it may run only once.
 */
package com.lanrinor.mnaapp.ui.ring;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrinor.mnaapp.R;
import com.lanrinor.mnaapp.view.XEditText;

public class RingIssueDynamicActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind. A null value marks the bindings as already
     * released.
     */
    public RingIssueDynamicActivity target;

    /**
     * Kept so unbind can remove the click listener from the back icon, since the activity has no
     * field for this view.
     */
    public View ivBackView;
    public View tvRinghtView;

    public RingIssueDynamicActivity_ViewBinding(final RingIssueDynamicActivity target, View source) {
        this.target = target;

        target.rl_top = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rl_top'", RelativeLayout.class);
        target.tv_delete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tv_delete'", TextView.class);
        target.et_comment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'et_comment'", XEditText.class);
        target.tv_surplus = Utils.findRequiredViewAsType(source, R.id.tv_surplus, "field 'tv_surplus'", TextView.class);
        target.rv_photo = Utils.findRequiredViewAsType(source, R.id.rv_photo, "field 'rv_photo'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClick'");
        ivBackView = view;
        // The debouncing listener filters rapid repeat clicks before it calls onViewClick with the
        // clicked view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_ringht, "method 'onViewClick'");
        tvRinghtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        RingIssueDynamicActivity target = this.target;
        // A second call throws here rather than running setOnClickListener on fields that are
        // already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rl_top = null;
        target.tv_delete = null;
        target.et_comment = null;
        target.tv_surplus = null;
        target.rv_photo = null;

        // Removing the listeners drops the anonymous listeners' hold on the activity after unbind.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        tvRinghtView.setOnClickListener(null);
        tvRinghtView = null;
    }
}
