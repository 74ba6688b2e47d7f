/*
 * Shows the course list as a snapping RecyclerView inside a pull-to-refresh layout. getDataInfo
 * requests the column list through ClassApi, parses the JSON reply and merges its contents into
 * classInfoContents. It then hands that list and the pay info to updateClassAdapter, which creates
 * the adapter once and updates it afterwards. Each merge also joins the course names into
 * AppContext.label. EventBus events either reload the list or, when the top-right icon is tapped
 * on tab 1, call startClassService.
 */
package com.lanrinor.mnaapp.ui;

import android.text.TextUtils;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import androidx.recyclerview.widget.PagerSnapHelper;

import com.lanrinor.mnaapp.AppContext;
import com.lanrinor.mnaapp.R;
import com.lanrinor.mnaapp.base.BaseTransFragment;
import com.lanrinor.mnaapp.bean.ClassInfoResult;
import com.lanrinor.mnaapp.bean.PayInfo;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.adapter.ClassInfoAdapter;
import app.api.ClassApi;
import e.n.a.bean.IndexValue;
import app.bean.RefreshClassMainEvent;
import app.ui.callback.OnDataChangeListener;
import app.config.IntentNavigator;
import app.util.GsonUtils;
import app.util.ListUtils;
import app.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClassFragment extends BaseTransFragment {

    public static final String TAG = ClassFragment.class.getSimpleName();

    public static ClassFragment newInstance() {
        return new ClassFragment();
    }

    @BindView(R.id.refresh_layout) public SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_class) public RecyclerView rv_class;

    /**
     * Cast in initView; getDataInfo passes it to the request and the IndexValue handler reads its
     * views, so both need initView to have run first.
     */
    public MainActivity mainActivity;

    public ClassInfoAdapter classMainAdapter;
    /**
     * Accumulated entries that persist across failed or unsuccessful replies, so the adapter keeps
     * showing the last good data.
     */
    public ArrayList<ClassInfoResult.ClassInfoData.ClassInfoContents> classInfoContents = new ArrayList<>();

    public PayInfo is_pay;

    @Override
    public String getMTag() {
        return TAG;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_class;
    }

    @Override
    public void getData() {
        initData();
    }

    @Override
    public void initView() {
        bindStateView(rv_class);
        mainActivity = (MainActivity) getActivity();
        mainActivity.initFullyLayoutManager(rv_class , false);
        // PagerSnapHelper makes each fling settle on a single item, so the list moves page by
        // page.
        new PagerSnapHelper().attachToRecyclerView(rv_class);
    }

    public void initData() {
        LogUtils.info("ClassFragment initData");
        getDataInfo(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegisterEventBus();
    }

    /**
     * 更新列表数据
     */
    public final void updateClassAdapter(List<ClassInfoResult.ClassInfoData.ClassInfoContents> contents, PayInfo is_pay) {
        // The first call builds the adapter and attaches it to rv_class; later calls only push new
        // data into the same adapter instance.
        if (classMainAdapter == null) {
            classMainAdapter = new ClassInfoAdapter(getMnaActivity(), contents, is_pay);
            rv_class.setAdapter(classMainAdapter);
        } else {
            classMainAdapter.updateData(contents, is_pay);
        }
        showNoDataView(contents, "");
    }

    /**
     * 获取课程列表
     */
    public void getDataInfo(final boolean isRefresh) {
        LogUtils.info("ClassFragment getDataInfo isRefresh = "+isRefresh);
        ClassApi.getInstance().fetchColumnList( mainActivity, new OnDataChangeListener() {
            @Override
            public void onReply(int statusCode, int result, String response, Object bean, int id) {
                // The success view is shown and the refresh stopped before parsing, so even an
                // unparseable reply ends the loading state.
                showSuccessView();
                loadFinish(refreshLayout, isRefresh, true);
                ClassInfoResult classInfoResult = GsonUtils.fromJson(response, ClassInfoResult.class);
                // A null result or a non-success flag skips the merge, but the adapter is still
                // updated below with the previous list.
                if (classInfoResult != null && classInfoResult.isSuccess()) {
                    ClassInfoResult.ClassInfoData data = classInfoResult.data;
                    if (data != null) {
                        is_pay = data.is_pay;
                        if (data.contents != null) {
                            // For example, a refresh reply with 3 items after 5 cached ones leaves
                            // 3 entries; a non-refresh reply would leave 8.
                            if (isRefresh) {
                                classInfoContents.clear();
                            }
                            classInfoContents.addAll(data.contents);
                            saveClassNames(classInfoContents);
                        }
                    }
                }

                updateClassAdapter(classInfoContents,is_pay);
            }

            @Override
            public void onRequestFailed(int statusCode, int id) {
                // showErrorView receives the current list, which still holds any data from earlier
                // loads.
                loadFinish(refreshLayout, isRefresh, false);
                showErrorView(classInfoContents);
            }
        });
    }

    @Override
    public void setListener() {

        registerEventBus();

        // 下拉刷新不做处理
        refreshLayout.setOnRefreshListener(layout -> {});
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshClassMainEvent event) {
        LogUtils.info("RefreshClassMainEvent");
        getDataInfo(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IndexValue indexValue) {
        // MainActivity posts the current tab index when the top-right icon is tapped; index 1 is
        // this course tab, so other tabs are ignored here.
        if (indexValue.getIndex() == 1) {
            Pair pair = new Pair<>(mainActivity.iv_top_right, mainActivity.getStringRes(R.string.share_view));
            IntentNavigator.getInstance().startClassService(mainActivity,pair);
        }
    }

    public final void saveClassNames(ArrayList<ClassInfoResult.ClassInfoData.ClassInfoContents> classInfoContents) {
        if (ListUtils.isEmpty(classInfoContents))return;
        StringBuilder classNames = new StringBuilder();
        int size = classInfoContents.size();
        for (int i = 0; i < size; i++) {
            String name = classInfoContents.get(i).name;
            // Blank names are skipped and the full-width comma goes only between two names, so
            // names A, empty, B give "A，B".
            if (!TextUtils.isEmpty(name)) {
                if (classNames.length() > 0) {
                    classNames.append("，");
                }
                classNames.append(name);
            }
        }
        AppContext.getInstance().label = classNames.toString();
        LogUtils.info("classNames = "+AppContext.getInstance().label);
    }
}
