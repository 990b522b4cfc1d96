/*
 * Starts the IoT SDK and the app's device and account helpers, then sets the default login class.
 * init runs onInit and then postInit, and does nothing for a null application. onInit builds the
 * SDK configuration with release defaults and lets a switched Env override the API, bone and
 * product environments. It then disables several OpenAccount data-collection properties and
 * initialises the SDK. After that it starts DevInfoHelper, the device manager, the bind helper and
 * account management.
 */
package com.aliyun.iot.ilop.page;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.openaccount.OpenAccountSDK;
import com.aliyun.alink.linksdk.tmp.TmpSdk;
import com.aliyun.iot.aep.sdk.IoTSmart;
import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.aliyun.iot.aep.sdk.framework.config.GlobalConfig;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.aep.sdk.login.oa.OALoginAdapter;
import com.aliyun.iot.ilop.account.AccountManageHelper;
import com.aliyun.iot.ilop.device.MarsDevicesManager;
import com.aliyun.iot.ilop.helper.BindDeviceHelper;
import com.aliyun.iot.ilop.utils.Env;
import com.tortelin.mylibrary.logger.Logger;

public class SDKInitHelper {

    private static final String TAG = "SDKInitHelper";

    public static void init(AApplication aApplication, Class<?> clazz) {
        if (aApplication == null) {
            return;
        }
        onInit(aApplication);
        postInit(aApplication, clazz);
    }

    public static void onInit(AApplication application) {
        Logger.d("iot初始化开始====");
        IoTSmart.InitConfig initConfig = new IoTSmart.InitConfig();
        initConfig.setRegionType(1)
                .setProductEnv("production")
                .setDebug(true);
        IoTSmart.AppKeyConfig appKeyConfig = new IoTSmart.AppKeyConfig();
        appKeyConfig.appKey = "YOUR_APP_KEY";
        appKeyConfig.appSecret = "YOUR_APP_SECRET";
        initConfig.setAppKeyConfig(appKeyConfig);
        TmpSdk.setTmpAbilityConfigMap("KEY_ENABLE_LOCAL_SEARCH_GET_IP_ADDRESS", "false");

        IoTSmart.PushConfig pushConfig = new IoTSmart.PushConfig();

        pushConfig.fcmApplicationId = "fcmid";
        pushConfig.fcmSendId = "fcmsendid";
        pushConfig.xiaomiAppId = "YOUR_XIAOMI_APP_ID";
        pushConfig.xiaomiAppkey = "YOUR_XIAOMI_APP_KEY";
        pushConfig.oppoAppKey = "YOUR_OPPO_APP_KEY";
        pushConfig.oppoAppSecret = "YOUR_OPPO_APP_SECRET";

        initConfig.setPushConfig(pushConfig);

        // These defaults are set before the Env check so that a switched Env, applied next, can
        // replace them. An empty Env value leaves the matching default in place.
        GlobalConfig.getInstance().setApiEnv("release");
        GlobalConfig.getInstance().setBoneEnv("test");
        Log.d(TAG, "initConfig1:" + JSON.toJSONString(initConfig));
        Env env = Env.getInstance();
        Log.d(TAG, "env:" + env.toString());

        if (env.isSwitched()) {
            if (!TextUtils.isEmpty(env.getApiEnv())) {
                GlobalConfig.getInstance().setApiEnv(env.getApiEnv());
            }
            if (!TextUtils.isEmpty(env.getBoneEnv())) {
                GlobalConfig.getInstance().setBoneEnv(env.getBoneEnv());
            }
            if (!TextUtils.isEmpty(env.getProductEnv())) {
                initConfig.setProductEnv(env.getProductEnv());
            }
            Log.d(TAG, "initConfig2:" + JSON.toJSONString(initConfig));
        }
        // A failure in IoTSmart.init is only printed, so the helper initialisation below still
        // runs.
        try {
            {
                // 关闭阿里系数据采集
                OpenAccountSDK.setProperty("disableGetImei", "true");
                OpenAccountSDK.setProperty("disableLocationService", "true");
                OpenAccountSDK.setProperty("disableQueryCellLocation", "true");
            }
            IoTSmart.init(application, initConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // These run after the SDK init attempt, and AccountManageHelper receives the application
        // before its credentials are checked.
        DevInfoHelper.init(application);
        MarsDevicesManager.get().initDevice();
        BindDeviceHelper.get().init();
        AccountManageHelper.get().init(application);
        AccountManageHelper.get().checkUserCredential();

        Logger.d("iot初始化结束====");
    }

    /**
     * Alternative start-up with the pre API environment and the SDK's default configuration;
     * unlike onInit, it does not catch an exception from IoTSmart.init.
     */
    private static void onInitDefault(AApplication application) {
        GlobalConfig.getInstance().setApiEnv("pre");
        GlobalConfig.getInstance().setBoneEnv("test");
        IoTSmart.init(application);
    }

    /**
     * Sets clazz, the class passed to init, as the default login class on the OA login adapter;
     * when no adapter is returned, nothing is set.
     */
    private static void postInit(AApplication application, Class<?> clazz) {
        OALoginAdapter oa = (OALoginAdapter) LoginBusiness.getLoginAdapter();
        if (oa != null) {
            oa.setDefaultLoginClass(clazz);
        }
    }
}
