/*
 * Changes only how the text is drawn: each char in LOWER is displayed as the char at the same
 * index in UPPER, while getText still returns the typed lowercase text.
 */
package app.ui.comment;

import android.text.method.ReplacementTransformationMethod;

/**
 * 邀请码输入框：小写字母按大写显示
 */
public class MaskTransformation extends ReplacementTransformationMethod {

    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    @Override
    protected char[] getOriginal() {
        return LOWER;
    }

    @Override
    protected char[] getReplacement() {
        return UPPER;
    }
}
