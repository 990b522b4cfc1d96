/*
 * Declares the roles of a video feed. The model loads videos either from a favourites list or from
 * an explore list, and records a view through scanVideo. The view loads items, reports a failure,
 * updates one item and opens a share view. Presenter actions cover paging, recording a view, like,
 * collect, comment and share, and the item-taking ones accept null.
 */
package com.torsavio.component_explore.ui.exploreitem;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.bean.ResultListDTO;
import com.torsavio.component_explore.entry.InfomationItemEntry;

import io.reactivex.Observable;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ExploreVideoContract {

    public interface View extends BaseView {
        void loadViews(@NotNull List<InfomationItemEntry> list);

        void loadFail();



        void updateItem(@NotNull InfomationItemEntry itemEntry);
        void showShareView(@Nullable InfomationItemEntry itemEntry);

    }

    public interface Model extends BaseModel {
        @NotNull
        Observable<ResultBean<ResultListDTO<InfomationItemEntry>>> requestFavouriteVideoList(int rNo, int type, int rn);

        @NotNull
        Observable<ResultBean<Object>>scanVideo(int contentId);

        @NotNull
        Observable<ResultBean<ResultListDTO<InfomationItemEntry>>> requestExploreVideoList(int categoryId, int isTest, @NotNull String token, int pageSize);
    }

    public interface Presenter {
        void requestInfo();

        void loadMore();

        void scanVideo(@Nullable InfomationItemEntry itemEntry);

        void clickLike(boolean isLike, int id);

        void clickCollect(boolean isCollect, int id);

        void clickComment(@Nullable InfomationItemEntry itemEntry);

        void share(@Nullable InfomationItemEntry itemEntry);

    }

}
