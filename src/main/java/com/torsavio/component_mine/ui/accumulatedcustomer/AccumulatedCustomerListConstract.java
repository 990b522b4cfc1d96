/*
 * Groups the Model, View and Presenter interfaces for a paged customer list. The Model's request
 * takes a token and a page number and returns an Observable of a result wrapper. The View has one
 * callback that replaces the list and one that appends to it.
 */
package com.torsavio.component_mine.ui.accumulatedcustomer;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.AccumulatedCustomerBean;
import com.tortelin.mylibrary.bean.AccumulatedCustomerDTO;
import com.tortelin.mylibrary.bean.ResultBean;

import io.reactivex.Observable;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class AccumulatedCustomerListConstract {
    public interface Model extends BaseModel {
        /**
         * The page number comes in with each call and the interface keeps no page state, so
         * whoever calls it tracks which page to ask for.
         */
        @NotNull
        Observable<ResultBean<AccumulatedCustomerDTO>> requestInvitationDetailsCustomer(@NotNull String token, int page);
    }

    public interface View extends BaseView {
        void showRefresh(@NotNull List<? extends AccumulatedCustomerBean> beans);

        void showLoadMore(@NotNull List<? extends AccumulatedCustomerBean> beans);
    }

    public interface Presenter {
        void refreshList(@NotNull String token);

        void loadMore(@NotNull String token);
    }
}
