/*
 * Stand-in for the app's video module (com.zalbezo.videorecoder), which the first commit lacks and no
 * registry serves: its player builds on DKVideoPlayer, so this hands on to
 * xyz.doikki.android.dkplayer 3.3.7 (served).
 */
package com.zalbezo.videorecoder.player.controller.component;

import android.content.Context;
import android.util.AttributeSet;

/** Shown when the video can't be played, with a retry button. */
public class ErrorView extends xyz.doikki.videocontroller.component.ErrorView {

    public ErrorView(Context context) {
        super(context);
    }

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
