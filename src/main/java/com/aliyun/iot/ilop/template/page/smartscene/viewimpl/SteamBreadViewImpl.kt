/*
 * Drives the steamed-bun one-key scene editor: it swaps a SteamBreadView into the page, loads a
 * saved SteamBreadConfigJson or builds a default one, and keeps that config in step with the
 * stove, cavity, mode and steam gear the user picks. The code expects createView first (sets
 * context and mView), then setData (builds mConfigJson), setListener, and then changeJCZDevice,
 * which binds the device, may reset defaults and wires the view's callbacks. Mode, cavity and gear
 * choices edit the shared MultiStageContentShowEntity and are copied into mConfigJson through
 * modifyConfigJson. saveConfig turns mConfigJson into a SceneUserWebDTO carrying instruction JSON
 * and readable text, and hands it to the listener.
 */
package com.aliyun.iot.ilop.template.page.smartscene.viewimpl

import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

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
import com.aliyun.iot.ilop.template.page.smartscene.data.configJson.SteamBreadConfigJson
import com.aliyun.iot.ilop.template.page.smartscene.proxy.IOneKeyRunProxy
import com.aliyun.iot.ilop.template.page.smartscene.view.SteamBreadSetConfigListener
import com.aliyun.iot.ilop.template.page.smartscene.view.SteamBreadView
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
import com.google.gson.JsonParser
import com.jzxiang.pickerview.SingleColumnPickerDialog
import com.jzxiang.pickerview.listener.OnSingleColumnSelectListener

import java.util.ArrayList

/**
 * Keeps two copies of the current choice: mMultiStageContentShowEntity with numeric fields for the
 * view and dialogs, and mConfigJson with string time, temp and mode for saving; the dialog
 * handlers keep the second in step through modifyConfigJson.
 */
class SteamBreadViewImpl : IOneKeyRunProxy {

    private val TAG = SteamBreadViewImpl::class.java.simpleName

    private lateinit var context : FragmentActivity

    private lateinit var mListener : OneKeyRunSetConfigListener

    private lateinit var mView : SteamBreadView

    private lateinit var mDeviceListStateEnum: DeviceListStateEnum

    private var mReplaceViewHelper : ReplaceViewHelper ? = null

    private var mAcceptModeList : ArrayList<CookModeEntity>? = null

    private var mCookModeProxy : ICookModeChooseProxy? = null

    private var mDevice : CommonMarsDevice? = null

    /**
     * Passed unchanged as the popup's last argument; it is never reassigned in this class.
     */
    private var defaultShoeMode = 0

    // 左腔 右腔
    private var currentSide = SideEnum.LEFT_CAVITY

    /**
     * Set to true only by setData when no config was saved, which makes changeJCZDevice replace
     * the config with the device's first accepted mode even when mKeepConfig is true.
     */
    private var mIsFirstSave = false

    /**
     * 指令Json串
     * */
    private var instructionJson =  ""

    /**
     * 指令人类可读
     * */
    private var instructionString =  ""

    lateinit var mSmartSceneEntity: SmartSceneEntity

    lateinit var mSceneUser: SceneUser

    private var mConfigJson : SteamBreadConfigJson? = null

    /**
     * Holds the first non-empty iotId seen, so isConfigChange can detect a switch to another
     * device.
     */
    private var origionIotId = ""

    /**
     * Snapshot of mConfigJson taken at the end of changeJCZDevice; isConfigChange compares the
     * current string against it.
     */
    private var mOriginConfigJsonString : String = ""

    // 挂载数据 当前多段烹饪状态
    private var mMultiStageContentShowEntity : MultiStageContentShowEntity? = null

    private var mHxrDeviceConfigInfoEntity : HxrDeviceConfigInfoEntity? = null

    //选择设备
    private var mDeviceInfo : SelectDeviceInfoBean ? = null

    /**
     * Built on the first showSideDialog call and reused afterwards.
     */
    private var sideSelectDialog : SingleColumnPickerDialog<String>? = null

