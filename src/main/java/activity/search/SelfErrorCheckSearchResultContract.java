/*
 * Defines the view, presenter and model roles for a paged keyword search over SelfErrorCheckEntity
 * records, with a helpful vote on a result. Results use the same refresh, load-more and no-data
 * cases as the instruction search. A vote goes through the presenter's and the model's
 * returnFeedBackHelpful, and the view's refreshFeedBackHelpful takes the boolean outcome to
 * display.
 */
package activity.search;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;

import data.BreakdownFeedbackDTO;
import data.CommonPageDTO;
import data.SelfErrorCheckEntity;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public final class SelfErrorCheckSearchResultContract {


    /**
     *  SelfErrorCheckSearchResultContract 搜索
     */
    public interface View extends BaseView {
        /**展示刷新数据结果 */
        void showRefresh(@NotNull ArrayList<SelfErrorCheckEntity> data);
        /**展示加载更多结果 */
        void showLoadMore(@NotNull ArrayList<SelfErrorCheckEntity> data);
        /** 无数据 */
        void showNoData();
        /* 展示搜索关键词 */
        void showSearchKey(@NotNull String key);
        /** 点赞及显示 */
        void refreshFeedBackHelpful(boolean isAgree);
    }

    /**
     *  SelfErrorCheckSearchResultContract 搜索
     */
    public interface Presenter {
        /**刷新结果界面 */
        void refresh();
        /**加载更多结果界面 */
        void loadMore();
        /** 搜索关键字 */
        void search(@NotNull String searchKey);

        /**
         * Takes the id of the rated record and an int vote type; this interface places no limit on
         * which thumbsUpType values are accepted.
         */
        public void returnFeedBackHelpful(int relationId,int thumbsUpType);
    }

    /**
     *  SelfErrorCheckSearchResultContract 搜索
     */
    public interface Model extends BaseModel {
        /**
         * Takes query criteria as a string-keyed map and emits one page of self-check records
         * inside a ResultBean.
         */
        @NotNull
        public Observable<ResultBean<CommonPageDTO<SelfErrorCheckEntity>>> getSelfErrorCheckList(@NotNull HashMap<String, Object> map);
        /**
         * Sends the vote as a BreakdownFeedbackDTO; the payload type is left as Object, so callers
         * can rely only on the ResultBean wrapper.
         */
        @NotNull
        public Observable<ResultBean<Object>> returnFeedBackHelpful(@NotNull BreakdownFeedbackDTO breakdownFeedbackDTO);
    }
}
