/*
 * Hosts switchable fragments in one container and moves between them by hiding and showing rather
 * than replacing, so a fragment kept in the fragments list keeps its state while hidden.
 * showFragment records the new currentFragment first, hides every other listed fragment, adds the
 * target if needed and then shows it, each step in its own committed transaction. initFragments
 * runs only on a fresh start, because after recreation the fragment manager restores added
 * fragments itself.
 */
package com.lanrinor.mnaapp.base;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTransFragmentActivity extends BaseActivity {

    /**
     * The fragment last passed to showFragment; hideFragments skips it.
     */
    public BaseFragment currentFragment;
    /**
     * The fragments this screen switches between; hideFragments touches only fragments in this
     * list.
     */
    public List<BaseTransFragment> fragments = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            initFragments();
        }
    }

    public abstract void initFragments();

    public abstract int getContainerId();

    /**
     * Arguments are set only when bundle is non-null; replace removes whatever else sits in the
     * container.
     */
    public void replaceFragment(BaseFragment fragment, Bundle bundle) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        fragmentTransaction.replace(getContainerId(), fragment);
        fragmentTransaction.commit();
    }

    public void removeFragment(BaseFragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.remove(fragment);
        fragmentTransaction.commit();
        // Also dropped from the list, so hideFragments no longer tries to hide it.
        fragments.remove(fragment);
    }

    /**
     * hide Fragment
     */
    public void hideFragment(BaseFragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.hide(fragment);
        transaction.commit();
    }

    /**
     * hide all Fragment
     */
    public void hideFragments() {

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            if (!fragments.get(i).isHidden()
                    && currentFragment != fragments.get(i)) {
                transaction.hide(fragments.get(i));
            }
        }
        transaction.commit();
    }

    /**
     * show Fragment
     */
    public void showFragment(BaseTransFragment fragment) {
        // Showing the current fragment again does nothing, and no transactions are committed.
        if (currentFragment == fragment) {
            return;
        }
        // Must be set before hideFragments runs, so the target is not hidden in the same pass.
        currentFragment = fragment;
        hideFragments();
        if (!fragment.isAdded()) {
            addFragment(fragment);
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.show(fragment);
        transaction.commit();
    }

    /**
     * add Fragment
     */
    public void addFragment(BaseTransFragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The getMTag value becomes the fragment's tag in the fragment manager.
        transaction.add(getContainerId(), fragment, fragment.getMTag());
        transaction.commit();
    }
}
