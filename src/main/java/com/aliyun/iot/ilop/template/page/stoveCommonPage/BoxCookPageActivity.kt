/*
 * Lets the user pick a cooking mode, temperature, time, optional sub-level and an appointment
 * delay for one cavity of a device, then sends that choice to the device. initContentView reads
 * the iotId, side, type and title extras, looks up the device, and builds a CookModeChooseProxy
 * for its product key. From then on the proxy supplies the accepted modes, defaults, hints, door
 * names and appointment lists, and it performs the actual start. CommonCookModeSelectHelper owns
 * the three wheels and reports mode changes, which refresh the hint and the sub-mode panel. When
 * the proxy reports a successful send, the page posts SteamOvenStartEvent and closes.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment

import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.device.OnDevicePropertiesChangeListener
import com.aliyun.iot.ilop.device.model.integratedstove.CookParamStateEnum
import com.aliyun.iot.ilop.device.model.integratedstove.LStOvModeEnum
import com.aliyun.iot.ilop.device.model.integratedstove.SideEnum
import com.aliyun.iot.ilop.device.model.integratedstove.SubModeItemEntity
import com.aliyun.iot.ilop.device.model.integratedstove.SubModeLevelEntity
import com.aliyun.iot.ilop.event.SteamOvenStartEvent
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.model.HxrDeviceConfigInfoEntity
import com.aliyun.iot.ilop.router.DevCommonRouterUtil
import com.aliyun.iot.ilop.router.RouterUtil
import com.aliyun.iot.ilop.template.page.stoveCommonPage.cookmodeproxy.CookModeChooseProxy
import com.aliyun.iot.ilop.template.page.stoveCommonPage.cookmodeproxy.ICookModeChooseProxy
import com.aliyun.iot.ilop.template.page.stoveCommonPage.cookmodeproxy.OnCookModeChooseListener
import com.aliyun.iot.ilop.template.page.stoveCommonPage.dialog.CommonCookModeSelectHelper
import com.aliyun.iot.ilop.template.page.stoveCommonPage.dialog.MultiAppointTimeDialog
import com.aliyun.iot.ilop.template.page.stoveCommonPage.dialog.OnMultiAppointSelectListener
import com.aliyun.iot.ilop.template.views.SubModeLevesView
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.service.model.ModeEntity
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.efs.sdk.launch.LaunchManager
import com.jzxiang.pickerview.DoubleColumnPickerDialog
import com.jzxiang.pickerview.listener.OnDoubleColumnSelectListener
import com.jzxiang.pickerview.wheel.WheelView
import com.umeng.pagesdk.PageManger

import org.greenrobot.eventbus.EventBus

/**
 * 蒸烤箱页面>蒸烤箱模式
 */
@Route(path = "/iot/integratedstove/cookmode")
class BoxCookPageActivity : BizViewExtraActivity<ViewPresenter<BaseView, BaseModel>>(), View.OnClickListener {
    private val TAG = BoxCookPageActivity::class.java.simpleName
    /**
     * Set in initContentView from the found device, or to an empty string when no device matches
     * iotId. showAppointmentDialog and the offline-help route read it.
     */
    lateinit var mProductKey: String
    private var iotId: String? = null
    /**
     * Stays null when MarsDevicesManager finds no device. In that case no proxy is built, and
     * every proxy-driven value below falls back to an empty list or 0.
     */
    private var mDevice: CommonMarsDevice? = null
    /**
     * Product model looked up through BindDeviceHelper. It is passed to startLeftMode and stays
     * empty when the device is missing.
     */
    private var productType = ""


