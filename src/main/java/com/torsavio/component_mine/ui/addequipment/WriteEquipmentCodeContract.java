/*
 * Groups the interfaces for a screen where a device code is typed in. They match the manual-add
 * contract method for method: the Presenter checks a code, the Model looks up the device entity
 * for it, and the View has only bind-error and bad-code callbacks.
 */
package com.torsavio.component_mine.ui.addequipment;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;
import com.torsavio.component_mine.entry.EquipmentEntity;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;

/**
 * desc: 输入设备码
 */
public final class WriteEquipmentCodeContract {
    public interface View extends BaseView {
        void showBindError(@NotNull String status, @NotNull String msg);

        void showErrorEquipmentCode(@NotNull String status, @NotNull String msg);
    }

    public interface Model extends BaseModel {
        @NotNull
        Observable<ResultBean<EquipmentEntity>> getEquipmentInfo(@NotNull String equipmentCode);
    }

    public interface Presenter {
        /**
         * 检查设备code是否存在
         */
        void checkEquipmentCode(@NotNull String equipmentId);

    }
}
