package com.aliyun.iot.ilop.template.page

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.device.model.ChangeFactorySettingEnum
import com.aliyun.iot.ilop.device.properties.common.ComSWVersionImpl
import com.aliyun.iot.ilop.device.properties.common.ElcSWVersionImpl
import com.aliyun.iot.ilop.device.properties.common.PwrSWVersionImpl
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.helper.OnCallBack
import com.aliyun.iot.ilop.utils.DeviceNameShowUtil
import com.aliyun.iot.ilop.utils.LoginUtil
import com.aliyun.iot.ilop.utils.ToolbarHelper
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.dev.BindDeviceInfo
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.efs.sdk.launch.LaunchManager
import com.umeng.pagesdk.PageManger

/**
 * 关于设备
 */
@Route(path = "/dev/template/about", extras = 4)
class TemplateDeviceAboutActivity : BizViewExtraActivity<ViewPresenter<BaseView, BaseModel>>(), View.OnClickListener {

    private val TAG: String = TemplateDeviceAboutActivity::class.java.simpleName

    //点击设备ID的剩余次数，归零时显示开发者模式
    private var countDownTimer = 6
    private var mDev_name_tv: TextView? = null  //设备名称
    private var mDev_model_tv: TextView? = null  //产品型号
    private var mDev_bind_phone_tv: TextView? = null  //绑定手机号
    private var mDev_info_device_id_tv: TextView? = null //设备ID
    private var mDev_info_mac_adds_tv: TextView? = null //mac地址
    private var mDev_info_commuboard_version_tv: TextView? = null //通信板版本号
    private var mDev_info_powerboard_version_tv: TextView? = null //主控板版本号
    private var mDev_info_displayboard_version_tv: TextView? = null //显示板版本号
    private var mLl_developer_mode: LinearLayout? = null //开发者模式
    private var mLayout_change_commu_board: RelativeLayout? = null //开发者模式->更换通信板
    private var mLayout_change_nfc: RelativeLayout? = null //开发者模式->更换图腾
    private var mSweet_warning_tv: TextView? = null
    private var mNetwork_offline_tv: TextView? = null //断网或者设备离线的提示
    private var mRl_default_version: RelativeLayout? = null //默认的版本项
    private var mRl_pwr_version: RelativeLayout? = null //主控的版本
    private var mRl_dis_version: RelativeLayout? = null //显示的版本
    private var mComSWVersionImpl: ComSWVersionImpl? = null //通信板属性
    private var mElcSWVersionImpl: ElcSWVersionImpl? = null //显示板属性
    private var mPwrSWVersionImpl: PwrSWVersionImpl? = null //主控板属性
    private var marsDevice: CommonMarsDevice? = null
    private var iotId: String? = null
    private var devType: String? = null
    private var isUpdated = false//是否已经 升级过了

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel>? =
        ViewPresenter(this)

    override fun getContentLayoutId(): Int {
        return R.layout.activity_dev_about
    }

    override fun initContentView(contentView: View) {
        super.initContentView(contentView)
        intent.extras?.let {
            iotId = it.getString("iotId")
            // Looks up the device by the intent's iotId and takes its three board-version
            // properties by key. The casts assume each key maps to that exact type. These fields
            // are read by bindViews and showUI, so this block has to run before bindViews.
            marsDevice = MarsDevicesManager.get().getDeviceByIotId(this, iotId!!)
            mComSWVersionImpl = marsDevice!!.getParamImpl("ComSWVersion") as ComSWVersionImpl
            mElcSWVersionImpl = marsDevice!!.getParamImpl("ElcSWVersion") as ElcSWVersionImpl
            mPwrSWVersionImpl = marsDevice!!.getParamImpl("PwrSWVersion") as PwrSWVersionImpl
        }
        viewExtras.titleBar.hideDefaultTitleBar()
        bindViews(contentView)
    }

