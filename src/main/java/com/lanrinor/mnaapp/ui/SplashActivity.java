/*
 * Walks a first-launch user through a fixed set of guide pages in a ViewPager, with a matching row
 * of indicator dots, and then opens the main or login screen. createPages inflates every page and
 * its dot up front, and SplashPagerAdapter only attaches and detaches those prebuilt views. The
 * page listener keeps the dots in step with the current page. It also leaves the guide when a drag
 * on the last page ends without a settle. The enter button on the last page calls the same
 * enterApp, which stores the "isFirstLaunch" flag that WelcomeActivity reads.
 */
package com.lanrinor.mnaapp.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.lanrinor.mnaapp.R;
import com.lanrinor.mnaapp.base.BaseActivity;
import com.lanrinor.mnaapp.ui.login.LoginActivity;

import app.config.PreferenceStore;
import app.util.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity {

    @BindView(R.id.vp_splash)
    public ViewPager vp_splash;

    @BindView(R.id.ll_splash_dot)
    public LinearLayout ll_splash_dot;

    /**
     * These are parallel arrays: page i uses images[i], titles[i] and descs[i]. The page count
     * comes from images.length, so titles and descs must be at least that long.
     */
    public int[] images = {R.drawable.bg_splash_one,R.drawable.bg_splash_two,R.drawable.bg_splash_three,R.drawable.bg_splash_four};
    public int[] titles = {R.string.splash_one_title,R.string.splash_two_title,R.string.splash_three_title,R.string.splash_four_title};
    public int[] descs = {R.string.splash_one_desc,R.string.splash_two_desc,R.string.splash_three_desc,R.string.splash_four_desc};

    public LayoutInflater layoutInflater;
    public List<View> pageList;
    /**
     * Holds one dot per page in page order, so a dot's index equals its page position.
     */
    public List<View> mDots = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView() {
        layoutInflater = getLayoutInflater();
        setupPager();
    }

    /**
     * pageList must be built before the adapter is set, because getCount and instantiateItem read
     * it.
     */
    public final void setupPager() {
        pageList = createPages();
        SplashPagerAdapter mVpadapter = new SplashPagerAdapter();
        // With the limit equal to the page count, every page stays attached while the user pages
        // through them.
        vp_splash.setOffscreenPageLimit(images.length);
        vp_splash.setAdapter(mVpadapter);
    }

    public final List<View> createPages(){
        List<View> pages = new ArrayList<>();
        for (int i = 0; i < images.length; i++) {
            RelativeLayout view = (RelativeLayout) layoutInflater.inflate(R.layout.item_splash_guide, null);
            ImageView imageView = view.findViewById(R.id.img);
            TextView tv_splash_title = view.findViewById(R.id.iv_splash_title);
            TextView tv_splash_desc = view.findViewById(R.id.iv_splash_desc);
            ImageView iv_check = view.findViewById(R.id.guide_finish);
            loadImage(imageView,images[i]);
            setTextResource(tv_splash_title,titles[i]);
            setTextResource(tv_splash_desc,descs[i]);
            // Only the last page makes the enter button visible; the other pages keep the
            // visibility set in the item layout.
            if(i == images.length-1){
                showEnterButton(iv_check);
            }
            pages.add(view);
            // Adding the dot inside the same loop keeps mDots aligned with pageList.
            addDot(i);
        }
        return pages;
    }

    public final void addDot(int index) {
        View dot = layoutInflater.inflate(R.layout.layout_dot, null);
        mDots.add(dot);
        // Only the first dot starts selected, which matches the pager's initial page 0.
        dot.setSelected(index == 0);
        ll_splash_dot.addView(dot);
    }

    public final void showEnterButton(View view){
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(v->{
            enterApp();
        });
    }

    public final void enterApp() {
        // Once this is true, WelcomeActivity no longer routes here on later launches.
        PreferenceStore.putBoolean(this, "isFirstLaunch",true);
        startActivty(mInfo.isLogin()? MainActivity.class : LoginActivity.class,true);
    }

    @Override
    public void getData() {

    }

    @Override
    public void setListener() {
        // The listener reads pageList, so setupPager must already have built it.
        vp_splash.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // false while a drag on the current page has not been followed by settling
            public boolean settling;

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        settling = false;
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        settling = true;
                        break;
                    case ViewPager.SCROLL_STATE_IDLE:
                        // Example with four pages: a swipe from page 2 to page 3 reports DRAGGING,
                        // SETTLING, IDLE, so settling is true and nothing happens. A second drag
                        // on page 3 that reaches IDLE with no SETTLING in between calls enterApp.
                        if (vp_splash.getCurrentItem() == pageList.size() - 1 && !settling) {
                            enterApp();
                        }
                        // Resetting to true means an IDLE that is not preceded by a fresh drag
                        // cannot trigger enterApp.
                        settling = true;
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // After each page change exactly one dot is selected, the one at the new position.
                for (int i = 0; i < mDots.size(); i++) {
                    mDots.get(i).setSelected(i == position);
                }
            }
        });
    }
    @Override
    public void onClick(View v) {

    }

    /**
     * isViewFromObject compares by identity because instantiateItem returns the page view itself
     * as its key.
     */
    public class SplashPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the stored view for that position, which is the same view that
            // instantiateItem returned as object.
            container.removeView(pageList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageList.get(position));
            return pageList.get(position);
        }
    }

    public final void loadImage(ImageView imageView,int res){
        GlideUtils.loadResourceImage(this,res,imageView);
    }

    public final void setTextResource(TextView textView,int res){
        textView.setText(res);
    }
}
