package app.ui.callback;

/**
 * Receives the chosen grade as a plain string.
 */
public interface OnGradeCheckListener {
    void onCheckGrade(String grade);
}
