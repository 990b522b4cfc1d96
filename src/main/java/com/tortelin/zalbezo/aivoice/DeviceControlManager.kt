/*
 * Takes a voice intent to the user's latest bound integrated stove and sends the matching property
 * command to it. dispatchIntent first looks for a command in the local table from
 * DeviceIntentManager and falls back to the backend request. doAction either asks the caller to
 * confirm or goes on to sendDeviceCommand, which gets the CommonMarsDevice from
 * MarsDevicesManager. deviceAction then checks that the device is online, runs the blocking
 * preconditions and picks fixedAction or stepAction by executeMode. The steam-oven overload sends
 * the command through steamOvenAction, which rewrites controlCommand before deviceAction runs.
 * Every outcome goes back through one callback: success flag, needs-confirmation flag, command,
 * message.
 */
package com.tortelin.zalbezo.aivoice

import android.content.Context
import android.text.TextUtils
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.model.integratedstove.MultiModeEnum
import com.aliyun.iot.ilop.device.model.integratedstove.StOvOperationEnum
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.page.SimpleObsever
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.Serializable

/**
 * 设备控制
 */
object DeviceControlManager {

    // ────────────────────────────────────────────────────────────
    // 数据类
    // ────────────────────────────────────────────────────────────

    data class DeviceIntent(
        @SerializedName("intent_code") val intentCode: String,
        @SerializedName("match_score") val matchScore: Int,
        @SerializedName("is_match") val isMatch: Boolean,
        @SerializedName("mode") val mode: String? = null,
        @SerializedName("temperature") val temperature: Int? = null,
        @SerializedName("time") val time: Int? = null,
        @SerializedName("reserveTime") val reserveTime: String? = null,
        val appointMinute: Int? = null,
        @SerializedName("deviceType") val deviceType: String? = null,
    ) : Serializable

    // ────────────────────────────────────────────────────────────
    // 工具方法
    // ────────────────────────────────────────────────────────────

    /**
     * 将数值字段整型化，保留真实小数（不截断）
     */
    private fun normalizeNumber(value: Any?): Any? {
        // Null fields become 0 instead of staying null, and fixedAction's cast to non-null values
        // relies on that. Gson reads untyped JSON numbers as Double, so 3.0 comes back as Int 3,
        // while 2.5 keeps its Double value.
        if (value == null) return 0
        if (value !is Number) return value
        val doubleValue = value.toDouble()
        // toInt truncates, and comparing the result back finds whole numbers: 2.5 gives 2, 2.0 is
        // not 2.5, so the original value is kept. Values beyond Int range saturate, fail the
        // comparison and also stay unchanged.
        val intValue = doubleValue.toInt()
        return if (doubleValue == intValue.toDouble()) intValue else value
    }

    /**
     * 解析 controlCommand JSON → HashMap，并将数字进行格式标准化。
     * 若 JSON 非法则返回 null。
     */
    private fun parsePropertyMap(controlCommand: String?): HashMap<String, Any?>? {
        // A null or empty command gives null, just like invalid JSON. fixedAction reports that as
        // failure, and steamOvenAction replaces it with an empty map.
        if (TextUtils.isEmpty(controlCommand)) return null
        return try {
            // A JSON body that parses to nothing, such as a literal null, also gives null here and
            // is handled like invalid input.
            val map = Gson().fromJson<HashMap<String, Any?>>(
                controlCommand,
                object : TypeToken<HashMap<String, Any?>>() {}.type
            ) ?: return null
            val result = HashMap<String, Any?>()
            // The values are copied into a new map so each one passes through normalizeNumber.
            // Nested objects and arrays are not Numbers and pass through unchanged.
            for ((key, value) in map) {
                result[key] = normalizeNumber(value)
            }
            result
        } catch (e: Exception) {
            Logger.t("DeviceControlManager").d("parse controlCommand failed: ${e.message}, raw=$controlCommand")
            null
        }
    }

    // ────────────────────────────────────────────────────────────
    // 前置检查
    // ────────────────────────────────────────────────────────────

