/*
 * Shows the first active fault of a Yunmi water purifier in a Tangram cell. bind chooses a
 * bit-to-message map from the device's productKey, registers a property listener, and refreshes at
 * once. Each property change posts refreshFaultState, which reads the model's fault bitfield,
 * decodes its set bits into messages and either shows the lowest-bit message or hides the row.
 * unbind removes the listener and hides the row, so every postBindView should be balanced by
 * postUnBindView.
 */
package com.aliyun.iot.ilop.mimemex.view

import android.content.Context
import android.util.AttributeSet

import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.OnDevicePropertiesChangeListener
import com.aliyun.iot.ilop.mimemex.data.WaterPurifierS50Property
import com.aliyun.iot.ilop.mimemex.data.WaterPurifierS70Property
import com.aliyun.iot.ilop.mimemex.device.MimemexDevice
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

class MimemexFaultCell: MimemexFaultView, ITangramViewLifeCycle {
    private var mMimemexDevice: MimemexDevice? = null
    //产品Key，用来区分故障位的解析方式
    private var mProductKey: String = ""
    // 故障位图
    private var mFaultBitMap: Map<Int, String> = emptyMap()

    companion object{
        // Keys are bit positions in the fault bitfield. Set bits with no entry are ignored when
        // decoding.
        val S70_FAULT_MAP = mapOf(
            0 to "E1 温度传感器异常",
            1 to "E2 加热温度异常",
            2 to "E3 干烧温度异常",
            3 to "E4 加热异常",
            6 to "E7 通讯异常",
            7 to "E8 水泵异常",
            8 to "E9 水位异常",
            9 to "E10 漏水异常",
            10 to "E11 冰冻异常",
            12 to "E13 泵过热保护",
            13 to "E14 龙头通讯异常",
            21 to "E22 机器未放平"
        )

        // S50 级别
        val S50_FAULT_MAP = mapOf(
            6 to "主机通讯异常",
            12 to "泵过热保护",
            13 to "龙头通讯异常"
        )
    }


    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    private fun parseFaults(code: Int): List<String> {
        // 无故障或没有故障映射时返回空列表
        return if (code == 0 || mFaultBitMap.isEmpty()) {
            emptyList()
        } else {
            // For example, with the S70 map, code 257 has bits 0 and 8 set and decodes to the E1
            // and E9 messages in that order. Sorting by key puts the lowest bit first.
            mFaultBitMap.entries
                .filter { (bitIndex, _) ->
                    (code and (1 shl bitIndex)) != 0
                }.sortedBy { it.key }
                .map { it.value }
        }
    }

    private fun refreshFaultState() {
        // Without a bound device, the view is left exactly as it was.
        val device = mMimemexDevice ?: return
        val productKey = mProductKey // 保存当前的 productKey 用于匹配

        // 1. 根据 ProductKey 获取故障位 (Int)
        val faults = when (productKey) {
            DeviceInfoEnum.YUNMI_S70.productKey -> {
                toIntOrNull(device.getPropertyValue(WaterPurifierS70Property.FAULT_BIT.siid, WaterPurifierS70Property.FAULT_BIT.piid))
            }
            // S50 and S51 read the same property definition and share S50_FAULT_MAP.
            DeviceInfoEnum.YUNMI_S50.productKey, DeviceInfoEnum.YUNMI_S51.productKey -> {
                toIntOrNull(device.getPropertyValue(WaterPurifierS50Property.FAULT_BIT.siid, WaterPurifierS50Property.FAULT_BIT.piid))
            }
            else -> null
        }

        // 2. 通用解析逻辑
        val result = parseFaults(faults ?: 0)

        // 3. UI 更新
        if (result.isEmpty()) {
            showViewState(false)
        } else {
            showViewState(true)
            // Only the lowest-bit fault is displayed, even when several are active.
            showContent(result[0])
        }
    }

    /**
     * Strings are parsed as whole integers only, so "3.0" gives null, while a Double 3.0 gives 3.
     */
    private fun toIntOrNull(value: Any?): Int? = when (value) {
        is Int -> value
        is Number -> value.toInt()
        is String -> value.toIntOrNull()
        else -> null
    }

    private fun bind(mimemexDevice: MimemexDevice, productKey: String) {
        // The listener is detached from the previous device first, so a recycled view does not
        // receive changes from two devices.
        this.mMimemexDevice?.removeDevicePropertiesListener(mPropertyChangeListener)

        mMimemexDevice = mimemexDevice
        mProductKey = productKey

        // 匹配用于解析的 FaultMap
        mFaultBitMap = when (productKey) {
            DeviceInfoEnum.YUNMI_S70.productKey -> S70_FAULT_MAP
            DeviceInfoEnum.YUNMI_S50.productKey,
            DeviceInfoEnum.YUNMI_S51.productKey -> S50_FAULT_MAP
            else -> emptyMap()
        }

        // Registering before the first refresh means a change arriving right after bind still
        // triggers an update.
        mimemexDevice.addDevicePropertiesListener(mPropertyChangeListener)
        refreshFaultState()
    }

    private fun unbind() {
        mMimemexDevice?.removeDevicePropertiesListener(mPropertyChangeListener)
        mMimemexDevice = null
        mFaultBitMap = emptyMap()
        showViewState(false)

    }

    private val mPropertyChangeListener = object : OnDevicePropertiesChangeListener {
        override fun onChange() {
            // View.post runs the refresh on the UI thread through this view's message queue.
            post { refreshFaultState() }
        }
    }

    /*
                    ITangramViewLifeCycle 接口实现
                     */
    override fun postBindView(cell: BaseCell?) {
        if (cell != null) {
            val serviceManager = cell.serviceManager
            val mMimemexDevice = serviceManager?.getService(MimemexDevice::class.java)
            // When the service is missing, the row is hidden and the elvis below returns before
            // bind.
            if (mMimemexDevice == null) unbind()
            // A null productKey becomes "", which selects the empty map, so no fault is ever shown
            // for that device.
            bind(mMimemexDevice ?: return, mMimemexDevice.productKey ?: "")
        }
    }

    override fun postUnBindView(cell: BaseCell?) {
        unbind()
        mMimemexDevice = null
    }

    override fun cellInited(cell: BaseCell?) {

    }
}
