/*
 * Backs a one-key-run scene editor that links a stove to its hood. It restores a saved
 * configuration from the scene's JSON, reads the hood speed list of the chosen device, lets the
 * user pick one speed in a dialog, and builds the DTO that gets saved. The host calls createView
 * first, so that context and mView exist. It then calls setData to parse the config and
 * changeJCZDevice to fill the view and install the view listener; setListener must run before any
 * save or change-device action. mConfigJson is the state that the parser, the device change, the
 * dialog and the DTO builder all read or write, and isConfigChange compares it against a string
 * snapshot taken in changeJCZDevice.
 */
package com.aliyun.iot.ilop.template.page.smartscene.viewimpl

import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.homepage.utils.TransConfigToInstructUtil
import com.aliyun.iot.ilop.model.HxrHoodListEntity
import com.aliyun.iot.ilop.template.page.smartscene.OneKeyRunSetConfigListener
import com.aliyun.iot.ilop.template.page.smartscene.data.DeviceListStateEnum
import com.aliyun.iot.ilop.template.page.smartscene.data.SceneUserWebDTO
import com.aliyun.iot.ilop.template.page.smartscene.data.configJson.HoodStoveAutoConfigJson
import com.aliyun.iot.ilop.template.page.smartscene.proxy.IOneKeyRunProxy
import com.aliyun.iot.ilop.template.page.smartscene.view.HoodStoveAutoSetConfigListener
import com.aliyun.iot.ilop.template.page.smartscene.view.HoodStoveAutoView
import com.aliyun.iot.ilop.template.page.stoveCommonPage.dialog.SelectHoodStoveAutoDialog
import com.tortelin.mylibrary.dev.SceneUser
import com.tortelin.mylibrary.dev.SelectDeviceInfoBean
import com.tortelin.mylibrary.dev.SmartSceneEntity
import com.tortelin.mylibrary.dev.utils.HxrDeviceProductModelManage
import com.tortelin.mylibrary.util.ProductModeTransUtil
import com.tortelin.mylibrary.util.ReplaceViewHelper
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive

class HoodStoveAutoViewImpl : IOneKeyRunProxy {
    private val TAG = HoodStoveAutoViewImpl::class.java.simpleName
    lateinit var mSmartSceneEntity: SmartSceneEntity
    lateinit var mSceneUser: SceneUser
    /**
     * Stays empty until changeJCZDevice stores mConfigJson.toString() here; isConfigChange
     * compares the current string against it.
     */
    private var mOriginConfigJsonString: String = ""
    private var mConfigJson: HoodStoveAutoConfigJson? = null
    private lateinit var context: FragmentActivity
    private lateinit var mView: HoodStoveAutoView
    private var mReplaceViewHelper: ReplaceViewHelper? = null
    /**
     * Set only when the scene had no saved configJson, which lets changeJCZDevice replace the
     * defaults with the device's first supported hood speed.
     */
    private var mIsFirstSave = false
    private var mDevice: CommonMarsDevice? = null
    private var mDeviceInfo: SelectDeviceInfoBean? = null

    private lateinit var mListener: OneKeyRunSetConfigListener
    /**
     * Hood speeds of the current device, filtered by getSupportStoveList to entries with
     * isSupportStove == 1; used for the dialog and for the default selection.
     */
    private var mHxrHoodListEntity: ArrayList<HxrHoodListEntity>? = null
    private var instructionJson = ""
    private var instructionString = ""
    /**
     * Holds the first non-empty iotId seen by changeJCZDevice and is never overwritten, so
     * isConfigChange can report a device switch.
     */
    private var origionIotId = ""
    /**
     * lateinit, so changeJCZDevice must run before isDeviceNotFound is called.
     */
    private lateinit var mDeviceListStateEnum: DeviceListStateEnum


