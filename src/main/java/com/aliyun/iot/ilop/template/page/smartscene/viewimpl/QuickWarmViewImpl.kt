/*
 * Holds the settings for a one-key-run scene step that starts a steam mode on an integrated stove,
 * and builds the payload that saves it. setData reads the stored config JSON into mConfigJson, or
 * seeds defaults for a new scene. changeJCZDevice binds the selected device, loads its steam modes
 * and wires the view callbacks. The side, mode and gear dialogs then edit
 * mMultiStageContentShowEntity, and modifyConfigJson copies those edits into mConfigJson. Calls
 * must run in order: createView, then setData, then changeJCZDevice, and setListener before any
 * callback can reach mListener. isConfigChange compares against a snapshot taken at the end of
 * changeJCZDevice.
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
import com.aliyun.iot.ilop.template.page.smartscene.data.configJson.QuickWarmConfigJson
import com.aliyun.iot.ilop.template.page.smartscene.proxy.IOneKeyRunProxy
import com.aliyun.iot.ilop.template.page.smartscene.view.QuickWarmSetConfigListener
import com.aliyun.iot.ilop.template.page.smartscene.view.QuickWarmView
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
import com.jzxiang.pickerview.SingleColumnPickerDialog
import com.jzxiang.pickerview.listener.OnSingleColumnSelectListener

/**
 * Implements IOneKeyRunProxy for the quick warm step, keeping one config per instance and
 * mirroring it between the view entity and the JSON model.
 */
class QuickWarmViewImpl : IOneKeyRunProxy {

    private val TAG = this::class.java.simpleName

    lateinit var mSmartSceneEntity: SmartSceneEntity
    /**
     * Falls back to a fresh SceneUser when the entity has none, so configJson is empty and setData
     * takes the new-scene branch.
     */
    lateinit var mSceneUser: SceneUser
    private lateinit var mListener: OneKeyRunSetConfigListener
    private lateinit var mView: QuickWarmView

    private lateinit var context: FragmentActivity
    private var mCookModeProxy: ICookModeChooseProxy? = null
    private var mReplaceViewHelper: ReplaceViewHelper? = null      //替换布局的类

    private lateinit var mDeviceListStateEnum: DeviceListStateEnum
    private var mDeviceInfo: SelectDeviceInfoBean? = null   //当前选中的设备---界面回显
    /**
     * Resolved from the bind helper by product model in changeJCZDevice; it supplies the
     * cabinetType written by modifyConfigJson.
     */
    private var mHxrDeviceConfigInfoEntity: HxrDeviceConfigInfoEntity? = null
    private var mDevice: CommonMarsDevice? = null

    /**
     * The config that gets persisted; its toString text is the saved configJson, the input to
     * TransConfigToInstructUtil and the change-detection snapshot.
     */
    private var mConfigJson: QuickWarmConfigJson? = null
    /**
     * Working mode, temp, timer and gear shown in the view; modifyConfigJson copies it into
     * mConfigJson.
     */
    private var mMultiStageContentShowEntity: MultiStageContentShowEntity? = null

    /**
     * Set only when no stored config exists; it lets changeJCZDevice replace the seeded defaults
     * with the device's first steam mode.
     */
    private var mIsFirstSave: Boolean = false//是否是第一次保存

    /**
     * Decides which cavity's modes getAcceptModesNew loads, and modifyConfigJson stores its value
     * as cavity.
     */
    private var currentSide: SideEnum = SideEnum.LEFT_CAVITY  //当前选择的腔体

    /**
     * Built on the first showSideDialog call and reused afterwards.
     */
    private var sideSelectDialog: SingleColumnPickerDialog<String>? = null          //选择腔体
    private var mAcceptModeList: ArrayList<CookModeEntity>? = null    //能接受的模式集合
    /**
     * Passed to the mode popup as the default mode; nothing in this class changes it from 0.
     */
    private var defaultShoeMode: Int = 0//默认模式


    /**
     * Filled only when getSceneUserWebDTO builds a payload.
     */
    private var instructionJson: String = ""//指令json
    private var instructionString: String = ""//指令显示的文字

