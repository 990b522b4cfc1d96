/*
 * Contract for a device start dialog: the presenter loads cook data, cook history, quick menus,
 * and device and oil state, and the view refreshes each part separately. Only cook data and the
 * convenient menu go through Model, as Observables of CookBookResultBean. The presenter's other
 * loads have no model method here.
 */
package com.aliyun.iot.ilop.horizontal_page.dialog;

import android.os.Bundle;

import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookHistoryProp;
import com.aliyun.iot.ilop.horizontal_page.dialog.entry.CookDataEntry;
import com.aliyun.iot.ilop.horizontal_page.dialog.entry.QuickMenuEntity;
import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.CookBookResultBean;

import io.reactivex.Observable;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final public class DevStartContract {
    public interface View extends BaseView {
        void refreshConvenientMenu(@Nullable ArrayList<QuickMenuEntity> menus);

        void refreshCookData(@Nullable CookDataEntry data);

        /**
         * Cook history arrives as CookHistoryProp objects from the device properties package, not
         * through a model call.
         */
        void refreshCookHistory(@Nullable ArrayList<CookHistoryProp> data);

        /**
         * Oil and device state arrive as plain ints, and this contract fixes no meaning for their
         * values.
         */
        void refreshOilState(int value);

        void refreshDevState(int value);
    }

    public interface Presenter {
        void startAct(@Nullable Bundle bundle);

        void startActAndFinish(@Nullable Bundle bundle);

        void refreshData();

        void getDevState();

        void getOilState();

        void getCookData(@NotNull String productCode);

        void getCookHistory();

        void getConvenientMenu(@NotNull String productCode);
    }

    public interface Model extends BaseModel {
        @NotNull
        Observable<CookBookResultBean<CookDataEntry>> getCookData(@NotNull String productCode);

        @NotNull
        Observable<CookBookResultBean<ArrayList<QuickMenuEntity>>> getConvenientMenu(@NotNull String productCode);
    }
}
