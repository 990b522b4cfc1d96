/*
 * Uploads a local image as a multipart file and reports the resulting URL to the view, using
 * lifecycle events only to track whether the screen is resumed. uploadImg builds the part and
 * sends it through the common upload service with the io_main transformer. On success it calls the
 * view's uploadImg with the URL and true; on error it passes an empty string and false.
 * getImgBase64Str returns a Base64 encoding of a file, or an empty string when reading fails.
 */
package com.torsavio.menu.activity.analyzeFoodMaterial

import android.os.Bundle
import android.util.Base64

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent

import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.net.uploadfile.ICommonFileUploadService
import com.tortelin.mylibrary.net.uploadfile.UploadFileEntry
import com.tortelin.mylibrary.page.BizCommonObserver
import com.tortelin.mylibrary.page.ViewPresenter
import com.torsavio.menu.data.OcrResultEntityNew

import io.reactivex.disposables.Disposable

import java.io.File
import java.io.FileInputStream
import java.io.IOException

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

class HxrImgOcrPresenter : ViewPresenter<HxrImgOcrContract.View, HxrImgOcrContract.Model>, HxrImgOcrContract.Presenter{

    private var currentResult:ArrayList<OcrResultEntityNew>? = null
    private var disposable:Disposable? = null
    private var needDelayJump = false
    private var isResume = true
    private var currentPath:String = ""

    constructor() : super() {
        setModel(HxrImgOcrModel())
    }

    constructor(view: HxrImgOcrContract.View?) : super(view) {
        setModel(HxrImgOcrModel())
    }

    /**
     * An IOException returns "" at once, so callers can test for an empty result.
     */
    fun getImgBase64Str(file: File): String {
        var data: ByteArray? = null
        try {
            FileInputStream(file).use { `in` ->
                data = ByteArray(`in`.available())
                `in`.read(data)
            }
        } catch (e: IOException) {
            e.printStackTrace()
            return ""
        }
        return Base64.encodeToString(data, Base64.DEFAULT)
    }

    override fun onCreate(in_bundle: Bundle?, out_bundle: Bundle?) {
        super.onCreate(in_bundle, out_bundle)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause(){
        isResume = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume(){
        isResume = true
    }

    override fun uploadImg(filePath: String) {
        val file = File(filePath)
        // The part is always labelled image/png and sent under the form field "file" with the
        // file's own name.
        val requestFile: RequestBody = RequestBody.create("image/png".toMediaTypeOrNull(), file)
        val body = MultipartBody.Part.createFormData("file", file.name, requestFile)
        ServiceManager.createNew(ICommonFileUploadService::class.java).uploadFile(body)
            .compose(RxSchedulers.io_main())
            .subscribe(object :BizCommonObserver<UploadFileEntry>(this.view,this){
                override fun onError(e: Throwable) {
                    super.onError(e)
                    this@HxrImgOcrPresenter.view.uploadImg("",false)
                }

                override fun onResponse(t: UploadFileEntry?) {
                    // A missing response or URL is reported as "" but still with true.
                    this@HxrImgOcrPresenter.view.uploadImg(t?.url ?: "",true)
                }

            })
    }
}
