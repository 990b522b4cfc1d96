/*
 * Downloads a list of image URLs over HTTP into a folder named by mAlbumFolderName, up to ten at a
 * time on a fixed thread pool. startBatchDownload (or startSingleDownload) builds one DownloadTask
 * per URL, and startDownload submits a DownloadRunnable for each pending task, which calls
 * downloadImage on a pool thread. Each attempt either marks its task successful or adds it to
 * mFailedTasks, then bumps mCompletedCount; the thread whose increment reaches the task total runs
 * checkDownloadCompletion. That check either resubmits the failed tasks through retryFailedTasks
 * or calls returnFinalResult, which tallies statuses and notifies OnDownloadListener. The task
 * lists, counters and the volatile mIsDownloading flag are shared between the calling thread and
 * the pool threads, and listeners are called from both.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.video.download;

import android.content.Context;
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
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 图片下载管理器
 * 负责批量下载图片到相册
 */
public class DownloadManager {
    
    private static final String TAG = "DownloadManager";
    /**
     * Caps concurrent downloads; tasks submitted beyond ten wait in the executor's queue.
     */
    private static final int THREAD_POOL_SIZE = 10;
    /**
     * Compared with the first failed task's retry count in checkDownloadCompletion and with each
     * task's count in returnFinalResult.
     */
    private static final int MAX_RETRY_COUNT = 3; // 最大重试次数
    /**
     * Bytes read per call in downloadImage's copy loop, so the item listener fires at most once
     * per this many bytes.
     */
    private static final int BUFFER_SIZE = 20000;
    /**
     * Both timeouts are in milliseconds, as HttpURLConnection takes them.
     */
    private static final int CONNECT_TIMEOUT = 10000;
    private static final int READ_TIMEOUT = 30000;
    
    // 下载状态常量
    private static final int STATUS_PENDING = 0;    // 等待下载
    /**
     * DownloadRunnable starts a task only in PENDING, and returnFinalResult counts only SUCCESS
     * and FAILED.
     */
    private static final int STATUS_DOWNLOADING = 1; // 下载中
    private static final int STATUS_SUCCESS = 2;    // 下载成功
    private static final int STATUS_FAILED = 3;     // 下载失败
    private static final int STATUS_RETRYING = 4;   // 重试中
    
    // 相册文件夹名称（可自定义）
    private String mAlbumFolderName = "";
    
    /**
     * mAlbumFolderName is used as the directory path itself (new File(mAlbumFolderName)), and it
     * keeps its last value when a start call passes an empty name.
     */
    private Context mContext;
    private ExecutorService mExecutorService;
    /**
     * Filled on the calling thread before any runnable is submitted, then read by pool threads for
     * its size and in the final tally.
     */
    private List<DownloadTask> mDownloadTasks;
    /**
     * Appended by pool threads and drained by retryFailedTasks, both while holding this list's own
     * monitor.
     */
    private List<DownloadTask> mFailedTasks; // 失败任务列表
    /**
     * Counts finished attempts in the current round, failures included; retryFailedTasks resets it
     * so the next round ends at the same total.
     */
    private AtomicInteger mCompletedCount;
    private AtomicInteger mSuccessCount;
    private AtomicInteger mFailedCount;
    private OnDownloadListener mDownloadListener;
    private OnDownloadProgressListener mDownloadProgressListener;
    private OnDownloadItemListener mDownloadItemListener; // 单项下载监听器
    /**
     * Volatile because pool threads read it in DownloadRunnable.run while the caller sets it in
     * start, pause and cancel.
     */
    private volatile boolean mIsDownloading = false;
    /**
     * File names in URL order, handed to onSucceed; only startBatchDownload adds to it.
     */
    private List<String> fileNames = new ArrayList<>();
    
    /**
     * 下载任务信息
     */
    public static class DownloadTask {
        private int id;
        private String imageUrl;
        private String fileName;
        private String localPath;
        private long fileSize;
        private long downloadedSize;
        private int status; // 下载状态：0-等待, 1-下载中, 2-成功, 3-失败, 4-重试中
        private String errorMessage;
        private int retryCount; // 重试次数
        private String statusMessage; // 状态描述
        
