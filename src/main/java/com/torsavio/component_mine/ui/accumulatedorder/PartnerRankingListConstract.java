/*
 * Groups the interfaces for a ranking screen. The Model has two requests: one for the ranking rule
 * and one for the ranking list of a user token over a start and end date. The View can show the
 * list, the caller's own entry, two kinds of empty state, and tabs built from the rule.
 */
package com.torsavio.component_mine.ui.accumulatedorder;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.RankingListDTO;
import com.tortelin.mylibrary.bean.RankingListRule;
import com.tortelin.mylibrary.bean.ResultBean;
import com.torsavio.component_mine.ui.distribution.entry.RankingListEntry;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;

public final class PartnerRankingListConstract {
    public interface Model extends BaseModel {
        @NotNull
        Observable<ResultBean<RankingListRule>> requestPartnerRankingListRule();

        /**
         * Both dates are plain strings and the interface fixes no format, so the caller and the
         * implementation must agree on one.
         */
        @NotNull
        Observable<ResultBean<RankingListDTO<RankingListEntry>>> requestPartnerRankingList(@NotNull String token, @NotNull String startDate, @NotNull String endDate);
    }

    public interface View extends BaseView {
        void showRefresh(@NotNull RankingListDTO<RankingListEntry>dto);

        void showMeTab(@NotNull RankingListEntry entry);

        void showListEmpty();

        void showEmpty();

        /**
         * Takes the rule object from the rule request, so tabs can only be drawn once that request
         * has answered.
         */
        void refreshTab(@NotNull RankingListRule  rankingListRule);
    }

    public interface Presenter {
        void refreshList(@NotNull String token, @NotNull String startDate, @NotNull String endDate);
    }
}
