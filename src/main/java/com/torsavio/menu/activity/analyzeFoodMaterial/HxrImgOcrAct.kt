/*
 * Screen that captures a photo with CameraX or takes one picked from the gallery, prepares it, and
 * hands its file path to the presenter for upload. A captured photo is compressed with Luban and
 * shown as a still preview. A picked photo opens in a uCrop view locked to 3:4. mCurrentState
 * selects which views showViewState displays, and each step sets it before calling showViewState.
 * Permissions must be granted before startCameraX binds the camera. When the presenter reports a
 * successful upload through uploadImg, the screen posts an ImgOcrEvent with the returned url and
 * finishes.
 */
package com.torsavio.menu.activity.analyzeFoodMaterial

import android.Manifest
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.annotation.RequiresApi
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
import com.tortelin.mylibrary.cache.CacheUtils
import com.tortelin.mylibrary.event.ImgOcrEvent
import com.tortelin.mylibrary.event.StartSuccessEvent
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.permission.PermissionDialogUtil
import com.tortelin.mylibrary.photopicker.pictureselector.PicturePhotoPickHelper
import com.tortelin.mylibrary.util.HxrPermissionDialogUtil
import com.tortelin.mylibrary.util.HxrPermissionEnum
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.torsavio.menu.R
import com.tbruyelle.rxpermissions2.RxPermissions
import com.yalantis.ucrop.UCropActivity
import com.yalantis.ucrop.callback.BitmapCropCallback
import com.yalantis.ucrop.view.CropImageView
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
import java.nio.ByteBuffer
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener

import top.zibin.luban.Luban
import top.zibin.luban.OnNewCompressListener

/**
 * Registered with ARouter under this path. createPresenter passes this activity to the presenter
 * as the contract view, and the presenter reports the upload outcome back through uploadImg.
 */
@Route(path = "/menu/imgOcrForAi")
class HxrImgOcrAct : BizViewExtraActivity<HxrImgOcrPresenter>(), HxrImgOcrContract.View {

    /**
     * Single-thread executor created in startCameraX, used by the image analyzer and the focus
     * listener. It is shut down before each rebind and in onDestroy.
     */
    private var cameraExecutor: ExecutorService? = null
    /**
     * Only the back camera gets tap-to-focus in initCameraListener; this selector is also the one
     * bound in startCameraX.
     */
    var cameraSelector: CameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
    /**
     * State codes read by showViewState: 0 shows the live camera, 1 crops a picked image, 2 hides
     * both bottom bars, 3 shows the compressed captured photo.
     */
    private var STATE_CAMERA = 0
    private val STATE_CROP = 1
    private val STATE_OCR = 2
    internal val STATE_CAMERA_FINISH = 3
    /**
     * These stay null until the provider callback in startCameraX runs. Until then, takePicture
     * and the torch calls do nothing because they go through safe calls.
     */
    private var cameraProvider: ProcessCameraProvider? = null
    private var imageCapture: ImageCapture? = null
    /**
     * Camera returned by bindToLifecycle; used for the torch and for focus metering.
     */
    var camerax: androidx.camera.core.Camera? = null

    private lateinit var mBottomCameraState: ConstraintLayout
    private lateinit var mBottomCropState: ConstraintLayout
    private lateinit var mTopLayout: LinearLayoutCompat
    private lateinit var mUCropView: UCropView
    private lateinit var mPreviewView: PreviewView
    internal lateinit var mPreviewImage: ImageView
    private lateinit var mCropIvBg: ImageView
    /**
     * The drawable of viewLoading must be an AnimationDrawable, because showCurrentLoading and
     * hideCurrentLoading cast it without a check.
     */
    private lateinit var layoutLoading: FrameLayout//加载view
    private lateinit var viewLoading: ImageView//加载view
    private lateinit var mOverlayView: OverlayView
    internal var mCurrentState = STATE_CAMERA

    private lateinit var mPreviewConfig: Preview

