/*
 * Starts a one-key cook on a Q6 device with either a cloud recipe or a custom recipe. Each entry
 * point records the recipe and mode in fields, then asks the device for its properties. The
 * properties callback either shows a device-running toast or calls startcooking, which sends the
 * recipe and, on success, a second cook step whose result reaches the caller's callback. The
 * callbacks read the fields only when they fire, so a second start before the first finishes
 * replaces the recipe and callback that the first one will use.
 */
package com.aliyun.iot.ilop.page.devop.x7.device.business;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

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
    private int multimode = 0;//2:自定义菜谱 3:云食谱
    /**
     * Cloud recipe, sent when multimode is 3; qSixDiy below is the custom recipe, sent when
     * multimode is 2.
     */
    private CookBookCollection cookBookCollection;
    private DiyParamData qSixDiy;
    /**
     * Callback from the latest startOneKeyCooking call; it may be null, and the handlers here
     * check it before calling it directly.
     */
    private IPanelCallback iPanelCallback;

    public OneKeyStartBusiness(Activity activity, View view, Q6Device q6Device) {
        this.activity = activity;
        this.view = view;
        this.q6Device = q6Device;
    }

    /**
     * The caller's callback hears the setCookStep2 result, or the startCookMenu failure if that
     * command fails.
     */
    private IPanelCallback setOneKeyCookingInfoCallBack = (success, value) ->
    {
        // String.valueOf turns a null value into "null", so null is logged too; only an empty
        // string skips the log.
        if (!TextUtils.isEmpty(String.valueOf(value))) {
            Log.d(TAG, "setStreamPowerCallBack" + value);
        }
        if (success) {
            q6Device.setCookStep2(2, iPanelCallback);
        } else if (iPanelCallback != null) {
            iPanelCallback.onComplete(false, value);
        }
    };

    /**
     * Builds a confirm dialog for a busy device: confirming sends an oven operation command whose
     * result is handled by setStopCookingCallBack, and cancelling does nothing.
     */
    private void showDevRunningDialog() {
        devRunningDialog = new MarsChoiseDialog(activity, view, R.string.hint_cookmenu_dev_running, 1, new ChoiseDialogInterface() {
            @Override
            public void sureBtnListener() {
                q6Device.setStOvOperation(2, setStopCookingCallBack);
            }

            @Override
            public void cancelBtnListener() {

            }
        });
    }

    /**
     * Runs when getProperties replies; the success flag is not checked, so a failed reply goes
     * through the same parse and usually ends in the catch.
     */
    private IPanelCallback getEqPropsCallBack = (success, value) ->
    {
        Log.d(TAG, "getEqPropsCallBack" + value);
        try {
            Type type = new TypeToken<DevResponsePropertiesBean<Q6ResponsePropDataBean>>() {
            }.getType();
            DevResponsePropertiesBean<Q6ResponsePropDataBean> q6ResponsePropDataBeanDevResponsePropertiesBean = GsonUtils.fromJson(String.valueOf(value), type);

            // HoodLight must be present before anything is sent. A missing StOvState throws, and
            // the exception is caught below. On any parse failure nothing is sent and the caller's
            // callback hears of the failure.
            if (q6ResponsePropDataBeanDevResponsePropertiesBean != null && q6ResponsePropDataBeanDevResponsePropertiesBean.getData() != null && q6ResponsePropDataBeanDevResponsePropertiesBean.getData().getHoodLight() != null) {
                // Any non-zero oven state counts as busy: the user gets a toast on the main
                // thread, nothing is sent and the caller's callback is not called. The same
                // silence follows when the outer presence check fails.
                if (q6ResponsePropDataBeanDevResponsePropertiesBean.getData().getStOvState().getValue() != 0) {
                    ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.refreshToast(activity, activity.getResources().getString(R.string.hint_cookmenu_dev_running_stop), 0);
                        }
                    });
                } else {
                    startcooking();
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "e = " + e.toString());
            if (iPanelCallback != null) {
                iPanelCallback.onComplete(false, e.toString());
            }
        }
    };

    /**
     * On success, a new Timer runs startcooking after 2000 ms on the timer's own thread, so the
     * recipe commands go out from that thread. On failure only a toast is shown and the caller's
     * callback is not called.
     */
    private IPanelCallback setStopCookingCallBack = (success, value) -> {
        if (!TextUtils.isEmpty(String.valueOf(value))) {
            Log.d(TAG, "setStopCookingCallBack" + value);
        }
        if (success) {
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    startcooking();
                }
            }, 2000);
        } else {
            ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.refreshToast(activity, activity.getResources().getString(R.string.error_cancel_steam_power_failed), 0);
                }
            });
        }
    };

    /**
     * Picks the recipe by multimode: 3 sends cookBookCollection, 2 sends qSixDiy. With the initial
     * 0 or any other value nothing is sent and no callback fires.
     */
    private void startcooking() {
        if (multimode == 3) {
            q6Device.startCookMenu(cookBookCollection, setOneKeyCookingInfoCallBack);
        } else if (multimode == 2) {
            q6Device.startCookMenu(qSixDiy, setOneKeyCookingInfoCallBack);
        }
    }

    /**
     * Cloud-recipe entry: stores the recipe and mode 3, then requests the device properties.
     * Everything after that runs in getEqPropsCallBack.
     */
    public void startOneKeyCooking(CookBookCollection cookBookCollection, IPanelCallback iPanelCallback) {
        this.cookBookCollection = cookBookCollection;
        multimode = 3;
        q6Device.getProperties(getEqPropsCallBack);
        this.iPanelCallback = iPanelCallback;
    }

    /**
     * Custom-recipe entry, with the same flow using mode 2 and qSixDiy. A recipe left from an
     * earlier cloud call stays in its field but is ignored while multimode is 2.
     */
    public void startOneKeyCooking(DiyParamData diyParamData, IPanelCallback iPanelCallback) {
        this.qSixDiy = diyParamData;
        multimode = 2;
        q6Device.getProperties(getEqPropsCallBack);
        this.iPanelCallback = iPanelCallback;
    }
}
