/*
 * Binds RingFragment's list view and refresh layout by id from the inflated layout, failing with
 * an exception that names the field if either view is absent or of the wrong type. unbind clears
 * both fields.
 */
package com.lanrinor.mnaapp.ui;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrinor.mnaapp.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class RingFragment_ViewBinding implements Unbinder {
    public RingFragment target;

    public RingFragment_ViewBinding(RingFragment target, View source) {
        this.target = target;

        target.lv_ring = Utils.findRequiredViewAsType(source, R.id.lv_ring, "field 'lv_ring'", ListView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        RingFragment target = this.target;
        // A second unbind throws, because the first one nulled target.
        if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
        this.target = null;

        target.lv_ring = null;
        target.refreshLayout = null;

    }
}
