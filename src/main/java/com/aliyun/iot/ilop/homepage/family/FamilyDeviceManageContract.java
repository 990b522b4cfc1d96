/*
 * MVP contract for a device management screen. The presenter's refresh and showShare drive the
 * screen, and the view only receives the device list to display.
 */
package com.aliyun.iot.ilop.homepage.family;

import com.aliyun.iot.ilop.homepage.data.FamilyShowDeviceEntity;
import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public  final class FamilyDeviceManageContract {
    public  interface View  extends BaseView{
        void showDevices(@NotNull ArrayList<FamilyShowDeviceEntity> datas );
    }
    public  interface Model extends BaseModel{

    }
    public  interface Presenter{
        void refresh();
        void showShare(@NotNull FamilyShowDeviceEntity data);
    }
}
