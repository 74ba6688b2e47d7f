/*
 * Drives the personal-center tab. It loads the profile through UserApi and copies the user fields
 * into the UserInfo object taken from MainActivity. It then shows the counts and invite code, and
 * lists courses or, when there are none, an entry that switches to the course tab. refreshUserInfo
 * draws the header only from mInfo, so it runs once with stored values at start and again after
 * bindUserInfo writes fresh ones. Subscribers react to index 3 by scrolling up or opening
 * settings, and a refresh event reloads everything.
 */
package com.lanrinor.mnaapp.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lanrinor.mnaapp.R;
import com.lanrinor.mnaapp.base.BaseTransFragment;
import com.lanrinor.mnaapp.bean.MyCenterResult;
import com.lanrinor.mnaapp.bean.MyCenterResult.MyCenterData;
import com.lanrinor.mnaapp.bean.MyCenterResult.MyCenterData.MyCenterCourse;
import com.lanrinor.mnaapp.bean.UserInfo;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.adapter.CourseAdapter;
import app.api.UserApi;
import e.n.a.bean.CountValue;
import e.n.a.bean.RefreshPersonalCenterEvent;
import e.n.a.bean.IndexValue;
import app.ui.callback.OnDataChangeListener;
import app.ui.callback.OnGradeCheckListener;
import app.ui.callback.OnInputTextListener;
import app.config.IntentNavigator;
import app.ui.comment.aop.SingleClick;
import app.util.DialogHelper;
import app.util.JsonUtils;
import app.util.ListUtils;
import app.util.GlideUtils;
import app.util.LogUtils;
import app.util.StringUtils;
import image.preview.ImagePreview;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <p>
 * 描述信息: 我的
 * <p>
 */
public class MyFragment extends BaseTransFragment implements OnGradeCheckListener, OnInputTextListener {

    public static final String TAG = RingFragment.class.getSimpleName();
    @BindView(R.id.iv_bg)
    public ImageView iv_bg;
    /**
     * 头像
     */
    @BindView(R.id.riv_header)
    public RoundedImageView riv_header;
    /**
     * 名字
     */
    @BindView(R.id.tv_name)
    public TextView tv_name;
    /**
     * 介绍
     */
    @BindView(R.id.tv_des)
    public TextView tv_des;
    /**
     * 消息
     */
    @BindView(R.id.tv_msg_count)
    public TextView tv_msg_count;
    /**
     * 动态
     */
    @BindView(R.id.tv_dy_count)
    public TextView tv_dy_count;
    /**
     * 活动
     */
    @BindView(R.id.tv_event_count)
    public TextView tv_event_count;
    /**
     * 申请评估
     */
    @BindView(R.id.tv_apply)
    public TextView tv_apply;
    /**
     * 邀请码
     */
    @BindView(R.id.tv_incode)
    public TextView tv_incode;
    /**
     * 关于
     */
    @BindView(R.id.tv_about)
    public TextView tv_about;
    @BindView(R.id.refresh_layout)
    public SmartRefreshLayout refreshLayout;

    /**
     * 我的课程
     */
    @BindView(R.id.rv_my_class)
    public RecyclerView rv_my_class;

    /**
     * 无课程时的选课入口
     */
    @BindView(R.id.ll_take_class)
    public LinearLayout ll_take_class;

    @BindView(R.id.sl_view)
    public ScrollView sl_view;

    @BindView(R.id.view_place)
    public View view_place;

    /**
     * Created by the first showCourses call and reused on later calls.
     */
    public CourseAdapter myClassAdapter;
    /**
     * Single list instance reused across loads: it is cleared and refilled on each successful
     * reply and passed to the adapter every time.
     */
    public ArrayList<MyCenterCourse> myCenterCourses = new ArrayList<>();
    public MainActivity mnaActivity;
    /**
     * Same object as MainActivity's mInfo, so the setters in bindUserInfo change the object the
     * activity holds.
     */
    public UserInfo mInfo;

