/*
 * Builds a pairing guide screen for the X5BCZ02 product. It shows a title with coloured text and
 * inline icons, a looping Lottie animation, and a confirm toggle that gates a next button. Tapping
 * the toggle text or its row flips one shared flag, which also enables or disables the button and
 * swaps the check icon. Pressing next while confirmed calls the listener that the parent supplies
 * through setClickListener, so that method must be called before the user can confirm and press
 * next.
 */
package com.aliyun.iot.ilop.page.devadd.activity.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableStringBuilder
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

class X502BLEGuideView : FrameLayout, View.OnClickListener {

    private val mSmartconfig_tv: TextView  //title
    private val mSubtitle_tv: TextView     //型号
    private val mEnsure_tv: TextView       //已确保指示灯
    private val mNext_tv: TextView         //下一步
    private val mProduct_iv: ImageView
    private val mConnectwifi_anim: LottieAnimationView
    private val mEnsure_ll: LinearLayout
    /**
     * Always changed together with mNext_tv.isEnabled and the check icon, so the three never
     * disagree.
     */
    private var isEnsured: Boolean = false


    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Runs once after whichever constructor is used, so all three build the same view hierarchy
     * and start unconfirmed.
     */
    init {
        View.inflate(getContext(), R.layout.activity_ble_guide_x502, this)
        setBackgroundResource(R.color.color_white)
        mSmartconfig_tv = findViewById(R.id.smartconfig_tv)
        mSubtitle_tv = findViewById(R.id.subtitle_tv)
        mEnsure_tv = findViewById(R.id.ensure_tv)
        mNext_tv = findViewById(R.id.next_tv)
        mProduct_iv = findViewById(R.id.product_iv)
        mConnectwifi_anim = findViewById(R.id.connectwifi_iv)
        mEnsure_ll = findViewById<View>(R.id.ll_checkbox) as LinearLayout

        mConnectwifi_anim.setAnimation("wifi_slow.json")
        mConnectwifi_anim.loop(true)
        mConnectwifi_anim.playAnimation()
        mSmartconfig_tv.text = getSpannableStrBuilder(R.mipmap.icon_wifi_blue)
        mSubtitle_tv.text = getContext().getString(
            R.string.mars_product_certain_type,
            DeviceInfoEnum.X5BCZ02.productType
        )
        mSubtitle_tv.paint.setFakeBoldText(true)
        isEnsured = false
        mNext_tv.isEnabled = false
        mEnsure_tv.setOnClickListener(this)
        mNext_tv.setOnClickListener(this)
        mEnsure_ll.setOnClickListener(this)
    }

    /**
     * Uses fixed positions, colouring characters 6 and 7 (end index 8 is exclusive), so a
     * translation shorter than 8 characters would make setSpan throw IndexOutOfBoundsException.
     */
    private fun getSpannableStrBuilder(icon: Int): SpannableStringBuilder {
        val mSubtitleStr = App.getString(R.string.hint_linkguide_withicon)
        val builder = SpannableStringBuilder(mSubtitleStr)
        builder.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.color_4479F3)),
            6,
            8,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        // Each star gets its own ImageSpan over exactly that character; for example, a star at
        // index 3 spans 3 to 4. A string with no star gets no icon.
        val wifiPattern = Pattern.compile("★")
        val wifiMatcher = wifiPattern.matcher(mSubtitleStr)
        while (wifiMatcher.find()) {
            builder.setSpan(
                ImageSpan(getContext(), icon),
                wifiMatcher.start(),
                wifiMatcher.end(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }
        return builder
    }


    /**
     * Clears the flag, disables next and shows the unchecked icon.
     */
    private fun setEnsureDisable() {
        isEnsured = false
        mNext_tv.isEnabled = false
        val drawable: Drawable = resources.getDrawable(R.mipmap.icon_weixuanzhong);
        mEnsure_tv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    /**
     * Sets the flag, enables next and shows the checked icon.
     */
    private fun setEnsureEnable() {
        isEnsured = true
        mNext_tv.isEnabled = true
        val drawable: Drawable = resources.getDrawable(R.mipmap.icon_xuanzhong);
        mEnsure_tv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    /**
     * 点击事件
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.next_tv -> {
                // Checks the flag as well as the disabled button, so a confirmed state is required
                // before forwarding.
                if (isEnsured) {
                    // The listener is lateinit, so this throws
                    // UninitializedPropertyAccessException if setClickListener was never called.
                    onClicklistener.onClick()
                }
            }
            // The text and its surrounding row share one toggle, so tapping either flips between
            // confirmed and unconfirmed.
            R.id.ensure_tv, R.id.ll_checkbox -> {
                if (isEnsured) {
                    setEnsureDisable()
                } else {
                    setEnsureEnable()
                }
            }
        }
    }

    /**
     * 提供点击事件回调
     */
    fun setClickListener(onclick: OnEnableClickListener) {
        // Replaces any listener set earlier; only the latest one receives next clicks.
        onClicklistener = onclick
    }

    /**
     * 提供父亲容器调用的回调接口
     */
    private lateinit var onClicklistener: OnEnableClickListener

}
