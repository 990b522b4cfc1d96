/*
 * Declares the view, presenter and model roles for a washer start screen as nested interfaces. The
 * presenter's get methods pair with View refresh callbacks. Wash data and JiTang content each have
 * a model method returning an Observable of CookBookResultBean. Accessories state and wash history
 * have no model method here. refreshData takes no arguments, while startAct and startActAndFinish
 * each take a nullable Bundle.
 */
package com.aliyun.iot.ilop.horizontal_page.washer;

import android.os.Bundle;

import com.aliyun.iot.ilop.horizontal_page.washer.data.WashDataEntry;
import com.aliyun.iot.ilop.horizontal_page_new.dialog.entry.ContentEntry;
import com.aliyun.iot.ilop.horizontal_page_new.model.NfcDialogDevStatusEnum;
import com.aliyun.iot.ilop.template.dishwasher.washhistory.data.WashHistoryRecord;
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

        /**
         * The refresh callbacks declare their object arguments nullable, so a View must cope with
         * a missing wash record, text or history list; only refreshDevState requires a value.
         */
        void refreshWashData(@Nullable WashDataEntry wd);

        void refreshJiTang(@Nullable String content);

        void refreshAccessoriesState(int value);

        void refreshWashHistory(@Nullable ArrayList<WashHistoryRecord> list);

        void issFirstShowView(boolean show);
    }

    public interface Presenter{
        void getWashData(@NotNull String name);

        void getJiTang();

        void getAccessoriesState();

        void getWashHistory();

        void refreshData();

        void startAct(@Nullable Bundle bundle);

        void startActAndFinish(@Nullable Bundle bundle);
    }

    public interface Model extends BaseModel{
        @NotNull
        public Observable<CookBookResultBean<WashDataEntry>> getWashData(@NotNull String name);

        @NotNull
        public Observable<CookBookResultBean<ContentEntry>>  getJiTang();
    }
}
