/*
 * Serves a fixed list of BaseTransFragment pages to a ViewPager. The page count comes straight
 * from the list, and titles are optional, assigned by the caller after construction.
 */
package app.adapter;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lanrinor.mnaapp.base.BaseTransFragment;

import java.util.List;

/**
 * BaseTransFragment 的 FragmentAdapter
 */
public class BaseTransFragmentAdapter extends FragmentPagerAdapter {

    public List<BaseTransFragment> fragments;

    /**
     * When non-empty, this must hold at least getCount() entries, because getPageTitle indexes it
     * by page position without a bounds check.
     */
    public String[] titles;

    public BaseTransFragmentAdapter(FragmentManager fm, List<BaseTransFragment> fragments) {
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
        // A null or empty titles array gives every page an empty title.
        return (titles == null || titles.length == 0) ? "" : titles[position];
    }
}