    /**
     * Copies the entity's numbers into the string fields of mConfigJson, then fills modeName,
     * cabinetType, cavity and steamGear from the current device and side.
     */
    private fun modifyConfigJson(entity : MultiStageContentShowEntity?) {
        mConfigJson?.time = "${entity?.timer}"
        mConfigJson?.temp = "${entity?.temp}"
        mConfigJson?.mode = "${entity?.mode}"

        // 通过iotId 查询产品具体型号

        val deviceInfoByIotId = BindDeviceHelper.get()
            .getDeviceInfoByIotId(mDeviceInfo?.deviceInfoBean?.iotId?:"")

        // The product model falls back to an empty string when the bound device or its info is not
        // found.
        val productModeStr = deviceInfoByIotId?.deviceInfo?.productModel?:""

        if(mConfigJson != null) {

            val productKey = mDeviceInfo?.deviceInfoBean?.productKey?:""
            // The mode name depends on productKey, the numeric mode and the product model
            // together, so the same mode id can get a different name on another stove.
            mConfigJson?.modeName = ModeUtils.getModeDescById(productKey,
                entity?.mode?:0,productModeStr)
        }

        // Falls back to 0 when the device config is unknown; with 0 the cavity picker stays
        // closed, because showSide needs 2 or 4.
        mConfigJson?.cabinetType = mHxrDeviceConfigInfoEntity?.cabinetType ?: 0
        mConfigJson?.cavity = currentSide.value
        mConfigJson?.steamGear = entity?.steamGear?:0
    }

    // Steamed buns need the stove alone: a dishwasher choice changes nothing, as in the other
    // stove-only scenes.
    override fun changeWasherDevice(
        showToast: Boolean,
        bean: SelectDeviceInfoBean?,
        nickName: String,
        deviceListStateEnum: DeviceListStateEnum
    ) {
    }

    /**
     * Without an iotId no device, modes or defaults are set, but the view still gets its data and
     * callbacks below.
     */
    override fun changeJCZDevice(mKeepConfig: Boolean, selectDeviceInfo: SelectDeviceInfoBean?,
                                 nickName: String,deviceListStateEnum: DeviceListStateEnum) {

        mDeviceInfo = selectDeviceInfo

        mDeviceListStateEnum = deviceListStateEnum

        if(!TextUtils.isEmpty(mDeviceInfo?.deviceInfoBean?.iotId)) {
            // Only the first device is recorded; later calls keep it.
            if(TextUtils.isEmpty(origionIotId)) {
                origionIotId = mDeviceInfo?.deviceInfoBean?.iotId?:""
            }

            mDevice = MarsDevicesManager.get().getDeviceByIotId(
                context,mDeviceInfo?.deviceInfoBean?.iotId?:"")

            // A kept config restores its saved cavity, otherwise the side resets to the left cavity.
            // modifyConfigJson writes cavity from this value.
            currentSide = if(mKeepConfig && mConfigJson?.cavity == SideEnum.RIGHT_CAVITY.value) {
                SideEnum.RIGHT_CAVITY
            } else {
                SideEnum.LEFT_CAVITY // 当前左腔
            }
            // The proxy is rebuilt for each device, and later sub-mode lookups use it.
            mCookModeProxy = CookModeChooseProxy(mDeviceInfo?.deviceInfoBean?.productKey ?: "", mDevice!!)

            // Must run after currentSide and mCookModeProxy are set, since both feed the lookup.
            mAcceptModeList = getAcceptModesNew() // 当前可支持的模式列表

            // 通过iotId 查询产品具体型号
            val productMode = getHxrDeviceProductModel(mDeviceInfo?.deviceInfoBean?.iotId?:"",mDeviceInfo?.deviceInfoBean?.productKey?:"")

            // 通过产品具体型号 转换出设备信息
            mHxrDeviceConfigInfoEntity = BindDeviceHelper.get().getHxrDeviceInfoByProductType(productMode)

            // 第一次进入 如果切换了设备，需要修改默认值
            if(mAcceptModeList?.size?:0 >0 && mIsFirstSave || !mKeepConfig) {
                // The enclosing test reads (list not empty and first save) or not keeping config;
                // e.g. keep=true and not first save skips the reset, while keep=false with an
                // empty list reaches here and changes nothing.
                if(mAcceptModeList?.size?:0 > 0) {

                    // The first accepted steam mode with its default temp and time becomes the new
                    // selection.
                    val defaultModeItem = mAcceptModeList?.get(0)

                    mMultiStageContentShowEntity = MultiStageContentShowEntity()

                    mMultiStageContentShowEntity?.mode = defaultModeItem?.mode ?: 0

                    mMultiStageContentShowEntity?.temp = defaultModeItem?.default_temp ?: 0

                    mMultiStageContentShowEntity?.timer = defaultModeItem?.default_time ?: 0

                    // The view is refreshed before the config, and both receive the same entity.
                    mView.setModeConfig(mDeviceInfo?.deviceInfoBean?.iotId?:"",
                        mDeviceInfo?.deviceInfoBean?.productKey?:"",mMultiStageContentShowEntity!!)

                    // 挂载
                    modifyConfigJson(mMultiStageContentShowEntity)

                }
            }
        }
        // Taken after any default reset, so automatic defaults do not count as a user change.
        mOriginConfigJsonString = mConfigJson.toString()
        // Needs setData to have built mConfigJson first.
        mView.setDataShow(nickName,deviceListStateEnum,mIsFirstSave,mConfigJson!!)
        // A new callback object is registered on each device change, replacing the view's earlier
        // one.
        mView.setListener(object : SteamBreadSetConfigListener {
            override fun showModeSelect() {
                if(checkCurrentDeviceValid()) {
                    showMultiStepPopWindowDialog()
                }
            }

            override fun changeDevice() {
                // The validity result is passed through and no toast gate blocks this path; the
                // second argument is always 0 here.
                mListener.changeDevice(checkCurrentDeviceValid(),0)
            }

            override fun showSide() {
                if(checkCurrentDeviceValid()) {
                    // The cavity choice is offered only for cabinetType 2 or 4, the same values
                    // for which getSideStr adds a side label.
                    if(mConfigJson?.cabinetType == 2
                        || mConfigJson?.cabinetType == 4) {
                        showSideDialog(mConfigJson?.cavity?:0)
                    }
                }
            }

            override fun showSteamGear() {
                if(checkCurrentDeviceValid()) {
                    // Does nothing if the current mode has no sub-items, because getModeSubItems then
                    // returns null.
                    val mSubModeLevelEntity = mCookModeProxy?.getModeSubItems(mMultiStageContentShowEntity?.mode ?: 0)
                    if(mSubModeLevelEntity != null) {
                        showSteamGearDialog(mSubModeLevelEntity)
                    }
                }
            }
        })
    }