    /**
     * 检查执行前置条件，命中某条拦截条件时回调失败及其原因。
     * @return true 表示命中拦截条件，应立即终止；false 表示可以继续执行
     */
    private fun checkPreconditions(
        device: CommonMarsDevice,
        entity: DeviceCommandEntity,
        function: ((Boolean, Boolean, DeviceCommandEntity?, String?) -> Unit)?
    ): Boolean {
        val preCheckProperty = entity.preCheckProperty
        // preCheckProperty is a JSON list of blocking rules. If it fails to parse, no rule is
        // checked at all and the command goes on.
        val preChecks: ArrayList<CheckProperty>? = if (!TextUtils.isEmpty(preCheckProperty)) {
            try {
                Gson().fromJson<ArrayList<CheckProperty>>(
                    preCheckProperty,
                    object : TypeToken<ArrayList<CheckProperty>>() {}.type
                )
            } catch (e: Exception) {
                Logger.t("DeviceControlManager").d("parse preCheckProperty failed: ${e.message}, raw=$preCheckProperty")
                null
            }
        } else null

        // A rule hits only when every key it lists can be read from the device as an int that is
        // in that key's allowed list. A null allowed list accepts any readable value. The first
        // rule that hits stops the command. Example: {"SysPower":[0]} blocks while the device
        // reports SysPower 0.
        preChecks?.forEach { preCheck ->
            var hit = true
            preCheck.properties.keys.forEach { key ->
                val properties = device.getPropertiesValueByKey(key)
                if (properties == null) {
                    hit = false
                    // return@forEach only skips to the next key. Because hit is only ever set to
                    // false, later keys cannot turn this rule back into a hit.
                    return@forEach
                }
                val allowValues = preCheck.properties[key]
                val current = try {
                    // A value that is not numeric throws inside asInt. It is caught, and the rule
                    // is treated as not hit.
                    properties["value"]?.asInt
                } catch (e: Exception) {
                    Logger.t("DeviceControlManager").d("read preCheck property failed: ${e.message}, key=$key")
                    null
                }
                if (current == null || (allowValues != null && !allowValues.contains(current))) {
                    hit = false
                    return@forEach
                }
            }
            if (hit) {
                // The block is reported as a plain failure, without the confirmation flag, and the
                // rule's reason is the message.
                function?.invoke(false, false, entity, preCheck.reason)
                return true  // 命中拦截条件，终止
            }
        }
        return false  // 未命中拦截条件，可继续
    }

    // ────────────────────────────────────────────────────────────
    // 固定可控类动作（executeMode=1 / 3）
    // ────────────────────────────────────────────────────────────

    /**
     * 固定可控动作：解析 controlCommand 直接下发属性
     */
    private fun fixedAction(
        device: CommonMarsDevice,
        entity: DeviceCommandEntity,
        function: ((Boolean, Boolean, DeviceCommandEntity?, String?) -> Unit)?
    ) {
        // controlCommand is a JSON object of property name to value, and it is sent as it is once
        // its numbers are normalized.
        val params = parsePropertyMap(entity.controlCommand)
        if (params == null) {
            function?.invoke(false, false, entity, "操作失败")
            return
        }
        // parsePropertyMap turns a null value into 0, so no value is null here.
        @Suppress("UNCHECKED_CAST")
        device.setProperties(params as Map<String, Any>)
        // The callback runs right after setProperties is called and reports entity.feedbackMessage
        // as its text.
        function?.invoke(true, false, entity, entity.feedbackMessage)
    }

    // ────────────────────────────────────────────────────────────
    // 栅格调节类动作（executeMode=2）
    // ────────────────────────────────────────────────────────────

