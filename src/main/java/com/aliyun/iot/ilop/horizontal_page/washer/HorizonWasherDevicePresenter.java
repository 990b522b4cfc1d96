/*
 * Links the washer device view to its model through ViewPresenter. Both constructors install a new
 * HorizonWasherDeviceModel, so every presenter instance gets its own model.
 */
package com.aliyun.iot.ilop.horizontal_page.washer;

import com.tortelin.mylibrary.page.ViewPresenter;

import org.jetbrains.annotations.Nullable;

public final class HorizonWasherDevicePresenter extends ViewPresenter<HorizonWasherDeviceContract.View, HorizonWasherDeviceContract.Model> implements HorizonWasherDeviceContract.Presenter {
    
    public HorizonWasherDevicePresenter() {
        setModel(new HorizonWasherDeviceModel());
    }
    
    /**
     * The view may be null; it is handed to ViewPresenter as given.
     */
    public HorizonWasherDevicePresenter(@Nullable HorizonWasherDeviceContract.View view) {
        super(view);
        setModel(new HorizonWasherDeviceModel());

    }

}
