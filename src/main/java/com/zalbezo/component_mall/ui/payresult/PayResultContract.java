/*
 * Groups the model, view and presenter interfaces of the payment result screen. The model returns
 * observables for the trade's result and its pay channels. The view receives the results through
 * its show methods. The presenter exposes loading, paying again and choosing a channel.
 */
package com.zalbezo.component_mall.ui.payresult;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;
import com.zalbezo.component_mall.entry.ConfirmPayEntry;
import com.zalbezo.component_mall.entry.OrderCouponEntity;
import com.zalbezo.component_mall.entry.PayResultEntry;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class PayResultContract {

    public interface Model extends BaseModel {

        Observable<ResultBean<PayResultEntry>> getResultInfo(String tradeId);

        Observable<ResultBean<ArrayList<ConfirmPayEntry>>> getPayChannel(String tradeId);
    }

    public interface View extends BaseView {

        void payState(String state, int resid);

        void showCoupon(List<OrderCouponEntity> couponList);

        void showView(String paidFee);

        void showPayChannel(ArrayList<ConfirmPayEntry> entrys);

        void showType(boolean fail);
    }

    public interface Presenter {

        void getInfo();

        void topay();

        void selectChannel(int id);
    }
}
