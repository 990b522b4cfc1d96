/*
 * Plays one video chosen by the caller: enterPlayVideo puts the path into an intent extra, and
 * onCreate reads it back, builds a black full-screen frame around a VideoView and starts playback.
 * The screen closes when playback completes or when no path was given.
 */
package com.zalbezo.videorecoder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays one video (a local path or a url) full screen with the system's playback controls.
 */
public class VideoPlayAct extends Activity {
    private static final String EXTRA_PATH = "video_path";

    /**
     * Works from any Context; the path travels under EXTRA_PATH, the only key onCreate reads.
     */
    public static void enterPlayVideo(Context context, String path) {
        Intent intent = new Intent(context, VideoPlayAct.class);
        intent.putExtra(EXTRA_PATH, path);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(0xff000000);
        VideoView videoView = new VideoView(this);
        // Full width but wrap_content height, centered, so the black root shows above and below
        // the video.
        root.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
        String path = getIntent().getStringExtra(EXTRA_PATH);
        // A missing or empty extra closes the screen before any playback is set up.
        if (path == null || path.isEmpty()) {
            finish();
            return;
        }
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(path));
        videoView.setOnCompletionListener(mp -> finish());
        videoView.start();
    }
}
