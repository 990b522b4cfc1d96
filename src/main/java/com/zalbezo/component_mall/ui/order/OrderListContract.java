/*
 * Declares the view, model and presenter roles for the order-state screen: the model returns the
 * order states as an Observable of ResultBean, and the view receives that list plus the index of
 * the tab to select.
 */
package com.zalbezo.component_mall.ui.order;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;
import com.zalbezo.component_mall.entry.OrderStateEntry;

import io.reactivex.Observable;

import java.util.ArrayList;

public class OrderListContract {
    public interface View extends BaseView {
        void showTabLayout(ArrayList<OrderStateEntry> datas, int showIndex);
    }

    public interface Model extends BaseModel {
        Observable<ResultBean<ArrayList<OrderStateEntry>>> getAllState();
    }

    public interface Presenter {

    }
}
