/*
 * Shows one activity preview card. onItemClick takes an ActivityInfo, loads its image with a
 * default placeholder and fills in the title and description, or hides the view for any other
 * item. Tapping the card opens the activity through IntentNavigator. It uses the media URL for
 * videos and the page URL otherwise, and passes this view paired with the share_view string.
 */
package com.lanrinor.mnaapp.template.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import androidx.core.util.Pair;

import com.lanrinor.mnaapp.R;
import com.lanrinor.mnaapp.base.BaseActivity;
import com.lanrinor.mnaapp.bean.ActivityInfo;
import com.lanrinor.mnaapp.template.base.BaseLinearTemplateView;

import app.config.IntentNavigator;
import app.util.ClickUtils;
import app.util.GlideUtils;

/**
 * 活动（活动预告）
 */

public class Template104View extends BaseLinearTemplateView {

    public ActivityInfo activityInfo;
    public CardView card;
    public TextView title, content;
    public ImageView image;

    public Template104View(Context context) {
        super(context);
    }

    public Template104View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Template104View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void release() {

    }

    @Override
    public void initViews() {
        // The click listener is set on the template's root id, so a tap anywhere on the card
        // reaches onClick.
        findViewById(R.id.template_104).setOnClickListener(this);
        title = findViewById(R.id.template_104_tv_title);
        content = findViewById(R.id.template_104_tv_content);
        image = findViewById(R.id.template_104_image);
        card = findViewById(R.id.template_104_card);
        // The width is the screen width minus 30dp and the height keeps a 1035:605 ratio. For
        // example, a 1080px screen at density 3 gives 1080-90=990 wide and 990*605/1035=578 high
        // after integer division.
        int bigWidth = ClickUtils.getScreenWidth(context) - ClickUtils.dp2px(context, 30.0F);
        int bigHeight = bigWidth * 605 / 1035;
        ClickUtils.setViewSize(image, bigWidth, bigHeight);
        // The image and the card get the same size so the image fills the card exactly.
        ClickUtils.setViewSize(card, bigWidth, bigHeight);
    }

    @Override
    public void onClick(View view) {
        // Taps before any ActivityInfo is bound do nothing, because activityInfo is still null.
        if (context != null && activityInfo != null) {
            switch (view.getId()) {
                case R.id.template_104:
                    Pair<View, String> p = new Pair<>(this, ((BaseActivity) context).getStringRes(R.string.share_view));
                    // Video activities open their media URL, and all others open their page URL.
                    // The video flag is also passed on to openLink.
                    String url = activityInfo.isVideo() ? activityInfo.mediaurl : activityInfo.url;
                    IntentNavigator.getInstance().openLink((BaseActivity) context, activityInfo.isVideo(), url,
                            activityInfo.id, activityInfo.title, p);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onItemClick(Object item, int position) {
        if (item != null && context != null && item instanceof ActivityInfo) {
            setVisibility(View.VISIBLE);
            this.activityInfo = (ActivityInfo) item;
            GlideUtils.loadImage(context, image, activityInfo.imgurl, R.drawable.ic_banner_defult);
            title.setText(activityInfo.title);
            content.setText(activityInfo.describe);
        } else {
            setVisibility(View.GONE);
        }
    }

}
