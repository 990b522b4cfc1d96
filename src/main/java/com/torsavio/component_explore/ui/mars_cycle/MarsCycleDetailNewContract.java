/*
 * Describes a contribution detail page without comments. The model only fetches the entry by id,
 * and the presenter handles likes, favourites and sharing.
 */
package com.torsavio.component_explore.ui.mars_cycle;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;
import com.torsavio.component_explore.entry.MarsContributionEntry;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;

public final class MarsCycleDetailNewContract {
    public interface View extends BaseView {

        void showView(@NotNull MarsContributionEntry entry);

        void showLike(int userType, boolean isLike);

        /**
         * Here showFavourite also takes a userType, matching showLike.
         */
        void showFavourite(int userType, boolean isFavoute);
    }

    public interface Presenter {

        void requestInfo();


        void likeOrCancle(int userType, boolean isLike);

        void likeContribute();

        void favouriteOrCancle();

        void share();

    }

    public interface Model extends BaseModel {

        @NotNull
        Observable<ResultBean<MarsContributionEntry>> requestMarsCycleInfo(int id);
    }
}
