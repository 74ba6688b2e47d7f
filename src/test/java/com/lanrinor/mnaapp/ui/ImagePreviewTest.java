/*
 * Opens the picture browser from a ring post with two pictures and from the personal centre's
 * header, then checks the browser's pages, indicator and banner. startMain logs in the phone's
 * StubServer user before building MainActivity. openPreview builds ImagePagerActivity from the
 * intent that the main screen started, then waits until the current page shows its picture with
 * the loading and failure views hidden. position() reports a post only once the ring list has an
 * adapter, so a match means its row can be read from the ListView.
 */
package com.lanrinor.mnaapp.ui;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.bradarix.picturebrowse.picmain.ImageDetailFragment;
import com.bradarix.picturebrowse.picmain.ImagePagerActivity;
import com.lanrinor.mnaapp.R;
import com.lanrinor.mnaapp.TestEnv;
import com.lanrinor.mnaapp.bean.RingRows;
import com.lanrinor.mnaapp.bean.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import butterknife.internal.DebouncingOnClickListener;
import e.t.resources.ViewIds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** R7 image preview: a post's pictures and the personal centre's header open the picture browser. */
@RunWith(RobolectricTestRunner.class)
public class ImagePreviewTest {

    @Before
    public void clicks() {
        // Forces ButterKnife's static click flag on, so each test's first tap is handled.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    private MainActivity startMain(String phone) {
        String token = TestEnv.SERVER.issueToken(phone);
        // The user id and token are stored before the activity is built, so its requests go out as
        // this user.
        UserInfo.getInstance().saveUserValue(UserInfo.KEY_USER_ID, TestEnv.SERVER.userIdOfPhone(phone));
        UserInfo.getInstance().saveUserValue(UserInfo.KEY_TOKEN, token);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Opens the browser the screen asked for; waits until the page shown has its picture. */
    private ImagePagerActivity openPreview(MainActivity main) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), intent.getComponent().getClassName());
        ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();
        waitForPicture(pager);
        return pager;
    }

    private void waitForPicture(ImagePagerActivity pager) {
        // Takes the fragment for the current page from the adapter and polls its gestureImage
        // until a drawable is set.
        ImageDetailFragment page = (ImageDetailFragment) pager.pagerAdapter.getItem(pager.viewPager.getCurrentItem());
        TestEnv.waitUntil(() -> page.gestureImage.getDrawable() != null);
        assertEquals(View.GONE, pager.loadingIcon.getVisibility());
        assertEquals(View.GONE, pager.failText.getVisibility());
    }

    @Test
    public void postPicturesPageWithIndicatorAndBackCloses() {
        String phone = "13900009101";
        // A token is issued first, so the phone has a user id to post as.
        TestEnv.SERVER.issueToken(phone);
        String postId = TestEnv.SERVER.addPost(TestEnv.SERVER.userIdOfPhone(phone), "两张图",
                "files/seed/star1.png", "files/seed/star2.png");
        MainActivity main = startMain(phone);
        main.findViewById(R.id.tv_ring).performClick();
        RingFragment ring = (RingFragment) main.fragments.get(2);
        TestEnv.waitUntil(() -> position(ring, postId) >= 0);
        shadowOf(Looper.getMainLooper()).idle();
        // ListView children cover only the visible rows, so the list index is made relative to the
        // first visible position. For example, index 5 with row 3 first is child 2.
        View row = ring.lv_ring.getChildAt(position(ring, postId) - ring.lv_ring.getFirstVisiblePosition());
        // Taps the right-hand picture of the two, so the browser opens on the second page: current
        // item 1 and "2/2".
        row.findViewById(R.id.iv_two_image_right).performClick();

        ImagePagerActivity pager = openPreview(main);
        assertEquals(2, pager.imageUrls.size());
        assertEquals(2, pager.positions.size());
        assertEquals(1, pager.viewPager.getCurrentItem());
        assertEquals("2/2", pager.indicator.getText().toString());
        assertEquals(View.VISIBLE, pager.bannerView.getVisibility());

        // Paging back must update the indicator to "1/2", and the first picture must load as well.
        pager.viewPager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1/2", pager.indicator.getText().toString());
        waitForPicture(pager);

        pager.findViewById(ViewIds.rl_back).performClick();
        // Two seconds of looper time lets the back tap's work run before isFinishing is read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(pager.isFinishing());
    }

    private static int position(RingFragment ring, String postId) {
        // Returns -1 both while the post is not yet listed and while the list has no adapter, so
        // the caller keeps polling.
        for (int i = 0; i < ring.ringRowsList.size(); i++) {
            RingRows row = ring.ringRowsList.get(i);
            if (postId.equals(row.id) && ring.lv_ring.getAdapter() != null) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void headerOpensOnePageWithoutBanner() {
        // a seeded user: its header picture is on the server
        MainActivity main = startMain("13800000001");
        main.findViewById(R.id.tv_my).performClick();
        MyFragment my = (MyFragment) main.fragments.get(3);
        // Waits for a stored header URL ending in .png, which the personal centre's reply
        // provides.
        TestEnv.waitUntil(() -> UserInfo.getInstance().getHeaderImg() != null
                && UserInfo.getInstance().getHeaderImg().endsWith(".png"));
        my.riv_header.performClick();

        ImagePagerActivity pager = openPreview(main);
        // The browser receives exactly the one header URL, so the indicator reads "1/1" and the
        // banner is hidden.
        assertEquals(Collections.singletonList(UserInfo.getInstance().getHeaderImg()), pager.imageUrls);
        assertEquals("1/1", pager.indicator.getText().toString());
        assertEquals(View.GONE, pager.bannerView.getVisibility());
    }
}
