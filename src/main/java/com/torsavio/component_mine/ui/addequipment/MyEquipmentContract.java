/*
 * Groups the interfaces for a device list page where the Model returns all of the user's devices
 * in one list and the View shows them in a single call.
 */
package com.torsavio.component_mine.ui.addequipment;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;
import com.torsavio.component_mine.entry.EquipmentEntity;

import io.reactivex.Observable;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * desc: 我的设备页面
 */
public final class MyEquipmentContract {
    public interface View extends BaseView {
        void showEquipments(@NotNull ArrayList<EquipmentEntity> equipments);
    }

    public interface Model extends BaseModel {
        @NotNull
        Observable<ResultBean<ArrayList<EquipmentEntity>>> requestEquipments();
    }

    public interface Presenter {
        void requestEquipments();

        /**
         * Receives the entity itself, not a position, so the handler does not depend on the list
         * order.
         */
        void clickEquipmentItem(@NotNull EquipmentEntity equipment);
    }
}
