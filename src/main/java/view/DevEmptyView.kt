/*
 * Empty state with two buttons, one for smart devices and one for non-smart devices. Every tap
 * first checks login at click time. If the user is logged out, it shows a toast and routes to the
 * login page. Otherwise it routes to the product list or the add-equipment page and then logs a
 * tracking event whose fromId depends on mModel. The host sets mModel, and it is read only when a
 * button is clicked. The three constructors repeat the same setup, so they must be kept in step.
 */
package view

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.FrameLayout
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.torsavio.component_service.R
import java.util.HashMap

class DevEmptyView : FrameLayout {
    private val mBtnSmartDev: Button
    private val mBtnNotSmartDev: Button
    /**
     * Selects the fromId for tracking. With 1, the smart button sends "1" and the non-smart button
     * sends "3". With 0, both send "2". Any other value sends the event with an empty map.
     */
    var mModel = 0
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.view_layout_dev_empty, this)
        // Full width and content height as FrameLayout params. A parent that adds this view with
        // its own params replaces them.
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        mBtnSmartDev = findViewById(R.id.btn_smart_dev)
        mBtnNotSmartDev = findViewById(R.id.btn_not_smart_dev)
        // Login is checked at tap time, so logging in or out after construction takes effect. A
        // tap made while logged out is not replayed after login; the user must tap again.
        mBtnSmartDev.setOnClickListener { v ->
            if (!UserLocalDataUtil.isLogin()) {
                ToastHelper.toast("您还未登录，请登录后重试")
                RouterUtil.excuter("huofen://account/login")
            } else {
                // Navigation starts before the event is logged, and the event uses the application
                // context from App rather than this view's context.
                RouterUtil.excuter("huofen://iot/prodList")
                val maps: MutableMap<String, String> = HashMap()
                // For example, with mModel = 1 the event carries {"fromId": "1"}, and with 0 it
                // carries {"fromId": "2"}.
                if (mModel == 1) {
                    maps["fromId"] = "1"
                } else if (mModel == 0) {
                    maps["fromId"] = "2"
                }
                MarsBuriedUtil.getInstance()
                    .onEventObjectWithUser(App.getContext(), "INTELLIGENT_MY_DEVICE", maps)
            }
        }
        // Same login gate as the smart button, but it routes to the add-equipment page and logs
        // BIND_NON_SMART_DEVICE_ENTER.
        mBtnNotSmartDev.setOnClickListener { v ->
            if (!UserLocalDataUtil.isLogin()) {
                ToastHelper.toast("您还未登录，请登录后重试")
                RouterUtil.excuter("huofen://account/login")
            } else {
                RouterUtil.excuter("huofen://addequipment/act")
                val maps: MutableMap<String, String> = HashMap()
                // For example, with mModel = 1 the event carries {"fromId": "3"}, and with 0 it
                // carries {"fromId": "2"}, the same as the smart button.
                if (mModel == 1) {
                    maps["fromId"] = "3"
                } else if (mModel == 0) {
                    maps["fromId"] = "2"
                }
                MarsBuriedUtil.getInstance()
                    .onEventObjectWithUser(App.getContext(), "BIND_NON_SMART_DEVICE_ENTER", maps)
            }
        }
    }

    /**
     * Same inflation, layout params and click wiring as the three-argument constructor.
     */
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_layout_dev_empty, this)
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        mBtnSmartDev = findViewById(R.id.btn_smart_dev)
        mBtnNotSmartDev = findViewById(R.id.btn_not_smart_dev)
        mBtnSmartDev.setOnClickListener { v ->
            if (!UserLocalDataUtil.isLogin()) {
                ToastHelper.toast("您还未登录，请登录后重试")
                RouterUtil.excuter("huofen://account/login")
            } else {
                RouterUtil.excuter("huofen://iot/prodList")
                val maps: MutableMap<String, String> = HashMap()
                if (mModel == 1) {
                    maps["fromId"] = "1"
                } else if (mModel == 0) {
                    maps["fromId"] = "2"
                }
                MarsBuriedUtil.getInstance()
                    .onEventObjectWithUser(App.getContext(), "INTELLIGENT_MY_DEVICE", maps)
            }
        }
        mBtnNotSmartDev.setOnClickListener { v ->
            if (!UserLocalDataUtil.isLogin()) {
                ToastHelper.toast("您还未登录，请登录后重试")
                RouterUtil.excuter("huofen://account/login")
            } else {
                RouterUtil.excuter("huofen://addequipment/act")
                val maps: MutableMap<String, String> = HashMap()
                if (mModel == 1) {
                    maps["fromId"] = "3"
                } else if (mModel == 0) {
                    maps["fromId"] = "2"
                }
                MarsBuriedUtil.getInstance()
                    .onEventObjectWithUser(App.getContext(), "BIND_NON_SMART_DEVICE_ENTER", maps)
            }
        }
    }

    /**
     * Same setup again for inflation from XML. Any change to the click rules must be made in all
     * three constructors.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_layout_dev_empty, this)
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        mBtnSmartDev = findViewById(R.id.btn_smart_dev)
        mBtnNotSmartDev = findViewById(R.id.btn_not_smart_dev)
        mBtnSmartDev.setOnClickListener { v ->
            if (!UserLocalDataUtil.isLogin()) {
                ToastHelper.toast("您还未登录，请登录后重试")
                RouterUtil.excuter("huofen://account/login")
            } else {
                RouterUtil.excuter("huofen://iot/prodList")
                val maps: MutableMap<String, String> = HashMap()
                if (mModel == 1) {
                    maps["fromId"] = "1"
                } else if (mModel == 0) {
                    maps["fromId"] = "2"
                }
                MarsBuriedUtil.getInstance()
                    .onEventObjectWithUser(App.getContext(), "INTELLIGENT_MY_DEVICE", maps)
            }
        }
        mBtnNotSmartDev.setOnClickListener { v ->
            if (!UserLocalDataUtil.isLogin()) {
                ToastHelper.toast("您还未登录，请登录后重试")
                RouterUtil.excuter("huofen://account/login")
            } else {
                RouterUtil.excuter("huofen://addequipment/act")
                val maps: MutableMap<String, String> = HashMap()
                if (mModel == 1) {
                    maps["fromId"] = "3"
                } else if (mModel == 0) {
                    maps["fromId"] = "2"
                }
                MarsBuriedUtil.getInstance()
                    .onEventObjectWithUser(App.getContext(), "BIND_NON_SMART_DEVICE_ENTER", maps)
            }
        }
    }
}
