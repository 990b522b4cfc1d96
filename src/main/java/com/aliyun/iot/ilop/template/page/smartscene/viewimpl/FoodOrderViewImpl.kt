/*
 * Drives the editor for a timed cooking step of a smart scene on an integrated stove. createView
 * puts a FoodOrderView in place of a placeholder view. setData turns the stored config JSON into a
 * FoodOrderConfigJson, or fills it with defaults. changeJCZDevice binds the selected device, loads
 * its accepted modes and wires the view's taps to picker dialogs. Each dialog writes its choice
 * both to mMultiStageContentShowEntity, which the view shows, and to mConfigJson, which is saved.
 * The lateinit fields require createView, setData, setListener and changeJCZDevice to run before
 * any dialog, save or change check.
 */
package com.aliyun.iot.ilop.template.page.smartscene.viewimpl

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.device.model.integratedstove.CookModeEntity
import com.aliyun.iot.ilop.device.model.integratedstove.SideEnum
import com.aliyun.iot.ilop.device.model.integratedstove.SubModeLevelEntity
import com.aliyun.iot.ilop.device.model.integratedstove.TypeEnum
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.homepage.utils.TransConfigToInstructUtil
import com.aliyun.iot.ilop.model.HxrDeviceConfigInfoEntity
import com.aliyun.iot.ilop.template.page.bean.MultiStageContentShowEntity
import com.aliyun.iot.ilop.template.page.smartscene.OneKeyRunSetConfigListener
import com.aliyun.iot.ilop.template.page.smartscene.data.DeviceListStateEnum
import com.aliyun.iot.ilop.template.page.smartscene.data.SceneUserWebDTO
import com.aliyun.iot.ilop.template.page.smartscene.data.configJson.FoodOrderConfigJson
import com.aliyun.iot.ilop.template.page.smartscene.proxy.IOneKeyRunProxy
import com.aliyun.iot.ilop.template.page.smartscene.view.FoodOrderSetConfigListener
import com.aliyun.iot.ilop.template.page.smartscene.view.FoodOrderView
import com.aliyun.iot.ilop.template.page.stoveCommonPage.cookmodeproxy.CookModeChooseProxy
import com.aliyun.iot.ilop.template.page.stoveCommonPage.cookmodeproxy.ICookModeChooseProxy
import com.aliyun.iot.ilop.template.page.stoveCommonPage.dialog.CommonMultiStepPopwindow
import com.aliyun.iot.ilop.template.page.stoveCommonPage.dialog.SelectSubModeDialog
import com.aliyun.iot.ilop.template.uitl.HxrModeUtils
import com.aliyun.iot.ilop.template.uitl.ModeUtils
import com.tortelin.mylibrary.dev.SceneUser
import com.tortelin.mylibrary.dev.SelectDeviceInfoBean
import com.tortelin.mylibrary.dev.SmartSceneEntity
import com.tortelin.mylibrary.dev.utils.HxrDeviceProductModelManage
import com.tortelin.mylibrary.util.ProductModeTransUtil
import com.tortelin.mylibrary.util.ReplaceViewHelper
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jzxiang.pickerview.DoubleColumnPickerTimeDialog
import com.jzxiang.pickerview.SingleColumnPickerDialog
import com.jzxiang.pickerview.listener.OnDoubleColumnSelectListener
import com.jzxiang.pickerview.listener.OnSingleColumnSelectListener
import java.util.ArrayList

/**
 * Implements IOneKeyRunProxy: the host calls the overridden methods, and results go back through
 * OneKeyRunSetConfigListener.
 */
class FoodOrderViewImpl : IOneKeyRunProxy {
    private val TAG = FoodOrderViewImpl::class.java.simpleName
    private lateinit var context: FragmentActivity
    lateinit var mSmartSceneEntity: SmartSceneEntity //智能场景
    lateinit var mSceneUser: SceneUser //场景项参数
    private lateinit var mView: FoodOrderView
    private lateinit var mListener: OneKeyRunSetConfigListener

