/*
 * Sorts the replies of the account's upgradable-device list and product-info requests by request
 * path and posts one handler message per reply. On success the data is parsed into a list of
 * OTADeviceSimpleInfo, or into just the netType field of the product info. Transport exceptions,
 * refused calls and parse errors all end in fail, which posts that path's failure message after
 * logging.
 */
package com.aliyun.iot.ilop.page.devop.devbase.ota.business.listener;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.ilop.page.devop.devbase.ota.base.OTABaseBusinessListener;
import com.aliyun.iot.ilop.page.devop.devbase.ota.bean.OTADeviceSimpleInfo;

import java.util.List;

/**
 * Replies of the upgrade screen's own requests, as handler messages: the product info gives the
 * device's net type (69637, or 135173 on failure), the upgradable list 69633 (135169 on failure).
 */
public class OTAActivityBusinessListener extends OTABaseBusinessListener {
    private static final String TAG = "OTAActivityBusinessListener";
    private static final String PATH_LIST = "/thing/ota/listByUser";
    private static final String PATH_PRODUCT_INFO = "/thing/detailInfo/queryProductInfo";

    public OTAActivityBusinessListener(Handler handler) {
        super(handler);
    }

    @Override
    public void onException(IoTRequest ioTRequest, Exception exception) {
        Log.e(TAG, "request " + ioTRequest.getPath() + " failed", exception);
        fail(ioTRequest);
    }

    @Override
    public void onFailure(IoTRequest ioTRequest, String errorMessage) {
        Log.e(TAG, "request " + ioTRequest.getPath() + " refused: " + errorMessage);
        fail(ioTRequest);
    }

    @Override
    public void onSuccess(IoTRequest ioTRequest, String result) {
        // The handler may be null. Replies are then dropped after the base class has already
        // sorted them.
        if (null == handler) {
            return;
        }
        String path = ioTRequest.getPath();
        try {
            // Requests are told apart only by path, so one listener serves both. A reply for any
            // other path posts nothing.
            if (PATH_LIST.equals(path)) {
                List<OTADeviceSimpleInfo> list = JSON.parseArray(result, OTADeviceSimpleInfo.class);
                Message.obtain(handler, 69633, list).sendToTarget();
            } else if (PATH_PRODUCT_INFO.equals(path)) {
                JSONObject info = JSON.parseObject(result);
                // If parsing yields no object, netType is sent as null under the success code
                // rather than as a failure.
                String netType = info == null ? null : info.getString("netType");
                Message.obtain(handler, 69637, netType).sendToTarget();
            }
        } catch (Exception e) {
            Log.e(TAG, "parse " + path + " error", e);
            fail(ioTRequest);
        }
    }

    private void fail(IoTRequest ioTRequest) {
        if (null == handler) {
            return;
        }
        String path = ioTRequest.getPath();
        // Failure messages carry no object; the reason is kept only in the log.
        if (PATH_LIST.equals(path)) {
            Message.obtain(handler, 135169).sendToTarget();
        } else if (PATH_PRODUCT_INFO.equals(path)) {
            Message.obtain(handler, 135173).sendToTarget();
        }
    }
}
