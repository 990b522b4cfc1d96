/*
 * Base fragment for a camera QR scanner that also decodes codes from gallery images, handing each
 * decoded text to the subclass's handleResult. onCreateView inflates getContentLayout and then
 * calls initUI, which finds the preview, viewfinder and flashlight views, builds a
 * DefaultCameraScan on the preview and starts the camera; initGallery then wires the album button.
 * Camera and storage permissions are requested from the fragment, and onRequestPermissionsResult
 * either restarts the camera or opens the gallery on grant. The live scan delivers only its first
 * result until reHandled clears isHandled, while gallery picks skip that flag. onDestroy releases
 * the camera.
 */
package com.torsavio.zxing.activity

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.Toast
import androidx.camera.view.PreviewView
import androidx.fragment.app.Fragment
import com.tortelin.mylibrary.logger.Logger
import com.google.zxing.Result
import com.king.zxing.CameraScan
import com.king.zxing.DefaultCameraScan
import com.king.zxing.ICamera
import com.king.zxing.ICameraControl
import com.king.zxing.ViewfinderView
import com.king.zxing.util.LogUtils
import com.king.zxing.util.PermissionUtils
import com.torsavio.zxing.R
import com.torsavio.zxing.util.ActionUtils
import com.torsavio.zxing.util.QrUtils

abstract class AbstractCaptureFragment : Fragment() {
    private val TAG = AbstractCaptureFragment::class.java.simpleName

    /**
     * Request code for the camera permission asked for in startCamera; its result is routed to
     * requestCameraPermissionResult.
     */
    private val CAMERA_PERMISSION_REQUEST_CODE = 0x86

    /**
     * Checked in onRequestPermissionsResult: on grant the camera starts, and on denial a dialog
     * finishes the host activity.
     */
    private val REQUEST_PERMISSION_CAMERA = 1000

    /**
     * Request code used by openGallery for the storage permission; on grant the gallery is opened.
     */
    private val REQUEST_PERMISSION_PHOTO = 1001


    var previewView: PreviewView? = null

    var viewfinderView: ViewfinderView? = null

    var ivFlashlight: View? = null

    private var galleryTv: View? = null

    /**
     * Set in onAttach; serves as the host for dialogs, toasts and the gallery launch.
     */
    private var mActivity: Activity? = null

    private var mCameraScan: CameraScan? = null

    /**
     * Set after the first live scan result is handled, so later frames are ignored until reHandled
     * resets it.
     */
    private var isHandled = false



    open fun getContentLayout(): Int {
        return R.layout.qr_activity_dev_capture
    }

    open fun initGallery(view: View) {
        galleryTv = view.findViewById(R.id.album_tv)
        galleryTv?.setOnClickListener {
            openGallery()
        }
    }

    /**
     * Does nothing if initUI found no previewView; mCameraScan then stays null, and startCamera,
     * zoom, torch and release calls all do nothing.
     */
    open fun initCameraScan() {
        previewView?.let {
            mCameraScan = DefaultCameraScan(this, previewView!!)
            mCameraScan?.setNeedAutoZoom(true)
            // The callback returns true for every result, including results skipped because
            // isHandled is already set.
            mCameraScan?.setOnScanResultCallback { result ->
                Log.d(TAG, "onScanResultCallback result = " + result.text)
                if (!isHandled) {
                    handleResult(result.getText())
                    isHandled = true
                }
                return@setOnScanResultCallback true
            }
        }
    }

