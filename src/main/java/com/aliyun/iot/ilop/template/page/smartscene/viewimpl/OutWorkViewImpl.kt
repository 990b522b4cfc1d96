/*
 * Backs the settings screen of a one-key scene that turns off an integrated stove and starts a
 * dishwasher's smart keeping. setData parses the scene user's two JSON strings into config
 * objects, or fills defaults. changeJCZDevice and changeWasherDevice then record the chosen
 * devices, snapshot the configs and wire the view's listeners, and the picker dialogs edit the
 * washer config in place. On save, getSceneUserWebDTO turns the configs into instructions and
 * hands a DTO to the listener. The calls must run in order: createView, setData, the change
 * methods, then setListener before any listener callback or save.
 */
package com.aliyun.iot.ilop.template.page.smartscene.viewimpl

import android.text.TextUtils
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.aliyun.iot.ilop.homepage.utils.TransConfigToInstructUtil
import com.aliyun.iot.ilop.template.page.smartscene.OneKeyRunSetConfigListener
import com.aliyun.iot.ilop.template.page.smartscene.data.DeviceListStateEnum
import com.aliyun.iot.ilop.template.page.smartscene.data.SceneUserWebDTO
import com.aliyun.iot.ilop.template.page.smartscene.data.configJson.OutWorkConfigJson
import com.aliyun.iot.ilop.template.page.smartscene.data.configJson.OutWorkConfigJson2
import com.aliyun.iot.ilop.template.page.smartscene.proxy.IOneKeyRunProxy
import com.aliyun.iot.ilop.template.page.smartscene.view.OutWorkSetConfigListener
import com.aliyun.iot.ilop.template.page.smartscene.view.OutWorkView
import com.tortelin.mylibrary.dev.SceneUser
import com.tortelin.mylibrary.dev.SelectDeviceInfoBean
import com.tortelin.mylibrary.dev.SmartSceneEntity
import com.tortelin.mylibrary.util.ReplaceViewHelper
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.google.gson.JsonParser
import com.jzxiang.pickerview.DoubleColumnPickerTimeDialog
import com.jzxiang.pickerview.SingleColumnPickerDialog
import com.jzxiang.pickerview.listener.OnDoubleColumnSelectListener
import com.jzxiang.pickerview.listener.OnSingleColumnSelectListener
import com.renlano.huofen.util.SizeUtils

/**
 * All state lives in fields, and the lateinit ones throw if they are read before being assigned.
 * For example, isDeviceNotFound needs both change methods to have run first.
 */
class OutWorkViewImpl : IOneKeyRunProxy {
    private val TAG = OutWorkViewImpl::class.java.simpleName
    private lateinit var mView: OutWorkView
    private lateinit var mListener: OneKeyRunSetConfigListener
    lateinit var mSmartSceneEntity: SmartSceneEntity
    lateinit var mSceneUser: SceneUser

    //集成灶
    private lateinit var mJCZDeviceListStateEnum: DeviceListStateEnum
    /**
     * Stays null until changeJCZDevice runs. A null value or an empty iotId both count as having
     * no stove.
     */
    private var mJCZDeviceInfo: SelectDeviceInfoBean? = null
    private var mJCZConfigJson: OutWorkConfigJson2? = null
    private var mWasherConfigJson: OutWorkConfigJson? = null

    //洗碗机
    private lateinit var mWasherDeviceListStateEnum: DeviceListStateEnum
    private var mWasherDeviceInfo: SelectDeviceInfoBean? = null
    /**
     * The instruction strings are kept between calls, so a value built by one getSceneUserWebDTO
     * call can still be there on the next call.
     */
    private var washerinstructionJson: String = ""
    private var jczinstructionJson: String = ""
    private var instructionString: String = ""

