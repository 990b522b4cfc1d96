/*
 * Declares the three roles for loading cancellation reasons. The model fetches the reasons for an
 * order id as an observable result, the presenter starts that fetch, and the view receives the
 * list.
 */
package com.zalbezo.component_mall.ui.order.fragment;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;
import com.zalbezo.component_mall.entry.CancelReasonEntry;

import io.reactivex.Observable;

import java.util.ArrayList;

public class CancleReasonContract {

    public interface Model extends BaseModel {
        Observable<ResultBean<ArrayList<CancelReasonEntry>>> getReasons(int orderId);
    }

    public interface View extends BaseView {
        void showReasons(ArrayList<CancelReasonEntry> res);
    }

    public interface Presenter {
        void getCancelReasons(int orderId);
    }

}
