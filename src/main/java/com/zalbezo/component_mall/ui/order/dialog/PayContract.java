/*
 * Declares the payment dialog's roles: the model loads the available pay channels and declares a
 * topay call taking the trade id. The presenter tracks the chosen channel and pays, and the view
 * shows the channels and is told when paying ends.
 */
package com.zalbezo.component_mall.ui.order.dialog;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;
import com.zalbezo.component_mall.entry.ConfirmPayEntry;

import io.reactivex.Observable;

import java.util.ArrayList;

public class PayContract {

    public interface Model extends BaseModel {
        Observable<ResultBean<ArrayList<ConfirmPayEntry>>> getPayChannel(String tradeId);
        Observable topay(String tradeId);
    }

    public interface View extends BaseView {
        void showPayChannel(ArrayList<ConfirmPayEntry> datas);
        void payFinish(boolean success);
    }

    public interface Presenter {
        void getPayChannel(String tradeId);

        void selectChannel(int channelCode);

        void topay(String tradeId,String orderId,String orderNo);
    }
}
