/*
 * Static helpers that open Q6 device pages, the DIY-cook editor and cookbook-collection pages.
 * Each call returns early when Utils.isFastClick() is true. Otherwise it builds a Bundle keyed by
 * iotId plus any page data. Most calls go through ARouter by route path and start the page for a
 * result, so the outcome reaches the caller's onActivityResult with RequestCode or, for some
 * pages, 1. The Q6 main page is started with a plain Intent instead.
 */
package com.aliyun.iot.ilop.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.iot.ilop.page.devop.q6.activity.Q6DevMainActivity;
import com.aliyun.iot.ilop.utils.Utils;
import com.tortelin.mylibrary.dev.CollectCbParams;
import com.tortelin.mylibrary.dev.CookBookCollection;
import com.tortelin.mylibrary.dev.diy.DiyParamData;

import java.util.ArrayList;

public class DevQ6RouterUtil {
    /**
     * Its value is 0x60 (96), shared with DevE5RouterUtil.RequestCode. It is public and not final,
     * so any assignment changes the code for every later call in this class, including the
     * Intent-based main-page start.
     */
    public static int RequestCode = 0x60;

    /**
     * Here subCode is sent under devType, unlike title in the main-page helpers, and the result
     * arrives with request code 1.
     */
    public static void goToQ6AboutActivity(Activity activity, String code, String subCode) {
        // A true isFastClick() skips the Bundle and the navigation entirely, so the call has no
        // effect.
        if (Utils.isFastClick()) {
            return;
        }
        Bundle data = new Bundle();
        data.putString("iotId", code);
        data.putString("devType", subCode);
        ARouter.getInstance().build("/dev/q6/about").with(data).navigation(activity,1);
    }

    /**
     * Starts Q6DevMainActivity directly with an Intent rather than an ARouter path, so route
     * interceptors such as DevMianInterceptor do not run on this path.
     */
    public static void goToQ6DevMainActivity(Activity activity, String code, String subCode, String  mac) {
        if (Utils.isFastClick()) {
            return;
        }
        Bundle data = new Bundle();
        data.putString("iotId", code);
        data.putString("mac", mac);
        // subCode is stored as title, and mac goes under its own key.
        data.putString("title", subCode);
        Intent intent = new Intent(activity, Q6DevMainActivity.class);
        intent.addFlags(0x20000000);
        intent.putExtras(data);
        activity.startActivityForResult(intent, RequestCode);
    }

    /**
     * Sends the same extras as the Activity overload, but startActivity gives no result back to
     * the caller.
     */
    public static void goToQ6DevMainActivity(Context context, String code, String subCode, String  mac) {
        if (Utils.isFastClick()) {
            return;
        }
        Bundle data = new Bundle();
        data.putString("iotId", code);
        data.putString("mac", mac);
        data.putString("title", subCode);
        Intent intent = new Intent(context, Q6DevMainActivity.class);
        intent.addFlags(0x20000000);
        intent.putExtras(data);
        context.startActivity(intent);
    }

    public static void goToQ6DeviceSettingActivity(Activity activity, String iotId){
        if (Utils.isFastClick()) {
            return;
        }
        Bundle data = new Bundle();
        data.putString("iotId", iotId);
        // The device setting page uses RequestCode, unlike the vocal setting page below.
        ARouter.getInstance().build("/dev/q6/devicesetting").with(data).navigation(activity,RequestCode);
    }

    /**
     * The roast, steam and assist helpers differ only in route path, and each sends iotId alone
     * and awaits RequestCode.
     */
    public static void goToQ6RoastActivity(Activity activity, String iotId) {
        if (Utils.isFastClick()) {
            return;
        }
        Bundle data = new Bundle();
        data.putString("iotId", iotId);
        ARouter.getInstance().build("/dev/q6/roast").with(data).navigation(activity,RequestCode);
    }

    public static void goToQ6SteamActivity(Activity activity, String iotId) {
        if (Utils.isFastClick()) {
            return;
        }
        Bundle data = new Bundle();
        data.putString("iotId", iotId);
        ARouter.getInstance().build("/dev/q6/steam").with(data).navigation(activity,RequestCode);
    }

    public static void goToQ6AssistActivity(Activity activity, String iotId) {
        if (Utils.isFastClick()) {
            return;
        }
        Bundle data = new Bundle();
        data.putString("iotId", iotId);
        ARouter.getInstance().build("/dev/q6/assist").with(data).navigation(activity,RequestCode);
    }