    /**
     * Reads each key separately, so a missing key leaves that field at the default of a fresh
     * HoodStoveAutoConfigJson. An empty configJson is treated as a scene that was never saved.
     */
    override fun setData(smartSceneEntity: SmartSceneEntity) {
        mSmartSceneEntity = smartSceneEntity
        mSceneUser = mSmartSceneEntity.sceneUser ?: SceneUser()
        try {
            if (!TextUtils.isEmpty(mSceneUser.configJson)) {
                val parser = JsonParser()
                // Throws on malformed text or a non-object root, and the catch below handles both.
                val `object` = parser.parse(mSceneUser.configJson).asJsonObject
                mConfigJson = HoodStoveAutoConfigJson()
                if (`object`.has("orderName")) {
                    mConfigJson?.orderName = `object`.get("orderName")
                        .asString
                }
                if (`object`.has("orderOpenVal")) {
                    mConfigJson?.orderOpenVal = `object`.get("orderOpenVal")
                        .asInt
                }
                if (`object`.has("orderCloseVal")) {
                    mConfigJson?.orderCloseVal = `object`.get(
                        "orderCloseVal"
                    ).asInt
                }
                // When "hoodList" is missing, no hood entries are read and the other keys are
                // still restored.
                val hoodListArray = if (`object`.has("hoodList")) `object`.get("hoodList").asJsonArray else JsonArray()
                val hoodList = ArrayList<HxrHoodListEntity>()
                for (element in hoodListArray) {
                    val hoodObject = element.asJsonObject
                    val entity = HxrHoodListEntity()
                    if (hoodObject.has("id")) {
                        entity.id = hoodObject.get("id").asInt
                    }
                    if (hoodObject.has("productId")) {
                        entity.productId = hoodObject.get("productId").asInt
                    }
                    if (hoodObject.has("title")) {
                        entity.title = hoodObject.get("title").asString
                    }
                    if (hoodObject.has("code")) {
                        entity.code = hoodObject.get("code").asInt
                    }
                    if (hoodObject.has("isSupportStove")) {
                        // Accepts either JSON true or the number 1, compared through JsonPrimitive
                        // equality; any other value leaves the entity's default isSupportStove.
                        if (JsonPrimitive(true) == hoodObject.get("isSupportStove")
                            || JsonPrimitive(1) == hoodObject.get("isSupportStove")
                        ) {
                            entity.isSupportStove = 1
                        }
                    }
                    if (hoodObject.has("iconDefault")) {
                        entity.iconDefault = hoodObject.get("iconDefault").asString
                    }
                    if (hoodObject.has("iconSelect")) {
                        entity.iconSelect = hoodObject.get("iconSelect").asString
                    }
                    if (hoodObject.has("iconInvalid")) {
                        entity.iconInvalid = hoodObject.get("iconInvalid").asString
                    }
                    hoodList.add(entity)
                }
                // The list is assigned only when the key exists, so a config without it keeps the
                // default hoodList of the config object.
                if (`object`.has("hoodList")) mConfigJson?.hoodList = hoodList
                if (`object`.has("hoodSpeedName")) {
                    mConfigJson?.hoodSpeedName = `object`.get("hoodSpeedName")
                        .asString
                }
            } else {
                mIsFirstSave = true
                mConfigJson = HoodStoveAutoConfigJson()
                mConfigJson?.hoodSpeedName = "中速"
                // orderOpenVal starts at 3 and keeps that value unless changeJCZDevice finds a
                // supported hood speed and overwrites it.
                mConfigJson?.orderOpenVal = 3
            }
        } catch (e: Exception) {
            // a malformed saved config is ignored
            if (mConfigJson == null) mConfigJson = HoodStoveAutoConfigJson()
        }
    }


    /**
     * Does nothing for this scene type; device changes arrive through changeJCZDevice.
     */
    override fun changeWasherDevice(
        autoCheck: Boolean,
        deviceInfo: SelectDeviceInfoBean?,
        nickName: String,
        deviceListStateEnum: DeviceListStateEnum,
    ) {

    }

