/*
 * Declares the contract for the screen after a work is published: the Presenter pages the feed and
 * sends a batch like, the Model returns Observables for both, and the View shows the feed, the
 * batch-like result, the counts and the ranking view.
 */
package com.torsavio.component_explore.ui.mars_cycle;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.FeedItemEntity;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.bean.ResultListDTO;

import io.reactivex.Observable;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class PublishCookFinishContract {

    public interface Model extends BaseModel {
        @NotNull
        Observable<ResultBean<ResultListDTO<FeedItemEntity>>> getFeedList(int page, int pageSize);

        @NotNull
        Observable<ResultBean<Object>> batchlike(int type);
    }

    public interface View extends BaseView{

        void showBatchLikeResult();

        void showFeedList(@NotNull ArrayList<FeedItemEntity> feedItemEntityList);

        void showOrHideFoodRankingView(int go);

        void showFeedCount(int contribu, int total);
    }

    public interface Presenter {
        void getFeedList(int page, int pageSize);

        void batchlike();
    }
}
