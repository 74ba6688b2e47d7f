/*
 * Tests the personal centre and the screens it leads to: the profile, counters and courses, the
 * invite code, the grade check, the assessment application, my activities, my posts grouped by
 * year, and the about pages. Accounts, screens, taps and dialogs are handled through MyKit; setUp
 * and tearDown call its reset and endAll around every test. Data is set up on TestEnv.SERVER
 * before a screen opens, or pushed straight into a screen's update methods to cover cases the
 * server does not produce. Server replies are awaited with TestEnv.waitUntil rather than assumed.
 */
package com.lanrinor.mnaapp.ui.my;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bradarix.picturebrowse.picmain.ImagePagerActivity;
import com.lanrinor.mnaapp.R;
import com.lanrinor.mnaapp.TestEnv;
import com.lanrinor.mnaapp.base.BaseActivity;
import com.lanrinor.mnaapp.bean.MyCenterResult.MyCenterData.MyCenterCourse;
import com.lanrinor.mnaapp.bean.RingRows;
import com.lanrinor.mnaapp.bean.UserInfo;
import com.lanrinor.mnaapp.callback.EmptyCallback;
import com.lanrinor.mnaapp.ui.MainActivity;
import com.lanrinor.mnaapp.ui.MyFragment;
import com.lanrinor.mnaapp.ui.main.MessageMainActicity;
import com.lanrinor.mnaapp.ui.webview.WebViewActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

import app.adapter.DyListAdapter;
import e.n.a.bean.RefreshPersonalCenterEvent;

import static com.lanrinor.mnaapp.TestEnv.SERVER;
import static com.lanrinor.mnaapp.ui.my.MyKit.click;
import static com.lanrinor.mnaapp.ui.my.MyKit.dialog;
import static com.lanrinor.mnaapp.ui.my.MyKit.dialogText;
import static com.lanrinor.mnaapp.ui.my.MyKit.next;
import static com.lanrinor.mnaapp.ui.my.MyKit.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Y1 personal centre, Y2 assessment application, Y3 my activities, Y4 my posts, Y5 about; grade check, year grouping. */
@RunWith(RobolectricTestRunner.class)
public class MyCentreTest {

    @Before
    public void setUp() throws Exception {
        MyKit.reset();
    }

    @After
    public void tearDown() {
        MyKit.endAll();
    }

    /** Main with the "my" tab chosen. */
    private static MyFragment myTab() {
        MainActivity main = MyKit.open(MainActivity.class);
        click(main.findViewById(R.id.tv_my));
        // Tapping tv_my selects the my tab, whose fragment sits at index 3 of Main's fragments.
        return (MyFragment) main.fragments.get(3);
    }

    /** The text of the empty state the screen shows, or null while it shows its content. */
    private static String emptyText(BaseActivity a) {
        // Returns text only when a loadService exists and its current callback is EmptyCallback;
        // while loading or showing content it returns null, so tests can wait for != null.
        boolean empty = a.loadService != null && a.loadService.getCurrentCallback() == EmptyCallback.class;
        return empty ? text(a.loadService.getLoadLayout().findViewById(R.id.tv_empty)) : null;
    }

