/*
 * Opens app pages: each static helper builds a Bundle of extras, then hands a DevRouterAdds path
 * to ARouter or starts an activity class with an Intent. Every helper except the two
 * gotToSmartConfigFailedActivity overloads first asks Utils.isFastClick() and returns doing
 * nothing when it answers true. Most pages start for result with RequestCode, several with the
 * literal 1, and some with no request code at all, so a caller's onActivityResult must match
 * whichever code its helper used. The string keys in each Bundle must match the names the target
 * page reads.
 */
package com.aliyun.iot.ilop.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.iot.ilop.page.devadd.activity.BlueToothGuideActivity;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.DevInfoListBean;
import com.aliyun.iot.ilop.page.devop.q6.activity.Q6DevMainActivity;
import com.aliyun.iot.ilop.page.devop.x5.activity.X5DevMainActivity;
import com.tortelin.mylibrary.dev.CollectCbParams;
import com.tortelin.mylibrary.dev.CookBookCollection;
import com.tortelin.mylibrary.dev.diy.DiyParamData;

import java.util.ArrayList;

public class RouterUtil {

    /**
     * Request code most helpers below pass when they start a page for result; the literal 1 is
     * used instead by the voice-setting, Wi-Fi setup (no-callback overload), Bluetooth guide,
     * hood-delay, Q6 voice, Q6 about, oil-box and radio VIP helpers.
     */
    public static int RequestCode = 0X00000060;         //请求码
    /**
     * Result codes run from 0x61 to 0x6B, and each differs from RequestCode and from the others;
     * declaration order is not numeric order (Collection 0x69 before CollectionModify 0x68,
     * TmallLogin 0x6B before BLEClose 0x6A), so check every existing value before adding one.
     */
    public static int FinishResultCode = 0X00000061;    //结束码(返回码)
    public static int SteamResultCode = 0X00000062;
    public static int ModifyDevNameResultCode = 0X00000063;
    public static int QuitSteamErrorCode = 0X00000064;
    public static int DIYModifyResultCode = 0X00000065;
    public static int DIYAddResultCode = 0X00000066;
    public static int DIYResultCode = 0X00000067;
    public static int CollectionResultCode = 0X00000069;
    public static int CollectionModifyResultCode = 0X00000068;
    public static int TmallLoginResultCode = 0X0000006B;
    public static int BLECloseResultCode = 0X0000006A;

    //为了解决分享列表在需要刷新时使用
    public static int UpdateSharedDevResultCode = 0X0000044D;
    /**
     * 开启选择扫描类型路由
     */
    public static int REQUEST_CODE_SCAN = 0X00000096;

