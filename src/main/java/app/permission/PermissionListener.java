/*
 * Receives PermissionHelper's outcome: granted, or the denied permission names.
 */
package app.permission;

import java.util.List;

public interface PermissionListener {

    void onGranted();

    void onDenied(List<String> permissions);

}
