/*
 * Confirmation screen for setting up the E70BCZ01 product, using the same activity_ble_guide_x502
 * layout and behaviour as the E70BC01 view but with this product's type in the subtitle. The
 * checkbox row and its text toggle isEnsured. Each toggle also switches the Next button's enabled
 * state and the checkbox icon. Next forwards to the OnEnableClickListener only while isEnsured is
 * true, so setClickListener has to run before the user confirms and taps Next.
 */
package com.aliyun.iot.ilop.page.devadd.activity.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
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
import com.tortelin.mylibrary.main.App

import java.util.regex.Pattern

class E70BCZ01BLEGuideView : FrameLayout, View.OnClickListener {
    private val mSmartconfig_tv: TextView
    private val mSubtitle_tv: TextView
    private val mEnsure_tv: TextView
    private val mNext_tv: TextView
    private val mProduct_iv: ImageView
    private val mConnectwifi_anim: LottieAnimationView
    private val mEnsure_ll: LinearLayout
    /**
     * The only gate on Next: onClick checks it before calling the listener and uses it to choose
     * the toggle direction.
     */
    private var isEnsured: Boolean = false
    /**
     * Lateinit with no default; a confirmed tap on Next before setClickListener throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var onClicklistener: OnEnableClickListener

    /**
     * The three constructors run identical setup steps and must be kept in step when one changes.
     */
    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.activity_ble_guide_x502, this)
        setBackgroundResource(R.color.color_white)
        mSmartconfig_tv = findViewById(R.id.smartconfig_tv)
        mSubtitle_tv = findViewById(R.id.subtitle_tv)
        mEnsure_tv = findViewById(R.id.ensure_tv)
        mNext_tv = findViewById(R.id.next_tv)
        mProduct_iv = findViewById(R.id.product_iv)
        mConnectwifi_anim = findViewById(R.id.connectwifi_iv)
        mEnsure_ll = findViewById(R.id.ll_checkbox)
        mConnectwifi_anim.setAnimation("wifi_slow.json")
        mConnectwifi_anim.loop(true)
        mConnectwifi_anim.playAnimation()
        mSmartconfig_tv.text = getSpannableStrBuilder(R.mipmap.icon_wifi_blue)
        mSubtitle_tv.text = context.getString(
            R.string.mars_product_certain_type,
            DeviceInfoEnum.E70BCZ01.productType
        )
        mSubtitle_tv.paint.setFakeBoldText(true)
        // Begins unconfirmed with Next disabled; the checkbox drawable is not set here, so the
        // inflated one shows until the first toggle.
        isEnsured = false
        mNext_tv.setEnabled(false)
        mEnsure_tv.setOnClickListener(this)
        mNext_tv.setOnClickListener(this)
        mEnsure_ll.setOnClickListener(this)
    }

    /**
     * Called during XML inflation; attrs is handed to FrameLayout and nothing here reads it.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, R.layout.activity_ble_guide_x502, this)
        setBackgroundResource(R.color.color_white)
        mSmartconfig_tv = findViewById(R.id.smartconfig_tv)
        mSubtitle_tv = findViewById(R.id.subtitle_tv)
        mEnsure_tv = findViewById(R.id.ensure_tv)
        mNext_tv = findViewById(R.id.next_tv)
        mProduct_iv = findViewById(R.id.product_iv)
        mConnectwifi_anim = findViewById(R.id.connectwifi_iv)
        mEnsure_ll = findViewById(R.id.ll_checkbox)
        mConnectwifi_anim.setAnimation("wifi_slow.json")
        mConnectwifi_anim.loop(true)
        mConnectwifi_anim.playAnimation()
        mSmartconfig_tv.text = getSpannableStrBuilder(R.mipmap.icon_wifi_blue)
        mSubtitle_tv.text = getContext().getString(
            R.string.mars_product_certain_type,
            DeviceInfoEnum.E70BCZ01.productType
        )
        mSubtitle_tv.paint.setFakeBoldText(true)
        isEnsured = false
        mNext_tv.setEnabled(false)
        mEnsure_tv.setOnClickListener(this)
        mNext_tv.setOnClickListener(this)
        mEnsure_ll.setOnClickListener(this)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.activity_ble_guide_x502, this)
        setBackgroundResource(R.color.color_white)
        mSmartconfig_tv = findViewById(R.id.smartconfig_tv)
        mSubtitle_tv = findViewById(R.id.subtitle_tv)
        mEnsure_tv = findViewById(R.id.ensure_tv)
        mNext_tv = findViewById(R.id.next_tv)
        mProduct_iv = findViewById(R.id.product_iv)
        mConnectwifi_anim = findViewById(R.id.connectwifi_iv)
        mEnsure_ll = findViewById(R.id.ll_checkbox)
        mConnectwifi_anim.setAnimation("wifi_slow.json")
        mConnectwifi_anim.loop(true)
        mConnectwifi_anim.playAnimation()
        mSmartconfig_tv.text = getSpannableStrBuilder(R.mipmap.icon_wifi_blue)
        mSubtitle_tv.text = getContext().getString(
            R.string.mars_product_certain_type,
            DeviceInfoEnum.E70BCZ01.productType
        )
        mSubtitle_tv.paint.setFakeBoldText(true)
        isEnsured = false
        mNext_tv.setEnabled(false)
        mEnsure_tv.setOnClickListener(this)
        mNext_tv.setOnClickListener(this)
        mEnsure_ll.setOnClickListener(this)
    }

    /**
     * Applies the blue colour to indices 6 to 7 (end 8 exclusive), then puts an ImageSpan of
     * mipmapId over each star. setSpan throws if the hint is shorter than 8 characters; without
     * stars only the colour is applied.
     */
    private fun getSpannableStrBuilder(mipmapId: Int): SpannableStringBuilder {
        val hint =
            App.getString(R.string.hint_linkguide_withicon)
        val mspannableStringBuilder = SpannableStringBuilder(hint)
        mspannableStringBuilder.setSpan(
            ForegroundColorSpan(getResources().getColor(R.color.color_4479F3)),
            6,
            8,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // Every star placeholder in the hint is drawn as the given icon
        val buffer = hint
        val bp = Pattern.compile("★")
        // Offsets found in the plain string are valid for the builder because both hold the same
        // text and spans add no characters; stars at 2 and 9 get spans 2 to 3 and 9 to 10.
        val bm = bp.matcher(buffer)
        while (bm.find()) {
            mspannableStringBuilder.setSpan(
                ImageSpan(
                    getContext(),
                    mipmapId
                ), bm.start(), bm.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return mspannableStringBuilder
    }

    /**
     * Drops confirmation: clears the flag, disables Next and shows the unselected icon on the
     * left.
     */
    private fun setEnsureDisable() {
        isEnsured = false
        mNext_tv.setEnabled(false)
        val drawable: Drawable = getResources().getDrawable(R.mipmap.icon_weixuanzhong)
        mEnsure_tv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
    }

    /**
     * Confirms: sets the flag, enables Next and shows the selected icon on the left.
     */
    private fun setEnsureEnable() {
        isEnsured = true
        mNext_tv.setEnabled(true)
        val drawable: Drawable = getResources().getDrawable(R.mipmap.icon_xuanzhong)
        mEnsure_tv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
    }

    /**
     * Both checkbox ids flip the same state, so two taps return it to unconfirmed; Next is ignored
     * unless confirmed, as are any other ids.
     */
    override fun onClick(v: View) {
        when (v.getId()) {
            R.id.next_tv -> if (isEnsured) {
                onClicklistener.onClick()
            }
            R.id.ll_checkbox, R.id.ensure_tv -> if (isEnsured) {
                setEnsureDisable()
            } else {
                setEnsureEnable()
            }
        }
    }

    /**
     * Replaces any earlier listener; it needs to be set before a confirmed Next tap can happen.
     */
    fun setClickListener(onclick: OnEnableClickListener) {
        onClicklistener = onclick
    }
}
