/*
 * Runs a contribution form: it loads categories once the view is created, keeps the chosen local
 * image paths in pics, and on submit checks the fields, uploads every image, then posts the
 * contribution. Picking and deleting images both change pics and send the whole list back to the
 * view through showFlowImgs. Submission goes in a fixed order: submit checks the input and shows
 * loading, uploadImgsAndSubmit uploads the images and combines the responses, and only then does
 * submitContribute send the body.
 */
package com.torsavio.component_explore.ui.mars_cycle

import android.os.Bundle

import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.bean.ResultListDTO
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.uploadfile.ICommonFileUploadService
import com.tortelin.mylibrary.net.uploadfile.UploadFileEntry
import com.tortelin.mylibrary.page.BizCommonObserver
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.photopicker.pictureselector.PicturePhotoPickHelper
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.torsavio.component_explore.entry.CategoryItemEntry
import com.torsavio.component_explore.entry.ContributeImage
import com.torsavio.component_explore.entry.MarsContributeBody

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

class ContributePresenter : ViewPresenter<ContributeContract.View, ContributeContract.Model>,
    ContributeContract.Presenter {

    /**
     * Local file paths of the selected images, in the order they were picked; addImg, deleteImg
     * and uploadImgsAndSubmit all work from this list.
     */
    val pics = mutableListOf<String>()
    val REQUEST_CODE_CHOOSE = 1;

    constructor() :super()

    constructor(mView: ContributeContract.View?) : super(mView) {
        // Only this constructor creates the model; the no-argument constructor does not set it
        // here.
        model = ContributeModel()
    }

    private fun init() {
        model.requestCategory()
            .subscribe(
                object : BizCommonObserver<ResultListDTO<CategoryItemEntry>>(view, this) {
                    override fun onResponse(t: ResultListDTO<CategoryItemEntry>?) {
                        // A null response falls back to an empty list, so afterInit always
                        // receives a list.
                        view.afterInit(t?.data ?: listOf())
                    }
                }
            )
    }

    private fun submitContribute(body: MarsContributeBody) {
        model.submitContribute(body).subscribe(
            object : BizCommonObserver<Any>(view, this) {
                override fun onResponse(t: Any?) {
                    ToastHelper.toast("投稿成功")
                    // Reached only after the uploads succeeded and the body carries the returned
                    // image paths.
                    view.contributeFinish(true)
                }
            }
        )
    }

    private fun uploadImgsAndSubmit(body: MarsContributeBody) {
        val uploadService = ServiceManager.createNew(ICommonFileUploadService::class.java)
        // One upload request per path in pics, in the same order, so the combined results follow
        // the order in which the images were picked.
        val observableList = mutableListOf<Observable<out ResultBean<*>>>()
        for (img in pics) {
            val imgFile = File(img)
            //创建RequestBody，图片的MIME类型为image/png
            val requestFile = RequestBody.create("image/png".toMediaTypeOrNull(), imgFile);
            //执行网络请求
            observableList.add(
                uploadService.uploadFile(
                    MultipartBody.Part.createFormData(
                        "file",
                        imgFile.name,
                        requestFile
                    )
                )
            )
        }

        // zip waits for one response from every upload before combining them; a response whose
        // data is not an UploadFileEntry is skipped, so the result can hold fewer entries than
        // pics.
        val zip = Observable.zip(observableList) { args ->
            val result = arrayListOf<ContributeImage>()
            for (arg in args) {
                if (arg is ResultBean<*>) {
                    val data = arg.data;
                    if (data is UploadFileEntry) {
                        result.add(ContributeImage(data.path))
                    }
                }
            }
            result
        }
        zip
            .subscribeOn(Schedulers.io())
            //把io请求的线程切换到主线程
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<ArrayList<ContributeImage>> {
                override fun onError(e: Throwable) {
                    ToastHelper.toast(e.message)
                    view.hideLoading()
                    // Clears everything held in mSubscriptions, not only this upload chain.
                    mSubscriptions.clear()
                }

                override fun onSubscribe(d: Disposable) {
                    mSubscriptions.add(d)
                }

                override fun onNext(t: ArrayList<ContributeImage>) {
                    // The body's images are set only here, from the upload results, right before
                    // it is submitted.
                    body.images = t
                    submitContribute(body)
                }

                override fun onComplete() {
                }
            })
    }

    override fun addImg() {
        // Slots remaining out of 8: with 3 images already chosen, the picker allows 5 more.
        val maxOrder = 8 - pics.size
        val selectPicLimit = if (maxOrder > 9) 9 else maxOrder
        PicturePhotoPickHelper.selectMultiPictureWithBottomAnimation(
            context,
            selectPicLimit,
            object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    result?.let {
                        for (i in it) {
                            // New picks are appended, so picking several times adds to the list;
                            // the view then redraws from the full list.
                            pics.add(i.realPath)
                        }
                    }
                    view.showFlowImgs(pics)
                }

                override fun onCancel() {

                }
            }
        )
    }

    override fun deleteImg(img: String) {
        // img is expected to be one of the paths in pics; only its first occurrence is removed.
        val index = pics.indexOf(img)
        pics.removeAt(index)
        view.showFlowImgs(pics)
    }

    /**
     * 界面初始化完毕
     *
     */
    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        init()
    }

    override fun submit(category: Int, title: String, content: String) {
        // The checks run in this order and stop at the first failure, each showing its own toast;
        // category 0 counts as no category chosen.
        if (category == 0) {
            ToastHelper.toast("请选择投稿分类")
            return
        }
        if (title.isEmpty()) {
            ToastHelper.toast("请填写投稿标题")
            return
        }
        if (content.isEmpty()) {
            ToastHelper.toast("请填写正文")
            return
        }
        if (pics.isEmpty()) {
            ToastHelper.toast("请上传图片")
            return
        }
        // Loading is hidden again in the upload error handler; on success the view is told through
        // contributeFinish.
        view.showLoading()
        uploadImgsAndSubmit(
            MarsContributeBody(
                category,
                content,
                null,
                title,
                4,
                null
            )
        )
    }

}
