/*
 * LoadSir timeout page that reuses the error layout but shows its own toast on tap.
 */
package com.lanrinor.mnaapp.callback;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.kingja.loadsir.callback.Callback;
import com.lanrinor.mnaapp.R;

public class TimeoutCallback extends Callback {
    @Override
    public int onCreateView() {
        return R.layout.layout_error;
    }

    @Override
    public boolean onReloadEvent(Context context, View view) {
        Toast.makeText(context.getApplicationContext(), "Connecting to the network again!", Toast.LENGTH_SHORT).show();
        // Returning false after the toast lets LoadSir pass the tap on to the reload listener.
        return false;
    }
}
