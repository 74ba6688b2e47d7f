// Small replacement of LoadSir's core.Transport (com.kingja.loadsir, not served): lets a page change
// a state's view (texts, images) through LoadService.setCallBack.
package com.kingja.loadsir.core;

import android.content.Context;
import android.view.View;

public interface Transport {
    void order(Context context, View view);
}
