/*
 * Shows a course purchase screen where a six-character code can be checked before paying. getData
 * reads the title, content, price, course id and order type from the launching intent and fills
 * the text views. checkIncode posts the code and order type to a verification URL. On success it
 * locks the input, shows the found hint and replaces the price with the discounted one. The
 * isChecked flag set there decides whether the payment buttons pass the code or an empty string to
 * requestPurchase. Payment results arrive through onPaySuccess, which posts the course id on
 * EventBus and finishes, and through onPayFail.
 */
package com.lanrinor.mnaapp.ui.study;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanrinor.mnaapp.R;
import com.lanrinor.mnaapp.base.BasePurchaseActivity;
import com.lanrinor.mnaapp.bean.IncodeResult;
import com.lanrinor.mnaapp.view.XEditText;

import com.gyf.immersionbar.ImmersionBar;
import app.config.ApiUrls;
import app.net.request.HttpManager;
import app.net.request.JsonResponseCallback;
import app.net.request.RequestBuilder;
import app.ui.comment.aop.SingleClick;
import app.util.JsonUtils;
import app.util.LogUtils;
import app.util.StringUtils;

import e.n.a.bean.TextValue;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

public class InCodePayActivity extends BasePurchaseActivity {

    @BindView(R.id.rl_back)
    public RelativeLayout rl_back;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.tv_money)
    public TextView tv_money;
    @BindView(R.id.tv_original_price)
    public TextView tv_original_price;
    @BindView(R.id.tv_content)
    public TextView tv_content;
    @BindView(R.id.tv_fail_hint)
    public TextView tv_fail_hint;
    @BindView(R.id.et_incode)
    public XEditText et_incode;
    /**
     * The title, content, money and cId fields come from intent extras and stay null when an extra
     * is absent.
     */
    public String title;
    public String content;
    public String money;
    public String cId;
    /**
     * -1 when the extra is missing. Only the value 1 sends iswhole "1" during code verification,
     * and every other value sends "0".
     */
    public int orderType;//判断是否是全套
    /**
     * Becomes true only after a successful verification that returned data. It is never reset,
     * because the input is disabled at that point.
     */
    public boolean isChecked = false;

    @Override
    public void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra("title");
            content = intent.getStringExtra("content");
            money = intent.getStringExtra("money");
            cId = intent.getStringExtra("cId");
            orderType = intent.getIntExtra("orderType", -1);
        }
        // hasContent is true when content is empty, so in that case tv_content is hidden.
        boolean hasContent = TextUtils.isEmpty(content);
        tv_content.setVisibility(hasContent ? View.GONE : View.VISIBLE);
        tv_content.setText(content);
        tv_title.setText(title);
        setPrice(tv_money, money);
        // The original price is a fixed literal and is not read from the intent.
        setPrice(tv_original_price, "5660");
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_incode_pay;
    }

    @Override
    public void initView() {
        ImmersionBar.setTitleBar(this, rl_back);
        StringUtils.setInputFilter((EditText) et_incode);


    }


    // repeated clicks are filtered by the SingleClick aspect
    @SingleClick
    @OnClick({R.id.rl_back, R.id.iv_wx, R.id.iv_ali, R.id.bt_check})
    public void onViewClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.rl_back:
                activityFinish();
                break;
            case R.id.iv_wx:
                // The code is passed only after it has been verified. Otherwise an empty string
                // goes to requestPurchase.
                requestPurchase(title, orderType, "wechat", cId, isChecked ? StringUtils.getText(et_incode) : "");
                break;
            case R.id.iv_ali:

                requestPurchase(title, orderType, "alipay", cId, isChecked ? StringUtils.getText(et_incode) : "");
                break;
            case R.id.bt_check://非空判断
                checkIncode();
                break;
        }
    }

    public final void checkIncode() {
        String incode = StringUtils.getText(et_incode);
        LogUtils.info("toServerCheck incode = " + incode);
        // The code must be exactly 6 characters. For example, "12345" is rejected with the toast,
        // while "ABC123" is sent for checking.
        if (TextUtils.isEmpty(incode) || incode.length() != 6) {
            LogUtils.error("incode = null return");
            showToast("请填写学员码");
            return;
        }
        // The loading view stays up until either callback calls showSuccessView.
        showLoadingView();
        String url = ApiUrls.getInstance().verifySaleUrl();
        Map<String, Object> params = RequestBuilder.buildBaseParams();
        params.put("salescode", incode);
        // For example, orderType 1 sends "1", while 0 or -1 sends "0".
        params.put("iswhole", orderType == 1 ? "1" : "0");
        // Encryption must run after every parameter is added, because values put afterwards would
        // not be part of the encrypted map.
        params = RequestBuilder.buildEncryptedParams(params);
        HttpManager.getInstance().post(url, params, new JsonResponseCallback(this, url, params) {
            @Override
            public void onError(int errorCode, String errorMsg, Exception e, int requestCode) {
                // A network error only hides the loading view. The hint, price and isChecked are
                // left unchanged.
                showSuccessView();
            }

            @Override
            public void onSuccess(int resultCode, String resultInfo, int requestCode) {
                showSuccessView();
                IncodeResult incodeResult = JsonUtils.fromJson(resultInfo, IncodeResult.class);
                // A reply that cannot be parsed is logged and ignored, with no message shown to
                // the user.
                if (incodeResult == null) {
                    LogUtils.error("incodeResult is null return");
                    return;
                }
                if (incodeResult.isSuccess()) {
                    IncodeResult.IncodeData data = incodeResult.data;
                    if (data != null) {
                        isChecked = true;
                        et_incode.setEnabled(false);
                        String favorableprice = data.favorableprice;
                        LogUtils.info("校验成功 favorableprice = " + favorableprice);
                        // The selected state here is true, and false in the failure branch, which
                        // lets the hint's appearance tell the two outcomes apart.
                        tv_fail_hint.setSelected(true);
                        tv_fail_hint.setVisibility(View.VISIBLE);
                        tv_fail_hint.setText(getStringRes(R.string.incode_exist));

                        // The shown price is replaced by the discounted price from the reply. The
                        // original price view is left as it was.
                        setPrice(tv_money, favorableprice);

                    } else {
                        LogUtils.error("data is null");
                    }
                } else {
                    // On failure the input stays enabled and isChecked stays false, so another
                    // code can be tried.
                    tv_fail_hint.setText(getStringRes(R.string.incode_no_exist));
                    tv_fail_hint.setSelected(false);
                    tv_fail_hint.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Formats the raw price string through StringUtils.formatPrice before it is displayed.
     */
    public final void setPrice(TextView tv, String money) {
        tv.setText(StringUtils.formatPrice(money));
    }

    @Override
    public void onPaySuccess() {
        // Subscribers receive a TextValue carrying the purchased course's cId before the screen
        // closes.
        EventBus.getDefault().post(new TextValue(cId));
        finish();
    }

    @Override
    public void onPayFail() {
        showToast(getStringRes(R.string.pay_fail));
    }

    @Override
    public void setListener() {
        et_incode.addTextChangedListener(new HintClearWatcher());

    }

    /**
     * Hides the result hint once the code field becomes empty or whitespace-only. INVISIBLE keeps
     * the hint's layout space, so the screen does not shift.
     */
    public class HintClearWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(s.toString().trim())) {
                tv_fail_hint.setVisibility(View.INVISIBLE);
            }
        }
    }
}
