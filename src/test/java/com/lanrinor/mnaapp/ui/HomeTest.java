/*
 * Checks MainActivity's four tabs, the home list built from templates 101 to 104 with its refresh
 * and paging, the course tab, and the template factory's fallback for unknown data. Each test logs
 * in a fresh user, whose phone number comes from the static seq, and start() builds MainActivity
 * and waits until both the home rows and the course adapter have loaded. The helpers wrap clicks,
 * drags and scrolls with a second of looper time, because binding, screen starts and scrolling
 * happen in posted work. close() waits for OkHttp's dispatcher to empty before destroying the
 * activity, so no reply lands in a destroyed screen.
 */
package com.lanrinor.mnaapp.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrinor.mnaapp.AppContext;
import com.lanrinor.mnaapp.R;
import com.lanrinor.mnaapp.TestEnv;
import com.lanrinor.mnaapp.bean.ActivityInfo;
import com.lanrinor.mnaapp.bean.BannerData;
import com.lanrinor.mnaapp.bean.PayInfo;
import com.lanrinor.mnaapp.bean.UserInfo;
import com.lanrinor.mnaapp.template.item.Template101View;
import com.lanrinor.mnaapp.template.item.Template102View;
import com.lanrinor.mnaapp.template.item.Template103View;
import com.lanrinor.mnaapp.template.item.Template104View;
import com.lanrinor.mnaapp.ui.main.MessageMainActicity;
import com.lanrinor.mnaapp.ui.ring.RingIssueDynamicActivity;
import com.lanrinor.mnaapp.ui.my.SettingActivty;
import com.lanrinor.mnaapp.ui.study.ClassServiceActivity;
import com.lanrinor.mnaapp.ui.study.StudyListActivty;
import com.lanrinor.mnaapp.ui.webview.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import app.template.TemplateViewFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** M1 tabs, M2 home page, C1 course categories; the plain view for what has no template. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Static, so it keeps counting across the tests of this class and each logIn gets its own
     * four-digit suffix, 0001 and then 0002.
     */
    private static int seq;
    private String userId;
    /**
     * Set by start(). close() skips the teardown when a test never built a screen, as in
     * anythingElseGetsNoTemplateButAPlainView.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void logIn() {
        // Forces ButterKnife's static click flag on, so a click left pending by the previous test
        // cannot swallow this test's first tap.
        ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        // The StubServer creates or returns the user for this phone, and userIdOfToken reads its
        // id back for the stored session.
        String token = TestEnv.SERVER.issueToken(String.format("1391400%04d", ++seq));
        userId = TestEnv.SERVER.userIdOfToken(token);
        UserInfo.getInstance().saveUserValue(UserInfo.KEY_USER_ID, userId);
        UserInfo.getInstance().saveUserValue(UserInfo.KEY_TOKEN, token);
    }

    /** Closes the screen, so that it leaves the shared EventBus, once the replies still on their way have landed. */
    @After
    public void close() {
        if (controller != null) {
            okhttp3.Dispatcher calls = com.zhy.http.okhttp.OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
            // Replies are handled on OkHttp's threads. Waiting until none are running, then
            // idling, lets every pending callback reach the screen before it is destroyed.
            TestEnv.waitUntil(() -> calls.runningCallsCount() == 0);
            shadowOf(Looper.getMainLooper()).idle();
            // Walks the activity through pause, stop and destroy, which takes it off the shared
            // EventBus that later tests post to.
            controller.pause().stop().destroy();
        }
    }

    /** MainActivity with the home page and the course list loaded. */
    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // More than three rows means the activity cards have arrived after the three leading
        // template rows. A non-null classMainAdapter means the course tab's reply has landed too.
        TestEnv.waitUntil(() -> home(main).mListData.size() > 3 && courses(main).classMainAdapter != null);
        return main;
    }

    private static MainFragment home(MainActivity main) {
        // The fragments list follows the tab order: 0 home, 1 courses, 2 the ring (RingFragment in
        // ImagePreviewTest), 3 the personal centre (MyFragment).
        return (MainFragment) main.fragments.get(0);
    }

    private static ClassFragment courses(MainActivity main) {
        return (ClassFragment) main.fragments.get(1);
    }

    private static void idle() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static void click(View v) {
        v.performClick();
        idle();
    }

    /**
     * Consumes the next started intent, so a second call sees the one after it. Returns null when
     * none is left.
     */
    private static String nextStarted(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** A finger drag on the view, as a user pulls the list. */
    private static void drag(View v, float fromY, float toY) {
        // Every event shares t as its down time. Ten moves, 16 ms apart, split the path evenly:
        // dragging 50 to 450 moves through 90, 130, and so on up to 450, with x held at 100.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, toY, 0));
        idle();
    }

    /** Pulls the home list down at its top: a refresh; waits for the reply. */
    private static void pullToRefresh(MainFragment home) {
        // The pull-down only refreshes from the top, so the list is scrolled there first.
        // homeResult is cleared so the wait sees the new reply rather than the old one.
        home.mRecyclerview.scrollToPosition(0);
        idle();
        home.homeResult = null;
        drag(home.refreshLayout, 50, 450);
        TestEnv.waitUntil(() -> home.homeResult != null);
        idle();
    }

    /** Pulls the home list up at its bottom: waits for the next page's rows, or after the last page gives a wrong load a moment. */
    private static void pullUp(MainFragment home) {
        int before = home.mListData.size();
        // A page above 0 is read as more data to come; at 0 the last reply ended the list.
        boolean more = home.page > 0;
        home.mRecyclerview.scrollToPosition(home.mListData.size() - 1);
        idle();
        drag(home.refreshLayout, 400, 100);
        if (more) {
            TestEnv.waitUntil(() -> home.mListData.size() > before);
        }
        // With no next page nothing should arrive, so this only watches for a stray append for up
        // to 1.5 s. It stops early if the size changes, and the caller's size assertion then
        // catches it.
        long end = System.currentTimeMillis() + 1500;
        while (!more && home.mListData.size() == before && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        idle();
    }

    /** The view of the row at the position, scrolled into sight. */
    private static View row(RecyclerView rv, int position) {
        // Scrolling first creates the holder; findViewHolderForAdapterPosition returns null for a
        // row that has no view.
        rv.scrollToPosition(position);
        idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The image of the banner's first item, turned to it as a user swipes. */
    private static View firstBannerImage(com.youth.banner.Banner banner) {
        // Moves to item 1 without animation. getCurrentItem then names the holder whose image is
        // returned, taken from the RecyclerView that ViewPager2 holds as its first child.
        banner.setCurrentItem(1, false);
        idle();
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        return pages.findViewHolderForAdapterPosition(banner.getCurrentItem()).itemView.findViewById(R.id.image);
    }

    /** Every row on screen shows the list's item at its position. */
    private static void assertRowsShowTheList(MainFragment home) {
        RecyclerView rv = home.mRecyclerview;
        assertEquals(home.mListData.size(), rv.getAdapter().getItemCount());
        for (int p = 0; p < home.mListData.size(); p++) {
            View v = row(rv, p);
            // Each template keeps its bound data in a different field: bean for 101 to 103,
            // activityInfo for 104. Any other view class fails the final cast.
            Object bound = v instanceof Template101View ? ((Template101View) v).bean
                    : v instanceof Template102View ? ((Template102View) v).bean
                    : v instanceof Template103View ? ((Template103View) v).bean : ((Template104View) v).activityInfo;
            // assertSame compares identity, so a row bound to an equal copy of the item still
            // fails.
            assertSame("row " + p, home.mListData.get(p), bound);
        }
    }

    @Test
    public void tabsSwitchPageTitleIconAndTopRightAction() {
        MainActivity main = start();
        // seeded notices are unread for a new user: the dot shows on the home tab only
        TestEnv.waitUntil(() -> main.hasUnread);
        assertEquals(View.VISIBLE, main.iv_red_doc.getVisibility());

        int[] titles = {R.string.top_name_home, R.string.top_name_course, R.string.top_name_community, R.string.top_name_personal};
        int[] icons = {R.drawable.ic_message, R.drawable.ic_service, R.drawable.ic_edit, R.drawable.ic_setting};
        Class<?>[] opens = {MessageMainActicity.class, ClassServiceActivity.class, RingIssueDynamicActivity.class, SettingActivty.class};
        View topRight = main.findViewById(R.id.rl_top_right);
        // Walks from the personal tab down to home. The home tab's action, opening the message
        // centre, is therefore the last one taken, and the checks after the loop depend on that.
        for (int i = 3; i >= 0; i--) {
            click(main.tabs.get(i));
            assertEquals(i, main.mPager.getCurrentItem());
            for (int k = 0; k < 4; k++) {
                assertEquals(k == i, main.tabs.get(k).isSelected());
            }
            assertEquals(main.getString(titles[i]), main.tv_top_title.getText().toString());
            assertEquals(icons[i], shadowOf(main.iv_top_right.getDrawable()).getCreatedFromResId());
            // The dot belongs to the home tab's action icon, so it is visible on tab 0 and hidden
            // on the others.
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, main.iv_red_doc.getVisibility());
            click(topRight);
            assertEquals(opens[i].getName(), nextStarted(main));
            // Each action starts exactly one screen, so the second read must find nothing left.
            assertNull(nextStarted(main));
        }
        // the message centre was opened from the home tab: the dot is gone and stays gone
        assertEquals(View.GONE, main.iv_red_doc.getVisibility());
        click(main.tabs.get(1));
        click(main.tabs.get(0));
        assertEquals(View.GONE, main.iv_red_doc.getVisibility());

        // tapping the current tab scrolls its list to the top
        RecyclerView rv = home(main).mRecyclerview;
        rv.scrollToPosition(8);
        idle();
        assertTrue(((LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition() > 0);
        click(main.tabs.get(0));
        // Three seconds lets the scroll back to the top run out before the first visible row is
        // read.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(0, ((LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition());

        // "choose a course" in the personal centre goes to the course tab like the tab does
        click(main.tabs.get(3));
        MyFragment my = (MyFragment) main.fragments.get(3);
        // Waits until ll_take_class is visible, since it appears only after the personal centre's
        // data has loaded.
        TestEnv.waitUntil(() -> my.ll_take_class.getVisibility() == View.VISIBLE);
        click(my.ll_take_class);
        assertEquals(1, main.mPager.getCurrentItem());
        assertTrue(main.tabs.get(1).isSelected());
        assertEquals(main.getString(R.string.top_name_course), main.tv_top_title.getText().toString());
        assertEquals(R.drawable.ic_service, shadowOf(main.iv_top_right.getDrawable()).getCreatedFromResId());
        click(topRight);
        assertEquals(ClassServiceActivity.class.getName(), nextStarted(main));
    }

    @Test
    public void homeShowsTheTemplatesRefreshesLoadsMoreAndOpensLinks() {
        MainActivity main = start();
        MainFragment home = home(main);
        RecyclerView rv = home.mRecyclerview;
        // One banner row, one stars-and-teachers row and one productions row, followed by ten
        // activity cards from the first page.
        int[] types = {101, 102, 103, 104, 104, 104, 104, 104, 104, 104, 104, 104, 104};
        assertEquals(types.length, rv.getAdapter().getItemCount());
        for (int p = 0; p < types.length; p++) {
            assertEquals(types[p], rv.getAdapter().getItemViewType(p));
        }
        assertRowsShowTheList(home);

        // banner (a web page), stars and teachers with their tabs, productions (a video)
        Template101View banner = (Template101View) row(rv, 0);
        // getRealCount counts only the banner's own items, two here.
        assertEquals(2, banner.bannerAdapter.getRealCount());
        click(firstBannerImage(banner.banner));
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(TestEnv.SERVER.baseUrl() + "page/banner/1.html", web.getStringExtra("url"));
        Template102View stars = (Template102View) row(rv, 1);
        assertEquals(View.VISIBLE, stars.studentList.getVisibility());
        assertEquals(2, stars.studentList.getAdapter().getItemCount());
        click(stars.teacherTab);
        assertTrue(stars.teacherTab.isSelected());
        assertFalse(stars.studentTab.isSelected());
        assertEquals(View.GONE, stars.studentList.getVisibility());
        assertEquals(View.VISIBLE, stars.teacherList.getVisibility());
        // The student list is tapped after switching to the teacher tab. The list is hidden, but
        // its holder still exists and its click still opens the star page.
        click(stars.studentList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image));
        web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(TestEnv.SERVER.baseUrl() + "page/star/1.html", web.getStringExtra("url"));
        Template103View make = (Template103View) row(rv, 2);
        click(firstBannerImage(make.makeBanner));
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(TestEnv.SERVER.baseUrl() + "files/seed/video/make1.mp4", video.getStringExtra("video_url"));

        // activity cards: a web page, or the player for a video item
        click(row(rv, 3).findViewById(R.id.template_104));
        web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(TestEnv.SERVER.baseUrl() + "page/activity/1.html", web.getStringExtra("url"));
        click(row(rv, 6).findViewById(R.id.template_104));
        video = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(TestEnv.SERVER.baseUrl() + "files/seed/video/act4.mp4", video.getStringExtra("video_url"));
        assertEquals("4", video.getStringExtra("c_id"));

        // load more appends the last two activities, then ends where the server says (nextPageIndex 0);
        // refreshes leave one set of fresh rows and start paging again
        pullUp(home);
        assertEquals(15, home.mListData.size());
        assertEquals("12", ((ActivityInfo) home.mListData.get(14)).id);
        pullUp(home);
        assertEquals(15, home.mListData.size());
        // After one refresh the rows still match the list. After the second, 13 rows show that the
        // refresh replaced the rows instead of appending. Paging then starts over and reaches 15
        // again.
        pullToRefresh(home);
        assertRowsShowTheList(home);
        pullToRefresh(home);
        assertEquals(13, home.mListData.size());
        assertRowsShowTheList(home);
        pullUp(home);
        assertEquals(15, home.mListData.size());
    }

    @Test
    public void anythingElseGetsNoTemplateButAPlainView() {
        TemplateViewFactory factory = TemplateViewFactory.getInstance();
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        for (Object other : new Object[] {null, new BannerData(), "text"}) {
            // null, a BannerData and a plain String all map to type 0.
            assertEquals(0, factory.getTemplateType(other));
        }
        View plain = factory.createView(0, RuntimeEnvironment.getApplication(), inflater);
        // The exact class is checked: type 0 gives a bare View, not a subclass of it.
        assertEquals(View.class, plain.getClass());
    }

    @Test
    public void courseCategoriesOpenTheCoursePageWithItsExtras() {
        // Granted before start, so the pay info the course tab loads already marks course 2 as
        // bought.
        TestEnv.SERVER.grantCourse(userId, "2");
        MainActivity main = start();
        ClassFragment courses = courses(main);
        RecyclerView rv = courses.rv_class;
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals(RecyclerView.HORIZONTAL, ((LinearLayoutManager) rv.getLayoutManager()).getOrientation());
        // A PagerSnapHelper installed on the list is its fling listener, so this checks that cards
        // snap one page at a time.
        assertTrue(rv.getOnFlingListener() instanceof PagerSnapHelper);
        assertEquals("舞蹈，音乐，表演", AppContext.getInstance().label);
        assertFalse(courses.refreshLayout.autoRefresh());   // the tab offers no pull-down

        click(main.tabs.get(1));
        // Row 1 is the second category, whose type_id is 2: the course granted above.
        View card = row(rv, 1);
        assertEquals("音乐", ((android.widget.TextView) card.findViewById(R.id.tv_type)).getText().toString());
        click(card.findViewById(R.id.card_view));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(StudyListActivty.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("type_id"));
        assertEquals("音乐", next.getStringExtra("c_type"));
        PayInfo pay = (PayInfo) next.getSerializableExtra("c_pay_info");
        // The PayInfo passed on reports course 2 as bought and course 1 as not, so the grant
        // reached the extras.
        assertTrue(pay.isBuy("2"));
        assertFalse(pay.isBuy("1"));
    }
}
