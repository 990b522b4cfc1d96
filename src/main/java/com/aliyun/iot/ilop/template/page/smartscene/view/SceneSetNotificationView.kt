/*
 * A top notification banner whose confirm button routes to the device page and which reports an
 * upward swipe to an OnScrollListener. showView stores the iotId, productKey and device name that
 * the route uses, so it must be called before the button is tapped. The touch handler records the
 * press point and checks the vertical distance on release.
 */
package com.aliyun.iot.ilop.template.page.smartscene.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

class SceneSetNotificationView : FrameLayout {

    /**
     * This is optional; while it is null, an upward swipe does nothing.
     */
    var mScrollListener: OnScrollListener? = null
    var startx = 0f
    var startY = 0f
    private lateinit var iotId: String

    private lateinit var productKey: String
    private lateinit var mDeviceName: String

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    interface OnScrollListener {
        fun scrollToTop()
    }

    private fun handleScroll() {
        mScrollListener?.scrollToTop()
    }

    fun initListener() {
        findViewById<View>(R.id.tv_ensure).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // The path is built from the fields set by showView, and a tap before showView
                // throws because they are lateinit.
                RouterUtil.excuter("huofen://iot/template/device?iotId=$iotId&productKey=$productKey&deviceName=$mDeviceName")
            }
        })
    }

    fun initView() {
        inflate(context, R.layout.view_scene_top_notification_layout, this)
        initListener()
        setOnTouchListener(object : OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event!!.action) {
                    MotionEvent.ACTION_DOWN -> {
                        startx = event.x
                        startY = event.y
                    }
                    MotionEvent.ACTION_UP -> {
                        val endx = event.x
                        val endY = event.y
                        // Only upward movement counts: pressing at y=200 and releasing at 185
                        // gives 15 and triggers the callback, but releasing at 195 or lower down
                        // does not.
                        if (startY - endY > 10) { //滑动事件
                            handleScroll()
                        }
                    }
                }
                // Returning true on ACTION_DOWN is what makes this view receive the later
                // ACTION_UP.
                return true
            }
        })
    }

    fun showView(mIotId: String, mProductKey: String, deviceName: String) {
        iotId = mIotId
        productKey = mProductKey
        mDeviceName = deviceName
    }
}
