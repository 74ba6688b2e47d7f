/*
 * Shows one study schedule's lesson list with its prices and buy buttons, and starts playback or a
 * purchase from it. initData reads the class, schedule and pay info passed in the intent, fills
 * the header, then calls getDataInfo. getDataInfo posts a paged request and, on success, merges
 * rows into studyDetailsRows, updates the payment state and redraws through refreshAdapter.
 * Tapping a row calls fetchStudyPlayUrl when the schedule is paid or the row is flagged, and opens
 * the player with the returned URL. Buy clicks go through startPurchase, which stores values for
 * the pay-dialog callbacks; payment success and EventBus events reload the first page.
 */
package com.lanrinor.mnaapp.ui.study;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanrinor.mnaapp.AppContext;
import com.lanrinor.mnaapp.R;
import com.lanrinor.mnaapp.base.BasePurchaseActivity;
import com.lanrinor.mnaapp.bean.ClassData;
import com.lanrinor.mnaapp.bean.PayInfo;
import com.lanrinor.mnaapp.bean.StudyDetailsListResult;
import com.lanrinor.mnaapp.bean.StudyDetailsRows;
import com.lanrinor.mnaapp.bean.StudyListResult;
import com.lanrinor.mnaapp.bean.StudyPlayUrlResult;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.adapter.StudyDetailAdapter;
import app.ui.comment.aop.SingleClick;
import app.ui.callback.OnDialogClickListener;
import app.config.ApiUrls;
import app.config.IntentNavigator;
import app.bean.RefreshClassMainEvent;
import e.n.a.bean.RefreshPersonalCenterEvent;
import e.n.a.bean.RefreshStudyListEvent;
import e.n.a.bean.TextValue;
import app.net.request.HttpManager;
import app.net.request.JsonResponseCallback;
import app.net.request.RequestBuilder;
import app.util.DialogHelper;
import app.util.GlideUtils;
import app.util.GsonUtils;
import app.util.JsonUtils;
import app.util.LogUtils;
import app.util.StringUtils;
import app.util.ViewAnimUtils;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the adapter's item-click listener and as the listener for the pay dialog opened by
 * startPurchase; the buy-confirm dialog uses its own anonymous listener instead.
 */
public class StudyDetailListActivty extends BasePurchaseActivity implements AdapterView.OnItemClickListener, OnDialogClickListener {

    /**
     * The views below are assigned by StudyDetailListActivty_ViewBinding and set back to null by
     * its unbind, so they hold views only between those two calls.
     */
    @BindView(R.id.refresh_layout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.rl_back)
    public RelativeLayout rl_back;
    @BindView(R.id.iv_study_top)
    public ImageView iv_study_top;
    @BindView(R.id.tv_money)
    public TextView tv_money;
    @BindView(R.id.tv_original_price)
    public TextView tv_original_price;
    @BindView(R.id.tv_original_all_price)
    public TextView tv_original_all_price;
    @BindView(R.id.rv_class)
    public RecyclerView rv_class;
    @BindView(R.id.tv_buy_type_content)
    public TextView tv_buy_type_content;
    @BindView(R.id.tv_all_money)
    public TextView tv_all_money;
    @BindView(R.id.tv_type_name)
    public TextView tv_type_name;
    @BindView(R.id.tv_class_time)
    public TextView tv_class_time;
    @BindView(R.id.tv_class_grade)
    public TextView tv_class_grade;
    @BindView(R.id.rl_buy_single)
    public RelativeLayout rl_buy_single;
    @BindView(R.id.rl_top)
    public RelativeLayout rl_top;
    @BindView(R.id.ll_buy_all)
    public LinearLayout ll_buy_all;
    @BindView(R.id.nsv_view)
    public NestedScrollView nsv_view;

    public StudyDetailAdapter studyDetailListAdapter;

    /**
     * Sent as pageIndex; reset to 1 on refresh and moved to the server's next page index only when
     * that index is positive.
     */
    public int page = 1;

    /**
     * Class id from the intent's ClassData, sent as categoryid in both the list and play-URL
     * requests; stays null if no ClassData was passed.
     */
    public String categoryid;

    public String name;

