/*
 * Groups the three MVP roles of the after-sale list screen. The Model returns observables of
 * ResultBean-wrapped server replies. The View receives list pages and per-row updates, each with
 * the row's position. The Presenter exposes the user actions that the activity forwards.
 */
package com.zalbezo.component_mall.ui.aftersale;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;
import com.zalbezo.component_mall.entry.AfterSaleDetatilEntry;
import com.zalbezo.component_mall.entry.AfterSaleListDTO;

import io.reactivex.Observable;

import java.util.List;

public class AfterSaleListContract {
    public interface Model extends BaseModel {
        /**
         * page is the 1-based page number as a decimal String, such as "1" or "2".
         */
        Observable<ResultBean<AfterSaleListDTO>> getRefundList(String page);

        Observable<ResultBean<AfterSaleDetatilEntry>> cancelRefund(String id);

        Observable<ResultBean<Object>> deleteRedund(String id);

        Observable<ResultBean<AfterSaleDetatilEntry>> getRefundInfo(String id);
    }


    public interface View extends BaseView {
        void showRefresh(List<AfterSaleDetatilEntry> data);

        void showLoadmore(List<AfterSaleDetatilEntry> data);

        /**
         * position is the row's index in the presenter's list, or -1 when it is not found.
         */
        void onCancle(AfterSaleDetatilEntry model, int position);

        void onDelete(AfterSaleDetatilEntry dto, int position);
    }


    public interface Presenter {
        void refreshList();

        void loadMoreList();

        void onCancel(AfterSaleDetatilEntry dto);

        void onDelete(AfterSaleDetatilEntry dto);

        void onLogistics(AfterSaleDetatilEntry dto);
    }

}
