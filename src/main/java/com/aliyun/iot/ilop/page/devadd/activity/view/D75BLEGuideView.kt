/*
 * Builds a Bluetooth pairing guide that inflates the D75 layout for the D75 product key and the
 * washer layout otherwise, then shows a guide picture and fixed text and keeps Next disabled until
 * a confirm toggle is on. setEnsureEnable and setEnsureDisable keep isEnsured, the toggle icon and
 * Next's enabled state in step. onClick flips them and forwards Next taps to the listener given
 * through setClickListener, and setImageResource lets a caller swap the picture after
 * construction.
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

class D75BLEGuideView : FrameLayout, View.OnClickListener {

    /**
     * This is lateinit, so it must be set through setClickListener before a confirmed Next tap, or
     * reading it in onClick throws.
     */
    private lateinit var onClicklistener: OnEnableClickListener

    private var mGuideImageType3: ImageView? = null
    private var mGuideTextType3: TextView? = null
    private var mEnsureCheckType3: TextView? = null
    private var mNextType3: TextView? = null
    private var mClType3: ConstraintLayout? = null

    private var isEnsured = false

    private var mProductKey: String? = null

    /**
     * The key is stored before initView runs because initView reads it to choose the layout.
     */
    constructor(context: Context, productType: String) : super(context) {
        mProductKey = productType
        initView()
    }

    private fun initView() {
        // Only a key equal to the D75 key selects the D75 layout. For example, a null key or the
        // D50BC key ends up with the washer layout. Either layout must hold every id found below,
        // since each one is dereferenced with !!.
        if (mProductKey == DeviceInfoEnum.D75.productKey) {
            View.inflate(context, R.layout.activity_ble_guide_d75, this)
        } else {
            View.inflate(context, R.layout.activity_ble_guide_washer, this)
        }
        setBackgroundResource(R.color.color_white)

        mGuideImageType3 = findViewById(R.id.iv_type3_guidepic)
        mGuideTextType3 = findViewById(R.id.tv_type3_guidetext)
        mEnsureCheckType3 = findViewById(R.id.tv_type3_ensure_check)
        mNextType3 = findViewById(R.id.tv_type3_next__tv)
        mClType3 = findViewById(R.id.cl_type3)

        mGuideImageType3!!.setImageResource(R.drawable.device_icon_d75_guide_pic)
        mGuideTextType3!!.text = "首次联网请长按电源键+加强除菌键3秒，听到设备蜂鸣后进入配网状态。"
        mNextType3!!.setOnClickListener(this)
        // Begins unconfirmed, so Next starts disabled and the icon stays as the layout sets it.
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
                // Next calls the listener only while confirmed, as well as being disabled
                // otherwise.
                if (isEnsured)
                    onClicklistener.onClick()
            }
            R.id.tv_type3_ensure_check -> {
                // Each tap flips between confirmed and unconfirmed, updating the icon and Next
                // together.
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
     * Replaces the D75 picture set in initView. The image view is found during construction, so
     * this works from then on.
     */
    fun setImageResource(resId: Int) {
        if (mGuideImageType3 != null) {
            mGuideImageType3?.setImageResource(resId)
        }
    }
}
