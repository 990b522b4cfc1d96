/*
 * Groups the three interfaces of a recorded-video playback screen: a view that shows a title, a
 * loading dialog and download or delete actions, a presenter exposing download and delete, and a
 * model whose delete call returns an Observable of a ResultBean.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.video.play;

import com.aliyun.iot.ilop.template.page.stoveCommonPage.video.DeleteVideoWebDTO;
import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;

public final class DeviceRecordPlayContract {

    public interface View extends BaseView {

        void showTitle(@NotNull String title);

        void downloadVideo(@NotNull String url);

        void deleteVideo();

        void showLoadingDialog();

        void hideLoadingDialog();
    }

    public interface Presenter {

        void downloadVideo();

        void deleteVideo();
    }

    public interface Model extends BaseModel {

        @NotNull
        Observable<ResultBean<Object>> deleteVideo(@NotNull DeleteVideoWebDTO param);
    }
}
