/*
 * Opens the X5 stove screens. The main screen is started with an explicit Intent to
 * X5DevMainActivity; the multi-step, device-setting, cook and custom-recipe screens are built from
 * DevRouterAdds routes through ARouter. Each method returns early when Utils.isFastClick() is
 * true, then puts "iotId" and any screen data into a Bundle. Every ARouter launch and the Activity
 * variant of the main screen use the shared RequestCode, so results come back to the calling
 * Activity. The Context variant of the main screen uses a plain startActivity and returns no
 * result.
 */
package com.aliyun.iot.ilop.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.iot.ilop.page.devop.x5.activity.X5DevMainActivity;
import com.aliyun.iot.ilop.page.devop.x5.device.tsl.X5ResponsePropDataBean;
import com.aliyun.iot.ilop.utils.Utils;

/**
 * 跳转页面管理类
 *
 */

public class DevX5RouterUtil {

    /**
     * This is shared and mutable: reassigning it changes the request code for every later X5
     * launch here, including goToX5DevMainActivity(Activity, String).
     */
    public static int RequestCode = 96; //请求码

    public static void goToX5DevMainActivity(Activity activity,String iotId) {
        if (Utils.isFastClick())
            return;
        Bundle bundle = new Bundle();
        bundle.putString("iotId", iotId);//设备iotid

        // 清除位于主界面之上的Activity,复用已有的主界面
        Intent intent = new Intent(activity, X5DevMainActivity.class);
        // CLEAR_TOP with SINGLE_TOP means that when an X5DevMainActivity is already in the task,
        // the activities above it are finished and that instance gets the new intent in
        // onNewIntent instead of being recreated. setFlags replaces any flags already on the
        // intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtras(bundle);
        // Starting for result with RequestCode 96 lets the caller's onActivityResult recognise
        // when the main screen returns.
        activity.startActivityForResult(intent,RequestCode);
    }

    /**
     * 跳转X5灶具多步进
     */
    public static void goToX5MultiStepActivity(Activity activity, String iotId , int cookMode) {
        if (Utils.isFastClick())
            return;
        Bundle bundle = new Bundle();
        bundle.putString("iotId", iotId);
        // The cook mode travels under the key "CookMode", with a capital C and M, while the device
        // id uses "iotId"; the target must read both keys with exactly this casing.
        bundle.putInt("CookMode" , cookMode);
        ARouter.getInstance()
                .build(DevRouterAdds.ROUTER_X5_MULTI_STEP)
                .with(bundle)
                .navigation(activity, RequestCode);
    }

    /**
     * 跳转X5灶具设置界面
     *
     * @param activity
     */
    public static void goToX5DeviceSettingActivity(Activity activity, String iotId) {
        if (Utils.isFastClick())
            return;
        Bundle bundle = new Bundle();
        bundle.putString("iotId", iotId);
        ARouter.getInstance()
                .build(DevRouterAdds.ROUTER_X5_DEVICESETTING)
                .with(bundle)
                .navigation(activity, RequestCode);
    }

    /**
     * 跳转X5灶具烹饪界面
     *
     * @param activity
     */
    public static void goToX5CookActivity(Activity activity, String iotId , int cookMode) {
        if (Utils.isFastClick())
            return;
        Bundle bundle = new Bundle();
        bundle.putString("iotId", iotId);
        bundle.putInt("CookMode" , cookMode);
        ARouter.getInstance()
                .build(DevRouterAdds.ROUTER_X5_COOK)
                .with(bundle)
                .navigation(activity, RequestCode);
    }

    /**
     * 跳转X5灶具烹饪界面(NFC)
     *
     * @param activity
     */
    public static void goToX5CookActivity(Activity activity, String iotId , int cookMode , X5ResponsePropDataBean data) {
        if (Utils.isFastClick())
            return;
        Bundle bundle = new Bundle();
        bundle.putString("iotId", iotId);
        bundle.putInt("CookMode" , cookMode);
        // This NFC overload sends the same extras as the three-argument one plus the serialized
        // X5ResponsePropDataBean, so the cook screen can tell the two launches apart by whether
        // that key is present.
        bundle.putSerializable("X5ResponsePropDataBean" , data);
        ARouter.getInstance()
                .build(DevRouterAdds.ROUTER_X5_COOK)
                .with(bundle)
                .navigation(activity, RequestCode);
    }


    /**
     * 跳转X5定制菜谱设置界面
     *
     * @param activity
     */
    public static void goToX5CustomedConfigActivity(Activity activity, String iotId) {
        if (Utils.isFastClick())
            return;
        Bundle bundle = new Bundle();
        bundle.putString("iotId", iotId);
        ARouter.getInstance()
                .build(DevRouterAdds.ROUTER_X5_CUSTOMED_CONFIG)
                .with(bundle)
                .navigation(activity, RequestCode);
    }

    public static void goToX5DevMainActivity(Context context,String iotId,String title) {
        if (Utils.isFastClick())
            return;
        Bundle bundle = new Bundle();
        bundle.putString("iotId", iotId);//设备iotid
        bundle.putString("title", title);//设备名称

        // 清除位于主界面之上的Activity,复用已有的主界面
        Intent intent = new Intent(context, X5DevMainActivity.class);
        // The same CLEAR_TOP and SINGLE_TOP reuse rule applies here, but the extras also carry
        // "title", and the start returns no result because it uses startActivity rather than
        // startActivityForResult.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

}
