/*
 * Describes feedback submission: the Model fetches the feedback type list and posts a FeedbackBO,
 * both as RxJava Observables. The View shows type tabs, attached image URLs and the submit
 * outcome, and the Presenter adds and removes images and submits.
 */
package activity;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;

import data.FeedbackBO;
import data.FeedbackTypeEntity;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class MessageContract {

    public interface Model extends BaseModel {

        @NotNull
        Observable<ResultBean<Object>> addFeedback(@NotNull FeedbackBO feedbackBO);


        @NotNull
        Observable<ResultBean<ArrayList<FeedbackTypeEntity>>> getFeedbackTypeList();


    }

    public interface View extends BaseView{
        void rightClick();

        /**
         * 显示上传的图片
         */
        void showFlowImgs(@NotNull List<String> imgs);

        void showTabLayout(@NotNull ArrayList<FeedbackTypeEntity> types);

        void afterSubmitMsg(boolean isSuccess);
    }

    public interface Presenter{

        void addImg();

        /**
         * Images are addressed by URL string, the same element type that the View's showFlowImgs
         * list holds.
         */
        void deleteImg(@NotNull String imgUrl);

        void getFeedbackTypeList();

        /**
         * 1.先上传图片
         * 2.再提交最终数据
         * @param feedbackBO 最终提交数据
         */
        void uploadImgsAndSubmit(@NotNull FeedbackBO feedbackBO);

    }
}
