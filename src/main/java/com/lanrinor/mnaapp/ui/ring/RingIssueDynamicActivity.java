/*
 * Runs the screen for writing a post: a text box with a live remaining-character counter, plus a
 * grid of up to 9 picked media items that can be previewed, reordered by dragging, or deleted by
 * dragging onto a bar. On leaving, the text and the Gson-serialised media list can be kept as a
 * draft in PreferenceStore, and getData restores them on the next open. Submitting requires
 * non-empty text. It zips the chosen files into FileUtils.appDirectory, sends the zip's MD5 and
 * the encrypted form params in one multipart POST, and on a success reply clears the draft and
 * posts a refresh event before finishing. The adapter's data list is the shared state that the
 * gallery callback, the drag callbacks, the preview-delete broadcast, the draft code and the
 * upload all read or change.
 */
package com.lanrinor.mnaapp.ui.ring;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.broadcast.BroadcastManager;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureParameterStyle;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.luck.picture.lib.tools.ScreenUtils;
import com.luck.picture.lib.tools.ToastUtils;
import com.lanrinor.mnaapp.R;
import com.lanrinor.mnaapp.base.BaseActivity;
import com.lanrinor.mnaapp.bean.BaseBean;
import com.lanrinor.mnaapp.view.XEditText;

import com.gyf.immersionbar.ImmersionBar;
import common.app.core.adapter.PictureGridAdapter;
import app.ui.comment.aop.SingleClick;
import app.ui.callback.OnDialogClickListener;
import app.ui.callback.OnToggleListener;
import app.config.ApiUrls;
import app.config.PreferenceStore;
import e.n.a.bean.RefreshRingListEvent;
import app.net.request.JsonResponseCallback;
import app.net.request.RequestBuilder;
import e.n.a.crypto.PictureConfigHelper;
import app.util.DialogHelper;
import app.util.FileSizeFormatter;
import app.util.FileUtils;
import app.util.GsonUtils;
import app.util.ImageLoaderEngine;
import app.util.JsonUtils;
import common.app.core.util.KeyboardUtils;
import app.util.ClickUtils;
import app.util.ListUtils;
import app.util.LogUtils;
import app.util.StringUtils;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.request.RequestCall;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 发布新鲜事
 */
