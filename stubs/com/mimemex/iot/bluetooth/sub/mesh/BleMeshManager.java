// Stand-in for the Yunmi IoT SDK's BLE mesh layer (com.mimemex.iot.bluetooth.sub.mesh), which no registry serves:
// holds the mesh network's data and hands events to the listeners added for their type. No mesh
// network is joined here.
package com.mimemex.iot.bluetooth.sub.mesh;

import android.content.Context;

import com.mimemex.iot.bluetooth.sub.mesh.entity.MeshInfo;
import com.mimemex.iot.bluetooth.sub.mesh.foundation.Event;
import com.mimemex.iot.bluetooth.sub.mesh.foundation.EventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BleMeshManager {
    private static final BleMeshManager INSTANCE = new BleMeshManager();
    private final Map<String, List<EventListener<String>>> listeners = new HashMap<>();
    private MeshInfo meshInfo = new MeshInfo();

    public static BleMeshManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, MeshInfo.ResultBean.DeviceMeshConfigsBean config) {
        meshInfo = new MeshInfo();
        meshInfo.setConfig(config);
    }

    public MeshInfo getMeshInfo() {
        return meshInfo;
    }

    public synchronized void addEventListener(String type, EventListener<String> listener) {
        List<EventListener<String>> list = listeners.get(type);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(type, list);
        }
        if (!list.contains(listener)) list.add(listener);
    }

    public synchronized void removeEventListeners() {
        listeners.clear();
    }

    public void dispatchEvent(Event<String> event) {
        List<EventListener<String>> list;
        synchronized (this) {
            List<EventListener<String>> l = listeners.get(event.getType());
            list = l == null ? new ArrayList<>() : new ArrayList<>(l);
        }
        for (EventListener<String> listener : list) listener.performed(event);
    }
}
