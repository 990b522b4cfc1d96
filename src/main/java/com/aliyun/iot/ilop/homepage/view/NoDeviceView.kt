/*
 * Builds the home page's empty state, shown when no device is bound, from an add-device panel and
 * two image shortcuts. Every constructor inflates the same layout, looks up four child views and
 * attaches the same three click listeners, so the view needs no further call to work. The
 * add-device panel first checks for a local login and then runs DevLoginBusiness.checkIfDevLogin.
 * Only when that check succeeds does it open the product list through ARouter and record a click
 * event. The images either open a guide route directly or post a MainShowTypeEvent on the default
 * EventBus for subscribers elsewhere to handle.
 */
package com.aliyun.iot.ilop.homepage.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.iot.aep.sdk.login.ILoginCallback
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.page.devadd.service.DevLoginBusiness
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.tortelin.mylibrary.view.RatioImageView
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.event.MainShowTypeEvent

import org.greenrobot.eventbus.EventBus

/**
 * Holds no data; everything it does happens in click listeners attached during construction.
 */
class NoDeviceView : LinearLayout {
    /**
     * Bound by id from the inflated layout, but no listener is attached to it here.
     */
    private lateinit var mLlNoDevice: LinearLayout
    /**
     * The only child whose click needs a login.
     */
    private lateinit var mCLAddDevice: ConstraintLayout
    /**
     * Opens its route on click with no login check.
     */
    private lateinit var mImg01: RatioImageView
    /**
     * Its click posts an event instead of opening a route itself.
     */
    private lateinit var mImg02: RatioImageView

    constructor(context: Context) : super(context) {
        // Inflating into this view must come before the findViewById calls below, because they
        // search this view's children.
        inflate(getContext(), R.layout.homepage_smart_device_no_device_view, this)
        mLlNoDevice = findViewById(R.id.ll_no_device)
        mCLAddDevice = findViewById(R.id.cl_add_device)
        mImg01 = findViewById(R.id.img01)
        mImg02 = findViewById(R.id.img02)
        // The click work lives in doClick, the method this listener subclass overrides.
        mCLAddDevice.setOnClickListener(object : OnMultiClickListener() {

            override fun doClick(v: View?) {
                // With no local login the device check is skipped and the login route opens
                // directly.
                if (UserLocalDataUtil.isLogin()) {
                    DevLoginBusiness.checkIfDevLogin(
                        UserLocalDataUtil.getToken(),
                        object : ILoginCallback {
                            // The product list opens first, and the click event is recorded only
                            // after a successful device-login check, using the context from App
                            // rather than this view's context.
                            override fun onLoginSuccess() {
                                ARouter.getInstance().build("/iot/prodList")
                                    .navigation()
                                MarsBuriedUtil.getInstance()
                                    .onEventObjectWithUser(
                                        App.getContext(),
                                        "HOME_BIND_SMART_DEVICE_CLICK"
                                    )
                            }

                            // A network error ends the tap with nothing opened, and any other code
                            // opens the login route.
                            override fun onLoginFailed(errorCode: Int, message: String?) {
                                if (errorCode != DevLoginBusiness.NET_ERROR) {
                                    RouterUtil.excuter("huofen://account/login")
                                }
                            }

                        })
                } else {
                    RouterUtil.excuter("huofen://account/login")
                }
            }
        })
        // Opens the guide route for any user, logged in or not.
        mImg01.setOnClickListener(object : OnMultiClickListener() {

            override fun doClick(v: View?) {
                RouterUtil.excuter("huofen://dev/beginnerguidance")
            }
        })
        // Posting on the default bus reaches any subscriber registered for MainShowTypeEvent; this
        // view does not change itself.
        mImg02.setOnClickListener(object : OnMultiClickListener() {

            override fun doClick(v: View?) {
                EventBus.getDefault().post(MainShowTypeEvent(2))
            }
        })
    }