    /**
     * Holds the first non-empty iotId seen, so isConfigChange can tell that the user switched to
     * another device.
     */
    private var origionIotId: String = ""
    /**
     * Text of mConfigJson after device binding; isConfigChange compares the current text against
     * it.
     */
    private var mOriginConfigJsonString = ""

    /**
     * Must run first, since mView is lateinit and every later method draws on it;
     * ReplaceViewHelper swaps originView for the new QuickWarmView.
     */
    override fun createView(mContext: FragmentActivity, originView: View) {
        this.context = mContext
        mView = QuickWarmView(mContext)
        mReplaceViewHelper = ReplaceViewHelper(mContext)
        mReplaceViewHelper!!.toReplaceView(originView, mView)
    }

    /**
     * Parses only the known keys, so any missing key keeps the value a new QuickWarmConfigJson
     * starts with.
     */
    override fun setData(smartSceneEntity: SmartSceneEntity) {
        this.mSmartSceneEntity = smartSceneEntity
        mSceneUser = smartSceneEntity.sceneUser ?: SceneUser()

        try {
            if (!TextUtils.isEmpty(mSceneUser.configJson)) {
                // time, temp and mode must hold integer text, because they go through toInt when
                // the display entity is built below.
                val obj: JsonObject = JsonParser().parse(mSceneUser.configJson).asJsonObject
                mConfigJson = QuickWarmConfigJson()
                if (obj.has("time")) {
                    mConfigJson!!.time = obj.get("time").asString
                }
                if (obj.has("temp")) {
                    mConfigJson!!.temp = obj.get("temp").asString
                }
                if (obj.has("mode")) {
                    mConfigJson!!.mode = obj.get("mode").asString
                }
                if (obj.has("modeName")) {
                    mConfigJson!!.modeName = obj.get("modeName").asString
                }
                if (obj.has("cavity")) {
                    mConfigJson!!.cavity = obj.get("cavity").asInt
                }

                if (obj.has("cabinetType")) {
                    mConfigJson!!.cabinetType = obj.get("cabinetType").asInt
                }
                if (obj.has("steamGear")) {
                    mConfigJson!!.steamGear = obj.get("steamGear").asInt
                }

            } else {
                //本地展示模式，新建模式
                mIsFirstSave = true

                // Defaults for a new scene: mode 2, 200 degrees for 20 minutes, left cavity,
                // cabinet type 1 and gear 0; a bound device with steam modes replaces them later.
                mConfigJson = QuickWarmConfigJson()
                mConfigJson!!.time = "20"
                mConfigJson!!.temp = "200"
                mConfigJson!!.mode = "2"
                mConfigJson!!.modeName = "经典蒸"
                mConfigJson!!.cavity = 0
                mConfigJson!!.cabinetType = 1
                mConfigJson!!.steamGear = 0
            }

            // Builds the display entity from the config, so a stored scene opens with its saved
            // mode, time, temp and gear.
            mMultiStageContentShowEntity = MultiStageContentShowEntity()
            mMultiStageContentShowEntity!!.steamGear = mConfigJson!!.steamGear
            mMultiStageContentShowEntity!!.mode = mConfigJson!!.mode.toInt()
            mMultiStageContentShowEntity!!.timer = mConfigJson!!.time.toInt()
            mMultiStageContentShowEntity!!.temp = mConfigJson!!.temp.toInt()
            mMultiStageContentShowEntity!!.valid = 1
        } catch (e: Exception) {
        }
    }

