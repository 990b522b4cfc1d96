/*
 * Defines the user's own contributions list, paged and selected by an int from value. Every
 * presenter method and the model query take from, so each call targets a single source.
 * refreshTabs hands a from value back to the view.
 */
package com.torsavio.component_explore.ui.mars_cycle;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.bean.ResultListDTO;
import com.torsavio.component_explore.entry.MyFeedItemDTO;

import io.reactivex.Observable;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class MyContibuteListContract {
    public interface View extends BaseView {
        void showRefreshView(@NotNull List<MyFeedItemDTO> MyFeedItemDTOList);

        void showLoadmoreView(@NotNull List<MyFeedItemDTO> MyFeedItemDTOList);

        void refreshTabs(int from);
    }

    public interface Presenter {

        void refreshInfo(int from);

        void requestInfo(int from);

        void loadMoreInfo(int from);

    }

    public interface Model extends BaseModel {
        /**
         * Paging is by page number within the given from.
         */
        @NotNull
        Observable<ResultBean<ResultListDTO<MyFeedItemDTO>>> requestMyContribution(int from, int page);


    }
}
