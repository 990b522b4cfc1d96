/*
 * Defines the MVP contract for the single-camera video page: the View shows the newest picture,
 * recording and image states, lens stain status and loading, while the Presenter fetches pictures
 * and starts or stops recording. The Model exposes the two matching network calls as Observables,
 * which match the picture and record-state endpoints of IVideoService in signature. detachListener
 * lets the page drop the presenter's listeners.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage.video;

import com.aliyun.iot.ilop.device.model.integratedstove.StOvStateEnum;
import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;

import io.reactivex.Observable;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VideoRecordContract {

    public interface View extends BaseView {

        /**
         * picUrl may be null, so implementations must handle a missing picture.
         */
        void showNewPic(@Nullable String picUrl);

        void showVideoState(int videoState);

        void showloadingSelf(boolean show);

        /**
         * Receives the stove run state as an StOvStateEnum rather than a plain int like the other
         * state callbacks.
         */
        void showVideoEnable(@NotNull StOvStateEnum startState);

        void showCamStainStatus(int camStainStatus);

        void showImageState(int ImageState);

        /**
         * The flag tells which request finished, opening or closing recording, so one callback
         * covers both Presenter calls.
         */
        void showChangeRecordStateResult(boolean openOrClose);

        /**
         * msg may be null.
         */
        void showRefreshVideoPic(@Nullable String msg);
    }

    public interface Presenter {

        void detachListener();

        void getNewVideoPic(boolean b);

        void changeRecordStateStart();

        void changeRecordStateStop();
    }

    public interface Model extends BaseModel {

        @NotNull
        Observable<ResultBean<NewVideoPicEntity>> getNewVideoPic(@NotNull HashMap<String,Object> paramsMap
        );

        @NotNull
        Observable<ResultBean<Object>> changeRecordState(@NotNull ChangeRecordStateDTO changeRecordStateDTO
        );
    }

}
