package com.tortelin.zalbezo.ui.market;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BasePresenter;
import com.tortelin.mylibrary.base.BaseView;

import io.reactivex.Observable;

/**
 * Order screen contract. Presenter methods return nothing and report to the view by request code,
 * while Model methods return Observables for the presenter to subscribe.
 */
public class MarketOrderContract {

    public interface View extends BaseView{
    }

    /**
     * Every order request takes the login token explicitly; state and page are passed as strings,
     * not numbers.
     */
    public interface Presenter extends BasePresenter{
        /**
         * 获取订单状态选项列表
         * @param token token
         */
        void getOrderTypeList(String token);

        /**
         * 获取订单列表
         * @param token token
         * @param state 状态
         * @param page 页
         */
        void getOrderList(String token,String state,String page);

        /**
         * 获取订单详情
         * @param token token
         * @param number 订单号
         */
        void getOrderDetail(String token,String number);

        /**
         * 取消订单
         * @param token token
         * @param number 订单号
         */
        void cancleOrder(String token,String number);

        /**
         * 提醒发货
         * @param token token
         * @param number 订单号
         */
        void remindOrder(String token,String number);

        /**
         * 完成订单
         * @param token token
         * @param number 订单号
         */
        void completeOrder(String token,String number);
    }

    /**
     * Each method returns an untyped Observable, so the compiler does not check the type of the
     * emitted value.
     */
    public interface Model extends BaseModel{
        /**
         * 获取订单状态选项列表
         * @param token token
         */
        Observable getOrderTypeList(String token);

        /**
         * 获取订单列表
         * @param token token
         * @param state 状态
         * @param page 页
         */
        Observable getOrderList(String token,String state,String page);

        /**
         * 获取订单详情
         * @param token token
         * @param number 订单号
         */
        Observable getOrderDetail(String token,String number);

        /**
         * 取消订单
         * @param token token
         * @param number 订单号
         */
        Observable cancleOrder(String token,String number);

        /**
         * 提醒发货
         * @param token token
         * @param number 订单号
         */
        Observable remindOrder(String token,String number);

        /**
         * 完成订单
         * @param token token
         * @param number 订单号
         */
        Observable completeOrder(String token,String number);
    }

}
