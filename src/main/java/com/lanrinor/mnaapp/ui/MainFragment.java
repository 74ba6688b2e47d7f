/*
 * Builds the home screen as one RecyclerView list fed by two endpoints. The home-page request
 * fills three template beans (ads, star and teacher lists, make list), followed by the first batch
 * of activities. The activity request appends further activity pages on load-more. mListData is
 * the single list handed to MainAdapter, so every change to it is followed by a notify call on
 * mAdapter. The page counter is reset to 1 on refresh, bumped after the home load and then
 * replaced by the server's next page index.
 */
package com.lanrinor.mnaapp.ui;

import android.view.View;
import android.widget.ProgressBar;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanrinor.mnaapp.R;
import com.lanrinor.mnaapp.base.BaseActivity;
import com.lanrinor.mnaapp.base.BaseTransFragment;
import com.lanrinor.mnaapp.bean.ActivityInfo;
import com.lanrinor.mnaapp.bean.HomeActivtyResult;
import com.lanrinor.mnaapp.bean.HomeResult;
import com.lanrinor.mnaapp.bean.Template101Bean;
import com.lanrinor.mnaapp.bean.Template102Bean;
import com.lanrinor.mnaapp.bean.Template103Bean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.adapter.MainAdapter;
import app.api.NotifyApi;
import e.n.a.bean.CountValue;
import e.n.a.bean.IndexValue;
import app.config.ApiUrls;
import app.config.IntentNavigator;
import app.net.request.HttpManager;
import app.net.request.JsonResponseCallback;
import app.net.request.RequestBuilder;
import app.util.JsonUtils;
import app.util.ListUtils;
import app.util.LogUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 主页
 */
public class MainFragment extends BaseTransFragment {


    public static final String TAG = MainFragment.class.getSimpleName();

    /**
     * 加载View的进度条
     */
    @BindView(R.id.m_progressBar)
    public ProgressBar mProgressBar;
    @BindView(R.id.rv_sign)
    public RecyclerView mRecyclerview;
    @BindView(R.id.refresh_layout)
    public SmartRefreshLayout refreshLayout;

    /**
     * Null until initView runs; every request, adapter and navigation call below reads it.
     */
    public BaseActivity mnaActivity;
    /**
     * Last parsed home response; it is kept after failures so onError can tell whether any content
     * was ever loaded.
     */
    public HomeResult homeResult;
    /**
     * Next activity page to request: 1 after a refresh, 2 once the home load adds its first
     * activity batch, then whatever getNextPageIndex returns.
     */
    public int page = 1;
    //活动数据插入的起始位置
    public int activityCurrAllSize = 0;
    //单页活动数量
    public int activityCurrPageSize = 0;
    public MainAdapter mAdapter;
    /**
     * Items appear in this order: Template101Bean, Template102Bean, Template103Bean, then
     * ActivityInfo objects.
     */
    public ArrayList<Object> mListData;

