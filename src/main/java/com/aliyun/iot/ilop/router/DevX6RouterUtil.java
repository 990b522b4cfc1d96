/*
 * Opens the X6 stove screens. The main screen is started with an explicit Intent to
 * X6DevMainActivity; the device-setting, cook, custom-recipe and about screens are built from
 * DevRouterAdds routes through ARouter. Every method returns early when Utils.isFastClick() is
 * true and sends the device id under "iotId". The setting, cook and custom-recipe screens report
 * back with the shared RequestCode, while the about screen uses request code 1.
 */
package com.aliyun.iot.ilop.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.iot.ilop.page.devop.x6.activity.X6DevMainActivity;
import com.aliyun.iot.ilop.utils.Utils;

/**
 * 跳转页面管理类
 *
 */

public class DevX6RouterUtil {

    /**
     * This is public, static and non-final, so reassigning it changes the code that three of the
     * four Activity-based launches below report to onActivityResult. goToX6AboutActivity ignores
     * it.
     */
    public static int RequestCode = 96; //请求码

    public static void goToX6DevMainActivity(Context context,String iotId,String title) {
        if (Utils.isFastClick())
            return;
        Bundle bundle = new Bundle();
        bundle.putString("iotId", iotId);//设备iotid
        // Every main-screen launch carries this same fixed productKey string, whatever iotId is
        // passed in.
        bundle.putString("productKey", "a1q40KxDOZm");//产品Key
        bundle.putString("title", title);//设备名称

        // 清除位于主界面之上的Activity,复用已有的主界面
        Intent intent = new Intent(context, X6DevMainActivity.class);
        // addFlags ORs the flags into the new intent's empty set, so the result equals setFlags
        // here. An existing X6DevMainActivity in the task is reused through onNewIntent after the
        // activities above it are cleared.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP   //清除位于该Activity之上的Activity
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
        );
        intent.putExtras(bundle);
        // startActivity starts the screen without waiting for a result, so closing the main screen
        // causes no onActivityResult in the caller.
        context.startActivity(intent);
    }

    /**
     * 跳转X6灶具设置界面
     *
     * @param activity
     */
    public static void goToX6DeviceSettingActivity(Activity activity, String iotId) {
        if (Utils.isFastClick())
            return;
        Bundle bundle = new Bundle();
        bundle.putString("iotId", iotId);
        ARouter.getInstance()
                .build(DevRouterAdds.ROUTER_X6_DEVICESETTING)
                .with(bundle)
                .navigation(activity, RequestCode);
    }
    /**
     * 跳转X6灶具烹饪界面
     *
     * @param activity
     */
    public static void goToX6CookActivity(Activity activity, String iotId) {
        if (Utils.isFastClick())
            return;
        Bundle bundle = new Bundle();
        bundle.putString("iotId", iotId);
        ARouter.getInstance()
                .build(DevRouterAdds.ROUTER_X6_COOK)
                .with(bundle)
                .navigation(activity, RequestCode);
    }

    /**
     * 跳转X6定制菜谱设置界面
     *
     * @param activity
     */
    public static void goToX6CustomedConfigActivity(Activity activity, String iotId) {
        if (Utils.isFastClick())
            return;
        Bundle bundle = new Bundle();
        bundle.putString("iotId", iotId);
        ARouter.getInstance()
                .build(DevRouterAdds.ROUTER_X6_CUSTOMED_CONFIG)
                .with(bundle)
                .navigation(activity, RequestCode);
    }
    /**
     * 跳转X6关于界面
     *
     * @param activity
     */
    public static void goToX6AboutActivity(Activity activity, String iotId,String devType) {
        if (Utils.isFastClick())
            return;
        Bundle bundle = new Bundle();
        bundle.putString("iotId", iotId);
        bundle.putString("devType", devType);
        // The about screen is opened with the literal request code 1, not RequestCode, so the
        // caller's onActivityResult must check for 1 to catch its return.
        ARouter.getInstance()
                .build(DevRouterAdds.ROUTER_X6_ABOUT)
                .with(bundle)
                .navigation(activity, 1);
    }

}
