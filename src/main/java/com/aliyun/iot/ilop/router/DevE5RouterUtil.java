/*
 * Static helpers that open E5Z device pages. Each one returns early when Utils.isFastClick() is
 * true. Otherwise it packs its arguments into a Bundle and navigates by route path. Activity-based
 * calls start the page for a result, so the caller's onActivityResult receives the outcome, while
 * the Context overload only starts the page.
 */
package com.aliyun.iot.ilop.router;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.iot.ilop.utils.Utils;

public class DevE5RouterUtil {
    /**
     * It is public and mutable, and its value 0x60 (96) equals DevQ6RouterUtil.RequestCode, so an
     * onActivityResult that serves both classes cannot tell them apart by code alone.
     */
    public static int RequestCode = 0x60;

    public static void goToE5ZDevMainActivity(Activity activity, String code, String subCode) {
        if (Utils.isFastClick()) {
            return;
        }
        Bundle data = new Bundle();
        data.putString("iotId", code);
        // subCode travels under the key title, and code travels under iotId.
        data.putString("title", subCode);
        ARouter.getInstance().build("/dev/e5z/main").with(data).navigation(activity,RequestCode);
    }

    /**
     * There is no request code, so nothing comes back to the caller, and this overload can be used
     * from a non-Activity Context.
     */
    public static void goToE5ZDevMainActivity(Context context, String code, String subCode) {
        if (Utils.isFastClick()) {
            return;
        }
        Bundle data = new Bundle();
        data.putString("iotId", code);
        data.putString("title", subCode);
        ARouter.getInstance().build("/dev/e5z/main").with(data).navigation(context);
    }

    public static void goToE5ZCoundTimeActivity(Activity activity, String iotId, int cookingTime, int notificationTime, int notificationTime2, int notificationTime3) {
        if (Utils.isFastClick()) {
            return;
        }
        Bundle data = new Bundle();
        data.putString("iotId", iotId);
        data.putInt("cookingTime", cookingTime);
        data.putInt("notificationTime", notificationTime);
        data.putInt("notificationTime2", notificationTime2);
        data.putInt("notificationTime3", notificationTime3);
        ARouter.getInstance().build("/dev/e5z/counttime").with(data).navigation(activity,RequestCode);
    }
    /**
     * Differs from the overload above only in taking the cooking time as text first. Java picks it
     * by the String-before-iotId signature, and Utils.getStringToIntTime turns the text into the
     * int cookingTime.
     */
    public static void goToE5ZCoundTimeActivity(Activity activity, String cookingTimeText,String iotId, int notificationTime, int notificationTime2, int notificationTime3) {
        if (Utils.isFastClick()) {
            return;
        }
        Bundle data = new Bundle();
        data.putString("iotId", iotId);
        data.putInt("cookingTime", Utils.getStringToIntTime(cookingTimeText));
        data.putInt("notificationTime", notificationTime);
        data.putInt("notificationTime2", notificationTime2);
        data.putInt("notificationTime3", notificationTime3);
        ARouter.getInstance().build("/dev/e5z/counttime").with(data).navigation(activity,RequestCode);
    }

    public static void goToE5SteamActivity(Activity activity, String iotId) {
        if (Utils.isFastClick()) {
            return;
        }
        Bundle data = new Bundle();
        data.putString("iotId", iotId);
        ARouter.getInstance().build("/dev/e5z/steam").with(data).navigation(activity,RequestCode);
    }

    public static void goToE5ZDeviceSettingActivity(Activity activity, String iotId){
        if (Utils.isFastClick()) {
            return;
        }
        Bundle data = new Bundle();
        data.putString("iotId", iotId);
        ARouter.getInstance().build("/dev/e5z/devicesetting").with(data).navigation(activity,RequestCode);
    }

    public static void goToE5ZVocalSettingActivity(Activity activity, String iotId){
        if (Utils.isFastClick()) {
            return;
        }
        Bundle data = new Bundle();
        data.putString("iotId", iotId);
        // Uses request code 1 instead of RequestCode, so results for this page must be matched on
        // 1.
        ARouter.getInstance().build("/dev/e5z/vocalsetting").with(data).navigation(activity,1);
    }
}
