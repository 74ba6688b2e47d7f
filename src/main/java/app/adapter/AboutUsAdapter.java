/*
 * Binds each about-us entry's text into a row and, on tapping the row, asks IntentNavigator to
 * open the entry's link (not as video), passing the entry's id and text plus a shared-element
 * pair.
 */
package app.adapter;

import android.widget.ImageView;

import androidx.core.util.Pair;

import com.lanrinor.mnaapp.R;
import com.lanrinor.mnaapp.base.BaseActivity;
import com.lanrinor.mnaapp.bean.AboutUsResult;

import app.config.IntentNavigator;
import app.ui.adapter.BaseRecyclerAdapter;
import app.ui.adapter.ViewHolderHelper;

import java.util.List;

/**
 * 关于我们 Adapter
 */
public class AboutUsAdapter extends BaseRecyclerAdapter<AboutUsResult.AboutUsData> {

    public AboutUsAdapter(BaseActivity activity, List<AboutUsResult.AboutUsData> data) {
        super(activity, data, R.layout.item_about_us_view);
    }

    @Override
    public void convert(ViewHolderHelper helper, final AboutUsResult.AboutUsData model, int position) {
        // The image view is looked up at bind time so the click lambda can pair that exact row's
        // view with the share_back transition name.
        final ImageView imageView = helper.getImageView(R.id.iv_back);
        helper.setText(R.id.tv_text, model.text);
        helper.setOnClickListener(R.id.rl_company_intro, v -> {
            final Pair sharePair = new Pair<>(imageView, activity.getStringRes(R.string.share_back));
            IntentNavigator.getInstance().openLink(activity, false, model.url, model.id, model.text, sharePair);
        });
    }
}
