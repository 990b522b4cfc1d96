/*
 * Callback carrying a success flag, a DeviceInfoBean list and a message.
 */
package com.tortelin.mylibrary.dev;

import java.util.List;

public interface OnGetCurrentDevListener {
    void onGetCurrentDev(boolean success, List<DeviceInfoBean> devices, String message);
}
