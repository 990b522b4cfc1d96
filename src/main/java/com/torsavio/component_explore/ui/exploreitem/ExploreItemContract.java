/*
 * Declares the roles of a paged information feed. refreshInfo and loadMoreInfo feed
 * showRefreshView and showLoadmoreView, and reSearch restarts with a keyword. A dislike flow
 * fetches reasons for an item, hands them to the view together with the item id and position, and
 * submits a FeedbackWebBody. showDislikeItemChange takes a position to update. Items can also be
 * clicked or liked by article id.
 */
package com.torsavio.component_explore.ui.exploreitem;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.DislikeReasonEntry;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.bean.ResultListDTO;
import com.torsavio.component_explore.entry.FeedbackWebBody;
import com.torsavio.component_explore.entry.InfomationItemEntry;

import io.reactivex.Observable;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class ExploreItemContract {

    public interface View extends BaseView {
        void showRefreshView(@NotNull List<InfomationItemEntry> list);

        /**
         * Carries the item id and list position along with the reasons, so the view can relate the
         * fetched reasons to one row.
         */
        void showDislikeReason(int id, int position, @NotNull DislikeReasonEntry reasonEntry);

        void showLoadmoreView(@NotNull List<InfomationItemEntry> list);

        void showDislikeItemChange(int position);
    }

    public interface Model extends BaseModel {
        @NotNull
        Observable<ResultBean<ResultListDTO<InfomationItemEntry>>> requestItemInfo(int categoryId, @NotNull String tagId, int rn);

        @NotNull
        Observable<ResultBean<ResultListDTO<InfomationItemEntry>>> requestFavouriteInfo(int categoryId, int rn);

        @NotNull
        Observable<ResultBean<DislikeReasonEntry>> requestDislikeReason();

        /**
         * Submission sends a FeedbackWebBody only, while the presenter's submitDislike also
         * receives the item id.
         */
        @NotNull
        Observable<ResultBean<Object>> submitDislike(@NotNull FeedbackWebBody feedbackWebBody);
    }

    public interface Presenter {
        void requestItemInfo();

        void refreshInfo();

        void loadMoreInfo();

        void requestDislikeReason(int id, int position);

        void submitDislike(int id, @NotNull FeedbackWebBody body);
        void clickItem(@NotNull InfomationItemEntry itemEntry);
        void reSearch(@NotNull String keyword);
        void likeOrCancle(int articleId, boolean isLike);

    }

}
