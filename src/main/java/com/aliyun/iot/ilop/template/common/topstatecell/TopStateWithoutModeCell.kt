/*
 * Drives a TopStateTwoView from a TopStateProxy built for one device. Binding creates the proxy,
 * draws its current state once, and registers a listener that redraws on every change. Each redraw
 * is posted through MainTaskHandler rather than run inside the callback. Taps on more and close
 * are forwarded to the proxy.
 */
package com.aliyun.iot.ilop.template.common.topstatecell

import android.content.Context
import android.util.AttributeSet

import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.template.common.topstatecell.handle.OnTopStateChangeListener
import com.aliyun.iot.ilop.template.common.topstatecell.handle.TopStateProxy

class TopStateWithoutModeCell : TopStateTwoView {

    private var topStateProxy: TopStateProxy? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * With no proxy, every fallback applies: the bar becomes INVISIBLE, the content is empty, and
     * the more label is hidden.
     */
    private fun showState() {
        // 显示状态
        showViewState(topStateProxy?.isVisible ?: false)
        // 显示content 状态
        showContent(topStateProxy?.getContent() ?: "")
        // 显示more 状态
        showMore(topStateProxy?.getMoreTextNew() ?: "")
    }

    override fun clickMore() {
        topStateProxy?.clickMore(context)
    }

    override fun closeItem() {
        topStateProxy?.closeItem()
        // The bar is hidden after the proxy is notified, but it is not collapsed, so a later
        // visible state shows it expanded.
        showViewState(false)
    }

    fun postBindView(device: CommonMarsDevice?, productKey: String, productType: String = "") {
        // A null device returns before any proxy is created, so an earlier binding stays in place.
        device ?: return
        topStateProxy = TopStateProxy(productKey, device, productType)
        topStateProxy?.registerListener(object : OnTopStateChangeListener {
            override fun topStateChange() {
                MainTaskHandler.post {
                    showState()
                }
            }
        })
        showState()
    }

    fun postUnBindView() {
        // Only detaches the listener; the proxy stays referenced, so taps still reach it.
        topStateProxy?.unRegisterListener()
    }


}