    // 设备是否有效
    fun checkCurrentDeviceValid() : Boolean {
        // Both a device object and a non-empty iotId are required; otherwise a toast says that no
        // device can run this scene.
        return if(mDevice != null && !TextUtils.isEmpty(mDeviceInfo?.deviceInfoBean?.iotId)) {
            true
        } else {
            ToastHelper.toast("暂无可执行该场景的设备，无法设置")
            false
        }
    }

    override fun createView(
        mContext: FragmentActivity,
        originView: View
    ) {
        context = mContext
        // The view must exist before changeJCZDevice and the dialogs use mView.
        mView = SteamBreadView(mContext)
        mReplaceViewHelper = ReplaceViewHelper(mContext)
        mReplaceViewHelper?.toReplaceView(originView,mView)
    }

    // 通过左右腔获取可用模式
    fun getAcceptModesNew() : ArrayList<CookModeEntity>? {

        // The list comes first from HxrModeUtils for the current side; only when it is empty is
        // the proxy asked.
        var mAcceptModeList1 : ArrayList<CookModeEntity>? =  HxrModeUtils.getAcceptModes(mDeviceInfo?.deviceInfoBean?.productKey?:"", currentSide.value,1)

        // A null list does not trigger the fallback, because null?.size compared with 0 is false,
        // and the filter below then returns an empty list.
        if(mAcceptModeList1?.size == 0) {
            mAcceptModeList1 = mCookModeProxy?.getAcceptModes(currentSide.value, 1)
        }

        val mTempList = ArrayList<CookModeEntity>()
        // Only STEAM-type modes are kept, so the result is never null, but it may be empty.
        mAcceptModeList1?.forEach {
            if(it.type == TypeEnum.STEAM) {
                mTempList.add(it)
            }
        }
        return mTempList
    }

