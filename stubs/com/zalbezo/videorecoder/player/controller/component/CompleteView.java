/*
 * Stand-in for the app's video module (com.zalbezo.videorecoder), which the first commit lacks and no
 * registry serves: its player builds on DKVideoPlayer, so this hands on to
 * xyz.doikki.android.dkplayer 3.3.7 (served).
 */
package com.zalbezo.videorecoder.player.controller.component;

import android.content.Context;
import android.util.AttributeSet;

/** Shown when the video has ended, with a replay button. */
public class CompleteView extends xyz.doikki.videocontroller.component.CompleteView {

    public CompleteView(Context context) {
        super(context);
    }

    public CompleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
