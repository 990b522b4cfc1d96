/*
 * Sends the requests behind the upgrade page. List and product-info queries go straight through
 * the IoT API client, with one shared listener that posts results to the given Handler. Device
 * detail, upgrade start and status calls are handed to an OTAManager instead. generateOTAManager
 * must be called first, or requestDeviceInfo and requestUpgrade do nothing and
 * requestUpgradeStatus only logs an error. destroy releases the manager, after which
 * generateOTAManager can build a new one.
 */
package com.aliyun.iot.ilop.page.devop.devbase.ota.business;

import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClient;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iot.ilop.page.devop.devbase.ota.business.listener.OTAActivityBusinessListener;
import com.aliyun.iot.ilop.page.devop.devbase.ota.manager.OTAManager;

import java.util.Map;

public class OTAActivityBusiness {

    private OTAManager mManager;
    private IoTAPIClient mIoTAPIClient;
    private OTAActivityBusinessListener mListener;
    private static final String TAG = "OTAActivityBusiness";

    public OTAActivityBusiness(Handler handler) {
        mListener = new OTAActivityBusinessListener(handler);
        mIoTAPIClient = new IoTAPIClientFactory().getClient();
    }

    //公共请求IoTRequestBuilder
    private IoTRequestBuilder getBaseIoTRequestBuilder() {

        IoTRequestBuilder builder = new IoTRequestBuilder();
        // Every request starts from auth type iotAuth and API version 1.0.2, and a caller may
        // override the version, as requestProductInfo does with 1.1.1.
        builder.setAuthType("iotAuth").setApiVersion("1.0.2");

        return builder;
    }

    public void destroy() {
        if (null != mManager) {
            mManager.destroy();
            mManager = null;
        }
    }

    public void generateOTAManager(Handler handler, String deviceId, String productKey) {
        // Only the first call builds a manager, and later calls, even with another device or
        // Handler, are ignored until destroy clears it.
        if (null != mManager) {
            return;
        }
        mManager = new OTAManager(handler, deviceId, productKey);
    }

    public void requestDeviceInfo() {
        if (null == mIoTAPIClient) {
            return;
        }
        if (null == mManager) {
            return;
        }
        mManager.queryOTADetailInfo();
    }

    public void requestOTAList() {
        if (null == mIoTAPIClient) {
            return;
        }

        String apiPath = "/thing/ota/listByUser";
        IoTRequest ioTRequest = getBaseIoTRequestBuilder()
                .setPath(apiPath)
                .build();
        mIoTAPIClient.send(ioTRequest, mListener);
    }

    public void requestProductInfo(String iotId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("iotId", iotId);
        // The params map is the JSONObject's inner map, so the request carries just the iotId key.
        Map<String, Object> params = jsonObject.getInnerMap();

        String apiPath = "/thing/detailInfo/queryProductInfo";
        IoTRequest ioTRequest = getBaseIoTRequestBuilder()
                .setApiVersion("1.1.1")
                .setPath(apiPath)
                .setParams(params)
                .build();
        mIoTAPIClient.send(ioTRequest, mListener);
    }

    public void requestUpgrade() {
        if (mManager != null) {
            mManager.startUpgrade();
        }
    }

    public void requestUpgradeStatus(String deviceId) {
        if (mManager != null) {
            mManager.queryOTAStatus(deviceId);
        } else {
            Log.e(TAG, "must call generateOTAManager() first");
        }
    }
}
