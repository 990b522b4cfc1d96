/*
 * Builds a guide card that inflates view_ai_huoban_layout into itself and makes its bottom image
 * an entry point. The three constructors, for creation in code and for XML inflation with or
 * without a default style, each repeat the same inflation, lookup and listener setup, so any
 * change to that setup has to be made in all three. A tap on mIvBottom checks the stored login
 * state and routes to the AI agent page when logged in, otherwise to the login route.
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

class AIHuobanGuideView : ConstraintLayout{

    /**
     * Public and nullable; findViewById leaves them null if the layout lacks these ids, which is
     * why the listener is set with ?.
     */
    var mClLayout1: ConstraintLayout? = null
    var mIvBottom: AppCompatImageView? = null
    constructor(context: Context) : super(context) {
        // Passing this as root attaches the layout to the card and returns the card itself, so the
        // lookups search the card's new children.
        val inflate = LayoutInflater.from(getContext()).inflate(R.layout.view_ai_huoban_layout, this)
        inflate?.let {
            mClLayout1 = it.findViewById(R.id.cl_layout1)
            mIvBottom = it.findViewById(R.id.iv_bottom)
            mIvBottom?.setOnClickListener(object : OnMultiClickListener(){
                override fun doClick(v: View) {
                    // Login is checked on each tap, not at construction, so a user who signs in
                    // later goes straight to the agent page.
                    if (UserLocalDataUtil.isLogin()) {
                        RouterUtil.excuter("huofen://app/aiagent")
                    }else {
                        RouterUtil.excuter("huofen://account/login")
                    }
                }
            })

        }
    }

    /**
     * Used when the card is declared in XML, as BeginnerGuidanceActivity's layout does.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val inflate = LayoutInflater.from(getContext()).inflate(R.layout.view_ai_huoban_layout, this)
        inflate?.let {
            mClLayout1 = it.findViewById(R.id.cl_layout1)
            mIvBottom = it.findViewById(R.id.iv_bottom)
            mIvBottom?.setOnClickListener(object : OnMultiClickListener(){
                override fun doClick(v: View) {
                    if (UserLocalDataUtil.isLogin()) {
                        RouterUtil.excuter("huofen://app/aiagent")
                    }else {
                        RouterUtil.excuter("huofen://account/login")
                    }
                }
            })
        }
    }

    /**
     * Same setup with an explicit default style attribute.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        val inflate = LayoutInflater.from(getContext()).inflate(R.layout.view_ai_huoban_layout, this)
        inflate?.let {
            mClLayout1 = it.findViewById(R.id.cl_layout1)
            mIvBottom = it.findViewById(R.id.iv_bottom)
            mIvBottom?.setOnClickListener(object : OnMultiClickListener(){
                override fun doClick(v: View) {
                    if (UserLocalDataUtil.isLogin()) {
                        RouterUtil.excuter("huofen://app/aiagent")
                    }else {
                        RouterUtil.excuter("huofen://account/login")
                    }
                }
            })
        }
    }

}