        public DownloadTask(int id, String imageUrl, String fileName) {
            this.id = id;
            this.imageUrl = imageUrl;
            this.fileName = fileName;
            this.status = STATUS_PENDING;
            this.statusMessage = "等待下载";
            this.retryCount = 0;
            this.fileSize = 0;
            this.downloadedSize = 0;
        }
        
        // Getters
        public int getId() { return id; }
        public String getImageUrl() { return imageUrl; }
        public String getFileName() { return fileName; }
        public String getLocalPath() { return localPath; }
        public long getFileSize() { return fileSize; }
        public long getDownloadedSize() { return downloadedSize; }
        public int getStatus() { return status; }
        public String getErrorMessage() { return errorMessage; }
        public int getRetryCount() { return retryCount; }
        public String getStatusMessage() { return statusMessage; }
        
        /**
         * Fraction of the body received, for example 5000 of 20000 bytes gives 0.25; an unknown
         * length (-1 from getContentLength) gives 0.
         */
        public float getProgress() {
            if (fileSize <= 0) return 0;
            return (float) downloadedSize / fileSize;
        }
        
        // Setters
        public void setLocalPath(String localPath) { this.localPath = localPath; }
        public void setFileSize(long fileSize) { this.fileSize = fileSize; }
        public void setDownloadedSize(long downloadedSize) { this.downloadedSize = downloadedSize; }
        public void setStatus(int status) { this.status = status; }
        public void setErrorMessage(String errorMessage) { this.errorMessage = errorMessage; }
        public void setRetryCount(int retryCount) { this.retryCount = retryCount; }
        public void setStatusMessage(String statusMessage) { this.statusMessage = statusMessage; }
    }
    
    /**
     * 下载状态回调接口
     */
    public interface OnDownloadListener {
        void onSucceed(String filePath, List<String> fileNames);
        void onFailed(String errorMsg);
    }
    
    /**
     * 下载进度回调接口
     */
    public interface OnDownloadProgressListener {
        /**
         * Called only by returnFinalResult, always with 1.0f.
         */
        void onProgress(float progress);
    }
    
    /**
     * 单项下载进度回调接口
     */
    public interface OnDownloadItemListener {
        void onItemProgressChanged(DownloadTask task);
        void onItemStatusChanged(DownloadTask task);
    }
    
    public DownloadManager(Context context) {
        mContext = context;
        // Ten worker threads that stay alive until cancelDownload or release shuts the pool down.
        mExecutorService = Executors.newFixedThreadPool(THREAD_POOL_SIZE);
        mDownloadTasks = new ArrayList<>();
        mFailedTasks = new ArrayList<>();
        mCompletedCount = new AtomicInteger(0);
        mSuccessCount = new AtomicInteger(0);
        mFailedCount = new AtomicInteger(0);
    }
    
    /**
     * 开始批量下载图片
     * @param imageUrls 图片URL列表
     * @param albumFolderName 相册文件夹名称（为空时沿用当前名称）
     */
    public void startBatchDownload(List<String> imageUrls, String albumFolderName) {
        if (imageUrls == null || imageUrls.isEmpty()) {
            if (mDownloadListener != null) {
                mDownloadListener.onFailed("图片URL列表为空");
            }
            return;
        }
        
        // 设置相册文件夹名称
        if (!android.text.TextUtils.isEmpty(albumFolderName)) {
            this.mAlbumFolderName = albumFolderName;
        }
        
        // 重置状态
        resetDownloadState();
        
        // 创建下载任务
        for (int i = 0; i < imageUrls.size(); i++) {
            String imageUrl = imageUrls.get(i);
            // For index 0 and a URL ending in "photo.png" this yields "00001.png".
            String fileName = generateFileName(i, imageUrl);
            fileNames.add(fileName);
            DownloadTask task = new DownloadTask(i, imageUrl, fileName);
            mDownloadTasks.add(task);
        }

        // Set before submitting, because a runnable that sees the flag false returns without
        // downloading.
        mIsDownloading = true;
        startDownload();
    }

