/*
 * Runs a camera screen that captures or loads a photo, narrows it to a centred or user-cropped
 * square, compresses it and hands the file to the presenter for recognition. CameraX supplies the
 * preview and still capture, uCrop supplies the manual crop view, Luban shrinks files and RxJava
 * moves the automatic crop off the main thread. One state value (camera, crop or recognition)
 * drives which views `showViewState` shows, and `lastState` records which state a recognition run
 * started from so a failure can return there. Permission requests have to succeed before the
 * camera is bound, and the base page calls `initContentView` before any of this starts.
 */
package com.aliyun.iot.ilop.changebind

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.changebind.utils.BindRetryEvent
import com.aliyun.iot.ilop.changebind.utils.ChangeBindFinishEvent
import com.aliyun.iot.ilop.changebind.views.ChangeBindCaptureDialog
import com.tortelin.mylibrary.cache.CacheUtils
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.permission.PermissionDialogUtil
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.util.HxrPermissionDialogUtil
import com.tortelin.mylibrary.util.HxrPermissionEnum
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.efs.sdk.launch.LaunchManager
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.renlano.huofen.util.PictureUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.pagesdk.PageManger
import com.yalantis.ucrop.UCropActivity
import com.yalantis.ucrop.callback.BitmapCropCallback
import com.yalantis.ucrop.view.GestureCropImageView
import com.yalantis.ucrop.view.OverlayView
import com.yalantis.ucrop.view.TransformImageView
import com.yalantis.ucrop.view.UCropView

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.net.URI
import java.nio.ByteBuffer
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import kotlin.math.min

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import top.zibin.luban.Luban
import top.zibin.luban.OnNewCompressListener

/**
 * Screen for the view side of the picture contract: it collects the image, and the contract
 * callbacks (`jumpResult`, `ocrFail`, `ocrNone`) move it back between its states.
 */
class QRCodePictureActivity : BizViewExtraActivity<QRCodePicturePresenter>(), QRCodePictureContract.View {

    /**
     * State codes read by `showViewState` and `ocrFail`; any value that is neither camera nor
     * recognition falls into the crop branch there.
     */
    internal var STATE_CAMERA = 0
    private val STATE_CROP = 1
    private val STATE_OCR = 2

    //当前状态，默认为打开摄像头
    private var mCurrentState = STATE_CAMERA
    /**
     * Result of the last permission request made by `initCameraX`; `onResume` checks it to decide
     * whether to ask again.
     */
    private var mHasPermission = false
    /**
     * Set in `onStop` and cleared in `onResume`, so the re-request in `onResume` only happens
     * after the page has been stopped and come back.
     */
    private var mShowPermission = false
    private lateinit var mTitle: TextView
    private lateinit var mTopLayout: LinearLayoutCompat
    private lateinit var mPreviewView: PreviewView
    private lateinit var mUCropView: UCropView
    internal lateinit var mPreviewImage: ImageView
    /**
     * Dismissed and nulled whenever a permission result arrives; the shown code never assigns it a
     * dialog.
     */
    private var cameraPermissionDialog: AlertDialog? = null


    /**
     * Full-screen loading overlay whose image holds an `AnimationDrawable`, started and stopped
     * together with the overlay's visibility.
     */
    private lateinit var layoutLoading: FrameLayout
    private lateinit var viewLoading: ImageView
    private lateinit var mBottomCameraState: ConstraintLayout

    //裁剪相关参数
    private var mGestureCropImageView: GestureCropImageView? = null
    private lateinit var mOverlayView: OverlayView
    /**
     * Output format and quality passed to uCrop when the crop is saved, taken from uCrop's own
     * defaults.
     */
    private var mCompressFormat = UCropActivity.DEFAULT_COMPRESS_FORMAT
    private var mCompressQuality = UCropActivity.DEFAULT_COMPRESS_QUALITY
    /**
     * Which state a recognition run started from (camera or crop), so `ocrFail` can go back there;
     * -1 means no run is pending.
     */
    internal var lastState = -1

    /**
     * Camera bound in `startCameraX`; the tap-to-focus listener uses its control. It stays null if
     * binding throws.
     */
    var camerax: androidx.camera.core.Camera? = null

    private var imageCapture: ImageCapture? = null

