/*
 * Swaps the fragment shown in a container for the given one, attaching optional arguments first
 * and using the standard open transition. commit only schedules the change, so it runs later on
 * the main thread.
 */
package app.util;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * 切换fragment封装
 */

public class FragmentUtils {

    //切换fragment
    public static void replaceFragment(FragmentManager fragmentManager, Fragment fragment,
                                       Bundle dataBundle, int containerId) {

        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Arguments are set only when given, so any the fragment already holds are kept otherwise.
        if (dataBundle != null) {
            fragment.setArguments(dataBundle);
        }
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.replace(containerId, fragment);
        transaction.commit();

    }


}
