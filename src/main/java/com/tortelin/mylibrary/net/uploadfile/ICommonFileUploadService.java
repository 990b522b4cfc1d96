package com.tortelin.mylibrary.net.uploadfile;

import com.tortelin.mylibrary.bean.ResultBean;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Image upload of the app API (ServiceManager.createNew): one file as one multipart part.
 */
public interface ICommonFileUploadService {

    @Multipart
    @POST("file/upload/image")
    Observable<ResultBean<UploadFileEntry>> uploadFile(@Part MultipartBody.Part body);
}
