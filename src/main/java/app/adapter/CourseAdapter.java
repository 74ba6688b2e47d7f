/*
 * Shows the user's enrolled courses with image, name, expiry date and a completion progress bar.
 * The check-grade button acts on the course's isee flag: it opens an apply dialog, opens a waiting
 * dialog, or hands the course's positionId to a registered OnGradeCheckListener.
 */
package app.adapter;

import android.text.TextUtils;
import android.widget.ProgressBar;

import com.lanrinor.mnaapp.R;
import com.lanrinor.mnaapp.base.BaseActivity;
import com.lanrinor.mnaapp.bean.MyCenterResult;

import app.ui.adapter.BaseRecyclerAdapter;
import app.ui.adapter.ViewHolderHelper;
import app.ui.callback.OnGradeCheckListener;
import app.util.DialogHelper;

import java.util.List;

/**
 * 我的课程列表 Adapter
 */
public class CourseAdapter extends BaseRecyclerAdapter<MyCenterResult.MyCenterData.MyCenterCourse> {

    /**
     * This may stay null. Then the "2" case does nothing.
     */
    public OnGradeCheckListener gradeListener;

    public CourseAdapter(BaseActivity activity, List<MyCenterResult.MyCenterData.MyCenterCourse> data) {
        super(activity, data, R.layout.item_my_class);
    }

    public void setOnCheckGradeListener(OnGradeCheckListener gradeListener) {
        this.gradeListener = gradeListener;
    }

    @Override
    public void convert(ViewHolderHelper helper, final MyCenterResult.MyCenterData.MyCenterCourse model, int position) {
        // The same completion value drives both the bar and the label, so 45 fills the bar to 45
        // and shows "45%".
        int completion = model.getCompletion();
        final ProgressBar progressBar = helper.getView(R.id.progress_bar);
        progressBar.setProgress(completion);
        // isee is captured at bind time, so the click acts on the flag as it was when the row was
        // last bound.
        final String isee = model.isee;

        helper.loadImage(R.id.image, model.imgurl, R.drawable.ic_star_list_defult);
        helper.setText(R.id.tv_type, model.name);
        helper.setText(R.id.tv_date, model.expiredate);
        helper.setText(R.id.tv_progress, completion + "%");

        helper.setOnClickListener(R.id.bt_check_grade, v -> {
            // A null or empty flag is treated like "0", not applied yet, and opens the apply
            // dialog.
            if (TextUtils.isEmpty(isee)) {
                DialogHelper.getInstance().showApplyAssessDialog(activity);
                return;
            }
            // 0：未申请  1已申请，等待结果  2：查看成绩按钮
            switch (isee) {
                case "0":  // 发起申请成绩
                    DialogHelper.getInstance().showApplyAssessDialog(activity);
                    break;
                case "1": // 已申请，等待成绩
                    DialogHelper.getInstance().showOfflineGradeWaitingDialog(activity);
                    break;
                // Only "2" reaches the listener. Values other than "0", "1" and "2" fall through
                // the switch, and the tap does nothing.
                case "2":
                    if (gradeListener != null) {
                        gradeListener.onCheckGrade(model.positionId);
                    }
                    break;
            }
        });
    }
}
