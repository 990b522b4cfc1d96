/*
 * Drives the feedback form: it loads feedback types into the view, tracks the picked image paths
 * and submits feedback through MessageModel. pics holds the paths, and imgurls, which is handed to
 * the view, is rebuilt from pics with an empty-string entry appended while fewer than 8 exist.
 * Submission uploads every picture, waits for all of them with Observable.zip, joins the returned
 * URLs into imgList and then posts; without pictures it posts at once.
 */
package activity

import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.uploadfile.ICommonFileUploadService
import com.tortelin.mylibrary.net.uploadfile.UploadFileEntry
import com.tortelin.mylibrary.net.uploadfile.UploadImage
import com.tortelin.mylibrary.page.BizCommonObserver
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.photopicker.PhotoPickHelper
import com.tortelin.mylibrary.view.toast.ToastHelper

import data.FeedbackBO
import data.FeedbackTypeEntity

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * The init block installs MessageModel and gives selectedTab an empty FeedbackTypeEntity, so both
 * exist before onViewCreated runs.
 */
class MessagePresenter(view: MessageContract.View?) : ViewPresenter<MessageContract.View, MessageContract.Model>(view), MessageContract.Presenter {

    var tabs: ArrayList<FeedbackTypeEntity>? = null //主标签数据列表

    var imgurls: ArrayList<String>? = null
    var pics: ArrayList<String> = ArrayList()
    val REQUEST_CODE_CHOOSE: Int = 0x001

    var mEtContent: String = ""
    var selectedTab: FeedbackTypeEntity //当前选择的标签


    /**
     * Posts the feedback, and on success toasts and tells the view through afterSubmitMsg(true).
     * Failures are left to BizCommonObserver.
     */
    private fun addFeedback(bo: FeedbackBO) {

        model.addFeedback(bo).subscribe(object : BizCommonObserver<Any?>(getView(), this@MessagePresenter) {
            public override fun onResponse(o: Any?) {
                ToastHelper.toast("提交成功")
                getView().afterSubmitMsg(true)
            }
        })
    }

    /**
     * Joins the uploaded URLs with commas and no trailing separator, so entries a, b and c give
     * "a,b,c" and an empty list gives "".
     */
    private fun getImgListStr(list: java.util.ArrayList<UploadImage>): String {
        var returnStr = ""
        for (uploadImage in list.withIndex()) {
            returnStr += uploadImage.value.image
            if (uploadImage.index < list.size - 1) returnStr += ","
        }
        return returnStr
    }

    init {
        setModel(MessageModel())
        selectedTab = FeedbackTypeEntity()

    }

    private fun init() {
        imgurls = ArrayList()
        // With fewer than 8 pictures, an empty-string entry follows the real paths; at 8 pictures
        // none is added.
        if (pics.size < 8) {
            imgurls?.add("")
        }
        view.showFlowImgs(imgurls!!)
        getFeedbackTypeList()
    }

    override fun addImg() {
        imgurls = ArrayList()
        imgurls!!.addAll(pics)
        if (imgurls!!.size > 0 && imgurls!!.get(imgurls!!.size - 1).equals("")) {
            imgurls!!.remove(imgurls!!.get(imgurls!!.size - 1))
        }
        // The picker is limited to the room left out of 8, so 3 pictures already picked allow 5
        // more.
        var surplus: Int = 8 - pics.size
        PhotoPickHelper.startPicker(context as FragmentActivity, REQUEST_CODE_CHOOSE, surplus)
    }

    override fun deleteImg(img: String) {
        // img is expected to be in pics, because its index is used for removal without a check.
        var indexOf: Int = pics.indexOf(img)
        pics.removeAt(indexOf)
        // pics is copied back into imgurls and the empty entry is re-appended while room remains,
        // so deleting one of 8 gives 7 paths plus one empty entry.
        imgurls = java.util.ArrayList()
        imgurls!!.addAll(pics)
        if (imgurls!!.size > 0 && imgurls!!.get(imgurls!!.size - 1).equals("")) {
            imgurls!!.remove(imgurls!!.get(imgurls!!.size - 1))
        }
        if (pics.size < 8) {
            imgurls!!.add("")
        }
        view.showFlowImgs(imgurls!!)
    }

    override fun getFeedbackTypeList() {
        model.getFeedbackTypeList().subscribe(object : BizCommonObserver<ArrayList<FeedbackTypeEntity>>(getView(), this@MessagePresenter) {
            public override fun onResponse(result: java.util.ArrayList<FeedbackTypeEntity>) {
                view.showTabLayout(result)
            }
        })
    }


    override fun onViewCreated(bundle: Bundle?) {
        super.onViewCreated(bundle)
        ARouter.getInstance().inject(this)
        init()
    }

    override fun uploadImgsAndSubmit(body: FeedbackBO) {
        getView().showLoading()
        val service: ICommonFileUploadService = ServiceManager.createNew(ICommonFileUploadService::class.java)
        val list = ArrayList<Observable<*>>()
        // 图片收集

        var imgs: java.util.ArrayList<String> = java.util.ArrayList<String>()
        imgs.addAll(pics)
        // A trailing empty entry is dropped so that it is never uploaded as a file.
        if (imgs.size > 0) {
            if (imgs.get(imgs.size - 1).equals("")) {
                imgs.remove(imgs.get(imgs.size - 1))
            }
            for (img in imgs) {
                var file: File = File(img)
                val requestBody: RequestBody = RequestBody.create("image/png".toMediaTypeOrNull(), file)
                // Each file becomes a multipart part named "file" sent as image/png. The calls are
                // only collected here and start when zip is subscribed.
                list.add(service.uploadFile(MultipartBody.Part.createFormData("file", file.name, requestBody)))
            }
            // zip emits once every upload has answered. Results that are not a ResultBean holding
            // an UploadFileEntry are skipped, so imgList can hold fewer URLs than there are
            // pictures.
            Observable.zip(list) { objects ->
                val list = ArrayList<UploadImage>()

                for (obj in objects) {
                    if (obj is ResultBean<*> && obj.data is UploadFileEntry) {
                        //返回图片地址信息
                        val data = obj.data
                        list.add(UploadImage((data as UploadFileEntry?)!!.url))
                    }
                }
                list
            }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(object : Observer<ArrayList<UploadImage>> {
                        // Any failed upload ends the zip with an error, so no feedback is posted
                        // and the tracked subscriptions are cleared.
                        override fun onError(e: Throwable) {
                            ToastHelper.toast("网络异常")
                            view.hideLoading()
                            mSubscriptions.clear()
                        }

                        override fun onSubscribe(d: Disposable) {
                            mSubscriptions.add(d)
                        }

                        override fun onNext(t: ArrayList<UploadImage>) {
                            body.imgList = getImgListStr(t)
                            addFeedback(body)
                        }

                        override fun onComplete() {}
                    })
        } else {
            addFeedback(body)
        }
    }

}
