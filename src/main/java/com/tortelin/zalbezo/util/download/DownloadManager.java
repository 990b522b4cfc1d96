/*
 * Downloads either one file split across background tasks or a list of files, and reports how the
 * split download ends. Starting a split download fills the shared task array and, if no poller
 * exists, schedules a timer. Every 500 ms the timer sums each task's progress, passes the sum to
 * the progress listener, and reports success or failure to the result listener before cancelling
 * itself. Pausing asks each stored task to pause and cancels the timer. List downloads run as
 * separate tasks outside the array and timer, so they get no callbacks and cannot be paused.
 */
package com.tortelin.zalbezo.util.download;

import android.os.AsyncTask;

import com.tortelin.zalbezo.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DownloadManager {

    /**
     * Number of tasks in a split download; the array below is sized from this starting value of 3,
     * so lowering it later leaves slots unused.
     */
    private int mThreadNum = 3;
    private Timer mTimer;
    private OnDownloadListener mDownloadListener;
    private OnDownloadProgressListener mDownloadProgressListener;
    private DownloadAsyncTask[] downloadAsyncTasks = new DownloadAsyncTask[mThreadNum];

    /**
     * 暂停下载
     */
    public void pauseDownload() {
        for (int i = 0; i < mThreadNum; i++) {
            if (downloadAsyncTasks[i] != null) {
                downloadAsyncTasks[i].pauseDownload();
            }
        }
        cancelTimer();
    }

    /**
     * Synchronized because it is called both from the caller's thread in pauseDownload and from
     * the timer thread; setting the field to null lets a later start schedule a fresh timer.
     */
    private synchronized void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * 设置下载回调
     */
    public void setDownloadListener(OnDownloadListener listener) {
        mDownloadListener = listener;
    }

    /**
     * 设置下载进度回调
     */
    public void setDownloadProgressListener(OnDownloadProgressListener listener) {
        mDownloadProgressListener = listener;
    }

    /**
     * 文件列表下载
     *
     * @param urls 文件url列表
     * @return 文件路径列表
     */
    public List<String> startDownloadList(List<String> urls, String downloadPath) {
        // The paths are returned at once, while the downloads are still running.
        List<String> filepaths = new ArrayList<>();
        for (String url : urls) {
            String filepath = downloadPath + File.separator + FileUtil.getFileNameWithExtension(url);
            filepaths.add(filepath);
            // Built with the same arguments that startMultThreadDownload uses for a one-task run.
            DownloadAsyncTask downloadAsyncTask = new DownloadAsyncTask(0, 1, filepath);
            downloadAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
        }
        return filepaths;
    }

    /**
     * 开始多线程下载
     *
     * @param url      文件地址
     * @param filepath 文件保存路径
     */
    public void startMultThreadDownload(String url, String filepath) {
        for (int i = 0; i < mThreadNum; i++) {
            downloadAsyncTasks[i] = new DownloadAsyncTask(i, mThreadNum, filepath);
            downloadAsyncTasks[i].executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
        }
        // An existing timer is kept; because it reads the array on every tick, it picks up the
        // newly stored tasks.
        if (mTimer == null) {
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // This runs on the Timer's background thread, so both listeners are called off
                    // the main thread.
                    float currentProgress = 0f;
                    boolean failed = false;
                    for (int i = 0; i < mThreadNum; i++) {
                        currentProgress += downloadAsyncTasks[i].getProgress();
                        // The first failed task reports onFailed and stops polling, but this tick
                        // still sends a progress update.
                        if (downloadAsyncTasks[i].isFailed() && !failed) {
                            failed = true;
                            if (mDownloadListener != null) {
                                mDownloadListener.onFailed();
                            }
                            cancelTimer();
                        }
                    }

                    if (mDownloadProgressListener != null) {
                        mDownloadProgressListener.onProgress(currentProgress);
                    }
                    // Success is judged on the summed task values, for example 0.4 + 0.3 + 0.3
                    // reaches 1f.
                    if (currentProgress >= 1f && mDownloadListener != null) {
                        mDownloadListener.onSucceed();
                        cancelTimer();
                    }
                }
            }, 500, 500);
        }
    }

    /**
     * 开始单线程下载
     *
     * @param url      文件地址
     * @param filepath 文件保存路径
     */
    public void startSingleThreadDownload(String url, String filepath) {
        // After this, only slot 0 of the array is filled and polled, and the count stays at 1 for
        // any later calls on this instance.
        mThreadNum = 1;
        startMultThreadDownload(url, filepath);
    }

    /**
     * 下载结果回调
     */
    public interface OnDownloadListener {
        void onSucceed();

        void onFailed();
    }

    /**
     * 下载进度回调
     */
    public interface OnDownloadProgressListener {
        void onProgress(float progress);
    }
}
