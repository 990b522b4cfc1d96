/*
 * Sets out the view, presenter and model roles for a searched list of chosen items, with refresh,
 * paging and like toggling. The model search takes a page number plus the search text, and returns
 * a list DTO wrapped in a ResultBean.
 */
package com.torsavio.component_explore.ui.mars_cycle;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.bean.ResultListDTO;
import com.torsavio.component_explore.entry.ChosenItemEntity;

import io.reactivex.Observable;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class ChoiceSearchResultContract {
    public interface View extends BaseView {
        /**
         * Both view callbacks take an ArrayList rather than a List.
         */
        void showRefresh(@NotNull ArrayList<ChosenItemEntity> fileItemEntryList);

        void showMore(@NotNull ArrayList<ChosenItemEntity> fileItemEntryList);
    }

    public interface Presenter {

        void requestChoicenessList();

        void refreshList();

        void loadMore();

        /**
         * likeOrCancle passes the list position along with the item id.
         */
        void likeOrCancle(int itemId, boolean isLike, int position);
    }

    public interface Model extends BaseModel {

        @NotNull
        Observable<ResultBean<ResultListDTO<ChosenItemEntity>>> requestChoicenessList(int page, @NotNull String content);

    }
}
