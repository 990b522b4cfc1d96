/*
 * Shows a home-page cell listing smart scenes under two tabs: one-key scenes (type 0) and auto
 * scenes (type 1). The list is fetched from the server using a category derived from the bound
 * device list. Each row offers exactly one action, or none: open the scene's detail page, run the
 * scene now, or toggle an auto scene. The Tangram lifecycle drives setup in a fixed order.
 * cellInited creates the bus wrapper, postBindView registers it, adds a device-change listener,
 * creates the scene service and loads the list, and postUnBindView undoes those steps. For the
 * auto tab, each scene is also reconciled with its device's live linkage parameters, which can
 * rewrite the scene's stored JSON and open/closed state.
 */
package com.aliyun.iot.ilop.homepage

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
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
import com.tortelin.mylibrary.dev.SceneUser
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
import java.util.ArrayList
import java.util.HashMap

/**
 * Tangram calls the ITangramViewLifeCycle methods in the order cellInited, postBindView,
 * postUnBindView. Both the bus registration and the scene service depend on that order.
 */
class SmartSceneCell : LinearLayout, ITangramViewLifeCycle {

    /**
     * Holds the rows of whichever tab was loaded last. checkSceneWithDevice edits these same
     * entity objects in place and then calls notifyDataSetChanged, so a redraw picks up the new
     * isOpen and instructString values without another request.
     */
    private val mAdapter: BaseQuickAdapter<SmartSceneEntity, BaseViewHolder>
    private val mRvList: RecyclerView
    private val mTvQuick: TextView
    private val mTvAuto: TextView
    /**
     * 0 means the one-key tab and 1 means the auto tab. The value is sent as the request type, and
     * it is also compared against the captured request type so that a late response for the other
     * tab is discarded.
     */
    private var mCurrentSelectType = 0
    /**
     * Created only in postBindView. doAction, doSwitch and checkSceneWithDevice throw
     * UninitializedPropertyAccessException if they run before that. postUnBindView guards its
     * cleanup with isInitialized.
     */
    private lateinit var mSmartSceneService: ISmartSceneService
    /**
     * The bound device count at the last refresh. Together with mLastCategoryType, it decides
     * whether a device-change callback reloads the list.
     */
    private var deviceCount = 0
    /**
     * Set by getBindDeviceType when more than one dishwasher is bound. The row binder then shows
     * the washer device name as a tag so the user can tell the two apart.
     */
    private var isDoubleWasher = false
    /**
     * Set by getBindDeviceType when more than one integrated stove is bound. It plays the same tag
     * role as isDoubleWasher, but for deviceTypeName.
     */
    private var isDoubleStove = false
    /**
     * Kept so that postUnBindView can remove the exact listener instance that postBindView added.
     */
    private var mDeviceChangeListener: OnDeviceUpdateListener? = null
    /**
     * Category code from getBindDeviceType: 0 none, 1 stoves only, 2 dishwashers only, 3 both. It
     * is sent with every list request, and the value 2 hides the auto tab.
     */
    private var mLastCategoryType = 0
    /**
     * Taken from the cell's service manager in postBindView. postUnBindView unregisters the
     * wrapper from this same bus.
     */
    private var busSupport: BusSupport? = null
    /**
     * Built in cellInited and dereferenced with !! in both postBindView and postUnBindView, so
     * cellInited must have run with a non-null cell first.
     */
    private var wrapper: EventHandlerWrapper? = null