    private var cameraExecutor: ExecutorService? = null
    private var cameraProvider: ProcessCameraProvider? = null
    /**
     * Only the back camera gets tap-to-focus, so changing this selector turns focusing off.
     */
    var cameraSelector: CameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
    private lateinit var mPreviewConfig: Preview

    /**
     * Result of the last manual crop, kept so a repeated crop-and-recognise reuses the saved file;
     * `showCropImage` clears it for each new picture.
     */
    private var cropFileUri: Uri? = null

    /**
     * Cuts a centred square from a captured photo and sends it to recognition. The flow is a Luban
     * pass with a 1024 KB skip threshold, then on an IO thread a square crop, a save, and a second
     * Luban pass at 300 KB that emits the final path. A missing file only hides loading, and every
     * failure path resets `lastState` to camera and calls `ocrFail`.
     */
    internal fun autoCropAndOcr(file: File) {
        if (!file.exists()) {
            hideLoading()
            return
        }
        //压缩过渡
        Luban.with(this).load(file)
            .ignoreBy(1024).setCompressListener(object : OnNewCompressListener {
                override fun onStart() {
                }

                override fun onSuccess(
                    source: String?,
                    compressFile: File?
                ) {
                    // Only continues when Luban hands back a file; a null result leaves the
                    // loading state showing.
                    compressFile?.apply {
                        // The emitter `it` gets exactly one terminal call from the inner Luban
                        // listener or from a failed save, and the subscriber below turns it into
                        // recognition or a failure.
                        val imgOb: Observable<String> = Observable.create {
                            val option = BitmapFactory.Options()
                            // Bounds-only decode reads the dimensions without allocating pixels;
                            // the full decode happens below only once the size is known.
                            option.inJustDecodeBounds = true
                            BitmapFactory.decodeFile(file.absolutePath, option)
                            val bWidth = option.outWidth
                            val bHeight = option.outHeight
                            // Side of the square is 80.5% of the shorter edge, centred. For a
                            // 4000x3000 photo: width = 2415, left = (4000-2415)/2 = 792, top =
                            // (3000-2415)/2 = 292.
                            val width = (min(bWidth, bHeight) * 0.805).toInt()
                            val leftTop = Pair(
                                (bWidth - width) / 2, (bHeight - width) / 2
                            )
                            if (width != 0 && width != 0) {
                                // Full-resolution decode of the original file, then a crop of the
                                // square region; the full bitmap is not kept after this
                                // expression.
                                val tempBitmap =
                                    Bitmap.createBitmap(
                                        BitmapFactory.decodeFile(file.absolutePath),
                                        leftTop.first.toInt(),
                                        leftTop.second.toInt(),
                                        width,
                                        width
                                    )
                                // Time-stamped name in external app storage, so each capture
                                // writes a new file rather than overwriting an earlier one.
                                val tempImageName = "${System.currentTimeMillis()}.png"
                                val target =
                                    CacheUtils.STORAGE_EXTERNAL.getDataFile(tempImageName)
                                // The square is written as JPEG before compression; a failed save
                                // goes straight to `onError`.
                                if (PictureUtils.save(
                                        tempBitmap,
                                        target.absolutePath,
                                        Bitmap.CompressFormat.JPEG
                                    )
                                ) {
                                    // Second pass with a 300 KB threshold; its listener closes the
                                    // Observable with either the compressed path or an error.
                                    Luban.with(this@QRCodePictureActivity).load(target)
                                        .ignoreBy(300)
                                        .setCompressListener(object :
                                            OnNewCompressListener {
                                            override fun onSuccess(source: String?, compressFile: File?) {
                                                // The emitter errors if the compressed file is
                                                // missing or not produced, so recognition only ever
                                                // receives a file that exists.
                                                compressFile?.apply {
                                                    if (!this.exists()) {
                                                        it.onError(Throwable())
                                                    } else {
                                                        it.onNext(this.absolutePath)
                                                    }
                                                } ?: it.onError(Throwable())
                                            }

                                            override fun onStart() {
                                            }

                                            override fun onError(
                                                source: String?,
                                                e: Throwable?
                                            ) {
                                                it.onError(Throwable())
                                            }
                                        }).launch()
                                } else {
                                    it.onError(Throwable())
                                }
                                // The cropped bitmap is freed once the save call has returned,
                                // whether the save worked or not; later steps read only the saved
                                // file.
                                if (!tempBitmap.isRecycled) {
                                    tempBitmap.recycle()
                                }
                            }
                        }

                        // Crop and save run on the IO scheduler, and results come back on the main
                        // thread because they touch views and start recognition.
                        imgOb.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object : Observer<String> {
                                override fun onComplete() {
                                }

                                override fun onSubscribe(d: Disposable) {

                                }

                                // Success starts recognition with `lastState` set to camera, so a
                                // recognition failure returns to the live preview rather than the
                                // crop view.
                                override fun onNext(t: String) {
                                    hideLoading()
                                    lastState = STATE_CAMERA
                                    startOcr(File(t))
                                }

                                // Any crop, save or compression failure shows a "recognition
                                // failed" toast and returns to the camera state through `ocrFail`.
                                override fun onError(e: Throwable) {
                                    ToastHelper.toast("识别失败")
                                    hideLoading()
                                    lastState = STATE_CAMERA
                                    ocrFail()
                                }
                            })
                    }

                }

                // The first compression failing skips the toast and just restores the camera
                // state.
                override fun onError(source: String?, e: Throwable?) {
                    hideLoading()
                    lastState = STATE_CAMERA
                    ocrFail()
                }
            }).launch()

    }

    /**
     * Saves the current uCrop selection and starts recognition with `lastState` set to crop, so a
     * failure returns to the crop view. The first call writes the crop file. Later calls for the
     * same picture reuse `cropFileUri` without cropping again.
     */
    private fun cropAndSaveImage() {
        // A null URI means this picture has not been cropped yet; `showCropImage` resets it to
        // null for each new picture.
        if (cropFileUri == null) {
            supportInvalidateOptionsMenu()
            mGestureCropImageView?.cropAndSaveImage(
                mCompressFormat, mCompressQuality,
                object : BitmapCropCallback {
                    override fun onBitmapCropped(
                        resultUri: Uri, offsetX: Int, offsetY: Int,
                        imageWidth: Int, imageHeight: Int
                    ) {
                        // The URI is kept so a retry after a failed recognition skips the crop
                        // step.
                        cropFileUri = resultUri
                        lastState = STATE_CROP
                        startOcr(File(URI(resultUri.toString())))
                    }

                    override fun onCropFailure(t: Throwable) {
                    }
                })
        } else {
            // Reuses the earlier crop output; any pan or zoom made since that crop is not applied.
            lastState = STATE_CROP
            startOcr(File(URI(cropFileUri.toString())))
        }
    }

    /**
     * Shows this screen's own loading overlay and starts its frame animation; `hideCurrentLoading`
     * undoes both.
     */
    private fun showCurrentLoading() {
        layoutLoading.visibility = View.VISIBLE
        (viewLoading.drawable as AnimationDrawable).start()
    }

    /**
     * Loads an existing image file into the uCrop view and switches to the crop state. The crop
     * output goes to a new time-stamped file, and the image listener below reveals the crop view
     * once loading completes.
     */
    private fun showCropImage(file: File) {
        if (!file.exists()) {
            ToastHelper.toast("图片文件丢失")
        } else {
            val now = System.currentTimeMillis()
            // Clears the cached crop so the next crop-and-recognise crops this new picture.
            cropFileUri = null
            val resultUri: Uri = Uri.fromFile(file)
            val tempImageName = "${System.currentTimeMillis()}.png"
            val target = CacheUtils.STORAGE_EXTERNAL.getDataFile(tempImageName)
            //裁剪图片路径
            val destinationUri: Uri = Uri.fromFile(File(target.absolutePath))

            // Resetting replaces uCrop's inner image view, so the crop and overlay references are
            // fetched again afterwards and the listener and options are applied to the new
            // instances.
            mUCropView.resetCropImageView()
            mGestureCropImageView = mUCropView.getCropImageView()
            mOverlayView = mUCropView.getOverlayView()

            mGestureCropImageView?.setTransformImageListener(mImageListener)

            // Options must be applied before `setImageUri`, so the square ratio and size limits
            // hold for this load.
            processOptions()
            val time = System.currentTimeMillis() - now
            Logger.t("Ucrop").e("time = $time")
            // State is switched before loading. If `setImageUri` throws, the screen closes instead
            // of showing an empty crop view.
            try {
                mCurrentState = STATE_CROP
                showViewState()
                mGestureCropImageView?.setImageUri(resultUri, destinationUri, false)
            } catch (e: Exception) {
                finish()
            }
        }
    }

    /**
     * Reacts to uCrop image loading. Rotate and scale callbacks are ignored.
     */
    private val mImageListener = object : TransformImageView.TransformImageListener {
        // Hides the camera preview only once the image is ready, then fades the crop view in over
        // 50 ms.
        override fun onLoadComplete() {
            mPreviewView.visibility = View.GONE
            mUCropView.animate().alpha(1f).setDuration(50).interpolator = AccelerateInterpolator()
        }

        // A failed load shows a "crop failed" toast and falls back to the camera state.
        override fun onLoadFailure(e: Exception) {
            ToastHelper.toast("裁剪失败")
            mCurrentState = STATE_CAMERA
            showViewState()
        }

        override fun onRotate(currentAngle: Float) {
        }

        override fun onScale(currentScale: Float) {
        }

    }

    /**
     * Hides the overlay and stops its animation; it is called from both camera and crop branches
     * of `showViewState`.
     */
    private fun hideCurrentLoading() {
        layoutLoading.visibility = View.GONE
        (viewLoading.drawable as AnimationDrawable).stop()
    }

    /**
     * Shows a camera permission hint, then asks for the camera plus the storage permissions that
     * fit the Android version. It starts CameraX only if every permission is granted, and
     * `mHasPermission` keeps the outcome for `onResume`.
     */
    private fun initCameraX() {
        // Android 13 and later use the media images permission instead of the external storage
        // pair.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            HxrPermissionDialogUtil.showHxrPermissionHintDialog(
                this,
                HxrPermissionEnum.PERMISSION_CAMERA
            )
            // RxPermissions emits a single Boolean that is true only when all listed permissions
            // are granted.
            RxPermissions(this)
                .request(
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.CAMERA
                )
                .subscribe(object : Observer<Boolean> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(t: Boolean) {
                        cameraPermissionDialog?.dismiss()
                        cameraPermissionDialog = null
                        mHasPermission = t
                        // Granted: the camera is bound. Denied: the code checks rationale flags
                        // before showing the refusal dialog.
                        if (t) {
                            startCameraX()
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                            (!ActivityCompat.shouldShowRequestPermissionRationale(
                                this@QRCodePictureActivity,
                                Manifest.permission.CAMERA
                            ) ||
                                    !ActivityCompat.shouldShowRequestPermissionRationale(
                                        this@QRCodePictureActivity,
                                        Manifest.permission.READ_MEDIA_IMAGES
                                    ))
                        ) {
                            // The refusal dialog appears when either permission reports no
                            // rationale, which after a denial means the system will not prompt
                            // again.
                            PermissionDialogUtil.showPermissionRefuseDialog(
                                this@QRCodePictureActivity,
                                "获取相关权限失败"
                            )
                        }
                    }

                    override fun onError(e: Throwable) {

                    }

                })
        } else {
            // Same flow as above for older versions, requesting read and write external storage
            // with the camera.
            HxrPermissionDialogUtil.showHxrPermissionHintDialog(
                this,
                HxrPermissionEnum.PERMISSION_CAMERA
            )
            RxPermissions(this)
                .request(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
                )
                .subscribe(object : Observer<Boolean> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    // The rationale check here uses read storage and camera only; write storage is
                    // requested but not checked.
                    override fun onNext(t: Boolean) {
                        cameraPermissionDialog?.dismiss()
                        cameraPermissionDialog = null
                        mHasPermission = t
                        if (t) {
                            startCameraX()
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                            (!ActivityCompat.shouldShowRequestPermissionRationale(
                                this@QRCodePictureActivity,
                                Manifest.permission.CAMERA
                            ) ||
                                    !ActivityCompat.shouldShowRequestPermissionRationale(
                                        this@QRCodePictureActivity,
                                        Manifest.permission.READ_EXTERNAL_STORAGE
                                    ))
                        ) {
                            PermissionDialogUtil.showPermissionRefuseDialog(
                                this@QRCodePictureActivity,
                                "获取相关权限失败"
                            )
                        }
                    }

                    override fun onError(e: Throwable) {

                    }

                })
        }


    }

    /**
     * Wires the shutter, gallery and cancel buttons; `OnMultiClickListener` routes taps to
     * `doClick`.
     */
    private fun initListener() {
        findViewById<View>(R.id.iv_photograph).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                cameraxTakePic()
            }
        })
        findViewById<View>(R.id.iv_select_picture).setOnClickListener(object :
            OnMultiClickListener() {
            override fun doClick(v: View?) {
                // Opens the capture dialog; the shown code does not say how its picked image gets
                // back to this screen.
                ChangeBindCaptureDialog().showDialog(this@QRCodePictureActivity)
            }
        })
        findViewById<View>(R.id.tv_cancel).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                finish()
            }
        })
    }

    /**
     * Sets up the crop view for a fixed square crop. The frame cannot be freely resized and has a
     * 2x2 grid. The saved result is limited to 1080x1080, and zoom is allowed while rotation is
     * disabled.
     */
    private fun processOptions() {
        //基础配置
        mGestureCropImageView?.apply {
            setMaxBitmapSize(0)
            setMaxScaleMultiplier(10.0f)
            setImageToWrapCropBoundsAnimDuration(500)
        }

        //外边框
        mOverlayView.apply {
            // Freestyle off keeps the frame locked to the target aspect ratio set below.
            setFreestyleCropEnabled(false)
            setDimmedColor(this@QRCodePictureActivity.resources.getColor(R.color.ucrop_color_default_dimmed))
            setCircleDimmedLayer(false)
            setShowCropFrame(true)
            setCropFrameColor(this@QRCodePictureActivity.resources.getColor(R.color.ucrop_color_default_crop_frame))
            setCropFrameStrokeWidth(
                this@QRCodePictureActivity.resources.getDimensionPixelSize(
                    R.dimen.ucrop_default_crop_frame_stoke_width
                )
            )
            //网格
            setShowCropGrid(true)
            setCropGridRowCount(2)
            setCropGridColumnCount(2)
            setCropGridColor(this@QRCodePictureActivity.resources.getColor(R.color.ucrop_color_default_crop_grid))
            setCropGridStrokeWidth(
                this@QRCodePictureActivity.resources.getDimensionPixelSize(
                    R.dimen.ucrop_default_crop_grid_stoke_width
                )
            )
        }

        //裁剪比例
        mGestureCropImageView?.setTargetAspectRatio(1f)
        // The saved crop is limited to 1080 px per side, which keeps the file handed to
        // recognition bounded.
        mGestureCropImageView?.setMaxResultImageSizeX(1080)
        mGestureCropImageView?.setMaxResultImageSizeY(1080)
        mGestureCropImageView?.apply {
            //缩放手势
            isScaleEnabled = true
            //旋转手势
            isRotateEnabled = false
        }
    }

    /**
     * Applies view visibility for `mCurrentState`. Camera shows the live preview only. Recognition
     * only makes the title visible and leaves the other views as they were, so the captured or
     * cropped image stays on screen under the loading overlay. Any other value is treated as crop.
     */
    private fun showViewState() {
        when (mCurrentState) {
            STATE_CAMERA -> {
                mUCropView.visibility = View.GONE
                mPreviewView.visibility = View.VISIBLE
                mTitle.visibility = View.VISIBLE
                mPreviewImage.visibility = View.GONE
                hideCurrentLoading()
            }

            STATE_OCR -> {
                mTitle.visibility = View.VISIBLE
            }

            else -> {
                // Crop shows the crop view with the preview still visible underneath; the image
                // listener hides the preview after loading.
                mUCropView.visibility = View.VISIBLE
                mPreviewView.visibility = View.VISIBLE
                mTitle.visibility = View.INVISIBLE
                mPreviewImage.visibility = View.GONE
                hideCurrentLoading()
            }
        }

    }

    /**
     * Binds the camera preview and still capture to this activity's lifecycle. The provider is
     * fetched asynchronously and set up on the main executor. Calling it again replaces the
     * executor and unbinds any earlier use cases first.
     */
    private fun startCameraX() {
        // A previous executor is shut down before a new single-thread one is made, so repeated
        // calls from `onResume` don't keep adding threads.
        cameraExecutor?.shutdown()
        cameraExecutor = Executors.newSingleThreadExecutor()
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)

        // Setup runs on the main executor once the provider future completes, so the view and
        // lifecycle calls happen on the UI thread.
        cameraProviderFuture.addListener({
            cameraProvider = cameraProviderFuture.get()

            mPreviewConfig = Preview.Builder().build().also {
                it.setSurfaceProvider(mPreviewView.getSurfaceProvider())
            }

            imageCapture = ImageCapture.Builder()
                .build()

            // The analysis use case gets an analyzer, but only the preview and capture use cases
            // are passed to `bindToLifecycle` below.
            val imageAnalysis = ImageAnalysis.Builder().build()

            imageAnalysis.setAnalyzer(cameraExecutor!!, LuminosityAnalyzer { luma ->
                Logger.d("average $luma")
            })

            try {
                // Unbinding first avoids binding the same use cases twice when the camera
                // restarts. A binding error is only logged, leaving `camerax` as it was.
                cameraProvider?.unbindAll()
                camerax = cameraProvider?.bindToLifecycle(
                    this, cameraSelector,
                    mPreviewConfig, imageCapture
                )
            } catch (e: Exception) {
                e.printStackTrace()
                Logger.t("CAMERA").e("camera fail")
            }
            // The touch listener is attached even if binding failed; it does nothing while
            // `camerax` is null.
            initCameraListener()

        }, ContextCompat.getMainExecutor(this))
    }

    /**
     * Moves to the recognition state, shows the loading overlay and passes the file to the
     * presenter. The contract callbacks decide what happens next.
     */
    internal fun startOcr(file: File) {
        mCurrentState = STATE_OCR
        showViewState()
        showCurrentLoading()
        presenter.ocrImage(file)
    }

    /**
     * Reports the mean brightness of each frame's first plane to the callback given.
     */
    class LuminosityAnalyzer(private val listener: (Double) -> Unit) : ImageAnalysis.Analyzer {

        private fun ByteBuffer.toByteArray(): ByteArray {
            rewind()
            val byteArray = ByteArray(remaining())
            get(byteArray)
            return byteArray
        }

        /**
         * Averages every byte of plane 0 as an unsigned value and reports it. The image must be
         * closed afterwards, or CameraX delivers no further frames.
         */
        override fun analyze(image: ImageProxy) {
            val buffer = image.planes[0].buffer
            val data = buffer.toByteArray()
            // Bytes are signed in Kotlin, so masking with 0xFF maps them to 0..255; for example,
            // byte -1 becomes 255.
            val pixels = data.map { it.toInt() and 0xFF }
            val luma = pixels.average()

            listener(luma)

            image.close()
        }
    }

    /**
     * Shutter handler. It requests permissions again, then captures a still into a new
     * time-stamped file. After the save it shows that file in the preview image, shows loading and
     * runs the automatic crop. If `imageCapture` is still null because the camera never bound,
     * nothing happens.
     */
    fun cameraxTakePic() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            HxrPermissionDialogUtil.showHxrPermissionHintDialog(
                this,
                HxrPermissionEnum.PERMISSION_CAMERA
            )
            RxPermissions(this)
                .request(
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.CAMERA
                )
                .subscribe(object : Observer<Boolean> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(t: Boolean) {
                        cameraPermissionDialog?.dismiss()
                        cameraPermissionDialog = null
                        // Nothing happens on denial here; the refusal dialog is only shown from
                        // `initCameraX`.
                        if (t) {
                            val tempImageName = "${System.currentTimeMillis()}.png"
                            val target = CacheUtils.STORAGE_EXTERNAL.getDataFile(tempImageName)
                            val file = File(target.absolutePath)
                            val file2Save = ImageCapture.OutputFileOptions.Builder(file).build()
                            // The callback runs on the main executor because it updates views and
                            // starts the crop flow.
                            imageCapture?.apply {
                                this.takePicture(file2Save, ContextCompat.getMainExecutor(
                                    this@QRCodePictureActivity
                                ),
                                    object : ImageCapture.OnImageSavedCallback {
                                        override fun onError(exception: ImageCaptureException) {
                                            Logger.t("CAMERA").e("拍照失败")
                                        }

                                        // Saving is complete here, so `autoCropAndOcr` can read
                                        // the file from disk; a capture error is only logged and
                                        // the screen stays in camera state.
                                        override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                                            ImageUtils.showImageFileWithoutDefault(
                                                this@QRCodePictureActivity,
                                                mPreviewImage, file
                                            )
                                            mPreviewImage.visibility = View.VISIBLE
                                            showLoading()
                                            autoCropAndOcr(file)
                                        }
                                    })
                            }
                        }
                    }

                    override fun onError(e: Throwable) {

                    }

                })
        } else {
            // Older-version branch with the same capture flow, requesting read and write storage
            // with the camera.
            HxrPermissionDialogUtil.showHxrPermissionHintDialog(
                this,
                HxrPermissionEnum.PERMISSION_CAMERA
            )
            RxPermissions(this)
                .request(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
                )
                .subscribe(object : Observer<Boolean> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(t: Boolean) {
                        cameraPermissionDialog?.dismiss()
                        cameraPermissionDialog = null
                        // On grant, same capture-and-crop steps as the branch above.
                        if (t) {
                            val tempImageName = "${System.currentTimeMillis()}.png"
                            val target = CacheUtils.STORAGE_EXTERNAL.getDataFile(tempImageName)
                            val file = File(target.absolutePath)
                            val file2Save = ImageCapture.OutputFileOptions.Builder(file).build()
                            imageCapture?.apply {
                                this.takePicture(file2Save, ContextCompat.getMainExecutor(
                                    this@QRCodePictureActivity
                                ),
                                    object : ImageCapture.OnImageSavedCallback {
                                        override fun onError(exception: ImageCaptureException) {
                                            Logger.t("CAMERA").e("拍照失败")
                                        }

                                        override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                                            ImageUtils.showImageFileWithoutDefault(
                                                this@QRCodePictureActivity,
                                                mPreviewImage, file
                                            )
                                            mPreviewImage.visibility = View.VISIBLE
                                            showLoading()
                                            autoCropAndOcr(file)
                                        }
                                    })
                            }
                        }
                    }

                    override fun onError(e: Throwable) {

                    }

                })
        }

    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_qrcode_capture
    }

    /**
     * Tap-to-focus on the preview. With the back camera, each touch event becomes an autofocus
     * request at the touched point that cancels after 3 seconds.
     */
    fun initCameraListener() {
        mPreviewView.setOnTouchListener { view, event ->
            if (cameraSelector == CameraSelector.DEFAULT_BACK_CAMERA) {
                // The touch position becomes a metering point through the preview's factory, which
                // maps view coordinates onto the camera sensor.
                val x = event?.x ?: 0f
                val y = event?.y ?: 0f
                val factory = mPreviewView.getMeteringPointFactory()
                val point = factory.createPoint(x, y)
                val action = FocusMeteringAction.Builder(
                    point, FocusMeteringAction.FLAG_AF
                )
                    .setAutoCancelDuration(
                        3,
                        TimeUnit.SECONDS
                    ) // 自动取消聚焦模式的时间
                    .build()
                // The focus result is ignored; the empty listener runs on the camera executor.
                val future = camerax?.cameraControl?.startFocusAndMetering(action)
                future?.addListener(Runnable {
                }, cameraExecutor)
            }
            // The touch is always consumed, so the preview receives every event in a gesture, each
            // of which triggers a focus request.
            return@setOnTouchListener true
        }
    }

    /**
     * Page setup. It registers for bind events, binds the views, sets up full-screen bars, shows
     * the initial camera state and requests permissions. The views must be bound before
     * `showViewState` and `initCameraX` use them.
     */
    override fun initContentView(savedInstanceState: View?) {
        super.initContentView(savedInstanceState)
        // Registration is paired with the unregister call in `onDestroy`.
        EventBus.getDefault().register(this)
        viewExtras.titleBar.hideDefaultTitleBar()
        mBottomCameraState = findViewById(R.id.layout_camera_state)
        mTopLayout = findViewById(R.id.layout_top)
        mTitle = findViewById(R.id.tv_title)
        mPreviewView = findViewById(R.id.preview)
        mPreviewImage = findViewById(R.id.iv_preview)
        mUCropView = findViewById(R.id.view_ucrop)

        layoutLoading = findViewById(R.id.view_loading)
        viewLoading = findViewById(R.id.iv_loading_anim)

        ImmersionBar.with(this).transparentBar().hideBar(BarHide.FLAG_HIDE_BAR)
            .titleBar(mTopLayout)
            .fullScreen(true)
            .init()
        initListener()
        showViewState()
        initCameraX()
    }

    /**
     * Returns to the live camera state.
     */
    override fun jumpResult() {
        mCurrentState = STATE_CAMERA
        showViewState()
    }

    /**
     * Restores the state recognition started from: crop if the manual crop flow set `lastState`,
     * otherwise camera. It then clears `lastState` to -1.
     */
    override fun ocrFail() {
        if (lastState == STATE_CROP) {
            mCurrentState = STATE_CROP
            showViewState()
        } else {
            mCurrentState = STATE_CAMERA
            showViewState()
        }
        // Resets so a later failure without a tracked start falls back to camera.
        lastState = -1
    }

    /**
     * Shows the non-food dialog and then restores the previous view state, so the screen is usable
     * once the dialog is dismissed.
     */
    override fun ocrNone() {
        showOcrFailedDialog()
        ocrFail()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Closes this screen when a bind-finish or bind-retry event is posted on the default EventBus.
     */
    @Subscribe
    fun onBindFinish(event: ChangeBindFinishEvent) {
        finish()
    }

    @Subscribe
    fun onBindRetry(event: BindRetryEvent) {
        finish()
    }

    /**
     * Unregisters from EventBus and stops the camera analysis thread; CameraX use cases are
     * released with the lifecycle.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        cameraExecutor?.shutdown()
    }

    /**
     * Wraps resume in page tracing calls. If the page was stopped while permissions were still
     * missing in the camera state, it asks again, for example after returning from system
     * settings.
     */
    override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()
        // Runs at most once per stop, because `mShowPermission` is cleared before retrying.
        if (mCurrentState == STATE_CAMERA && mShowPermission && !mHasPermission) {
            mShowPermission = false
            initCameraX()
        }
        LaunchManager.onTracePage(this, "page_onResume", false)
        PageManger.onTracePageEnd(this, "onResume", true)
    }

    /**
     * Marks that the page left the foreground so `onResume` may retry permissions, and stops any
     * running crop view animations.
     */
    override fun onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true)
        super.onStop()
        mShowPermission = true
        mGestureCropImageView?.cancelAllAnimations()
    }

    /**
     * Black window background behind the full-screen camera views.
     */
    override fun setBackground() {
        window.setBackgroundDrawableResource(com.tortelin.mylibrary.R.color.hxr_font_color_000000)
    }

    /**
     * 当前物品识别结果为—非食材
     * 请对准食材拍摄哦~
     * 左边按钮提供-去搜索，右边按钮提供-重新识别
     */
    fun showOcrFailedDialog() {
        // The left button closes the dialog and opens the search route with a flag asking for the
        // soft keyboard; the right button only closes it, leaving the screen on the restored state
        // for another attempt.
        HxrDialog.builder(this@QRCodePictureActivity)
                .setTitle("当前物品识别结果为—非食材\n请对准食材拍摄哦~")
                .setLeftTxet("去搜索")
                .setLeftColorRes(resources.getColor(com.tortelin.mylibrary.R.color.color_666666))
                .setLeftClick(DialogInterface.OnClickListener { di, which ->
                    di.dismiss()
                    // Bundle flag passed to the search page through the ARouter route.
                    val bundle = Bundle().apply {
                        this.putBoolean("isSoftInputShow", true)
                    }
                    ARouter.getInstance().build("/menu/cookBookSearch").with(bundle).navigation()
                })
                .setRightText("重新识别")
                .setRightColorRes(resources.getColor(com.tortelin.mylibrary.R.color.hxr_color_primary))
                .setRightClick(DialogInterface.OnClickListener { di, which ->
                    di.dismiss()
                })
                .show()
    }

    /**
     * Presenter receives this view so it can deliver the recognition outcome through the contract
     * callbacks.
     */
    override fun createPresenter() = QRCodePicturePresenter(this)

    /**
     * Lifecycle overrides from here on only add page tracing calls around the base class calls.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        LaunchManager.onTracePage(this, "page_onCreate", true)
        PageManger.onTracePageBegin(this, "onCreate", true)
        super.onCreate(savedInstanceState)
        PageManger.onTracePageEnd(this, "onCreate", true)
    }

    /**
     * Pause, restart and start only add tracing around the base calls and leave the camera and
     * crop state unchanged.
     */
    override fun onPause() {
        PageManger.onTracePageBegin(this, "onPause", true)
        super.onPause()
        PageManger.onTracePageEnd(this, "onPause", true)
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

}
