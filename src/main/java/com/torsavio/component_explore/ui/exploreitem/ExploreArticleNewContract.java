/*
 * Declares a reduced article screen. The model only fetches the article by id, and the view shows
 * it with its favourite count and state and its like count and state. Unlike
 * ExploreArticleContract, it has no comment members. Presenter actions are like, favourite toggle,
 * like toggle by article id, and share.
 */
package com.torsavio.component_explore.ui.exploreitem;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;
import com.torsavio.component_explore.entry.ChosenItemEntity;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;

public final class ExploreArticleNewContract {

    public interface View extends BaseView {
        void showView(@NotNull ChosenItemEntity itemEntry, boolean requestContent);

        void showFavourite(int favouriteCount, boolean isFavourite);

        void showLike(int like, boolean isLike);
    }

    public interface Model extends BaseModel {
        @NotNull
        Observable<ResultBean<ChosenItemEntity>> requestArticleInfo(int id);
    }

    public interface Presenter {
        void requestInfo();

        void likeArticle();

        void favouriteOrCancle();

        void likeOrCancle(int articleId, boolean isLike);

        void share();

    }

}
