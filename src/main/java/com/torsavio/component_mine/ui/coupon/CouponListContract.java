/*
 * Contract for a paged coupon list: the model fetches one page of coupons for a given state code,
 * the presenter drives refresh and load-more, and the view receives each page's rows with a
 * first-page flag, toggles a tips area and enables load-more.
 */
package com.torsavio.component_mine.ui.coupon;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;
import com.torsavio.component_mine.entry.CouponEntity;
import com.torsavio.component_mine.entry.CouponListEntity;

import io.reactivex.Observable;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class CouponListContract {
    public interface Model extends BaseModel {

        @NotNull
        Observable<ResultBean<CouponListEntity>> getCoupons(int page, int couponState);

    }

    public interface Presenter {
        void refresh();
        void loadmore();
    }
    public interface View extends BaseView {

        void showDatas(@NotNull ArrayList<CouponEntity> data, boolean isFirstPage);
        void isShowTips(boolean isShow);
        void loadmoreEnable(boolean isEnable);
    }
}
