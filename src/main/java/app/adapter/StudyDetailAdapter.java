/*
 * Shows a course's lessons with image, name, class hours and a state string from each row. Two
 * adapter-wide flags feed every row: allUnlocked hides all lock icons, and isEvaluateFinish is
 * handed to each row's getClassState. updateData replaces the rows and both flags in one call.
 */
package app.adapter;

import com.lanrinor.mnaapp.R;
import com.lanrinor.mnaapp.base.BaseActivity;
import com.lanrinor.mnaapp.bean.StudyDetailsRows;

import app.ui.adapter.BaseRecyclerAdapter;
import app.ui.adapter.ViewHolderHelper;

import java.util.List;

/**
 * 我的学习 列表   Adapter
 */
public class StudyDetailAdapter extends BaseRecyclerAdapter<StudyDetailsRows> {

    /**
     * 传给 getClassState 的状态参数
     */
    public boolean isEvaluateFinish;

    /**
     * 是否全部解锁
     */
    public boolean allUnlocked;

    public StudyDetailAdapter(BaseActivity activity, List<StudyDetailsRows> data, boolean allUnlocked, boolean isEvaluateFinish) {
        super(activity, data, R.layout.item_study_detail_list_view);
        this.allUnlocked = allUnlocked;
        this.isEvaluateFinish = isEvaluateFinish;
    }

    /**
     * The data goes through the base class's setData. Both flags are assigned right afterwards,
     * and rows read them only when they next bind.
     */
    public void updateData(List<StudyDetailsRows> data, boolean allUnlocked, boolean isEvaluateFinish) {
        super.setData(data);
        this.allUnlocked = allUnlocked;
        this.isEvaluateFinish = isEvaluateFinish;
    }

    @Override
    public void convert(ViewHolderHelper helper, StudyDetailsRows item, int position) {
        helper.loadImage(R.id.iv_view, item.imgurl, R.drawable.ic_default_study_item);
        // A row shows the lock icon only when its own isAndition check is false and the adapter is
        // not fully unlocked.
        helper.setVisible(R.id.iv_lock, (!item.isAndition() && !allUnlocked));
        helper.setText(R.id.tv_title, item.name);
        helper.setText(R.id.tv_class_num, item.classhours);
        // isEvaluateFinish is passed to getClassState unchanged.
        helper.setText(R.id.tv_state, item.getClassState(isEvaluateFinish));
    }
}
