/*
 * Feeds BannerData items to the banner as fixed-size image cards. The constructor works out one
 * image size from the screen width, and every view holder and image load uses it, so all cards
 * match. Each bound card shows its title only when showTitleMode is 1. Tapping the image opens the
 * item through IntentNavigator: a video item goes to mediaurl, any other item goes to url.
 */
package app.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.util.Pair;

import com.lanrinor.mnaapp.R;
import com.lanrinor.mnaapp.base.BaseActivity;
import com.lanrinor.mnaapp.bean.BannerData;
import com.youth.banner.adapter.BannerAdapter;

import app.config.IntentNavigator;
import app.util.ClickUtils;
import app.util.GlideUtils;

import java.util.List;

/**
 * Banner 图片样式 Adapter
 */
public class BannerImageAdapter extends BannerAdapter<BannerData, BannerImageAdapter.BannerViewHolder> {

    public BaseActivity activity;

    /**
     * 显示模式 1 为显示名称, 其他隐藏名称
     */
    public int showTitleMode;
    /**
     * Holds the view from the most recent onCreateHolder.
     */
    public View bannerView;

    /**
     * 图片大小固定
     */
    public int imageWidth = 0;
    public int imageHeight = 0;

    public BannerImageAdapter(BaseActivity activity, List<BannerData> data, int showTitleMode) {
        super(data);

        this.activity = activity;
        this.showTitleMode = showTitleMode;
        // The width is the screen width minus 30dp. For example, on a 1080px screen at density 3
        // this gives 1080 - 90 = 990px.
        imageWidth = ClickUtils.getScreenWidth(activity) - ClickUtils.dp2px(activity, 30);
        // The height keeps a 993:642 aspect with integer division, so 990 * 642 / 993 = 635580 /
        // 993 = 640px.
        imageHeight = imageWidth * 642 / 993;
    }

    /**
     * This replaces the banner's list reference directly and then refreshes all pages.
     */
    public void setDatas(List<BannerData> mDatas) {
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Each new holder overwrites bannerView, so it only ever points at the last inflated page.
        bannerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_top_image, parent, false);
        return new BannerViewHolder(bannerView);
    }

    @Override
    public void onBindView(BannerViewHolder holder, BannerData data, int position, int size) {
        String imgurl = data.imgurl;
        GlideUtils.loadScaledImageDefault(activity, holder.imageView, imgurl, imageWidth, imageHeight,
                R.drawable.ic_banner_make_list_defult);
        // A null or empty title becomes "" so setText never shows the text "null".
        String title = TextUtils.isEmpty(data.title) ? "" : data.title;
        holder.titleView.setText(title);
        // GONE rather than INVISIBLE, so a hidden title takes no space.
        holder.titleView.setVisibility((showTitleMode == 1) ? View.VISIBLE : View.GONE);
        // item 点击事件
        holder.imageView.setOnClickListener(v -> {
            final Pair sharePair = new Pair<>(holder.itemView, activity.getString(R.string.share_view));
            String url = data.isVideo() ? data.mediaurl : data.url;
            IntentNavigator.getInstance().openLink(activity, data.isVideo(), url, data.id, "", sharePair);
        });
    }

    public class BannerViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public TextView titleView;

        public BannerViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.image);
            CardView cardView = view.findViewById(R.id.card_view);
            titleView = view.findViewById(R.id.tv_tltle);
            // This forces the computed size onto the image view so the layout matches the size
            // Glide loads at.
            ClickUtils.setViewSize(imageView, imageWidth, imageHeight);
        }
    }
}
