/*
 * Shows one image from a URL in a ViewPager page, picking a pan-and-zoom gesture view (displayMode
 * 1) or a tiled subsampling view (displayMode 2) from the full-size drawable's dimensions, and
 * animating in from and back out to a packed on-screen position. newInstance puts the url and url
 * list in the arguments, and onCreate reads them. onViewCreated wires the gesture view and
 * schedules the enter animation; its position listener finishes the activity once the exit
 * animation ends. Loading in initData starts only after both setUserVisibleHint(true) and
 * onActivityCreated have run. After each result, onDisplayModeChanged links or unlinks the gesture
 * view and the pager, and the host activity, if it implements DetailListener, receives loading,
 * shown and hidden events.
 */
package com.bradarix.picturebrowse.picmain;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alexvasilkov.gestures.Settings;
import com.alexvasilkov.gestures.animation.ViewPosition;
import com.alexvasilkov.gestures.animation.ViewPositionAnimator;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import com.lanrinor.mnaapp.R;
import e.t.resources.ViewIds;
import common.picture.resources.utils.ScreenUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows an image inside a {@link GestureImageView} or, for very large images,
 * inside a {@link SubsamplingScaleImageView}
 */
public class ImageDetailFragment extends Fragment {
    /**
     * Packed ViewPosition strings, unpacked by index in animateFromImage and showImageAt; filled
     * only by setImages, and separate from imageUrls.
     */
    public ArrayList<String> imageList = new ArrayList<>();
    /**
     * Index into imageList for the enter animation; it is read in onViewCreated, so setImages must
     * run before the view is created.
     */
    public int initialPosition;
    public GestureImageView gestureImage;
    public SubsamplingScaleImageView scaleImage;
    /**
     * Set in onAttach when the host activity implements DetailListener and cleared in onDetach, so
     * every call site checks it for null.
     */
    public DetailListener listener;
    /**
     * Replaced by the "images" argument in onCreate, which may be null, so the long-click handlers
     * check for null before size().
     */
    public List<String> imageUrls = new ArrayList<>();
    /**
     * Dereferenced on every position update without a null check, so setBackgroundView must be
     * called before the enter animation runs.
     */
    public View backgroundView;
    /**
     * ready and visible gate the load in initData. ready becomes true only in onActivityCreated
     * and goes back to false when the page is hidden, so a page shown again does not reload and
     * only reports its earlier outcome.
     */
    public boolean ready = false;
    public boolean visible = false;
    /**
     * Set when the image could not be shown, so that later gated initData calls report
     * onDetailHidden instead of onDetailShown.
     */
    public boolean loadFailed = false;
    /**
     * Matched against requestCode in onRequestPermissionsResult.
     */
    public int permissionRequestCode = 1;

    /**
     * Stays "" when the arguments carry no url, and that empty string is then passed to Glide.
     */
    public String url = "";
    public ViewPager viewPager;
    /**
     * 1 means the gesture view is shown and 2 means the subsampling view is shown; onResourceReady
     * sets it, and the failure paths pass on whatever value it already holds.
     */
    public int displayMode = 1;

    /**
     * Factory method to generate a new instance of the fragment for the given image.
     *
     * @param url       url of the image to show
     * @param imageUrls all image urls
     * @return A new instance of ImageDetailFragment with url and imageUrls as arguments
     */
    public static ImageDetailFragment newInstance(String url, List<String> imageUrls) {

        // Putting the values in arguments lets them survive fragment recreation, since onCreate
        // reads them back from there.
        final ImageDetailFragment f = new ImageDetailFragment();
        final Bundle args = new Bundle();
        args.putString("url", url);
        // The cast requires the caller to pass an ArrayList; any other List implementation throws
        // ClassCastException here.
        args.putStringArrayList("images", (ArrayList<String>) imageUrls);
        f.setArguments(args);
        return f;
    }

