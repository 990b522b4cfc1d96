/*
 * Fans SDK events out to a list of listeners through the handler that ViotSDK supplies. Each
 * public method wraps a loop over the list in an Action and gives it to runOnUI, which posts it.
 * Listeners therefore run later, on the handler's thread and in list order, not on the caller's
 * stack. When the SDK has no handler, the event is dropped.
 */
package com.mimemex.iot.inter.helper;

import android.os.Handler;

import com.mimemex.iot.api.ViotSDK;
import com.mimemex.iot.bean.VDevice;
import com.mimemex.iot.data.entity.ScanCommonDevice;
import com.mimemex.iot.inter.ViotSDKErrorCode;
import com.mimemex.iot.inter.ViotSDKListener;

import io.reactivex.functions.Action;

import iot.espressif.esp32.model.device.ble.MeshBleDevice;

import java.util.List;

public class ViotSdkListenerHelper {

    /**
     * The lambda captures the list reference, so it is read when the posted action runs, not now;
     * changes made in between affect who is notified.
     */
    public static void didConfigDevices(List<ViotSDKListener> list, ViotSDKErrorCode code, int resultEnum, List<MeshBleDevice> totlaDeviceNumber, int successCount) {
        runOnUI(() -> {
            for (ViotSDKListener viotSDKListener : list) {
                viotSDKListener.didConfigDevices(code, resultEnum, totlaDeviceNumber, successCount);
            }
        });
    }

    public static void didConfigWifiDevices(List<ViotSDKListener> list, ViotSDKErrorCode resultCode, int resultEnum, int totlaDeviceNumber, String presentDeviceMac) {
        runOnUI(() -> {
            for (ViotSDKListener viotSDKListener : list) {
                viotSDKListener.didConfigWifiDevices(resultCode, resultEnum, totlaDeviceNumber, presentDeviceMac);
            }
        });
    }

    public static void didDeviceProperties(List<ViotSDKListener> list, String mac, int errCode, int picKey, Object model) {
        runOnUI(() -> {
            for (ViotSDKListener viotSDKListener : list) {
                viotSDKListener.didDeviceProperties(mac, errCode, picKey, model);
            }
        });
    }

    public static void didRemoteDevices(List<ViotSDKListener> list, ViotSDKErrorCode errCode, List<VDevice> model) {
        runOnUI(() -> {
            for (ViotSDKListener viotSDKListener : list) {
                viotSDKListener.didRemoteDevices(errCode, model);
            }
        });
    }

    /**
     * Takes the new name before the code, but forwards them in the listener's order, with the code
     * first.
     */
    public static void didRenameDevice(List<ViotSDKListener> list, String newName, ViotSDKErrorCode errCode) {
        runOnUI(() -> {
            for (ViotSDKListener viotSDKListener : list) {
                viotSDKListener.didRenameDevice(errCode, newName);
            }
        });
    }

    public static void didSDKInit(List<ViotSDKListener> list, ViotSDKErrorCode errCode) {
        runOnUI(() -> {
            for (ViotSDKListener viotSDKListener : list) {
                viotSDKListener.didSDKInit(errCode);
            }
        });
    }

    /**
     * Passes a List of ScanCommonDevice to the generic didScanDevices, which binds T to
     * ScanCommonDevice.
     */
    public static void didScanDevices(List<ViotSDKListener> list, ViotSDKErrorCode errCode, List<ScanCommonDevice> scanCommonDevice) {
        runOnUI(() -> {
            for (ViotSDKListener viotSDKListener : list) {
                viotSDKListener.didScanDevices(errCode, scanCommonDevice);
            }
        });
    }

    public static void didScanFinish(List<ViotSDKListener> list) {
        runOnUI(() -> {
            for (ViotSDKListener viotSDKListener : list) {
                viotSDKListener.didScanFinish();
            }
        });
    }

    public static void didUnbindDevice(List<ViotSDKListener> list, ViotSDKErrorCode errCode) {
        runOnUI(() -> {
            for (ViotSDKListener viotSDKListener : list) {
                viotSDKListener.didUnbindDevice(errCode);
            }
        });
    }

    /**
     * An exception from any listener is caught and printed here, which ends that loop and skips
     * the remaining listeners for this event; a null handler drops the callback without notice.
     */
    public static void runOnUI(Action callback) {
        Handler handler = ViotSDK.getInstance().getHandler();
        if (handler == null) {
            return;
        }
        handler.post(() -> {
            try {
                callback.run();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

}
