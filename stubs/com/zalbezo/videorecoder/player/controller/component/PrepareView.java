/*
 * Stand-in for the app's video module (com.zalbezo.videorecoder), which the first commit lacks and no
 * registry serves: its player builds on DKVideoPlayer, so this hands on to
 * xyz.doikki.android.dkplayer 3.3.7 (served).
 */
package com.zalbezo.videorecoder.player.controller.component;

import android.content.Context;
import android.util.AttributeSet;

/** The cover (R.id.thumb) and start button shown before the video plays. */
public class PrepareView extends xyz.doikki.videocontroller.component.PrepareView {

    public PrepareView(Context context) {
        super(context);
    }

    public PrepareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
