/*
 * Sets out the contract for publishing a cooking work. The Presenter adds and deletes picked
 * images by path, then uploads them and submits a PublishCookWorkDTO. The Model sends the work and
 * fetches time tags. The View shows the image strip, the tabs and the final outcome.
 */
package com.torsavio.component_explore.ui.mars_cycle;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;
import com.torsavio.component_explore.entry.publish.PublishCookWorkDTO;
import com.torsavio.component_explore.entry.publish.PublishResultEntity;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 *      desc  :   contract
 */
public final class PublishCookContract {

    public interface Model extends BaseModel {

        @NotNull
        Observable<ResultBean<PublishResultEntity>> publishCookWork(@NotNull PublishCookWorkDTO workDTO);



        @NotNull
        Observable<ResultBean<ArrayList<String>>> getTimeTag();
    }

    public interface View extends BaseView{

        void setTitle(int resId);

        void  rightClick();

        void showFlowImgs(@NotNull List<String> imagList);

        void showOrHideStarLayout(boolean isVisible);

        void showTabLayout(@NotNull ArrayList<String> tabList);

        /**
         * The outcome reaches the View as a flag plus an int id rather than as the
         * PublishResultEntity the Model returns, so the presenter has to unpack it before calling
         * this.
         */
        void publishCookFinish(boolean isFinish, int contributeId);
    }

    public interface Presenter {

        void addImg();

        void uploadImgsAndSubmit(@NotNull PublishCookWorkDTO workDTO);

        void deleteImg(@NotNull String imagePath);
    }
}