    /**
     * 栅格调节动作：根据当前属性值在档位列表上步进，到达上下限时给出边界反馈
     */
    private fun stepAction(
        device: CommonMarsDevice,
        entity: DeviceCommandEntity,
        function: ((Boolean, Boolean, DeviceCommandEntity?, String?) -> Unit)?
    ) {
        val changeProperty = try {
            // changeProperty names the property to adjust, and its type field gives the direction:
            // 1 steps up, 2 steps down.
            Gson().fromJson(entity.changeProperty, ChangeProperty::class.java)
        } catch (e: Exception) {
            Logger.t("DeviceControlManager").d("parse changeProperty failed: ${e.message}, raw=${entity.changeProperty}")
            null
        }

        val propertyKey = changeProperty?.property
        val step = changeProperty?.type

        // A command that cannot be parsed leaves both fields null, so it ends here as well, the
        // same as an unknown direction.
        if (propertyKey.isNullOrEmpty() || (step != 1 && step != 2)) {
            function?.invoke(false, false, entity, "操作失败")
            return
        }

        val curValue = try {
            device.getPropertiesValueByKey(propertyKey)?.get("value")?.asInt
        } catch (e: Exception) {
            Logger.t("DeviceControlManager").d("read property failed: ${e.message}, key=$propertyKey")
            null
        }

        if (curValue == null) {
            function?.invoke(false, false, entity, "获取设备状态失败")
            return
        }

        // changePropertyList holds the gear values. The searches below return the neighbouring
        // gear when this list is in ascending order.
        val changePropertyList = try {
            Gson().fromJson<ArrayList<Int>>(
                entity.changePropertyList,
                object : TypeToken<ArrayList<Int>>() {}.type
            )
        } catch (e: Exception) {
            Logger.t("DeviceControlManager").d("parse changePropertyList failed: ${e.message}, raw=${entity.changePropertyList}")
            null
        }

        // Example with the list [1,2,3,4] and a current value of 2: stepping up gives 3 and
        // stepping down gives 1. At a current value of 4, stepping up finds nothing. A current
        // value that is not in the list still works: with [1,3,5] and a current value of 0,
        // stepping up gives 1.
        val newValue = if (step == 1) {
            changePropertyList?.firstOrNull { it > curValue }   // 增大
        } else {
            changePropertyList?.lastOrNull { it < curValue }    // 减少
        }

        // No gear beyond the current value counts as reaching the limit, and the limit message for
        // that direction is reported as a failure.
        if (newValue == null) {
            val msg = if (step == 1) "已调节至最高档位" else "已调节至最低档位"
            function?.invoke(false, false, entity, msg)
            return
        }

        val params = HashMap<String, Any>()
        params[propertyKey] = newValue
        device.setProperties(params)
        // A successful step reports no message, unlike fixedAction, which returns feedbackMessage.
        function?.invoke(true, false, entity, null)
    }

    // ────────────────────────────────────────────────────────────
    // 蒸焗箱动作
    // ────────────────────────────────────────────────────────────

    /**
     * 蒸焗箱特殊处理：
     * - 写入 LStOvOperation / LMultiMode / SysPower
     * - appoint_steam_oven 且预约分钟数大于 0 时写入 LStOvOrderTimer，否则移除该字段
     * - DeviceIntent 中的 mode / temperature / time 有值时覆盖写入
     * 处理后的指令再交由 deviceAction 下发
     */
    internal fun steamOvenAction(
        device: CommonMarsDevice,
        entity: DeviceCommandEntity,
        intent: DeviceIntent,
        function: ((Boolean, Boolean, DeviceCommandEntity?, String?) -> Unit)?
    ) {
        // This is checked here, even though deviceAction checks it again, so that an offline
        // device fails before the command in entity is rewritten.
        if (device.getDeviceStatusProperty().getState() != StatusEnum.ONLINE) {
            function?.invoke(false, false, entity, "设备已离线")
            return
        }

        // An empty or invalid command starts from an empty map rather than failing, so the fields
        // set below are still sent.
        val params: HashMap<String, Any?> = parsePropertyMap(entity.controlCommand) ?: HashMap()

        // These two values always replace whatever the stored command carried.
        params["LStOvOperation"] = StOvOperationEnum.START.value
        params["LMultiMode"] = MultiModeEnum.MODE_COOK_NOT_DEFINED.value

        // The order timer is kept only for the appoint intent with a positive minute count. With
        // appointMinute 30 the timer is 30. A null or 0 value, or any other intent, removes a
        // timer the stored command may carry.
        if (intent.intentCode == INTENT_CODE_APPOINT_STEAMOVEN) {
            val minute = intent.appointMinute ?: 0
            if (minute > 0) {
                params["LStOvOrderTimer"] = minute
            } else {
                params.remove("LStOvOrderTimer")
            }
        } else {
            params.remove("LStOvOrderTimer")
        }

        // mode arrives as text. A value that is not numeric is dropped, and the command's own
        // LStOvMode, if any, stays.
        intent.mode?.toIntOrNull()?.let { params["LStOvMode"] = it }
        intent.temperature?.let { params["LStOvSetTemp"] = it }
        intent.time?.let { params["LStOvSetTimer"] = it }

        params["SysPower"] = SwitchEnum.ON.value

        // The merged map is written back into the caller's entity. When fixedAction parses it
        // again, whole numbers come back as Double, and normalizeNumber turns them back into Int.
        entity.controlCommand = Gson().toJson(params)
        deviceAction(device, entity, function)
    }

