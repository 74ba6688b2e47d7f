/*
 * Asks at runtime for the phone-state permission and the storage read and write permissions
 * through the Acp library. The rationale and denial dialogs take their wording from string
 * resources. Below Android 6.0 it reports success at once, and the optional listener hears the
 * outcome either way.
 */
package app.permission;

import android.Manifest;
import android.content.res.Resources;
import android.os.Build;

import com.lanrinor.mnaapp.R;
import com.lanrinor.mnaapp.base.BaseActivity;

import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;

import java.util.List;

public class PermissionHelper {

    public static PermissionHelper instance = new PermissionHelper();

    public static PermissionHelper getInstance() {
        return instance;
    }

    /**
     * listener may be null. On Android 6.0 and later, activity must not be null, since its
     * resources and Acp instance are used.
     */
    public void requestPermissions(final BaseActivity activity, final PermissionListener listener) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //如果系统版本小于Android 6.0, 直接执行
            if (null != listener) {
                listener.onGranted();
            }
            return;
        }

        Resources resource = activity.getResources();
        Acp manager = Acp.getInstance(activity);
        AcpOptions.Builder builder = new AcpOptions.Builder();
        // Each dialog text comes from a string resource, so wording changes belong in the resource
        // files.
        builder.setRationalMessage(resource.getString(R.string.permissions_hint_content));
        builder.setRationalBtn(resource.getString(R.string.permissions_i_know));
        builder.setDeniedMessage(resource.getString(R.string.permissions_refused_hint));
        builder.setDeniedCloseBtn(resource.getString(R.string.permissions_close));
        builder.setDeniedSettingBtn(resource.getString(R.string.permissions_setting));
        builder.setPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        manager.request(builder.build(), new AcpListener() {
            @Override
            public void onGranted() {
                if (null != listener) {
                    listener.onGranted();
                }
            }

            @Override
            public void onDenied(List<String> permissions) {
                // The toast shows the list's toString, for example
                // "[android.permission.READ_PHONE_STATE]权限拒绝", before the listener is told.
                activity.showToast(permissions.toString() + "权限拒绝");
                if(null != listener){
                    listener.onDenied(permissions);
                }
            }
        });
    }
}
