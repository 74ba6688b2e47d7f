/*
 * Configures the PictureSelector library for image picking. createParameterStyle builds a dark
 * album theme and createCropStyle derives a matching crop theme from it. openGallery and
 * openSingleImage then launch the picker with those styles and hand results to the caller's
 * OnResultCallbackListener. openGallery takes a style the caller built, so createParameterStyle
 * must run first, while openSingleImage builds its own. ensureStoragePermission either clears the
 * picker's cache directory or asks for write-storage permission. The singleton holds no state, so
 * every style object is new on each call.
 */
package e.n.a.crypto;

import android.Manifest;
import android.content.pm.ActivityInfo;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.animators.AnimationType;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.permissions.PermissionChecker;
import com.luck.picture.lib.style.PictureCropParameterStyle;
import com.luck.picture.lib.style.PictureParameterStyle;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.lanrinor.mnaapp.R;
import com.lanrinor.mnaapp.base.BaseActivity;

import app.util.CacheResourcesEngineImpl;
import app.util.ImageLoaderEngine;

import java.util.List;

public class PictureConfigHelper {

    /**
     * There are no fields, so the shared instance is only a handle to the methods.
     */
    public static PictureConfigHelper instance = new PictureConfigHelper();
    public static PictureConfigHelper getInstance(){
        return  instance;
    }
    
    /**
     * The same hex color is used for the status, title and navigation bars here and for the crop
     * toolbar in createCropStyle, so change all four together to keep the screens matching.
     */
    public PictureParameterStyle createParameterStyle(BaseActivity activity){
        // A new style object is made on each call, so a caller may change it without affecting
        // others. Resource colors are resolved through the activity, while the bar colors are
        // fixed hex values.
        PictureParameterStyle mPictureParameterStyle = new PictureParameterStyle();
        // 是否改变状态栏字体颜色(黑白切换)
        mPictureParameterStyle.isChangeStatusBarFontColor = false;
        // 是否开启右下角已完成(0/9)风格
        mPictureParameterStyle.isOpenCompletedNumStyle = false;
        // 是否开启类似QQ相册带数字选择风格
        mPictureParameterStyle.isOpenCheckNumStyle = true;
        // 状态栏背景色
        mPictureParameterStyle.pictureStatusBarColor = Color.parseColor("#393a3e");
        // 相册列表标题栏背景色
        mPictureParameterStyle.pictureTitleBarBackgroundColor = Color.parseColor("#393a3e");
        // 相册父容器背景色
        mPictureParameterStyle.pictureContainerBackgroundColor = ContextCompat.getColor(activity, R.color.black);
        // 相册列表标题栏右侧上拉箭头
        mPictureParameterStyle.pictureTitleUpResId = R.drawable.picture_icon_wechat_up;
        // 相册列表标题栏右侧下拉箭头
        mPictureParameterStyle.pictureTitleDownResId = R.drawable.picture_icon_wechat_down;
        // 相册文件夹列表选中图标
        mPictureParameterStyle.pictureFolderCheckedDotStyle = R.drawable.picture_orange_oval;
        // 相册返回箭头
        mPictureParameterStyle.pictureLeftBackIcon = R.drawable.picture_icon_close;
        // 标题栏字体颜色
        mPictureParameterStyle.pictureTitleTextColor = ContextCompat.getColor(activity, R.color.picture_color_white);
        // 相册右侧取消按钮字体颜色
        mPictureParameterStyle.pictureCancelTextColor = ContextCompat.getColor(activity, R.color.picture_color_53575e);
        // 相册列表右侧（预览、完成）默认颜色
        mPictureParameterStyle.pictureRightDefaultTextColor = ContextCompat.getColor(activity, R.color.picture_color_53575e);
        // 相册列表右侧（预览、完成）按下颜色
        mPictureParameterStyle.pictureRightSelectedTextColor = ContextCompat.getColor(activity, R.color.picture_color_white);
        // 相册列表未完成按钮背景样式
        mPictureParameterStyle.pictureUnCompleteBackgroundStyle = R.drawable.picture_send_button_default_bg;
        // 相册列表已完成按钮背景样式
        mPictureParameterStyle.pictureCompleteBackgroundStyle = R.drawable.picture_send_button_bg;
        // 相册文件夹列表项背景样式
        mPictureParameterStyle.pictureAlbumStyle = R.drawable.picture_new_item_select_bg;
        // 相册列表勾选图片样式
        mPictureParameterStyle.pictureCheckedStyle = R.drawable.picture_wechat_num_selector;
        // 微信风格标题栏背景样式
        mPictureParameterStyle.pictureWeChatTitleBackgroundStyle = R.drawable.picture_album_bg;
        // 微信风格选择按钮样式
        mPictureParameterStyle.pictureWeChatChooseStyle = R.drawable.picture_wechat_select_cb;
        // 微信风格返回按钮图标
        mPictureParameterStyle.pictureWeChatLeftBackStyle = R.drawable.picture_icon_back;
        // 相册界面底部背景色值
        mPictureParameterStyle.pictureBottomBgColor = ContextCompat.getColor(activity, R.color.picture_color_grey);

        // 勾选数字背景样式
        mPictureParameterStyle.pictureCheckNumBgStyle = R.drawable.picture_num_oval;

        // 预览文字颜色
        mPictureParameterStyle.picturePreviewTextColor = ContextCompat.getColor(activity, R.color.picture_color_white);

        // 预览按钮不可点击时文字颜色
        mPictureParameterStyle.pictureUnPreviewTextColor =  ContextCompat.getColor(activity, R.color.picture_color_9b);

        // 完成按钮文字颜色
        mPictureParameterStyle.pictureCompleteTextColor = ContextCompat.getColor(activity, R.color.picture_color_white);
        // 完成按钮不可点击时文字颜色
        mPictureParameterStyle.pictureUnCompleteTextColor = ContextCompat.getColor(activity, R.color.picture_color_53575e);
        // 预览界面底部背景色
        mPictureParameterStyle.picturePreviewBottomBgColor = ContextCompat.getColor(activity, R.color.picture_color_half_grey);

        //外部预览界面删除按钮样式
        mPictureParameterStyle.pictureExternalPreviewDeleteStyle = R.drawable.picture_icon_delete;
        //导航栏背景色
        mPictureParameterStyle.pictureNavBarColor = Color.parseColor("#393a3e");
        // 原图按钮勾选样式
        mPictureParameterStyle.pictureOriginalControlStyle = R.drawable.picture_original_wechat_checkbox;
        // 原图文字颜色
        mPictureParameterStyle.pictureOriginalFontColor = ContextCompat.getColor(activity,  R.color.white);
        //外部预览界面是否隐藏删除按钮
        mPictureParameterStyle.pictureExternalPreviewGonePreviewDelete = true;

        // Only the fields set above differ from what the PictureParameterStyle constructor gives;
        // the rest keep those values.
        return mPictureParameterStyle;
    }

