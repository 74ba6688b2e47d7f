/*
 * Creates one ImageDetailFragment per url and keeps each one in a SparseArray by position. Both
 * getItem and instantiateItem give every page the same thumbnail positions, opening index, pager
 * and background view through prepare. A fragment that the FragmentManager restores bypasses
 * getItem, so instantiateItem catches it and registers it.
 */
package lib.picture.resources.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bradarix.picturebrowse.picmain.ImageDetailFragment;

import java.util.ArrayList;

/**
 * One {@link ImageDetailFragment} per image url. It makes itself the pager's adapter, and
 * getItem returns the live fragment of a page, so that callers can drive the page they see.
 */
public class ImagePagerAdapter extends FragmentPagerAdapter {

    public ArrayList<String> imageUrls;
    public ViewPager viewPager;
    /**
     * Packed ViewPosition strings of the thumbnails, indexed like imageUrls.
     */
    public ArrayList<String> positions;
    /**
     * The page the browser opens on; each page enters from that thumbnail.
     */
    public int index;
    public View backgroundView;
    /**
     * Maps a position to its live fragment, so getItem(i) returns the fragment already on screen
     * and does not build a new one.
     */
    public SparseArray<ImageDetailFragment> fragments = new SparseArray<>();

    public ImagePagerAdapter(FragmentManager fm, ArrayList<String> imageUrls, ViewPager viewPager,
                             ArrayList<String> positions, int index, View backgroundView) {
        // The pages load their image when they are told they are visible (setUserVisibleHint).
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.imageUrls = imageUrls;
        this.viewPager = viewPager;
        this.positions = positions;
        this.index = index;
        this.backgroundView = backgroundView;
        // All fields are set before this call, since setAdapter already asks getCount, which reads
        // imageUrls.
        viewPager.setAdapter(this);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // A cached fragment is returned as is, so prepare runs only once for it.
        ImageDetailFragment fragment = fragments.get(position);
        if (fragment == null) {
            fragment = ImageDetailFragment.newInstance(imageUrls.get(position), imageUrls);
            // The fragment needs these before its view is created.
            prepare(fragment);
            fragments.put(position, fragment);
        }
        return fragment;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageDetailFragment fragment = (ImageDetailFragment) super.instantiateItem(container, position);
        // Identity comparison: a fragment the manager restored differs from the cached one, or
        // there is no cached one yet.
        if (fragments.get(position) != fragment) {
            // A fragment the fragment manager restored after recreation: getItem was not called
            // for it, so it is set up and kept here.
            prepare(fragment);
            fragments.put(position, fragment);
            // gestureImage is non-null only when the restored fragment already has its view, so
            // the entry animation is started here for the opening index.
            if (fragment.gestureImage != null) {
                fragment.animateFromImage(false, index);
            }
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // One page per url.
        return imageUrls.size();
    }

    public void prepare(ImageDetailFragment fragment) {
        // Every page receives the same positions list and opening index.
        fragment.setImages(positions, index);
        fragment.setViewPager(viewPager);
        fragment.setBackgroundView(backgroundView);
    }
}
