/*
 * Static helpers that load images into ImageViews with Glide. The option builders set the
 * placeholder, error image, decode format, size and cropping. Each load method pairs one of them
 * with a source (URL, File, resource id or any model) and a target view. Several loaders return
 * early, with a log line, on a null view or context, or when isClosed reports a destroyed
 * Activity. loadImage passes through loadScaledImageDefault into loadScaledImage with no size
 * override.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.GlideException;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

/**
 * glide工具类封装(快捷配置)
 */

public class GlideUtils {
    /**
     * One drawable serves as both placeholder and error image. RGB_565 asks for 2 bytes per pixel
     * instead of 4 and drops alpha.
     */
    public static RequestOptions buildRequestOptions(int defaultImage) {
        return defaultRequestOptions()
                .placeholder(defaultImage)
                .error(defaultImage)
                .format(DecodeFormat.PREFER_RGB_565)
                ;
    }

    /**
     * This is the base for the URL loaders; dontAnimate turns off Glide's default cross-fade.
     */
    public static RequestOptions defaultRequestOptions() {
        return new RequestOptions()
                .dontAnimate();
    }

    public static RequestOptions buildSizedOptions(int width, int height, int placeHolder, int error) {
        RequestOptions options = new RequestOptions();
        // The size is overridden only when both sides are positive, so loadImage's 0 by 0 lets
        // Glide size to the view.
        if (width > 0 && height > 0) {
            options.override(width, height);
        }
        options.dontAnimate();
        options.placeholder(placeHolder);
        options.error(error);
        // RESOURCE stores the decoded, cropped result on disk rather than the original data, so
        // other sizes decode again from the source.
        options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        options.centerCrop();

        return options;
    }

    public static void loadScaledImage(Context context, ImageView view, Object path, int width, int height, int placeholder, int error) {
        if (view == null || context == null) {
            return;
        }
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        RequestBuilder<Drawable> builder = Glide.with(context).load(path).apply(buildSizedOptions(width, height, placeholder, error));
        // A half-size thumbnail request runs alongside and is shown until the full image arrives.
        builder.thumbnail(0.5f);
        builder.into(view);
    }

    public static void loadScaledImageDefault(Context context, ImageView view, Object path, int width, int height, int resId) {
        loadScaledImage(context, view, path, width, height, resId, resId);
    }


    /**
     * A screen already closed (a reply that arrived after the user left it): Glide refuses to load
     * for it.
     */
    private static boolean isClosed(Context context) {
        return context instanceof Activity && ((Activity) context).isDestroyed();
    }

    public static void loadImage(Context context, ImageView view, Object path, int resId) {
        loadScaledImageDefault(context, view, path, 0, 0, resId);
    }

    public static void loadUrlImage(String imageurl, ImageView imageView)
    {
        // An empty URL is rejected here before the Activity check.
        if(imageView == null || TextUtils.isEmpty(imageurl) || isClosed(imageView.getContext()))
        {
            LogUtils.info("imageView == null || imageurl is null return");
            return;
        }
        RequestOptions options=defaultRequestOptions();
        Glide.with(imageView.getContext()).load(imageurl).apply(options).into(imageView);
    }

    public static void loadUrlImageWithPlaceholder(String imageurl, ImageView imageView, int holder)
    {
        // This method does not check the URL. A null model still reaches Glide, which then shows
        // the holder image set as the error drawable.
        if(imageView == null || imageView.getContext() == null || isClosed(imageView.getContext()))
        {
            LogUtils.error("loadImage context is null return");
            return;
        }
        RequestOptions options=buildRequestOptions(holder);
        Glide.with(imageView.getContext()).load(imageurl).apply(options).into(imageView);
    }

    public static void loadFileImage(final File file, ImageView imageView, int holder){

        // Unlike the URL loaders, there is no destroyed-Activity check here.
        if(imageView == null || imageView.getContext() == null)
        {
            LogUtils.error("loadImage context is null return");
            return;
        }
        RequestOptions options=buildRequestOptions(holder);
        Glide.with(imageView.getContext()).load(file).apply(options).into(imageView);
    }

    /**
     * 根据指定url和占位图显示图片
     * @param view     目标控件
     * @param imgUrl   图片url
     * @param defaultResId  占位图资源
     */
    public static void loadCroppedImage(ImageView view, String imgUrl, int defaultResId) {

        // circleCrop is added on top of the shared options. There is no null check, so the view
        // must be non-null.
        RequestOptions opt = buildRequestOptions(defaultResId).circleCrop();
        Glide.with(view.getContext())
                .load(imgUrl)
                .apply(opt)
                .into(view);
    }

    public static void loadResourceImage(Context context, int resId, final ImageView imageView){
        if(context == null)
        {
            LogUtils.error("imgfix context is null return");
            return;
        }
        // Nothing is cached in memory or on disk, so every call decodes the resource again.
        RequestOptions options = new RequestOptions()
                .format(DecodeFormat.PREFER_RGB_565)
                .dontAnimate()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE);

        // The custom target only sets the drawable once it is ready; the placeholder and failure
        // states leave the view unchanged. With no view to measure, SimpleTarget loads at the
        // original size.
        SimpleTarget<Drawable> target = new SimpleTarget<Drawable>() {

            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    imageView.setImageDrawable(resource);
            }
        };

        RequestBuilder<Drawable> builder = Glide.with(context).load(Integer.valueOf(resId)).apply(options);
        // Both callbacks return false, which lets Glide carry on with its normal handling, so this
        // listener changes nothing.
        builder.listener(new RequestListener<Drawable>(){
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }

        });
        builder.into(target);
    }

}
