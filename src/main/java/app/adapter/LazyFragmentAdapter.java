/*
 * Serves a fixed list of BaseLazyFragment pages to a ViewPager, taking the page count from the
 * list and optional titles set by the caller.
 */
package app.adapter;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lanrinor.mnaapp.base.BaseLazyFragment;

import java.util.List;

/**
 * BaseLazyFragment 的 FragmentAdapter
 */
public class LazyFragmentAdapter extends FragmentPagerAdapter {

    public List<BaseLazyFragment> fragments;

    /**
     * If this is non-empty, it needs an entry for every page position, because getPageTitle reads
     * it without a bounds check.
     */
    public String[] titles;

    public LazyFragmentAdapter(FragmentManager fm, List<BaseLazyFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null or empty titles array yields an empty title for every page.
        return (titles == null || titles.length == 0) ? "" : titles[position];
    }
}
