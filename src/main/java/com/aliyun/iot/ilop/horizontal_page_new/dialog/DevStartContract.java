/*
 * Declares the view, presenter and model roles for a device start dialog built around cooking
 * data. Presenter get methods pair with View refresh callbacks. Cook data, quick menu and JiTang
 * content have model methods returning Observables of CookBookResultBean. Oil state, cook history
 * and the four-string refreshPeopleMadeCook have no model method here. refreshData takes no
 * arguments, while startAct and startActAndFinish each take a nullable Bundle.
 */
package com.aliyun.iot.ilop.horizontal_page_new.dialog;

import android.os.Bundle;

import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookHistoryProp;
import com.aliyun.iot.ilop.horizontal_page.dialog.entry.CookDataEntry;
import com.aliyun.iot.ilop.horizontal_page.dialog.entry.QuickMenuEntity;
import com.aliyun.iot.ilop.horizontal_page_new.dialog.entry.ContentEntry;
import com.aliyun.iot.ilop.horizontal_page_new.model.NfcDialogDevStatusEnum;
import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.CookBookResultBean;

import io.reactivex.Observable;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DevStartContract {
    public interface View extends BaseView{
        void refreshDevState(@NotNull NfcDialogDevStatusEnum stateEnum);

        void refreshCookData(@Nullable CookDataEntry cd);

        void refreshJiTang(@Nullable String content);

        void refreshOilState(int value);

        void refreshConvenientMenu(@Nullable ArrayList<QuickMenuEntity> list);

        void refreshCookHistory(@Nullable ArrayList<CookHistoryProp> dataList);

        /**
         * Each of the four strings is nullable on its own, so any of them may be missing
         * independently of the others.
         */
        void refreshPeopleMadeCook(@Nullable String tt1,@Nullable String tt2,@Nullable String tt3,@Nullable String tt4);

        void issFirstShowView(boolean show);
    }

    public interface Presenter{
        void getCookData(@NotNull String name);

        void getJiTang();

        void getOilState();

        void getConvenientMenu(@NotNull String name);

        void getCookHistory();

        void refreshData();

        void startAct(@Nullable Bundle bundle);

        void startActAndFinish(@Nullable Bundle bundle);
    }

    /**
     * The model covers only three of the presenter's five get methods. getConvenientMenu wraps the
     * whole list in one result rather than emitting items one by one.
     */
    public interface Model extends BaseModel{
        @NotNull
        public Observable<CookBookResultBean<CookDataEntry>> getCookData(@NotNull String name);

        @NotNull
        public Observable<CookBookResultBean<ArrayList<QuickMenuEntity>>>  getConvenientMenu(@NotNull String name);

        @NotNull
        public Observable<CookBookResultBean<ContentEntry>>  getJiTang();
    }
}
