/*
 * Shows notification rows with an icon, a time and the content text prefixed by the spare string
 * resource.
 */
package app.adapter;

import java.util.List;

import com.lanrinor.mnaapp.R;
import com.lanrinor.mnaapp.base.BaseActivity;
import com.lanrinor.mnaapp.bean.MyNotifyRows;

import app.ui.adapter.BaseRecyclerAdapter;
import app.ui.adapter.ViewHolderHelper;

/**
 * 消息通知列表  Adapter
 */
public class NotifyListAdapter extends BaseRecyclerAdapter<MyNotifyRows> {

    public String spareText;

    public NotifyListAdapter(BaseActivity activity, List<MyNotifyRows> data) {
        super(activity, data, R.layout.item_notify_list_view);
        // The prefix is resolved once in the constructor rather than on every bind.
        spareText = activity.getStringRes(R.string.spare);
    }

    @Override
    public void convert(ViewHolderHelper helper, MyNotifyRows item, int position) {
        helper.setImageUrl(R.id.iv_notify, item.imgurl, R.drawable.ic_notify_item_default);
        helper.setText(R.id.tv_time, item.getTime());
        // The content is concatenated directly, so a null content would show as the text "null"
        // after the prefix.
        helper.setText(R.id.tv_content, spareText + item.content);
    }
}
