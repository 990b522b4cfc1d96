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

    /**
     * Requests never leave the process: handle answers them from the in-memory VirtualCloud on the
     * main loop. The real client sends them to the IoT cloud's API gateway over the network.
     */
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
            // Unlike the real cloud, which passes the call on to the device, this path only checks
            // that the iotId exists. It ignores the device's online status, which
            // PanelDevice.invokeService does check, and it changes nothing.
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
                return new JSONObject();
            case "/uc/listBindingByDev": {
                // the device's bindings: its owner's, then those of the accounts it was shared to
                VirtualCloud.Device d = cloud.find(str(p, "iotId"));
                JSONArray a = new JSONArray();
                if (d != null && d.owner != null) {
                    a.put(binding(cloud.info(d), d.owner, 1));
                    for (String share : SHARES) {
                        if (share.startsWith(d.iotId + "/")) {
                            a.put(binding(cloud.info(d), share.substring(d.iotId.length() + 1), 0));
                        }
                    }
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
            // device sharing (EqShareBusiness): a share code names the owner's devices; who scans it
            // gets them shared; the owner can take them back
            case "/uc/generateShareQrCode": {
                List<String> ids = new java.util.ArrayList<>();
                for (Object id : (java.util.Collection<?>) p.get("iotIdList")) {
                    ids.add(cloud.requireOwned(String.valueOf(id)).iotId);
                }
                String qrKey = java.util.UUID.randomUUID().toString().replace("-", "");
                SHARE_CODES.put(qrKey, ids);
                JSONObject o = new JSONObject();
                try {
                    o.put("qrKey", qrKey);
                } catch (JSONException ignored) {
                    // plain values
                }
                return o;
            }
            case "/uc/scanBindByShareQrCode": {
                cloud.requireLogin();
                List<String> ids = SHARE_CODES.remove(str(p, "qrKey"));
                if (ids == null) {
                    throw new VirtualCloud.CloudException(2067, "qrKey is invalid or expired");
                }
                JSONArray a = new JSONArray();
                for (String id : ids) {
                    SHARES.add(id + "/" + cloud.getIdentity());
                    a.put(id);
                }
                return a;
            }
            case "/uc/getShareNoticeList": {
                cloud.requireLogin();
                JSONArray a = new JSONArray();
                for (String share : SHARES) {
                    if (share.endsWith("/" + cloud.getIdentity())) {
                        JSONObject n = new JSONObject();
                        try {
                            n.put("iotId", share.substring(0, share.indexOf('/')));
                            n.put("status", 1);
                        } catch (JSONException ignored) {
                            // plain values
                        }
                        a.put(n);
                    }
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
            case "/uc/unbindByManager":
                for (Object id : (java.util.Collection<?>) p.get("iotIdList")) {
                    SHARES.remove(cloud.requireOwned(String.valueOf(id)).iotId + "/" + str(p, "targetIdentityId"));
                }
                return null;
            // firmware through the older API, which knows one firmware a device: its default module
            // (the version that it runs and the newest one released for it, as the /living/ota answers)
            case "/thing/ota/listByUser": {
                // the account's devices that have an upgrade waiting
                cloud.requireLogin();
                JSONArray a = new JSONArray();
                for (VirtualCloud.Device d : cloud.boundDevices()) {
                    VirtualCloud.Firmware f = firmware(d, DEFAULT_MODULE);
                    if (!f.version.equals(f.released)) {
                        a.put(cloud.info(d));
                    }
                }
                return a;
            }
            case "/thing/ota/info/queryByUser": {
                VirtualCloud.Firmware f = firmware(cloud.requireOwned(str(p, "iotId")), DEFAULT_MODULE);
                JSONObject o = new JSONObject();
                try {
                    o.put("iotId", str(p, "iotId"));
                    o.put("currentVersion", f.version);
                    o.put("version", f.released);
                    o.put("desc", f.notes);
                } catch (JSONException ignored) {
                    // plain values
                }
                return o;
            }
            // upgrade status: 0 waiting, 1 installing, 4 done (the newest version runs)
            case "/thing/ota/progress/getByUser": {
                VirtualCloud.Firmware f = firmware(cloud.requireOwned(str(p, "iotId")), DEFAULT_MODULE);
                boolean waiting = !f.version.equals(f.released);
                JSONObject o = new JSONObject();
                try {
                    o.put("iotId", str(p, "iotId"));
                    o.put("upgradeStatus", !waiting ? "4" : f.confirmed ? "1" : "0");
                    o.put("step", "0");
                    o.put("needConfirm", waiting && !f.confirmed);
                    o.put("desc", f.notes);
                } catch (JSONException ignored) {
                    // plain values
                }
                return o;
            }
            // the owner starts the waiting upgrades of the devices, which then install them
            case "/thing/ota/batchUpgradeByUser":
                for (Object id : (java.util.Collection<?>) p.get("iotIds")) {
                    VirtualCloud.Firmware f = firmware(cloud.requireOwned(String.valueOf(id)), DEFAULT_MODULE);
                    f.confirmed = !f.version.equals(f.released);
                }
                return null;
            // a firmware module of a device: the version that it runs and the newest one released for it
            case "/living/ota/firmware/file/get":
            case "/living/ota/progress/get": {
                VirtualCloud.Firmware f = firmware(cloud.requireOwned(str(p, "iotId")), str(p, "moduleName"));
                boolean waiting = !f.version.equals(f.released);
                JSONObject o = new JSONObject();
                try {
                    o.put("iotId", str(p, "iotId"));
                    o.put("moduleName", str(p, "moduleName"));
                    o.put("currentVersion", f.version);
                    o.put("firmwareVersion", f.released);
                    o.put("status", !waiting ? "SUCCEEDED" : f.confirmed ? "UPGRADING" : "TO_BE_UPGRADED");
                    o.put("otaType", "CONFIRM");
                    o.put("needConfirm", waiting && !f.confirmed);
                    o.put("step", 0);
                    o.put("details", f.notes);
                    o.put("desc", f.notes);
                } catch (JSONException ignored) {
                    // plain values
                }
                return o;
            }
            // the owner confirms the waiting upgrades of the devices, which then install them
            case "/living/ota/confirm":
                for (Object device : (java.util.Collection<?>) p.get("devices")) {
                    VirtualCloud.Device d = cloud.requireOwned(String.valueOf(((Map<?, ?>) device).get("iotId")));
                    for (VirtualCloud.Firmware f : d.firmware.values()) {
                        f.confirmed = !f.version.equals(f.released);
                    }
                }
                return null;
            // Any path not listed above fails through onFailure as an IOException. The real client
            // forwards any path to the cloud and lets the server answer.
            default:
                throw new IOException("not available in the IoT cloud stand-in: " + path);
        }
    }

    /**
     * Share codes and granted shares live only in these static collections, so they are lost when
     * the process ends. A share code is dropped only when it is scanned; nothing here makes it
     * expire over time.
     */
    private static final Map<String, List<String>> SHARE_CODES = new java.util.HashMap<>();
    private static final java.util.Set<String> SHARES = new java.util.LinkedHashSet<>();

    private static final String DEFAULT_MODULE = "default";

    /**
     * A device's binding to an account (owned 1: its owner), named by the account's id (its alias too), with the
     * device's product, which the stand-in names by its key.
     */
    private static JSONObject binding(JSONObject info, String identityId, int owned) {
        try {
            info.put("identityId", identityId);
            info.put("identityAlias", identityId);
            info.put("owned", owned);
            info.put("productName", info.get("productKey"));
        } catch (JSONException ignored) {
            // plain values
        }
        return info;
    }

    private static VirtualCloud.Firmware firmware(VirtualCloud.Device d, String moduleName) {
        VirtualCloud.Firmware f = d.firmware.get(moduleName);
        return f != null ? f : new VirtualCloud.Firmware("1.0.0", "1.0.0", "");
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
