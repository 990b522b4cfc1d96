/*
 * Declares the order-detail screen's three roles: a view that receives a loaded order, a presenter
 * with one method per user action plus init, and a model of network calls. Every model call takes
 * the order id and returns an Observable of ResultBean. Query, receive and cancel yield an updated
 * OrderDetailEntry, while remind and delete yield an untyped result.
 */
package com.zalbezo.component_mall.ui.order;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;
import com.zalbezo.component_mall.entry.OrderDetailEntry;
import com.zalbezo.component_mall.entry.requestbody.CancelOrderBody;

import io.reactivex.Observable;

public class OrderDetailContract {

    public interface View extends BaseView {
        void showOrder(OrderDetailEntry data);
    }

    public interface Presenter {
        void init();
        void onDelete();
        void onPay();
        void onCancle();
        void onremind();
        void onConfirm();
        void showLogistics();
        void onEvaluate();
    }

    public interface Model extends BaseModel{
        Observable<ResultBean<OrderDetailEntry>> queryOrder(Integer id);
        Observable<ResultBean<OrderDetailEntry>> receiveOrder(Integer id);
        Observable<ResultBean<OrderDetailEntry>> cancleOrder(Integer id, CancelOrderBody cancelOrderBody);
        Observable<ResultBean<Object>> remindOrder(Integer id);
        Observable<ResultBean<Object>> deleteOrder(Integer id);
    }
}
