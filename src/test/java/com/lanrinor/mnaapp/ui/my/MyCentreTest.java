package com.lanrinor.mnaapp.ui.my;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lvfq.pickerview.lib.WheelView;
import com.bradarix.picturebrowse.picmain.ImagePagerActivity;
import com.lanrinor.mnaapp.R;
import com.lanrinor.mnaapp.TestEnv;
import com.lanrinor.mnaapp.base.BaseActivity;
import com.lanrinor.mnaapp.bean.RingRows;
import com.lanrinor.mnaapp.view.HeaderFloatExpandListview;
import com.lanrinor.mnaapp.bean.MyCenterResult.MyCenterData.MyCenterCourse;
import com.lanrinor.mnaapp.bean.UserInfo;
import com.lanrinor.mnaapp.ui.MainActivity;
import com.lanrinor.mnaapp.ui.MyFragment;
import com.lanrinor.mnaapp.callback.EmptyCallback;
import com.lanrinor.mnaapp.ui.main.MessageMainActicity;
import com.lanrinor.mnaapp.ui.webview.WebViewActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.adapter.DyListAdapter;
import app.ui.adapter.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.Collections;

import e.n.a.bean.EmptyBeanL;

import static com.lanrinor.mnaapp.TestEnv.SERVER;
import static com.lanrinor.mnaapp.ui.my.MyKit.click;
import static com.lanrinor.mnaapp.ui.my.MyKit.dialog;
import static com.lanrinor.mnaapp.ui.my.MyKit.dialogText;
import static com.lanrinor.mnaapp.ui.my.MyKit.next;
import static com.lanrinor.mnaapp.ui.my.MyKit.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Y1 personal centre, Y2 assessment application, Y3 my activities, Y4 my posts, Y5 about; grade check, year grouping. */
@RunWith(RobolectricTestRunner.class)
public class MyCentreTest {

    @Before
    public void setUp() {
        MyKit.clicksOn();
    }

    @After
    public void tearDown() {
        MyKit.endAll();
    }

    private static MyFragment openMyTab(MainActivity main) {
        click(main.findViewById(R.id.tv_my));
        return (MyFragment) main.fragments.get(3);
    }

    @Test
    public void personalCentreShowsProfileCountersCoursesAndLinks() {
        String id = MyKit.login("13912000001");
        SERVER.attendActivity(id, "2");
        SERVER.addPost(id, "第一条动态");
        ActivityController<MainActivity> c = MyKit.start(MainActivity.class, null);
        MainActivity main = c.get();
        MyFragment my = openMyTab(main);
        TestEnv.waitUntil(() -> "1".equals(text(my.tv_dy_count)));
        assertEquals("用户0001", text(my.tv_name));
        assertEquals("1", text(my.tv_event_count));
        assertEquals(View.VISIBLE, my.ll_take_class.getVisibility());
        assertEquals(View.GONE, my.rv_my_class.getVisibility());

        // a course bought on the study screens shows once they ask the centre to refresh
        SERVER.grantCourse(id, "1");
        EventBus.getDefault().post(new EmptyBeanL());
        TestEnv.waitUntil(() -> my.rv_my_class.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, my.ll_take_class.getVisibility());
        assertEquals(1, my.rv_my_class.getAdapter().getItemCount());

        // the invite code is entered once
        String inviter = SERVER.userInfo("10002").get("own_code");
        click(my.view.findViewById(R.id.rl_incode));
        ((TextView) dialog().findViewById(R.id.et_incode)).setText(inviter);
        click(dialog().findViewById(R.id.tv_finish));
        TestEnv.waitUntil(() -> inviter.equals(text(my.tv_incode)));
        assertEquals(inviter, SERVER.userInfo(id).get("invited_by"));
        android.app.Dialog inviteDialog = dialog();
        click(my.view.findViewById(R.id.rl_incode));
        assertTrue(inviteDialog == dialog());

        // a user who may apply goes to the application form
        click(my.view.findViewById(R.id.rl_apply_assess));
        TestEnv.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(ApplyAssessActivity.class.getName(), next(main));

        click(my.view.findViewById(R.id.ll_msg));
        assertEquals(MessageMainActicity.class.getName(), next(main));
        click(my.view.findViewById(R.id.ll_dy));
        assertEquals(MyDyListActivity.class.getName(), next(main));
        click(my.view.findViewById(R.id.ll_event));
        assertEquals(MyCompaignActivity.class.getName(), next(main));
        click(my.view.findViewById(R.id.rl_about));
        assertEquals(AboutActivty.class.getName(), next(main));

        click(my.riv_header);
        Intent preview = shadowOf(main).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(Collections.singletonList(UserInfo.getInstance().getHeaderImg()), preview.getStringArrayListExtra("image_urls"));
        click(my.iv_bg);
        preview = shadowOf(main).getNextStartedActivity();
        assertEquals(Collections.singletonList(UserInfo.getInstance().getBgImg()), preview.getStringArrayListExtra("image_urls"));
    }

