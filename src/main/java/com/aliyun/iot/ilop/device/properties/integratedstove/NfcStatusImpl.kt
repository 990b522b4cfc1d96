/*
 * Tracks NfcStatus as an NfcStatusEnum. The integer in the "value" field goes through
 * getSwitchByValue on parse, and getValue sends back the enum's value.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.model.NfcStatusEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

class NfcStatusImpl: BaseProperty<NfcStatusEnum>() {

    override fun getParamName(): String {
        return "NfcStatus"
    }

    override fun getValue(state: NfcStatusEnum): Any {
        return state.value
    }

    override fun parseData(value: JsonObject) {
        val nfcStatus = value.get("value").asInt
        state = NfcStatusEnum.getSwitchByValue(nfcStatus)
    }

    override fun getState(): NfcStatusEnum {
        // Until an update arrives, DEV_NFC_GOTO_COOKBOOK is reported.
        return currentState ?: NfcStatusEnum.DEV_NFC_GOTO_COOKBOOK
    }

}
