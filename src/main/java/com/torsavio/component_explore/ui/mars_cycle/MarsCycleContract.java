/*
 * Defines a contribution feed that can be queried again by a praise string, paged, liked and given
 * dislike feedback. The model has two page queries: requestItemInfo, keyed by praise and page, and
 * requestFavouroteInfo, keyed by page alone. Both return MarsContributionEntry lists in a
 * ResultBean.
 */
package com.torsavio.component_explore.ui.mars_cycle;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.DislikeReasonEntry;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.bean.ResultListDTO;
import com.torsavio.component_explore.entry.FeedbackWebBody;
import com.torsavio.component_explore.entry.InfomationItemEntry;
import com.torsavio.component_explore.entry.MarsContributionEntry;

import io.reactivex.Observable;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class MarsCycleContract {
    public interface View extends BaseView {

        void showRefreshView(@NotNull List<MarsContributionEntry> fileItemEntryList);

        void showLoadmoreView(@NotNull List<MarsContributionEntry> fileItemEntryList);

        /**
         * Unlike the ChoicenessContract version, this callback carries no from or position values.
         */
        void showDislikeReason(int itemId, int type, @NotNull DislikeReasonEntry dto);

        void showDislikeItemChange(int position);
    }

    public interface Presenter {

        /**
         * reSearch takes the praise string that the model's requestItemInfo is keyed by.
         */
        void reSearch(@NotNull String praise);

        void requestItemInfo();

        void refreshInfo();

        void loadMoreInfo();

        /**
         * Unlike likeOrCancle in ChoicenessContract, this toggle takes no list position.
         */
        void likeOrCancle(int itemId, boolean isLike);

        void clickItem(@NotNull InfomationItemEntry entry);

        void requestDislikeReason(int itemId, int type);

        void submitFeedback(int reason, @NotNull FeedbackWebBody requestBody);

    }

    public interface Model extends BaseModel {

        @NotNull
        Observable<ResultBean<ResultListDTO<MarsContributionEntry>>> requestItemInfo(@NotNull String praise, int page);

        @NotNull
        Observable<ResultBean<ResultListDTO<MarsContributionEntry>>> requestFavouroteInfo(int page);

        @NotNull
        Observable<ResultBean<DislikeReasonEntry>> requestDislikeReason();

        @NotNull
        Observable<ResultBean<Object>> submitFeedback(@NotNull FeedbackWebBody requestBody);
    }
}