    /**
     * Used when the view is inflated from XML; it repeats the first constructor's setup step for
     * step, and attrs goes only to the superclass.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.homepage_smart_device_no_device_view, this)
        mLlNoDevice = findViewById(R.id.ll_no_device)
        mCLAddDevice = findViewById(R.id.cl_add_device)
        mImg01 = findViewById(R.id.img01)
        mImg02 = findViewById(R.id.img02)
        // Each constructor creates its own listener objects, so whichever constructor runs, each
        // of the three views ends up with exactly one click listener.
        mCLAddDevice.setOnClickListener(object : OnMultiClickListener() {

            override fun doClick(v: View?) {
                if (UserLocalDataUtil.isLogin()) {
                    DevLoginBusiness.checkIfDevLogin(
                        UserLocalDataUtil.getToken(),
                        object : ILoginCallback {
                            override fun onLoginSuccess() {
                                ARouter.getInstance().build("/iot/prodList")
                                    .navigation()
                                MarsBuriedUtil.getInstance()
                                    .onEventObjectWithUser(
                                        App.getContext(),
                                        "HOME_BIND_SMART_DEVICE_CLICK"
                                    )
                            }

                            override fun onLoginFailed(errorCode: Int, message: String?) {
                                if (errorCode != DevLoginBusiness.NET_ERROR) {
                                    RouterUtil.excuter("huofen://account/login")
                                }
                            }

                        })
                } else {
                    RouterUtil.excuter("huofen://account/login")
                }
            }
        })
        mImg01.setOnClickListener(object : OnMultiClickListener() {

            override fun doClick(v: View?) {
                RouterUtil.excuter("huofen://dev/beginnerguidance")
            }
        })
        mImg02.setOnClickListener(object : OnMultiClickListener() {

            override fun doClick(v: View?) {
                EventBus.getDefault().post(MainShowTypeEvent(2))
            }
        })
    }

    /**
     * Same setup again; defStyleAttr is passed to LinearLayout and never read here.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        inflate(getContext(), R.layout.homepage_smart_device_no_device_view, this)
        mLlNoDevice = findViewById(R.id.ll_no_device)
        mCLAddDevice = findViewById(R.id.cl_add_device)
        mImg01 = findViewById(R.id.img01)
        mImg02 = findViewById(R.id.img02)
        mCLAddDevice.setOnClickListener(object : OnMultiClickListener() {

            override fun doClick(v: View?) {
                if (UserLocalDataUtil.isLogin()) {
                    DevLoginBusiness.checkIfDevLogin(
                        UserLocalDataUtil.getToken(),
                        object : ILoginCallback {
                            override fun onLoginSuccess() {
                                ARouter.getInstance().build("/iot/prodList")
                                    .navigation()
                                MarsBuriedUtil.getInstance()
                                    .onEventObjectWithUser(
                                        App.getContext(),
                                        "HOME_BIND_SMART_DEVICE_CLICK"
                                    )
                            }

                            override fun onLoginFailed(errorCode: Int, message: String?) {
                                if (errorCode != DevLoginBusiness.NET_ERROR) {
                                    RouterUtil.excuter("huofen://account/login")
                                }
                            }

                        })
                } else {
                    RouterUtil.excuter("huofen://account/login")
                }
            }
        })
        mImg01.setOnClickListener(object : OnMultiClickListener() {

            override fun doClick(v: View?) {
                RouterUtil.excuter("huofen://dev/beginnerguidance")
            }
        })
        mImg02.setOnClickListener(object : OnMultiClickListener() {

            override fun doClick(v: View?) {
                EventBus.getDefault().post(MainShowTypeEvent(2))
            }
        })

    }

    /**
     * The four-argument LinearLayout constructor it calls exists only on API level 21 and above.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes) {
        inflate(getContext(), R.layout.homepage_smart_device_no_device_view, this)
        mLlNoDevice = findViewById(R.id.ll_no_device)
        mCLAddDevice = findViewById(R.id.cl_add_device)
        mImg01 = findViewById(R.id.img01)
        mImg02 = findViewById(R.id.img02)
        mCLAddDevice.setOnClickListener(object : OnMultiClickListener() {

            override fun doClick(v: View?) {
                if (UserLocalDataUtil.isLogin()) {
                    DevLoginBusiness.checkIfDevLogin(
                        UserLocalDataUtil.getToken(),
                        object : ILoginCallback {
                            override fun onLoginSuccess() {
                                ARouter.getInstance().build("/iot/prodList")
                                    .navigation()
                                MarsBuriedUtil.getInstance()
                                    .onEventObjectWithUser(
                                        App.getContext(),
                                        "HOME_BIND_SMART_DEVICE_CLICK"
                                    )
                            }

                            override fun onLoginFailed(errorCode: Int, message: String?) {
                                if (errorCode != DevLoginBusiness.NET_ERROR) {
                                    RouterUtil.excuter("huofen://account/login")
                                }
                            }

                        })
                } else {
                    RouterUtil.excuter("huofen://account/login")
                }
            }
        })
        mImg01.setOnClickListener(object : OnMultiClickListener() {

            override fun doClick(v: View?) {
                RouterUtil.excuter("huofen://dev/beginnerguidance")
            }
        })
        // The event carries the same fixed value in every constructor; what it selects is decided
        // by the subscriber, not here.
        mImg02.setOnClickListener(object : OnMultiClickListener() {

            override fun doClick(v: View?) {
                EventBus.getDefault().post(MainShowTypeEvent(2))
            }
        })
    }
}
