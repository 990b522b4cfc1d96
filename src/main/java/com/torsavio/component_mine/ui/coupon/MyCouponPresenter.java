/*
 * Presenter that loads the coupon categories through its model and passes them to the view. The
 * first load runs when the view is created; later loads run on each ON_RESUME, but only after a
 * response has arrived and set isInit.
 */
package com.torsavio.component_mine.ui.coupon;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.page.BizCommonObserver;
import com.tortelin.mylibrary.page.ViewPresenter;
import com.torsavio.component_mine.entry.CouponCategoryEntity;

import io.reactivex.Observable;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

public final class MyCouponPresenter
        extends ViewPresenter<MyCouponContract.View, MyCouponContract.Model>
        implements MyCouponContract.Presenter {

    /**
     * Set only in onResponse, so until a first response has arrived onResume sends no request;
     * after that every resume reloads the categories.
     */
    private boolean isInit = false;

    public MyCouponPresenter() {
        setModel(new MyCouponModel());
    }

    public MyCouponPresenter(@Nullable MyCouponContract.View view) {
        super(view);
        setModel(new MyCouponModel());
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public final void onResume() {
        if (isInit) {
            requestCategory();
        }
    }


    @Override
    public void onViewCreated(@Nullable Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        getView().showInitLoading();
        requestCategory();
    }

    public final void requestCategory() {
        Observable<ResultBean<ArrayList<CouponCategoryEntity>>> observable = getModel().requestCouponCategory();
        observable.subscribe(new BizCommonObserver<ArrayList<CouponCategoryEntity>>(getView(),
                        this, true) {
                    @Override
                    public void onResponse(@Nullable ArrayList<CouponCategoryEntity> data) {
                        // A null category list becomes an empty one before it reaches the view,
                        // and isInit is set only after the view has been updated.
                        MyCouponPresenter.this.getView().showCategory(data == null ? new ArrayList<>() : data);
                        isInit = true;
                    }
                });
    }
}
