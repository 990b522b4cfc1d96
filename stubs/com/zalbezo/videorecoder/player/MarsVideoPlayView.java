/*
 * Stand-in for the app's video module (com.zalbezo.videorecoder), which the first commit lacks and no
 * registry serves: its player builds on DKVideoPlayer, so this hands on to
 * xyz.doikki.android.dkplayer 3.3.7 (served).
 */
package com.zalbezo.videorecoder.player;

import android.content.Context;
import android.util.AttributeSet;

import com.dueeeke.videoplayer.player.VideoView;

/** The app's video view (MediaPlayer through DKVideoPlayer). */
public class MarsVideoPlayView extends VideoView {

    public MarsVideoPlayView(Context context) {
        super(context);
    }

    public MarsVideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
