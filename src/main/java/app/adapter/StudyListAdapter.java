/*
 * Shows study courses with image, title, model name, a formatted class-count line, and a lock icon
 * for courses not yet complete.
 */
package app.adapter;

import android.content.res.Resources;

import com.lanrinor.mnaapp.R;
import com.lanrinor.mnaapp.base.BaseActivity;
import com.lanrinor.mnaapp.bean.ClassData;

import app.ui.adapter.BaseRecyclerAdapter;
import app.ui.adapter.ViewHolderHelper;

import java.util.List;

/**
 * 我的学习 列表   Adapter
 */
public class StudyListAdapter extends BaseRecyclerAdapter<ClassData> {

    public final Resources resources;

    public StudyListAdapter(BaseActivity context, List<ClassData> data) {
        super(context, data, R.layout.item_study_list_view);
        // Resources are cached once so every bind formats from the same object without looking it
        // up again.
        resources = context.getResources();
    }

    @Override
    public void convert(ViewHolderHelper helper, ClassData item, int position) {
        // countcategory fills the study_item_class_num pattern, so its type must match the
        // pattern's placeholder.
        String num = String.format(resources.getString(R.string.study_item_class_num), item.countcategory);
        String model = item.name;
        // The lock shows whenever isComplete returns false.
        boolean isLock = !item.isComplete();//是否显示加锁
        helper.loadImage(R.id.iv_view, item.imgurl, R.drawable.ic_default_study_item);
        helper.setVisible(R.id.iv_lock, isLock);
        helper.setText(R.id.tv_title, item.title);
        helper.setText(R.id.tv_rank, model);
        helper.setText(R.id.tv_num, num);
    }
}
