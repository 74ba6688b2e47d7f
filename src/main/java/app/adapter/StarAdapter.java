/*
 * Shows stars in a list with a fixed-size image, a name and either a title or a brief. Tapping the
 * image opens the item through IntentNavigator: the media URL for a video item, the plain URL
 * otherwise. The username goes along as the title.
 */
package app.adapter;

import androidx.core.util.Pair;

import com.lanrinor.mnaapp.R;
import com.lanrinor.mnaapp.base.BaseActivity;
import com.lanrinor.mnaapp.bean.StarInfo;

import app.config.IntentNavigator;
import app.ui.adapter.BaseRecyclerAdapter;
import app.ui.adapter.ViewHolderHelper;
import app.util.ClickUtils;

import java.util.List;

/**
 * 明星列表
 */
public class StarAdapter extends BaseRecyclerAdapter<StarInfo> {

    //显示模式 0 显示标题, 其他显示简介
    public int displayMode;

    //初始化宽度
    public int itemWidth = 0;
    public int itemHeight = 0;

    public StarAdapter(BaseActivity activity, List<StarInfo> data, int displayMode) {
        super(activity, data, R.layout.item_star_view);
        this.displayMode = displayMode;
        // The image size is fixed at 200x275dp and converted to pixels once, so each image loads
        // at that size.
        itemWidth = ClickUtils.dp2px(activity, 200);
        itemHeight = ClickUtils.dp2px(activity, 275);
    }

    @Override
    public void convert(ViewHolderHelper helper, StarInfo item, int position) {
        final String url = item.imgurl;
        helper.setImageUrlSized(R.id.image, url, R.drawable.ic_star_list_defult, itemWidth, itemHeight);
        // The left spacer view is visible only on the first item.
        helper.setVisible(R.id.view_left, position == 0);
        helper.setText(R.id.tv_name, item.username);
        // Mode 0 shows the title. Any other value shows the brief.
        final String content = (displayMode == 0) ? item.title : item.brief;
        helper.setText(R.id.tv_des, content);
        helper.setOnClickListener(R.id.image, v -> {

            final Pair sharePair = new Pair<>(helper.getItemView(), activity.getStringRes(R.string.share_view));
            // The video check picks both the URL and the flag passed to openLink, so the two
            // always agree.
            final String urlLink = item.isVideo() ? item.mediaurl : item.url;
            IntentNavigator.getInstance().openLink(activity, item.isVideo(), urlLink, item.id, item.username, sharePair);
        });
    }
}
