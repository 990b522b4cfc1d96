/*
 * Groups the interfaces for adding a device by hand: the Presenter checks a code, the Model looks
 * up the device entity for that code, and the View can report a bind error or a bad code, each
 * with a status and message.
 */
package com.torsavio.component_mine.ui.addequipment;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;
import com.torsavio.component_mine.entry.EquipmentEntity;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;

/**
 * desc: 手动添加设备页面
 */
public final class ManualAddEquipmentContract {
    /**
     * There are only error callbacks; nothing in this View reports a successful lookup.
     */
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
