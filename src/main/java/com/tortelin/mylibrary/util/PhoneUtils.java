/*
 * Static helpers that read device, SIM and app details from Android system services, build fields
 * and package metadata. They also start other apps, the dialer and SMS screens, send texts, clear
 * canvases and take a screen wake lock. Most lookups wrap their work in try/catch and return an
 * empty string, 0, -1 or null instead of throwing, so callers must treat those values as
 * "unknown". The telephony readers share one shape: fetch TelephonyManager, return empty when it
 * is absent, consult PermissionChecker, then read one identifier. getPhoneID and getScreenPix
 * build their results from other methods of this class rather than querying the system themselves.
 */
package com.tortelin.mylibrary.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.PermissionChecker;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * ****************************************************************************
 * 获取设备的品牌.如:srin<br>
 * <p>
 * 获取设备的工业名称.如:SAMSUNG-SGH-I337<br>
 * <p>
 * 获取设备的系统版本.如:Android 4.4<br>
 * <p>
 * 获取cpu的名字.如:ARM7 ARMv7 Processor rev 0 (v7l)<br>
 * <p>
 * 获取设备的型号.如:SM-I9300<br>
 * <p>
 * ****************************************************************************
 */
public class PhoneUtils {

    /**
     * 检测指定包名的程序是否安装
     *
     * @param activity
     * @param packageName  应用程序包名
     * @return boolean 是否安装
     */
    public static boolean checkPackage(Activity activity, String packageName) {
        // A null or empty name returns false without touching the PackageManager, so
        // NameNotFoundException is only caught for real lookups.
        if (packageName == null || "".equals(packageName)) {
            return false;
        }

        try {
            // GET_UNINSTALLED_PACKAGES also matches packages whose data was kept after uninstall;
            // the call succeeding is the whole test, and the returned info is discarded.
            activity.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 检测package中的某个类是否存在
     *
     * @param activity
     * @param className     全类名
     * @return
     */
    public static boolean checkClass(Activity activity, String className) {
        boolean isInstalled = false;
        if (className != null && !"".equals(className)) {
            try {
                // Class.forName resolves the name through this app's own class loader and
                // initializes the class, so a true result means the class is loadable from inside
                // this process.
                @SuppressWarnings("unused")
                Class<?> clsTemp = Class.forName(className);
                isInstalled = true;
            } catch (ClassNotFoundException e) {
            }
        }
        return isInstalled;
    }

    /**
     * 开启程序
     *
     * @param activity
     * @param packageName
     * @param className   className 包名+全类名
     * @return void
     */
    public static void startApp(Activity activity, String packageName, String className) {
        // The launch is skipped silently when the package lookup fails, so startActivity is only
        // reached for a package that checkPackage accepts.
        if (!checkPackage(activity, packageName)) {
            return;
        }

        Intent appIntent = new Intent();
        // className must be the full class name, e.g. packageName "com.example.app" with className
        // "com.example.app.MainActivity".
        appIntent.setComponent(new ComponentName(packageName, className));
        // This can still throw ActivityNotFoundException if the component does not exist or is not
        // exported; nothing here catches it.
        activity.startActivity(appIntent);
    }

    // **************************************获取相关参数********************************************************/
    public static String getIMEI(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A null system service, as on a build without telephony, yields an empty string
            // rather than an exception.
            if (telephonyManager == null) {
                return "";
            }
            if (PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return telephonyManager.getDeviceId();
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * 国际移动用户识别码(IMSI)：
     * <p>
     * 唯一的识别客户的标识。由移动用户识别码( MSIN)和移动国家码( MCC)组成，共15位，其结构如下：
     * <p>
     * 其中MCC是移动国家码，由3位数字组成，唯一地识别移动客户所属的国家，我国为460；
     * MNC是移动网号，由2位数字组成，用于识别移动客户所归属的移动网络，中国移动为00，中国联通为01,中国电信为03；
     * MSIN是移动客户识别码，采用等长11位数字构成。唯一地识别国内GSM移动通信网中移动客户。
     *
     * @param context
     * @return
     */
    public static String getIMSI(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager == null) {
                return "";
            }

            if (PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                String imsiCode = telephonyManager.getSubscriberId();
                // A null subscriber ID becomes "" and a non-null one has surrounding whitespace
                // trimmed.
                return imsiCode != null ? imsiCode.trim() : "";
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    // 获取ICCID
    public static String getICCID(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // 需要权限
            if (telephonyManager == null) {
                return "";
            }
            if (PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                // getSimSerialNumber can return null, for example with no SIM inserted, and that
                // case maps to "" below.
                String iccidCode = telephonyManager.getSimSerialNumber();
                return iccidCode != null ? iccidCode.trim() : "";
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }


    /**
     * 获取手机号
     *
     * @param context
     * @return
     */
    public static String getPhoneNum(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager == null) {
                return "";
            }

            if (PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED &&
                    PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED &&
                    PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                String phoneNum = telephonyManager.getLine1Number();

                // getLine1Number may return null or an empty string when the SIM does not store
                // the number, and that value is passed straight through.
                return phoneNum;
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public static String getPhoneFactory() {
        try {
            // MANUFACTURER is a plain static field, so the catch only guards against unexpected
            // failures and maps them to "".
            return android.os.Build.MANUFACTURER;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getPhoneModel() {
        try {
            // URL-encoding turns spaces into '+' and escapes reserved characters, e.g. "SM G9300"
            // becomes "SM+G9300". On UnsupportedEncodingException this method returns null, unlike
            // its siblings, which return "".
            return URLEncoder.encode(Build.MODEL, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取应用程序版本名称信息
     *
     * @param context
     * @return 当前应用的版本名称
     */
    public static String getAppVersionName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            // Flag 0 asks for no extra sections; looking up the app's own package means
            // NameNotFoundException is not expected, but it still maps to "".
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取应用程序版本号
     *
     * @return 当前应用的版本号
     */
    public static int getAppVersionCode(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // On failure the method returns 0, which callers cannot tell apart from a declared
            // version code of 0.
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String getAndroidVersion() {
        try {
            // The release string is encoded the same way as the model, e.g. "4.4" stays "4.4" and
            // any space becomes '+'.
            return URLEncoder.encode(Build.VERSION.RELEASE, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getBrand() {
        try {
            return URLEncoder.encode(Build.BRAND, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getSDKVersion() {
        // SDK is the API level as a string, e.g. "19"; getVersionCode returns the same level as an
        // int.
        return android.os.Build.VERSION.SDK;

    }

    public static String getBuildNumber() {
        String RELEASE = "";
        try {
            // RELEASE stays "" if encoding fails, so the result is never null.
            RELEASE = URLEncoder.encode(Build.DISPLAY, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return RELEASE;
    }

    public static String getModelNumber() {
        String model = "";
        try {
            model = URLEncoder.encode(Build.MODEL, "utf-8");
            // URLEncoder encodes spaces as '+', so removing '+' joins the words: "SM G9300"
            // becomes "SM+G9300", then "SMG9300". A literal '+' in the model was encoded as %2B
            // and survives.
            model = model.replace("+", "");
            return model;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 判断飞行模式是否开启
     *
     * @param context context
     * @return boolean 是否开启
     */
    public static boolean getAirplaneMode(Context context) {
        // The setting is read as an int with default 0 when unset, and only the value 1 counts as
        // on.
        return Settings.System.getInt(context.getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
    }

    // 获取cpu的名字
    public static String getCpuName() {
        try {
            FileReader fileReader = new FileReader("/proc/cpuinfo");
            BufferedReader reader = new BufferedReader(fileReader);
            // Only the first line of /proc/cpuinfo is read and split once on ':' plus the
            // whitespace after it, e.g. "Processor\t: ARMv7 Processor rev 0 (v7l)" gives values[1]
            // = "ARMv7 Processor rev 0 (v7l)".
            String[] values = reader.readLine().split(":\\s+", 2);

            String curCPU = "";
            for (int i = 0; i < values.length; i++) {
            }
            // A first line without ':' yields a one-element array, and values[1] then throws. An
            // empty file makes readLine return null. Both end in the generic catch and return "".
            curCPU = values[1];

            // '+' is stripped here as in getModelNumber, although this text was never URL-encoded.
            return curCPU.replace("+", "");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public static int getMetaDataInt(Context context, String k) {
        ApplicationInfo appInfo;
        try {
            // GET_META_DATA is required for ApplicationInfo.metaData to be filled. A key missing
            // from the bundle gives Bundle.getInt's default of 0, while an app with no meta-data
            // at all has a null bundle, which ends in the catch and returns -1.
            appInfo = context.getPackageManager().getApplicationInfo(getPackageName(context), PackageManager.GET_META_DATA);
            return appInfo.metaData.getInt(k);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;

    }

    public static String getMetaData(Context context, String k) {
        ApplicationInfo appInfo;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(getPackageName(context), PackageManager.GET_META_DATA);
            // getString returns null for a missing key; "" comes back only when the lookup itself
            // throws.
            return appInfo.metaData.getString(k);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";

    }

    public static String getPackageName(Context context) {
        String suiName = "";
        try {
            // suiName stays "" if getPackageName throws, so callers such as getMetaData then look
            // up an empty package name and land in their catch.
            suiName = context.getPackageName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return suiName;
    }

    /**
     * 清理画布
     *
     * @param cacheCanvas
     */
    public static void cleanCanvas(Canvas cacheCanvas) {
        if (cacheCanvas != null) {
            // CLEAR mode ignores the color and zeroes every pixel inside the current clip, alpha
            // included, leaving the canvas fully transparent.
            cacheCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
    }

    /**
     * Same effect as cleanCanvas, but done by drawing a Paint with a CLEAR transfer mode over the
     * whole clip. It is an instance method, so callers need a PhoneUtils object.
     */
    public void clearCanvas(Canvas cacheCanvas) {
        if (cacheCanvas == null) {
            return;
        }
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        cacheCanvas.drawPaint(paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
    }

    public static final SmsMessage[] getMessagesFromIntent(Intent intent) {
        // "pdus" is the extra carrying the raw PDUs of an SMS-received broadcast. An intent
        // without it makes messages null, and the next line throws NullPointerException.
        Object[] messages = (Object[]) intent.getSerializableExtra("pdus");
        byte[][] pduObjs = new byte[messages.length][];

        for (int i = 0; i < messages.length; i++) {
            pduObjs[i] = (byte[]) messages[i];
        }
        byte[][] pdus = new byte[pduObjs.length][];
        int pduCount = pdus.length;
        SmsMessage[] msgs = new SmsMessage[pduCount];
        for (int i = 0; i < pduCount; i++) {
            pdus[i] = pduObjs[i];
            // One SmsMessage is built per PDU, so a long text that arrives as several PDUs comes
            // back as several parts in broadcast order.
            msgs[i] = SmsMessage.createFromPdu(pdus[i]);
        }
        return msgs;
    }

    public static String getSmsCenter(Context context) {
        String[] projection = new String[]{"service_center"};
        Uri uri = Uri.parse("content://sms/inbox");
        // Reads the SMS inbox provider newest first ("date desc"), which needs the READ_SMS
        // permission; a null cursor or an empty inbox returns "".
        Cursor cr = context.getContentResolver().query(uri, projection, null, null, "date desc");

        if ((cr != null) && (cr.moveToFirst())) {
            int index = cr.getColumnIndex("service_center");

            // 最多查看 50 条短信
            int count = 0;
            do {
                count++;
                String serviceCenter = cr.getString(index);
                // Rows with no service center are skipped and the loop moves to the next, older
                // message.
                if ((serviceCenter == null) || ("".equalsIgnoreCase(serviceCenter))) {
                    serviceCenter = "";
                } else {
                    // When the number contains "+86", the first three characters are dropped, so
                    // "+86" followed by eleven digits leaves just the eleven digits.
                    if (serviceCenter.contains("+86")) {
                        serviceCenter = serviceCenter.substring(3);
                    }
                    return serviceCenter;
                }
            }
            while ((cr.moveToNext()) && (count < 50));
            return "";
        }
        return "";
    }

    /**
     * 拨打电话
     *
     * @param context activity
     * @param sPhone  电话号码
     */
    public static void startCall(Context context, String sPhone) {
        // ACTION_DIAL opens the dialer prefilled and needs no CALL_PHONE permission, because the
        // user still presses call. Since no NEW_TASK flag is set, the context should be an
        // Activity.
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:" + sPhone));
        context.startActivity(callIntent);
    }

    /**
     * 短信输入页面
     *
     * @param activity activity
     * @param sPhone   电话号码
     * @param content  短信内容
     */
    public static void sendMsgOut(Activity activity, String content,
                                  String sPhone) {
        Uri smsToUri = Uri.parse("smsto:" + sPhone);
        // ACTION_SENDTO with an smsto: URI opens the SMS app's compose screen with "sms_body"
        // prefilled; nothing is sent until the user sends it.
        Intent appIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        appIntent.putExtra("sms_body", content);
        activity.startActivity(appIntent);
    }

    /**
     * 后台短信
     *
     * @param activity
     * @param sMsg     短信内容
     * @param sPhone   电话号码
     * @return boolean 是否发送
     */
    public static boolean sendMsgIn(Activity activity, String sMsg,
                                    String sPhone) {
        TelephonyManager tM = (TelephonyManager) activity
                .getSystemService(Context.TELEPHONY_SERVICE);
        // An absent or unknown SIM shows a toast and returns false; every other state, including a
        // locked SIM, goes on to send.
        int state = tM.getSimState();

        if (state == TelephonyManager.SIM_STATE_ABSENT
                || state == TelephonyManager.SIM_STATE_UNKNOWN) {
            Toast.makeText(activity, "您没有手机卡", Toast.LENGTH_SHORT).show();
        } else {
            SmsManager sM = SmsManager.getDefault();
            // The same broadcast PendingIntent is passed as the sent-intent for every part; no
            // delivery intent is requested.
            PendingIntent pI = PendingIntent.getBroadcast(activity, 0,
                    new Intent(), 0);

            // 70 characters is the size of one UCS-2 message. Longer text is cut by divideMessage
            // using the encoding's real limits, and each part goes out as its own sendTextMessage.
            // Returning true means the text was handed to SmsManager, not that it was delivered.
            if (sMsg.length() > 70) {
                ArrayList<String> texts = sM.divideMessage(sMsg);
                for (String text : texts) {
                    sM.sendTextMessage(sPhone, null, text, pI, null);
                }
            } else {
                sM.sendTextMessage(sPhone, null, sMsg, pI, null);
            }

            return true;
        }

        return false;
    }

    /**
     * 获取机器码
     *
     * @param context
     * @return 机器码
     */
    public static String getPhoneID(Context context) {
        // Starts from getIMEI, so it inherits that method's empty-string results.
        String curID = getIMEI(context);
        if (curID != null && !TextUtils.isEmpty(curID)) {
            curID = getICCID(context);
        }
        return curID;
    }

    /**
     * 获取屏幕分辨率
     *
     * @param context
     * @return
     */
    public static String getScreenPix(Context context) {
        int screenWidth = displayWidth(context);
        int screenHeight = displayHeight(context);

        // For example, a width of 1080 and a height of 1920 give "1080*1920".
        return screenWidth + "*" + screenHeight;
    }

    public static int displayWidth(Context context) {
        // 480 is the fallback width when reading the resources throws; displayHeight has no such
        // fallback and lets the exception propagate.
        int deviceWidth = 480;
        try {
            deviceWidth = context.getResources().getDisplayMetrics().widthPixels;
            return deviceWidth;
        } catch (Exception e) {
        }
        return 480;
    }

    public static int displayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 开启屏幕常亮模式
     *
     * @param context
     * @param isKeep
     */
    @SuppressLint({"Wakelock", "InvalidWakeLockTag"})
    public static void keepScreenOn(Context context, boolean isKeep) {
        if (isKeep) {
            try {
                PowerManager powerManager = (PowerManager) context
                        .getSystemService(Context.POWER_SERVICE);
                // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on at full brightness. ON_AFTER_RELEASE
                // resets the user-activity timer on release, so the screen stays on a little
                // longer. The lock lives only in this local variable, and calling with isKeep
                // false does nothing.
                PowerManager.WakeLock wakeLock = powerManager
                        .newWakeLock(
                                PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                                        | PowerManager.ON_AFTER_RELEASE,
                                "==KeepScreenOn==");
                // acquire() without a timeout holds the lock until it is released; it needs the
                // WAKE_LOCK permission, and a missing permission throws, which is caught below.
                wakeLock.acquire();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取当前的activity名称
     *
     * @param context
     * @return
     */
    public static String getTopActName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningTasks(1) asks for only the most recent task; since Android 5.0 it returns only
        // the caller's own tasks. An empty list throws IndexOutOfBoundsException, which is not
        // caught here.
        ActivityManager.RunningTaskInfo info = manager.getRunningTasks(1).get(0);
        return info.topActivity.getClassName();
    }

    public static String getCurActivity(Activity mContexts) {
        ActivityManager am = (ActivityManager) mContexts.getSystemService(Context.ACTIVITY_SERVICE);
        // getShortClassName drops the package prefix when the class is inside the component's
        // package, e.g. ".MainActivity", whereas getTopActName returns the full class name.
        return am.getRunningTasks(1).get(0).topActivity
                .getShortClassName();
    }

    /**
     * 获取当前的API
     *
     * @return int
     */
    @SuppressLint("InlinedApi")
    public static int getVersionCode() {

        int tmpV = 0;
        try {
            // SDK_INT is a static int, so this returns, for example, 19 on Android 4.4 and never
            // goes through the catch.
            tmpV = Build.VERSION.SDK_INT;
        } catch (NumberFormatException e1) {
            e1.printStackTrace();
        }
        return tmpV;
    }

    /**
     * 获取pkName的Package信息
     *
     * @param context
     * @param pkName
     * @return
     */
    public static PackageInfo getPackageInfo(Context context, String pkName) {
        // Scans every installed package visible to the app (flags 0) and compares names
        // case-insensitively. The first match wins, and null comes back when none matches.
        List<PackageInfo> pinfoList =
                context.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < pinfoList.size(); i++) {
            PackageInfo pi = pinfoList.get(i);
            String pkname = pi.packageName;
            if (pkname.equalsIgnoreCase(pkName)) {
                return pi;
            }
        }
        return null;
    }


}