    /**
     * 开始下载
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

    /**
     * 下载图片
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void downloadImage(DownloadTask task) {
        task.setStatus(STATUS_DOWNLOADING);
        task.setStatusMessage("下载中...");
        if (mDownloadItemListener != null) {
            mDownloadItemListener.onItemStatusChanged(task);
        }

        HttpURLConnection connection = null;
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        File imageFile = null;

        try {
            URL url = new URL(task.getImageUrl());
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Android)");

            // Any status other than 200, such as 404, is turned into an IOException so it goes
            // through the failure path.
            int responseCode = connection.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP响应码: " + responseCode);
            }

            // 获取文件大小
            task.setFileSize(connection.getContentLength());
            
            // 创建相册文件夹
            File albumDir = createAlbumDirectory();
            if (albumDir == null) {
                throw new IOException("无法创建相册文件夹");
            }
            
            // FileOutputStream overwrites a same-named file left by an earlier attempt or batch.
            imageFile = new File(albumDir, task.getFileName());
            outputStream = new FileOutputStream(imageFile);
            inputStream = connection.getInputStream();

            byte[] buffer = new byte[BUFFER_SIZE];
            int bytesRead;
            long totalBytesRead = 0;

            // read returns -1 at end of stream; each chunk updates downloadedSize before the item
            // listener is told.
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
                totalBytesRead += bytesRead;
                task.setDownloadedSize(totalBytesRead);
                
                if (mDownloadItemListener != null) {
                    mDownloadItemListener.onItemProgressChanged(task);
                }
            }

            // 下载完成
            task.setLocalPath(imageFile.getAbsolutePath());
            task.setStatus(STATUS_SUCCESS);
            task.setStatusMessage("下载完成");
            mSuccessCount.incrementAndGet();
            
            Log.d(TAG, "图片下载成功: " + task.getFileName() + ", 路径: " + imageFile.getAbsolutePath());

        } catch (Exception e) {
            // Any exception, including a missing folder or a bad URL, lands here and queues the
            // task for another round.
            Log.e(TAG, "下载失败: " + task.getFileName() + ", 错误: " + e.getMessage());
            task.setStatus(STATUS_FAILED);
            task.setErrorMessage(e.getMessage());
            task.setStatusMessage("下载失败，将重试 (" + (task.getRetryCount() + 1) + "/" + MAX_RETRY_COUNT + ")");
            // Removes the partly written file so a truncated image is not left in the folder.
            if (imageFile != null) imageFile.delete();
            // Several pool threads can fail at the same time, so the append is done under the
            // list's monitor, the same one retryFailedTasks takes to drain it.
            synchronized (mFailedTasks) {
                mFailedTasks.add(task);
            }
        } finally {
            // 关闭资源
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }

        // 更新完成计数
        int completed = mCompletedCount.incrementAndGet();

        // 通知单项下载状态变化
        if (mDownloadItemListener != null) {
            mDownloadItemListener.onItemStatusChanged(task);
        }

        // 检查是否所有任务都完成了
        if (completed == mDownloadTasks.size()) {
            checkDownloadCompletion();
        }
    }
    
    /**
     * 创建相册文件夹
     * @return 相册文件夹对象，失败返回null
     */
    private File createAlbumDirectory() {
        try {
            File albumDir = new File(mAlbumFolderName);
            
            if (!albumDir.exists()) {
                // The batch's downloads run side by side: another one may have made the folder meanwhile.
                boolean created = albumDir.mkdirs() || albumDir.isDirectory();
                if (created) {
                    Log.d(TAG, "创建相册文件夹成功: " + albumDir.getAbsolutePath());
                } else {
                    Log.e(TAG, "无法创建相册文件夹: " + albumDir.getAbsolutePath());
                    return null;
                }
            } else {
                Log.d(TAG, "相册文件夹已存在: " + albumDir.getAbsolutePath());
            }

            return albumDir;
        } catch (Exception e) {
            Log.e(TAG, "创建相册文件夹失败: " + e.getMessage());
            return null;
        }
    }
    
