/*
 * Shows a device's "about" screen in a dark theme: name, model, MAC address, device id, bound
 * phone and the firmware versions of several boards. initContentView reads the iotId extra, looks
 * up the device and keeps its version parameter objects, then bindViews wires the views. bindViews
 * draws the screen from cached bind data right away and draws it again when a fresh pull of device
 * info returns non-null. Each version row is shown only when its version value is usable. Tapping
 * the device id six times reveals a developer section with links to factory-setting pages.
 */
package com.aliyun.iot.ilop.template.page

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.device.model.ChangeFactorySettingEnum
import com.aliyun.iot.ilop.device.properties.common.ComSWVersionImpl
import com.aliyun.iot.ilop.device.properties.common.DisplaySWVersionImpl
import com.aliyun.iot.ilop.device.properties.common.DriBoardSWVersionImpl
import com.aliyun.iot.ilop.device.properties.common.ElcSWVersionImpl
import com.aliyun.iot.ilop.device.properties.common.PwrSWVersionImpl
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.helper.OnCallBack
import com.aliyun.iot.ilop.utils.LoginUtil
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.dev.BindDeviceInfo
import com.tortelin.mylibrary.dev.utils.HxrDeviceProductModelManage
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.ProductModeTransUtil
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.efs.sdk.launch.LaunchManager
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.renlano.huofen.util.SizeUtils
import com.umeng.pagesdk.PageManger

/**
 * 暗黑主题的关于本机界面
 */
@Route(path = "/dev/template/aboutblack", extras = 4)
class TemplateDeviceAboutBlackActivity : BizViewExtraActivity<ViewPresenter<BaseView, BaseModel>>() {

    private val TAG: String = TemplateDeviceAboutBlackActivity::class.java.simpleName
    private var iotId: String? = null
    private var marsDevice: CommonMarsDevice? = null
    /**
     * Tap counter for developer mode: each tap on the device id pre-decrements it, so only the
     * sixth tap makes it exactly 0 and shows the section; later taps take it below 0 and do
     * nothing more.
     */
    private var countDownTimer = 6
    private var isUpdated = false
    /**
     * Set once in initContentView; showUI only checks whether it is empty, as one of the
     * conditions for showing the driver-board version row.
     */
    private var mProductType: String? = null

    private var devType: String? = null
    private var mRl_display_sw_version: RelativeLayout? = null
    /**
     * Filled once from the device in initContentView; showUI reads each one's state every time it
     * runs, so a second render shows the latest values.
     */
    private var mComSWVersionImpl: ComSWVersionImpl? = null
    private var mElcSWVersionImpl: ElcSWVersionImpl? = null
    private var mPwrSWVersionImpl: PwrSWVersionImpl? = null
    private var mDriBoardSWVersionImpl: DriBoardSWVersionImpl? = null


    private var mDisplaySWVersionImpl: DisplaySWVersionImpl? = null

    private var mDev_name_tv: TextView? = null
    private var mDev_model_tv: TextView? = null
    private var mDev_info_device_id_tv: TextView? = null
    private var mDev_info_mac_adds_tv: TextView? = null
    private var mDev_bind_phone_tv: TextView? = null
    private var mDev_info_commuboard_version_tv: TextView? = null
    private var mDev_info_powerboard_version_tv: TextView? = null
    private var mDev_info_displayboard_version_tv: TextView? = null
    private var mDev_info_driboard_version_tv: TextView? = null
    private var mDev_info_display_sw_version_tv: TextView? = null
    private var mNetwork_offline_tv: TextView? = null
    private var mSweet_warning_tv: TextView? = null
    private var mLl_developer_mode: LinearLayout? = null
    private var mLayout_change_commu_board: RelativeLayout? = null
    private var mLayout_change_nfc: RelativeLayout? = null

    private var mRl_default_version: RelativeLayout? = null
    private var mRl_dis_version: RelativeLayout? = null
    private var mRl_pwr_version: RelativeLayout? = null
    private var mRl_dri_version: RelativeLayout? = null

    override fun getContentLayoutId(): Int {
        return R.layout.activity_dev_about_black
    }

