// Stand-in for the Aliyun IoT cloud behind the Aliyun IoT app SDK and Link SDK, which no registry serves
// (the cloud and the devices are not rebuilt): in-memory accounts, device registry and message bus.
// A provisioned device gets a token, binding turns it into an iotId for the signed-in account, a panel
// device keeps the properties it is set and reports them back, and every change is delivered on the
// mobile channel topics (/thing/properties, /thing/status, /_thing/event/notify).
package com.aliyun.iot.aep.sdk.standin;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public final class VirtualCloud {
    public static final int STATUS_ONLINE = 1;
    public static final int STATUS_OFFLINE = 3;

    /** One device of the stand-in cloud. */
    public static final class Device {
        public final String iotId;
        public final String productKey;
        public final String deviceName;
        public String token;
        public String nickName;
        /** The model that the product's console entry gives its devices (null: none given). */
        public String productModel;
        public String owner;
        public int status = STATUS_ONLINE;
        public long bindTime;
        final Map<String, JSONObject> properties = new LinkedHashMap<>();
        /** The firmware of the device's modules, by module name; a module left out runs 1.0.0, the newest. */
        public final Map<String, Firmware> firmware = new LinkedHashMap<>();

        Device(String iotId, String productKey, String deviceName) {
            this.iotId = iotId;
            this.productKey = productKey;
            this.deviceName = deviceName;
        }
    }

    /** A firmware module of a device: the version that it runs, the newest one released for it and its notes. */
    public static final class Firmware {
        public String version;
        public String released;
        public String notes;
        /** The owner confirmed the upgrade to the released version, which the device is now installing. */
        public boolean confirmed;

        public Firmware(String version, String released, String notes) {
            this.version = version;
            this.released = released;
            this.notes = notes;
        }
    }

    /** Receives what the cloud pushes to the phone (topic, JSON message). */
    public interface Downstream {
        void onMessage(String topic, String message);
    }

    /** Receives changes of the sign-in state (true: signed in). */
    public interface LoginListener {
        void onLoginChanged(boolean loggedIn);
    }

    /** A failed cloud call: the code and message that the API answers with. */
    public static final class CloudException extends Exception {
        public final int code;

        public CloudException(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final VirtualCloud INSTANCE = new VirtualCloud();

    private final Map<String, Device> devices = new LinkedHashMap<>();
    private final List<Downstream> downstreams = new CopyOnWriteArrayList<>();
    private final List<LoginListener> loginListeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private String identity;
    private String iotToken;
    private long iotTokenCreateTime;
    private int regionType;
    private String productEnv;

    public static VirtualCloud get() {
        return INSTANCE;
    }

    public synchronized void setRegion(int regionType, String productEnv) {
        this.regionType = regionType;
        this.productEnv = productEnv;
    }

    // ---------------------------------------------------------------- account

    /** Signs in with an auth code from the app's server, which gives each of its users one: the code names the account. */
    public void login(String authCode) throws CloudException {
        if (authCode == null || authCode.isEmpty()) {
            throw new CloudException(401, "auth code is empty");
        }
        synchronized (this) {
            identity = authCode;
            refreshToken();
        }
        for (LoginListener l : loginListeners) {
            l.onLoginChanged(true);
        }
    }

    public void logout() {
        synchronized (this) {
            identity = null;
            iotToken = null;
        }
        for (LoginListener l : loginListeners) {
            l.onLoginChanged(false);
        }
    }

    public synchronized boolean isLogin() {
        return identity != null;
    }

    public synchronized String getIdentity() {
        return identity;
    }

    public synchronized String getIotToken() {
        return iotToken;
    }

    public synchronized long getIotTokenCreateTime() {
        return iotTokenCreateTime;
    }

    public synchronized void refreshToken() {
        iotToken = UUID.randomUUID().toString().replace("-", "");
        iotTokenCreateTime = System.currentTimeMillis();
    }

    public void addLoginListener(LoginListener listener) {
        loginListeners.add(listener);
    }

    // ---------------------------------------------------------------- devices

    /** A device that joined the network (Wi-Fi provisioning done): it gets a bind token. */
    public synchronized Device provision(String productKey, String deviceName) {
        Device d = findByName(productKey, deviceName);
        if (d == null) {
            d = new Device(newIotId(), productKey, deviceName);
            devices.put(d.iotId, d);
        }
        d.token = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        d.status = STATUS_ONLINE;
        return d;
    }

    public synchronized Device findByName(String productKey, String deviceName) {
        for (Device d : devices.values()) {
            if (d.productKey.equals(productKey) && d.deviceName.equals(deviceName)) {
                return d;
            }
        }
        return null;
    }

    public synchronized Device find(String iotId) {
        return iotId == null ? null : devices.get(iotId);
    }

    public synchronized List<Device> boundDevices() {
        List<Device> list = new ArrayList<>();
        for (Device d : devices.values()) {
            if (identity != null && identity.equals(d.owner)) {
                list.add(d);
            }
        }
        return list;
    }

    /** Token bind: the device must have been provisioned with that token. */
    public Device bindByToken(String productKey, String deviceName, String token) throws CloudException {
        Device d;
        synchronized (this) {
            requireLogin();
            d = findByName(productKey, deviceName);
            if (d == null || d.token == null || !d.token.equals(token)) {
                throw new CloudException(2064, "token is invalid");
            }
        }
        return bind(d);
    }

    /** Time-window bind: the device must have been provisioned (it is on the network). */
    public Device bindByTimeWindow(String productKey, String deviceName) throws CloudException {
        Device d;
        synchronized (this) {
            requireLogin();
            d = findByName(productKey, deviceName);
            if (d == null) {
                throw new CloudException(6221, "device not found");
            }
        }
        return bind(d);
    }

    private Device bind(Device d) throws CloudException {
        synchronized (this) {
            if (d.owner != null && !d.owner.equals(identity)) {
                throw new CloudException(2064, "device is bound by another account");
            }
            d.owner = identity;
            d.bindTime = System.currentTimeMillis();
        }
        deliver("/_thing/event/notify", notify(d, "Bind"));
        return d;
    }

    public void unbind(String iotId) throws CloudException {
        Device d = requireOwned(iotId);
        synchronized (this) {
            d.owner = null;
            d.token = null;
        }
        deliver("/_thing/event/notify", notify(d, "Unbind"));
    }

    public void setNickName(String iotId, String nickName) throws CloudException {
        Device d = requireOwned(iotId);
        synchronized (this) {
            d.nickName = nickName;
        }
    }

    public synchronized Device requireOwned(String iotId) throws CloudException {
        requireLogin();
        Device d = find(iotId);
        if (d == null) {
            throw new CloudException(6221, "device not found");
        }
        if (!identity.equals(d.owner)) {
            throw new CloudException(2062, "device is not bound to this account");
        }
        return d;
    }

    public synchronized void requireLogin() throws CloudException {
        if (identity == null) {
            throw new CloudException(401, "identityId is empty");
        }
    }

    /** The device's properties as {"Name":{"value":v,"time":t}}. */
    public synchronized JSONObject properties(String iotId) throws CloudException {
        Device d = find(iotId);
        if (d == null) {
            throw new CloudException(6221, "device not found");
        }
        JSONObject out = new JSONObject();
        try {
            for (Map.Entry<String, JSONObject> e : d.properties.entrySet()) {
                out.put(e.getKey(), new JSONObject(e.getValue().toString()));
            }
        } catch (JSONException ignored) {
            // values were stored as JSON
        }
        return out;
    }

    /** Sets properties (items: name to plain value); the device keeps them and reports them. */
    public void setProperties(String iotId, JSONObject items) throws CloudException {
        Device d;
        JSONObject reported = new JSONObject();
        long now = System.currentTimeMillis();
        synchronized (this) {
            d = find(iotId);
            if (d == null) {
                throw new CloudException(6221, "device not found");
            }
            if (d.status != STATUS_ONLINE) {
                throw new CloudException(9201, "device is offline");
            }
            try {
                Iterator<String> keys = items.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    JSONObject p = new JSONObject();
                    p.put("value", items.get(key));
                    p.put("time", now);
                    d.properties.put(key, p);
                    reported.put(key, new JSONObject(p.toString()));
                }
            } catch (JSONException e) {
                throw new CloudException(460, "request parameter error");
            }
        }
        try {
            JSONObject msg = new JSONObject();
            msg.put("iotId", d.iotId);
            msg.put("productKey", d.productKey);
            msg.put("deviceName", d.deviceName);
            msg.put("items", reported);
            deliver("/thing/properties", msg.toString());
        } catch (JSONException ignored) {
            // built from plain values
        }
    }

    public void setStatus(String iotId, int status) throws CloudException {
        Device d;
        synchronized (this) {
            d = find(iotId);
            if (d == null) {
                throw new CloudException(6221, "device not found");
            }
            d.status = status;
        }
        try {
            JSONObject st = new JSONObject();
            st.put("value", status);
            st.put("time", System.currentTimeMillis());
            JSONObject msg = new JSONObject();
            msg.put("iotId", d.iotId);
            msg.put("productKey", d.productKey);
            msg.put("deviceName", d.deviceName);
            msg.put("status", st);
            deliver("/thing/status", msg.toString());
        } catch (JSONException ignored) {
            // built from plain values
        }
    }

    public synchronized JSONObject info(Device d) {
        JSONObject o = new JSONObject();
        try {
            o.put("iotId", d.iotId);
            o.put("productKey", d.productKey);
            o.put("deviceName", d.deviceName);
            o.put("nickName", d.nickName == null ? JSONObject.NULL : d.nickName);
            if (d.productModel != null) {
                o.put("productModel", d.productModel);
            }
            o.put("status", d.status);
            o.put("owned", identity != null && identity.equals(d.owner) ? 1 : 0);
            o.put("identityId", d.owner == null ? JSONObject.NULL : d.owner);
            o.put("thingType", "DEVICE");
            o.put("nodeType", "DEVICE");
            o.put("netType", "NET_WIFI");
            o.put("bindTime", d.bindTime);
            o.put("gmtModified", d.bindTime);
        } catch (JSONException ignored) {
            // plain values
        }
        return o;
    }

    public JSONArray infoList(List<Device> list) {
        JSONArray a = new JSONArray();
        for (Device d : list) {
            a.put(info(d));
        }
        return a;
    }

    // ---------------------------------------------------------------- channel

    public void addDownstream(Downstream downstream) {
        downstreams.add(downstream);
    }

    public void removeDownstream(Downstream downstream) {
        downstreams.remove(downstream);
    }

    /** Delivers a message on the main thread, as the mobile channel does to the app. */
    public void deliver(final String topic, final String message) {
        main.post(new Runnable() {
            @Override
            public void run() {
                for (Downstream d : downstreams) {
                    d.onMessage(topic, message);
                }
            }
        });
    }

    private String notify(Device d, String operation) {
        try {
            JSONObject value = new JSONObject();
            value.put("iotId", d.iotId);
            value.put("productKey", d.productKey);
            value.put("deviceName", d.deviceName);
            value.put("operation", operation);
            value.put("identityId", identity == null ? JSONObject.NULL : identity);
            JSONObject msg = new JSONObject();
            msg.put("identifier", "awss.BindNotify");
            msg.put("value", value);
            return msg.toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    private static String newIotId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 20) + "000000";
    }
}