    open fun initUI(view: View){

        previewView = view.findViewById(R.id.previewView)
        if (R.id.viewfinder_view != 0) {
            viewfinderView = view.findViewById(R.id.viewfinder_view);
        }
        if (R.id.flashlight_tv != 0) {
            // The flashlight view only calls onClickFlashlight, which subclasses may override
            // instead of toggling the torch.
            ivFlashlight = view.findViewById(R.id.flashlight_tv)
            ivFlashlight?.setOnClickListener {
                onClickFlashlight()
            }
        }

        // The scanner must exist before startCamera, which returns early while mCameraScan is
        // null.
        initCameraScan()
        startCamera()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        intent: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, intent)
        Logger.d("scan image path:result")
        // Only results for request code 1000 are decoded, the same code that openGallery and the
        // storage-permission grant pass to startActivityForGallery.
        if (resultCode == Activity.RESULT_OK && intent != null && requestCode == 1000) {
            Logger.d("scan image path:sucess")
            val uri = intent.data
            // A file URI yields its path directly; any other URI is looked up through the content
            // resolver for the MediaStore DATA column, and a null or empty cursor leaves path
            // null.
            val path: String?

            if (URLUtil.isFileUrl(uri.toString())) {
                path = uri!!.path
            } else {
                val projection = arrayOf(MediaStore.Images.Media.DATA)
                val cursor = context?.contentResolver?.query(uri!!, projection, null, null, null)
                path = if (cursor != null && cursor.moveToFirst()) {
                    cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
                } else {
                    null
                }
                // Closes the cursor whether or not a row was found.
                cursor?.close()
            }
            Logger.d("scan image path:$path")
            // A null or empty path shows a toast, and an image that QrUtils cannot decode shows a
            // dialog; in both cases handleResult is not called.
            if (!TextUtils.isEmpty(path)) {
                val result = QrUtils.decodeImage(path)
                if (result == null) {
                    AlertDialog.Builder(context).setTitle("提示").setMessage("此图片无法识别")
                        .setPositiveButton("确定", null).show()
                } else {
                    Log.d(TAG, result.text)
                    handleResult(result.text)
                }
            } else {
                Toast.makeText(mActivity, "图片路径未找到", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * 对回调结果进行处理
     */
    abstract fun handleResult(text: String?)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if the fragment is attached to a Context that is not an Activity.
        mActivity = context as Activity
    }

    open fun onClickFlashlight() {
        toggleTorchState()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // initUI runs before initGallery, so the camera is set up and started before the album
        // button is wired.
        val view = inflater.inflate(getContentLayout() , container , false)
        initUI(view)
        initGallery(view)
        return view
    }

    override fun onDestroy() {
        // Releases the camera before the fragment's own teardown.
        releaseCamera()
        super.onDestroy()
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The camera-permission code goes to requestCameraPermissionResult; the other two codes
        // are handled only when grantResults is non-empty, and only its first entry is checked.
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE) {
            requestCameraPermissionResult(permissions, grantResults)
        } else if (grantResults.size > 0 && requestCode == REQUEST_PERMISSION_CAMERA) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // The dialog's button finishes the host activity, so denial under this code ends
                // the screen.
                AlertDialog.Builder(mActivity)
                    .setTitle("提示").setMessage("请在系统设置中为App开启摄像头权限后重试")
                    .setPositiveButton("确定") { dialog, which -> mActivity!!.finish() }
                    .show()
            } else {
                startCamera()
            }
        } else if (grantResults.size > 0 && requestCode == REQUEST_PERMISSION_PHOTO) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                AlertDialog.Builder(mActivity)
                    .setTitle("提示").setMessage("请在系统设置中为App中开启文件权限后重试")
                    .setPositiveButton("确定", null)
                    .show()
            } else {
                // Opens the gallery under code 1000 so that onActivityResult decodes the picked
                // image.
                ActionUtils.startActivityForGallery(mActivity, 1000)
            }
        }
    }

    /**
     * Lets the live scanner deliver one more result to handleResult.
     */
    fun reHandled(){
        isHandled = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }


    open fun openGallery() {
        // Below API 23 permissions are granted at install time, so the gallery opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context?.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE) , REQUEST_PERMISSION_PHOTO)
                return
            }
        }
        ActionUtils.startActivityForGallery(mActivity, 1000)
    }

    /**
     * 释放摄像头
     */
    open fun releaseCamera() {
        val cameraScan: ICamera? = mCameraScan
        // Does nothing when initCameraScan created no scanner.
        if (cameraScan != null) {
            val camera: ICamera = cameraScan!!
            camera.release()
        }
    }

    /**
     * 请求Camera权限回调结果
     */
    open fun requestCameraPermissionResult(
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // On grant the camera starts; otherwise the host activity is finished.
        if (PermissionUtils.requestPermissionsResult(
                Manifest.permission.CAMERA,
                permissions,
                grantResults
            )
        ) {
            startCamera()
        } else {
            (context as Activity).finish()
        }
    }

    /**
     * 启动相机扫码
     */
    open fun startCamera() {
        val context = getContext()
        // Needs both a scanner and an attached context, otherwise nothing happens; without the
        // camera permission it only asks for it, and the camera is started later from
        // requestCameraPermissionResult.
        if (mCameraScan != null && context != null) {
            if (PermissionUtils.checkPermission(context, Manifest.permission.CAMERA)) {
                val cameraScan: ICamera? = mCameraScan
                if (cameraScan != null) {
                    cameraScan.startCamera()
                }
            } else {
                LogUtils.d("checkPermissionResult != PERMISSION_GRANTED")
                PermissionUtils.requestPermission(this, Manifest.permission.CAMERA, CAMERA_PERMISSION_REQUEST_CODE)
            }
        }
    }

    /**
     * Turns automatic zoom back on after stopZoom; initCameraScan already enables it at setup.
     */
    fun startZoom(){
        mCameraScan?.setNeedAutoZoom(true)
    }

    fun stopZoom() {
        mCameraScan?.setNeedAutoZoom(false)
    }

    /**
     * 切换闪光灯状态（开启/关闭）
     */
    open fun toggleTorchState() {
        // Reads the current torch state and sets the opposite one; nothing happens without a
        // scanner.
        val cameraScan: ICameraControl? = mCameraScan
        if (cameraScan != null) {
            val isTorch: Boolean = cameraScan!!.isTorchEnabled()
            val cameraControl: ICameraControl? = mCameraScan
            if (cameraControl != null) {
                cameraControl.enableTorch(!isTorch)
            }
        }
    }


}
