/*
 * A Tangram cell on TopStateView that shows a top banner. Its visibility, text, more-link text and
 * the choice between a close button and a more button all come from a TopStateProxy. postBindView
 * builds a proxy for the bound device, registers a listener that re-renders on the main thread,
 * and renders once; postUnBindView unregisters. A tap on more is passed to the proxy, and close
 * also hides the view.
 */
package com.aliyun.iot.ilop.template.common.topstatecell

import android.content.Context
import android.util.AttributeSet

import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.template.common.topstatecell.handle.OnTopStateChangeListener
import com.aliyun.iot.ilop.template.common.topstatecell.handle.TopStateProxy
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

class TopStateCell : TopStateView, ITangramViewLifeCycle {

    private var topStateProxy : TopStateProxy? = null

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    override fun cellInited(cell: BaseCell?) {

    }

    override fun postBindView(cell: BaseCell?) {
        // With a null cell or no device service, no proxy is created and nothing is rendered.
        if (cell == null)
            return
        val cmd: CommonMarsDevice? = cell.serviceManager?.getService(CommonMarsDevice::class.java)
        cmd?.let {
            // A new proxy is built on each bind from the device's product key, which becomes empty
            // when it is null.
            topStateProxy = TopStateProxy(it.getProductKey()?:"", it)
            topStateProxy?.registerListener(object : OnTopStateChangeListener{
                override fun topStateChange() {
                    MainTaskHandler.post {
                        showState()
                    }

                }

            })
            showState()
        }
     }

    override fun postUnBindView(cell: BaseCell?) {
        topStateProxy?.unRegisterListener()
    }

    private fun showState() {
        // Without a proxy, every getter falls back to a default: hidden, empty content and more
        // text, and the more button rather than close.
        showViewState(topStateProxy?.isVisible()?:false)

        showContent(topStateProxy?.getContent()?:"")

        showMoreText(topStateProxy?.getMoreText()?:"")

        showCloseOrMore(topStateProxy?.isShowClose()?:false)
    }

    override fun clickMore() {
        topStateProxy?.clickMore(getContext())
    }

    override fun closeItem() {
        topStateProxy?.closeItem()
        // The view is hidden right away rather than waiting for a topStateChange callback from the
        // proxy.
        showViewState(false)
    }
}
