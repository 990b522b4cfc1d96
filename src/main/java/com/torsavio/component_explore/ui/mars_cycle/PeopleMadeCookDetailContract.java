/*
 * Declares the view, model and presenter contract for the detail screen of a dish people made. The
 * Model returns Observables for the feed list, the item detail, comment paging, posting a comment,
 * and like or dislike on articles and comments. The Presenter turns user actions into those calls,
 * and the View receives the results. Presenter methods such as getFeedList, getFeedDetail and
 * getCommentList take no arguments, so the type, id, page and page size the Model needs must come
 * from state the presenter implementation holds.
 */
package com.torsavio.component_explore.ui.mars_cycle;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.FeedItemDetailEntity;
import com.tortelin.mylibrary.bean.FeedItemEntity;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.bean.ResultListDTO;
import com.torsavio.component_explore.entry.CommentBody;
import com.torsavio.component_explore.entry.CommentListDTO;

import io.reactivex.Observable;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 *      compose  :  人们做的菜详情
 */
public final class PeopleMadeCookDetailContract {

    public interface View extends BaseView {

        /**
         * totalCount comes separately from the list, so the list can hold a single page while
         * totalCount gives the overall size.
         */
        void showFeedList(@NotNull ArrayList<FeedItemEntity> feedItemEntityList, int totalCount);

        void showDetail(@NotNull FeedItemDetailEntity detailEntity);

        void showRefreshComment(@NotNull ArrayList<CommentListDTO> commentListDTOSList);

        /**
         * Each like or dislike callback gets the affected item together with its index, the same
         * argument shape as the Presenter methods of the same name.
         */
        void commentLike(@NotNull CommentListDTO commentLisDTO, int position);

        void commentDislike(@NotNull CommentListDTO commentLisDTO, int position);

        void articleLike(@NotNull FeedItemEntity feedItem, int position);

        void articleDislike(@NotNull FeedItemEntity feedItem, int position);

        /**
         * Detail callbacks take no position because they concern the single detail entity rather
         * than a row in a list.
         */
        void detailLike(@NotNull FeedItemDetailEntity detailEntity);

        void detailDislike(@NotNull FeedItemDetailEntity detailEntity);
    }

    public interface Model extends BaseModel {

        @NotNull
        Observable<ResultBean<ResultListDTO<FeedItemEntity>>> getFeedList(
                int type, int page, int pageSize);

        @NotNull
        Observable<ResultBean<FeedItemDetailEntity>> getFeedDetail(
                int id);

        /**
         * targetType comes first and selects what kind of target id refers to; page and pageSize
         * follow in the same order as in getFeedList.
         */
        @NotNull
        Observable<ResultBean<ResultListDTO<CommentListDTO>>> getCommentList(
                int targetType, int id, int page, int pageSize);

        @NotNull
        Observable<ResultBean<Object>> addComment(@NotNull CommentBody body);

        @NotNull
        Observable<ResultBean<Object>> articleLike(int articleId, int userId);

        @NotNull
        Observable<ResultBean<Object>> articleDislike(int articleId, int userId);

        /**
         * Comment votes need the article id as well as the comment id, so a caller must have both.
         */
        @NotNull
        Observable<ResultBean<Object>> commentLike(int articleId, int commentId, int userId);

        @NotNull
        Observable<ResultBean<Object>> commentDislike(int articleId, int commentId, int userId);
    }

    public interface Presenter {

        void getFeedList();

        void refresh();

        void getFeedDetail();

        void getCommentList();

        void addComment(@NotNull CommentBody body);

        void share();

        void articleLike(@NotNull FeedItemEntity feedItem, int position);

        void articleDislike(@NotNull FeedItemEntity feedItem, int position);

        void commentLike(@NotNull CommentListDTO commentListDTO, int position);

        void commentDisLike(@NotNull CommentListDTO comment, int position);

        void detailLike();

        void detailDislike();
    }
}
