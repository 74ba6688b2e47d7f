/*
 * LoadSir error-state page whose view is inflated from R.layout.layout_error.
 */
package com.lanrinor.mnaapp.callback;

import com.kingja.loadsir.callback.Callback;
import com.lanrinor.mnaapp.R;

public class ErrorCallback extends Callback {
    @Override
    public int onCreateView() {
        return R.layout.layout_error;
    }
}
