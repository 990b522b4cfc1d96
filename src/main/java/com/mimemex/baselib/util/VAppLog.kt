/*
 * Forwards to android.util.Log only when the message is non-empty and the method's priority is at
 * least the configured level, and cuts long messages short.
 */
package com.mimemex.baselib.util

import android.util.Log
import kotlin.jvm.JvmStatic

object VAppLog {

    private const val MAX_LENGTH_LIMIT = 1000 //日志单条显示上限
    /**
     * Compared with the Log priority constants: the default 0 is below all of them, so every
     * method logs, while setLevel(Log.WARN) silences d and i but keeps w and e.
     */
    private var level = 0

    @JvmStatic
    fun d(tag: String, msg: String) {
        if (level <= Log.DEBUG && msg.isNotEmpty()) {
            // Text past 1000 characters is dropped, not split, so a 2500-character message logs
            // only its first 1000.
            if (msg.length > MAX_LENGTH_LIMIT) {
                Log.d(tag, msg.substring(0, MAX_LENGTH_LIMIT))
            } else {
                Log.d(tag, msg)
            }
        }
    }

    @JvmStatic
    fun e(tag: String, msg: String) {
        if (level <= Log.ERROR && msg.isNotEmpty()) {
            if (msg.length > MAX_LENGTH_LIMIT) {
                Log.e(tag, msg.substring(0, MAX_LENGTH_LIMIT))
            } else {
                Log.e(tag, msg)
            }
        }
    }

    @JvmStatic
    fun i(tag: String, msg: String) {
        if (level <= Log.INFO && msg.isNotEmpty()) {
            if (msg.length > MAX_LENGTH_LIMIT) {
                Log.i(tag, msg.substring(0, MAX_LENGTH_LIMIT))
            } else {
                Log.i(tag, msg)
            }
        }
    }

    @JvmStatic
    fun setLevel(level: Int) {
        this.level = level
    }

    @JvmStatic
    fun w(tag: String, msg: String) {
        if (level <= Log.WARN && msg.isNotEmpty()) {
            if (msg.length > MAX_LENGTH_LIMIT) {
                Log.w(tag, msg.substring(0, MAX_LENGTH_LIMIT))
            } else {
                Log.w(tag, msg)
            }
        }
    }
}
