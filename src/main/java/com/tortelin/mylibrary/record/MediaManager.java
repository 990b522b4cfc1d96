/*
 * Keeps one static MediaPlayer shared by all callers. playSound releases any earlier player, then
 * builds, prepares synchronously and starts a new one. pause, resume, reset and release act on
 * whichever player is current. Those five methods are synchronized on the class, so the field
 * cannot be swapped during a call. convertFileToBase64 does not use the player; it reads the whole
 * file into memory and then encodes it.
 */
package com.tortelin.mylibrary.record;

import android.media.MediaPlayer;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Plays recorded voice notes, one at a time, and reads a recording as base64 for the web pages.
 */
public class MediaManager {
    /**
     * Null before the first playSound and after release, so each method checks it before use.
     */
    private static MediaPlayer sMediaPlayer;

    public static synchronized void playSound(String filePath, MediaPlayer.OnCompletionListener listener) {
        // Releasing first stops and frees the previous note's player, so starting a new note never
        // leaves two players alive.
        release();
        try {
            sMediaPlayer = new MediaPlayer();
            sMediaPlayer.setOnCompletionListener(listener);
            sMediaPlayer.setDataSource(filePath);
            sMediaPlayer.prepare();
            sMediaPlayer.start();
        } catch (IOException | RuntimeException e) {
            // A bad path or an unsupported format leaves no half-built player behind; the
            // completion listener is not called in that case.
            release();
        }
    }

    /**
     * Stops what is playing, keeping the player for the next note.
     */
    public static synchronized void reset() {
        if (sMediaPlayer != null) {
            try {
                if (sMediaPlayer.isPlaying()) {
                    sMediaPlayer.stop();
                }
                sMediaPlayer.reset();
            } catch (IllegalStateException ignored) {
            }
        }
    }

    public static synchronized void pause() {
        if (sMediaPlayer != null && sMediaPlayer.isPlaying()) {
            sMediaPlayer.pause();
        }
    }

    public static synchronized void resume() {
        if (sMediaPlayer != null) {
            sMediaPlayer.start();
        }
    }

    public static synchronized void release() {
        if (sMediaPlayer != null) {
            sMediaPlayer.release();
            sMediaPlayer = null;
        }
    }

    /**
     * The file's bytes as base64 (no line breaks); "" when it cannot be read.
     */
    public static String convertFileToBase64(String path) {
        if (path == null) {
            return "";
        }
        File file = new File(path);
        try (InputStream is = new FileInputStream(file); ByteArrayOutputStream os = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            // NO_WRAP leaves out the line breaks that default Base64 inserts every 76 characters.
            return Base64.encodeToString(os.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            return "";
        }
    }
}
