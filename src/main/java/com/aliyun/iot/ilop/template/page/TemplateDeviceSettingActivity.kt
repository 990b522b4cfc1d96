/*
 * Shows the settings screen for one bound device and routes each row to the page or action behind
 * it. initData reads iotId and productKey from the intent and resolves a DeviceSettingInfoEnum,
 * which bindViews then uses to hide optional rows, so initData must run first. Each onResume fires
 * three independent requests whose callbacks post Messages to handler, which updates the views on
 * the main thread. The ownership flag in DevInfoBean switches between an administrator layout
 * (share row, unbind, OTA row for one product) and a shared-user layout (give up the share). Every
 * row click passes through a control-enable check, and unbinding closes the page with
 * FinishResultCode.
 */
package com.aliyun.iot.ilop.template.page

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.constdata.DeviceSettingInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.device.ParamUnInitException
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.page.devadd.business.DevSettingBusiness
import com.aliyun.iot.ilop.page.devadd.event.UpdateDevInfoEvent
import com.aliyun.iot.ilop.page.devop.devbase.OnDevCompletedListener
import com.aliyun.iot.ilop.page.devop.devbase.ota.activity.OTACompleteActivity
import com.aliyun.iot.ilop.page.devop.devbase.otanew.bean.OTANewStatusInfo
import com.aliyun.iot.ilop.page.devop.devbase.otanew.bean.OTANewStatusListInfo
import com.aliyun.iot.ilop.page.devop.devbase.otanew.bean.OTANewUpdateProgressInfo
import com.aliyun.iot.ilop.page.devop.devbase.otanew.interfaces.IOTANewQueryStatusCallback
import com.aliyun.iot.ilop.page.devop.e5z.constants.MarsE5ErrorConstants
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.DevInfoBean
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.DevInfoListBean
import com.aliyun.iot.ilop.page.devop.e5z.device.business.EqShareBusiness
import com.aliyun.iot.ilop.page.devop.q6.consts.Q6DevUtil
import com.aliyun.iot.ilop.page.devop.q6.device.tsl.Q6ResponsePropDataBean
import com.aliyun.iot.ilop.page.ilopmain.view.ChoiseDialogInterface
import com.aliyun.iot.ilop.page.ilopmain.view.MarsChoiseDialog
import com.aliyun.iot.ilop.router.RouterUtil
import com.aliyun.iot.ilop.template.page.stoveCommonPage.CommonOTAManageActivity
import com.aliyun.iot.ilop.template.page.stoveCommonPage.otaproxy.IOTAManage
import com.aliyun.iot.ilop.template.page.stoveCommonPage.otaproxy.OTAManageProxy
import com.aliyun.iot.ilop.utils.DevUtil
import com.aliyun.iot.ilop.utils.LoginUtil
import com.aliyun.iot.ilop.utils.Utils
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.dev.MarsDeviceInfoBean
import com.tortelin.mylibrary.dev.utils.DevSharedPreferenceUtil
import com.tortelin.mylibrary.dev.utils.HxrDeviceProductModelManage
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.ActivityResultUtils
import com.tortelin.mylibrary.util.OnActivityResult
import com.tortelin.mylibrary.util.DeviceProductNameTranslateUtil
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.efs.sdk.launch.LaunchManager
import com.umeng.analytics.MobclickAgent
import com.umeng.pagesdk.PageManger

import java.util.ArrayList
import java.util.HashMap

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 设备设置页面
 */
