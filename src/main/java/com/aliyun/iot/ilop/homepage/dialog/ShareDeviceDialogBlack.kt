/*
 * Shows a bottom dialog with a device picture, a device name and a QR code built from a given
 * string, plus close, refresh and invite controls. A caller stores the three values through
 * showShareDevice, which then calls commitShow. initContentView reads those stored fields to draw
 * the QR code and the labels. Taps on refresh and invite go to the mListener callbacks, and
 * refreshQR can later redraw only the QR image from a new string.
 */
package com.aliyun.iot.ilop.homepage.dialog

import android.graphics.BitmapFactory
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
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
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.torsavio.zxing.encoding.CodeCreator

class ShareDeviceDialogBlack : BottomDialog<ViewPresenter<BaseView, BaseModel>>() {

    private lateinit var mIvClose: AppCompatImageView
    private lateinit var mIvDevice: AppCompatImageView
    private lateinit var mIvQRCode: AppCompatImageView
    private lateinit var mTvDeviceName: AppCompatTextView
    private lateinit var mTvRefreshQr: AppCompatTextView
    private lateinit var mRlWxInvite: RelativeLayout

    /**
     * These stay empty until showShareDevice runs, and initContentView passes them straight to the
     * image loader, the text setter and the QR generator, so they must be set before the view is
     * built.
     */
    private var deviceImg: String = ""
    private var qrcode: String = ""
    private var deviceName: String = ""

    /**
     * Must be assigned through setListener before the user taps invite or refresh, because both
     * click handlers read it and reading a lateinit before it is assigned throws.
     */
    lateinit var mListener: onRefreshListener

    override fun getDialogHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT

    }

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.dialog_share_devices_black
    }

    override fun initContentView(view: View?) {
        mIvDevice = findViewById(R.id.iv_device_pic)
        mIvQRCode = findViewById(R.id.iv_qr_code)
        mTvDeviceName = findViewById(R.id.tv_device_name)
        mTvRefreshQr = findViewById(R.id.tv_refresh_qr)
        mRlWxInvite = findViewById(R.id.rl_wx_invite)


        //设置logo图片属性
        val decode_options = BitmapFactory.Options()
        decode_options.outHeight = ScreenTools.convertDp2Px(48f)
        decode_options.outWidth = ScreenTools.convertDp2Px(48f)
        // The decoded logo goes to CodeCreator as its logo argument, together with the string and
        // a 186 dp square size converted to pixels for both width and height.
        val logo_bitmap = BitmapFactory.decodeResource(context?.resources, R.mipmap.icon_logo_with_white_side, decode_options)
        //二维码图片的宽高
        val bitmap = CodeCreator.createQRCode(qrcode, ScreenTools.convertDp2Px(186f), ScreenTools.convertDp2Px(186f), logo_bitmap)
        mIvQRCode.setImageBitmap(bitmap)
        ImageUtils.showImageWithDefault(context, mIvDevice, deviceImg)

        UIUtils.setText(mTvDeviceName, deviceName)

        // The close button is looked up here, apart from the other views but still before its
        // listener is attached, so the lateinit field is assigned when it is used.
        mIvClose = findViewById(R.id.iv_close)
        mIvClose.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                dismiss()
            }
        })

        mRlWxInvite.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                mListener.inviteWx()
            }
        })

        mTvRefreshQr.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                mListener.onRefresh()
            }
        })

    }

    /**
     * Repeats the QR generation from initContentView with the new string and stores that string in
     * qrcode. It writes to mIvQRCode, so it can only run after initContentView has assigned that
     * view.
     */
    fun refreshQR(tempqrcode: String) {
        qrcode = tempqrcode
        val decode_options = BitmapFactory.Options()
        decode_options.outHeight = ScreenTools.convertDp2Px(48f)
        decode_options.outWidth = ScreenTools.convertDp2Px(48f)
        val logo_bitmap = BitmapFactory.decodeResource(context?.resources, R.mipmap.icon_logo_with_white_side, decode_options)
        val bitmap = CodeCreator.createQRCode(qrcode, ScreenTools.convertDp2Px(186f), ScreenTools.convertDp2Px(186f), logo_bitmap)
        mIvQRCode.setImageBitmap(bitmap)
    }

    fun setListener(listener: onRefreshListener) {
        mListener = listener
    }

    /**
     * Stores the three values before calling commitShow, so that initContentView, which reads
     * them, draws this device rather than empty strings.
     */
    fun showShareDevice(
            activity: FragmentActivity,
            deviceImg: String,
            deviceName: String,
            qrcode: String
    ) {
        this.deviceImg = deviceImg
        this.deviceName = deviceName
        this.qrcode = qrcode
        commitShow(activity)
    }
}
