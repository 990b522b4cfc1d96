/*
 * Builds scan settings fluently and then launches the capture screen. Each setter writes one field
 * of the CaptureOptions object taken from CaptureOptions.getCleanInstance() at construction, and
 * returns this same creator so calls can chain. startScan starts HxrCaptureBlackActivity with an
 * Intent that carries no extras, so none of the options travel in that Intent. Configure
 * everything before calling startScan.
 */
package com.torsavio.zxing

import android.content.Context
import android.content.Intent
import android.view.View
import com.torsavio.zxing.activity.HxrCaptureBlackActivity
import com.torsavio.zxing.config.CaptureOptions
import com.torsavio.zxing.config.HandlerEnum
import com.torsavio.zxing.config.OtherHandlerListener
import com.torsavio.zxing.handler.IHandler
import java.lang.ref.WeakReference

class HxrCaptureCreator(context: Context?) {

    /**
     * Held weakly so the creator does not keep the Context alive; if it has been collected,
     * startScan does nothing.
     */
    private var context: WeakReference<Context>? = null

    private var captureOptions :CaptureOptions

    init {
        this.context = WeakReference(context)
        captureOptions = CaptureOptions.getCleanInstance()
    }

    /**
     * Stores the handler under type in the handlers map; a second call with the same type replaces
     * the earlier handler.
     */
    fun addHandlerImpl(type: HandlerEnum , handler : IHandler) : HxrCaptureCreator{
        captureOptions.handlers[type] = handler
        return this
    }

    fun setHandlerType(handlerType: HandlerEnum) : HxrCaptureCreator{
        captureOptions.handlerType = handlerType
        return this
    }

    fun setLayoutRes(layoutRes : Int) : HxrCaptureCreator{
        captureOptions.layoutResId = layoutRes
        return this
    }

    fun setNeedClose(needClose : Boolean) : HxrCaptureCreator{
        captureOptions.needClose = needClose
        return this
    }

    fun setOtherListener(otherListener: OtherHandlerListener) : HxrCaptureCreator{
        captureOptions.otherHandler = otherListener
        return this
    }

    fun setQuestionText(text : String) : HxrCaptureCreator{
        captureOptions.questionTitle = text
        return this
    }

    fun setQuestionUrl(url : String) : HxrCaptureCreator{
        captureOptions.questionUrl = url
        return this
    }

    fun setTipsClick(listener : View.OnClickListener) : HxrCaptureCreator{
        captureOptions.tipsClickListener = listener
        return this
    }

    fun setTitleText(text : String) : HxrCaptureCreator{
        captureOptions.titleText = text
        return this
    }

    fun setTopTips(text: String) : HxrCaptureCreator{
        captureOptions.topTipsText = text
        return this
    }

    /**
     * Uses the same Context to build the Intent and to start the activity; nothing happens when
     * the weak reference is empty.
     */
    fun startScan(){
        context?.get()?.let { it.startActivity(Intent(it , HxrCaptureBlackActivity::class.java)) }
    }

    companion object{

        @JvmStatic
        fun from(context: Context) : HxrCaptureCreator{
            return HxrCaptureCreator(context)
        }
    }

}
