package app.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.GlideException;

import e.d.a.c_2;
import e.d.a.g_2;
import e.d.a.p.h_2;
import e.d.a.p.k.f_2;
import e.d.a.p.l.b_2;

import java.io.File;

/**
 * glide工具类封装(快捷配置)
 */

public class GlideUtils {
    /**
     * PREFER_RGB_565 lets Glide decode at 2 bytes per pixel instead of 4, which halves bitmap
     * memory. The same resource id is passed twice.
     */
    public static h_2 buildRequestOptions(int defaultImage) {
        return defaultRequestOptions()
                .c(defaultImage)
                .a(defaultImage)
                .a(DecodeFormat.PREFER_RGB_565)
                ;
    }

    public static h_2 defaultRequestOptions() {
        return new h_2()
                .e();
    }

    public static h_2 buildSizedOptions(int width, int height, int placeHolder, int error) {
        h_2 options = new h_2();
        // The size is set only when both values are positive, so the 0, 0 passed by loadImage
        // leaves it unset.
        if (width > 0 && height > 0) {
            options.a(width, height);
        }
        options.d();
        options.c(placeHolder);
        options.a(error);
        options.a(e.d.a.l.j.h_2.d);
        options.b();

        return options;
    }

    public static void loadScaledImage(Context context, ImageView view, Object path, int width, int height, int placeholder, int error) {
        if (view == null || context == null) {
            return;
        }
        // FIT_XY is set before loading, so the image is stretched to the view's bounds regardless
        // of aspect ratio.
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        g_2<Drawable> builder = c_2.e(context).a(path).a(buildSizedOptions(width, height, placeholder, error));
        builder.b(0.5f);
        builder.a(view);
    }

    public static void loadScaledImageDefault(Context context, ImageView view, Object path, int width, int height, int resId) {
        loadScaledImage(context, view, path, width, height, resId, resId);
    }


    public static void loadImage(Context context, ImageView view, Object path, int resId) {
        loadScaledImageDefault(context, view, path, 0, 0, resId);
    }

    public static void loadUrlImage(String imageurl, ImageView imageView)
    {
        // An empty URL returns early, leaving whatever the view already shows.
        if(imageView == null || TextUtils.isEmpty(imageurl))
        {
            LogUtils.info("imageView == null || imageurl is null return");
            return;
        }
        h_2 options=defaultRequestOptions();
        c_2.e(imageView.getContext()).a(imageurl).a(options).a(imageView);
    }

    public static void loadUrlImageWithPlaceholder(String imageurl, ImageView imageView, int holder)
    {
        // Unlike loadUrlImage, this method does not check the URL.
        if(imageView == null || imageView.getContext() == null)
        {
            LogUtils.error("loadImage context is null return");
            return;
        }
        h_2 options=buildRequestOptions(holder);
        c_2.e(imageView.getContext()).a(imageurl).a(options).a(imageView);
    }

    public static void loadFileImage(final File file, ImageView imageView, int holder){

        if(imageView == null || imageView.getContext() == null)
        {
            LogUtils.error("loadImage context is null return");
            return;
        }
        h_2 options=buildRequestOptions(holder);
        c_2.e(imageView.getContext()).a(file).a(options).a(imageView);
    }

    /**
     * 根据指定url和占位图显示图片
     * @param view     目标控件
     * @param imgUrl   图片url
     * @param defaultResId  占位图资源
     */
    public static void loadCroppedImage(ImageView view, String imgUrl, int defaultResId) {

        // Precondition: view must be non-null, because its context is read without a check.
        h_2 opt = buildRequestOptions(defaultResId).c();
        c_2.e(view.getContext())
                .a(imgUrl)
                .a(opt)
                .a(view);
    }

    /**
     * Only context is checked; imageView must still be non-null when the result arrives.
     */
    public static void loadResourceImage(Context context, int resId, final ImageView imageView){
        if(context == null)
        {
            LogUtils.error("imgfix context is null return");
            return;
        }
        h_2 options = new h_2()
                .a(DecodeFormat.PREFER_RGB_565)
                .e()
                .a(true)
                .a(e.d.a.l.j.h_2.b);

        // Sets the drawable directly on imageView when the result arrives.
        f_2 target = new f_2<Drawable>() {

            @Override
            public void a(Drawable resource, b_2<? super Drawable> transition) {
                    imageView.setImageDrawable(resource);
            }
        };

        g_2<Drawable> builder = c_2.e(context).a(Integer.valueOf(resId)).a(options);
        builder.b(new e.d.a.p.g_2<Drawable>(){
            @Override
            public boolean a(GlideException e, Object model, e.d.a.p.k.h_2<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean a(Drawable resource, Object model, e.d.a.p.k.h_2<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }

        });
        builder.b(target);
    }

}
