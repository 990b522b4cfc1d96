/*
 * A home-page panel shown when there are no devices, whose add-device area starts a login-gated
 * flow. On a tap, a local login check decides the path: without a local login the user goes
 * straight to the account login URI. With one, the stored token is checked asynchronously by
 * DevLoginBusiness.checkIfDevLogin. Success opens the "/iot/prodList" route and records a click
 * event; failure goes to the login URI unless the error is DevLoginBusiness.NET_ERROR. All four
 * constructors repeat the same inflate-and-wire steps, so any change to the tap flow has to be
 * made in each of them.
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
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

class NoDeviceViewRefactor : LinearLayout {

    /**
     * Assigned in every constructor right after inflation; the inflate call must come first so
     * that cl_add_device exists in this view's hierarchy when it is looked up.
     */
    private lateinit var mCLAddDevice: ConstraintLayout

    /**
     * Constructor used when the view is created from code.
     */
    constructor(context: Context) : super(context) {
        // Passing this as the root attaches the layout's children directly to this LinearLayout.
        inflate(getContext(), R.layout.homepage_smart_device_no_device_view_refactor, this)
        mCLAddDevice = findViewById(R.id.cl_add_device)
        mCLAddDevice.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // This is only a local check; the server-side token check below runs only when it
                // passes.
                if (UserLocalDataUtil.isLogin()) {
                    // The result arrives through the callback, so navigation happens only inside
                    // onLoginFailed or onLoginSuccess, never directly after this call.
                    DevLoginBusiness.checkIfDevLogin(UserLocalDataUtil.getToken(), object : ILoginCallback {
                        override fun onLoginFailed(errorCode: Int, message: String?) {
                            // A NET_ERROR failure does nothing, so the user stays on this panel;
                            // any other error code is treated as a lost session and sends the user
                            // to login.
                            if (errorCode != DevLoginBusiness.NET_ERROR)
                                RouterUtil.excuter("huofen://account/login")
                        }

                        override fun onLoginSuccess() {
                            // Navigation runs first and the analytics event is recorded after it,
                            // using the application context rather than this view's context.
                            ARouter.getInstance()
                                .build("/iot/prodList")
                                .navigation()
                            MarsBuriedUtil.getInstance().onEventObjectWithUser(
                                App.getContext(), "HOME_BIND_SMART_DEVICE_CLICK"
                            )
                        }
                    })
                } else {
                    // With no local login, no network check is made before routing to login.
                    RouterUtil.excuter("huofen://account/login")
                }
            }
        })
    }

    /**
     * Two-argument constructor, the one Android's layout inflater calls when this view is declared
     * in XML; it repeats the same setup.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(
        context,
        attrs
    ) {
        // Same inflate, lookup and listener steps as the code-only constructor.
        inflate(getContext(), R.layout.homepage_smart_device_no_device_view_refactor, this)
        mCLAddDevice = findViewById(R.id.cl_add_device)
        mCLAddDevice.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (UserLocalDataUtil.isLogin()) {
                    DevLoginBusiness.checkIfDevLogin(UserLocalDataUtil.getToken(), object : ILoginCallback {
                        override fun onLoginFailed(errorCode: Int, message: String?) {
                            if (errorCode != DevLoginBusiness.NET_ERROR)
                                RouterUtil.excuter("huofen://account/login")
                        }

                        override fun onLoginSuccess() {
                            ARouter.getInstance()
                                .build("/iot/prodList")
                                .navigation()
                            MarsBuriedUtil.getInstance().onEventObjectWithUser(
                                App.getContext(), "HOME_BIND_SMART_DEVICE_CLICK"
                            )
                        }
                    })
                } else {
                    RouterUtil.excuter("huofen://account/login")
                }
            }
        })
    }

    /**
     * Constructor taking a default style attribute; setup is identical to the others.
     */
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        inflate(getContext(), R.layout.homepage_smart_device_no_device_view_refactor, this)
        mCLAddDevice = findViewById(R.id.cl_add_device)
        mCLAddDevice.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (UserLocalDataUtil.isLogin()) {
                    DevLoginBusiness.checkIfDevLogin(UserLocalDataUtil.getToken(), object : ILoginCallback {
                        override fun onLoginFailed(errorCode: Int, message: String?) {
                            if (errorCode != DevLoginBusiness.NET_ERROR)
                                RouterUtil.excuter("huofen://account/login")
                        }

                        override fun onLoginSuccess() {
                            ARouter.getInstance()
                                .build("/iot/prodList")
                                .navigation()
                            MarsBuriedUtil.getInstance().onEventObjectWithUser(
                                App.getContext(), "HOME_BIND_SMART_DEVICE_CLICK"
                            )
                        }
                    })
                } else {
                    RouterUtil.excuter("huofen://account/login")
                }
            }
        })
    }

    /**
     * The four-argument LinearLayout constructor exists only from API level 21; the body repeats
     * the same setup.
     */
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        inflate(getContext(), R.layout.homepage_smart_device_no_device_view_refactor, this)
        mCLAddDevice = findViewById(R.id.cl_add_device)
        mCLAddDevice.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (UserLocalDataUtil.isLogin()) {
                    DevLoginBusiness.checkIfDevLogin(UserLocalDataUtil.getToken(), object : ILoginCallback {
                        override fun onLoginFailed(errorCode: Int, message: String?) {
                            if (errorCode != DevLoginBusiness.NET_ERROR)
                                RouterUtil.excuter("huofen://account/login")
                        }

                        override fun onLoginSuccess() {
                            ARouter.getInstance()
                                .build("/iot/prodList")
                                .navigation()
                            MarsBuriedUtil.getInstance().onEventObjectWithUser(
                                App.getContext(), "HOME_BIND_SMART_DEVICE_CLICK"
                            )
                        }
                    })
                } else {
                    RouterUtil.excuter("huofen://account/login")
                }
            }
        })
    }
}