public class RingIssueDynamicActivity extends BaseActivity {
    @BindView(R.id.et_comment)
    public XEditText et_comment;
    @BindView(R.id.rv_photo)
    public RecyclerView rv_photo;
    /**
     * Message code handled by mHandler; onSuccess sends it with a 200 ms delay.
     */
    public final int FINISH = 0;
    @BindView(R.id.tv_delete)
    public TextView tv_delete;
    @BindView(R.id.tv_surplus)
    public TextView tv_surplus;
    @BindView(R.id.rl_top)
    public RelativeLayout rl_top;
    public PictureConfigHelper photoManager;
    // 图片展示数量
    public int showPhotoCount = 3;
    /**
     * Cap on selected media, given to both the adapter and the gallery; the long-press handler
     * also compares the item count with it.
     */
    public int maxSelectNum = 9;
    public PictureParameterStyle mPictureParameterStyle;
    public PictureGridAdapter mAdapter;
    /**
     * One-shot flags so that onChildDraw, which runs on every drag frame, starts the 10% enlarge
     * and the shrink-back animation only once per drag; a long press re-arms both.
     */
    public boolean needScaleBig = true;
    public boolean needScaleSmall = true;
    public OnToggleListener mDragListener;
    /**
     * The counter shows this minus the trimmed text length, e.g. 30 trimmed characters show 70.
     */
    public int wordLimitNum = 100;
    public ItemTouchHelper mItemTouchHelper;
    /**
     * Set by ensureCacheDir from getData and null before that; clearDraftCache and submitDynamic
     * delete it, and the zip is written inside it.
     */
    public File dic;
    /**
     * Blocks a second submit while a request is in flight; it is cleared on empty text, on error
     * and on any parsed or unparsed success reply.
     */
    public boolean isUploading = false;
    /**
     * Built with the no-argument constructor on the UI thread, so handleMessage runs on the main
     * looper.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == FINISH) {

                EventBus.getDefault().post(new RefreshRingListEvent());
                activityFinish();

            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_ring_issue_dy;
    }

    @Override
    public void initView() {
        // ADJUST_NOTHING keeps the soft keyboard from resizing or panning the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        ImmersionBar.setTitleBar(this, rl_top);
        photoManager = PictureConfigHelper.getInstance();
        photoManager.ensureStoragePermission(this, false);
        mPictureParameterStyle = photoManager.createParameterStyle(this);
        //创建一个布局管理器
        initFullyGridLayoutManager(rv_photo, showPhotoCount);
        //设置图片展示间隔
        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(showPhotoCount, ScreenUtils.dip2px(this, 8), false);
        rv_photo.addItemDecoration(itemDecoration);
        // onAddPicClickListener is a field initializer, so it is already set when initView runs.
        mAdapter = new PictureGridAdapter(this, onAddPicClickListener);
        //最大图片选择数量
        mAdapter.setMaxSelectNum(maxSelectNum);
        //设置适配器
        rv_photo.setAdapter(mAdapter);
    }

    @Override
    public void getData() {
        ensureCacheDir();
        // The counter starts at the full limit before any draft text is restored.
        tv_surplus.setText(String.format(getStringRes(R.string.surplus_num), wordLimitNum));
        et_comment.requestFocus();
        // The keyboard request is posted 200 ms later instead of running at once after
        // requestFocus.
        et_comment.postDelayed(() -> KeyboardUtils.showKeyboard(et_comment), 200);
        // This runs after initView has built mAdapter, which replaceData needs.
        restoreDraft();
    }

    /**
     * 退出编辑
     */
    public final void exitEdit() {
        // Leaves at once, clearing the cached files and both saved draft keys, only when the text
        // is empty and no media is picked. Otherwise the save dialog decides: the left button
        // discards and the right button keeps the draft.
        if (et_comment == null || TextUtils.isEmpty(StringUtils.getTrimmedText(et_comment))) {
            if (mAdapter == null || mAdapter.getData().size() <= 0) {
                activityFinish();
                clearDraftCache();
                PreferenceStore.removeContent(this);
                PreferenceStore.removePhoto(this);
                return;
            }
        }
        DialogHelper.getInstance().showSaveDialog(this, new OnDialogClickListener() {
            @Override
            public void onClickLeft() {
                clearDraftCache();
                PreferenceStore.removeContent(RingIssueDynamicActivity.this);
                PreferenceStore.removePhoto(RingIssueDynamicActivity.this);
                activityFinish();
            }

            @Override
            public void onClickRight() {

                // The old draft is dropped; only non-empty text and photo lists are written.
                PreferenceStore.removeContent(RingIssueDynamicActivity.this);
                PreferenceStore.removePhoto(RingIssueDynamicActivity.this);
                String ringIssusContent = StringUtils.getTrimmedText(et_comment);
                if (!TextUtils.isEmpty(ringIssusContent)) {
                    PreferenceStore.putContent(RingIssueDynamicActivity.this, ringIssusContent);
                }

                List<LocalMedia> list = mAdapter.getData();
                if (!ListUtils.isEmpty(list)) {
                    // Stored as a Gson JSON array of LocalMedia; restoreDraft reads it back with a
                    // matching TypeToken.
                    String ringIssussPhoto = GsonUtils.toJson(list);
                    PreferenceStore.putPhoto(RingIssueDynamicActivity.this, ringIssussPhoto);
                }
                activityFinish();
            }
        });
    }

    /**
     * 文件夹是否存在
     */
    public final void ensureCacheDir() {
        // Creates FileUtils.appDirectory if it is missing, because submitDynamic writes the zip
        // there.
        dic = new File(FileUtils.appDirectory);
        if (!dic.exists()) {
            dic.mkdirs();
        }
    }

    /**
     * 清除图片缓存
     */
    public final void clearDraftCache() {
        // Removes the app directory holding the zip and the picture library's cache files.
        FileUtils.deleteFileIfExists(dic);
        PictureFileUtils.deleteAllCacheDirFile(this);
    }

    /**
     * 恢复缓存的草稿
     */
    public final void restoreDraft() {
        // Only non-empty values are applied, so an absent draft leaves the empty text box and grid
        // untouched.
        String ringIssusContent = PreferenceStore.getContent(this);
        LogUtils.info("ringIssusContent = " + ringIssusContent);
        if (!TextUtils.isEmpty(ringIssusContent)) {
            et_comment.setText(ringIssusContent);
            // Moves the caret to the end of the restored text.
            et_comment.setSelection(ringIssusContent.length());
        }
        String ringIssussPhoto = PreferenceStore.getPhoto(this);
        LogUtils.info("ringIssusPhoto = " + ringIssussPhoto);
        if (!TextUtils.isEmpty(ringIssussPhoto)) {
            // The TypeToken carries the List<LocalMedia> element type that erasure would otherwise
            // lose, so Gson builds LocalMedia objects.
            List<LocalMedia> result = GsonUtils.getGson().fromJson(ringIssussPhoto, new TypeToken<List<LocalMedia>>() {
            }.getType());
            if (!ListUtils.isEmpty(result)) {
                mAdapter.replaceData(result);
            }
        }
    }

