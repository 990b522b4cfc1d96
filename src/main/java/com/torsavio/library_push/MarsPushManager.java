/*
 * Links this device's JPush registration ID to the logged-in user on the backend, and removes that
 * link on logout. initAfterAuth starts the SDK with device data collection and optional features
 * switched off, reads the registration ID and posts it with the stored user ID through
 * IPushService.addPushUser. It also registers a logout callback that calls deletePushUser with the
 * registration ID current at that moment. registerPushAfterLogin sends the same add request on its
 * own. Every request runs on an IO scheduler, delivers its result on the main thread, and only a
 * success is logged.
 */
package com.torsavio.library_push;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushCollectControl;

import com.tortelin.mylibrary.bean.LoginBean;
import com.tortelin.mylibrary.logger.Logger;
import com.tortelin.mylibrary.main.App;
import com.tortelin.mylibrary.net.ServiceManager;
import com.tortelin.mylibrary.net.scheduler.RxSchedulers;
import com.tortelin.mylibrary.page.SimpleObsever;
import com.tortelin.mylibrary.util.LoginHandleInstanse;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.torsavio.library_push.service.IPushService;
import com.torsavio.library_push.service.UserDTO;

import java.util.List;

public class MarsPushManager {

    public static void init() {
    }


    /**
     * Public entry reached from the logout callback added in initAfterAuth; it only delegates to
     * unRegisterPush.
     */
    public static void unRegisterPushOnLogout() {
        unRegisterPush();
    }

    /**
     * Grants the SDK collection authorization with setAuth(true), so it belongs after the user has
     * agreed; it then registers the user and hooks logout in one pass.
     */
    public static void initAfterAuth() {
        Context applicationContext = App.getContext();
        // 极光推送初始化
        JPushInterface.setDebugMode(true);
        JPushInterface.init(applicationContext);
        JCollectionAuth.setAuth(applicationContext, true);
        // The flags set on this builder take effect only once build() is passed to
        // setCollectControl below.
        JPushCollectControl.Builder builder = new JPushCollectControl.Builder();
        builder.imei(false);//不收集 IMEI
        builder.mac(false);//不收集 mac
        builder.imsi(false);//不收集 IMSI
        builder.ssid(false);//不收集 SSID
        builder.bssid(false);//不收集 BSSID
        builder.wifi(false);//不收集 Wi-Fi 状态
        builder.cell(false);//不收集基站信息
        // 数据采集
        JPushInterface.setDataInsightsEnable(applicationContext, false);
        JPushInterface.setLinkMergeEnable(applicationContext, false);
        JCollectionAuth.enableAutoWakeup(applicationContext, false);
        JPushInterface.setGeofenceEnable(applicationContext, false);
        JPushInterface.setSmartPushEnable(applicationContext, false);
        JCollectionAuth.enableAppTerminate(applicationContext, false);
        JPushInterface.setCollectControl(applicationContext, builder.build());
        // The ID may still be empty if the SDK has not finished registering; registerPush posts it
        // as given and only checks the user ID.
        String registration = JPushInterface.getRegistrationID(applicationContext);


        Logger.t(JPUSH_TAG).d("MarsPushManager initAfterAuth registration = " + registration);

        registerPush(registration);

        // The callback routes logout to unRegisterPushOnLogout, so the backend link is deleted
        // whenever the login handler reports a logout.
        LoginHandleInstanse.get().addLoginOutCallBack(new LoginHandleInstanse.OnLoginOutHandleCallback() {
            @Override
            public void onLoginOut() {
                unRegisterPushOnLogout();
            }
        });
    }

    /**
     * Shared tag for every log line in this class.
     */
    private static final String JPUSH_TAG = "JIGUANG=--JPush";

    /**
     * Sends nothing when no user is stored or the stored ID is empty: userInfo null leaves id
     * empty, TextUtils.isEmpty returns true and the request is skipped.
     */
    private static void registerPush(String registration) {
        LoginBean userInfo = UserLocalDataUtil.getUserInfo();
        String id = "";
        if (userInfo != null) {
            id = userInfo.getId();
        }
        if (!TextUtils.isEmpty(id)) {
            // The server result is ignored; onResponse only logs the registration ID that was
            // sent.
            ServiceManager.createNew(IPushService.class)
                    .addPushUser(new UserDTO(registration, id))
                    .compose(RxSchedulers.<Object>io_main())
                    .subscribe(new SimpleObsever<Object>() {
                        @Override
                        public void onResponse(Object result) {
                            Logger.t(JPUSH_TAG).d("注册成功" + registration);
                        }
                    });
        }

    }

    /**
     * Same user check and request as registerPush, but it reads the registration ID from the SDK
     * itself instead of taking it as an argument.
     */
    public static void registerPushAfterLogin(){
        String registration = JPushInterface.getRegistrationID(App.getContext());
        LoginBean userInfo = UserLocalDataUtil.getUserInfo();
        String id = "";
        if (userInfo != null) {
            id = userInfo.getId();
        }
        if (!TextUtils.isEmpty(id)) {
            ServiceManager.createNew(IPushService.class)
                    .addPushUser(new UserDTO(registration, id))
                    .compose(RxSchedulers.<Object>io_main())
                    .subscribe(new SimpleObsever<Object>() {
                        @Override
                        public void onResponse(Object result) {
                            Logger.t(JPUSH_TAG).d("注册成功" + registration);
                        }
                    });
        }
    }

    // 判断当前进程是否为主进程
    private static boolean shouldInit(Context mContext) {
        ActivityManager am = ((ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = mContext.getApplicationInfo().processName;
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    //解除推送
    private static void unRegisterPush() {
        // Reads the ID again at logout time; when it is empty no delete request is sent and any
        // existing backend link is left in place.
        final String registration = JPushInterface.getRegistrationID(App.getContext());
        if (!TextUtils.isEmpty(registration)) {
            ServiceManager.createNew(IPushService.class)
                    .deletePushUser(registration)
                    .compose(RxSchedulers.<Object>io_main())
                    .subscribe(new SimpleObsever<Object>() {
                        @Override
                        public void onResponse(Object result) {
                            Logger.t(JPUSH_TAG).d("注销成功" + registration);
                        }
                    });
        }
    }
}
