// Small replacement of the Acp permission library (com.mylhyl:acp, not served). The decision comes
// from Android's own permission state: permissions already granted (ContextCompat.checkSelfPermission)
// answer onGranted at once; the others are requested from the user through the activity.
package com.mylhyl.acp;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class Acp {
    private final Context context;

    private Acp(Context context) {
        this.context = context;
    }

    public static Acp getInstance(Context context) {
        return new Acp(context);
    }

    /**
     * The context must be a FragmentActivity when some permission is not granted yet: the request
     * runs through a headless fragment added to it.
     */
    public void request(AcpOptions options, AcpListener listener) {
        List<String> denied = deniedOf(context, options.permissions);
        if (denied.isEmpty()) {
            listener.onGranted();
            return;
        }
        // Unlike the library, which asks from its own activity and takes any context, this stub
        // casts here, so a non-FragmentActivity context throws ClassCastException.
        AcpRequestFragment.start((FragmentActivity) context, options, denied, listener);
    }

    static List<String> deniedOf(Context context, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }
}
