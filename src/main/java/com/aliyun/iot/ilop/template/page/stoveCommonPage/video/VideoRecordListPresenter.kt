/*
 * Drives the video record list. In onCreate it reads iotId and productKey from the saved state and
 * looks up the device, and every onShow reloads page 1 of the list. Requests go through
 * VideoRecordListModel, and results reach the view in BizCommonObserver callbacks. Uploading is a
 * chain: uploadVideo1 posts the file, only its success calls uploadVideo2 with the returned url,
 * and only that success calls view.uploadVideo().
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage.video

import android.os.Bundle
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.template.templatenew.integratestove.video.UploadVideoEntry
import com.tortelin.mylibrary.page.BizCommonObserver
import com.tortelin.mylibrary.page.ViewPagerPresenter
import com.tortelin.mylibrary.view.toast.ToastHelper
import java.io.File
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

class VideoRecordListPresenter(view: VideoRecordListContract.View?) : ViewPagerPresenter<VideoRecordListContract.View, VideoRecordListContract.Model>(view), VideoRecordListContract.Presenter {


    init {
        setModel(VideoRecordListModel())
    }

    /**
     * Stays empty unless onCreate gets a savedInstanceState that holds it. getMac reads mDevice's
     * iotId, not this field.
     */
    var iotId: String = ""

    private var productKey: String = ""

    /**
     * Null when there was no saved state or MarsDevicesManager finds no device for iotId. getMac
     * then looks up an empty id.
     */
    private var mDevice: CommonMarsDevice? = null

    override fun deleteVideos(deleteVideoWebDTO: DeleteVideoWebDTO) {
        model.deleteVideos(deleteVideoWebDTO).subscribe(object : BizCommonObserver<Any>(view, this, false) {
            override fun onResponse(entity: Any) {
                view.deleteVideos()
            }
        })
    }

    /**
     * Looks up the bound-device info for mDevice's iotId. It returns an empty string when the
     * device, the info or its deviceMac is null.
     */
    fun getMac(): String {
        return BindDeviceHelper.get().getDeviceInfoByIotId(mDevice?.iotId ?: "")?.deviceMac?: ""
    }

    override fun getRecordDetail(id: Int) {
        model.getRecordDetail(id).subscribe(object : BizCommonObserver<VideoRecordDetailEntity>(view, this, false) {
            override fun onResponse(entity: VideoRecordDetailEntity) {
                view.getRecordDetail(entity)
            }
        })
    }

    /**
     * pageSize is fixed at 1000, so refreshData's page 1 asks for up to 1000 records in one call.
     * A null result reaches the view as an empty list.
     */
    override fun getRecordList(page: Int) {
        var map = HashMap<String, Any>()
        map["page"] = page
        map["pageSize"] = 1000
        map["deviceMac"] = getMac()
        model.getRecordList(map).subscribe(object : BizCommonObserver<java.util.ArrayList<VideoRecordEntity>>(view, this, false) {

            override fun onResponse(entity: java.util.ArrayList<VideoRecordEntity>?) {
                view.getRecordList(entity ?: arrayListOf())
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?, bundle: Bundle?) {
        super.onCreate(savedInstanceState, bundle)
        // Only savedInstanceState is read, not bundle. Without it, iotId and productKey stay empty
        // and mDevice stays null.
        savedInstanceState?.let {
            iotId = it.getString("iotId", "")
            productKey = it.getString("productKey", "")
            mDevice = MarsDevicesManager.get().getDeviceByIotId(context, iotId)
        }
    }

    override fun onShow() {
        super.onShow()
        refreshData()
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
    }

    fun refreshData() {
        getRecordList(1)
    }

    /**
     * The file goes out as multipart field "file" with type video/mp4 under its own name.
     * videoType and sort are not sent here; they are held until the url comes back.
     */
    override fun uploadVideo1(videoType: Int,sort: Int,filePath: String) {
        val file = File(filePath)
        val requestFile = RequestBody.create("video/mp4".toMediaTypeOrNull(), file)
        val body = MultipartBody.Part.createFormData("file", file.name, requestFile)
        model.uploadVideo1(body)
            .subscribe(object : BizCommonObserver<UploadVideoEntry>(view, this, false) {
                // A failed upload only shows a toast, and uploadVideo2 is never called.
                override fun onError(tr: Throwable) {
                    ToastHelper.toast("上传视频失败")
                }

                override fun onResponse(entity: UploadVideoEntry) {
                    val url = entity.url
                    val videoWebDTO = UploadVideoWebDTO(videoType, sort, url)
                    uploadVideo2(videoWebDTO)
                }
            })
    }

    override fun uploadVideo2(bean: UploadVideoWebDTO) {
        model.uploadVideo2(bean)
            .subscribe(object : BizCommonObserver<Any>(view, this, false) {
                override fun onError(tr: Throwable) {
                    ToastHelper.toast("上传视频文件对应关系失败")
                }

                // The view hears about the upload only after both requests succeed.
                override fun onResponse(arrayList: Any) {
                    view.uploadVideo()
                }
            })
    }
}