    /**
     * Binds a device chosen from the list. showToast true keeps a stored config and restores its
     * saved cavity; showToast false resets to the device's first steam mode on the left cavity.
     */
    override fun changeJCZDevice(
        showToast: Boolean,
        bean: SelectDeviceInfoBean?,
        nickName: String,
        deviceListStateEnum: DeviceListStateEnum
    ) {
        mDeviceInfo = bean
        mDeviceListStateEnum = deviceListStateEnum
        // Without an iotId the device, mode list and config stay as they were, and only the view
        // refresh below runs.
        if (!TextUtils.isEmpty(mDeviceInfo?.deviceInfoBean?.iotId)) {//设备列表切换了
            // Only the first device bound counts as the original one for change detection.
            if (TextUtils.isEmpty(origionIotId)) {
                origionIotId = mDeviceInfo?.deviceInfoBean?.iotId ?: ""
            }

            // May be null, which leaves mCookModeProxy null and makes checkCurrentDeviceValid
            // reject every action.
            mDevice = MarsDevicesManager.get()
                .getDeviceByIotId(context, mDeviceInfo?.deviceInfoBean?.iotId ?: "")
            // A kept config restores its saved cavity, otherwise the side resets to the left one.
            currentSide = if (showToast && mConfigJson?.cavity == SideEnum.RIGHT_CAVITY.value) SideEnum.RIGHT_CAVITY else SideEnum.LEFT_CAVITY

            mCookModeProxy = mDevice?.let {
                CookModeChooseProxy(mDeviceInfo?.deviceInfoBean?.productKey ?: "", it)
            }
            // Must come after currentSide and mCookModeProxy are set, because getAcceptModesNew
            // reads both.
            mAcceptModeList = getAcceptModesNew()
            val hxrDeviceProductModel = getHxrDeviceProductModel(
                mDeviceInfo?.deviceInfoBean?.iotId ?: "",
                mDeviceInfo?.deviceInfoBean?.productKey ?: ""
            )
            mHxrDeviceConfigInfoEntity = BindDeviceHelper.get().getHxrDeviceInfoByProductType(
                hxrDeviceProductModel
            )

            // Reads as (modes exist and first save) or not showToast. For example, a stored scene
            // reopened with showToast true keeps its saved values; with showToast false and no
            // modes, the inner check skips the reset.
            if (mAcceptModeList!!.size > 0 && mIsFirstSave || !showToast) {
                if (mAcceptModeList!!.size > 0) {
                    val modeEntity = mAcceptModeList!![0]

                    mMultiStageContentShowEntity = MultiStageContentShowEntity()
                    mMultiStageContentShowEntity!!.mode = modeEntity?.mode ?: 0
                    mMultiStageContentShowEntity!!.temp = modeEntity?.default_temp ?: 0
                    mMultiStageContentShowEntity!!.timer = modeEntity?.default_time ?: 0
                    mView.setModeConfig(
                        mDeviceInfo?.deviceInfoBean?.iotId ?: "",
                        mDeviceInfo?.deviceInfoBean?.productKey ?: "",
                        mMultiStageContentShowEntity!!
                    )
                    // Also writes cabinetType from mHxrDeviceConfigInfoEntity, so that lookup must
                    // come first, and it does.
                    modifyConfigJson(mMultiStageContentShowEntity)//适配第一次进来
                }
            }
        }

        // Taken after any automatic reset, so defaults applied while binding do not count as a
        // user change.
        mOriginConfigJsonString = mConfigJson.toString()

        // mConfigJson must be non-null here, so setData has to have run and got at least as far as
        // creating the config.
        mView.setDataShow(nickName, deviceListStateEnum, mIsFirstSave, mConfigJson!!)
        mView.setListener(object : QuickWarmSetConfigListener {
            override fun showSteamGear() {
                // Loads the gear levels for the current mode from the cook mode proxy and opens
                // the gear picker.
                if (checkCurrentDeviceValid()) {
                    var subMode =
                        mCookModeProxy?.getModeSubItems(mMultiStageContentShowEntity?.mode ?: 0)
                    showSteamGearDialog(subMode!!)
                }
            }

            override fun showSide() {
                if (checkCurrentDeviceValid()) {
                    // Only cabinet types 2 and 4 offer a cavity choice, the same pair for which
                    // getSideStr adds a side label.
                    if (mConfigJson?.cabinetType == 2 || mConfigJson?.cabinetType == 4) {
                        showSideDialog(mConfigJson?.cavity ?: 0)
                    }
                }
            }

            override fun showModeSelect() {
                if (checkCurrentDeviceValid()) {
                    showMultiStepPopWindowDialog()
                }
            }

            override fun changeDevice() {
                // Hands the device-change request to the page listener along with the current
                // validity result.
                mListener.changeDevice(checkCurrentDeviceValid(), 0)
            }
        })
    }

