package com.aliyun.iot.ilop.page.devop.devbase.ota.base;

import android.os.Handler;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;

/**
 * An IoT API callback that sorts each reply into a transport exception, a refused call (code other
 * than 200, with its message) or a success (the data as JSON text). Subclasses turn them into
 * messages for the handler.
 */
public abstract class OTABaseBusinessListener implements IoTCallback {
    protected Handler handler;

    public OTABaseBusinessListener(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onFailure(IoTRequest ioTRequest, Exception e) {
        onException(ioTRequest, e);
    }

    @Override
    public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
        if (ioTResponse == null) {
            onFailure(ioTRequest, "no response");
            return;
        }
        if (200 != ioTResponse.getCode()) {
            onFailure(ioTRequest, ioTResponse.getLocalizedMsg());
            return;
        }
        Object data = ioTResponse.getData();
        onSuccess(ioTRequest, data == null ? null : data.toString());
    }

    public abstract void onException(IoTRequest ioTRequest, Exception exception);

    public abstract void onFailure(IoTRequest ioTRequest, String errorMessage);

    public abstract void onSuccess(IoTRequest ioTRequest, String result);
}