    // 通过设备的iotId和产品key 查询产品具体类型
    fun getHxrDeviceProductModel(iotId : String,productKey : String) : String {
        // Resolution order: when the device name is unknown, use the product type of the
        // DeviceInfoEnum for productKey; otherwise map productKey and deviceName to a model, and
        // fall back to the enum type if that mapping is empty; a null from the conversion becomes
        // an empty string.
        var productMode = ""

        // 通过iotId 查询产品具体型号
        val deviceInfoByIotId = BindDeviceHelper.get()
            .getDeviceInfoByIotId(iotId)

        val deviceName = deviceInfoByIotId?.deviceInfo?.deviceName?:""

        val deviceInfoEnum = DeviceInfoEnum.getEnumByValue(productKey)


        if(TextUtils.isEmpty(deviceName)) {
            productMode = ProductModeTransUtil.transProductMode(deviceInfoEnum.productType)?:""
        } else {
            // 通过deviceName 映射出具体型号
            val productModel = HxrDeviceProductModelManage.get()
                .getProductModel(productKey,deviceName)

            productMode = if(!TextUtils.isEmpty(productModel)) {
                ProductModeTransUtil.transProductMode(productModel)?:""
            } else {
                ProductModeTransUtil.transProductMode(deviceInfoEnum.productType)?:""
            }
        }
        return productMode
    }

    // 获取配置信息
    override fun getSceneUserWebDTO(): SceneUserWebDTO {

            // The instruction JSON is derived from mConfigJson's string form.
            instructionJson = TransConfigToInstructUtil.transSteamBreadConfig(mConfigJson.toString())

            // E.g. cavity 1, cabinetType 2, modeName 经典蒸, temp 200 and time 20 give "启动 右腔经典蒸200℃
            // 20min"; with cabinetType 1 the side text is left out.
            instructionString = StringBuilder().apply {
                append("启动 ")
                append(getSideStr(mConfigJson?.cavity?:0,
                    mConfigJson?.cabinetType?:0))
                append(mConfigJson?.modeName)
                append(mConfigJson?.temp)
                append("℃ ")
                append(mConfigJson?.time)
                append("min")
            }.toString()


        val mSceneUserConfigDto = SceneUserWebDTO()

        // Needs setData to have run, since mSmartSceneEntity is lateinit.
        mSceneUserConfigDto.sceneId = mSmartSceneEntity.id

        // A negative gear is stored as 0 before mConfigJson is written into configJson.
        if((mConfigJson?.steamGear?:0) < 0) {
            mConfigJson?.steamGear = 0
        }

        mSceneUserConfigDto.configJson = mConfigJson.toString()

        // Empty when no device object is bound.
        mSceneUserConfigDto.deviceId = mDevice?.iotId ?: ""

        mSceneUserConfigDto.deviceType = mDeviceInfo?.deviceInfoBean?.productModel?:""

        // Without a nickname the label is 集成灶 followed by the product model.
        mSceneUserConfigDto.deviceTypeName = if (TextUtils.isEmpty(mDeviceInfo?.deviceInfoBean?.nickName)) {
            "集成灶" + mDeviceInfo?.deviceInfoBean?.productModel
        } else {
            mDeviceInfo?.deviceInfoBean?.nickName!!
        }

        mSceneUserConfigDto.instructJson = instructionJson

        mSceneUserConfigDto.instructString = instructionString

        return mSceneUserConfigDto
    }

    // 配置信息是否有更改
    override fun isConfigChange(): Boolean {
        // True when the device changed since the first one, or when the config string differs from
        // the snapshot; e.g. the same device with temp changed from 200 to 180 returns true.
        return origionIotId !=
                mDeviceInfo?.deviceInfoBean?.iotId?:"" || mOriginConfigJsonString != mConfigJson.toString()
    }

    override fun isDeviceNotFound(): Boolean {
        // Reads the state that changeJCZDevice stores, so calling it earlier fails on the
        // uninitialised field.
        return mDeviceListStateEnum.value == DeviceListStateEnum.NONE.value
    }

    // 是否是第一次保存
    override fun isFirstSave(): Boolean {
        return mIsFirstSave
    }

