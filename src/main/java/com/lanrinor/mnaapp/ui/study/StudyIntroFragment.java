/*
 * Shows a course's introduction: a summary, a title and an image. The text comes from fields on
 * the hosting StudyListActivty, which calls getData after it binds a server response. If the title
 * contains a line break, everything before the first break is drawn larger and in an accent
 * colour. The styled text is held in a field so that onDestroy can clear it.
 */
package com.lanrinor.mnaapp.ui.study;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;

import com.lanrinor.mnaapp.R;
import com.lanrinor.mnaapp.base.BaseTransFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.util.GlideUtils;
import app.util.LogUtils;

import me.codeboy.android.aligntextview.AlignTextView;

public class StudyIntroFragment extends BaseTransFragment {

    public static final String TAG = StudyIntroFragment.class.getSimpleName();

    @BindView(R.id.alignTv)
    public AlignTextView alignTv;
    @BindView(R.id.alignTop)
    public TextView alignTop;
    @BindView(R.id.iv_iamge)
    public ImageView iv_iamge;
    /**
     * Copies of the activity's fields, taken again on every getData call. An empty or null title
     * is replaced with "" before it is shown.
     */
    public String subjectcontenttitle;
    public String subjectcontentimgurl;
    public String summary;
    public StudyListActivty studyListActivty;
    public SmartRefreshLayout refreshLayout;

    public int page = 1;
    @BindView(R.id.rl_view)
    public RelativeLayout rl_view;
    @BindView(R.id.ll_view)
    public LinearLayout ll_view;
    @BindView(R.id.nestScrollView)
    public NestedScrollView nestScrollView;
    public SpannableStringBuilder spannableString;

    public static StudyIntroFragment newInstance() {
        return new StudyIntroFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_study_intro;
    }

    @Override
    public void initView() {
        // The cast assumes the host is a StudyListActivty; any other host throws
        // ClassCastException here.
        studyListActivty = (StudyListActivty) getActivity();
        refreshLayout = studyListActivty.refreshLayout;
    }

    @Override
    public void setListener() {

    }

    /**
     * Styles characters 0 to index-1 of the title, which is its first line when index is the
     * position of the first newline. For example, "Intro\nBody" gives index 5, so "Intro" is
     * coloured and sized. The title must be non-null and index must not exceed its length.
     */
    public final void highlightTitle(int index) {
        //对字符串定制不同样式
        spannableString = new SpannableStringBuilder();
        spannableString.append(subjectcontenttitle);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#ee7835"));
        // The second argument is true, so the 15 is in dp rather than pixels.
        AbsoluteSizeSpan textSizeSpan = new AbsoluteSizeSpan(15, true);
        //对标题定制
        spannableString.setSpan(redSpan, 0, index, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(textSizeSpan, 0, index, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        alignTop.setText(spannableString);
    }


    @Override
    public void getData() {
        LogUtils.info("StudyIntroFragment getData");
        // The activity reference is null until initView has run, and in that case nothing is read
        // or shown.
        if (studyListActivty != null) {
            LogUtils.info("StudyIntroFragment setData");
            summary = studyListActivty.summary;
            subjectcontenttitle = studyListActivty.subjectcontenttitle;
            subjectcontentimgurl = studyListActivty.subjectcontentimgurl;

            //设置数据
            alignTv.setText(TextUtils.isEmpty(summary) ? "" : summary);

            if (TextUtils.isEmpty(subjectcontenttitle)) {
                subjectcontenttitle = "";
                alignTop.setText(subjectcontenttitle);
            } else {
                // A title without a newline has no first line to highlight, so the else branch
                // shows it plain.
                int index = subjectcontenttitle.indexOf("\n");
                LogUtils.error("index = " + index);
                if (index != -1) {
                    LogUtils.error("subjectcontenttitle2 = " + subjectcontenttitle);
                    highlightTitle(index);
                } else {
                    alignTop.setText(subjectcontenttitle);
                }
            }
            GlideUtils.loadUrlImage(subjectcontentimgurl, iv_iamge);
        }

    }


    @Override
    public String getMTag() {
        return TAG;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears both the text and the spans before dropping the builder, so nothing it still
        // references is kept alive by a lingering span.
        if (spannableString != null) {
            spannableString.clear();
            spannableString.clearSpans();
            spannableString = null;
        }
    }
}
