/*
 * Declares the MVP contract for the return-logistics page: the view shows the address and reports
 * success, and the presenter submits company and tracking number.
 */
package com.zalbezo.component_mall.ui.aftersale;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;
import com.zalbezo.component_mall.entry.AfterSaleDetatilEntry;

import io.reactivex.Observable;

public class RefundLogisticsContract {

    public interface View extends BaseView {
        void showAddress(AfterSaleDetatilEntry.RefundAddressBean bean);

        void postSuccess();

    }

    public interface Model extends BaseModel {
        /**
         * Unlike the presenter's version, the model also needs the numeric refund id, so the
         * presenter must supply it.
         */
        Observable<ResultBean<Object>> postDeliery(String company, String expressNo, int orderRefundId);
    }

    public interface Presenter {
        void postDeliery(String company, String expressNo);
    }
}
