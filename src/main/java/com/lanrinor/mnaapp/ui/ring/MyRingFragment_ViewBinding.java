/*
 * Binds lv_ring and refreshLayout of MyRingFragment to their layout views, where each lookup is
 * required and fails if its id is missing, and clears both on unbind. A second unbind throws
 * IllegalStateException because target is already null.
 */
package com.lanrinor.mnaapp.ui.ring;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrinor.mnaapp.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MyRingFragment_ViewBinding implements Unbinder {
    public MyRingFragment target;

    public MyRingFragment_ViewBinding(MyRingFragment target, View source) {
        this.target = target;

        target.lv_ring = Utils.findRequiredViewAsType(source, R.id.lv_ring, "field 'lv_ring'", ListView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        MyRingFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lv_ring = null;
        target.refreshLayout = null;
    }
}
