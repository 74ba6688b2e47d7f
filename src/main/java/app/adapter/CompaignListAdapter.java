/*
 * Shows each campaign with its image, title, state text and a join count formatted into the
 * compaign_join_count string.
 */
package app.adapter;

import java.util.List;

import com.lanrinor.mnaapp.R;
import com.lanrinor.mnaapp.base.BaseActivity;
import com.lanrinor.mnaapp.bean.MyCompaignListResult;

import app.ui.adapter.BaseRecyclerAdapter;
import app.ui.adapter.ViewHolderHelper;

/**
 * 活动列表  Adapter
 */
public class CompaignListAdapter extends BaseRecyclerAdapter<MyCompaignListResult.MyCompaignData.MyCompaignRow> {

    public CompaignListAdapter(BaseActivity activity, List<MyCompaignListResult.MyCompaignData.MyCompaignRow> data) {
        super(activity, data, R.layout.item_compaign_list_view);
    }

    @Override
    public void convert(ViewHolderHelper helper, MyCompaignListResult.MyCompaignData.MyCompaignRow item, int position) {
        // The join count goes through String.format with the resource pattern, so the pattern's
        // placeholder must match the type getJoinCount returns.
        String countText = String.format(activity.getStringRes(R.string.compaign_join_count), item.getJoinCount());

        helper.loadImage(R.id.iv_image, item.imgurl, R.drawable.ic_compaign_item_default);
        helper.setText(R.id.tv_title, item.title);
        helper.setText(R.id.tv_state, item.getState());
        helper.setText(R.id.tv_join_count, countText);
    }
}
