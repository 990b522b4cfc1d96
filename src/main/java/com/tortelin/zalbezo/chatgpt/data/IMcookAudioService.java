/*
 * Retrofit service that uploads one multipart audio file to camera/ai/audio and emits the decoded
 * McookAudioResult through an RxJava Observable.
 */
package com.tortelin.zalbezo.chatgpt.data;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface IMcookAudioService {

    /**
     * 上传音频
     */
    @NotNull
    @Multipart
    @POST("camera/ai/audio")
    Observable<McookAudioResult> uploadAudio(@NotNull @Part MultipartBody.Part partFile);

}
