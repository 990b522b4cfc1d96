package com.mimemex.iot.inter;

import com.mimemex.iot.bean.VDevice;
import com.mimemex.iot.bluetooth.sub.mesh.foundation.Event;
import com.mimemex.iot.data.entity.ScanCommonDevice;

import iot.espressif.esp32.model.device.ble.MeshBleDevice;

import java.util.List;

/**
 * When events are sent through ViotSdkListenerHelper, these methods run on the SDK handler's
 * thread. They are skipped entirely if that handler is null. Extend BaseViotListener to override
 * only the events you need.
 */
public interface ViotSDKListener {

    /**
     * sdk初始化回调
     *
     * @param code code
     */
    void didSDKInit(ViotSDKErrorCode code);

    /**
     * 设备配网
     *
     * @param code             {@link ViotSDKErrorCode}
     * @param resultType       结果类型
     * @param scanCommonDevice 扫描到的设备信息。</b>
     */
    void didConfigDevices(ViotSDKErrorCode code, int resultType, List<MeshBleDevice> scanCommonDevice, int totalCount);

    /**
     * 蓝牙设备 发现回调
     *
     * @param code             {@link ViotSDKErrorCode}
     * @param scanCommonDevice 扫描到的设备信息。</b>
     */
    <T extends ScanCommonDevice> void didScanDevices(ViotSDKErrorCode code, List<T> scanCommonDevice);

    /**
     * 配网回调
     *
     * @param code              {@link ViotSDKErrorCode}
     * @param resultEnum        配网结果
     * @param configProgress    那些设备已经进入到那一阶段
     * @param presentDeviceMac  当前那个设备已经进入到那一阶段
     */
    void didConfigWifiDevices(ViotSDKErrorCode code, int resultEnum, int configProgress, String presentDeviceMac);

    /**
     * 扫描结束
     */
    void didScanFinish();

    /**
     * 请求设备信息回调
     *
     * @param mac     蓝牙mac
     * @param errCode picKey 错误码
     * @param picKey  pidKey
     * @param model   型号
     */
    void didDeviceProperties(String mac, int errCode, int picKey, Object model);

    /**
     * @param code {@link ViotSDKErrorCode}
     */
    void didRenameDevice(ViotSDKErrorCode code, String newName);

    /**
     * @param viewError {@link ViotSDKErrorCode}
     */
    void didUnbindDevice(ViotSDKErrorCode viewError);

    /**
     * @param model 远端设备信息
     */
    void didRemoteDevices(ViotSDKErrorCode viewError, List<VDevice> model);

    /**
     * 蓝牙配网子设备
     *
     * @param viewError  错误码
     * @param resultType 配网结果
     * @param meshGroup  当前配网的子设备
     * @param scanDevice 当前的网关设备
     */
    void didConfigBluSubDevices(ViotSDKErrorCode viewError, int resultType, Event<String> meshGroup, MeshBleDevice scanDevice, int totalCount);

}
