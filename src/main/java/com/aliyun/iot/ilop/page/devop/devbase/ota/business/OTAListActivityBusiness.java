/*
 * Fetches the user's upgradable device list by sending one listByUser request through the IoT API
 * client, and the listener built around the given Handler posts the reply as a message. Each call
 * sends a new request, and nothing is sent if no client was obtained.
 */
package com.aliyun.iot.ilop.page.devop.devbase.ota.business;

import android.os.Handler;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClient;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iot.ilop.page.devop.devbase.ota.business.listener.OTAListActivityBusinessListener;

import java.util.Map;

public class OTAListActivityBusiness {

    private IoTAPIClient mIoTAPIClient;
    private OTAListActivityBusinessListener mListener;

    public OTAListActivityBusiness(Handler handler) {
        mListener = new OTAListActivityBusinessListener(handler);
        mIoTAPIClient = new IoTAPIClientFactory().getClient();
    }

    //公共请求IoTRequestBuilder
    private IoTRequestBuilder getBaseIoTRequestBuilder() {

        IoTRequestBuilder builder = new IoTRequestBuilder();
        // These defaults, iotAuth auth and API version 1.0.2, are the same as in the single-device
        // business class.
        builder.setAuthType("iotAuth").setApiVersion("1.0.2");

        return builder;
    }

    public void requestOTAList(@Nullable String homeId) {
        if (null == mIoTAPIClient) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        // A null homeId becomes an empty string, so the houseId key is always present in the
        // request params.
        if (null != homeId) {
            jsonObject.put("houseId", homeId);
        } else {
            jsonObject.put("houseId", "");
        }
        Map<String, Object> params = jsonObject.getInnerMap();

        String apiPath = "/thing/ota/listByUser";
        IoTRequest ioTRequest = getBaseIoTRequestBuilder()
                .setPath(apiPath)
                .setParams(params)
                .build();
        mIoTAPIClient.send(ioTRequest, mListener);
    }
}
