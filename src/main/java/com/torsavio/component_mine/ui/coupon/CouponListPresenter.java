/*
 * Presenter for one paged coupon list filtered by a state code read from the creation arguments. A
 * refresh resets to page 1 and a load-more advances the page, and both go through requestData,
 * which asks the model for that page and hands the rows to the view with a flag marking page 1.
 * The page counter is shared between requests and their callbacks, so a failed later page rolls it
 * back. A reload starts both when the view is created and on each ON_RESUME lifecycle event.
 */
package com.torsavio.component_mine.ui.coupon;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.logger.Logger;
import com.tortelin.mylibrary.page.BizCommonObserver;
import com.tortelin.mylibrary.page.ViewPresenter;
import com.torsavio.component_mine.entry.CouponEntity;
import com.torsavio.component_mine.entry.CouponListEntity;

import io.reactivex.Observable;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

public final class CouponListPresenter
        extends ViewPresenter<CouponListContract.View, CouponListContract.Model>
        implements CouponListContract.Presenter {

    /**
     * Page number of the newest request, starting at 1; refresh sets it back to 1, loadmore
     * increments it, and a failed later page decrements it.
     */
    private int page = 1;
    private int couponState;


    public CouponListPresenter() {
        setModel(new CouponListModel());
    }

    public CouponListPresenter(@Nullable CouponListContract.View view) {
        super(view);
        setModel(new CouponListModel());
    }

    /**
     * page is captured when the request is made, so isFirstPage reflects the page that was
     * requested.
     */
    private final void requestData() {
        final int requestPage = page;
        Observable<ResultBean<CouponListEntity>> coupons = getModel().getCoupons(requestPage, couponState);
        coupons.subscribe(new BizCommonObserver<CouponListEntity>(getView(), this, true) {
                    @Override
                    public void onError(Throwable e) {
                        // A failed later page is requested again by the next loadmore.
                        if (requestPage > 1 && page == requestPage) {
                            // The page == requestPage check leaves the counter alone when a
                            // refresh or another loadmore has moved it since this request; e.g.
                            // page 3 fails while page is still 3, so page becomes 2 and the next
                            // loadmore asks for page 3 again.
                            page = requestPage - 1;
                        }
                        super.onError(e);
                    }

                    @Override
                    public void onResponse(@Nullable CouponListEntity entity) {
                        // A null entity or a null data list becomes an empty list, so the view is
                        // always given a non-null list.
                        ArrayList<CouponEntity> data = entity == null || entity.getData() == null
                                ? new ArrayList<>() : entity.getData();
                        CouponListPresenter.this.getView().showDatas(data, requestPage == 1);
                    }


                });
    }

    @Override
    public void refresh() {
        page = 1;
        requestData();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public final void onResume() {
        Logger.t("CouponList").d("当前优惠券列表刷新" + couponState);
        refresh();
    }

    @Override
    public void loadmore() {
        // Incremented before requestData captures it, so from page 1 this call requests page 2.
        page = page + 1;
        requestData();
    }

    @Override
    public void onViewCreated(@Nullable Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        getView().showInitLoading();

        // showInitLoading runs first; the tips area is shown only for the list whose state equals
        // MyCouponActivity.COUPON_TOUSE_CODE, and hidden for every other state.
        getView().isShowTips(couponState == MyCouponActivity.COUPON_TOUSE_CODE);

        refresh();
    }

    @Override
    public void onCreate(@Nullable Bundle arguments, @Nullable Bundle savedInstanceState) {
        super.onCreate(arguments, savedInstanceState);
        // Read from the "status" key; with no arguments bundle couponState keeps its default of 0.
        if (arguments != null) {
            couponState = arguments.getInt("status");
        }
    }
}
