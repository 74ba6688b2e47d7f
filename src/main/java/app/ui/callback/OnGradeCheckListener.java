package app.ui.callback;

/**
 * Receives the positionId of the course whose grade is asked for.
 */
public interface OnGradeCheckListener {
    void onCheckGrade(String positionId);
}