    public static MainFragment newInstance() {
        return new MainFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    public void initView() {

        mnaActivity = getMnaActivity();

        mnaActivity.initFullyLayoutManager(mRecyclerview, true);

        mListData = new ArrayList<>();
        // The adapter receives this list instance, and later code only mutates it in place, never
        // reassigning it.
        mAdapter = new MainAdapter(mnaActivity, mListData);
        mRecyclerview.setAdapter(mAdapter);

    }

    @Override
    public void setListener() {

        // Registration here is undone in onDestroy, and the subscriber methods below only receive
        // events in between.
        registerEventBus();

        // Pull-to-refresh reloads everything from page 1, while load-more only fetches the next
        // activity page.
        refreshLayout.setOnRefreshListener(layout -> getDataInfo(true));

        refreshLayout.setOnLoadMoreListener(layout -> getActivityDataInfo());

    }

    @Override
    public void getData() {

        // The progress bar is shown only for this first load, and both callbacks of getDataInfo
        // hide it again.
        mProgressBar.setVisibility(View.VISIBLE);

        getDataInfo(true);

    }

    @Override
    public String getMTag() {
        return TAG;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegisterEventBus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CountValue countValue) {

        //切换TAB
        if (countValue.getIndex() == 0) {

            LogUtils.warn("MnaTabRefreshEvent " + "TAB_MAIN");

            // Re-selecting this tab (index 0) scrolls the list back to its first item.
            mRecyclerview.smoothScrollToPosition(0);
        }

    }

    /**
     * EventBus
     * 首页右上角的点击
     *
     * @param indexValue
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IndexValue indexValue) {

        if (indexValue.getIndex() == 0) {

            LogUtils.info("MainTopRightClickEvent " + "TAB_MAIN");

            // The list view is paired with the share_title string and passed to the message
            // screen.
            Pair<View, String> share = new Pair<>(mRecyclerview, mnaActivity.getStringRes(R.string.share_title));

            IntentNavigator.getInstance().startMessageMain(mnaActivity, null, share);

        }
    }

    /**
     * 接口请求-首页
     */
    public void getDataInfo(boolean isRefresh) {

        LogUtils.info(TAG + " getDataInfo isRefresh = " + isRefresh);

        // Refresh resets paging to 1, which this load then raises to 2, and also refetches the
        // notification status.
        if (isRefresh) {
            page = 1;
            NotifyApi.getInstance().fetchNotifyStatus(mnaActivity, null);
        }

        String url = ApiUrls.getInstance().homePageUrl();
        // Only the base parameters are sent, encrypted, so the home request carries no page index.
        Map params = RequestBuilder.buildEncryptedParams(RequestBuilder.buildBaseParams());

        HttpManager.getInstance().post(url, params, new JsonResponseCallback(mnaActivity, url, params) {
            @Override
            public void onSuccess(int statusCode, String response, int id) {

                mProgressBar.setVisibility(View.GONE);

                showSuccessView();

                // The refresh indicator is finished as soon as a reply arrives, before parsing, so
                // it stops even when parsing fails below.
                loadFinish(refreshLayout, isRefresh, false);

                homeResult = JsonUtils.fromJson(response, HomeResult.class);

                // A reply that does not parse shows the empty view and leaves the list untouched.
                if (homeResult == null) {

                    LogUtils.error("homeResult is null return");

                    showEmptyView("暂无数据");

                    return;
                }

                if (homeResult.isSuccess()) {

                    HomeResult.HomeData homeData = homeResult.data;

                    // Missing data returns before the clear, so a refresh with an empty payload
                    // keeps the old items on screen.
                    if (homeData == null) {

                        LogUtils.error("homeData is null return");

                        return;
                    }

                    /*
                     *1.如果是刷新的话，则先清空之前的数据  */

                    if (isRefresh) {
                        // Clearing happens only on refresh; otherwise the three templates would be
                        // appended after the items already present.
                        mListData.clear();
                    }

                    /*2.添加101主题bena*/
                    Template101Bean themeBean = new Template101Bean();
                    themeBean.list = homeData.ads;
                    mListData.add(themeBean);
                    /*2.添加102主题bean*/
                    Template102Bean starBean = new Template102Bean();
                    starBean.starList = homeData.star;
                    starBean.teacherList = homeData.teacher;
                    mListData.add(starBean);
                    /*3.添加103主题bean*/
                    Template103Bean signBean = new Template103Bean();
                    signBean.list = homeData.make;
                    mListData.add(signBean);
                    /*6.添加活动数据*/
                    List<ActivityInfo> activityList = homeData.activity;

                    // For example, after the three templates mListData.size() is 3, so ten
                    // activities give activityCurrAllSize 3 and activityCurrPageSize 10. A null
                    // activity list leaves both fields at their previous values.
                    if (activityList != null) {
                        activityCurrAllSize = mListData.size();
                        activityCurrPageSize = activityList.size();
                        //继续添加
                        mListData.addAll(activityList);
                    }
                    // A full data-set change is used here because a refresh may have replaced
                    // every item, unlike the ranged insert used for later pages.
                    mAdapter.notifyDataSetChanged();
                    /*8.页码累加*/
                    ++page;
                    /*9.结束头部刷新*/
                    loadFinish(refreshLayout, isRefresh, false);

                } else {

                    // A server-side failure only shows the message; page is not advanced and the
                    // list stays as it was.
                    showToast(homeResult.msg);
                }

            }

            @Override
            public void onError(int statusCode, String response, Exception e, int id) {

                mProgressBar.setVisibility(View.GONE);

                /*1.结束刷新*/
                loadFinish(refreshLayout, isRefresh, false);

                // homeResult is a field, so after any earlier successful parse the current content
                // stays visible instead of the error view.
                if (homeResult == null) {
                    showErrorView();
                } else {
                    showSuccessView();
                }

            }
        });
    }


    /**
     * 接口请求-活动数据
     */
    public void getActivityDataInfo() {

        LogUtils.info(TAG + " getActivityDataInfo page = " + page);

        String url = ApiUrls.getInstance().activityUrl();
        Map params = RequestBuilder.buildBaseParams();
        // pageIndex is put into the plain map before encryption so that it is included in the
        // encrypted parameters.
        params.put("pageIndex", "" + page);
        Map tempParams = RequestBuilder.buildEncryptedParams(params);

        HttpManager.getInstance().post(url, tempParams, new JsonResponseCallback(mnaActivity, url, tempParams) {
            @Override
            public void onSuccess(int statusCode, String response, int id) {

                loadFinish(refreshLayout, false, false);

                HomeActivtyResult activtyResult = JsonUtils.fromJson(response, HomeActivtyResult.class);

                if (activtyResult == null) {

                    LogUtils.error("activtyResult is null return");

                    return;
                }

                if (activtyResult.isSuccess()) {

                    HomeActivtyResult.ActivityData activityData = activtyResult.data;

                    if (activityData == null) {

                        LogUtils.error("activityData is null return");

                        return;
                    }

                    // After this, page is replaced by the server's next index rather than
                    // incremented, and that value alone decides the flag passed to loadFinish
                    // below.
                    List<ActivityInfo> activityList = activityData.rows;

                    /*1.页码累加*/
                    page = activityData.getNextPageIndex();
                    /*2.继续添加活动*/
                    if (!ListUtils.isEmpty(activityList)) {
                        // For example, with 13 items already listed and 10 new rows, the insert is
                        // announced at position 13 with count 10, so only the new range is
                        // notified.
                        activityCurrAllSize = mListData.size();
                        activityCurrPageSize = activityList.size();
                        mListData.addAll(activityList);
                        mAdapter.notifyItemRangeInserted(activityCurrAllSize, activityCurrPageSize);
                    }

                    // The third argument is true only when the next page index is zero or
                    // negative; an empty page with a positive index leaves it false.
                    loadFinish(refreshLayout, false, page <= 0);

                } else {

                    // On a failed result the page counter and the list are unchanged.
                    showToast(activtyResult.msg);
                }

            }

            @Override
            public void onError(int statusCode, String response, Exception e, int id) {
                // Request errors only stop the load-more indicator; page keeps its value, so the
                // same page is requested next time.
                loadFinish(refreshLayout, false, false);
            }
        });
    }

}
