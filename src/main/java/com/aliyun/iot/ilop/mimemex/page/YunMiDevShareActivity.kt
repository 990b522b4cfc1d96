/*
 * Shows a QR code for sharing one device, plus a line with how many families it is shared with,
 * kept current while the page is open. `onCreate` resolves the device from the `iotId` extra,
 * binds the views, draws the QR code once, and fills the share line. It then registers a
 * device-properties listener that refreshes that line on the UI thread; `onDestroy` removes the
 * same listener instance. Clicks on the share row and the offline notice go through `onClick`; the
 * notice picks its action by the text it currently shows.
 */
package com.aliyun.iot.ilop.mimemex.page

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.OnDevicePropertiesChangeListener
import com.aliyun.iot.ilop.homepage.family.FamilySettingBlackActivity
import com.aliyun.iot.ilop.router.RouterUtil
import com.aliyun.iot.ilop.utils.ScreenTools
import com.aliyun.iot.ilop.utils.ToolbarHelper
import com.aliyun.iot.ilop.mimemex.MimemexManager
import com.aliyun.iot.ilop.mimemex.device.MimemexDevice
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.efs.sdk.launch.LaunchManager
import com.gyf.immersionbar.ImmersionBar
import com.torsavio.zxing.encoding.CodeCreator
import com.umeng.pagesdk.PageManger

import java.util.ArrayList

@Route(path = "/dev/shareyunmi", extras = 1)
class YunMiDevShareActivity : AppCompatActivity(), View.OnClickListener {
    private var mQrShareIv: ImageView? = null
    private var mDevShareRl: RelativeLayout? = null
    private var mNetworkOfflineTv: TextView? = null
    private var mSharedFamilyTv: TextView? = null
    private var mRightIv: ImageView? = null
    /**
     * Kept in a field so `onDestroy` can unregister exactly the instance that `initListener`
     * added.
     */
    private var onDevicePropertiesChangeListener: OnDevicePropertiesChangeListener? = null

    private var mimemexDevice: MimemexDevice? = null

    /**
     * Read from the intent; it is also the `deviceId` parameter in the share link.
     */
    private var iotId = ""

    public override fun onCreate(savedInstanceState: Bundle?) {
        LaunchManager.onTracePage(this, "page_onCreate", true)
        PageManger.onTracePageBegin(this, "onCreate", true)
        super.onCreate(savedInstanceState)

        val shareView = LayoutInflater.from(this).inflate(R.layout.activity_dev_share, null)
        setContentView(shareView)
        initImmersionBar()

        // Order matters. initData sets iotId and mimemexDevice, which initView reads when drawing
        // the QR code and share info. initListener needs mSharedFamilyTv from initView.
        initData()
        initView(shareView)
        initListener()
        PageManger.onTracePageEnd(this, "onCreate", true)
    }

