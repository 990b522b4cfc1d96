/*
 * Stand-in for DKVideoPlayer up to 3.2 (package com.dueeeke.videoplayer), which no registry serves:
 * hands on to the successor's manager (xyz.doikki.android.dkplayer 3.3.7, served).
 */
package com.dueeeke.videoplayer.player;

public class VideoViewManager {

    private static final VideoViewManager INSTANCE = new VideoViewManager();

    public static VideoViewManager instance() {
        return INSTANCE;
    }

    /** Keeps the player under a tag, so that the tag's player can be released later. */
    public void add(VideoView videoView, String tag) {
        xyz.doikki.videoplayer.player.VideoViewManager.instance().add(videoView, tag);
    }

    public xyz.doikki.videoplayer.player.VideoView get(String tag) {
        return xyz.doikki.videoplayer.player.VideoViewManager.instance().get(tag);
    }

    public void remove(String tag) {
        xyz.doikki.videoplayer.player.VideoViewManager.instance().remove(tag);
    }
}
