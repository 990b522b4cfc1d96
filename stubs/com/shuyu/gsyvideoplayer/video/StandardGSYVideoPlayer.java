/*
 * Stand-in for GSYVideoPlayer (com.shuyu:gsyVideoPlayer), which no registry serves (its players are
 * native ijkplayer): a player view on the platform's VideoView (MediaPlayer) with a progress bar.
 * A tap plays or pauses, a double tap calls onDoubleTapVideo(), dragging the bar seeks.
 */
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

/**
 * Plays through the platform VideoView and shows only a seek bar. The library's standard player
 * draws its own controls, such as a start button, a title and a full-screen button, from its own
 * layout.
 */
public class StandardGSYVideoPlayer extends FrameLayout implements SeekBar.OnSeekBarChangeListener {

    protected VideoView mVideoView;
    protected SeekBar mProgressBar;
    protected String mUrl;
    protected String mTitle;
    protected int mPlayPosition = -1;
    protected boolean mLooping;
    protected boolean mIsTouchWiget = true;
    private MediaPlayer mMediaPlayer;
    private boolean mStarted;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            if (mVideoView != null && mVideoView.getDuration() > 0) {
                mProgressBar.setProgress(mVideoView.getCurrentPosition() * 100 / mVideoView.getDuration());
            }
            if (mStarted) {
                mHandler.postDelayed(this, 500);
            }
        }
    };
    private GestureDetector mGestureDetector;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    /**
     * fullFlag is ignored here. In the library it marks the instance as a full-screen player.
     */
    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /** A layout shown over the video, or 0 for none. */
    public int getLayoutId() {
        return 0;
    }

    private void init(Context context) {
        mVideoView = new VideoView(context);
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        if (getLayoutId() != 0) {
            LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        }
        mProgressBar = new SeekBar(context);
        mProgressBar.setMax(100);
        mProgressBar.setOnSeekBarChangeListener(this);
        addView(mProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mVideoView.setOnPreparedListener(mp -> {
            mMediaPlayer = mp;
            mp.setLooping(mLooping);
            applyMute(GSYVideoManager.instance().getNeedMute());
        });
        mVideoView.setOnCompletionListener(mp -> {
            if (!mLooping) {
                mStarted = false;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mVideoView.isPlaying()) {
                    onVideoPause();
                } else if (mStarted) {
                    onVideoResume();
                } else {
                    startPlayLogic();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                onDoubleTapVideo();
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mIsTouchWiget) {
            return super.onTouchEvent(event);
        }
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    /** Called on a double tap over the video. */
    protected void onDoubleTapVideo() {
    }

    /**
     * cacheWithPlay is ignored here, so nothing is cached, and any non-null URL gives true without
     * being checked. In the library cacheWithPlay makes the video cache while it plays.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        mTitle = title;
        return url != null;
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * Each player here drives its own VideoView, so several can play at once. In the library,
     * players share the one media player held by GSYVideoManager, so starting one stops the one
     * before.
     */
    public void startPlayLogic() {
        if (mUrl == null) {
            return;
        }
        mVideoView.setVideoPath(mUrl);
        mVideoView.start();
        mStarted = true;
        GSYVideoManager.instance().addPlayer(this);
        mHandler.removeCallbacks(mProgressTask);
        mHandler.post(mProgressTask);
    }

    public void onVideoPause() {
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        }
    }

    public void onVideoResume() {
        if (mStarted && !mVideoView.isPlaying()) {
            mVideoView.start();
        }
    }

    public void release() {
        mStarted = false;
        mMediaPlayer = null;
        mHandler.removeCallbacks(mProgressTask);
        mVideoView.stopPlayback();
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
        if (mMediaPlayer != null) {
            mMediaPlayer.setLooping(looping);
        }
    }

    public boolean isLooping() {
        return mLooping;
    }

    /**
     * Turning this off here also stops taps and double taps from playing, pausing or calling
     * onDoubleTapVideo. In the library it turns off only the swipe gestures for seeking, volume
     * and brightness outside full screen.
     */
    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public void setPlayPosition(int playPosition) {
        mPlayPosition = playPosition;
    }

    public int getPlayPosition() {
        return mPlayPosition;
    }

    /** Mutes or unmutes the prepared video (GSYVideoManager's needMute). */
    public void applyMute(boolean mute) {
        if (mMediaPlayer != null) {
            float volume = mute ? 0f : 1f;
            mMediaPlayer.setVolume(volume, volume);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mVideoView.getDuration() > 0) {
            mVideoView.seekTo(seekBar.getProgress() * mVideoView.getDuration() / 100);
        }
    }
}