    // ────────────────────────────────────────────────────────────
    // 分发调度
    // ────────────────────────────────────────────────────────────

    /**
     * 根据 executeMode 分发到对应处理函数
     */
    internal fun deviceAction(
        device: CommonMarsDevice,
        entity: DeviceCommandEntity,
        function: ((Boolean, Boolean, DeviceCommandEntity?, String?) -> Unit)?
    ) {
        // Going offline is checked before the preconditions, so no properties are read from a
        // device that is not online.
        if (device.getDeviceStatusProperty().getState() != StatusEnum.ONLINE) {
            function?.invoke(false, false, entity, "设备已离线")
            return
        }

        // The preconditions apply to every executeMode, step adjustments included.
        if (checkPreconditions(device, entity, function)) return

        // Modes 1 and 3 are handled in the same way, and any other value is reported as a failure.
        when (entity.executeMode) {
            1 -> fixedAction(device, entity, function)
            2 -> stepAction(device, entity, function)
            3 -> fixedAction(device, entity, function)
            else -> {
                Logger.t("DeviceControlManager").d(
                    "unsupported executeMode=${entity.executeMode}, intentCode=${entity.intentCode}"
                )
                function?.invoke(false, false, entity, "操作失败")
            }
        }
    }

    // ────────────────────────────────────────────────────────────
    // 二次确认
    // ────────────────────────────────────────────────────────────

    internal fun doAction(
        context: Context,
        iotId: String,
        productKey: String,
        entity: DeviceCommandEntity,
        function: ((Boolean, Boolean, DeviceCommandEntity?, String?) -> Unit)?
    ) {
        val needSecondConfirm = entity.needSecondConfirm
        // Only the value 1 asks for confirmation, and null or any other value sends at once. The
        // confirmation reply is not a success, has the second flag set and has no message.
        if (needSecondConfirm != 1) {
            sendDeviceCommand(context, iotId, productKey, entity, function)
        } else {
            function?.invoke(false, true, entity, null)
        }
    }

    // ────────────────────────────────────────────────────────────
    // 公共入口
    // ────────────────────────────────────────────────────────────

