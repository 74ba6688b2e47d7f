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

import e.d.a.g_2;
import e.d.a.l.l.g.c_2;
import e.d.a.p.h_2;
import e.d.a.p.k.b_2;

/**
 * 图片加载 glide
 */

public class ImageLoaderEngine implements ImageEngine {

    public static ImageLoaderEngine instance;


    public ImageLoaderEngine() {
    }

    /**
     * Creates one shared instance lazily on the first call.
     */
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

        g_2<c_2> builder = e.d.a.c_2.e(context).e();
        builder.a(url);
        builder.a(imageView);

    }

    @Override
    public void loadFolderImage(Context context, String url, final ImageView imageView) {
        g_2<Bitmap> builder = e.d.a.c_2.e(context).c();
        builder.a(url);
        g_2<Bitmap> sizedBuilder = builder.a(180, 180);
        g_2<Bitmap> builder1 = sizedBuilder.b();
        g_2<Bitmap> builder2 =  builder1.a(0.5f);
        g_2<Bitmap> builder3 =  builder2.a(new h_2().c(R.drawable.picture_image_placeholder));
        builder3.b(new b_2(imageView) {
            @Override
            public void c(Bitmap resource) {
                // The corner radius is in pixels, so 8 looks smaller on denser screens.
                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                drawable.setCornerRadius(8f);
                imageView.setImageDrawable(drawable);
            }
        });
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        g_2<Drawable> builder= e.d.a.c_2.e(context).a(url);
        g_2<Drawable> sizedBuilder=builder.a(200, 200);
        g_2<Drawable> croppedBuilder=sizedBuilder.b();
        g_2<Drawable> optionsBuilder = croppedBuilder.a(new h_2().c(
                R.drawable.picture_image_placeholder)
        );
        optionsBuilder.a(imageView);
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        e.d.a.c_2.e(context).a(url).a(imageView);
    }

    /**
     * The listener is optional, and every call to it is null-checked.
     */
    @Override
    public void loadImage(final Context context, String url, final ImageView imageView,
                          final SubsamplingScaleImageView longImageView, final OnImageCompleteCallback listener) {
        g_2<Bitmap> builder = e.d.a.c_2.e(context).c();
        builder.a(url);
        builder.b(new e.d.a.p.k.d_2<Bitmap>(imageView) {
            @Override
            public void a(Drawable placeholder) {
                super.a(placeholder);
                if (listener != null) {
                    listener.onHideLoading();
                }
            }

            @Override
            public void b(Drawable placeholder) {
                super.b(placeholder);
                if (listener != null) {
                    listener.onShowLoading();
                }
            }

            @Override
            public void c(Bitmap resource) {
                // Loading is hidden before the null check, so a null bitmap still ends the loading
                // state but leaves both views unchanged.
                if (listener != null) {
                    listener.onHideLoading();
                }
                if (resource != null) {
                    // Exactly one of the two views ends up visible, chosen by MediaUtils.isLongImg
                    // from the bitmap's width and height.
                    final boolean eqLongImg = MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                    longImageView.setVisibility(eqLongImg ? View.VISIBLE : View.GONE);
                    imageView.setVisibility(eqLongImg ? View.GONE : View.VISIBLE);
                    if (eqLongImg) {
                        // A long image goes to the subsampling view with zoom, pan and quick scale
                        // enabled.
                        longImageView.setQuickScaleEnabled(true);
                        longImageView.setZoomEnabled(true);
                        longImageView.setPanEnabled(true);
                        longImageView.setDoubleTapZoomDuration(100);
                        longImageView.setMinimumScaleType(2);
                        longImageView.setDoubleTapZoomDpi(2);
                        longImageView.setImage(ImageSource.bitmap(resource), new ImageViewState(0, new PointF(0, 0), 0));
                    } else {
                        imageView.setImageBitmap(resource);
                    }
                }
            }
        });
    }

    /**
     * Uses the same display logic as the listener overload above, without loading callbacks; keep
     * the two in step.
     */
    @Override
    public void loadImage(final Context context, String url, final ImageView imageView,
                          final SubsamplingScaleImageView longImageView) {
        g_2<Bitmap> builder=e.d.a.c_2.e(context).c();
        builder.a(url);
        builder.b(new e.d.a.p.k.d_2<Bitmap>(imageView) {
            @Override
            public void c(Bitmap resource) {
                if (resource != null) {
                    final boolean eqLongImg = MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                    longImageView.setVisibility(eqLongImg ? View.VISIBLE : View.GONE);
                    imageView.setVisibility(eqLongImg ? View.GONE : View.VISIBLE);
                    if (eqLongImg) {
                        longImageView.setQuickScaleEnabled(true);
                        longImageView.setZoomEnabled(true);
                        longImageView.setPanEnabled(true);
                        longImageView.setDoubleTapZoomDuration(100);
                        longImageView.setMinimumScaleType(2);
                        longImageView.setDoubleTapZoomDpi(2);
                        longImageView.setImage(ImageSource.bitmap(resource), new ImageViewState(0, new PointF(0, 0), 0));
                    } else {
                        imageView.setImageBitmap(resource);
                    }
                }
            }
        });
    }
}
