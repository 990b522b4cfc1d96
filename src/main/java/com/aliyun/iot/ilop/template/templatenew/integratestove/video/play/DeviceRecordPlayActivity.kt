/*
 * Plays one recorded device video across the full width in a 16:9 player, with delete and download
 * actions and a retry panel for failures. The activity is the view half of a presenter pair. It
 * passes delete and download taps to DeviceRecordPlayPresenter, whose videoBean url is what
 * startVideo plays. It also receives callbacks such as showTitle, showFailView, downloadVideo and
 * deleteVideo. Views are bound and playback first starts in initContentView, and the shared
 * GSYVideoManager is paused, resumed and released along with the activity lifecycle.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.video.play

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.viewextra.loading.LoadingDialog
import com.tortelin.mylibrary.util.HxrDialogBlack
import com.tortelin.mylibrary.util.PhoneUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.efs.sdk.launch.LaunchManager
import com.gyf.immersionbar.ImmersionBar
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.pagesdk.PageManger

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.io.File

/**
 * Registered with ARouter under this path, so callers can open the screen by that path.
 */
@Route(path = "/device/devicerecordplay")
class DeviceRecordPlayActivity :
    BizViewExtraActivity<DeviceRecordPlayPresenter>(),
    DeviceRecordPlayContract.View {
    private val TAG = "DeviceRecordPlayActivity"
    /**
     * Base permissions for the download action. The download click handler appends storage or
     * media permissions to this array on each tap, which is why it is a var.
     */
    private var audioPermissions = arrayOf<String>(
        "android.permission.ACCESS_NETWORK_STATE", "android.permission.INTERNET"
    )
    private lateinit var mBtnAction: Button
    private lateinit var mGsyVideo: DeviceRecordGsyVideo
    private var mLoadingDialog: LoadingDialog? = null
    private lateinit var mIvBack: ImageView
    private lateinit var mLlNetworkError: LinearLayout
    private lateinit var mTitleView: TextView
    private lateinit var mRlTop: RelativeLayout
    private lateinit var mTopView: View
    private lateinit var mIvDelete: AppCompatImageView
    private lateinit var mIvDownload: AppCompatImageView

    /**
     * Sends a media-scanner broadcast for the given path so a saved file can appear in gallery
     * apps. It copies or saves nothing itself.
     */
    private fun scanFile(context: Context, filePath: String) {
        val scanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        scanIntent.data = Uri.fromFile(File(filePath))
        context.sendBroadcast(scanIntent)
    }


    /**
     * The delete callback only closes the screen. No player or local state is cleared here.
     */
    override fun deleteVideo() {

        finish()
    }

    /**
     * A BACK key release finishes the activity. The BACK press never reaches the base class, so
     * its own back handling does not run.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {

        if (event.action == KeyEvent.ACTION_UP) {
            when (event.keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    finish()
                }
            }
        }
        // Only DPAD_CENTER and the volume and mute keys go to the default dispatch, so hardware
        // volume control keeps working.
        if (event.keyCode == KeyEvent.KEYCODE_DPAD_CENTER ||
            event.keyCode == KeyEvent.KEYCODE_VOLUME_DOWN ||
            event.keyCode == KeyEvent.KEYCODE_VOLUME_UP ||
            event.keyCode == KeyEvent.KEYCODE_VOLUME_MUTE ||
            event.keyCode == KeyEvent.KEYCODE_MUTE
        ) {
            return super.dispatchKeyEvent(event)
        }
        // Every other key, including both BACK events, is consumed here.
        return true
    }

    /**
     * The path it receives is only handed to the media scanner.
     */
    override fun downloadVideo(mSaveVideoFolder: String) {
        scanFile(this, mSaveVideoFolder)
    }

    override fun getContentLayoutId(): Int {

        return R.layout.activity_video_device_record_play
    }

    fun hideDialogLoading() {
        mLoadingDialog?.dismiss()
    }

    override fun hideLoadingDialog() {
        hideDialogLoading()
    }

    /**
     * Binds views and listeners, sizes the player, places the top bar below the transparent status
     * bar, and then starts playback.
     */
    override fun initContentView(contentView: View?) {
        super.initContentView(contentView)
        viewExtras.titleBar.hideDefaultTitleBar()//隐藏顶部导航栏的所有View，仅保留状态栏区域撑高
        viewExtras.titleBar.hideTitleBarBottomLine()//隐藏顶部导航栏的下边线
        mLlNetworkError = findViewById(R.id.ll_network_error)
        mBtnAction = findViewById(R.id.btn_action)
        // The retry button hides the error panel and restarts playback from position 0 through
        // startVideo.
        mBtnAction.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                mLlNetworkError.setVisibility(View.GONE)
                startVideo()
            }

        })
        mGsyVideo = findViewById(R.id.video_player)

        // The height is 9/16 of the screen width using integer division. For example, a 1080-pixel
        // width gives 9720 / 16 = 607 pixels.
        val heightSW = PhoneUtils.displayWidth(this) * 9 / 16
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, heightSW
        )
        params.gravity = Gravity.CENTER

        mGsyVideo.layoutParams = params
        mIvDelete = findViewById(R.id.iv_delete)
        mIvDownload = findViewById(R.id.iv_download)
        // Delete asks for confirmation first. Only the right-hand button dismisses the dialog and
        // calls the presenter; the left one just dismisses.
        mIvDelete.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                val that = this@DeviceRecordPlayActivity
                val builder = HxrDialogBlack.builder(that)
                builder.setTitle("")
                    .setContent("删除后无法恢复，\n确定要删除该视频吗？")
                    .setLeftTxet("取消")
                    .setLeftClick { dialog, which -> dialog?.dismiss() }
                    .setRightText("删除")
                    .setRightColorRes(resources.getColor(R.color.color_FF4D4D))
                    .setRightClick { dialog, which ->
                        dialog?.dismiss()
                        presenter.deleteVideo()
                    }.show()


            }

        })
        mIvDownload.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                // API 33 and later use the granular media read permissions. Older versions use
                // external storage read and write.
                if (Build.VERSION.SDK_INT >= 33) {
                    audioPermissions += arrayOf(
                        "android.permission.READ_MEDIA_AUDIO",
                        "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"
                    )
                } else {
                    audioPermissions += arrayOf(
                        "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"
                    )
                }

                // Starts true and is cleared if any single permission is missing, so every
                // permission must already be granted to skip the request.
                var isPermissionsAllGranted: Boolean = true
                //所需权限缺一不可，逐个判断是否已授予
                for (name in audioPermissions) {
                    if (!RxPermissions(this@DeviceRecordPlayActivity).isGranted(name)) {
                        isPermissionsAllGranted = false
                    }
                }

                //权限判断后续的操作
                if (!isPermissionsAllGranted) {
                    // Requests the whole array at once. RxPermissions request emits a single
                    // Boolean that is true only when all of them were granted.
                    RxPermissions(this@DeviceRecordPlayActivity.let {
                        it
                    }).request(*audioPermissions).subscribe(object : Observer<Boolean> {
                        override fun onError(e: Throwable) {
                            ToastHelper.toast("保存失败，请先开启相关权限")
                        }

                        override fun onComplete() {
                        }

                        override fun onSubscribe(d: Disposable) {
                        }

                        // The download goes ahead only on a full grant. Otherwise the same failure
                        // toast as onError is shown.
                        override fun onNext(aBoolean: Boolean) {
                            if (aBoolean) {
                                presenter.downloadVideo()
                            } else {
                                ToastHelper.toast("保存失败，请先开启相关权限")
                            }

                        }
                    })
                } else {
                    // All permissions are already granted, so the download starts without a
                    // prompt.
                    presenter.downloadVideo()
                }
            }

        })

        mRlTop = findViewById(R.id.rl_top)
        mIvBack = findViewById(R.id.iv_title_bar_arrow_back_left)
        mIvBack.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                finish()
            }

        })
        // The status bar is made transparent below, so the top bar is pushed down by the status
        // bar height to keep it from sitting underneath.
        val statusbarheight = ImmersionBar.getStatusBarHeight(this)
        val lp = mRlTop.getLayoutParams() as FrameLayout.LayoutParams
        lp.setMargins(0, statusbarheight, 0, 0)
        mRlTop.setLayoutParams(lp)

        mTopView = findViewById(R.id.top_view)
        mTitleView = findViewById(R.id.tv_title_bar_title)
        // ImmersionBar pads mTopView for the status bar and paints the navigation bar black. The
        // chained init call applies these settings.
        val mImmersionBar = ImmersionBar.with(this).transparentStatusBar()
            .navigationBarColorInt(Color.BLACK)
        mImmersionBar.titleBar(mTopView)
            .fitsSystemWindows(true)
            .init()

        // First playback starts here, after mGsyVideo is bound and sized.
        startVideo()
    }

    /**
     * Player teardown is posted 200 ms later on the main looper, so it runs after super.onDestroy
     * has returned. It stops looping, pauses, and releases every video held by GSYVideoManager.
     */
    override fun onDestroy() {

        Handler(Looper.getMainLooper()).postDelayed({
            mGsyVideo.setLooping(false)
            mGsyVideo.onVideoPause();
            mGsyVideo.requestFocus();
            GSYVideoManager.releaseAllVideos();
        }, 200)
        super.onDestroy()
    }

    /**
     * Pauses the shared player along with the activity. The page trace brackets the whole pause.
     */
    override fun onPause() {
        PageManger.onTracePageBegin(this, "onPause", true)
        super.onPause()
        GSYVideoManager.onPause()
        PageManger.onTracePageEnd(this, "onPause", true)
    }

    /**
     * Resumes the shared player when the activity comes back to the foreground.
     */
    override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()
        GSYVideoManager.onResume();
        LaunchManager.onTracePage(this, "page_onResume", false)
        PageManger.onTracePageEnd(this, "onResume", true)
    }

    /**
     * Keeps at most one loading dialog: a dialog that is showing is dismissed before a new one
     * replaces the field.
     */
    fun showDialogLoading() {
        if (mLoadingDialog != null && mLoadingDialog!!.isShowing) {
            mLoadingDialog?.dismiss()
        }
        mLoadingDialog = LoadingDialog.Builder(this)
            .tip("")
            .cancelable(true)
            .show()
        // The dialog is cancelable, so it can be dismissed by the user as well as by
        // hideDialogLoading. The listener calls stop in both cases.
        mLoadingDialog?.setOnDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(dialog: DialogInterface?) {
                mLoadingDialog?.stop();
            }
        })
        mLoadingDialog?.start()
    }

    /**
     * Both arguments are ignored. A failure only reveals the retry panel.
     */
    override fun showFailView(resid: Int, content: String?) {
        mLlNetworkError.setVisibility(View.VISIBLE)

    }

    override fun showLoadingDialog() {
        showDialogLoading()
    }

    override fun showTitle(title: String) {
        mTitleView.setText(title)
    }

    /**
     * Releases any video still held by GSYVideoManager, then sets up the player 200 ms later on
     * the main looper. The url is null when presenter.videoBean is null. The second setUp argument
     * turns on caching during playback, and playback starts at position 0 without looping.
     */
    fun startVideo() {
        GSYVideoManager.releaseAllVideos()
        Handler(Looper.getMainLooper()).postDelayed({
            mGsyVideo.setPlayPosition(0)
            mGsyVideo.setLooping(false)
            //添加播放源地址
            mGsyVideo.setUp(presenter.videoBean?.url, true, "")
            //允许触摸显示控制UI
            mGsyVideo.setIsTouchWiget(true)
            //开始播放
            mGsyVideo.startPlayLogic()

            mGsyVideo.requestFocus();
        }, 200)

    }

    /**
     * The presenter receives this activity as its view.
     */
    override fun createPresenter(): DeviceRecordPlayPresenter {
        return DeviceRecordPlayPresenter(this)
    }

    /**
     * Launch and page tracing are recorded around super.onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        LaunchManager.onTracePage(this, "page_onCreate", true)
        PageManger.onTracePageBegin(this, "onCreate", true)
        super.onCreate(savedInstanceState)
        PageManger.onTracePageEnd(this, "onCreate", true)
    }

    override fun onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true)
        super.onRestart()
    }

    override fun onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true)
        PageManger.onTracePageBegin(this, "onStart", true)
        super.onStart()
        PageManger.onTracePageEnd(this, "onStart", true)
    }

    override fun onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true)
        super.onStop()
    }


}
