/*
 * Shows a bottom dialog with a device picture, the device name and a QR code built from a given
 * string. showShareDevice stores the three values and calls commitShow. initContentView then
 * generates the QR bitmap, loads the picture and sets the name, so the values must be set before
 * the dialog is shown. The dialog's height wraps its content.
 */
package com.aliyun.iot.ilop.homepage.dialog

import android.graphics.BitmapFactory
import android.view.View
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.utils.ScreenTools
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.dialog.BottomDialog
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.UIUtils
import com.torsavio.zxing.encoding.CodeCreator

class ShareDeviceDialog : BottomDialog<ViewPresenter<BaseView, BaseModel>>() {

    private var deviceImg: String = ""
    private var qrcode: String = ""
    private var deviceName: String = ""

    private lateinit var mIvDevice: AppCompatImageView
    private lateinit var mIvQRCode: AppCompatImageView
    private lateinit var mTvDeviceName: AppCompatTextView


    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }


    override fun getContentLayoutId(): Int {
        return R.layout.dialog_share_devices
    }

    override fun initContentView(view: View?) {
        mIvDevice = findViewById(R.id.iv_device_pic)
        mIvQRCode = findViewById(R.id.iv_qr_code)
        mTvDeviceName = findViewById(R.id.tv_device_name)
        val options = BitmapFactory.Options()
        options.outHeight = ScreenTools.convertDp2Px(30f)
        options.outWidth = ScreenTools.convertDp2Px(30f)
        // Decodes the share_logo resource. The bitmap is passed to CodeCreator as the logo for the
        // QR code.
        val logoBitmap = BitmapFactory.decodeResource(context?.getResources(), R.mipmap.share_logo, options);
        // The QR code encodes qrcode in a square 135 dp on each side, converted to pixels. qrcode
        // is empty unless showShareDevice set it.
        val bitmap = CodeCreator.createQRCode(qrcode, ScreenTools.convertDp2Px(135f), ScreenTools.convertDp2Px(135f), logoBitmap)
        mIvQRCode.setImageBitmap(bitmap)
        ImageUtils.showImageWithDefault(context, mIvDevice, deviceImg)
        UIUtils.setText(mTvDeviceName, deviceName)


    }

    fun showShareDevice(activity: FragmentActivity, deviceImg: String, deviceName: String, qrcode: String) {
        this.deviceImg = deviceImg
        this.deviceName = deviceName
        this.qrcode = qrcode
        commitShow(activity)
    }


    /**
     * WRAP_CONTENT makes the bottom dialog only as tall as its layout needs.
     */
    override fun getDialogHeight(): Int {
        return WindowManager.LayoutParams.WRAP_CONTENT
    }
}
