/*
 * Sets out the service and expertise promise screen's contract: like the maintenance guidance
 * contract, the Model pages video entries by page number, and the View has separate calls to show
 * the promise image, the expertise image and the video list.
 */
package activity;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;

import data.CommonPageDTO;
import data.VideoPlayEntity;

import io.reactivex.Observable;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * 功能描述: 服务、专业承诺列表
 */
public final class ServicePromiseListContract {

    public interface Model extends BaseModel{

        @NotNull
        Observable<ResultBean<CommonPageDTO<VideoPlayEntity>>> getVideoList(int page);

    }

    public interface View extends BaseView {

        /**
         * 加载服务承诺图片
         */
        void showServicePromiseImg();


        /**
         * 加载专业特长图片
         */
        void showSpecialServiceImg();


        /**
         * 加载视频列表
         */
        void showVideoList();


        /**
         * The View's loadMore receives the fetched entries, while the Presenter's loadMore takes
         * none.
         */
        void showRefresh(@NotNull ArrayList<VideoPlayEntity> list);
        void loadMore(@NotNull ArrayList<VideoPlayEntity> list);



    }

    public interface Presenter{

        void refreshData();

        void loadMore();


    }


}