    /**
     * Schedule id from the intent's StudyData; used by the list request, the pay-state checks and
     * the single-lesson purchase.
     */
    public String scheduleid;

    /**
     * Price for buying this schedule alone; shown in tv_money and passed to the single purchase,
     * while totalprice goes to the bundle purchase.
     */
    public String maxprice;

    public String totalprice;

    public String countvideo;
    public String countcategory;


    /**
     * Both come from the last successful list response: isNeedEvaluate lets the grade dialog open
     * on first load, and isEvaluateFinish decides whether a played lesson still asks for
     * evaluation.
     */
    public boolean isNeedEvaluate;
    public boolean isEvaluateFinish;


    /**
     * Rows from every loaded page; cleared only when a refresh response arrives, so load-more
     * appends. onItemClick indexes straight into this list.
     */
    public ArrayList<StudyDetailsRows> studyDetailsRows = new ArrayList<>();

    public String scheduleName;
    /**
     * payInfo is replaced by each successful list response; isPay caches whether scheduleid is
     * bought and stays false until a non-null payInfo is seen.
     */
    public PayInfo payInfo;
    public boolean isPay;
    /**
     * 1 for the bundle purchase and 0 for a single one, as set by startPurchase; forwarded to
     * requestPurchase by the dialog callbacks.
     */
    public int payMethod = 1;
    /**
     * Pixel height gap between the large header image and the top bar; scrollY is divided by it to
     * get the top bar's alpha.
     */
    public int dSize;
    public boolean isUpdatePercenterData;

    /**
     * Saved by startPurchase because the pay-dialog callbacks take no arguments and must rebuild
     * the request from fields.
     */
    public String buyTitle;
    public String buyId;

    @Override
    public void initView() {
        ImmersionBar.setTitleBar(this, rl_back);
        //  添加画面状态处理
        bindStateView(rv_class);
        //  初始化列表的布局管理器
        initFullyLayoutManager(rv_class, true);
        // Hides the top bar at once; the scroll listener fades it back in.
        ViewAnimUtils.fadeView(0L, rl_top, false);
        int newHeight = resources.getDimensionPixelSize(R.dimen.study_details_iamge_height);
        int oldHeight = resources.getDimensionPixelSize(R.dimen.study_details_top_height);
        // Example: with an image height of 200 px and a top bar of 50 px, dSize is 150, so a
        // scroll of 75 px gives the bar an alpha of 0.5.
        dSize = newHeight - oldHeight;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_study_detail_list;
    }