    @Test
    public void assessmentApplicationNeedsEveryFieldThenCloses() {
        String id = MyKit.login("13912000002");
        ApplyAssessActivity a = MyKit.open(ApplyAssessActivity.class);
        a.et_name.setText("王小明");
        a.et_phone.setText("13912000002");
        a.et_address.setText("北京市");
        click(a.findViewById(R.id.bt_submit));
        assertEquals("请完善报名信息", ShadowToast.getTextOfLatestToast());

        click(a.tv_sex);
        PopupWindow sexPicker = shadowOf(a.getApplication()).getLatestPopupWindow();
        ((WheelView) sexPicker.getContentView().findViewById(R.id.wv_option)).setCurrentItem(1);
        click(sexPicker.getContentView().findViewById(R.id.btnSubmit));
        assertEquals("女", text(a.tv_sex));

        // the day must not be in the past: last year is refused, next year is taken
        click(a.tv_day);
        View picker = a.findViewById(android.R.id.content).findViewWithTag("submit");
        WheelView year = MyKit.wheels(a.findViewById(android.R.id.content)).get(0);
        int thisYear = year.getCurrentItem();
        year.setCurrentItem(thisYear - 1);
        click(picker);
        assertEquals(a.getString(R.string.appoint_time_hint), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(a.tv_day));
        year.setCurrentItem(thisYear + 1);
        click(picker);
        String day = text(a.tv_day);
        assertEquals(String.valueOf(1900 + thisYear + 1), day.substring(0, 4));
        assertTrue(day.matches("\\d{4}\\.\\d{2}\\.\\d{2}"));

        click(a.findViewById(R.id.bt_submit));
        TestEnv.waitUntil(() -> dialogText().contains("你的测评申请已提交"));
        assertEquals("王小明,13912000002,女,北京市," + day, SERVER.userInfo(id).get("application"));
        click(dialog().findViewById(R.id.tv_finish));
        assertTrue(a.isFinishing());
    }

    @Test
    public void gradeCheckFollowsTheCourseState() {
        String id = MyKit.login("13912000003");
        SERVER.grantCourse(id, "2");
        SERVER.setGrade(id, "2", "动作规范，节奏感好");
        ActivityController<MainActivity> c = MyKit.start(MainActivity.class, null);
        MyFragment my = openMyTab(c.get());
        TestEnv.waitUntil(() -> my.rv_my_class.getVisibility() == View.VISIBLE);
        // the server's state of the course ("2": graded) and the other states a course row can be in
        ArrayList<MyCenterCourse> rows = new ArrayList<>(my.myCenterCourses);
        for (String isee : new String[]{"", "0", "1"}) {
            MyCenterCourse row = new MyCenterCourse();
            row.positionId = "2";
            row.name = "状态" + isee;
            row.isee = isee;
            rows.add(row);
        }
        my.showCourses(rows);
        String[] shown = new String[4];
        for (int i = 0; i < 4; i++) {
            // each row as the list binds it
            RecyclerViewHolder holder = my.myClassAdapter.onCreateViewHolder(my.rv_my_class, 0);
            my.myClassAdapter.onBindViewHolder(holder, i);
            click(holder.itemView.findViewById(R.id.bt_check_grade));
            int n = i;
            TestEnv.waitUntil(() -> !dialogText().isEmpty());
            shown[n] = dialogText();
            dialog().dismiss();
        }
        assertTrue(shown[0], shown[0].contains("动作规范，节奏感好"));
        assertTrue(shown[1], shown[1].contains("申请测评请联系课程老师"));
        assertTrue(shown[2], shown[2].contains("申请测评请联系课程老师"));
        assertTrue(shown[3], shown[3].contains(my.getString(R.string.offline_grade_waiting)));
    }

    /** The empty state the screen shows (its text), or null while it shows its content. */
    private static String emptyText(com.lanrinor.mnaapp.base.BaseActivity a) {
        if (a.loadService == null || a.loadService.getCurrentCallback() != EmptyCallback.class) {
            return null;
        }
        return text(a.loadService.getLoadLayout().findViewById(R.id.tv_empty));
    }

    @Test
    public void myActivitiesShowStateAndCountPageAndOpenTheirPage() {
        MyKit.login("13912000004");
        MyCompaignActivity none = MyKit.open(MyCompaignActivity.class);
        TestEnv.waitUntil(() -> emptyText(none) != null);
        assertEquals(none.getString(R.string.empty_compaign_hint), emptyText(none));

        String id = MyKit.login("13912000005");
        for (int i = 1; i <= 11; i++) {
            SERVER.attendActivity(id, String.valueOf(i));
        }
        MyCompaignActivity a = MyKit.open(MyCompaignActivity.class);
        TestEnv.waitUntil(() -> a.compaignRows.size() == 10);
        assertEquals(null, emptyText(a));
        MyKit.pass(20);
        // 1 not started yet, 2 going on, 3 over; each counts this user too
        String[] expected = {"暑期集训营|未开始|121人参加|", "声乐公开课|进行中|87人参加|", "表演工作坊|已结束|41人参加|"};
        for (int i = 0; i < 3; i++) {
            assertEquals(expected[i], MyKit.texts(a.rv_compaign.findViewHolderForAdapterPosition(i).itemView));
        }
        a.refreshLayout.autoLoadMore();
        MyKit.pass(1000);
        TestEnv.waitUntil(() -> a.compaignRows.size() == 11);
        assertEquals("形体训练周", a.compaignRows.get(10).title);

        click(a.rv_compaign.findViewHolderForAdapterPosition(0).itemView);
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(SERVER.baseUrl() + "page/activity/1.html", web.getStringExtra("url"));
    }

