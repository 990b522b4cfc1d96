/*
 * Stand-in for the app's video module (com.zalbezo.videorecoder), which the first commit lacks and no
 * registry serves: its player builds on DKVideoPlayer, so this hands on to
 * xyz.doikki.android.dkplayer 3.3.7 (served).
 */
package com.zalbezo.videorecoder.player.controller;

import android.content.Context;
import android.util.AttributeSet;

/** The player's controller: the control components, gestures and orientation. */
public class StandardVideoController extends xyz.doikki.videocontroller.StandardVideoController {

    public StandardVideoController(Context context) {
        super(context);
    }

    public StandardVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
