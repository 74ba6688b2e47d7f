/*
 * Implements the picture selector's ImageEngine with Glide, with one method for each kind of
 * image: GIFs, rounded folder covers, cropped grid cells, plain loads and full previews. The two
 * preview overloads route each bitmap either to an ImageView or to a SubsamplingScaleImageView,
 * depending on whether it counts as a long image. getInstance hands out one lazily created shared
 * instance. Each method builds a Glide request from the given context and hands the result to the
 * view or to a custom target.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;
import com.lanrinor.mnaapp.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.ImageViewTarget;

/**
 * 图片加载 glide
 */

public class ImageLoaderEngine implements ImageEngine {

    /**
     * getInstance sets this once, but the public constructor still lets callers create other
     * instances.
     */
    public static ImageLoaderEngine instance;


    public ImageLoaderEngine() {
    }

    public static ImageLoaderEngine getInstance() {
        if (instance == null) {
            synchronized (ImageLoaderEngine.class) {
                if (instance == null) {
                    instance = new ImageLoaderEngine();
                }
            }
        }
        return instance;
    }


    @Override
    public void loadAsGifImage(Context context, String url, ImageView imageView) {

        // asGif decodes only GIF data; other formats fail to load.
        RequestBuilder<GifDrawable> builder = Glide.with(context).asGif();
        builder.load(url);
        builder.into(imageView);

    }

    @Override
    public void loadFolderImage(Context context, String url, final ImageView imageView) {
        RequestBuilder<Bitmap> builder = Glide.with(context).asBitmap();
        builder.load(url);
        // The 180 by 180 override times the 0.5 size multiplier decodes the cover at about 90 by
        // 90 pixels, centre-cropped. The selector's placeholder shows meanwhile.
        RequestBuilder<Bitmap> sizedBuilder = builder.override(180, 180);
        RequestBuilder<Bitmap> croppedBuilder = sizedBuilder.centerCrop();
        RequestBuilder<Bitmap> scaledBuilder =  croppedBuilder.sizeMultiplier(0.5f);
        RequestBuilder<Bitmap> optionsBuilder =  scaledBuilder.apply(new RequestOptions().placeholder(R.drawable.picture_image_placeholder));
        // setResource wraps the bitmap in a drawable with 8-pixel rounded corners instead of
        // setting it plainly.
        optionsBuilder.into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                drawable.setCornerRadius(8f);
                imageView.setImageDrawable(drawable);
            }
        });
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        RequestBuilder<Drawable> builder= Glide.with(context).load(url);
        // Grid cells decode at 200 by 200, centre-cropped, with no multiplier or rounding.
        RequestBuilder<Drawable> sizedBuilder=builder.override(200, 200);
        RequestBuilder<Drawable> croppedBuilder=sizedBuilder.centerCrop();
        RequestBuilder<Drawable> optionsBuilder = croppedBuilder.apply(new RequestOptions().placeholder(
                R.drawable.picture_image_placeholder)
        );
        optionsBuilder.into(imageView);
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        // With no options set, Glide's defaults and the view's size decide the result.
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadImage(final Context context, String url, final ImageView imageView,
                          final SubsamplingScaleImageView longImageView, final OnImageCompleteCallback listener) {
        RequestBuilder<Bitmap> builder = Glide.with(context).asBitmap();
        builder.load(url);
        // The target is bound to imageView, but setResource decides which of the two views
        // actually receives the bitmap.
        builder.into(new ImageViewTarget<Bitmap>(imageView) {
            @Override
            public void onLoadFailed(Drawable placeholder) {
                super.onLoadFailed(placeholder);
                // A null listener only skips the indicator calls; the load itself still runs.
                if (listener != null) {
                    listener.onHideLoading();
                }
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
                if (listener != null) {
                    listener.onShowLoading();
                }
            }

            @Override
            protected void setResource(Bitmap resource) {
                // The indicator is hidden before the null check, so a null resource also ends it.
                if (listener != null) {
                    listener.onHideLoading();
                }
                // Glide also calls setResource with null when the request is cleared; then neither
                // view changes.
                if (resource != null) {
                    // When isLongImg reports a long image from the width and height, the long view
                    // shows and the ImageView hides; otherwise it is the reverse. Either way
                    // exactly one of them is visible.
                    final boolean eqLongImg = MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                    longImageView.setVisibility(eqLongImg ? View.VISIBLE : View.GONE);
                    imageView.setVisibility(eqLongImg ? View.GONE : View.VISIBLE);
                    if (eqLongImg) {
                        // The long view allows quick scale, zoom and pan, and double-tap zooms
                        // over 100 ms to 2 dpi with centre-crop as the minimum scale. It starts
                        // from scale 0, centre (0,0) and no rotation.
                        longImageView.setQuickScaleEnabled(true);
                        longImageView.setZoomEnabled(true);
                        longImageView.setPanEnabled(true);
                        longImageView.setDoubleTapZoomDuration(100);
                        longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                        longImageView.setDoubleTapZoomDpi(2);
                        longImageView.setImage(ImageSource.bitmap(resource), new ImageViewState(0, new PointF(0, 0), SubsamplingScaleImageView.ORIENTATION_0));
                    } else {
                        imageView.setImageBitmap(resource);
                    }
                }
            }
        });
    }

    @Override
    public void loadImage(final Context context, String url, final ImageView imageView,
                          final SubsamplingScaleImageView longImageView) {
        RequestBuilder<Bitmap> builder=Glide.with(context).asBitmap();
        builder.load(url);
        // Same routing as the overload above but without the loading callbacks; the two copies
        // must be kept in step.
        builder.into(new ImageViewTarget<Bitmap>(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                if (resource != null) {
                    final boolean eqLongImg = MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                    longImageView.setVisibility(eqLongImg ? View.VISIBLE : View.GONE);
                    imageView.setVisibility(eqLongImg ? View.GONE : View.VISIBLE);
                    if (eqLongImg) {
                        longImageView.setQuickScaleEnabled(true);
                        longImageView.setZoomEnabled(true);
                        longImageView.setPanEnabled(true);
                        longImageView.setDoubleTapZoomDuration(100);
                        longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                        longImageView.setDoubleTapZoomDpi(2);
                        longImageView.setImage(ImageSource.bitmap(resource), new ImageViewState(0, new PointF(0, 0), SubsamplingScaleImageView.ORIENTATION_0));
                    } else {
                        imageView.setImageBitmap(resource);
                    }
                }
            }
        });
    }
}
