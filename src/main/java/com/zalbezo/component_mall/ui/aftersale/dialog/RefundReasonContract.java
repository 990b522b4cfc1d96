/*
 * Declares the roles of the refund-reason picker. The Model fetches an order's reasons wrapped in
 * a ResultBean, the Presenter requests them, and the View receives the unwrapped list.
 */
package com.zalbezo.component_mall.ui.aftersale.dialog;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;
import com.zalbezo.component_mall.entry.RefundReasonEntry;

import io.reactivex.Observable;

import java.util.ArrayList;

public class RefundReasonContract {
    public interface View extends BaseView {
        void showReasons(ArrayList<RefundReasonEntry> reasons);
    }

    public interface Model extends BaseModel {
        /**
         * The order id is handed on unchanged to the refund service.
         */
        Observable<ResultBean<ArrayList<RefundReasonEntry>>> getReasons(String orderId);
    }

    public interface Presenter {
        void getCancelReasons(String orderId);
    }
}
