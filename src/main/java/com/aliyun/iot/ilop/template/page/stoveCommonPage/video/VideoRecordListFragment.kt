/*
 * Shows a device's video records in a two-column staggered list, lets the user select and delete
 * them, and builds a local MP4 from a record's snapshot frames. Results come back from
 * VideoRecordListPresenter through the View callbacks: getRecordList fills the list, while
 * deleteVideos and uploadVideo reload page 1. Generation is a chain. The adapter's generateVideo
 * asks the presenter for record detail, getRecordDetail checks permissions, and
 * generateVideo(detail) builds the frame folder URL. saveImage then picks frame URLs and
 * batch-downloads them into a cache folder, and the private generateVideo encodes them on a worker
 * thread, stores the entry and asks the presenter to upload it. mDatas holds the last delivered
 * list; when it is non-empty, it is the same list the adapter shows, so selection flags changed on
 * it appear in the rows.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage.video

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.template.templatenew.integratestove.video.ImageToVideoConverter
import com.aliyun.iot.ilop.template.templatenew.integratestove.video.OnVideoListListener
import com.aliyun.iot.ilop.template.templatenew.integratestove.video.SelectVideoListAdapter
import com.aliyun.iot.ilop.template.templatenew.integratestove.video.VideoGenerateCallback
import com.aliyun.iot.ilop.template.templatenew.integratestove.video.download.DownloadManager
import com.tortelin.mylibrary.bean.VideoBean
import com.tortelin.mylibrary.dev.video.DownloadedVideoManageHelper
import com.tortelin.mylibrary.dev.video.VideoEntity
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.page.ViewPagerDelayedFragment
import com.tortelin.mylibrary.util.DateUtil
import com.tortelin.mylibrary.util.FileUtils
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.util.HxrDialogBlack
import com.tortelin.mylibrary.view.StaggeredGridDividerItemDecoration
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.renlano.huofen.util.SizeUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.io.File
import java.util.Timer
import java.util.TimerTask

import kotlin.math.roundToInt

class VideoRecordListFragment : ViewPagerDelayedFragment<VideoRecordListPresenter>(),
    VideoRecordListContract.View {
    private lateinit var mRvList1: RecyclerView
    private var mAdapter1: SelectVideoListAdapter? = null

    /**
     * Base URL of the footer animation; saveImage appends 36 PNG frame names to it after the
     * record's own frames.
     */
    val animFooter = "https://assets-cdn.example/assets/images/smartcook/end"

    private lateinit var mRlEmpty: RelativeLayout
    private lateinit var mTvHint: TextView
    private var mDeleteLl: LinearLayout? = null
    private var mTvDelete: AppCompatTextView? = null
    private var mTimer: Timer? = null
    private var mTimeTask: TimerTask? = null
    private lateinit var mSmartRefresh:SmartRefreshLayout
    private var isFirstIn = true
    private var mDatas:ArrayList<VideoRecordEntity> = ArrayList()
    /**
     * Replaced with a new list on each saveImage call; holds every frame URL for one download
     * batch, in playback order.
     */
    var picTestArray = ArrayList<String>()

    /**
     * Starts with the two network permissions; getRecordDetail appends the storage or media
     * permissions for the running API level before checking them.
     */
    private var audioPermissions: Array<String> = arrayOf(
        "android.permission.ACCESS_NETWORK_STATE",
        "android.permission.INTERNET"
    )

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_video_record_list
    }

    override fun initContentView(contentView: View?) {
        super.initContentView(contentView)
        viewExtras.getTitleBar().hideDefaultTitleBar()
        viewExtras.getTitleBar().hideTitleBarBottomLine()

        mRlEmpty = findViewById(R.id.rl_empty)
        mTvHint = findViewById(R.id.tv_hint)

        mSmartRefresh = findViewById(R.id.smartRefresh)
        mSmartRefresh.setEnableLoadMore(false)
        mSmartRefresh.setEnableRefresh(true)
        // The spinner is closed right after the reload is requested, so it does not wait for the
        // presenter's answer.
        mSmartRefresh.setOnRefreshListener {
            presenter.refreshData()
            mSmartRefresh.finishRefresh()
        }

        mDeleteLl = findViewById(R.id.delete_ll)
        mTvDelete = findViewById(R.id.tv_delete)
        mTvDelete?.setOnClickListener(object :OnMultiClickListener(){
            override fun doClick(v: View?) {
                // The right button sends the ids currently selected in the adapter, together with
                // the device mac, to the presenter; the presenter answers through deleteVideos,
                // which reloads page 1.
                HxrDialogBlack.builder(context)
                    .setTitle("")
                    .setContent("删除后无法恢复，\n确定要删除该视频吗？")
                    .setContentGravity(Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL)
                    .setLeftTxet("取消")
                    .setLeftClick { mDialog, v ->
                        mDialog.dismiss()
                    }
                    .setRightText("删除")
                    .setRightColorRes(resources.getColor(R.color.color_FF4D4D))
                    .setRightClick { mDialog, v ->
                        mDialog.dismiss()
                        val deleteVideoWebDTO = DeleteVideoWebDTO()
                        val selectIdList: MutableList<Int>? = mAdapter1?.getSelectIdList()
                        deleteVideoWebDTO.deviceMac = presenter.getMac()
                        deleteVideoWebDTO.idList = selectIdList
                        presenter.deleteVideos(deleteVideoWebDTO)
                    }
                    .show()


            }
        })

        mRvList1 = findViewById(R.id.rv1)
        // Two vertical columns with a 10 dp gap from the divider decoration.
        mRvList1.setLayoutManager(
            StaggeredGridLayoutManager(
                2,
                StaggeredGridLayoutManager.VERTICAL
            )
        )
        val decoration = StaggeredGridDividerItemDecoration(2, SizeUtils.dp2px(10f))
        mRvList1.addItemDecoration(decoration)
        // Parent folder of every per-record frame folder; uploadVideo deletes this whole folder
        // once an upload is reported.
        mSavePicParentPath = getCacheFilePath(requireContext()) + "marspic"
        initAdapter()

        // Runs on a plain thread so the recursive delete does not block view setup.
        deleteLastFailImage()

    }

    fun deleteLastFailImage(){
        Thread{
            FileUtils.deleteDir(getAlbumPath(requireContext()) + "marspic")
        }.start()
    }

    /**
     * The adapter starts empty; rows arrive later through getRecordList.
     */
    fun initAdapter() {
        mAdapter1 = SelectVideoListAdapter(ArrayList())
        mAdapter1?.setListener(object : OnVideoListListener {
            // Toggles the flag on the shared entity, then finds the row by looking the entity up
            // in mDatas. This only works while mDatas is the list the adapter holds.
            override fun onClick(item: VideoRecordEntity) {
                item.isSelect = !item.isSelect
                val indexOf = mDatas.indexOf(item)
                mAdapter1?.setData(indexOf, item)

                checkSelect()
            }

            override fun generateVideo(position: Int, recordId: Int) {
                // When position lies past the adapter's data, the row is not updated, but the
                // detail request is still sent. Otherwise the row's state is set to 0 and rebound
                // before the presenter is asked for the record's detail.
                if (position < (mAdapter1?.getData()?.size ?: 0)) {
                    var dataTmp = mAdapter1?.getData()?.get(position)
                    dataTmp?.state = 0
                    mAdapter1?.setData(position, dataTmp!!)

                }
                presenter.getRecordDetail(recordId)
            }

            // Packs the record into a VideoBean and passes it with the device mac to the play page
            // route.
            override fun goToVideoPage(item: VideoRecordEntity) {
                val bundle = Bundle()
                val videoBean = VideoBean(
                    item.createTime,
                    item.cover,
                    item.videoUrl,
                    0,
                    -1,
                    item.id
                )
                bundle.putSerializable("video", videoBean)
                bundle.putString("mac", presenter.getMac())
                ARouter.getInstance().build("/device/devicerecordplay").with(bundle).navigation()
            }

        })
        mRvList1.setAdapter(mAdapter1)
    }

    /**
     * Stops the periodic refresh so the timer thread does not keep calling the presenter after the
     * fragment leaves its activity.
     */
    override fun onDetach() {
        super.onDetach()
        timeCancel()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * mDatas is replaced even when the list is empty. In that case the adapter is not given the
     * empty list; the list view is just hidden behind the empty view.
     */
    override fun getRecordList(arrayList: ArrayList<VideoRecordEntity>) {
        this.mDatas = arrayList
        if (arrayList.size == 0) {
            mRvList1.visibility = View.GONE
            mRlEmpty.visibility = View.VISIBLE
        } else {
            mRlEmpty.visibility = View.GONE
            mRvList1.visibility = View.VISIBLE
            mAdapter1?.setNewData(arrayList)
        }
        // isFirstIn becomes false as soon as any record has state 0, the same value the adapter's
        // generateVideo callback sets on a row.
        for (record in arrayList) {
            if (record.state == 0) {
                isFirstIn = false
            }
        }
    }

    override fun createPresenter(): VideoRecordListPresenter {
        return VideoRecordListPresenter(this)
    }

    /**
     * Any previous timer and task are cancelled first, so only one refresh loop runs. refreshData
     * is then called at once and every 4000 ms on the Timer's own thread.
     */
    fun startTimer() {
        if (mTimeTask != null) {
            mTimeTask?.cancel()
            mTimeTask = null
        }
        mTimer?.cancel()
        mTimer = Timer()
        val timeTask = object : TimerTask() {
            override fun run() {
                presenter.refreshData()
            }
        }
        mTimeTask = timeTask
        mTimer?.schedule(timeTask, 0, 4000)
    }

    /**
     * Safe to call repeatedly; both references are nulled so that startTimer builds fresh objects.
     */
    fun timeCancel() {
        mTimer?.cancel()
        mTimeTask?.cancel()
        mTimer = null
        mTimeTask = null
    }

    /**
     * Called by the presenter with a record's detail. All permissions are checked first; if any is
     * missing, RxPermissions requests the whole set and emits true only when all of them are
     * granted. Generation then proceeds; on a denial or error, a toast is shown instead.
     */
    override fun getRecordDetail(detailEntity: VideoRecordDetailEntity) {
        // API 33 and up use the per-media read permissions; older versions use external storage
        // read and write.
        if (Build.VERSION.SDK_INT >= 33) {
            audioPermissions = audioPermissions.plus(
                arrayOf(
                    "android.permission.READ_MEDIA_AUDIO",
                    "android.permission.READ_MEDIA_IMAGES",
                    "android.permission.READ_MEDIA_VIDEO"
                )
            )
        } else {
            audioPermissions =
                audioPermissions.plus(
                    arrayOf(
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE"
                    )
                )
        }
        var mRxPermissionsAllGranted = true
        for (permission in audioPermissions) {
            if (!RxPermissions(requireActivity()).isGranted(permission)) {
                mRxPermissionsAllGranted = false
            }
        }
        if (!mRxPermissionsAllGranted) {
            RxPermissions(requireActivity()).request(*audioPermissions).subscribe(object : Observer<Boolean> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(aBoolean: Boolean) {
                    if (aBoolean) {
                        generateVideo(detailEntity)
                    } else {
                        ToastHelper.toast("权限被拒绝")
                    }
                }

                override fun onError(e: Throwable) {
                    ToastHelper.toast("权限被拒绝")
                }

                override fun onComplete() {}
            })
        } else {
            // Everything is already granted, so generation starts without a prompt.
            generateVideo(detailEntity)
        }
    }

    /**
     * Called after a delete succeeds; reloading page 1 drops the deleted rows from the list.
     */
    override fun deleteVideos() {
        val page = 1
        presenter.getRecordList(page)
    }

    /**
     * The frame folder URL ends with recordId, so that id also names the local frame folder and
     * the output MP4. The record's id, not its recordId, is passed on to tag the stored video and
     * the upload.
     */
    fun generateVideo(detailEntity: VideoRecordDetailEntity) {
        val basePicUrl = "https://snap-bucket.example/images/snap/" + detailEntity.deviceMac + "/" +
                detailEntity.userId + "/" +
                detailEntity.dateString + "/" +
                detailEntity.recordId.toString()
        saveImage(
            detailEntity.id,
            false,
            true,
            false, "https://club-site.example/assets/images/smartcook/watermark.png",
            basePicUrl, detailEntity.pictureCount
        )
    }

    /**
     * Only id, hasAnim, picLink and totalPie affect the result here. hasAnim adds the 36 footer
     * frames, and totalPie is the number of frames available under picLink.
     */
    fun saveImage(
        id:Int,
        hasWatermark: Boolean,
        hasAnim: Boolean,
        wm: Boolean,
        waterMarkLink: String,
        picLink: String,
        totalPie: Int
    ) {
        // Last path segment of picLink, e.g. the recordId; see getFileNameWithExtension for empty
        // or slash-free input.
        val picLinkWithoutLastPath = getFileNameWithExtension(picLink)
        val savePicPath =
            getCacheFilePath(requireContext()) + "marspic/" + picLinkWithoutLastPath

        var totalValidPic = 0
        // 12 fps × 15 = 180 frames, a cap of about 15 seconds of recorded footage.
        val maxPic = DEFAULT_FRAME_RATE * 15
        picTestArray = ArrayList()
        if (totalPie > maxPic) {
            val averageCount = totalPie.toDouble() / maxPic
            var lastAllIndex = 0.0
            // Sampling keeps about one frame every averageCount steps. Example: 360 frames gives a
            // step of 2.0; frame 1 is kept and the target moves to 3, then 3 is kept and it moves
            // to 5, and so on. That yields frames 1, 3, …, 359, 180 in all.
            for (i in 1..totalPie) {
                if (i == 1) {
                    picTestArray.add("${picLink}/" + getName(i) + ".jpeg")
                    lastAllIndex = i.toDouble()
                    lastAllIndex += averageCount
                } else {
                    if (i == lastAllIndex.roundToInt()) {
                        picTestArray.add("${picLink}/" + getName(i) + ".jpeg")
                        lastAllIndex += averageCount
                    }
                }
                // This counts only the sampled frames, so the duration derived from it follows
                // the number of downloaded frames.
                totalValidPic = picTestArray.size
            }
        } else if (totalPie < 12) {
            // Short records are padded to 12 entries by repeating the last frame. Example: 5
            // frames gives 1–5 plus seven copies of frame 5, and totalValidPic is 12.
            for (i in 1..totalPie) {
                picTestArray.add("${picLink}/" + getName(i) + ".jpeg")
                totalValidPic++
            }
            for (i in totalPie + 1 until 13) {
                picTestArray.add("${picLink}/" + getName(totalPie) + ".jpeg")
                totalValidPic++
            }
        } else {
            // From 12 frames up to the 180 cap, every frame is used as is.
            for (i in 1..totalPie) {
                picTestArray.add("${picLink}/" + getName(i) + ".jpeg")
                totalValidPic++
            }
        }
        if (hasAnim) {
            // Footer frame names run from 00000 to 00035, each filled in with getName.
            val footerAnimPicCount = 36
            for (i in 0 until footerAnimPicCount) {
                picTestArray.add("$animFooter/main_${0.toString()}0036_${getName(i)}.png")
            }
        }
        Logger.t("IMAGE_PAHT").d("删除目录数据：$savePicPath")
        // This wipes only this record's frame folder under marspic. It runs before the new batch
        // download into that folder.
        FileUtils.deleteDir(savePicPath)
        // Tells the media scanner about the emptied folder before new files are written into it.
        scanFile(requireContext(), savePicPath)

        val downloadManager =
            DownloadManager(requireContext())
        // The listener is attached after the batch is started. onSucceed gets the download folder
        // and the downloaded file list, and passes them on with the frame count used for the
        // duration.
        downloadManager.startBatchDownload(picTestArray, savePicPath)
        downloadManager.setDownloadListener(object : DownloadManager.OnDownloadListener {
            override fun onSucceed(
                dirPath: String?,
                absoluteFilePaths: MutableList<String>?
            ) {
                generateVideo(
                    savePicPath, absoluteFilePaths ?: ArrayList<String>(),
                    totalValidPic, picLink, id
                )
            }

            override fun onFailed(msg: String?) {
                ToastHelper.toast(msg)
            }
        })
    }

    /**
     * Frame rate of the encoded video. It is also used in the 180-frame cap and in the duration
     * sum in getTotalPeriod.
     */
    val DEFAULT_FRAME_RATE = 12

    /**
     * Each entry of fileNames is joined to dirPath with a slash, so entries are taken as names
     * relative to that folder. The output goes to marsvideo/<last segment of rawPicLink>.mp4 under
     * the cache path.
     */
    private fun generateVideo(
        dirPath: String,
        fileNames: List<String?>,
        totalValidPic: Int,
        rawPicLink: String,
        id:Int
    ) {
        scanFile(requireContext(), dirPath)
        val dirR = getCacheFilePath(requireContext()) + "marsvideo"
        val dir = File(dirR)
        if (!dir.exists()) dir.mkdirs()
        scanFile(requireContext(), dirR)
        val fileName = getFileNameWithExtension(rawPicLink)
        val videoPath = "$dirR/$fileName.mp4"
        val absolutePathList = ArrayList<String>()
        for (filePath in fileNames) {
            val absolutePath = "$dirPath/$filePath"
            absolutePathList.add(absolutePath)
        }

        // Encoding runs on a new thread. Both the callback's failure and any thrown exception end
        // in the same failure toast.
        object : Thread() {
            override fun run() {
                try {
                    ImageToVideoConverter.convertImagesToVideo(
                        DEFAULT_FRAME_RATE, false, null,
                        absolutePathList, videoPath, object : VideoGenerateCallback {
                            override fun onSuccess() {
                                // The cover points at the first remote frame, 00001.jpeg, of the
                                // record's snapshot folder.
                                val picLinkR = "$rawPicLink/00001.jpeg"
                                val createTimeR = DateUtil.getDateToString(System.currentTimeMillis())
                                // The duration counts the footer frames as well. Example: 180
                                // sampled frames give (180 + 36) / 12 = 18 s.
                                val videoDurationR = getTotalPeriod(
                                    totalValidPic,
                                    false,
                                    true
                                )
                                val videoR = videoPath
                                val videoIsUploadedR = false
                                val videoEntity = VideoEntity(
                                    picLinkR,
                                    createTimeR,
                                    id,
                                    videoDurationR,
                                    videoR,
                                    videoIsUploadedR
                                )

                                // The local entry is stored under the presenter's iotId before the
                                // upload starts, and it is saved with its uploaded flag set to
                                // false.
                                DownloadedVideoManageHelper.storeVideoBean(
                                    presenter.iotId,
                                    videoEntity
                                )
                                // The presenter reports back through uploadVideo, which reloads
                                // the list and clears the frame cache.
                                presenter.uploadVideo1(id, videoDurationR, videoPath)
                            }

                            override fun onFailed() {
                                ToastHelper.toast("视频生成失败")
                            }
                        })
                } catch (e: Exception) {
                    ToastHelper.toast("视频生成失败")
                }
            }
        }.start()
    }

    fun makeVideo() {
        startTimer()
    }

    /**
     * For a fixed set of device brands the path is DCIM/Camera/ on external storage; for any other
     * brand it is DCIM/. The folder is created if it is missing.
     */
    val saveVideoPath: String
        get() {
            val saveTemplateVideoPath: String
            when (Build.BRAND) {
                "Xiaomi" -> saveTemplateVideoPath =
                    Environment.getExternalStorageDirectory().path + "/DCIM/Camera/"
                "HUAWEI" -> saveTemplateVideoPath =
                    Environment.getExternalStorageDirectory().path + "/DCIM/Camera/"
                "HONOR" -> saveTemplateVideoPath =
                    Environment.getExternalStorageDirectory().path + "/DCIM/Camera/"
                "OPPO" -> saveTemplateVideoPath =
                    Environment.getExternalStorageDirectory().path + "/DCIM/Camera/"
                "vivo" -> saveTemplateVideoPath =
                    Environment.getExternalStorageDirectory().path + "/DCIM/Camera/"
                "samsung" -> saveTemplateVideoPath =
                    Environment.getExternalStorageDirectory().path + "/DCIM/Camera/"
                else -> saveTemplateVideoPath =
                    Environment.getExternalStorageDirectory().path + "/DCIM/"
            }
            val file = File(saveTemplateVideoPath)
            if (!file.exists()) {
                file.mkdirs()
            }
            Logger.t("IMAGE_PAHT").d("保存视频路径:$saveTemplateVideoPath")
            return saveTemplateVideoPath
        }


    /**
     * The result ends with a slash, so callers append folder names such as marspic directly.
     */
    fun getCacheFilePath(context: Context): String {
        val cachePath = context.cacheDir.absolutePath + "/Camera/"
        Logger.t("IMAGE_PAHT").d("缓存图片路径:$cachePath")
        return cachePath
    }

    /**
     * Uses the same brand-based choice as saveVideoPath and also creates the folder;
     * deleteLastFailImage appends marspic to this path.
     */
    fun getAlbumPath(context: Context): String {
        val cachePath: String
        cachePath = when (Build.BRAND) {
            "Xiaomi" -> Environment.getExternalStorageDirectory().path + "/DCIM/Camera/"
            "HUAWEI" -> Environment.getExternalStorageDirectory().path + "/DCIM/Camera/"
            "HONOR" -> Environment.getExternalStorageDirectory().path + "/DCIM/Camera/"
            "OPPO" -> Environment.getExternalStorageDirectory().path + "/DCIM/Camera/"
            "vivo" -> Environment.getExternalStorageDirectory().path + "/DCIM/Camera/"
            "samsung" -> Environment.getExternalStorageDirectory().path + "/DCIM/Camera/"
            else -> Environment.getExternalStorageDirectory().path + "/DCIM/"
        }
        val file = File(cachePath)
        if (!file.exists()) {
            file.mkdirs()
        }
        Logger.t("IMAGE_PAHT").d("缓存图片路径:$cachePath")
        return cachePath
    }

    private var mSavePicParentPath: String = ""


    /**
     * Returns the text after the last slash, "" for empty input, and null when there is no slash.
     * Example: "a/b/123" gives "123".
     */
    fun getFileNameWithExtension(filePath: String): String? {
        var fileNameWithExtension: String? = null
        if (!TextUtils.isEmpty(filePath)) {
            val lastSlashIndex = filePath.lastIndexOf("/")
            if (lastSlashIndex != -1) {
                fileNameWithExtension = filePath.substring(lastSlashIndex + 1)
            }
        } else {
            return ""
        }
        return fileNameWithExtension
    }

    /**
     * Adds 36 footer frames when hasVideoFrame is true and divides by the frame rate, rounding to
     * whole seconds; wm is not used. Example: 13 frames gives 49 / 12 ≈ 4.08, rounded to 4.
     */
    fun getTotalPeriod(validPicCount: Int, wm: Boolean, hasVideoFrame: Boolean): Int {
        val originalVideoFrame =
            validPicCount
        val animFrames = 36
        val totalVideoFrame: Double =
            if (hasVideoFrame) (originalVideoFrame + animFrames).toDouble() else originalVideoFrame.toDouble()
        val videoPeriodTime = totalVideoFrame / DEFAULT_FRAME_RATE //视频总时间
        return videoPeriodTime.roundToInt()//秒
    }


    /**
     * Broadcasts a media-scanner request for the path so the media store picks up changes to that
     * file or folder.
     */
    private fun scanFile(context: Context, path: String) {
        val scannerIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        scannerIntent.setData(Uri.fromFile(File(path)))
        context.sendBroadcast(scannerIntent)
    }


    /**
     * Zero-pads to five digits, e.g. 7 becomes 00007 and 123 becomes 00123; numbers of 10000 or
     * more are used unchanged.
     */
    fun getName(number: Int): String {
        return when {
            number < 10 -> "0000$number"
            number < 100 -> "000$number"
            number < 1000 -> "00$number"
            number < 10000 -> "0$number"
            else -> "$number"
        }
    }

    /**
     * Both buttons only close the dialog.
     */
    fun showGeneratingHintDialog() {
        HxrDialog.builder(context)
            .setTitle("提示")
            .setContent("正在生成短视频，预计需要1~3分钟，请耐心等待。短视频可在“视频相册”-“视频列表”查看。")
            .setLeftColorRes(R.color.color_000000)
            .setLeftTxet("取消")
            .setLeftClick { dialog, v -> dialog.dismiss() }
            .setRightColorRes(R.color.hxr_color_primary)
            .setRightText("去查看")
            .setRightClick { dialog, v -> dialog.dismiss() }
            .show()
    }

    /**
     * The right button opens the common page with a VideoBean built from the entity's cover, URL
     * and id, with an empty time.
     */
    fun showGeneratedHintDialog(videoEntity:VideoEntity) {
        HxrDialog.builder(context)
            .setTitle("短视频生成成功提醒")
            .setContent("您的烹饪短视频已生成，快去看看吧")
            .setLeftColorRes(R.color.color_000000)
            .setLeftTxet("我知道了")
            .setLeftClick { dialog, v -> dialog.dismiss() }
            .setRightColorRes(R.color.hxr_color_primary)
            .setRightText("去查看")
            .setRightClick { dialog, v ->
                val bundle = Bundle()
                val videoBean = VideoBean("", videoEntity.cover, videoEntity.videoUrl, 0, -1, videoEntity.id)
                bundle.putSerializable("video", videoBean)
                ARouter.getInstance().build("/jalnenex/common").with(bundle).navigation()
                dialog.dismiss()
            }
            .show()
    }

    /**
     * Reloads page 1 so the uploaded record's new state shows, then deletes every downloaded frame
     * folder under marspic.
     */
    override fun uploadVideo() {
        val page = 1

        presenter.getRecordList(page)
        Logger.t("IMAGE_PAHT").d("删除目录数据：$mSavePicParentPath")
        FileUtils.deleteDir(mSavePicParentPath)
        scanFile(requireContext(), mSavePicParentPath)
    }
    /**
     * Flags are set on mDatas and the same list is handed back to the adapter, so the rows redraw
     * with the new state.
     */
    fun selectAll() {
        for (videoRecordEntity in mDatas) {
            videoRecordEntity.isSelect = true
        }
        mAdapter1?.setNewData(mDatas)
        checkSelect()
    }

    fun unSelectAll() {
        for (videoRecordEntity in mDatas) {
            videoRecordEntity.isSelect = false
        }
        mAdapter1?.setNewData(mDatas)
        checkSelect()
    }

    /**
     * The delete button is enabled and fully opaque only while at least one id is selected;
     * otherwise it is disabled at 40% opacity.
     */
    fun checkSelect() {
        val selectedNumber: Int? = mAdapter1?.getSelectIdList()?.size
        if ((selectedNumber ?: 0) > 0) {
            mTvDelete?.setEnabled(true)
            mTvDelete?.setAlpha(1f)
        } else {
            mTvDelete?.setEnabled(false)
            mTvDelete?.setAlpha(0.4f)
        }
    }

    /**
     * Shows the delete bar, hides the hint and recomputes the button state from whatever is
     * already selected.
     */
    fun setSelectMode() {
        // 1: select mode
        mAdapter1?.setMode(SelectVideoListAdapter.TYPE_MODIFIED)
        mDeleteLl?.setVisibility(View.VISIBLE)
        mTvHint.setVisibility(View.GONE)
        checkSelect()
    }

    /**
     * Leaving select mode also clears every selection, which resets the delete button through
     * checkSelect.
     */
    fun setNormalMode() {
        // 0: normal mode
        mAdapter1?.setMode(SelectVideoListAdapter.TYPE_NOTMODIFIED)
        mDeleteLl?.setVisibility(View.GONE)
        mTvHint.setVisibility(View.VISIBLE)

        unSelectAll()
    }

}