    /**
     * Resolves the device from the selected iotId, maps it to a product model, looks up that
     * model's hood list and keeps the stove-capable entries, then snapshots the config and
     * refreshes the view.
     */
    override fun changeJCZDevice(
        autoCheck: Boolean,
        deviceInfo: SelectDeviceInfoBean?,
        nickName: String,
        deviceListStateEnum: DeviceListStateEnum,
    ) {
        mDeviceInfo = deviceInfo
        mDeviceListStateEnum = deviceListStateEnum
        // With an empty iotId the lookup is skipped and mDevice keeps its earlier value, but
        // checkCurrentDeviceValid still fails because it also checks the iotId in mDeviceInfo.
        if (!TextUtils.isEmpty(deviceInfo?.deviceInfoBean?.iotId)) {
            if (TextUtils.isEmpty(origionIotId)) {
                origionIotId = mDeviceInfo?.deviceInfoBean?.iotId ?: ""
            }
            mDevice = MarsDevicesManager.get()
                .getDeviceByIotId(context, mDeviceInfo?.deviceInfoBean?.iotId ?: "")
            val iotId = mDevice?.iotId ?: ""
            val hxrDeviceProductModel = getHxrDeviceProductModel(
                iotId,
                mDevice?.productKey ?: ""
            )
            val hxrDeviceConfigInfoEntity =
                BindDeviceHelper.get().getHxrDeviceInfoByProductType(hxrDeviceProductModel)
            mHxrHoodListEntity = getSupportStoveList(hxrDeviceConfigInfoEntity?.hoodList)
            // && binds tighter than ||, so this reads (list non-empty && first save) ||
            // !autoCheck. With autoCheck true on an already saved scene, the saved speed is kept;
            // with autoCheck false, the defaults are reset whenever the list is non-empty.
            if ((mHxrHoodListEntity?.size ?: 0) > 0 && mIsFirstSave || !autoCheck) {
                if ((mHxrHoodListEntity?.size ?: 0) > 0) {
                    // The first supported entry becomes the selection: with [A code 2, B code 4],
                    // hoodSpeedName becomes A, orderOpenVal becomes 2, and hoodList becomes the
                    // whole filtered list.
                    mConfigJson?.hoodSpeedName = mHxrHoodListEntity?.get(0)?.title ?: ""
                    mConfigJson?.orderOpenVal = mHxrHoodListEntity?.get(0)?.code ?: 0
                    mConfigJson?.hoodList = mHxrHoodListEntity
                }
            }
        }
        // Taken after any defaults above are applied, so isConfigChange does not report those
        // defaults as a user edit.
        mOriginConfigJsonString = mConfigJson.toString()
        mView?.setDataShow(
            nickName, deviceListStateEnum,
            mIsFirstSave, mConfigJson!!
        )
        // The listener is installed again on every device change. Both actions check the device
        // first, and changeDevice passes the validity result with 0 to the host listener.
        mView?.setListener(object : HoodStoveAutoSetConfigListener {
            override fun changeDevice() {
                mListener?.changeDevice(checkCurrentDeviceValid(), 0)
            }

            override fun showHoodStoveAutoSelect() {
                if (checkCurrentDeviceValid())
                    showHoodStoveAutoSelectDialog()
            }
        })
    }

    /**
     * When the device is invalid, nothing is forwarded; checkCurrentDeviceValid has already shown
     * its toast.
     */
    override fun saveConfig() {
        if (checkCurrentDeviceValid()) {
            mListener.saveConfig(getSceneUserWebDTO())
        }
    }

    /**
     * Needs both a resolved mDevice and a non-empty iotId in mDeviceInfo; otherwise it shows a
     * toast and returns false.
     */
    fun checkCurrentDeviceValid(): Boolean {
        if (mDevice == null || TextUtils.isEmpty(
                mDeviceInfo?.deviceInfoBean?.iotId ?: ""
            )
        ) {
            ToastHelper.toast("暂无可执行该场景的设备，无法设置")
            return false
        }
        return true
    }


    /**
     * Must run before changeJCZDevice and the dialog, which both use context and mView.
     * ReplaceViewHelper puts mView in the place of originView.
     */
    override fun createView(mContext: FragmentActivity, originView: View) {
        this.context = mContext
        mView = HoodStoveAutoView(mContext)
        mReplaceViewHelper = ReplaceViewHelper(mContext)
        mReplaceViewHelper?.toReplaceView(originView, mView)
    }

    override fun setListener(listener: OneKeyRunSetConfigListener) {
        this.mListener = listener
    }

    /**
     * Builds configJson and instructJson from the same mConfigJson string, embeds hoodSpeedName in
     * the instruction text, and also stores both instruction values in fields. The DTO is always
     * marked open.
     */
    override fun getSceneUserWebDTO(): SceneUserWebDTO {
        instructionJson = TransConfigToInstructUtil.transHoodStoveAutoConfig(
            mConfigJson.toString()
        )
        instructionString = "开启灶具后，烟机自动运行${mConfigJson?.hoodSpeedName}"
        val sceneUserWebDTO = SceneUserWebDTO()
        sceneUserWebDTO.sceneId = mSmartSceneEntity.id
        sceneUserWebDTO.configJson = mConfigJson.toString()
        sceneUserWebDTO.deviceId = mDevice?.iotId ?: ""
        sceneUserWebDTO.deviceType = mDeviceInfo?.deviceInfoBean?.productModel ?: ""
        // Uses the device nickname when it is set; otherwise it uses a fixed prefix joined with
        // productModel.
        sceneUserWebDTO.deviceTypeName = if (TextUtils.isEmpty(mDeviceInfo?.deviceInfoBean?.nickName)) {
            "集成灶" + mDeviceInfo?.deviceInfoBean?.productModel
        } else {
            mDeviceInfo!!.deviceInfoBean.nickName!!
        }
        sceneUserWebDTO.instructJson = instructionJson
        sceneUserWebDTO.instructString = instructionString
        sceneUserWebDTO.isOpen = 1
        return sceneUserWebDTO
    }

