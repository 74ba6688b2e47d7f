/*
 * LoadSir state page built from R.layout.layout_custom. On a reload tap it shows a toast and
 * attaches a click toast to the gift icon.
 */
package com.lanrinor.mnaapp.callback;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.kingja.loadsir.callback.Callback;
import com.lanrinor.mnaapp.R;

public class CustomCallback extends Callback {
    @Override
    public int onCreateView() {
        return R.layout.layout_custom;
    }

    @Override
    public boolean onReloadEvent(final Context context, View view) {
        Toast.makeText(context.getApplicationContext(), "Hello buddy, how r u! :p", Toast.LENGTH_SHORT).show();

        // The listener is attached during a reload tap, so the gift toast can only appear after
        // the first tap.
        view.findViewById(R.id.iv_gift).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(context.getApplicationContext(), "It's your gift! :p", Toast.LENGTH_SHORT).show();
            }
        });

        // Returning true tells LoadSir the tap is handled, so the page's reload listener is not
        // called.
        return true;
    }
}
