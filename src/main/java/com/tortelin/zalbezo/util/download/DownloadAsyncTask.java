/*
 * Downloads one byte range of a URL into a shared local file on a background thread, so instances
 * with the same maxThread and different curThread values can each fill their own slice.
 * doInBackground first sends a plain GET to learn the content length and sizes the file. It then
 * requests only its slice with a Range header and writes the bytes at the matching offset. Callers
 * poll getProgress and isFailed, and stop the copy loop with pauseDownload.
 */
package com.tortelin.zalbezo.util.download;

import android.os.AsyncTask;

import com.tortelin.mylibrary.cache.core.Util;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadAsyncTask extends AsyncTask<String, Float, Void> {
    /**
     * curThread is the zero-based slice index and maxThread the slice count; slice i covers length
     * × i / maxThread up to length × (i + 1) / maxThread.
     */
    private int curThread = 1;
    private int maxThread = 1;

    private long startPosition = 0;//开始位置
    /**
     * Counts only the bytes this task wrote; getProgress divides it by the whole file length, so
     * with 4 slices each task ends near 0.25 and the four values add up to 1.
     */
    private long downloadSize = 0;
    private long length = 0;
    private long beginPosition = 0;//该线程下载的起始位置
    private String savePath;
    private boolean isComplete = false;
    private boolean isPause = false;
    private boolean isFailed = false;

    public DownloadAsyncTask(int curThread, int maxThread, String savePath) {
        super();
        this.curThread = curThread;
        this.maxThread = maxThread;
        this.savePath = savePath;
    }

    /**
     * 检查起始位置（当前线程以及总线程）
     */
    private void checkStartPosition(String url, long length) {
        // Multiplying by the long length first keeps the int quotient from truncating.
        this.startPosition = length * this.curThread / this.maxThread;
        this.beginPosition = startPosition;
        // Always 0 here, because beginPosition was just set to startPosition.
        this.downloadSize = startPosition - beginPosition;
    }

    @Override
    public Void doInBackground(String... strings) {
        HttpURLConnection conn = null;
        HttpURLConnection rangeConn = null;
        InputStream inputStream = null;
        RandomAccessFile accessFile = null;
        try {
            URL url = new URL(strings[0]);
            conn = (HttpURLConnection) url.openConnection();
            //设置连接超时
            conn.setConnectTimeout(3000);
            conn.setRequestMethod("GET");
            // Only a 200 reply goes on; any other code marks the task failed.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                length = conn.getContentLength();//总长度
                //未获取到文件长度时不下载
                if (length <= 0) {
                    isFailed = true;
                    return null;
                }
                File file = new File(savePath);
                if (!file.exists()) {
                    file.getParentFile().mkdirs();
                }
                if(!file.exists()){
                    file.createNewFile();
                }
                //本地访问文件
                accessFile = new RandomAccessFile(file, "rwd");
                // Mode rwd writes each change's content to storage before returning; setLength
                // sizes the file to the full download whichever slice this task fills.
                accessFile.setLength(length);
                //检查开始位置（当前线程以及总线程）
                checkStartPosition(strings[0], length);
                // Places the file pointer so the sequential writes below land at this slice's
                // offset.
                accessFile.seek(startPosition);

                // For curThread 0 of 1, end = length × 1 / 1 = length.
                long endPosition = length * (curThread + 1) / maxThread;
                if (startPosition >= endPosition) {
                    //说明这个线程已经下载完成
                    isComplete = true;
                    return null;
                }
                rangeConn = (HttpURLConnection) url.openConnection();
                rangeConn.setRequestMethod("GET");
                rangeConn.setConnectTimeout(3000);
                // Range ends are inclusive, hence end − 1: length 1000, maxThread 4, curThread 1
                // gives start 250, end 500 and the header bytes=250-499.
                rangeConn.setRequestProperty("Range", "bytes=" + startPosition + "-" + (endPosition - 1));//设置分段下载的头信息
                inputStream = rangeConn.getInputStream();
                int len = -1;
                byte[] buffer = new byte[1024];
                // Ends at end of stream or once isPause is set; downloadSize grows by the bytes
                // each read actually returned.
                while ((len = inputStream.read(buffer)) != -1&&!isPause) {
                    downloadSize += len;
                    accessFile.write(buffer, 0, len);
                    updateDownloadSize(strings[0], savePath, isComplete);//按getProgress()来监听进度
                }
                rangeConn.disconnect();
                conn.disconnect();
                inputStream.close();
                isComplete = true;
            }
            else{
                isFailed = true;
            }
        } catch (Exception e) {
            // Any exception, including a malformed URL or an I/O error, ends the task as failed.
            e.printStackTrace();
            isFailed = true;
        } finally {
            // Runs on every exit path, including the early returns, so streams close and both
            // connections disconnect whether or not the calls above ran.
            Util.closeQuietly(inputStream);
            Util.closeQuietly(accessFile);
            if (rangeConn != null) {
                rangeConn.disconnect();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    public boolean isFailed(){
        return isFailed;
    }

    private void updateDownloadSize(String url, String savePath, boolean isComplete) {
    }

    public void clearDownloadSize() {
        this.downloadSize = 0;
    }

    private void clearDownloadData(String url) {
    }

    /**
     * 文件下载的进度0-1
     */
    public float getProgress() {
        // Guards the division before doInBackground has read a content length.
        if (this.length == 0) {
            return 0.f;
        }
        return (float) downloadSize / length;
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        this.isPause = true;
    }

    /**
     * 任务暂停时更改状态
     */
    public void pauseDownload() {
        // Only sets the flag; the background loop sees it after its current read of up to 1024
        // bytes.
        this.isPause = true;
    }
}
