/*
 * Declares the roles of an activity detail screen. The model fetches one ActionItemEntry by id and
 * submits a join request by id. The view shows the entry, its favourite state with a count, and a
 * share view that may receive null.
 */
package com.torsavio.component_explore.ui.action;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;
import com.torsavio.component_explore.entry.ActionItemEntry;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ActionDetailContract {


    public interface View extends BaseView {
        void showView(@NotNull ActionItemEntry itemEntry);

        void showFavourite(boolean isFavourite, int favouriteCount);

        void showShareView(@Nullable ActionItemEntry itemEntry);

    }

    public interface Model extends BaseModel {
        @NotNull
        Observable<ResultBean<ActionItemEntry>> requestActionDetail(int id);

        @NotNull
        Observable<ResultBean<Object>> joinActivity(int id);
    }

    public interface Presenter {
        void requestActionInfo();

        void collectOrCancle();

        void join();

        void share();

    }

}