    private var mReplaceViewHelper: ReplaceViewHelper? = null
    private lateinit var mDeviceListStateEnum: DeviceListStateEnum
    /**
     * Becomes true only when setData finds no stored configJson; changeJCZDevice then swaps the
     * default mode for the device's first accepted mode.
     */
    private var mIsFirstSave: Boolean = false
    /**
     * Its toString() is used as the change-detection snapshot, as the saved configJson and as
     * input to the instruction builder, so all three depend on that string form.
     */
    private var mConfigJson: FoodOrderConfigJson? = null //场景项Json参数

    private var mCookModeProxy: ICookModeChooseProxy? = null
    private var mDeviceInfo: SelectDeviceInfoBean? = null
    private var mDevice: CommonMarsDevice? = null
    private var mAcceptModeList: ArrayList<CookModeEntity>? = null
    /**
     * Mode, temp, timer and steamGear as shown in the view; every editing path updates it together
     * with mConfigJson.
     */
    private var mMultiStageContentShowEntity: MultiStageContentShowEntity? = null
    /**
     * Chooses which cavity's modes getAcceptModesNew loads, and modifyConfigJson copies its value
     * into mConfigJson.cavity.
     */
    private var currentSide: SideEnum = SideEnum.LEFT_CAVITY
    /**
     * Built on the first showSideDialog call and reused afterwards, so its list, default index and
     * listener come from that first build.
     */
    private var sideSelectDialog: SingleColumnPickerDialog<String>? = null
    /**
     * Passed as is to CommonMultiStepPopwindow; no code here reassigns it.
     */
    private var defaultShoeMode: Int = 0

    /**
     * Twenty-four zero-padded labels whose index equals the hour, so the hour parsed from
     * orderTime can serve directly as the picker index.
     */
    private var appointHours: ArrayList<String> = arrayListOf("00", "01", "02", "03", "04", "05",
            "06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23")
    /**
     * Filled in setData with "00" to "59"; as with the hours, each index equals the minute.
     */
    private var appointMins: ArrayList<String> = ArrayList<String>()
    private var instructionJson: String = ""
    private var instructionString: String = ""
    /**
     * Holds the first non-empty iotId seen by changeJCZDevice and is never overwritten, so
     * isConfigChange can detect a switch to another device.
     */
    private var origionIotId = ""
    /**
     * Snapshot of mConfigJson taken at the end of changeJCZDevice, after any default-mode
     * substitution.
     */
    private var mOriginConfigJsonString: String = ""
    private var mHxrDeviceConfigInfoEntity: HxrDeviceConfigInfoEntity? = null

    override fun createView(mContext: FragmentActivity, originView: View) {
        context = mContext
        // The activity is kept in context for dialogs, and ReplaceViewHelper puts the new view
        // where originView was.
        mView = FoodOrderView(mContext!!)
        mReplaceViewHelper = ReplaceViewHelper(mContext)
        mReplaceViewHelper?.toReplaceView(originView!!, mView)

    }