    override fun saveConfig() {
        // Without a valid device only the toast appears and the listener is not called.
        if(checkCurrentDeviceValid()) {
            val mSceneUserConfigDto = getSceneUserWebDTO()
            mListener.saveConfig(mSceneUserConfigDto)
        }
    }

    override fun setData(smartSceneEntity: SmartSceneEntity) {

        mSmartSceneEntity = smartSceneEntity

        // A scene without a user record gets a fresh SceneUser, whose configJson decides between
        // parsing and defaults.
        mSceneUser = mSmartSceneEntity.sceneUser?: SceneUser()

        try {

            if(!TextUtils.isEmpty(mSceneUser.configJson)) {
                val jsonParser = JsonParser()
                val mJsonObject = jsonParser.parse(mSceneUser.configJson).asJsonObject
                mConfigJson = SteamBreadConfigJson()
                // Only keys that are present are copied; missing ones keep SteamBreadConfigJson's
                // own initial values.
                if(mJsonObject.has("time")) {
                    mConfigJson?.time = mJsonObject.get("time").asString
                }

                if(mJsonObject.has("temp")) {
                    mConfigJson?.temp = mJsonObject.get("temp").asString
                }

                if(mJsonObject.has("mode")) {
                    mConfigJson?.mode = mJsonObject.get("mode").asString
                }

                if(mJsonObject.has("modeName")) {
                    mConfigJson?.modeName = mJsonObject.get("modeName").asString
                }

                if(mJsonObject.has("cavity")) {
                    mConfigJson?.cavity = mJsonObject.get("cavity").asInt
                }

                if(mJsonObject.has("cabinetType")) {
                    mConfigJson?.cabinetType = mJsonObject.get("cabinetType").asInt
                }

                if(mJsonObject.has("steamGear")) {
                    mConfigJson?.steamGear = mJsonObject.get("steamGear").asInt
                }

            } else {// 第一次保存
                // No saved config means first save: fixed defaults are used here, and
                // changeJCZDevice later replaces them with the device's first accepted mode.
                mIsFirstSave = true

                mConfigJson = SteamBreadConfigJson()
                mConfigJson?.time = "20"
                mConfigJson?.temp = "200"
                mConfigJson?.mode = "2"
                mConfigJson?.modeName = "经典蒸"

                //0 左腔 1 右腔
                mConfigJson?.cavity = 0

                mConfigJson?.cabinetType = 1

                mConfigJson?.steamGear = 0
            }

            // 初始化挂载的数据
            mMultiStageContentShowEntity = MultiStageContentShowEntity()
            // Mirrors the config into the entity; a non-numeric time, temp or mode makes toInt
            // throw, and the empty catch below then leaves the fields already set as they are.
            mMultiStageContentShowEntity?.steamGear = mConfigJson?.steamGear!!
            mMultiStageContentShowEntity?.mode = mConfigJson?.mode!!.toInt()
            mMultiStageContentShowEntity?.timer = mConfigJson?.time!!.toInt()
            mMultiStageContentShowEntity?.temp = mConfigJson?.temp!!.toInt()
            mMultiStageContentShowEntity?.valid = 1

        } catch (e: Exception) {


        }
    }

    override fun setListener(listener: OneKeyRunSetConfigListener) {
        mListener = listener
    }

    // 蒸汽档位，挂载在MultiStageContentShowEntity
    fun showSteamGearDialog(subMode: SubModeLevelEntity) {
        // The chosen level is written to both the entity and mConfigJson, then the view is
        // refreshed from the entity.
        val dialog = SelectSubModeDialog()
        dialog.onEnsureListener = object : SelectSubModeDialog.OnEnsureListener {
            override fun onEnsure(subModeLevel: Int, showText: String) {
                mMultiStageContentShowEntity?.steamGear = subModeLevel

                mConfigJson?.steamGear = subModeLevel

                mView.setModeConfig(mDeviceInfo?.deviceInfoBean?.iotId?:"",mDeviceInfo?.deviceInfoBean?.productKey?:"",mMultiStageContentShowEntity!!)
            }
        }
        dialog.showDialog(context, subMode)
    }

