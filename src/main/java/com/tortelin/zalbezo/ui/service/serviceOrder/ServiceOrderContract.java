/*
 * Defines the view, presenter and model roles for reservation orders and the fee standard. Each
 * presenter method has a matching model method with the same arguments that returns an Observable.
 */
package com.tortelin.zalbezo.ui.service.serviceOrder;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BasePresenter;
import com.tortelin.mylibrary.base.BaseView;

import io.reactivex.Observable;

public class ServiceOrderContract {

    public interface View extends BaseView {


    }

    /**
     * Implementations receive the token and order id from the caller and pass them on unchanged.
     */
    public interface Presenter extends BasePresenter {

        void getResOrderList(String token, String userType);//预约订单列表

        void getResOrderDetail(String token, String id);//预约订单详情

        void resOrderComplete(String token, String id);//确认完成

        void resOrderCancle(String token, String id);//取消预约

        void resOrderEva(String token, String id, String serviceComment, String score);//预约订单评价

        void getChargeStandard();//费用standard

    }

    public interface Model extends BaseModel {

        /**
         * The Observables are raw types, so the caller casts the emitted result to the type it
         * expects.
         */
        Observable getResOrderList(String token, String userType);//预约订单列表

        Observable getResOrderDetail(String token, String id);//预约订单详情

        Observable resOrderComplete(String token, String id);//确认完成

        Observable resOrderCancle(String token, String id);//取消预约

        Observable resOrderEva(String token, String id, String serviceComment, String score);//预约订单评价

        Observable getChargeStandard();//费用standard
    }
}