    private var mMultiStepSteamLl: LinearLayout? = null
    private var mMultiStepSteamTv: TextView? = null
    private var mAppointmentTv: TextView? = null
    private var mStartToCookLl: FrameLayout? = null
    lateinit var deviceName: String
    private var mCommonWheelPickerHelper: CommonCookModeSelectHelper? = null
    /**
     * Checked with isInitialized in onDestroy, so teardown does not touch it unless it was
     * assigned.
     */
    private lateinit var devicePropertiesChangeListener: OnDevicePropertiesChangeListener
    private var mCookDoorTitleTv: TextView? = null
    private var mCookDoorStateTv: TextView? = null
    private var mStartToCookHintTv: TextView? = null
    private var mStartOrAppointTv: TextView? = null
    private var mNetworkOfflineTv: TextView? = null

    /**
     * Delay in minutes before the cook starts, where 0 means start now. The X8GCZ02 right-cavity
     * dialog may also set bit 15 (value 32768) on top of the minutes. This value drives the start
     * label, the hint text and which analytics event is logged.
     */
    var mAppointmentTime: Int = 0
    /**
     * Integer parsed from the "type" extra. It is passed to the proxy's mode queries and to the
     * multi-cook route.
     */
    private var type = 0

    private var mSubModeLayout: ConstraintLayout? = null
    private var mTvSubModeTitle: TextView? = null
    private var mTvSubModeTips: TextView? = null
    private var mSubModeItemsView: SubModeLevesView? = null

    /**
     * Only created when the device is found. Every call on it is null-safe, so without a device
     * the page shows empty wheels and the buttons do nothing on the device side.
     */
    private var mCookModeProxy: ICookModeChooseProxy? = null

    private var mHxrDeviceConfigInfoEntity: HxrDeviceConfigInfoEntity? = null

    /**
     * Chooses which door callback updates the door text, and whether the start button uses the
     * left or the right start path.
     */
    private var currentSide: SideEnum = SideEnum.LEFT_CAVITY