    override fun setData(smartSceneEntity: SmartSceneEntity) {
        mSmartSceneEntity = smartSceneEntity
        mSceneUser = mSmartSceneEntity.sceneUser
                ?: SceneUser()
        // Cleared first so that calling setData again does not duplicate the minute labels.
        appointMins.clear()
        for (i in 0 until 60) {
            // Pads single digits, e.g. 5 becomes "05", so labels match the HH:mm format of
            // orderTime.
            if (i < 10) {
                appointMins.add("0$i")
            } else {
                appointMins.add(i.toString())
            }
        }
        // Each key is copied only if present, so absent keys keep FoodOrderConfigJson's own
        // defaults; a malformed string throws into the empty catch below.
        try {
            if (!TextUtils.isEmpty(mSceneUser.configJson)) {
                val jsonObject: JsonObject = JsonParser().parse(mSceneUser.configJson).asJsonObject
                mConfigJson = FoodOrderConfigJson()
                if (jsonObject.has("orderTime")) {
                    mConfigJson?.orderTime = jsonObject.get("orderTime").asString
                }
                if (jsonObject.has("time")) {
                    mConfigJson?.time = jsonObject.get("time").asString
                }
                if (jsonObject.has("temp")) {
                    mConfigJson?.temp = jsonObject.get("temp").asString
                }
                if (jsonObject.has("mode")) {
                    mConfigJson?.mode = jsonObject.get("mode").asString
                }
                if (jsonObject.has("modeName")) {
                    mConfigJson?.modeName = jsonObject.get("modeName").asString
                }
                if (jsonObject.has("cavity")) {
                    mConfigJson?.cavity = jsonObject.get("cavity").asInt
                }
                if (jsonObject.has("cabinetType")) {
                    mConfigJson?.cabinetType = jsonObject.get("cabinetType").asInt
                }
                if (jsonObject.has("steamGear")) {
                    mConfigJson?.steamGear = jsonObject.get("steamGear").asInt
                }
            } else {
                // A scene item with no stored config is treated as new: finish time 08:00 plus
                // fixed time, temp, mode, left cavity and no gear.
                mIsFirstSave = true
                mConfigJson = FoodOrderConfigJson()
                mConfigJson?.orderTime = "08:00"
                mConfigJson?.time = "20"
                mConfigJson?.temp = "100"
                mConfigJson?.mode = "2"
                mConfigJson?.modeName = "经典蒸"
                mConfigJson?.cavity = 0
                mConfigJson?.cabinetType = 1
                mConfigJson?.steamGear = 0
            }

            // Mirrors the config into the display entity; Integer.valueOf throws on a non-numeric
            // string, which skips the remaining assignments and lands in the catch.
            mMultiStageContentShowEntity = MultiStageContentShowEntity()
            mMultiStageContentShowEntity!!.steamGear = mConfigJson!!.steamGear
            mMultiStageContentShowEntity!!.mode = Integer.valueOf(mConfigJson!!.mode)
            mMultiStageContentShowEntity!!.timer = Integer.valueOf(mConfigJson!!.time)
            mMultiStageContentShowEntity!!.temp = Integer.valueOf(mConfigJson!!.temp)
            mMultiStageContentShowEntity!!.valid = 1

        } catch (e: Exception) {

        }
    }



    /**
     * Must run before any view callback fires or saveConfig is called, because mListener is
     * lateinit.
     */
    override fun setListener(listener: OneKeyRunSetConfigListener) {
        mListener = listener
    }

