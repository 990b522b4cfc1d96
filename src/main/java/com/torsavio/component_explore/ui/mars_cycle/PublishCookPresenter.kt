/*
 * Keeps two image lists for a publish screen: pics holds the picked local paths, and imgurls is
 * rebuilt from pics for display with a trailing empty entry. onCreate reads pics, type and menuId
 * from the bundle. onViewCreated then loads time tags from the model and pushes the title, the
 * star layout's visibility and the image list to the view. addImg and deleteImg change pics and
 * rebuild imgurls each time. uploadImgsAndSubmit uploads every path in pics at once, puts the
 * returned URLs into the DTO and calls publishCookWork only after that.
 */
package com.torsavio.component_explore.ui.mars_cycle

import android.os.Bundle

import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.uploadfile.ICommonFileUploadService
import com.tortelin.mylibrary.net.uploadfile.UploadFileEntry
import com.tortelin.mylibrary.net.uploadfile.UploadImage
import com.tortelin.mylibrary.page.BizCommonObserver
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.photopicker.pictureselector.PicturePhotoPickHelper
import com.tortelin.mylibrary.util.IntentDataUtils
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.torsavio.component_explore.entry.publish.PublishCookWorkDTO
import com.torsavio.component_explore.entry.publish.PublishResultEntity
import com.torsavio.component_explore.entry.publish.PublishTabEntity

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

