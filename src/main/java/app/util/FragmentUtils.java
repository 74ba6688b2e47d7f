package app.util;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import c.n.d.i_2;
import c.n.d.p;

/**
 * 切换fragment封装
 */

public class FragmentUtils {

    //切换fragment
    public static void replaceFragment(i_2 fragmentManager, Fragment fragment,
                                       Bundle dataBundle, int containerId) {

        final p transaction = fragmentManager.b();
        // With a null bundle the fragment keeps whatever arguments it already had.
        if (dataBundle != null) {
            fragment.setArguments(dataBundle);
        }
        // 4097 即 TRANSIT_FRAGMENT_OPEN
        transaction.a(4097);
        transaction.b(containerId, fragment);
        transaction.b();

    }


}
