/*
 * Process-wide singleton that binds to DevStateService, asks it for device info and turns failures
 * into UpdateDevInfoErrorEvent posts. Once connected, onServiceConnected keeps the LocalBinder and
 * starts a request. getDeviceInfo binds and, 200 ms later, starts another request through that
 * binder if it has arrived. Lookups between MAC and iotId read the map the service saved to
 * DevSharedPreferenceUtil, not the service itself. startDevice opens a device's control screen by
 * product key through ARouter.
 */
package com.aliyun.iot.ilop.page.devadd.service;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.iot.ilop.page.devadd.bean.CurrentDevInfo;
import com.aliyun.iot.ilop.page.devadd.event.CurrentDevInfoEvent;
import com.aliyun.iot.ilop.page.devadd.event.UpdateDevInfoErrorEvent;
import com.aliyun.iot.ilop.page.devadd.service.inteface.MacCallback;
import com.aliyun.iot.ilop.router.RouterUtil;
import com.aliyun.iot.ilop.utils.Utils;
import com.tortelin.mylibrary.dev.utils.DevSharedPreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class DeviceStateHelper {
    private static DeviceStateHelper instance;
    private static String TAG = "DeviceStateHelper";

    /**
     * Set in onServiceConnected. Until the connection is made it is null, and getDevInfo calls do
     * nothing.
     */
    public DevStateService.LocalBinder localBinder;
    /**
     * True only when bindService reported success, so unbindService skips a connection that never
     * bound.
     */
    private boolean isBind = false;
    /**
     * Cache of the last map read from shared preferences; each lookup reloads it.
     */
    private HashMap<Object, Object> macHashMap;

    private CurrentDevInfo mDeviceInfo;

    private DeviceStateHelper() {

    }

    private void getDevInfo(MacCallback callback) {
        if (localBinder != null) {
            localBinder.getDevInfo(callback);
        }
    }

    /**
     * Default request whose success handler only reads the map size. Failures are logged and
     * posted as UpdateDevInfoErrorEvent.
     */
    private void getDevInfo() {
        if (localBinder != null) {
            localBinder.getDevInfo(new MacCallback() {
                @Override
                public void updateui(HashMap<Object, Object> macHashMap) {

                    if (macHashMap != null) {
                        int size = macHashMap.size();

                    }

                }

                @Override
                public void onFail(int code, String localizeMsg) {
                    Log.d(TAG, "fail to getDevInfo " + code + ":" + localizeMsg);
                    EventBus.getDefault().post(new UpdateDevInfoErrorEvent(code, localizeMsg));
                }
            });
        }
    }

    /**
     * Lazy, synchronized creation with a private constructor gives one instance per process.
     */
    public static synchronized DeviceStateHelper getInstance() {
        if (instance == null) {
            instance = new DeviceStateHelper();
        }
        return instance;
    }

    /**
     * Binds, then waits 200 ms on a Timer thread before asking the binder for data. If the
     * connection has not arrived by then, localBinder is still null and this request is dropped.
     * If it has arrived, onServiceConnected has already started one round, so two rounds can run.
     */
    public void getDeviceInfo(Context ct) {
        startDevStateService(ct);
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                getDevInfo();
                timer.cancel();
            }
        }, 200);
    }

    /**
     * Same as above, but the caller's callback replaces the one the service holds.
     */
    public void getDeviceInfo(Context ct, MacCallback callback) {
        startDevStateService(ct);
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                getDevInfo(callback);
                timer.cancel();
            }
        }, 200);
    }

    /**
     * The context must be the one used to bind; Android throws IllegalArgumentException for a
     * connection it does not know.
     */
    public void unbindService(Context ct) {
        if (isBind) {
            ct.unbindService(mConnection);
            isBind = false;
        }
    }

    /**
     * Reverse lookup of an iotId by MAC in the saved map, taking the first entry that
     * Utils.getKeys returns. It returns an empty string when there is no map or no match.
     */
    public String getIotId(String macAddress) {
        macHashMap = DevSharedPreferenceUtil.getMacHashMap();
        if (macHashMap != null) {

            List<Object> iotId = Utils.getKeys(macAddress, DevSharedPreferenceUtil.getMacHashMap());
            if (iotId != null && iotId.size() > 0) {
                return (String) iotId.get(0);
            }


        }
        return "";
    }


    /**
     * Resolves each MAC in order and skips MACs without a match. The result can therefore be
     * shorter than the input, and its positions need not line up with macList. A null stored map
     * gives an empty list.
     */
    public List<String> getIotIdList(ArrayList<String> macList) {

        List<String> iotIdList = new ArrayList<>();
        macHashMap = DevSharedPreferenceUtil.getMacHashMap();
        if (macHashMap != null) {
            for (String deviceMac : macList) {
                List<Object> iotId = Utils.getKeys(deviceMac, DevSharedPreferenceUtil.getMacHashMap());
                if (iotId != null && iotId.size() > 0) {
                    iotIdList.add((String) iotId.get(0));
                }
            }

        }
        return iotIdList;
    }

    /**
     * Returns the MAC stored for the iotId, or null when nothing is saved yet. That is the case,
     * for example, before the first property round has finished and its delayed save has run.
     */
    public String getMac(String iotId) {
        macHashMap = DevSharedPreferenceUtil.getMacHashMap();
        if (macHashMap != null) {
            if (macHashMap.get(iotId) != null) {

                String mac = (String) macHashMap.get(iotId);
                return mac;
            }

        }
        return null;
    }

    /**
     * Android calls this on the main thread once the bind succeeds. It keeps the binder and at
     * once starts a request round with a callback that only logs and posts failures.
     */
    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            // 获取服务的操作对象
            localBinder = (DevStateService.LocalBinder) service;

            if (localBinder != null) {
                getDevInfo(new MacCallback() {
                    @Override
                    public void updateui(HashMap<Object, Object> macHashMap) {
                        if (macHashMap != null) {
                            int size = macHashMap.size();
                        }

                    }

                    @Override
                    public void onFail(int code, String localizeMsg) {
                        Log.d(TAG, "fail to getDevInfo " + code + ":" + localizeMsg);
                        EventBus.getDefault().post(new UpdateDevInfoErrorEvent(code, localizeMsg));
                    }
                });
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Called when the service's process goes away; localBinder keeps the old binder and is
            // not cleared.
            Log.d(TAG, name.toString());

        }
    };

    public void startDevStateService(Context ct) {
        // BIND_AUTO_CREATE creates the service if needed, and the service's onCreate then starts a
        // round.
        isBind = ct.bindService(new Intent(ct, DevStateService.class), mConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Opens the control screen for the device's product key, using RouterUtil.RequestCode so the
     * caller gets a result. Every branch passes iotId and an empty title. The Q6 route also gets
     * the MAC from the saved map, which may be null, and the x6 and x7 routes get their product
     * key. A null info or an unknown key opens nothing.
     */
    public void startDevice(Activity ct, CurrentDevInfo currentDevInfo) {

        if (currentDevInfo != null) {
            if (currentDevInfo.getProductKey().equals("a1wJ5yI6O37")) {

                Bundle e5zBundle = new Bundle();
                e5zBundle.putString("iotId", currentDevInfo.getIotId());
                e5zBundle.putString("title", "");
                ARouter.getInstance().build("/dev/e5z/main")
                        .with(e5zBundle)
                        .navigation(ct, RouterUtil.RequestCode);

            } else if (currentDevInfo.getProductKey().equals("a17JZbZVctc")) {

                Bundle q6Bundle = new Bundle();
                q6Bundle.putString("iotId", currentDevInfo.getIotId());

                String mac = getMac(currentDevInfo.getIotId());
                Log.d(TAG, " mac = " + mac);
                q6Bundle.putString("mac", mac);

                q6Bundle.putString("title", "");
                ARouter.getInstance().build("/dev/q6/main")
                        .with(q6Bundle)
                        .navigation(ct, RouterUtil.RequestCode);

            } else if (currentDevInfo.getProductKey().equals("a1q40KxDOZm")) {
                Bundle x6Bundle = new Bundle();
                x6Bundle.putString("iotId", currentDevInfo.getIotId());
                x6Bundle.putString("productKey", "a1q40KxDOZm");
                x6Bundle.putString("title", "");
                ARouter.getInstance().build("/dev/x6/main")
                        .with(x6Bundle)
                        .navigation(ct, RouterUtil.RequestCode);
            } else if (currentDevInfo.getProductKey().equals("a1JJavuosYo")) {
                Bundle x7Bundle = new Bundle();
                x7Bundle.putString("iotId", currentDevInfo.getIotId());
                x7Bundle.putString("productKey", "a1JJavuosYo");
                x7Bundle.putString("title", "");
                ARouter.getInstance().build("/dev/x7/main")
                        .with(x7Bundle)
                        .navigation(ct, RouterUtil.RequestCode);
            }

        }
    }

    /**
     * The device facts of a CurrentDevInfoEvent for the home header: the CurrentDevInfo that DevStateService sends
     * along, or, for the events that carry other data, one with just the event's iotId and product key (the events
     * put the product key where their devType goes).
     */
    public static CurrentDevInfo parseUpdateDevInfo(CurrentDevInfoEvent<?> event) {
        if (event.getData() instanceof CurrentDevInfo) {
            return (CurrentDevInfo) event.getData();
        }
        CurrentDevInfo info = new CurrentDevInfo();
        info.setIotId(event.getIotId());
        info.setProductKey(event.getDevType());
        return info;
    }

    public CurrentDevInfo getmDeviceInfo() {
        return mDeviceInfo;
    }

    public void setmDeviceInfo(CurrentDevInfo mDeviceInfo) {
        this.mDeviceInfo = mDeviceInfo;
    }

    public interface Callback {
        void onSuccess(CurrentDevInfo currentDevInfoList);

        void onFail(String error);
    }
}