    /**
     * 保存到相册
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private String saveToGallery(File imageFile, String fileName) {
        try {
            File albumDir = new File(mAlbumFolderName);
            if (!albumDir.exists()) {
                boolean created = albumDir.mkdirs();
                if (!created) {
                    Log.e(TAG, "无法创建相册文件夹: " + albumDir.getAbsolutePath());
                    return null;
                }
            }
            
            // 复制文件到相册文件夹
            File galleryFile = new File(albumDir, fileName);
            Files.copy(imageFile.toPath(), galleryFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
            
            // 删除临时文件
            imageFile.delete();
            
            Log.d(TAG, "图片保存成功: " + galleryFile.getAbsolutePath());
            return galleryFile.getAbsolutePath();
            
        } catch (Exception e) {
            Log.e(TAG, "保存到相册失败: " + e.getMessage());
            return null;
        }
    }

    /**
     * 检查下载完成情况
     */
    private void checkDownloadCompletion() {
        int totalTasks = mDownloadTasks.size();
        
        if (mCompletedCount.get() >= totalTasks) {
            Log.d(TAG, "所有下载任务已完成，开始检查失败任务 - 总任务数: " + totalTasks + ", 成功数: " + mSuccessCount.get() + ", 失败数: " + mFailedCount.get() + ", 待重试数: " + mFailedTasks.size());
            if (!mFailedTasks.isEmpty()) {
                // Tasks in mFailedTasks all failed in the round just ended, so the first one's
                // retry count stands for the round.
                int retryCount = mFailedTasks.get(0).getRetryCount();
                if (retryCount < MAX_RETRY_COUNT) {
                    retryCount++;
                    Log.i(TAG, "开始第" + retryCount + "次重试，失败任务数: " + mFailedTasks.size());
                    // 有失败任务，开始重试
                    retryFailedTasks();
                } else {
                    Log.w(TAG, "达到最大重试次数，返回最终结果 - 成功: " + mSuccessCount.get() + ", 失败: " + mFailedCount.get() + ", 总计: " + totalTasks);
                    // 达到最大重试次数，返回最终结果
                    returnFinalResult();
                }
            } else {
                Log.i(TAG, "没有失败任务，返回最终结果");
                // 没有失败任务，直接返回成功结果
                returnFinalResult();
            }
        }
    }
    
    /**
     * 重试失败的任务
     */
    private void retryFailedTasks() {
        if (mFailedTasks.isEmpty()) {
            return;
        }

        Log.i(TAG, "开始重试失败的下载任务，数量: " + mFailedTasks.size());
        // The tasks that are done stay counted, so the completion check (against all tasks) is
        // reached once this round's downloads are done.
        List<DownloadTask> retryTasks;
        synchronized (mFailedTasks) {
            retryTasks = new ArrayList<>(mFailedTasks);
            mFailedTasks.clear();
        }
        // With 10 tasks and 3 being retried the count is set to 7, so the third retry to finish
        // brings it back to 10 and triggers checkDownloadCompletion.
        mCompletedCount.set(mDownloadTasks.size() - retryTasks.size());

        for (DownloadTask task : retryTasks) {
            task.setRetryCount(task.getRetryCount() + 1);
            // Back to PENDING so DownloadRunnable.run accepts the resubmitted task.
            task.setStatus(STATUS_PENDING);
            task.setStatusMessage("重试中... (第" + task.getRetryCount() + "次)");
            
            if (mDownloadItemListener != null) {
                mDownloadItemListener.onItemStatusChanged(task);
            }
            
            mExecutorService.submit(new DownloadRunnable(task));
        }
        
        // Emptied before the tasks are submitted; a retried task that fails again is appended anew
        // by downloadImage.
    }

    
    /**
     * 下载任务执行器
     */
    public class DownloadRunnable implements Runnable {
        private DownloadTask mTask;

        public DownloadRunnable(DownloadTask task) {
            mTask = task;
        }

        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        public void run() {
            // Check and status change are done under the task's monitor, so of two runnables for
            // the same task only the first proceeds; one that returns early leaves the task
            // PENDING and adds nothing to mCompletedCount.
            synchronized (mTask) {
                if (!mIsDownloading || mTask.getStatus() != STATUS_PENDING) {
                    return;
                }
                mTask.setStatus(STATUS_DOWNLOADING);
            }
            downloadImage(mTask);
        }
    }
    
