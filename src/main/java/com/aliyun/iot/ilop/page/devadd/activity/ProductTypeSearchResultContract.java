/*
 * Declares the presenter, view and model interfaces of a product type search result screen. The
 * presenter runs a search again for a keyword, the view shows a list of
 * HxrChooseTypeDeviceNewEntity, and the model fetches HxrDeviceCategoryNewEntity lists as an
 * Observable of a ResultBean. Because the model's category type differs from the view's device
 * type, any presenter must convert one into the other.
 */
package com.aliyun.iot.ilop.page.devadd.activity;

import com.aliyun.iot.ilop.model.HxrChooseTypeDeviceNewEntity;
import com.aliyun.iot.ilop.model.HxrDeviceCategoryNewEntity;
import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;

import io.reactivex.Observable;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class ProductTypeSearchResultContract {
    public interface Presenter {
        void reSearch(@NotNull String keyword);
    }

    public interface View extends BaseView {
        void showSearchResult(@NotNull ArrayList<HxrChooseTypeDeviceNewEntity> result);
    }

    public interface Model extends BaseModel {
        @NotNull
        Observable<ResultBean<ArrayList<HxrDeviceCategoryNewEntity>>> requestAcceptCategoryDeviceNew();
    }
}
