/*
 * Callback contract that hands a listener the DevicePickerItem that is now selected.
 */
package com.torsavio.menu.view.pickerview.Interface;

import com.torsavio.menu.view.pickerview.DevicePickerItem;

public interface OnSelectedDeviceChangedListener
{
    void onSelectedDeviceChanged(DevicePickerItem divisionPicker);
}
