/*
 * Builds a full-screen Bluetooth pairing guide that picks one of two layouts by product key, shows
 * a guide picture and fixed instruction text, and keeps a Next button disabled until a confirm
 * toggle is on. The isEnsured flag, the toggle icon and Next's enabled state change together
 * through setEnsureEnable and setEnsureDisable. onClick flips that state and forwards Next taps to
 * the listener given through setClickListener.
 */
package com.aliyun.iot.ilop.page.devadd.activity.view

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.page.devadd.activity.listener.OnEnableClickListener

class CommonWasherBLEGuideView : FrameLayout, View.OnClickListener {

    /**
     * This is lateinit, so setClickListener must run before a confirmed Next tap, or onClick's
     * read throws UninitializedPropertyAccessException.
     */
    private lateinit var onClicklistener: OnEnableClickListener

    private var mGuideImageType3: ImageView? = null
    private var mGuideTextType3: TextView? = null
    private var mEnsureCheckType3: TextView? = null
    private var mNextType3: TextView? = null
    private var mClType3: ConstraintLayout? = null

    /**
     * Tracks whether the confirm toggle is on. Next is enabled exactly when this is true.
     */
    private var isEnsured = false

    private var mProductKey: String? = null

    constructor(context: Context, productType: String) : super(context) {
        mProductKey = productType
        initView()
    }

    private fun initView() {
        // Only the D50BC product key selects the D50 layout, and a null or any other key falls
        // back to the washer layout. Both layouts must contain every id looked up below, or the !!
        // calls throw.
        if (mProductKey == DeviceInfoEnum.D50BC.productKey) {
            View.inflate(context, R.layout.activity_ble_guide_d50, this)
        } else {
            View.inflate(context, R.layout.activity_ble_guide_washer, this)
        }
        setBackgroundResource(R.color.color_white)

        mGuideImageType3 = findViewById(R.id.iv_type3_guidepic)
        mGuideTextType3 = findViewById(R.id.tv_type3_guidetext)
        mEnsureCheckType3 = findViewById(R.id.tv_type3_ensure_check)
        mNextType3 = findViewById(R.id.tv_type3_next__tv)
        mClType3 = findViewById(R.id.cl_type3)

        mGuideImageType3!!.setImageResource(R.drawable.device_icon_d50_guide_pic)
        mGuideTextType3!!.text = "首次联网请长按电源键+加强除菌键3秒，听到设备蜂鸣后进入配网状态。"
        mNextType3!!.setOnClickListener(this)
        // Starts unconfirmed so Next begins disabled. The checkbox icon is left as the layout
        // defines it until the first toggle tap.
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
            R.id.tv_type3_next__tv -> {
                // This check is in addition to isEnabled, so Next reaches the listener only while
                // confirmed.
                if (isEnsured)
                    onClicklistener.onClick()
            }
            R.id.tv_type3_ensure_check -> {
                // Each tap flips the state, from confirmed to unconfirmed and back, and updates
                // the icon and Next together.
                if (isEnsured) {
                    setEnsureDisable()
                } else {
                    setEnsureEnable()
                }
            }
        }
    }


    fun setClickListener(onclick: OnEnableClickListener) {
        onClicklistener = onclick
    }

    /**
     * Replaces the guide picture set in initView. The image view is already found during
     * construction.
     */
    fun setImageResource(resId: Int) {
        if (mGuideImageType3 != null) {
            mGuideImageType3?.setImageResource(resId)
        }
    }
}
