/*
 * Builds a guide screen for Bluetooth device setup: it inflates a shared layout, starts a looping
 * Lottie animation, fills in a hint and a subtitle, and keeps a "Next" button disabled until the
 * user ticks a confirmation box. Taps on the tick area flip the isEnsured flag through
 * setEnsureEnable or setEnsureDisable. Those two methods update the check icon and the Next
 * button's enabled state together. A tap on Next reaches the OnEnableClickListener only while the
 * box is ticked, so setClickListener must be called before the user can finish.
 */
package com.aliyun.iot.ilop.page.devadd.activity.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.page.devadd.activity.listener.OnEnableClickListener

/**
 * The view listens to its own children's clicks, so every click it registers in the constructors
 * comes back through onClick below.
 */
class X7BLEGuideView : FrameLayout, View.OnClickListener {

    private var mSubtitle_15_tv: TextView? = null
    private val mProduct_iv: ImageView
    private var mStep15_ll: LinearLayout? = null
    private var mSmartconfig_tv: TextView? = null
    private var mEnsure_ll: LinearLayout? = null
    private var mEnsure_15_tv: TextView? = null
    private var mNext_15_tv: TextView? = null
    private val mConnectwifi_anim: LottieAnimationView
    /**
     * Tick state; the Next button's enabled flag is always set from this value, so the two stay in
     * step.
     */
    private var isEnsured = false
    /**
     * lateinit, so tapping Next while ticked before setClickListener has been called throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var onClicklistener: OnEnableClickListener

    /**
     * Programmatic constructor; the other two constructors repeat exactly the same setup steps.
     */
    constructor(context: Context) : super(context){
        // Inflating into this view must come first, because every findViewById call below searches
        // the children added here.
        View.inflate(context, R.layout.activity_ble_guide_x6x7, this)
        setBackgroundResource(R.color.color_white)
        mSubtitle_15_tv = findViewById(R.id.subtitle_15_tv)
        // Fake bold draws the subtitle heavier through the paint, without needing a bold typeface.
        mSubtitle_15_tv?.paint?.setFakeBoldText(true)
        mProduct_iv = findViewById(R.id.product_iv)

        mStep15_ll = findViewById(R.id.ll_step15)
        mSmartconfig_tv = findViewById(R.id.smartconfig_tv)
        mEnsure_ll = findViewById(R.id.ll_checkbox)
        mEnsure_15_tv = findViewById(R.id.ensure_15_tv)
        mNext_15_tv = findViewById(R.id.next_15_tv)

        mConnectwifi_anim = findViewById(R.id.connectwifi_iv)
        // The animation is loaded by file name from the app's assets and replays without end once
        // started.
        mConnectwifi_anim.setAnimation("dengguang_anim.json")
        mConnectwifi_anim.loop(true)
        mConnectwifi_anim.playAnimation()

        mSmartconfig_tv!!.text = context.getString(R.string.hint_linkguide , context.getString(R.string.dev_func_light_new))
        // toString drops any styling, so the span below is applied to plain text and replaces what
        // the TextView held.
        var msg = mSmartconfig_tv!!.text.toString()
        // Color characters 5..9 of the hint
        val builder = SpannableStringBuilder(msg)
        val colorSpan = ForegroundColorSpan(resources.getColor(R.color.color_4479F3))
        // The end index is exclusive, so the colour covers indices 5, 6, 7 and 8; a formatted hint
        // shorter than 9 characters makes setSpan throw.
        builder.setSpan(colorSpan, 5, 9, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE)
        mSmartconfig_tv!!.text = builder
        isEnsured = false
        // Next starts disabled, matching the unticked state, until the user ticks the box.
        mNext_15_tv!!.isEnabled = isEnsured
        mEnsure_15_tv!!.setOnClickListener(this)
        mNext_15_tv!!.setOnClickListener(this)
        mEnsure_ll!!.setOnClickListener(this)

        // The subtitle is formatted with the X7BC product type, whichever constructor built the
        // view.
        mSubtitle_15_tv!!.text = context.getString(R.string.mars_product_certain_type, DeviceInfoEnum.X7BC.productType)
    }

