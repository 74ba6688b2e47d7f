/*
 * Loads the community list page by page, groups the rows by year and shows them in an expandable
 * list with every group open. getDataInfo requests a page through UserApi, appends the rows to
 * ringRows (clearing it first on refresh) and hands the whole list to updateList. updateList
 * regroups the rows into parent and dataMap, then either builds the adapter or pushes the new data
 * into it. Pull-to-refresh restarts at page 1, and load-more requests the page the server last
 * named as next.
 */
package com.lanrinor.mnaapp.ui.my;

import android.widget.RelativeLayout;

import butterknife.BindView;

import com.lanrinor.mnaapp.R;
import com.lanrinor.mnaapp.base.BaseActivity;
import com.lanrinor.mnaapp.bean.MyDyListResult;
import com.lanrinor.mnaapp.bean.RingRows;
import com.lanrinor.mnaapp.view.HeaderFloatExpandListview;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.adapter.DyListAdapter;
import app.api.UserApi;
import app.ui.callback.OnDataChangeListener;
import app.util.JsonUtils;
import app.util.ListUtils;
import app.util.LogUtils;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyDyListActivity extends BaseActivity {

    @BindView(R.id.rl_back)
    public RelativeLayout rl_back;
    @BindView(R.id.refresh_layout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.lv_exp)
    public HeaderFloatExpandListview lv_exp;
    public DyListAdapter dyListAdapter;

    /**
     * Group titles in first-seen order, with dataMap holding each title's rows; groupByYear
     * rebuilds both before each list update.
     */
    public ArrayList<String> parent = new ArrayList<>(); //key
    public Map<String, ArrayList<RingRows>> dataMap = new HashMap<>(); //values

    /**
     * Page to request next; set to 1 on refresh and to the server's next page index after a
     * successful load.
     */
    public int page = 1;
    public ArrayList<RingRows> ringRows = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_dy_list;
    }

    @Override
    public void getData() {
        showLoadingView();
        getDataInfo(true);
    }

    public void getDataInfo(boolean refresh) {
        LogUtils.info("MyDyListActivity getDataInfo");
        if (refresh){
            page = 1;
        }
        UserApi.getInstance().getMyCommunityList(this,page, new OnDataChangeListener() {
            @Override
            public void onReply(int statusCode, int result, String response, Object bean, int id) {
                // Stops the refresh or load-more spinner before parsing, so it ends even when a
                // null check below returns early.
                loadFinish(refreshLayout,refresh,false);
                MyDyListResult myDyListResult = JsonUtils.fromJson(response, MyDyListResult.class);
                if(myDyListResult==null){
                    LogUtils.error("dyListResult is null return");
                    return;
                }
                if(myDyListResult.isSuccess()){
                    MyDyListResult.MyDyData mDyListData = myDyListResult.data;
                    if(mDyListData==null){
                        LogUtils.error("data is null return");
                        return;
                    }
                    int nextPageIndex = mDyListData.getNextPageIndex();
                    List<RingRows> rows = mDyListData.rows;
                    if(refresh){
                        ringRows.clear();
                    }
                    if(rows==null){
                        LogUtils.error("rows is null return");
                        return;
                    }
                    ringRows.addAll(rows);
                    // A non-positive next index keeps page unchanged and is passed to loadFinish
                    // as true: a next index of 3 sets page to 3 and passes false, while 0 passes
                    // true.
                    if(nextPageIndex>0){
                        page = nextPageIndex;
                    }
                    loadFinish(refreshLayout,refresh,nextPageIndex<=0);
                }else {
                    showToast(myDyListResult.msg);
                }
                // Reached on success and on a failed status alike, so the list is redrawn from
                // whatever ringRows now holds.
                updateList(ringRows);
            }

            @Override
            public void onRequestFailed(int statusCode, int id) {
                loadFinish(refreshLayout,refresh,false);
                showErrorView(ringRows);
            }
        });
    }

    @Override
    public void initView() {
        bindStateView(refreshLayout);
        ImmersionBar.setTitleBar(this,rl_back);
    }

    @Override
    public void setListener() {
        rl_back.setOnClickListener(v-> activityFinish());
        refreshLayout.setOnRefreshListener(refreshLayout -> getDataInfo(true));
        refreshLayout.setOnLoadMoreListener(refreshLayout -> getDataInfo(false));
    }

    /**
     * 通过年份对数据进行分组
     */

    public final void groupByYear(List<RingRows> rings){
        parent.clear();
        // Example: rows with years 2021, 2021, 2020 give parent [2021, 2020] and fresh lists of 2
        // and 1 rows; a new list is put only the first time a year is seen in this pass.
        for(RingRows ringRows:rings){
            String groupTitle = ringRows.getYear();
            if(!parent.contains(groupTitle)){
                parent.add(groupTitle);
                ArrayList<RingRows> list = new ArrayList<>();
                dataMap.put(groupTitle,list);
            }
            ArrayList<RingRows> list = dataMap.get(groupTitle);
            list.add(ringRows);
            dataMap.put(groupTitle,list);
        }
    }




    public final void updateList(ArrayList<RingRows>ringRows) {
        groupByYear(ringRows);
        // Grouping runs before the empty check, so an empty list clears parent and shows the empty
        // placeholder without touching the adapter.
        if(ListUtils.isEmpty(ringRows)){
            showNoDataView(ringRows,R.drawable.ic_empty_dy,getStringRes(R.string.empty_dy_hint));
            return;
        }
        if(dyListAdapter==null){
            dyListAdapter = new DyListAdapter(this,parent,dataMap,lv_exp);
            lv_exp.setAdapter(dyListAdapter);
            lv_exp.setHeaderView(getLayoutInflater().inflate(R.layout.item_dy_list_group_view, lv_exp, false));
            //遍历所有group,将所有项设置成默认展开
            for (int i = 0; i < parent.size(); i++) {
                lv_exp.expandGroup(i);
            }
            //取消默认点击监听事件
            lv_exp.setOnGroupClickListener((parent, v, groupPosition, id) -> true);
        }else {
            dyListAdapter.updateData(parent,dataMap);
        }
        showNoDataView(ringRows,R.drawable.ic_empty_dy,getStringRes(R.string.empty_dy_hint));
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {}

}