    /**
     * 跳转移去数据流量设置页面
     *
     * @param activity Activity
     */
    public static void goToSysNetworkSetting(Activity activity) {
        // Guard shared by the helpers: when Utils.isFastClick() returns true the call is dropped,
        // so nothing opens and no result or callback follows.
        if (Utils.isFastClick()) {
            return;
        }
        // The action opens the system airplane-mode settings screen; plain startActivity means no
        // result comes back to the caller.
        activity.startActivity(new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS));
    }

    public static void goToMainActivity() {
        if (Utils.isFastClick()) {
            return;
        }
        // With no context argument ARouter launches from its application context, so the page is
        // not started for result and the caller gets no callback.
        ARouter.getInstance()
                .build(DevRouterAdds.ROUTER_DEV_MAIN)
                .navigation();
    }

    public static void goToMainActivity(Activity activity, NavCallback navCallback) {
        if (Utils.isFastClick()) {
            return;
        }
        // ARouter reports route lookup and arrival to navCallback; no request code is passed, so
        // this is not a for-result start either.
        ARouter.getInstance()
                .build(DevRouterAdds.ROUTER_DEV_MAIN)
                .navigation(activity, navCallback);
    }

    /**
     * 跳转到天猫登录授权界面
     *
     * @param activity
     */
    public static void goToTmallLoginActivity(Activity activity) {
        if (Utils.isFastClick()) {
            return;
        }
        // Empty bundle: the login page gets no extras, yet it is still started for result with
        // RequestCode.
        Bundle bundle = new Bundle();
        ARouter.getInstance()
                .build(DevRouterAdds.ROUTER_TMALL_LOGIN)
                .with(bundle)
                .navigation(activity, RequestCode);
    }

    /**
     * 跳转到OTA完成页面
     *
     * @param activity
     */
    public static void goToOtaCompleteActivity(Activity activity, String currentVersion) {
        if (Utils.isFastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        // The version string is stored unchanged under currentVersion, the key the OTA-complete
        // page must read.
        bundle.putString("currentVersion", currentVersion);
        ARouter.getInstance()
                .build(DevRouterAdds.ROUTER_OTACOMPLETE)
                .with(bundle)
                .navigation(activity, RequestCode);
    }

    /**
     * 跳转到倒计时的页面,烹饪时间以字符串传入
     *
     * @param activity
     */
    public static void goToCoundTimeActivity(Activity activity, String errorCode, String iotId,
                                             int notificationTime, int notificationTime2, int notificationTime3) {
        if (Utils.isFastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("iotId", iotId);
        // The String is turned into an int by Utils.getStringToIntTime and stored under
        // cookingTime, the same key the int overload further down writes, so the countdown page
        // reads both overloads alike.
        bundle.putInt("cookingTime", Utils.getStringToIntTime(errorCode));
        bundle.putInt("notificationTime", notificationTime);
        bundle.putInt("notificationTime2", notificationTime2);
        bundle.putInt("notificationTime3", notificationTime3);
        ARouter.getInstance()
                .build(DevRouterAdds.ROUTER_COUNTTIME)
                .with(bundle)
                .navigation(activity, RequestCode);
    }

    /**
     * 跳转到扫描页面
     *
     * @param activity
     */

    public static void goToCaptureActivity(Activity activity) {
        if (Utils.isFastClick()) {
            return;
        }
        // Empty bundle and navigation(activity) with no request code: the scanner opens, but no
        // activity result is routed back here.
        Bundle bundle = new Bundle();
        ARouter.getInstance()
                .build(DevRouterAdds.ROUTER_DEV_CAPTURE)
                .with(bundle)
                .navigation(activity);

    }

    /**
     * 跳转到扫描页面
     *
     * @param activity
     */

    public static void goToCaptureActivity(Activity activity, NavCallback navCallback) {
        if (Utils.isFastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        // Same scanner route as the overload above, with route events reported to navCallback and
        // still no request code.
        ARouter.getInstance()
                .build(DevRouterAdds.ROUTER_DEV_CAPTURE)
                .with(bundle)
                .navigation(activity, navCallback);

    }

    /**
     * 跳转到Q6蒸汽界面
     */
    public static void goToQ6SteamActivity(Activity activity, String iotId) {
        if (Utils.isFastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        // iotId is the only extra; the other Q6 helpers that take just iotId follow this same
        // shape.
        bundle.putString("iotId", iotId);
        ARouter.getInstance()
                .build(DevRouterAdds.ROUTER_Q6_STEAM)
                .with(bundle)
                .navigation(activity, RequestCode);
    }

    /**
     * 跳转到Q6烧烤页面
     *
     * @param activity
     */
    public static void goToQ6RoastActivity(Activity activity, String iotId) {
        if (Utils.isFastClick()) {
            return;
        }
        // Q6 roast page: iotId only, started for result with RequestCode.
        Bundle bundle = new Bundle();
        bundle.putString("iotId", iotId);
        ARouter.getInstance()
                .build(DevRouterAdds.ROUTER_Q6_ROAST)
                .with(bundle)
                .navigation(activity, RequestCode);
    }


    /**
     * 跳转到Q6盲区助手页面
     *
     * @param activity
     */
    public static void goToQ6AssistActivity(Activity activity, String iotId) {
        if (Utils.isFastClick()) {
            return;
        }
        // Assistant page for the Q6, again with iotId alone and RequestCode.
        Bundle bundle = new Bundle();
        bundle.putString("iotId", iotId);
        ARouter.getInstance()
                .build(DevRouterAdds.ROUTER_Q6_ASSIST)
                .with(bundle)
                .navigation(activity, RequestCode);
    }


    /**
     * 跳转到蒸汽烤箱主页面
     */
    public static void goToE5ZDevMainActivity(Activity activity, String iotId, String title) {
        if (Utils.isFastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("iotId", iotId);
        // Besides iotId the oven main page receives title; this page goes through ARouter, while
        // the Q6 and X5 main pages below are started by explicit Intent.
        bundle.putString("title", title);
        ARouter.getInstance()
                .build(DevRouterAdds.ROUTER_E5Z_MAIN)
                .with(bundle)
                .navigation(activity, RequestCode);
    }

    /**
     * 跳转到Q6主页面,直接以Intent启动
     */
    public static void goToQ6DevMainActivity(Activity activity, String iotId, String title, String mac) {
        if (Utils.isFastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("iotId", iotId);
        bundle.putString("mac", mac);
        bundle.putString("title", title);
        // Targets Q6DevMainActivity by class, so no ARouter route lookup is involved and the page
        // receives iotId, mac and title as plain Intent extras.
        Intent intent = new Intent(activity, Q6DevMainActivity.class);
        // addFlags keeps any existing flags; SINGLE_TOP makes Android reuse a Q6DevMainActivity
        // already at the top of the task and hand it this Intent through onNewIntent instead of
        // creating a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, RequestCode);
    }

    /**
     * 跳转到X5主页面,直接以Intent启动
     */
    public static void goToX5DevMainActivity(Activity activity, String iotId) {
        if (Utils.isFastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        // Unlike the Q6 helper, only iotId is sent, with no title or mac.
        bundle.putString("iotId", iotId);

        Intent intent = new Intent(activity, X5DevMainActivity.class);
        // setFlags replaces all flags; CLEAR_TOP with SINGLE_TOP finishes every activity above an
        // existing X5DevMainActivity in the task and passes this Intent to that instance instead
        // of recreating it.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, RequestCode);
    }

    /**
     * 跳转到e5z蒸汽
     */
    public static void goToSteamActivity(Activity activity, String iotId) {
        if (Utils.isFastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("iotId", iotId);
        // Routes to the E5Z steam page; the Q6 steam page has its own helper and route above, so
        // pick the helper by device family.
        ARouter.getInstance()
                .build(DevRouterAdds.ROUTER_E5Z_STEAM)
                .with(bundle)
                .navigation(activity, RequestCode);
    }

    /**
     * 跳转到x5Guide
     */
    public static void goToX5GuideActivity(Activity activity) {
        if (Utils.isFastClick()) {
            return;
        }
        // The bind guide gets an empty bundle but is still started for result with RequestCode.
        Bundle bundle = new Bundle();
        ARouter.getInstance()
                .build(DevRouterAdds.ROUTER_X5_BIND_GUIDE)
                .with(bundle)
                .navigation(activity, RequestCode);
    }

    /**
     * 跳转到x5Cook
     */
    public static void goToX5CookActivity(Activity activity, String iotId, int cookMode) {
        if (Utils.isFastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("iotId", iotId);
        // The key CookMode is capitalised, unlike the other keys here, and the target page must
        // read it with that exact case.
        bundle.putInt("CookMode", cookMode);

        ARouter.getInstance()
                .build(DevRouterAdds.ROUTER_X5_COOK)
                .with(bundle)
                .navigation(activity, RequestCode

                );
    }

    /**
     * 跳转到X5多步烹饪活动页
     *
     * @param activity
     * @param iotId
     */
    public static void goToX5MultiStepActivity(Activity activity, String iotId, int cookMode) {
        if (Utils.isFastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("iotId", iotId);
        // Sends the same iotId and CookMode keys as goToX5CookActivity, but to the multi-step
        // route.
        bundle.putInt("CookMode", cookMode);
        ARouter.getInstance()
                .build(DevRouterAdds.ROUTER_X5_MULTI_STEP)
                .with(bundle)
                .navigation(activity, RequestCode

                );
    }


    /**
     * 跳转到x5DeviceSetting
     */
    public static void goToX5DeviceSettingActivity(Activity activity, String iotId) {
        if (Utils.isFastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("iotId", iotId);
        ARouter.getInstance()
                .build(DevRouterAdds.ROUTER_X5_DEVICESETTING)
                .with(bundle)
                .navigation(activity, RequestCode);
    }

    /**
     * 跳转到x5修改设备名称
     */
    public static void goToX5ModifyDevNameActivity(Activity activity, String nickName, String iotId) {
        if (Utils.isFastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        // The X5, Q6 and generic rename helpers all send nickName and iotId, differing only in the
        // route they open.
        bundle.putString("nickName", nickName);
        bundle.putString("iotId", iotId);
        ARouter.getInstance()
                .build(DevRouterAdds.ROUTER_X5_MODIFYNAME)
                .with(bundle)
                .navigation(activity, RequestCode);
    }


    /**
     * 跳转到e5zDeviceSetting
     */
    public static void goToDeviceSettingActivity(Activity activity, String iotId) {
        if (Utils.isFastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("iotId", iotId);
        // Despite the generic method name, this opens the E5Z settings route.
        ARouter.getInstance()
                .build(DevRouterAdds.ROUTER_E5Z_DEVICESETTING)
                .with(bundle)
                .navigation(activity, RequestCode);
    }

    /**
     * 跳转到Q6DeviceSetting
     */
    public static void goToQ6DeviceSettingActivity(Activity activity, String iotId) {
        if (Utils.isFastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("iotId", iotId);
        // Q6 settings route; the X5 and E5Z settings helpers send the same single iotId key to
        // their own routes.
        ARouter.getInstance()
                .build(DevRouterAdds.ROUTER_Q6_DEVICESETTING)
                .with(bundle)
                .navigation(activity, RequestCode);
    }

    /**
     * 跳转到倒计时的页面
     *
     * @param activity
     */
    public static void goToCoundTimeActivity(Activity activity, String iotId, int cookingTime,
                                             int notificationTime, int notificationTime2, int notificationTime3) {
        if (Utils.isFastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("iotId", iotId);
        // This overload stores cookingTime as the int it was given, with no conversion, unlike the
        // String overload above.
        bundle.putInt("cookingTime", cookingTime);
        bundle.putInt("notificationTime", notificationTime);
        bundle.putInt("notificationTime2", notificationTime2);
        bundle.putInt("notificationTime3", notificationTime3);
        ARouter.getInstance()
                .build(DevRouterAdds.ROUTER_COUNTTIME)
                .with(bundle)
                .navigation(activity, RequestCode);
    }

    /**
     * 跳转到语音设置页
     */
    public static void goToVocalSettingActivity(Activity activity, String iotId) {
        if (Utils.isFastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("iotId", iotId);
        // Request code 1 rather than RequestCode, so the caller's onActivityResult sees 1 for this
        // page.
        ARouter.getInstance()
                .build(DevRouterAdds.ROUTER_VOCALSETTING)
                .with(bundle)
                .navigation(activity, 1);
    }

    /**
     * 跳转到修改设备名称界面
     */
    public static void goToModifyDevNameActivity(Activity activity, String nickName, String iotId) {
        if (Utils.isFastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("nickName", nickName);
        bundle.putString("iotId", iotId);
        ARouter.getInstance()
                .build(DevRouterAdds.ROUTER_MODIFYNAME)
                .with(bundle)
                .navigation(activity, RequestCode);
    }

    /**
     * 跳转到离线帮助界面
     *
     * @param productKey
     */
    public static void goToOfflineHelpActivity(Activity activity, String productKey) {
        if (Utils.isFastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        // Keyed by productKey, not iotId, unlike most device pages here.
        bundle.putString("productKey", productKey);

        ARouter.getInstance()
                .build(DevRouterAdds.ROUTER_OFFLINE_HELP)
                .with(bundle)
                .navigation(activity, RequestCode);
    }

    /**
     * 跳转到主机绑定页面
     */
    public static void goToBindActivity() {
        if (Utils.isFastClick()) {
            return;
        }
        // Like goToMainActivity(), there is no context or request code, so no result returns.
        ARouter.getInstance()
                .build(DevRouterAdds.ROUTER_BINDDEVICE)
                .navigation();
    }

    /**
     * 跳转到配网页面
     *
     * @param activity
     * @param productKey
     * @param method     配网方法
     */
    public static void goToSetWifiActivity(Activity activity, String productKey, int method) {
        if (Utils.isFastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("productKey", productKey);
        // method is passed through unchecked as an int; this overload starts for result with 1,
        // the callback overload below with RequestCode.
        bundle.putInt("method", method);
        ARouter.getInstance()
                .build(DevRouterAdds.ROUTER_SETWIFI)
                .with(bundle)
                .navigation(activity, 1);
    }

    /**
     * 跳转到配网页面
     *
     * @param activity
     * @param productKey
     * @param method     配网方法
     */
    public static void goToSetWifiActivity(Activity activity, String productKey, int method, NavCallback navCallback) {
        if (Utils.isFastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("productKey", productKey);
        bundle.putInt("method", method);
        // Started for result with RequestCode while navCallback also receives ARouter's route
        // events.
        ARouter.getInstance()
                .build(DevRouterAdds.ROUTER_SETWIFI)
                .with(bundle)
                .navigation(activity, RequestCode, navCallback);
    }

    /**
     * 跳转到配网失败页面
     *
     * @param activity
     * @param productKey
     * @param method     配网方法
     */
    public static void gotToSmartConfigFailedActivity(Activity activity, String productKey, int method, NavCallback navCallback) {
        // Neither failed-page overload calls Utils.isFastClick(), so every call navigates, even
        // back-to-back ones.
        Bundle bundle = new Bundle();
        bundle.putString("productKey", productKey);
        bundle.putInt("method", method);
        ARouter.getInstance()
                .build(DevRouterAdds.ROUTER_SMARTCONFIGFAILED)
                .with(bundle)
                .navigation(activity, RequestCode, navCallback);
    }

    /**
     * 跳转到配网失败页面
     *
     * @param activity
     * @param productKey
     * @param method     配网方法
     */
    public static void gotToSmartConfigFailedActivity(Activity activity, String productKey, int method) {
        // Same extras and route as the callback overload above, without route events.
        Bundle bundle = new Bundle();
        bundle.putString("productKey", productKey);
        bundle.putInt("method", method);
        ARouter.getInstance()
                .build(DevRouterAdds.ROUTER_SMARTCONFIGFAILED)
                .with(bundle)
                .navigation(activity, RequestCode);
    }

    /**
     * 跳转到蓝牙设备配网引导页面
     *
     * @param activity
     * @param productKey
     */
    public static void goToBlueToothGuideActivity(Activity activity, String productKey) {
        if (Utils.isFastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("productKey", productKey);
        // Started by class rather than route, with the same CLEAR_TOP and SINGLE_TOP flags as the
        // X5 main page, but request code 1 and only productKey as extra.
        Intent intent = new Intent(activity, BlueToothGuideActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 1);
    }

    /**
     * 跳转管理分享页面
     *
     * @param activity
     */
    public static void goToDevShareManageActivity(Activity activity, DevInfoListBean devInfoListBean) {
        if (Utils.isFastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        // The bean travels as Serializable, so the page works on a deserialized copy; changes it
        // makes don't reach the caller's object and must come back through the activity result.
        bundle.putSerializable("devInfoListBean", devInfoListBean);

        ARouter.getInstance()
                .build(DevRouterAdds.ROUTER_DEV_SHARE_MANAGE)
                .with(bundle)
                .navigation(activity, RequestCode);
    }

    /**
     * 跳转分享页面
     *
     * @param activity
     * @param iotId
     * @param devInfoListBean
     */
    public static void goToDevShareActivity(Activity activity, String iotId, DevInfoListBean devInfoListBean) {
        if (Utils.isFastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("devInfoListBean", devInfoListBean);
        // The share page gets both the bean and iotId; the share-manage helper above sends only
        // the bean.
        bundle.putString("iotId", iotId);

        ARouter.getInstance()
                .build(DevRouterAdds.ROUTER_DEV_SHARE)
                .with(bundle)
                .navigation(activity, RequestCode);
    }

    /**
     * 跳转到定制菜谱页
     *
     * @param activity
     * @param iotId
     */
    public static void goToDevCustomedConfigActivity(Activity activity, String iotId) {
        if (Utils.isFastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("iotId", iotId);

        // The custom-recipe route sits under the x5 prefix; only iotId is sent.
        ARouter.getInstance()
                .build(DevRouterAdds.ROUTER_CUSTOMED_CONFIG)
                .with(bundle)
                .navigation(activity, RequestCode);
    }

    /**
     * 跳转到web页
     *
     * @param activity
     * @param title    网页标题
     */
    public static void goToWebActivity(Activity activity, String title, String htmlData) {
        if (Utils.isFastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        // The page receives HTML text under html_data, not a URL, plus a title.
        bundle.putString("html_data", htmlData);

        ARouter.getInstance()
                .build(DevRouterAdds.ROUTER_WEB)
                .with(bundle)
                .navigation(activity, RequestCode);
    }

    /**
     * 跳转到Q6修改设备名称
     */
    public static void goToQ6ModifyDevNameActivity(Activity activity, String nickName, String iotId) {
        if (Utils.isFastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("nickName", nickName);
        bundle.putString("iotId", iotId);
        ARouter.getInstance()
                .build(DevRouterAdds.ROUTER_Q6_MODIFYNAME)
                .with(bundle)
                .navigation(activity, RequestCode);
    }

    /**
     * Q6前往延时关机时间页面
     *
     * @param activity
     * @param iotId
     */
    public static void goToQ6HoodDelayTimeSettingActivity(Activity activity, String iotId) {
        if (Utils.isFastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("iotId", iotId);
        // Request code 1: results from the delay-time page reach the caller under that code, not
        // RequestCode.
        ARouter.getInstance()
                .build(DevRouterAdds.ROUTER_Q6_HOOD_DELAY_TIME_SETTING)
                .with(bundle)
                .navigation(activity, 1);
    }

    /**
     * Q6跳转到语音设置页
     *
     * @param activity
     * @param iotId
     */
    public static void goToQ6VocalSettingActivity(Activity activity, String iotId) {
        if (Utils.isFastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("iotId", iotId);
        // Q6 voice route, separate from the shared voice-setting route used by
        // goToVocalSettingActivity; request code 1 here too.
        ARouter.getInstance()
                .build(DevRouterAdds.ROUTER_Q6_VOCAL_SETTING)
                .with(bundle)
                .navigation(activity, 1);
    }

    /**
     * Q6跳转到关于页面
     *
     * @param activity
     * @param iotId
     */
    public static void goToQ6AboutActivity(Activity activity, String iotId, String type) {
        if (Utils.isFastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("iotId", iotId);
        // The type argument is stored under devType, a key that differs from the parameter name.
        bundle.putString("devType", type);
        ARouter.getInstance()
                .build(DevRouterAdds.ROUTER_Q6_ABOUT)
                .with(bundle)
                .navigation(activity, 1);
    }

    /**
     * 跳转到Q6收藏页面
     *
     * @param activity
     */
    public static void goToQ6CollectionActivity(Activity activity, ArrayList<CookBookCollection> list, String iotId) {
        if (Utils.isFastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("iotId", iotId);
        // ArrayList is Serializable, so the list goes in as it is; each CookBookCollection in it
        // must be serializable too, or writing the extras fails when the page starts.
        bundle.putSerializable("CookBookCollectionList", list);
        ARouter.getInstance()
                .build(DevRouterAdds.ROUTER_Q6_COLLECTION)
                .with(bundle)
                .navigation(activity, RequestCode);
    }

    /**
     * 跳转到Q6收藏修改页面
     *
     * @param activity
     */
    public static void goToQ6CollectionModifyActivity(Activity activity, CookBookCollection bean, String iotId) {
        if (Utils.isFastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("iotId", iotId);
        // A single bean under CookBookCollection, singular, while the list helper above uses
        // CookBookCollectionList.
        bundle.putSerializable("CookBookCollection", bean);
        ARouter.getInstance()
                .build(DevRouterAdds.ROUTER_Q6_MODIFY_COLLECTION)
                .with(bundle)
                .navigation(activity, RequestCode);
    }

    /**
     * 跳转到Q6DIY页面
     *
     * @param activity
     */
    public static void goToQ6DIYActivity(Activity activity, ArrayList<DiyParamData> list, String iotId) {
        if (Utils.isFastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("iotId", iotId);
        // The list is stored under DiyParamData, the same key the second goToQ6DIYAddActivity
        // overload uses for one DiyParamData on another route, so each page must cast to the type
        // its helper sends.
        bundle.putSerializable("DiyParamData", list);
        ARouter.getInstance()
                .build(DevRouterAdds.ROUTER_Q6_DIY_COOK)
                .with(bundle)
                .navigation(activity, RequestCode);
    }

    /**
     * 跳转到Q6DIY添加页面
     *
     * @param activity
     */
    public static void goToQ6DIYAddActivity(Activity activity, String iotId) {
        if (Utils.isFastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        // This overload sets isAdded to true and sends no DiyParamData; the overload below sets it
        // false and sends an existing item on the same route.
        bundle.putString("iotId", iotId);
        //是否增加步骤页到活动页
        bundle.putBoolean("isAdded", true);
        ARouter.getInstance()
                .build(DevRouterAdds.ROUTER_Q6_DIY_COOK_ADD)
                .with(bundle)
                .navigation(activity, RequestCode);
    }

    public static void goToQ6DIYAddActivity(Activity activity, DiyParamData diyParamData, String iotId) {
        if (Utils.isFastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("iotId", iotId);
        //是否增加步骤页到活动页
        bundle.putBoolean("isAdded", false);
        // The item is present only in this overload, paired with isAdded false.
        bundle.putSerializable("DiyParamData", diyParamData);
        ARouter.getInstance()
                .build(DevRouterAdds.ROUTER_Q6_DIY_COOK_ADD)
                .with(bundle)
                .navigation(activity, RequestCode);
    }


    /**
     * 跳转到Q6diy修改页
     *
     * @param activity
     * @param isStepAdded 是否是增加步骤.
     * @param position
     * @param collectCbParams
     */
    public static void goToQ6DIYModifyActivity(Activity activity, String iotId, boolean isStepAdded, int position, CollectCbParams collectCbParams) {
        if (Utils.isFastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("iotId", iotId);
        // position is passed through unchecked; together with isStepAdded and CollectCbParams it
        // goes to the DIY modify route.
        bundle.putInt("position", position);
        bundle.putBoolean("isStepAdded", isStepAdded);
        bundle.putSerializable("CollectCbParams", collectCbParams);
        ARouter.getInstance()
                .build(DevRouterAdds.ROUTER_Q6_MODIFY_DIY)
                .with(bundle)
                .navigation(activity, RequestCode);
    }

    /**
     * 跳转到Q6集油盒清洗页面
     *
     * @param activity
     * @param iotId
     */
    public static void goToQ6OilboxClearActivity(Activity activity, String iotId) {
        if (Utils.isFastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("iotId", iotId);
        // The oil-box cleaning page starts with request code 1.
        ARouter.getInstance()
                .build(DevRouterAdds.ROUTER_Q6_OILBOXCLEAR)
                .with(bundle)
                .navigation(activity, 1);
    }

    /**
     * 跳转到Q6 radio会员课程页面
     *
     * @param activity
     */
    public static void goToQ6RadioVIPActivity(Activity activity, String iotId) {
        if (Utils.isFastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("iotId", iotId);
        // The radio VIP page also starts with request code 1, so its result reaches the caller
        // under that code.
        ARouter.getInstance()
                .build(DevRouterAdds.ROUTER_Q6_RADIOVIP)
                .with(bundle)
                .navigation(activity, 1);
    }

}
