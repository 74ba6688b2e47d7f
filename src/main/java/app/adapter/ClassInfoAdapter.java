/*
 * Shows course categories as cards with image, name, title and summary. Tapping a card starts the
 * study list screen with the category id, name and the adapter's current PayInfo as extras.
 * updateData swaps the list and PayInfo together.
 */
package app.adapter;

import android.content.Intent;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.lanrinor.mnaapp.R;
import com.lanrinor.mnaapp.base.BaseActivity;
import com.lanrinor.mnaapp.bean.ClassInfoResult;
import com.lanrinor.mnaapp.bean.PayInfo;

import app.config.IntentNavigator;
import app.ui.adapter.BaseRecyclerAdapter;
import app.ui.adapter.ViewHolderHelper;

import java.util.List;

/**
 * 课程列表   Adapter
 */
public class ClassInfoAdapter extends BaseRecyclerAdapter<ClassInfoResult.ClassInfoData.ClassInfoContents> {

    public PayInfo payInfo;

    public ClassInfoAdapter(BaseActivity activity, List<ClassInfoResult.ClassInfoData.ClassInfoContents> data, PayInfo payInfo) {
        super(activity, data, R.layout.banner_class_list_view);
        this.payInfo = payInfo;
    }

    /**
     * The list reference is replaced rather than copied, so later changes to the caller's list
     * show up here.
     */
    public void updateData(List<ClassInfoResult.ClassInfoData.ClassInfoContents> data, PayInfo payInfo) {
        this.data = data;
        this.payInfo = payInfo;
        notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolderHelper helper, ClassInfoResult.ClassInfoData.ClassInfoContents item, int position) {
        final TextView tv_type = helper.getTextView(R.id.tv_type);
        helper.loadImage(R.id.image, item.imgurl, R.drawable.ic_default_class_list_item);
        helper.setText(R.id.tv_type, item.name);
        helper.setText(R.id.tv_title, item.title);
        helper.setText(R.id.tv_des, item.summary);
        // The lambda reads the payInfo field when the tap happens, not when the row is bound, so
        // after updateData even rows that are already bound send the new PayInfo.
        helper.setOnClickListener(R.id.card_view, v -> {
            // The row's type label is the shared element, under the share_view transition name.
            final Pair shareView = new Pair<>(tv_type, activity.getStringRes(R.string.share_view));
            Intent intent = new Intent();
            intent.putExtra("type_id", item.id);
            intent.putExtra("c_type", item.name);
            intent.putExtra("c_pay_info", payInfo);
            IntentNavigator.getInstance().startStudyList(activity, intent, shareView);
        });
    }
}
