/*
 * Starts a Q6 device on a cookbook or DIY recipe once the oven reports it is idle. Each
 * startOneKeyCooking overload records the recipe and a mode flag, saves the caller's callback and
 * requests the device properties. getEqPropsCallBack parses that reply and, when the oven state is
 * 0, calls startcooking, which sends startCookMenu for the recipe matching the flag. On success,
 * setOneKeyCookingInfoCallBack sends step 2. The recipe, flag and callback are shared fields, so a
 * second start replaces the first one's values.
 */
package com.aliyun.iot.ilop.page.devop.x6.device.business;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.alink.linksdk.tmp.utils.GsonUtils;
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;
import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.page.devop.devbase.bean.DevResponsePropertiesBean;
import com.aliyun.iot.ilop.page.devop.q6.device.Q6Device;
import com.aliyun.iot.ilop.page.devop.q6.device.tsl.Q6ResponsePropDataBean;
import com.aliyun.iot.ilop.page.ilopmain.view.ChoiseDialogInterface;
import com.aliyun.iot.ilop.page.ilopmain.view.MarsChoiseDialog;
import com.aliyun.iot.ilop.utils.ToastUtil;
import com.tortelin.mylibrary.dev.CookBookCollection;
import com.tortelin.mylibrary.dev.diy.DiyParamData;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Timer;
import java.util.TimerTask;

public class OneKeyStartBusiness {
    private String TAG = OneKeyStartBusiness.class.getSimpleName();
    private Activity activity;
    private View view;
    private Q6Device q6Device;
    private MarsChoiseDialog devRunningDialog;
    /**
     * startcooking sends cookBookCollection for 3 and qSixDiy for 2; 0, the value before any
     * start, makes startcooking send nothing.
     */
    private int multimode = 0;
    private CookBookCollection cookBookCollection;
    private DiyParamData qSixDiy;
    /**
     * Holds the callback from the most recent startOneKeyCooking call; the callbacks below skip it
     * when it is null.
     */
    private IPanelCallback iPanelCallback;
    public OneKeyStartBusiness(Activity activity, View view, Q6Device q6Device) {
        this.activity = activity;
        this.view = view;
        this.q6Device = q6Device;
    }

    /**
     * Runs after startCookMenu. Step 2 is sent only on success, and its result reaches the
     * caller's callback; a failed startCookMenu is reported to it directly.
     */
    private IPanelCallback setOneKeyCookingInfoCallBack = (isSuccess, response) -> {
        if (!TextUtils.isEmpty(String.valueOf(response))) {
            Log.d(TAG, "setStreamPowerCallBack" + String.valueOf(response));
        }
        if (isSuccess) {
            // Step 2 is sent with the fixed argument 2 and the saved callback, so on this path the
            // caller receives step 2's result.
            q6Device.setCookStep2(2,iPanelCallback);
        } else if (iPanelCallback != null) {
            iPanelCallback.onComplete(false, response);
        }
    };




    private IPanelCallback getEqPropsCallBack = (isSuccess,result) -> {
        Log.d(TAG, "getEqPropsCallBack" + String.valueOf(result));
        try {
            // The anonymous TypeToken subclass keeps the generic type, so Gson can build a
            // DevResponsePropertiesBean holding Q6ResponsePropDataBean data from the reply text.
            Type type = new TypeToken<DevResponsePropertiesBean<Q6ResponsePropDataBean>>() {
            }.getType();

            DevResponsePropertiesBean<Q6ResponsePropDataBean> devResponsePropertiesBean = GsonUtils.fromJson(String.valueOf(result), type);
            // A reply with no parsed bean, no data or no hood light value ends here without
            // calling the saved callback.
            if (devResponsePropertiesBean == null || devResponsePropertiesBean.getData() == null || devResponsePropertiesBean.getData().getHoodLight() == null) {
                return;
            }
            int stovmode = devResponsePropertiesBean.getData().getStOvState().getValue();
            // State 0 lets cooking start now. Any other value only shows a toast, posted to the
            // main thread handler because Android UI calls must run there, and the saved callback
            // is not called.
            if (stovmode == 0) {
                startcooking();
            } else {
                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.refreshToast(activity, activity.getResources().getString(R.string.hint_cookmenu_dev_running_stop), Toast.LENGTH_SHORT);
                    }
                });
            }
        } catch (Exception e) {
            // Parse and access errors are logged and reported to the caller as a failure.
            Log.d(TAG, "e = " + e.toString());
            if (iPanelCallback != null) {
                iPanelCallback.onComplete(false, e.toString());
            }
        }
    };
    /**
     * Runs after setStOvOperation(2) from the dialog's confirm button. On success, a new Timer
     * runs startcooking after 2000 ms instead of at once; on failure, only a toast is shown.
     */
    private IPanelCallback setStopCookingCallBack = (isSuccess, response) -> {

                    if (!TextUtils.isEmpty(String.valueOf(response))) {
                        Log.d(TAG, "setStopCookingCallBack" + String.valueOf(response));
                    }
                    if (isSuccess) {
                        new Timer().schedule(new TimerTask() {
                            @Override
                            public void run() {
                                startcooking();
                            }
                        },2000);


                    } else {
                        ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.refreshToast(activity, activity.getResources().getString(R.string.error_cancel_steam_power_failed), Toast.LENGTH_SHORT);
                            }
                        });


                    }


    };
    /**
     * Creates the running-device dialog; confirming sends setStOvOperation(2) with
     * setStopCookingCallBack, and cancelling does nothing.
     */
    private void showDevRunningDialog() {
        devRunningDialog = new MarsChoiseDialog(activity, view, R.string.hint_cookmenu_dev_running, 1, new ChoiseDialogInterface() {
            @Override
            public void sureBtnListener() {
                q6Device.setStOvOperation(2,setStopCookingCallBack);

            }

            @Override
            public void cancelBtnListener() {

            }
        });
    }
    private void startcooking() {
        if (multimode == 3) {
            q6Device.startCookMenu(cookBookCollection, setOneKeyCookingInfoCallBack);
        } else if (multimode == 2) {
            q6Device.startCookMenu(qSixDiy, setOneKeyCookingInfoCallBack);
        }
    }
    /**
     * 一健烹饪
     */
    public void startOneKeyCooking(CookBookCollection cookBookCollection, IPanelCallback iPanelCallback) {
        // Replaces any earlier cookbook; a qSixDiy left from a DIY start stays stored but is
        // ignored while the flag is 3.
        this.cookBookCollection = cookBookCollection;
        multimode = 3;
        q6Device.getProperties(getEqPropsCallBack);
        this.iPanelCallback = iPanelCallback;

    }

    /**
     * 一健烹饪
     */
    public void startOneKeyCooking(DiyParamData qSixDiy, IPanelCallback iPanelCallback) {
        // Replaces any earlier DIY data; a stored cookBookCollection stays but is ignored while
        // the flag is 2.
        this.qSixDiy = qSixDiy;
        multimode = 2;
        q6Device.getProperties(getEqPropsCallBack);
        this.iPanelCallback = iPanelCallback;
    }

}