    /**
     * Builds the crop screen's theme from app colors, and reuses the album style's status-bar font
     * flag so both screens treat status-bar text alike.
     */
    public PictureCropParameterStyle createCropStyle(BaseActivity activity,PictureParameterStyle mPictureParameterStyle){
        // 裁剪主题
        int backgroundColor = ContextCompat.getColor(activity, R.color.app_color_grey);
        // The first two arguments resolve the same app_color_grey resource, so they are always
        // equal; the argument order follows this PictureCropParameterStyle constructor.
        return new PictureCropParameterStyle(
                backgroundColor,
                ContextCompat.getColor(activity, R.color.app_color_grey),
                Color.parseColor("#393a3e"),
                ContextCompat.getColor(activity, R.color.white),
                mPictureParameterStyle.isChangeStatusBarFontColor);
    }

    /**
     * With permission granted, init true wipes the picker's cache directory and init false does
     * nothing. Without permission, a request is made instead, and the cache is left untouched even
     * when init is true.
     */
    public void ensureStoragePermission(BaseActivity activity,boolean init){
        // True when write-storage access is already held.
        if(PermissionChecker.checkSelfPermission(activity,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
              if(init){
                  PictureFileUtils.deleteAllCacheDirFile(activity);

              }

        }else {

            // Asynchronous: the answer arrives in the activity's permission-result callback with
            // APPLY_STORAGE_PERMISSIONS_CODE, so nothing after this call can assume the grant.
            PermissionChecker.requestPermissions(activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PictureConfig.APPLY_STORAGE_PERMISSIONS_CODE);
        }
    }


    /**
     * Returns a default-constructed animation style on each call; nothing on it is changed, so the
     * library's defaults apply.
     */
    public PictureWindowAnimationStyle createAnimationStyle(){
        return new PictureWindowAnimationStyle();
    }

    /**
     * maxTotal is the upper bound on the image count, with the minimum fixed at 1. selectList
     * pre-checks items already chosen, so reopening the picker keeps earlier picks.
     */
    public void openGallery(BaseActivity activity,PictureParameterStyle mPictureParameterStyle,int maxTotal,List<LocalMedia> selectList, OnResultCallbackListener callback){
        int chooseMode = PictureMimeType.ofImage(); // 只选图片

        // Built from the caller's style so the crop theme matches it, though isEnableCrop(false)
        // below turns cropping off.
        PictureCropParameterStyle mCropParameterStyle = createCropStyle(activity,mPictureParameterStyle);
        ImageLoaderEngine imageLoaderEngine = ImageLoaderEngine.getInstance();
        // Everything before forResult only records settings; forResult must stay last, because it
        // ends the chain, launches the picker and later delivers the chosen media to callback.
        // closeAndroidQChangeVideoWH receives true only below Android Q, since checkedAndroid_Q()
        // is negated.
        PictureSelector.create(activity)
                .openGallery(chooseMode)
                .imageEngine(imageLoaderEngine)// 图片加载引擎
                .theme(R.style.picture_WeChat_style)// 主题样式设置
                .isWeChatStyle(true)// 是否开启微信图片选择风格
                .isUseCustomCamera(false)// 是否使用自定义相机
                .setLanguage(-1)// 设置语言
                .isPageStrategy(true)// 是否开启分页策略
                .setPictureStyle(mPictureParameterStyle)// 动态自定义相册主题
                .setPictureCropStyle(mCropParameterStyle)// 动态自定义裁剪主题
                .setPictureWindowAnimationStyle(createAnimationStyle())// 自定义相册启动退出动画
                .setRecyclerAnimationMode(AnimationType.DEFAULT_ANIMATION) // 列表动画效果
                .isWithVideoImage(true)// 图片和视频是否可以同选
                .isMaxSelectEnabledMask(true)// 选择数到了最大阀值列表是否启用蒙层效果
                .maxSelectNum(maxTotal)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .maxVideoSelectNum(1) // 视频最大选择数量
                .imageSpanCount(3)// 每行显示个数
                .isReturnEmpty(false)// 未选择数据时点击按钮是否可以返回
                .closeAndroidQChangeWH(true)
                .closeAndroidQChangeVideoWH(!SdkVersionUtils.checkedAndroid_Q())
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)// 屏幕方向
                .isOriginalImageControl(false)// 是否显示原图控制按钮
                .selectionMode(PictureConfig.MULTIPLE) // 多选
                .isSingleDirectReturn(true)// 单选模式下是否直接返回
                .isPreviewImage(true)// 是否可预览图片
                .isPreviewVideo(false)// 是否可预览视频
                .isEnablePreviewAudio(false) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .isEnableCrop(false)// 是否裁剪
                .isCompress(true)// 是否压缩
                .compressQuality(80) // 图片压缩后输出质量 0~100
                .synOrAsy(true)//同步true或异步false 压缩
                .isGif(false)// 是否显示gif图片
                .isOpenClickSound(false)// 是否开启点击声音
                .selectionData(selectList)// 传入已选图片
                .cutOutQuality(90)// 裁剪输出质量
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(callback);//结果回调

    }

