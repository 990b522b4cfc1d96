/*
 * Groups the interfaces for a device detail page whose Model can unbind a device by id and reload
 * the account info, and whose View shows a single device entity.
 */
package com.torsavio.component_mine.ui.addequipment;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.entry.AccountEntry;
import com.torsavio.component_mine.entry.EquipmentEntity;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;

/**
 * desc: 我的设备详情页面
 */
public final class EquipmentDetailContract {
    public interface View extends BaseView {
        void showEquipment(@NotNull EquipmentEntity entity);
    }

    public interface Model extends BaseModel {
        /**
         * 解除绑定
         */
        @NotNull
        Observable<ResultBean<Object>> unbind(@NotNull String id);

        /**
         * 更新个人信息
         */
        @NotNull
        Observable<ResultBean<AccountEntry>> updateMeInfo();
    }

    /**
     * unbind takes no arguments, but the Model's unbind needs an id, so the presenter has to keep
     * the id of the device being shown.
     */
    public interface Presenter {
        /**
         * 解除绑定
         */
        void unbind();
    }
}
