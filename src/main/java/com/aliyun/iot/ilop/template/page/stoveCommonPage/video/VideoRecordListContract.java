/*
 * Defines the MVP contract for the recorded video list: the Presenter loads pages of records or a
 * single record's detail, uploads a video in two calls and deletes videos. The View gets the
 * loaded list or detail, while uploadVideo and deleteVideos only signal that an operation ended
 * and carry no data. Model methods take ready-built request arguments, a query map, a multipart
 * part or a DTO, and mirror the matching IVideoService calls.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage.video;

import com.aliyun.iot.ilop.template.templatenew.integratestove.video.UploadVideoEntry;
import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MultipartBody;

import org.jetbrains.annotations.NotNull;

public final class VideoRecordListContract {

    public interface View extends BaseView {

        /**
         * The list is declared not null, so an empty result should arrive as an empty list.
         */
        void getRecordList(@NotNull ArrayList<VideoRecordEntity> recordEntityArr);

        void getRecordDetail(@NotNull VideoRecordDetailEntity recordEntity);

        void uploadVideo();

        void deleteVideos();

    }

    public interface Presenter {

        /**
         * Takes only a page number, whereas the Model takes a full query map.
         */
        void getRecordList(int page);

        void getRecordDetail(int videoId);

        /**
         * Takes a local file path, whereas the Model's uploadVideo1 takes an already built
         * multipart part.
         */
        void uploadVideo1(int videoId, int recordType, @NotNull String videoPath);

        void uploadVideo2(@NotNull UploadVideoWebDTO uploadVideoWebDTO);

        void deleteVideos(@NotNull DeleteVideoWebDTO deleteVideoWebDTO);

    }

    public interface Model extends BaseModel {

        @NotNull
        Observable<ResultBean<ArrayList<VideoRecordEntity>>> getRecordList(@NotNull HashMap<String,Object> paramsMap
        );

        @NotNull
        Observable<ResultBean<VideoRecordDetailEntity>> getRecordDetail(int id
        );

        @NotNull
        Observable<ResultBean<UploadVideoEntry>> uploadVideo1(@NotNull MultipartBody.Part file
        );

        @NotNull
        Observable<ResultBean<Object>> uploadVideo2(@NotNull UploadVideoWebDTO uploadVideoWebDTO
        );

        @NotNull
        Observable<ResultBean<Object>> deleteVideos(@NotNull DeleteVideoWebDTO deleteVideoWebDTO
        );

    }
    
}
