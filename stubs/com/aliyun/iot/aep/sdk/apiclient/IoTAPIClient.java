// Stand-in for the Aliyun IoT app SDK API client (com.aliyun.iot.aep.sdk.apiclient), which no registry serves:
// the IoT cloud is not rebuilt; the calls that the app makes are answered by the in-memory VirtualCloud
// (bound devices, properties, status, binding, names), any other path fails as "not available".
package com.aliyun.iot.aep.sdk.apiclient;

import android.os.Handler;
import android.os.Looper;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.standin.VirtualCloud;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class IoTAPIClient {
    private final Handler main = new Handler(Looper.getMainLooper());

    public void send(final IoTRequest request, final IoTCallback callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                Object data;
                try {
                    data = handle(request);
                } catch (VirtualCloud.CloudException e) {
                    callback.onResponse(request, new Response(e.code, null, e.getMessage()));
                    return;
                } catch (IOException e) {
                    callback.onFailure(request, e);
                    return;
                }
                callback.onResponse(request, new Response(200, data, "success"));
            }
        });
    }

    private Object handle(IoTRequest request) throws VirtualCloud.CloudException, IOException {
        VirtualCloud cloud = VirtualCloud.get();
        Map<String, Object> p = request.getParams();
        String path = request.getPath() == null ? "" : request.getPath();
        if ("iotAuth".equals(request.getAuthType())) {
            cloud.requireLogin();
        }
        switch (path) {
            case "/kit/debug/ping":
                return null;
            case "/uc/listBindingByAccount": {
                List<VirtualCloud.Device> list = cloud.boundDevices();
                int pageNo = intParam(p, "pageNo", 1);
                int pageSize = intParam(p, "pageSize", list.size() == 0 ? 1 : list.size());
                int from = Math.min(list.size(), Math.max(0, (pageNo - 1) * pageSize));
                int to = Math.min(list.size(), from + pageSize);
                JSONObject o = new JSONObject();
                try {
                    o.put("total", list.size());
                    o.put("pageNo", pageNo);
                    o.put("pageSize", pageSize);
                    o.put("data", cloud.infoList(list.subList(from, to)));
                } catch (JSONException ignored) {
                    // plain values
                }
                return o;
            }
            case "/uc/getByAccountAndDev":
                return cloud.info(cloud.requireOwned(str(p, "iotId")));
            case "/thing/info/get":
            case "/thing/detailInfo/queryProductInfo": {
                VirtualCloud.Device d = cloud.find(str(p, "iotId"));
                if (d == null) {
                    throw new VirtualCloud.CloudException(6221, "device not found");
                }
                return cloud.info(d);
            }
            case "/thing/properties/get":
                return cloud.properties(str(p, "iotId"));
            case "/thing/status/get": {
                VirtualCloud.Device d = cloud.find(str(p, "iotId"));
                if (d == null) {
                    throw new VirtualCloud.CloudException(6221, "device not found");
                }
                JSONObject o = new JSONObject();
                try {
                    o.put("status", d.status);
                    o.put("time", System.currentTimeMillis());
                } catch (JSONException ignored) {
                    // plain values
                }
                return o;
            }
            case "/thing/service/invoke": {
                VirtualCloud.Device d = cloud.find(str(p, "iotId"));
                if (d == null) {
                    throw new VirtualCloud.CloudException(6221, "device not found");
                }
                return new JSONObject();
            }
            case "/awss/token/user/bind":
                return cloud.bindByToken(str(p, "productKey"), str(p, "deviceName"), str(p, "token")).iotId;
            case "/awss/time/window/user/bind":
                return cloud.bindByTimeWindow(str(p, "productKey"), str(p, "deviceName")).iotId;
            case "/uc/unbindAccountAndDev":
                cloud.unbind(str(p, "iotId"));
                return null;
            case "/uc/setDeviceNickName":
                cloud.setNickName(str(p, "iotId"), str(p, "nickName"));
                return null;
            case "/uc/listBindingByDev": {
                VirtualCloud.Device d = cloud.find(str(p, "iotId"));
                JSONArray a = new JSONArray();
                if (d != null && d.owner != null) {
                    a.put(cloud.info(d));
                }
                JSONObject o = new JSONObject();
                try {
                    o.put("data", a);
                    o.put("total", a.length());
                } catch (JSONException ignored) {
                    // plain values
                }
                return o;
            }
            default:
                throw new IOException("not available in the IoT cloud stand-in: " + path);
        }
    }

    private static String str(Map<String, Object> p, String key) {
        Object v = p.get(key);
        return v == null ? null : String.valueOf(v);
    }

    private static int intParam(Map<String, Object> p, String key, int def) {
        Object v = p.get(key);
        if (v instanceof Number) {
            return ((Number) v).intValue();
        }
        try {
            return v == null ? def : Integer.parseInt(String.valueOf(v));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static final class Response implements IoTResponse {
        private final int code;
        private final Object data;
        private final String message;

        Response(int code, Object data, String message) {
            this.code = code;
            this.data = data;
            this.message = message;
        }

        @Override
        public int getCode() {
            return code;
        }

        @Override
        public Object getData() {
            return data;
        }

        @Override
        public String getMessage() {
            return message;
        }

        @Override
        public String getLocalizedMsg() {
            return message;
        }
    }
}
