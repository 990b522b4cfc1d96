/*
 * Lazily created singleton that starts each smart-cook home page request on its own new thread. It
 * hands the request to NetSubscribe with the caller's listener wrapped in OnSuccessAndFaultSub, so
 * results reach the caller through that listener and the calling thread does not block.
 */
package com.torsavio.menu.template.homepage;

import com.tortelin.mylibrary.dev.DeviceInfoBean;
import com.tortelin.mylibrary.dev.HomePageSmartCookRequestBean;
import com.tortelin.mylibrary.netutils.OnSuccessAndFaultListener;
import com.tortelin.mylibrary.netutils.OnSuccessAndFaultSub;
import com.tortelin.mylibrary.netutils.netsubscribe.NetSubscribe;

import java.util.HashMap;
import java.util.List;

public class SmartCookCellHelper {
    private static SmartCookCellHelper instance;
    private static String TAG = "SmartCookCellHelper";
    public List<DeviceInfoBean> deviceInfoBeanList;

    private SmartCookCellHelper() {
    }

    /**
     * Synchronized, so two threads calling this first at the same moment cannot each create their
     * own instance.
     */
    public static synchronized SmartCookCellHelper getInstance() {
        if (null == instance) {
            instance = new SmartCookCellHelper();
        }
        return instance;
    }

    public void findMenuColumnNewTop(final HomePageSmartCookRequestBean requestBean, final OnSuccessAndFaultListener listener) {
        // A fresh Thread per call means threads are not reused or limited; concurrent calls run in
        // parallel and may finish in any order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                NetSubscribe.findMenuColumnNewTop(requestBean, new OnSuccessAndFaultSub(listener));
            }
        }).start();
    }

    /**
     * 智能炒菜首页 有设备
     *
     * @param params
     * @param listener
     */
    public void findMenuColumnNewTop2(final HashMap params, final OnSuccessAndFaultListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                NetSubscribe.findMenuColumnNewTop2(params, new OnSuccessAndFaultSub(listener));
            }
        }).start();
    }


    public interface DeviceInfoListCallback {
        void onSuccess(List<DeviceInfoBean> deviceInfoList);
    }
}