    /**
     * When the selected device has an empty iotId, the device block is skipped and only the view
     * text and callbacks are refreshed.
     */
    override fun changeJCZDevice(isSave: Boolean, mDeviceInfo: SelectDeviceInfoBean?, nickName: String, deviceListStateEnum: DeviceListStateEnum) {
        this.mDeviceInfo = mDeviceInfo
        mDeviceListStateEnum = deviceListStateEnum
        if (!TextUtils.isEmpty(mDeviceInfo?.deviceInfoBean?.iotId)) {
            if (TextUtils.isEmpty(origionIotId)) {
                origionIotId = mDeviceInfo?.deviceInfoBean?.iotId ?: ""
            }
            // The device is looked up by iotId and then used to build the mode proxy, which
            // getAcceptModesNew falls back on, so it is created before the mode list is loaded.
            mDevice = MarsDevicesManager.get().getDeviceByIotId(context, mDeviceInfo?.deviceInfoBean?.iotId
                    ?: "")
            // A kept config restores its saved cavity, otherwise the side resets to the left
            // cavity; the mode list below is loaded for that side.
            currentSide = if (isSave && mConfigJson?.cavity == SideEnum.RIGHT_CAVITY.value) SideEnum.RIGHT_CAVITY else SideEnum.LEFT_CAVITY
            mCookModeProxy = CookModeChooseProxy(mDeviceInfo?.deviceInfoBean?.productKey ?: "", mDevice!!)
            mAcceptModeList = getAcceptModesNew()
            // The resolved product type selects the device config entity; modifyConfigJson later
            // copies its cabinetType into the config.
            val productManuType = getHxrDeviceProductModel(mDeviceInfo?.deviceInfoBean?.iotId ?: "", mDeviceInfo?.deviceInfoBean?.productKey ?: "")
            mHxrDeviceConfigInfoEntity = BindDeviceHelper.get().getHxrDeviceInfoByProductType(productManuType)
            // Reads as (modes available && first save) || !isSave. With isSave false the first accepted mode
            // replaces the stored config even on an existing scene; the inner size check keeps an
            // empty list from being indexed.
            if (((mAcceptModeList?.size ?: 0) > 0) && mIsFirstSave || !isSave) {
                if ((mAcceptModeList?.size ?: 0) > 0) {
                    val mModeEntity: CookModeEntity? = mAcceptModeList?.get(0)
                    mMultiStageContentShowEntity = MultiStageContentShowEntity()
                    mMultiStageContentShowEntity?.mode = mModeEntity?.mode ?: 0
                    mMultiStageContentShowEntity?.temp = mModeEntity?.default_temp ?: 0
                    mMultiStageContentShowEntity?.timer = mModeEntity?.default_time ?: 0
                    mView.setModeConfig(mDeviceInfo?.deviceInfoBean?.iotId ?: "",
                            mDeviceInfo?.deviceInfoBean?.productKey ?: "", mMultiStageContentShowEntity!!)
                    modifyConfigJson(mMultiStageContentShowEntity)
                }
            }
        }
        // Taken after the default-mode substitution above, so that substitution alone does not
        // count as a change in isConfigChange.
        mOriginConfigJsonString = mConfigJson.toString()
        // mConfigJson!! depends on setData having run first.
        mView.setDataShow(nickName, deviceListStateEnum, mIsFirstSave, mConfigJson!!)
        // A new listener is installed on each device change. Every action except changeDevice
        // first passes checkCurrentDeviceValid, which shows a toast and blocks the action when no
        // device is bound.
        mView.setListener(object : FoodOrderSetConfigListener {
            override fun changeDevice() {
                mListener.changeDevice(checkCurrentDeviceValid(), 0)
            }

            override fun showAppointment() {
                if (checkCurrentDeviceValid()) {
                    showAppointmentDialog()
                }
            }

            override fun showModeSelect() {
                if (checkCurrentDeviceValid()) {
                    showMultiStepPopWindowDialog()
                }
            }

            override fun showSide() {
                if (checkCurrentDeviceValid()) {
                    // The side picker opens only for cabinetType 2 or 4; for any other value the
                    // tap does nothing.
                    if (mConfigJson?.cabinetType == 2 || mConfigJson?.cabinetType == 4) {
                        showSideDialog(mConfigJson?.cavity ?: 0)
                    }
                }
            }

            override fun showSteamGear() {
                if (checkCurrentDeviceValid()) {
                    // Looks up the sub-level options for the displayed mode and opens the gear
                    // picker with them.
                    var mSubModeLevelEntity: SubModeLevelEntity? = null
                    mSubModeLevelEntity = mCookModeProxy?.getModeSubItems(mMultiStageContentShowEntity?.mode
                            ?: 0)
                    showSteamGearDialog(mSubModeLevelEntity!!)
                }
            }
        })
    }

    /**
     * Left empty: this editor handles only the integrated-stove path.
     */
    override fun changeWasherDevice(isSave: Boolean, bean: SelectDeviceInfoBean?, nickName: String, deviceListStateEnum: DeviceListStateEnum) {

    }

