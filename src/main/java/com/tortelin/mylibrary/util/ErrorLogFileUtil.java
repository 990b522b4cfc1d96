/*
 * Appends timestamped diagnostic text to two files in the external data directory and reports
 * errors as analytics events. saveErrorLog and uploadErrorLog both send an "error_log_up" event
 * through MarsBuriedUtil. saveErrorLog also appends the same text to E70Log.txt, and
 * showErrorDialog shows that file's path for copying. startConnect writes a session header to
 * Q6bcLog.txt and saveStep appends step lines to the same file. Every append goes through
 * writeTextToFile, which swallows its own failures.
 */
package com.tortelin.mylibrary.util;

import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil;
import com.tortelin.mylibrary.cache.CacheUtils;
import com.tortelin.mylibrary.main.App;
import com.tortelin.mylibrary.netutils.NetUtils;
import com.tortelin.mylibrary.view.toast.ToastHelper;
import com.google.gson.Gson;
import com.renlano.huofen.util.ClipboardUtils;
import com.renlano.huofen.util.TimeUtils;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.HashMap;

public class ErrorLogFileUtil {

    /**
     * 本地保存错误日志
     */
    private static final String FILE_ERROR_NAME = "E70Log.txt";


    /**
     * Creates filePath as a directory if it is absent, then an empty file at filePath + fileName.
     * The two strings are joined with no separator, so filePath must end with one, e.g. "/logs/" +
     * "a.txt". A failed createNewFile is only printed, and the File object is still returned.
     */
    public static File makeFilePath(String filePath, String fileName) {
        File file = null;
        makeRootDirectory(filePath);
        try {
            file = new File(filePath + fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Uses mkdir, so only the last path segment is created; if the parent is missing nothing is
     * made, and errors are logged, not thrown.
     */
    public static void makeRootDirectory(String filePath) {
        File file = null;
        try {
            file = new File(filePath);
            if (!file.exists()) {
                file.mkdir();
            }
        } catch (Exception e) {
            Log.i("error:", e + "");
        }
    }

    /**
     * The same text is uploaded first and then appended to the file: "==" + phone + "==" +
     * tortelinLog + "==\n" + H5Log + "\n". If reading the phone throws, neither happens.
     */
    public static void saveErrorLog(Context context, String tortelinLog, String H5Log) {
        try {
            String mobile = UserLocalDataUtil.getUserInfo().getPhone();
            StringBuilder builder = new StringBuilder("");
            builder.append("==" + mobile);
            builder.append("==" + tortelinLog + "==\n");
            builder.append(H5Log + "\n");

            // This sits in the same try as the upload below, so if resolving the path throws, no
            // event is sent either.
            String filePath = CacheUtils.STORAGE_EXTERNAL.getDataFile(FILE_ERROR_NAME).getAbsolutePath();

            HashMap<String, String> map = new HashMap<>();
            map.put("upinfo", builder.toString());
            MarsBuriedUtil.getInstance().onEventObject(context, "error_log_up", map);
            writeTextToFile(builder.toString(), filePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveErrorLog() {
    }

    /**
     * Only displays the path; it neither checks that the file exists nor reads it. Each listener
     * dismisses the dialog itself, because HxrDialog never dismisses on a button click.
     */
    public static void showErrorDialog(Context context) {
        final File file = CacheUtils.STORAGE_EXTERNAL.getDataFile(FILE_ERROR_NAME);
        new HxrDialog.Builder(context)
                .setTitle("查看错误日志文件")
                .setContent(file.getAbsolutePath())
                .setRightText("复制文件路径")
                .setRightClick(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ClipboardUtils.copyText(context, file.getAbsolutePath());
                        ToastHelper.toast("复制成功");
                        dialog.dismiss();
                    }
                }).setLeftTxet("取消")
                .setLeftClick(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * 写入文件
     *
     * @param strcontent
     * @param filePath
     */
    public static void writeTextToFile(String strcontent, String filePath) {
        // Concatenating with "" turns a null argument into the text "null" instead of failing in
        // getBytes.
        String strContent = strcontent + "";
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                Log.d("TestFile", "Create the file:" + filePath);
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            // "rwd" writes file content synchronously to the device. Seeking to the current length
            // turns each write into an append, so earlier entries are kept.
            RandomAccessFile raf = new RandomAccessFile(file, "rwd");
            try {
                raf.seek(file.length());
                raf.write(strContent.getBytes());
            } finally {
                raf.close();
            }
        } catch (Exception e) {
            // Failures are only logged; callers get no sign that the entry was lost.
            Log.e("TestFile", "Error on write File:" + e);
        }
    }

    /**
     * Writes a start banner, the entered Wi-Fi name with a masked password, and the network
     * summary. The network line carries two timestamps: netInfoTime here and the one getNetInfo
     * puts at its start.
     */
    public static void startConnect(String wiFiName, String wiFiPassWord) {

        String startTime = TimeUtils.getNowString();
        // 密码不写入日志文件
        final String bcWiFiStartCon = "用户输入wifiName=" + wiFiName + "---" + "用户wifi密码=" + "******";

        String netInfoTime = TimeUtils.getNowString();
        String netInfo = "用户手机连接网络信息：" + getNetInfo();

        String filePath = CacheUtils.STORAGE_EXTERNAL.getDataFile("Q6bcLog.txt").getAbsolutePath();
        writeTextToFile("==========开始本次配网==============\n" + startTime + "===" + bcWiFiStartCon + "\n" + netInfoTime + netInfo + "\n", filePath);

    }

    /**
     * Appends "\n<now>===msg\n" to the file startConnect writes, so steps follow whatever header
     * was written last.
     */
    public static void saveStep(String msg) {
        String nowString = TimeUtils.getNowString();
        String filePath = CacheUtils.STORAGE_EXTERNAL.getDataFile("Q6bcLog.txt").getAbsolutePath();
        writeTextToFile("\n" + nowString + "===" + msg + "\n", filePath);
    }

    /**
     * Sends the error as one JSON string under "error_info", with the same event name saveErrorLog
     * uses; nothing is written to disk. Only a NullPointerException while reading the phone is
     * caught, and userName then becomes the text "null".
     */
    public static void uploadErrorLog(Context context, String error_code, String error_msg) {
        String mobile = null;
        try {
            mobile = UserLocalDataUtil.getUserInfo().getPhone();
        } catch (NullPointerException e) {
            e.printStackTrace();
            mobile = "null";
        }
        HashMap<String, String> info = new HashMap<>();
        info.put("userName", mobile);
        info.put("error_code", error_code);
        info.put("error_msg", error_msg);

        HashMap<String, String> map = new HashMap<>();
        map.put("error_info", new Gson().toJson(info));
        MarsBuriedUtil.getInstance().onEventObject(context, "error_log_up", map);
    }

    public static String getNetInfo() {
        int netType = NetUtils.getNetWorkStatus(App.getContext());
        String type = getNetType(netType);
        StringBuilder builder = new StringBuilder();
        builder.append(TimeUtils.getNowString() + "===");
        builder.append("网络类型:" + type).append(",  ");
        if (NetUtils.checkWifiState(App.getContext())) {
            // 当前wifi是否可用
            builder.append("当前wifi是否可用:" + NetUtils.checkWifiState(App.getContext()));
            WifiManager wifiManager = (WifiManager) App.application.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            wifiManager.getWifiState();
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // SSIDs come back wrapped in double quotes, which are stripped, e.g. "\"Home\""
            // becomes Home. A null WifiInfo makes the label read "null".
            String name = wifiInfo != null ? wifiInfo.getSSID().replace("\"", "") : null;
            builder.append("当前wifi:" + name);
            builder.append(",  ");
            builder.append(",  ");
            builder.append("wifiInfo:" + new Gson().toJson(wifiInfo));
        }
        return builder.toString();
    }

    /**
     * Maps codes 1 to 5 to wifi, 2G, 3G, 4G and 5G. Any other value, such as 0 or 6, keeps the
     * unknown-type label.
     */
    public static String getNetType(int netType) {
        String type = "未知的网络类型";
        if (netType == 1) {
            type = "wifi";
        } else if (netType == 2) {
            type = "2G";
        } else if (netType == 3) {
            type = "3G";
        } else if (netType == 4) {
            type = "4G";
        } else if (netType == 5) {
            type = "5G";
        }
        return type;
    }
}
