/*
 * Runs a QR code scanning screen that takes codes from two sources: live camera frames through
 * HxrCameraScan, or one image picked from the album and decoded with CodeUtils. Both sources end
 * in onScanResultCallback. That method looks up the handler registered in the shared
 * CaptureOptions for the current handlerType and passes it the decoded text. The handler's start,
 * finish and onError callbacks turn frame analysis off and back on, as do onPause and onResume.
 * The loading indicator and the needClose option are driven from the same callbacks.
 */
package com.torsavio.zxing.activity

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.permission.PermissionDialogUtil
import com.tortelin.mylibrary.permission.PermissionGroups
import com.tortelin.mylibrary.photopicker.PhotoPickHelper
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.HxrPermissionDialogUtil
import com.tortelin.mylibrary.util.HxrPermissionEnum
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.google.zxing.Result
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.king.zxing.CameraScan
import com.king.zxing.ViewfinderView
import com.king.zxing.util.CodeUtils
import com.torsavio.zxing.R
import com.torsavio.zxing.config.CaptureOptions
import com.torsavio.zxing.config.HandlerEnum
import com.torsavio.zxing.config.HxrCameraScan
import com.torsavio.zxing.handler.HandlerCallBack
import com.renlano.huofen.util.SizeUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zhihu.matisse.Matisse
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class HxrCaptureBlackActivity : BizViewExtraActivity<ViewPresenter<BaseView, BaseModel>>(), CameraScan.OnScanResultCallback {
    val TAG = "HxrCaptureBlackActivity"

    /**
     * Stays null until initCameraScan runs, so every use goes through a null check or a safe call.
     */
    private var mCameraScan: HxrCameraScan? = null

    /**
     * Read by initContentView, the click listeners and the scan dispatch; it must be assigned
     * before any of them run.
     */
    private lateinit var captureOptions: CaptureOptions

    var mRlTopLayout: RelativeLayout? = null

    var mIvBack: ImageView? = null

    var tvAlbum: TextView? = null

    var mTvHintBottom: TextView? = null

    var previewView: PreviewView? = null

    var viewfinderView: ViewfinderView? = null

    var mLlFlashLight: LinearLayout? = null
    var mLlQuestion: LinearLayout? = null
    var mTvQuestion: TextView? = null

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.qr_activity_common_capture_black
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate so the lateinit field is already set if the base class
        // builds the content view during creation. Reading it unassigned would throw
        // UninitializedPropertyAccessException.
        captureOptions = CaptureOptions.getInstance()
        super.onCreate(savedInstanceState)
    }

    override fun initContentView(view: View?) {
        super.initContentView(view)
        viewExtras.titleBar.hideDefaultTitleBar()

        mRlTopLayout = findViewById(R.id.rl_top_layout)
        mIvBack = findViewById(R.id.iv_title_bar_arrow_back1)
        tvAlbum = findViewById(R.id.tv_album)
        mTvHintBottom = findViewById(R.id.tv_hint_bottom)
        previewView = findViewById(R.id.previewView)
        viewfinderView = findViewById(R.id.viewfinder_view)
        mLlFlashLight = findViewById(R.id.ll_flashlight)
        mLlQuestion = findViewById(R.id.ll_question)
        mTvQuestion = findViewById(R.id.tv_question)

        mTvQuestion?.text = captureOptions.questionTitle

        mTvHintBottom?.text = captureOptions.topTipsText
        // The question entry is hidden only for the DEVICE_CONTROL handler type and shown for
        // every other type.
        if (captureOptions.handlerType == HandlerEnum.DEVICE_CONTROL) {
            mLlQuestion?.visibility = View.GONE
        } else {
            mLlQuestion?.visibility = View.VISIBLE
        }
        initListener()
        // Order matters here: startCamera does nothing while mCameraScan is null, so
        // initCameraScan must come first.
        initCameraScan()
        startCamera()
        val statusBarHeight = ImmersionBar.getStatusBarHeight(this)
        // The top bar is the status bar height plus 51 dp, converted to pixels. For example, a 72
        // px status bar plus 153 px gives 225 px, which keeps the back button below the
        // transparent status bar.
        mRlTopLayout?.layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, statusBarHeight + SizeUtils.dp2px(51f))

        ImmersionBar.with(this)
                .transparentStatusBar()
                .transparentNavigationBar()
                .fullScreen(true)
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .titleBar(mRlTopLayout)
                .fitsSystemWindows(true)
                .init()
    }

    fun initListener() {
        mIvBack?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                finish()
            }

        })

        mLlFlashLight?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                toggleTorchState()
            }

        })

        mLlQuestion?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                RouterUtil.excuter(captureOptions.questionUrl)
            }

        })

        tvAlbum?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                requestFromAlbum()
            }
        })

        // Optional hook from the configuration that receives this activity after all click
        // listeners are attached.
        captureOptions.otherHandler?.otherHandler(this)
    }

    private fun cameraPermissionAndStart() {
        val rxPermissions = RxPermissions(this)
        // The spread passes every permission in the camera group; the subscriber below gets one
        // Boolean result.
        rxPermissions.request(*PermissionGroups.CAMERA)
                .subscribe(object : Observer<Boolean> {
                    override fun onComplete() {}
                    override fun onSubscribe(d: Disposable) {}
                    override fun onError(e: Throwable) {
                        Logger.t(TAG).d(e.message)
                    }

                    override fun onNext(granted: Boolean) {
                        // The hint dialog shown by startCamera is closed whether or not the
                        // permission was granted.
                        HxrPermissionDialogUtil.dismissPermissionHintDialog()
                        if (granted) {
                            mCameraScan?.startCamera()
                        } else {
                            // Below Android M, permissions are granted at install time, so there
                            // is no rationale state to check.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                                return
                            }
                            // After a denial, a false rationale flag means the system will not
                            // show the request again, so only then is the refusal dialog opened.
                            val neverAsk = !ActivityCompat.shouldShowRequestPermissionRationale(this@HxrCaptureBlackActivity, Manifest.permission.CAMERA)
                            if (neverAsk) {
                                PermissionDialogUtil.showPermissionRefuseDialog(this@HxrCaptureBlackActivity, "获取相机权限失败")
                            }
                        }
                    }
                })
    }

    private fun releaseCamera() {
        mCameraScan?.release()
    }

    //扫描的回调接口
    override fun onScanResultCallback(result: Result?): Boolean {
        // Handlers are looked up by the configured handlerType; a type with no registered handler
        // only logs a message.
        val iHandler = captureOptions.handlers[captureOptions.handlerType]

        if (iHandler == null) {
            Logger.t(TAG).d("没有找到对应的handle实现")
            // Returns true on every path, including this one, so the result is always reported as
            // handled here.
            return true
        }

        Logger.t("HxrCameraScan").d("开始执行 handle")
        // A null result or null text is passed on as an empty string, so handlers never receive
        // null.
        iHandler.handlerResult(result?.text ?: "", this, object : HandlerCallBack {
            override fun finish() {
                hideLoading()
                if (captureOptions.needClose) {
                    this@HxrCaptureBlackActivity.finish()
                }
            }

            override fun onError(msg: String) {
                hideLoading()

                ToastHelper.toast(msg)
                // Analysis was turned off in start; it is turned back on 2000 ms after an error,
                // so the same code is not read again at once.
                Handler().postDelayed({
                    mCameraScan?.setAnalyze(true)
                }, 2000)

            }

            override fun start() {
                // Stops frame analysis before showing loading, so frames that arrive while the
                // handler works do not start it again.
                mCameraScan?.setAnalyze(false)
                showLoading()
            }

        })
        return true
    }

    override fun onPause() {
        super.onPause()

        // No frames are analysed while the screen is not in the foreground; onResume turns
        // analysis back on and clears any leftover loading indicator.
        mCameraScan?.setAnalyze(false)
    }

    override fun onResume() {
        super.onResume()
        mCameraScan?.setAnalyze(true)

        this.hideLoading()
    }

    override fun onDestroy() {
        // The camera is released before the base class tears down the activity.
        releaseCamera()
        super.onDestroy()
    }

    fun initCameraScan() {
        mCameraScan = HxrCameraScan(this, previewView)
        mCameraScan?.setOnScanResultCallback(this)
    }

    /**
     * 开启预览
     */
    fun startCamera() {
        if (mCameraScan != null) {
            // Both branches request the permission. When it is already granted, the request
            // reports true, the camera starts and no hint dialog appears. Otherwise the hint
            // dialog is shown first.
            if (RxPermissions(this).isGranted(Manifest.permission.CAMERA)) {
                cameraPermissionAndStart()
            } else {
                HxrPermissionDialogUtil.showHxrPermissionHintDialog(this, HxrPermissionEnum.PERMISSION_CAMERA)
                cameraPermissionAndStart()

            }
        }
    }

    /**
     * 切换闪光灯状态（开启/关闭）
     */
    fun toggleTorchState() {
        if (mCameraScan != null) {
            // The !! is covered by the null check above; the torch is set to the opposite of its
            // current state.
            val isTorch = mCameraScan!!.isTorchEnabled
            mCameraScan?.enableTorch(!isTorch)
        }
    }

    /**
     * 从相册选择二维码图片
     */
    fun requestFromAlbum() {
        // 2457: request code of the album picker, checked in onActivityResult
        PhotoPickHelper.startPicker(this, PhotoPickHelper.REQUEST_CODE, 1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results that were cancelled or belong to another request code are ignored.
        if (resultCode != RESULT_OK) return
        if (requestCode != PhotoPickHelper.REQUEST_CODE) return

        // Only the first selected path is decoded; an empty selection does nothing.
        val mMSelected = Matisse.obtainPathResult(data)
        Logger.t(TAG).d("MatissemSelected: $mMSelected")

        if (mMSelected.size > 0) {
            // TextUtils.isEmpty is true for null, so both a null result and empty text show the
            // "no QR code found" toast.
            val result: Result? = CodeUtils.parseQRCodeResult(mMSelected.first())
            if (TextUtils.isEmpty(result?.text)) {
                runOnUiThread {
                    ToastHelper.toast(this@HxrCaptureBlackActivity, "图片中未识别出二维码")
                }
            } else {
                // Album results go through the same handler dispatch as camera scans, including
                // the analysis and loading toggles.
                onScanResultCallback(result)
            }
        }

    }
}