    @Test
    public void personalCentreShowsProfileCountersCoursesAndLinks() {
        String id = MyKit.login("13912000001");
        SERVER.attendActivity(id, "12");   // not one whose head count myActivities checks
        SERVER.addPost(id, "第一条动态");
        MyFragment my = myTab();
        MainActivity main = (MainActivity) my.getActivity();
        // The post count reaching "1" shows the centre's reply has arrived, so the other fields
        // are filled as well.
        TestEnv.waitUntil(() -> "1".equals(text(my.tv_dy_count)));
        assertEquals("用户0001", text(my.tv_name));
        assertEquals("1", text(my.tv_event_count));
        // With no course yet, the take-class prompt shows and the course list is hidden; a course
        // swaps the two.
        assertEquals(View.VISIBLE, my.ll_take_class.getVisibility());
        assertEquals(View.GONE, my.rv_my_class.getVisibility());

        // a course bought on the study screens shows once they ask the centre to refresh
        SERVER.grantCourse(id, "1");
        EventBus.getDefault().post(new RefreshPersonalCenterEvent());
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
        // A second tap shows no new dialog: the latest shown dialog is still the one used to enter
        // the code.
        click(my.view.findViewById(R.id.rl_incode));
        assertSame(inviteDialog, dialog());

        // a user who may apply goes to the application form
        click(my.view.findViewById(R.id.rl_apply_assess));
        assertEquals(ApplyAssessActivity.class.getName(), MyKit.awaitStarted(main).getComponent().getClassName());

        // links and screens are parallel arrays; each link must open the screen at the same index.
        int[] links = {R.id.ll_msg, R.id.ll_dy, R.id.ll_event, R.id.rl_about};
        Class<?>[] screens = {MessageMainActicity.class, MyDyListActivity.class, MyCompaignActivity.class, AboutActivty.class};
        for (int i = 0; i < links.length; i++) {
            click(my.view.findViewById(links[i]));
            assertEquals(screens[i].getName(), next(main));
        }
        // the background opens in the picture browser (the header: ImagePreviewTest)
        click(my.iv_bg);
        Intent preview = shadowOf(main).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), preview.getComponent().getClassName());
        // The browser gets a one-item list holding just the stored background image URL.
        assertEquals(Collections.singletonList(UserInfo.getInstance().getBgImg()), preview.getStringArrayListExtra("image_urls"));
    }

    @Test
    public void gradeCheckFollowsTheCourseState() {
        String id = MyKit.login("13912000003");
        SERVER.grantCourse(id, "2");
        SERVER.setGrade(id, "2", "动作规范，节奏感好");
        MyFragment my = myTab();
        // Waits until the server's graded course has arrived, then adds three rows built by hand
        // in the other states.
        TestEnv.waitUntil(() -> !my.myCenterCourses.isEmpty());
        // the server's course ("2": graded) and rows in the other states: none given, not applied, waiting
        ArrayList<MyCenterCourse> rows = new ArrayList<>(my.myCenterCourses);
        for (String isee : new String[]{"", "0", "1"}) {
            MyCenterCourse row = new MyCenterCourse();
            row.positionId = "2";
            row.isee = isee;
            rows.add(row);
        }
        my.showCourses(rows);
        // The expected texts follow the row order: the graded course shows its comment, "" and "0"
        // both show the contact-teacher text, and "1" shows the waiting text.
        String[] expected = {"动作规范，节奏感好", "申请测评请联系课程老师", "申请测评请联系课程老师",
                my.getString(R.string.offline_grade_waiting)};
        // Runs the pending layout so all four rows exist as children before they are tapped.
        shadowOf(Looper.getMainLooper()).idle();
        // every row is laid out inside the scrolling page
        assertEquals(4, my.rv_my_class.getChildCount());
        for (int i = 0; i < 4; i++) {
            click(my.rv_my_class.getChildAt(i).findViewById(R.id.bt_check_grade));
            TestEnv.waitUntil(() -> !dialogText().isEmpty());
            assertTrue(dialogText(), dialogText().contains(expected[i]));
            // Each dialog is dismissed so the next row's dialog is the one dialogText reads.
            dialog().dismiss();
        }
    }

    @Test
    public void assessmentApplicationNeedsEveryFieldThenCloses() {
        String id = MyKit.login("13912000002");
        ApplyAssessActivity a = MyKit.open(ApplyAssessActivity.class);
        a.et_name.setText("王小明");
        a.et_phone.setText("13912000002");
        a.et_address.setText("北京市");
        click(a.findViewById(R.id.bt_submit));
        // Sex and day are still empty, so submitting is refused with a toast.
        assertEquals("请完善报名信息", ShadowToast.getTextOfLatestToast());

        click(a.tv_sex);
        MyKit.pickOption(a, 1);
        assertEquals("女", text(a.tv_sex));
        // the day must not be in the past: last year is refused, next year is taken
        int year = Calendar.getInstance().get(Calendar.YEAR);
        click(a.tv_day);
        MyKit.pickYear(a, year - 1);
        // A day in last year is refused with the appoint_time_hint toast and the field stays
        // empty; a day next year is taken and formatted as year.MM.dd.
        assertEquals(a.getString(R.string.appoint_time_hint), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(a.tv_day));
        MyKit.pickYear(a, year + 1);
        String day = text(a.tv_day);
        assertTrue(day, day.matches((year + 1) + "\\.\\d{2}\\.\\d{2}"));

        click(a.findViewById(R.id.bt_submit));
        TestEnv.waitUntil(() -> dialogText().contains("你的测评申请已提交"));
        // The server stores the fields joined by commas in the order name, phone, sex, address,
        // day.
        assertEquals("王小明,13912000002,女,北京市," + day, SERVER.userInfo(id).get("application"));
        click(dialog().findViewById(R.id.tv_finish));
        assertTrue(a.isFinishing());

        // the personal centre's assessment row now tells the application waits, then that it is done
        MyFragment my = myTab();
        click(my.view.findViewById(R.id.rl_apply_assess));
        TestEnv.waitUntil(() -> dialogText().contains("你的测评申请已提交"));
        dialog().dismiss();
        SERVER.setGrade(id, "1", "很好");
        // After a grade is set the row shows the finished text instead, and still opens no screen.
        click(my.view.findViewById(R.id.rl_apply_assess));
        TestEnv.waitUntil(() -> dialogText().contains(my.getString(R.string.offline_applay_finish)));
        assertNull(shadowOf(my.getActivity()).getNextStartedActivity());
    }

    @Test
    public void myActivitiesShowStateAndCountPageAndOpenTheirPage() {
        MyKit.login("13912000004");
        MyCompaignActivity none = MyKit.open(MyCompaignActivity.class);
        TestEnv.waitUntil(() -> emptyText(none) != null);
        assertEquals(none.getString(R.string.empty_compaign_hint), emptyText(none));

        // Logging in as another user, who then attends eleven activities, so one page of ten is
        // followed by a second page with the eleventh.
        String id = MyKit.login("13912000005");
        for (int i = 1; i <= 11; i++) {
            SERVER.attendActivity(id, String.valueOf(i));
        }
        MyCompaignActivity a = MyKit.open(MyCompaignActivity.class);
        TestEnv.waitUntil(() -> a.compaignRows.size() == 10);
        assertNull(emptyText(a));
        MyKit.pass(20);
        // 1 not started yet, 2 going on, 3 over; each counts this user too
        String[] shown = {"暑期集训营|未开始|121人参加|", "声乐公开课|进行中|87人参加|", "表演工作坊|已结束|41人参加|"};
        for (int i = 0; i < 3; i++) {
            // MyKit.texts gives each row's texts joined by "|", so a row reads as title, state and
            // head count, each followed by "|".
            assertEquals(shown[i], MyKit.texts(a.rv_compaign.findViewHolderForAdapterPosition(i).itemView));
        }
        // Loading more fetches the second page, which holds the eleventh row.
        a.refreshLayout.autoLoadMore();
        MyKit.pass(1000);
        TestEnv.waitUntil(() -> a.compaignRows.size() == 11);
        assertEquals("形体训练周", a.compaignRows.get(10).title);

        click(a.rv_compaign.findViewHolderForAdapterPosition(0).itemView);
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The first row opens its activity's page, built from the server's base URL and the id.
        assertEquals(SERVER.baseUrl() + "page/activity/1.html", web.getStringExtra("url"));
    }

    @Test
    public void myPostsGroupedByYearPageAndFloatTheYear() {
        String id = MyKit.login("13912000007");
        for (int i = 1; i <= 11; i++) {
            SERVER.addPost(id, "动态" + i);
        }
        MyDyListActivity a = MyKit.open(MyDyListActivity.class);
        TestEnv.waitUntil(() -> a.ringRows.size() == 10);
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        DyListAdapter adapter = a.dyListAdapter;
        // All eleven posts are from this year, so there is one group, and it holds the first page
        // of ten.
        assertEquals(Collections.singletonList(year), a.parent);
        assertEquals(10, adapter.getChildrenCount(0));
        assertTrue(a.lv_exp.isGroupExpanded(0));
        MyKit.pass(20);
        assertTrue(a.lv_exp.mHeaderVisible);
        assertEquals(year, text(a.lv_exp.mHeaderView.findViewById(R.id.tv_year)));
        // a tap on the year does not fold its posts
        a.lv_exp.performItemClick(a.lv_exp.getChildAt(0), 0, 0);
        assertTrue(a.lv_exp.isGroupExpanded(0));

        a.refreshLayout.autoLoadMore();
        MyKit.pass(1000);
        TestEnv.waitUntil(() -> a.ringRows.size() == 11);
        assertEquals(11, adapter.getChildrenCount(0));
        // The first post added comes last once the second page arrives, at child index 10.
        assertEquals("动态1", adapter.getChild(0, 10).getContent());
    }

    /**
     * Builds rows that carry only createtime, which is all the year grouping reads.
     */
    private static ArrayList<RingRows> rows(String... times) {
        ArrayList<RingRows> out = new ArrayList<>();
        for (String t : times) {
            out.add(new RingRows());
            out.get(out.size() - 1).createtime = t;
        }
        return out;
    }

    @Test
    public void postsGroupByYearInTheOrderTheyCome() {
        MyKit.login("13912000008");
        MyDyListActivity a = MyKit.open(MyDyListActivity.class);
        TestEnv.waitUntil(() -> emptyText(a) != null);
        assertEquals(a.getString(R.string.empty_dy_hint), emptyText(a));
        // mid-year times (seconds), so no time zone moves them to another year
        a.updateList(rows("1625000000", "1593000000", "1626000000"));
        DyListAdapter adapter = a.dyListAdapter;
        // Groups follow the order of arrival: 1625000000 makes "2021" first, 1593000000 makes
        // "2020" second, and 1626000000 joins "2021" as its second child.
        assertEquals(Arrays.asList("2021", "2020"), a.parent);
        assertEquals("1626000000", adapter.getChild(0, 1).createtime);
        assertEquals(1, adapter.getChildrenCount(1));
        // the next page brings an older year: its own group, open like the others
        a.updateList(rows("1625000000", "1593000000", "1626000000", "1561000000"));
        assertEquals("2019", adapter.getGroup(2));
        assertTrue(a.lv_exp.isGroupExpanded(2));
        // a refresh with fewer rows leaves no stale group behind
        a.updateList(rows("1593000000"));
        assertEquals(1, adapter.getGroupCount());
        assertEquals(1, adapter.getChildrenCount(0));
    }

    @Test
    public void aboutListsThePagesAndStaticPagesGoBack() {
        AboutActivty a = MyKit.open(AboutActivty.class);
        // Waits until the about reply has filled three rows.
        TestEnv.waitUntil(() -> a.aboutUsData.size() == 3);
        MyKit.pass(20);
        assertEquals("公司介绍|", MyKit.texts(a.rv_about.findViewHolderForAdapterPosition(0).itemView));
        // The third row's link opens the privacy agreement page from the server's base URL.
        click(a.rv_about.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.rl_company_intro));
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(SERVER.baseUrl() + "index/index/privacyagreement.html", web.getStringExtra("url"));
        click(a.rl_back);
        assertTrue(a.isFinishing());

        // Each static page closes its own screen when its back button is tapped.
        for (Class<? extends BaseActivity> page : Arrays.asList(CompanyIntroActivty.class,
                PrivacyIntroActivty.class, ServiceProtocolActivty.class)) {
            BaseActivity p = MyKit.open(page);
            click(p.findViewById(R.id.rl_back));
            assertTrue(page.getSimpleName(), p.isFinishing());
        }
    }
}
