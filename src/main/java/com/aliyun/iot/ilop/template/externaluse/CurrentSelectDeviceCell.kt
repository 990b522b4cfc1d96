/*
 * Shows the currently selected appliance as a Tangram cell and keeps the card in step with that
 * appliance's live state. When the cell is bound, the view registers for "refreshState" bus events
 * and renders once. Each render reads the "selectDeviceNew" JSON from the account cache. A
 * non-smart appliance goes to showEquipmentUI. A smart one is matched against the bound devices,
 * loaded through MarsDevicesManager, flattened by transDeviceInfo into a
 * CookbookSelectDeviceInfoBean, and drawn by refreshView. Click handlers read
 * mSelectDeviceInfoBean and data, which are the values left by the most recent render.
 */
package com.aliyun.iot.ilop.template.externaluse

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.device.model.integratedstove.StOvStateEnum
import com.aliyun.iot.ilop.device.properties.integratedstove.LCookbookNameImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LMultiModeImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvModeImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvOrderTimerLeftImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvRealTempImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvSetTempImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvSetTimerImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvSetTimerLeftImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LSteamGearImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStOvModeImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStOvOrderTimerLeftImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStOvRealTempImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStOvSetTempImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStOvSetTimerImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStOvSetTimerLeftImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStOvStateImpl
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.template.uitl.ModeUtils
import com.aliyun.iot.ilop.utils.AppointTimeUtil
import com.aliyun.iot.ilop.utils.DevicePageJumpUtil
import com.tortelin.mylibrary.cache.CacheUtils
import com.tortelin.mylibrary.dev.BindDeviceInfo
import com.tortelin.mylibrary.dev.CookbookSelectDeviceInfoBean
import com.tortelin.mylibrary.dev.SelectDeviceInfoBean
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.protocol.util.URLUtil
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.tmall.wireless.tangram3.eventbus.BusSupport
import com.tmall.wireless.tangram3.eventbus.Event
import com.tmall.wireless.tangram3.eventbus.EventHandlerWrapper
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

/**
 * Tangram calls cellInited, postBindView and postUnBindView on this view, and the same instance
 * can be bound again later. The data and mSelectDeviceInfoBean fields are not reset between binds,
 * so they keep their values until the next render replaces them.
 */
class CurrentSelectDeviceCell : LinearLayout, ITangramViewLifeCycle {
    private val TAG = "CurrentSelectDeviceCell"
    /**
     * This is the outer container for the whole card. It is hidden when no user is logged in, when
     * the selected smart device matches no bound device, or when refreshView receives null.
     */
    private lateinit var mLLCurrentSelectDevice: LinearLayout
    /**
     * This card shows the idle state. For status 3 it is also reused to show the fixed offline
     * text.
     */
    private lateinit var mDeviceStateIdleView: CardView
    private lateinit var mIvDev: ImageView
    private lateinit var mTvDevState: TextView

    /**
     * Every branch of refreshView sets the running, idle and complete cards together, so each
     * branch leaves exactly one of the three visible.
     */
    private lateinit var mDeviceStateRunningView: CardView
    private lateinit var mDeviceStateCompleteView: CardView
    /**
     * This card is used only for non-smart appliances. showEquipmentUI shows it and hides the
     * three device-state cards, and showCurrentSelectDevice hides it again for a smart device.
     */
    private lateinit var mEquipmentView: CardView
    private lateinit var mTvEquipment: TextView
    private lateinit var mTvGarenteeTime: TextView

    /**
     * This icon switches between the overdue and in-warranty images according to isOverdue.
     */
    private lateinit var mIvGarenteeTimeState: ImageView
    private lateinit var mTvDevState2: TextView
    /**
     * The unit, number and caption below act as one readout. refreshView fills it with remaining
     * minutes, the formatted appointment time, or the current temperature, depending on workState.
     */
    private lateinit var mTvLeftUnit: TextView

    private lateinit var mTvLeftNum: TextView
    private lateinit var mTvLeftText: TextView
    /**
     * This row is hidden only in the preheating branches. All other running-card branches show it
     * again.
     */
    private lateinit var mRlLeft: RelativeLayout
    private lateinit var mTvMode: TextView
    private lateinit var mTvSetTxt: TextView
    private lateinit var mTvTemp: TextView
    private lateinit var mTvSettime: TextView
    private lateinit var mTvMenu: TextView

