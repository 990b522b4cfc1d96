/*
 * Shows the range hood fan speed as a label next to an icon that spins faster at higher speeds.
 * setSpeed picks the label and spin period from the speed value, the cleaning flag and the product
 * group that productKey belongs to. It then calls startSpeedAnimation, which keeps one
 * RotateAnimation and changes only its duration between calls. Stop states clear the animation
 * from the icon but keep the object for reuse.
 */
package com.aliyun.iot.ilop.horizontal_page.views

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.model.HoodSpeedEnum
import com.tortelin.mylibrary.util.UIUtils

class HorizonHoodSpeedBtnView : LinearLayoutCompat {
    private val mIvSpeed: AppCompatImageView
    private val mTvSpeed: AppCompatTextView
    /**
     * Created on the first spin request and reused afterwards, with only its duration changed on
     * later calls.
     */
    private var rotateAnimation: RotateAnimation? = null

    /**
     * Each constructor inflates the same button layout and binds the speed icon and label.
     */
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_horizon_speed_level_btn, this)
        mIvSpeed = findViewById(R.id.iv_speed)
        mTvSpeed = findViewById(R.id.tv_speed)
    }

    constructor(context: Context, attr: AttributeSet?) : super(context, attr) {
        inflate(context, R.layout.view_horizon_speed_level_btn, this)
        mIvSpeed = findViewById(R.id.iv_speed)
        mTvSpeed = findViewById(R.id.tv_speed)
    }

    constructor(context: Context, attr: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attr,
        defStyleAttr
    ) {
        inflate(context, R.layout.view_horizon_speed_level_btn, this)
        mIvSpeed = findViewById(R.id.iv_speed)
        mTvSpeed = findViewById(R.id.tv_speed)
    }

    fun setSpeed(value:Int,isCleanning : Boolean,productKey: String) {
        // Cleaning takes priority over both value and product key, showing label A with a fixed
        // 700 ms revolution.
        if(isCleanning) {
            UIUtils.setText(mTvSpeed, "A")
            mIvSpeed.setImageResource(R.drawable.device_icon_horizon_control_hoodspeed_low)

            startSpeedAnimation(700)
            return
        }

        // Product keys in neither group, and values that match no branch within a group, leave the
        // label, icon and animation unchanged.
        if(productKey == DeviceInfoEnum.T70BC01.productKey || productKey == DeviceInfoEnum.T70BCZ01.productKey){
            if(value ==  HoodSpeedEnum.STOP.value){
                UIUtils.setText(mTvSpeed, "停")
                mIvSpeed.clearAnimation()
                mIvSpeed.setImageResource(R.drawable.device_icon_horizon_control_hoodspeed_low)
            }else if(value in 1..7){
                UIUtils.setText(mTvSpeed, "$value")
                mIvSpeed.setImageResource(R.drawable.device_icon_horizon_control_hoodspeed_low)
                startSpeedAnimation((1100 - value*100).toLong())
            }else if (value == HoodSpeedEnum.T20.value){
                UIUtils.setText(mTvSpeed, "爆")
                mIvSpeed.setImageResource(R.drawable.device_icon_horizon_control_hoodspeed_low)
                startSpeedAnimation(200)
            }
        }else if(productKey ==  DeviceInfoEnum.X5BCZ03.productKey || productKey == DeviceInfoEnum.X5BC03.productKey){
            // This group uses named levels instead of numbers: low takes 1000 ms, medium 700 ms,
            // high 400 ms and boost 200 ms per revolution.
            if(value == HoodSpeedEnum.LOW.value){
                UIUtils.setText(mTvSpeed, "低")
                mIvSpeed.setImageResource(R.drawable.device_icon_horizon_control_hoodspeed_low)
                startSpeedAnimation(1000)
            }else if(value == HoodSpeedEnum.MIDD.value){
                UIUtils.setText(mTvSpeed, "中")
                mIvSpeed.setImageResource(R.drawable.device_icon_horizon_control_hoodspeed_low)
                startSpeedAnimation(700)
            }else if(value == HoodSpeedEnum.FAST.value){
                UIUtils.setText(mTvSpeed, "高")
                mIvSpeed.setImageResource(R.drawable.device_icon_horizon_control_hoodspeed_low)
                startSpeedAnimation(400)
            }else if(value == HoodSpeedEnum.T20.value){
                UIUtils.setText(mTvSpeed, "爆")
                mIvSpeed.setImageResource(R.drawable.device_icon_horizon_control_hoodspeed_low)
                startSpeedAnimation(200)
            }else if(value == HoodSpeedEnum.STOP.value){
                UIUtils.setText(mTvSpeed, "停")
                // Stopping clears the running animation but keeps rotateAnimation, so the next
                // speed reuses it.
                mIvSpeed.clearAnimation()
                mIvSpeed.setImageResource(R.drawable.device_icon_horizon_control_hoodspeed_low)
            }
        }

    }

    private fun startSpeedAnimation(durationms: Long) {
        if(rotateAnimation == null){
            // Rotates a full turn about the icon's own center at constant speed and repeats
            // forever, so the duration sets the time of one revolution.
            rotateAnimation =  RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f)
            rotateAnimation!!.interpolator = LinearInterpolator()
            rotateAnimation!!.duration = durationms
            rotateAnimation!!.fillAfter = true
            rotateAnimation!!.repeatCount = Animation.INFINITE
            mIvSpeed.startAnimation(rotateAnimation)
        }else{

            // The animation is cleared, given its new duration, and restarted on the icon, so the
            // new speed starts from a fresh run.
            mIvSpeed.clearAnimation()
            rotateAnimation?.duration = durationms

            mIvSpeed.startAnimation(rotateAnimation)
        }
    }


}
