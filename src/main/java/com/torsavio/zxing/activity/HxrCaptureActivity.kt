/*
 * Hosts a QR scanning screen that reads its layout, title, tips and result handlers from the
 * shared CaptureOptions instance, binds the views, builds an HxrCameraScan over the preview and
 * starts the camera once camera permission is granted. Decoded results, from the live camera or
 * from an image picked in the album, all go through onScanResultCallback to the IHandler chosen by
 * handlerType. That handler's callback pauses analysis while it works, re-enables it two seconds
 * after an error, and may close the screen when it finishes. captureOptions is lateinit and is
 * assigned in onCreate before super.onCreate, so every later read depends on that order.
 */
package com.torsavio.zxing.activity

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.camera.view.PreviewView
import androidx.core.app.ActivityCompat

import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.permission.PermissionDialogUtil
import com.tortelin.mylibrary.permission.PermissionGroups
import com.tortelin.mylibrary.photopicker.PhotoPickHelper
import com.tortelin.mylibrary.util.HxrPermissionDialogUtil
import com.tortelin.mylibrary.util.HxrPermissionEnum
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.google.zxing.Result
import com.gyf.immersionbar.ImmersionBar
import com.king.zxing.CameraScan
import com.king.zxing.ViewfinderView
import com.king.zxing.util.CodeUtils
import com.torsavio.zxing.R
import com.torsavio.zxing.config.CaptureOptions
import com.torsavio.zxing.config.HxrCameraScan
import com.torsavio.zxing.handler.HandlerCallBack
import com.torsavio.zxing.handler.IHandler
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zhihu.matisse.Matisse

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class HxrCaptureActivity : BizViewExtraActivity<ViewPresenter<BaseView, BaseModel>>(), CameraScan.OnScanResultCallback {
    val TAG = "HxrCaptureActivity"
    var previewView: PreviewView? = null
    var viewfinderView: ViewfinderView? = null
    var ivFlashLight: View? = null
    var ivAlbum: View? = null

    /**
     * Stays null until initCameraScan runs; every use goes through ?. so earlier calls do nothing.
     */
    private var mCameraScan: HxrCameraScan? = null

    private lateinit var captureOptions: CaptureOptions

    var tvTopTips: TextView? = null
    var ivTopTips: ImageView? = null

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    override fun getContentLayoutId(): Int {
        // Reading captureOptions before onCreate has assigned it throws
        // UninitializedPropertyAccessException.
        return captureOptions.layoutResId
    }

    /**
     * 初始化CameraScan
     */
    open fun initCameraScan() {
        // previewView must already be bound by initContentView, otherwise null is handed to the
        // scanner.
        mCameraScan = HxrCameraScan(this, previewView)
        mCameraScan?.setOnScanResultCallback(this)
    }

    /**
     * 启用权限、启动相机
     */
    open fun startCamera() {
        // Skips the permission flow entirely when initCameraScan has not created the scanner yet.
        mCameraScan?.let {
            if (RxPermissions(this).isGranted(
                    Manifest.permission.CAMERA
                )
            ) {
                cameraPermissionAndStart()
            } else {
                // 申请权限弹窗
                HxrPermissionDialogUtil.showHxrPermissionHintDialog(
                    this@HxrCaptureActivity,
                    HxrPermissionEnum.PERMISSION_CAMERA
                )
                // Both branches start the same request; this one first shows a hint dialog, which
                // onNext dismisses once the system answers.
                cameraPermissionAndStart()
            }
        }
    }

    private fun cameraPermissionAndStart() {
        val rxPermissions = RxPermissions(this)
        // request emits one Boolean for the whole group, true only when every permission in it is
        // granted.
        rxPermissions.request(*PermissionGroups.CAMERA)
            .subscribe(object : Observer<Boolean> {
                override fun onSubscribe(value: Disposable) {
                }

                override fun onNext(value: Boolean) {
                    HxrPermissionDialogUtil.dismissPermissionHintDialog()
                    if (value) {
                        mCameraScan?.startCamera()
                    } else if (Build.VERSION.SDK_INT >= 23) {
                        val showRequestPermission = ActivityCompat.shouldShowRequestPermissionRationale(
                            this@HxrCaptureActivity,
                            Manifest.permission.CAMERA
                        )
                        // A false rationale after a denial means the system will no longer prompt,
                        // so only then is the refuse dialog shown; an ordinary denial shows
                        // nothing.
                        if (!showRequestPermission) {
                            PermissionDialogUtil.showPermissionRefuseDialog(
                                this@HxrCaptureActivity,
                                "获取相机权限失败"
                            )
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    // Errors are only logged, and the camera stays off.
                    Logger.t(TAG).d(e.message)
                }

                override fun onComplete() {
                }
            })
    }

    override fun initContentView(customContentView: View?) {
        super.initContentView(customContentView)
        ImmersionBar.with(this)
            .statusBarColor(R.color.white).statusBarDarkFont(true, 1.0f)
            .navigationBarColorInt(Color.WHITE)
            .fitsSystemWindows(true).init()
        // A null or empty title falls back to the default "扫一扫".
        viewExtras.titleBar.setDefaultTitleBarStyle(if (TextUtils.isEmpty(captureOptions.titleText)) "扫一扫" else captureOptions.titleText)
        previewView = findViewById(R.id.previewView)
        viewfinderView = findViewById(R.id.viewfinder_view)

        ivFlashLight = findViewById(R.id.flashlight_tv)
        ivAlbum = findViewById(R.id.album_tv)
        tvTopTips = findViewById(R.id.tv_top_tips)
        ivTopTips = findViewById(R.id.iv_tips_icon)


        tvTopTips?.text = captureOptions.topTipsText

        // Order matters: the scanner needs previewView from above, and startCamera needs the
        // scanner.
        initListener()
        initCameraScan()
        startCamera()
    }

    open fun initListener() {
        ivFlashLight?.setOnClickListener(object: OnMultiClickListener() {
            override fun doClick(v: View?) {
                toggleTorchState()
            }
        })
        ivAlbum?.setOnClickListener(object: OnMultiClickListener() {
            override fun doClick(v: View?) {
                requestFromAlbum()
            }
        })

        // The tips icon is shown only when a click listener was supplied in the options.
        if (captureOptions.tipsClickListener == null) {
            ivTopTips?.visibility = View.GONE
        } else {
            ivTopTips?.visibility = View.VISIBLE
            ivTopTips?.setOnClickListener(captureOptions.tipsClickListener)
        }


        // The optional hook receives the activity after the default listeners are bound, so it can
        // replace them.
        captureOptions.otherHandler?.otherHandler(this)
    }



    open fun requestFromAlbum() {
        // The picked image comes back in onActivityResult under PhotoPickHelper.REQUEST_CODE.
        PhotoPickHelper.startPicker(this, PhotoPickHelper.REQUEST_CODE, 1)
    }

    /**
     * 切换手电筒状态
     */
    open fun toggleTorchState() {
        mCameraScan?.let {
            // Reads the current torch state and sets the opposite, so each tap flips it.
            val isTorch = it.isTorchEnabled
            it.enableTorch(!isTorch)
        }
    }

    /**
     *  方法：onActivityResult
     *  功能：用于获取相册结果
     * @param requestCode
     * @param resultCode
     * @param data
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == PhotoPickHelper.REQUEST_CODE) {
            val images = Matisse.obtainPathResult(data)
            Logger.t(TAG).d("MatissemSelected: $images")
            // Only the first selected path is decoded, and an empty selection is ignored without
            // feedback.
            if (images.size > 0) {
                val result = CodeUtils.parseQRCodeResult(images.first())
                // Covers both a null decode result and a result with empty text.
                if (TextUtils.isEmpty(result?.text)) {
                    runOnUiThread {
                        ToastHelper.toast(this@HxrCaptureActivity, "图片中未识别出二维码")
                    }
                } else {
                    // Sends album results down the same handler path as camera results.
                    onScanResultCallback(result)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run before super.onCreate so that layout and view setup can read the options.
        captureOptions = CaptureOptions.getInstance()
        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
        // Stops frame analysis while the screen is not in front.
        mCameraScan?.setAnalyze(false)
    }

    override fun onResume() {
        super.onResume()
        mCameraScan?.setAnalyze(true)
        // Also clears any loading indicator left by a handler's start().
        hideLoading()
    }

    private fun releaseCamera() {
        mCameraScan?.release()
    }

    override fun onDestroy() {
        // The camera is released before the base class tears the activity down.
        releaseCamera()
        super.onDestroy()
    }

    override fun onScanResultCallback(result: Result?): Boolean {
        // The handler is looked up by handlerType; a missing key yields null and is only logged.
        val handler: IHandler? = captureOptions.handlers[captureOptions.handlerType]
        if (handler != null) {
            Logger.t("HxrCameraScan").d("开始执行 handle")
            // A null result is passed on as an empty string.
            handler.handlerResult(result?.text ?: "", this, object : HandlerCallBack {
                override fun start() {
                    mCameraScan?.setAnalyze(false)
                    showLoading()
                }

                override fun onError(errMsg: String) {
                    hideLoading()
                    ToastHelper.toast(errMsg)
                    // 延迟执行再次开启识别功能
                    val handler = Handler()
                    // For example, an error at time t turns analysis back on at t + 2000 ms,
                    // posted to the looper of the calling thread.
                    handler.postDelayed({ mCameraScan?.setAnalyze(true) }, 2000)
                }

                override fun finish() {
                    hideLoading()
                    // When the screen stays open, analysis stays paused by start() until onResume
                    // turns it back on.
                    if (captureOptions.needClose) {
                        this@HxrCaptureActivity.finish()
                    }
                }
            })
        } else {
            Logger.t(TAG).d("没有找到对应的handle实现")
        }
        // Always returns true, whether or not a handler was found.
        return true
    }
}