    /**
     * On confirm, writes the chosen gear straight into both the display entity and the config,
     * leaving mode, time and temp unchanged, and then redraws the mode row.
     */
    fun showSteamGearDialog(subMode: SubModeLevelEntity) {

        val selectSubModeDialog = SelectSubModeDialog()
        selectSubModeDialog.onEnsureListener = object :
            SelectSubModeDialog.OnEnsureListener {
            override fun onEnsure(gear: Int, showText: String) {
                mMultiStageContentShowEntity?.steamGear = gear
                mConfigJson?.steamGear = gear

                mView.setModeConfig(
                    mDeviceInfo?.deviceInfoBean?.iotId ?: "",
                    mDeviceInfo?.deviceInfoBean?.productKey ?: "",
                    mMultiStageContentShowEntity!!
                )
            }
        }
        selectSubModeDialog.showDialog(context, subMode)
    }

    /**
     * Copies mode, time and temp from the display entity into the config, then fills modeName by
     * looking up the mode with the product key and the bound device's productModel.
     */
    private fun modifyConfigJson(multiStageStepEntity: MultiStageContentShowEntity?) {
        mConfigJson?.time = multiStageStepEntity?.timer.toString()
        mConfigJson?.temp = multiStageStepEntity?.temp.toString()
        mConfigJson?.mode = multiStageStepEntity?.mode.toString()
        val productModel = BindDeviceHelper.get()
            .getDeviceInfoByIotId(mDeviceInfo?.deviceInfoBean?.iotId ?: "")?.deviceInfo?.productModel
            ?: ""
        mConfigJson?.modeName = ModeUtils.getModeDescById(
            mDeviceInfo?.deviceInfoBean?.productKey ?: "",
            multiStageStepEntity?.mode ?: 0,
            productModel
        )

        // cabinetType comes from the device config entity, or 0 when none was found; cavity comes
        // from currentSide.
        mConfigJson?.cabinetType = mHxrDeviceConfigInfoEntity?.cabinetType ?: 0
        mConfigJson?.cavity = currentSide.value
        mConfigJson?.steamGear = multiStageStepEntity?.steamGear ?: 0
    }

    /**
     * Has no effect here, because this step only targets a stove.
     */
    override fun changeWasherDevice(
        showToast: Boolean,
        bean: SelectDeviceInfoBean?,
        nickName: String,
        deviceListStateEnum: DeviceListStateEnum
    ) {
    }

    /**
     * Resolves the model from the bound device name when it has one, otherwise from the product
     * type of the enum found by productKey. A named device that has no mapped model also falls
     * back to that enum type.
     */
    fun getHxrDeviceProductModel(iotId: String, productKey: String): String {
        val bindDeviceInfo = BindDeviceHelper.get().getDeviceInfoByIotId(iotId)
        var deviceName = bindDeviceInfo?.deviceInfo?.deviceName ?: ""
        val deviceInfoEnum = DeviceInfoEnum.getEnumByValue(productKey)
        if (TextUtils.isEmpty(deviceName)) {
            return ProductModeTransUtil.transProductMode(deviceInfoEnum.productType) ?: ""
        } else {
            val productModel =
                HxrDeviceProductModelManage.get().getProductModel(productKey, deviceName)
            val productModelTemp: String?
            if (!TextUtils.isEmpty(productModel)) {
                productModelTemp = ProductModeTransUtil.transProductMode(productModel)
            } else {
                productModelTemp =
                    ProductModeTransUtil.transProductMode(deviceInfoEnum.productType)
            }
            return productModelTemp ?: ""
        }
    }

    //检测当前设备是否可用
    fun checkCurrentDeviceValid(): Boolean {
        if (mDevice == null ||
            TextUtils.isEmpty(mDeviceInfo?.deviceInfoBean?.iotId ?: "")
        ) {
            ToastHelper.toast("暂无可执行该场景的设备，无法设置")
            return false
        }
        return true
    }

