/*
 * Groups the interfaces for the result page of adding a device. The Model binds a device code to a
 * token and can reload the account info. The View reports a bind error or a bad device code, each
 * with a status and a message, and shows success, device info items or an entity through
 * showMobile.
 */
package com.torsavio.component_mine.ui.addequipment;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.entry.AccountEntry;
import com.torsavio.component_mine.entry.EquipmentEntity;

import io.reactivex.Observable;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * desc: 添加设备结果页面
 */
public final class AddEquipmentResultContract {
    public interface View extends BaseView {
        /**
         * Bind failures and bad device codes have separate callbacks, so an implementation must
         * decide which one a given status belongs to.
         */
        void showBindError(@NotNull String status, @NotNull String msg);

        void showErrorEquipmentCode(@NotNull String status, @NotNull String msg);

        void showSuccess();

        void showEquipmentInfo(@NotNull List<ItemInfo> entities);
        
        void showMobile(@NotNull EquipmentEntity entity);
    }

    public interface Model extends BaseModel {
        /**
         * Takes both the code and a token, while the Presenter's bindEquipment takes only the
         * code, so the presenter must supply the token itself.
         */
        @NotNull
        Observable<ResultBean<Object>> bindEquipment(@NotNull String equipmentCode, @NotNull String token);

        /**
         * 更新个人信息
         */
        @NotNull
        Observable<ResultBean<AccountEntry>> updateMeInfo();
    }

    public interface Presenter {
        /**
         * 绑定设备
         */
        void bindEquipment(@NotNull String equipmentCode);
    }
}
