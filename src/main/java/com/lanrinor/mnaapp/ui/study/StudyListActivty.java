/*
 * Shows a course-detail screen with three tabbed pages and purchase options. getData reads pay
 * info and a type id from the intent, then getDataInfo posts an encrypted request. A successful
 * response is stored through bindStudyData, which fills the header and calls getData on every
 * fragment so each one reads these public fields. Taps and swipes keep the tab highlight and the
 * ViewPager in step through curIndex. App-bar offsets switch pull-to-refresh on only after the bar
 * stays fully expanded for 300 ms. Purchases and purchase events reload the data, and they set a
 * flag that makes onDestroy post a personal-centre refresh event.
 */
package com.lanrinor.mnaapp.ui.study;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.lanrinor.mnaapp.AppContext;
import com.lanrinor.mnaapp.R;
import com.lanrinor.mnaapp.base.BasePurchaseActivity;
import com.lanrinor.mnaapp.base.BaseTransFragment;
import com.lanrinor.mnaapp.bean.ClassData;
import com.lanrinor.mnaapp.bean.PayInfo;
import com.lanrinor.mnaapp.bean.StudyListResult;
import com.lanrinor.mnaapp.bean.TeacherData;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.adapter.BaseTransFragmentAdapter;
import app.ui.comment.aop.SingleClick;
import app.config.ApiUrls;
import app.bean.RefreshClassMainEvent;
import e.n.a.bean.RefreshPersonalCenterEvent;
import e.n.a.bean.RefreshStudyListEvent;
import e.n.a.bean.TextValue;
import app.net.request.HttpManager;
import app.net.request.JsonResponseCallback;
import app.net.request.RequestBuilder;
import app.ui.callback.OnDialogClickListener;
import app.util.DialogHelper;
import app.util.GlideUtils;
import app.util.GsonUtils;
import app.util.LogUtils;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StudyListActivty extends BasePurchaseActivity implements OnDialogClickListener {

    /**
     * Used only to spot changes between app-bar positions. The field starts null, so the first
     * expanded callback counts as a change and schedules refresh enabling.
     */
    public enum CollapsingToolbarLayoutState {
        EXPANDED,//状态1：完全展开
        COLLAPSED,//状态2：完全折叠
        INTERNEDIATE//状态3：中间状态
    }


    public String cId;
    public StudyListResult.StudyData studyData;
    public String countvideo;
    public String name;
    public String maxprice;
    public String totalprice;
    @BindViews({R.id.tv_intro, R.id.tv_list, R.id.tv_teacher})
    public List<TextView> tabs;
    public CollapsingToolbarLayoutState state;
    public PayInfo payInfo;
    public String summary;
    public String subjectcontenttitle;
    public String subjectcontentimgurl;
    public ArrayList<ClassData> subjectin;
    public ArrayList<TeacherData> teacherin;

    @BindView(R.id.view_back)
    public View view_back;
    @BindView(R.id.collapsingToolbar)
    public CollapsingToolbarLayout collapsingToolbar;
    @BindView(R.id.iv_study_top)
    public ImageView iv_study_top;
    @BindView(R.id.rl_pay_single)
    public RelativeLayout rl_pay_single;
    @BindView(R.id.ll_pay_all)
    public LinearLayout ll_pay_all;
    @BindView(R.id.tv_type_name)
    public TextView tv_type_name;
    @BindView(R.id.tv_class_time)
    public TextView tv_class_time;
    @BindView(R.id.tv_money)
    public TextView tv_money;
    @BindView(R.id.tv_original_price)
    public TextView tv_original_price;
    @BindView(R.id.tv_buy_type_content)
    public TextView tv_buy_type_content;
    @BindView(R.id.tv_all_money)
    public TextView tv_all_money;
    @BindView(R.id.tv_original_all_price)
    public TextView tv_original_all_price;
    @BindView(R.id.refresh_layout)
    public SmartRefreshLayout refreshLayout;

    //Tab
    public final int TAB_INTRO = 0;
    public final int TAB_LIST = 1;
    public final int TAB_TEACHER = 2;

    @BindView(R.id.appbar)
    public AppBarLayout appbar;
    @BindView(R.id.viewpager)
    public ViewPager mPager;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    /**
     * Set by purchases and refresh events, then read in onDestroy.
     */
    public boolean isUpdatePercenterData;//是否刷新个人中心数据
    public List<BaseTransFragment> fragments = new ArrayList<>();

    /**
     * Starts at -1 so the first selectTab(0) in initView is not rejected as a repeat.
     */
    public int curIndex = -1;


    @Override
    public int getLayoutId() {
        return R.layout.activity_study_list;
    }

    @Override
    public void getData() {
        // Pay visibility is applied from intent data before the request, and again from the
        // response in bindStudyData.
        payInfo = (PayInfo) getIntentSerializableData("c_pay_info");
        cId = getIntentData("type_id");
        updatePayVisibility(payInfo);

        getDataInfo(true);
    }


    @Override
    public void initView() {
        bindStateView(refreshLayout);
        ImmersionBar.setTitleBar(this, toolbar);
        ImmersionBar.setTitleBar(this, view_back);
        //初始化Fragment
        initFragments();
        //设置默认选中
        selectTab(0);
        view_back.setVisibility(View.GONE);
    }

    /**
     * Builds base params plus id = cId and encrypts them before posting. isRefresh is only
     * forwarded to loadFinish.
     */
    public void getDataInfo(boolean isRefresh) {
        String api = ApiUrls.getInstance().getSubjectContentUrl();
        Map<String, Object> params = RequestBuilder.buildBaseParams();
        params.put("id", cId);
        Map<String, Object> requestData = RequestBuilder.buildEncryptedParams(params);
        HttpManager.getInstance().post(api, requestData, new JsonResponseCallback(this, api, requestData) {
            @Override
            public void onSuccess(int statusCode, String response, int id) {
                // Any HTTP success restores the content view and ends the refresh before the body
                // is parsed, even if it later proves empty or a failure.
                view_back.setVisibility(View.GONE);
                showSuccessView();
                loadFinish(refreshLayout, isRefresh, true);

                StudyListResult studyListResult = GsonUtils.fromJson(response, StudyListResult.class);
                if (studyListResult != null) {
                    if (studyListResult.isSuccess()) {
                        studyData = studyListResult.data;
                        // Null data returns without binding, so the fields and fragments keep
                        // whatever a previous load set.
                        if (studyData == null) {
                            LogUtils.error("studyData is null return");
                            return;
                        }
                        bindStudyData(studyData);
                    } else {
                        showToast(studyListResult.msg);
                    }
                } else {
                    LogUtils.error("studyListResult is null return");
                    showEmptyView("");
                }
            }

            @Override
            public void onError(int statusCode, String message, Exception e, int id) {
                loadFinish(refreshLayout, isRefresh, false);
                //首次加载
                if (studyData == null) {
                    view_back.setVisibility(View.VISIBLE);
                    showErrorView();
                } else {
                    view_back.setVisibility(View.GONE);
                    showSuccessView();
                }
            }
        });
    }

    /**
     * 初始化Fragments
     */
    public void initFragments() {
        // The limit equals the tab count (3), so all three pages stay retained once created.
        mPager.setOffscreenPageLimit(tabs.size());
        fragments.clear();
        fragments.add(StudyIntroFragment.newInstance());
        fragments.add(StudyListFragment.newInstance());
        fragments.add(StudyTeacherFragment.newInstance());

        mPager.setAdapter(new BaseTransFragmentAdapter(getSupportFragmentManager(), fragments));
    }

    //选中Tab
    public final void selectTab(int index) {
        // A tap on the tab already showing is ignored, which also avoids rebinding the highlight.
        if (curIndex == index) {
            LogUtils.warn("点击当前Tab return");
            return;
        }
        curIndex = index;
        // Only an index greater than tabs.size() falls back to page 0; for example, 2 with three
        // tabs selects page 2.
        mPager.setCurrentItem(tabs.size() < index ? 0 : index);

        updateTabSelection(index);
    }

    @Override
    public void setListener() {
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes update curIndex as well, so a later tap on the swiped-to tab is treated
                // as a repeat.
                curIndex = position;
                updateTabSelection(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //监听AppBarLayout状态
        appbar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            if (verticalOffset == 0) {
                //1、完全展开
                if (state != CollapsingToolbarLayoutState.EXPANDED) {
                    state = CollapsingToolbarLayoutState.EXPANDED;
                    //延迟300毫秒后允许下拉刷新
                    Message msg = mHandler.obtainMessage();
                    msg.what = REFRESH_ENBALE;
                    mHandler.sendMessageDelayed(msg, 300);
                }
            } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                //2、完全折叠
                if (state != CollapsingToolbarLayoutState.COLLAPSED) {
                    state = CollapsingToolbarLayoutState.COLLAPSED;
                }
                // a collapse within the 300 ms keeps refresh off
                mHandler.removeMessages(REFRESH_ENBALE);
                setRefreshEnabled(false);
            } else {
                //3、中间状态
                if (state != CollapsingToolbarLayoutState.INTERNEDIATE) {
                    state = CollapsingToolbarLayoutState.INTERNEDIATE;
                }
                // Any partial collapse likewise cancels a pending enable and turns refresh off, so
                // refresh is on only after the bar rests fully expanded for 300 ms.
                mHandler.removeMessages(REFRESH_ENBALE);
                setRefreshEnabled(false);
            }
        });
        // A pull reloads the same course by cId.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            getDataInfo(true);
        });
    }

    /**
     * Posts an event for the class main screen, marks the personal centre for refresh, and reloads
     * so the pay buttons reflect the new purchase.
     */
    public final void refreshAfterPurchase() {
        EventBus.getDefault().post(new RefreshClassMainEvent());
        isUpdatePercenterData = true;

        //刷新数据
        getDataInfo(true);
    }

    @Override
    public void onDestroy() {
        LogUtils.warn("StudyListActivty onDestroy isUpdatePercenterData = " + isUpdatePercenterData);
        // Posted only if a purchase or refresh event arrived while this activity was alive.
        if (isUpdatePercenterData) {
            EventBus.getDefault().post(new RefreshPersonalCenterEvent());//更新个人中心数据
            LogUtils.info(" RefreshPensenterEvent");
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TextValue event) {
        // A TextValue event is handled as a purchase success; its text is only logged.
        LogUtils.info("BuySuccessEvent id = " + event.getText());
        refreshAfterPurchase();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshStudyListEvent event) {
        LogUtils.info("RefreshStudyListEvent");
        isUpdatePercenterData = true;
        //刷新数据
        getDataInfo(true);
    }

    public String buyTitle;
    public String buyId;
    /**
     * Set by startPurchase: the bundle button passes 1 and the single-course dialog passes 0. The
     * channel callbacks read it back.
     */
    public int payMethod = 1;

    //允许下拉刷新
    public final int REFRESH_ENBALE = 0;

    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REFRESH_ENBALE:
                    setRefreshEnabled(true);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onPayFail() {
        showToast(getStringRes(R.string.pay_fail));
    }

    @Override
    public void onPaySuccess() {
        showToast(getStringRes(R.string.pay_success));
        refreshAfterPurchase();
    }

    /**
     * This activity is the listener given to showPayDialog, so both channel callbacks reuse
     * buyTitle, payMethod and buyId stored by the last startPurchase call.
     */
    @Override
    public void onClickLeft() {
        LogUtils.info("微信支付");
        requestPurchase(buyTitle, payMethod, "wechat", buyId, "");
    }

    @Override
    public void onClickRight() {
        LogUtils.info("支付宝支付");
        requestPurchase(buyTitle, payMethod, "alipay", buyId, "");

    }

    @OnClick({R.id.toolbar, R.id.view_back, R.id.tv_buy, R.id.tv_all_buy, R.id.tv_teacher, R.id.tv_list, R.id.tv_intro})
    @SingleClick
    public void onViewClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_intro://选项卡-介绍
                selectTab(TAB_INTRO);
                break;
            case R.id.tv_list://选项卡-目录
                selectTab(TAB_LIST);
                break;
            case R.id.tv_teacher://选项卡-老师
                selectTab(TAB_TEACHER);
                break;
            // The toolbar and the back view both close the screen.
            case R.id.toolbar:
            case R.id.view_back://返回
                activityFinish();
                break;
            case R.id.tv_buy://单独购买
                showSinglePayDialog();
                break;
            case R.id.tv_all_buy://打包购买
                // The bundle purchase uses totalprice, method 1 and an empty course id, since it
                // covers all courses.
                String title1 = "打包购买全部课程";
                String content1 = String.format(getStringRes(R.string.pay_all_content), AppContext.getInstance().label);
                String payMoney1 = totalprice;
                String paytypecourse1 = "";
                startPurchase(title1, content1, payMoney1, 1, paytypecourse1);
                break;
        }
    }

    /**
     * 设置是否允许下拉刷新
     */
    public final void setRefreshEnabled(boolean isEnable) {
        if (refreshLayout != null) {
            refreshLayout.setEnableRefresh(isEnable);
        }
    }

    //显示支付对话框
    public final void startPurchase(String title, String content, String payMoney, int payMethod, String paytypecourse) {
        LogUtils.info("点击购买课程");
        this.payMethod = payMethod;
        this.buyTitle = title;
        this.buyId = paytypecourse;
        DialogHelper.getInstance().showPayDialog(this, title, content, payMoney, payMethod, paytypecourse, this);
    }

    public final void showSinglePayDialog() {
        // Only the right button proceeds. It builds a single-course purchase from name, countvideo
        // and maxprice, with cId as the course id and method 0.
        DialogHelper.getInstance().showBuySingleFinishDialog(this, new OnDialogClickListener() {
            @Override
            public void onClickLeft() {

            }

            @Override
            public void onClickRight() {
                String title = String.format(getStringRes(R.string.pay_single_title), name);
                String content = String.format(getStringRes(R.string.pay_single_content), countvideo);
                String payMoney = maxprice;
                String paytypecourse = cId;
                int payMethod = 0;
                startPurchase(title, content, payMoney, payMethod, paytypecourse);
            }
        });
    }


    public final void updateTabSelection(int selectTabIndex) {
        // Marks exactly the matching tab as selected; an out-of-range index leaves every tab
        // unselected.
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setSelected(i == selectTabIndex);
        }
    }

    public final void updatePayVisibility(PayInfo payInfo) {
        // Null pay info leaves both purchase areas as they are.
        if (payInfo == null) {
            return;
        }
        // The bundle option hides once everything is bought, and the single option hides once this
        // cId is bought.
        ll_pay_all.setVisibility(payInfo.isBuyAll() ? View.GONE : View.VISIBLE);
        rl_pay_single.setVisibility(payInfo.isBuy(cId) ? View.GONE : View.VISIBLE);
    }

    /**
     * Stores every value the fragments and purchase dialogs read, and updates the header before
     * notifying the pages.
     */
    public final void bindStudyData(StudyListResult.StudyData studyData) {
        //绑定支付信息
        payInfo = studyData.is_pay;
        updatePayVisibility(payInfo);
        countvideo = studyData.countvideo;
        String englishname = studyData.englishname;
        name = studyData.name;
        maxprice = studyData.maxprice;
        totalprice = studyData.totalprice;

        tv_type_name.setText(englishname);
        tv_class_time.setText(String.format(getStringRes(R.string.class_time), countvideo));
        tv_buy_type_content.setText(String.format(getStringRes(R.string.buy_alone), name));
        setPriceText(tv_all_money, totalprice);
        setPriceText(tv_money, maxprice);
        //原价
        String total_original_price = "5660";
        String all_original_price = "22600";
        setPriceText(tv_original_price, total_original_price);
        setPriceText(tv_original_all_price, all_original_price);

        GlideUtils.loadUrlImageWithPlaceholder(studyData.imgurl, iv_study_top, R.drawable.ic_default_study_list_top);
        //课程介绍
        summary = studyData.summary;

        //课程目录
        subjectcontenttitle = studyData.subjectcontenttitle;
        subjectcontentimgurl = studyData.subjectcontentimgurl;
        subjectin = studyData.subjectin;

        //导师简介
        teacherin = studyData.teacherin;
        //更新数据
        for (BaseTransFragment temp : fragments) {
            if (temp != null) {
                temp.getData();
            }
        }

    }

    public final void setPriceText(TextView textView, String price) {
        // Formatting of the raw price string is left to StringUtils.formatPrice.
        textView.setText(StringUtils.formatPrice(price));
    }
}
