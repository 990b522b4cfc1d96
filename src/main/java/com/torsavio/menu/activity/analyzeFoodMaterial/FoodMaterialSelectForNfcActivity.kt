/*
 * Captures or picks a photo of a food item and hands a square crop of it to the presenter for
 * recognition, moving between camera, crop and recognizing layouts. mCurrentState selects what
 * showViewState reveals, while lastState remembers whether recognition began from the camera or
 * the crop screen so that ocrFail and the close button can return there. A camera shot goes
 * through autoCropAndOcr, which compresses the image, cuts a centered square and compresses it
 * again on an IO thread before calling startOcr. A gallery pick goes through showCropImage into
 * the uCrop view, and the use button crops through cropAndSaveImage before calling startOcr. The
 * presenter reports back through jumpResult, ocrFail or ocrNone, and a StartSuccessEvent on the
 * default EventBus closes the screen.
 */
package com.torsavio.menu.activity.analyzeFoodMaterial

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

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

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.cache.CacheUtils
import com.tortelin.mylibrary.event.StartSuccessEvent
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.permission.PermissionDialogUtil
import com.tortelin.mylibrary.photopicker.pictureselector.PicturePhotoPickHelper
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.util.HxrPermissionDialogUtil
import com.tortelin.mylibrary.util.HxrPermissionEnum
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.google.common.util.concurrent.ListenableFuture
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.torsavio.menu.R
import com.renlano.huofen.util.PictureUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import com.yalantis.ucrop.UCropActivity
import com.yalantis.ucrop.callback.BitmapCropCallback
import com.yalantis.ucrop.view.GestureCropImageView
import com.yalantis.ucrop.view.OverlayView
import com.yalantis.ucrop.view.TransformImageView
import com.yalantis.ucrop.view.UCropView

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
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

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import top.zibin.luban.Luban
import top.zibin.luban.OnNewCompressListener

/**
 * Registered with ARouter under this path so other screens can open it by route.
 */
@Route(path = "/menu/ocrMaterialForNfc")
class FoodMaterialSelectForNfcActivity : BizViewExtraActivity<FoodMaterialSelectForNfcPresenter>(), FoodMaterialSelectForNfcContract.View {

    /**
     * Screen states compared against mCurrentState and lastState; showViewState treats any value
     * other than STATE_CAMERA and STATE_OCR as the crop layout.
     */
    internal var STATE_CAMERA = 0
    private val STATE_CROP = 1
    private val STATE_OCR = 2
    /**
     * Current screen state; after changing it, call showViewState, because visibility is only
     * updated by that call.
     */
    private var mCurrentState = STATE_CAMERA
    /**
     * Single-thread executor for CameraX callbacks; it is recreated on each startCameraX and shut
     * down in onDestroy.
     */
    private var cameraExecutor: ExecutorService? = null
    private var cameraProvider: ProcessCameraProvider? = null
    /**
     * Set when startCameraX binds the camera; while it is null, tap-to-focus does nothing.
     */
    var camerax: Camera? = null
    /**
     * Tap-to-focus only runs while this is the back camera.
     */
    var cameraSelector: CameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
    private lateinit var mUCropView: UCropView
    private lateinit var mBottomCameraState: ConstraintLayout
    private lateinit var mBottomCropState: ConstraintLayout
    private lateinit var mBottomOcrState: ConstraintLayout
    private lateinit var mTopLayout: LinearLayoutCompat
    private lateinit var mTitle: TextView
    private lateinit var mPreviewConfig: Preview
    private lateinit var mPreviewView: PreviewView
    internal lateinit var mPreviewImage: ImageView
    private lateinit var mCropIvBg: ImageView
    /**
     * Re-read from mUCropView after each resetCropImageView in showCropImage; null until the first
     * gallery image is loaded.
     */
    private var mGestureCropImageView: GestureCropImageView? = null
    private lateinit var mOverlayView: OverlayView
    /**
     * Format and quality (0–100) passed to cropAndSaveImage when uCrop writes the cropped file.
     */
    private var mCompressFormat = UCropActivity.DEFAULT_COMPRESS_FORMAT
    private var mCompressQuality = 90
    /**
     * Built in startCameraX; while it is null, the safe call in cameraxTakePic skips the capture.
     */
    private var imageCapture: ImageCapture? = null
    private lateinit var viewLoading: ImageView
    private lateinit var layoutLoading: FrameLayout
    /**
     * Holds STATE_CAMERA or STATE_CROP while recognition runs, so ocrFail and the close button
     * know where to return; ocrFail sets it back to -1.
     */
    internal var lastState = -1
    /**
     * Result of the last permission request; together with mShowPermission, which is set on every
     * onStop, it lets onResume ask again once after a denial, for example when the user comes back
     * from system settings.
     */
    private var mHasPermission: Boolean = false
    private var mShowPermission: Boolean = false
    /**
     * Uri of the uCrop output for the image now shown; null means it has not been cropped yet, and
     * showCropImage resets it.
     */
    private var cropFileUri: Uri? = null