    // 单张图片选择并裁剪，fromCamera为true时直接拍照，否则从相册选择
    public void openSingleImage(BaseActivity activity,boolean fromCamera,boolean circleCrop, OnResultCallbackListener callback){
        // Unlike openGallery, this method builds its own album style, so callers need not call
        // createParameterStyle first.
        int chooseMode = PictureMimeType.ofImage();
        PictureParameterStyle mPictureParameterStyle = createParameterStyle(activity);
        PictureCropParameterStyle mCropParameterStyle = createCropStyle(activity,mPictureParameterStyle);
        ImageLoaderEngine imageLoaderEngine = ImageLoaderEngine.getInstance();
        // One animation style is shared by whichever branch runs.
        PictureWindowAnimationStyle mWindowAnimationStyle = createAnimationStyle();
        // Both branches force a single image and enable cropping at a 4:3 starting ratio. They use
        // a circular dimmed overlay when circleCrop is true and leave compression off.
        if(fromCamera){
            // Camera branch: opens the camera directly instead of the album, and adds a
            // cache-resource loader and a 160 by 160 Glide load size.
            PictureSelector.create(activity)
                    .openCamera(chooseMode)
                    .theme(R.style.picture_WeChat_style)// 主题样式设置
                    .imageEngine(imageLoaderEngine)// 图片加载引擎
                    .setPictureStyle(mPictureParameterStyle)// 动态自定义相册主题
                    .setPictureCropStyle(mCropParameterStyle)// 动态自定义裁剪主题
                    .setPictureWindowAnimationStyle(mWindowAnimationStyle)// 自定义相册启动退出动画
                    .maxSelectNum(1)// 最大图片选择数量
                    .isUseCustomCamera(false)// 是否使用自定义相机
                    .minSelectNum(1)// 最小选择数量
                    .closeAndroidQChangeWH(true)
                    .closeAndroidQChangeVideoWH(!SdkVersionUtils.checkedAndroid_Q())
                    .selectionMode(PictureConfig.SINGLE) // 单选
                    .loadCacheResourcesCallback(CacheResourcesEngineImpl.getInstance())// 缓存资源加载回调
                    .isPreviewImage(true)// 是否可预览图片
                    .isPreviewVideo(false)// 是否可预览视频
                    .isEnablePreviewAudio(false) // 是否可播放音频
                    .isCamera(true)// 是否显示拍照按钮
                    .isEnableCrop(true)// 是否裁剪
                    .isCompress(false)// 是否压缩
                    .compressQuality(60) // 图片压缩后输出质量 0~100
                    .glideOverride(160, 160)// glide 加载宽高
                    .withAspectRatio(4, 3)// 裁剪比例
                    .hideBottomControls(false)// 是否显示底边工具栏
                    .isGif(false)// 是否显示gif图片
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                    .circleDimmedLayer(circleCrop)// 是否圆形裁剪
                    .showCropFrame(false)// 是否显示裁剪矩形边框
                    .showCropGrid(true)// 是否显示裁剪矩形网格
                    .isOpenClickSound(false)// 是否开启点击声音
                    .cutOutQuality(90)// 裁剪输出质量
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(callback);//结果回调
        }else {
            // Gallery branch: the same dark album setup as openGallery, but capped at one image,
            // with cropping on and the camera button hidden. callback receives the result when the
            // screen started by forResult finishes.
            PictureSelector.create(activity)
                    .openGallery(chooseMode)
                    .imageEngine(imageLoaderEngine)// 图片加载引擎
                    .theme(R.style.picture_WeChat_style)// 主题样式设置
                    .isWeChatStyle(true)// 是否开启微信图片选择风格
                    .isUseCustomCamera(false)// 是否使用自定义相机
                    .setLanguage(-1)// 设置语言
                    .isPageStrategy(true)// 是否开启分页策略
                    .setPictureStyle(mPictureParameterStyle)// 动态自定义相册主题
                    .setPictureCropStyle(mCropParameterStyle)// 动态自定义裁剪主题
                    .setPictureWindowAnimationStyle(mWindowAnimationStyle)// 自定义相册启动退出动画
                    .setRecyclerAnimationMode(AnimationType.DEFAULT_ANIMATION) // 列表动画效果
                    .isWithVideoImage(true)// 图片和视频是否可以同选
                    .isMaxSelectEnabledMask(true)// 选择数到了最大阀值列表是否启用蒙层效果
                    .maxSelectNum(1)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .maxVideoSelectNum(1) // 视频最大选择数量
                    .imageSpanCount(3)// 每行显示个数
                    .isReturnEmpty(false)// 未选择数据时点击按钮是否可以返回
                    .closeAndroidQChangeWH(true)
                    .closeAndroidQChangeVideoWH(!SdkVersionUtils.checkedAndroid_Q())
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)// 屏幕方向
                    .isOriginalImageControl(false)// 是否显示原图控制按钮
                    .selectionMode(PictureConfig.SINGLE) // 单选
                    .isSingleDirectReturn(true)// 单选模式下是否直接返回
                    .isPreviewImage(true)// 是否可预览图片
                    .isPreviewVideo(false)// 是否可预览视频
                    .isEnablePreviewAudio(false) // 是否可播放音频
                    .isCamera(false)// 是否显示拍照按钮
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .isEnableCrop(true)// 是否裁剪
                    .isCompress(false)// 是否压缩
                    .synOrAsy(true)//同步true或异步false 压缩
                    .withAspectRatio(4, 3)// 裁剪比例
                    .hideBottomControls(false)// 是否显示底边工具栏
                    .isGif(false)// 是否显示gif图片
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                    .circleDimmedLayer(circleCrop)// 是否圆形裁剪
                    .showCropFrame(false)// 是否显示裁剪矩形边框
                    .showCropGrid(true)// 是否显示裁剪矩形网格
                    .isOpenClickSound(false)// 是否开启点击声音
                    .cutOutQuality(90)// 裁剪输出质量
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(callback);//结果回调
        }
    }
}