    /**
     * Is set to true only in setData, and only when both stored config strings are empty.
     */
    private var mIsFirstSave = false
    private lateinit var context: FragmentActivity
    private var mReplaceViewHelper: ReplaceViewHelper? = null
    /**
     * Holds the first non-empty stove iotId as the baseline for isConfigChange. If the first call
     * passes no device, the value stays empty and a later call fills it.
     */
    private var origionIotId: String = ""
    private var origionIotIdWasher: String = ""
    /**
     * Holds the config's toString() text from the last change method call, and isConfigChange
     * compares it with the current text.
     */
    private var mOriginConfigJsonString: String = ""
    private var mOriginConfigJsonStringWasher: String = ""


    /**
     * Checks quietly with no toast, unlike the washer check below.
     */
    fun checkCurrentJCZDeviceValid(): Boolean {
        if (mJCZDeviceInfo == null || TextUtils.isEmpty(mJCZDeviceInfo?.deviceInfoBean?.iotId)) return false
        return true
    }

    /**
     * Shows its own toast when it fails, so callers that check it do not need to warn the user.
     */
    fun checkCurrentWasherDeviceValid(): Boolean {
        if (mWasherDeviceInfo == null || TextUtils.isEmpty(mWasherDeviceInfo?.deviceInfoBean?.iotId)) {
            ToastHelper.toast("暂无可执行该场景的设备，无法设置")
            return false
        }
        return true
    }

    /**
     * Maps the picker labels to mode codes: energy saving gives 1, standard gives 0 and strong
     * sterilization gives 2. Any other text falls back to 0, the same code as standard.
     */
    private fun getModeByText(text: String): Int {
        when (text) {
            "节能" -> return 1
            "标准" -> return 0
            "强力除菌" -> return 2
        }
        return 0
    }

    /**
     * Puts a new OutWorkView in place of originView. mView must exist before either change method
     * uses it.
     */
    override fun createView(mContext: FragmentActivity, originView: View) {
        context = mContext
        mView = OutWorkView(mContext)
        mReplaceViewHelper = ReplaceViewHelper(mContext)
        mReplaceViewHelper?.toReplaceView(originView, mView)

    }

    /**
     * If any exception occurs, such as malformed JSON or a value that is not an object, it is
     * swallowed. Fields assigned before the failure keep their values, and a config left null
     * makes the `!!` in the change methods throw.
     */
    override fun setData(smartSceneEntity: SmartSceneEntity) {
        mSmartSceneEntity = smartSceneEntity
        mSceneUser = smartSceneEntity?.sceneUser ?: SceneUser()
        try {
            if (!TextUtils.isEmpty(mSceneUser?.configJsonWasher)) {
                val configJson2 =
                    JsonParser().parse(mSceneUser?.configJsonWasher).asJsonObject
                mWasherConfigJson = OutWorkConfigJson()

                // A key that is missing leaves that field at the OutWorkConfigJson default instead
                // of setting it to zero.
                if (configJson2?.has("paraSmartKeepTime")!!) {
                    mWasherConfigJson?.paraSmartKeepTime =
                        configJson2?.get("paraSmartKeepTime")?.asInt ?: 0
                }
                if (configJson2?.has("paraSmartKeepMode")!!) {
                    mWasherConfigJson?.paraSmartKeepMode =
                        configJson2?.get("paraSmartKeepMode")?.asInt ?: 0
                }
                if (configJson2?.has("paraSmartKeepModeName")!!) {
                    mWasherConfigJson?.paraSmartKeepModeName =
                        configJson2?.get("paraSmartKeepModeName")?.asString ?: ""
                }
            }
            if (!TextUtils.isEmpty(mSceneUser?.configJson)) {
                val configJson = JsonParser().parse(mSceneUser?.configJson).asJsonObject
                mJCZConfigJson = OutWorkConfigJson2()

                if (configJson.has("sysPower")) {
                    mJCZConfigJson?.sysPower =
                        configJson?.get("sysPower")?.asInt ?: 0
                }

            }

            // Marks the scene as never saved only when neither device has a stored config.
            if (TextUtils.isEmpty(mSceneUser?.configJsonWasher) && TextUtils.isEmpty(mSceneUser?.configJson)) {
                mIsFirstSave = true
            }

            if (TextUtils.isEmpty(mSceneUser?.configJsonWasher)) {
                mWasherConfigJson = OutWorkConfigJson()
                // 23 is the last index of timerHours (0..23), so the hour picker first opens at
                // "23".
                mWasherConfigJson?.paraSmartKeepTime = 23
                mWasherConfigJson?.paraSmartKeepMode = 0
                mWasherConfigJson?.paraSmartKeepModeName = "标准"
            }

            if (TextUtils.isEmpty(mSceneUser?.configJson)) {
                mJCZConfigJson = OutWorkConfigJson2()
                mJCZConfigJson?.sysPower = 0
            }
        } catch (e: Exception) {
        }

    }

