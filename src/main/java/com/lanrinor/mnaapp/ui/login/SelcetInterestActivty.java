/*
 * Lets a user pick interests and sends them to the server before opening the main screen. The
 * picker panel starts hidden; tapping go fades the hint out and fades the panel in. Each interest
 * tap toggles that label's selected state and adds or removes its text in interests, a list shared
 * by the finish and skip paths. toServer turns the labels into codes and posts them, and any reply
 * or failure then opens MainActivity.
 */
package com.lanrinor.mnaapp.ui.login;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lanrinor.mnaapp.R;
import com.lanrinor.mnaapp.base.BaseActivity;
import com.lanrinor.mnaapp.bean.BaseBean;
import com.lanrinor.mnaapp.ui.MainActivity;

import app.api.LoginApi;
import app.ui.callback.OnDataChangeListener;
import app.ui.comment.aop.SingleClick;
import app.util.ListUtils;
import app.util.LogUtils;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.LinkedList;

public class SelcetInterestActivty extends BaseActivity {


    @BindView(R.id.rl_interest_hint)
    public RelativeLayout rl_interest_hint;
    @BindView(R.id.ll_interest_view)
    public LinearLayout ll_interest_view;
    @BindView(R.id.ll_go)
    public LinearLayout ll_go;
    @BindView(R.id.tv_dance)
    public TextView tv_dance;
    @BindView(R.id.tv_music)
    public TextView tv_music;
    @BindView(R.id.tv_stage)
    public TextView tv_stage;
    @BindView(R.id.tv_preform)
    public TextView tv_preform;
    @BindView(R.id.tv_finish)
    public TextView tv_finish;
    @BindView(R.id.tv_skip)
    public TextView tv_skip;
    /**
     * Holds the label text of each chosen interest in tap order, not codes; getInterestCodes
     * translates it. Skip replaces the contents with the single entry "0".
     */
    public LinkedList<String> interests = new LinkedList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_fragment_interest;
    }


    @Override
    public void getData() {
    }
    @Override
    public void initView() {
        // A zero duration hides the picker at once, so only the hint shows until go is tapped.
        fadeOut(ll_interest_view, 0);
    }

    // Maps the selected interest labels to the codes the server expects
    public final ArrayList<String> getInterestCodes() {
        ArrayList<String> codes = new ArrayList<>();

        // An empty list gives an empty result rather than null.
        if (ListUtils.isEmpty(interests)) return codes;

        for (String inter : interests) {
            // With interests holding the music label then the dance label, the result is "1","2".
            // Labels are compared with string resources, so they must match the TextView texts
            // exactly; any other entry, such as the "0" from skip, is copied through unchanged.
            codes.add(inter.equals(getStringRes(R.string.interest_dance)) ? "2"
                    : inter.equals(getStringRes(R.string.interest_music)) ? "1"
                    : inter.equals(getStringRes(R.string.interest_stage)) ? "4"
                    : inter.equals(getStringRes(R.string.interest_perform)) ? "3"
                    : inter
            );

        }

        return codes;
    }

    // The back key is swallowed so the interest choice cannot be left this way
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setListener() {

        ll_go.setOnClickListener(this);
        tv_dance.setOnClickListener(this);
        tv_music.setOnClickListener(this);
        tv_stage.setOnClickListener(this);
        tv_preform.setOnClickListener(this);
        tv_finish.setOnClickListener(this);
        tv_skip.setOnClickListener(this);
    }

    @Override
    @SingleClick
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_go:
                // The hint fades over 120 ms while the picker fades in over 300 ms; each view's
                // visibility changes only when its own fade ends.
                fadeOut(rl_interest_hint, 120);
                animateVisibility(ll_interest_view, true);
                break;
            case R.id.tv_dance:
                toggleInterest(tv_dance);
                break;
            case R.id.tv_music:
                toggleInterest(tv_music);
                break;
            case R.id.tv_stage:
                toggleInterest(tv_stage);
                break;
            case R.id.tv_preform:
                toggleInterest(tv_preform);
                break;
            case R.id.tv_finish:
                toServer();
                break;
            case R.id.tv_skip:
                // Skip discards any picks made so far and sends only "0", which passes through
                // getInterestCodes unmapped.
                interests.clear();
                interests.add("0");
                toServer();
                break;
        }

    }

    public final void toServer() {
        // Finishing with no picks shows a hint and sends nothing; skip never stops here because it
        // adds "0" first.
        if (interests.size() <= 0) {
            showToast(getStringRes(R.string.interest_empty_hint));
            return;
        }
        showLoadingView();
        String inters = StringUtils.listToString(getInterestCodes());
        LogUtils.info("toServer inters = " + inters);
        LoginApi.getInstance().saveSubjects(this, inters, new OnDataChangeListener() {
            @Override
            public void onReply(int statusCode, int result, String response, Object bean, int id) {
                // Success or not, loading is hidden and MainActivity is opened; a result that is
                // not a success only adds a toast with the server's message.
                showSuccessView();
                startActivty(MainActivity.class, true);
                if (bean instanceof BaseBean) {
                    BaseBean baseBean = (BaseBean) bean;
                    if (!baseBean.isSuccess()) {
                        showToast(baseBean.msg);
                    }
                }
            }

            @Override
            public void onRequestFailed(int statusCode, int id) {
                // A failed request still leads on to MainActivity, with no message shown.
                showSuccessView();
                startActivty(MainActivity.class, true);
            }
        });
    }

    public final void toggleInterest(TextView tv) {
        // The label text is the key, so remove drops the first equal entry; the view's selected
        // flag, not the list, decides whether this tap adds or removes.
        String interest = tv.getText().toString();
        boolean selected = tv.isSelected();
        if (selected) {
            interests.remove(interest);
        } else {
            interests.add(interest);
        }
        tv.setSelected(!selected);
    }

    public final void animateVisibility(final View view, final boolean visible) {
        view.animate()
                .alpha(visible ? 1 : 0)
                .setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Visibility is applied only after the alpha animation ends, so while
                        // fading the view keeps its previous visibility.
                        view.setVisibility(visible ? View.VISIBLE : View.GONE);
                    }
                })
                .start();
    }

    /**
     * The fade lasts duration milliseconds. The view becomes GONE only once the fade ends.
     */
    public final void fadeOut(final View view, long duration) {
        view.animate()
                .alpha(0)
                .setDuration(duration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        view.setVisibility(View.GONE);
                    }
                })
                .start();
    }
}
