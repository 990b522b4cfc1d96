/*
 * Sets up a camera scan only when the layout has a previewView, starts it once CAMERA is granted,
 * and closes the screen if the user refuses. The isHandled flag lets just one camera result reach
 * handleResult until the subclass calls reHandled. A picked gallery image takes its own path: its
 * URI becomes a file path, which QrUtils decodes, and the text goes to handleResult without
 * checking isHandled.
 */
package com.torsavio.zxing.activity

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.webkit.URLUtil
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.view.PreviewView
import com.google.zxing.Result
import com.king.zxing.CameraScan
import com.king.zxing.DefaultCameraScan
import com.king.zxing.util.PermissionUtils
import com.torsavio.zxing.R
import com.torsavio.zxing.util.ActionUtils
import com.torsavio.zxing.util.QrUtils

/**
 * The scan screen that AbstractCaptureFragment is for a fragment: the camera scans, the flashlight button toggles the
 * torch, the album button decodes a picked image; each text found goes once to [handleResult].
 */
abstract class AbstractCaptureActivity : AppCompatActivity(), CameraScan.OnScanResultCallback {

    /**
     * Request code of the camera permission prompt, matched in onRequestPermissionsResult.
     */
    private val CAMERA_PERMISSION_REQUEST_CODE = 0x86

    /**
     * Request code of the gallery pick, matched in onActivityResult.
     */
    private val REQUEST_GALLERY = 1000

    var previewView: PreviewView? = null

    private var mCameraScan: CameraScan? = null

    /**
     * Set by the first camera result and cleared only by reHandled, so a subclass that wants to
     * scan again must call reHandled.
     */
    private var isHandled = false

    abstract fun handleResult(result: String?)

    open fun getContentLayout(): Int {
        return R.layout.qr_activity_dev_capture
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getContentLayout())
        previewView = findViewById(R.id.previewView)
        findViewById<View>(R.id.flashlight_tv)?.setOnClickListener { toggleTorchState() }
        findViewById<View>(R.id.album_tv)?.setOnClickListener {
            ActionUtils.startActivityForGallery(this, REQUEST_GALLERY)
        }
        // With no previewView in the layout no scanner exists, so startCamera and toggleTorchState
        // do nothing.
        previewView?.let {
            mCameraScan = DefaultCameraScan(this, it)
            mCameraScan?.setOnScanResultCallback(this)
        }
        startCamera()
    }

    override fun onScanResultCallback(result: Result?): Boolean {
        // The scanner keeps delivering frames: only the first result is handled.
        if (!isHandled && result != null) {
            isHandled = true
            handleResult(result.text)
        }
        // Returns true for every frame, whether it was handled or ignored.
        return true
    }

    fun reHandled() {
        isHandled = false
    }

    open fun startCamera() {
        val cameraScan = mCameraScan ?: return
        // Without the permission it asks for it, and the answer comes back to
        // onRequestPermissionsResult, which calls startCamera again.
        if (PermissionUtils.checkPermission(this, Manifest.permission.CAMERA)) {
            cameraScan.startCamera()
        } else {
            PermissionUtils.requestPermission(this, Manifest.permission.CAMERA, CAMERA_PERMISSION_REQUEST_CODE)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE) {
            if (PermissionUtils.requestPermissionsResult(Manifest.permission.CAMERA, permissions, grantResults)) {
                startCamera()
            } else {
                // A refused camera permission ends the screen, since it can't scan without one.
                finish()
            }
        }
    }

    open fun toggleTorchState() {
        // Reads the torch's current state and sets the opposite one.
        mCameraScan?.let { it.enableTorch(!it.isTorchEnabled) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Ignores cancelled picks, picks with no intent and results of any other request.
        if (resultCode != Activity.RESULT_OK || intent == null || requestCode != REQUEST_GALLERY) {
            return
        }
        val uri = intent.data ?: return
        // A file URI already carries the path; for any other URI the DATA column is queried, and
        // the path is null when the query returns no cursor or no row.
        val path: String? = if (URLUtil.isFileUrl(uri.toString())) {
            uri.path
        } else {
            contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)?.use {
                if (it.moveToFirst()) it.getString(it.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)) else null
            }
        }
        // An empty path shows a toast and stops before decoding.
        if (TextUtils.isEmpty(path)) {
            Toast.makeText(this, "图片路径未找到", Toast.LENGTH_SHORT).show()
            return
        }
        // A picked image is decoded and handled even after a camera result has set isHandled.
        val result = QrUtils.decodeImage(path)
        if (result == null) {
            AlertDialog.Builder(this).setTitle("提示").setMessage("此图片无法识别")
                .setPositiveButton("确定", null).show()
        } else {
            handleResult(result.text)
        }
    }

    override fun onDestroy() {
        // Releases the scanner before the activity is torn down.
        mCameraScan?.release()
        super.onDestroy()
    }
}