    /**
     * Empty constructor as per the Fragment documentation
     */
    public ImageDetailFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments, url stays "" and imageUrls keeps its empty list.
        final Bundle args = getArguments();
        if (args != null) {
            imageUrls = args.getStringArrayList("images");
            url = args.getString("url", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.image_detail_fragment, container, false);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public void setBackgroundView(View backgroundView) {
        this.backgroundView = backgroundView;
    }

    /**
     * onDetailShown can fire more than once for one load, for example from the Target's onStop and
     * again from onResourceReady.
     */
    public interface DetailListener {
        void onDetailShown();

        void onDetailHidden();

        void onDetailLoading();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only the host activity is checked; a parent fragment implementing the interface is not
        // picked up.
        if (getActivity() instanceof DetailListener) {
            listener = (DetailListener) getActivity();
        }


    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both views come from the same layout, and setVisibility alone decides which one the user
        // sees.
        scaleImage = view.findViewById(ViewIds.scale_image);//超大图视图
        scaleImage.setMaxScale(ScreenUtils.getMaxScale());
        gestureImage = view.findViewById(ViewIds.gesture_image);
        // Double-tap zoom and maximum zoom come from ScreenUtils; exit is enabled on the gesture
        // controller.
        gestureImage.getController().getSettings().setDoubleTapZoom(ScreenUtils.getZoomSetting());
        gestureImage.getController().getSettings().setExitEnabled(true);
        gestureImage.getController().getSettings().setMaxZoom(ScreenUtils.getMaxScale());
        // A tap on the gesture view closes through closeDetail, which animates back when possible.
        gestureImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDetail();
            }
        });
        // This listener drives the background fade on every frame of the enter and exit animations
        // and tears down the page when the exit ends.
        gestureImage.getPositionAnimator().addPositionUpdateListener(new ViewPositionAnimator.PositionUpdateListener() {
            @Override
            public void onPositionUpdate(float position, boolean isLeaving) {
                // The background alpha follows position on every update; duration 0 applies it at
                // once, so the fade stays in step with the image.
                backgroundView.animate().alpha(position).setDuration(0).start();
                if (gestureImage.getVisibility() == View.VISIBLE) {
                    // The view is hidden only when position has reached 0 while leaving. Only then are
                    // clicks dropped, the animator reset and the activity finished with no
                    // transition, so closing waits for the exit animation to finish.
                    final boolean visible = position != 0 || !isLeaving;
                    // This local visible shadows the field of the same name, so the gate used by
                    // initData is left alone here.
                    gestureImage.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                    if (!visible) {

                        gestureImage.setOnClickListener(null);
                        gestureImage.getController().getSettings().disableGestures();
                        // Puts the animator back at position 0 without animating, once clicks and
                        // gestures are off and before the activity finishes.
                        gestureImage.getPositionAnimator().setState(0f, false, false);
                        if (getActivity() != null) {
                            getActivity().finish();
                            getActivity().overridePendingTransition(0, 0);
                        }
                    }
                }
            }
        });
        // Runs before onActivityCreated, so the enter animation can start while the image is still
        // loading.
        enterWithTransition(savedInstanceState, this.initialPosition);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // If setUserVisibleHint(true) came earlier, this call starts the load; otherwise initData
        // takes its else branch and reports onDetailShown for a page that is not visible.
        ready = true;
        initData();


        gestureImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The long press is consumed even when there are no urls, so it never also counts
                // as a click.
                if (imageUrls != null && imageUrls.size() > 0) {
                    ScreenUtils.handleLongClick();
                }
                return true;
            }
        });

        // The subsampling view has no position animator, so a tap finishes the activity at once
        // with no transition.
        scaleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                    getActivity().overridePendingTransition(0, 0);
                }
            }
        });
        scaleImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (imageUrls != null && imageUrls.size() > 0) {
                    ScreenUtils.handleLongClick();
                }
                return true;
            }
        });


    }

    /**
     * Runs when both visible and ready are true; otherwise it only repeats the last outcome to the
     * listener, hidden if loadFailed is set and shown if not.
     */
    public final void initData() {

        if (visible && ready) {
            if (listener != null) {
                listener.onDetailLoading();
            }

            // Glide's memory cache is skipped exactly when ScreenUtils.isGlideDisplayEnabled()
            // returns true.
            final BaseRequestOptions<RequestOptions> options1 = new RequestOptions();
            if (ScreenUtils.isGlideDisplayEnabled()) {
                options1.skipMemoryCache(true);
            } else {
                options1.skipMemoryCache(false);
            }

            // The custom Target asks for SIZE_ORIGINAL, so the intrinsic sizes tested below are
            // the source image's pixel sizes, and they choose the display mode.
            Glide.with(getActivity()).load(url).apply(options1).into(new Target<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {

                    Log.e("pic", resource.getIntrinsicWidth() + "--" + resource.getIntrinsicHeight());
                    //图片高度大于屏高且小于最大显示尺寸，宽度小于屏高时按长图处理
                    if (resource.getIntrinsicHeight() > ScreenUtils.getScreenHeight(getActivity()) && resource.getIntrinsicHeight() < ScreenUtils.getMaxImageSize() && resource.getIntrinsicWidth() < ScreenUtils.getScreenHeight(getActivity())) {
                        displayMode = 1;
                        // Fill viewport, top gravity and the OUTSIDE fit make a tall image cover
                        // the view's width and start at its top edge.
                        gestureImage.getController().getSettings().setFillViewport(true);
                        gestureImage.getController().getSettings().setGravity(Gravity.TOP);
                        gestureImage.getController().getSettings().setFitMethod(Settings.Fit.OUTSIDE);

                        //通过Glide加载显示
                        if (ScreenUtils.isGlideDisplayEnabled()) {

                            BaseRequestOptions<RequestOptions> options = new RequestOptions();
                            options.skipMemoryCache(true);

                            // The decoded drawable is loaded first; if that call throws, the same
                            // view is loaded from the url instead.
                            try {
                                Glide.with(getActivity())
                                        .load(resource)
                                        .apply(options)
                                        .into(gestureImage);

                            } catch (Exception e) {

                                Glide.with(getActivity())
                                        .load(url)
                                        .apply(options)
                                        .into(gestureImage);

                            }

                        } else {
                            //直接显示
                            gestureImage.setImageDrawable(resource);
                        }
                        // The gesture view is shown and the subsampling view removed only after
                        // the image has been assigned.
                        gestureImage.setVisibility(View.VISIBLE);
                        scaleImage.setVisibility(View.GONE);
                        if (listener != null) {
                            listener.onDetailShown();
                        }
                    } else if (resource.getIntrinsicHeight() <= ScreenUtils.getMaxImageSize() && resource.getIntrinsicWidth() <= ScreenUtils.getMaxImageSize()) {
                        displayMode = 1;
                        gestureImage.setVisibility(View.VISIBLE);
                        scaleImage.setVisibility(View.GONE);

                        //通过Glide加载显示
                        if (ScreenUtils.isGlideDisplayEnabled()) {

                            BaseRequestOptions<RequestOptions> options = new RequestOptions();
                            options.skipMemoryCache(true);

                            try {
                                Glide.with(getActivity())
                                        .load(resource)
                                        .apply(options)
                                        .into(gestureImage);

                            } catch (Exception e) {

                                Glide.with(getActivity())
                                        .load(url)
                                        .apply(options)
                                        .into(gestureImage);

                            }

                        } else {
                            //直接显示
                            gestureImage.setImageDrawable(resource);
                        }

                        if (listener != null) {
                            listener.onDetailShown();
                        }
                    } else {
                        //将图片下载到本地
                        displayMode = 2;
                        gestureImage.setVisibility(View.GONE);
                        scaleImage.setVisibility(View.VISIBLE);
                        loadLargeImage();
                    }

                    // Called for every branch; in mode 2 the gesture view is already GONE, so
                    // onDisplayModeChanged takes its pager-unlinking path.
                    onDisplayModeChanged(displayMode);
                }

                @Override
                public void removeCallback(@NonNull SizeReadyCallback cb) {

                }

                @Override
                public void getSize(@NonNull SizeReadyCallback cb) {
                    // Asking for SIZE_ORIGINAL stops Glide from scaling the image to a view size.
                    cb.onSizeReady(SIZE_ORIGINAL, SIZE_ORIGINAL);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }

                @Override
                public void onStart() {

                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    // Starts any postponed enter transition so the activity is not left waiting on
                    // a failed image.
                    ActivityCompat.startPostponedEnterTransition(getActivity());

                    // A plain Glide load into the gesture view, without the cache options, as a
                    // second attempt.
                    Glide.with(getActivity())
                            .load(url)
                            .into(gestureImage);

                    gestureImage.setVisibility(View.VISIBLE);

                    onDisplayModeChanged(displayMode);

                    //2秒后仍未显示图片则视为加载失败
                    gestureImage.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (gestureImage != null && gestureImage.getDrawable() == null) {
                                if (listener != null) {
                                    listener.onDetailHidden();
                                }
                                loadFailed = true;
                            } else {
                                if (listener != null) {
                                    listener.onDetailShown();
                                }

                            }
                        }
                    }, 2000);
                }

                @Override
                public void onLoadStarted(@Nullable Drawable placeholder) {
                    // initData already reported loading once, so the report is repeated here only
                    // in the Glide display mode.
                    if (ScreenUtils.isGlideDisplayEnabled()) {
                        if (listener != null) {
                            listener.onDetailLoading();
                        }
                    }

                }

                @Override
                public void onStop() {
                    // Reports shown when Glide stops this target, so the listener is not left in a
                    // loading state.
                    if (listener != null) {
                        listener.onDetailShown();
                    }

                }

                @Override
                public void onDestroy() {

                }

                @Override
                public void setRequest(Request request) {

                }

                @Override
                public Request getRequest() {
                    return null;
                }
            });

        } else {
            if (loadFailed) {
                if (listener != null) {
                    listener.onDetailHidden();
                }
            } else {
                if (listener != null) {
                    listener.onDetailShown();
                }

            }
        }
    }

    @SuppressLint("CheckResult")
    public void loadLargeImage() {
        // downloadOnly hands back the cached file without decoding it, because
        // SubsamplingScaleImageView decodes it itself.
        Glide.with(getActivity())
                .load(url)
                .downloadOnly(new Target<File>() {
                    @Override
                    public void removeCallback(@NonNull SizeReadyCallback cb) {

                    }

                    @Override
                    public void getSize(@NonNull SizeReadyCallback cb) {
                        cb.onSizeReady(SIZE_ORIGINAL, SIZE_ORIGINAL);
                    }

                    @Override
                    public void setRequest(Request request) {

                    }

                    @Override
                    public Request getRequest() {
                        return null;
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // On failure the transition is released, hidden is reported and loadFailed
                        // is set, so later gated initData calls keep reporting hidden.
                        ActivityCompat.startPostponedEnterTransition(getActivity());

                        if (listener != null) {
                            listener.onDetailHidden();
                        }

                        // The subsampling view stays visible even though it has no image.
                        scaleImage.setVisibility(View.VISIBLE);
                        onDisplayModeChanged(displayMode);
                        loadFailed = true;
                    }

                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {
                        if (listener != null) {
                            listener.onDetailLoading();
                        }
                    }

                    @Override
                    public void onStop() {

                    }

                    @Override
                    public void onDestroy() {

                    }

                    @Override
                    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {

                        ImageSource source = ImageSource.uri(Uri.fromFile(resource));

                        // only the size is read; the view decodes the picture in tiles
                        BitmapFactory.Options bounds = new BitmapFactory.Options();
                        bounds.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(resource.getAbsolutePath(), bounds);
                        int bitmapWidth = bounds.outWidth;
                        int bitmapHeight = bounds.outHeight;
                        Log.e("picLong", bitmapWidth + "-----" + bitmapHeight);

                        int deviceWidth = ScreenUtils.getScreenWidth(getActivity());
                        int deviceHeight = ScreenUtils.getScreenHeight(getActivity());
                        // The scale at which the image's width matches the screen width; a
                        // 3000-pixel-wide image on a 1080-pixel screen gives 0.36.
                        float net_pic_scale = (float) deviceWidth / bitmapWidth;
                        // With a 1080x2000 screen (ratio about 1.85), a 1000x6000 file (ratio 6)
                        // is shown width-filled from the top at scale 1.08, while an 8000x3000
                        // file (ratio 0.375) takes the else branch.
                        if (bitmapHeight >= deviceHeight && (float) bitmapHeight / bitmapWidth >= ((float) deviceHeight / deviceWidth)) {
                            //垂直滑动模式
                            scaleImage.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                            // ImageViewState gives the starting scale and a center at source point
                            // (0,0), with orientation 0.
                            scaleImage.setImage(source, new ImageViewState(net_pic_scale, new PointF(0, 0), 0));

                        } else {
                            // Any other shape loads with its default state and uses a custom
                            // minimum scale type; double-tap zooms at once about the center.
                            scaleImage.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM);
                            scaleImage.setImage(source);
                            scaleImage.setDoubleTapZoomStyle(SubsamplingScaleImageView.ZOOM_FOCUS_CENTER_IMMEDIATE);

                        }

                        if (listener != null) {
                            listener.onDetailShown();
                        }
                    }
                });
    }

    @SuppressLint("ClickableViewAccessibility")
    public void onDisplayModeChanged(int displayMode) {
        // In mode 1 the gesture controller is linked to the pager, so drags inside a zoomed image
        // pan the image before the pager changes page; nothing is linked while the gesture view is
        // hidden.
        if (displayMode == 1) {

            if (viewPager != null) {
                if (gestureImage != null && gestureImage.getVisibility() == View.VISIBLE) {
                    gestureImage.getController().disableViewPager(false);
                    gestureImage.getController().enableScrollInViewPager(viewPager);
                }
            }
        } else {
            if (viewPager != null) {
                // Drops any touch listener on the pager, undoing the mode 1 link while the
                // subsampling view is shown.
                viewPager.setOnTouchListener(null);
            }
        }
    }

    /**
     * Only the list reference is stored, so later changes the caller makes to the list are seen
     * here.
     */
    public void setImages(ArrayList<String> images, int initialPosition) {
        this.imageList = images;
        this.initialPosition = initialPosition;
    }

    /**
     * The enter animation waits for the first pre-draw, when gestureImage has been laid out. The
     * listener removes itself so it runs only once, and invalidate forces a draw pass so it fires.
     */
    public final void enterWithTransition(final Bundle savedInstanceState, final int position) {
        gestureImage.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                gestureImage.getViewTreeObserver().removeOnPreDrawListener(this);

                // A fresh start animates the entry, while a restore from saved state (isFirst
                // false) places the image without animating.
                animateFromImage(savedInstanceState == null, position);
                return true;
            }
        });
        gestureImage.invalidate();
    }

    public final void animateFromImage(boolean isFirst, int position) {

        // A null list or an out-of-range position skips the enter animation, and the image simply
        // appears.
        if (imageList != null && imageList.size() > position) {
            final ViewPosition viewPosition = ViewPosition.unpack(imageList.get(position));
            gestureImage.getPositionAnimator().enter(viewPosition, isFirst);
        }
    }

    /**
     * Updates the position the animator returns to, so a later exit goes back to the entry at that
     * index, and then reapplies the pager link for the current mode.
     */
    public void showImageAt(int position) {
        if (gestureImage != null && imageList.size() > position) {
            final ViewPosition viewPosition = ViewPosition.unpack(imageList.get(position));
            gestureImage.getPositionAnimator().update(viewPosition);
            onDisplayModeChanged(displayMode);
        }
    }

    public void closeDetail() {
        if (viewPager != null) {
            // Sets the pager's background to a color with zero alpha before closing.
            viewPager.setBackgroundColor(Color.parseColor("#00000000"));
        }
        // Finish directly when there is no gesture view, when the exit is already running, or when
        // gestureImage is not visible (for example mode 2). Otherwise exit(true) animates back, and the position
        // listener finishes once position reaches 0.
        if (gestureImage == null || gestureImage.getPositionAnimator().isLeaving() || gestureImage.getVisibility() != View.VISIBLE) {
            if (getActivity() != null) {
                getActivity().finish();
                getActivity().overridePendingTransition(0, 0);
            }
        } else {
            // Animates back to the source position; the position listener finishes the activity
            // when that animation reaches 0.
            gestureImage.getPositionAnimator().exit(true);
        }
    }

    /**
     * When the hint arrives before onActivityCreated, ready is still false and initData only
     * reports state; the load then starts from onActivityCreated.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visible = isVisibleToUser;
        if (visible) {
            initData();

        } else {
            // Only ready is reset, so a page that becomes visible again takes initData's
            // report-only branch and does not reload.
            ready = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listener != null) {
            // Reports hidden when the fragment is destroyed, whatever the load state was.
            listener.onDetailHidden();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Glide callbacks that arrive after detach find a null listener and report nothing.
        listener = null;
    }

    public void requestStoragePermission() {
        // Below Android M the permission is granted at install time, so nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        permissionRequestCode);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == permissionRequestCode) {
            // A denial asks again at once; a grant, or an empty result array from a cancelled
            // dialog, ends the cycle.
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                requestStoragePermission();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