@Route(path = "/dev/d50/devicesetting", extras = 4)
class TemplateDeviceSettingActivity : BizViewExtraActivity<ViewPresenter<BaseView, BaseModel>>(), View.OnClickListener {
    private val TAG: String = TemplateDeviceSettingActivity::class.java.getSimpleName()
    private var mContentView: View? = null
    /**
     * Latest share list for this device, filled by message 117 or by the share page's result, and
     * handed back to the share page when its row is clicked.
     */
    private var devInfoListBean: DevInfoListBean? = null
    /**
     * Assigned only in initData when the intent has extras; a missing key becomes "", which
     * onResume uses to skip the network requests.
     */
    lateinit var iotId: String
    lateinit var productKey: String
    /**
     * Drives which optional rows are visible and which URLs the smart-setting and
     * product-instruction rows open.
     */
    lateinit var settingInfoEnum: DeviceSettingInfoEnum
    /**
     * Looked up in initData; stays null when the lookup throws ParamUnInitException, and is read
     * only for the MAC address sent with the unbind analytics event.
     */
    private var device: CommonMarsDevice? = null
    /**
     * Read by checkIfDevCtrlEnable; while it is null the control check always passes.
     */
    private var q6ResponsePropDataBean: Q6ResponsePropDataBean? = null
    /**
     * Built only in the 1176 branch for an administrator of the D50BC product; while it is null
     * refreshOtaInfo does nothing.
     */
    var otaProxy: IOTAManage? = null

    private var mNetwork_offline_tv: TextView? = null
    private var mModify_device_name_tv: TextView? = null
    private var mReconnect_network_rl: RelativeLayout? = null
    private var mDev_share_family_rl: RelativeLayout? = null
    private var mDev_share_family_tv: TextView? = null
    private var mModify_device_name_rl: RelativeLayout? = null
    private var mDev_about_rl:RelativeLayout? = null
    private var mDev_ota_rl:RelativeLayout? = null
    private var mDev_ota_hint_tv:TextView? = null
    private var mDevSmartSettingRl: RelativeLayout? = null
    private var mDevProductInstructionRl: RelativeLayout? = null
    private var mDevUsingSkillRl: RelativeLayout? = null
    private var mDevFaqRl: RelativeLayout? = null
    private var mHint_reconnect_network_tv: TextView? = null
    private var mDevice_unbind_tv: TextView? = null
    private var mProgress_bar: ProgressBar? = null
    /**
     * First module entry from the last successful OTA query; null selects the "query failed"
     * variant when the OTA page is opened.
     */
    private var otaInfo: OTANewUpdateProgressInfo? = null


    companion object {
        var isFirstOut = true
    }

    /**
     * Both dialogs are kept as fields so onDestroy can hide whichever was created.
     */
    private var giveUpDevDialog: MarsChoiseDialog? = null
    private var unbindDeviceDialog: MarsChoiseDialog? = null