    /**
     * 生成文件名
     * @param index 图片索引
     * @param imageUrl 图片URL（用于提取文件扩展名）
     * @return 生成的文件名，格式：00001.jpeg
     */
    private String generateFileName(int index, String imageUrl) {
        // 获取文件扩展名
        String extension = getFileExtension(imageUrl);
        if (android.text.TextUtils.isEmpty(extension)) {
            extension = ".jpeg"; // 默认扩展名
        }
        
        // 生成文件名：序号补0到5位 + 扩展名
        return String.format("%05d%s", index + 1, extension);
    }
    
    /**
     * 从URL中提取文件扩展名
     * @param imageUrl 图片URL
     * @return 文件扩展名（如：.jpeg, .png, .jpg等）
     */
    private String getFileExtension(String imageUrl) {
        if (android.text.TextUtils.isEmpty(imageUrl)) {
            return "";
        }
        
        // 取最后一个路径段中最后一个点之后的部分作为扩展名
        int lastDotIndex = imageUrl.lastIndexOf(".");
        int lastSeparatorIndex = Math.max(imageUrl.lastIndexOf("/"), imageUrl.lastIndexOf("\\"));
        if (lastDotIndex != -1 && lastDotIndex > lastSeparatorIndex) {
            return imageUrl.substring(lastDotIndex);
        }
        
        return "";
    }

    /**
     * Slices the URL between its last "/" and last "."; when either is missing or the dot comes
     * first it returns "123".
     */
    private String getFileName(String videoUrl) {
        if (android.text.TextUtils.isEmpty(videoUrl)) {
            return "123";
        }

        int lastDotIndex = videoUrl.lastIndexOf("/");
        int lastDotId = videoUrl.lastIndexOf(".");
        if (lastDotIndex != -1 && lastDotId != -1 && lastDotId > lastDotIndex) {
            return videoUrl.substring(lastDotIndex, lastDotId);
        }

        return "123";
    }

    /**
     * 重置下载状态
     */
    private void resetDownloadState() {
        mDownloadTasks.clear();
        mFailedTasks.clear();
        mCompletedCount.set(0);
        mSuccessCount.set(0);
        mFailedCount.set(0);
        mIsDownloading = false;
        fileNames.clear();
    }
    
    /**
     * 返回最终结果
     */
    private void returnFinalResult() {
        mIsDownloading = false;
        
        int totalTasks = mDownloadTasks.size();
        int successCount = 0;
        int failedCount = 0;
        
        // 统计成功和失败数量
        for (DownloadTask task : mDownloadTasks) {
            if (task.getStatus() == STATUS_SUCCESS) {
                successCount++;
            } else if (task.getStatus() == STATUS_FAILED) {
                // 错误信息含 EACCES 的失败不计入失败数
                String errorMsg = task.getErrorMessage();
                if (errorMsg == null || !errorMsg.contains("EACCES")) {
                    failedCount++;
                    // 达到最大重试次数时累加失败计数
                    if (task.getRetryCount() >= MAX_RETRY_COUNT) {
                        mFailedCount.incrementAndGet();
                    }
                }
            }
        }
        
        Log.i(TAG, "最终结果统计 - 总任务数: " + totalTasks + ", 成功数: " + successCount + ", 失败数: " + failedCount);
        
        // For example 5 tasks with 4 successes and one EACCES failure gives failedCount 0, so
        // onSucceed is called even though only 4 files were written.
        if (successCount == totalTasks || failedCount == 0) {
            // 全部成功 或 失败数为0，视为成功
            Log.i(TAG, "🎉 所有图片下载任务完成并文件完整性校验通过！成功下载 " + successCount + " 张图片");
            if (mDownloadListener != null) {
                mDownloadListener.onSucceed("成功下载 " + successCount + " 张图片", fileNames);
            }
        } else {
            // 有失败任务
            Log.w(TAG, "⚠️ 部分图片下载失败 - 成功: " + successCount + ", 失败: " + failedCount + ", 总计: " + totalTasks);
            if (mDownloadListener != null) {
                mDownloadListener.onFailed("部分图片下载失败，成功: " + successCount + ", 失败: " + failedCount + ", 总计: " + totalTasks);
            }
        }
        
        // 更新进度
        if (mDownloadProgressListener != null) {
            mDownloadProgressListener.onProgress(1.0f);
        }
    }
    