    /**
     * Set from the gallery permission result or from the all-files-access check in
     * onActivityResult. While it is false, onResume may run the permission flow again.
     */
    internal var mHasPermission = false
    /**
     * Set in onStop, so that onResume re-runs initCameraX only once after the user comes back from
     * a dialog or the settings screen.
     */
    private var mShowPermission = false
    /**
     * Format and quality passed to the uCrop save in cropAndSaveImage.
     */
    private var mCompressFormat = UCropActivity.DEFAULT_COMPRESS_FORMAT
    private var mCompressQuality = 90
    private var mGestureCropImageView: GestureCropImageView? = null

    /**
     * Mirrors the last torch state that was requested; setFlashLightOpen compares against it.
     */
    private var flashLightOpen = false
    /**
     * Output of the last successful crop. showCropImage clears it, so each new image is cropped
     * again. If an upload fails and the user presses confirm again, the stored file is uploaded
     * without cropping a second time.
     */
    private var cropFileUri: Uri? = null
    /**
     * Path of the compressed captured photo, uploaded when confirm is pressed outside the crop
     * state.
     */
    internal var mCompressFileAbsolutePath: String? = null
    private var lastState: Int = -1

    override fun getContentLayoutId() = R.layout.activity_cookbook_hxr_img_ocr

    /**
     * Turns a touch on the preview into an autofocus-only metering point through the PreviewView
     * factory, and cancels the focus after 3 seconds. Every touch is consumed. Nothing happens if
     * the front camera is selected or no camera is bound yet. startCameraX calls this after each
     * bind.
     */
    fun initCameraListener() {
        mPreviewView.setOnTouchListener { v, event ->
            if (cameraSelector == CameraSelector.DEFAULT_BACK_CAMERA) {
                // A null event falls back to the point (0, 0).
                val x = event?.x ?: 0f
                val y = event?.y ?: 0f
                val factory = mPreviewView.meteringPointFactory
                val point = factory.createPoint(x, y)
                val focusMeteringAction =
                    FocusMeteringAction.Builder(point, FocusMeteringAction.FLAG_AF)
                        .setAutoCancelDuration(3, TimeUnit.SECONDS)
                        .build()
                val meteringAction = camerax?.cameraControl?.startFocusAndMetering(focusMeteringAction)
                    ?: return@setOnTouchListener true
                // The completion listener is empty. Focus results are ignored.
                meteringAction.addListener({}, cameraExecutor)
            }
            return@setOnTouchListener true
        }
    }
    /**
     * 显示当前view loading
     */
    private fun showCurrentLoading() {
        layoutLoading.visibility = View.VISIBLE
        (viewLoading.drawable as AnimationDrawable).start()
    }

    /**
     * 隐藏当前view loading
     */
    private fun hideCurrentLoading() {
        layoutLoading.visibility = View.GONE
        (viewLoading.drawable as AnimationDrawable).stop()
    }

    /**
     * The views are looked up before initListener and showViewState run, because both use these
     * lateinit fields. initCameraX runs last so the preview view exists when the camera binds.
     */
    override fun initContentView(rootView: View?) {
        super.initContentView(rootView)
        viewExtras.titleBar.hideDefaultTitleBar()
        mBottomCameraState = findViewById(R.id.layout_camera_state)
        mBottomCropState = findViewById(R.id.layout_crop_state)
        mTopLayout = findViewById(R.id.layout_top)
        mPreviewView = findViewById(R.id.preview)
        mPreviewImage = findViewById(R.id.iv_preview)
        mCropIvBg = findViewById(R.id.iv_crop_bg)
        mUCropView = findViewById(R.id.view_ucrop)
        layoutLoading = findViewById(R.id.view_loading)
        viewLoading = findViewById(R.id.iv_loading_anim)

        // ImmersionBar makes the system bars transparent and hides them, and runs full screen with
        // mTopLayout given as its title bar.
        ImmersionBar.with(this)
            .transparentBar()
            .hideBar(BarHide.FLAG_HIDE_BAR)
            .run {
                titleBar(mTopLayout)
                fullScreen(true)
                init()
            }

        initListener()
        showViewState()
        initCameraX()
    }

