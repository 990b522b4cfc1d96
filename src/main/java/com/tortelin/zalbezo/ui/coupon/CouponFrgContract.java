/*
 * Groups the view, presenter and model interfaces for the coupon list. The presenter and model
 * both take token, rood, state and page number as strings, and the model returns the request as an
 * Observable.
 */
package com.tortelin.zalbezo.ui.coupon;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BasePresenter;
import com.tortelin.mylibrary.base.BaseView;

import io.reactivex.Observable;

public class CouponFrgContract {
    public interface View extends BaseView {
    }

    public interface Presenter extends BasePresenter {
        void getCoupons(String token, String rood,String state, String pageNumber);
    }
    public interface Model extends BaseModel {
        Observable getCoupons(String token, String rood,String state, String pageNumber);
    }
}