    /**
     * 取最新绑定的集成灶设备，优先本地匹配控制指令，否则调用后端接口获取控制指令并下发
     */
    fun dispatchIntent(
        context: Context,
        intent: DeviceIntent,
        function: ((Boolean, Boolean, DeviceCommandEntity?, String?) -> Unit)?
    ) {
        // The binding is read again on every call, so it always targets whichever integrated stove
        // was bound last.
        val lastestBindedIntegratedStoveDeviceInfo =
            BindDeviceHelper.get().lastestBindedIntegratedStoveDeviceInfo
        val iotId = lastestBindedIntegratedStoveDeviceInfo.iotId
        val productKey = lastestBindedIntegratedStoveDeviceInfo.productKey
        // If the device id or product key is missing, the call fails with no command attached.
        if (TextUtils.isEmpty(lastestBindedIntegratedStoveDeviceInfo?.iotId)
            || TextUtils.isEmpty(productKey)
        ) {
            function?.invoke(false, false, null, "用户未绑定可用设备")
            return
        }

        // A missing product model falls back to "JCZ", both for the local lookup and for the
        // backend request.
        val deviceType = lastestBindedIntegratedStoveDeviceInfo.productModel ?: "JCZ"

        // 优先本地匹配
        val localEntity = DeviceIntentManager.findCommand(deviceType, intent.intentCode)
        if (localEntity != null) {
            // The emptiness check above has already ruled out null for both values, which is what
            // the !! operators rely on.
            doAction(context, iotId!!, productKey!!, localEntity, function)
            return
        }

        val map = HashMap<String, Any>()
        map["deviceType"] = deviceType
        map["intentCode"] = intent.intentCode
        // The request runs on the io scheduler and the result comes back on the main thread, so
        // the remote path calls function on the main thread.
        ServiceManager.createNew(IDeviceIntentService::class.java)
            .requestControl(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .unsubscribeOn(Schedulers.io())
            .subscribe(object : SimpleObsever<ArrayList<DeviceCommandEntity>>() {
                // ref records that a response already decided the outcome. onFinish reports
                // failure only when none arrived, so a request that ends without a response still
                // fails and a handled response is not reported twice.
                private var ref = false
                override fun onFinish() {
                    if (!ref) {
                        ref = true
                        function?.invoke(false, false, null, "操作失败")
                    }
                }

                override fun onResponse(t: ArrayList<DeviceCommandEntity>) {
                    ref = true
                    if (t.isNotEmpty()) {
                        // Only the first command the backend returns is used.
                        doAction(context, iotId, productKey, t[0], function)
                    } else {
                        function?.invoke(false, false, null, "操作失败")
                    }
                }

            })
    }

    /**
     * 下发指定指令
     */
    fun sendDeviceCommand(
        context: Context,
        iotId: String?,
        productKey: String?,
        command: DeviceCommandEntity,
        function: ((Boolean, Boolean, DeviceCommandEntity?, String?) -> Unit)?
    ) {
        // Null becomes empty, so the one check below covers both null and empty values.
        val id = iotId.orEmpty()
        val key = productKey.orEmpty()
        if (id.isNotEmpty() && key.isNotEmpty()) {
            // A cached device and a freshly initialised device are handed to the same action.
            MarsDevicesManager.get().getDeviceByIotId(
                context,
                id,
                key,
                object : CommonMarsDevice.OnDeviceCallBack {
                    override fun onInit(marsDevice: CommonMarsDevice) {
                        deviceAction(marsDevice, command, function)
                    }

                    override fun onInitFail(msg: String) {
                        // An empty failure message is replaced with the generic
                        // initialisation-failure text.
                        function?.invoke(false, false, command, msg.ifEmpty { "设备初始化失败" })
                    }

                    override fun onInitCache(marsDevice: CommonMarsDevice) {
                        deviceAction(marsDevice, command, function)
                    }

                    // Nothing is reported when initialisation starts, and the result comes from
                    // the other callbacks.
                    override fun onStartInit() {
                    }
                })
        } else {
            function?.invoke(false, false, command, "用户未绑定可用设备")
        }
    }

    /**
     * 下发指定指令（蒸焗箱专用入口，携带 DeviceIntent 用于写入 mode/温度/时间/预约）
     */
    fun sendDeviceCommand(
        context: Context,
        iotId: String?,
        productKey: String?,
        command: DeviceCommandEntity,
        intent: DeviceIntent,
        function: ((Boolean, Boolean, DeviceCommandEntity?, String?) -> Unit)?
    ) {
        // This works like the overload above, except that the device goes to steamOvenAction so
        // the intent fields are merged before the command is sent.
        val id = iotId.orEmpty()
        val key = productKey.orEmpty()
        if (id.isNotEmpty() && key.isNotEmpty()) {
            MarsDevicesManager.get().getDeviceByIotId(
                context,
                id,
                key,
                object : CommonMarsDevice.OnDeviceCallBack {
                    override fun onInit(marsDevice: CommonMarsDevice) {
                        steamOvenAction(marsDevice, command, intent, function)
                    }

                    override fun onInitFail(msg: String) {
                        function?.invoke(false, false, command, msg.ifEmpty { "设备初始化失败" })
                    }

                    override fun onInitCache(marsDevice: CommonMarsDevice) {
                        steamOvenAction(marsDevice, command, intent, function)
                    }

                    override fun onStartInit() {
                    }
                })
        } else {
            function?.invoke(false, false, command, "用户未绑定可用设备")
        }
    }

    /** 蒸焗箱专用意图码常量 */
    const val INTENT_CODE_START_STEAMOVEN = "start_steam_oven"
    /**
     * steamOvenAction compares intent.intentCode with this value to decide whether the order timer
     * is written.
     */
    const val INTENT_CODE_APPOINT_STEAMOVEN = "appoint_steam_oven"

    /**
     * 根据意图 JSON 执行设备控制的预留入口，目前未实现
     */
    fun dispatchIntent(
        intentJson: String,
        callback: (Boolean, Boolean, DeviceCommandEntity?, String?) -> Unit
    ) {

    }
}