    /**
     * The current adapter data goes to the gallery as the preselected set; PicturSelectorCallback
     * then replaces the adapter data with the whole returned selection.
     */
    public PictureGridAdapter.OnAddPicClickListener onAddPicClickListener = new PictureGridAdapter.OnAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            ClickUtils.hideKeyboard(et_comment);
            photoManager.openGallery(RingIssueDynamicActivity.this, mPictureParameterStyle,
                    maxSelectNum, mAdapter.getData(), new PicturSelectorCallback(mAdapter));
        }
    };


    @Override
    public void setListener() {
        // Picks a preview by mime type: video and audio use the selector's external players, and
        // anything else opens the image pager at the tapped position over the full list.
        mAdapter.setOnItemClickListener((v, position) -> {
            List<LocalMedia> medias = mAdapter.getData();
            // Guards against a click arriving while the list is empty.
            if (medias.size() > 0) {
                LocalMedia media = medias.get(position);
                int mimeType = PictureMimeType.getMimeType(media.getMimeType());
                switch (mimeType) {
                    case PictureConfig.TYPE_VIDEO:
                        // 预览视频
                        PictureSelector.create(RingIssueDynamicActivity.this)
                                .themeStyle(R.style.picture_default_style)
                                .setPictureStyle(mPictureParameterStyle)
                                .externalPictureVideo(TextUtils.isEmpty(media.getAndroidQToPath()) ?
                                        media.getPath() : media.getAndroidQToPath());
                        break;
                    case PictureConfig.TYPE_AUDIO:
                        // 预览音频
                        PictureSelector.create(RingIssueDynamicActivity.this)
                                .externalPictureAudio(PictureMimeType.isContent(media.getPath()) ? media.getAndroidQToPath() : media.getPath());
                        break;
                    default:
                        // 预览图片
                        PictureSelector.create(RingIssueDynamicActivity.this)
                                .themeStyle(R.style.picture_default_style)
                                .setPictureStyle(mPictureParameterStyle)
                                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)//不设置竖屏显示
                                .isNotPreviewDownload(true)//预览图片长按是否可以下载
                                .imageEngine(ImageLoaderEngine.getInstance())
                                .openExternalPreview(position, medias);
                        break;
                }
            }
        });
        // Re-arms both scale flags, then starts the drag. When the list holds exactly maxSelectNum
        // items, the holder at the last layout position is not dragged: with 9 items, pressing
        // position 8 does nothing here.
        mAdapter.setItemLongClickListener((holder, position, v) -> {
            needScaleBig = true;
            needScaleSmall = true;
            int dragCount = mAdapter.getData().size();
            if (dragCount != maxSelectNum) {
                mItemTouchHelper.startDrag(holder);
            } else {
                if (holder.getLayoutPosition() != (dragCount - 1)) {
                    mItemTouchHelper.startDrag(holder);
                }
            }

        });
        // enabled fades the delete bar in or out, and visible switches its label and icon between
        // the release-to-delete and drag-to-delete states.
        mDragListener = new OnToggleListener() {
            @Override
            public void onEnabledChanged(boolean enabled) {
                int visable = tv_delete.getVisibility();
                if (enabled) {
                    if (visable == View.GONE) {
                        // The alpha animation starts, but the visibility is set straight away, so
                        // the fade-out plays on a view that is already GONE.
                        tv_delete.animate().alpha(1).setDuration(300).setInterpolator(new AccelerateInterpolator());
                        tv_delete.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (visable == View.VISIBLE) {
                        tv_delete.animate().alpha(0).setDuration(300).setInterpolator(new AccelerateInterpolator());
                        tv_delete.setVisibility(View.GONE);
                    }

                }
            }

            @Override
            public void onVisibleChanged(boolean visible) {
                if (visible) {
                    tv_delete.setText(getString(R.string.app_let_go_drag_delete));
                    tv_delete.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_let_go_delete, 0, 0);
                } else {
                    tv_delete.setText(getString(R.string.app_drag_delete));
                    tv_delete.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.picture_icon_delete, 0, 0);
                }

            }
        };

        // 类型为 1 的条目不参与拖拽
        mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Dims the dragged media item. All four drag directions are allowed and swipe is
                // 0, so onSwiped is never reached.
                if (viewHolder.getItemViewType() != PictureGridAdapter.TYPE_ADD) {
                    viewHolder.itemView.setAlpha(0.7f);
                }
                return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN |
                        ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
            }

            @Override
            public long getAnimationDuration(RecyclerView recyclerView, int animationType, float fromDX, float fromDY) {
                // ItemTouchHelper asks for this duration when the finger is lifted and the item
                // animates back. Setting isUpward here marks the release, so the next onChildDraw
                // inside the delete zone removes the item.
                needScaleSmall = true;
                isUpward = true;
                return super.getAnimationDuration(recyclerView, animationType, fromDX, fromDY);
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                try {
                    int fromPosition = source.getAdapterPosition();
                    int toPosition = target.getAdapterPosition();
                    if (target.getItemViewType() != PictureGridAdapter.TYPE_ADD) {
                        if (fromPosition < toPosition) {
                            for (int i = fromPosition; i < toPosition; i++) {
                                Collections.swap(mAdapter.getData(), i, i + 1);
                            }
                        } else {
                            for (int i = fromPosition; i > toPosition; i--) {
                                Collections.swap(mAdapter.getData(), i, i - 1);
                            }
                        }
                        mAdapter.notifyItemMoved(fromPosition, toPosition);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView,
                          RecyclerView.ViewHolder viewHolder,
                          float dX, float dY, int actionState, boolean isCurrentlyActive) {
                // Add tiles are not drawn here at all. For media items, the delete zone is reached
                // when dY is at least tv_delete.getBottom() minus the grid height plus the bar
                // height. For example, a bottom of 1000, a grid of 600 and a bar of 100 give a
                // threshold of 300 px downward.
                if (viewHolder.getItemViewType() != PictureGridAdapter.TYPE_ADD) {
                    if (mDragListener == null) {
                        return;
                    }
                    // Runs once per drag; clearing needScaleSmall too stops the shrink from
                    // cancelling the grow on the next frame.
                    if (needScaleBig) {
                        viewHolder.itemView.animate()
                                .scaleXBy(.1f).scaleYBy(.1f)
                                .setDuration(100);
                        needScaleBig = false;
                        needScaleSmall = false;
                    }
                    int delHeight = recyclerView.getHeight() + tv_delete.getHeight();
                    if (dY >= tv_delete.getBottom() - delHeight) {
                        mDragListener.onVisibleChanged(true);
                        // After release over the zone the item is hidden, removed and reset.
                        // Returning before super keeps it from being drawn again at its offset.
                        if (isUpward) {
                            viewHolder.itemView.setVisibility(View.INVISIBLE);
                            mAdapter.deleteItem(viewHolder.getAdapterPosition());
                            resetDragState();
                            return;
                        }
                    } else {
                        // An item hidden earlier that is now outside the zone also hides the
                        // delete bar.
                        if (View.INVISIBLE == viewHolder.itemView.getVisibility()) {
                            mDragListener.onEnabledChanged(false);
                        }
                        if (needScaleSmall) {
                            viewHolder.itemView.animate()
                                    .scaleX(1).scaleY(1)
                                    .setDuration(100);
                            needScaleSmall = false;
                        }
                        mDragListener.onVisibleChanged(false);
                    }
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // When a drag ends, ItemTouchHelper passes a null holder. Mapping null to TYPE_ADD
                // skips both the bar toggle and super for that idle call.
                int itemViewType = viewHolder != null ? viewHolder.getItemViewType() : PictureGridAdapter.TYPE_ADD;
                if (itemViewType != PictureGridAdapter.TYPE_ADD) {
                    if (ItemTouchHelper.ACTION_STATE_DRAG == actionState) {
                        if (mDragListener != null) {
                            mDragListener.onEnabledChanged(true);
                        }
                    }
                    super.onSelectedChanged(viewHolder, actionState);
                }
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Restores the alpha and refreshes the whole grid so positions match the swapped
                // list, then clears the drag flags.
                if (viewHolder.getItemViewType() != PictureGridAdapter.TYPE_ADD) {
                    viewHolder.itemView.setAlpha(1);
                    super.clearView(recyclerView, viewHolder);
                    mAdapter.notifyDataSetChanged();
                    resetDragState();
                }
            }
        });
        mItemTouchHelper.attachToRecyclerView(rv_photo);
        //广播监听更新数据
        BroadcastManager.getInstance(RingIssueDynamicActivity.this)
                .registerReceiver(broadcastReceiver, "com.luck.picture.lib.action.delete_preview_position");
        et_comment.addTextChangedListener(new TextWatcher() {
            public int remaining;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String stringTrimmedText = editable.toString().trim();
                // The count uses trimmed text, so leading or trailing spaces do not use up the
                // limit.
                remaining = wordLimitNum - stringTrimmedText.length();
                tv_surplus.setText(String.format(getStringRes(R.string.surplus_num), remaining));
            }
        });

    }


    /**
     * 复位
     */
    public final void resetDragState() {
        // Puts the bar back to its hidden drag-to-delete state and clears isUpward, so later draws
        // in the zone do not delete until the next release.
        LogUtils.warn("resetState");
        if (mDragListener != null) {
            mDragListener.onVisibleChanged(false);
            mDragListener.onEnabledChanged(false);
        }
        isUpward = false;
    }


    /**
     * Set in getAnimationDuration on release and cleared in resetDragState.
     */
    public boolean isUpward;

    @SingleClick
    @OnClick({R.id.iv_back, R.id.tv_ringht})
    public void onViewClick(View view) {
        // The keyboard is hidden before either action, so the save dialog or the loading view
        // appears without it.
        super.onClick(view);
        ClickUtils.hideKeyboard(et_comment);
        switch (view.getId()) {
            case R.id.iv_back:
                exitEdit();
                break;
            case R.id.tv_ringht:
                submitDynamic();
                break;
        }
    }

    /**
     * 提交帖子
     */
    public final void submitDynamic() {
        // Set before any other work, so a second tap during the upload returns here.
        if (isUploading) {
            LogUtils.warn("上传中...return");
            return;
        }
        isUploading = true;
        String contentStr = StringUtils.getTrimmedText(et_comment);
        // Text is required even when media is picked, and the flag is reset so that the user can
        // try again.
        if (TextUtils.isEmpty(contentStr)) {
            isUploading = false;
            showToast(R.string.say_other_empty_hint);
            LogUtils.error("评论为空 return");
            return;
        }
        showLoadingView();

        Map<String, Object> params = RequestBuilder.buildBaseParams();
        params.put("contents", contentStr);
        PostFormBuilder httpRequest = OkHttpUtils.post();
        // The file part and the filename and filemd5 params are added only when at least one media
        // item exists.
        if (mAdapter != null && mAdapter.getData() != null && mAdapter.getData().size() > 0) {
            List<LocalMedia> medias = mAdapter.getData();
            List<String> imgs = getUploadPaths(medias);
            // Emptied first: files of an upload that did not go through would be zipped again.
            FileUtils.deleteFileIfExists(dic);
            List<File> fileList = FileUtils.collectFilesFromPaths(imgs);
            String zipFileName = FileUtils.joinFileNames(fileList);
            params.put("filename", zipFileName);
            // The name is the user id, a dash, whole seconds and .zip; for example, 12345678 ms
            // gives 12345.
            String zipFileNames = mInfo.getUserId() + "-" + (System.currentTimeMillis() / 1000) + ".zip";
            // The zip is written into appDirectory, so ensureCacheDir must have run first; getData
            // calls it.
            File zipFile = FileUtils.zipFiles(fileList, FileUtils.appDirectory + zipFileNames);
            // The archive's MD5 goes into params as filemd5 next to the joined file names.
            String zipFileMd5 = FileUtils.getFileMd5(zipFile);
            params.put("filemd5", zipFileMd5);
            LogUtils.info("FileName is = " + zipFileNames + " , MD5 = " + zipFileMd5 + " , zipFile size = " + FileSizeFormatter.getInstance().formatFileSize(zipFile.length()));
            httpRequest.addFile("files", zipFileNames, zipFile);
        }

        String submitDynamicUrl = ApiUrls.getInstance().releaseCommunityZipUrl();
        // This must come after the media block, because the encrypted map is built from params as
        // they are now, including filename and filemd5.
        Map<String, String> requestParams = RequestBuilder.buildEncryptedParams(params);

        httpRequest.url(submitDynamicUrl);
        httpRequest.params(requestParams);
        httpRequest.headers(null);
        RequestCall requestConf = httpRequest.build();

        // Timeouts are read 65 s, and write and connect 120 s each, which leaves time for a large
        // zip.
        requestConf.readTimeOut(65000L);
        requestConf.writeTimeOut(120000L);
        requestConf.connTimeOut(120000L);

        requestConf.execute(new JsonResponseCallback(this, submitDynamicUrl, requestParams) {
            @Override
            public void onError(int statusCode, String message, Exception e, int id) {
                // On failure the draft and picked media stay in place, so the user can resend.
                isUploading = false;
                showSuccessView();
                LogUtils.error("onError，发布失败");
                showToast("图片上传出错，发布失败！");
            }

            @Override
            public void onSuccess(int statusCode, String response, int id) {
                // The loading view is hidden and the guard cleared before parsing, so an
                // unparsable reply returns with the screen usable again.
                showSuccessView();
                isUploading = false;
                BaseBean ringListResult = JsonUtils.fromJson(response, BaseBean.class);
                if (ringListResult == null) {
                    LogUtils.error("ringListResult is null return");
                    return;
                }
                // Only a success flag clears the draft; a failed reply keeps it and still shows
                // the server message below.
                if (ringListResult.isSuccess()) {
                    clearDraftCache();
                    PreferenceStore.removeContent(RingIssueDynamicActivity.this);
                    PreferenceStore.removePhoto(RingIssueDynamicActivity.this);
                    // Finishing is delayed 200 ms through mHandler; the FINISH message first posts
                    // RefreshRingListEvent (the ring feed refresh) and then finishes.
                    mHandler.sendEmptyMessageDelayed(FINISH, 200);
                }
                showToast(ringListResult.msg);
            }
        });
    }

    /**
     * 获取要上传的图片路径，剔除空路径
     */
    public final ArrayList<String> getUploadPaths(List<LocalMedia> data) {
        // Picks one path per item. A compressed file wins, a cut-only item uses the cut path, and
        // anything else uses the original path. An empty choice falls back to the Android Q path,
        // and an item with no path at all is dropped, so the result can be shorter than the input,
        // e.g. 3 items with one pathless give 2 paths.
        ArrayList<String> realPaths = new ArrayList<>();
        if (data != null && data.size() > 0) {
            for (LocalMedia media : data) {

                String originalPath = null;
                if (media.isCut() && !media.isCompressed()) {
                    // 裁剪过
                    originalPath = media.getCutPath();
                } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                    // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                    originalPath = media.getCompressPath();
                } else {
                    // 原图
                    originalPath = media.getPath();
                }
                if (TextUtils.isEmpty(originalPath)) {
                    originalPath = media.getAndroidQToPath();
                }
                if (!TextUtils.isEmpty(originalPath)) {
                    realPaths.add(originalPath);
                }
            }
        }
        return realPaths;
    }

    /**
     * Holds the adapter only weakly; if the adapter has been collected, the gallery result is
     * ignored.
     */
    public static class PicturSelectorCallback implements OnResultCallbackListener<LocalMedia> {
        public WeakReference<PictureGridAdapter> mAdapterWeakReference;

        public PicturSelectorCallback(PictureGridAdapter adapter) {
            this.mAdapterWeakReference = new WeakReference<>(adapter);
        }

        @Override
        public void onResult(List<LocalMedia> result) {
            // The whole selection replaces the grid, including items the user unticked in the
            // gallery.
            if (mAdapterWeakReference.get() != null) {
                mAdapterWeakReference.get().replaceData(result);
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
        // Each result is handled on its own: a granted entry clears the selector's cached image
        // temp files, and a denied one shows the permission toast.
        if (requestCode == PictureConfig.APPLY_STORAGE_PERMISSIONS_CODE) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    // 授予了内存读写权限，删除缓存中创建的临时文件
                    PictureFileUtils.deleteCacheDirFile(RingIssueDynamicActivity.this, PictureMimeType.ofImage());
                } else {
                    Toast.makeText(RingIssueDynamicActivity.this,
                            getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in setListener for the same action string.
        if (broadcastReceiver != null) {
            BroadcastManager.getInstance(RingIssueDynamicActivity.this)
                    .unregisterReceiver(broadcastReceiver, "com.luck.picture.lib.action.delete_preview_position");
        }
    }

    /**
     * 图片删除通知广播
     */
    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Removes the item at the position sent by the preview screen and animates its
            // removal. A bundle without the key yields 0 from getInt.
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) return;
            if ("com.luck.picture.lib.action.delete_preview_position".equals(action)) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    int position = extras.getInt("position");
                    ToastUtils.s(RingIssueDynamicActivity.this, "delete image index:" + position);
                    mAdapter.removeItem(position);
                    mAdapter.notifyItemRemoved(position);
                }
            }
        }
    };
}