    /**
     * Inflates the cell layout, builds the row adapter and wires the two tab headers. The other
     * three constructors repeat this setup line for line, so any change to row binding or tab
     * handling has to be made in all four.
     */
    constructor(context: Context?) : super(context) {
        View.inflate(context, R.layout.view_smart_scene_cell, this)

        mRvList = findViewById(R.id.rv_list)
        mTvQuick = findViewById(R.id.tv_quick_start)
        mTvAuto = findViewById(R.id.tv_auto_start)

        // The adapter's convert runs for each visible row, including recycled rows. For that
        // reason, every view state it sets (text, colour, listeners, visibility, tag) is set on
        // both branches.
        mAdapter = object : BaseQuickAdapter<SmartSceneEntity, BaseViewHolder>(R.layout.view_smart_scene_item) {
            override fun convert(helper: BaseViewHolder, item: SmartSceneEntity?) {
                if (item != null) {
                    helper.setText(R.id.tv_title, item.title)

                    val tvContent = helper.getView<TextView>(R.id.tv_content)
                    val instructString = item.sceneUser?.instructString
                    // A configured scene shows its instruction text in the primary colour. An
                    // unconfigured scene, or one whose instruction text is empty, shows the static
                    // tip in black.
                    if (TextUtils.isEmpty(instructString)) {
                        helper.setText(R.id.tv_content, item.tip)
                        tvContent.setTextColor(resources.getColor(R.color.hxr_font_color_000000))
                    } else {
                        helper.setText(R.id.tv_content, instructString)
                        tvContent.setTextColor(resources.getColor(R.color.hxr_font_color_primary))
                    }

                    val ivType = helper.getView<ImageView>(R.id.iv_type)
                    ImageUtils.showImageWithDefault(context, ivType, item.icon)
                    val tvAction = helper.getView<TextView>(R.id.tv_action)
                    // Listeners are reattached on every bind so that each one captures the item
                    // now shown in that recycled row, not the item from an earlier bind.
                    tvAction.setOnClickListener(object : OnMultiClickListener() {
                        override fun doClick(v: View?) {
                            gotoDetail(item)
                        }
                    })
                    val tvActionTODO = helper.getView<TextView>(R.id.tv_action_todo)
                    tvActionTODO.setOnClickListener(object : OnMultiClickListener() {
                        override fun doClick(v: View?) {
                            doAction(item)
                        }
                    })
                    val actionSwitch = helper.getView<Switch>(R.id.tv_action_switch)
                    actionSwitch.setOnClickListener(object : OnMultiClickListener() {
                        override fun doClick(v: View?) {
                            doSwitch(item, v as Switch)
                        }
                    })
                    // When sceneUser is null the checked state is left as it was, which is
                    // harmless because showActionView then hides the switch for that row.
                    if (item.sceneUser != null) {
                        actionSwitch.isChecked = item.sceneUser?.isOpen == 1
                    }
                    // Must run after the listeners are set. It makes exactly one of the three
                    // action views visible for this item, or none of them.
                    showActionView(tvAction, tvActionTODO, actionSwitch, item)

                    val tvTag = helper.getView<TextView>(R.id.tv_tag)
                    val deviceTypeName = item.sceneUser?.deviceTypeName ?: ""
                    val deviceTypeNameWasher = item.sceneUser?.deviceTypeNameWasher ?: ""
                    // && binds tighter than ||, so the tag shows when (a stove name exists and two
                    // or more stoves are bound) or (a washer name exists and two or more washers
                    // are bound), and the scene is not OUT_WORK. Example: two stoves bound,
                    // deviceTypeName "A", code FOOD_ORDER gives a visible tag reading "A".
                    if ((!TextUtils.isEmpty(deviceTypeName) && isDoubleStove || !TextUtils.isEmpty(deviceTypeNameWasher) && isDoubleWasher) && item.code != SceneManageEnum.OUT_WORK.code) {
                        tvTag.visibility = View.VISIBLE
                        // If both names are non-empty the stove name wins, even when only the
                        // washer condition made the tag visible.
                        tvTag.text = if (TextUtils.isEmpty(deviceTypeName)) deviceTypeNameWasher else deviceTypeName
                    } else {
                        tvTag.visibility = View.GONE
                        tvTag.text = ""
                    }
                }
            }
        }

        mRvList.layoutManager = LinearLayoutManager(context)
        // A 10dp transparent gap is placed between rows, with no line under the last row.
        val divider = DividerItemWidthDecoration(context, 1, SizeUtils.dp2px(10f), R.color.transparent)
        divider.setNeedBottomLine(false)
        mRvList.addItemDecoration(divider)
        mRvList.adapter = mAdapter
        // A tap anywhere on the row opens the same detail page as the tvAction button.
        mAdapter.onItemClickListener = object: BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                val item = mAdapter.getItem(position)
                if (item != null) {
                    gotoDetail(item)
                }
            }
        }

        // Restyles both headers on every tap, but reloads only when the tab really changes, so
        // tapping the tab that is already selected sends no request.
        mTvQuick.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                mTvQuick.isSelected = true
                setSelectSpan(mTvQuick,"一键执行")
                mTvAuto.isSelected = false
                setUnSelectSpan(mTvAuto, "自动执行")

                if (mCurrentSelectType != 0) {
                    mCurrentSelectType = 0
                    requestCurrentShowInfo()
                }
            }
        })

        // Mirrors the quick-tab handler. Switching to type 1 loads the auto list, which also
        // triggers the device sync in requestCurrentShowInfo.
        mTvAuto.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                mTvQuick.isSelected = false
                setUnSelectSpan(mTvQuick,"一键执行")
                mTvAuto.isSelected = true
                setSelectSpan(mTvAuto, "自动执行")

                if (mCurrentSelectType != 1) {
                    mCurrentSelectType = 1
                    requestCurrentShowInfo()
                }
            }
        })

        // The initial look matches the default mCurrentSelectType of 0. No request is sent here;
        // the first load comes from initScene in postBindView.
        mTvQuick.isSelected = true
        setSelectSpan(mTvQuick,"一键执行")
        mTvAuto.isSelected = false
        setUnSelectSpan(mTvAuto,"自动执行")
    }

    /**
     * Runs only for the auto tab. Each scene with a sceneUser starts its own device load, and the
     * scene is resynced when the device's cached and fresh state arrive.
     */
    private fun asyncAutoSceneInfo(list: ArrayList<SmartSceneEntity>) {
        list.forEach {
            val sceneUser = it.sceneUser
            if (sceneUser != null) {
                // When the device is not in the bound list, its productKey falls back to an empty
                // string and the lookup by iotId still runs.
                val deviceInfoByIotId = BindDeviceHelper.get().getDeviceInfoByIotId(sceneUser.deviceId)
                // A separate callback is created per scene, holding that scene's sceneUser, this
                // cell and the entity itself. Rows are therefore updated one by one as each device
                // answers, and in no fixed order.
                MarsDevicesManager.get().getDeviceByIotId(context, sceneUser.deviceId, deviceInfoByIotId?.productKey ?: "", SmartSceneCellDeviceCallback(sceneUser, this@SmartSceneCell, it))
            }
        }
    }

    /**
     * 根据设备当前的联动设置同步自动场景的配置和开关状态
     */
    fun checkSceneWithDevice(dev: CommonMarsDevice, scene: SmartSceneEntity) {
        // Scenes that the user has not configured have nothing to reconcile.
        if (scene.sceneUser == null) return

        // Only the three auto linkage codes are handled. Any other code leaves the scene
        // untouched.
        when(scene.code){
            SceneManageEnum.HOOD_STOVE_AUTO.code -> {
                // This is an unchecked cast. If the device has no HoodStoveLink parameter, or it
                // has another type, the cast throws.
                val HoodStoveLinkImpl = dev.getParamImpl("HoodStoveLink") as HoodStoveLinkImpl
                val state = HoodStoveLinkImpl.state.value
                // asJsonObject throws IllegalStateException when the stored configJson or
                // instructJson is not a JSON object.
                val orderJson = JsonParser.parseString(scene.sceneUser?.configJson).asJsonObject
                val instructJson = JsonParser.parseString(scene.sceneUser?.instructJson).asJsonObject
                // A missing orderOpenVal counts as 0, the same as "linkage off", so a device state
                // of 0 then takes the "equal" branch below and nothing changes.
                val orderValue = orderJson["orderOpenVal"]?.asInt ?: 0
                val hoodList = orderJson.getAsJsonArray("hoodList")
                // Decision table. Device 0 while the scene is open: close the scene. Device
                // non-zero and different from the saved value: adopt the device value, save it and
                // open the scene. Equal and non-zero while closed: reopen. Example: saved 2,
                // device 0, isOpen 0 matches no branch and does nothing. Saved 2, device 3 saves
                // 3.
                if (state != orderValue) {
                    if (state == 0 && scene.sceneUser?.isOpen == 1) {
                        // Uses the Int overload of setAutoSceneSwitch, which takes no listener.
                        // The local isOpen is set right after so the switch redraws as off without
                        // waiting for a reload.
                        mSmartSceneService.setAutoSceneSwitch(scene, 0)
                        scene.sceneUser?.isOpen = 0
                        mAdapter.notifyDataSetChanged()
                        return
                    }
                    if (state != 0) {
                        var stateText = ""
                        // Looks for the hoodList entry whose code equals the device state. If
                        // several entries match, the last one wins. If none matches, or configJson
                        // has no hoodList, hoodSpeedName is saved as "". Example: state 3 with an
                        // entry {code 3, title X} stores orderOpenVal 3, HoodStoveLink 3 and
                        // hoodSpeedName X.
                        hoodList?.forEach {
                            val hoodListCode = it.asJsonObject["code"]?.asInt ?: 0
                            val hoodListTitle = it.asJsonObject["title"]?.asString ?: ""
                            if (hoodListCode == state) {
                                stateText = hoodListTitle
                            }
                        }
                        // The same value goes into both JSON documents, under orderOpenVal in
                        // configJson and HoodStoveLink in instructJson. Both are serialised back
                        // to strings before saving.
                        orderJson.addProperty("orderOpenVal",state)
                        instructJson.addProperty("HoodStoveLink",state)
                        orderJson.addProperty("hoodSpeedName",stateText)
                        scene.sceneUser?.configJson = Gson().toJson(orderJson)
                        scene.sceneUser?.instructJson = Gson().toJson(instructJson)

                        scene.sceneUser?.isOpen = 1
                        // This text becomes the row's content line in convert. It is the
                        // stove-to-hood run message followed by the matched hoodList title.
                        scene.sceneUser?.instructString = "开启灶具后，烟机自动运行$stateText"
                        // Saves the updated JSON, isOpen and instruction text together, so all
                        // three fields must be set before this call.
                        mSmartSceneService.saveNewScene(scene)
                        mAdapter.notifyDataSetChanged()
                    }
                } else {
                    // A device state of 0 with the saved value also 0 means the linkage is off on
                    // both sides, and nothing is reconciled.
                    if (state == 0) return
                    if (scene.sceneUser?.isOpen == 0) {
                        mSmartSceneService.setAutoSceneSwitch(scene, 1)
                        scene.sceneUser?.isOpen = 1
                        mAdapter.notifyDataSetChanged()
                    }
                }
            }
            // The same reconcile pattern as HOOD_STOVE_AUTO, driven by the HoodOffTimer parameter.
            // Its state is read directly as a number, not through .value.
            SceneManageEnum.HOOD_CLOSE.code -> {
                val hoodOffTimerImpl = dev.getParamImpl("HoodOffTimer") as HoodOffTimerImpl
                val orderJson = JsonParser.parseString(scene.sceneUser?.configJson).asJsonObject
                val instructJson = JsonParser.parseString(scene.sceneUser?.instructJson).asJsonObject
                val orderValue = orderJson["orderOpenVal"]?.asInt ?: 0
                if (hoodOffTimerImpl.state != orderValue) {
                    if (hoodOffTimerImpl.state == 0 && scene.sceneUser?.isOpen == 1) {
                        mSmartSceneService.setAutoSceneSwitch(scene, 0)
                        scene.sceneUser?.isOpen = 0
                        mAdapter.notifyDataSetChanged()
                        return
                    }
                    if (hoodOffTimerImpl.state != 0) {
                        orderJson.addProperty("orderOpenVal",hoodOffTimerImpl.state)
                        instructJson.addProperty("HoodOffTimer",hoodOffTimerImpl.state)
                        scene.sceneUser?.configJson = Gson().toJson(orderJson)
                        scene.sceneUser?.instructJson = Gson().toJson(instructJson)
                        scene.sceneUser?.isOpen = 1
                        // The delay value is inserted into the text as minutes. For example, a
                        // state of 5 produces a message that the hood closes 5 min after the stove
                        // is switched off.
                        scene.sceneUser?.instructString = "关闭灶具后，烟机延时 ${hoodOffTimerImpl.state}min 关闭"
                        mSmartSceneService.saveNewScene(scene)
                        mAdapter.notifyDataSetChanged()
                    }
                } else {
                    if (hoodOffTimerImpl.state == 0) return
                    if (scene.sceneUser?.isOpen == 0) {
                        mSmartSceneService.setAutoSceneSwitch(scene, 1)
                        scene.sceneUser?.isOpen = 1
                        mAdapter.notifyDataSetChanged()
                    }
                }
            }
            // The same reconcile pattern for the LightStoveLink parameter. The device value is
            // stored, but the instruction text is fixed and does not include it.
            SceneManageEnum.STOVE_LIGHT.code -> {
                val LightStoveLinkImpl = dev.getParamImpl("LightStoveLink") as LightStoveLinkImpl
                val orderJson = JsonParser.parseString(scene.sceneUser?.configJson).asJsonObject
                val instructJson = JsonParser.parseString(scene.sceneUser?.instructJson).asJsonObject
                val orderValue = orderJson["orderOpenVal"]?.asInt ?: 0
                if (LightStoveLinkImpl.state != orderValue) {
                    if (LightStoveLinkImpl.state == 0 && scene.sceneUser?.isOpen == 1) {
                        mSmartSceneService.setAutoSceneSwitch(scene, 0)
                        scene.sceneUser?.isOpen = 0
                        mAdapter.notifyDataSetChanged()
                        return
                    }
                    if (LightStoveLinkImpl.state != 0) {
                        orderJson.addProperty("orderOpenVal",LightStoveLinkImpl.state)
                        instructJson.addProperty("LightStoveLink",LightStoveLinkImpl.state)
                        scene.sceneUser?.isOpen = 1
                        scene.sceneUser?.configJson = Gson().toJson(orderJson)
                        scene.sceneUser?.instructJson = Gson().toJson(instructJson)
                        scene.sceneUser?.instructString = "打开灶具自动开启照明灯"
                        mSmartSceneService.saveNewScene(scene)
                        mAdapter.notifyDataSetChanged()
                    }
                } else {
                    if (LightStoveLinkImpl.state == 0) return
                    if (scene.sceneUser?.isOpen == 0) {
                        mSmartSceneService.setAutoSceneSwitch(scene, 1)
                        scene.sceneUser?.isOpen = 1
                        mAdapter.notifyDataSetChanged()
                    }
                }
            }
        }

    }

    /**
     * All three action views are hidden first, so a recycled row does not keep the previous item's
     * action. No sceneUser means the detail button, type 0 means the run button, and type 1 means
     * the switch. A configured scene of any other type shows no action.
     */
    private fun showActionView(tvAction: View,tvActionTODO: View,actionSwitch: View,entity: SmartSceneEntity) {
        tvAction.visibility = View.GONE
        tvActionTODO.visibility = View.GONE
        actionSwitch.visibility = View.GONE
        if(entity.sceneUser == null){
            tvAction.visibility = View.VISIBLE
        } else if(entity.sceneUser!= null && entity.type == 0) {
            tvActionTODO.visibility = View.VISIBLE
        } else if(entity.sceneUser!= null && entity.type == 1) {
            actionSwitch.visibility = View.VISIBLE
        }
    }

    /**
     * The same setup as the single-argument constructor, for inflation from XML attributes.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, R.layout.view_smart_scene_cell, this)

        mRvList = findViewById(R.id.rv_list)
        mTvQuick = findViewById(R.id.tv_quick_start)
        mTvAuto = findViewById(R.id.tv_auto_start)

        mAdapter = object : BaseQuickAdapter<SmartSceneEntity, BaseViewHolder>(R.layout.view_smart_scene_item) {
            override fun convert(helper: BaseViewHolder, item: SmartSceneEntity?) {
                if (item != null) {
                    helper.setText(R.id.tv_title, item.title)

                    val tvContent = helper.getView<TextView>(R.id.tv_content)
                    val instructString = item.sceneUser?.instructString
                    if (TextUtils.isEmpty(instructString)) {
                        helper.setText(R.id.tv_content, item.tip)
                        tvContent.setTextColor(resources.getColor(R.color.hxr_font_color_000000))
                    } else {
                        helper.setText(R.id.tv_content, instructString)
                        tvContent.setTextColor(resources.getColor(R.color.hxr_font_color_primary))
                    }

                    val ivType = helper.getView<ImageView>(R.id.iv_type)
                    ImageUtils.showImageWithDefault(context, ivType, item.icon)
                    val tvAction = helper.getView<TextView>(R.id.tv_action)
                    tvAction.setOnClickListener(object : OnMultiClickListener() {
                        override fun doClick(v: View?) {
                            gotoDetail(item)
                        }
                    })
                    val tvActionTODO = helper.getView<TextView>(R.id.tv_action_todo)
                    tvActionTODO.setOnClickListener(object : OnMultiClickListener() {
                        override fun doClick(v: View?) {
                            doAction(item)
                        }
                    })
                    val actionSwitch = helper.getView<Switch>(R.id.tv_action_switch)
                    actionSwitch.setOnClickListener(object : OnMultiClickListener() {
                        override fun doClick(v: View?) {
                            doSwitch(item, v as Switch)
                        }
                    })
                    if (item.sceneUser != null) {
                        actionSwitch.isChecked = item.sceneUser?.isOpen == 1
                    }
                    showActionView(tvAction, tvActionTODO, actionSwitch, item)

                    val tvTag = helper.getView<TextView>(R.id.tv_tag)
                    val deviceTypeName = item.sceneUser?.deviceTypeName ?: ""
                    val deviceTypeNameWasher = item.sceneUser?.deviceTypeNameWasher ?: ""
                    if ((!TextUtils.isEmpty(deviceTypeName) && isDoubleStove || !TextUtils.isEmpty(deviceTypeNameWasher) && isDoubleWasher) && item.code != SceneManageEnum.OUT_WORK.code) {
                        tvTag.visibility = View.VISIBLE
                        tvTag.text = if (TextUtils.isEmpty(deviceTypeName)) deviceTypeNameWasher else deviceTypeName
                    } else {
                        tvTag.visibility = View.GONE
                        tvTag.text = ""
                    }
                }
            }
        }

        mRvList.layoutManager = LinearLayoutManager(context)
        val divider = DividerItemWidthDecoration(context, 1, SizeUtils.dp2px(10f), R.color.transparent)
        divider.setNeedBottomLine(false)
        mRvList.addItemDecoration(divider)
        mRvList.adapter = mAdapter
        mAdapter.onItemClickListener = object: BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                val item = mAdapter.getItem(position)
                if (item != null) {
                    gotoDetail(item)
                }
            }
        }

        mTvQuick.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                mTvQuick.isSelected = true
                setSelectSpan(mTvQuick,"一键执行")
                mTvAuto.isSelected = false
                setUnSelectSpan(mTvAuto, "自动执行")

                if (mCurrentSelectType != 0) {
                    mCurrentSelectType = 0
                    requestCurrentShowInfo()
                }
            }
        })

        mTvAuto.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                mTvQuick.isSelected = false
                setUnSelectSpan(mTvQuick,"一键执行")
                mTvAuto.isSelected = true
                setSelectSpan(mTvAuto, "自动执行")

                if (mCurrentSelectType != 1) {
                    mCurrentSelectType = 1
                    requestCurrentShowInfo()
                }
            }
        })

        mTvQuick.isSelected = true
        setSelectSpan(mTvQuick,"一键执行")
        mTvAuto.isSelected = false
        setUnSelectSpan(mTvAuto,"自动执行")
    }

    /**
     * The same setup as the single-argument constructor, with a default style attribute.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.view_smart_scene_cell, this)

        mRvList = findViewById(R.id.rv_list)
        mTvQuick = findViewById(R.id.tv_quick_start)
        mTvAuto = findViewById(R.id.tv_auto_start)

        mAdapter = object : BaseQuickAdapter<SmartSceneEntity, BaseViewHolder>(R.layout.view_smart_scene_item) {
            override fun convert(helper: BaseViewHolder, item: SmartSceneEntity?) {
                if (item != null) {
                    helper.setText(R.id.tv_title, item.title)

                    val tvContent = helper.getView<TextView>(R.id.tv_content)
                    val instructString = item.sceneUser?.instructString
                    if (TextUtils.isEmpty(instructString)) {
                        helper.setText(R.id.tv_content, item.tip)
                        tvContent.setTextColor(resources.getColor(R.color.hxr_font_color_000000))
                    } else {
                        helper.setText(R.id.tv_content, instructString)
                        tvContent.setTextColor(resources.getColor(R.color.hxr_font_color_primary))
                    }

                    val ivType = helper.getView<ImageView>(R.id.iv_type)
                    ImageUtils.showImageWithDefault(context, ivType, item.icon)
                    val tvAction = helper.getView<TextView>(R.id.tv_action)
                    tvAction.setOnClickListener(object : OnMultiClickListener() {
                        override fun doClick(v: View?) {
                            gotoDetail(item)
                        }
                    })
                    val tvActionTODO = helper.getView<TextView>(R.id.tv_action_todo)
                    tvActionTODO.setOnClickListener(object : OnMultiClickListener() {
                        override fun doClick(v: View?) {
                            doAction(item)
                        }
                    })
                    val actionSwitch = helper.getView<Switch>(R.id.tv_action_switch)
                    actionSwitch.setOnClickListener(object : OnMultiClickListener() {
                        override fun doClick(v: View?) {
                            doSwitch(item, v as Switch)
                        }
                    })
                    if (item.sceneUser != null) {
                        actionSwitch.isChecked = item.sceneUser?.isOpen == 1
                    }
                    showActionView(tvAction, tvActionTODO, actionSwitch, item)

                    val tvTag = helper.getView<TextView>(R.id.tv_tag)
                    val deviceTypeName = item.sceneUser?.deviceTypeName ?: ""
                    val deviceTypeNameWasher = item.sceneUser?.deviceTypeNameWasher ?: ""
                    if ((!TextUtils.isEmpty(deviceTypeName) && isDoubleStove || !TextUtils.isEmpty(deviceTypeNameWasher) && isDoubleWasher) && item.code != SceneManageEnum.OUT_WORK.code) {
                        tvTag.visibility = View.VISIBLE
                        tvTag.text = if (TextUtils.isEmpty(deviceTypeName)) deviceTypeNameWasher else deviceTypeName
                    } else {
                        tvTag.visibility = View.GONE
                        tvTag.text = ""
                    }
                }
            }
        }

        mRvList.layoutManager = LinearLayoutManager(context)
        val divider = DividerItemWidthDecoration(context, 1, SizeUtils.dp2px(10f), R.color.transparent)
        divider.setNeedBottomLine(false)
        mRvList.addItemDecoration(divider)
        mRvList.adapter = mAdapter
        mAdapter.onItemClickListener = object: BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                val item = mAdapter.getItem(position)
                if (item != null) {
                    gotoDetail(item)
                }
            }
        }

        mTvQuick.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                mTvQuick.isSelected = true
                setSelectSpan(mTvQuick,"一键执行")
                mTvAuto.isSelected = false
                setUnSelectSpan(mTvAuto, "自动执行")

                if (mCurrentSelectType != 0) {
                    mCurrentSelectType = 0
                    requestCurrentShowInfo()
                }
            }
        })

        mTvAuto.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                mTvQuick.isSelected = false
                setUnSelectSpan(mTvQuick,"一键执行")
                mTvAuto.isSelected = true
                setSelectSpan(mTvAuto, "自动执行")

                if (mCurrentSelectType != 1) {
                    mCurrentSelectType = 1
                    requestCurrentShowInfo()
                }
            }
        })

        mTvQuick.isSelected = true
        setSelectSpan(mTvQuick,"一键执行")
        mTvAuto.isSelected = false
        setUnSelectSpan(mTvAuto,"自动执行")
    }

    /**
     * The same setup as the single-argument constructor, with both a style attribute and a style
     * resource.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        View.inflate(context, R.layout.view_smart_scene_cell, this)

        mRvList = findViewById(R.id.rv_list)
        mTvQuick = findViewById(R.id.tv_quick_start)
        mTvAuto = findViewById(R.id.tv_auto_start)

        mAdapter = object : BaseQuickAdapter<SmartSceneEntity, BaseViewHolder>(R.layout.view_smart_scene_item) {
            override fun convert(helper: BaseViewHolder, item: SmartSceneEntity?) {
                if (item != null) {
                    helper.setText(R.id.tv_title, item.title)

                    val tvContent = helper.getView<TextView>(R.id.tv_content)
                    val instructString = item.sceneUser?.instructString
                    if (TextUtils.isEmpty(instructString)) {
                        helper.setText(R.id.tv_content, item.tip)
                        tvContent.setTextColor(resources.getColor(R.color.hxr_font_color_000000))
                    } else {
                        helper.setText(R.id.tv_content, instructString)
                        tvContent.setTextColor(resources.getColor(R.color.hxr_font_color_primary))
                    }

                    val ivType = helper.getView<ImageView>(R.id.iv_type)
                    ImageUtils.showImageWithDefault(context, ivType, item.icon)
                    val tvAction = helper.getView<TextView>(R.id.tv_action)
                    tvAction.setOnClickListener(object : OnMultiClickListener() {
                        override fun doClick(v: View?) {
                            gotoDetail(item)
                        }
                    })
                    val tvActionTODO = helper.getView<TextView>(R.id.tv_action_todo)
                    tvActionTODO.setOnClickListener(object : OnMultiClickListener() {
                        override fun doClick(v: View?) {
                            doAction(item)
                        }
                    })
                    val actionSwitch = helper.getView<Switch>(R.id.tv_action_switch)
                    actionSwitch.setOnClickListener(object : OnMultiClickListener() {
                        override fun doClick(v: View?) {
                            doSwitch(item, v as Switch)
                        }
                    })
                    if (item.sceneUser != null) {
                        actionSwitch.isChecked = item.sceneUser?.isOpen == 1
                    }
                    showActionView(tvAction, tvActionTODO, actionSwitch, item)

                    val tvTag = helper.getView<TextView>(R.id.tv_tag)
                    val deviceTypeName = item.sceneUser?.deviceTypeName ?: ""
                    val deviceTypeNameWasher = item.sceneUser?.deviceTypeNameWasher ?: ""
                    if ((!TextUtils.isEmpty(deviceTypeName) && isDoubleStove || !TextUtils.isEmpty(deviceTypeNameWasher) && isDoubleWasher) && item.code != SceneManageEnum.OUT_WORK.code) {
                        tvTag.visibility = View.VISIBLE
                        tvTag.text = if (TextUtils.isEmpty(deviceTypeName)) deviceTypeNameWasher else deviceTypeName
                    } else {
                        tvTag.visibility = View.GONE
                        tvTag.text = ""
                    }
                }
            }
        }

        mRvList.layoutManager = LinearLayoutManager(context)
        val divider = DividerItemWidthDecoration(context, 1, SizeUtils.dp2px(10f), R.color.transparent)
        divider.setNeedBottomLine(false)
        mRvList.addItemDecoration(divider)
        mRvList.adapter = mAdapter
        mAdapter.onItemClickListener = object: BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                val item = mAdapter.getItem(position)
                if (item != null) {
                    gotoDetail(item)
                }
            }
        }

        mTvQuick.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                mTvQuick.isSelected = true
                setSelectSpan(mTvQuick,"一键执行")
                mTvAuto.isSelected = false
                setUnSelectSpan(mTvAuto, "自动执行")

                if (mCurrentSelectType != 0) {
                    mCurrentSelectType = 0
                    requestCurrentShowInfo()
                }
            }
        })

        mTvAuto.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                mTvQuick.isSelected = false
                setUnSelectSpan(mTvQuick,"一键执行")
                mTvAuto.isSelected = true
                setSelectSpan(mTvAuto, "自动执行")

                if (mCurrentSelectType != 1) {
                    mCurrentSelectType = 1
                    requestCurrentShowInfo()
                }
            }
        })

        mTvQuick.isSelected = true
        setSelectSpan(mTvQuick,"一键执行")
        mTvAuto.isSelected = false
        setUnSelectSpan(mTvAuto,"自动执行")
    }

    /**
     * 执行Action
     */
    fun doAction(entity: SmartSceneEntity) {
        // Unconfigured scenes have nothing to run. Their row shows the detail button instead of
        // the run button.
        if (entity.sceneUser == null) return

        val deviceId = entity.sceneUser?.deviceId ?: ""
        val deviceWasherId = entity.sceneUser?.deviceIdWasher ?: ""
        var isDevice = false
        // The scene counts as runnable when either its main device id or its washer device id
        // belongs to a device in the app's bound list.
        BindDeviceHelper.get().devices.forEach {
            if (it.iotId == deviceId || it.iotId == deviceWasherId) {
                isDevice = true
            }
        }

        // A scene whose device is not bound in the app gets an explanatory toast naming
        // deviceTypeName, and no command is sent.
        if (!isDevice) {
            ToastHelper.toast("原场景执行设备【${entity.sceneUser?.deviceTypeName}】仅支持小程序控制，需更改为APP控制设备")
            return
        }

        // One listener is shared by every scene code below. Success opens a confirmation dialog
        // showing the title and instruction text; failure only shows the returned message.
        val listener = object : OnDeviceActionListener {
            override fun onActionSuccess() {
                HxrDialog.builder(context).setTitle("【${entity.title}】执行成功")
                        .setContent("【${entity.sceneUser?.instructString ?: ""}】已下发，设备开始执行，如需取消，请前往设备控制页操作。")
                        .setLeftTxet("好的")
                        .setLeftColorRes(context.resources.getColor(R.color.hxr_font_color_primary))
                        .setLeftClick { dialog, i -> dialog.dismiss() }
                        .show()
                // Only FOOD_ORDER logs an extra analytics event, carrying the device type, the
                // device id and the instruction text.
                if (entity.code == "FOOD_ORDER") {
                    val hashMap = HashMap<String, String>()
                    hashMap["deviceType"] = entity.sceneUser?.deviceType ?: ""
                    hashMap["iotId"] = entity.sceneUser?.deviceId ?: ""
                    hashMap["StOvOrderTimer"] = entity.sceneUser?.instructString ?: ""
                    MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "SMARTSENCE_APPOINT_ACTION", hashMap)
                }
            }

            override fun onActionFail(code: Int, msg: String) {
                ToastHelper.toast(msg)
            }

        }

        // Each code calls its own service method with the same listener. A code not listed here
        // sends nothing and shows no feedback.
        when(entity.code){
            "QUICK_WARM" -> {
                mSmartSceneService.fastSteamFood(entity, listener)
            }
            "RIGHT_STOVE_TIME" -> {
                mSmartSceneService.rightStoveOrder(entity, listener)
            }
            "WASH_SANITIZE" -> {
                mSmartSceneService.degassing(entity, listener)
            }
            "NIGHT_WASH" -> {
                mSmartSceneService.appointWash(entity, listener)
            }
            "OUT_WORK" -> {
                mSmartSceneService.travelType(entity, listener)
            }
            "FOOD_ORDER" -> {
                mSmartSceneService.foodAppoint(entity, listener)
            }
            "STEAM_BREAD" -> {
                mSmartSceneService.steamBread(entity, listener)
            }

        }
    }

    fun doSwitch(entity: SmartSceneEntity, actionSwitch: Switch) {
        // Unlike doAction, only the main deviceId is checked against the bound devices here, not
        // deviceIdWasher.
        if (entity.sceneUser == null) return

        val deviceId = entity.sceneUser?.deviceId ?: ""
        var isDevice = false
        BindDeviceHelper.get().devices.forEach {
            if (it.iotId == deviceId) isDevice = true
        }

        if (!isDevice) {
            ToastHelper.toast("原场景执行设备【${entity.sceneUser?.deviceTypeName}】仅支持小程序控制，需更改为APP控制设备")
            return
        }

        val listener = object : OnDeviceActionListener {
            override fun onActionSuccess() {
                // On success the loading view stays up for another 1500 ms before it is hidden.
                // This method itself does not change entity.sceneUser.isOpen.
                postDelayed({
                    (context as BizViewExtraActivity<*>).hideLoading()
                }, 1500)
            }

            override fun onActionFail(code: Int, msg: String) {
                (context as BizViewExtraActivity<*>).hideLoading()
                ToastHelper.toast(msg)
                // By the time this click listener runs, the Switch has already toggled itself. On
                // failure it is put back to the open state stored on the entity.
                actionSwitch.isChecked = entity.sceneUser?.isOpen == 1
            }

        }

        (context as BizViewExtraActivity<*>).showLoading()
        // The listener overload of setAutoSceneSwitch. Which value it sends is decided inside the
        // service from the entity.
        mSmartSceneService.setAutoSceneSwitch(entity, listener)
    }

    fun gotoDetail(item: SmartSceneEntity) {
        // The detail page receives only the scene id. An analytics event with the user id and the
        // scene title is logged before navigating.
        val bundle = Bundle()
        bundle.putInt("sceneId", item.id)
        val stringStringHashMap = HashMap<String, String>()
        stringStringHashMap["userId"] = UserLocalDataUtil.getUserId()
        stringStringHashMap["sceneName"] = item.title ?: ""
        MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "SMART_SCENE_SETTING_ENTER", stringStringHashMap)
        // The three auto linkage codes open the auto-run template page. Every other code,
        // including codes not known here, opens the one-key template page.
        when(item.code){
            SceneManageEnum.HOOD_CLOSE.code,SceneManageEnum.STOVE_LIGHT.code -> {
                ARouter.getInstance().build("/dev/template/autorun").with(bundle).navigation()
            }
            SceneManageEnum.HOOD_STOVE_AUTO.code -> {
                ARouter.getInstance().build("/dev/template/autorun").with(bundle).navigation()
            }
            else -> {
                ARouter.getInstance().build("/dev/template/onekeyrun").with(bundle).navigation()
            }
        }
    }

    /**
     * Counts the bound devices by the category of their product-key enum, and as a side effect
     * sets isDoubleStove and isDoubleWasher. Devices of any other category are ignored. Example:
     * two stoves and one washer give cookCount 2 and waterCount 1, so isDoubleStove is true,
     * isDoubleWasher is false, and the result is 3. An empty list gives 0 with both flags false.
     */
    private fun getBindDeviceType(devices: List<BindDeviceInfo>): Int{
        var cookCount = 0
        var waterCount = 0
        var cookType = false
        var waterType = false
        devices.forEach { it ->
            val deviceInfoEnum = DeviceInfoEnum.getEnumByValue(it.productKey)
            if ("集成灶" == deviceInfoEnum.category){
                cookCount ++
                cookType = true
            }else if ("洗碗机" == deviceInfoEnum.category){
                waterCount ++
                waterType = true
            }
        }

        isDoubleStove = cookCount > 1
        isDoubleWasher = waterCount > 1

        return if (cookType && waterType){
            3
        }else if (cookType && !waterType){
            1
        }else if (!cookType && waterType){
            2
        }else{
            0
        }
    }

    /**
     * Takes a fresh snapshot of the device count and category, then loads the current tab. It runs
     * once per postBindView, after the device listener has been added.
     */
    private fun initScene(){
        deviceCount = BindDeviceHelper.get().devices.size
        mLastCategoryType = getBindDeviceType(BindDeviceHelper.get().devices)

        showRefreshTab()
    }

    private fun requestCurrentShowInfo() {
        // The tab is captured at request time so that the response can be matched against whatever
        // tab is selected when it arrives.
        val requestType = mCurrentSelectType
        // The server picks the scenes from the category code and the tab type. The result is
        // delivered on the main thread, so the adapter and visibility can be changed directly.
        ServiceManager.createZJH(IHxrDeviceService::class.java).getSmartSceneList(mLastCategoryType, requestType)
                .compose(RxSchedulers.io_main())
                .subscribe(object : SimpleObsever<ArrayList<SmartSceneEntity>>() {
                    override fun onResponse(result: ArrayList<SmartSceneEntity>?) {
                        if (requestType != mCurrentSelectType) return
                        // A null result leaves the current list and visibility as they were.
                        result?.let {
                            // An empty list hides the whole cell, tab headers included. It only
                            // reappears after a later refresh (a device change or a bus event)
                            // returns rows.
                            if (it.isEmpty()) {
                                visibility = View.GONE
                            } else {
                                visibility = View.VISIBLE
                            }

                            // A response for a tab that is no longer selected is dropped above.
                            // Only the auto list is synced with device state.
                            if (mCurrentSelectType == 0) {
                                mAdapter.setNewData(it)
                            } else {
                                mAdapter.setNewData(it)
                                asyncAutoSceneInfo(it)
                            }
                        }
                    }
                })
    }

    /**
     * The selected tab header is drawn in bold, 18dp, black text. The bold span covers the whole
     * label.
     */
    private fun setSelectSpan(tab: TextView,text: String) {
        val span = SpannableString(text)
        val styleSpan = StyleSpan(Typeface.BOLD)
        span.setSpan(styleSpan, 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tab.text = span
        tab.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18f)
        tab.setTextColor(resources.getColor(R.color.hxr_font_color_000000))
    }

    /**
     * The unselected tab header is drawn in normal weight, 14dp, secondary-colour text.
     */
    private fun setUnSelectSpan(tab: TextView,text: String) {
        val span = SpannableString(text)
        val styleSpan = StyleSpan(Typeface.NORMAL)
        span.setSpan(styleSpan, 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tab.text = span
        tab.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14f)
        tab.setTextColor(resources.getColor(R.color.hxr_font_color_6))
    }

    /**
     * With only dishwashers bound (category 2), the auto tab is hidden and the one-key tab is
     * forced on. Example: the auto tab is open and the stoves are unbound, so the category goes
     * from 3 to 2 and the cell reloads as one-key. Every other category shows the auto tab and
     * keeps the current tab. Each path reloads the list.
     */
    private fun showRefreshTab() {
        if (mLastCategoryType == 2) {
            mTvQuick.isSelected = true
            setSelectSpan(mTvQuick,"一键执行")
            mTvAuto.isSelected = false
            mTvAuto.visibility = GONE
            setUnSelectSpan(mTvAuto,"自动执行")

            mCurrentSelectType = 0
        } else {
            mTvAuto.visibility = View.VISIBLE
        }

        requestCurrentShowInfo()
    }

    override fun cellInited(cell: BaseCell?) {
        if (cell != null) {
            // Subscribes this view to "onrefresh" events from "home". refreshEvent is referenced
            // by its name as a string, so renaming that method would quietly detach the handler.
            wrapper = BusSupport.wrapEventHandler("onrefresh", "home", this, "refreshEvent")
        }
    }

    override fun postBindView(cell: BaseCell?) {
        if (cell != null) {
            // The wrapper must already exist (see cellInited) or the !! throws. The bus comes from
            // the cell's own service manager, and if it is null nothing is registered.
            busSupport = cell.serviceManager?.getService(BusSupport::class.java)
            busSupport?.register(wrapper!!)

            val deviceChangeListener = object :OnDeviceUpdateListener{
                // Reloads only when the category or the device count changes. Example: replacing
                // one stove with another keeps category 1 and count 1, so nothing reloads.
                // getBindDeviceType still refreshes the double-device flags either way.
                override fun onDevicesChange(devices: MutableList<BindDeviceInfo>) {
                    val bindDeviceType = getBindDeviceType(devices)
                    val count = devices.size
                    if (bindDeviceType != mLastCategoryType || deviceCount != count){
                        deviceCount = count
                        mLastCategoryType = bindDeviceType
                        showRefreshTab()
                    }
                }
            }
            mDeviceChangeListener = deviceChangeListener

            BindDeviceHelper.get().addOnDevicesChangeListener(deviceChangeListener)
            // The service is created before initScene, because the requests and actions that
            // initScene and the rows may trigger depend on it.
            mSmartSceneService = SmartSceneServiceImpl(context)
            initScene()
        }
    }

    override fun postUnBindView(cell: BaseCell?) {
        // Cleanup runs only when postBindView has run with a cell. That case is the one in which
        // the listener, the bus registration and the service were all set up.
        if (::mSmartSceneService.isInitialized) {
            mSmartSceneService.clean()

            mDeviceChangeListener?.let {
                BindDeviceHelper.get().removeOnDevicesChangeListener(it)
            }
            busSupport?.unregister(wrapper!!)
        }
    }

    /**
     * A bus refresh reloads the current tab using the stored category and count. It does not
     * recount the bound devices.
     */
    fun refreshEvent(event: Event) {
        showRefreshTab()
    }

}
