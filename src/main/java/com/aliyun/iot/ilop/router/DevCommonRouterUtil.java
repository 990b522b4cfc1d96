/*
 * Opens the multi-cook page through ARouter, passing the device ids plus type and side as extras
 * and waiting for a result.
 */
package com.aliyun.iot.ilop.router;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.iot.ilop.utils.Utils;

public class DevCommonRouterUtil {
    /**
     * The result comes back to the caller's onActivityResult with request code 0x12 (18).
     */
    private static int commonRequestCode = 0x12;

    /**
     * 多重烹饪
     * @param activity
     * @param iotId
     * @param productKey
     * @param type
     * @param side
     */
    public static void goToMultiCookPage(Activity activity, String iotId, String productKey, int type, int side) {
        // A true isFastClick() drops the call before any Bundle is built.
        if (Utils.isFastClick()) {
            return;
        }
        Bundle data = new Bundle();
        data.putString("iotId", iotId);
        data.putString("productKey", productKey);
        data.putInt("type", type);
        data.putInt("side", side);
        ARouter.getInstance().build("/iot/integratedstove/multicook").with(data).navigation(activity,commonRequestCode);
    }
}