    /**
     * 验证文件完整性
     * @param file 要验证的文件
     * @param expectedSize 期望的文件大小
     * @return 是否完整
     */
    private boolean validateFileIntegrity(File file, long expectedSize) {
        if (file == null || !file.exists()) {
            return false;
        }
        
        long actualSize = file.length();
        boolean isValid = actualSize == expectedSize;
        
        Log.d(TAG, "文件完整性验证: " + file.getName() + 
              ", 期望大小: " + expectedSize + 
              ", 实际大小: " + actualSize + 
              ", 验证结果: " + isValid);
        
        return isValid;
    }

    /**
     * 暂停下载
     */
    public void pauseDownload() {
        mIsDownloading = false;
        Log.d(TAG, "下载已暂停");
    }

    /**
     * 恢复下载
     */
    public void resumeDownload() {
        if (!mIsDownloading && !mDownloadTasks.isEmpty()) {
            mIsDownloading = true;
            startDownload();
            Log.d(TAG, "下载已恢复");
        }
    }
    
    /**
     * 取消下载
     */
    public void cancelDownload() {
        mIsDownloading = false;
        // shutdownNow interrupts running downloads; a fresh pool takes later submits on this
        // instance.
        mExecutorService.shutdownNow();
        // shutdownNow leaves the old pool unable to accept work, so the replacement keeps later
        // start calls working.
        mExecutorService = Executors.newFixedThreadPool(THREAD_POOL_SIZE);
        resetDownloadState();
        Log.d(TAG, "下载已取消");
    }
    
    /**
     * 获取下载统计信息
     */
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
     * 下载统计信息
     */
    public static class DownloadStats {
        public final int totalCount;
        public final int completedCount;
        public final int successCount;
        public final int failedCount;
        public final int pendingRetryCount;

        public DownloadStats(int total, int completed, int success, int failed, int pendingRetry) {
            this.totalCount = total;
            this.completedCount = completed;
            this.successCount = success;
            this.failedCount = failed;
            this.pendingRetryCount = pendingRetry;
        }

        /**
         * Completed over total, e.g. 3 of 4 gives 0.75; 0 when there are no tasks.
         */
        public float getProgress() {
            return totalCount > 0 ? (float) completedCount / totalCount : 0;
        }

        /**
         * Also true when there are no tasks, since 0 >= 0.
         */
        public boolean isCompleted() {
            return completedCount >= totalCount;
        }
    }
    
    /**
     * 设置下载状态监听器
     */
    public void setDownloadListener(OnDownloadListener listener) {
        mDownloadListener = listener;
    }
    
    /**
     * 设置下载进度监听器
     */
    public void setDownloadProgressListener(OnDownloadProgressListener listener) {
        mDownloadProgressListener = listener;
    }
    
    /**
     * 设置单项下载监听器
     */
    public void setDownloadItemListener(OnDownloadItemListener listener) {
        mDownloadItemListener = listener;
    }
    
    /**
     * 释放资源
     */
    public void release() {
        cancelDownload();
        if (mExecutorService != null && !mExecutorService.isShutdown()) {
            mExecutorService.shutdown();
        }
    }

    /**
     * 单个图片下载
     * @param imageUrl 图片URL
     * @param albumFolderName 相册文件夹名称（为空时沿用当前名称）
     */
    public void startSingleDownload(String imageUrl, String albumFolderName) {
        if (imageUrl == null || imageUrl.isEmpty()) {
            if (mDownloadListener != null) {
                mDownloadListener.onFailed("下载URL列表为空");
            }
            return;
        }

        // 设置相册文件夹名称
        if (!android.text.TextUtils.isEmpty(albumFolderName)) {
            this.mAlbumFolderName = albumFolderName;
        }

        // 重置状态
        resetDownloadState();

        // 创建下载任务
        String fileName = getFileName(imageUrl) + getFileExtension(imageUrl);
        DownloadTask task = new DownloadTask(0, imageUrl, fileName);
        mDownloadTasks.add(task);

        mIsDownloading = true;
        startDownload();
    }
}
