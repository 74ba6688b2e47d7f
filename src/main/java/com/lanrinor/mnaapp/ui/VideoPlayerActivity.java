/*
 * Plays one video, given by intent extras, full screen in the player view and remembers how far
 * the viewer got. onInfo records the latest progress and drives the loading spinner. onPause
 * stores that progress under a key built from the subject, category and item ids, and a later
 * action 3 in onInfo seeks back to it. Completion clears the stored position and can open a
 * grading dialog. Back presses and the top bar first leave full screen before closing, and
 * onDestroy releases the player and posts a RefreshStudyListEvent.
 */
package com.lanrinor.mnaapp.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanrinor.mnaapp.R;
import com.lanrinor.mnaapp.base.BaseActivity;
import com.tencent.liteav.demo.play.SuperPlayerView;

import com.gyf.immersionbar.ImmersionBar;
import e.n.a.bean.RefreshStudyListEvent;
import app.util.LogUtils;
import app.util.DialogHelper;
import app.config.PreferenceStore;
import app.ui.comment.aop.SingleClick;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class VideoPlayerActivity extends BaseActivity implements SuperPlayerView.OnInfoListener, SuperPlayerView.OnViewControllerListener {

    @BindView(R.id.rl_top_bar)
    public RelativeLayout rl_top_bar;
    @BindView(R.id.superVodPlayerView)
    public SuperPlayerView mSuperPlayerView;
    @BindView(R.id.loading)
    public ProgressBar loading;
    public String videoUrl;
    public String subject_id;
    public String category_id;
    public String objId;
    public String cName;
    public boolean isNeedGrade;
    /**
     * The key has the form subject_category_obj, for example "12_3_45". onInfo reads it to restore
     * the position and onPause writes it.
     */
    public String spKey;

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_player;
    }

    @Override
    public void initView() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // FLAG_SECURE keeps this window's content out of screenshots and non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        ImmersionBar.setTitleBar(this,rl_top_bar);
        mSuperPlayerView.showFullScreenView(true);
    }

    @Override
    public void getData() {
        // Values come back in the same order as the names, and the indexes below rely on that
        // order.
        ArrayList<String> dataList = getIntentData("video_url","subject_id","category_id","c_id","c_name","is_need_grate");
        videoUrl = dataList.get(0);
        subject_id = dataList.get(1);
        category_id = dataList.get(2);
        objId = dataList.get(3);
        cName = dataList.get(4);
        // Grading is needed only when this extra is exactly "1"; null or any other value gives
        // false.
        isNeedGrade = TextUtils.equals(dataList.get(5),"1");
        spKey = subject_id+ "_" +category_id+ "_" +objId;
        LogUtils.info("VideoPlayer subject_id = "+ subject_id+ " , category_id = "+ category_id+
                ", objId ="+ objId + " , Name = "+ cName+ " , videoUrl = "+ videoUrl+ " , isNeedGrade = "+ isNeedGrade);
        if(!TextUtils.isEmpty(videoUrl)){
            playVideo();
        }else{
            LogUtils.error(" videourl = null return");
            showToast(R.string.video_play_error);
        }
    }

    @Override
    public void setListener() {
        mSuperPlayerView.setOnInfoListener(this);
        mSuperPlayerView.setOnViewControListener(this);
    }

    public final void playVideo(){
        LogUtils.info("playVideo");
        // Repeats the URL check from getData, so a direct call with no URL does nothing.
        if(TextUtils.isEmpty(videoUrl)){ return; }
        loading.setVisibility(View.VISIBLE);
        if(mSuperPlayerView != null){
            mSuperPlayerView.showButtomView(true); //底部控件是否显示
            mSuperPlayerView.playWithModel(videoUrl,"示例视频");
        }
    }

    @Override
    public void onBackPressed() {
        // In full screen, back rotates the player instead of closing the screen.
        if(isFullScreen()) {
            mSuperPlayerView.rotateScreenOrientation(2);
        }
        else {
            super.onBackPressed();
            finish();
        }
    }

    @Override
    public void onDestroy() {
        if (mSuperPlayerView != null) {
            mSuperPlayerView.release();
            if(mSuperPlayerView.getPlayMode() != 3)
                mSuperPlayerView.resetPlayer();
        }
        // Keep-screen-on is set in initView and cleared here.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
        // Posted after super.onDestroy, so listeners refresh the study list after this screen is
        // torn down.
        EventBus.getDefault().post(new RefreshStudyListEvent());
    }

    @Override
    public void onInfo(int action, Bundle bundle, int progress) {
        // Stored on every event, so onPause always saves the most recent position.
        this.progress = progress;
        switch (action) {
            case 0:
                loading.setVisibility(View.VISIBLE);
                break;
            case 1:
            case 2:
                loading.setVisibility(View.GONE);
                break;
            case 3:
                // Resets completion, so progress is saved again on pause.
                isCompleate = false;
                loading.setVisibility(View.GONE);
                // The saved position defaults to 0, and 0 means no seek.
                int position = PreferenceStore.getInt(this,spKey,0);
                LogUtils.info("init seekTo progress = "+ position);
                if(position > 0){
                    mSuperPlayerView.seekTo(position);
                }
                break;
            case 4:
                LogUtils.error("======== VIDEO_ERROR");
                loading.setVisibility(View.GONE);
                break;
            case 5:
                LogUtils.info("video======onCompletion");
                isCompleate = true;
                loading.setVisibility(View.GONE);
                // Clearing the key makes the next open start from the beginning.
                PreferenceStore.remove(this,spKey);
                if(isNeedGrade){
                    if(isFullScreen()){
                        mSuperPlayerView.rotateScreenOrientation(2);
                    }
                    // The dialog is posted 1000 ms later, after any rotation call above.
                    handler.postDelayed(()->{ DialogHelper.getInstance().showGradeDialog(VideoPlayerActivity.this,cName,subject_id,category_id,true);},1000);
                }
                break;
        }
    }
    public int progress = 0;
    public boolean isCompleate = false;
    @Override
    public void onPause() {
        super.onPause();
        LogUtils.warn("VideoPlayerActivity onPause progress = "+ progress);
        // Skips saving when nothing has played or playback has completed, so a finished video is
        // not resumed part-way.
        if(progress > 0 && !isCompleate){
            LogUtils.warn("onPause setData spKey = "+ spKey + " , progress = "+ progress);
            PreferenceStore.putInt(this,spKey,progress);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // In play mode 3 the player is not paused on stop; onDestroy makes the same exception for
        // resetPlayer.
        if(mSuperPlayerView != null && mSuperPlayerView.getPlayMode() != 3){
            mSuperPlayerView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resumes the player only when it reports play state 1.
        if(mSuperPlayerView != null && mSuperPlayerView.getPlayState() == 1){
            mSuperPlayerView.onResume();
        }
    }

    @OnClick(R.id.rl_top_bar)
    @SingleClick
    public void onViewClick(View view) {
        super.onClick(view);
        if(view.getId() == R.id.rl_top_bar){
            if(isFullScreen()){
                mSuperPlayerView.rotateScreenOrientation(2);
            }else {
                finish();
            }
        }
    }

    /**
     * A null player counts as not full screen, so callers still work after the fields are unbound.
     */
    public boolean isFullScreen(){
        return mSuperPlayerView!=null ? mSuperPlayerView.isFullScreen() : false;
    }

    @Override
    public void controHide() {
        if(rl_top_bar != null){
            rl_top_bar.setVisibility(View.GONE);
        }
    }

    @Override
    public void controShow() {
        if(rl_top_bar != null){
            rl_top_bar.setVisibility(View.VISIBLE);
        }
    }



}