    @SuppressLint("HandlerLeak")
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                118 -> {
                    Utils.showToast(resources.getString(R.string.get_devname_failed), this@TemplateDeviceSettingActivity)
                }
                120 -> {
                    Utils.showToast(resources.getString(R.string.get_devinfo_failed), this@TemplateDeviceSettingActivity)
                }
                1176 -> {
                    val bean = msg.obj as DevInfoBean
                    // A nonzero owned value selects the administrator layout; zero selects the
                    // shared-user layout.
                    if (bean.owned != 0) {//是管理者
                        changeToAdministerUI()
                        //初始化OTAProxy
                        if(productKey.equals(DeviceInfoEnum.D50BC.productKey)){
                            val commonMarsDevice = MarsDevicesManager.get().getDeviceByIotId(this@TemplateDeviceSettingActivity, iotId)
                            otaProxy = OTAManageProxy(productKey,commonMarsDevice)
                            refreshOtaInfo()
                        }
                    } else {
                        changeToSharedUserUI()
                    }
                    // Name fallback: a null or empty nickname is replaced by the translated
                    // product name, e.g. nickName "" with productName "P" shows
                    // transDeviceProductName("P"); a null productName is turned into "" first.
                    var nickName = bean.nickName
                    if (nickName == null) nickName = ""
                    if (TextUtils.isEmpty(nickName)) {
                        var productName = bean.productName
                        if (productName == null) productName = ""
                        nickName = DeviceProductNameTranslateUtil.transDeviceProductName(productName)
                    }
                    mModify_device_name_tv!!.setText(nickName)
                }
                117 -> {
                    val obj: Any? = msg.obj
                    if (obj != null && obj is DevInfoListBean) {
                        devInfoListBean = obj
                        // With more than one list entry the label shows total minus one, e.g.
                        // total 3 gives 2; with one entry or no list it shows 0.
                        if(devInfoListBean != null && devInfoListBean?.devInfoBean != null && devInfoListBean?.devInfoBean?.size!! > 1){
                            mDev_share_family_tv!!.setText(getString(R.string.dev_share_family_num, devInfoListBean?.total!!-1))
                        }else{
                            mDev_share_family_tv!!.setText(getString(R.string.dev_share_family_num, 0))
                        }
                    }
                }
            }
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_device_common_setting
    }

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    /**
     * initData must precede bindViews because bindViews reads the lateinit settingInfoEnum to
     * decide row visibility.
     */
    override fun initContentView(view: View?) {
        super.initContentView(view)
        initData()
        bindViews()
        viewExtras.titleBar.setDefaultTitleBarStyle("设置")
        viewExtras.titleBar.setLeftBackListener(object : OnMultiClickListener() {
            public override fun doClick(view: View?) {
                onBackPressed()
            }
        })
        // Used as the anchor view for both confirmation dialogs.
        mContentView = findViewById(R.id.ll_content)
    }

    fun initData() {
        val extras = intent.extras
        extras?.let {
            iotId = extras.getString("iotId") ?: ""
            productKey = extras.getString("productKey") ?: ""
            // When the device is unknown to BindDeviceHelper, deviceName falls back to "", and the
            // product model is resolved from productKey and that name.
            val deviceInfo = BindDeviceHelper.get().getDeviceInfoByIotId(iotId)
            val deviceName = deviceInfo?.deviceInfo?.deviceName ?: ""
            var productType = HxrDeviceProductModelManage.get().getProductModel(productKey,deviceName)
            settingInfoEnum = DeviceSettingInfoEnum.getEnumByProductType(productKey, productType)
            // A lookup failure is only logged, leaving device null.
            try {
                device = MarsDevicesManager.get().getDeviceByIotId(this, iotId)
            } catch (e: ParamUnInitException) {
                Logger.e(TAG, e.message)
            }
        }
    }

    /**
     * All three handled cases require RouterUtil.RequestCode; they differ only in the result code
     * returned by the child page.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RouterUtil.RequestCode && resultCode == RouterUtil.ModifyDevNameResultCode) {
            // The rename page returns the new nickname, which is shown at once without waiting for
            // the next resume.
            val extras = data!!.extras
            val nickName = extras!!.getString("nickName")
            mModify_device_name_tv!!.setText(nickName)
        } else if (requestCode == RouterUtil.RequestCode && resultCode == OTACompleteActivity.OTAFinishResultCode) {
            Log.d(TAG, "OTAFinishResultCode")
        } else if (requestCode == RouterUtil.RequestCode && resultCode == RouterUtil.UpdateSharedDevResultCode) {
            val extras = data!!.extras
            // The share page returns the updated list; it goes through message 117 so the count
            // label follows the same rule as a fresh request.
            devInfoListBean = extras!!.getSerializable("devInfoBeanList") as DevInfoListBean?
            val message = Message()
            message.what = 117
            message.obj = devInfoListBean
            handler.sendMessage(message)
        }
    }

    override fun onBackPressed() {
        back()
    }

    /**
     * 返回
     */
    private fun back() {
        // The currently displayed name is always returned as "title" with ModifyDevNameResultCode,
        // whether or not it was changed here, so the caller can update its own label.
        val intent = Intent()
        val bundle = Bundle()
        bundle.putString("title", mModify_device_name_tv!!.text.toString())
        intent.putExtras(bundle)
        setResult(RouterUtil.ModifyDevNameResultCode, intent)
        finish()
    }

    override fun onClick(v: View) {
        widgetClick(v)
    }

    override fun onDestroy() {
        // Hiding the dialogs before super.onDestroy keeps them from outliving the activity window.
        LoginUtil.dismissLogoutDialog()
        if (unbindDeviceDialog != null) unbindDeviceDialog!!.hideDialog(this)
        if (giveUpDevDialog != null) giveUpDevDialog!!.hideDialog(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDevInfoEvent(event: UpdateDevInfoEvent<*>) {
        Log.i(TAG, "message is " + event.message)
    }

    override fun onPause() {
        // Each lifecycle hook brackets the super call with page-trace begin and end calls, so the
        // traced span includes the framework's own work.
        PageManger.onTracePageBegin(this, "onPause", true)
        super.onPause()
        MobclickAgent.onPause(this)
        PageManger.onTracePageEnd(this, "onPause", true)
    }

    override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()
        MobclickAgent.onResume(this)
        // Requests run on every resume, so returning from the rename, share or OTA page re-reads
        // ownership, name and share count; an empty iotId skips them.
        if (iotId != "") {
            initRequest()
        }
        LaunchManager.onTracePage(this, "page_onResume", false)
        PageManger.onTracePageEnd(this, "onResume", true)
    }

    /**
     * Returns false and toasts a warning only when a property bean with a nonzero error code
     * exists and DevUtil rejects devCode for the current error list; in every other case the
     * control is allowed.
     */
    private fun checkIfDevCtrlEnable(devCode: Int): Boolean {
        val canNotCtrlErrorCodes: ArrayList<*> = ArrayList<Any?>()
        if (q6ResponsePropDataBean != null && q6ResponsePropDataBean!!.getErrorCode() != null) {
            if (q6ResponsePropDataBean!!.getErrorCode().getValue() != 0) {
                val errorCode: ArrayList<Int> = Q6DevUtil.getErrorCode(q6ResponsePropDataBean)
                // The device type is derived from a fixed product-key literal, not from this
                // page's productKey field.
                val devTypeFromProductKey = DevUtil.getDevTypeFromProductKey("a17JZbZVctc")
                if (!DevUtil.checkIfDevErrorEnable(devTypeFromProductKey, devCode, errorCode)) {
                    Utils.showToast(R.string.hint_error_warning, this)
                    return false
                }
            }
        }
        return true
    }

    /**
     * The three requests are independent and unordered, so their Messages can reach handler in any
     * order; each one updates separate views.
     */
    private fun initRequest() {
        EqShareBusiness.getInstance().getByAccountAndDev(iotId, object : OnDevCompletedListener<Any?> {
            override fun onSuccess(result: Any?) {
                val bean = result as DevInfoBean
                val message = Message()
                message.what = 1176
                message.obj = bean
                handler.sendMessage(message)
            }

            override fun onSuccess() {}
            override fun onFailed(e: Exception) {}
            override fun onFailed(code: Int, errorCode: String, errorMessage: String) {
                // 401 triggers the logged-out handling; a not-manager error switches directly to
                // the shared-user layout without a 1176 message.
                if (code == 401) {
                    LoginUtil.isLoginOut(this@TemplateDeviceSettingActivity)
                } else if (code == MarsE5ErrorConstants.ERR_IDENTIFYID_IS_NOT_MANAGER) {
                    changeToSharedUserUI()
                }
            }
        })
        // Any failure of the share-list request except 401 posts 118, which toasts a name-fetch
        // error.
        DevSettingBusiness.getDevInfo(iotId, object : OnDevCompletedListener<Any?> {
            override fun onSuccess(result: Any?) {
                val bean = result as DevInfoListBean
                val message = Message()
                message.what = 117
                message.obj = bean
                handler.sendMessage(message)
            }

            override fun onSuccess() {}
            override fun onFailed(exception: Exception) {
                val message = Message()
                message.what = 118
                handler.sendMessage(message)
            }

            override fun onFailed(code: Int, errorCode: String, errorMessage: String) {
                if (code == 401) {
                    LoginUtil.isLoginOut(this@TemplateDeviceSettingActivity)
                } else {
                    val message = Message()
                    message.what = 118
                    handler.sendMessage(message)
                }
            }
        })
        // Success posts 119 with the device info bean; failures other than 401 post 120, which
        // toasts a device-info error.
        DevSettingBusiness.queryDeviceInfo(iotId, object : OnDevCompletedListener<Any?> {
            override fun onSuccess(result: Any?) {
                val bean = result as MarsDeviceInfoBean
                val message = Message()
                message.what = 119
                message.obj = bean
                handler.sendMessage(message)
            }

            override fun onSuccess() {}
            override fun onFailed(exception: Exception) {
                val message = Message()
                message.what = 120
                handler.sendMessage(message)
            }

            override fun onFailed(code: Int, errorCode: String, errorMessage: String) {
                if (code == 401) {
                    LoginUtil.isLoginOut(this@TemplateDeviceSettingActivity)
                } else {
                    val message = Message()
                    message.what = 120
                    handler.sendMessage(message)
                }
            }
        })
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

    override fun onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true)
        super.onRestart()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        LaunchManager.onTracePage(this, "page_onCreate", true)
        PageManger.onTracePageBegin(this, "onCreate", true)
        super.onCreate(savedInstanceState)
        PageManger.onTracePageEnd(this, "onCreate", true)
    }

    private fun initHeader() {
        // The offline banner starts hidden; refreshUIToOfflineMode and refreshUIToOnline toggle
        // it.
        mNetwork_offline_tv = findViewById(R.id.network_offline_tv) as TextView
        mNetwork_offline_tv!!.setOnClickListener(this)
        mNetwork_offline_tv!!.setVisibility(View.GONE)
    }

    /**
     * IOT控制：Widget点击事件
     */
    fun widgetClick(v: View) {
        val id: Int = v.getId()
        //是否允许控制问题判断
        val isCanCtrl: Boolean = checkIfDevCtrlEnable(128)
        if (!isCanCtrl) return

        //设备昵称修改
        if (id == R.id.modify_device_name_tv || id == R.id.modify_device_name_rl) {
            val nickName = mModify_device_name_tv!!.getText().toString()
            // The nickname is URI-encoded so spaces, '&' or non-ASCII characters cannot break the
            // query string.
            com.tortelin.mylibrary.router.RouterUtil.excuter("huofen://dev/modifyname?iotId=$iotId&nickName=" + Uri.encode(nickName))
        } else if (id == R.id.device_unbind_tv) {
            // The button's current text doubles as the role flag: changeToSharedUserUI sets the
            // give-up text, changeToAdministerUI the unbind text.
            if (mDevice_unbind_tv!!.getText() == getString(R.string.give_up_current_shared_dev)) {
                showGiveUpSharedDevDialog()
            } else {
                showUnbindDeviceDialog()
            }
        } else if (id == R.id.network_offline_tv) {
            // The banner's action follows its text: network-error text opens system network
            // settings, offline text opens the offline help page, and any other text does nothing.
            if (mNetwork_offline_tv!!.getText() == getString(R.string.hint_dev_network_err)) {
                RouterUtil.goToSysNetworkSetting(this)
            } else if (mNetwork_offline_tv!!.getText() == getString(R.string.hint_dev_offline_err)) {
                RouterUtil.goToOfflineHelpActivity(this, "a17JZbZVctc")
            }
        } else if (id == R.id.dev_share_family_rl) {
            RouterUtil.goToDevShareActivity(this, iotId, devInfoListBean)
        }else if (id == R.id.dev_about_rl){
            com.tortelin.mylibrary.router.RouterUtil.excuter("huofen://dev/template/about?iotId=$iotId")
        }else if (id == R.id.dev_smart_setting_rl) { //跳转至产品设计好的设置页面 (智能设置)
            com.tortelin.mylibrary.router.RouterUtil.excuter("huofen:/" + settingInfoEnum.smartSettingUrl + "?iotId=" + iotId + "&productKey=" + productKey)
        }else if (id == R.id.dev_product_instruction_rl) { //产品说明
            com.tortelin.mylibrary.router.RouterUtil.excuter(settingInfoEnum.productIntroduceUrl)
        }else if (id == R.id.dev_using_skill_rl) { //使用技巧
        }else if (id == R.id.dev_faq_rl) { //常见问题
        }else if(id == R.id.dev_ota_rl){ //ota升级

            // Without OTA info the page is told the query failed and receives no versions; either
            // way, returning from it re-runs the OTA query.
            if(otaInfo == null){
                val intent = Intent(this, CommonOTAManageActivity::class.java)
                val bundle = Bundle()
                bundle.putString("iotId", iotId ?: "")
                bundle.putBoolean("isGetOtaInfoSuccess", false)
                intent.putExtras(bundle)
                ActivityResultUtils.startForResult(this, intent,
                        OnActivityResult { resultCode, data -> refreshOtaInfo() })
            }else{
                otaInfo?.let {
                    val intent = Intent(this, CommonOTAManageActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("iotId", iotId ?: "")
                    bundle.putBoolean("isGetOtaInfoSuccess", true)
                    bundle.putString("currentVersion", otaInfo?.currentVersion)
                    bundle.putString("targetVersion", otaInfo?.firmwareVersion)
                    // Set only when otaType is "CONFIRM" and status is not "SUCCEEDED", e.g.
                    // "CONFIRM" with "SUCCEEDED" gives false.
                    bundle.putBoolean("isUpdateNeeded", otaInfo?.status != "SUCCEEDED" && otaInfo?.otaType == "CONFIRM")
                    bundle.putString("updateLog", otaInfo?.totalLog)
                    intent.putExtras(bundle)
                    ActivityResultUtils.startForResult(this, intent,
                            OnActivityResult { resultCode, data -> refreshOtaInfo() })
                }
            }
        }
    }

    /**
     * Queries the listed firmware modules through otaProxy; results arrive in a callback and are
     * posted to the main thread before any view is touched.
     */
    private fun refreshOtaInfo(){
        //获取当前设备OTA信息
        val modules = arrayListOf("default", "dis", "pwr", "mid", "power", "head")
        otaProxy?.getCurrentOTAInfoNew(modules, object : IOTANewQueryStatusCallback {
            override fun onMultiResultResponse(bean: OTANewStatusListInfo?) {
                // An update is flagged when any entry has otaType "CONFIRM" with needConfirm set,
                // even if it is not the first entry.
                var isNeedUpdate = false
                bean?.list?.let {
                    bean.list?.forEach {
                        if(it.otaType == "CONFIRM" && it.needConfirm){
                            isNeedUpdate = true
                        }
                    }
                }
                bean?.list?.let {
                    // Only the first entry is kept, with the list-level log copied into it; an
                    // empty or null list leaves the previous otaInfo in place.
                    if(bean.list!!.size > 0) {
                        otaInfo = bean.list?.get(0)
                        otaInfo?.totalLog = bean?.totalLog ?: ""
                    }
                }

                MainTaskHandler.post{
                    // showState expects "already newest", so the flag is inverted.
                    showState(!isNeedUpdate)
                }
            }

            override fun onFailure(s: String?) {
                Logger.e(s ?: "")
                ThreadPool.MainThreadHandler.getInstance().post{
                    // A failed query is shown as up to date, hiding the hint, while otaInfo keeps
                    // its previous value.
                    showState( true)
                }
            }

            override fun onResponse(bean: OTANewStatusInfo?) {}
        })
    }

    /**
     * true clears and hides the hint; false shows the "new version" text.
     */
    private fun showState(isNewVersion:Boolean){
        //最新版本
        if(isNewVersion){
            UIUtils.setText(mDev_ota_hint_tv, "")
            mDev_ota_hint_tv?.setVisibility(View.GONE)
        }else{
            val ota_hint_text = "有新版本"
            UIUtils.setText(mDev_ota_hint_tv, ota_hint_text)
            mDev_ota_hint_tv?.setVisibility(View.VISIBLE)
        }
    }

    /**
     * The smart-setting and product-instruction rows are hidden when the enum has an empty URL for
     * them; the other rows are always wired to onClick.
     */
    private fun bindViews() {
        initHeader()
        mModify_device_name_tv = findViewById(R.id.modify_device_name_tv) as TextView
        mDev_share_family_rl = findViewById(R.id.dev_share_family_rl) as RelativeLayout
        mDev_share_family_tv = findViewById(R.id.dev_share_family_tv) as TextView
        mReconnect_network_rl = findViewById(R.id.reconnect_network_rl) as RelativeLayout
        mHint_reconnect_network_tv = findViewById(R.id.hint_reconnect_network_tv) as TextView
        mDevice_unbind_tv = findViewById(R.id.device_unbind_tv) as TextView
        mProgress_bar = findViewById(R.id.progress_bar) as ProgressBar
        mModify_device_name_rl = findViewById(R.id.modify_device_name_rl) as RelativeLayout
        mDev_about_rl = findViewById(R.id.dev_about_rl) as RelativeLayout
        mDev_ota_rl = findViewById(R.id.dev_ota_rl) as RelativeLayout
        mDev_ota_hint_tv = findViewById(R.id.tv_ota_hint) as TextView
        mDevSmartSettingRl = findViewById(R.id.dev_smart_setting_rl) as RelativeLayout
        mDevSmartSettingRl?.setOnClickListener(this)
        mDevSmartSettingRl?.setVisibility(if (TextUtils.isEmpty(settingInfoEnum.smartSettingUrl)) View.GONE else View.VISIBLE)
        mDevProductInstructionRl = findViewById(R.id.dev_product_instruction_rl) as RelativeLayout
        mDevProductInstructionRl?.setVisibility(if (TextUtils.isEmpty(settingInfoEnum.productIntroduceUrl)) View.GONE else View.VISIBLE)
        mDevProductInstructionRl?.setOnClickListener(this)
        mDevUsingSkillRl = findViewById(R.id.dev_using_skill_rl) as RelativeLayout
        mDevUsingSkillRl?.setOnClickListener(this)
        mDevFaqRl = findViewById(R.id.dev_faq_rl) as RelativeLayout
        mDevFaqRl?.setOnClickListener(this)
        mModify_device_name_rl?.setOnClickListener(this)
        mDev_about_rl?.setOnClickListener(this)
        mDev_share_family_rl!!.setOnClickListener(this)
        mReconnect_network_rl!!.setOnClickListener(this)
        mDevice_unbind_tv!!.setOnClickListener(this)
        mModify_device_name_tv!!.setOnClickListener(this)
        mDev_ota_rl?.setOnClickListener(this)
    }

    /**
     * The OTA row appears only for the D50BC product key, matching the product check in the 1176
     * branch that builds otaProxy.
     */
    private fun changeToAdministerUI() {
        mDev_share_family_rl!!.setVisibility(View.VISIBLE)
        mDevice_unbind_tv!!.setText(R.string.unbind_device)
        if(productKey.equals(DeviceInfoEnum.D50BC.productKey)){
            mDev_ota_rl?.setVisibility(View.VISIBLE)
        }else{
            mDev_ota_rl?.setVisibility(View.GONE)
        }
    }

    /**
     * Hides sharing and OTA, and relabels the bottom button so widgetClick opens the give-up
     * dialog.
     */
    private fun changeToSharedUserUI() {
        mDev_share_family_rl!!.setVisibility(View.GONE)
        mDevice_unbind_tv!!.setText(R.string.give_up_current_shared_dev)
        mDev_ota_rl?.setVisibility(View.GONE)
    }

    /**
     * 显示放弃共享设备对话框
     */
    fun showGiveUpSharedDevDialog() {
        // Confirming calls the same unbindDevice as the owner's dialog; cancelling does nothing.
        giveUpDevDialog = MarsChoiseDialog(this, mContentView, resources.getString(R.string.hint_cancel_current_shared_dev),
                resources.getString(R.string.ensure),
                resources.getString(R.string.dev_cancel),
                object : ChoiseDialogInterface {
                    override fun sureBtnListener() {
                        unbindDevice()
                    }

                    override fun cancelBtnListener() {
                    }
                })
    }

    /**
     * 显示解绑设备对话框
     */
    fun showUnbindDeviceDialog() {
        // Uses the dialog's built-in unbind style; confirming calls unbindDevice.
        unbindDeviceDialog = MarsChoiseDialog(this, mContentView, MarsChoiseDialog.UNBIND_STYLE,
                object : ChoiseDialogInterface {
                    override fun sureBtnListener() {
                        unbindDevice()
                    }

                    override fun cancelBtnListener() {
                    }
                })
    }

    /**
     * 解绑设备
     */
    private fun unbindDevice() {
        // The analytics event is best-effort: any exception is printed and swallowed, so the
        // unbind request is still sent.
        try {
            val map = HashMap<String, String>()
            val account = UserLocalDataUtil.getAccountInfo()
            val phone = if (account != null) account.phone else ""
            // device may be null when its lookup failed in initData, in which case an empty MAC is
            // sent.
            val deviceMac = device?.getDeviceInfo()?.mac
            map["phone"] = phone ?: ""
            map["deviceMac"] = deviceMac ?: ""
            MarsBuriedUtil.instance.onEventObjectWithUser("USER_UNBIND_DEVICE", map)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Toasts are posted through the unbind button's view so they run on the UI thread whatever
        // thread delivers the callback.
        DevSettingBusiness.requestUnbind(iotId, object : IoTCallback {
            override fun onFailure(ioTRequest: IoTRequest, e: Exception) {
                e.printStackTrace()
                mDevice_unbind_tv!!.post(Runnable { Utils.showToast(R.string.unbind_failed, this@TemplateDeviceSettingActivity) })
            }

            override fun onResponse(request: IoTRequest, response: IoTResponse) {
                // Any code other than 200 counts as failure, and the page stays open.
                if (response.code != 200) {
                    mDevice_unbind_tv!!.post(Runnable { Utils.showToast(R.string.unbind_failed, this@TemplateDeviceSettingActivity) })
                    return
                }
                Log.d("EqSettingBusiness", "Success")
                // On success the cached MAC for this iotId is removed before the page closes with
                // FinishResultCode so the caller can react.
                DevSharedPreferenceUtil.deleteMacFromHashMap(iotId)
                mDevice_unbind_tv!!.post(Runnable { Utils.showToast(R.string.unbind_success, this@TemplateDeviceSettingActivity) })
                setResult(RouterUtil.FinishResultCode, Intent())
                finish()
            }
        })
    }

    /**
     * 刷新UI到离线模式
     */
    fun refreshUIToOfflineMode(devMode: Int) {
        // Shows the offline banner; widgetClick chooses its action from the text it carries.
        mNetwork_offline_tv!!.setVisibility(View.VISIBLE)
    }

    /**
     * 刷新UI到在线状态
     */
    fun refreshUIToOnline() {
        // Hides the offline banner, so a tap on it is no longer possible.
        mNetwork_offline_tv!!.setVisibility(View.GONE)
    }
}