    /**
     * True when the bound device differs from the first one or the config text differs from the
     * snapshot.
     */
    override fun isConfigChange(): Boolean {
        return (origionIotId ?: "") != (mDeviceInfo?.deviceInfoBean?.iotId
            ?: "") || (mOriginConfigJsonString != mConfigJson.toString())
    }

    /**
     * 获取能接受的模式集合
     */
    fun getAcceptModesNew(): ArrayList<CookModeEntity>? {
        var acceptModes: ArrayList<CookModeEntity>? = HxrModeUtils.getAcceptModes(
            mDeviceInfo?.deviceInfoBean?.productKey ?: "",
            currentSide.value,
            1
        )

        if (acceptModes?.size == 0) {//为空时从mCookModeProxy获取
            acceptModes = mCookModeProxy?.getAcceptModes(currentSide.value, 1)
        }

        //过滤除了蒸之外的其他功能
        val list = ArrayList<CookModeEntity>()
        acceptModes?.let {
            for (cookModeEntity in it) {
                if (cookModeEntity.type == TypeEnum.STEAM) {
                    list.add(cookModeEntity)
                }
            }
        }

        return list
    }

    /**
     * Relies on mDeviceListStateEnum, so changeJCZDevice must have run before this is called.
     */
    override fun isDeviceNotFound(): Boolean {
        return mDeviceListStateEnum.value == DeviceListStateEnum.NONE.value
    }

    override fun setListener(listener: OneKeyRunSetConfigListener) {
        this.mListener = listener;
    }

    /**
     * Builds the save payload. With defaults on a cabinet type without a side choice, the text
     * reads "启动 经典蒸200℃ 20min". With cabinet type 2 and cavity 1, the right-cavity label comes
     * before the mode name.
     */
    override fun getSceneUserWebDTO(): SceneUserWebDTO {
        instructionJson = TransConfigToInstructUtil.transQuickWarmConfig(mConfigJson.toString())
        instructionString =
            "启动 " + getSideStr(mConfigJson?.cavity ?: 0, mConfigJson?.cabinetType ?: 0) +
                    mConfigJson?.modeName +
                    mConfigJson?.temp + "℃ " +
                    mConfigJson?.time + "min"

        val sceneUserWebDTO = SceneUserWebDTO()
        sceneUserWebDTO.sceneId = mSmartSceneEntity.id
        // Clamps a negative gear to 0 before the config text is stored in the payload.
        if ((mConfigJson?.steamGear ?: 0) < 0) {
            mConfigJson?.steamGear = 0
        }
        sceneUserWebDTO.configJson = mConfigJson.toString()
        // Only mDevice's iotId is sent, so an unresolved device sends an empty id.
        sceneUserWebDTO.deviceId = mDevice?.iotId ?: ""//只有iotid
        sceneUserWebDTO.deviceType = mDeviceInfo?.deviceInfoBean?.productModel ?: ""
        // Uses the nickname when it is set, otherwise the stove label followed by the product
        // model.
        sceneUserWebDTO.deviceTypeName = if (TextUtils.isEmpty(mDeviceInfo?.deviceInfoBean?.nickName)
        ) "集成灶" + mDeviceInfo?.deviceInfoBean?.productModel
        else mDeviceInfo!!.deviceInfoBean.nickName!!
        sceneUserWebDTO.instructJson = instructionJson
        sceneUserWebDTO.instructString = instructionString
        return sceneUserWebDTO
    }

    override fun isFirstSave(): Boolean {
        return mIsFirstSave
    }

    /**
     * Quietly drops the save after the validity toast when no usable device is bound.
     */
    override fun saveConfig() {
        if (!checkCurrentDeviceValid()) {
            return
        }

        mListener.saveConfig(getSceneUserWebDTO())
    }

    /**
     * Side 0 maps to the left label and any other value maps to the right one; cabinet types other
     * than 2 and 4 get no label.
     */
    fun getSideStr(currentSide: Int, cabinetType: Int): String {
        if (cabinetType != 2 && cabinetType != 4) {
            return ""
        }

        if (currentSide == 0) {
            return "左腔"
        } else {
            return "右腔"
        }
    }