    override fun initContentView(contentView: View) {
        super.initContentView(contentView)
        val extras = this.intent.extras
        extras?.let {
            iotId = it.getString("iotId")
            // Needs the extras to carry an iotId for a device that MarsDevicesManager knows, and
            // each parameter name below must map to the matching impl type, or the non-null
            // assertions and casts throw here.
            marsDevice = MarsDevicesManager.get().getDeviceByIotId(this, iotId!!)

            mComSWVersionImpl = marsDevice!!.getParamImpl("ComSWVersion") as ComSWVersionImpl
            mElcSWVersionImpl = marsDevice!!.getParamImpl("ElcSWVersion") as ElcSWVersionImpl
            mPwrSWVersionImpl = marsDevice!!.getParamImpl("PwrSWVersion") as PwrSWVersionImpl
            mDriBoardSWVersionImpl =
                    marsDevice!!.getParamImpl("DriBoardSWVersion") as DriBoardSWVersionImpl
            mDisplaySWVersionImpl =
                    marsDevice!!.getParamImpl("DisplaySWVersion") as DisplaySWVersionImpl
            // Computed before bindViews, because bindViews calls showUI, and showUI needs this
            // value to decide on the driver-board row.
            mProductType = getHxrDeviceProductModel(iotId!!, marsDevice!!.productKey)
        }
        viewExtras.titleBar.hideDefaultTitleBar()

        bindViews(contentView)
    }

    /**
     * 根据 productKey 与设备名称获取产品型号
     */
    private fun getHxrDeviceProductModel(iotId: String, productKey: String): String {
        // The device name from the cached bind info, combined with the productKey, selects a model
        // mapping; with no cached info the name falls back to "".
        val deviceInfoByIotId = BindDeviceHelper.get().getDeviceInfoByIotId(iotId)
        val productModel = deviceInfoByIotId?.deviceInfo?.deviceName ?: ""
        val mStatic = DeviceInfoEnum.getEnumByValue(productKey)
        // Example: with an empty device name, or a name that has no mapping for this productKey,
        // the result comes from the enum's productType; with a mapping, that model is used; if the
        // transform returns null, the result is "".
        return if (TextUtils.isEmpty(productModel)) {
            ProductModeTransUtil.transProductMode(mStatic.productType) ?: ""
        } else {
            val model = HxrDeviceProductModelManage.get().getProductModel(productKey, productModel)
            if (!TextUtils.isEmpty(model)) {
                ProductModeTransUtil.transProductMode(model.toString()) ?: ""
            } else {
                ProductModeTransUtil.transProductMode(mStatic.productType) ?: ""
            }
        }
    }