    public static MyFragment newInstance() {
        return new MyFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    public String getMTag() {
        return TAG;

    }

    @Override
    public void initView() {

        // The cast requires the host to be MainActivity; any other host throws ClassCastException
        // here.
        mnaActivity = (MainActivity) getActivity();

        mInfo = mnaActivity.mInfo;

        mnaActivity.initFullyLayoutManager(rv_my_class, true);
    }

    @Override
    public void setListener() {

        registerEventBus();

        // Only pull-to-refresh is wired up; this tab has no load-more.
        refreshLayout.setOnRefreshListener(layout -> getDataInfo(true));

    }

    @Override
    public void getData() {

        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegisterEventBus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CountValue countValue) {
        // Index 3 is the value this fragment reacts to; MainFragment uses 0.
        if (countValue.getIndex() == 3) {

            LogUtils.warn("MnaTabRefreshEvent " + "TAB_MY");

            // FOCUS_UP scrolls the ScrollView to its top.
            sl_view.fullScroll(View.FOCUS_UP);
        }
    }

    /**
     * EventBus
     *
     * @param allValue
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshPersonalCenterEvent allValue) {

        LogUtils.info("RefreshPensenterEvent " + "重新刷新数据");

        // Redraws from the stored mInfo first, so the header reflects local changes before the
        // network reply arrives.
        refreshUserInfo();

        getDataInfo(true);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IndexValue indexValue) {

        if (indexValue.getIndex() == 3) {

            // The name and intro views are paired with the share_title and share_text strings and
            // passed to the settings screen.
            Pair<View, String> share = new Pair<>(tv_name, mnaActivity.getStringRes(R.string.share_title));

            Pair<View, String> text = new Pair<>(tv_des, mnaActivity.getStringRes(R.string.share_text));

            IntentNavigator.getInstance().startSetting(mnaActivity, null, share, text);

            LogUtils.info("MainTopRightClickEvent " + "TAB_MY");
        }

    }

    @OnClick({R.id.riv_header, R.id.ll_msg, R.id.ll_dy, R.id.iv_bg, R.id.ll_event, R.id.rl_incode, R.id.rl_apply_assess, R.id.ll_take_class, R.id.rl_about})
    @SingleClick
    public void onViewClick(View view) {

        onClick(view);

        switch (view.getId()) {

            case R.id.riv_header:

                // The preview gets a one-element image list and a one-element view list, starting
                // at index 0. It reads mInfo, so it shows the header URL that was last stored.
                ImagePreview.show(mnaActivity, Collections.singletonList(mInfo.getHeaderImg()), new ArrayList<View>(Collections.singletonList(riv_header)), 0);

                break;
            case R.id.ll_dy:

                IntentNavigator.getInstance().startMyDynamics(mnaActivity, null, new Pair<>(view_place, mnaActivity.getStringRes(R.string.share_title)));
                break;

            case R.id.ll_msg:

                IntentNavigator.getInstance().startMessageMain(mnaActivity, null, new Pair<>(view_place, mnaActivity.getStringRes(R.string.share_title)));

                break;
            case R.id.ll_event:

                IntentNavigator.getInstance().startMyCompaign(mnaActivity, null, new Pair<>(view_place, mnaActivity.getStringRes(R.string.share_title)));
                break;
            case R.id.iv_bg:

                ImagePreview.show(mnaActivity, Collections.singletonList(mInfo.getBgImg()), new ArrayList<View>(Collections.singletonList(iv_bg)), 0);

                break;
            case R.id.rl_incode:

                // The dialog opens only while no invite code is shown, so once tv_incode has text,
                // tapping does nothing. The typed code comes back through onInputText.
                if (TextUtils.isEmpty(StringUtils.getText(tv_incode))) {

                    DialogHelper.getInstance().showInputInviteCodeDialog(mnaActivity, true, this);
                }

                break;
            case R.id.rl_apply_assess:

                onApplyAssessClick();

                break;
            case R.id.ll_take_class:

                // Reuses MainActivity's click handler with the tab at index 1.
                mnaActivity.onViewClick(mnaActivity.tabs.get(1));

                break;
            case R.id.rl_about:

                IntentNavigator.getInstance().startAbout(mnaActivity, null, new Pair<>(tv_about, mnaActivity.getStringRes(R.string.share_title)));

                break;

        }
    }

    /**
     * 接口请求-我的
     */
    public void getDataInfo(boolean isRefresh) {

        LogUtils.info("MyFragment getDataInfo isRefresh = " + isRefresh);

        UserApi.getInstance().loadProfile(mnaActivity, new OnDataChangeListener() {
            @Override
            public void onReply(int statusCode, int result, String response, Object bean, int id) {

                // The indicator is finished before parsing, so it stops even when the reply is
                // unusable.
                loadFinish(refreshLayout, isRefresh, true);

                MyCenterResult centerResult = JsonUtils.fromJson(response, MyCenterResult.class);

                // An unparseable reply shows the empty view and leaves the header, counts and
                // courses as they were.
                if (centerResult == null) {

                    LogUtils.error("centerResult is null return");

                    showEmptyView("暂无数据");

                    return;
                }

                MyCenterResult.MyCenterData centerData;


                if (centerResult.isSuccess()) {

                    centerData = centerResult.data;

                    if (centerData == null) {

                        LogUtils.error("centerData is null return");

                        return;
                    }

                    // User fields are written to mInfo and redrawn before the counts are set, so
                    // the header reflects this reply.
                    bindUserInfo(centerData);

                    tv_msg_count.setText(centerData.getNewsCount());
                    tv_dy_count.setText(centerData.getCommunityCount());
                    tv_event_count.setText(centerData.getUserActivityCount());
                    tv_incode.setText(centerData.getInviteCode());

                    ArrayList<MyCenterCourse> course = centerData.course;

                    // Clearing then refilling keeps the list instance the adapter was given. For
                    // example, 2 old courses and a reply with 3 leave exactly the 3 new ones.
                    if (!ListUtils.isEmpty(myCenterCourses)) {

                        myCenterCourses.clear();
                    }
                    // a reply without courses leaves the list empty
                    if (course != null) {
                        myCenterCourses.addAll(course);
                    }

                    // The same myCenterCourses instance is passed on every call, whether this
                    // creates the adapter or calls setData.
                    showCourses(myCenterCourses);

                } else {

                    // A failed result only shows the message; the previous courses and their
                    // visibility stay as they were.
                    showToast(centerResult.msg);
                }
            }

            @Override
            public void onRequestFailed(int statusCode, int id) {
                // On a failed request the courses from the last good reply stay, and only the
                // list-or-entry visibility is recomputed from them.
                loadFinish(refreshLayout, isRefresh, false);
                updateCourseVisibility(myCenterCourses);
            }
        });
    }

    /**
     * 申请评估
     */
    public final void onApplyAssessClick() {

        // The check runs in UserApi, which receives tv_apply along with the activity.
        UserApi.getInstance().checkApply(mnaActivity, tv_apply);
    }


    @Override
    public void onCheckGrade(String c_id) {

        LogUtils.warn("onCheckGrade " + "c_id = " + c_id);

        UserApi.getInstance().queryGrade(mnaActivity, c_id);

    }


    /**
     * 显示课程列表
     */
    public final void showCourses(List<MyCenterCourse> list) {

        // The first call builds the adapter on the given list and registers this fragment for
        // grade checks; later calls only pass the list to setData.
        if (myClassAdapter == null) {

            myClassAdapter = new CourseAdapter(mnaActivity, list);

            rv_my_class.setAdapter(myClassAdapter);

            myClassAdapter.setOnCheckGradeListener(this);

        } else {

            myClassAdapter.setData(list);
        }

        // Visibility is updated on both paths, so an emptied list switches to the take-class
        // entry.
        updateCourseVisibility(list);
    }

    public void initData() {

        LogUtils.info("MyFragment initData");

        // Stored user info is drawn first, so the header is filled before the profile request
        // returns.
        refreshUserInfo();

        getDataInfo(true);
    }

    /**
     * 绑定用户信息
     */
    public final void bindUserInfo(MyCenterData userData) {

        // Each field from the reply overwrites the matching value in mInfo below.
        String userId = userData.uniqueId;
        String address = userData.address;
        String bgUrl = userData.backgroundurl;
        String headerUrl = userData.userimgurl;
        String birthday = userData.birthday;
        String nickName = userData.nickname;
        String school = userData.school;
        String sex = userData.sex;
        String intro = userData.sign;

        //QQ绑定
        String qq = userData.qq;
        //新浪微博绑定
        String weiBo = userData.weibo;
        //微信绑定
        String wechat = userData.weixin;

        mInfo.setUserId(userId);
        mInfo.setBgImg(bgUrl);

        mInfo.setBirthday(birthday);
        mInfo.setHeaderImg(headerUrl);
        mInfo.setSex(sex);
        mInfo.setAddress(address);
        mInfo.setName(nickName);
        mInfo.setSchool(school);
        mInfo.setIntro(intro);

        // The bound accounts are stored with the ShareSDK platform NAME constants as keys.
        mInfo.setBind(QQ.NAME, qq);
        mInfo.setBind(Wechat.NAME, wechat);
        mInfo.setBind(SinaWeibo.NAME, weiBo);

        // The redraw comes after all the setters so the header shows the new values.
        refreshUserInfo();
    }

    /**
     * 显示个人信息
     */
    public final void refreshUserInfo() {
        // Both images use local drawables as placeholders, and the name and intro are read only
        // from mInfo.
        GlideUtils.loadUrlImageWithPlaceholder(mInfo.getBgImg(), iv_bg, R.drawable.ic_login_bg);

        GlideUtils.loadUrlImageWithPlaceholder(mInfo.getHeaderImg(), riv_header, R.drawable.ic_header_default);

        tv_name.setText(mInfo.getName());
        tv_des.setText(mInfo.getIntro());
    }

    @Override
    public void onInputText(String text) {

        LogUtils.info("text = " + text);

        // The entered code is passed on with tv_incode to UserApi; this method does no checking of
        // its own.
        UserApi.getInstance().submitInviteCode(mnaActivity, text, tv_incode);

    }

    public final void updateCourseVisibility(List<MyCenterResult.MyCenterData.MyCenterCourse> sourceList) {

        // For example, an empty list hides the RecyclerView and shows ll_take_class, while one or
        // more courses does the reverse.
        rv_my_class.setVisibility(ListUtils.isEmpty(sourceList) ? View.GONE : View.VISIBLE);
        ll_take_class.setVisibility(ListUtils.isEmpty(sourceList) ? View.VISIBLE : View.GONE);

    }

}
