/*
 * Declares the contract for searching the mars feed. The Presenter requests, refreshes, pages and
 * re-runs searches by keyword, and handles item clicks, likes and dislike feedback. The Model
 * returns Observables for items, banners, favourites, dislike reasons and feedback submission.
 * Refresh results reach the View together with banners, while load-more results carry items only.
 */
package com.torsavio.component_explore.ui.mars_cycle;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.DislikeReasonEntry;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.bean.ResultListDTO;
import com.torsavio.component_explore.entry.ChosenItemEntity;
import com.torsavio.component_explore.entry.ExploreBannerInfoEntity;
import com.torsavio.component_explore.entry.FeedbackWebBody;
import com.torsavio.component_explore.entry.InfomationItemEntry;
import com.torsavio.component_explore.entry.MarsContributionEntry;

import io.reactivex.Observable;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 *      compose  : 搜索火星
 */
public final class SearchMarsCycleContract {

    public interface View extends BaseView {

        /**
         * The banner list is typed with a wildcard over BannerItemEntity, so a list of any
         * subclass can be passed, but the View cannot add to it.
         */
        void showRefreshView(@NotNull List<ChosenItemEntity> itemList, @NotNull List<? extends ExploreBannerInfoEntity.BannerItemEntity> bannerList);

        void showLoadmoreView(@NotNull List<ChosenItemEntity> itemList);

        void showDislikeItemChange(int itemPosition);

        /**
         * Takes the same id, type and itemPosition parameters that requestDislikeReason declares,
         * plus a style value and the fetched reasons.
         */
        void showDislikeReason(int id, int style, @NotNull DislikeReasonEntry dislikeReason, int type, int itemPosition);
    }

    public interface Model extends BaseModel {
        @NotNull
        Observable<ResultBean<ResultListDTO<ChosenItemEntity>>> requestItemInfo(@NotNull String keyWord, int page);

        @NotNull
        Observable<ResultBean<ExploreBannerInfoEntity>> requestBannerInfo();

        @NotNull
        Observable<ResultBean<ResultListDTO<MarsContributionEntry>>> requestFavouroteInfo(int page);

        @NotNull
        Observable<ResultBean<Object>> submitFeedback(@NotNull FeedbackWebBody body);

        @NotNull
        Observable<ResultBean<DislikeReasonEntry>> requestDislikeReason();
    }

    public interface Presenter {

        void requestItemInfo();

        void loadMoreInfo();

        void refreshInfo();

        void clickItem(@NotNull InfomationItemEntry entry);

        void likeOrCancle(int id, boolean isFavlove, int position);

        /**
         * The position is needed here but not on the Model, whose submitFeedback only takes the
         * body.
         */
        void submitFeedback(int position, @NotNull FeedbackWebBody body);

        void requestDislikeReason(int id, int type, int itemPosition);

        void reSearch(@NotNull String keyword);
    }
}