    /**
     * Order matters: the header is set up first, views are found before anything writes to them,
     * and the async pull starts before the first synchronous showUI, so either render can come
     * first.
     */
    private fun bindViews(view: View) {
        initHeader()
        mDev_name_tv = findViewById<View>(R.id.dev_name_tv) as TextView
        mDev_model_tv = findViewById<View>(R.id.tv_product_model) as TextView
        mDev_bind_phone_tv = findViewById<View>(R.id.dev_bind_phone_tv) as TextView
        mDev_info_device_id_tv = findViewById<View>(R.id.dev_info_device_id_tv) as TextView
        mDev_info_mac_adds_tv = findViewById<View>(R.id.dev_info_mac_adds_tv) as TextView
        mDev_info_commuboard_version_tv = findViewById<View>(R.id.dev_info_commuboard_version_tv) as TextView
        mDev_info_powerboard_version_tv = findViewById<View>(R.id.dev_info_powerboard_version_tv) as TextView
        mDev_info_displayboard_version_tv = findViewById<View>(R.id.dev_info_displayboard_version_tv) as TextView
        mDev_info_driboard_version_tv = findViewById<View>(R.id.dev_info_driboard_version_tv) as TextView
        mDev_info_display_sw_version_tv = findViewById<View>(R.id.tv_display_sw_version) as TextView
        mLl_developer_mode = findViewById<View>(R.id.ll_developer_mode) as LinearLayout
        mLayout_change_commu_board = findViewById<View>(R.id.layout_change_commu_board) as RelativeLayout
        mLayout_change_nfc = findViewById<View>(R.id.layout_change_nfc) as RelativeLayout
        // Opens the factory-setting page for this device, passing iotId, productKey and the
        // communication-board change type in the route query.
        mLayout_change_commu_board!!.setOnClickListener({ view ->
            RouterUtil.excuter(
                    "huofen://dev/service/changefactorysetting?iotId=" + iotId + "&productKey=" + marsDevice!!.productKey + "&changefactor=" + ChangeFactorySettingEnum.CHANGE_COMMU_BOARD.value,
                    this@TemplateDeviceAboutBlackActivity)
        })
        // Unlike the board route, this one passes only the change type, without a device id or
        // product key.
        mLayout_change_nfc!!.setOnClickListener({ view ->
            RouterUtil.excuter(
                    "huofen://dev/service/changefactorysetting?changefactor=" + ChangeFactorySettingEnum.CHANGE_NFC_TAG.value,
                    this@TemplateDeviceAboutBlackActivity)
        })

        mRl_default_version = findViewById(R.id.rl_default_version)
        mRl_pwr_version = findViewById(R.id.rl_pwr_version)
        mRl_dis_version = findViewById(R.id.rl_dis_version)
        mRl_display_sw_version = findViewById(R.id.rl_display_sw_version)
        mRl_dri_version = findViewById(R.id.rl_dri_version)

        // Written before any bind data is read, so the id is shown even if showUI later finds no
        // bind info.
        mDev_info_device_id_tv!!.text = iotId
        Logger.t("TemplateDeviceAboutActivity").d("\u4e3b\u7ebf\u7a0bid=" + Thread.currentThread().name)
        // 连续点击设备 id 后显示开发者模式
        mDev_info_device_id_tv!!.setOnClickListener {
            if (--countDownTimer == 0) {
                mLl_developer_mode!!.visibility = View.VISIBLE
            }
        }

        // showUI touches views, so the refresh is posted through MainTaskHandler instead of
        // running inside the callback; a null info leaves the screen as the first render drew it.
        BindDeviceHelper.get().pullThingsInfoById(iotId!!, object : OnCallBack<BindDeviceInfo?> {
            override fun callBack(info: BindDeviceInfo?) {
                if (info != null) {
                    MainTaskHandler.post({ showUI() })
                }
            }
        })
        // First render from whatever bind info is already cached; the pull callback above may
        // render again.
        showUI()
    }


    private fun showUI() {
        // Can run more than once. Name, MAC, model and phone are written only when the bind info,
        // its deviceInfo and its marsDeviceInfo are all present; otherwise those views keep their
        // earlier text.
        val bindDevice = BindDeviceHelper.get().getDeviceInfoByIotId(iotId!!)
        if (bindDevice != null && bindDevice.deviceInfo != null && bindDevice.marsDeviceInfo != null) {
            mDev_info_mac_adds_tv!!.setText(bindDevice.deviceMac)
            mDev_info_device_id_tv!!.setText(iotId)
            mDev_name_tv!!.setText(bindDevice.marsDeviceInfo!!.name)
            mDev_model_tv!!.setText(bindDevice.deviceInfo!!.productModel)
            // The bound phone comes from the locally stored user, not from the device, and is
            // skipped when no user is stored.
            if (UserLocalDataUtil.getUserInfo() != null) {
                mDev_bind_phone_tv!!.setText(UserLocalDataUtil.getUserInfo().getPhone())
            }
        }

        // Same rule for the communication, display and power boards: the row is visible and filled
        // only when the impl exists and its state is non-empty; e.g. a state of "" hides the row.
        if (mComSWVersionImpl != null) {
            if (!TextUtils.isEmpty(mComSWVersionImpl!!.state)) {
                mDev_info_commuboard_version_tv!!.setText(mComSWVersionImpl!!.state)
                mRl_default_version!!.visibility = View.VISIBLE
            } else {
                mRl_default_version!!.visibility = View.GONE
            }
        } else {
            mRl_default_version!!.visibility = View.GONE
        }
        if (mElcSWVersionImpl != null) {
            if (!TextUtils.isEmpty(mElcSWVersionImpl!!.state)) {
                mDev_info_displayboard_version_tv!!.setText(mElcSWVersionImpl!!.state)
                mRl_dis_version!!.visibility = View.VISIBLE
            } else {
                mRl_dis_version!!.visibility = View.GONE
            }
        } else {
            mRl_dis_version!!.visibility = View.GONE
        }
        if (mPwrSWVersionImpl != null) {
            if (!TextUtils.isEmpty(mPwrSWVersionImpl!!.state)) {
                mDev_info_powerboard_version_tv!!.setText(mPwrSWVersionImpl!!.state)
                mRl_pwr_version!!.visibility = View.VISIBLE
            } else {
                mRl_pwr_version!!.visibility = View.GONE
            }
        } else {
            mRl_pwr_version!!.visibility = View.GONE
        }

        // Stricter than the boards above: a state of "0.0" counts as no version, and the row also
        // needs a non-empty product type, so state "1.2" with mProductType "" stays hidden.
        if ((mDriBoardSWVersionImpl != null) && (!TextUtils.isEmpty(mDriBoardSWVersionImpl!!.state)) && (mDriBoardSWVersionImpl?.state != "0.0") && !TextUtils.isEmpty(mProductType)) {
            mRl_dri_version!!.visibility = View.VISIBLE
            mDev_info_driboard_version_tv!!.setText(mDriBoardSWVersionImpl!!.state)
            mDriBoardSWVersionImpl!!.state
        } else {
            mRl_dri_version!!.visibility = View.GONE
        }

        // Treats "0.0" as no version, like the driver board, but does not depend on the product
        // type.
        if ((mDisplaySWVersionImpl != null) && (!TextUtils.isEmpty(mDisplaySWVersionImpl!!.state)) && (mDisplaySWVersionImpl?.state != "0.0")) {


            if (mDev_info_display_sw_version_tv != null) {

                mDev_info_display_sw_version_tv!!.text = mDisplaySWVersionImpl?.state ?: null
            }

            mRl_display_sw_version!!.visibility = View.VISIBLE

        } else {
            mRl_display_sw_version!!.visibility = View.GONE
        }
    }


