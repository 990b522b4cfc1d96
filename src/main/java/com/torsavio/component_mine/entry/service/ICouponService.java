/*
 * Retrofit declarations for coupons: per-status counts, a paged coupon list filtered by status,
 * and claiming a gift coupon for a device serial number. Each call returns an RxJava Observable
 * wrapping a ResultBean.
 */
package com.torsavio.component_mine.entry.service;

import com.tortelin.mylibrary.bean.ResultBean;
import com.torsavio.component_mine.entry.CouponCategoryEntity;
import com.torsavio.component_mine.entry.CouponListEntity;

import io.reactivex.Observable;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * requestCouponList sends both ints as query parameters, so status 2 and page 1 become
 * status=2&page=1 on user/couponsOperate/find.
 */
public interface ICouponService {
    /**
     * 优惠券状态对应数量
     */
    @GET("user/couponsOperate/getStatusNumList")
    @NotNull
    Observable<ResultBean<ArrayList<CouponCategoryEntity>>> requestCouponCategory();

    /**
     * 优惠券列表
     */
    @GET("user/couponsOperate/find")
    @NotNull
    Observable<ResultBean<CouponListEntity>> requestCouponList(@Query("status") int state, @Query("page") int page);

    /**
     * 领取优惠券
     */
    @GET("user/couponsOperate/gift")
    @NotNull
    Observable<ResultBean<CouponListEntity>> requestGiftCoupon(@Query("equipmentSerialNumber") @NotNull String serialNumber);


}