    /**
     * Callbacks from the uCrop image view. When loading completes, the crop view fades to full
     * opacity over 50 ms. When loading fails, a toast is shown and the screen returns to the
     * camera state. mCropIvBg is hidden here because the camera branch of showViewState leaves it
     * untouched.
     */
    private val mImageListener = object : TransformImageView.TransformImageListener {
        override fun onRotate(currentAngle: Float) {
        }

        override fun onScale(currentScale: Float) {
        }

        override fun onLoadComplete() {
            mUCropView.animate().alpha(1f).setDuration(50)
                .setInterpolator(AccelerateInterpolator())
        }

        override fun onLoadFailure(e: Exception) {
            ToastHelper.toast("裁剪失败")
            mCurrentState = STATE_CAMERA
            mCropIvBg.visibility = View.GONE
            showViewState()
        }
    }

    /**
     * 裁剪图片
     */
    private fun cropAndSaveImage() {
        if(cropFileUri == null) {
            supportInvalidateOptionsMenu()
            mGestureCropImageView?.cropAndSaveImage(mCompressFormat, mCompressQuality, object :
                BitmapCropCallback {
                override fun onBitmapCropped(
                    resultUri: Uri,
                    offsetX: Int,
                    offsetY: Int,
                    imageWidth: Int,
                    imageHeight: Int
                ) {
                    cropFileUri = resultUri
                    lastState = STATE_CROP
                    showLoading()
                    presenter.uploadImg(resultUri.path ?: "")
                }

                // Hides the loading that the confirm button showed before calling this method.
                override fun onCropFailure(t: Throwable) {
                    hideLoading()
                    ToastHelper.toast("裁剪失败")
                }
            })
        } else {
            lastState = STATE_CROP
            showLoading()
            presenter.uploadImg(cropFileUri?.path ?: "")
        }
    }

    /**
     * Chooses the storage permissions by SDK level: API 34+ asks for media images plus
     * user-selected visual media, API 33 for media images only, and older versions for external
     * storage read and write. If every permission is already granted, the camera starts at once.
     * Otherwise the camera is requested first and the file permissions only after it is granted. A
     * denied camera request only dismisses the hint dialog.
     */
    private fun initCameraX() {
        val cameraPermIsArr = arrayOf(Manifest.permission.CAMERA)
        val filePermIsArr =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {// android 14 增加读取媒体选择的权限
                arrayOf(
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
                )
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {// android 13 读取图片权限
                arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
            } else {
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            }

        val permIsArr = cameraPermIsArr + filePermIsArr
        // The camera starts only when every permission in the combined array is already granted.
        val checkPerm = permIsArr.map {
            RxPermissions(this).isGranted(it)
        }.all { it }
        if (!checkPerm) {
            HxrPermissionDialogUtil.showHxrPermissionHintDialog(this, HxrPermissionEnum.PERMISSION_CAMERA)
            RxPermissions(this@HxrImgOcrAct).request(*cameraPermIsArr)
                .subscribe(object : Observer<Boolean> {
                    override fun onNext(granted: Boolean) {
                        HxrPermissionDialogUtil.dismissPermissionHintDialog()
                        if(granted) {
                            HxrPermissionDialogUtil.showHxrPermissionHintDialog(this@HxrImgOcrAct, HxrPermissionEnum.PERMISSION_GALLERY)
                            // RxPermissions emits a single Boolean for a multi-permission request,
                            // and it is true only when all of them are granted.
                            RxPermissions(this@HxrImgOcrAct).request(*filePermIsArr)
                                .subscribe(object : Observer<Boolean> {
                                    override fun onNext(granted: Boolean) {
                                        HxrPermissionDialogUtil.dismissPermissionHintDialog()
                                        mHasPermission = granted
                                        if (granted) {
                                            startCameraX()
                                        } else {
                                            // On API 34+, a denial sends the user to the
                                            // all-files-access settings screen with request code
                                            // 0. onActivityResult handles the return.
                                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                                                val intent = Intent(
                                                    Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION
                                                )
                                                startActivityForResult(intent, 0)
                                            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                val hasCameraPermission =
                                                    ActivityCompat.shouldShowRequestPermissionRationale(
                                                        this@HxrImgOcrAct,
                                                        Manifest.permission.CAMERA
                                                    )
                                                val hasWriteExtraPermission =
                                                    ActivityCompat.shouldShowRequestPermissionRationale(
                                                        this@HxrImgOcrAct,
                                                        Manifest.permission.READ_EXTERNAL_STORAGE
                                                    )
                                                if (!hasCameraPermission || !hasWriteExtraPermission) {
                                                    PermissionDialogUtil.showPermissionRefuseDialog(
                                                        this@HxrImgOcrAct,
                                                        "获取相关权限失败"
                                                    )
                                                }
                                            }
                                        }
                                    }

                                    override fun onSubscribe(d: Disposable) {}

                                    override fun onError(e: Throwable) {}

                                    override fun onComplete() {}
                                })
                        }
                    }

                    override fun onSubscribe(d: Disposable) {}

                    override fun onError(e: Throwable) {}

                    override fun onComplete() {}
                })
        } else {
            startCameraX()
        }
    }

