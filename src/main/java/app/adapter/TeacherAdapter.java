/*
 * Shows teacher introductions: Chinese and English names, position, brief text and photo. The
 * position tag is hidden when the position is empty.
 */
package app.adapter;

import android.text.TextUtils;

import com.lanrinor.mnaapp.R;
import com.lanrinor.mnaapp.base.BaseActivity;
import com.lanrinor.mnaapp.bean.TeacherData;

import app.ui.adapter.BaseRecyclerAdapter;
import app.ui.adapter.ViewHolderHelper;

import java.util.ArrayList;

/**
 * 教师介绍
 */
public class TeacherAdapter extends BaseRecyclerAdapter<TeacherData> {

    public TeacherAdapter(BaseActivity activity, ArrayList<TeacherData> data) {
        super(activity, data, R.layout.item_study_techer_intro_list_view);
    }

    @Override
    public void convert(ViewHolderHelper helper, TeacherData item, int position) {
        helper.setText(R.id.tv_name_ch, item.username);
        helper.setText(R.id.tv_name_en, item.englishname);
        helper.setText(R.id.tv_super, item.position);
        // Position text is set even when empty, but its container is hidden for a null or empty
        // position, so no blank tag appears.
        helper.setVisible(R.id.rl_tab, !TextUtils.isEmpty(item.position));
        helper.setText(R.id.at_content, item.brief);
        // The photo loads last, with the teacher default image as the placeholder.
        helper.loadImage(R.id.image, item.imgurl, R.drawable.ic_study_teach_default);
    }
}