    /**
     * Reports the mean brightness of each frame by reading plane 0, which is the luma plane in the
     * default YUV output, and averaging its bytes as unsigned values from 0 to 255.
     */
    class LuminosityAnalyzer(private val listener: (Double) -> Unit) : ImageAnalysis.Analyzer {

        private fun ByteBuffer.toByteArray(): ByteArray {
            // Rewinds first so the copy covers the whole buffer, whatever earlier reads did to its
            // position.
            rewind()
            val data = ByteArray(remaining())
            get(data)
            return data
        }

        override fun analyze(image: ImageProxy) {

            val buffer = image.planes[0].buffer
            val data = buffer.toByteArray()
            // Masking with 0xFF turns signed bytes into 0–255, so a byte of -1 counts as 255.
            val pixels = data.map { it.toInt() and 0xFF }
            val luma = pixels.average()
            listener(luma)
            // Closing the frame lets the analyzer receive the next one; an ImageProxy that is
            // never closed stalls the stream.
            image.close()
        }
    }

    /**
     * Receives uCrop load events for the image set in showCropImage; only load completion and load
     * failure are acted on.
     */
    private val mImageListener = object : TransformImageView.TransformImageListener {
        override fun onRotate(currentAngle: Float) {
        }

        override fun onScale(currentScale: Float) {
        }

        override fun onLoadComplete() {
            // Fades the crop view to full opacity over 50 ms once the bitmap is ready; a
            // ViewPropertyAnimator starts on its own, without a start() call.
            mUCropView.animate().alpha(1f).setDuration(50)
                    .setInterpolator(AccelerateInterpolator())
        }

        override fun onLoadFailure(e: Exception) {
            ToastHelper.toast("裁剪失败")
            // When the image fails to load, the screen falls back to the camera layout and hides
            // the crop background.
            mCurrentState = STATE_CAMERA
            mCropIvBg.visibility = View.GONE
            showViewState()
        }

    }

    /**
     * Any StartSuccessEvent posted on the default EventBus closes this screen; it is registered in
     * onCreate and unregistered in onDestroy.
     */
    @Subscribe
    fun backNav(event: StartSuccessEvent){
        finish()
    }

