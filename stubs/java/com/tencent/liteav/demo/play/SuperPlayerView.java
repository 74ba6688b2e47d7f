// Stand-in for Tencent's SuperPlayerView (com.tencent.liteav.demo.play, demo code over LiteAVSDK,
// neither served). A FrameLayout that plays the URL through android.media.MediaPlayer (on a
// SurfaceView), with the demo's bottom controls (play/pause, position, seek bar, full screen), and
// reports the player's course to the OnInfoListener:
//   0 loading (opening the URL, buffering), 1 playing (started, resumed, buffering over),
//   2 progress (every second while playing), 3 prepared (ready to play; a saved position can be
//   sought now), 4 error, 5 completion.
// The progress argument and seekTo use seconds; the Bundle holds "progress" and "duration" in
// seconds too. Play modes and states use the demo's values (mode 1 window, 2 full screen, 3 float;
// state 1 playing, 2 paused, 3 loading, 4 ended).
package com.tencent.liteav.demo.play;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;
import java.util.Locale;

public class SuperPlayerView extends FrameLayout {
    private static final int INFO_LOADING = 0;
    private static final int INFO_PLAYING = 1;
    private static final int INFO_PROGRESS = 2;
    private static final int INFO_PREPARED = 3;
    private static final int INFO_ERROR = 4;
    private static final int INFO_COMPLETION = 5;

    private static final int PLAYMODE_WINDOW = 1;
    private static final int PLAYMODE_FULLSCREEN = 2;
    private static final int PLAYSTATE_PLAY = 1;
    private static final int PLAYSTATE_PAUSE = 2;
    private static final int PLAYSTATE_LOADING = 3;
    private static final int PLAYSTATE_END = 4;

    private static final int ORIENTATION_LANDSCAPE = 1;
    private static final int ORIENTATION_PORTRAIT = 2;

    public interface OnInfoListener {
        void onInfo(int action, Bundle bundle, int progress);
    }

    public interface OnViewControllerListener {
        void controHide();

        void controShow();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SurfaceView surfaceView;
    private final LinearLayout bottomBar;
    private final ImageView ivPause;
    private final TextView tvCurrent;
    private final TextView tvDuration;
    private final SeekBar seekBar;
    private final ImageView ivFullScreen;

