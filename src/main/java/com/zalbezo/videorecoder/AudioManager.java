package com.zalbezo.videorecoder;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

/**
 * Records a voice note to a file (AAC in an MPEG-4 container) and plays one back. While recording, the listener gets
 * the loudness as a level 1-7 every 100 ms.
 */
public class AudioManager {

    public interface OnRecordListener {
        void onstart();

        /** The recording at recordPath is complete. */
        void onend(String recordPath);

        void onfail();

        /** Loudness level, 1 (quiet) to 7 (loud). */
        void onVoice(int voice);
    }

    private static final int LEVEL_INTERVAL_MS = 100;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaRecorder recorder;
    private MediaPlayer player;
    private String recordPath;
    private OnRecordListener listener;

    private final Runnable levelTask = new Runnable() {
        @Override
        public void run() {
            MediaRecorder r = recorder;
            if (r == null) {
                return;
            }
            if (listener != null) {
                listener.onVoice(levelOf(r.getMaxAmplitude()));
            }
            handler.postDelayed(this, LEVEL_INTERVAL_MS);
        }
    };

    public void setOnRecordListener(OnRecordListener listener) {
        this.listener = listener;
    }

    /** The amplitude (0-32767) as a level 1-7 on a logarithmic scale. */
    static int levelOf(int amplitude) {
        if (amplitude <= 1) {
            return 1;
        }
        double db = 20 * Math.log10(amplitude);
        // about 40 dB (speech floor) to 90 dB (full scale)
        int level = (int) ((db - 40) / 50 * 7) + 1;
        return Math.max(1, Math.min(7, level));
    }

    /** Starts recording to path (its folder is created); a running recording is dropped first. */
    public void startRecord(String path) {
        cancle();
        recordPath = path;
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        MediaRecorder r = new MediaRecorder();
        try {
            r.setAudioSource(MediaRecorder.AudioSource.MIC);
            r.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            r.setOutputFile(path);
            r.prepare();
            r.start();
        } catch (IOException | RuntimeException e) {
            r.release();
            recordPath = null;
            if (listener != null) {
                listener.onfail();
            }
            return;
        }
        recorder = r;
        if (listener != null) {
            listener.onstart();
        }
        handler.postDelayed(levelTask, LEVEL_INTERVAL_MS);
    }

    /** Ends the recording and reports its file (onend), or onfail when it couldn't be finished. */
    public void stopRecord() {
        MediaRecorder r = recorder;
        if (r == null) {
            return;
        }
        recorder = null;
        handler.removeCallbacks(levelTask);
        boolean ok;
        try {
            r.stop();
            ok = true;
        } catch (RuntimeException e) {
            ok = false;
        }
        r.release();
        if (listener != null) {
            if (ok) {
                listener.onend(recordPath);
            } else {
                listener.onfail();
            }
        }
    }

    /** Ends the recording and deletes its file; nothing is reported. */
    public void cancle() {
        MediaRecorder r = recorder;
        if (r == null) {
            return;
        }
        recorder = null;
        handler.removeCallbacks(levelTask);
        try {
            r.stop();
        } catch (RuntimeException ignored) {
        }
        r.release();
        if (recordPath != null) {
            new File(recordPath).delete();
        }
    }

    /** Plays the file at path: onNext(true) when playing starts, onComplete at its end, onError if it can't play. */
    public void playAudio(String path, Observer<Boolean> observer) {
        stopAudio();
        MediaPlayer p = new MediaPlayer();
        player = p;
        Disposable disposable = Disposables.fromAction(this::stopAudio);
        observer.onSubscribe(disposable);
        try {
            p.setDataSource(path);
            p.setOnPreparedListener(mp -> {
                mp.start();
                observer.onNext(true);
            });
            p.setOnCompletionListener(mp -> {
                stopAudio();
                observer.onComplete();
            });
            p.setOnErrorListener((mp, what, extra) -> {
                stopAudio();
                observer.onError(new IOException("playback failed: what=" + what + " extra=" + extra));
                return true;
            });
            p.prepareAsync();
        } catch (IOException | RuntimeException e) {
            stopAudio();
            observer.onError(e);
        }
    }

    public void stopAudio() {
        MediaPlayer p = player;
        if (p == null) {
            return;
        }
        player = null;
        try {
            p.stop();
        } catch (IllegalStateException ignored) {
        }
        p.release();
    }
}
