/*
 * Declares the order-list roles. The model wraps the order endpoints: a paged list by state,
 * remind, cancel with a request body, delete and receive. The presenter exposes list refresh and
 * paging plus one handler per order action. The view receives each page either as a new list or as
 * an extra page.
 */
package com.zalbezo.component_mall.ui.order.fragment;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;
import com.zalbezo.component_mall.entry.OrderDetailEntry;
import com.zalbezo.component_mall.entry.OrderItemEntry;
import com.zalbezo.component_mall.entry.OrderListDTO;
import com.zalbezo.component_mall.entry.requestbody.CancelOrderBody;

import io.reactivex.Observable;

import java.util.ArrayList;

public class OrderFrgContract {

    public interface Model extends BaseModel {
        /**
         * Both state and page are strings, and the model puts them into the request parameter map
         * unchanged.
         */
        Observable<ResultBean<OrderListDTO>> getOrderListByState(String state, String page);

        Observable<ResultBean<Object>> remindOrder(Integer id);

        Observable<ResultBean<OrderDetailEntry>> cancleOrder(Integer orderId, CancelOrderBody body);

        Observable<ResultBean<Object>> deleteOrder(Integer id);

        Observable<ResultBean<OrderDetailEntry>> receiveOrder(Integer id);
    }

    public interface View extends BaseView {

        void showLoadMore(ArrayList<OrderItemEntry> orderItemEntries);

        void showRefresh(ArrayList<OrderItemEntry> orderItemEntries);
    }

    public interface Presenter {
        void refreshList();

        void loadMoreList();

        void onremind(OrderDetailEntry orderDetailEntry);

        void onCancle(OrderDetailEntry orderDetailEntry);

        void onDelete(OrderDetailEntry orderDetailEntry);

        void onConfirm(OrderDetailEntry orderDetailEntry);

        void onPay(OrderDetailEntry orderDetailEntry);
    }

}