    /**
     * 初始化views
     */
    private fun bindViews(view: View?) {
        // Runs before the remaining views are bound, so the title and the two hidden notice bars
        // are set up first.
        initHeader()
        mDev_name_tv = findViewById<View>(R.id.dev_name_tv) as TextView
        mDev_model_tv = findViewById<View>(R.id.tv_product_model) as TextView
        mDev_bind_phone_tv = findViewById<View>(R.id.dev_bind_phone_tv) as TextView
        mDev_info_device_id_tv = findViewById<View>(R.id.dev_info_device_id_tv) as TextView
        mDev_info_mac_adds_tv = findViewById<View>(R.id.dev_info_mac_adds_tv) as TextView
        mDev_info_commuboard_version_tv = findViewById<View>(R.id.dev_info_commuboard_version_tv) as TextView
        mDev_info_powerboard_version_tv = findViewById<View>(R.id.dev_info_powerboard_version_tv) as TextView
        mDev_info_displayboard_version_tv = findViewById<View>(R.id.dev_info_displayboard_version_tv) as TextView
        mLl_developer_mode = findViewById<View>(R.id.ll_developer_mode) as LinearLayout
        mLayout_change_commu_board = findViewById<View>(R.id.layout_change_commu_board) as RelativeLayout
        mLayout_change_nfc = findViewById<View>(R.id.layout_change_nfc) as RelativeLayout
        mRl_default_version = findViewById<View>(R.id.rl_default_version) as RelativeLayout
        mRl_pwr_version = findViewById<View>(R.id.rl_pwr_version) as RelativeLayout
        mRl_dis_version = findViewById<View>(R.id.rl_dis_version) as RelativeLayout
        // Opens the change-factory-setting route for the communication board. The link carries
        // iotId, the device's productKey and the matching enum value.
        mLayout_change_commu_board!!.setOnClickListener {
            RouterUtil.excuter("huofen://dev/service/changefactorysetting?iotId=$iotId&productKey=" + marsDevice!!.productKey + "&changefactor=" + ChangeFactorySettingEnum.CHANGE_COMMU_BOARD.value,this)
        }
        // The tag-change route carries only the changefactor value, with no iotId or productKey.
        mLayout_change_nfc!!.setOnClickListener {
            RouterUtil.excuter("huofen://dev/service/changefactorysetting?changefactor=" + ChangeFactorySettingEnum.CHANGE_NFC_TAG.value,this)
        }
        // Shows the intent's iotId at once, before any device info is loaded. showUI writes the
        // same value again later.
        mDev_info_device_id_tv!!.text = iotId
        Logger.t("TemplateDeviceAboutActivity").d("主线程id=" + Thread.currentThread().name)
        // Each tap lowers the counter, which starts at 6. Tap one leaves 5 and tap six leaves 0,
        // which reveals the developer section. Later taps push it below zero, so the check never
        // matches again and the section just stays visible.
        mDev_info_device_id_tv!!.setOnClickListener {
            countDownTimer--
            if (countDownTimer == 0) {
                mLl_developer_mode!!.visibility = View.VISIBLE
            }
        }

        // Asks for fresh device info by iotId. The callback redraws only when the bean is not
        // null, and it posts showUI through MainTaskHandler so the views are touched from the main
        // task queue.
        BindDeviceHelper.get().pullThingsInfoById(
            iotId!!,
            object : OnCallBack<BindDeviceInfo?> {
                override fun callBack(bean: BindDeviceInfo?) {
                    bean?.let {
                        MainTaskHandler.post {
                            showUI()
                        }
                    }
                }
            })
        // Fills the page right away from whatever showUI can read now. The pull above redraws it
        // when it returns.
        showUI()
    }

    /**
     * 标题栏和提醒条初始化
     */
    private fun initHeader() {
        ToolbarHelper.setToolBar(
            this,
            resources.getString(com.aliyun.iot.ilop.R.string.about_dev)
        )
        mSweet_warning_tv = findViewById<View>(R.id.sweet_warning_tv) as TextView
        mNetwork_offline_tv = findViewById<View>(R.id.network_offline_tv) as TextView
        mSweet_warning_tv!!.setOnClickListener(this)
        mNetwork_offline_tv!!.setOnClickListener(this)
        mSweet_warning_tv!!.visibility = View.GONE
        mNetwork_offline_tv!!.visibility = View.GONE
    }

