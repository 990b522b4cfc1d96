/*
 * Declares the roles of an article screen with comments. The model fetches the article by id,
 * pages comments and submits a comment. The view shows the article, its favourite and like states,
 * and first or further pages of comments. Presenter actions cover liking, favouriting, loading and
 * submitting comments, and sharing.
 */
package com.torsavio.component_explore.ui.exploreitem;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.bean.ResultListDTO;
import com.torsavio.component_explore.entry.ChosenItemEntity;
import com.torsavio.component_explore.entry.CommentItemEntry;

import io.reactivex.Observable;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class ExploreArticleContract {

    public interface View extends BaseView {
        void showView(@NotNull ChosenItemEntity itemEntry, boolean requestContent);

        void showFavourite(boolean isFavourite);

        void showComment(@NotNull List<CommentItemEntry> list);

        /**
         * Separate from showComment so a first page and an appended page reach the view through
         * different calls, matching loadComment and loadMoreComment.
         */
        void showMoreComment(@NotNull List<CommentItemEntry> list);

        void showLike(int like, boolean isLike);
    }

    public interface Model extends BaseModel {
        @NotNull
        Observable<ResultBean<ChosenItemEntity>> requestArticleInfo(int id);

        /**
         * Takes a page number rNo, a page size and the article id, and returns a
         * ResultBean-wrapped list DTO.
         */
        @NotNull
        Observable<ResultBean<ResultListDTO<CommentItemEntry>>> requestCommentList(int rNo, int pageSize, int id);

        @NotNull
        Observable<ResultBean<Object>> submitComment(int id, int commentTarget, int type, @NotNull String content);
    }

    public interface Presenter {
        void requestInfo();

        void likeArticle();

        void favouriteOrCancle();

        void loadMoreComment();

        void submit(@NotNull String comment, int parentId);

        void loadComment();

        void likeOrCancle(int articleId, boolean isLike);

        void share();

    }

}
