/*
 * Contract for the coupon detail screen: the model and presenter declare nothing of their own, and
 * the view only has to render one non-null coupon.
 */
package com.torsavio.component_mine.ui.coupon;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.torsavio.component_mine.entry.CouponEntity;

import org.jetbrains.annotations.NotNull;

public final class CouponDetailContract {
    public interface Model extends BaseModel {

    }

    public interface Presenter {}

    public interface View extends BaseView {
        void showCoupon(@NotNull CouponEntity coupon);
    }
}
