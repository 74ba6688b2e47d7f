/*
 * Snapshots the text before every change. When an edit grows the text by two or more characters
 * and adds a char outside the XML ranges, it puts the snapshot back and moves the cursor to the
 * end. The restoring flag links the watcher and onTextChanged, so the revert itself is neither
 * snapshotted nor checked.
 */
package com.lanrinor.mnaapp.view;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import app.util.LogUtils;

/**
 * EditText that rejects inserted text containing emoji or other characters outside the valid XML range.
 */
public class XEditText extends AppCompatEditText {

    /**
     * Text as it was before the latest change that was not a revert.
     */
    public String savedText;
    public int savedSelection;
    /**
     * True only between the revert's setText and the onTextChanged call that it triggers.
     */
    public boolean restoring;

    public XEditText(Context context) {
        super(context);
        initWatcher();
    }

    public XEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWatcher();
    }

    public XEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWatcher();
    }

    public final void initWatcher() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!restoring) {
                    savedSelection = getSelectionEnd();
                    savedText = s.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);

        LogUtils.info("onTextChanged start = " + start + " , lengthBefore = " + lengthBefore + " \uff0c lengthAfter = " + lengthAfter + " , text = " + text);

        int differ = lengthAfter - lengthBefore;

        if (restoring) {
            // Skip the change caused by putting the saved text back.
            restoring = false;
            return;
        }

        // Typing a single char never reaches the check, while a pasted run or a surrogate-pair
        // emoji adds at least two chars. Text made only of ASCII letters, spaces and slashes is
        // accepted without scanning.
        if (differ >= 2) {
            String str = text.toString();
            if (!str.matches("[a-zA-Z /]+")) {
                // The inserted run is where the edit put it, e.g. a 3-char paste at 4 gives chars 4
                // to 7, also when it replaced a selection.
                String add = text.subSequence(start, start + lengthAfter).toString();
                if (containsInvalidChar(add)) {
                    restoring = true;
                    // setText sets off the watcher and onTextChanged again while restoring is
                    // true, so the snapshot stays and the flag is cleared there.
                    setText(savedText);
                    Editable editable = getText();
                    if (editable instanceof Spannable) {
                        Selection.setSelection(editable, editable.length());
                    }
                }
            }
        }
    }

    /**
     * UTF-16 surrogate halves, 0xD800 to 0xDFFF, lie in none of these ranges, so each of an
     * emoji's two chars fails the test; e.g. pasting "hi" plus an emoji adds four chars and is
     * undone.
     */
    public static boolean isValidXmlChar(char c) {
        return c == 0x9
                || c == 0xA
                || c == 0xD
                || c >= 0x20 && c <= 0xD7FF
                || c >= 0xE000 && c <= 0xFFFD
                || c >= 0x10000 && c <= 0x10FFFF;
    }


    public static boolean containsInvalidChar(String s) {
        int length = s.length();
        for (int i = 0; i < length; i++) {
            if (!isValidXmlChar(s.charAt(i))) return true;
        }
        return false;
    }
}