    /**
     * The popup starts from the displayed entity and the accepted mode list, and is shown at the
     * bottom of mView over a half-transparent background.
     */
    private fun showMultiStepPopWindowDialog() {
        val model = CommonMultiStepPopwindow(context, mDeviceInfo?.deviceInfoBean?.productKey
                ?: "", mMultiStageContentShowEntity!!, mAcceptModeList ?: ArrayList(), defaultShoeMode)
        model.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
        model.backgroundalpha(context,  0.5f)
        model.showAtLocation(mView, Gravity.BOTTOM, 0, 0)
        model.setResultLitener(object : CommonMultiStepPopwindow.OnResultLitener {
            override fun onEnsure(entity: MultiStageContentShowEntity?) {
                // A mode without sub-levels clears its gear and updates the view at once.
                // Otherwise the config is updated and the gear picker opens; the view is refreshed
                // only when a gear is confirmed.
                val mSubModeLevelEntity = mCookModeProxy?.getModeSubItems(entity?.mode ?: 0)
                if (mSubModeLevelEntity == null) {
                    entity?.steamGear = 0
                    entity?.showGear = ""
                    mView.setModeConfig(mDeviceInfo?.deviceInfoBean?.iotId ?: "",
                            mDeviceInfo?.deviceInfoBean?.productKey ?: "", entity!!)
                    modifyConfigJson(entity)

                } else {
                    modifyConfigJson(entity)
                    showSteamGearDialog(mSubModeLevelEntity)
                }
                model.dismiss()
            }
        })
    }

    /**
     * Writes the chosen gear straight into both the entity and the config instead of using
     * modifyConfigJson, so the other stored fields stay as they were.
     */
    fun showSteamGearDialog(subMode: SubModeLevelEntity) {
        val dialog = SelectSubModeDialog()
        dialog.onEnsureListener = object : SelectSubModeDialog.OnEnsureListener {
            override fun onEnsure(value: Int, showText: String) {
                mMultiStageContentShowEntity?.steamGear = value
                mConfigJson?.steamGear = value
                mView.setModeConfig(mDeviceInfo?.deviceInfoBean?.iotId ?: "",
                        mDeviceInfo?.deviceInfoBean?.productKey ?: "", mMultiStageContentShowEntity!!)
            }
        }
        dialog.showDialog(context!!, subMode)
    }

    fun showAppointmentDialog() {
        // Opens at the stored finish time, e.g. "08:30" opens at hour index 8 and minute index 30.
        val ensureDatePickerDialog = DoubleColumnPickerTimeDialog.Builder<String>()
                .setTag(context.resources.getString(R.string.steam_book_title))
                .setTitle("完成时间")
                .setFristList(appointHours)
                .setSecondList(appointMins)
                .setFirstIndex(getFirstIndex(mConfigJson?.orderTime ?: ""))
                .setSecondIndex(getSecondIndex(mConfigJson?.orderTime ?: ""))
                .setFirstUnit("")
                .setSecondUnit("")
                .setLastLabel("完成")
                .setBottomNotice("")
                .setCyclic(false)
                .setSelectListener(object : OnDoubleColumnSelectListener<String> {
                    override fun onDateSet(fragment: DialogFragment?, hourStr: String?, minStr: String?) {
                        // Labels parse back to numbers, e.g. "08" and "30" become 8 and 30, and
                        // are then re-formatted as "08:30".
                        mConfigJson?.orderTime = getOrderTimeStr(Integer.valueOf(hourStr), Integer.valueOf(minStr))
                        mView.setOrderTime(mConfigJson?.orderTime ?: "")
                        fragment?.dismiss()
                    }

                    override fun cancelDateSet(hourStr: String?, minStr: String?) {
                    }
                }).build()
        ensureDatePickerDialog.commitShow(context)
    }