class PublishCookPresenter(view: PublishCookContract.View?) :
    ViewPresenter<PublishCookContract.View, PublishCookContract.Model>(view),
    PublishCookContract.Presenter {
    /**
     * Source list of picked paths; every edit replaces or changes it, and imgurls is then rebuilt
     * from it.
     */
    var pics: ArrayList<String> = ArrayList()
    val REQUEST_CODE_CHOOSE = 1
    /**
     * Null until onCreate runs, so the `!!` uses in the other methods need onCreate to have been
     * called first.
     */
    var imgurls: ArrayList<String>? = null
    var timeTag: String = ""
    var mEtContent: String = ""
    var mEtResult: String = ""
    var categoryTag: PublishTabEntity? = null
    var tabs: ArrayList<String>? = null
    /**
     * Zero selects the first toast text, and the same test decides whether the star layout is
     * shown; any other value selects the second text.
     */
    var mType: Int = 0
    var menuId: Int = 0

    init {
        setModel(PublishCookModel())
    }

    private fun init() {
        view.showLoading()
        // Each tag list that comes back goes unchanged to showTabLayout.
        model.getTimeTag().subscribe(object : BizCommonObserver<ArrayList<String>>(view, this@PublishCookPresenter) {
            override fun onResponse(result: ArrayList<String>) {
                view.showTabLayout(result)
            }

        })
    }

    private fun publishCookWork(workDTO: PublishCookWorkDTO) {
        model.publishCookWork(workDTO).subscribe(object :
            BizCommonObserver<PublishResultEntity>(view, this@PublishCookPresenter) {
            override fun onResponse(entity: PublishResultEntity?) {
                ToastHelper.toast(if (mType == 0) "投稿成功" else "晒作品成功")
                // The view gets a count of 0 when the entity or its count is null.
                view.publishCookFinish(true, entity?.count?:0)
            }

        })
    }

    override fun addImg() {
        // Starts from a copy of pics, not from the previous imgurls, so an old placeholder cannot
        // pile up.
        imgurls = ArrayList()
        imgurls!!.addAll(pics)
        if (imgurls!!.isNotEmpty() && imgurls!![imgurls!!.size - 1] == ""
        ) {
            imgurls!!.remove(imgurls!![imgurls!!.size - 1])
        }
        // Only the remaining slots can be picked: with 3 images already picked, the picker allows
        // 6.
        var maxSelectNum = 9 - pics.size
        if (maxSelectNum > 9) {
            maxSelectNum = 9
        }
        PicturePhotoPickHelper.selectMultiPictureWithBottomAnimation(
            context,
            maxSelectNum, object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: java.util.ArrayList<LocalMedia>?) {
                    if (imgurls?.size!! > 0 &&
                        imgurls!![imgurls!!.size - 1] == ""
                    ) {
                        imgurls!!.remove(imgurls!![imgurls!!.size - 1])
                    }
                    // Each picked item adds its realPath after the existing paths; a null result
                    // adds nothing.
                    result?.let {
                        for (media in it) {
                            imgurls?.add(media.realPath)
                        }
                    }
                    // pics becomes the merged list with no placeholder. For example, 7 old and 2
                    // new paths make 9, so no empty slot is added to imgurls.
                    pics = ArrayList()
                    pics.addAll(imgurls!!)
                    if (pics.size < 9) {
                        imgurls!!.add("")
                    }
                    view.showFlowImgs(imgurls!!)
                }

                override fun onCancel() {
                }
            })
    }

    override fun deleteImg(img: String) {
        // Removes the first matching path only, then rebuilds imgurls the same way as addImg.
        val index = pics.indexOf(img)
        pics.removeAt(index)
        imgurls = ArrayList()
        imgurls!!.addAll(pics)
        if (imgurls!!.size > 0 && imgurls!![imgurls!!.size - 1] == ""
        ) {
            imgurls!!.remove(imgurls!![imgurls!!.size - 1])
        }
        if (pics.size < 9) {
            imgurls!!.add("")
        }
        view.showFlowImgs(imgurls!!)
    }


    override fun onCreate(intent: Bundle?, savedInstanceState: Bundle?) {
        super.onCreate(intent, savedInstanceState)
        pics = intent?.getStringArrayList("imageUrlPaths") ?: ArrayList()
        intent?.let {
            mType = IntentDataUtils.getIntentDataInt(it, "type") ?: 0
            menuId = IntentDataUtils.getIntentDataInt(it, "menuId") ?: 0
        }
        imgurls = ArrayList()
        imgurls!!.addAll(pics)
        if (imgurls!!.size > 0 && imgurls!![imgurls!!.size - 1] == ""
        ) {
            imgurls!!.remove(imgurls!![imgurls!!.size - 1])
        }
        // a trailing empty entry stands for the "add image" slot while fewer than 9 are picked
        if (pics.size < 9) {
            imgurls!!.add("")
        }
        tabs = ArrayList()
        timeTag = ""
        categoryTag = PublishTabEntity()
        mEtContent = ""
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        ARouter.getInstance().inject(this)
        init()
        view.setTitle(mType)
        view.showOrHideStarLayout(mType == 0)
        view.showFlowImgs(imgurls!!)
    }

    override fun uploadImgsAndSubmit(workDTO: PublishCookWorkDTO) {
        val service = ServiceManager.createNew(ICommonFileUploadService::class.java)
        val observableList = arrayListOf<Observable<*>>()
        val upload = ArrayList<String>()
        // Works on a copy, so pics and the shown list stay unchanged while uploads run.
        upload.addAll(pics)
        if (upload[upload.size - 1] == "") {
            upload.remove(upload[upload.size - 1])
        }
        for (u in upload) {
            val file = File(u)
            // Every file is sent as an image/png multipart part under the form name "file",
            // keeping its own file name.
            val requestBody = RequestBody.create("image/png".toMediaTypeOrNull(), file)
            val part = MultipartBody.Part.createFormData(
                "file",
                file.name, requestBody
            )
            observableList.add(service.uploadFile(part))
        }
        // zip waits until each upload has emitted once and passes the results in request order.
        // Results that are not a ResultBean holding an UploadFileEntry are skipped, so images can
        // be shorter than upload.
        Observable.zip(observableList) {
            val images = arrayListOf<UploadImage>()
            it.forEach { data ->
                if (data is ResultBean<*>) {
                    if (data.data is UploadFileEntry) {
                        val entry = data.data as UploadFileEntry
                        images.add(UploadImage(entry.getUrl()))
                    }
                }
            }
            images
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io()).subscribe(object : Observer<ArrayList<UploadImage>> {
                override fun onSubscribe(d: Disposable) {
                    // Tracking the disposable lets the presenter dispose of a pending upload
                    // together with its other subscriptions.
                    mSubscriptions.add(d)
                }

                // Publishing starts only after all uploads have succeeded and their URLs are
                // stored in the DTO.
                override fun onNext(t: ArrayList<UploadImage>) {
                    workDTO.images = t
                    publishCookWork(workDTO)
                }

                // A failure in any single upload ends the whole zip, so nothing is published. The
                // user gets a network-error toast, and loading is hidden.
                override fun onError(e: Throwable) {
                    ToastHelper.toast("网络异常")
                    view.hideLoading()
                    mSubscriptions.clear()
                }

                override fun onComplete() {
                }

            })

    }
}