    /**
     * XML inflation constructor; performs the same setup as the one-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        View.inflate(context, R.layout.activity_ble_guide_x6x7, this)
        setBackgroundResource(R.color.color_white)
        mSubtitle_15_tv = findViewById(R.id.subtitle_15_tv)
        mSubtitle_15_tv?.paint?.setFakeBoldText(true)
        mProduct_iv = findViewById(R.id.product_iv)

        mStep15_ll = findViewById(R.id.ll_step15)
        mSmartconfig_tv = findViewById(R.id.smartconfig_tv)
        mEnsure_ll = findViewById(R.id.ll_checkbox)
        mEnsure_15_tv = findViewById(R.id.ensure_15_tv)
        mNext_15_tv = findViewById(R.id.next_15_tv)

        mConnectwifi_anim = findViewById(R.id.connectwifi_iv)
        mConnectwifi_anim.setAnimation("dengguang_anim.json")
        mConnectwifi_anim.loop(true)
        mConnectwifi_anim.playAnimation()

        mSmartconfig_tv!!.text = context.getString(R.string.hint_linkguide , context.getString(R.string.dev_func_light_new))
        var msg = mSmartconfig_tv!!.text.toString()
        // Color characters 5..9 of the hint
        val builder = SpannableStringBuilder(msg)
        val colorSpan = ForegroundColorSpan(resources.getColor(R.color.color_4479F3))
        builder.setSpan(colorSpan, 5, 9, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE)
        mSmartconfig_tv!!.text = builder
        isEnsured = false
        mNext_15_tv!!.isEnabled = isEnsured
        mEnsure_15_tv!!.setOnClickListener(this)
        mNext_15_tv!!.setOnClickListener(this)
        mEnsure_ll!!.setOnClickListener(this)

        mSubtitle_15_tv!!.text = context.getString(R.string.mars_product_certain_type, DeviceInfoEnum.X7BC.productType)
    }

    /**
     * Styled constructor; also performs the same setup, with defStyleAttr passed to FrameLayout.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        View.inflate(context, R.layout.activity_ble_guide_x6x7, this)
        setBackgroundResource(R.color.color_white)
        mSubtitle_15_tv = findViewById(R.id.subtitle_15_tv)
        mSubtitle_15_tv?.paint?.setFakeBoldText(true)
        mProduct_iv = findViewById(R.id.product_iv)

        mStep15_ll = findViewById(R.id.ll_step15)
        mSmartconfig_tv = findViewById(R.id.smartconfig_tv)
        mEnsure_ll = findViewById(R.id.ll_checkbox)
        mEnsure_15_tv = findViewById(R.id.ensure_15_tv)
        mNext_15_tv = findViewById(R.id.next_15_tv)

        mConnectwifi_anim = findViewById(R.id.connectwifi_iv)
        mConnectwifi_anim.setAnimation("dengguang_anim.json")
        mConnectwifi_anim.loop(true)
        mConnectwifi_anim.playAnimation()

        mSmartconfig_tv!!.text = context.getString(R.string.hint_linkguide , context.getString(R.string.dev_func_light_new))
        var msg = mSmartconfig_tv!!.text.toString()
        // Color characters 5..9 of the hint
        val builder = SpannableStringBuilder(msg)
        val colorSpan = ForegroundColorSpan(resources.getColor(R.color.color_4479F3))
        builder.setSpan(colorSpan, 5, 9, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE)
        mSmartconfig_tv!!.text = builder
        isEnsured = false
        mNext_15_tv!!.isEnabled = isEnsured
        mEnsure_15_tv!!.setOnClickListener(this)
        mNext_15_tv!!.setOnClickListener(this)
        mEnsure_ll!!.setOnClickListener(this)

        mSubtitle_15_tv!!.text = context.getString(R.string.mars_product_certain_type, DeviceInfoEnum.X7BC.productType)
    }

    /**
     * Clears the tick: shows the unticked icon on the left of the confirmation text and disables
     * Next.
     */
    private fun setEnsureDisable() {
        isEnsured = false
        var checkbox: Drawable = resources.getDrawable(R.mipmap.icon_weixuanzhong)
        mEnsure_15_tv!!.setCompoundDrawablesWithIntrinsicBounds(checkbox, null, null, null)
        mNext_15_tv!!.isEnabled = isEnsured
    }

    /**
     * Sets the tick: shows the ticked icon and enables Next; it mirrors setEnsureDisable so each
     * toggle changes both together.
     */
    private fun setEnsureEnable() {
        isEnsured = true
        var checkbox: Drawable = resources.getDrawable(R.mipmap.icon_xuanzhong)
        mEnsure_15_tv!!.setCompoundDrawablesWithIntrinsicBounds(checkbox, null, null, null)
        mNext_15_tv!!.isEnabled = isEnsured
    }

    /**
     * Dispatches by view id; clicks from ids not listed here are ignored.
     */
    override fun onClick(v: View) {
        when (v.id) {
            // The text view and the ll_checkbox container both toggle the tick.
            R.id.ensure_15_tv, R.id.ll_checkbox -> {
                if (isEnsured) {
                    setEnsureDisable()
                } else {
                    setEnsureEnable()
                }
            }
            R.id.next_15_tv -> {
                // Checked again here, even though Next is disabled while unticked, so the listener
                // fires only for a confirmed tick.
                if (isEnsured) {
                    onClicklistener.onClick()
                }
            }
        }
    }

    /**
     * Stores the single callback for a confirmed Next tap; a later call replaces the earlier
     * listener.
     */
    fun setClickListener(onclick: OnEnableClickListener) {
        onClicklistener = onclick
    }
}
