/*
 * Builds a multi-stage cooking program for one cavity of a device and sends it to the device, with
 * an optional delayed start. initContentView reads the iotId, side and type extras, finds the
 * device and creates a CookModeChooseProxy. The proxy supplies the accepted modes, the default
 * mode, door names and states, start hints and the appointment picker ranges. Its listener updates
 * the door text and closes the page after a successful send. mDataList is the shared step list:
 * the popup window and the adapter callbacks change it, and showAddStep or the delete handler then
 * refresh the adapter, total time, control enablement and hints.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.device.model.integratedstove.CookModeEntity
import com.aliyun.iot.ilop.device.model.integratedstove.LStOvModeEnum
import com.aliyun.iot.ilop.device.model.integratedstove.SideEnum
import com.aliyun.iot.ilop.device.model.integratedstove.SubModeLevelEntity
import com.aliyun.iot.ilop.event.SteamOvenStartEvent
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.model.HxrDeviceConfigInfoEntity
import com.aliyun.iot.ilop.router.RouterUtil
import com.aliyun.iot.ilop.template.page.adapter.CommonDevMultiStepX7LVAdapter
import com.aliyun.iot.ilop.template.page.bean.MultiStageContentShowEntity
import com.aliyun.iot.ilop.template.page.stoveCommonPage.cookmodeproxy.CookModeChooseProxy
import com.aliyun.iot.ilop.template.page.stoveCommonPage.cookmodeproxy.ICookModeChooseProxy
import com.aliyun.iot.ilop.template.page.stoveCommonPage.cookmodeproxy.OnCookModeChooseListener
import com.aliyun.iot.ilop.template.page.stoveCommonPage.dialog.CommonMultiStepPopwindow
import com.aliyun.iot.ilop.template.page.stoveCommonPage.dialog.SelectSubModeDialog
import com.aliyun.iot.ilop.template.uitl.ModeUtils
import com.aliyun.iot.ilop.utils.Utils
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.dev.utils.HxrDeviceProductModelManage
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.ProductModeTransUtil
import com.tortelin.mylibrary.util.UIUtils
import com.efs.sdk.launch.LaunchManager
import com.jzxiang.pickerview.DoubleColumnPickerDialog
import com.jzxiang.pickerview.listener.OnDoubleColumnSelectListener
import com.umeng.pagesdk.PageManger

import org.greenrobot.eventbus.EventBus

@Route(path = "/iot/integratedstove/multicook")
class MultiCookPageActivity :BizViewExtraActivity<ViewPresenter<BaseView, BaseModel>>(),View.OnClickListener{

    private val TAG = MultiCookPageActivity::class.java.simpleName
    /**
     * Stays null until initContentView, which falls back to an empty string when the extra is
     * missing.
     */
    private var iotId:String? = null
    /**
     * Chooses which cavity the door callbacks, start hint and start command refer to. It comes
     * from the "side" extra, with 0 used when extras are absent.
     */
    private var currentSide:SideEnum = SideEnum.LEFT_CAVITY
    private var mMulti_step_lv: ListView? = null
    private var mDevMultiStepLVAdapter: CommonDevMultiStepX7LVAdapter? = null
    private var mAdd_step_iv: ImageView? = null
    private var mAppointmentLL: LinearLayout? = null
    private var mAppointmentTitleTv: TextView? = null
    private var mAppointmentTv: TextView? = null
    private var mStart_to_cook_ll:LinearLayout? = null
    private var mCook_door_title_tv: TextView? = null
    private var mCook_door_state_tv: TextView? = null
    private var mStartToCookTopHintTv: TextView? = null
    private var mStartToCookHintTv: TextView? = null
    private var mTotal_time_tv: TextView? = null
    private var mNetwork_offline_tv: TextView? = null

    /**
     * Holds the steps in execution order. The list index is the stage number, and the list is
     * handed unchanged to the start call.
     */
    private var mDataList = ArrayList<MultiStageContentShowEntity>()//多段烹饪的内容列表
    /**
     * Delay before starting, in minutes; 0 means start immediately. For example, picking "01" and
     * "30" stores 90.
     */
    private var mAppointmentTime: Int = 0
    /**
     * Default hour choices for the picker. They are replaced by the proxy's list when the proxy
     * provides one.
     */
    private var appointHours = arrayListOf("00", "01", "02", "03", "04", "05",
            "06", "07", "08", "09", "10", "11")
    /**
     * Filled in initContentView with zero-padded "00" to "59", unless the proxy supplies its own
     * list.
     */
    private var appointMins = ArrayList<String>()//分钟范围
    private var mAcceptModeList: ArrayList<CookModeEntity>? = null//模式列表
    private var mHxrDeviceConfigInfoEntity: HxrDeviceConfigInfoEntity? = null
    private var mDevice: CommonMarsDevice? = null
    /**
     * Assigned only inside the mDevice apply block, so reading it requires that a device was found
     * for iotId.
     */
    lateinit var mProductKey: String
    lateinit var deviceName: String
    /**
     * Taken from the "type" extra and passed to the proxy to select the accepted modes and the
     * default mode.
     */
    private var type: Int = 0
    /**
     * Mode the step popup preselects. It is 0 when the proxy or device is missing.
     */
    private var defaultShoeMode = 0 //默认展示的模式
    private var mCookModeProxy: ICookModeChooseProxy? = null

    override fun getContentLayoutId(): Int {
        return R.layout.activity_common_multi_step
    }

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }


    override fun initContentView(view: View?) {
        super.initContentView(view)
        val extras = intent.extras
        iotId = extras?.getString("iotId") ?: ""
        currentSide = SideEnum.getEnumByValue(extras?.getInt("side") ?: 0)
        type = extras?.getInt("type") ?: 0
        // Rebuilds the minute list each time, padding single digits: 5 becomes "05" and 42 stays
        // "42".
        appointMins.clear()
        for (i in 0..59){
            if (i<10){
                appointMins.add("0$i")
            }else{
                appointMins.add("$i")
            }
        }

        val mars = MarsDevicesManager.get()
        // iotId cannot be null here because the line above falls back to an empty string.
        mDevice = mars.getDeviceByIotId(this, iotId!!)
        mDevice?.apply {
            mProductKey = this.productKey ?: ""
            // The proxy is keyed by product key, and every piece of mode, door and hint data on
            // this page comes from it.
            mCookModeProxy = CookModeChooseProxy(mProductKey,this)
            mAcceptModeList = mCookModeProxy?.getAcceptModes(currentSide.value,type)
            defaultShoeMode = mCookModeProxy?.getDefaultMode(currentSide.value,type)?:0
            // The config entity is resolved from the product model; its cabinetType later selects
            // the analytics event name.
            mHxrDeviceConfigInfoEntity = BindDeviceHelper.get().getHxrDeviceInfoByProductType(
                    getHxrDeviceProductModel(this.iotId ?: "", this.productKey ?: ""))
            // The side-specific door callbacks update the text only when they match currentSide,
            // while onDoorStateChange updates it unconditionally.
            mCookModeProxy?.setListener(object: OnCookModeChooseListener{
                override fun onModeSelect(code: Int, mode: Int, highCooling: Int, gear: Int) {

                }

                override fun onLeftDoorStateChange(open: Boolean, state: String) {
                    if (SideEnum.LEFT_CAVITY==currentSide){
                        UIUtils.setText(mCook_door_state_tv,state)
                    }
                }

                override fun onRightDoorStateChange(open: Boolean, state: String) {
                    if (SideEnum.RIGHT_CAVITY==currentSide){
                        UIUtils.setText(mCook_door_state_tv,state)
                    }
                }

                override fun onDoorStateChange(open: Boolean, state: String) {
                    UIUtils.setText(mCook_door_state_tv,state)
                }

                // After a successful send, this posts SteamOvenStartEvent, returns RESULT_OK to
                // the caller and closes the page.
                override fun onModeSentSuccess() {
                    EventBus.getDefault().post(SteamOvenStartEvent())
                    setResult(Activity.RESULT_OK)
                    finish()
                }

                override fun onModeSentFail(msg: String) {

                }

                override fun onAppointChange(time: Int) {

                }
            })
            // The proxy's ranges replace the defaults only when they are non-null.
            mCookModeProxy?.appointHours?.apply { appointHours = this }
            mCookModeProxy?.appointMins?.apply { appointMins = this }
        }
        viewExtras.titleBar.setDefaultTitleBarStyle("多段烹饪")
        // initView must run after the proxy is built, because the door title, door state and hints
        // read from it.
        initView(view!!)
    }

    override fun onBackPressed() {
        back()
    }

    private fun back() {
        finish()
    }

    /**
     * Returns true for exactly three modes: classic steam, fast steam and vapor baking.
     */
    fun checkIfModeIsSteam(code: Int): Boolean {
        return ((code == LStOvModeEnum.MODE_CLASSIC_STEAM.value) || code == LStOvModeEnum.MODE_FAST_STEAM.value || code == LStOvModeEnum.MODE_VAPOR_BAKING.value)
    }

    /**
     * Returns true when any step uses a steam mode. The loop keeps scanning after the first match.
     */
    fun getIsMultiStepSteam(): Boolean {
        var isMultiStepSteam = false
        for (modeEntity in mDataList) {
            if (checkIfModeIsSteam(modeEntity.mode)) {
                isMultiStepSteam = true
            }
        }
        return isMultiStepSteam
    }

    /**
     * Adds up the timer of every step, so 20 and 15 give 35. The parameter shadows the field of
     * the same name.
     */
    fun getTotalTime(mDataList: ArrayList<MultiStageContentShowEntity>): Int {
        var itemTime = 0
        for (i in mDataList) {
            itemTime += i.timer
        }
        return itemTime
    }

    private fun initView(view: View) {
        initHeader()

        mAdd_step_iv = findViewById(R.id.add_step_iv)
        mAdd_step_iv?.setOnClickListener(this)

        mMulti_step_lv = findViewById(R.id.multi_step_lv)
        mTotal_time_tv = findViewById(R.id.total_time_tv)

        mStart_to_cook_ll = findViewById(R.id.start_to_cook_ll)
        mStart_to_cook_ll?.setOnClickListener(this)
        mAppointmentLL = findViewById(R.id.appointment_ll)
        mAppointmentTitleTv = findViewById(R.id.tv_appointment_title)
        mAppointmentTv = findViewById(R.id.appointment_tv)

        mCook_door_title_tv = findViewById(R.id.door_title_tv)
        UIUtils.setText(mCook_door_title_tv, mCookModeProxy?.getBoxDoorName(currentSide.value))
        mCook_door_state_tv = findViewById(R.id.steam_door_state_tv)
        UIUtils.setText(mCook_door_state_tv, mCookModeProxy?.getDoorShowState(currentSide.value))
        mStartToCookTopHintTv = findViewById(R.id.start_to_cook_top_hint_tv)
        mStartToCookHintTv = findViewById(R.id.start_to_cook_hint_tv)
        // Runs while the list is still empty, so the hint starts hidden.
        showStartHint()

        // The adapter receives the same list instance as mDataList, and setData re-syncs it after
        // each change.
        mDevMultiStepLVAdapter = CommonDevMultiStepX7LVAdapter(this, mDataList, mProductKey)
        mMulti_step_lv!!.adapter = mDevMultiStepLVAdapter
        if (mDevMultiStepLVAdapter != null) {
            mDevMultiStepLVAdapter!!.setResultLitener(object : CommonDevMultiStepX7LVAdapter.OnResultLitener {
                // Out-of-range indexes are ignored. When the last step is deleted, the list is
                // hidden and the appointment is reset to "00","00", which sets mAppointmentTime to
                // 0.
                override fun onDelete(index: Int) {
                    if (mDataList.size > index) {
                        mDataList.removeAt(index)
                        mDevMultiStepLVAdapter?.setData(
                                mDataList
                        )
                        if (mDataList.size > 0) {
                            mMulti_step_lv!!.visibility = View.VISIBLE
                            Utils.setListViewHeightOnChildren(mMulti_step_lv)
                        } else {
                            mMulti_step_lv!!.visibility = View.GONE
                            setAppointTime("00", "00")
                        }
                        mTotal_time_tv!!.visibility = View.VISIBLE
                        // The total is still shown after the list empties, and then it reads 0.
                        mTotal_time_tv!!.text = getString(R.string.dev_cooking_total_time, getTotalTime(mDataList))
                        mStart_to_cook_ll!!.isEnabled = mDataList.size > 0
                        mAppointmentLL!!.isEnabled = mDataList.size > 0
                        mAppointmentTitleTv!!.isSelected = mDataList.size > 0
                        mAppointmentTv!!.isSelected = mDataList.size > 0
                        mAppointmentTv?.setClickable(mDataList.size > 0)
                        if (mDataList.size > 3) {
                            mAdd_step_iv!!.visibility = View.GONE
                        } else {
                            mAdd_step_iv!!.visibility = View.VISIBLE
                        }
                        showStartHint()
                    }
                }

                // Opens the sub-level dialog only for modes where the proxy returns sub items. The
                // chosen level and its label are written into the entity, and showAddStep replaces
                // that step in place.
                override fun onLevelChange(index: Int) {
                    if (mDataList.size > index) {
                        val entity = mDataList[index]
                        val entityTmp: SubModeLevelEntity? = mCookModeProxy?.getModeSubItems(entity.mode)
                        if (entityTmp != null) {
                            val dlg = SelectSubModeDialog()
                            dlg.onEnsureListener = object : SelectSubModeDialog.OnEnsureListener {
                                override fun onEnsure(level: Int, showText: String) {
                                    entity.steamGear = level
                                    entity.showGear = "$level" + "档蒸汽"
                                    showAddStep(index, entity)
                                }
                            }
                            dlg.showDialog(this@MultiCookPageActivity, entityTmp)
                        }
                    }
                }
            })
        }
        // Sizes the ListView from its children so that every row is laid out.
        Utils.setListViewHeightOnChildren(mMulti_step_lv)
        // Tapping a row reopens the popup with that row's index, so confirming it replaces that
        // step instead of appending a new one.
        mMulti_step_lv!!.onItemClickListener = AdapterView.OnItemClickListener { parent, view, index, type ->
            if (mDataList.size > index) {
                val entity = mDataList[index]
                showMultiStepPopWindowDialog(index, entity)
            }
        }

        // Start and appointment controls stay disabled until at least one step exists.
        mStart_to_cook_ll!!.setEnabled(mDataList.size > 0)
        mAppointmentLL!!.setEnabled(mDataList.size > 0)
        mAppointmentTitleTv!!.setSelected(mDataList.size > 0)
        mAppointmentTv!!.setSelected(mDataList.size > 0)
        mAppointmentTv?.setOnClickListener(this)
        mAppointmentTv?.setClickable(mDataList.size > 0)

        showStartOrAppointText()
    }

    /**
     * 多段烹饪的弹窗
     */
    private fun showMultiStepPopWindowDialog(index:Int,selectModeEntity: MultiStageContentShowEntity) {
        // Accepted modes fall back to an empty list when the proxy returned none.
        val popwindow = CommonMultiStepPopwindow(this,mProductKey, selectModeEntity, mAcceptModeList?: ArrayList(),defaultShoeMode)
        popwindow.setBackgroundDrawable(ColorDrawable(0x0))
        popwindow.backgroundalpha(this, 0.5f)
        popwindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0)
        popwindow.setResultLitener(object :CommonMultiStepPopwindow.OnResultLitener{
            override fun onEnsure(selectMode:MultiStageContentShowEntity?) {
                // Modes without sub items have their gear cleared. Other modes get the product's
                // default sub level value, and its showText plus a fixed suffix as the label.
                if (mCookModeProxy?.getModeSubItems(selectMode?.mode ?: 0) == null) { //判断所选中的模式是否有子模式，例如蒸模式为蒸汽档位
                    selectMode?.steamGear = 0
                    selectMode?.showGear = ""
                    showAddStep(index,selectMode)
                } else {
                    selectMode?.steamGear = ModeUtils.getDefaultSubLevel(mProductKey,selectMode?.mode?:0).value
                    selectMode?.showGear = ModeUtils.getDefaultSubLevel(mProductKey,selectMode?.mode?:0).showText+"蒸汽"
                    showAddStep(index,selectMode)
                }
                popwindow.dismiss()
            }
        })
    }

    /**
     * Collects the step modes in order and asks the proxy for a hint based on the side and the
     * appointment delay. It returns an empty string when there is no proxy.
     */
    val cookHintString: String
        get() {
            val modes = ArrayList<Int>()
            for (modeEntity in mDataList) {
                modes.add(modeEntity.mode)
            }
            return mCookModeProxy?.getStartHint(currentSide,modes,mAppointmentTime) ?: ""
        }

    /**
     * The hint is visible only when at least one step exists and the proxy returned non-empty
     * text.
     */
    private fun showStartHint() {
        mStartToCookHintTv?.text = cookHintString
        if (mDataList.size > 0 && (if (mStartToCookHintTv != null && mStartToCookHintTv!!.text != null) mStartToCookHintTv!!.text.length else 0) > 0) {
            mStartToCookHintTv?.visibility = View.VISIBLE
        } else {
            mStartToCookHintTv?.visibility = View.GONE
        }
    }

    /**
     * The offline banner starts hidden; its clicks are handled in onClick by comparing its text.
     */
    private fun initHeader() {
        mNetwork_offline_tv = findViewById(R.id.network_offline_tv)
        mNetwork_offline_tv!!.setOnClickListener(this)
        mNetwork_offline_tv?.visibility = View.GONE
    }

    /**
     * Two-column, non-cyclic picker with hours and minutes. Confirming passes both values to
     * setAppointTime, and cancelling changes nothing.
     */
    private fun showAppointmentDialog() {
        val dialog = DoubleColumnPickerDialog.Builder<String>()
                .setTag(resources.getString(R.string.steam_book_title))
                .setTitle("") //默认为空
                .setFristList(appointHours)
                .setSecondList(appointMins)
                .setFirstUnit("时")
                .setSecondUnit("分钟")
                .setLastLabel("后启动")
                .setCyclic(false)
                .setSelectListener(object : OnDoubleColumnSelectListener<String?> {
                    override fun onDateSet(fragment: DialogFragment?, hour: String?, label2: String?) {
                        setAppointTime(hour ?: "01", label2 ?: "00")
                        fragment?.dismiss()
                    }

                    override fun cancelDateSet(hour: String?, label2: String?) {

                    }
                })
                .build()
        dialog.commitShow(this)
    }

    /**
     * Converts the picked values to minutes: "02" and "15" give 2*60+15 = 135. "00" and "00" show
     * the fixed off label instead of a time.
     */
    private fun setAppointTime(hour: String?, minute: String?) {
        val hourTmp = hour ?: "01"
        val minuteTmp = minute ?: "00"
        val showTime = "$hourTmp:$minuteTmp"
        // mAppointmentTime is set before the two refresh calls below, because both of them read
        // it.
        mAppointmentTime = hour!!.toInt() * 60 + minute!!.toInt()
        showStartOrAppointText()
        showStartHint() //显示开始时间提示的文案内容
        if ("00" == hour && "00" == minute) {
            mAppointmentTv?.text = "关闭"
        } else {
            mAppointmentTv?.text = showTime
        }
    }

    private fun updateTimePicker(workTime: Long) {
        mAppointmentTime = workTime.toInt()
        if (workTime == 0L) {
            mAppointmentTv?.text = "关闭"
        } else {
            val showTime = Utils.getIntMinsToString(mAppointmentTime)
            mAppointmentTv?.text = showTime
        }
    }


    /**
     * The button caption depends only on whether mAppointmentTime is zero.
     */
    private fun showStartOrAppointText() {
        if (mAppointmentTime == 0) {
            mStartToCookTopHintTv?.text = "开始烹饪"
        } else {
            mStartToCookTopHintTv?.text = "开始预约"
        }
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.start_to_cook_ll -> {
                // Fast repeated taps are dropped, so the program is not sent twice.
                if (Utils.isFastClick()) {
                    return
                }
                // The left cavity uses startMultiMode and any other side uses startRightMultiMode;
                // both receive 1, the delay and the step list.
                if (currentSide==SideEnum.LEFT_CAVITY){
                    mCookModeProxy?.startMultiMode(this,1,mAppointmentTime,mDataList)
                }else{
                    mCookModeProxy?.startRightMultiMode(this,1,mAppointmentTime,mDataList)
                }
                // The event name depends on whether a delay is set and on cabinetType: 2 or 4
                // chooses one family and 1 or 3 the other. Any other value leaves the name empty.
                var buried_counter = ""
                val params = HashMap<String, String>()
                val cabinetType = mHxrDeviceConfigInfoEntity?.cabinetType
                if (mAppointmentTime!=0){
                    params["StOvOrderTimer"] = "$mAppointmentTime"
                    if (cabinetType == 2 || cabinetType == 4){
                        buried_counter="DEV_JJZ_CNTL_LSTOVE_MULTIMODE_START_APPOINTMENT"
                    }else if (cabinetType == 1 || cabinetType == 3){
                        buried_counter="DEV_JJZ_CNTL_SINGLEBOX_MULTIMODE_START_APPOINTMENT"
                    }
                }else{
                    if (cabinetType == 2 || cabinetType == 4){
                        buried_counter="DEV_JJZ_CNTL_LSTOVE_MULTIMODE_START_COOK"
                    }else if (cabinetType == 1 || cabinetType == 3){
                        buried_counter="DEV_JJZ_CNTL_SINGLEBOX_MULTIMODE_START_COOK"
                    }
                }
                // Joins the step modes with commas, so modes 1, 5 and 3 become "1,5,3".
                var modeString = StringBuffer()
                for ((index,multiModeEntity) in mDataList.withIndex()){
                    modeString.append(multiModeEntity.mode)
                    if (mDataList.size > index+1) {
                        modeString.append(",")
                    }
                }
                params["mode"] = modeString.toString()
                params["DevType"] =  DeviceInfoEnum.getEnumByValue(mProductKey).productType
                MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), buried_counter, params)
            }
            R.id.network_offline_tv -> {
                // The banner text is matched against two resources: a network error opens the
                // system network settings, and the offline text opens the offline help page.
                if (mNetwork_offline_tv!!.text == getString(R.string.hint_dev_network_err)) {// 网络异常 跳转系统页面
                    RouterUtil.goToSysNetworkSetting(this);
                } else if (mNetwork_offline_tv!!.text == getString(R.string.hint_dev_offline_err)) {// 设备离线 跳转离线帮助页面
                    RouterUtil.goToOfflineHelpActivity(this, mProductKey);
                }
            }
            R.id.add_step_iv -> {
                if (Utils.isFastClick()) {
                    return
                }
                // A new step is appended only while fewer than three exist. Passing the current
                // size as the index makes showAddStep append rather than replace.
                if (mDataList.size < 3) {
                    showMultiStepPopWindowDialog(mDataList.size,MultiStageContentShowEntity())
                }
            }
            R.id.appointment_tv -> {
                if (Utils.isFastClick()) {
                    return
                }
                showAppointmentDialog() //预约
            }
        }
    }

    /**
     * 添加或者更新数据
     */
    fun showAddStep(index:Int,entity: MultiStageContentShowEntity?) {
        if (index<mDataList.size){
            mDataList.set(index,entity?: MultiStageContentShowEntity())
        }else{
            mDataList.add(entity?: MultiStageContentShowEntity())
        }
        if (mDataList.size > index) {
            mTotal_time_tv?.visibility = View.VISIBLE
            mTotal_time_tv?.text = getString(R.string.dev_cooking_total_time, getTotalTime(mDataList))
        } else {
            mTotal_time_tv?.visibility = View.GONE
        }
        // Enablement is recomputed from the new size, matching the rules used in initView and
        // onDelete.
        mStart_to_cook_ll!!.setEnabled(mDataList.size > 0)
        mAppointmentLL!!.setEnabled(mDataList.size > 0)
        mAppointmentTitleTv!!.setSelected(mDataList.size > 0)
        mAppointmentTv!!.setSelected(mDataList.size > 0)
        mAppointmentTv?.setClickable(mDataList.size > 0)
        mDevMultiStepLVAdapter?.setData(mDataList)

        showStartHint()
        Utils.setListViewHeightOnChildren(mMulti_step_lv)
        mMulti_step_lv?.visibility = View.VISIBLE
        if (mDataList.size >= 3) {
            mAdd_step_iv?.visibility = View.GONE
        } else {
            mAdd_step_iv?.setVisibility(View.VISIBLE)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the listener registered in initContentView.
        mCookModeProxy?.removeListener()
    }

    /**
     * Wraps super.onCreate in page tracing begin and end calls.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        LaunchManager.onTracePage(this, "page_onCreate",true)
        PageManger.onTracePageBegin(this,"onCreate",true)
        super.onCreate(savedInstanceState)
        PageManger.onTracePageEnd(this,"onCreate",true)
    }

    override fun onPause() {
        PageManger.onTracePageBegin(this,"onPause",true)
        super.onPause()
        PageManger.onTracePageEnd(this,"onPause",true)
    }

    override fun onResume() {
        PageManger.onTracePageBegin(this,"onResume",true)
        super.onResume()
        // Logs a page event with the device type on every resume, not only the first one.
        val params = HashMap<String,String>()
        params["DevType"] = DeviceInfoEnum.getProductTypeByProductKey(mProductKey)
        MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(),"DEV_JJZ_CNTL_STOVE_MULTISTEP",params)
        LaunchManager.onTracePage(this, "page_onResume",false)
        PageManger.onTracePageEnd(this,"onResume",true)
    }

    override fun onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart",true)
        super.onRestart()
    }

    override fun onStart() {
        LaunchManager.onTracePage(this, "page_onStart",true)
        PageManger.onTracePageBegin(this,"onStart",true)
        super.onStart()
        PageManger.onTracePageEnd(this,"onStart",true)
    }

    override fun onStop() {
        LaunchManager.onTracePage(this, "page_onStop",true)
        super.onStop()
    }

    /**
     * If the bound device has no name, this translates the enum's productType. Otherwise it looks
     * up the model by product key and device name, and falls back to productType when that model
     * is empty. Null translations become an empty string.
     */
    fun getHxrDeviceProductModel(iotId: String, productKey: String): String {
        val bindDeviceInfo = BindDeviceHelper.get().getDeviceInfoByIotId(iotId)
        val deviceName = bindDeviceInfo?.deviceInfo?.deviceName ?: ""
        val tmpEnum = DeviceInfoEnum.getEnumByValue(productKey)
        if (TextUtils.isEmpty(deviceName)) {
            return ProductModeTransUtil.transProductMode(tmpEnum.productType) ?: ""
        }
        val productModel = HxrDeviceProductModelManage.get().getProductModel(productKey, deviceName)
        return if (!TextUtils.isEmpty(productModel)) {
            ProductModeTransUtil.transProductMode(productModel) ?: ""
        } else {
            ProductModeTransUtil.transProductMode(tmpEnum.productType) ?: ""
        }
    }
}
