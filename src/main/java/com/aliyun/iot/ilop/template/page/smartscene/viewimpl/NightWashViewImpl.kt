/*
 * Backs the night-wash scene settings for a dishwasher: it turns the stored washer config JSON
 * into a NightWashConfigJson (or defaults), swaps a NightWashView into the page, and lets the user
 * pick a start time and a wash mode before building a SceneUserWebDTO to save. Calls must follow
 * an order: setData fills mConfigJson, createView sets context and mView, and setListener sets
 * mListener, all before changeWasherDevice runs. changeWasherDevice dereferences mConfigJson with
 * !! and uses the lateinit fields. The dialogs change mConfigJson in place. isConfigChange
 * compares it against a string snapshot and the first iotId seen.
 */
package com.aliyun.iot.ilop.template.page.smartscene.viewimpl

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.device.model.ParaHalfWashEnum
import com.aliyun.iot.ilop.homepage.utils.TransConfigToInstructUtil
import com.aliyun.iot.ilop.template.dishwasher.CommonWashSoftwareViewActivity
import com.aliyun.iot.ilop.template.dishwasher.washhistory.data.WashHistoryRecord
import com.aliyun.iot.ilop.template.page.smartscene.OneKeyRunSetConfigListener
import com.aliyun.iot.ilop.template.page.smartscene.data.DeviceListStateEnum
import com.aliyun.iot.ilop.template.page.smartscene.data.SceneManageEnum
import com.aliyun.iot.ilop.template.page.smartscene.data.SceneUserWebDTO
import com.aliyun.iot.ilop.template.page.smartscene.data.configJson.NightWashConfigJson
import com.aliyun.iot.ilop.template.page.smartscene.proxy.IOneKeyRunProxy
import com.aliyun.iot.ilop.template.page.smartscene.view.NightWashSetConfigListener
import com.aliyun.iot.ilop.template.page.smartscene.view.NightWashView
import com.aliyun.iot.ilop.template.uitl.WasherModeUtil
import com.tortelin.mylibrary.dev.SceneUser
import com.tortelin.mylibrary.dev.SelectDeviceInfoBean
import com.tortelin.mylibrary.dev.SmartSceneEntity
import com.tortelin.mylibrary.util.ActivityResultUtils
import com.tortelin.mylibrary.util.ReplaceViewHelper
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.google.gson.JsonParser
import com.jzxiang.pickerview.DoubleColumnPickerTimeDialog
import com.jzxiang.pickerview.listener.OnDoubleColumnSelectListener

/**
 * 夜间洗
 *
 */
class NightWashViewImpl : IOneKeyRunProxy {

    private val TAG = NightWashViewImpl::class.java.simpleName
    /**
     * Both are lateinit and set only by createView, so calling changeWasherDevice or a dialog
     * method first throws UninitializedPropertyAccessException.
     */
    private lateinit var context: FragmentActivity
    private lateinit var mView: NightWashView
    private var mReplaceViewHelper: ReplaceViewHelper? = null

    /**
     * 数据
     */
    private var instructionJson = ""
    /**
     * Readable summary of the scene, rebuilt on every getSceneUserWebDTO call.
     */
    private var instructionString = ""
    /**
     * Null until setData runs. After that the picker and the mode-selection result change this
     * same instance, not a copy.
     */
    private var mConfigJson: NightWashConfigJson? = null
    private var mDeviceInfo: SelectDeviceInfoBean? = null
    private var mDevice: CommonMarsDevice? = null
    /**
     * Set only by changeWasherDevice, and isDeviceNotFound reads it.
     */
    private lateinit var mDeviceListStateEnum: DeviceListStateEnum
    /**
     * Set to true only when the stored config is empty. A config that fails to parse falls back to
     * the defaults but leaves this false.
     */
    private var mIsFirstSave: Boolean = false
    /**
     * Holds the first non-empty iotId and never changes after that, so a device switch counts as a
     * change in isConfigChange.
     */
    private var origionIotId: String = ""
    /**
     * Taken again on every changeWasherDevice call, so isConfigChange compares against the config
     * as it stood at the most recent device change.
     */
    private var mOriginConfigJsonString: String = ""

    /**
     * 依赖外设数据
     */
    lateinit var mSmartSceneEntity: SmartSceneEntity
    /**
     * Falls back to a fresh SceneUser when the entity carries none.
     */
    lateinit var mSceneUser: SceneUser

