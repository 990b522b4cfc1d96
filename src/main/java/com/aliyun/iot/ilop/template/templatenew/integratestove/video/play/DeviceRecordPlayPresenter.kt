/*
 * Presenter for a recorded-video screen that can show, delete or download one video. onCreate
 * reads the VideoBean and device MAC from the launch bundle, and onViewCreated puts the video
 * title in the view. deleteVideo and downloadVideo both work on those stored values, so onCreate
 * has to run before either of them. A delete sends a request DTO through the model and tells the
 * view when it succeeds. A download saves the file under the album directory and gives the view
 * the saved path.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.video.play

import android.os.Bundle
import com.aliyun.iot.ilop.template.page.stoveCommonPage.video.DeleteVideoWebDTO
import com.aliyun.iot.ilop.template.templatenew.integratestove.video.download.DownloadManager
import com.tortelin.mylibrary.bean.VideoBean
import com.tortelin.mylibrary.page.BizCommonObserver
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.view.toast.ToastHelper
import java.io.File

class DeviceRecordPlayPresenter : ViewPresenter<DeviceRecordPlayContract.View, DeviceRecordPlayContract.Model>, DeviceRecordPlayContract.Presenter {
    /**
     * Stays null until onCreate runs, so every later read goes through ?. and falls back to a
     * default.
     */
    var videoBean: VideoBean? = null
    var mac:String ="";

    constructor() : super() {
        setModel(DeviceRecordPlayModel())
    }
    constructor(view: DeviceRecordPlayContract.View?) : super(view) {
        setModel(DeviceRecordPlayModel())
    }

    override fun onCreate(intent: Bundle?, savedInstanceState: Bundle?) {
        super.onCreate(intent, savedInstanceState)
        // The non-null cast needs the bundle to carry a VideoBean under the "video" key.
        videoBean = intent?.getSerializable("video") as VideoBean
        // A missing "mac" entry becomes an empty string, which is then sent as the device MAC in
        // deleteVideo.
        mac = intent?.getString("mac")?:""
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        getView().showTitle(videoBean?.title ?: "")
    }

    override fun deleteVideo() {
        var dto = DeleteVideoWebDTO()
        dto.deviceMac=mac
        // The request always holds exactly one id; if there is no bean, that id is 0.
        dto.idList = arrayListOf(videoBean?.id ?: 0)

        // On success the user sees a toast and the view is told to handle the removal; failures
        // are left to BizCommonObserver.
        model.deleteVideo(dto).subscribe(object : BizCommonObserver<Any>(view, this, true) {
            override fun onResponse(result: Any) {
                ToastHelper.toast("视频已删除")
                this@DeviceRecordPlayPresenter.view.deleteVideo()
            }
        })
    }

    override fun downloadVideo() {
        view.showLoadingDialog()
        // Each call makes a new DownloadManager, so several downloads do not share a listener.
        val manager = DownloadManager(context)
        // getAlbumPath ends in "/", so the name is appended directly, e.g. "<external
        // storage>/DCIM/Camera/marsvideo".
        var path=getAlbumPath()+"marsvideo"
        manager.startSingleDownload(videoBean?.url, path)
        manager.setDownloadListener(object : DownloadManager.OnDownloadListener {
            override fun onSucceed(message: String?, successList: MutableList<String>?) {
                // The view gets the target path built above, not the entries in successList.
                view.downloadVideo(path)
                ToastHelper.toast("视频已保存到手机相册")
                view.hideLoadingDialog()
            }

            // Both outcomes hide the loading dialog that was shown at the start of downloadVideo.
            override fun onFailed(message: String?) {
                ToastHelper.toast(message)
                view.hideLoadingDialog()
            }
        })

    }

    /**
     * Picks the camera album directory from the device brand and makes sure it exists; each brand
     * listed below gets "/DCIM/Camera/", and any other brand gets "/DCIM/".
     */
    fun getAlbumPath(): String {
        val brand = android.os.Build.BRAND

        val fileDirectory: String = when (brand) {
            "Xiaomi" -> { // 小米
                android.os.Environment.getExternalStorageDirectory().path + "/DCIM/Camera/"
            }
            "HUAWEI" -> { // 华为
                android.os.Environment.getExternalStorageDirectory().path + "/DCIM/Camera/"
            }
            "HONOR" -> { // 华为荣耀
                android.os.Environment.getExternalStorageDirectory().path + "/DCIM/Camera/"
            }
            "OPPO" -> { // OPPO
                android.os.Environment.getExternalStorageDirectory().path + "/DCIM/Camera/"
            }
            "vivo" -> { // vivo
                android.os.Environment.getExternalStorageDirectory().path + "/DCIM/Camera/"
            }
            "samsung" -> { // 三星
                android.os.Environment.getExternalStorageDirectory().path + "/DCIM/Camera/"
            }
            else -> {
                android.os.Environment.getExternalStorageDirectory().path + "/DCIM/"
            }
        }

        val file = File(fileDirectory)
        // mkdirs returns false when the directory already exists; its result is ignored and the
        // path is returned either way.
        file.mkdirs()
        return fileDirectory
    }

}