    /**
     * 界面更新
     */
    private fun showUI() {
        // Reads the cached info for iotId. Name, model, MAC and phone are updated only when both
        // deviceInfo and marsDeviceInfo are present. Otherwise the views keep their earlier text.
        BindDeviceHelper.get().getDeviceInfoByIotId(iotId!!)?.let { deviceInfo ->
            if (deviceInfo.deviceInfo != null && deviceInfo.marsDeviceInfo != null) {
                mDev_info_mac_adds_tv!!.text = deviceInfo.deviceMac
                mDev_info_device_id_tv!!.text = iotId
                mDev_name_tv?.text = deviceInfo.marsDeviceInfo?.name
                // Passes the product model through checkDeviceShowName and shows an empty string
                // when the result is null.
                mDev_model_tv!!.text = DeviceNameShowUtil.checkDeviceShowName(deviceInfo.deviceInfo?.productModel) ?: ""
                //绑定手机号
                if (UserLocalDataUtil.getUserInfo() != null) {
                    mDev_bind_phone_tv!!.text = UserLocalDataUtil.getUserInfo().phone
                }
            }
        }

        // The communication-board version controls the default version row. A row is shown only
        // when its property exists and its state is not empty, for example "1.0.2" shows the row
        // and "" hides it.
        mComSWVersionImpl?.let {
            if(!TextUtils.isEmpty(it.getState())){
                mDev_info_commuboard_version_tv!!.text = it.getState()
                mRl_default_version!!.visibility = View.VISIBLE
            }else{
                mRl_default_version!!.visibility = View.GONE
            }
        }?:let {
            mRl_default_version!!.visibility = View.GONE
        }
        // Same rule for the display-board version, which toggles the display version row.
        mElcSWVersionImpl?.let {
            if(!TextUtils.isEmpty(it.getState())){
                mDev_info_displayboard_version_tv!!.text = it.getState()
                mRl_dis_version!!.visibility = View.VISIBLE
            }else{
                mRl_dis_version!!.visibility = View.GONE
            }
        }?:let {
            mRl_dis_version!!.visibility = View.GONE
        }
        // Same rule for the power-board version, which toggles the power version row.
        mPwrSWVersionImpl?.let {
            if(!TextUtils.isEmpty(it.getState())){
                mDev_info_powerboard_version_tv!!.text = it.getState()
                mRl_pwr_version!!.visibility = View.VISIBLE
            }else{
                mRl_pwr_version!!.visibility = View.GONE            }
        }?:let {
            mRl_pwr_version!!.visibility = View.GONE
        }
    }

    /**
     * Only the offline notice is handled; taps on the warning bar fall into the empty else. The
     * action depends on which string resource the notice shows right now. The network-error text
     * opens the system network settings. The offline text opens the offline help page with a fixed
     * argument. Any other text does nothing.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.network_offline_tv -> {
                if (mNetwork_offline_tv!!.text == getString(R.string.hint_dev_network_err)) {
                    com.aliyun.iot.ilop.router.RouterUtil.goToSysNetworkSetting(this)
                } else if (mNetwork_offline_tv!!.text == getString(R.string.hint_dev_offline_err)) {
                    com.aliyun.iot.ilop.router.RouterUtil.goToOfflineHelpActivity(this, "a17JZbZVctc")

                }
            }

            else -> {
            }
        }
    }

    override fun onDestroy() {
        // Closes any logout dialog tied to this page before the base class tears the activity
        // down.
        LoginUtil.dismissLogoutDialog()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Each lifecycle override records trace points around the matching super call. PageManger
        // begin and end marks bracket super, so the traced span covers the base class work.
        // LaunchManager marks a named lifecycle point.
        LaunchManager.onTracePage(this, "page_onCreate", true)
        PageManger.onTracePageBegin(this, "onCreate", true)
        super.onCreate(savedInstanceState)
        PageManger.onTracePageEnd(this, "onCreate", true)    }

    override fun onPause() {
        // PageManger marks bracket super.onPause. No LaunchManager mark is made here.
        PageManger.onTracePageBegin(this, "onPause", true)
        super.onPause()
        PageManger.onTracePageEnd(this, "onPause", true)    }

    override fun onRestart() {
        // Only LaunchManager marks the restart point, and it does so before super.
        LaunchManager.onTracePage(this, "page_onReStart", true)
        super.onRestart()
    }

    override fun onResume() {
        // PageManger marks bracket super.onResume. The last LaunchManager mark passes false, while
        // every other call in these overrides passes true.
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()
        PageManger.onTracePageEnd(this, "onResume", true)
        LaunchManager.onTracePage(this, "page_onResume", false)    }

    override fun onStart() {
        // The LaunchManager mark comes first, then PageManger marks bracket super.onStart.
        LaunchManager.onTracePage(this, "page_onStart", true)
        PageManger.onTracePageBegin(this, "onStart", true)
        super.onStart()
        PageManger.onTracePageEnd(this, "onStart", true)    }

    override fun onStop() {
        // Only LaunchManager marks the stop point, before super.
        LaunchManager.onTracePage(this, "page_onStop", true)
        super.onStop()
    }
}
