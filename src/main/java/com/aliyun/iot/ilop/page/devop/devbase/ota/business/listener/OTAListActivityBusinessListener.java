/*
 * Turns IoT API replies into Handler messages. Exceptions and failures both post what 2. A
 * listByUser success is parsed into a list of simple device infos and posted as what 69633, with
 * the list as obj. A parse error posts what 135169 instead, and replies for other paths are
 * ignored.
 */
package com.aliyun.iot.ilop.page.devop.devbase.ota.business.listener;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.ilop.page.devop.devbase.ota.base.OTABaseBusinessListener;
import com.aliyun.iot.ilop.page.devop.devbase.ota.bean.OTADeviceSimpleInfo;

import java.util.List;

public class OTAListActivityBusinessListener extends OTABaseBusinessListener {

    public OTAListActivityBusinessListener(Handler handler) {
        super(handler);
    }

    @Override
    public void onException(IoTRequest ioTRequest, Exception exception) {
        // A null handler means nobody receives results, so each callback drops the reply.
        if (null == handler) {
            return;
        }
        Message.obtain(handler, 2).sendToTarget();
    }

    @Override
    public void onFailure(IoTRequest ioTRequest, String errorMessage) {
        if (null == handler) {
            return;
        }
        Message.obtain(handler, 2).sendToTarget();
    }

    @Override
    public void onSuccess(IoTRequest ioTRequest, String result) {
        if (null == handler) {
            return;
        }
        String apiPath = ioTRequest.getPath();

        // Replies are dispatched by request path so one listener can serve several APIs, and only
        // listByUser is handled here.
        if ("/thing/ota/listByUser".equals(apiPath)) {
            try {
                //解析返回设备列表数据
                List<OTADeviceSimpleInfo> deviceSimpleInfoList = JSON.parseArray(result, OTADeviceSimpleInfo.class);
                Message.obtain(handler, 69633, deviceSimpleInfoList).sendToTarget();
            } catch (Exception e) {
                Log.e("OTABaseBusinessListener", "parse " + "OTADeviceSimpleInfo" + " error", e);
                Message.obtain(handler, 135169).sendToTarget();
            }
        }
    }
}