    private MediaPlayer player;
    private boolean prepared;
    private SurfaceHolder surfaceHolder;
    private OnInfoListener onInfoListener;
    private OnViewControllerListener onViewControllerListener;
    private int playMode = PLAYMODE_WINDOW;
    private int playState = PLAYSTATE_END;
    private boolean showBottom = true;
    private boolean controlsShown = true;

    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            if (player != null && prepared && player.isPlaying()) {
                int position = player.getCurrentPosition() / 1000;
                int duration = player.getDuration() / 1000;
                showProgress(position, duration);
                report(INFO_PROGRESS, position, duration);
            }
            handler.postDelayed(this, 1000);
        }
    };

    public SuperPlayerView(Context context) {
        this(context, null);
    }

    public SuperPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        float density = context.getResources().getDisplayMetrics().density;

        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceHolder = holder;
                if (player != null) {
                    player.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceHolder = null;
                if (player != null) {
                    player.setDisplay(null);
                }
            }
        });
        addView(surfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        surfaceView.setOnClickListener(v -> toggleControls());

        bottomBar = new LinearLayout(context);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        bottomBar.setBackgroundColor(0x80000000);
        int pad = (int) (8 * density);
        bottomBar.setPadding(pad, pad, pad, pad);
        ivPause = new ImageView(context);
        ivPause.setImageResource(android.R.drawable.ic_media_play);
        ivPause.setOnClickListener(v -> togglePlay());
        tvCurrent = new TextView(context);
        tvCurrent.setTextColor(Color.WHITE);
        tvCurrent.setText(formatTime(0));
        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser) {
                    tvCurrent.setText(formatTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                seekTo(bar.getProgress());
            }
        });
        tvDuration = new TextView(context);
        tvDuration.setTextColor(Color.WHITE);
        tvDuration.setText(formatTime(0));
        ivFullScreen = new ImageView(context);
        ivFullScreen.setImageResource(android.R.drawable.ic_menu_crop);
        ivFullScreen.setOnClickListener(v -> rotateScreenOrientation(playMode == PLAYMODE_FULLSCREEN ? ORIENTATION_PORTRAIT : ORIENTATION_LANDSCAPE));
        ivFullScreen.setVisibility(GONE);
        bottomBar.addView(ivPause);
        bottomBar.addView(tvCurrent);
        bottomBar.addView(seekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bottomBar.addView(tvDuration);
        bottomBar.addView(ivFullScreen);
        addView(bottomBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setOnInfoListener(OnInfoListener onInfoListener) {
        this.onInfoListener = onInfoListener;
    }

    public void setOnViewControListener(OnViewControllerListener onViewControllerListener) {
        this.onViewControllerListener = onViewControllerListener;
    }

    /**
     * Whether the controls offer the full-screen button.
     */
    public void showFullScreenView(boolean show) {
        ivFullScreen.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Whether the bottom controls are shown.
     */
    public void showButtomView(boolean show) {
        showBottom = show;
        bottomBar.setVisibility(show && controlsShown ? VISIBLE : GONE);
    }

    /**
     * Plays url from the start; title names the video.
     */
    public void playWithModel(String url, String title) {
        stopPlayer();
        surfaceView.setContentDescription(title);
        player = new MediaPlayer();
        player.setOnPreparedListener(mp -> {
            prepared = true;
            playState = PLAYSTATE_PLAY;
            int duration = mp.getDuration() / 1000;
            seekBar.setMax(duration);
            showProgress(0, duration);
            mp.start();
            ivPause.setImageResource(android.R.drawable.ic_media_pause);
            report(INFO_PREPARED, 0, duration);
            report(INFO_PLAYING, 0, duration);
            handler.removeCallbacks(progressTick);
            handler.postDelayed(progressTick, 1000);
        });
        player.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                report(INFO_LOADING, mp.getCurrentPosition() / 1000, mp.getDuration() / 1000);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                report(INFO_PLAYING, mp.getCurrentPosition() / 1000, mp.getDuration() / 1000);
            }
            return false;
        });
        player.setOnCompletionListener(mp -> {
            handler.removeCallbacks(progressTick);
            playState = PLAYSTATE_END;
            ivPause.setImageResource(android.R.drawable.ic_media_play);
            int duration = mp.getDuration() / 1000;
            showProgress(duration, duration);
            report(INFO_COMPLETION, duration, duration);
        });
        player.setOnErrorListener((mp, what, extra) -> {
            fail();
            return true;
        });
        playState = PLAYSTATE_LOADING;
        report(INFO_LOADING, 0, 0);
        try {
            player.setDataSource(url);
            if (surfaceHolder != null) {
                player.setDisplay(surfaceHolder);
            }
            player.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            fail();
        }
    }

    private void fail() {
        handler.removeCallbacks(progressTick);
        playState = PLAYSTATE_END;
        ivPause.setImageResource(android.R.drawable.ic_media_play);
        report(INFO_ERROR, 0, 0);
    }

    /**
     * Goes to position, in seconds.
     */
    public void seekTo(int position) {
        if (player != null && prepared) {
            player.seekTo(position * 1000);
            showProgress(position, player.getDuration() / 1000);
        }
    }

    /**
     * Pauses for the page going to the background; the play state stays, so onResume plays on.
     */
    public void onPause() {
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public void onResume() {
        if (player != null && prepared && playState == PLAYSTATE_PLAY && !player.isPlaying()) {
            player.start();
        }
    }

    private void togglePlay() {
        if (player == null || !prepared) {
            return;
        }
        if (playState == PLAYSTATE_PLAY) {
            player.pause();
            playState = PLAYSTATE_PAUSE;
            ivPause.setImageResource(android.R.drawable.ic_media_play);
        } else {
            if (playState == PLAYSTATE_END) {
                player.seekTo(0);
            }
            player.start();
            playState = PLAYSTATE_PLAY;
            ivPause.setImageResource(android.R.drawable.ic_media_pause);
            handler.removeCallbacks(progressTick);
            handler.postDelayed(progressTick, 1000);
            report(INFO_PLAYING, player.getCurrentPosition() / 1000, player.getDuration() / 1000);
        }
    }

    private void toggleControls() {
        controlsShown = !controlsShown;
        bottomBar.setVisibility(showBottom && controlsShown ? VISIBLE : GONE);
        if (onViewControllerListener != null) {
            if (controlsShown) {
                onViewControllerListener.controShow();
            } else {
                onViewControllerListener.controHide();
            }
        }
    }

    /**
     * 1 turns the screen to landscape and plays full screen; 2 turns it back to portrait in the window.
     */
    public void rotateScreenOrientation(int orientation) {
        boolean landscape = orientation == ORIENTATION_LANDSCAPE;
        playMode = landscape ? PLAYMODE_FULLSCREEN : PLAYMODE_WINDOW;
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(landscape
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public boolean isFullScreen() {
        return playMode == PLAYMODE_FULLSCREEN;
    }

    public int getPlayMode() {
        return playMode;
    }

    public int getPlayState() {
        return playState;
    }

    /**
     * Stops reporting: the page is going away.
     */
    public void release() {
        handler.removeCallbacks(progressTick);
        onInfoListener = null;
        onViewControllerListener = null;
    }

    /**
     * Stops the video and frees the player.
     */
    public void resetPlayer() {
        stopPlayer();
        playState = PLAYSTATE_END;
    }

    private void stopPlayer() {
        handler.removeCallbacks(progressTick);
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }

    private void showProgress(int position, int duration) {
        seekBar.setMax(duration);
        seekBar.setProgress(position);
        tvCurrent.setText(formatTime(position));
        tvDuration.setText(formatTime(duration));
    }

    private void report(int action, int position, int duration) {
        if (onInfoListener != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("progress", position);
            bundle.putInt("duration", duration);
            onInfoListener.onInfo(action, bundle, position);
        }
    }

    private static String formatTime(int seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
