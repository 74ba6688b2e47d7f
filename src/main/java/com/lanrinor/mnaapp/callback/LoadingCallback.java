/*
 * LoadSir loading page whose view comes from R.layout.layout_loading.
 */
package com.lanrinor.mnaapp.callback;

import android.content.Context;
import android.view.View;

import com.kingja.loadsir.callback.Callback;
import com.lanrinor.mnaapp.R;

public class LoadingCallback extends Callback {
    @Override
    public int onCreateView() {
        return R.layout.layout_loading;
    }

    @Override
    public boolean onReloadEvent(Context context, View view) {
        // Returning true swallows taps, so tapping this page never triggers a reload.
        return true;
    }
}
