/*
 * Starts either a stored cookbook or a DIY program on the oven with one action. Each
 * startOneKeyCooking overload records its program and a mode flag (3 for cookbook, 2 for DIY),
 * then asks the device for its properties. The property callback parses the reply, and only when
 * the oven state is 0 calls startcooking, which sends the recorded program. The reply to that send
 * chains setCookStep2 on success. The program, mode and caller callback live in fields shared by
 * every callback, so a second start replaces what the first recorded.
 */
package com.aliyun.iot.ilop.page.devop.q6.device.business;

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
    private MarsChoiseDialog devRunningDialog;
    private Activity activity;
    private View view;
    private IPanelCallback iPanelCallback;
    /**
     * Selects what startcooking sends: 3 the cookbook, 2 the DIY program; at its initial 0 nothing
     * is sent.
     */
    private int multimode = 0;
    private Q6Device q6Device;
    private CookBookCollection cookBookCollection;
    private DiyParamData qSixDiy;

    public OneKeyStartBusiness(Activity activity, View view, Q6Device q6Device) {
        this.activity = activity;
        this.view = view;
        this.q6Device = q6Device;
    }

    public void startOneKeyCooking(CookBookCollection cookBookCollection, IPanelCallback iPanelCallback) {
        this.cookBookCollection = cookBookCollection;
        // Mode 3 makes startcooking send cookBookCollection.
        multimode = 3;
        q6Device.getProperties(getEqPropsCallBack);
        this.iPanelCallback = iPanelCallback;
    }

    public void startOneKeyCooking(DiyParamData qSixDiy, IPanelCallback iPanelCallback) {
        this.qSixDiy = qSixDiy;
        // Mode 2 makes startcooking send qSixDiy.
        multimode = 2;
        q6Device.getProperties(getEqPropsCallBack);
        this.iPanelCallback = iPanelCallback;
    }

    // 启动菜谱
    private IPanelCallback setOneKeyCookingInfoCallBack = (isSuccess, result) -> {
        if (!TextUtils.isEmpty(String.valueOf(result))) {
            Log.d(TAG, "setStreamPowerCallBack" + result);
        }
        // Once the menu is accepted, step 2 is sent and its outcome goes to the caller's callback.
        // A failed start is reported to the caller directly.
        if (isSuccess) {
            q6Device.setCookStep2(2, iPanelCallback);
        } else if (iPanelCallback != null) {
            iPanelCallback.onComplete(false, result);
        }
    };

    /**
     * Any missing layer (bean, data or hood light) ends here without calling the caller's
     * callback; a parse or null error caught below is reported to it as a failure.
     */
    private IPanelCallback getEqPropsCallBack = (isSuccess, result) -> {
        Log.d(TAG, "getEqPropsCallBack" + result);

        try {
            // The anonymous TypeToken subclass keeps the generic argument at run time, so Gson
            // builds the data element as Q6ResponsePropDataBean and the cast below holds.
            Type type = new TypeToken<DevResponsePropertiesBean<Q6ResponsePropDataBean>>() {
            }.getType();
            DevResponsePropertiesBean bean = GsonUtils.fromJson(String.valueOf(result), type);

            if (bean == null) {
                return;
            } else {
                if (bean.getData() == null) {
                    return;
                } else {
                    Q6ResponsePropDataBean params = (Q6ResponsePropDataBean) bean.getData();
                    if (params.getHoodLight() == null) {
                        return;
                    } else {
                        // Only a StOvState value of 0 lets the program be sent; any other value
                        // shows the running hint and does not call the caller's callback. A null
                        // StOvState throws here and is reported as a failure by the catch below.
                        if (params.getStOvState().getValue() != 0) {
                            // Posting through the main-thread handler lets the toast be shown from
                            // whichever thread delivers this callback.
                            ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.refreshToast(activity, activity.getResources().getString(R.string.hint_cookmenu_dev_running_stop), Toast.LENGTH_SHORT);
                                }
                            });
                        } else {
                            startcooking();
                        }
                    }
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
     * The dialog's confirm button sends setStOvOperation with 2 and passes the reply to
     * setStopCookingCallBack, and cancel does nothing; the dialog is only built here, not shown.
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
     * On success, startcooking runs 2000 ms later on the Timer's own background thread. On
     * failure, a toast is posted to the main thread and the caller's callback is not called.
     */
    private IPanelCallback setStopCookingCallBack = (isSuccess, result) -> {
        if (!TextUtils.isEmpty(String.valueOf(result))) {
            Log.d(TAG, "setStopCookingCallBack" + result);
        }
        if(isSuccess) {
            Timer timer=new Timer();
            TimerTask task=new TimerTask() {
                @Override
                public void run() {
                    startcooking();
                }
            };
            timer.schedule(task, 2000);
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
     * Sends the program recorded by the latest startOneKeyCooking call. Both branches reply to
     * setOneKeyCookingInfoCallBack, which chains step 2.
     */
    private void startcooking() {
        if(multimode == 3) {
            q6Device.startCookMenu(cookBookCollection, setOneKeyCookingInfoCallBack);
        } else if(multimode == 2) {
            q6Device.startCookMenu(qSixDiy, setOneKeyCookingInfoCallBack);
        }
    }
}
