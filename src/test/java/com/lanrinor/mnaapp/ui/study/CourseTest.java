/*
 * Exercises the course screens against TestEnv.SERVER under Robolectric: the course page with its
 * tabs, a lesson group's paged lessons, the player's saved position and rating prompt, both
 * payment channels, sales codes and the service form. Screens are built through start, which
 * records each controller so tearDown can drain pending replies with pass(0) and then pause, stop
 * and destroy them. Replies come on OkHttp's threads, so tests wait on TestEnv.waitUntil or on
 * pass, which lets clock time run only once no call is running. Payment results are set in advance
 * through PayTask and WXAPIFactory, and the server order is marked paid by hand.
 */
package com.lanrinor.mnaapp.ui.study;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.lanrinor.mnaapp.R;
import com.lanrinor.mnaapp.TestEnv;
import com.lanrinor.mnaapp.bean.UserInfo;
import com.lanrinor.mnaapp.ui.VideoPlayerActivity;
import com.lanrinor.mnaapp.view.StarView;
import com.lanrinor.mnaapp.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.config.PreferenceStore;
import app.util.DialogHelper;
import butterknife.internal.DebouncingOnClickListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C2 course page, C3 lessons, C4 watch, C5 rate, C6 buy, C7 sales code, C8 course service, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class CourseTest {

    /**
     * Static, so numbers keep rising across tests in the run.
     */
    private static final AtomicInteger PHONES = new AtomicInteger();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers built through start or player, destroyed in tearDown; a test that destroys one
     * itself removes it here.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() throws ReflectiveOperationException {
        // ButterKnife's click debounce is a static flag a previous test may have left off
        java.lang.reflect.Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    @After
    public void tearDown() {
        pass(0);   // the replies still on their way land before the screens end, not in the next test
        // The rating dialog lives in a static DialogHelper field, and later tests check it for
        // null, so it is dismissed here.
        DialogHelper.dismissGradeDialog();
        for (ActivityController<?> c : started) {
            c.pause().stop().destroy();
        }
    }

    /** A fresh user, stored as the app stores it after login. */
    static String login() {
        // The counter is padded to four digits after the fixed prefix, so the first login gets
        // 13906010001. Unlike RingTest, the token from this issue is the one stored.
        String phone = String.format("1390601%04d", PHONES.incrementAndGet());
        String token = TestEnv.SERVER.issueToken(phone);
        String userId = TestEnv.SERVER.userIdOfPhone(phone);
        UserInfo.getInstance().setUserId(userId);
        UserInfo.getInstance().setToken(token);
        return userId;
    }

    private <T extends android.app.Activity> T start(Class<T> cls, Intent intent) {
        // The controller is kept in started so tearDown ends the screen.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        started.add(c);
        return c.get();
    }

    /** A tap; ButterKnife takes the next tap only once the main looper has run. */
    static void click(View v) {
        // The idle lets ButterKnife re-enable clicks; without it a second tap in the same test
        // would be ignored.
        v.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static View row(RecyclerView rv, int position) {
        // An exact 1080 px width with unbounded height, then a layout at the measured size, makes
        // the rows lay out so their view holders exist for the lookup.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private StudyListActivty openCourse(String courseId) {
        // The course id travels as type_id, and studyData being set is taken as the page having
        // its data.
        StudyListActivty course = start(StudyListActivty.class,
                new Intent(app, StudyListActivty.class).putExtra("type_id", courseId));
        TestEnv.waitUntil(() -> course.studyData != null);
        return course;
    }

    @Test
    public void coursePageShowsItsTabsAndOpensOnlyOpenGroups() {
        login();
        StudyListActivty course = openCourse("1");
        assertEquals("DANCE", course.tv_type_name.getText().toString());
        // The intro is the first tab and the teachers the third; the groups list is found inside
        // the view pager.
        StudyIntroFragment intro = (StudyIntroFragment) course.fragments.get(0);
        assertEquals("从基本功到成品舞。", intro.alignTv.getText().toString());
        RecyclerView groups = course.findViewById(R.id.viewpager).findViewById(R.id.rv_class);
        assertEquals(3, groups.getAdapter().getItemCount());
        StudyTeacherFragment teachers = (StudyTeacherFragment) course.fragments.get(2);
        assertEquals(2, teachers.rv_teacher.getAdapter().getItemCount());

        // A locked group shows a toast and starts nothing, so no intent is recorded.
        row(groups, 1).performClick();   // 中级: not bought
        assertEquals(app.getString(R.string.not_buy_hint), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(course).getNextStartedActivity());
        row(groups, 0).performClick();   // 初级: primary and open
        Intent next = shadowOf(course).getNextStartedActivity();
        assertEquals(StudyDetailListActivty.class.getName(), next.getComponent().getClassName());

        // a reply that comes after the user left the page lands on the closed screen quietly
        StudyListActivty left = Robolectric.buildActivity(StudyListActivty.class, course.getIntent())
                .setup().pause().stop().destroy().get();
        left.studyData = null;
        left.getDataInfo(true);   // as one still on its way when the page closed
        TestEnv.waitUntil(() -> left.studyData != null);
    }

    /** Opens the course, taps its lesson group and starts the screen the tap asked for. */
    private StudyDetailListActivty openGroup(String courseId, int position) {
        StudyListActivty course = openCourse(courseId);
        // The tap only records an intent, and start builds the lesson screen from it. The adapter
        // being set marks the first page as arrived.
        row(course.findViewById(R.id.viewpager).findViewById(R.id.rv_class), position).performClick();
        StudyDetailListActivty lessons = start(StudyDetailListActivty.class, shadowOf(course).getNextStartedActivity());
        TestEnv.waitUntil(() -> lessons.studyDetailListAdapter != null);
        return lessons;
    }

    /** Taps a lesson and returns the player intent it leads to once the url has arrived. */
    private Intent tapLesson(StudyDetailListActivty lessons, int position) {
        // The player intent is recorded only after the lesson's url comes back, so the wait peeks
        // without taking it, then takes it.
        row(lessons.rv_class, position).performClick();
        TestEnv.waitUntil(() -> shadowOf(lessons).peekNextStartedActivity() != null);
        return shadowOf(lessons).getNextStartedActivity();
    }

    private static String state(StudyDetailListActivty lessons, int position) {
        // row lays the list out before the state label is read.
        return ((TextView) row(lessons.rv_class, position).findViewById(R.id.tv_state)).getText().toString();
    }

    @Test
    public void lessonsComePageByPageAndOnlyOpenOnesPlay() {
        login();
        StudyDetailListActivty lessons = openGroup("1", 0);   // 初级: 12 lessons, 2 to try
        // The first page holds ten lessons; the pull-up and a second of clock let the other two
        // arrive, giving 12.
        assertEquals(10, lessons.rv_class.getAdapter().getItemCount());
        lessons.refreshLayout.autoLoadMore();   // the pull-up that shows the footer
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TestEnv.waitUntil(() -> lessons.rv_class.getAdapter().getItemCount() == 12);

        // Lesson 11, the last one, is locked and gives the not-bought toast, while lesson 1 plays.
        row(lessons.rv_class, 11).performClick();
        assertEquals(app.getString(R.string.not_buy_hint), ShadowToast.getTextOfLatestToast());
        Intent play = tapLesson(lessons, 1);
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        // The url is the server's base url followed by the path it returned.
        assertEquals(TestEnv.SERVER.baseUrl() + "files/seed/video/1102.mp4", play.getStringExtra("video_url"));
        assertEquals("0", play.getStringExtra("is_need_grate"));   // a trial lesson asks for no rating
        assertNull(DialogHelper.gradeDialog);
    }

    /** A player for the lesson intent; the stand-in plays through MediaPlayer, here a 10 s video. */
    private ActivityController<VideoPlayerActivity> player(Intent intent) {
        // ShadowMediaPlayer needs media info registered for the data source before the player
        // prepares it: a duration of 10 000 ms and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(intent.getStringExtra("video_url")),
                new ShadowMediaPlayer.MediaInfo(10_000, 0));
        ActivityController<VideoPlayerActivity> c = Robolectric.buildActivity(VideoPlayerActivity.class, intent);
        started.add(c);
        return c.setup();
    }

    private static android.widget.SeekBar seekBar(View v) {
        // Depth-first search of the view tree that returns the first SeekBar, or null when there
        // is none.
        if (v instanceof android.widget.SeekBar) {
            return (android.widget.SeekBar) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.widget.SeekBar found = seekBar(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void playerResumesSavesClearsAndOffersRating() {
        // After the grant the group opens, and is_need_grate of "1" asks for a rating at the end.
        TestEnv.SERVER.grantCourse(login(), "1");
        Intent intent = tapLesson(openGroup("1", 1), 1);   // 中级, second lesson: bought, not a trial
        assertEquals("1", intent.getStringExtra("is_need_grate"));
        String key = "1_12_1202";

        ActivityController<VideoPlayerActivity> first = player(intent);
        // After 3.5 s of playback, pausing saves whole seconds under the lesson's key: 3.
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        first.pause();
        assertEquals(3, PreferenceStore.getInt(app, key, 0));
        first.stop().destroy();
        // Removed because it is already destroyed, so tearDown does not end it twice.
        started.remove(first);

        ActivityController<VideoPlayerActivity> again = player(intent);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(3, seekBar(again.get().mSuperPlayerView).getProgress());   // resumed where it was left
        // Playing from 3 s for 7 s more reaches 10 s, the end. getInt then returns its -1 default,
        // showing the saved position is gone, and a second later the rating dialog shows.
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);                      // to the end
        assertEquals(-1, PreferenceStore.getInt(app, key, -1));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(DialogHelper.gradeDialog.isShowing());
        again.pause();
        assertEquals(-1, PreferenceStore.getInt(app, key, -1));               // a finished lesson is not saved again

        // A player started with this empty url extra shows the play-error toast.
        start(VideoPlayerActivity.class, new Intent(intent).putExtra("video_url", ""));
        assertEquals(app.getString(R.string.video_play_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ratingALessonGroupRefreshesItsLessons() {
        String me = login();
        StudyDetailListActivty lessons = openGroup("1", 0);
        // Tapping a trial lesson marks it studied; the returned intent is not needed.
        tapLesson(lessons, 0);   // a trial lesson, now studied
        // A second screen built from the same intent asks the server again, and this time the
        // reply brings up the rating dialog.
        StudyDetailListActivty again = start(StudyDetailListActivty.class, lessons.getIntent());
        TestEnv.waitUntil(() -> DialogHelper.gradeDialog != null);   // the reply asks for a rating
        assertEquals("已学习", state(again, 0));

        View stars = DialogHelper.gradeDialog.findViewById(R.id.start_class);
        // At 503 px wide, each of the five slots is 100 px with 3 px left over. A touch at x = 502
        // lands in that remainder and still counts as five stars.
        stars.measure(View.MeasureSpec.makeMeasureSpec(503, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
        stars.layout(0, 0, 503, 80);
        // the pixels past the five equal slots still give five stars
        stars.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 502, 40, 0));
        assertEquals(5, ((StarView) stars).getValue());
        // x = 350 lies in the fourth slot (300 to 399), so the rating sent is 4, which the
        // server's stored ratings show.
        stars.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 350, 40, 0));
        DialogHelper.gradeDialog.findViewById(R.id.tv_finish).performClick();
        TestEnv.waitUntil(() -> DialogHelper.gradeDialog == null);
        assertEquals("{11=4}", TestEnv.SERVER.userInfo(me).get("ratings"));
        // Both lesson screens, the earlier and the new one, refresh to the rated state.
        TestEnv.waitUntil(() -> "已评价".equals(state(again, 0)) && "已评价".equals(state(lessons, 0)));
    }

    @Test
    public void serviceFormChecksFieldsThenSubmits() {
        String me = login();
        ClassServiceActivity form = start(ClassServiceActivity.class, new Intent(app, ClassServiceActivity.class));
        View submit = form.findViewById(R.id.bt_submit);
        // An empty form gets the fill-in hint, then a five-digit phone is refused, and the sex
        // picker's first option sets the sex before the final submit.
        click(submit);
        assertEquals(app.getString(R.string.service_error_hint_msg), ShadowToast.getTextOfLatestToast());
        form.et_msg.setText("想了解舞蹈课程");
        form.et_name.setText("王小明");
        form.et_phone.setText("12345");
        click(submit);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        form.et_phone.setText("13912345678");
        click(form.tv_sex);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_top_one).performClick();   // 男
        assertEquals(app.getString(R.string.man), form.tv_sex.getText().toString());
        click(submit);
        // Success shows as a toast, the server counts one feedback, and the form finishes after
        // 400 ms more.
        TestEnv.waitUntil(() -> "提交成功，我们会尽快进行处理".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", TestEnv.SERVER.userInfo(me).get("feedback_count"));
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertTrue(form.isFinishing());
    }

    /** Lets seconds pass on the app's clock one by one, each after the replies in flight have arrived. */
    private static void pass(int seconds) {
        // The dispatcher of the client OkHttpUtils uses; a running count of 0 means no reply is
        // outstanding.
        okhttp3.Dispatcher calls = com.zhy.http.okhttp.OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        // i runs from 0 to seconds inclusive, so pass(2) drains, moves 1 s, drains, moves 1 s,
        // drains. pass(0) only drains and runs what is due.
        for (int i = 0; i <= seconds; i++) {
            TestEnv.waitUntil(() -> calls.runningCallsCount() == 0);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            if (i < seconds) {
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            }
        }
    }

    /** The course page's buy button (single or bundle), then a pay icon in the pay dialog. */
    private static void buy(StudyListActivty course, int buyButton, int payIcon) {
        // The single-course button shows a confirm dialog first, whose right button leads on to
        // the pay dialog; the bundle button opens the pay dialog directly.
        click(course.findViewById(buyButton));
        if (buyButton == R.id.tv_buy) {
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        }
        ShadowDialog.getLatestDialog().findViewById(payIcon).performClick();
    }

    /** WeChat answers through the app's own WXPayEntryActivity, which the pay request starts. */
    private void wechatAnswers(android.app.Activity payer) {
        // Waits for the pay request to start an activity, then builds WXPayEntryActivity from that
        // intent as the answer.
        TestEnv.waitUntil(() -> shadowOf(payer).peekNextStartedActivity() != null);
        start(WXPayEntryActivity.class, shadowOf(payer).getNextStartedActivity());
    }

    @Test
    public void buyingFailsWhileUnpaidAndUnlocksOncePaid() {
        String me = login();
        StudyListActivty course = openCourse("1");
        // With no result set, the Alipay path fails with the first toast and the WeChat path with
        // the second; nothing is bought and the single-buy bar stays.
        buy(course, R.id.tv_buy, R.id.iv_ali);
        TestEnv.waitUntil(() -> ShadowToast.shownToastCount() == 1);
        assertEquals(app.getString(R.string.pay_fail), ShadowToast.getTextOfLatestToast());
        buy(course, R.id.tv_buy, R.id.iv_wx);
        wechatAnswers(course);
        TestEnv.waitUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(app.getString(R.string.pay_fail), ShadowToast.getTextOfLatestToast());
        assertEquals("", TestEnv.SERVER.userInfo(me).get("bought"));
        assertEquals(View.VISIBLE, course.rl_pay_single.getVisibility());
        // the same on the lessons page
        StudyDetailListActivty lessons = openGroup("1", 0);
        // The lessons page's buy-all button fails in the same way, giving the third toast.
        click(lessons.findViewById(R.id.tv_all_buy));
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_ali).performClick();
        TestEnv.waitUntil(() -> ShadowToast.shownToastCount() == 3);
        assertEquals(app.getString(R.string.pay_fail), ShadowToast.getTextOfLatestToast());

        PayTask.setNextResultStatus("9000");
        buy(course, R.id.tv_all_buy, R.id.iv_ali);
        // The order must exist on the server and the page must hold its payment answer before the
        // order is marked paid.
        TestEnv.waitUntil(() -> TestEnv.SERVER.latestOrderId(me) != null && course.orderResult == 1);
        TestEnv.SERVER.markLatestOrderPaid(me);   // the payment provider's notice
        pass(5);                                  // the order is checked again
        // The check after the paid notice finds the order paid: the success toast shows, both pay
        // bars hide, group 1 opens, and group 2 stays locked.
        assertEquals(app.getString(R.string.pay_success), ShadowToast.getTextOfLatestToast());
        TestEnv.waitUntil(() -> course.ll_pay_all.getVisibility() == View.GONE);
        assertEquals(View.GONE, course.rl_pay_single.getVisibility());
        RecyclerView groups = course.findViewById(R.id.viewpager).findViewById(R.id.rv_class);
        row(groups, 1).performClick();   // 中级 now opens
        assertEquals(StudyDetailListActivty.class.getName(),
                shadowOf(course).getNextStartedActivity().getComponent().getClassName());
        row(groups, 2).performClick();   // 高级 is not open yet
        assertEquals(app.getString(R.string.lock_hint), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void salesCodeLowersThePriceThenPays() {
        String me = login();
        StudyListActivty course = openCourse("2");
        click(course.findViewById(R.id.tv_buy));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_incode).performClick();
        // The sales-code screen is built from the intent recorded by the pay dialog's code option.
        InCodePayActivity code = start(InCodePayActivity.class, shadowOf(course).getNextStartedActivity());
        // An unknown code gets the not-exist hint; a known code gets the exists hint and lowers
        // the price to 480.00.
        code.et_incode.setText("NOPE00");
        click(code.findViewById(R.id.bt_check));
        TestEnv.waitUntil(() -> code.tv_fail_hint.getText().toString().equals(app.getString(R.string.incode_no_exist)));
        code.et_incode.setText("SALE01");
        click(code.findViewById(R.id.bt_check));
        TestEnv.waitUntil(() -> code.tv_fail_hint.getText().toString().equals(app.getString(R.string.incode_exist)));
        assertEquals("480.00", code.tv_money.getText().toString());
        // Alipay with no result set fails with the first toast, and its order id is kept to tell
        // the next order apart.
        click(code.findViewById(R.id.iv_ali));   // unpaid
        TestEnv.waitUntil(() -> ShadowToast.shownToastCount() == 1);
        assertEquals(app.getString(R.string.pay_fail), ShadowToast.getTextOfLatestToast());
        String unpaid = TestEnv.SERVER.latestOrderId(me);

        WXAPIFactory.setNextPayErrCode(0);
        click(code.findViewById(R.id.iv_wx));
        // A changed latest order id marks the WeChat order as new. It is marked paid before
        // WeChat's answer is delivered, and the code screen then finishes.
        TestEnv.waitUntil(() -> !unpaid.equals(TestEnv.SERVER.latestOrderId(me)));
        TestEnv.SERVER.markLatestOrderPaid(me);
        wechatAnswers(code);
        TestEnv.waitUntil(code::isFinishing);
        // The server now lists course 2 as bought, and the course page hides its single-buy bar as
        // well.
        assertEquals("2", TestEnv.SERVER.userInfo(me).get("bought"));
        TestEnv.waitUntil(() -> course.rl_pay_single.getVisibility() == View.GONE);   // the course page heard of it
        pass(80);   // and took none of the code screen's answer for an order of its own
        assertEquals(1, ShadowToast.shownToastCount());   // no "支付失败" after the purchase went through
    }

    @Test
    public void anUnconfirmedOrderIsCheckedFiveMoreTimesThenFails() {
        String me = login();
        StudyListActivty course = openCourse("3");
        PayTask.setNextResultStatus("9000");   // Alipay says paid, the server never hears of it
        buy(course, R.id.tv_all_buy, R.id.iv_ali);
        TestEnv.waitUntil(() -> course.orderResult == 1);
        // None of the checks up to 74 s find the order, and no toast has been shown yet.
        pass(74);   // checks at 0, 5, 15, 30, 50 s
        assertEquals(0, ShadowToast.shownToastCount());
        pass(1);    // the last at 75 s
        assertEquals(app.getString(R.string.pay_fail), ShadowToast.getTextOfLatestToast());
        // The server never records the bundle as bought.
        assertEquals("0", TestEnv.SERVER.userInfo(me).get("whole_bought"));
    }

    @Test
    public void aSavedPositionBelongsToItsLessonOnly() {
        TestEnv.SERVER.grantCourse(login(), "1");
        // Both lessons' intents are collected before any player is built, so each player gets its
        // own lesson's url.
        StudyDetailListActivty lessons = openGroup("1", 1);
        Intent second = tapLesson(lessons, 1);
        Intent third = tapLesson(lessons, 2);
        ActivityController<VideoPlayerActivity> watched = player(second);
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        watched.pause();
        ActivityController<VideoPlayerActivity> next = player(third);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The third lesson starts at 0 while the second keeps its saved 3: a position belongs to
        // its own lesson key.
        assertEquals(0, seekBar(next.get().mSuperPlayerView).getProgress());
        assertEquals(3, PreferenceStore.getInt(app, "1_12_1202", 0));   // course_group_lesson
    }
}
