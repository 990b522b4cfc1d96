/*
 * Handles a photo taken for QR scanning: it decodes a QR code from the image file, and when none
 * is found it lets the user continue or retake. It then uploads the image and returns the decoded
 * text and the uploaded image URL to the caller as the activity result. ocrImage is the entry
 * point. jumpToResult does the upload and finishes the activity with RESULT_OK whether or not the
 * upload succeeds. The presenter's context must be an Activity.
 */
package com.aliyun.iot.ilop.changebind

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent

import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.net.uploadfile.ICommonFileUploadService
import com.tortelin.mylibrary.net.uploadfile.UploadFileEntry
import com.tortelin.mylibrary.page.BizCommonObserver
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.google.zxing.Result
import com.king.zxing.util.CodeUtils

import io.reactivex.disposables.Disposable

import java.io.File
import java.io.FileInputStream
import java.io.IOException

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

class QRCodePicturePresenter : ViewPresenter<QRCodePictureContract.View, QRCodePictureContract.Model>, QRCodePictureContract.Presenter {

    private var disposable: Disposable? = null

    /**
     * Tracks whether the screen is in the foreground through the ON_PAUSE and ON_RESUME handlers
     * below. Those handlers run only if this presenter is registered as a lifecycle observer.
     */
    private var isResume: Boolean = true

    /**
     * 界面是否要跳转
     */
    private var needDelayJump: Boolean = false

    private var currentPath: String = ""

    var mFrom = 1

    constructor() : super() {
        setModel(QRCodePictureModel())
    }

    constructor(view: QRCodePictureContract.View?) : super(view) {
        setModel(QRCodePictureModel())
    }


    /**
     * The image is sent as a multipart field named "file" with type image/png, whatever its real
     * format. Both callbacks return "resultText" (null becomes "") and "imgUrl" with RESULT_OK.
     * After a failed upload imgUrl is empty, so the caller can only tell success from failure by
     * looking at that field.
     */
    private fun jumpToResult(text: String?, file: File) {
       val fileRequest: RequestBody = RequestBody.create("image/png".toMediaTypeOrNull(), file)
       val part: MultipartBody.Part = MultipartBody.Part.createFormData("file", file.name, fileRequest)
        ServiceManager.createNew(ICommonFileUploadService::class.java).uploadFile(part).compose(RxSchedulers.io_main()).subscribe(object : BizCommonObserver<UploadFileEntry?>(view, this@QRCodePicturePresenter) {

            override fun onResponse(entity: UploadFileEntry?) {
                val url: String? = entity?.url
                val intent = Intent()
                val bundle = Bundle()
                bundle.putString("resultText", text ?: "")
                bundle.putString("imgUrl", url ?: "")
                intent.putExtras(bundle)
                (this@QRCodePicturePresenter.context as Activity).setResult(Activity.RESULT_OK, intent)
                (this@QRCodePicturePresenter.context as Activity).finish()
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                val intent = Intent()
                val bundle = Bundle()
                bundle.putString("resultText", text ?: "")
                bundle.putString("imgUrl", "")
                intent.putExtras(bundle)
                (this@QRCodePicturePresenter.context as Activity).setResult(Activity.RESULT_OK, intent)
                (this@QRCodePicturePresenter.context as Activity).finish()
            }
        })


    }


    /**
     * Reads the whole file into a buffer sized by available() and puts a JPEG data-URI header in
     * front of the Base64 text. If opening or reading throws before the buffer is assigned, it
     * returns an empty string. Base64.DEFAULT puts line breaks into long output.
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
        }
        return "data:image/jpeg;base64," + Base64.encodeToString(data ?: return "", Base64.DEFAULT)
    }

    /**
     * 拍照二维码解析
     */
    override fun ocrImage(file: File) {
        getImgBase64Str(file)
        val result: Result? = CodeUtils.parseQRCodeResult(file.absolutePath)
        ToastHelper.toast(result?.text ?: "")
        // A null result and an empty text both take the no-code branch.
        if (TextUtils.isEmpty(result?.text)) {
            // When no code is found, the left button continues with an empty result text and still
            // uploads the photo. The right button closes the dialog and calls view.jumpResult
            // without uploading.
            HxrDialog.Builder(context).setTitle("未识别到二维码").setLeftTxet("下一步").setLeftClick { dialog, index ->
                dialog.dismiss()
                jumpToResult("", file)
            }.setRightText("重拍").setRightColorRes(context?.resources?.getColor(R.color.hxr_color_primary) ?: 0).setRightClick { dialog, index ->
                dialog?.dismiss()
                view.jumpResult()
            }.show()
        } else {
            jumpToResult(result?.text ?: "", file)
        }


    }


    override fun onCreate(savedInstanceState: Bundle?, persistentState: Bundle?) {
        super.onCreate(savedInstanceState, persistentState)
        // The fallback of 1 applies only when the bundle itself is null. A bundle without "from"
        // makes getInt return 0.
        mFrom = savedInstanceState?.getInt("from") ?: 1
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        isResume = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        isResume = true
    }

    override fun stopOcr() {
        disposable?.dispose()
    }
}
