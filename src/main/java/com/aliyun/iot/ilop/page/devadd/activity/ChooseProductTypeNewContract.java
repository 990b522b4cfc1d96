/*
 * Declares the contract for loading device categories: the Model returns an Observable of a
 * ResultBean list, the View displays that list, and the Presenter refreshes it.
 */
package com.aliyun.iot.ilop.page.devadd.activity;

import com.aliyun.iot.ilop.model.HxrDeviceCategoryNewEntity;
import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;

import io.reactivex.Observable;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class ChooseProductTypeNewContract {

    public interface Model extends BaseModel {

        @NotNull
        Observable<ResultBean<ArrayList<HxrDeviceCategoryNewEntity>>> requestAcceptCategoryDeviceNew();
    }

    public interface View extends BaseView {
        void showCategoryDeviceInfoNew(@NotNull ArrayList<HxrDeviceCategoryNewEntity> deviceGuideInfo);

    }

    public interface Presenter {
        void refresh();
    }
}
