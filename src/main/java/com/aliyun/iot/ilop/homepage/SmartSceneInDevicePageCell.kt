/*
 * Shows a home-page card listing smart scenes for the user's bound stoves and dishwashers, split
 * into a one-tap tab and an automatic tab. On bind, the cell creates the scene service and
 * registers an event-bus handler and a device-change listener. It then sorts the bound devices
 * into a category code and requests the scene list for that category and the selected tab. The
 * response fills a quick adapter; on the automatic tab each scene's device is also fetched.
 * checkSceneWithDevice reconciles a scene's stored config with a device's live property.
 * mRequestSeq drops stale responses, and postUnBindView undoes the registrations only once the
 * service exists.
 */
package com.aliyun.iot.ilop.homepage

import android.content.Context
import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.device.properties.integratedstove.HoodOffTimerImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.HoodStoveLinkImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LightStoveLinkImpl
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.helper.OnDeviceUpdateListener
import com.aliyun.iot.ilop.homepage.handle.ISmartSceneService
import com.aliyun.iot.ilop.homepage.handle.SmartSceneServiceImpl
import com.aliyun.iot.ilop.model.service.IHxrDeviceService
import com.aliyun.iot.ilop.template.page.smartscene.data.SceneManageEnum
import com.aliyun.iot.ilop.utils.OnDeviceActionListener
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.dev.BindDeviceInfo
import com.tortelin.mylibrary.dev.SmartSceneEntity
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.SimpleObsever
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.tortelin.mylibrary.view.DividerItemWidthDecoration
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.renlano.huofen.util.SizeUtils
import com.tmall.wireless.tangram3.eventbus.BusSupport
import com.tmall.wireless.tangram3.eventbus.Event
import com.tmall.wireless.tangram3.eventbus.EventHandlerWrapper
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

/**
 * Tangram calls cellInited, then postBindView, then postUnBindView; the wrapper built in the first
 * step is registered in the second and unregistered in the third.
 */
class SmartSceneInDevicePageCell : LinearLayout, ITangramViewLifeCycle {
    /**
     * Built in cellInited and registered or unregistered with busSupport on each bind or unbind;
     * it routes the "onrefresh" event to refreshEvent by method name.
     */
    private var wrapper: EventHandlerWrapper? = null
    /**
     * Holds the exact listener instance so postUnBindView can remove the same object it added.
     */
    private var mDeviceChangeListener: OnDeviceUpdateListener? = null

