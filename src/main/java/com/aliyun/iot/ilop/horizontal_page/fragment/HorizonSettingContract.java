/*
 * Settings-screen interfaces: the Presenter starts from a non-null iotId, the View receives two
 * separate booleans, and the Model declares nothing beyond BaseModel.
 */
package com.aliyun.iot.ilop.horizontal_page.fragment;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;

import org.jetbrains.annotations.NotNull;

public final class HorizonSettingContract {
    public interface View extends BaseView {
        void showState(boolean state);

        void showSettingInfo(boolean show);
    }

    public interface Presenter {
        void initSettingInfo(@NotNull String iotId);
    }

    public interface Model extends BaseModel {
    }
}
