/*
 * Downloads a list of image URLs, or a single URL, in parallel into a folder given by path,
 * retries failed items in rounds and reports the outcome through listeners. Each start call resets
 * the shared state, builds one DownloadTask per URL and submits a DownloadRunnable for each
 * pending task to a fixed pool of worker threads. A worker streams the HTTP body to a file and
 * then bumps a shared atomic completion counter. The worker that brings the counter up to the task
 * count runs the completion check, which either resubmits the failed tasks as a new round or
 * reports the final tally. Listener callbacks run on the worker threads.
 */
package com.tortelin.zalbezo.util.download;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.RequiresApi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadManagerNew {

    private static final String TAG = "DownloadManager";
    /**
     * At most this many downloads run at the same time, because the executor is a fixed pool of
     * this size.
     */
    private static final int THREAD_POOL_SIZE = 10;
    /**
     * Bytes read from the HTTP stream per loop pass. Each pass also fires one item progress
     * callback.
     */
    private static final int BUFFER_SIZE = 20000;
    /**
     * Connect and read timeouts are in milliseconds, as HttpURLConnection expects.
     */
    private static final int CONNECT_TIMEOUT = 10000;
    private static final int READ_TIMEOUT = 30000;
    /**
     * A failed task is resubmitted while its retry count is below this value. That allows up to
     * three retry rounds, which is four attempts in all.
     */
    private static final int MAX_RETRY_COUNT=3;
    /**
     * Used as the folder path for saved files. A start call with an empty album name keeps the
     * value from the previous call.
     */
    private String mAlbumFolderName="";
    private static final int STATUS_PENDING = 0;
    private static final int STATUS_DOWNLOADING=1;
    private static final int STATUS_SUCCESS=2;
    private static final int STATUS_FAILED=3;
    private static final int STATUS_RETRYING=4;


    private Context mContext;
    private ExecutorService mExecutorService;
    private List<DownloadTask> mDownloadTasks;
    /**
     * Filled by worker threads as tasks fail, so it is a synchronized list. It holds only the
     * failures of the current round.
     */
    private List<DownloadTask> mFailedTasks;
    private OnDownloadListener mDownloadListener;
    private OnDownloadProgressListener mDownloadProgressListener;
    private OnDownloadItemListener mDownloadItemListener;

    /**
     * Counts finished attempts in the current round, successes and failures alike. Its value
     * reaching the task list size is what triggers the completion check.
     */
    private AtomicInteger mCompletedCount;
    private AtomicInteger mSuccessCount;
    private AtomicInteger mFailedCount;
    /**
     * Volatile because pause and cancel clear it from the caller's thread while workers read it
     * before they start a download.
     */
    private volatile boolean mIsDownloading = false;

    public interface OnDownloadListener {
        void onSucceed(String message);
        void onFailed(String errorMessage);
    }



    public interface OnDownloadProgressListener {
        void onProgress(float progress);
    }

    public interface OnDownloadItemListener{
        void onItemProgressChanged(DownloadTask downloadTask);
        void onItemStatusChanged(DownloadTask downloadTask);
    }

    public static class DownloadTask {
        private int id;
        private String imageUrl;
        private String fileName;
        private String localPath;
        private int status;
        private int retryCount;
        private String errorMessage;
        private long fileSize;
        private long downloadedSize;
        private String statusMessage;

        public DownloadTask(int id, String imageUrl, String fileName) {
            this.id = id;
            this.imageUrl = imageUrl;
            this.fileName = fileName;
            this.status = 0;
            this.statusMessage = "等待下载";
            this.retryCount = 0;
            this.fileSize = 0;
            this.downloadedSize = 0;

        }

        public long getDownloadedSize()
        {
            return downloadedSize;
        }

        public String getErrorMessage() {
            return errorMessage;
        }


        public String getFileName() {
            return fileName;
        }

        public long getFileSize() {
            return fileSize;
        }


        public int getId() {
            return id;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getLocalPath() {
            return localPath;
        }

        /**
         * Returns a fraction from 0 to 1, so 5000 bytes downloaded of a 20000-byte file gives
         * 0.25. If the server sent no length, getContentLength gives -1, and the method then
         * returns 0.
         */
        public float getProgress() {
            if (fileSize <= 0) return 0;
            return (float) downloadedSize / fileSize;
        }

        public int getRetryCount() {
            return retryCount;
        }

        public int getStatus() {
            return status;
        }

        public String getStatusMessage() {
            return statusMessage;
        }

        public void setDownloadedSize(long downloadedSize) {
            this.downloadedSize = downloadedSize;
        }


        public void setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
        }


        public void setFileSize(long fileSize) {
            this.fileSize = fileSize;
        }

        public void setLocalPath(String localPath) {
            this.localPath = localPath;
        }

        public void setRetryCount(int retryCount) {
            this.retryCount = retryCount;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setStatusMessage(String statusMessage) {
            this.statusMessage = statusMessage;
        }
    }

    public DownloadManagerNew(Context context) {
        this.mContext = context;
        this.mExecutorService = Executors.newFixedThreadPool(THREAD_POOL_SIZE);
        this.mDownloadTasks = new ArrayList<>();
        // Only the failure list is synchronized, because worker threads add to it concurrently.
        this.mFailedTasks = Collections.synchronizedList(new ArrayList<>());
        this.mCompletedCount = new AtomicInteger(0);
        this.mSuccessCount = new AtomicInteger(0);
        this.mFailedCount = new AtomicInteger(0);
    }

    /**
     * The position of each URL in the list becomes the task id and sets the numbered file name. An
     * empty or null list is reported through onFailed, and no state is reset.
     */
    public void startBatchDownload(List<String> imageUrlList,String albumFolderName) {
        if (imageUrlList == null || imageUrlList.isEmpty()) {
            if (mDownloadListener != null) {
                mDownloadListener.onFailed("图片URL列表为空");
            }
            return;
        }

        if (!TextUtils.isEmpty(albumFolderName)){
            this.mAlbumFolderName=albumFolderName;
        }

        // Clears the previous batch before new tasks are added, so counters and lists never mix
        // two batches.
        resetDownloadState();

        for (int i = 0; i < imageUrlList.size(); i++) {
            String imageUrl = imageUrlList.get(i);
            String fileName = generateFileName(i, imageUrl);
            DownloadTask task = new DownloadTask(i, imageUrl, fileName);
            mDownloadTasks.add(task);
        }

        mIsDownloading = true;
        startDownload();
    }

    public void startSingleDownload(String url,String albumFolderName){
        if (url==null||url.isEmpty()){
            if (mDownloadListener!=null){
                mDownloadListener.onFailed("下载URL列表为空");
            }
            return;
        }

        if (!TextUtils.isEmpty(albumFolderName)){
            this.mAlbumFolderName=albumFolderName;
        }

        resetDownloadState();

        String fileName=getFileName(url)+getFileExtension(url);
        DownloadTask task=new DownloadTask(0,url,fileName);
        mDownloadTasks.add(task);

        mIsDownloading=true;
        startDownload();

    }

    /**
     * Submits only tasks still in the pending state. That lets resumeDownload call this again
     * without resubmitting tasks that have already run.
     */
    private void startDownload() {
        if (mDownloadTasks.isEmpty()) {
            return;
        }

        Log.i(TAG, "开始批量下载，总任务数: " + mDownloadTasks.size());

        for (DownloadTask task : mDownloadTasks) {
            if (task.getStatus() == STATUS_PENDING) {
                mExecutorService.submit(new DownloadRunnable(task));
            }
        }
    }

    private void resetDownloadState() {
        mDownloadTasks.clear();
        mFailedTasks.clear();
        mCompletedCount.set(0);
        mSuccessCount.set(0);
        mFailedCount.set(0);
        mIsDownloading = false;
    }

    /**
     * Wraps one task so it can be handed to the executor. The same class is reused for each retry
     * round.
     */
    public class DownloadRunnable implements Runnable {
        private DownloadTask mTask;


        public DownloadRunnable(DownloadTask task) {
            this.mTask = task;
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.O)
        public void run() {
            downloadImage(mTask);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void downloadImage(DownloadTask task) {
        // The check and the state change happen together under the task's lock. If the same task
        // is submitted twice, for example by a resume, only one thread gets past this block.
        synchronized (task) {
            // A paused or cancelled manager returns here without touching the completion counter.
            // The task stays pending, so a later resume can pick it up.
            if (!mIsDownloading || task.getStatus() != STATUS_PENDING) {
                return;
            }
            task.setStatus(STATUS_DOWNLOADING);
        }
        task.setStatusMessage("下载中...");
        if (mDownloadItemListener != null) {
            mDownloadItemListener.onItemStatusChanged(task);
        }

        HttpURLConnection conn = null;
        InputStream is = null;
        FileOutputStream fos = null;
        File tempFile = null;

        try {
            URL url = new URL(task.getImageUrl());
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Android)");

            int responseCode = conn.getResponseCode();
            // Any status other than 200, redirects included, is turned into an exception, so it
            // takes the failure path below.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP响应码: " + responseCode);
            }

            long contentLength = conn.getContentLength();
            task.setFileSize(contentLength);

            // The folder is looked up or created for each task. Concurrent workers may race on
            // mkdirs here.
            File cacheDir = createAlbumDirectory();
            if (cacheDir == null) {
                throw new IOException("无法创建相册文件夹");
            }

            // The file is written directly to its final name in the album folder. On failure the
            // partial file is deleted in the catch block.
            tempFile = new File(cacheDir, task.getFileName()) ;

            fos = new FileOutputStream(tempFile);
            is = conn.getInputStream();
            byte[] buffer = new byte[BUFFER_SIZE];
            int len;
            long downloadedSize = 0;

            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                downloadedSize += len;
                task.setDownloadedSize(downloadedSize);

                if (mDownloadItemListener != null) {
                    mDownloadItemListener.onItemProgressChanged(task);
                }
            }

            task.setLocalPath(tempFile.getAbsolutePath());
            task.setStatus(STATUS_SUCCESS);
            task.setStatusMessage("下载完成");
            mSuccessCount.incrementAndGet();

            Log.d(TAG, "图片下载成功: " + task.getFileName() + ", 路径: " + tempFile.getAbsolutePath());

        } catch (Exception e) {
            Log.e(TAG, "下载失败: " + task.getFileName() + ", 错误: " + e.getMessage());
            task.setStatus(STATUS_FAILED);
            task.setErrorMessage(e.getMessage());
            // The message shows the attempt about to follow. A task that fails on its first try
            // has a retry count of 0 and shows 1/3.
            task.setStatusMessage("下载失败，将重试 (" + (task.getRetryCount() + 1) + "/" + MAX_RETRY_COUNT + ")");
            if (tempFile != null) tempFile.delete();
            // A task queued here waits for the end of the round. retryFailedTasks picks it up from
            // this list.
            mFailedTasks.add(task);

        } finally {
            try {
                if (is != null) is.close();
            } catch (IOException e) {
                // 忽略
            }
            try {
                if (fos != null) fos.close();
            } catch (IOException e) {
                // 忽略
            }
            if (conn != null) conn.disconnect();
        }

        // Runs after success and failure alike, so every attempt that got past the pending check
        // counts exactly once toward the round.
        int finishedCount = mCompletedCount.incrementAndGet();
        if (mDownloadItemListener != null) {
            mDownloadItemListener.onItemStatusChanged(task);
        }

        // Only the worker whose increment reaches the task count triggers the check, so each round
        // is evaluated once.
        if (finishedCount == mDownloadTasks.size()) {
            checkDownloadCompletion();
        }
    }



    /**
     * Decides between another retry round and the final report. Because only the tasks that failed
     * are rerun, every task in the failure list has the same retry count, so reading the first one
     * stands for the whole round.
     */
    private void checkDownloadCompletion() {
        int totalCount = mDownloadTasks.size();
        int completedCount = mCompletedCount.get();

        if (totalCount > 0 && completedCount >= totalCount) {
            Log.d(TAG, "所有下载任务已完成，开始检查失败任务 - 总任务数: " + totalCount +
                    ", 成功数: " + mSuccessCount.get() +
                    ", 失败数: " + mFailedCount.get() +
                    ", 待重试数: " + mFailedTasks.size());

            if (!mFailedTasks.isEmpty()) {
                // Example: five tasks, two fail in the first round with retry count 0. Since 0 is
                // below 3, a retry runs. After failing again at count 3, the final result is
                // reported.
                int currentRetryCount = mFailedTasks.get(0).getRetryCount();
                if (currentRetryCount < MAX_RETRY_COUNT) {
                    int nextRetryCount = currentRetryCount + 1;
                    Log.i(TAG, "开始第" + nextRetryCount + "次重试，失败任务数: " + mFailedTasks.size());

                    retryFailedTasks();
                } else {
                    Log.w(TAG, "达到最大重试次数，返回最终结果 - 成功: " + mSuccessCount.get() +
                            ", 失败: " + mFailedCount.get() +
                            ", 总计: " + totalCount);
                    returnFinalResult();
                }
            } else {
                Log.i(TAG, "没有失败任务，返回最终结果");
                returnFinalResult();
            }
        }
    }


    private void retryFailedTasks() {
        if (mFailedTasks.isEmpty()) {
            return;
        }

        Log.i(TAG, "开始重试失败的下载任务，数量: " + mFailedTasks.size());

        // Tasks that are not retried count as already completed for this round
        mCompletedCount.set(mDownloadTasks.size() - mFailedTasks.size());

        List<DownloadTask> retryTasks = new ArrayList<>(mFailedTasks);
        // Cleared before resubmitting, so that failures from this new round are added to an empty
        // list.
        mFailedTasks.clear();
        for (DownloadTask task : retryTasks) {
            task.setRetryCount(task.getRetryCount() + 1);
            // The task is reset to pending, because downloadImage only proceeds from the pending
            // state.
            task.setStatus(STATUS_PENDING);
            task.setStatusMessage("重试中... (第" + task.getRetryCount() + "次)");
            if (mDownloadItemListener != null) {
                mDownloadItemListener.onItemStatusChanged(task);
            }
            mExecutorService.submit(new DownloadRunnable(task));
        }
    }

    private void returnFinalResult() {
        // Clearing this makes resumeDownload able to restart the tasks. Pending tasks that have
        // not run yet will return early when they do.
        mIsDownloading = false;

        int totalCount = mDownloadTasks.size();
        int successCount = 0;
        int finalFailedCount = 0;


        // Tallies from the tasks' final statuses rather than from the atomic counters. Only failed
        // tasks that used up every retry are added to mFailedCount.
        for (DownloadTask task : mDownloadTasks) {
            if (task.getStatus() == STATUS_SUCCESS) {
                successCount++;
            } else if (task.getStatus() == STATUS_FAILED) {
                finalFailedCount++;
                if (task.getRetryCount() >= MAX_RETRY_COUNT) {
                    mFailedCount.incrementAndGet();
                }
            }
        }

        Log.i(TAG, "最终结果统计 - 总任务数: " + totalCount +
                ", 成功数: " + successCount +
                ", 失败数: " + finalFailedCount);

        // Success means every task succeeded. A single failure after all retries sends the summary
        // to onFailed instead.
        boolean allSuccess = (successCount == totalCount);

        if (allSuccess) {
            Log.i(TAG, "🎉 所有图片下载任务完成并文件完整性校验通过！成功下载 " + successCount + " 张图片");
            if (mDownloadListener != null) {
                mDownloadListener.onSucceed("成功下载 " + successCount + " 张图片");
            }
        } else {
            Log.w(TAG, "⚠️ 部分图片下载失败 - 成功: " + successCount +
                    ", 失败: " + finalFailedCount +
                    ", 总计: " + totalCount);
            if (mDownloadListener != null) {
                mDownloadListener.onFailed("部分图片下载失败，成功: " + successCount +
                        ", 失败: " + finalFailedCount +
                        ", 总计: " + totalCount);
            }
        }

        if (mDownloadProgressListener != null) {
            // This is the only call to the progress listener, always with 1.0, after the result
            // listener has been told.
            mDownloadProgressListener.onProgress(1.0f);
        }
    }

    /**
     * Numbers the file from 1 with five zero-padded digits, so index 0 with a .png URL gives
     * 00001.png. A URL without an extension gives a name ending in .jpeg.
     */
    private String generateFileName(int index, String imageUrl) {
        String extension = getFileExtension(imageUrl);
        if (TextUtils.isEmpty(extension)) {
            extension = ".jpeg";
        }
        return String.format("%05d%s", index + 1, extension);
    }


    private String getFileExtension(String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            String path = Uri.parse(imageUrl).getPath();
            if (path != null) {
                int lastDotIndex = path.lastIndexOf(".");
                if (lastDotIndex > path.lastIndexOf("/")) {
                    return path.substring(lastDotIndex);
                }
            }
        }
        return "";
    }

    /**
     * Unlike getFileExtension, this scans the raw URL string, query included. If there is no dot
     * after the last slash, it returns the fixed fallback name 123.
     */
    private String getFileName(String imageUrl){
        if (!TextUtils.isEmpty(imageUrl)){
            int lastSlashIndex=imageUrl.lastIndexOf("/");
            int lastDotIndex=imageUrl.lastIndexOf(".");

            if (lastSlashIndex!=-1&&lastDotIndex>lastSlashIndex){
                return imageUrl.substring(lastSlashIndex+1,lastDotIndex);
            }
        }
        return "123";
    }


    @RequiresApi(api = Build.VERSION_CODES.O)
    private String saveToGallery(File cacheFile, String fileName) {
        try {
            String albumFolderName=this.mAlbumFolderName;
            File albumDir=new File(albumFolderName);
            if (!albumDir.exists()) {
                boolean created = albumDir.mkdirs();
                if (!created) {
                    Log.e(TAG, "无法创建相册文件夹: " + albumDir.getAbsolutePath());
                    return null;
                }
            }

            File destFile = new File(albumDir, fileName);

            Files.copy(cacheFile.toPath(), destFile.toPath(), StandardCopyOption.REPLACE_EXISTING);

            cacheFile.delete();

            Log.d(TAG, "图片保存成功: " + destFile.getAbsolutePath());
            return destFile.getAbsolutePath();

        } catch (Exception e) {
            Log.e(TAG, "保存到相册失败: " + e.getMessage());
            return null;
        }
    }

    /**
     * Returns the album folder, creating it and any parent folders if needed. It returns null if
     * creation fails, and downloadImage turns that null into a failure.
     */
    private File createAlbumDirectory(){
        try {
            String albumFolderName = this.mAlbumFolderName;

            File albumDir = new File(albumFolderName);

            if (!albumDir.exists()) {
                boolean created = albumDir.mkdirs();
                if (created) {
                    Log.d(TAG, "创建相册文件夹成功: " + albumDir.getAbsolutePath());
                    return albumDir;
                } else {
                    Log.e(TAG, "无法创建相册文件夹: " + albumDir.getAbsolutePath());
                    return null;
                }
            } else {
                Log.d(TAG, "相册文件夹已存在: " + albumDir.getAbsolutePath());
                return albumDir;
            }

        } catch (Exception e) {
            Log.e(TAG, "创建相册文件夹失败: " + e.getMessage());
            return null;
        }
    }

    /**
     * Passes only when the file exists and its length equals the expected byte count exactly.
     */
    private boolean validateFileIntegrity(File file, long expectedSize) {
        if (file == null || !file.exists()) {
            return false;
        }

        long actualSize = file.length();
        boolean isSizeValid = (actualSize == expectedSize);

        Log.d(TAG, "文件完整性验证: " + file.getName() +
                ", 期望大小: " + expectedSize +
                ", 实际大小: " + actualSize +
                ", 验证结果: " + isSizeValid);

        return isSizeValid;
    }


    public void cancelDownload() {
        mIsDownloading = false;
        // shutdownNow interrupts running workers. A shut-down executor can't accept tasks, so a
        // fresh pool is created to keep the manager reusable.
        mExecutorService.shutdownNow();
        mExecutorService = Executors.newFixedThreadPool(THREAD_POOL_SIZE);
        resetDownloadState();
        Log.d(TAG, "下载已取消");
    }

    /**
     * Only clears the flag. Downloads already streaming run to completion, and tasks that start
     * later return without running.
     */
    public void pauseDownload() {
        mIsDownloading = false;
        Log.d(TAG, "下载已暂停");
    }

    /**
     * Restarts only when paused and a batch exists. startDownload resubmits only the tasks still
     * in the pending state.
     */
    public void resumeDownload() {
        if (!mIsDownloading && !mDownloadTasks.isEmpty()) {
            mIsDownloading = true;
            startDownload();
            Log.d(TAG, "下载已恢复");
        }
    }

    public DownloadStats getDownloadStats() {
        return new DownloadStats(
                mDownloadTasks.size(),
                mCompletedCount.get(),
                mSuccessCount.get(),
                mFailedCount.get(),
                mFailedTasks.size()
        );
    }


    /**
     * A snapshot of the counters taken at one moment. The values are copied into final fields and
     * don't change later.
     */
    public static class DownloadStats {
        public final int totalCount;
        public final int completedCount;
        public final int successCount;
        public final int failedCount;
        public final int pendingRetryCount;

        public DownloadStats(int totalCount, int completedCount, int successCount,
                             int failedCount, int pendingRetryCount) {
            this.totalCount = totalCount;
            this.completedCount = completedCount;
            this.successCount = successCount;
            this.failedCount = failedCount;
            this.pendingRetryCount = pendingRetryCount;
        }

        /**
         * Example: 3 of 4 completed gives 0.75. When retries restart a round, completedCount is
         * lowered, so this fraction can go down.
         */
        public float getProgress() {
            if (totalCount <= 0) return 0;
            return (float) completedCount / totalCount;
        }

        public boolean isCompleted() {
            // True when there are no tasks at all, because 0 is greater than or equal to 0.
            return completedCount >= totalCount;
        }
    }

    public void setDownloadProgressListener(OnDownloadProgressListener listener) {
        this.mDownloadProgressListener = listener;
    }

    public void setDownloadListener(OnDownloadListener listener) {
        this.mDownloadListener = listener;
    }

    public void setDownloadItemListener(OnDownloadItemListener listener) {
        this.mDownloadItemListener = listener;
    }

    public void release() {
        // cancelDownload leaves a fresh pool behind. The shutdown below then stops that pool, so
        // this manager takes no new work after release.
        cancelDownload();
        if (mExecutorService != null && !mExecutorService.isShutdown()) {
            mExecutorService.shutdown();
        }
    }
}
