/*
 * Opens the soft keyboard through the system InputMethodManager.
 */
package common.app.core.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘工具（隐藏键盘见 app.util.ClickUtils.hideKeyboard）
 */
public class KeyboardUtils {

    /**
     * Opens the soft keyboard for the given (focused) view.
     */
    public static void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null; in that case nothing happens.
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
