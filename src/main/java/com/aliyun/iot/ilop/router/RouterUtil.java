/*
 * Navigation helpers for device adding, Wi-Fi and BLE setup, sharing, renaming, binding, scanning
 * and help screens. Most methods first ask Utils.isFastClick and return without navigating on a
 * rapid repeat. They then pack their arguments into a Bundle under fixed string keys that the
 * target screen reads back. Targets are reached either by an explicit Intent to a known Activity
 * class or by an ARouter path, and many are started for result with RequestCode or 1, so replies
 * land in the caller's onActivityResult. The other constants are distinct int codes named as
 * result codes.
 */
package com.aliyun.iot.ilop.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.iot.ilop.helper.DeviceBindSuccessHelper;
import com.aliyun.iot.ilop.homepage.family.FamilySettingBlackActivity;
import com.aliyun.iot.ilop.page.devadd.activity.BlueToothGuideActivity;
import com.aliyun.iot.ilop.page.devadd.activity.CommonAliBleGuideActivity;
import com.aliyun.iot.ilop.page.devadd.activity.CommonMultiBleGuideActivity;
import com.aliyun.iot.ilop.page.devadd.activity.SetWifiActivity;
import com.aliyun.iot.ilop.page.devadd.capture.DeviceScanHandlerImpl;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.DevInfoListBean;
import com.aliyun.iot.ilop.utils.Utils;
import com.torsavio.zxing.HxrCaptureCreator;
import com.torsavio.zxing.config.HandlerEnum;

public class RouterUtil {

    /**
     * Request code 0x60 (96) used by every ARouter navigation-for-result here. The Intent-based
     * guide screens use 1 instead, so their replies arrive under 1.
     */
    public static int RequestCode = 0X60;
    /**
     * The codes from here down are all distinct from each other and from RequestCode. None is
     * final, so an assignment anywhere changes the value every reader sees.
     */
    public static int FinishResultCode = 0X61;
    public static int QuitSteamErrorCode = 0X64;
    public static int SteamResultCode = 0X62;
    public static int ModifyDevNameResultCode = 0X63;
    public static int DIYResultCode = 0X67;
    public static int DIYModifyResultCode = 0X65;
    public static int DIYAddResultCode = 0X66;
    public static int CollectionResultCode = 0X69;
    public static int CollectionModifyResultCode = 0X68;
    /**
     * 0X44D is 1101, far outside the 0x61–0x6B band the neighbouring result codes use.
     */
    public static int UpdateSharedDevResultCode = 0X44D;
    public static int BLECloseResultCode = 0X6A;
    public static int TmallLoginResultCode = 0X6B;
    /**
     * 0x96 is 150, not 96; RequestCode is the one equal to 96.
     */
    public static int REQUEST_CODE_SCAN = 0x96;

