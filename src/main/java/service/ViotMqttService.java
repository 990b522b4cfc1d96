package service;

import android.content.Context;

import org.json.JSONArray;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the device cloud's MQTT push channel (property pushes of subscribed devices), which
 * no registry serves and whose broker can't be had here: it keeps the listener and the subscribed
 * device ids; no broker is reached, so no property push arrives.
 */
public class ViotMqttService {

    /**
     * Receives the properties that the cloud pushes for a subscribed device.
     */
    public interface OnDevicePropertiesListener {
        void onDeviceProperties(String did, int pid, int pdid, JSONArray properties);
    }

    private static final ViotMqttService INSTANCE = new ViotMqttService();

    private final Set<String> subscribedDids = Collections.synchronizedSet(new LinkedHashSet<>());
    private Context context;
    private OnDevicePropertiesListener listener;

    public static ViotMqttService getInstance() {
        return INSTANCE;
    }

    public void init(Context context, OnDevicePropertiesListener listener) {
        this.context = context == null ? null : context.getApplicationContext();
        this.listener = listener;
    }

    public void subscribeToDevice(String... dids) {
        if (dids == null) {
            return;
        }
        for (String did : dids) {
            if (did != null && !did.isEmpty()) {
                subscribedDids.add(did);
            }
        }
    }
}