    /**
     * Shows a permission hint, requests storage and camera permissions, and starts the camera
     * preview if they are granted.
     */
    private fun initCameraX() {
        HxrPermissionDialogUtil.showHxrPermissionHintDialog(this,
                HxrPermissionEnum.PERMISSION_CAMERA)
        val rxPermissions = RxPermissions(this)
        rxPermissions.request(
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.CAMERA).subscribe(object : Observer<Any> {
            override fun onComplete() {

            }

            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(t: Any) {
                HxrPermissionDialogUtil.dismissPermissionHintDialog()
                // RxPermissions emits a single Boolean for the whole request, true only when all
                // three permissions are granted.
                mHasPermission = t as Boolean
                if (mHasPermission) {
                    startCameraX()
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // shouldShowRequestPermissionRationale returns false after a "don't ask
                        // again" denial, so the refuse dialog appears when either camera or
                        // read-storage is in that state.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this@FoodMaterialSelectForNfcActivity,
                                        android.Manifest.permission.CAMERA) || !ActivityCompat.shouldShowRequestPermissionRationale(this@FoodMaterialSelectForNfcActivity,
                                        android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            PermissionDialogUtil.showPermissionRefuseDialog(this@FoodMaterialSelectForNfcActivity, "获取相关权限失败")
                        }
                    }

                }
            }

            override fun onError(e: Throwable) {

            }
        })
    }

    private fun initListener() {

        // Shutter button: captures a photo, then crops it automatically and starts recognition.
        findViewById<View>(R.id.iv_photograph).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                cameraxTakePic()
            }
        })

        findViewById<View>(R.id.iv_select_picture).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // Picks a single image; its real path goes to the crop screen, while an empty
                // result or an empty path shows a failure toast.
                PicturePhotoPickHelper.selectMultiPictureWithBottomAnimation(this@FoodMaterialSelectForNfcActivity,
                        1, object : OnResultCallbackListener<LocalMedia> {
                    override fun onResult(result: ArrayList<LocalMedia>?) {
                        if ((result?.size ?: 0) == 0) {
                            ToastHelper.toast("图片选择失败")
                        } else {
                            val localMedia = result?.get(0)
                            val path = localMedia?.realPath ?: ""
                            if (TextUtils.isEmpty(path)) {
                                ToastHelper.toast("图片选择失败")
                            } else {
                                showCropImage(File(path))
                            }
                        }
                    }

                    override fun onCancel() {
                    }
                })
            }
        })

        findViewById<View>(R.id.tv_use_pic).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // Starts recognition on the current crop, or on the cached crop if one exists.
                cropAndSaveImage()
            }
        })

        findViewById<View>(R.id.tv_reset).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // Returns from the crop screen to the live preview.
                mCurrentState = STATE_CAMERA
                mCropIvBg.visibility = View.GONE
                showViewState()
            }
        })

        findViewById<View>(R.id.tv_cancel).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                finish()
            }
        })

        findViewById<ImageView>(R.id.iv_ocr_close).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // Goes back to the layout recognition started from and stops the presenter's
                // recognition; if lastState is -1, showViewState takes its crop branch.
                mCurrentState = lastState
                showViewState()
                presenter.stopOcr()
            }
        })
    }

    /**
     * Applies mCurrentState to the layouts. The recognizing branch only swaps the bottom bars and
     * leaves the preview, captured image or crop view visible beneath the recognizing panel. The
     * last branch covers STATE_CROP and any other value.
     */
    private fun showViewState() {
        if (mCurrentState == STATE_CAMERA) {
            mBottomCropState.visibility = View.GONE
            mUCropView.visibility = View.GONE
            mPreviewView.visibility = View.VISIBLE
            mBottomCameraState.visibility = View.VISIBLE
            mTitle.visibility = View.VISIBLE
            mBottomOcrState.visibility = View.GONE
            mPreviewImage.visibility = View.GONE
            // Entering the camera or crop state also stops the recognizing animation started by
            // showCurrentLoading.
            hideCurrentLoading()
        } else if (mCurrentState == STATE_OCR) {
            mBottomCropState.visibility = View.GONE
            mBottomCameraState.visibility = View.GONE
            mTitle.visibility = View.VISIBLE
            mBottomOcrState.visibility = View.VISIBLE
        } else {
            mBottomCropState.visibility = View.VISIBLE
            mUCropView.visibility = View.VISIBLE
            mPreviewView.visibility = View.VISIBLE
            mBottomCameraState.visibility = View.GONE
            mTitle.visibility = View.INVISIBLE
            mPreviewImage.visibility = View.GONE
            mBottomOcrState.visibility = View.GONE
            mCropIvBg.visibility = View.VISIBLE
            hideCurrentLoading()
        }
    }


    /**
     * viewLoading's drawable must be an AnimationDrawable, otherwise this cast throws.
     */
    private fun showCurrentLoading() {
        layoutLoading.visibility = View.VISIBLE
        (viewLoading.drawable as AnimationDrawable).start()
    }

    private fun hideCurrentLoading() {
        layoutLoading.visibility = View.GONE
        (viewLoading.drawable as AnimationDrawable).stop()
    }

    // Takes a photo into the cache directory, then crops it and starts recognition.
    fun cameraxTakePic() {
        // Makes the same permission request as initCameraX; a denial only dismisses the hint.
        HxrPermissionDialogUtil.showHxrPermissionHintDialog(this, HxrPermissionEnum.PERMISSION_CAMERA)
        val rxPermissions = RxPermissions(this)
        rxPermissions.request(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.CAMERA).subscribe(object : Observer<Any> {
            override fun onComplete() {

            }

            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(t: Any) {
                HxrPermissionDialogUtil.dismissPermissionHintDialog()
                val isCameraPermission = t as Boolean
                if (isCameraPermission) {
                    // The timestamped name in the cache directory gives each shot its own file.
                    val filePath = CacheUtils.STORAGE_EXTERNAL.getDataFile(System.currentTimeMillis().toString() + ".png").absolutePath
                    val file = File(filePath)
                    // Create output options object which contains file + metadata
                    val outputOptions = ImageCapture.OutputFileOptions.Builder(file).build()
                    // Setup image capture listener which is triggered after photo has been taken
                    imageCapture?.takePicture(
                            outputOptions, ContextCompat.getMainExecutor(this@FoodMaterialSelectForNfcActivity),
                            object : ImageCapture.OnImageSavedCallback {
                                override fun onError(exc: ImageCaptureException) {
                                    Logger.t("CAMERA").e("拍照失败")
                                }

                                override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                                    // Keeps the captured shot on screen while compression and
                                    // cropping run.
                                    ImageUtils.showImageFileWithoutDefault(this@FoodMaterialSelectForNfcActivity,
                                            mPreviewImage, file)
                                    mPreviewImage.visibility = View.VISIBLE
                                    showLoading()
                                    autoCropAndOcr(file)
                                }
                            })
                }
            }

            override fun onError(e: Throwable) {
            }

        })
    }

    /**
     * Compresses the shot, cuts a centered square whose side is 80.5% of the shorter edge,
     * compresses that square again and starts recognition; any failure shows a toast and returns
     * to the camera state through ocrFail.
     */
    internal fun autoCropAndOcr(file: File) {
        if (!file.exists()) {
            hideLoading()
            return
        }
        // Luban leaves files smaller than the ignoreBy threshold, given in KB, uncompressed.
        Luban.with(this@FoodMaterialSelectForNfcActivity).load(file).ignoreBy(1024)
                .setCompressListener(object : OnNewCompressListener {
                    override fun onStart() {

                    }

                    override fun onSuccess(source: String?, compressFile: File?) {
                        if (compressFile != null) {
                            // The bitmap work runs on an IO thread, and its result is observed on
                            // the main thread.
                            Observable.create(ObservableOnSubscribe<String> {
                                val options = BitmapFactory.Options()
                                options.inJustDecodeBounds = true //意味着BitmapFactory解码位图不分配内存，允许我们查询位图，而不必为位图像素分配内存。
                                // The dimensions are read from the original capture, not from
                                // compressFile.
                                BitmapFactory.decodeFile(file.absolutePath, options)
                                val width = options.outWidth
                                val height = options.outHeight

                                // Example: for 4000x3000, size = (0.805 * 3000).toInt() = 2415,
                                // startW = (4000 - 2415) / 2 = 792 and startH = (3000 - 2415) / 2
                                // = 292.
                                val size = (0.805 * Math.min(width, height)).toInt()
                                val startW = (width - size) / 2
                                val startH = (height - size) / 2

                                // If the bounds cannot be decoded, BitmapFactory leaves outWidth
                                // and outHeight at -1, which gives (0.805 * -1).toInt() = 0, so an
                                // error is emitted instead of cropping.
                                if(size == 0 || size == 0){
                                    it.onError(Throwable())
                                    return@ObservableOnSubscribe
                                }


                                // Decodes the full bitmap; createBitmap then copies out the
                                // centered square.
                                val outBitmap = BitmapFactory.decodeFile(file.absolutePath)
                                val newBitmap = Bitmap.createBitmap(outBitmap, startW, startH, size, size)

                                val fileName =
                                        System.currentTimeMillis().toString() + ".png"
                                val imagePath = CacheUtils.STORAGE_EXTERNAL.getDataFile(fileName)
                                // Writes the square as JPEG into a new timestamped cache file.
                                val isSuccess = PictureUtils.save(newBitmap, imagePath.absolutePath, Bitmap.CompressFormat.JPEG)
                                if (isSuccess) {
                                    // A second compression with a 300 KB threshold; its success
                                    // emits the file path downstream, which starts recognition.
                                    Luban.with(this@FoodMaterialSelectForNfcActivity).load(imagePath).ignoreBy(300)
                                            .setCompressListener(object : OnNewCompressListener {
                                                override fun onError(source: String?, e: Throwable?) {
                                                    it.onError(Throwable())
                                                }

                                                override fun onStart() {
                                                }

                                                override fun onSuccess(source: String?, compressFile: File?) {
                                                    if (compressFile != null && compressFile.exists()) {
                                                        it.onNext(compressFile.absolutePath)
                                                    } else {
                                                        it.onError(Throwable())
                                                    }
                                                }

                                            }).launch()
                                } else {
                                    it.onError(Throwable())
                                }
                                // Frees the cropped bitmap's pixels once the save step has run.
                                if (!newBitmap.isRecycled) {
                                    newBitmap.recycle()
                                }

                            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(object : Observer<String> {
                                        override fun onComplete() {
                                        }

                                        override fun onSubscribe(d: Disposable) {
                                        }

                                        override fun onNext(t: String) {
                                            hideLoading()
                                            // Setting STATE_CAMERA here means a failed or closed
                                            // recognition returns to the live preview.
                                            lastState = STATE_CAMERA
                                            startOcr(File(t))
                                        }

                                        override fun onError(e: Throwable) {
                                            ToastHelper.toast("识别失败")
                                            hideLoading()
                                            lastState = STATE_CAMERA
                                            ocrFail()
                                        }
                                    })
                        } else {
                            // A null compressed file is routed to this listener's own onError
                            // below.
                            onError(source, null)
                        }
                    }

                    override fun onError(source: String?, e: Throwable?) {
                        ToastHelper.toast("识别失败")
                        hideLoading()
                        lastState = STATE_CAMERA
                        ocrFail()
                    }
                }).launch()
    }

    @SuppressLint("RestrictedApi")
    private fun startCameraX() {
        // Shuts down any earlier executor so that repeated calls from onResume don't keep old
        // threads alive.
        cameraExecutor?.shutdown()
        cameraExecutor = Executors.newSingleThreadExecutor()
        val cameraProviderFuture: ListenableFuture<ProcessCameraProvider> = ProcessCameraProvider.getInstance(this)
        // Binding runs on the main thread once the provider future completes.
        cameraProviderFuture.addListener(Runnable { // Used to bind the lifecycle of cameras to the lifecycle owner
            cameraProvider = cameraProviderFuture.get()
            val preview: Preview = Preview.Builder().build()
            preview.setSurfaceProvider(mPreviewView.surfaceProvider)
            mPreviewConfig = preview
            imageCapture = ImageCapture.Builder().build()
            val imageAnalyzer = ImageAnalysis.Builder().build()
            // cameraExecutor is non-null here because it was assigned just above.
            imageAnalyzer.setAnalyzer(cameraExecutor!!, LuminosityAnalyzer { luma ->
                Logger.d("average $luma")
            })
            try { // Unbind use cases before rebinding
                // unbindAll clears earlier bindings so that a later call can rebind; the bind call
                // passes the preview and imageCapture use cases and ties them to this activity's
                // lifecycle.
                cameraProvider?.unbindAll()
                // Bind use cases to camera
                camerax = cameraProvider?.bindToLifecycle(this, cameraSelector, mPreviewConfig, imageCapture)
            } catch (exc: Exception) {
                exc.printStackTrace()
                Logger.t("CAMERA").e("camera fail")
            }
            // The touch listener is installed after the binding attempt, whether or not binding
            // succeeded.
            initCameraListener()
        }, ContextCompat.getMainExecutor(this))
    }

    /**
     * Tap-to-focus: turns the touch position into a metering point and requests autofocus there,
     * cancelled after 3 seconds; every touch is consumed.
     */
    fun initCameraListener() {
        mPreviewView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (cameraSelector == CameraSelector.DEFAULT_BACK_CAMERA) {
                    val x = event?.x ?: 0f
                    val y = event?.y ?: 0f
                    val factory = mPreviewView.meteringPointFactory
                    val point = factory.createPoint(x, y)
                    val autoFocusAction = FocusMeteringAction.Builder(point, FocusMeteringAction.FLAG_AF)
                            .setAutoCancelDuration(3, TimeUnit.SECONDS).build()
                    // Returns early when no camera is bound.
                    val future = camerax?.cameraControl?.startFocusAndMetering(autoFocusAction) ?: return true
                    // The listener is empty, so the focus result is not used.
                    future.addListener(Runnable { }, cameraExecutor)
                }
                return true
            }
        })
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_cookbook_material_analyze
    }

    /**
     * Binds the views, makes the bars transparent and hidden with the top layout padded as the
     * title bar, then shows the camera state and requests permissions; the views must be bound
     * before showViewState runs.
     */
    override fun initContentView(view: View?) {
        super.initContentView(view)
        viewExtras.titleBar.hideDefaultTitleBar()

        mBottomCameraState = findViewById<ConstraintLayout>(R.id.layout_camera_state)
        mBottomCropState = findViewById<ConstraintLayout>(R.id.layout_crop_state)
        mBottomOcrState = findViewById<ConstraintLayout>(R.id.layout_ocr_ing)
        mTopLayout = findViewById<LinearLayoutCompat>(R.id.layout_top)
        mTitle = findViewById(R.id.tv_title)
        mPreviewView = findViewById(R.id.preview)
        mPreviewImage = findViewById(R.id.iv_preview)
        mCropIvBg = findViewById(R.id.iv_crop_bg)
        mUCropView = findViewById(R.id.view_ucrop)
        layoutLoading = findViewById(R.id.view_loading)
        viewLoading = findViewById(R.id.iv_loading_anim)

        val bar = ImmersionBar.with(this)
                .transparentBar()
                .hideBar(BarHide.FLAG_HIDE_BAR)
        bar.titleBar(mTopLayout)
                .fullScreen(true)
                .init()
        initListener()
        showViewState()


        initCameraX()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Switches to the recognizing state, shows the animated loader and passes the file to the
     * presenter; callers set lastState before calling this.
     */
    internal fun startOcr(file: File) {
        mCurrentState = STATE_OCR
        showViewState()
        showCurrentLoading()
        presenter.ocrImage(file)
    }

    /**
     * Presenter's success callback: resets the screen to the camera state.
     */
    override fun jumpResult() {
        mCropIvBg.visibility = View.GONE
        mCurrentState = STATE_CAMERA
        showViewState()
    }

    /**
     * Example: after using a gallery crop, lastState is STATE_CROP, so the crop view returns with
     * the same image; after a camera shot it is STATE_CAMERA, so the preview returns.
     */
    override fun ocrFail() {
        if (lastState == STATE_CROP) {
            mCurrentState = STATE_CROP
            showViewState()
        } else {
            mCurrentState = STATE_CAMERA
            showViewState()
        }
        lastState = -1
    }

    /**
     * Used when recognition finds no food item: shows the dialog, then returns the same way as a
     * failure.
     */
    override fun ocrNone() {
        showOcrFailedDialog()
        ocrFail()
    }

    /**
     * The first tap writes the crop to the destination set in showCropImage and caches its Uri;
     * later taps reuse that file until showCropImage loads a new image.
     */
    private fun cropAndSaveImage() {
        if (cropFileUri == null) {
            supportInvalidateOptionsMenu()
            mGestureCropImageView?.cropAndSaveImage(mCompressFormat, mCompressQuality, object : BitmapCropCallback {
                override fun onBitmapCropped(resultUri: Uri, offsetX: Int, offsetY: Int, imageWidth: Int, imageHeight: Int) {
                    cropFileUri = resultUri
                    lastState = STATE_CROP
                    // File(URI) requires an absolute file-scheme java.net.URI, which is why the
                    // Android Uri is converted through its string.
                    startOcr(File(URI(resultUri.toString())))
                }

                override fun onCropFailure(t: Throwable) {
                    ToastHelper.toast("裁剪失败")
                }
            })
        } else {
            lastState = STATE_CROP
            startOcr(File(URI(cropFileUri.toString())))
        }
    }

    /**
     * Fixed uCrop setup: square aspect ratio, 2x2 grid, scaling enabled, rotation disabled, and
     * output capped at 1080x1080 px.
     */
    private fun processOptions() {


        // Crop image view options
        mGestureCropImageView?.setMaxBitmapSize(0)
        mGestureCropImageView?.setMaxScaleMultiplier(10f)
        mGestureCropImageView?.setImageToWrapCropBoundsAnimDuration(500L)

        // Overlay view options
        mOverlayView.setFreestyleCropEnabled(false)
        mOverlayView.setDimmedColor(resources.getColor(R.color.ucrop_color_default_dimmed))
        mOverlayView.setCircleDimmedLayer(false)
        mOverlayView.setShowCropFrame(true)
        mOverlayView.setCropFrameColor(resources.getColor(R.color.ucrop_color_default_crop_frame))
        mOverlayView.setCropFrameStrokeWidth(resources.getDimensionPixelSize(R.dimen.ucrop_default_crop_frame_stoke_width))
        mOverlayView.setShowCropGrid(true)
        mOverlayView.setCropGridRowCount(2)
        mOverlayView.setCropGridColumnCount(2)
        mOverlayView.setCropGridColor(resources.getColor(R.color.ucrop_color_default_crop_grid))
        mOverlayView.setCropGridStrokeWidth(resources.getDimensionPixelSize(R.dimen.ucrop_default_crop_grid_stoke_width))

        // Aspect ratio options
        mGestureCropImageView?.setTargetAspectRatio(1F)
        mGestureCropImageView?.setMaxResultImageSizeX(1080)
        mGestureCropImageView?.setMaxResultImageSizeY(1080)
        mGestureCropImageView?.isScaleEnabled = true
        mGestureCropImageView?.isRotateEnabled = false
    }

    /**
     * Loads a picked file into the crop view and switches to the crop state; the crop output goes
     * to a new timestamped cache file.
     */
    internal fun showCropImage(file: File) {
        if (!file.exists()) {
            ToastHelper.toast("图片文件丢失")
            return
        }
        val time = System.currentTimeMillis()
        cropFileUri = null
        val sourceUri = Uri.fromFile(file)        //源文件的uri
        val destinationPath = CacheUtils.STORAGE_EXTERNAL.getDataFile(System.currentTimeMillis().toString() + ".png").absolutePath
        val destinationUri = Uri.fromFile(File(destinationPath))
        // The views are read after resetCropImageView so that the listener and options apply to
        // the instances present after the reset.
        mUCropView.resetCropImageView()
        mGestureCropImageView = mUCropView.cropImageView
        mOverlayView = mUCropView.overlayView

        mGestureCropImageView?.setTransformImageListener(mImageListener)

        processOptions()
        val time1 = System.currentTimeMillis()
        // Logs, in milliseconds, how long the view reset and setup took.
        Logger.t("Ucrop").e("time = ${time1 - time}")
        try {
            mCurrentState = STATE_CROP
            showViewState()
            // The image loads asynchronously and reports through mImageListener; an exception
            // thrown here synchronously closes the screen.
            mGestureCropImageView?.setImageUri(sourceUri, destinationUri, false)
        } catch (e: Exception) {
            finish()
        }
    }

    override fun createPresenter(): FoodMaterialSelectForNfcPresenter {
        return FoodMaterialSelectForNfcPresenter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration is required for backNav to receive events and is undone in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Stops the analyzer and focus executor together with the screen.
        cameraExecutor?.shutdown()
    }

    override fun onResume() {
        super.onResume()
        // Requests permissions again once after the screen returns, only in the camera state and
        // only if the last request was denied.
        if (mCurrentState == STATE_CAMERA) {
            if (mShowPermission && !mHasPermission) {
                mShowPermission = false
                initCameraX()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Records that the screen left the foreground so onResume can retry permissions, and stops
        // any running crop animations.
        mShowPermission = true
        mGestureCropImageView?.cancelAllAnimations()
    }

    override fun setBackground() {
        // Gives the window a black background behind the camera and crop views.
        window.setBackgroundDrawableResource(com.tortelin.mylibrary.R.color.hxr_font_color_000000)
    }

    /**
     * The left button opens the search screen with the soft-keyboard flag set; the right button
     * only dismisses the dialog, leaving the state that ocrFail set.
     */
    fun showOcrFailedDialog() {
        HxrDialog.builder(this)
                .setTitle("当前物品识别结果为—非食材\n请对准食材拍摄哦~")
                .setLeftTxet("去搜索")
                .setLeftColorRes(resources.getColor(com.tortelin.mylibrary.R.color.color_666666))
                .setLeftClick { dialog, which ->
                    dialog.dismiss()
                    var bundle = Bundle()
                    bundle.putBoolean("isSoftInputShow", true)
                    ARouter.getInstance().build("/menu/cookBookSearch").with(bundle).navigation()
                }
                .setRightText("重新识别")
                .setRightColorRes(resources.getColor(com.tortelin.mylibrary.R.color.hxr_color_primary))
                .setRightClick { dialog, which ->
                    dialog.dismiss()

                }
                .show()
    }

}
