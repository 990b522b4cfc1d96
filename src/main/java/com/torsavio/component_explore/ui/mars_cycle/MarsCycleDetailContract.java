/*
 * Sets out a contribution detail page with its comments, likes, favourites, sharing and comment
 * posting. The model fetches the entry by id, pages its comments by page, pageSize and id, and
 * posts a comment body. The view receives the entry, the first and later comment pages, and the
 * like and favourite state.
 */
package com.torsavio.component_explore.ui.mars_cycle;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.bean.ResultListDTO;
import com.torsavio.component_explore.entry.CommentItemEntry;
import com.torsavio.component_explore.entry.MarsContributionEntry;

import io.reactivex.Observable;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class MarsCycleDetailContract {
    public interface View extends BaseView {

        void showView(@NotNull MarsContributionEntry entry);

        void showComment(@NotNull List<CommentItemEntry> comments);

        void showMoreComment(@NotNull List<CommentItemEntry> comments);

        void showLike(int userType, boolean isLike);

        void showFavourite(boolean isFavoute);
    }

    public interface Presenter {

        void requestInfo();

        void loadComment();

        void loadMoreComment();

        /**
         * Likes are keyed by a userType together with the current isLike flag, and showLike passes
         * that same pair back.
         */
        void likeOrCancle(int userType, boolean isLike);

        void likeContribute();

        void favouriteOrCancle();

        void share();

        void submit(@NotNull String content, int type);
    }

    public interface Model extends BaseModel {

        @NotNull
        Observable<ResultBean<ResultListDTO<CommentItemEntry>>> requestCommentList(int page, int pageSize, int id);

        @NotNull
        Observable<ResultBean<MarsContributionEntry>> requestMarsCycleInfo(int id);

        @NotNull
        Observable<ResultBean<Object>> submitComment(int type, int id, int from, @NotNull String body);
    }
}
