// Small replacement of the Acp permission library (com.mylhyl:acp, not served): the result of one
// request.
package com.mylhyl.acp;

import java.util.List;

public interface AcpListener {
    /**
     * Every requested permission is granted.
     */
    void onGranted();

    /**
     * Called with the permissions still refused.
     */
    void onDenied(List<String> permissions);
}