    /**
     * side is used only when the dialog is first built, as its default selection.
     */
    private fun showSideDialog(side: Int) {
        if (sideSelectDialog == null) {
            val dataList = ArrayList<String>()
            dataList.add("左腔")
            dataList.add("右腔")
            val defaultSideSelectIndex = side
            sideSelectDialog = SingleColumnPickerDialog.Builder<String>()
                    .setList(dataList)
                    .setDefaultSelectItem(defaultSideSelectIndex)
                    .setCyclic(false)
                    .setSelectListener(object : OnSingleColumnSelectListener<String> {
                        override fun onDateSet(fragment: DialogFragment?, value: String?) {
                            fragment?.dismiss()
                            // Any value other than the first label is treated as the right cavity.
                            currentSide = if (("左腔" == value)) SideEnum.LEFT_CAVITY else SideEnum.RIGHT_CAVITY
                            //如果切换了左右腔，重新判断左右腔下可选模式,并选中第一个模式
                            mConfigJson?.cavity = currentSide.value
                            mView.setCavity(currentSide.value)
                            mAcceptModeList = getAcceptModesNew()
                            var mModeEntity: CookModeEntity? = null
                            // With no accepted modes for the new side, the method returns after
                            // updating the cavity and leaves the previous mode config in place.
                            mModeEntity = mAcceptModeList?.firstOrNull() ?: return
                            mMultiStageContentShowEntity = MultiStageContentShowEntity()
                            mMultiStageContentShowEntity?.mode = mModeEntity?.mode ?: 0
                            mMultiStageContentShowEntity?.temp = mModeEntity?.default_temp ?: 0
                            mMultiStageContentShowEntity?.timer = mModeEntity?.default_time ?: 0
                            mView.setModeConfig(mDeviceInfo?.deviceInfoBean?.iotId
                                    ?: "", mDeviceInfo?.deviceInfoBean?.productKey
                                    ?: "", mMultiStageContentShowEntity!!)
                            modifyConfigJson(mMultiStageContentShowEntity)
                        }

                        override fun cancelDateSet(value: String?) {
                        }
                    })
                    .build()
        }
        sideSelectDialog?.commitShow(context)
    }

    /**
     * Asks HxrModeUtils for this product key and side first, and falls back to the mode proxy when
     * that returns nothing. The result is then filtered to the STEAM, ROAST and STEAMANDROAST
     * types and returned as a new list, which may be empty.
     */
    fun getAcceptModesNew(): ArrayList<CookModeEntity>? {
        var acceptModes = HxrModeUtils.getAcceptModes(mDeviceInfo?.deviceInfoBean?.productKey
                ?: "", currentSide.value, 1)
        if (acceptModes.size == 0) {
            // If the proxy is null, the empty list from HxrModeUtils is kept.
            acceptModes = mCookModeProxy?.getAcceptModes(currentSide.value, 1) ?: acceptModes
        }

        val list = ArrayList<CookModeEntity>()
        acceptModes?.forEach {
            if (it.type == TypeEnum.STEAM || it.type == TypeEnum.ROAST || it.type == TypeEnum.STEAMANDROAST) {
                list.add(it)
            }
        }
        return list
    }

    /**
     * Reads characters 0–1 of an HH:mm string, e.g. "08:00" gives 8.
     */
    fun getFirstIndex(orderTime: String): Int {
        return orderTime.substring(0, 2).toInt()
    }

    /**
     * Reads characters 3–4 of an HH:mm string, e.g. "08:45" gives 45.
     */
    fun getSecondIndex(orderTime: String): Int {
        return orderTime.substring(3, 5).toInt()
    }

    override fun isDeviceNotFound(): Boolean {
        // Depends on the state stored by changeJCZDevice; calling it earlier fails because the
        // field is lateinit.
        return mDeviceListStateEnum.value == DeviceListStateEnum.NONE.value
    }

    override fun isFirstSave(): Boolean {
        return mIsFirstSave
    }


    /**
     * Zero-pads both parts, e.g. (7, 5) gives "07:05" and (12, 30) gives "12:30".
     */
    fun getOrderTimeStr(h1: Int, h2: Int): String {
        val time1 = if (h1 < 10) "0" + h1 else h1.toString()
        val time2 = if (h2 < 10) "0" + h2 else h2.toString()
        return "$time1:$time2"
    }


    /**
     * Stores timer, temp and mode as strings. It then resolves modeName from the product key, the
     * mode id and the bound device's productModel. cabinetType comes from the device config entity
     * (0 if none), cavity from currentSide and gear from the entity. The iotId!! requires a
     * selected device.
     */
    private fun modifyConfigJson(entity: MultiStageContentShowEntity?) {
        mConfigJson?.time = entity?.timer.toString()
        mConfigJson?.temp = entity?.temp.toString()
        mConfigJson?.mode = entity?.mode.toString()
        val productModel = BindDeviceHelper.get().getDeviceInfoByIotId(mDeviceInfo?.deviceInfoBean?.iotId!!)
                ?.deviceInfo?.productModel ?: ""
        mConfigJson?.modeName = ModeUtils.getModeDescById(mDeviceInfo?.deviceInfoBean?.productKey
                ?: "", entity?.mode ?: 0, productModel)
        mConfigJson?.cabinetType = mHxrDeviceConfigInfoEntity?.cabinetType ?: 0
        mConfigJson?.cavity = currentSide.value
        mConfigJson?.steamGear = entity?.steamGear ?: 0
    }

