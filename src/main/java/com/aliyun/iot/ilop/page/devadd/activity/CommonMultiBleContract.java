/*
 * Declares the view contract for the multi-device Bluetooth guide screen, which receives a
 * possibly null list of connection-guide entries.
 */
package com.aliyun.iot.ilop.page.devadd.activity;

import com.aliyun.iot.ilop.model.HxrDeviceConnectInfoEntity;
import com.tortelin.mylibrary.base.BaseView;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

public final class CommonMultiBleContract {

    public interface View extends BaseView {

        void showBleGuideInfo(@Nullable ArrayList<HxrDeviceConnectInfoEntity> model);
    }
}
