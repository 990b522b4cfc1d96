package com.mimemex.iot.inter.helper;

import com.mimemex.iot.bean.VDevice;
import com.mimemex.iot.bluetooth.sub.mesh.foundation.Event;
import com.mimemex.iot.data.entity.ScanCommonDevice;
import com.mimemex.iot.inter.ViotSDKErrorCode;
import com.mimemex.iot.inter.ViotSDKListener;

import iot.espressif.esp32.model.device.ble.MeshBleDevice;

import java.util.List;

/**
 * Implements every ViotSDKListener callback with an empty body, so a subclass overrides only the
 * events it cares about and silently ignores the rest.
 */
public class BaseViotListener implements ViotSDKListener {
    @Override
    public void didSDKInit(ViotSDKErrorCode code) {

    }

    @Override
    public void didConfigDevices(ViotSDKErrorCode code, int resultType, List<MeshBleDevice> scanCommonDevice, int totalCount) {

    }

    /**
     * Generic over the device type, so an overriding subclass must keep the type parameter in its
     * signature.
     */
    @Override
    public <T extends ScanCommonDevice> void didScanDevices(ViotSDKErrorCode code, List<T> scanCommonDevice) {

    }

    /**
     * The third argument is the configuration progress that
     * ViotSdkListenerHelper.didConfigWifiDevices forwards.
     */
    @Override
    public void didConfigWifiDevices(ViotSDKErrorCode code, int resultEnum, int totlaDeviceNumber, String presentDeviceMac) {

    }

    @Override
    public void didScanFinish() {

    }

    @Override
    public void didDeviceProperties(String mac, int errCode, int picKey, Object model) {

    }

    @Override
    public void didRenameDevice(ViotSDKErrorCode code, String newName) {

    }

    @Override
    public void didUnbindDevice(ViotSDKErrorCode viewError) {

    }

    @Override
    public void didRemoteDevices(ViotSDKErrorCode viewError, List<VDevice> model) {

    }

    @Override
    public void didConfigBluSubDevices(ViotSDKErrorCode viewError, int resultType, Event<String> meshGroup, MeshBleDevice scanDevice, int totalCount) {

    }
}