    private fun showMultiStepPopWindowDialog() {

        // The popup starts from the current entity and offers only the accepted steam modes.
        val commonMultiStepPopwindow =
            CommonMultiStepPopwindow(
                context,
                mDeviceInfo?.deviceInfoBean?.productKey ?: "",
                mMultiStageContentShowEntity!!,
                mAcceptModeList ?: arrayListOf(),
                defaultShoeMode,
            )
        commonMultiStepPopwindow.setBackgroundDrawable(ColorDrawable(0))
        //设置背景透明度
        commonMultiStepPopwindow.backgroundalpha(context, 0.5f)
        commonMultiStepPopwindow.showAtLocation(mView, Gravity.BOTTOM, 0, 0)
        commonMultiStepPopwindow.setResultLitener(object : CommonMultiStepPopwindow.OnResultLitener {
            override fun onEnsure(entity: MultiStageContentShowEntity?) {

                // 有子档位的模式需要再选择蒸汽档位
                var targetItem = mCookModeProxy?.getModeSubItems(entity?.mode?:0)

                // A mode with no sub-items clears the gear and its label before saving, so a gear
                // from the previous mode is not kept.
                if(targetItem == null) {
                    entity?.steamGear = 0
                    entity?.showGear = ""
                    mView.setModeConfig(mDeviceInfo?.deviceInfoBean?.iotId?:"",
                        mDeviceInfo?.deviceInfoBean?.productKey?:"",entity!!)

                    modifyConfigJson(entity)

                } else {

                    // Mode, time and temp go into the config before the gear dialog opens, so they
                    // stay even if that dialog's ensure callback never fires.
                    modifyConfigJson(entity)

                    showSteamGearDialog(targetItem!!)
                }
                // The popup is closed in both branches after the result is handled.
                commonMultiStepPopwindow.dismiss()
            }
        })
    }


    private fun showSideDialog(mCurrentSide : Int) {

        // The picker is built once, so the default item comes from the cavity at the first
        // opening.
        if(sideSelectDialog == null) {

            val strSide = ArrayList<String>()
            strSide.add("左腔")
            strSide.add("右腔")

            sideSelectDialog = SingleColumnPickerDialog.Builder<String>()
                .setList(strSide)
                .setDefaultSelectItem(mCurrentSide)
                .setCyclic(false)
                .setSelectListener(object : OnSingleColumnSelectListener<String> {
                    override fun onDateSet(fragment: DialogFragment?, item: String?) {
                        fragment?.dismiss()

                        // Any item other than 左腔 is treated as the right cavity.
                        currentSide = if(item == "左腔") {
                            SideEnum.LEFT_CAVITY
                        } else {
                            SideEnum.RIGHT_CAVITY
                        }

                        mView.setCavity(currentSide.value)

                        // Changing cavity recomputes the accepted modes, since they are looked up
                        // per side.
                        mAcceptModeList = getAcceptModesNew()

                        // With no accepted mode, mode, temp and timer all become 0.
                        val defaultMode = mAcceptModeList?.getOrNull(0)

                        mMultiStageContentShowEntity = MultiStageContentShowEntity()

                        mMultiStageContentShowEntity?.mode = defaultMode?.mode ?: 0

                        mMultiStageContentShowEntity?.temp = defaultMode?.default_temp ?: 0

                        mMultiStageContentShowEntity?.timer = defaultMode?.default_time ?: 0

                        mView.setModeConfig(mDeviceInfo?.deviceInfoBean?.iotId?:"",
                            mDeviceInfo?.deviceInfoBean?.productKey?:"",mMultiStageContentShowEntity!!)

                        modifyConfigJson(mMultiStageContentShowEntity)
                    }

                    override fun cancelDateSet(item: String?) {
                    }
                }).build()
        }
        sideSelectDialog?.commitShow(context)
    }

    /**
     * Returns 左腔 for cavity 0 and 右腔 for any other value, but only when cabinetType is 2 or 4;
     * e.g. (1, 4) gives 右腔 and (1, 1) gives an empty string.
     */
    fun getSideStr(cavity : Int,cabinetType : Int) : String {
        var sideStr = ""
        if(cabinetType == 2 || cabinetType == 4) {
            sideStr = if(cavity == 0) "左腔" else "右腔"
        }
        return sideStr
    }
}
