/*
 * Describes a chosen-items feed that also has a banner, a hot list, video play counting and a
 * dislike-feedback flow. The model exposes one Observable per server call, each wrapped in
 * ResultBean. The presenter maps their results onto the matching show methods of the view.
 */
package com.torsavio.component_explore.ui.mars_cycle;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.DislikeReasonEntry;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.bean.ResultListDTO;
import com.tortelin.mylibrary.template.impl.TemplateBannerInfo;
import com.torsavio.component_explore.entry.ChosenItemEntity;
import com.torsavio.component_explore.entry.ExploreBannerInfoEntity;
import com.torsavio.component_explore.entry.FeedbackWebBody;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class ChoicenessContract {
    public interface View extends BaseView {

        /**
         * showBanner accepts a list of any TemplateBannerInfo subtype, while the model's
         * getBannerInfo returns an ExploreBannerInfoEntity. A presenter therefore has to extract
         * or convert the banner list between the two types.
         */
        void showBanner(@NotNull List<? extends TemplateBannerInfo> exploreBannerList);

        void showRefreshView(@NotNull List<ChosenItemEntity> fileItemEntryList);

        void showLoadmoreView(@NotNull List<ChosenItemEntity> fileItemEntryList);

        void showHotInfo(@NotNull ArrayList<ChosenItemEntity> dtoList);

        /**
         * The model's requestDislikeReason takes no arguments. The presenter must therefore carry
         * the itemId, type and from it was given through to this callback itself, together with
         * the list position.
         */
        void showDislikeReason(int itemId, int type, @NotNull DislikeReasonEntry dto, int from, int position);

        void showDislikeItemChange(int position);
    }

    public interface Presenter {

        void requestChoicenessList();

        void reSearch(@NotNull String position);

        void getBannerInfo();

        void refreshInfo();

        void loadMoreInfo();

        void addVideoPlayCount(int itemId);

        void likeOrCancle(int itemId, boolean isLike, int position);

        void requestHotInformation();

        void requestDislikeReason(int itemId, int type, int from);

        void submitFeedback(int reason, @NotNull FeedbackWebBody requestBody);

    }

    public interface Model extends BaseModel {

        @NotNull
        Observable<ResultBean<ResultListDTO<ChosenItemEntity>>> requestChoicenessList(int page);

        @NotNull
        Observable<ResultBean<Object>> addVideoPlayCount(int itemId);

        @NotNull
        Observable<ResultBean<ExploreBannerInfoEntity>> getBannerInfo();

        @NotNull
        Observable<ResultBean<DislikeReasonEntry>> requestDislikeReason();

        @NotNull
        Observable<ResultBean<Object>> submitFeedback(@NotNull FeedbackWebBody requestBody);

        @NotNull
        Observable<ResultBean<ResultListDTO<ChosenItemEntity>>> requestHotInformation();

    }
}
