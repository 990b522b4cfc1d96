/*
 * Defines the view, presenter and model roles for loading, paging, liking and posting comments on
 * one item. The presenter turns model observables of comment pages into showComment or
 * showMoreComment calls on the view.
 */
package com.torsavio.component_explore.ui.exploreitem.dialog;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.bean.ResultListDTO;
import com.torsavio.component_explore.entry.CommentItemEntry;

import io.reactivex.Observable;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class CommentContract {
    public interface View extends BaseView {
        void showComment(@NotNull List<CommentItemEntry> comments);

        void showMoreComment(@NotNull List<CommentItemEntry> comments);

    }

    public interface Presenter {

        void requestComment(int id, int type);

        void loadMoreComment();

        void likeOrCancle(int commentId, boolean isLiked);

        void submit(@NotNull String content, int replyId);

    }

    public interface Model extends BaseModel {

        /**
         * Comment pages are addressed by a position and a pageSize, and the result is a list DTO
         * wrapped in a ResultBean.
         */
        @NotNull
        Observable<ResultBean<ResultListDTO<CommentItemEntry>>> requestCommentList(int position, int pageSize, int itemId);

        @NotNull
        Observable<ResultBean<Object>> submitComment(int type, int itemId, int replyId, @NotNull String content);

    }

}
