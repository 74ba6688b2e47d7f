package com.lanrinor.mnaapp.ui.main;

import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanrinor.mnaapp.R;
import com.lanrinor.mnaapp.base.BaseActivity;
import com.lanrinor.mnaapp.bean.MyNotifyResult;
import com.lanrinor.mnaapp.bean.MyNotifyRows;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.adapter.NotifyListAdapter;
import app.api.NotifyApi;
import app.ui.callback.OnDataChangeListener;
import app.util.JsonUtils;
import app.util.LogUtils;

import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class NotifyListActivity extends BaseActivity {
    @BindView(R.id.rl_back)
    public RelativeLayout rl_back;
    @BindView(R.id.refresh_layout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_notify)
    public RecyclerView rv_notify;
    public NotifyListAdapter notifyListAdapter;

    public int page = 1;
    public ArrayList<MyNotifyRows> myNotifyRows = new ArrayList<>();

    public String notifyType; //1：系统通知，2：活动通知，3：班级通知


    @Override
    public int getLayoutId() {
        return R.layout.activity_notify_list;
    }

    @Override
    public void initView() {
        ImmersionBar.setTitleBar(this, rl_back);
        initFullyLayoutManager(rv_notify, true);
    }

    @Override
    public void setListener() {
        bindStateView(refreshLayout);
        rl_back.setOnClickListener((view) ->
                activityFinish()
        );
        refreshLayout.setOnRefreshListener(refreshLayout -> getDataInfo(true));
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void getData() {
        notifyType = getIntentData("notify_type");
        showLoadingView();
        getDataInfo(true);
    }

    public final void updateAdapter(List<MyNotifyRows> myNotifyRows) {
        if (notifyListAdapter == null) {
            notifyListAdapter = new NotifyListAdapter(this, myNotifyRows);
            rv_notify.setAdapter(notifyListAdapter);
        } else {
            notifyListAdapter.setData(myNotifyRows);
        }
        // The empty check uses the field, not the parameter. Both are the same list in the calls
        // shown.
        showNoDataView(this.myNotifyRows, R.drawable.ic_empty_view, getStringRes(R.string.empty_msg_hint));
    }

    public void getDataInfo(boolean isRefresh) {
        LogUtils.info("NotifyListActivity getDataInfo notifyType = " + notifyType);
        // A refresh restarts at page 1. Otherwise the request reuses the page stored from the last
        // non-empty response.
        if (isRefresh)
            page = 1;
        // The callback captures isRefresh. A later refresh does not change what an in-flight
        // callback does.
        NotifyApi.getInstance().fetchNotifications(this, notifyType, page, new OnDataChangeListener() {
            @Override
            public void onReply(int statusCode, int result, String response, Object bean, int id) {
                // This runs before any early return, so the refresh indicator stops even when
                // parsing fails. On success, the call below repeats it with the real no-more-data
                // flag.
                loadFinish(refreshLayout, isRefresh, false);
                MyNotifyResult notifyResult = JsonUtils.fromJson(response, MyNotifyResult.class);
                if (notifyResult == null) {
                    LogUtils.error("notifyResult is null return");
                    return;
                }
                if (notifyResult.isSuccess()) {
                    MyNotifyResult.MyNotifyData data = notifyResult.data;
                    if (data == null) {
                        LogUtils.error("data is null return");
                        return;
                    }
                    ArrayList<MyNotifyRows> rows = data.rows;
                    int pageIndex = data.getPageIndex();
                    if (rows == null) {
                        LogUtils.error("rows is null return");
                        return;
                    }
                    // The list is cleared only once a parsed, non-null rows list arrives. A failed
                    // refresh keeps the old items on screen.
                    if (isRefresh)
                        myNotifyRows.clear();

                    // An empty page leaves page unchanged. For example, stored 2 with an empty
                    // reply stays 2.
                    if (rows.size() > 0) {
                        page = pageIndex;
                    }
                    myNotifyRows.addAll(rows);
                    // A server pageIndex of 0 or below is treated as no more data.
                    loadFinish(refreshLayout, isRefresh, pageIndex <= 0);
                } else {
                    showToast(notifyResult.msg);
                }
                // This also runs after a non-success reply, so the empty view is re-evaluated
                // after the toast.
                updateAdapter(myNotifyRows);
            }

            @Override
            public void onRequestFailed(int statusCode, int id) {
                // The list is left untouched here. Only the loading state and the empty view are
                // refreshed.
                loadFinish(refreshLayout, isRefresh, false);
                showNoDataView(myNotifyRows, R.drawable.ic_empty_view, getStringRes(R.string.empty_msg_hint));
            }
        });
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {}
}
