/*
 * Keeps one shared set of capture-screen settings in a nested holder object, handed out as-is or
 * after resetting to defaults; callers change fields directly, so all of them see the same values.
 */
package com.torsavio.zxing.config

import android.view.View
import com.torsavio.zxing.R
import com.torsavio.zxing.handler.IHandler

/**
 * The private constructor leaves OptionsHolder as the only place an instance is made.
 */
class CaptureOptions private constructor() {

    object OptionsHolder{
        val holder = CaptureOptions()
    }

    companion object{
        @JvmStatic
        fun getCleanInstance(): CaptureOptions {
            // Resetting changes the shared object, so settings set earlier through getInstance are
            // cleared too.
            OptionsHolder.holder.reset()
            return OptionsHolder.holder
        }

        @JvmStatic
        fun getInstance(): CaptureOptions = OptionsHolder.holder
    }

    /**
     * One handler per HandlerEnum key; putting a second one under the same key replaces the first.
     */
    val handlers = hashMapOf<HandlerEnum,IHandler>()
    var handlerType = HandlerEnum.ALL

    var layoutResId = R.layout.qr_activity_common_capture

    var topTipsText = ""
    var titleText = ""
    var questionTitle = ""
    var questionUrl = ""

    var needClose = true

    var tipsClickListener: View.OnClickListener? = null
    var otherHandler:OtherHandlerListener? = null

    /**
     * Restores every field to its declared starting value.
     */
    fun reset() {
        handlers.clear()
        handlerType = HandlerEnum.ALL
        layoutResId = R.layout.qr_activity_common_capture
        topTipsText = ""
        questionTitle = ""
        questionUrl = ""
        tipsClickListener = null
        otherHandler = null
        titleText = ""
        needClose = true
    }

}
