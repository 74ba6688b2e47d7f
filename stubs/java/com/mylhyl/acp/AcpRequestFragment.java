// Small replacement of the Acp permission library (com.mylhyl:acp, not served): the request itself,
// as a headless fragment of the asking activity. As in the library: a rationale dialog first when
// Android says one is due, then the system request; refused permissions get a dialog with "close"
// (answers onDenied) and "settings" (opens the app's settings page and checks again on return).
package com.mylhyl.acp;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class AcpRequestFragment extends Fragment {
    private static final String TAG = "com.mylhyl.acp.request";
    private static final int REQUEST_PERMISSIONS = 56;
    private static final int REQUEST_SETTING = 57;

    private AcpOptions options;
    private List<String> denied;
    private AcpListener listener;

    static void start(FragmentActivity activity, AcpOptions options, List<String> denied, AcpListener listener) {
        AcpRequestFragment fragment = new AcpRequestFragment();
        fragment.options = options;
        fragment.denied = denied;
        fragment.listener = listener;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (listener == null) {
            // Re-created by the system without its request: nothing waits for an answer.
            remove();
            return;
        }
        boolean rationale = false;
        for (String permission : denied) {
            rationale |= shouldShowRequestPermissionRationale(permission);
        }
        if (rationale) {
            new AlertDialog.Builder(requireActivity())
                    .setMessage(options.rationalMessage)
                    .setCancelable(false)
                    .setPositiveButton(options.rationalBtn, (dialog, which) -> requestDenied())
                    .show();
        } else {
            requestDenied();
        }
    }

    private void requestDenied() {
        requestPermissions(denied.toArray(new String[0]), REQUEST_PERMISSIONS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_PERMISSIONS) return;
        List<String> refused = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                refused.add(permissions[i]);
            }
        }
        if (refused.isEmpty()) {
            finish(null);
        } else {
            showDeniedDialog(refused);
        }
    }

    private void showDeniedDialog(final List<String> refused) {
        new AlertDialog.Builder(requireActivity())
                .setMessage(options.deniedMessage)
                .setCancelable(false)
                .setNegativeButton(options.deniedCloseBtn, (dialog, which) -> finish(refused))
                .setPositiveButton(options.deniedSettingBtn, (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", requireContext().getPackageName(), null));
                    startActivityForResult(intent, REQUEST_SETTING);
                })
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_SETTING) return;
        List<String> refused = Acp.deniedOf(requireContext(), options.permissions);
        finish(refused.isEmpty() ? null : refused);
    }

    private void finish(List<String> refused) {
        AcpListener l = listener;
        remove();
        if (refused == null) {
            l.onGranted();
        } else {
            l.onDenied(refused);
        }
    }

    private void remove() {
        listener = null;
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
