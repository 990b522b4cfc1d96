/*
 * Declares the roles for a settings screen. The presenter's initSettingInfo takes a non-null
 * identifier string, and results come back through two boolean View callbacks. The model adds
 * nothing to BaseModel.
 */
package com.aliyun.iot.ilop.horizontal_page.washer;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;

import org.jetbrains.annotations.NotNull;

public final class HorizonSettingContract {
    public interface View extends BaseView {
        void showState(boolean data);

        void showSettingInfo(boolean isSuccess);
    }

    public interface Presenter {
        void initSettingInfo(@NotNull String dsn);
    }

    public interface Model  extends BaseModel {

    }
}