    @Test
    public void myPostsGroupedByYearPageAndFloatTheYear() {
        MyKit.login("13912000006");
        MyDyListActivity none = MyKit.open(MyDyListActivity.class);
        TestEnv.waitUntil(() -> emptyText(none) != null);
        assertEquals(none.getString(R.string.empty_dy_hint), emptyText(none));

        String id = MyKit.login("13912000007");
        for (int i = 1; i <= 11; i++) {
            SERVER.addPost(id, "动态" + i);
        }
        MyDyListActivity a = MyKit.open(MyDyListActivity.class);
        TestEnv.waitUntil(() -> a.ringRows.size() == 10);
        String year = new java.text.SimpleDateFormat("yyyy").format(new java.util.Date());
        HeaderFloatExpandListview list = a.lv_exp;
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertEquals(year, list.getExpandableListAdapter().getGroup(0));
        assertTrue(list.isGroupExpanded(0));
        assertEquals(10, list.getExpandableListAdapter().getChildrenCount(0));
        MyKit.pass(20);
        assertTrue(list.mHeaderVisible);
        assertEquals(year, text(list.mHeaderView.findViewById(R.id.tv_year)));
        // a tap on the year does not fold its posts
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(list.isGroupExpanded(0));

        a.refreshLayout.autoLoadMore();
        MyKit.pass(1000);
        TestEnv.waitUntil(() -> a.ringRows.size() == 11);
        assertEquals(11, list.getExpandableListAdapter().getChildrenCount(0));
        assertEquals("动态1", ((RingRows) list.getExpandableListAdapter().getChild(0, 10)).getContent());
    }

    @Test
    public void postsGroupByYearInTheOrderTheyCome() {
        MyKit.login("13912000008");
        MyDyListActivity a = MyKit.open(MyDyListActivity.class);
        TestEnv.waitUntil(() -> emptyText(a) != null);
        // mid-year times (seconds), so no time zone moves them to another year
        a.updateList(rows("1625000000", "1593000000", "1626000000"));
        DyListAdapter adapter = a.dyListAdapter;
        assertEquals(java.util.Arrays.asList("2021", "2020"), a.parent);
        assertEquals(2, adapter.getChildrenCount(0));
        assertEquals("1626000000", adapter.getChild(0, 1).createtime);
        assertEquals(1, adapter.getChildrenCount(1));
        // the next page brings an older year: it joins as its own group, open like the others
        ArrayList<RingRows> more = rows("1625000000", "1593000000", "1626000000");
        more.addAll(rows("1561000000"));
        a.updateList(more);
        assertEquals(3, adapter.getGroupCount());
        assertEquals("2019", adapter.getGroup(2));
        assertTrue(a.lv_exp.isGroupExpanded(2));
        // a refresh with fewer rows leaves no stale group behind
        a.updateList(rows("1593000000"));
        assertEquals(1, adapter.getGroupCount());
        assertEquals(1, adapter.getChildrenCount(0));
    }

    private static ArrayList<RingRows> rows(String... times) {
        ArrayList<RingRows> out = new ArrayList<>();
        for (String t : times) {
            RingRows r = new RingRows();
            r.createtime = t;
            out.add(r);
        }
        return out;
    }

    @Test
    public void aboutListsThePagesAndStaticPagesGoBack() {
        AboutActivty a = MyKit.open(AboutActivty.class);
        TestEnv.waitUntil(() -> a.aboutUsData.size() == 3);
        MyKit.pass(20);
        assertEquals("公司介绍|", MyKit.texts(a.rv_about.findViewHolderForAdapterPosition(0).itemView));
        click(a.rv_about.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.rl_company_intro));
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(SERVER.baseUrl() + "index/index/privacyagreement.html", web.getStringExtra("url"));
        click(a.rl_back);
        assertTrue(a.isFinishing());

        for (Class<? extends BaseActivity> page : java.util.Arrays.asList(CompanyIntroActivty.class,
                PrivacyIntroActivty.class, ServiceProtocolActivty.class)) {
            BaseActivity p = MyKit.open(page);
            click(p.findViewById(R.id.rl_back));
            assertTrue(page.getSimpleName(), p.isFinishing());
        }
    }
}
