/*
 * Defines a paged hot-information list, implemented by MarsCycleHotPresenter. The model's single
 * call fetches one page of InfomationItemEntry by page number. Page 1 goes to showRefreshView and
 * later pages go to showLoadmoreView.
 */
package com.torsavio.component_explore.ui.mars_cycle;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.bean.ResultListDTO;
import com.torsavio.component_explore.entry.InfomationItemEntry;

import io.reactivex.Observable;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class MarsCycleHotContract {

    public interface View extends BaseView {
        void showRefreshView(@NotNull List<InfomationItemEntry> fileItemEntryList);

        void showLoadmoreView(@NotNull List<InfomationItemEntry> fileItemEntryList);

    }

    public interface Presenter {

        void requestHotInformation();

        void refreshInfo();

        void loadMoreInfo();

    }

    public interface Model extends BaseModel {

        @NotNull
        Observable<ResultBean<ResultListDTO<InfomationItemEntry>>> requestItemInfo( int page);

    }

}
