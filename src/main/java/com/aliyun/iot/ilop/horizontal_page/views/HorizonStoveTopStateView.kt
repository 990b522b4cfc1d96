/*
 * Shows three cooktop status texts (oil temperature, gas, water box) and a pair of light images.
 * Each status text stays opaque while its state is active and blinks while it is inactive. Each
 * text has its own endless ValueAnimator, set up once in init. The show methods start or cancel
 * that animator, and attach and detach pause and resume it. lastLightSwitch remembers the light
 * state, so the light frame animations play only when it changes.
 */
package com.aliyun.iot.ilop.horizontal_page.views

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.util.UIUtils
import kotlin.math.abs

class HorizonStoveTopStateView : ConstraintLayout {

    private val mTvOilTemp: AppCompatTextView
    private val mTvGasState: AppCompatTextView
    private val mTvWaterBoxState: AppCompatTextView

    /**
     * Each animator counts from 0 to 100 over 1000 ms and repeats forever once started; a listener
     * set in init turns the count into one text's alpha.
     */
    private var oilAnimator: ValueAnimator = ValueAnimator.ofInt(0, 100)
    private var gasAnimator: ValueAnimator = ValueAnimator.ofInt(0, 100)
    private var waterboxAnimator: ValueAnimator = ValueAnimator.ofInt(0, 100)

    private val mIvLightOff: AppCompatImageView
    private val mIvLightOn: AppCompatImageView
    /**
     * Last value passed to setLightState. It starts false, so a first call with false plays no
     * animation.
     */
    private var lastLightSwitch = false

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )

    init {
        // The layout must be inflated into this view first, because the findViewById calls below
        // look for children of that layout.
        ViewGroup.inflate(context, R.layout.view_horizon_stove_top_state, this)
        mTvOilTemp = findViewById(R.id.tv_oil_temp)
        mTvGasState = findViewById(R.id.tv_gas)
        mTvWaterBoxState = findViewById(R.id.tv_water_box)
        mIvLightOff = findViewById(R.id.iv_light_off)
        mIvLightOn = findViewById(R.id.iv_light_on)

        oilAnimator.addUpdateListener {
            // Maps the count to a fade out and back: 0 gives alpha 1.0, 25 gives 0.5, 50 gives 0.0
            // and 100 gives 1.0, so each cycle is one blink.
            val percent = abs((it.animatedValue as Int).minus(50)) / 50.0f
            mTvOilTemp.alpha = percent
        }
        oilAnimator.repeatCount = ObjectAnimator.INFINITE
        oilAnimator.duration = 1000
        gasAnimator.addUpdateListener {
            val percent = abs((it.animatedValue as Int).minus(50)) / 50.0f
            mTvGasState.alpha = percent
        }
        gasAnimator.repeatCount = ObjectAnimator.INFINITE
        gasAnimator.duration = 1000
        waterboxAnimator.addUpdateListener {
            val percent = abs((it.animatedValue as Int).minus(50)) / 50.0f
            mTvWaterBoxState.alpha = percent
        }
        waterboxAnimator.repeatCount = ObjectAnimator.INFINITE
        waterboxAnimator.duration = 1000
    }

    /**
     * A blink paused on detach goes on for a state that is still inactive.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        oilAnimator.resume()
        gasAnimator.resume()
        waterboxAnimator.resume()
    }

    /**
     * The endless blinks are paused, so the animation loop no longer holds this view and its page.
     */
    override fun onDetachedFromWindow() {
        oilAnimator.pause()
        gasAnimator.pause()
        waterboxAnimator.pause()
        super.onDetachedFromWindow()
    }


    /**
     * INVISIBLE rather than GONE keeps the lit image's space in the layout while it is hidden.
     */
    fun isLightBgVisible(visible: Boolean) {
        if (visible) {
            mIvLightOn!!.visibility = View.VISIBLE
        } else {
            mIvLightOn!!.visibility = View.INVISIBLE
        }
    }

    fun setLightState(lightstata: Boolean) {
        // An animation plays only when the value differs from the remembered one; repeated calls
        // just store it again below.
        if (lastLightSwitch != lightstata) {
            if (lightstata) {
                // Switching on plays two frame animations in turn: the top-line animation on the
                // off image now, then the light animation on the on image 766 ms later through the
                // view's message queue.
                mIvLightOff.setImageResource(R.drawable.device_horizon_open_light_top_line_anim)
                (mIvLightOff.drawable as AnimationDrawable).start()
                postDelayed({
                    mIvLightOn.setImageResource(R.drawable.device_horizon_open_light_anim)
                    (mIvLightOn.drawable as AnimationDrawable).start()
                }, 766)
            } else {
                // Switching off plays only the closing animation on the on image; the off image
                // keeps whatever drawable it last had.
                mIvLightOn.setImageResource(R.drawable.device_horizon_close_light_anim)
                (mIvLightOn.drawable as AnimationDrawable).start()
            }
        }
        lastLightSwitch = lightstata
    }

    /**
     * Sets the text and its color, then stops or starts the blink; showOilTemp and showWaterBox
     * repeat these steps for their own text and animator.
     */
    fun showGasState(stateDesc: String, isActive: Boolean) {
        UIUtils.setText(mTvGasState, "燃气: $stateDesc")
        mTvGasState.setTextColor(
            context.resources.getColor(
                if (isActive) R.color.hxr_color_01C44D else R.color.hxr_font_color_E64340
            )
        )
        if (isActive) {
            if (gasAnimator.isRunning) {
                gasAnimator.cancel()
            }
            // cancel leaves the alpha wherever the fade stopped, so it is set back to fully opaque
            // here.
            mTvGasState.alpha = 1.0f
        } else {
            // The running check keeps repeated inactive updates from restarting the blink at count
            // 0, which would make the text jump to full alpha.
            if (!gasAnimator.isRunning) {
                gasAnimator.start()
            }
        }
    }

    fun showOilTemp(temp: Int, isActive: Boolean) {
        UIUtils.setText(mTvOilTemp, "油温: ${temp}℃")
        mTvOilTemp.setTextColor(
            context.resources.getColor(
                if (isActive) R.color.hxr_color_01C44D else R.color.hxr_font_color_E64340
            )
        )
        if (isActive) {
            if (oilAnimator.isRunning) {
                oilAnimator.cancel()
            }
            mTvOilTemp.alpha = 1.0f
        } else {
            if (!oilAnimator.isRunning) {
                oilAnimator.start()
            }
        }
    }

    fun showWaterBox(stateDesc: String, isActive: Boolean) {
        UIUtils.setText(mTvWaterBoxState, "水箱: $stateDesc")
        mTvWaterBoxState.setTextColor(
            context.resources.getColor(
                if (isActive) R.color.hxr_color_01C44D else R.color.hxr_font_color_E64340
            )
        )
        if (isActive) {
            if (waterboxAnimator.isRunning) {
                waterboxAnimator.cancel()
            }
            mTvWaterBoxState.alpha = 1.0f
        } else {
            if (!waterboxAnimator.isRunning) {
                waterboxAnimator.start()
            }
        }
    }

}
