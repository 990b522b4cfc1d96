/*
 * Stand-in for WeiXinRecordedDemo's recorder (com.zhaoss.weixinrecorded.activity.RecordedActivity), a source module
 * with its own FFmpeg build that no registry serves: the recording is handed on to the system camera app
 * (MediaStore.ACTION_VIDEO_CAPTURE). The video is copied into the app's cache and returned as the recorder did:
 * RESULT_OK with "result_data_type" 1 (a video) and its file path in "intent_path". Without a camera app, or when the
 * user backs out, the result is RESULT_CANCELED.
 */
package com.zhaoss.weixinrecorded.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class RecordedActivity extends Activity {

    private static final String INTENT_PATH = "intent_path";
    private static final String INTENT_DATA_TYPE = "result_data_type";
    private static final int RESULT_TYPE_VIDEO = 1;

    private static final int REQUEST_CAPTURE = 1;
    private static final String STATE_ASKED = "asked";

    private boolean asked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        asked = savedInstanceState != null && savedInstanceState.getBoolean(STATE_ASKED);
        if (asked) {
            return;
        }
        Intent capture = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        try {
            startActivityForResult(capture, REQUEST_CAPTURE);
            asked = true;
        } catch (ActivityNotFoundException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_ASKED, asked);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        Uri video = data == null ? null : data.getData();
        String path = resultCode == RESULT_OK && video != null ? copyToCache(video) : null;
        if (path == null) {
            setResult(RESULT_CANCELED);
        } else {
            Intent result = new Intent();
            result.putExtra(INTENT_DATA_TYPE, RESULT_TYPE_VIDEO);
            result.putExtra(INTENT_PATH, path);
            setResult(RESULT_OK, result);
        }
        finish();
    }

    /** Copies the recorded video into the app's cache folder; null when it can't be read. */
    private String copyToCache(Uri video) {
        File dir = new File(getCacheDir(), "recorded");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        File out = new File(dir, "video_" + System.currentTimeMillis() + ".mp4");
        try (InputStream in = getContentResolver().openInputStream(video);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                os.write(buffer, 0, n);
            }
            return out.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            out.delete();
            return null;
        }
    }
}
