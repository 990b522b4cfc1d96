/*
 * Opens the X7 device screens. Each method first asks Utils.isFastClick and returns without
 * navigating on a rapid repeat. The main screen is started with an explicit Intent. The other
 * screens go through ARouter paths under /dev/x7 and are started for result, so replies reach the
 * calling Activity's onActivityResult under RequestCode, except the about screen, which uses 1.
 * Every screen receives the device id under the "iotId" key.
 */
package com.aliyun.iot.ilop.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.iot.ilop.page.devop.x7.activity.X7DevMainActivity;
import com.aliyun.iot.ilop.utils.Utils;

public class DevX7RouterUtil {
    /**
     * Request code 0x60 (96) that the ARouter-started X7 screens return under. It is not final, so
     * reassigning it changes every later call.
     */
    public static int RequestCode = 0X60;

    public static void goToX7DevMainActivity(Context context, String iotId, String nickName) {
        if (Utils.isFastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("iotId", iotId);
        // The nickname travels under the "title" key, so the main screen reads it as its title.
        bundle.putString("title", nickName);
        Intent intent = new Intent(context, X7DevMainActivity.class);
        // If X7DevMainActivity is already in the task, the screens above it are finished and the
        // existing instance gets this Intent through onNewIntent instead of a second copy being
        // created.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void goToX7DeviceSettingActivity(final Activity activity, String iotId) {
        if (Utils.isFastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("iotId", iotId);
        ARouter.getInstance().build("/dev/x7/devicesetting").with(bundle).navigation(activity, RequestCode);
    }

    public static void goToX7CookActivity(final Activity activity, String iotId) {
        if (Utils.isFastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("iotId", iotId);
        ARouter.getInstance().build("/dev/x7/cook").with(bundle).navigation(activity, RequestCode);
    }

    public static void goToX7MultiStepActivity(final Activity activity, String iotId) {
        if (Utils.isFastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("iotId", iotId);
        ARouter.getInstance().build("/dev/x7/multistep").with(bundle).navigation(activity, RequestCode);
    }

    public static void goToX7CustomedConfigActivity(final Activity activity, String iotId) {
        if (Utils.isFastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("iotId", iotId);
        ARouter.getInstance().build("/dev/x7/customed_config").with(bundle).navigation(activity, RequestCode);
    }

    public static void goToX7AboutActivity(final Activity activity, String iotId, String productKey) {
        if (Utils.isFastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("iotId", iotId);
        // The product key is sent under "devType", not "productKey".
        bundle.putString("devType", productKey);
        ARouter.getInstance().build("/dev/x7/about").with(bundle).navigation(activity, 1);
    }

}
