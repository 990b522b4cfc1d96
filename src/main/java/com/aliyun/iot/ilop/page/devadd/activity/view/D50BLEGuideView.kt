/*
 * Shows a fixed Bluetooth pairing guide for a single layout and keeps a Next button disabled until
 * the user turns on a confirm toggle. Inflation and view lookup happen in the init block, so every
 * constructor, including the ones taking attrs for XML, builds the same content. onClick then
 * toggles the isEnsured flag along with its icon and Next's enabled state, and forwards Next taps
 * to the listener passed to setClickListener.
 */
package com.aliyun.iot.ilop.page.devadd.activity.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.page.devadd.activity.listener.OnEnableClickListener

class D50BLEGuideView : FrameLayout, View.OnClickListener {

    /**
     * Must be set through setClickListener before a confirmed Next tap, or the lateinit read
     * throws.
     */
    private lateinit var onClicklistener: OnEnableClickListener

    private var mGuideImageType3: ImageView? = null
    private var mGuideTextType3: TextView? = null
    private var mEnsureCheckType3: TextView? = null
    private var mNextType3: TextView? = null
    private var mClType3: ConstraintLayout? = null

    private var isEnsured = false

    constructor(context: Context) : super(context)

    /**
     * Runs after the super call of whichever constructor is used and after the field initializers
     * above, so the assignments here are not overwritten.
     */
    init {
        View.inflate(getContext(), R.layout.activity_ble_guide_d50, this)
        setBackgroundResource(R.color.color_white)

        mGuideImageType3 = findViewById(R.id.iv_type3_guidepic)
        mGuideTextType3 = findViewById(R.id.tv_type3_guidetext)
        mEnsureCheckType3 = findViewById(R.id.tv_type3_ensure_check)
        mNextType3 = findViewById(R.id.tv_type3_next__tv)
        mClType3 = findViewById(R.id.cl_type3)

        mGuideImageType3!!.setImageResource(R.drawable.device_icon_d50_guide_pic)
        mGuideTextType3!!.text = "首次联网请长按电源键+加强除菌键3秒，听到设备蜂鸣后进入配网状态。"
        mNextType3!!.setOnClickListener(this)
        // Starts unconfirmed, so Next stays disabled until the first toggle tap.
        isEnsured = false
        mNextType3!!.isEnabled = isEnsured
        mEnsureCheckType3!!.setOnClickListener(this)

    }

    private fun setEnsureDisable() {
        isEnsured = false
        val checkboxIcon = resources.getDrawable(R.mipmap.icon_weixuanzhong)
        mEnsureCheckType3!!.setCompoundDrawablesWithIntrinsicBounds(checkboxIcon, null, null, null)
        mNextType3!!.isEnabled = false
    }

    private fun setEnsureEnable() {
        isEnsured = true
        val checkboxIcon = resources.getDrawable(R.mipmap.icon_xuanzhong)
        mEnsureCheckType3!!.setCompoundDrawablesWithIntrinsicBounds(checkboxIcon, null, null, null)
        mNextType3!!.isEnabled = true

    }

    override fun onClick(v: View) {
        when (v.id) {
            // Next reaches the listener only while confirmed. The toggle branch switches between
            // the two states on every tap.
            R.id.tv_type3_next__tv -> if (isEnsured) onClicklistener.onClick()
            R.id.tv_type3_ensure_check -> if (isEnsured) {
                setEnsureDisable()
            } else {
                setEnsureEnable()
            }
        }
    }


    public fun setClickListener(onclick: OnEnableClickListener){
        onClicklistener = onclick
    }

    /**
     * These are the constructors the layout inflater uses, and they get the same content from the
     * init block.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