    /**
     * Every constructor inflates the same layout into this view and then calls initView before
     * initListener. initListener sets listeners on lateinit cards that initView assigns, so
     * reversing the two calls would throw on first access.
     */
    constructor(context: Context?) : super(context) {
        LinearLayout.inflate(
            getContext(),
            R.layout.item_cookbook_current_select_device,
            this
        )

        initView()
        initListener()
    }

    /**
     * This is the two-argument form Android uses when inflating from XML. It performs the same
     * inflate, bind and listener steps.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LinearLayout.inflate(
            getContext(),
            R.layout.item_cookbook_current_select_device,
            this
        )
        initView()
        initListener()
    }

    /**
     * This constructor also takes a default style attribute and otherwise follows the same
     * sequence as the other two.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        LinearLayout.inflate(
            getContext(),
            R.layout.item_cookbook_current_select_device,
            this
        )
        initView()
        initListener()
    }

    /**
     * This looks up every child view once. Nothing else in the file calls findViewById, so later
     * code relies on these fields only.
     */
    private fun initView() {
        mLLCurrentSelectDevice = findViewById(R.id.ll_selectdevicelayout)
        mDeviceStateIdleView = findViewById(R.id.device_state_idle)
        mIvDev = findViewById(R.id.iv_dev)
        mTvDevState = findViewById(R.id.tv_devstate)

        mDeviceStateRunningView = findViewById(R.id.device_state_running)
        mDeviceStateCompleteView = findViewById(R.id.device_state_complete)
        mEquipmentView = findViewById(R.id.device_equipment)
        mTvEquipment = findViewById(R.id.tv_not_smart_dn)
        mTvGarenteeTime = findViewById(R.id.tv_garentee_time)
        mIvGarenteeTimeState = findViewById(R.id.iv_garentee_time_state)
        mTvDevState2 = findViewById(R.id.tv_devstate2)

        mTvLeftUnit = findViewById(R.id.tv_left_unit)
        mTvLeftNum = findViewById(R.id.tv_left_num)
        mTvLeftText = findViewById(R.id.tv_left_text)
        mRlLeft = findViewById(R.id.rl_left)
        mTvMode = findViewById(R.id.tv_mode)
        mTvSetTxt = findViewById(R.id.tv_settxt)
        mTvTemp = findViewById(R.id.tv_temp)
        mTvSettime = findViewById(R.id.tv_settime)
        mTvMenu = findViewById(R.id.tv_menu)

    }

    /**
     * 订阅刷新页面数据的消息
     */
    private var busSupport: BusSupport? = null
    /**
     * busSupport is fetched again from the cell's service manager on each bind. refreshWrapper is
     * created once in cellInited and registered or unregistered on each bind and unbind.
     */
    private var refreshWrapper: EventHandlerWrapper? = null


    /**
     * This builds a Tangram bus handler for "refreshState" events from the "menumain" producer.
     * The last argument names the method that Tangram invokes by reflection. Renaming
     * refreshStateEvent or changing its single Event parameter would therefore stop refreshes
     * without any compile error.
     */
    override fun cellInited(cell: BaseCell?) {
        refreshWrapper = BusSupport.wrapEventHandler(
            "refreshState",
            "menumain",
            this,
            "refreshStateEvent"
        )
    }

    /**
     * The !! depends on cellInited having run first and set refreshWrapper. With a null cell,
     * nothing is registered or rendered. The render right after registration lets a freshly bound
     * card show current data without waiting for an event.
     */
    override fun postBindView(cell: BaseCell?) {
        cell?.let {
            busSupport = it.serviceManager?.getService(BusSupport::class.java)
            busSupport?.register(refreshWrapper!!)
            showCurrentSelectDevice()
        }
    }


    /**
     * This unregisters from the bus obtained at the last bind, so a recycled view stops reacting
     * to refreshes for its old position. Both fields are kept, and the next postBindView registers
     * the same wrapper again.
     */
    override fun postUnBindView(cell: BaseCell?) {
        refreshWrapper?.let { busSupport?.unregister(it) }
    }

