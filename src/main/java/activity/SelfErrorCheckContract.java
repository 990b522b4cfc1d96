/*
 * Covers self-service fault troubleshooting. The Model fetches fault categories, fetches a page of
 * fault entries filtered by a string-keyed parameter map, and posts whether a fix helped, each as
 * an RxJava Observable of a ResultBean. The View splits list delivery into a refresh, an appended
 * load-more batch and a no-data state, and the Presenter mirrors those requests with no-argument
 * methods plus the feedback call.
 */
package activity;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;

import data.BreakdownFeedbackDTO;
import data.CommonPageDTO;
import data.SelfErrorCheckCategory;
import data.SelfErrorCheckEntity;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

/**
 * 功能描述: 自助故障排查
 */
public final class SelfErrorCheckContract {

    public interface Model extends BaseModel{

        @NotNull
        Observable<ResultBean<CommonPageDTO<SelfErrorCheckCategory>>> getSelfErrorCheckCategory();

        /**
         * The map's keys and values are loosely typed, so this signature does not fix which query
         * parameters are sent.
         */
        @NotNull
        Observable<ResultBean<CommonPageDTO<SelfErrorCheckEntity>>> getSelfErrorCheckList(@NotNull HashMap<String, Object> map);


        @NotNull
        Observable<ResultBean<Object>> returnFeedBackHelpful(@NotNull BreakdownFeedbackDTO breakdownFeedbackDTO);


    }

    public interface View extends BaseView{


        /**
         * 刷新故障排查是否有帮助的反馈结果
         */
        void refreshFeedBackHelpful(boolean isHelpful);


        /**
         * 显示无数据页面
         */
        void showNoData();

        /**
         * 刷新自助故障排查列表
         */
        void refreshSelfErrorCheckList(@NotNull ArrayList<SelfErrorCheckEntity> list);

        /**
         * 刷新自助故障排查Category
         */
        void refreshCategory(@NotNull ArrayList<SelfErrorCheckCategory> list);

        /**
         * 加载更多数据
         */
        void showMoreSelfErrorCheckList(@NotNull ArrayList<SelfErrorCheckEntity> list);




        void rightClick();

    }

    /**
     * The Presenter methods take no paging or filter arguments, except returnFeedBackHelpful,
     * which passes a feedback id and an int success flag.
     */
    public interface Presenter{


        /**
         * 获取故障排查列表
         */
        void getSelfErrorCheckList();


        /**
         * 获取故障排查分类
         */
        void getSelfErrorCheckCategory();

        /**
         * 故障排查返回是否解决
         */
        void returnFeedBackHelpful(int feedbackId, int success);

        /**
         * 加载更多数据
         */
        void loadMore();
    }

}
