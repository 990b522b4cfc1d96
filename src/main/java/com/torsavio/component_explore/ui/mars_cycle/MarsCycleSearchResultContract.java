/*
 * Describes searched Mars circle results with refresh, paging and like toggling. It mirrors
 * MarsCycleNewContract, except that the model query takes the search text along with the page
 * number.
 */
package com.torsavio.component_explore.ui.mars_cycle;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.bean.ResultListDTO;
import com.torsavio.component_explore.entry.MarsCircleItemEntity;

import io.reactivex.Observable;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class MarsCycleSearchResultContract {
    public interface View extends BaseView {
        void showRefresh(@NotNull ArrayList<MarsCircleItemEntity> fileItemEntryList);

        void showMore(@NotNull ArrayList<MarsCircleItemEntity> fileItemEntryList);
    }

    public interface Presenter {

        void requestMarsCircleList();

        void refreshList();

        void loadMore();

        /**
         * The position identifies the row in the list, alongside the item id.
         */
        void likeOrCancle(int itemId, boolean isLike, int position);
    }

    public interface Model extends BaseModel {

        @NotNull
        Observable<ResultBean<ResultListDTO<MarsCircleItemEntity>>> requestMarsCircleList(int page, @NotNull String content);

    }
}