    /**
     * Wires the title-bar back button, torch, shutter, gallery, confirm and reset buttons.
     */
    private fun initListener() {
        findViewById<View>(R.id.iv_title_bar_arrow_back1).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                finish()
            }
        })

        findViewById<View>(R.id.iv_light).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                toggleFlashLight()
            }
        })

        findViewById<View>(R.id.iv_photograph).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                cameraxTakePic()
            }
        })

        findViewById<View>(R.id.iv_select_picture).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // The picker is limited to one image. An empty result or an empty real path shows
                // a failure toast; a cancel does nothing.
                PicturePhotoPickHelper.selectMultiPictureWithBottomAnimation(
                    this@HxrImgOcrAct,
                    1,
                    object : OnResultCallbackListener<LocalMedia> {
                        override fun onResult(result: java.util.ArrayList<LocalMedia>?) {
                            val list = result
                            if ((list?.size ?: 0) == 0) {
                                ToastHelper.toast("图片选择失败")
                            } else {
                                val localMedia = list?.get(0)?.realPath ?: ""
                                if (TextUtils.isEmpty(localMedia)) {
                                    ToastHelper.toast("图片选择失败")
                                } else {
                                    showCropImage(File(localMedia))
                                }
                            }
                        }

                        override fun onCancel() {

                        }
                    })
            }
        })

        // In the crop state, confirm crops and then uploads. In any other state it uploads the
        // compressed captured photo. Loading is shown before either path.
        findViewById<View>(R.id.iv_ensure).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                showLoading()
                if(mCurrentState == STATE_CROP) {
                    cropAndSaveImage()
                } else {
                    presenter.uploadImg(mCompressFileAbsolutePath ?: "")
                }
            }
        })

        // Returns to the live camera. The camera binding stays in place, so the preview resumes
        // without rebinding.
        findViewById<View>(R.id.iv_reset).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                mCurrentState = STATE_CAMERA
                mCropIvBg.visibility = View.GONE
                showViewState()
            }
        })
    }

    /**
     * Locks the crop to a 3:4 frame, turns off freestyle and rotation, and caps the output at
     * 1080×1080. This must run after showCropImage assigns the crop view and mOverlayView, because
     * mOverlayView is lateinit.
     */
    private fun processOptions() {
        mGestureCropImageView?.maxBitmapSize = CropImageView.DEFAULT_MAX_BITMAP_SIZE
        mOverlayView.setFreestyleCropEnabled(false)

        mGestureCropImageView?.targetAspectRatio = (3f / 4f)
        mGestureCropImageView?.maxResultImageSizeX = 1080
        mGestureCropImageView?.maxResultImageSizeY = 1080
        mGestureCropImageView?.isScaleEnabled = true
        mGestureCropImageView?.isRotateEnabled = false
    }

    /**
     * A missing file shows a toast and the state does not change. Otherwise the stored crop is
     * cleared, a new timestamped .png destination is made in the external cache data directory,
     * the crop view is reset, and the state switches to crop before the image loads. An exception
     * while loading finishes the activity.
     */
    internal fun showCropImage(mSource: File) {
        if(!mSource.exists()) {
            ToastHelper.toast("图片文件丢失")
            return
        }
        // The logged value is the time in milliseconds taken to reset and configure the crop view.
        val mCurrentTime = System.currentTimeMillis()
        cropFileUri = null
        val mSourceUri: Uri = Uri.fromFile(mSource)
        val fileName = System.currentTimeMillis().toString() + ".png"
        val path = CacheUtils.STORAGE_EXTERNAL.getDataFile(fileName).absolutePath
        val mDestinationUri = Uri.fromFile(File(path))
        mUCropView.resetCropImageView()
        mGestureCropImageView = mUCropView.cropImageView
        mOverlayView = mUCropView.overlayView
        mGestureCropImageView?.setTransformImageListener(mImageListener)
        processOptions()
        val mNewTime = System.currentTimeMillis()
        Logger.t("Ucrop").e("time = " + (mNewTime - mCurrentTime))
        try {
            mCurrentState = STATE_CROP
            showViewState()
            mGestureCropImageView?.setImageUri(mSourceUri, mDestinationUri, false)
        } catch (e: Exception) {
            finish()
        }
    }

    /**
     * Finishes this screen when a StartSuccessEvent is posted to the default EventBus.
     * Registration happens in onCreate.
     */
    @Subscribe
    fun backNav(event: StartSuccessEvent) {
        finish()
    }

    /**
     * Requests camera and storage permissions on every tap. When all are granted, the photo is
     * saved to a new timestamped .png and the saved callback runs on the main thread before
     * compression. A denial does nothing, and a capture error is only logged.
     */
    fun cameraxTakePic() {
        var cameraPermIsArr = arrayOf(Manifest.permission.CAMERA)
        val filePermIsArr =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {// android 14 增加读取媒体选择的权限
                arrayOf(
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
                )
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {// android 13 读取图片权限
                arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
            } else {
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            }
        cameraPermIsArr = cameraPermIsArr + filePermIsArr
        RxPermissions(this).request(*cameraPermIsArr)
            .subscribe(object : Observer<Boolean> {
                override fun onComplete() {
                }

                override fun onError(e: Throwable) {
                }

                override fun onNext(granted: Boolean) {
                    if (granted) {
                        val fileName = System.currentTimeMillis().toString() + ".png"
                        val path = CacheUtils.STORAGE_EXTERNAL.getDataFile(fileName).absolutePath
                        val file = File(path)
                        val outputOptions = ImageCapture.OutputFileOptions.Builder(file).build()
                        imageCapture?.takePicture(
                            outputOptions,
                            ContextCompat.getMainExecutor(this@HxrImgOcrAct),
                            object : ImageCapture.OnImageSavedCallback {
                                override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                                    autoCropAndOcr(file)
                                }

                                override fun onError(exception: ImageCaptureException) {
                                    Logger.t("CAMERA").e("拍照失败")
                                }
                            })
                    }
                }

                override fun onSubscribe(d: Disposable) {

                }
            })
    }

    /**
     * 1，自动裁剪图片
     * 2，自动识别图片
     */
    internal fun autoCropAndOcr(file: File) {
        if(!file.exists()) {
            hideLoading()
            return
        }
        // Luban leaves files of 1024 KB or less uncompressed. A compression failure clears the
        // loading state and shows a toast.
        Luban.with(this)
            .load(file)
            .ignoreBy(1024)
            .setCompressListener(object : OnNewCompressListener {
                override fun onStart() {

                }

                // The compressed path is routed through an Observable observed on the main thread,
                // so the ImageView and view-state updates run there. A null compressFile leaves
                // the state unchanged.
                override fun onSuccess(source: String?, compressFile: File?) {
                    if(compressFile != null) {
                        Observable.create<String> {
                            it.onNext(compressFile.absolutePath)
                        }
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object : Observer<String> {
                                override fun onComplete() {
                                }

                                override fun onSubscribe(d: Disposable) {
                                }

                                override fun onNext(t: String) {
                                    mCompressFileAbsolutePath = compressFile.absolutePath
                                    ImageUtils.showImageFileWithoutDefault(
                                        this@HxrImgOcrAct,
                                        mPreviewImage,
                                        compressFile
                                    )
                                    // Switches to the still-preview state. The crop bar's confirm
                                    // button then uploads mCompressFileAbsolutePath.
                                    mCurrentState = STATE_CAMERA_FINISH
                                    showViewState()
                                }

                                override fun onError(e: Throwable) {
                                }
                            })

                    }
                }

                override fun onError(source: String?, e: Throwable?) {
                    hideLoading()
                    ToastHelper.toast("图片处理失败")
                }
            }).launch()
    }

    /**
     * Shows or hides views for the current state. Camera shows the live preview and camera bar.
     * Crop shows the crop view over the preview with the crop bar. Camera-finish shows only the
     * still image and the crop bar. Code 2 hides both bars and leaves everything else as it was.
     * Any other value is treated like crop. Every branch except code 2 stops the loading
     * animation.
     */
    internal fun showViewState() {
        if (mCurrentState == STATE_CAMERA) {
            mBottomCropState.visibility = View.GONE
            mUCropView.visibility = View.GONE
            mPreviewView.visibility = View.VISIBLE
            mBottomCameraState.visibility = View.VISIBLE
            mPreviewImage.visibility = View.GONE
            hideCurrentLoading()
        } else if(mCurrentState == STATE_OCR) {
            mBottomCropState.visibility = View.GONE
            mBottomCameraState.visibility = View.GONE
        } else if (mCurrentState == STATE_CROP) {
            mBottomCropState.visibility = View.VISIBLE
            mUCropView.visibility = View.VISIBLE
            mPreviewView.visibility = View.VISIBLE
            mBottomCameraState.visibility = View.GONE
            mPreviewImage.visibility = View.GONE
            mCropIvBg.visibility = View.VISIBLE
            hideCurrentLoading()
        } else if(mCurrentState == STATE_CAMERA_FINISH){
            mBottomCropState.visibility = View.VISIBLE
            mUCropView.visibility = View.GONE
            mPreviewView.visibility = View.GONE
            mBottomCameraState.visibility = View.GONE
            mPreviewImage.visibility = View.VISIBLE
            hideCurrentLoading()
        } else {
            mBottomCropState.visibility = View.VISIBLE
            mUCropView.visibility = View.VISIBLE
            mPreviewView.visibility = View.VISIBLE
            mBottomCameraState.visibility = View.GONE
            mPreviewImage.visibility = View.GONE
            mCropIvBg.visibility = View.VISIBLE
            hideCurrentLoading()
        }
    }

    /**
     * Request code 0 comes only from the all-files-access settings screen. When the app is now an
     * external storage manager, the camera starts.
     */
    @RequiresApi(Build.VERSION_CODES.R)
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 0) {
            if (Environment.isExternalStorageManager()) {
                mHasPermission = true
                startCameraX()
            } else {
                ToastHelper.toast("未获取MANAGE_EXTERNAL_STORAGE权限")
            }
        }
    }

    /**
     * Paired with the unregister in onDestroy, so backNav only receives events while this activity
     * exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Stops the analyzer and focus thread created by startCameraX.
        cameraExecutor?.shutdown()
    }

    /**
     * Runs the permission flow again after the user comes back from the background, but only when
     * the screen is still on the camera and permission is still missing.
     */
    override fun onResume() {
        super.onResume()
        if (mCurrentState == STATE_CAMERA && mShowPermission && !mHasPermission) {
            mShowPermission = false
            initCameraX()
        }
    }

    override fun onStop() {
        super.onStop()
        mShowPermission = true
        // Stops running crop animations while the screen is not visible.
        mGestureCropImageView?.cancelAllAnimations()
    }

    override fun setBackground() {
        window.setBackgroundDrawableResource(com.tortelin.mylibrary.R.color.hxr_font_color_000000)
    }

    /**
     * Returns early when the requested state equals the current one; otherwise it flips the field
     * and asks the camera to switch the torch. If no camera is bound, the field changes but the
     * torch does not.
     */
    fun setFlashLightOpen(isOpen: Boolean) {
        if(flashLightOpen == isOpen) return
        flashLightOpen = !flashLightOpen
        camerax?.cameraControl?.enableTorch(flashLightOpen)
    }

    fun toggleFlashLight() {
        if(flashLightOpen) {
            setFlashLightOpen(false)
        } else {
            setFlashLightOpen(true)
        }
    }

    /**
     * Replaces the executor, then gets the camera provider asynchronously. On the main thread it
     * builds the preview and capture use cases, unbinds all use cases and binds those two to this
     * lifecycle. If binding throws, the error is logged, camerax keeps its previous value and the
     * touch listener is still installed.
     */
    private fun startCameraX() {
        cameraExecutor?.shutdown()
        cameraExecutor = Executors.newSingleThreadExecutor()
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)

        cameraProviderFuture.addListener({
            // Used to bind the lifecycle of cameras to the lifecycle owner
            cameraProvider = cameraProviderFuture.get()

            // Preview
            val preview = Preview.Builder()
                .build().also {
                    it.setSurfaceProvider(mPreviewView.getSurfaceProvider())
                }
            mPreviewConfig = preview

            imageCapture = ImageCapture.Builder()
                .build()

            val imageAnalyzer = ImageAnalysis.Builder()
                .build()
                .also {
                    it.setAnalyzer(cameraExecutor!!, LuminosityAnalyzer { luma ->
                        Logger.d("average $luma")
                    })
                }

            // Unbind use cases before rebinding
            try {
                cameraProvider?.unbindAll()
                // Bind use cases to camera
                camerax = cameraProvider?.bindToLifecycle(
                    this, cameraSelector, mPreviewConfig, imageCapture)
            } catch (exc: Exception) {
                exc.printStackTrace()
                Logger.t("CAMERA").e("camera fail")
            }
            initCameraListener()
        }, ContextCompat.getMainExecutor(this))
    }

    /**
     * Computes the average brightness of each frame from the first plane, with each byte read as
     * unsigned 0–255. For example, bytes 0x00 and 0xFF average to 127.5.
     */
    class LuminosityAnalyzer(private val listener: LumaListener) : ImageAnalysis.Analyzer {

        private fun ByteBuffer.toByteArray(): ByteArray {
            rewind()    // Rewind the buffer to zero
            val data = ByteArray(remaining())
            get(data)   // Copy the buffer into a byte array
            return data // Return the byte array
        }

        override fun analyze(image: ImageProxy) {

            // Rewinding first makes the copy start at position 0, even if the buffer was read
            // before.
            val buffer = image.planes[0].buffer
            val data = buffer.toByteArray()
            // The mask turns a signed byte such as -1 into 255.
            val pixels = data.map { it.toInt() and 0xFF }
            val luma = pixels.average()

            listener(luma)

            // Each frame must be closed before ImageAnalysis delivers the next one.
            image.close()
        }
    }

    /***
     * 上传图片
     */
    override fun uploadImg(url: String, success: Boolean) {
        hideLoading()
        if(success) {
            EventBus.getDefault().post(ImgOcrEvent(url))
            finish()
        } else {
            ToastHelper.toast("上传失败")
        }

    }

    override fun createPresenter() = HxrImgOcrPresenter(this)
}

/**
 * Callback type for LuminosityAnalyzer; the value is the average luma in the range 0–255.
 */
typealias LumaListener = (luma: Double) -> Unit
