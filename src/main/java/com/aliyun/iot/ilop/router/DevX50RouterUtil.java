/*
 * Opens the X50 cooking-history, history-detail, multi-step and side-cavity screens through
 * ARouter, using routes from DevRouterAdds. Every method first returns early when
 * Utils.isFastClick() reports true, and otherwise packs "iotId" plus any screen data into a
 * Bundle. Methods taking a Context start the screen without waiting for a result. Activity
 * overloads pass a request code to navigation, so the result comes back to that Activity's
 * onActivityResult.
 */
package com.aliyun.iot.ilop.router;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookHistoryProp;
import com.aliyun.iot.ilop.utils.Utils;

/**
 * 跳转页面管理类
 *
 */

public class DevX50RouterUtil {

    /**
     * This is a public, non-final static value, so any code that reassigns it changes the request
     * code of every later goToX50MultiStepActivity call. The callers' onActivityResult checks must
     * match the current value.
     */
    public static int RequestCode = 96; //请求码

    /**
     * 跳转X50E烹饪历史
     *
     * @param context
     * @param iotId   设备Id
     */
    public static void goToX50CookHistoryActivity(Context context, String iotId) {
        // When this guard returns, nothing is opened and the caller is not told, so a tap that
        // comes too soon after the last one is simply dropped.
        if (Utils.isFastClick())
            return;
        Bundle bundle = new Bundle();
        // The target reads the device id under the exact key "iotId"; renaming the key here breaks
        // that lookup.
        bundle.putString("iotId", iotId);
        ARouter.getInstance()
                .build(DevRouterAdds.ROUTER_X50_COOK_HISTORY)
                .with(bundle)
                .navigation(context);
    }

    /**
     * 跳转烹饪历史详情界面
     * @param context
     * @param iotId 设备信息
     * @param prop 蒸箱烹饪历史数据
     */
    public static void goToX50CookHistoryDetailActivity(Context context, String iotId, CookHistoryProp prop) {
        if (Utils.isFastClick())
            return;
        Bundle bundle = new Bundle();
        bundle.putString("iotId", iotId);
        // putSerializable only accepts a Serializable, so CookHistoryProp is copied into the
        // Bundle in serialized form, and a null prop is stored as null under "CookHistoryProp".
        bundle.putSerializable("CookHistoryProp", prop);
        ARouter.getInstance()
                .build(DevRouterAdds.ROUTER_X50_COOK_HISTORY_DETAIL)
                .with(bundle)
                .navigation(context);
    }

    /**
     * 跳转X50E多步进
     * @param activity
     * @param iotId 当前iotid
     */
    public static void goToX50MultiStepActivity(Activity  activity, String iotId,int side) {
        if (Utils.isFastClick())
            return;
        Bundle bundle = new Bundle();
        bundle.putString("iotId", iotId);
        bundle.putInt("side", side);
        // navigation(activity, RequestCode) starts the screen for a result; with the default value
        // 96, the caller's onActivityResult sees requestCode 96 when it closes.
        ARouter.getInstance()
                .build(DevRouterAdds.ROUTER_X50_MULTI_STEP)
                .with(bundle)
                .navigation(activity, RequestCode);
    }

    /**
     * 跳转X50侧腔
     * @param activity
     * @param iotId 当前iotid
     * @param side 腔体
     */
    public static void goToX50SideCavityActivity(Activity  activity, String iotId,int side) {
        if (Utils.isFastClick())
            return;
        Bundle bundle = new Bundle();
        bundle.putString("iotId", iotId);
        bundle.putInt("side", side);
        // Unlike the multi-step call, this uses navigation(activity) without a request code, so
        // the calling Activity gets no onActivityResult from the side-cavity screen.
        ARouter.getInstance()
                .build(DevRouterAdds.ROUTER_X50_SIDE_CAVITY)
                .with(bundle)
                .navigation(activity);
    }



    /**
     * 跳转X50E烹饪历史
     *
     * @param activity
     * @param iotId    设备Id
     * @param requestCode 通信Code
     */
    public static void goToX50CookHistoryActivity(Activity activity, String iotId,int requestCode) {
        if (Utils.isFastClick())
            return;
        Bundle bundle = new Bundle();
        bundle.putString("iotId", iotId);
        // This overload takes the request code from the caller instead of RequestCode, so one
        // Activity can tell several history launches apart by the code it passed.
        ARouter.getInstance()
                .build(DevRouterAdds.ROUTER_X50_COOK_HISTORY)
                .with(bundle)
                .navigation(activity,requestCode);
    }

    /**
     * 跳转烹饪历史详情界面
     * @param activity
     * @param iotId 设备信息
     * @param prop 蒸箱烹饪历史数据
     */
    public static void goToX50CookHistoryDetailActivity(Activity activity, String iotId, CookHistoryProp prop,int requestCode) {
        if (Utils.isFastClick())
            return;
        Bundle bundle = new Bundle();
        bundle.putString("iotId", iotId);
        bundle.putSerializable("CookHistoryProp", prop);
        ARouter.getInstance()
                .build(DevRouterAdds.ROUTER_X50_COOK_HISTORY_DETAIL)
                .with(bundle)
                .navigation(activity,requestCode);
    }

}