    private var mLastCategoryType: Int = 0//0 没数据  1集成灶  2洗碗机  3都有
    /**
     * Sent as the second argument of getSmartSceneList. Only tab clicks change it, and
     * showRefreshTab forces it back to 0 when only dishwashers are bound.
     */
    private var mCurrentSelectType: Int = 0//0 一键执行  1自动执行
    private val mTvQuick: TextView
    private val mTvAuto: TextView
    private val mRvList: RecyclerView
    /**
     * Looked up again from the cell's service manager on every postBindView.
     */
    private var busSupport: BusSupport? = null
    private val mAdapter: BaseQuickAdapter<SmartSceneEntity, BaseViewHolder>
    /**
     * Created in postBindView, so doAction, doSwitch and checkSceneWithDevice must not run before
     * the first bind or they throw UninitializedPropertyAccessException.
     */
    private lateinit var mSmartSceneService: ISmartSceneService
    /**
     * Compared with the new list size in onDevicesChange. An unchanged count with an unchanged
     * category does not trigger a refetch, for example when one stove is swapped for another.
     */
    private var deviceCount: Int = 0
    /**
     * Both flags are set as a side effect of getBindDeviceType and read while binding rows to
     * decide whether the device tag is shown.
     */
    private var isDoubleStove: Boolean = false
    private var isDoubleWasher: Boolean = false
    /**
     * Each request takes the next value. A response whose captured value no longer equals this
     * field was overtaken by a newer request and is ignored.
     */
    private var mRequestSeq: Int = 0

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )

    /**
     * The class has only secondary constructors, so this block runs after the super call in each
     * of them. All four constructors therefore inflate the layout and wire the listeners.
     */
    init {
        // Inflating with this as the parent attaches the layout, so the findViewById calls below
        // resolve inside this cell.
        LinearLayout.inflate(context, R.layout.view_smart_scene_cell, this)
        mRvList = findViewById<RecyclerView>(R.id.rv_list)
        mTvQuick = findViewById<TextView>(R.id.tv_quick_start)
        mTvAuto = findViewById<TextView>(R.id.tv_auto_start)
        mAdapter =
            object : BaseQuickAdapter<SmartSceneEntity, BaseViewHolder>(R.layout.view_smart_scene_item) {
                // Binds one scene row. Rows are recycled, so every view state set here is also
                // reset on the other branch.
                override fun convert(helper: BaseViewHolder, entity: SmartSceneEntity?) {
                    entity?.apply {
                        helper.setText(R.id.tv_title, entity.title)

                        // Scenes without a user instruction text show their tip in black;
                        // configured scenes show the instruction in the primary colour.
                        var content = entity.sceneUser?.instructString
                        val tvContent = helper.getView<TextView>(R.id.tv_content)
                        if (TextUtils.isEmpty(content)) {
                            helper.setText(R.id.tv_content, entity.tip)
                            tvContent.setTextColor(resources.getColor(R.color.hxr_font_color_000000))
                        } else {
                            helper.setText(R.id.tv_content, content)
                            tvContent.setTextColor(resources.getColor(R.color.hxr_font_color_primary))
                        }
                        val ivType = helper.getView<ImageView>(R.id.iv_type)
                        ImageUtils.showImageWithDefault(context, ivType, entity.icon)

                        // All three action views get a fresh listener on every bind, but
                        // showActionView leaves at most one of them visible.
                        val tvOption = helper.getView<TextView>(R.id.tv_action)
                        tvOption.setOnClickListener(SmartSceneInDevicePageCellOpenClickListener(this@SmartSceneInDevicePageCell,entity,  entity ))
                        val todoOption = helper.getView<TextView>(R.id.tv_action_todo)
                        todoOption.setOnClickListener(SmartSceneInDevicePageCellDoActionClickListener(this@SmartSceneInDevicePageCell,entity,  entity ))
                        val switchOption = helper.getView<Switch>(R.id.tv_action_switch)
                        switchOption.setOnClickListener(SmartSceneInDevicePageCellAutoSwitchClickListener(this@SmartSceneInDevicePageCell,entity,  entity ))

                        // Without sceneUser the switch keeps its recycled checked state, but in
                        // that case showActionView hides it.
                        entity.sceneUser?.let {
                            switchOption.isChecked = it.isOpen == 1
                        }

                        showActionView(tvOption, todoOption, switchOption, entity)

                        val tvTag = helper.getView<TextView>(R.id.tv_tag)
                        // Null type names become empty, so the emptiness checks below treat
                        // missing and blank names alike.
                        var oldDeviceTypeName: String = entity.sceneUser?.deviceTypeName ?: ""
                        var oldDeviceTypeNameWasher: String = entity.sceneUser?.deviceTypeNameWasher ?: ""
                        // Show the device tag only when more than one device of that kind is bound
                        val isDoubleDeviceType = (
                                (!TextUtils.isEmpty(oldDeviceTypeName) && isDoubleStove )
                                        || (!TextUtils.isEmpty(oldDeviceTypeNameWasher) && isDoubleWasher )
                                ) && entity.code != SceneManageEnum.OUT_WORK.code
                        // Example: the stove name is empty, the washer name is set and two washers
                        // are bound, so the tag shows the washer name; the OUT_WORK scene never
                        // shows a tag.
                        if (isDoubleDeviceType) {
                            tvTag.setVisibility(View.VISIBLE)
                            tvTag.setText(if (TextUtils.isEmpty(oldDeviceTypeName)) oldDeviceTypeNameWasher else oldDeviceTypeName)
                        } else {
                            // Clearing the text as well as hiding the tag keeps a recycled row
                            // from carrying the previous scene's name.
                            tvTag.setVisibility(View.GONE)
                            tvTag.setText("")
                        }
                    }
                }
            }
        // The list is vertical, with a 10dp transparent gap between rows and no line after the
        // last row.
        mRvList.setLayoutManager(LinearLayoutManager(context))
        val decoration = DividerItemWidthDecoration(
            context,
            LinearLayout.VERTICAL,
            SizeUtils.dp2px(10F),
            R.color.transparent
        )
        decoration.setNeedBottomLine(false)
        mRvList.addItemDecoration(decoration)
        mRvList.setAdapter(mAdapter)

        // getItem can return null for a position outside the data, so the apply guards against
        // opening a detail page for nothing.
        mAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                    var item = mAdapter.getItem(position)
                    item?.apply {
                        gotoDetail(item)
                    }
                }
            })
        // Each tab click restyles both tabs, but the list is requested again only when the
        // selection actually changes.
        mTvQuick.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                mTvQuick.setSelected(true)
                setSelectSpan(mTvQuick, "一键执行")

                mTvAuto.setSelected(false)
                setUnSelectSpan(mTvAuto, "自动执行")
                if (mCurrentSelectType != 0) {
                    mCurrentSelectType = 0
                    requestCurrentShowInfo()
                }
            }

        })
        mTvAuto.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                mTvQuick.setSelected(false)
                setUnSelectSpan(mTvQuick, "一键执行")

                mTvAuto.setSelected(true)
                setSelectSpan(mTvAuto, "自动执行")

                if (mCurrentSelectType != 1) {
                    mCurrentSelectType = 1
                    requestCurrentShowInfo()
                }
            }
        })

        // The initial styling selects the one-tap tab, which matches the starting
        // mCurrentSelectType of 0.
        mTvQuick.setSelected(true)
        setSelectSpan(mTvQuick, "一键执行")

        mTvAuto.setSelected(false)
        setUnSelectSpan(mTvAuto, "自动执行")
    }

    /**
     * For each scene that has user data, this reads the bound device info by deviceId to get its
     * productKey, using empty when the device is not bound. It then asks MarsDevicesManager for
     * the device, passing a callback that holds the scene user, this cell and the scene.
     */
    private fun asyncAutoSceneInfo(list: java.util.ArrayList<SmartSceneEntity>) {
        list.forEach { entity: SmartSceneEntity ->
            entity.sceneUser?.apply {
                val bindDeviceInfoByIotId = BindDeviceHelper.get().getDeviceInfoByIotId(deviceId)

                MarsDevicesManager.get().getDeviceByIotId(context, deviceId, bindDeviceInfoByIotId?.productKey?:"", SmartSceneInDevicePageCellDeviceCallback(this, this@SmartSceneInDevicePageCell, entity))
            }

        }
    }

    /**
     * Counts bound devices by their enum category, matched by exact string; other categories are
     * ignored. Example: two stoves and one dishwasher set isDoubleStove true and isDoubleWasher
     * false and return 3. An empty list returns 0 and clears both flags.
     */
    private fun getBindDeviceType(arrayList: List<BindDeviceInfo>): Int {
        var result = 0
        var hasStove = false
        var hasWasher = false
        var stoveCounts = 0
        var washCounts = 0

        arrayList.forEach { item: BindDeviceInfo ->
            val deviceInfoEnum = DeviceInfoEnum.getEnumByValue(item.productKey)
            if ("集成灶" == deviceInfoEnum.category) {
                stoveCounts++
                hasStove = true
            } else if ("洗碗机" == deviceInfoEnum.category) {
                washCounts++
                hasWasher = true
            }
        }
        isDoubleStove = stoveCounts>1
        isDoubleWasher = washCounts>1
        result = if (hasStove && hasWasher){
            3
        }else if (hasStove) {
            1
        }else if (hasWasher) {
            2
        }else{
            0
        }
        return result
    }

    /**
     * Logs an analytics event with the user id and the scene title, using empty when the title is
     * null. It then routes the three automatic scene codes to the autorun page and every other
     * code to the one-key page, with sceneId in the bundle.
     */
    internal fun gotoDetail(entity: SmartSceneEntity) {
        var arg = Bundle()
        arg.putInt("sceneId", entity.id)
        var args = hashMapOf<String, String>()
        args["userId"] = UserLocalDataUtil.getUserId()
        args["sceneName"] = entity.title?:""
        MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "SMART_SCENE_SETTING_ENTER", args)
        // equals on a nullable code yields false for null, so a scene without a code goes to the
        // one-key page.
        val isAutoRun = (entity.code.equals(SceneManageEnum.HOOD_CLOSE.code)
                || entity.code.equals(SceneManageEnum.STOVE_LIGHT.code)
                || entity.code.equals(SceneManageEnum.HOOD_STOVE_AUTO.code))

        if (isAutoRun) {
            ARouter.getInstance().build("/dev/template/autorun")
                .with(arg)
                .navigation()
        } else {
            ARouter.getInstance().build("/dev/template/onekeyrun")
                .with(arg)
                .navigation()
        }
    }

    /**
     * For the three automatic scene codes, this compares the device's live property with
     * orderOpenVal stored in configJson, which counts as 0 when absent. A change to 0 turns an
     * open scene off. A change to a non-zero value rewrites the stored config and opens the scene.
     * No change with a non-zero value reopens a closed scene. No change with 0 does nothing.
     */
    internal fun checkSceneWithDevice(device: CommonMarsDevice, entity: SmartSceneEntity) {
        // Scenes without user data have no stored config to compare, and codes other than the
        // three below fall through untouched.
        if (entity.sceneUser == null) return
        if (entity.code == SceneManageEnum.HOOD_STOVE_AUTO.code) {
            val stoveLink = device.getParamImpl("HoodStoveLink") as HoodStoveLinkImpl
            val stoveLinkValue = stoveLink.state.value
            // configJson and instructJson must hold JSON objects, or asJsonObject throws before
            // any state is changed.
            val originCache = JsonParser.parseString(entity.sceneUser?.configJson).asJsonObject
            val originInstructCache = JsonParser.parseString(entity.sceneUser?.instructJson).asJsonObject
            val oldState = originCache.get("orderOpenVal")?.asInt ?: 0
            // hoodList is read every time but only iterated when the link value moves to a
            // non-zero value. A missing hoodList leaves the speed name empty.
            val hoodList = originCache.getAsJsonArray("hoodList")

            if (stoveLinkValue != oldState) {
                // A drop to 0 while the scene is already closed does nothing, and orderOpenVal
                // keeps its old value, so the next check sees the same difference again.
                if (stoveLinkValue == 0 && entity.sceneUser?.isOpen == 1) {
                    mSmartSceneService.setAutoSceneSwitch(entity, 0)
                    entity.sceneUser?.isOpen = 0
                    mAdapter.notifyDataSetChanged()
                } else if (stoveLinkValue != 0) {
                    //change hood
                    var hoodName = ""
                    hoodList?.forEach {
                        val code = it.asJsonObject.get("code")?.asInt ?: 0
                        val name = it.asJsonObject.get("title")?.asString ?: ""
                        if (code == stoveLinkValue) {
                            hoodName = name
                        }
                    }
                    // orderOpenVal is written alongside the instruction key, so the next check
                    // with the same device value takes the unchanged branch.
                    originCache.addProperty("orderOpenVal", stoveLinkValue)
                    originInstructCache.addProperty("HoodStoveLink", stoveLinkValue)
                    originCache.addProperty("hoodSpeedName", hoodName)
                    entity.sceneUser?.configJson = Gson().toJson(originCache)
                    entity.sceneUser?.instructJson = Gson().toJson(originInstructCache)
                    entity.sceneUser?.isOpen = 1
                    entity.sceneUser?.instructString = "开启灶具后，烟机自动运行${hoodName}"
                    // The local entity is updated before saving and redrawing, so the row shows
                    // the new instruction text and switch state straight away.
                    mSmartSceneService.saveNewScene(entity)
                    mAdapter.notifyDataSetChanged()
                }
            } else {
                // An unchanged non-zero value means the device still has the link enabled, so a
                // scene marked closed is switched back on both remotely and locally.
                if (stoveLinkValue != 0) {
                    if (entity.sceneUser?.isOpen == 0) {
                        mSmartSceneService.setAutoSceneSwitch(entity, 1)
                        entity.sceneUser?.isOpen = 1
                        mAdapter.notifyDataSetChanged()
                    }
                }
            }
        } else if (entity.code == SceneManageEnum.HOOD_CLOSE.code) {
            // Same reconciliation keyed on HoodOffTimer. The value is compared through toInt(),
            // and the instruction text embeds that number as minutes; for example, a timer of 5
            // against a stored 0 reopens the scene with 5 in the text.
            var paramImpl = device.getParamImpl("HoodOffTimer") as HoodOffTimerImpl
            val originCache = JsonParser.parseString(entity.sceneUser?.configJson).asJsonObject
            val originInstructCache = JsonParser.parseString(entity.sceneUser?.instructJson).asJsonObject
            var oldState = originCache.get("orderOpenVal")?.asInt ?: 0
            
            if (paramImpl.state.toInt() != oldState) {
                if (paramImpl.state.toInt() == 0 && entity.sceneUser?.isOpen == 1) {
                    mSmartSceneService.setAutoSceneSwitch(entity, 0)
                    entity.sceneUser?.isOpen = 0
                    mAdapter.notifyDataSetChanged()
                } else if (paramImpl.state.toInt() != 0) {
                    originCache.addProperty("orderOpenVal", paramImpl.state)
                    originInstructCache.addProperty("HoodOffTimer", paramImpl.state)
                    entity.sceneUser?.configJson = Gson().toJson(originCache)
                    entity.sceneUser?.instructJson = Gson().toJson(originInstructCache)
                    entity.sceneUser?.isOpen = 1
                    entity.sceneUser?.instructString = "关闭灶具后，烟机延时 ${paramImpl.state.toInt()}min 关闭"
                    mSmartSceneService.saveNewScene(entity)
                    mAdapter.notifyDataSetChanged()
                }
            } else {
                if (paramImpl.state.toInt() != 0) {
                    if (entity.sceneUser?.isOpen == 0) {
                        mSmartSceneService.setAutoSceneSwitch(entity, 1)
                        entity.sceneUser?.isOpen = 1
                        mAdapter.notifyDataSetChanged()
                    }
                }
            }
            
        } else if (entity.code == SceneManageEnum.STOVE_LIGHT.code) {
            // Same reconciliation keyed on LightStoveLink. The instruction text is fixed and does
            // not include the value.
            var paramImpl = device.getParamImpl("LightStoveLink") as LightStoveLinkImpl
            val originCache = JsonParser.parseString(entity.sceneUser?.configJson).asJsonObject
            val originInstructCache = JsonParser.parseString(entity.sceneUser?.instructJson).asJsonObject
            var oldState = originCache.get("orderOpenVal")?.asInt ?: 0

            if (paramImpl.state.toInt() != oldState) {
                if (paramImpl.state.toInt() == 0 &&
                    entity.sceneUser?.isOpen == 1
                ){
                    mSmartSceneService.setAutoSceneSwitch(entity, 0)
                    entity.sceneUser?.isOpen = 0
                    mAdapter.notifyDataSetChanged()
                }else if (paramImpl.state.toInt() != 0) {
                    originCache.addProperty("orderOpenVal", paramImpl.state)
                    originInstructCache.addProperty("LightStoveLink", paramImpl.state)
                    entity.sceneUser?.isOpen = 1
                    entity.sceneUser?.configJson = Gson().toJson(originCache)
                    entity.sceneUser?.instructJson = Gson().toJson(originInstructCache)
                    entity.sceneUser?.instructString = "打开灶具自动开启照明灯"

                    mSmartSceneService.saveNewScene(entity)
                    mAdapter.notifyDataSetChanged()
                }
            } else {
                if (paramImpl.state.toInt() != 0) {
                    if (entity.sceneUser?.isOpen == 0) {
                        mSmartSceneService.setAutoSceneSwitch(entity, 1)
                        entity.sceneUser?.isOpen = 1
                        mAdapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * Takes the current bound-device count and category as the baseline for onDevicesChange, then
     * showRefreshTab issues the first request.
     */
    private fun initScene() {
        deviceCount = BindDeviceHelper.get().devices.size
        mLastCategoryType = getBindDeviceType(BindDeviceHelper.get().devices)
        showRefreshTab()
    }

    /**
     * Requires user data, and requires the scene's stove id or washer id to match a bound device's
     * iotId. Otherwise it shows a toast naming the stove type and stops. A matching scene is
     * dispatched by code to the service with a shared listener; a code not listed below does
     * nothing and shows no message.
     */
    internal fun doAction(entity: SmartSceneEntity) {
        if (entity.sceneUser == null) return
        var deviceId1 = entity.sceneUser?.deviceId ?:""
        var deviceId2 = entity.sceneUser?.deviceIdWasher ?: ""
        var deviceType1 = entity.sceneUser?.deviceTypeName
        var deviceType2 = entity.sceneUser?.deviceTypeNameWasher
        var haveDevice = false
        var deviceIdWithDevice = BindDeviceHelper.get().devices
        // The loop does not stop at the first match; any matching device sets the flag.
        for (index in deviceIdWithDevice.indices) {
            val item = deviceIdWithDevice[index]
            if (item?.iotId == deviceId1 || item?.iotId == deviceId2) {
                haveDevice = true
            }

        }
        if (!haveDevice) {
            ToastHelper.toast("原场景执行设备【${entity.sceneUser?.deviceTypeName}】仅支持小程序控制，需更改为APP控制设备")
            return
        }

        val listener: OnDeviceActionListener = object : OnDeviceActionListener{
            override fun onActionFail(errorCode: Int, errorMessage: String) {
                ToastHelper.toast(errorMessage)
            }

            // Success shows a confirmation dialog with the scene title and instruction text, and
            // for FOOD_ORDER also logs an analytics event.
            override fun onActionSuccess() {
                HxrDialog.builder(context)
                    .setTitle("【${entity.title}】执行成功")
                    .setContent("【${entity.sceneUser?.instructString ?: ""}】已下发，设备开始执行，如需取消，请前往设备控制页操作。")
                    .setLeftTxet("好的")
                    .setLeftColorRes(context.resources.getColor(R.color.hxr_font_color_primary))
                    .setLeftClick(DialogInterface.OnClickListener { dialog, which ->
                        dialog.dismiss()
                    })
                    .show()

                // The appointment event is logged only after the action succeeds, with empty
                // strings for missing fields.
                if (entity.code == "FOOD_ORDER"){
                    val arg = hashMapOf<String, String>()
                    arg["deviceType"] = entity.sceneUser?.deviceType ?: ""
                    arg["iotId"] = entity.sceneUser?.deviceId ?: ""
                    arg["StOvOrderTimer"] = entity.sceneUser?.instructString ?: ""
                    MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "SMARTSENCE_APPOINT_ACTION", arg)
                }
            }
        }
        // Codes are matched here as string literals, not through SceneManageEnum as in gotoDetail
        // and checkSceneWithDevice.
        when(entity.code){
            "FOOD_ORDER"->{
                mSmartSceneService.foodAppoint(entity, listener)
            }
            "NIGHT_WASH"->{
                mSmartSceneService.appointWash(entity, listener)
            }
            "RIGHT_STOVE_TIME"->{
                mSmartSceneService.rightStoveOrder(entity, listener)
            }
            "WASH_SANITIZE"->{
                mSmartSceneService.degassing(entity, listener)
            }
            "QUICK_WARM"->{
                mSmartSceneService.fastSteamFood(entity, listener)
            }
            "STEAM_BREAD"->{
                mSmartSceneService.steamBread(entity, listener)
            }
            "OUT_WORK"->{
                mSmartSceneService.travelType(entity, listener)
            }
        }

    }

    /**
     * Unlike doAction, this checks only the stove deviceId against bound devices. The host context
     * must be a BizViewExtraActivity, or the casts for the loading indicator throw
     * ClassCastException.
     */
    internal fun doSwitch(entity: SmartSceneEntity, switchOption: Switch) {
        if (entity.sceneUser == null ) return
        var deviceId1 = entity.sceneUser?.deviceId ?:""
        var haveDevice = false
        var deviceIdWithDevice = BindDeviceHelper.get().devices
        for (index in deviceIdWithDevice.indices) {
            val item = deviceIdWithDevice[index]
            if (item?.iotId == deviceId1 ) {
                haveDevice = true
            }

        }
        if (!haveDevice) {
            ToastHelper.toast("原场景执行设备【${entity.sceneUser?.deviceTypeName}】仅支持小程序控制，需更改为APP控制设备")
            return
        }

        val listener: OnDeviceActionListener = object : OnDeviceActionListener{
            override fun onActionFail(errorCode: Int, errorMessage: String) {
                (context as BizViewExtraActivity<*>).hideLoading()
                ToastHelper.toast(errorMessage)
                // A Switch toggles itself before its click listener runs, so on failure it is
                // reset from the entity's isOpen, which this method does not change.
                switchOption.setChecked(entity.sceneUser?.isOpen == 1)
            }

            override fun onActionSuccess() {
                // On success the loading indicator stays up for 1.5 seconds before it is hidden.
                postDelayed({(context as BizViewExtraActivity<*>).hideLoading()}, 1500)
            }
        }
        (context as BizViewExtraActivity<*>).showLoading()
        mSmartSceneService.setAutoSceneSwitch(entity, listener)

    }

    private fun requestCurrentShowInfo() {
        // Example: quick, auto, then quick clicked fast send requests 1, 2 and 3; only the
        // response to 3 is applied.
        val requestSeq = ++mRequestSeq
        ServiceManager
            .createZJH(IHxrDeviceService::class.java)
            .getSmartSceneList(mLastCategoryType, mCurrentSelectType)
            .compose(RxSchedulers.io_main())
            .subscribe(object : SimpleObsever<java.util.ArrayList<SmartSceneEntity>>() {
                override fun onResponse(list: java.util.ArrayList<SmartSceneEntity>?) {
                    if (requestSeq != mRequestSeq) return
                    // A null list leaves the current rows and visibility as they were; an empty
                    // list hides the whole cell.
                    list?.let {
                        if (list.isEmpty()) { setVisibility(View.GONE) }
                        else { setVisibility(View.VISIBLE) }

                        // Both tabs replace the adapter data, but only the automatic tab then
                        // fetches each scene's device.
                        if (mCurrentSelectType == 0){
                            mAdapter.setNewData(it)
                        }else{
                            mAdapter.setNewData(it)
                            asyncAutoSceneInfo(it)
                        }
                    }

                }
            })
    }

    /**
     * Styles the given view as the selected tab: bold across the whole string, 18dp and black. The
     * parameter shadows the field of the same name, so whichever view is passed is the one styled.
     */
    private fun setSelectSpan(mTvQuick: TextView, str: String) {
        var spannableString = SpannableString(str)
        spannableString.setSpan(StyleSpan(Typeface.BOLD), 0, str.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        mTvQuick.setText(spannableString)
        mTvQuick.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
        mTvQuick.setTextColor(resources.getColor(R.color.hxr_font_color_000000))
    }

    /**
     * Styles the given view as the unselected tab: normal weight, 14dp and grey.
     */
    private fun setUnSelectSpan(mTvAuto: TextView, str: String) {
        var spannableString = SpannableString(str)
        spannableString.setSpan(StyleSpan(Typeface.NORMAL), 0, str.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        mTvAuto.setText(spannableString)
        mTvAuto.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        mTvAuto.setTextColor(resources.getColor(R.color.hxr_font_color_6))
    }

    /**
     * Leaves at most one action view visible. No user data shows the open button, type 0 shows the
     * execute button, type 1 shows the switch, and any other type shows none.
     */
    private fun showActionView(
        tvOption: View?,
        todoOption: View?,
        switchOption: View?,
        entity: SmartSceneEntity
    ) {
        tvOption?.visibility = View.GONE
        todoOption?.visibility = View.GONE
        switchOption?.visibility = View.GONE

        if (entity.sceneUser == null){
            tvOption?.visibility = View.VISIBLE
        }else if (entity.sceneUser != null && entity.type == 0){
            todoOption?.visibility = View.VISIBLE
        }else if (entity.sceneUser != null && entity.type == 1){
            switchOption?.visibility = View.VISIBLE
        }
    }

    /**
     * Category 2 means only dishwashers are bound. It hides the automatic tab and forces the
     * one-tap tab; any other category shows the automatic tab and keeps the current selection. A
     * request is always issued.
     */
    private fun showRefreshTab() {
        if (this.mLastCategoryType == 2 ){
            mTvQuick.setSelected(true)
            setSelectSpan(mTvQuick, "一键执行")

            mTvAuto.setSelected(false)
            mTvAuto.visibility = View.GONE
            setUnSelectSpan(mTvAuto, "自动执行")

            // Resetting the type here means the request below asks for one-tap scenes even if the
            // automatic tab was selected before the devices changed.
            mCurrentSelectType = 0
        }else{
            mTvAuto.visibility = View.VISIBLE
        }
        requestCurrentShowInfo()
    }

    override fun cellInited(baseCell: BaseCell?) {
        baseCell?.apply {
            // The wrapper is created only when a cell is passed; postBindView and postUnBindView
            // then dereference it with !!.
            wrapper = BusSupport.wrapEventHandler("onrefresh", "home", this@SmartSceneInDevicePageCell, "refreshEvent")
        }
    }

    /**
     * The order matters: the bus handler and device listener are registered, and the scene service
     * is created before initScene starts the first request whose rows and reconciliation use it.
     */
    override fun postBindView(baseCell: BaseCell?) {
        baseCell?.apply {
            busSupport = serviceManager?.getService(BusSupport::class.java)
            busSupport?.register(wrapper!!)

            val deviceChangeListener = object : OnDeviceUpdateListener {
                override fun onDevicesChange(devices: MutableList<BindDeviceInfo>) {
                    val bindDeviceType = getBindDeviceType(devices)
                    var deviceSize = devices.size
                    // A refetch happens only when the category or the device count differs from
                    // the last known values, and both are then updated before showRefreshTab reads
                    // the category.
                    if (bindDeviceType!=mLastCategoryType || deviceCount!=deviceSize) {
                        deviceCount = deviceSize
                        mLastCategoryType = bindDeviceType
                        showRefreshTab()
                    }
                }
            }
            mDeviceChangeListener = deviceChangeListener
            BindDeviceHelper.get().addOnDevicesChangeListener(deviceChangeListener)

            // A new service is created on every bind; the previous one was cleaned in
            // postUnBindView.
            mSmartSceneService = SmartSceneServiceImpl(context)
            initScene()
        }

    }

    override fun postUnBindView(baseCell: BaseCell?) {
        // When the cell was never bound the service is uninitialized, so the whole cleanup is
        // skipped.
        if (::mSmartSceneService.isInitialized) {
            mSmartSceneService.clean()
            mDeviceChangeListener?.let { BindDeviceHelper.get().removeOnDevicesChangeListener(it) }
            busSupport?.unregister(wrapper!!)
        }
    }

    /**
     * Called through the event bus. It ignores the event's contents and reapplies the tab state
     * and refetches using the last computed category, without reading the devices again.
     */
    fun refreshEvent(event: Event){
        showRefreshTab()
    }
}
