/*
 * Hosts one PickerView of devices backed by a DevicePickAdapter. setDevDatas loads the list,
 * selects the first device and installs a listener. That listener passes the current selection to
 * the registered device listener, read each time through getSelectedDevice.
 */
package com.torsavio.menu.view.pickerview;

import android.content.Context;
import android.util.AttributeSet;

import com.tortelin.mylibrary.dev.DeviceInfoBean;
import com.torsavio.menu.view.pickerview.Interface.OnSelectedDeviceChangedListener;
import com.torsavio.menu.view.pickerview.Interface.OnSelectedDivisionChangedListener;

import java.util.List;

public class DevPickerView extends PickerViewGroup {

    /**
     * One adapter instance is reused; each setDevDatas call replaces its data.
     */
    private final DevicePickAdapter devicePickerAdapter = new DevicePickAdapter();

    private PickerView devicePicker;
    private OnSelectedDivisionChangedListener onSelectedDivisionChangedListener;
    private OnSelectedDeviceChangedListener onSelectedDeviceChangedListener;


    public DevPickerView(Context context) {
        this(context, null);
    }

    public DevPickerView(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DevPickerView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        devicePicker = new PickerView(context);
        settlePickerView(devicePicker);

    }
    /**
     * Returns the picker's current selection typed as a DevicePickerItem.
     */
    public DevicePickerItem getSelectedDevice() {
        return devicePicker.getSelectedItem(DevicePickerItem.class);

    }

    public void setDevDatas(List<DeviceInfoBean> list) {

        devicePickerAdapter.setData(list);
        devicePicker.setAdapter(devicePickerAdapter);
        // A null or empty list leaves the selected position as it was.
        if (list!=null && list.size()>0)
        devicePicker.setSelectedItemPosition(0);

        // The position arguments are ignored; the selected device is read again. This call's
        // listener is installed after the reset to position 0, so that reset is not reported
        // through it.
        PickerView.OnSelectedItemChangedListener onSelectedItemChangedListener= new PickerView.OnSelectedItemChangedListener() {
            @Override
            public void onSelectedItemChanged(PickerView pickerView, int position, int previousPosition) {
                if (onSelectedDeviceChangedListener!=null) {
                    onSelectedDeviceChangedListener.onSelectedDeviceChanged(getSelectedDevice());
                }
            }
        }; devicePicker.setOnSelectedItemChangedListener(onSelectedItemChangedListener);
    }
    /**
     * May be null; the picker listener checks for it before calling.
     */
    public void setOnSelectedDeviceChangedListener(OnSelectedDeviceChangedListener onSelectedDeviceChangedListener) {
        this.onSelectedDeviceChangedListener = onSelectedDeviceChangedListener;
    }

    public void setOnSelectedDivisionChangedListener(OnSelectedDivisionChangedListener onSelectedDivisionChangedListener) {
        this.onSelectedDivisionChangedListener = onSelectedDivisionChangedListener;
    }
}
