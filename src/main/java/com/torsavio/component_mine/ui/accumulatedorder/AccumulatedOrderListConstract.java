/*
 * Groups the Model, View and Presenter interfaces for an order list whose View has separate
 * refresh and load-more callbacks, each taking a whole result object.
 */
package com.torsavio.component_mine.ui.accumulatedorder;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.AccumulatedOrderDTO;
import com.tortelin.mylibrary.bean.ResultBean;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;

public final class AccumulatedOrderListConstract {
    public interface Model extends BaseModel {
        /**
         * Takes no token and no page number, so nothing in this contract tells a refresh apart
         * from a load-more request.
         */
        @NotNull
        Observable<ResultBean<AccumulatedOrderDTO>> requestInvitationDetailsOrder();
    }

    public interface View extends BaseView {
        void showRefresh(@NotNull AccumulatedOrderDTO dto);

        void showLoadMore(@NotNull AccumulatedOrderDTO dto);
    }

    public interface Presenter {
        void refreshList();

        void loadMore();
    }
}