    /**
     * With a device name from BindDeviceHelper, asks HxrDeviceProductModelManage for the model of
     * productKey plus that name. If there is no name or no result, it uses the productType of the
     * DeviceInfoEnum entry for productKey. Either result passes through ProductModeTransUtil, and
     * a null from it becomes "".
     */
    fun getHxrDeviceProductModel(iotId: String, productKey: String): String {
        var productType = ""
        val deviceInfo = BindDeviceHelper.get().getDeviceInfoByIotId(iotId)?.deviceInfo
        val model = deviceInfo?.deviceName ?: ""
        val productEnum = DeviceInfoEnum.getEnumByValue(productKey)
        if (TextUtils.isEmpty(model)) {
            productType = ProductModeTransUtil.transProductMode(productEnum.productType) ?: ""
        } else {
            productType = HxrDeviceProductModelManage.get().getProductModel(productKey, model)
            if (!TextUtils.isEmpty(productType)) {
                productType = ProductModeTransUtil.transProductMode(productType) ?: ""
            } else {
                productType = ProductModeTransUtil.transProductMode(productEnum.productType) ?: ""
            }
        }
        return productType
    }


    /**
     * Shows the dialog only when the supported list is non-empty; otherwise it shows a toast.
     */
    fun showHoodStoveAutoSelectDialog() {
        if (mHxrHoodListEntity != null && mHxrHoodListEntity!!.size > 0) {
            val dialog = SelectHoodStoveAutoDialog()
            dialog.onEnsureListener = object : SelectHoodStoveAutoDialog.OnEnsureListener {
                override fun onEnsure(selectHxrHoodListEntity: HxrHoodListEntity?) {
                    // A null selection writes 0 and an empty name.
                    mConfigJson?.orderOpenVal = selectHxrHoodListEntity?.code ?: 0
                    mConfigJson?.hoodSpeedName = selectHxrHoodListEntity?.title ?: ""
                    mView?.changeHood(selectHxrHoodListEntity?.title ?: "")
                }
            }
            // The dialog also receives the current orderOpenVal.
            dialog?.showDialog(
                context, mHxrHoodListEntity ?: ArrayList(),
                mConfigJson?.orderOpenVal ?: 0
            )
        } else {
            ToastHelper.toast("暂未配置支持烟灶联动的烟机档位")
        }
    }

    /**
     * Keeps entries whose isSupportStove equals 1 in their original order; a null input gives an
     * empty list, and a null is never returned.
     */
    fun getSupportStoveList(hoodListEntities: ArrayList<HxrHoodListEntity>?): ArrayList<HxrHoodListEntity>? {
        val hoodList = ArrayList<HxrHoodListEntity>()
        if (hoodListEntities != null) {
            for (item in hoodListEntities) {
                if (item.isSupportStove != 1) {
                    continue
                } else {
                    hoodList.add(item)
                }
            }
        }
        return hoodList
    }

    /**
     * True only when the state set by the last changeJCZDevice has the same value as NONE.
     */
    override fun isDeviceNotFound(): Boolean {
        return mDeviceListStateEnum?.value == DeviceListStateEnum.NONE.value
    }

    override fun isFirstSave(): Boolean {
        return mIsFirstSave!!
    }

    /**
     * True if the current iotId differs from the first one recorded, or if the config string
     * differs from the last snapshot. For example, switching from device A to B and back to A with
     * an unchanged config gives false.
     */
    override fun isConfigChange(): Boolean {
        return origionIotId != (mDeviceInfo?.deviceInfoBean?.iotId ?: "") ||
                mOriginConfigJsonString != mConfigJson.toString()
    }

}