    override fun changeJCZDevice(
        isAuthDevice: Boolean,
        deviceInfo: SelectDeviceInfoBean?,
        nickName: String,
        deviceListStateEnum: DeviceListStateEnum
    ) {
        mJCZDeviceInfo = deviceInfo
        mJCZDeviceListStateEnum = deviceListStateEnum
        // The id is set only while it is empty, so the first non-empty iotId stays the baseline
        // even after the device changes.
        if (TextUtils.isEmpty(origionIotId)) {
            origionIotId = mJCZDeviceInfo?.deviceInfoBean?.iotId ?: ""
        }
        // Each call replaces the snapshot, so isConfigChange compares against the config as it was
        // at the latest device change.
        mOriginConfigJsonString = mJCZConfigJson.toString()
        // The `!!` needs setData to have run, since that is where mJCZConfigJson is always
        // assigned unless an exception cuts it short.
        mView.setJCZDataShow(nickName, deviceListStateEnum, mJCZConfigJson!!)
        mView.setJCZListener(object : OutWorkSetConfigListener {
            override fun changeDevice() {
                //更换设备
                mListener.changeDevice(checkCurrentJCZDeviceValid(), 0)
            }

            override fun showModeSelect() {
            }

            override fun showTimeSelect() {
            }

        })
    }

    override fun changeWasherDevice(
        isAuthDevice: Boolean,
        deviceInfo: SelectDeviceInfoBean?,
        nickName: String,
        deviceListStateEnum: DeviceListStateEnum
    ) {
        mWasherDeviceInfo = deviceInfo
        mWasherDeviceListStateEnum = deviceListStateEnum
        if (TextUtils.isEmpty(origionIotIdWasher)) {
            origionIotIdWasher = mWasherDeviceInfo?.deviceInfoBean?.iotId ?: ""
        }
        mOriginConfigJsonStringWasher = mWasherConfigJson.toString()
        mView.setWasherDataShow(
            nickName,
            deviceListStateEnum,
            mIsFirstSave,
            mWasherConfigJson!!
        )
        mView.setWasherListener(object : OutWorkSetConfigListener {

            override fun changeDevice() {
                //更换设备
                mListener.changeDevice(checkCurrentWasherDeviceValid(), 1)
            }

            override fun showModeSelect() {
                // Both pickers open only when a washer with an iotId is selected; otherwise the
                // check shows a toast.
                if (checkCurrentWasherDeviceValid()) {
                    showModeSelectDialog()
                }
            }

            override fun showTimeSelect() {
                if (checkCurrentWasherDeviceValid()) {
                    showTimeSelectDialog()
                }
            }

        })
    }

