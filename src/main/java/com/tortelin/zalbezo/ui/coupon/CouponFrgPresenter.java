/*
 * Connects CouponFrg to a new CouponFrgModel. getCoupons shows loading, then subscribes to the
 * model's Observable with an observer tagged 1075, the code CouponFrg.getSuccess checks.
 * unsubscribe disposes mSubscriptions.
 */
package com.tortelin.zalbezo.ui.coupon;

import com.tortelin.mylibrary.base.BaseMyPresenter;

public class CouponFrgPresenter extends BaseMyPresenter<CouponFrgContract.View,CouponFrgContract.Model> implements CouponFrgContract.Presenter {
    public CouponFrgPresenter(CouponFrgContract.View view) {
        mView = view;
        mModel = new CouponFrgModel();
    }

    @Override
    public void unsubscribe() {
      mSubscriptions.dispose();
    }

    @Override
    public void getCoupons(String token, String rood, String state, String pageNumber) {
        mView.showLoading();
        mModel.getCoupons(token,rood,state, pageNumber).subscribe(resultBeanObserver(1075));
    }
}