    public static void goToQ6VocalSettingActivity(Activity activity, String iotId){
        if (Utils.isFastClick()) {
            return;
        }
        Bundle data = new Bundle();
        data.putString("iotId", iotId);
        // The vocal setting, oil-box clear, radio VIP and hood delay pages are all started with
        // request code 1 rather than RequestCode.
        ARouter.getInstance().build("/dev/q6/vocalsetting").with(data).navigation(activity,1);
    }

    public static void goToQ6OilboxClearActivity(Activity activity, String iotId){
        if (Utils.isFastClick()) {
            return;
        }
        Bundle data = new Bundle();
        data.putString("iotId", iotId);
        ARouter.getInstance().build("/dev/q6/oilboxclear").with(data).navigation(activity,1);
    }
    public static void goToQ6RadioVIPActivity(Activity activity, String iotId){
        if (Utils.isFastClick()) {
            return;
        }
        Bundle data = new Bundle();
        data.putString("iotId", iotId);
        ARouter.getInstance().build("/dev/q6/radiovip").with(data).navigation(activity,1);
    }
    public static void goToQ6DIYActivity(Activity activity, ArrayList<DiyParamData> diyParamDataList, String iotId){
        if (Utils.isFastClick()) {
            return;
        }
        Bundle data = new Bundle();
        data.putString("iotId", iotId);
        // The list is put in as a Serializable, so its elements must also be serializable when the
        // Bundle is written, or writing fails at runtime.
        data.putSerializable("DiyParamData",diyParamDataList);
        ARouter.getInstance().build("/dev/diycook").with(data).navigation(activity,RequestCode);
    }
    /**
     * With isAdded true and no DiyParamData, the add page gets only the device id. The overload
     * below sends an existing item with isAdded false on the same route.
     */
    public static void goToQ6DIYAddActivity(Activity activity, String iotId){
        if (Utils.isFastClick()) {
            return;
        }
        Bundle data = new Bundle();
        data.putString("iotId", iotId);
        data.putBoolean("isAdded",true);
        ARouter.getInstance().build("/dev/diycook/add").with(data).navigation(activity,RequestCode);
    }
    public static void goToQ6DIYAddActivity(Activity activity, DiyParamData diyParamData, String iotId){
        if (Utils.isFastClick()) {
            return;
        }
        Bundle data = new Bundle();
        data.putString("iotId", iotId);
        data.putBoolean("isAdded",false);
        data.putSerializable("DiyParamData",diyParamData);
        ARouter.getInstance().build("/dev/diycook/add").with(data).navigation(activity,RequestCode);
    }

    /**
     * The flag goes under isStepAdded, not isAdded, and index goes under position, so the modify
     * page must read these keys.
     */
    public static void goToQ6DIYModifyActivity(Activity activity, String iotId,boolean isAdded, int index, CollectCbParams collectCbParams){
        if (Utils.isFastClick()) {
            return;
        }
        Bundle data = new Bundle();
        data.putString("iotId", iotId);
        data.putInt("position",index);
        data.putBoolean("isStepAdded",isAdded);
        data.putSerializable("CollectCbParams",collectCbParams);
        ARouter.getInstance().build("/dev/diycook/modify").with(data).navigation(activity,RequestCode);
    }
    public static void goToQ6CollectionActivity(Activity activity, ArrayList<CookBookCollection> cookBookCollectionList, String iotId){
        if (Utils.isFastClick()) {
            return;
        }
        Bundle data = new Bundle();
        data.putString("iotId", iotId);
        // The whole collection list is sent serialized, with the same element rule as the DIY
        // list.
        data.putSerializable("CookBookCollectionList",cookBookCollectionList);
        ARouter.getInstance().build("/dev/collection").with(data).navigation(activity,RequestCode);
    }

    public static void goToQ6CollectionModifyActivity(Activity activity, CookBookCollection cookBookCollection, String iotId){
        if (Utils.isFastClick()) {
            return;
        }
        Bundle data = new Bundle();
        data.putString("iotId", iotId);
        // A single collection entry is sent for the modify route.
        data.putSerializable("CookBookCollection",cookBookCollection);
        ARouter.getInstance().build("/dev/modifycollection").with(data).navigation(activity,RequestCode);
    }

    public static void goToQ6HoodDelayTimeSettingActivity(Activity activity, String iotId){
        if (Utils.isFastClick()) {
            return;
        }
        Bundle data = new Bundle();
        data.putString("iotId", iotId);
        // Request code 1 again, so callers matching RequestCode will not see this result.
        ARouter.getInstance().build("/dev/hooddelaytimesetting").with(data).navigation(activity,1);
    }

}
