/*
 * Wraps broadcast receiver registration and sending on a nullable Context, and every function does
 * nothing when that Context is null. The local functions go through the LocalBroadcastManager
 * instance for the context, so a receiver added with registerLocalReceiver is removed with
 * unregisterLocalReceiver, not the platform call. The exported and not-exported helpers both
 * delegate to registerReceiverWithFlag, which passes the flag only on API 33 and above.
 */
@file:JvmName("ContextKt")

package com.mimemex.baselib.extend

import android.content.BroadcastReceiver
import android.content.Context
import android.os.Build
import android.content.Intent
import android.content.IntentFilter

import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * 注册LocalBroadcast
 */
fun Context?.registerLocalReceiver(receiver: BroadcastReceiver, intentFilter: IntentFilter) {
    this?.run {
        val broadcastManager = LocalBroadcastManager.getInstance(this@registerLocalReceiver)
        broadcastManager.registerReceiver(receiver, intentFilter)
    }

}

/**
 * 解注册LocalBroadcast
 */
fun Context?.unregisterLocalReceiver(receiver: BroadcastReceiver) {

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
    flag: Int = Context.RECEIVER_EXPORTED,
) {
    this?.run {
        // From Android 13 the exported or not-exported flag goes to the platform call; when no
        // flag is passed, the receiver is exported.
        if (Build.VERSION.SDK_INT >= 33) registerReceiver(receiver, intentFilter, flag) else registerReceiver(receiver, intentFilter)
    }
}

/**
 *  注册Broadcast 可导出
 */
fun Context?.registerReceiverExported(receiver: BroadcastReceiver, intentFilter: IntentFilter) {
    // Same result as calling registerReceiverWithFlag with its default flag.
    registerReceiverWithFlag(receiver, intentFilter, Context.RECEIVER_EXPORTED)
}

/**
 *  注册Broadcast 不导出
 */
fun Context?.registerReceiverNotExported(receiver: BroadcastReceiver, intentFilter: IntentFilter) {
    // Below API 33 the not-exported flag is dropped, so the receiver registers the old way.
    registerReceiverWithFlag(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
}
