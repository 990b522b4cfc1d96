/*
 * Runs the firmware-upgrade requests for one device against the IoT cloud: the detail query,
 * starting the upgrade and polling its progress. Every request goes through send with one shared
 * listener, whose callbacks pass the request path to succeeded or failed. Those two methods pick
 * the handler message by path and build its payload, stamped with this manager's iotId. After
 * destroy, replies still arrive but no message is posted.
 */
package com.aliyun.iot.ilop.page.devop.devbase.ota.manager;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iot.ilop.page.devop.devbase.ota.base.OTABaseBusinessListener;
import com.aliyun.iot.ilop.page.devop.devbase.ota.bean.OTADeviceDetailInfo;
import com.aliyun.iot.ilop.page.devop.devbase.ota.bean.OTAStatusInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The firmware upgrade of one device through the IoT cloud. Each answer reaches the handler as a
 * message: detail info 69635 (135171 on failure), upgrade started 69634 with the iotId (135170
 * with the error text), upgrade status 69636 (135172).
 */
public class OTAManager {
    private static final String TAG = "OTAManager";
    private static final String PATH_DETAIL = "/thing/ota/info/queryByUser";
    private static final String PATH_UPGRADE = "/thing/ota/batchUpgradeByUser";
    private static final String PATH_PROGRESS = "/thing/ota/progress/getByUser";

    /**
     * Not final, because destroy clears it. succeeded and failed both check it before posting.
     */
    private Handler handler;
    private final String iotId;
    private final String netType;
    private final OTABaseBusinessListener listener;

    public OTAManager(Handler handler, String iotId, String netType) {
        this.handler = handler;
        this.iotId = iotId;
        this.netType = netType;
        // One anonymous listener serves all three requests. The request path is the only thing
        // that tells their replies apart.
        this.listener = new OTABaseBusinessListener(handler) {
            @Override
            public void onException(IoTRequest ioTRequest, Exception exception) {
                Log.e(TAG, "request " + ioTRequest.getPath() + " failed", exception);
                // exception.getMessage() may be null, so an upgrade failure can carry null text.
                failed(ioTRequest.getPath(), exception.getMessage());
            }

            @Override
            public void onFailure(IoTRequest ioTRequest, String errorMessage) {
                failed(ioTRequest.getPath(), errorMessage);
            }

            @Override
            public void onSuccess(IoTRequest ioTRequest, String result) {
                succeeded(ioTRequest.getPath(), result);
            }
        };
    }

    public void queryOTADetailInfo() {
        Map<String, Object> params = new HashMap<>();
        params.put("iotId", iotId);
        send(PATH_DETAIL, params);
    }

    public void startUpgrade() {
        Map<String, Object> params = new HashMap<>();
        // The batch endpoint takes a list of iotIds; this one-element list limits the upgrade to
        // this device.
        params.put("iotIds", Collections.singletonList(iotId));
        send(PATH_UPGRADE, params);
    }

    /**
     * Asks how far the upgrade to targetVersion has gone on this device.
     */
    public void queryOTAStatus(String targetVersion) {
        Map<String, Object> params = new HashMap<>();
        params.put("iotId", iotId);
        send(PATH_PROGRESS, params);
    }

    /**
     * Only drops the handler. Requests already sent still complete, and succeeded and failed
     * discard their replies.
     */
    public void destroy() {
        handler = null;
    }

    private void send(String path, Map<String, Object> params) {
        IoTRequest request = new IoTRequestBuilder()
                .setPath(path)
                .setApiVersion("1.0.2")
                .setAuthType("iotAuth")
                .setParams(params)
                .build();
        // A new client is used for each request. The outcome comes back through the listener, not
        // as a return value.
        new IoTAPIClientFactory().getClient().send(request, listener);
    }

    private void succeeded(String path, String result) {
        if (handler == null) {
            return;
        }
        try {
            if (PATH_DETAIL.equals(path)) {
                OTADeviceDetailInfo info = JSON.parseObject(result, OTADeviceDetailInfo.class);
                // If parsing yields null, an empty info is sent anyway, so the handler always gets
                // an object whose iotId is set.
                if (info == null) {
                    info = new OTADeviceDetailInfo();
                }
                info.iotId = iotId;
                Message.obtain(handler, 69635, info).sendToTarget();
            } else if (PATH_UPGRADE.equals(path)) {
                Message.obtain(handler, 69634, iotId).sendToTarget();
            } else if (PATH_PROGRESS.equals(path)) {
                JSONObject o = JSON.parseObject(result);
                OTAStatusInfo status = new OTAStatusInfo();
                status.iotId = iotId;
                // Each missing field gets a default. For example, {"step":"50"} yields
                // upgradeStatus null, step "50", needConfirm false and desc "".
                status.upgradeStatus = o == null ? null : o.getString("upgradeStatus");
                status.step = o == null ? null : o.getString("step");
                status.needConfirm = o != null && o.getBooleanValue("needConfirm");
                String desc = o == null ? null : o.getString("desc");
                status.desc = desc == null ? "" : desc;
                Message.obtain(handler, 69636, status).sendToTarget();
            }
        } catch (Exception e) {
            Log.e(TAG, "parse " + path + " error", e);
            // A parse failure of the detail or progress reply posts that path's failure message,
            // just as a refused call would.
            failed(path, e.getMessage());
        }
    }

    private void failed(String path, String error) {
        if (handler == null) {
            return;
        }
        // Only the upgrade failure carries the error text; the detail and progress failures post
        // the code alone.
        if (PATH_DETAIL.equals(path)) {
            Message.obtain(handler, 135171).sendToTarget();
        } else if (PATH_UPGRADE.equals(path)) {
            Message.obtain(handler, 135170, error).sendToTarget();
        } else if (PATH_PROGRESS.equals(path)) {
            Message.obtain(handler, 135172).sendToTarget();
        }
    }
}
