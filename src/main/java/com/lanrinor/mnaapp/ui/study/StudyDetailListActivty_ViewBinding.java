/*
 * Connects StudyDetailListActivty's view fields and click handlers to the inflated layout. The
 * constructor looks up each required view by id, casts it into the activity's field, and wires the
 * back, single-buy and bundle-buy views to onViewClick through debounced listeners. It keeps the
 * target and those three views so that unbind can null the fields and detach the listeners. unbind
 * may succeed only once; a second call throws IllegalStateException.
 */
package com.lanrinor.mnaapp.ui.study;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrinor.mnaapp.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class StudyDetailListActivty_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which then serves as the marker that bindings are already cleared.
     */
    public StudyDetailListActivty target;

    /**
     * Kept only so unbind can remove their click listeners.
     */
    public View rlBackView;
    public View tvBuyView;
    public View tvAllBuyView;

    public StudyDetailListActivty_ViewBinding(StudyDetailListActivty target, View source) {
        this.target = target;

        // ButterKnife's findRequiredViewAsType throws with the quoted description when the id is
        // missing or the view has another type.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
        // rl_back is both a field and a click target, so it is looked up once, then cast into the
        // field and given a listener.
        View rlBack = Utils.findRequiredView(source, R.id.rl_back, "field 'rl_back' and method 'onViewClick'");
        target.rl_back = Utils.castView(rlBack, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
        rlBackView = rlBack;
        // ButterKnife's debouncing listener filters rapid repeat clicks before forwarding to
        // onViewClick, which is also marked SingleClick.
        rlBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        target.iv_study_top = Utils.findRequiredViewAsType(source, R.id.iv_study_top, "field 'iv_study_top'", ImageView.class);
        target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
        target.tv_original_price = Utils.findRequiredViewAsType(source, R.id.tv_original_price, "field 'tv_original_price'", TextView.class);
        target.tv_original_all_price = Utils.findRequiredViewAsType(source, R.id.tv_original_all_price, "field 'tv_original_all_price'", TextView.class);
        target.rv_class = Utils.findRequiredViewAsType(source, R.id.rv_class, "field 'rv_class'", RecyclerView.class);
        target.tv_buy_type_content = Utils.findRequiredViewAsType(source, R.id.tv_buy_type_content, "field 'tv_buy_type_content'", TextView.class);
        target.tv_all_money = Utils.findRequiredViewAsType(source, R.id.tv_all_money, "field 'tv_all_money'", TextView.class);
        target.tv_type_name = Utils.findRequiredViewAsType(source, R.id.tv_type_name, "field 'tv_type_name'", TextView.class);
        target.tv_class_time = Utils.findRequiredViewAsType(source, R.id.tv_class_time, "field 'tv_class_time'", TextView.class);
        target.tv_class_grade = Utils.findRequiredViewAsType(source, R.id.tv_class_grade, "field 'tv_class_grade'", TextView.class);
        target.rl_buy_single = Utils.findRequiredViewAsType(source, R.id.rl_buy_single, "field 'rl_buy_single'", RelativeLayout.class);
        target.rl_top = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rl_top'", RelativeLayout.class);
        target.ll_buy_all = Utils.findRequiredViewAsType(source, R.id.ll_buy_all, "field 'll_buy_all'", LinearLayout.class);
        target.nsv_view = Utils.findRequiredViewAsType(source, R.id.nsv_view, "field 'nsv_view'", NestedScrollView.class);

        // tv_buy and tv_all_buy have no fields and are looked up only to receive click listeners.
        View tvBuy = Utils.findRequiredView(source, R.id.tv_buy, "method 'onViewClick'");
        tvBuyView = tvBuy;
        tvBuy.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });

        View tvAllBuy = Utils.findRequiredView(source, R.id.tv_all_buy, "method 'onViewClick'");
        tvAllBuyView = tvAllBuy;
        tvAllBuy.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // The local copy lets the fields be cleared after this.target is nulled.
        StudyDetailListActivty target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulled before anything else, so a repeated call reaches the exception above.
        this.target = null;

        target.refreshLayout = null;
        target.rl_back = null;
        target.iv_study_top = null;
        target.tv_money = null;
        target.tv_original_price = null;
        target.tv_original_all_price = null;
        target.rv_class = null;
        target.tv_buy_type_content = null;
        target.tv_all_money = null;
        target.tv_type_name = null;
        target.tv_class_time = null;
        target.tv_class_grade = null;
        target.rl_buy_single = null;
        target.rl_top = null;
        target.ll_buy_all = null;
        target.nsv_view = null;

        // Removing the listeners stops these views from calling into the activity after unbinding.
        rlBackView.setOnClickListener(null);
        rlBackView = null;
        tvBuyView.setOnClickListener(null);
        tvBuyView = null;
        tvAllBuyView.setOnClickListener(null);
        tvAllBuyView = null;
    }
}
