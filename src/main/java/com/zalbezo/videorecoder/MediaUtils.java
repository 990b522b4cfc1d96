package com.zalbezo.videorecoder;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Facts of media files.
 */
public class MediaUtils {

    /**
     * Prepares the file at path in a MediaPlayer and hands the prepared player (its getDuration()) to listener, then
     * releases it. A file that can't be read reports nothing.
     */
    public static void getMediaDuration(String path, MediaPlayer.OnPreparedListener listener) {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.setOnPreparedListener(mp -> {
                listener.onPrepared(mp);
                mp.release();
            });
            player.setOnErrorListener((mp, what, extra) -> {
                mp.release();
                return true;
            });
            player.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            player.release();
        }
    }
}