    /**
     * Six hours that wrap past midnight, from 22 to 03. The index arithmetic in
     * showAppointmentDialog relies on this exact order.
     */
    private val appointHours by lazy {
        arrayListOf<String>("22", "23", "00", "01", "02", "03")
    }
    private val appointMins by lazy {
        arrayListOf<String>()
    }

    private lateinit var mListener: OneKeyRunSetConfigListener

    /**
     * Fills the minute column with zero-padded "00" to "59". The list is first touched here, so
     * clear() runs on an empty list.
     */
    init {
        appointMins.clear()
        for (i in 0 until 60) {
            if (i < 10) appointMins.add("0" + i)
            else appointMins.add(i.toString())
        }
    }

    override fun setData(smartSceneEntity: SmartSceneEntity) {
        mSmartSceneEntity = smartSceneEntity
        mSceneUser = mSmartSceneEntity.sceneUser ?: SceneUser()
        try {
            // Only keys present in the stored JSON are copied. Missing keys keep
            // NightWashConfigJson's own values. A parse error is logged, and mConfigJson is then
            // reset to the default config.
            if (!TextUtils.isEmpty(mSceneUser.configJsonWasher)) {
                val jsonObject = JsonParser().parse(mSceneUser.configJsonWasher).asJsonObject
                mConfigJson = NightWashConfigJson()
                if (jsonObject.has("orderTime")) {
                    mConfigJson?.orderTime = jsonObject.get("orderTime").asString
                }
                if (jsonObject.has("paraAttachMode")) {
                    mConfigJson?.paraAttachMode = jsonObject.get("paraAttachMode").asInt
                }
                if (jsonObject.has("dryTime")) {
                    mConfigJson?.dryTime = jsonObject.get("dryTime").asInt
                }
                if (jsonObject.has("mode")) {
                    mConfigJson?.mode = jsonObject.get("mode").asInt
                }
                if (jsonObject.has("modeName")) {
                    mConfigJson?.modeName = jsonObject.get("modeName").asString
                }
                if (jsonObject.has("region")) {
                    mConfigJson?.region = jsonObject.get("region").asInt
                }

            } else {
                // No stored config counts as the first save, and the defaults below are applied.
                mIsFirstSave = true
                mConfigJson = NightWashConfigJson()
                mConfigJson?.orderTime = "22:00"
                mConfigJson?.paraAttachMode = 0
                mConfigJson?.dryTime = 0
                mConfigJson?.mode = 3
                mConfigJson?.modeName = "日常洗"
            }
        } catch (exception: Exception) {
            // The defaults are set again here because the try block may have created mConfigJson
            // and then failed halfway.
            Log.e(TAG, "configJsonWasher parse failed", exception)
            mConfigJson = NightWashConfigJson()
            mConfigJson?.orderTime = "22:00"
            mConfigJson?.paraAttachMode = 0
            mConfigJson?.dryTime = 0
            mConfigJson?.mode = 3
            mConfigJson?.modeName = "日常洗"

        }

    }

    /**
     * ReplaceViewHelper puts the new NightWashView where originView was in the page.
     */
    override fun createView(mContext: FragmentActivity, originView: View) {
        context = mContext
        mView = NightWashView(mContext)
        mReplaceViewHelper = ReplaceViewHelper(mContext)
        mReplaceViewHelper?.toReplaceView(originView, mView)

    }

    override fun setListener(listener: OneKeyRunSetConfigListener) {
        mListener = listener
    }

