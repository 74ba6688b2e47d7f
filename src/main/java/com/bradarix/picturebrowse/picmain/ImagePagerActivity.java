/*
 * Full-screen image pager that takes a list of image URLs from the launching intent and shows them
 * in a ViewPager, with each page served as an ImageDetailFragment by ImagePagerAdapter. onCreate
 * reads the starting index and the positions list and lets a saved page position override that
 * index. It then calls initViews to bind the views, build the adapter and set up the page
 * indicator, bezier banner and page-change listener. Both the back press and the back button hand
 * closing to the current fragment. Fragments report their load state through the DetailListener
 * callbacks, which toggle the spinner and the failure text.
 */
package com.bradarix.picturebrowse.picmain;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import com.bradarix.picturebrowse.picutils.BezierBannerView;
import com.bradarix.picturebrowse.viewdialog.PictureSpinView;

import lib.support.core.LibraryInitializer;
import com.lanrinor.mnaapp.R;
import e.t.resources.StringIds;
import e.t.resources.ViewIds;
import lib.picture.resources.adapter.ImagePagerAdapter;
import lib.picture.resources.utils.ContextHolder;
import lib.picture.resources.utils.PageSelectionHolder;

import java.util.ArrayList;

public class ImagePagerActivity extends AppCompatActivity implements ImageDetailFragment.DetailListener{

    /**
     * Bundle key for the current page; onSaveInstanceState writes it and onCreate reads it back
     * over the intent index.
     */
    private static final String STATE_POSITION = "STATE_POSITION";

    public ArrayList<String> positions = new ArrayList<>();

    public ArrayList<String> imageUrls = new ArrayList<>();
    public int index;
    public PictureSpinView loadingIcon;
    public TextView failText;

    public ViewPager viewPager;
    public View rootLayout;
    public ImagePagerAdapter pagerAdapter;
    public TextView indicator;
    public BezierBannerView bannerView;

    /**
     * Called from onCreate before setContentView, passing the application and its context to
     * library-level holders.
     */
    public void initLibraries() {
        LibraryInitializer.init(getApplication());
        ContextHolder.init(getApplicationContext());
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the activity closes only if closeDetail closes it; the cast
        // expects the adapter to return an ImageDetailFragment for the current page.
        ImageDetailFragment currentFragment = (ImageDetailFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
        currentFragment.closeDetail();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These flags let the layout extend past the system bars for a full-screen image.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        initLibraries();
        setContentView(R.layout.image_detail_page);
        // Falls back to page 0 when the intent has no index.
        index = getIntent().getIntExtra("image_index", 0);
        positions = getIntent().getStringArrayListExtra("positions");

        // Saved state wins over the intent, so if the intent said 0 and the user swiped to 3
        // before rotating, the pager reopens at 3.
        if (savedInstanceState != null) {
            index = savedInstanceState.getInt(STATE_POSITION, 0);
        }
        initViews(savedInstanceState);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Glide.get(this).clearMemory();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the live pager position, not the starting index.
        outState.putInt(STATE_POSITION, viewPager.getCurrentItem());
        super.onSaveInstanceState(outState);
    }

    public final void initViews(Bundle savedInstanceState){
        // The intent must carry image_urls, because its size is read below.
        imageUrls = getIntent().getStringArrayListExtra("image_urls");
        viewPager = findViewById(ViewIds.pager);
        rootLayout = findViewById(ViewIds.layout);
        indicator = findViewById(ViewIds.indicator);
         bannerView = findViewById(ViewIds.bezierBannerView);
        loadingIcon = findViewById(ViewIds.loadingIcon);
        failText = findViewById(ViewIds.fail_text);
        // A limit equal to the image count keeps every page's fragment alive, so swiping back to a
        // page does not rebuild it.
        viewPager.setOffscreenPageLimit(imageUrls.size());
        pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager(), imageUrls,viewPager,positions,index,rootLayout);

        // The banner appears only when there are two or more images.
        if(imageUrls.size() < 2){
            bannerView.setVisibility(View.GONE);

        }else{
            bannerView.setVisibility(View.VISIBLE);
        }

        // Set initial current item number
        String text = getString(StringIds.viewpager_indicator, 1, viewPager.getAdapter().getCount());
        // The indicator starts at 1 even for a later index; setCurrentItem below then fires
        // onPageSelected, which corrects it.
        indicator.setText(text);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The shared page listener is optional and is skipped when none is registered.
                if (PageSelectionHolder.getListener() != null) {
                    PageSelectionHolder.getListener().onPageSelected(position);
                }
                ImageDetailFragment currentFragment = (ImageDetailFragment) pagerAdapter
                        .getItem(viewPager.getCurrentItem());
                // Each selection gives the fragment its position, the pager and the root
                // background view again.
                currentFragment.showImageAt(viewPager.getCurrentItem());
                currentFragment.setViewPager(viewPager);
                currentFragment.setBackgroundView(rootLayout);

                // Adds 1 to the zero-based position, so position 2 of 5 reads as 3 and 5.
                String text = getString(StringIds.viewpager_indicator, viewPager.getCurrentItem() + 1, viewPager.getAdapter().getCount());
                indicator.setText(text);
            }

        });
        // Runs after the listener is attached so a non-zero index updates the indicator.
        viewPager.setCurrentItem(index);
        bannerView.attachToViewPager(viewPager);

        findViewById(ViewIds.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    

    @Override
    public void onDetailHidden() {
        // Null checks cover callbacks that arrive before initViews has assigned these views; a
        // hidden detail shows the failure text.
        if (loadingIcon != null) {
            loadingIcon.setVisibility(View.GONE);
        }
        if (failText != null) {
            failText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDetailLoading() {
        // While loading, only the spinner is visible.
        if (loadingIcon != null) {
            loadingIcon.setVisibility(View.VISIBLE);
        }
        if (failText != null) {
            failText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDetailShown() {
        // Once the image is shown, both the spinner and the failure text are hidden.
        if (loadingIcon != null) {
            loadingIcon.setVisibility(View.GONE);
        }
        if (failText != null) {
            failText.setVisibility(View.GONE);
        }
    }
}
