/*
 * Holds one global player setup: init builds a VideoViewConfig with logging off, the Android
 * MediaPlayer backend and orientation handling on, and installs it through
 * VideoViewManager.setConfig.
 */
package com.torsavio.component_service.template;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

import xyz.doikki.videoplayer.player.AndroidMediaPlayerFactory;
import xyz.doikki.videoplayer.player.VideoViewConfig;
import xyz.doikki.videoplayer.player.VideoViewManager;

public final class JalneNexInit {
    @NotNull
    public static final JalneNexInit INSTANCE = new JalneNexInit();

    private JalneNexInit() {
    }

    @JvmStatic
    public static final void init() {
        VideoViewManager.setConfig(
                VideoViewConfig.newBuilder()
                        .setLogEnabled(false)
                        .setPlayerFactory(AndroidMediaPlayerFactory.create())
                        .setEnableOrientation(true)
                        .build()
        );
    }
}
