package com.tortelin.mylibrary.service;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.template.IProvider;

import org.jetbrains.annotations.NotNull;

/**
 * 优惠券
 */
public interface ICouponProvider extends IProvider {
    /**
     * 查询优惠券详情
     * @param couponCode
     * @param activity
     */
    void checkCouponInfo(@NotNull String couponCode, @NotNull FragmentActivity activity);
}