    /**
     * The event payload is ignored. Every event re-reads the cache and the device state from
     * scratch.
     */
    fun refreshStateEvent(event: Event) {//监听到事件后做对应的业务处理
        Logger.t("SelectDeviceRefresh===" ).d("刷新设备显示状态")
        showCurrentSelectDevice()
    }
    /**
     *  选中显示电器
     */
    private fun showCurrentSelectDevice() {
        // A logged-out user hides the whole card. An empty cache value, or JSON that throws
        // JsonSyntaxException, leaves every view exactly as the previous render left it. For a
        // smart device the actual drawing happens later, inside notifyState's callback.
        if (UserLocalDataUtil.isLogin()) {
            // Inside apply, this refers to the cached JSON string, not to the view.
            CacheUtils.ACCOUNT.get("selectDeviceNew").apply {
                if (!TextUtils.isEmpty(this)) {
                    try {
                        val bean = Gson().fromJson(this, SelectDeviceInfoBean::class.java)
                        if (bean.isSmartDev()) {
                            mEquipmentView.visibility = View.GONE
                            // getSelectInfo parses the same cache entry a second time to get the
                            // iotId. If no bound device matches, the elvis branch hides the whole
                            // container instead of rendering.
                            getSelectInfo()?.apply {
                                //刷新
                                notifyState(this)
                            }?:mLLCurrentSelectDevice.setVisibility(View.GONE)
                        } else {
                            showEquipmentUI(bean!!)
                        }
                    } catch (e: JsonSyntaxException) {

                    }
                }
            }
        } else
            mLLCurrentSelectDevice.setVisibility(View.GONE)
    }

    /**
     * Only showEquipmentUI assigns this field, in the same call that makes the equipment card
     * visible. The equipment card's click handler reads it.
     */
    private lateinit var mSelectDeviceInfoBean: SelectDeviceInfoBean

    /**
     * The title joins category and product type with no separator, so category "A" with type "B"
     * shows "AB". The warranty line is a fixed prefix followed by the maintenance time exactly as
     * stored.
     */
    private fun showEquipmentUI(selectDeviceInfoBean: SelectDeviceInfoBean) {
        mDeviceStateIdleView.visibility = View.GONE
        mDeviceStateRunningView.visibility = View.GONE
        mDeviceStateCompleteView.visibility = View.GONE
        mEquipmentView.visibility = View.VISIBLE
        mLLCurrentSelectDevice.setVisibility(View.VISIBLE)
        mSelectDeviceInfoBean = selectDeviceInfoBean
        mTvEquipment.text =
            selectDeviceInfoBean.getEquipmentInfoBean().getCategory() + selectDeviceInfoBean.getEquipmentInfoBean()
                .getProductType()
        mTvGarenteeTime.text = "保修时间：" + selectDeviceInfoBean.getEquipmentInfoBean()
            .getMaintenanceTime()
        if (selectDeviceInfoBean.getEquipmentInfoBean().isOverdue()) {
            mIvGarenteeTimeState.setImageResource(R.mipmap.icon_garentee_time_overdue)
        } else {
            mIvGarenteeTimeState.setImageResource(R.mipmap.icon_in_garentee_time)
        }
    }

    /**
     * This takes the iotId from the device part of the cached selection and scans
     * BindDeviceHelper's bound devices in order, returning the first match. It returns null when
     * the cache is empty, the JSON is malformed, the iotId is null, or no bound device has that
     * iotId.
     */
    private fun getSelectInfo(): BindDeviceInfo? {
        val selectDeviceInfoNewJson = CacheUtils.ACCOUNT.get("selectDeviceNew")
        if (!TextUtils.isEmpty(selectDeviceInfoNewJson)) {
            try {
                val selectIotId = Gson().fromJson(selectDeviceInfoNewJson, SelectDeviceInfoBean::class.java)
                    .getDeviceInfoBean().iotId
                if (selectIotId != null) {
                    for (deviceInfo in BindDeviceHelper.get().getDevices()) {
                        if (deviceInfo.iotId == selectIotId)
                            return deviceInfo
                    }
                }
            } catch (e: JsonSyntaxException) {
            }
        }

        return null

    }

    /**
     * This holds the snapshot from the last refreshView call. The three device-card click handlers
     * read it and pass empty strings for identifiers when it is null.
     */
    private var data: CookbookSelectDeviceInfoBean? = null