    fun showModeSelectDialog() {
        val modes = arrayListOf("节能", "标准", "强力除菌")
        // Preselects the mode whose name matches the stored name. If none matches, index 0 (energy
        // saving) is shown, although getModeByText treats unknown text as standard.
        var currentMode = 0
        modes.forEachIndexed { index, s ->
            if (mWasherConfigJson?.paraSmartKeepModeName == s) currentMode = index
        }

        val builder = SingleColumnPickerDialog.Builder<String>()
        val dialog = builder
            .setList(modes)
            .setUnit("模式")
            .setCyclic(false)
            .setDefaultSelectItem(currentMode)
            .setMarginLeft(SizeUtils.dp2px(45f))
            .setTitle("")
            .setSelectListener(object : OnSingleColumnSelectListener<String> {
                override fun cancelDateSet(tag: String?) {

                }

                override fun onDateSet(fragment: DialogFragment?, currentInfo: String?) {
                    if (currentInfo != null) {
                        // Stores both the code and the label. For example, choosing strong
                        // sterilization sets mode 2 and keeps its text for preselection next time.
                        val mode = getModeByText(currentInfo)
                        mWasherConfigJson?.paraSmartKeepMode = mode
                        mWasherConfigJson?.paraSmartKeepModeName = currentInfo
                        mView.setKeepModeName(currentInfo)
                        fragment?.dismiss()
                    }
                }

            })
            .build()

        dialog.commitShow(context)
    }

    /**
     * Holds the hour labels "00" to "23". Position i holds hour i, so a stored hour can be used
     * directly as a list index.
     */
    private var timerHours: ArrayList<String> = ArrayList()

    init {
        timerHours = ArrayList()
        for (i in 0..23) {
            if (i < 10)
                // Pads single digits to two, so 5 becomes "05".
                timerHours.add("0" + i)
            else
                timerHours.add(i.toString())
        }
    }

    fun showTimeSelectDialog() {
        // The second column offers only "00", so the keep time is always a whole hour.
        val hour = mWasherConfigJson?.paraSmartKeepTime ?: 0
        val builder = DoubleColumnPickerTimeDialog.Builder<String>()
        builder.setTag("")
            .setFristList(timerHours).setFirstUnit("").setFirstIndex(hour)
            .setTitle("开启保管时间").setBottomNotice("").setSecondList(arrayListOf("00"))
            .setSecondUnit("").setSecondIndex(0).setLastLabel("").setCyclic(false)
            .setSelectListener(object : OnDoubleColumnSelectListener<String> {
                override fun onDateSet(fragment: DialogFragment?, current1: String?, current2: String?) {
                    try {
                        // Parses labels such as "07" into 7. A NumberFormatException is swallowed,
                        // and the dialog then stays open with the config unchanged.
                        val currentHour = current1?.toInt() ?: 0
                        mWasherConfigJson?.paraSmartKeepTime = currentHour
                        mView.setTime(currentHour)
                        fragment?.dismiss()
                    } catch (e: NumberFormatException) {
                    }
                }

                override fun cancelDateSet(tag: String?, result: String?) {
                }

            })

        val dialog = builder.build()
        dialog?.commitShow(context)

    }

    override fun setListener(listener: OneKeyRunSetConfigListener) {
        mListener = listener
    }

    override fun saveConfig() {
        // Saves when at least one device is valid. When the stove check fails, the washer check
        // runs and may show its own toast before the else branch shows this one.
        if (checkCurrentJCZDeviceValid() || checkCurrentWasherDeviceValid()) {
            mListener.saveConfig(getSceneUserWebDTO())
        } else {
            ToastHelper.toast("暂无可执行该场景的设备，无法设置")
        }
    }

