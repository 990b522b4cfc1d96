/*
 * Declares the MVP contract for the refund detail page: callbacks the presenter uses to draw the
 * activity, network calls the model exposes as RxJava observables of ResultBean, and the actions
 * the activity forwards from clicks and back presses.
 */
package com.zalbezo.component_mall.ui.aftersale;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;
import com.zalbezo.component_mall.entry.AfterSaleDetatilEntry;

import io.reactivex.Observable;

public class RefundDetailContract {
     public interface View extends BaseView {
         void showRefund(AfterSaleDetatilEntry data);

        /**
         * Called with the entry returned by a successful cancel request, so the page can redraw
         * from it.
         */
        void onCancle(AfterSaleDetatilEntry entry);

        /**
         * Called after a successful delete with the entry cached before the request.
         */
        void onDelete(AfterSaleDetatilEntry entry);
    }

    public interface Model extends BaseModel {
        Observable<ResultBean<AfterSaleDetatilEntry>> getRefundInfo(String id);

        Observable<ResultBean<AfterSaleDetatilEntry>> cancelRefund(String id);

        /**
         * Has no typed payload; only success matters to the caller.
         */
        Observable<ResultBean<Object>> deleteRedund(String id);
    }

     public interface Presenter {
        void getRefundInfo(String id);

        void inputExpress();

        void onCancel();

        void onDelete();

        void showConsultHistory();

        void onback();
     }
}
