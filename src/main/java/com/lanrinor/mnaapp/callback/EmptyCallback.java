/*
 * LoadSir empty-state page whose view is inflated from R.layout.layout_empty.
 */
package com.lanrinor.mnaapp.callback;

import com.kingja.loadsir.callback.Callback;
import com.lanrinor.mnaapp.R;

public class EmptyCallback extends Callback {
    @Override
    public int onCreateView() {
        return R.layout.layout_empty;
    }
}