    /**
     * The equipment card opens the non-smart device after-sales detail route, passing funType "2"
     * plus the product type and serial number from mSelectDeviceInfoBean. The three device cards
     * all open the same control page.
     */
    private fun initListener() {
        mEquipmentView.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                HashMap<String, String>().apply {
                    put("funType", "2")
                    put("deviceType", mSelectDeviceInfoBean.getEquipmentInfoBean().productType)
                    put("SnCode", mSelectDeviceInfoBean.getEquipmentInfoBean().sn)
                    RouterUtil.excuter(URLUtil.getUrlWithParams("huofen://aftersales/unIntelDeviceDetail", this))
                }
            }
        })
        // The idle, running and complete cards share an identical handler. Each builds the jump
        // from whatever data the last render stored.
        mDeviceStateIdleView.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                DevicePageJumpUtil.jumpDeviceControlPage(
                    context,
                    data?.iotId ?: "",
                    data?.productKey ?: "",
                    data?.deviceName ?: ""
                )
            }
        })
        mDeviceStateRunningView.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                DevicePageJumpUtil.jumpDeviceControlPage(
                    context,
                    data?.iotId ?: "",
                    data?.productKey ?: "",
                    data?.deviceName ?: ""
                )
            }
        })
        mDeviceStateCompleteView.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                DevicePageJumpUtil.jumpDeviceControlPage(
                    context,
                    data?.iotId ?: "",
                    data?.productKey ?: "",
                    data?.deviceName ?: ""
                )
            }
        })

    }


    //刷新当前选中设备的状态
    private fun notifyState(bindDeviceInfo: BindDeviceInfo) {
        // Both onInitCache and onInit call transDeviceInfo, so the card can be drawn from a cached
        // device and then redrawn once initialization finishes. Start and failure callbacks do
        // nothing, which leaves the card showing its previous content.
        MarsDevicesManager
            .get().getDeviceByIotId(
                this.context,
                bindDeviceInfo.iotId,
                bindDeviceInfo.productKey,
                object :
                    CommonMarsDevice.OnDeviceCallBack {
                    override fun onStartInit() {
                    }

                    override fun onInitFail(msg: String) {
                    }

                    override fun onInit(device: CommonMarsDevice) {
                        transDeviceInfo(bindDeviceInfo, device)

                    }

                    override fun onInitCache(device: CommonMarsDevice) {
                        transDeviceInfo(bindDeviceInfo, device)
                    }
                })
    }

    /**
     * This flattens the bound-device metadata and the oven properties into one bean. Missing
     * metadata falls back to empty strings and status 0. The nickname falls back to "集成灶" followed
     * by the product model.
     */
    private fun transDeviceInfo(bindDeviceInfo: BindDeviceInfo, device: CommonMarsDevice) {
        val productModel = bindDeviceInfo.deviceInfo?.productModel ?: ""
        val categoryImage = bindDeviceInfo.deviceInfo?.categoryImage ?: ""
        val productImage = bindDeviceInfo.deviceInfo?.productImage ?: ""
        val productKey = bindDeviceInfo.productKey ?: ""
        val nickName = bindDeviceInfo.deviceInfo?.nickName
            ?: ("集成灶" + (bindDeviceInfo.deviceInfo?.productModel ?: ""))
        val iotId = bindDeviceInfo.iotId
        // A status of 0 matches neither branch in refreshView. In that case only the image and the
        // container visibility change.
        val status = bindDeviceInfo.deviceInfo?.status ?: 0

        // Each property is fetched by key and cast with as. A device without one of these keys, or
        // one returning a different implementation type, throws here before anything is drawn.
        val isLeftState = device.getParamImpl("LStOvState") as LStOvStateImpl
        val leftMode = device.getParamImpl("LStOvMode") as LStOvModeImpl
        val isRightState = device.getParamImpl("RStOvState") as RStOvStateImpl
        val rightMode = device.getParamImpl("RStOvMode") as RStOvModeImpl
        val leftTemp = device.getParamImpl("LStOvSetTemp") as LStOvSetTempImpl
        val leftRealTemp =
            device.getParamImpl("LStOvRealTemp") as LStOvRealTempImpl
        val rightRealTemp =
            device.getParamImpl("RStOvRealTemp") as RStOvRealTempImpl
        val leftSetTimer =
            device.getParamImpl("LStOvSetTimer") as LStOvSetTimerImpl
        val rightSetTimer =
            device.getParamImpl("RStOvSetTimer") as RStOvSetTimerImpl
        val rightTemp = device.getParamImpl("RStOvSetTemp") as RStOvSetTempImpl
        val leftSetTimerLeftImpl =
            device.getParamImpl("LStOvSetTimerLeft") as LStOvSetTimerLeftImpl
        val rightSetTimerLeftImpl =
            device.getParamImpl("RStOvSetTimerLeft") as RStOvSetTimerLeftImpl
        val leftOrderTimerLeftImpl =
            device.getParamImpl("LStOvOrderTimerLeft") as LStOvOrderTimerLeftImpl
        val rightOrderTimerLeftImpl =
            device.getParamImpl("RStOvOrderTimerLeft") as RStOvOrderTimerLeftImpl

        val leftWaveGearImpl = device.getParamImpl("LSteamGear") as LSteamGearImpl

        // If both sides are AWAIT, these defaults are kept. currentWorkStatus stays 0 and is
        // mapped through getEnumByValue, and all strings stay empty.
        var currentWorkStatus = 0
        var mode = ""
        var tempStr = ""
        var setTimeStr = ""
        var leftTime = 0
        var currentTemp = 0
        var appointTimeStr = ""
        //标识 左灶 还是 右灶 工作
        if (isLeftState.getState() != StOvStateEnum.AWAIT || isRightState.getState() != StOvStateEnum.AWAIT) {

            //如果左灶 不是关闭（也就是说左灶 处于 运行状态）
            if (isLeftState.getState() != StOvStateEnum.AWAIT) {
                //左灶状态
                currentWorkStatus = isLeftState.getState().value
                // The product model is taken again from BindDeviceHelper by iotId, not from
                // bindDeviceInfo, and becomes an empty string if that lookup finds nothing.
                val productModelDesc = BindDeviceHelper.get().getDeviceInfoByIotId(bindDeviceInfo.iotId)?.deviceInfo?.productModel?:""
                // A gear of 0 uses the mode description from ModeUtils. Any other gear gives the
                // steam label, so gear 2 gives "蒸汽嫩烤2档". Likewise a set timer of 30 becomes
                // "30min" and a set temperature of 200 becomes "200℃".
                mode =
                    if (leftWaveGearImpl.getState() == 0) ModeUtils.getModeDescById(productKey,leftMode.getState().value,productModelDesc) else "蒸汽嫩烤" + leftWaveGearImpl.getState() + "档"
                setTimeStr = leftSetTimer.getState().toString() + "min"
                tempStr = leftTemp.getState().toString() + "℃"
                // Real temperature, remaining set time and remaining appointment time must be
                // non-null, because the !! throws otherwise.
                currentTemp = leftRealTemp.getState()!!
                leftTime = leftSetTimerLeftImpl.getState()!!
                // AppointTimeUtil formats the raw remaining appointment value into the text later
                // shown in the readout for the appointment states.
                appointTimeStr = AppointTimeUtil.appointTimeFormat(leftOrderTimerLeftImpl.getState()!!)
            } else if (isLeftState.getState() == StOvStateEnum.AWAIT && isRightState.getState() != StOvStateEnum.AWAIT) {
                //如果左灶 是关闭状态，则判断右灶是否开启
                //右灶状态
                currentWorkStatus = isRightState.getState().value
                val productModelDesc = BindDeviceHelper.get().getDeviceInfoByIotId(bindDeviceInfo.iotId)?.deviceInfo?.productModel?:""

                mode =
                    if (leftWaveGearImpl.getState() == 0) ModeUtils.getModeDescById(productKey,rightMode.getState().value,productModelDesc) else "蒸汽嫩烤" + leftWaveGearImpl.getState() + "档"
                // These mirror the left-side assignments but read the right-side timer,
                // temperature and remaining-time properties.
                setTimeStr = rightSetTimer.getState().toString() + "min"
                tempStr = rightTemp.getState().toString() + "℃"
                currentTemp = rightRealTemp.getState()!!
                leftTime = rightSetTimerLeftImpl.getState()!!
                appointTimeStr = AppointTimeUtil.appointTimeFormat(rightOrderTimerLeftImpl.getState()!!)
            }
        }


        // The enum's desc becomes the state label that refreshView writes into the idle or running
        // card.
        val runState = StOvStateEnum.getEnumByValue(currentWorkStatus)
        val showRunState = runState.desc
        // The menu name is always read from the LCookbookName property, whichever side is being
        // shown.
        val menuName = (device.getParamImpl("LCookbookName") as LCookbookNameImpl).state
        val workMode = (device.getParamImpl("LMultiMode") as LMultiModeImpl).state
        // This bean is the only input refreshView needs. Every field set here is a value already
        // computed above, so refreshView does not read the device again.
        val cookbookData = CookbookSelectDeviceInfoBean().apply {
            this.productModel = productModel
            this.categoryImage = categoryImage
            this.productImage = productImage
            this.productKey = productKey
            this.iotId = iotId
            this.status = status
            this.nickName = nickName
            this.workState = currentWorkStatus
            this.showRunState = showRunState
            this.modeStr = mode
            this.tempStr = tempStr
            this.setTimeStr = setTimeStr
            this.leftTime = leftTime
            this.currentTemp = currentTemp
            this.appointTimeStr = appointTimeStr
            this.menuName = menuName
        }
        refreshView(cookbookData)
    }

    /**
     * This method is public, so it can be called directly, including with null to hide the card.
     * data is stored before the null check, so click handlers see exactly what was last passed in.
     * The image is requested even for null data.
     */
    fun refreshView(data: CookbookSelectDeviceInfoBean?) {
        this.data = data
        ImageUtils.showImageWithDefault(context, mIvDev, data?.productImage)
        if (data != null) {
            mLLCurrentSelectDevice.setVisibility(View.VISIBLE)
            // Only status 1 is split by workState, and a workState matching no branch leaves the
            // three cards as they were. Status 3 shows the offline text. Any other status changes
            // nothing beyond the image and the container.
            if (data.status == 1) {
                // The idle card uses dark text showing the state description.
                if (data.workState == StOvStateEnum.AWAIT.value) {
                    mDeviceStateIdleView.setVisibility(View.VISIBLE)
                    mDeviceStateRunningView.setVisibility(View.GONE)
                    mDeviceStateCompleteView.setVisibility(View.GONE)
                    mTvDevState.setTextColor(getContext().getResources().getColor(R.color.color_010101))
                    mTvDevState.setText(data.showRunState)
                } else if (data.workState == StOvStateEnum.APPOINTMENT.value) {
                    mDeviceStateRunningView.setVisibility(View.VISIBLE)
                    mDeviceStateIdleView.setVisibility(View.GONE)
                    mDeviceStateCompleteView.setVisibility(View.GONE)
                    mTvDevState2.setTextColor(getContext().getResources().getColor(R.color.color_01C416))
                    mTvDevState2.setText(data.showRunState)
                    mTvLeftNum.setText(data.appointTimeStr)
                    mTvLeftUnit.setText("")
                    mTvLeftText.setText("剩余时间")
                    mRlLeft.setVisibility(View.VISIBLE)
                    mTvMode.setText(data.modeStr)
                    // A non-empty waveLevelStr replaces the set temperature and changes the
                    // caption to "设定波档". Otherwise the set temperature is shown with "设定温度". The
                    // same rule repeats in every running-card branch.
                    if (TextUtils.isEmpty(data.waveLevelStr)) {
                        mTvTemp.setText(data.tempStr)
                        mTvSetTxt.setText("设定温度")
                    } else {
                        mTvTemp.setText(data.waveLevelStr)
                        mTvSetTxt.setText("设定波档")
                    }
                    mTvSettime.setText(data.setTimeStr)
                    mTvMenu.setText(data.menuName)
                } else if (data.workState == StOvStateEnum.APPOINT_PAUSE.value) {
                    mDeviceStateRunningView.setVisibility(View.VISIBLE)
                    mDeviceStateIdleView.setVisibility(View.GONE)
                    mDeviceStateCompleteView.setVisibility(View.GONE)
                    mTvDevState2.setTextColor(getContext().getResources().getColor(R.color.color_EE5020))
                    mTvDevState2.setText(data.showRunState)
                    mTvLeftNum.setText(data.appointTimeStr)
                    mTvLeftUnit.setText("")
                    mTvLeftText.setText("剩余时间")
                    mRlLeft.setVisibility(View.VISIBLE)
                    mTvMode.setText(data.modeStr)
                    if (TextUtils.isEmpty(data.waveLevelStr)) {
                        mTvTemp.setText(data.tempStr)
                        mTvSetTxt.setText("设定温度")
                    } else {
                        mTvTemp.setText(data.waveLevelStr)
                        mTvSetTxt.setText("设定波档")
                    }
                    mTvSettime.setText(data.setTimeStr)
                    mTvMenu.setText(data.menuName)
                } else if (data.workState == StOvStateEnum.PREHEATING.value
                    || data.workState == StOvStateEnum.PREHEATING_PAUSE.value
                ) {
                    mDeviceStateRunningView.setVisibility(View.VISIBLE)
                    mDeviceStateIdleView.setVisibility(View.GONE)
                    mDeviceStateCompleteView.setVisibility(View.GONE)
                    mTvDevState2.setTextColor(getContext().getResources().getColor(R.color.color_01C416))
                    mTvDevState2.setText(data.showRunState)
                    mTvLeftNum.setText(data.currentTemp.toString())
                    mTvLeftUnit.setText("℃")
                    mTvLeftText.setText("当前温度")
                    mRlLeft.setVisibility(View.GONE)
                    mTvMode.setText(data.modeStr)
                    if (TextUtils.isEmpty(data.waveLevelStr)) {
                        mTvTemp.setText(data.tempStr)
                        mTvSetTxt.setText("设定温度")
                    } else {
                        mTvTemp.setText(data.waveLevelStr)
                        mTvSetTxt.setText("设定波档")
                    }
                    mTvSettime.setText(data.setTimeStr)
                    mTvMenu.setText(data.menuName)
                } else if (data.workState == StOvStateEnum.RUNNING.value) {
                    mDeviceStateRunningView.setVisibility(View.VISIBLE)
                    mDeviceStateIdleView.setVisibility(View.GONE)
                    mDeviceStateCompleteView.setVisibility(View.GONE)
                    mTvDevState2.setTextColor(getContext().getResources().getColor(R.color.color_01C416))
                    mTvDevState2.setText(data.showRunState)
                    mTvLeftNum.setText(data.leftTime.toString())
                    mTvLeftUnit.setText("min")
                    mTvLeftText.setText("剩余时间")
                    mRlLeft.setVisibility(View.VISIBLE)
                    mTvMode.setText(data.modeStr)
                    if (TextUtils.isEmpty(data.waveLevelStr)) {
                        mTvTemp.setText(data.tempStr)
                        mTvSetTxt.setText("设定温度")
                    } else {
                        mTvTemp.setText(data.waveLevelStr)
                        mTvSetTxt.setText("设定波档")
                    }
                    mTvSettime.setText(data.setTimeStr)
                    mTvMenu.setText(data.menuName)
                } else if (data.workState == StOvStateEnum.COMPLETE.value) {
                    mDeviceStateRunningView.setVisibility(View.GONE)
                    mDeviceStateIdleView.setVisibility(View.GONE)
                    mDeviceStateCompleteView.setVisibility(View.VISIBLE)
                } else if (data.workState == StOvStateEnum.PAUSE.value) {
                    mDeviceStateRunningView.setVisibility(View.VISIBLE)
                    mDeviceStateIdleView.setVisibility(View.GONE)
                    mDeviceStateCompleteView.setVisibility(View.GONE)
                    mTvDevState2.setTextColor(getContext().getResources().getColor(R.color.color_EE5020))
                    mTvDevState2.setText(data.showRunState)
                    mTvLeftNum.setText(data.leftTime.toString())
                    mTvLeftUnit.setText("min")
                    mTvLeftText.setText("剩余时间")
                    mRlLeft.setVisibility(View.VISIBLE)
                    mTvMode.setText(data.modeStr)
                    if (TextUtils.isEmpty(data.waveLevelStr)) {
                        mTvTemp.setText(data.tempStr)
                        mTvSetTxt.setText("设定温度")
                    } else {
                        mTvTemp.setText(data.waveLevelStr)
                        mTvSetTxt.setText("设定波档")
                    }
                    mTvSettime.setText(data.setTimeStr)
                    mTvMenu.setText(data.menuName)
                }
            } else if (data.status == 3) {
                mDeviceStateRunningView.setVisibility(View.GONE)
                mDeviceStateIdleView.setVisibility(View.VISIBLE)
                mDeviceStateCompleteView.setVisibility(View.GONE)
                mTvDevState.setTextColor(getContext().getResources().getColor(R.color.color_999999))
                mTvDevState.setText("设备离线")
            }
        } else
            mLLCurrentSelectDevice.setVisibility(View.GONE)
    }
}
