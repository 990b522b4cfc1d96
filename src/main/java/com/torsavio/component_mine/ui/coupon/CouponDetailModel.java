/*
 * Model for the coupon detail screen, implementing the contract's empty Model interface with no
 * members.
 */
package com.torsavio.component_mine.ui.coupon;

public final class CouponDetailModel implements CouponDetailContract.Model {

}
