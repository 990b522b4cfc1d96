/*
 * Builds a popup menu view with three entries: scan, add a smart device, and add a non-smart
 * device. Every constructor inflates the layout and wires the clicks through initView. Each click
 * first asks onDismissListener to close the popup, then acts. Scan waits for a login check, the
 * smart-device entry routes to the product list, and the last entry opens AddEquipmentActivity.
 * The last two each log an analytics event.
 */
package com.tortelin.zalbezo.widge

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.fragment.app.FragmentActivity

import com.tortelin.zalbezo.R
import com.tortelin.zalbezo.util.HomeScanHandlerImpl
import com.tortelin.zalbezo.util.LoginCheckUtil
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.torsavio.component_mine.ui.addequipment.AddEquipmentActivity
import com.torsavio.zxing.HxrCaptureCreator
import com.torsavio.zxing.config.HandlerEnum

import java.util.HashMap

class ScanPopupView : LinearLayout {

    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        initView()
    }

    /**
     * Set by the host. When it is null, clicks still act but nothing is dismissed.
     */
    var onDismissListener: OnDismissListener? = null

    fun initView() {
        inflate(context, R.layout.view_home_scan_popup, this)
        findViewById<View>(R.id.tv_scan).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                onDismissListener?.dismiss()
                // The cast needs a FragmentActivity context, and scanning starts only if the login
                // flow returns RESULT_OK.
                LoginCheckUtil.actionAfterLogin((context as FragmentActivity)) { resultCode, data ->
                    if (resultCode == Activity.RESULT_OK) {
                        // Sets up the scanner with the top tip text and a HomeScanHandlerImpl
                        // registered for HandlerEnum.ALL.
                        HxrCaptureCreator.from(context)
                            .setTopTips(context.resources.getString(R.string.home_scan_top_tips))
                            .addHandlerImpl(HandlerEnum.ALL, HomeScanHandlerImpl())
                            .startScan()
                    }
                }
            }
        })
        findViewById<View>(R.id.tv_add_device).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                onDismissListener?.dismiss()
                RouterUtil.excuter("huofen://iot/prodList")

                // The click event is recorded after routing and carries no extra parameters.
                MarsBuriedUtil.instance
                    .onEventObjectWithUser(App.getContext(), "HOME_PLUS_BIND_SMART_DEVICE_CLICK")

            }
        })

        findViewById<View>(R.id.tv_get_coupon).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                onDismissListener?.dismiss()
                context.startActivity(Intent(context, AddEquipmentActivity::class.java))

                // The fromId parameter tags this event with the entry point it came from.
                val params = HashMap<String, String>()
                params["fromId"] = "4"//4：首页 + 入口
                MarsBuriedUtil.instance
                    .onEventObjectWithUser(App.getContext(), "BIND_NON_SMART_DEVICE_ENTER", params)

            }
        })
    }

    /**
     * Lets the host close whatever container shows this view.
     */
    public interface OnDismissListener {
        public fun dismiss()
    }
}
