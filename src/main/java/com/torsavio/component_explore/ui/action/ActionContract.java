/*
 * Declares the roles of a paged activity list. refreshList and loadMore on the presenter pair with
 * showRefresh and showMore on the view, and reSearch restarts with a new keyword. The model has
 * three list requests: a keyword search plus joined and favourite lists. Each request takes an rNo
 * page value and returns a ResultBean-wrapped list DTO.
 */
package com.torsavio.component_explore.ui.action;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.bean.ResultListDTO;
import com.torsavio.component_explore.entry.ActionItemEntry;

import io.reactivex.Observable;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class ActionContract {

    public interface View extends BaseView {
        void showRefresh(@NotNull List<ActionItemEntry> list);

        void showMore(@NotNull List<ActionItemEntry> list);
    }

    public interface Model extends BaseModel {
        @NotNull
        Observable<ResultBean<ResultListDTO<ActionItemEntry>>> requestActionList(@NotNull String keywords, int rNo);

        @NotNull
        Observable<ResultBean<ResultListDTO<ActionItemEntry>>> requestJoinedActionList(int rNo);

        @NotNull
        Observable<ResultBean<ResultListDTO<ActionItemEntry>>> requestFavouriteActionList(int rNo);
    }

    public interface Presenter {
        void requestActionList();

        void refreshList();

        void loadMore();

        void reSearch(@NotNull String keyword);

    }

}
