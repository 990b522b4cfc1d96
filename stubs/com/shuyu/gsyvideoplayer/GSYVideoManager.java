/*
 * Stand-in for GSYVideoPlayer (com.shuyu:gsyVideoPlayer), which no registry serves (its players are
 * native ijkplayer): keeps the players that have started, so that a page can pause, resume and
 * release them all, and mute them.
 */
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class GSYVideoManager {

    private static final GSYVideoManager INSTANCE = new GSYVideoManager();

    private final List<StandardGSYVideoPlayer> players = new ArrayList<>();
    private boolean needMute;

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    public boolean getNeedMute() {
        return needMute;
    }

    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
        for (StandardGSYVideoPlayer player : new ArrayList<>(players)) {
            player.applyMute(needMute);
        }
    }

    /** Called by a player when it starts playing. */
    public void addPlayer(StandardGSYVideoPlayer player) {
        if (!players.contains(player)) {
            players.add(player);
        }
    }

    public static void releaseAllVideos() {
        for (StandardGSYVideoPlayer player : new ArrayList<>(INSTANCE.players)) {
            player.release();
        }
        INSTANCE.players.clear();
    }

    public static void onPause() {
        for (StandardGSYVideoPlayer player : INSTANCE.players) {
            player.onVideoPause();
        }
    }

    public static void onResume() {
        for (StandardGSYVideoPlayer player : INSTANCE.players) {
            player.onVideoResume();
        }
    }
}
