/*
 * Contract for the coupon screen's categories: the model returns the category list as an
 * observable result, the presenter declares no methods, and the view receives a non-null category
 * list to show.
 */
package com.torsavio.component_mine.ui.coupon;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;
import com.torsavio.component_mine.entry.CouponCategoryEntity;

import io.reactivex.Observable;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class MyCouponContract {
    public interface Model extends BaseModel {
        @NotNull
        Observable<ResultBean<ArrayList<CouponCategoryEntity>>> requestCouponCategory();

    }

    public interface Presenter {

    }

    public interface View extends BaseView {
        void showCategory(@NotNull ArrayList<CouponCategoryEntity> data);

    }
}
