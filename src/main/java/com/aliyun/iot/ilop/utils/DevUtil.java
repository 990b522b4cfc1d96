package com.aliyun.iot.ilop.utils;

import android.text.TextUtils;

import com.aliyun.iot.ilop.constdata.DeviceInfoEnum;
import com.aliyun.iot.ilop.page.devop.devbase.MarsDevice;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.tsl.E5ZResponsePropDataBean;
import com.aliyun.iot.ilop.page.devop.q6.device.tsl.Q6ResponsePropDataBean;
import com.aliyun.iot.ilop.page.devop.x5.device.tsl.X5ResponsePropDataBean;
import com.aliyun.iot.ilop.page.devop.x6.device.tsl.X6ResponsePropDataBean;
import com.aliyun.iot.ilop.page.devop.x7.device.tsl.X7ResponsePropDataBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers of the older stove pages (E5, Q6, X5, X6, X7): the short device type of a product key, the
 * property bean of a product, the fault bits of an error value and whether an operation may run.
 */
public class DevUtil {
    public static final String DEV_TYPE_E5Z = "E5Z";
    public static final String DEV_TYPE_Q6 = "Q6";
    public static final String DEV_TYPE_X5 = "X5";
    public static final String DEV_TYPE_X6 = "X6";
    public static final String DEV_TYPE_X7 = "X7";

    private static final Gson GSON = new Gson();

    /** Null-safe string comparison. */
    public static boolean isEqual(String a, String b) {
        return TextUtils.equals(a, b);
    }

    /**
     * The short type of the older stoves by their product key ("E5Z", "Q6", "X5", "X6", "X7"); any other
     * product gives its model name from DeviceInfoEnum ("" when unknown).
     */
    public static String getDevTypeFromProductKey(String productKey) {
        if (productKey == null) {
            return "";
        }
        if (productKey.equals(DeviceInfoEnum.E5Z.getProductKey())) {
            return DEV_TYPE_E5Z;
        } else if (productKey.equals(DeviceInfoEnum.Q6BC.getProductKey())) {
            return DEV_TYPE_Q6;
        } else if (productKey.equals(DeviceInfoEnum.X5BD02.getProductKey())) {
            return DEV_TYPE_X5;
        } else if (productKey.equals(DeviceInfoEnum.X6BC.getProductKey())) {
            return DEV_TYPE_X6;
        } else if (productKey.equals(DeviceInfoEnum.X7BC.getProductKey())) {
            return DEV_TYPE_X7;
        }
        return DeviceInfoEnum.getProductTypeByProductKey(productKey);
    }

    public static boolean isDevTypeQ6(String devType) {
        return DEV_TYPE_Q6.equals(devType);
    }

    public static boolean isDevTypeE5Z(String devType) {
        return DEV_TYPE_E5Z.equals(devType);
    }

    /**
     * The fault codes in an error value: code n is bit n-1, e.g. 6 (binary 110) gives [2, 3]. 0 or a
     * negative value gives an empty list.
     */
    public static ArrayList<Integer> getErrorCode(int value) {
        ArrayList<Integer> list = new ArrayList<>();
        for (int bit = 0; bit < 31 && value > 0; bit++) {
            if ((value & (1 << bit)) != 0) {
                list.add(bit + 1);
            }
        }
        return list;
    }

    /**
     * Whether operation opCode may run while the device reports these fault codes (a product key or a
     * device type names the device). No fault: it may. The older stoves publish no per-operation fault
     * table, so any active fault blocks the operation, as the device itself refuses commands in a fault.
     *
     * @return false --- blocked, true --- enabled
     */
    public static boolean checkIfDevErrorEnable(String productKeyOrType, int opCode, List<Integer> errorCodes) {
        return errorCodes == null || errorCodes.isEmpty();
    }

    /** The same check with the device's error-code property value (its fault flags). */
    public static boolean checkIfDevErrorEnable(String productKeyOrType, int opCode, int errorCodeValue) {
        return checkIfDevErrorEnable(productKeyOrType, opCode, getErrorCode(errorCodeValue));
    }

    /**
     * Whether the device is ready for an operation: its panel is initialised and its properties have
     * arrived.
     */
    public static boolean checkIfOperationEnable(MarsDevice device, String productKey, Object propData) {
        return device != null && device.isValid() && propData != null;
    }

    /** The same check for the pages that name no product key (the Q6 pages). */
    public static boolean checkIfOperationEnable(MarsDevice device, Object propData) {
        return checkIfOperationEnable(device, null, propData);
    }

    /** The product's property bean from a property answer (a JSON object or its text); null if unknown. */
    public static Object getSerializePropFromJson(String productKey, Object data) {
        Class<?> type = propClass(productKey);
        if (type == null || data == null) {
            return null;
        }
        try {
            return GSON.fromJson(data.toString(), type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The JSON text of a product's property bean. */
    public static String getSerializeProp(String productKey, Object propData) {
        return propData == null ? null : GSON.toJson(propData);
    }

    private static Class<?> propClass(String productKey) {
        String type = getDevTypeFromProductKey(productKey);
        switch (type) {
            case DEV_TYPE_E5Z:
                return E5ZResponsePropDataBean.class;
            case DEV_TYPE_Q6:
                return Q6ResponsePropDataBean.class;
            case DEV_TYPE_X5:
                return X5ResponsePropDataBean.class;
            case DEV_TYPE_X6:
                return X6ResponsePropDataBean.class;
            case DEV_TYPE_X7:
                return X7ResponsePropDataBean.class;
            default:
                return null;
        }
    }
}