    /**
     * 选择左右腔
     */
    private fun showSideDialog(currentIndex: Int) {
        if (sideSelectDialog == null) {
            val strings = ArrayList<String>()
            strings.add("左腔")
            strings.add("右腔")
            sideSelectDialog =
                SingleColumnPickerDialog.Builder<String>().setList(strings)
                    .setDefaultSelectItem(currentIndex)
                    .setCyclic(false)
                    .setSelectListener(object : OnSingleColumnSelectListener<String> {
                        override fun onDateSet(dialog: DialogFragment?, select: String?) {
                            dialog?.dismiss()
                            // Any selection other than the left label counts as the right cavity.
                            currentSide =
                                if ("左腔" == select) SideEnum.LEFT_CAVITY else SideEnum.RIGHT_CAVITY
                            mView.setCavity(currentSide.value)
                            // Modes here come from getAcceptModesNew for the chosen cavity, with
                            // its steam-only filter. Changing the cavity resets to that list's
                            // first mode with its default temp and time.
                            mAcceptModeList = getAcceptModesNew()

                            // getOrNull means an empty list gives mode, temp and timer all 0
                            // rather than throwing.
                            val modeEntity = mAcceptModeList?.getOrNull(0)

                            mMultiStageContentShowEntity = MultiStageContentShowEntity()
                            mMultiStageContentShowEntity!!.mode = modeEntity?.mode ?: 0
                            mMultiStageContentShowEntity!!.temp = modeEntity?.default_temp ?: 0
                            mMultiStageContentShowEntity!!.timer = modeEntity?.default_time ?: 0
                            mView.setModeConfig(
                                mDeviceInfo?.deviceInfoBean?.iotId ?: "",
                                mDeviceInfo?.deviceInfoBean?.productKey ?: "",
                                mMultiStageContentShowEntity!!
                            )
                            modifyConfigJson(mMultiStageContentShowEntity)
                        }

                        override fun cancelDateSet(select: String?) {

                        }
                    })
                    .build()
        }
        sideSelectDialog?.commitShow(context)
    }

    /**
     * Opens the mode popup seeded with the current entity and the accepted steam modes, using an
     * empty list when none are loaded.
     */
    private fun showMultiStepPopWindowDialog() {

        val commonMultiStepPopwindow = CommonMultiStepPopwindow(
            context,
            mDeviceInfo?.deviceInfoBean?.productKey ?: "",
            mMultiStageContentShowEntity!!,
            mAcceptModeList ?: ArrayList<CookModeEntity>(),
            defaultShoeMode
        )

        commonMultiStepPopwindow.setBackgroundDrawable(ColorDrawable(0))
        commonMultiStepPopwindow.backgroundalpha(context, 0.5f)
        commonMultiStepPopwindow.showAtLocation(mView, Gravity.BOTTOM, 0, 0)
        commonMultiStepPopwindow.setResultLitener(object :
            CommonMultiStepPopwindow.OnResultLitener {
            // A mode without gear levels clears the gear and applies at once; a mode with levels
            // is stored, and the gear picker opens to finish the choice.
            override fun onEnsure(multiStageContentShowEntity: MultiStageContentShowEntity?) {
                val modeSubItems =
                    mCookModeProxy?.getModeSubItems(multiStageContentShowEntity?.mode ?: 0)
                if (modeSubItems == null) {//蒸烤箱没选档位
                    multiStageContentShowEntity?.steamGear = 0
                    multiStageContentShowEntity?.showGear = ""
                    mView.setModeConfig(
                        mDeviceInfo?.deviceInfoBean?.iotId ?: "",
                        mDeviceInfo?.deviceInfoBean?.productKey ?: "",
                        multiStageContentShowEntity!!
                    )
                    modifyConfigJson(multiStageContentShowEntity)
                } else {
                    modifyConfigJson(multiStageContentShowEntity)
                    showSteamGearDialog(modeSubItems)
                }

                // Runs in both branches, so the popup closes before the gear picker's result
                // arrives.
                commonMultiStepPopwindow.dismiss()
            }
        })
    }

}