    /*-------------------------------------------管理设备-----------------------------------------------*/
    override fun changeWasherDevice(isOnline: Boolean, deviceInfo: SelectDeviceInfoBean?, nickName: String, deviceListStateEnum: DeviceListStateEnum) {
        mDeviceInfo = deviceInfo
        mDeviceListStateEnum = deviceListStateEnum
        // When the new selection has no iotId, mDevice keeps whatever it held before.
        if (!TextUtils.isEmpty(mDeviceInfo?.deviceInfoBean?.iotId)) {
            if (TextUtils.isEmpty(origionIotId)) {  //首次存储
                origionIotId = mDeviceInfo?.deviceInfoBean?.iotId ?: ""
            }
            // The lookup may return null, and checkCurrentDeviceValid then blocks the dialogs and
            // saving.
            mDevice = MarsDevicesManager.get().getDeviceByIotId(context, mDeviceInfo?.deviceInfoBean?.iotId ?: "")
        }
        mOriginConfigJsonString = mConfigJson.toString()
        // When productKey is missing, D75's product key is used. The half-wash flag is true only
        // when region equals HALF_WASH's value.
        mView.setDataShow(nickName, deviceListStateEnum, mIsFirstSave, mConfigJson!!, WasherModeUtil.getAttachModeName(
                mDeviceInfo?.deviceInfoBean?.productKey
                        ?: DeviceInfoEnum.D75.productKey,
                mConfigJson?.mode ?: 0,
                mConfigJson?.paraAttachMode ?: 0,
                mConfigJson?.region == ParaHalfWashEnum.HALF_WASH.value))
        // A new listener is attached on every device change. Each callback checks the device
        // before it opens a dialog.
        mView.setListener(object : NightWashSetConfigListener {
            override fun changeDevice() {
                mListener.changeDevice(checkCurrentDeviceValid(), 1)
            }

            override fun showAppointDialog() {
                if (checkCurrentDeviceValid()) {
                    showAppointmentDialog()
                }
            }

            override fun showModeSelect() {
                if (checkCurrentDeviceValid()) {
                    showWasherModeDialog()
                }
            }
        })
    }

    /**
     * A device object and a non-empty iotId are both required. The toast is shown here, so callers
     * only need to test the result.
     */
    fun checkCurrentDeviceValid(): Boolean {
        if (mDevice != null && !TextUtils.isEmpty(mDeviceInfo?.deviceInfoBean?.iotId)) {
            return true
        } else {
            ToastHelper.toast("暂无可执行该场景的设备，无法设置")
            return false
        }
    }

    /**
     * Zero-pads both parts, so (1, 5) gives "01:05" and (23, 30) gives "23:30".
     */
    fun getOrderTimeStr(hour: Int, mins: Int): String {
        return "${if (hour < 10) "0$hour" else hour.toString()}:${if (mins < 10) "0$mins" else mins.toString()}"
    }

    /*-------------------------------------------关联交互-----------------------------------------------*/
    override fun getSceneUserWebDTO(): SceneUserWebDTO {
        // The config's toString() output is used both for the instruction and as configJsonWasher,
        // and setData's JsonParser reads that same string on the next load.
        this.instructionJson = TransConfigToInstructUtil.transNightWashConfig(mConfigJson.toString())
        instructionString = "预约 ${mConfigJson?.orderTime} 开始洗碗"
        return SceneUserWebDTO().apply {
            this.sceneId = mSmartSceneEntity.id
            this.configJsonWasher = mConfigJson.toString()
            this.deviceIdWasher = mDevice?.iotId ?: ""
            this.deviceTypeWasher = mDeviceInfo?.deviceInfoBean?.productModel ?: ""
            // Without a nickname, the name is "洗碗机" followed by productModel.
            this.deviceTypeNameWasher = if (TextUtils.isEmpty(mDeviceInfo?.deviceInfoBean?.nickName)) "洗碗机${mDeviceInfo?.deviceInfoBean?.productModel}" else mDeviceInfo?.deviceInfoBean?.nickName!!
            this.instructJsonWasher = instructionJson
            this.instructString = instructionString
        }
    }

    override fun isConfigChange(): Boolean {
        // True when the current iotId differs from the first one seen, or when the config string
        // differs from the snapshot.
        if (origionIotId != (mDeviceInfo?.deviceInfoBean?.iotId ?: "") || mOriginConfigJsonString != mConfigJson.toString()) {
            return true
        }
        return false
    }

    /**
     * Throws if changeWasherDevice has never run, because mDeviceListStateEnum is lateinit.
     */
    override fun isDeviceNotFound(): Boolean = mDeviceListStateEnum.value == DeviceListStateEnum.NONE.value


    /**
     * Left empty, so a change of this other device type has no effect here.
     */
    override fun changeJCZDevice(isOnline: Boolean, bean: SelectDeviceInfoBean?, nickName: String, deviceListStateEnum: DeviceListStateEnum) {
    }


    override fun isFirstSave(): Boolean {
        return mIsFirstSave
    }

    override fun saveConfig() {
        // With no valid device only the toast appears, and nothing reaches mListener.
        if (checkCurrentDeviceValid()) {
            mListener.saveConfig(getSceneUserWebDTO())
        }
    }

