/*
 * Shows the user's campaigns as a two-column paged list with pull-to-refresh and load-more.
 * getDataInfo asks UserApi for the current page. A refresh resets page to 1 and clears
 * compaignRows; load-more appends the new rows and moves page to the server's next index. Each
 * reply first ends the refresh or load state, and then showCompaignList renders the shared list
 * with an empty-state image and hint. Tapping an item opens its link, passing the tapped view
 * paired with a shared-view name.
 */
package com.lanrinor.mnaapp.ui.my;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import androidx.core.util.Pair;

import com.lanrinor.mnaapp.R;
import app.adapter.CompaignListAdapter;
import app.api.UserApi;
import app.config.IntentNavigator;
import app.ui.callback.OnDataChangeListener;
import app.ui.comment.ItemOffsetDecoration;
import app.ui.comment.aop.SingleClick;
import app.util.ClickUtils;
import app.util.JsonUtils;
import app.util.LogUtils;
import com.lanrinor.mnaapp.base.BaseActivity;
import com.lanrinor.mnaapp.bean.MyCompaignListResult;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;

public class MyCompaignActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @BindView(R.id.rv_compaign)
    public RecyclerView rv_compaign;
    @BindView(R.id.rl_back)
    public RelativeLayout rl_back;
    @BindView(R.id.refresh_layout)
    public SmartRefreshLayout refreshLayout;

    /**
     * Rows collected across pages; the adapter and the no-data check both read this same list.
     */
    public ArrayList<MyCompaignListResult.MyCompaignData.MyCompaignRow> compaignRows = new ArrayList<>();
    public CompaignListAdapter compaignListAdapter;
    /**
     * Page to request next. It starts at 1 and advances only when the server reports a positive
     * next index.
     */
    public int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_compaign;
    }

    @Override
    public void getData() {
        //刷新等待界面
        showLoadingView();
        //获取数据
        getDataInfo(true);
    }

    public void getDataInfo(final boolean refresh) {
        LogUtils.info("MyCompaignActivity getDataInfo");
        if (refresh) {
            page = 1;
        }
        UserApi.getInstance().loadActivityList(this, page, new OnDataChangeListener() {
            @Override
            public void onReply(int statusCode, int result, String response, Object bean, int id) {
                // Stops the refresh or load-more indicator first, so it ends even when a return
                // below skips the rest.
                loadFinish(refreshLayout, refresh, false);
                final MyCompaignListResult compaignListResult = JsonUtils.fromJson(response, MyCompaignListResult.class);
                if (compaignListResult == null) {
                    LogUtils.error("compaignListResult is null return");
                    return;
                }
                if (compaignListResult.isSuccess()) {
                    MyCompaignListResult.MyCompaignData data = compaignListResult.data;
                    if (data == null) {
                        LogUtils.error("data is null return");
                        return;
                    }
                    int nextPage = data.getNextPageIndex();
                    ArrayList<MyCompaignListResult.MyCompaignData.MyCompaignRow> rows = data.rows;
                    // On a refresh, old rows are cleared before the null check below, so a refresh
                    // with null rows leaves the list empty without rendering it again.
                    if (refresh) {
                        compaignRows.clear();
                    }
                    if (rows == null) {
                        LogUtils.error("rows is null return");
                        return;
                    }
                    compaignRows.addAll(rows);
                    //更新分页数据
                    if (nextPage > 0) {
                        page = nextPage;
                    }
                    // Second call, now with the real no-more-data flag, which is true when
                    // nextPage is 0 or less.
                    loadFinish(refreshLayout, refresh, nextPage <= 0);

                } else {
                    showToast(compaignListResult.msg);
                }
                showCompaignList(compaignRows);
            }

            @Override
            public void onRequestFailed(int statusCode, int id) {
                loadFinish(refreshLayout, refresh, false);
                // A failure keeps the rows already loaded and hands them to the error view.
                showErrorView(compaignRows);
            }
        });
    }


    @Override
    public void initView() {
        ImmersionBar.setTitleBar(this, rl_back);
        // Two columns, with a 17dp item offset converted to pixels for this screen.
        initFullyGridLayoutManager(rv_compaign, 2);
        rv_compaign.addItemDecoration(new ItemOffsetDecoration(ClickUtils.dp2px(this, 17.0F)));
        bindStateView(refreshLayout);
    }

    @Override
    public void setListener() {
        rl_back.setOnClickListener(v -> {
            //退出当前界面
            activityFinish();
        });

        refreshLayout.setOnRefreshListener(layout -> getDataInfo(true));
        refreshLayout.setOnLoadMoreListener(layout -> getDataInfo(false));
    }

    /**
     * 显示活动列表
     */
    public final void showCompaignList(ArrayList<MyCompaignListResult.MyCompaignData.MyCompaignRow> contentRows) {
        if (compaignListAdapter == null) {
            compaignListAdapter = new CompaignListAdapter(this, contentRows);
            rv_compaign.setAdapter(compaignListAdapter);
            // The item click listener is set only when the adapter is first created; later data
            // goes through setData.
            compaignListAdapter.setOnItemClickListener(this);
        } else {
            compaignListAdapter.setData(contentRows);
        }
        showNoDataView(contentRows, R.drawable.ic_empty_compaign, getStringRes(R.string.empty_compaign_hint));
    }

    @Override
    @SingleClick
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        //获取当前点击的那一项数据
        MyCompaignListResult.MyCompaignData.MyCompaignRow compaignRow = compaignListAdapter.getItem(position);
        // Pairs the tapped view with the shared-view name; openLink receives this pair with the
        // row's url, id and title.
        Pair pairView = new Pair<>(view, getStringRes(R.string.share_view));
        IntentNavigator.getInstance().openLink(this, false, compaignRow.url, compaignRow.id, compaignRow.title, pairView);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