    /**
     * Default hour list for the picker. initContentView replaces it with the proxy's list, or with
     * an empty list when there is no proxy.
     */
    private var appointHours: ArrayList<String>
        = arrayListOf("00", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11")

    /**
     * Empty until initContentView fills it from the proxy.
     */
    private var appointMins: ArrayList<String> = ArrayList()


    /**
     * Back simply closes the page with no confirmation.
     */
    private fun back() {
        finish()
    }

    /**
     * The offline banner starts hidden. Its click is routed through onClick, which chooses a
     * destination based on the banner's current text.
     */
    private fun initHeader() {
        mNetworkOfflineTv = findViewById<TextView>(R.id.network_offline_tv)
        mNetworkOfflineTv!!.setOnClickListener(this)
        mNetworkOfflineTv!!.visibility = View.GONE
    }

    /**
     * Must run after initView has assigned the view fields. The calls are null-safe, so a listener
     * set before that would silently not be attached.
     */
    private fun initListener() {
        mMultiStepSteamTv?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // Opens the multi-step cook page with the same device, type and cavity value, so
                // it can offer the same mode set.
                DevCommonRouterUtil.goToMultiCookPage(this@BoxCookPageActivity, iotId,
                        mProductKey, type, currentSide.value)
            }
        })

        mStartToCookLl?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // Reads the selection at click time, so the wheels' current positions are what
                // gets sent.
                val mode = mCommonWheelPickerHelper?.mSelectMode
                val mMode = mode?.mode
                val entity = mCookModeProxy?.getModeSubItems(mMode ?: 0)

                // -1 means no sub-level. That happens when the proxy has no sub items for this
                // mode, the sub-mode view is missing, or nothing is selected in it.
                var subModelIndex: Int = -1
                if (entity != null && mSubModeItemsView != null) {
                    subModelIndex = mSubModeItemsView!!.selectItemEntity?.value ?: -1
                }

                // The left cavity builds a ModeEntity and goes through startLeftMode. The right
                // cavity passes the raw values to startRightMode.
                if (SideEnum.LEFT_CAVITY == currentSide) {
                    // For a microwave mode, the temperature wheel holds power. So the picked value
                    // goes in the last ModeEntity argument, the temperature argument is 0 and the
                    // sixth flag is true. Other modes put the wheel value in the second argument
                    // and 0 at the end.
                    var modeEntity =
                            if (mode?.cookType == CookParamStateEnum.MICROWAVE) {
                                //微波爐下 單位為功率 即為temp值
                                ModeEntity(mode?.mode ?: 0, 0,
                                        mCommonWheelPickerHelper?.getTime() ?: 0, subModelIndex, false, true,
                                        mCommonWheelPickerHelper?.getTemp() ?: 0)
                            } else {
                                ModeEntity(mode?.mode ?: 0, mCommonWheelPickerHelper?.getTemp() ?: 0,
                                        mCommonWheelPickerHelper?.getTime() ?: 0, subModelIndex, false, false, 0)
                            }

                    // The cabinet type from the bound-device config chooses the analytics event
                    // name. Types 2 and 4 use the LSTOVE names, and types 1 and 3 use the
                    // SINGLEBOX names.
                    val cabinetType = mHxrDeviceConfigInfoEntity?.cabinetType
                    var buriedPointPropertyTemplate = ""
                    val map = hashMapOf<String, String>()
                    map["DevType"] =
                            DeviceInfoEnum.getProductTypeByProductKey(mDevice?.productKey ?: "")
                    map["mode"] = mode?.mode.toString()
                    // An appointment of 0 logs a start-cook event. Any other value logs an
                    // appointment event and adds the StOvOrderTimer parameter.
                    if (mAppointmentTime == 0) {
                        when (cabinetType) {
                            2, 4 -> {
                                //PARAM_NAME=DevType PARAM_VALUE=DevType mode=mode
                                //DEV_JJZ_CNTL_LSTOVE_SINGLEMODE_START_COOK 洗烤左：单模式开始烹饪
                                buriedPointPropertyTemplate = "DEV_JJZ_CNTL_LSTOVE_SINGLEMODE_START_COOK"
                            }
                            1, 3 -> {
                                //PARAM_NAME=DevType PARAM_VALUE=DevType mode=mode
                                //DEV_JJZ_CNTL_SINGLEBOX_SINGLEMODE_START_COOK 单洗蒸：单模式开始烹饪
                                buriedPointPropertyTemplate = "DEV_JJZ_CNTL_SINGLEBOX_SINGLEMODE_START_COOK"
                            }
                        }
                    } else {
                        map["StOvOrderTimer"] = mAppointmentTime.toString()
                        when (cabinetType) {
                            2, 4 -> {
                                //PARAM_NAME=DevType  PARAM_VALUE=DevType mode=mode StOvOrderTimer=StOvOrderTimer
                                // DEV_JJZ_CNTL_LSTOVE_SINGLEMODE_START_APPOINTMENT洗烤左：单模式开始预约
                                buriedPointPropertyTemplate = "DEV_JJZ_CNTL_LSTOVE_SINGLEMODE_START_APPOINTMENT"
                            }
                            1,3 -> {
                                //PARAM_NAME=DevType  PARAM_VALUE=DevType mode=mode StOvOrderTimer=StOvOrderTimer
                                // DEV_JJZ_CNTL_SINGLEBOX_SINGLEMODE_START_APPOINTMENT 单洗蒸：单模式开始预约
                                buriedPointPropertyTemplate = "DEV_JJZ_CNTL_SINGLEBOX_SINGLEMODE_START_APPOINTMENT"
                            }
                        }
                    }
                    // The event is logged before the start request, whatever the request's
                    // outcome.
                    MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), buriedPointPropertyTemplate, map)
                    // The literal 1 is passed as the proxy's second argument for both cavities.
                    mCookModeProxy?.startLeftMode(this@BoxCookPageActivity, 1, mAppointmentTime, productType, modeEntity)
                } else {
                    // The right cavity always uses the RSTOVE event names. The map gets the same
                    // DevType and mode keys as on the left, plus StOvOrderTimer only when a delay
                    // is set.
                    var buriedPointPropertyTemplate = ""
                    var map= hashMapOf<String, String>()
                    if (mAppointmentTime==0){
                        // PARAM_NAME=DevType PARAM_VALUE=DevType mode=mode
//                        DEV_JJZ_CNTL_RSTOVE_SINGLEMODE_START_COOK 洗烤右：单模式开始烹饪
                        buriedPointPropertyTemplate="DEV_JJZ_CNTL_RSTOVE_SINGLEMODE_START_COOK"
                        map["DevType"] =
                                DeviceInfoEnum.getProductTypeByProductKey(mDevice?.productKey ?: "")
                        map["mode"] = mode?.mode.toString()
                    }else{
                        //PARAM_NAME=DevType PARAM_VALUE=DevType mode=mode StOvOrderTimer=StOvOrderTimer
                        // DEV_JJZ_CNTL_RSTOVE_SINGLEMODE_START_APPOINTMENT 洗烤右：单模式开始预约
                        buriedPointPropertyTemplate="DEV_JJZ_CNTL_RSTOVE_SINGLEMODE_START_APPOINTMENT"
                        map["DevType"] =
                                DeviceInfoEnum.getProductTypeByProductKey(mDevice?.productKey ?: "")
                        map["mode"] = mode?.mode.toString()
                        map["StOvOrderTimer"] = mAppointmentTime.toString()
                    }
                    MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), buriedPointPropertyTemplate, map)
                    // Mode, sub-level, temperature and time fall back to 0 when the helper has no
                    // selection. The sub-level is the -1 computed above.
                    mCookModeProxy?.startRightMode(this@BoxCookPageActivity, 1,
                            mAppointmentTime, mCommonWheelPickerHelper?.mSelectMode?.mode ?: 0, subModelIndex,
                            mCommonWheelPickerHelper?.getTemp() ?: 0,
                            mCommonWheelPickerHelper?.getTime() ?: 0)
                }
            }
        })

        mAppointmentTv?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                showAppointmentDialog()
            }
        })

        // On each wheel mode change, the hint and the sub-mode panel are recomputed for the new
        // mode, so they never show data for the previous mode.
        mCommonWheelPickerHelper?.setOnModeChangeListener(object : CommonCookModeSelectHelper.OnModeChangeListener {
            override fun changeMode(mode: Int) {
                showHintText(getCookHintString(mode))
                showModeSubItems(mCookModeProxy?.getModeSubItems(mode))
            }
        })

        // Selecting a sub-level only updates the tips text. The chosen value is read back at start
        // time.
        mSubModeItemsView?.onChangeListener = object : SubModeLevesView.OnSelectChangeListener {
            override fun onChange(mode: SubModeItemEntity) {
                UIUtils.setText(mTvSubModeTips, mode.desc)
            }
        }
    }

    /**
     * Returns true only for the classic steam, fast steam and vapor-baking modes of LStOvModeEnum.
     */
    fun checkIfModeIsSteam(mode: Int): Boolean {
        return mode == LStOvModeEnum.MODE_CLASSIC_STEAM.value ||
                mode == LStOvModeEnum.MODE_FAST_STEAM.value || mode == LStOvModeEnum.MODE_VAPOR_BAKING.value
    }

    private fun showAppointmentDialog() {
        // Only the X8GCZ02 right cavity gets the dialog that also returns a type label. Every
        // other device and cavity uses the two-column hour and minute picker.
        if (mProductKey == DeviceInfoEnum.X8GCZ02.productKey && currentSide == SideEnum.RIGHT_CAVITY) {
            //独立预热
            val dialog = MultiAppointTimeDialog()
            dialog.showAppointDialog(this,object :OnMultiAppointSelectListener{
                override fun onSelect(type: String, hour: String, min: String) {
                    dialog.dismiss()
                    // Example: hour "01" and min "30" give 90 minutes. With the type label 常温预约
                    // the stored value is 90. With any other label, bit 15 is added, giving 90 +
                    // 32768 = 32858.
                    val totalMin = hour.toInt() * 60 + min.toInt()
                    if ("常温预约"==type){
                        mAppointmentTime=totalMin
                    }else{
                        // 非常温预约时置第15位
                        mAppointmentTime = totalMin+ (1 shl 15)
                    }
                    val appointText = "$hour:$min"
                    // Refreshes the start label and the hint, because both depend on the new
                    // mAppointmentTime.
                    showStartOrAppointText()
                    // A zero delay shows the close label instead of "00:00".
                    if (hour.toInt() == 0 && min.toInt() == 0) {
                        mAppointmentTv?.text ="关闭"
                    } else {
                        mAppointmentTv?.text =  appointText
                    }
                }

            })
        } else {
            // The lists come from the proxy via initContentView, so the range offered depends on
            // the product.
            DoubleColumnPickerDialog.Builder<String>().setTag(resources.getString(R.string.steam_book_title))
                .setTitle("")
                .setFristList(appointHours)
                .setSecondList(appointMins)
                .setFirstUnit("时")
                .setSecondUnit("分钟")
                .setLastLabel("后启动")
                .setCyclic(false)
                .setSelectListener(object : OnDoubleColumnSelectListener<String> {
                    override fun onDateSet(fragment: DialogFragment?, fristDate: String?, secondDate: String?) {
                        // The "01"/"00" fallbacks only affect the displayed text. The minute total
                        // below reads both values directly.
                        val appointText = "${fristDate ?: "01"}:${secondDate ?: "00"}"

                        // Example: "02" and "15" give 2 × 60 + 15 = 135 minutes stored as the
                        // delay. "00" and "00" give 0, which switches back to start-now.
                        var totalMin = fristDate!!.toInt() * 60 + secondDate!!.toInt()
                        mAppointmentTime = totalMin
                        showStartOrAppointText()
                        if ("00" == fristDate && "00" == secondDate) {
                            mAppointmentTv?.text = "关闭"
                        } else {
                            mAppointmentTv?.text = appointText
                        }
                        fragment?.dismiss()
                    }

                    // Cancelling leaves the previous appointment unchanged.
                    override fun cancelDateSet(fristDate: String?, secondDate: String?) {
                    }

                }).build().commitShow(this)
        }
    }

    /**
     * Null or empty text hides the hint line, so no blank gap is left under the start button.
     */
    private fun showHintText(hintText: String?) {
        if (TextUtils.isEmpty(hintText)) {
            mStartToCookHintTv?.visibility = View.GONE
        } else {
            mStartToCookHintTv?.visibility = View.VISIBLE
        }
        mStartToCookHintTv?.text = hintText
    }

    /**
     * The hint depends on cavity, mode and appointment. That is why it is recomputed both on mode
     * changes and on appointment changes. It is empty without a proxy.
     */
    fun getCookHintString(mode: Int) = mCookModeProxy?.getStartHint(currentSide, mode, mAppointmentTime) ?: ""

    /**
     * Label reflects mAppointmentTime: 0 shows start-cook, any other value shows
     * start-appointment. It then refreshes the hint for the mode currently on the wheel.
     */
    fun showStartOrAppointText() {
        if (mAppointmentTime == 0) {
            mStartOrAppointTv?.text = "开始烹饪"
        } else {
            mStartOrAppointTv?.text = "开始预约"
        }

        showHintText(getCookHintString(mCommonWheelPickerHelper?.mSelectMode?.mode ?: 0))
    }

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_stove_common_boxcook
    }

    /**
     * The order matters here. Extras are read first, then the device and proxy are set up, then
     * the appointment lists and proxy listener, and initView runs last because it reads values
     * from the proxy.
     */
    override fun initContentView(view: View?) {
        super.initContentView(view)
        val bundle = intent.extras
        iotId = bundle?.getString("iotId") ?: ""

        // "side" and "type" arrive as strings and are parsed to integers. A missing extra becomes
        // 0.
        currentSide = SideEnum.getEnumByValue(bundle?.getString("side")?.toInt() ?: 0)
        type = bundle?.getString("type")?.toInt() ?: 0

        val title = bundle?.getString("title") ?: "蒸烤箱功能"
        viewExtras.titleBar.setDefaultTitleBarStyle(title)

        // A missing "iotId" extra has already become an empty string here.
        mDevice = MarsDevicesManager.get().getDeviceByIotId(this, iotId!!)
        mProductKey = mDevice?.productKey ?: ""
        if (mDevice != null) {
            productType = BindDeviceHelper.get().getDeviceInfoByIotId(iotId!!)?.deviceInfo?.productModel ?: ""
            //根据productKey选择不同的控制器
            mCookModeProxy = CookModeChooseProxy(mProductKey, mDevice!!)
            mHxrDeviceConfigInfoEntity = BindDeviceHelper.get().getHxrDeviceInfoByProductKey(mProductKey)
        }

        // Overwrites the default 00–11 hour list with the proxy's list, so without a proxy the
        // picker gets empty lists.
        appointHours = mCookModeProxy?.getAppointHours()
            ?: ArrayList()
        appointMins = mCookModeProxy?.getAppointMins()
            ?: ArrayList()

        mCookModeProxy?.setListener(object : OnCookModeChooseListener {
            override fun onAppointChange(appo: Int) {

            }

            // The right-door and left-door callbacks update the door text only when they match the
            // cavity this page controls. The generic door callback updates it unconditionally.
            override fun onRightDoorStateChange(close: Boolean, doorState: String) {
                if (SideEnum.RIGHT_CAVITY == currentSide) {
                    UIUtils.setText(mCookDoorStateTv, doorState)
                }
            }

            override fun onLeftDoorStateChange(close: Boolean, doorState: String) {
                if (SideEnum.LEFT_CAVITY == currentSide) {
                    UIUtils.setText(mCookDoorStateTv, doorState)
                }
            }

            override fun onDoorStateChange(close: Boolean, doorState: String) {
                UIUtils.setText(mCookDoorStateTv, doorState)
            }

            // The event is posted before finishing, so that a listening page can react before this
            // one closes.
            override fun onModeSentSuccess() {
                EventBus.getDefault().post(SteamOvenStartEvent())
                finish()
            }

            // A send failure leaves the page open with no feedback shown here.
            override fun onModeSentFail(reason: String) {
            }

            override fun onModeSelect(left: Int, right: Int, leftSubMode: Int, rightSubMode: Int) {

            }
        })
        // view is asserted non-null, so this expects the base class to pass the inflated layout.
        initView(view!!)
    }

    private fun initView(view: View) {
        initHeader()
        val modeWheelView = findViewById<WheelView>(R.id.mode_wv)
        val tempWheelView = findViewById<WheelView>(R.id.temp_wv)
        val min = findViewById<WheelView>(R.id.minute_wv)
        var minCowText = findViewById<TextView>(R.id.tv_midd_cow)
        var minUnitText = findViewById<TextView>(R.id.tv_midd_unit)
        // The helper receives the proxy's accepted modes and default mode for this cavity and
        // type. With no proxy, it gets an empty list and mode 0.
        mCommonWheelPickerHelper = CommonCookModeSelectHelper(this, modeWheelView, tempWheelView, min,
                minCowText, minUnitText, mCookModeProxy?.getAcceptModes(currentSide.value, type)
                ?: ArrayList(), mCookModeProxy?.getDefaultMode(currentSide.value, type) ?: 0)
        mCommonWheelPickerHelper?.initConfig()

        mMultiStepSteamLl = findViewById<LinearLayout>(R.id.multi_step_steam_ll)
        mMultiStepSteamTv = findViewById<TextView>(R.id.multi_step_tv)
        mAppointmentTv = findViewById(R.id.appointment_tv)
        mStartToCookLl = findViewById(R.id.start_to_cook_ll)
        mCookDoorTitleTv = findViewById(R.id.door_title_tv)
        mCookDoorStateTv = findViewById(R.id.steam_door_state_tv)
        mStartToCookHintTv = findViewById(R.id.start_to_cook_hint_tv)
        mStartOrAppointTv = findViewById(R.id.start_to_cook_top_hint_tv)

        mSubModeLayout = findViewById(R.id.steam_ll)
        mTvSubModeTitle = findViewById(R.id.tv_submode_title)
        mTvSubModeTips = findViewById(R.id.tv_submode_level_tips)
        mSubModeItemsView = findViewById(R.id.ll_steam_level)

        UIUtils.setText(mCookDoorTitleTv, mCookModeProxy?.getBoxDoorName(currentSide.value))
        UIUtils.setText(mCookDoorStateTv, mCookModeProxy?.getDoorShowState(currentSide.value))
        // The initial hint uses the proxy's default mode rather than the helper's selection.
        // showStartOrAppointText below then recomputes it from the helper.
        showHintText(getCookHintString(mCookModeProxy?.getDefaultMode(currentSide.value, type) ?: 0))
        // The multi-step entry appears only when the proxy answers true. A null proxy hides it.
        mMultiStepSteamLl?.visibility = if (mCookModeProxy?.isShowMultiMode(currentSide.value, type)
                        == true) View.VISIBLE else View.GONE
        initListener()
        showStartOrAppointText()
        // Shows or hides the sub-mode panel for whichever mode the helper selected initially.
        showModeSubItems(mCookModeProxy?.getModeSubItems(mCommonWheelPickerHelper?.mSelectMode?.mode ?: 0))
    }

    override fun onBackPressed() {
        back()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.network_offline_tv -> {
                // The banner text decides the route: the network-error string opens system network
                // settings, and the offline string opens offline help for this product. Any other
                // text does nothing.
                if (mNetworkOfflineTv!!.text == getString(R.string.hint_dev_network_err)) {
                    RouterUtil.goToSysNetworkSetting(this)
                } else if (mNetworkOfflineTv!!.text == getString(R.string.hint_dev_offline_err)) {
                    RouterUtil.goToOfflineHelpActivity(this, mProductKey)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (this::devicePropertiesChangeListener.isInitialized) {
            mDevice?.removeDevicePropertiesListener(devicePropertiesChangeListener)
        }
        // Detaches this page from the proxy so device callbacks stop reaching a destroyed
        // activity.
        mCookModeProxy?.removeListener()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any child page that returns RESULT_OK closes this page as well.
        if (resultCode == Activity.RESULT_OK) {
            finish()
        }
    }

    /**
     * A null entity means the mode has no sub-levels, so the panel is hidden. Otherwise the
     * entity's subItems must be non-null, and the tips show the description of whatever item the
     * view selects after showData.
     */
    fun showModeSubItems(mode: SubModeLevelEntity?) {
        if (mode == null) {
            mSubModeLayout?.visibility = View.GONE
        } else {
            mSubModeLayout?.visibility = View.VISIBLE
            UIUtils.setText(mTvSubModeTitle, mode?.title)
            mSubModeItemsView?.showData(mode?.subItems!!)

            UIUtils.setText(mTvSubModeTips, mSubModeItemsView?.selectItemEntity?.desc)
        }
    }

    /**
     * Each lifecycle override wraps its super call in page trace begin and end calls, so the
     * traced span covers the superclass's work.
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

    override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()
        PageManger.onTracePageEnd(this, "onResume", true)
        // The resume trace is recorded after the end marker, with false as its last argument,
        // unlike the other launch traces.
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
