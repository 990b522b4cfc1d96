/*
 * Defines the model, view and presenter contracts for the dislike and feedback actions of the
 * share UI. Each Presenter request pairs with a Model call that returns an RxJava Observable of a
 * ResultBean.
 */
package com.torsavio.component_explore.views;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.DislikeReasonEntry;
import com.tortelin.mylibrary.bean.ResultBean;
import com.torsavio.component_explore.entry.FeedbackWebBody;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;

public final class ExploreShareContract {

    public interface Model extends BaseModel {

        //不喜欢原因
        @NotNull
        Observable<ResultBean<DislikeReasonEntry>> requestDislikeReason();

        /**
         * Both submissions send a FeedbackWebBody and get back a ResultBean<Object>, so no typed
         * data comes back.
         */
        @NotNull
        Observable<ResultBean<Object>> submitDislike(@NotNull FeedbackWebBody body);

        @NotNull
        Observable<ResultBean<Object>> submitFeedback(@NotNull FeedbackWebBody body);

    }

    /**
     * The view handles both share targets and the result updates, and showDislikeReason takes the
     * same entry type that Model.requestDislikeReason emits.
     */
    public interface View extends BaseView {

        void hideShare();

        void shareWXPYQ();

        void shareWX();

        void showReportChange();

        void showDislikeChange();

        //不喜欢原因
        void showDislikeReason(@NotNull DislikeReasonEntry entry);
    }

    public interface Presenter {
        //不喜欢原因
        void requestDislikeReason();

        void submitDislike(@NotNull FeedbackWebBody body);

        void submitFeedback(@NotNull FeedbackWebBody body);
    }


}