    /*---------------------------------------弹出---------------------------------------------------*/
    fun showAppointmentDialog() {
        var hourIndex = 0
        var minIndex = 0
        val appointTimeOld = mConfigJson?.orderTime
        // Only a five-character "HH:mm" string is parsed. Anything else leaves both indices at 0,
        // which preselects 22:00.
        if (appointTimeOld != null && appointTimeOld.length == 5) {
            // Worked example: "01:30" gives hour 1, hourIndex 1+2=3 ("01") and minIndex 30.
            // "23:15" gives hourIndex 23-22=1.
            val hour = appointTimeOld.substring(0, 2).toInt()
            // 小时列表从22点开始
            hourIndex = if (hour in 22..23) hour - 22 else hour + 2
            // The modulo keeps the index inside the 60-entry minute list.
            minIndex = appointTimeOld.substring(3, 5).toInt() % 60
        }

        // Non-cyclic two-column picker, with hours on the left and minutes on the right, preset
        // from the saved time.
        val dialog = DoubleColumnPickerTimeDialog.Builder<String>()
                .setTag(context.resources.getString(R.string.steam_book_title))
                .setTitle("预约启动时间")
                .setFristList(appointHours)
                .setSecondList(appointMins)
                .setFirstIndex(hourIndex)
                .setSecondIndex(minIndex)
                .setFirstUnit("")
                .setSecondUnit("")
                .setLastLabel("启动")
                .setBottomNotice("")
                .setCyclic(false).setSelectListener(object : OnDoubleColumnSelectListener<String> {
                    override fun cancelDateSet(hourStr: String?, minStr: String?) {

                    }

                    override fun onDateSet(fragment: DialogFragment?, hourStr: String?, minStr: String?) {
                        // The picked strings come from the lists, such as "01" and "05". They are
                        // parsed and padded again, giving "01:05".
                        val appointTimeStr = getOrderTimeStr(hourStr!!.toInt(), minStr!!.toInt())
                        // Changing orderTime alters mConfigJson.toString(), so isConfigChange
                        // reports a change.
                        mConfigJson?.orderTime = appointTimeStr
                        mView.setAppointTime(appointTimeStr)
                        fragment?.dismiss()

                    }
                }).build()
        dialog.commitShow(context)
    }

    fun showWasherModeDialog() {
        // Only the mode fields (attach mode, dry time, mode, mode name, region) come from the
        // config. The other positional arguments are passed as false, empty or zero.
        val washRecord = WashHistoryRecord(
                false,
                false,
                mConfigJson?.paraAttachMode ?: 0,
                mConfigJson?.dryTime ?: 0,
                "", "", 0, 0, 0,
                mConfigJson?.mode ?: 0,
                mConfigJson?.modeName ?: "",
                0,
                mConfigJson?.region ?: 0,
                "", 0, 0)
        // The activity receives the device iotId, the current mode as a record, and the night-wash
        // scene code.
        val intentModeSelect = Intent(context, CommonWashSoftwareViewActivity::class.java).apply {
            putExtra("iotId", mDeviceInfo?.deviceInfoBean?.iotId ?: "")
            putExtra("RecentWashRecord", washRecord)
            putExtra("sceneCode", SceneManageEnum.NIGHT_WASH.code)
        }
        // Only RESULT_OK is handled, and a cancel leaves the config as it was. The five mode
        // fields are copied back, and orderTime is kept.
        ActivityResultUtils.startForResult(context, intentModeSelect) { resutCode: Int, resultIntent: Intent ->
            if (resutCode == Activity.RESULT_OK) {
                val configJson = resultIntent.getSerializableExtra("configJson") as NightWashConfigJson
                mConfigJson?.paraAttachMode = configJson.paraAttachMode
                mConfigJson?.dryTime = configJson.dryTime
                mConfigJson?.mode = configJson.mode
                mConfigJson?.modeName = configJson.modeName
                mConfigJson?.region = configJson.region
                // Here a missing productKey becomes an empty string, while changeWasherDevice
                // falls back to D75's key.
                mView.setMode(mConfigJson!!, WasherModeUtil.getAttachModeName(
                        mDeviceInfo?.deviceInfoBean?.productKey ?: "",
                        mConfigJson?.mode ?: 0,
                        mConfigJson?.paraAttachMode ?: 0,
                        mConfigJson?.region == ParaHalfWashEnum.HALF_WASH.value))
            }
        }

    }

}
