/*
 * Forwards NFC jump handling to a CommonNfcHandleImpl built in init from the same product key and
 * iotId.
 */
package com.aliyun.iot.ilop.nfc

import android.content.Context

class NfcHandleProxy(val productKey: String, val iotId: String) : INfcHandle {

    private val handle: INfcHandle

    init {
        handle = CommonNfcHandleImpl(productKey, iotId)
    }


    override fun handNfcJump(context: Context, productKey: String, iotId: String) {
        handle.handNfcJump(context, productKey, iotId)

    }

}