    public static void goToBlueToothGuideActivity(Activity activity, String productKey) {
        if (Utils.isFastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("productKey", productKey);
        Intent intent = new Intent(activity, BlueToothGuideActivity.class);
        // setFlags replaces any flags on the new Intent. With CLEAR_TOP and SINGLE_TOP, an
        // instance already in the task is reused through onNewIntent and the screens above it are
        // closed.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtras(bundle);
        // Started for result with request code 1, not RequestCode.
        activity.startActivityForResult(intent, 1);
    }

    /**
     * Same as the two-argument overload, but it also passes the product image under "productImg".
     */
    public static void goToBlueToothGuideActivity(Activity activity, String productKey, String productImg) {
        if (Utils.isFastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("productKey", productKey);
        bundle.putString("productImg", productImg);
        Intent intent = new Intent(activity, BlueToothGuideActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 1);
    }

    public static void goToSetWifiActivity(Activity activity, String productKey, int method) {
        if (Utils.isFastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("productKey", productKey);
        bundle.putInt("method", method);
        Intent intent = new Intent(activity, SetWifiActivity.class);
        intent.putExtras(bundle);
        // Plain startActivity is used, so no result comes back to the caller, unlike the
        // four-argument overload routed through ARouter.
        activity.startActivity(intent);
    }

    public static void goToSetWifiActivity(Activity activity, String productKey, int method, String productShowModel) {
        if (Utils.isFastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("productKey", productKey);
        bundle.putInt("method", method);
        bundle.putString("productShowModel", productShowModel);
        // Goes through the "/dev/setwifi" route rather than the SetWifiActivity class, and asks
        // for a result under RequestCode.
        ARouter.getInstance().build("/dev/setwifi").with(bundle).navigation(activity, RequestCode);
    }

    /**
     * Builds the same extras and the same explicit SetWifiActivity Intent as the three-argument
     * goToSetWifiActivity.
     */
    public static void goToSetWifiOldActivity(Activity activity, String productKey, int method) {
        if (Utils.isFastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("productKey", productKey);
        bundle.putInt("method", method);
        Intent intent = new Intent(activity, SetWifiActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public static void goToSetWifiActivity(Activity activity, String productKey, int method, NavCallback navCallback) {
        if (Utils.isFastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("productKey", productKey);
        bundle.putInt("method", method);
        // navCallback receives ARouter's routing outcome (found, lost, arrived, interrupted),
        // while the screen still starts for result under RequestCode.
        ARouter.getInstance().build("/dev/setwifi").with(bundle).navigation(activity, RequestCode, navCallback);
    }

    public static void goToALIBlueToothGuideActivity(Activity activity, String productKey) {
        if (Utils.isFastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("productKey", productKey);
        Intent intent = new Intent(activity, CommonAliBleGuideActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 1);
    }

    public static void goToALIBlueToothGuideActivity(Activity activity, String productKey, String showProductModel) {
        if (Utils.isFastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("productKey", productKey);
        // showProductModel is always put, even when null; goToMultiBleGuideActivity below leaves
        // it out when empty.
        bundle.putString("showProductModel", showProductModel);
        Intent intent = new Intent(activity, CommonAliBleGuideActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 1);
    }

    public static void goToMultiBleGuideActivity(Activity activity,String productKey, String showProductModel) {
        if (Utils.isFastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("productKey", productKey);
        // Null or empty models leave the key absent. For example, "" adds nothing, while "X7" is
        // stored under "showProductModel".
        if (!TextUtils.isEmpty(showProductModel)){
            bundle.putString("showProductModel", showProductModel);
        }
        Intent intent = new Intent(activity, CommonMultiBleGuideActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 1);
    }

    public static void goToSmartConfigActivity(final Activity activity, String productKey) {
        if (Utils.isFastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("productKey", productKey);
        ARouter.getInstance().build("/dev/smartconfig").with(bundle).navigation(activity, RequestCode);
    }

    public static void goToDevQRBindGuideActivity(final Activity activity, String productKey) {
        if (Utils.isFastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("productKey", productKey);
        // This route is shared with the three-argument overload further down, which also passes
        // showProductModel.
        ARouter.getInstance().build("/iot/shareConnectGuide").with(bundle).navigation(activity, RequestCode);
    }

    public static void goToDevShareActivity(final Activity activity, String iotId, DevInfoListBean devInfoListBean) {
        if (Utils.isFastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        // DevInfoListBean travels as a Serializable extra, so the receiver reads it back with
        // getSerializable under "devInfoListBean".
        bundle.putSerializable("devInfoListBean", devInfoListBean);
        bundle.putString("iotId", iotId);
        ARouter.getInstance().build("/dev/share").with(bundle).navigation(activity, RequestCode);
    }

    public static void goToDevShareBlackActivity(final Activity activity, String iotId, DevInfoListBean devInfoListBean) {
        if (Utils.isFastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("devInfoListBean", devInfoListBean);
        bundle.putString("iotId", iotId);
        // Same extras as goToDevShareActivity, but routed to the "/dev/shareblack" screen.
        ARouter.getInstance().build("/dev/shareblack").with(bundle).navigation(activity, RequestCode);
    }

    public static void goToDevShareManageActivity(final Activity activity, String iotId, DevInfoListBean devInfoListBean) {
        if (Utils.isFastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("iotId", iotId);
        bundle.putSerializable("devInfoListBean", devInfoListBean);
        ARouter.getInstance().build("/dev/sharemanage").with(bundle).navigation(activity, RequestCode);
    }

    public static void goToQuickDevShareActivity(final Activity activity, String iotId, String productKey, String nickName) {
        if (Utils.isFastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("productKey", productKey);
        bundle.putString("iotId", iotId);
        // The nickname is sent under "deviceShowName".
        bundle.putString("deviceShowName", nickName);
        ARouter.getInstance().build("/iot/quicksharedev").with(bundle).navigation(activity, RequestCode);
    }

    public static void goToQuickDevShareActivityNew(final Activity activity, String iotId, String productKey, String productImg, String nickName) {
        if (Utils.isFastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("productKey", productKey);
        bundle.putString("iotId", iotId);
        bundle.putString("deviceShowName", nickName);
        // Same route as goToQuickDevShareActivity, with the product image added under
        // "productImg".
        bundle.putString("productImg", productImg);
        ARouter.getInstance().build("/iot/quicksharedev").with(bundle).navigation(activity, RequestCode);
    }

    public static void goToQuickModifyDevNameActivity(final Activity activity, String iotId, String productKey) {
        if (Utils.isFastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("productKey", productKey);
        bundle.putString("iotId", iotId);
        ARouter.getInstance().build("/iot/quickmodifydn").with(bundle).navigation(activity, RequestCode);
    }

    public static void goToTmallLoginActivity(final Activity activity) {
        if (Utils.isFastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        // The Bundle is empty, so the screen opens with no extras.
        ARouter.getInstance().build("/dev/tmalllogin").with(bundle).navigation(activity, RequestCode);
    }

    public static void goToQuickModifyDevNameBlackActivity(final Activity activity, String iotId, String productKey) {
        if (Utils.isFastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("productKey", productKey);
        bundle.putString("iotId", iotId);
        ARouter.getInstance().build("/iot/quickmodifydnblack").with(bundle).navigation(activity, RequestCode);
    }

    public static void goToQuickDevShareActivityBlack(final Activity activity, String iotId, String productKey, String imgUrl, String nickName) {
        if (Utils.isFastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("productKey", productKey);
        bundle.putString("iotId", iotId);
        bundle.putString("deviceShowName", nickName);
        // imgUrl is stored under "productImg", the same key the non-black variant uses for its
        // product image.
        bundle.putString("productImg", imgUrl);
        ARouter.getInstance().build("/iot/quicksharedevblack").with(bundle).navigation(activity, RequestCode);
    }

    public static void goToX7NfcActivity(final Activity activity, String iotId) {
        if (Utils.isFastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("iotId", iotId);
        ARouter.getInstance().build("/dev/x7/nfcconfig").with(bundle).navigation(activity, RequestCode);
    }

    /**
     * There is no fast-click check here, so back-to-back calls each navigate.
     */
    public static void gotToSmartConfigFailedActivity(Activity activity, String productKey, int method) {
        Bundle bundle = new Bundle();
        bundle.putString("productKey", productKey);
        bundle.putInt("method", method);
        ARouter.getInstance().build("/dev/smartconfigfailed").with(bundle).navigation(activity, RequestCode);
    }

    /**
     * Same as the overload above, plus navCallback for ARouter's routing outcome.
     */
    public static void gotToSmartConfigFailedActivity(Activity activity, String productKey, int method, NavCallback navCallback) {
        Bundle bundle = new Bundle();
        bundle.putString("productKey", productKey);
        bundle.putInt("method", method);
        ARouter.getInstance().build("/dev/smartconfigfailed").with(bundle).navigation(activity, RequestCode, navCallback);
    }

    public static void goToOfflineHelpActivity(Activity activity, String productKey) {
        if (Utils.isFastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("productKey", productKey);
        ARouter.getInstance().build("/dev/offlinehelp").with(bundle).navigation(activity, RequestCode);
    }

    public static void goToOtaCompleteActivity(Activity activity, String currentVersion) {
        if (Utils.isFastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("currentVersion", currentVersion);
        ARouter.getInstance().build("/dev/otacomplete").with(bundle).navigation(activity, RequestCode);
    }

    public static void goToD50ModifyDevNameActivity(Activity activity, String nickName, String iotId) {
        if (Utils.isFastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        // The nickname goes under "nickName" here, while other screens take the same kind of value
        // under "title" or "deviceShowName".
        bundle.putString("nickName", nickName);
        bundle.putString("iotId", iotId);
        // D50 devices get their own rename route; the generic one is goToModifyDevNameActivity
        // below.
        ARouter.getInstance().build("/dev/d50/modifyname").with(bundle).navigation(activity, RequestCode);
    }

    public static void goToModifyDevNameActivity(Activity activity, String nickName, String iotId) {
        if (Utils.isFastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("nickName", nickName);
        bundle.putString("iotId", iotId);
        ARouter.getInstance().build("/dev/modifyname").with(bundle).navigation(activity, RequestCode);
    }

    public static void goToWebActivity(Activity activity, String title, String html_data) {
        if (Utils.isFastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        // title and html_data are passed unchanged under keys of the same names.
        bundle.putString("html_data", html_data);
        ARouter.getInstance().build("/dev/web").with(bundle).navigation(activity, RequestCode);
    }

    public static void goToCaptureActivity(Activity activity, NavCallback navCallback) {
        if (Utils.isFastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        // No request code is given, so ARouter opens the capture screen with plain startActivity,
        // and navCallback only reports the routing outcome.
        ARouter.getInstance().build("/dev/capture").with(bundle).navigation(activity, navCallback);
    }

    public static void goToCaptureActivity(Context context) {
        if (Utils.isFastClick()) {
            return;
        }
        // Starts the zxing scanner through HxrCaptureCreator instead of ARouter. The top tip asks
        // the user to aim at a QR code on the screen, and DeviceScanHandlerImpl is registered for,
        // and chosen as, the DEVICE_CONTROL handler type.
        HxrCaptureCreator.from(context).setTopTips("对准屏幕二维码即可自动扫描").setHandlerType(HandlerEnum.DEVICE_CONTROL).addHandlerImpl(HandlerEnum.DEVICE_CONTROL, new DeviceScanHandlerImpl()).startScan();
    }

    public static void goToSysNetworkSetting(Activity activity) {
        if (Utils.isFastClick()) {
            return;
        }
        // Opens the system airplane-mode settings screen; the activity argument is only used to
        // launch it.
        activity.startActivity(new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS));
    }

    /**
     * No fast-click check and no extras; the family setting screen opens with plain startActivity.
     */
    public static void goToShareManageActivity(Activity activity) {
        Intent intent = new Intent(activity, FamilySettingBlackActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Routes to binding like the three-argument overload, but does not call
     * DeviceBindSuccessHelper.bindSuccess.
     */
    @Deprecated
    public static void goToBindActivity(String iotId, String productKey) {
        if (Utils.isFastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("productKey", productKey);
        bundle.putString("iotId", iotId);
        // navigation() without a context lets ARouter start the screen from its application
        // context, so no result returns to any caller.
        ARouter.getInstance().build("/dev/binddevice").with(bundle).navigation();
    }

    public static void goToBindActivity(String iotId, String productKey, String deviceName) {
        if (Utils.isFastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("productKey", productKey);
        bundle.putString("iotId", iotId);
        ARouter.getInstance().build("/dev/binddevice").with(bundle).navigation();
        // bindSuccess runs right after navigation() returns. deviceName goes only to it and is not
        // put in the Bundle.
        DeviceBindSuccessHelper.bindSuccess(deviceName, iotId);
    }


    public static void goToBindBlackActivity(String iotId, String productKey, String deviceName) {
        if (Utils.isFastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("productKey", productKey);
        bundle.putString("iotId", iotId);
        // Same flow as goToBindActivity, but on the "/dev/binddeviceblack" route.
        ARouter.getInstance().build("/dev/binddeviceblack").with(bundle).navigation();
        DeviceBindSuccessHelper.bindSuccess(deviceName, iotId);
    }


    public static void goToDevQRBindGuideActivity(Activity activity, String productKey, String showProductModel) {
        if (Utils.isFastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("productKey", productKey);
        bundle.putString("showProductModel", showProductModel);
        // Same route as the two-argument overload. When showProductModel is null, the key is still
        // put, holding null.
        ARouter.getInstance().build("/iot/shareConnectGuide").with(bundle).navigation(activity, RequestCode);
    }

}
