/*
 * Lets the user edit their profile text, sex, birthday, avatar and background image, then submit
 * the changes to the server. getData fills the screen from mInfo, and onViewClick opens the
 * pickers or the photo dialog. The dialog's two callbacks start the image picker with a
 * PictureResultListener, which stores the cropped file in headFile or bgFile. toServer sends the
 * text values and any chosen files in one encrypted multipart upload; on a successful reply it
 * copies the accepted values into mInfo, posts an update event and closes the screen.
 */
package com.lanrinor.mnaapp.ui.my;

import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.lvfq.pickerview.TimePickerView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lanrinor.mnaapp.R;
import com.lanrinor.mnaapp.base.BaseActivity;
import com.lanrinor.mnaapp.bean.UserEditInfo;
import com.lanrinor.mnaapp.view.XEditText;

import com.gyf.immersionbar.ImmersionBar;
import app.ui.callback.OnDialogClickListener;
import app.config.ApiUrls;
import app.bean.UserInfoUpdateEvent;
import app.net.request.HttpManager;
import app.net.request.JsonResponseCallback;
import app.net.request.RequestBuilder;
import e.n.a.crypto.PictureConfigHelper;
import app.ui.comment.PickerDialogs;
import app.ui.comment.aop.SingleClick;
import app.util.ClickUtils;
import app.util.DialogHelper;
import app.util.FileUtils;
import app.util.GlideUtils;
import app.util.JsonUtils;
import app.util.LogUtils;
import app.util.StringUtils;
import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UserEditInfoActivty extends BaseActivity implements OnDialogClickListener {

    @BindView(R.id.rl_back)
    public RelativeLayout rl_back;

    @BindView(R.id.riv_header)
    public RoundedImageView riv_header;

    @BindView(R.id.iv_bg)
    public ImageView iv_bg;

    @BindView(R.id.et_username)
    public XEditText et_username;

    @BindView(R.id.et_address)
    public XEditText et_address;

    @BindView(R.id.et_intro)
    public XEditText et_intro;

    @BindView(R.id.et_school)
    public XEditText et_school;

    @BindView(R.id.tv_sex)
    public TextView tv_sex;

    @BindView(R.id.tv_birthday)
    public TextView tv_birthday;

    @BindView(R.id.tv_ringht)
    public TextView tv_ringht;

    public PictureConfigHelper photoManager;

    /**
     * Set by the avatar or background click just before the photo dialog opens; the dialog
     * callbacks read it to decide which image the picked file replaces.
     */
    public boolean isEditHeader;
    /**
     * These keys name both the request parameters in toServer and the mInfo field chosen in
     * updateInfoField; being final String constants, they can serve as switch case labels there.
     */
    public final String NICK_NAME = "nickname";
    public final String ADDRESS = "address";
    public final String SIGN = "sign";
    public final String SCHOOL = "school";
    public final String BIRTHDAY = "birthday";
    public final String SEX = "sex";

    /**
     * Index of the shown sex in sexList, or -1 when mInfo's value is not in the list; the option
     * picker overwrites it with the chosen index.
     */
    public int sexPostion = -1;

    /**
     * Cropped local images picked on this screen; each stays null until a pick succeeds, and only
     * non-null files are uploaded.
     */
    public File headFile;
    public File bgFile;
    public ArrayList<String> sexList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_info;
    }

    @Override
    public void getData() {
        // sexList must be loaded before the indexOf below and before the sex picker reads it.
        sexList = getStringList(R.array.sex);
        setEditText(et_username, mInfo.getName());
        setEditText(et_intro, mInfo.getIntro());
        setEditText(et_address, mInfo.getAddress());
        setEditText(et_school, mInfo.getShool());
        tv_sex.setText(mInfo.getSex());
        // indexOf gives -1 when the stored sex text does not match any entry in the array
        // resource.
        sexPostion = sexList.indexOf(mInfo.getSex());
        tv_birthday.setText(mInfo.getBirthday());
        GlideUtils.loadUrlImageWithPlaceholder(mInfo.getBgImg() ,iv_bg,R.drawable.ic_login_bg);
        GlideUtils.loadUrlImageWithPlaceholder(mInfo.getHeaderImg() ,riv_header,R.drawable.ic_header_default);

    }

    @Override
    public void initView() {
        ImmersionBar.setTitleBar(this, rl_back);
        tv_ringht.setText(getStringRes(R.string.submit));
        // photoManager must exist before either photo dialog callback runs, because both call
        // openSingleImage on it.
        photoManager = PictureConfigHelper.getInstance();
        photoManager.ensureStoragePermission(this, true);
    }

    /**
     * Called from the photo dialog opened in onViewClick; the new listener captures isEditHeader's
     * current value, so a later click on the other image does not redirect this result.
     */
    @Override
    public void onClickLeft() {
        photoManager.openSingleImage(this, false, isEditHeader, new PictureResultListener(riv_header,iv_bg,isEditHeader));
    }

    @Override
    public void onClickRight() {
        // Same as onClickLeft, except that the second argument to openSingleImage is true.
        photoManager.openSingleImage(this, true, isEditHeader, new PictureResultListener(riv_header,iv_bg,isEditHeader));
    }


    @Override
    public void setListener() {
    }



    @SingleClick
    @OnClick({R.id.iv_bg, R.id.riv_header, R.id.rl_back, R.id.tv_sex, R.id.tv_birthday, R.id.tv_ringht})
    public void onViewClick(View view) {
        super.onClick(view);
        ClickUtils.preventRepeatClick(view);
        switch (view.getId()) {
            //编辑背景
            case R.id.iv_bg:
                // The flag is set before the dialog is shown, because the dialog callbacks read it
                // when the user picks a source.
                isEditHeader = false;
                DialogHelper.getInstance().showPhotoDialog(this, this);
                break;
            //编辑头像
            case R.id.riv_header:
                isEditHeader = true;
                DialogHelper.getInstance().showPhotoDialog(this, this);
                break;
            case R.id.rl_back:
                activityFinish();
                break;
            //选择性别
            case R.id.tv_sex:
                // option1 is the picked index into sexList; the label and sexPostion are updated
                // together so they stay in step.
                PickerDialogs.showOptionPicker( this, sexList, (v, option1) -> {
                    tv_sex.setText(sexList.get(option1));
                    sexPostion = option1;
                });
                break;
            //选择生日
            case R.id.tv_birthday:
                // The picker starts at the current date and writes the result as text in
                // yyyy.MM.dd form, which is what toServer later sends as birthday.
                PickerDialogs.showPastTimePicker( this,
                        TimePickerView.Type.YEAR_MONTH_DAY,
                        new Date(), "yyyy.MM.dd", date -> tv_birthday.setText(date));
                break;
            //提交
            case R.id.tv_ringht:
                toServer();
                break;

        }
    }

    public final void toServer() {
        // The name is the only required field; an empty one stops here, before the loading view is
        // shown, so there is no loading state left to hide.
        if(TextUtils.isEmpty(getEditTextValue(et_username))){
            showToast("名字不能为空！");
            return;
        }
        showLoadingView();

        String url = ApiUrls.getInstance().editPersonalDataUrl();
        Map<String, Object> params = RequestBuilder.buildBaseParams();
        String nickname = getEditTextValue(et_username);
        String address = getEditTextValue(et_address);
        String intro = getEditTextValue(et_intro);
        String school = getEditTextValue(et_school);
        String birthday = getTextValue(tv_birthday);
        String sex = getTextValue(tv_sex);
        // sex is sent even when empty, while the other text fields are left out of the request
        // when they are empty.
        params.put(SEX,sex);
        putIfNotEmpty(params, NICK_NAME, nickname);
        putIfNotEmpty(params, ADDRESS, address);
        putIfNotEmpty(params, SIGN, intro);
        putIfNotEmpty(params, SCHOOL, school);
        putIfNotEmpty(params, BIRTHDAY, birthday);

        // "1" marks that a new image is uploaded in the files part
        Map<String, File> files = new LinkedHashMap<>();
        // Files are keyed by their own names, and the LinkedHashMap sends the avatar before the
        // background when both were picked.
        if (headFile != null) {
            files.put(headFile.getName(), headFile);
            putIfNotEmpty(params,"picture","1");
        }
        if (bgFile != null) {
            files.put(bgFile.getName(), bgFile);
            putIfNotEmpty(params,"background","1");
        }

        // The same encrypted map is handed both to the upload and to the response callback.
        Map<String, Object> requestParams = RequestBuilder.buildEncryptedParams(params);

        HttpManager.getInstance().upload(url, requestParams, "files[]", files, new JsonResponseCallback(this, url, requestParams) {

            @Override
            public void onError(int statusCode, String message, Exception e, int id) {
                // Only the loading view is dismissed on failure; the picked files and edited text
                // stay on screen for another try.
                showSuccessView();
            }

            @Override
            public void onSuccess(int statusCode, String response, int id) {
                showSuccessView();
                // A reply that does not parse gives null, which leads to a generic failure toast.
                UserEditInfo userEditInfo = JsonUtils.fromJson(response, UserEditInfo.class);
                if (userEditInfo == null) {
                    showToast("编辑失败，请稍后重试！");
                    LogUtils.error("userEditInfo is null return");
                    return;
                }

                if (userEditInfo.isSuccess()) {
                    // The local cropped files are deleted only after the server reports success.
                    FileUtils.deleteRecursive(headFile);
                    FileUtils.deleteRecursive(bgFile);
                    // Values come from the locals captured when the request was built, not from
                    // the views at reply time; updateInfoField ignores empty ones, so an emptied
                    // optional field leaves mInfo unchanged.
                    updateInfoField(SEX,sex);
                    updateInfoField(NICK_NAME, nickname);
                    updateInfoField( ADDRESS, address);
                    updateInfoField(SIGN, intro);
                    updateInfoField( SCHOOL,school);
                    updateInfoField( BIRTHDAY, birthday);

                    UserEditInfo.UserEditData data = userEditInfo.data;
                    // With no data block the method returns here, so no event is posted, the
                    // screen stays open and the toast at the end is not shown.
                    if (data == null) {
                        LogUtils.error("data is null return");
                        return;
                    }

                    // The stored image addresses come from the server reply, not from the local
                    // files.
                    updateInfoField("picture", data.picture);
                    updateInfoField( "background",data.background);

                    EventBus.getDefault().post(new UserInfoUpdateEvent());
                    LogUtils.info("submit success");
                    // Closing is delayed by 500 ms; the toast below is shown first, within the
                    // same callback.
                    handler.postDelayed(() -> activityFinish(),500);
                }
                // Shown whether isSuccess is true or false, so the server's message reaches the
                // user in both cases.
                showToast(userEditInfo.msg);
            }
        });
    }


    /**
     * Receives the picker result for one image slot; only the reference for its own mode is
     * created, so the other stays null and is never read.
     */
    public class PictureResultListener implements OnResultCallbackListener<LocalMedia> {


        public WeakReference<RoundedImageView> headViewRef;
        public WeakReference<ImageView> bgViewRef;
        public boolean isHeaderMode;


        public PictureResultListener(RoundedImageView headView, ImageView bgView, boolean isHeaderMode) {
            this.isHeaderMode = isHeaderMode;
            if (isHeaderMode) {
                headViewRef = new WeakReference<>(headView);
            } else {
                bgViewRef = new WeakReference<>(bgView);
            }
        }

        @Override
        public void onResult(List<LocalMedia> result) {
            // Each result overwrites the stored file, so when several results arrive the last one
            // is kept; the file is built from the cropped path, not the original.
            for (LocalMedia media : result) {
                LogUtils.info("原图:" + media.getPath());
                LogUtils.info("是否裁剪:"+ media.isCut());
                LogUtils.info("裁剪:"+ media.getCutPath());
                LogUtils.info("Android Q 特有Path:"+ media.getAndroidQToPath());
                LogUtils.info("Size: "+ media.getSize());

                if (isHeaderMode) {
                    // If the view has already been collected, the pick is ignored and nothing is
                    // uploaded for that slot.
                    if (headViewRef.get() != null) {
                        headFile = new File(media.getCutPath());
                        GlideUtils.loadFileImage(headFile, headViewRef.get(),R.drawable.ic_header_default);
                    }
                } else {
                    if (bgViewRef.get() != null) {
                        bgFile = new File(media.getCutPath());
                        GlideUtils.loadFileImage(bgFile, bgViewRef.get(),R.drawable.ic_login_bg);
                    }
                }
            }

        }

        @Override
        public void onCancel() {
            LogUtils.info("PictureSelector Cancel");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PictureConfig.APPLY_STORAGE_PERMISSIONS_CODE:
                // Each entry in grantResults is handled separately, so a partly refused request
                // can both clear the image cache and show the refusal toast.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        PictureFileUtils.deleteCacheDirFile(this,
                                PictureMimeType.ofImage());

                    } else {
                        // 拒绝授权做一些提示
                        Toast.makeText(this, getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:

                break;
        }
    }

    /**
     * content must not be null, because its length is read to place the cursor after its last
     * character.
     */
    public final void setEditText(XEditText editText, String content) {
        editText.setText(content);
        editText.setSelection(content.length());
    }

    public final void updateInfoField(String key, String value) {
        // Empty or null values are skipped; for example, updateInfoField("picture", "") leaves the
        // header image as it was.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        switch (key) {
            case NICK_NAME:
                mInfo.setName(value);
                break;
            case ADDRESS:
                mInfo.setAddress(value);
                break;
            case SIGN:
                mInfo.setIntro(value);
                break;
            case SEX:
                mInfo.setSex(value);
                break;
            case SCHOOL:
                mInfo.setSchool(value);
                break;
            case BIRTHDAY:
                mInfo.setBirthday(value);
                break;
            // The two image keys are plain literals because they have no constant; they match the
            // flag names used in toServer.
            case "picture":
                mInfo.setHeaderImg(value);
                break;
            case "background":
                mInfo.setBgImg(value);
                break;
            default:
                break;
        }
    }

    /**
     * Takes a raw Map so it can fill the Map<String, Object> built by RequestBuilder; empty or
     * null values are never added.
     */
    public final void putIfNotEmpty(Map map, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }

    /**
     * Both readers delegate to StringUtils.getText, so the text fields and the edit fields are
     * read the same way.
     */
    public final String getTextValue(TextView view) {
        return StringUtils.getText(view);
    }

    public final String getEditTextValue(XEditText editText) {
        return StringUtils.getText(editText);
    }

}
