@file:JvmName("ContextKt")

package com.mimemex.baselib.extend

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * 注册LocalBroadcast
 */
fun Context?.registerLocalReceiver(receiver: BroadcastReceiver, intentFilter: IntentFilter) {
    // A null context turns each of these helpers into a silent no-op.
    this?.run {
        // Local broadcasts stay inside this app's process.
        val broadcastManager = LocalBroadcastManager.getInstance(this@registerLocalReceiver)
        broadcastManager.registerReceiver(receiver, intentFilter)
    }

}

/**
 * 解注册LocalBroadcast
 */
fun Context?.unregisterLocalReceiver(receiver: BroadcastReceiver) {

    // With a null context nothing is unregistered.
    this?.run {
        LocalBroadcastManager.getInstance(this@unregisterLocalReceiver)
            .unregisterReceiver(receiver)
    }

}

/**
 * 发送LocalBroadcast
 */
fun Context?.sendLocalBroadcast(intent: Intent) {
    this?.run {
        LocalBroadcastManager.getInstance(this@sendLocalBroadcast).sendBroadcast(intent)
    }
}

/**
 * 注册Broadcast
 */
@JvmOverloads
fun Context?.registerReceiverWithFlag(
    receiver: BroadcastReceiver,
    intentFilter: IntentFilter,
    flag: Int = ContextCompat.RECEIVER_EXPORTED,
) {
    this?.run {
        // ContextCompat applies the exported or not-exported flag to the platform call; when no
        // flag is passed, the receiver is exported.
        ContextCompat.registerReceiver(this, receiver, intentFilter, flag)
    }
}

/**
 *  注册Broadcast 可导出
 */
fun Context?.registerReceiverExported(receiver: BroadcastReceiver, intentFilter: IntentFilter) {
    registerReceiverWithFlag(receiver, intentFilter, ContextCompat.RECEIVER_EXPORTED)
}

/**
 *  注册Broadcast 不导出
 */
fun Context?.registerReceiverNotExported(receiver: BroadcastReceiver, intentFilter: IntentFilter) {
    registerReceiverWithFlag(receiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
}
