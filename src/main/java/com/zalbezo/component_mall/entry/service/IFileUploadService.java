/*
 * Multipart upload endpoints. One sends a single image part and returns one uploaded-file entry.
 * The other sends a map of named parts and returns a list of upload results.
 */
package com.zalbezo.component_mall.entry.service;

import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.bean.UploadMoreBean;
import com.zalbezo.component_mall.entry.UploadFileEntry;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface IFileUploadService {

    @Multipart
    @POST("file/upload/image")
    Observable<ResultBean<UploadFileEntry>> uploadFile(@Part MultipartBody.Part body);

    /**
     * Each map key becomes a part name and each RequestBody becomes that part's content.
     */
    @Multipart
    @POST("upload/photos")
    Observable<ResultBean<ArrayList<UploadMoreBean>>> uploadPhotos(@PartMap Map<String, RequestBody> map);
}
