/*
 * Stand-in for DKVideoPlayer up to 3.2 (package com.dueeeke.videoplayer), which no registry serves:
 * its successor xyz.doikki.android.dkplayer 3.3.7 (served) has the same player under another
 * package, and this class hands on to it.
 */
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.util.AttributeSet;

import xyz.doikki.videoplayer.player.BaseVideoView;

public class VideoView extends xyz.doikki.videoplayer.player.VideoView {

    public static final int STATE_IDLE = BaseVideoView.STATE_IDLE;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static class SimpleOnStateChangeListener extends BaseVideoView.SimpleOnStateChangeListener {
    }
}