    override fun getSceneUserWebDTO(): SceneUserWebDTO {
        // The device instruction is derived from the config's string form, and the readable text
        // embeds orderTime.
        instructionJson = TransConfigToInstructUtil.transFoodOrderConfig(mConfigJson.toString())
        instructionString = "预约 ${mConfigJson?.orderTime} 完成"
        val dto = SceneUserWebDTO()
        dto.sceneId = mSmartSceneEntity.id
        // A negative gear is clamped to 0 in mConfigJson itself before serialization, so the clamp
        // persists after this call.
        if ((mConfigJson?.steamGear ?: 0) < 0) mConfigJson?.steamGear = 0
        dto.configJson = mConfigJson.toString()
        dto.deviceId = mDevice?.iotId ?: ""
        dto.deviceType = mDeviceInfo?.deviceInfoBean?.productModel ?: ""
        // With no nickname, the label falls back to a fixed prefix plus the productModel.
        dto.deviceTypeName = if (TextUtils.isEmpty(mDeviceInfo?.deviceInfoBean?.nickName)) "集成灶${mDeviceInfo?.deviceInfoBean?.productModel}" else mDeviceInfo?.deviceInfoBean?.nickName!!
        dto.instructJson = instructionJson
        dto.instructString = instructionString
        return dto
    }

    /**
     * Sends the DTO through the listener only when a device is bound; otherwise
     * checkCurrentDeviceValid shows its toast.
     */
    override fun saveConfig() {
        if (checkCurrentDeviceValid()) {
            mListener.saveConfig(getSceneUserWebDTO())
        }
    }

    /**
     * True when the device differs from the first one bound, or when the config string differs
     * from the snapshot taken in changeJCZDevice.
     */
    override fun isConfigChange(): Boolean {
        return origionIotId != (mDeviceInfo?.deviceInfoBean?.iotId
                ?: "") || mOriginConfigJsonString != mConfigJson.toString()
    }

    /**
     * 判断当前选择的设备是否有效
     */
    fun checkCurrentDeviceValid(): Boolean {
        if (null != mDevice && !TextUtils.isEmpty(mDeviceInfo?.deviceInfoBean?.iotId
                        ?: "")) return true
        ToastHelper.toast("暂无可执行该场景的设备，无法设置")
        return false
    }

    /**
     * 通过iotid和产品类型获取设备类型
     */
    fun getHxrDeviceProductModel(iotId: String, productKey: String): String {
        // Prefers the product model that HxrDeviceProductModelManage resolves from the bound
        // device's deviceName, and otherwise uses the enum's productType. It returns "" whenever
        // transProductMode yields null.
        val bindDeviceInfo = BindDeviceHelper.get().getDeviceInfoByIotId(iotId)
        val deviceName = bindDeviceInfo?.deviceInfo?.deviceName ?: ""
        val deviceInfoEnum = DeviceInfoEnum.getEnumByValue(productKey)
        val productType: String?
        if (!TextUtils.isEmpty(deviceName)) {
            val productModel = HxrDeviceProductModelManage.get().getProductModel(productKey, deviceName)
            if (!TextUtils.isEmpty(productModel)) {
                productType = ProductModeTransUtil.transProductMode(productModel) ?: return ""
            } else {
                productType = ProductModeTransUtil.transProductMode(deviceInfoEnum.productType) ?: return ""
            }
        } else {
            productType = ProductModeTransUtil.transProductMode(deviceInfoEnum.productType) ?: return ""
        }
        return productType
    }

}