    /**
     * Makes the screen full-screen with transparent bars and a hidden navigation bar; rl_layout is
     * passed as the title bar so that the layout is offset below the status bar.
     */
    private fun initHeader() {
        viewExtras.titleBar.hideDefaultTitleBar()
        val layout = findViewById<RelativeLayout>(R.id.rl_layout)
        val frameLayout = findViewById<FrameLayout>(R.id.layout_title) as FrameLayout
        val statusHeight = ImmersionBar.getStatusBarHeight(this)
        // Title height is the status bar height plus 51dp; e.g. a 72px status bar at density 3
        // gives 72 + 153 = 225px.
        frameLayout.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusHeight + SizeUtils.dp2px(51f))
        ImmersionBar.with(this)
                .transparentStatusBar()
                .transparentNavigationBar()
                .fullScreen(true)
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .titleBar(layout)
                .fitsSystemWindows(true)
                .init()
        val mPageName = findViewById<AppCompatTextView>(R.id.tv_title_bar_title1)
        val mBackImageView = findViewById<AppCompatImageView>(R.id.iv_title_bar_arrow_back1)
        UIUtils.setText(mPageName, "关于本机")
        // The back arrow only closes this screen; nothing is passed back to the caller.
        mBackImageView.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                finish()
            }
        })
    }

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    /**
     * The logout dialog is dismissed before the base teardown runs, so it does not outlive this
     * activity.
     */
    override fun onDestroy() {
        LoginUtil.dismissLogoutDialog()
        super.onDestroy()
    }

    /**
     * Each begin/end tracing pair wraps the super call, so the measured span covers the base
     * class's work for that lifecycle step.
     */
    override fun onCreate(bundle: Bundle?) {
        LaunchManager.onTracePage(this, "page_onCreate", true)
        PageManger.onTracePageBegin(this, "onCreate", true)
        super.onCreate(bundle)
        PageManger.onTracePageEnd(this, "onCreate", true)
    }

    override fun onPause() {
        PageManger.onTracePageBegin(this, "onPause", true)
        super.onPause()
        PageManger.onTracePageEnd(this, "onPause", true)
    }

    override fun onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true)
        super.onRestart()
    }

    /**
     * The launch trace for resume is recorded after the page trace ends, with a false flag, unlike
     * the other lifecycle steps.
     */
    override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()
        PageManger.onTracePageEnd(this, "onResume", true)
        LaunchManager.onTracePage(this, "page_onResume", false)
    }

    override fun onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true)
        PageManger.onTracePageBegin(this, "onStart", true)
        super.onStart()
        PageManger.onTracePageEnd(this, "onStart", true)
    }

    override fun onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true)
        super.onStop()
    }
}