    @Override
    @SuppressLint("NewApi")
    public void setListener() {
        // Pull-to-refresh reloads page 1 and load-more requests the stored page; neither passes
        // true, so only the first load can open the evaluate dialog.
        refreshLayout.setOnRefreshListener(layout -> getDataInfo(true, false));
        refreshLayout.setOnLoadMoreListener(layout -> getDataInfo(false, false));
        //  设置滚动监听，在滚动的同时，动态改变view的透明度
        nsv_view.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // Float division keeps the ratio fractional; at scrollY 0 the bar is fully
            // transparent.
            float value = (float) scrollY / (float) dSize;
            rl_top.animate().setDuration(0).alpha(value).start();
        });
    }

    @Override
    public void getData() {
        LogUtils.info("StudyDetailListActivty getData");
        initData();
    }

    /**
     * Writes to header views, so it needs the views already bound. Each of the intent keys
     * c_pay_info, c_study_info and c_data may be absent, which leaves its fields null and the
     * matching header views untouched.
     */
    public final void initData() {
        payInfo = (PayInfo) getIntentSerializableData("c_pay_info");
        StudyListResult.StudyData studyData = (StudyListResult.StudyData) getIntentSerializableData("c_study_info");
        ClassData classData = (ClassData) getIntentSerializableData("c_data");
        if (classData != null) {
            categoryid = classData.id;
            //名称
            name = classData.name;
            countcategory = classData.countcategory;
            //分级标签赋值
            tv_class_grade.setText(name);
            tv_class_grade.setVisibility(View.VISIBLE);
            //课时赋值
            tv_class_time.setText(String.format(getStringRes(R.string.class_time), countcategory));
        }

        if (studyData != null) {
            String englishname = studyData.englishname;
            scheduleid = studyData.id;
            maxprice = studyData.maxprice;
            totalprice = studyData.totalprice;
            scheduleName = studyData.name;
            countvideo = studyData.countvideo;
            String imgUrl = studyData.imgurl;

            tv_type_name.setText(englishname);
            //单独购买的价格
            tv_money.setText(StringUtils.formatPrice(maxprice));
            setPriceText(tv_money, maxprice);

            tv_all_money.setText(StringUtils.formatPrice(totalprice));
            tv_buy_type_content.setText(String.format(getStringRes(R.string.buy_alone), scheduleName));
            GlideUtils.loadUrlImageWithPlaceholder(imgUrl, iv_study_top, R.drawable.ic_default_study_list_top);
        }
        // Title used by the grade dialog and the video player; by Java string concatenation, a
        // missing schedule or class name appears in it as the text null.
        cName = scheduleName + name;
        // The original-price labels get fixed strings through the same price formatter.
        setPriceText(tv_original_price, "5660");
        setPriceText(tv_original_all_price, "22600");
        // Sets the buttons from the intent's pay info first; each successful list response calls
        // this again with server data.
        updateBuyButtons(payInfo);
        // The true second argument lets the evaluate dialog open after this first load only.
        getDataInfo(true, true);
    }

    /**
     * Posts RefreshClassMainEvent so other screens reload, then reloads page 1 here to pick up the
     * new pay state.
     */
    public final void refreshAfterBuy() {
        EventBus.getDefault().post(new RefreshClassMainEvent());
        getDataInfo(true, false);
    }

    /**
     * A null payInfo leaves isPay and both buttons as they were. The single-buy row hides once
     * scheduleid is bought, and the bundle row hides once everything is bought.
     */
    public final void updateBuyButtons(PayInfo payInfo) {
        if (payInfo != null) {
            isPay = payInfo.isBuy(scheduleid);
            rl_buy_single.setVisibility(payInfo.isBuy(scheduleid) ? View.GONE : View.VISIBLE);
            ll_buy_all.setVisibility(payInfo.isBuyAll() ? View.GONE : View.VISIBLE);
        }
    }

    public final void setPriceText(TextView priceView, String price) {
        priceView.setText(StringUtils.formatPrice(price));
    }

    /**
     * Creates the adapter on the first call and updates it afterwards; showNoDataView gets the
     * same list to decide whether to show the empty state.
     */
    public final void refreshAdapter(ArrayList<StudyDetailsRows> data, boolean isPay, boolean isEvaluateFinish) {
        if (studyDetailListAdapter == null) {
            studyDetailListAdapter = new StudyDetailAdapter(this, data, isPay, isEvaluateFinish);
            rv_class.setAdapter(studyDetailListAdapter);
            studyDetailListAdapter.setOnItemClickListener(this);
        } else {
            studyDetailListAdapter.updateData(data, isPay, isEvaluateFinish);
        }
        showNoDataView(data, "");
    }

    /**
     * 获取视频url地址
     */
    public final void fetchStudyPlayUrl(String subjectId, String categoryId, String objId, String name, boolean isNeedEvaluate) {
        // The loading view is cleared in both callbacks below.
        showLoadingView();
        String url = ApiUrls.getInstance().progressUrl();
        Map<String, Object> dataParams = RequestBuilder.buildBaseParams();
        dataParams.put("subjectid", subjectId);
        dataParams.put("categoryid", categoryId);
        dataParams.put("objid", objId);
        // The request carries the base params plus the three ids, passed through
        // buildEncryptedParams before posting.
        Map params = RequestBuilder.buildEncryptedParams(dataParams);
        HttpManager.getInstance().post(url, params, new JsonResponseCallback(this, url, params) {
            @Override
            public void onError(int statusCode, String message, Exception e, int id) {
                showSuccessView();
            }

            @Override
            public void onSuccess(int statusCode, String response, int id) {
                showSuccessView();
                StudyPlayUrlResult studyPlayUrlResult = JsonUtils.fromJson(response, StudyPlayUrlResult.class);
                if (studyPlayUrlResult == null) {
                    LogUtils.error("studyPlayUrlResult is null return");
                    return;
                }

                // Only a success result with non-empty data opens the player; empty data shows an
                // error toast, and a failed result shows the server message.
                if (studyPlayUrlResult.isSuccess()) {
                    String videoUrl = studyPlayUrlResult.data;
                    if (TextUtils.isEmpty(videoUrl)) {
                        LogUtils.error("videoUrl is null return");
                        showToast(getStringRes(R.string.get_video_url_error_hint));
                        return;
                    }
                    // The player gets scheduleid from the field, while subjectId is used only in
                    // the request.
                    IntentNavigator.getInstance().startVideoPlayer(StudyDetailListActivty.this, videoUrl, scheduleid, categoryId, objId, name, isNeedEvaluate);
                } else {
                    showToast(studyPlayUrlResult.msg);
                }

            }
        });

    }

    public void getDataInfo(boolean isRefresh, boolean showEvaluateDialog) {
        LogUtils.info("StudyDetailListActivty getDataInfo");
        if (isRefresh) {
            page = 1;
        }
        String url = ApiUrls.getInstance().scheduleDetailsUrl();
        Map<String, Object> dataParams = RequestBuilder.buildBaseParams();
        dataParams.put("pageIndex", page + "");
        dataParams.put("scheduleid", scheduleid);
        dataParams.put("categoryid", categoryid);
        Map params = RequestBuilder.buildEncryptedParams(dataParams);
        HttpManager.getInstance().post(url, params, new JsonResponseCallback(this, url, params) {
            @Override
            public void onError(int statusCode, String message, Exception e, int id) {
                // On error the refresh animation stops and the error view is shown over whatever
                // rows are already loaded.
                loadFinish(refreshLayout, isRefresh, false);
                showErrorView(studyDetailsRows);
            }

            @Override
            public void onSuccess(int statusCode, String response, int id) {
                showSuccessView();
                // Stops the refresh or load animation before parsing; it is called again below
                // with the no-more-data flag once rows arrive.
                loadFinish(refreshLayout, isRefresh, false);
                StudyDetailsListResult studyDetailsListResult = GsonUtils.fromJson(response, StudyDetailsListResult.class);
                if (studyDetailsListResult == null) {
                    LogUtils.error("studyDetailsListResult is null return");
                    return;
                }
                if (studyDetailsListResult.isSuccess()) {
                    StudyDetailsListResult.StudyDetailsData studyDetailsData = studyDetailsListResult.data;
                    if (studyDetailsData == null) {
                        LogUtils.error("data is null return");
                        return;
                    }
                    String total = studyDetailsData.total;
                    tv_class_time.setText(String.format(getStringRes(R.string.class_time), total));
                    // Server pay info replaces the intent value and then drives isPay and the
                    // buttons' visibility.
                    payInfo = studyDetailsData.is_pay;
                    isNeedEvaluate = studyDetailsData.isNeedEvaluate();
                    isEvaluateFinish = studyDetailsData.isEvaluateFinish();
                    updateBuyButtons(payInfo);
                    // Example: after loading page 1, a next index of 2 sets page to 2 and keeps
                    // load-more on; a value of 0 or less leaves page as it was and tells
                    // loadFinish there is no more data.
                    int nextPage = studyDetailsData.getNextPageIndex();
                    ArrayList<StudyDetailsRows> rows = studyDetailsData.rows;
                    if (rows == null) {
                        LogUtils.error("rows is null return");
                        return;
                    }
                    // Clearing only after a good response keeps the old rows visible when a
                    // refresh fails.
                    if (isRefresh) {
                        studyDetailsRows.clear();
                    }
                    studyDetailsRows.addAll(rows);
                    if (nextPage > 0) {
                        page = nextPage;
                    }
                    loadFinish(refreshLayout, isRefresh, nextPage <= 0);
                } else {
                    showToast(studyDetailsListResult.msg);
                }
                // Also runs after a failed result, so the adapter redraws with the current rows
                // and flags; the early returns above skip it.
                refreshAdapter(studyDetailsRows, isPay, isEvaluateFinish);
                if (isNeedEvaluate && showEvaluateDialog) {
                    DialogHelper.getInstance().showGradeDialog(StudyDetailListActivty.this, cName, scheduleid, categoryid, true);
                }
            }
        });

    }


    @OnClick({R.id.rl_back, R.id.tv_buy, R.id.tv_all_buy})
    @SingleClick
    public void onViewClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_buy:
                showBuySingleDialog();
                break;
            case R.id.tv_all_buy:
                // Bundle purchase: method 1, an empty id and the totalprice.
                startPurchase("打包购买全部课程", String.format(getStringRes(R.string.pay_all_content), AppContext.getInstance().label), totalprice, 1, "");
                break;
            case R.id.rl_back:
                activityFinish();
                break;
            default:
                break;
        }
    }

    /**
     * 显示购买的对话框
     */
    public final void showBuySingleDialog() {
        // Only the right button starts the single purchase, with method 0 and scheduleid; the left
        // button does nothing.
        DialogHelper.getInstance().showBuySingleFinishDialog(this, new OnDialogClickListener() {
            @Override
            public void onClickRight() {
                String title = String.format(getStringRes(R.string.pay_single_title), scheduleName);
                String content = String.format(getStringRes(R.string.pay_single_content), countvideo);
                startPurchase(title, content, maxprice, 0, scheduleid);
            }

            @Override
            public void onClickLeft() {

            }
        });
    }

    public String cName;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TextValue itemValue) {
        LogUtils.info("BuySuccessEvent id = " + itemValue.getText());
        refreshAfterBuy();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshStudyListEvent event) {
        LogUtils.info("RefreshStudyListEvent");
        // Remembered so that onDestroy posts RefreshPersonalCenterEvent.
        isUpdatePercenterData = true;
        getDataInfo(true, false);
    }

    /**
     * list Item点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes studyDetailsRows directly, so the adapter's order must match this list.
        StudyDetailsRows classRows = studyDetailsRows.get(position);
        if (classRows != null) {
            String objId = classRows.id;
            boolean isAndition = classRows.isAndition();
            String classhours = classRows.classhours;
            LogUtils.info("onItemClick position = " + position + " , objid = " + objId + " , andition = " + isAndition + " , isPay = " + isPay);
            // A row plays if the schedule is paid or the row is flagged isAndition; the player
            // asks for evaluation only when evaluation is unfinished and the row is not flagged.
            if (isPay || isAndition) {
                fetchStudyPlayUrl(scheduleid, categoryid, objId, cName, !isEvaluateFinish && !isAndition);
            } else {
                showToast(getStringRes(R.string.not_buy_hint));
            }
        }
    }

    @Override
    public void onPaySuccess() {
        refreshAfterBuy();
    }

    @Override
    public void onPayFail() {
        showToast(getStringRes(R.string.pay_fail));
    }

    /**
     * Both dialog buttons send the same stored title, method and id, and differ only in the
     * channel string.
     */
    @Override
    public void onClickRight() {
        LogUtils.info("支付宝支付");
        requestPurchase(buyTitle, payMethod, "alipay", buyId, "");
    }

    @Override
    public void onClickLeft() {
        LogUtils.info("微信支付");
        requestPurchase(buyTitle, payMethod, "wechat", buyId, "");
    }

    /**
     * Stores its arguments before showing the dialog because onClickRight and onClickLeft read
     * them later.
     */
    public final void startPurchase(String buyTitle, String buyContent, String buyPrice, int payMethod, String buyId) {
        LogUtils.info("'点击购买课程'");
        this.payMethod = payMethod;
        this.buyTitle = buyTitle;
        this.buyId = buyId;
        DialogHelper.getInstance().showPayDialog(this, buyTitle, buyContent, buyPrice, payMethod, buyId, this);

    }

    @Override
    public void onDestroy() {
        LogUtils.warn("StudyDetailListActivty onDestroy isUpdatePercenterData = " + isUpdatePercenterData);
        // Posted before super.onDestroy so that subscribers refresh as this screen closes.
        if (isUpdatePercenterData) {
            EventBus.getDefault().post(new RefreshPersonalCenterEvent());
            LogUtils.info(" RefreshPensenterEvent");
        }
        super.onDestroy();
    }
}
