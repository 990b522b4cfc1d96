/*
 * MVP contract for a family device management screen. The presenter exposes refresh and a share
 * action for one device. The view receives the device list, a dialog request for a single device,
 * and a QR string.
 */
package com.aliyun.iot.ilop.homepage.family;

import com.aliyun.iot.ilop.homepage.data.FamilyShowDeviceEntity;
import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FamilyDeviceManageBlackContract {
    public interface View extends BaseView{
        void  showDevices(@NotNull ArrayList<FamilyShowDeviceEntity> datas );
        /**
         * name may be null, so the view must handle a missing name. refreshQR below also accepts a
         * null code.
         */
        void  showDialog(@NotNull FamilyShowDeviceEntity data,@Nullable String name) ;

        //share
        public void refreshQR(@Nullable String qrCode);
    }
    public interface Model extends BaseModel{
    }
    public interface Presenter {
        void refresh();
        void showShare(@NotNull FamilyShowDeviceEntity data);
    }
}
