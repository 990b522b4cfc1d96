/*
 * Builds a guide card that inflates view_connect_device_layout into itself and turns its bottom
 * image into the entry for connecting a device. The three constructors, for code creation and for
 * XML inflation with or without a default style, each repeat the same inflation, lookup and click
 * wiring, so edits must be copied across all three. A tap on mIvBottom checks the stored login
 * state and routes to the product list when logged in, otherwise to the login route.
 */
package com.aliyun.iot.ilop.homepage.guide

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

class ConnectDeviceGuideView : ConstraintLayout{

    /**
     * Public and nullable; they remain null if the layout has no matching ids, hence the ?. when
     * attaching the listener.
     */
    var mClLayout1: ConstraintLayout? = null
    var mIvBottom: AppCompatImageView? = null

    constructor(context: Context) : super(context) {
        // Inflating with this as root attaches the layout and returns the card, so the lookups
        // below find its children.
        val inflate = LayoutInflater.from(getContext()).inflate(R.layout.view_connect_device_layout, this)
        inflate?.let {
            mClLayout1 = it.findViewById(R.id.cl_layout1)
            mIvBottom = it.findViewById(R.id.iv_bottom)
            mIvBottom?.setOnClickListener(object : OnMultiClickListener(){
                override fun doClick(v: View) {
                    // Checked per tap, so the route reflects the login state at click time rather
                    // than when the card was built.
                    if (UserLocalDataUtil.isLogin()) {
                        RouterUtil.excuter("huofen://iot/prodList")
                    }else {
                        RouterUtil.excuter("huofen://account/login")
                    }
                }
            })
        }
    }

    /**
     * Constructor used when the card is declared in an XML layout.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val inflate = LayoutInflater.from(getContext()).inflate(R.layout.view_connect_device_layout, this)

        inflate?.let {
            mClLayout1 = it.findViewById(R.id.cl_layout1)
            mIvBottom = it.findViewById(R.id.iv_bottom)
            mIvBottom?.setOnClickListener(object : OnMultiClickListener(){
                override fun doClick(v: View) {
                    if (UserLocalDataUtil.isLogin()) {
                        RouterUtil.excuter("huofen://iot/prodList")
                    }else {
                        RouterUtil.excuter("huofen://account/login")
                    }
                }
            })
        }
    }

    /**
     * Same setup, also passing a default style attribute to the superclass.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        val inflate = LayoutInflater.from(getContext()).inflate(R.layout.view_connect_device_layout, this)
        inflate?.let {
            mClLayout1 = it.findViewById(R.id.cl_layout1)
            mIvBottom = it.findViewById(R.id.iv_bottom)
            mIvBottom?.setOnClickListener(object : OnMultiClickListener(){
                override fun doClick(v: View) {
                    if (UserLocalDataUtil.isLogin()) {
                        RouterUtil.excuter("huofen://iot/prodList")
                    }else {
                        RouterUtil.excuter("huofen://account/login")
                    }
                }
            })
        }
    }

}