    /**
     * jczinstructionJson and washerinstructionJson are fields. washerinstructionJson is cleared
     * when no washer is selected; jczinstructionJson is not cleared here. Each
     * section below is filled whenever its string is non-empty, even if it was set on an earlier
     * call.
     */
    override fun getSceneUserWebDTO(): SceneUserWebDTO {
        //将数据转化为服务器能识别的指令。
        if (checkCurrentJCZDeviceValid()) {
            // The stove config text is converted by TransConfigToInstructUtil.transOutWorkConfig2,
            // and the washer text below by transOutWorkConfig.
            val paraJson = mJCZConfigJson.toString()
            jczinstructionJson = TransConfigToInstructUtil.transOutWorkConfig2(paraJson)
        }
        // When no washer is selected, no washer instruction is built and no toast is shown.
        if (mWasherDeviceInfo != null && !TextUtils.isEmpty(mWasherDeviceInfo?.deviceInfoBean?.iotId)) {
            val paraJson = mWasherConfigJson.toString()
            washerinstructionJson = TransConfigToInstructUtil.transOutWorkConfig(paraJson)
        } else {
            washerinstructionJson = ""
        }
        // The instruction text is fixed ("turn off integrated stove, turn on dishwasher smart
        // keeping") whichever devices are present.
        instructionString = "关集成灶、开洗碗机智能保管"
        val mSceneUserDTO = SceneUserWebDTO()
        // Reads the lateinit entity, so setData must have run before this.
        mSceneUserDTO.sceneId = mSmartSceneEntity.id
        mSceneUserDTO.instructString = instructionString
        //洗碗机
        if (!TextUtils.isEmpty(washerinstructionJson)) {
            // The washer fields are filled only when a washer instruction exists. Otherwise they
            // keep the SceneUserWebDTO defaults.
            mSceneUserDTO.configJsonWasher = mWasherConfigJson.toString()
            mSceneUserDTO.deviceIdWasher = mWasherDeviceInfo?.deviceInfoBean?.iotId ?: ""
            mSceneUserDTO.deviceTypeWasher = mWasherDeviceInfo?.deviceInfoBean?.productModel ?: ""
            // When the nickname is empty, the display name falls back to the dishwasher word plus
            // productModel. For example, model X gives "洗碗机X".
            mSceneUserDTO.deviceTypeNameWasher =
                if (TextUtils.isEmpty(mWasherDeviceInfo?.deviceInfoBean?.nickName)) ("洗碗机" + mWasherDeviceInfo?.deviceInfoBean?.productModel) else mWasherDeviceInfo!!.deviceInfoBean.nickName
            mSceneUserDTO.instructJsonWasher = washerinstructionJson
        }
        //集成灶
        if (!TextUtils.isEmpty(jczinstructionJson)) {
            // The stove fields depend on jczinstructionJson. Since that field is never cleared, an
            // instruction from an earlier call still fills this section.
            mSceneUserDTO.configJson = mJCZConfigJson.toString()
            mSceneUserDTO.deviceType = mJCZDeviceInfo?.deviceInfoBean?.productModel ?: ""
            mSceneUserDTO.deviceId = mJCZDeviceInfo?.deviceInfoBean?.iotId ?: ""
            // When the nickname is empty, the name falls back to the integrated-stove word plus
            // productModel.
            mSceneUserDTO.deviceTypeName =
                if (TextUtils.isEmpty(mJCZDeviceInfo?.deviceInfoBean?.nickName)) ("集成灶" + mJCZDeviceInfo?.deviceInfoBean?.productModel) else mJCZDeviceInfo!!.deviceInfoBean.nickName
            mSceneUserDTO.instructJson = jczinstructionJson
        }
        return mSceneUserDTO
    }


    /**
     * Returns true only when both devices are in the NONE state. Both lateinit enums must already
     * be set.
     */
    override fun isDeviceNotFound(): Boolean =
        (mJCZDeviceListStateEnum.value == DeviceListStateEnum.NONE.value) && (mWasherDeviceListStateEnum.value == DeviceListStateEnum.NONE.value)

    override fun isFirstSave(): Boolean = mIsFirstSave

    override fun isConfigChange(): Boolean {
        // A changed stove iotId counts as a change right away. Otherwise, any difference in the
        // stove snapshot, the washer id or the washer snapshot counts. For example, a washer
        // baseline of "B" that has since become "" returns true.
        if (origionIotId == (mJCZDeviceInfo?.deviceInfoBean?.iotId ?: "")) {
            return mOriginConfigJsonString != mJCZConfigJson.toString() || origionIotIdWasher != (mWasherDeviceInfo?.deviceInfoBean?.iotId
                ?: "") || mOriginConfigJsonStringWasher != mWasherConfigJson.toString()
        }

        return true
    }
}