    public override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops the device from calling `updateSharedInfo` on a destroyed activity.
        if (onDevicePropertiesChangeListener != null) {
            mimemexDevice?.removeDevicePropertiesListener(onDevicePropertiesChangeListener!!)
        }
    }

    public override fun onPause() {
        PageManger.onTracePageBegin(this, "onPause", true)
        super.onPause()
        PageManger.onTracePageEnd(this, "onPause", true)
    }

    public override fun onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true)
        super.onRestart()
    }

    public override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()
        PageManger.onTracePageEnd(this, "onResume", true)
        LaunchManager.onTracePage(this, "page_onResume", false)
    }

    public override fun onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true)
        PageManger.onTracePageBegin(this, "onStart", true)
        super.onStart()
        PageManger.onTracePageEnd(this, "onStart", true)
    }

    public override fun onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true)
        super.onStop()
    }

    /**
     * Back simply finishes this page.
     */
    override fun onBackPressed() {
        finish()
    }

    private fun initImmersionBar() {
        ImmersionBar.with(this)
            .transparentStatusBar()
            .init()
    }

    private fun initListener() {
        onDevicePropertiesChangeListener = object : OnDevicePropertiesChangeListener {
            override fun onChange() {
                // `runOnUiThread` runs the refresh on the main thread (immediately if already
                // there), since it writes to views.
                runOnUiThread {
                    updateSharedInfo()
                }
            }
        }
        // Skipped when no device was resolved, so then no callback is ever registered.
        mimemexDevice?.addDevicePropertiesListener(onDevicePropertiesChangeListener!!)
        mSharedFamilyTv?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                startActivity(Intent(this@YunMiDevShareActivity, FamilySettingBlackActivity::class.java))
            }

        })
    }

    private fun updateSharedInfo() {
        val device = mimemexDevice ?: return
        // Missing hardware info counts as zero shares. For example, `shareCount` 3 shows the
        // formatted count text, shows the arrow, and makes the row clickable. A count of 0 shows
        // the no-share hint, hides the arrow and removes the row's listener.
        val shareCount = device.mimemexHxrDeviceInfo?.shareCount ?: 0

        if (shareCount > 0) {
            mSharedFamilyTv?.text = getString(R.string.hint_dev_share_family_num, shareCount)
            mRightIv?.visibility = View.VISIBLE
            mDevShareRl?.setOnClickListener(this)
        } else {
            mSharedFamilyTv?.text = getString(R.string.hint_no_dev_share)
            mRightIv?.visibility = View.GONE
            mDevShareRl?.setOnClickListener(null)
        }
    }

    private fun initData() {
        iotId = intent.extras?.getString("iotId") ?: ""
        if (TextUtils.isEmpty(iotId)) {
            ToastHelper.toast("未获取到设备信息")
            finish()
            return
        }
        // Same lookup rule as the about page: an empty id or an unknown device toasts and
        // finishes.
        mimemexDevice = MimemexManager.getDevice(iotId)
        if (mimemexDevice == null) {
            ToastHelper.toast("未获取到云米设备信息")
            finish()
            return
        }
    }

    private fun initView(shareView: View) {
        // The toolbar's left action closes the page, like the back key.
        ToolbarHelper.setToolBarLeft(
                this, resources.getString(R.string.title_dev_share_qr)
        ) {
            finish()
        }
        mQrShareIv = shareView.findViewById(R.id.qr_iv)
        mDevShareRl = shareView.findViewById(R.id.dev_share_rl)
        mSharedFamilyTv = shareView.findViewById(R.id.shared_family_tv)
        mRightIv = shareView.findViewById(R.id.shared_right_iv)
        mNetworkOfflineTv = shareView.findViewById(R.id.network_offline_tv)
        mNetworkOfflineTv?.setOnClickListener(this)

        // The QR code is drawn only once here; only the share line is refreshed later, by the
        // properties listener.
        getSharedQRCode()
        updateSharedInfo()
    }

    private fun getSharedQRCode() {
        val userId = UserLocalDataUtil.getUserId()
        // The device type comes from mapping the device's model through `DeviceInfoEnum`; a null
        // model is looked up as "".
        val deviceModel = mimemexDevice?.mimemexDeviceInfo?.model ?: ""
        val deviceType = DeviceInfoEnum.getEnumByValue(deviceModel)!!.productType
        // The encoded link carries the device id, the device type, the current user id as
        // `shareUserId`, and a fixed share flag.
        val deviceShareUrl = "https://club.vendor.example?" +
                "deviceId=" + iotId + "&" +
                "deviceType=" + deviceType + "&" +
                "shareUserId=" + userId + "&YUN_MI_SHARE=1"

        val DEVICE_LIST = ArrayList<String>()
        DEVICE_LIST.add(iotId)

        val logoOps = BitmapFactory.Options()
        logoOps.outHeight = ScreenTools.convertDp2Px(50f)
        logoOps.outWidth = ScreenTools.convertDp2Px(50f)
        // The logo bitmap is passed to `CodeCreator`, which places it in the code image.
        val logo = BitmapFactory.decodeResource(resources, R.mipmap.share_logo, logoOps)

        // Encodes the link as a 200dp-square QR image, with both sides converted to pixels for
        // this screen.
        val deviceShareQrCode = CodeCreator.createQRCode(
                deviceShareUrl,
                ScreenTools.convertDp2Px(200f),
                ScreenTools.convertDp2Px(200f),
                logo
        )
        mQrShareIv?.setImageBitmap(deviceShareQrCode)
    }

    private fun handleOfflineClick() {
        // The action depends on which string resource the notice is showing. The network-error
        // text opens the system network settings. The offline text opens the help page for the
        // product key, or does nothing without one. Any other text does nothing.
        when (mNetworkOfflineTv?.text?.toString()) {
            getString(R.string.hint_dev_network_err) -> {
                RouterUtil.goToSysNetworkSetting(this)
            }
            getString(R.string.hint_dev_offline_err) -> {
                mimemexDevice?.productKey?.let {
                    RouterUtil.goToOfflineHelpActivity(this, it)
                }
            }
        }
    }

    override fun onClick(v: View) {
        // Dispatches by view id; only the share row and the offline notice register this activity
        // as their listener.
        when (v.id) {
            R.id.dev_share_rl -> {
            }
            R.id.network_offline_tv -> {
                handleOfflineClick()
            }
        }
    }

}
