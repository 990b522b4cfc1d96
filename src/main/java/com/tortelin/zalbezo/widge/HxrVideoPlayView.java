/*
 * Frame that inflates a video layout and holds its VideoView and ProgressBar. It also declares
 * PlayCallBack, a three-stage listener for preparing, starting and finishing playback.
 */
package com.tortelin.zalbezo.widge;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortelin.zalbezo.R;

public class HxrVideoPlayView extends FrameLayout {
    private VideoView mVideo;
    private ProgressBar mProgress;

    public HxrVideoPlayView(@NonNull Context context) {
        super(context);
        init();
    }

    public HxrVideoPlayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HxrVideoPlayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * findViewById returns null for an id the inflated layout lacks, so view_videoplay must
     * contain video_view and progress for these fields to be set.
     */
    private void init() {
        inflate(getContext(), R.layout.view_videoplay, this);
        mVideo = findViewById(R.id.video_view);
        mProgress = findViewById(R.id.progress);
    }

    private void playVideo(String videoUrl,PlayCallBack callBack){
    }


    public interface PlayCallBack {

        void prepare();

        void playstart();

        void playfinish();
    }
}
