/*
 * Shows a guide screen on a white background in which the user must tick a confirmation before the
 * next button can be used. Each constructor does the same setup. It binds the child views, colours
 * four fixed character ranges of the hint text, fills the subtitle from the Q6BC product type, and
 * starts with the confirmation unticked and next disabled. Clicks on the confirm text, its row and
 * next all go to this view's onClick. That handler toggles the shared isEnsured flag through
 * setEnsureEnable and setEnsureDisable. A tap on next reaches the listener from setClickListener
 * only while isEnsured is true.
 */
package com.aliyun.iot.ilop.page.devadd.activity.view

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.page.devadd.activity.listener.OnEnableClickListener

/**
 * The view is its own click listener, so one handler serves all three clickable children, told
 * apart by view id.
 */
class Q6BLEGuideView : FrameLayout, View.OnClickListener {

    private var mSubtitle_15_tv: TextView? = null
    private var mEnsure_ll: LinearLayout? = null
    private var mEnsure_15_tv: TextView? = null
    private var mNext_15_tv: TextView? = null
    private var mSmartconfig_tv: TextView? = null
    private val mProduct_iv: ImageView
    /**
     * Confirmation state, false after construction and afterwards changed only by setEnsureEnable
     * and setEnsureDisable.
     */
    private var isEnsured: Boolean = false
    /**
     * As a lateinit property, reading it before setClickListener has run throws; onClick reads it
     * only for a tap on next while isEnsured is true.
     */
    private lateinit var onClicklistener: OnEnableClickListener

    constructor(context: Context) : super(context) {
        View.inflate(getContext(), R.layout.activity_ble_guide_q6, this)
        setBackgroundResource(R.color.color_white)
        mSubtitle_15_tv = findViewById(R.id.subtitle_15_tv)
        mSubtitle_15_tv?.paint?.isFakeBoldText = true
        mEnsure_ll = findViewById<View>(R.id.ll_checkbox) as LinearLayout
        mEnsure_15_tv = findViewById<View>(R.id.ensure_15_tv) as TextView
        mNext_15_tv = findViewById<View>(R.id.next_15_tv) as TextView
        mSmartconfig_tv = findViewById(R.id.smartconfig_tv)

        // Highlight fixed character ranges of the smart-config hint text
        val sp_scan: SpannableStringBuilder
        // The spans use absolute offsets, so the layout's hint text must be at least 56 characters
        // long or setSpan throws. The ranges are 10 to 14, 23 to 27, 38 to 42 and 52 to 56, end
        // exclusive, four characters each, and they must move with any change to the wording or
        // its translation.
        sp_scan = SpannableStringBuilder(mSmartconfig_tv!!.text.toString())
        sp_scan.setSpan(ForegroundColorSpan(resources.getColor(R.color.color_4479F3)), 10, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        sp_scan.setSpan(ForegroundColorSpan(resources.getColor(R.color.color_4479F3)), 23, 27, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        sp_scan.setSpan(ForegroundColorSpan(resources.getColor(R.color.color_4479F3)), 38, 42, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        sp_scan.setSpan(ForegroundColorSpan(resources.getColor(R.color.color_4479F3)), 52, 56, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        mSmartconfig_tv!!.text = sp_scan

        // mProduct_iv is a val, so each constructor has to assign it exactly once.
        mProduct_iv = findViewById(R.id.product_iv)
        isEnsured = false
        // Next starts disabled to match isEnsured = false; the confirm icon comes from the layout
        // until the first toggle replaces it.
        mNext_15_tv!!.isEnabled = isEnsured
        mEnsure_15_tv!!.setOnClickListener(this)
        mNext_15_tv!!.setOnClickListener(this)
        mEnsure_ll!!.setOnClickListener(this)

        mEnsure_ll = findViewById<View>(R.id.ll_checkbox) as LinearLayout
        mEnsure_15_tv = findViewById<View>(R.id.ensure_15_tv) as TextView
        mNext_15_tv!!.setOnClickListener(this)

        // Fills the subtitle's format string with the Q6BC product type; because of the ?. call
        // nothing happens if the subtitle view was not found.
        mSubtitle_15_tv?.text=context.getString(R.string.mars_product_certain_type,DeviceInfoEnum.Q6BC.productType)
    }

    /**
     * Same setup as the one-argument constructor, with attrs passed on to FrameLayout; this is the
     * constructor Android calls when the view is declared in XML.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(getContext(), R.layout.activity_ble_guide_q6, this)
        setBackgroundResource(R.color.color_white)
        mSubtitle_15_tv = findViewById(R.id.subtitle_15_tv)
        mSubtitle_15_tv?.paint?.isFakeBoldText = true
        mEnsure_ll = findViewById<View>(R.id.ll_checkbox) as LinearLayout
        mEnsure_15_tv = findViewById<View>(R.id.ensure_15_tv) as TextView
        mNext_15_tv = findViewById<View>(R.id.next_15_tv) as TextView
        mSmartconfig_tv = findViewById(R.id.smartconfig_tv)

        // Highlight fixed character ranges of the smart-config hint text
        val sp_scan: SpannableStringBuilder
        sp_scan = SpannableStringBuilder(mSmartconfig_tv!!.text.toString())
        sp_scan.setSpan(ForegroundColorSpan(resources.getColor(R.color.color_4479F3)), 10, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        sp_scan.setSpan(ForegroundColorSpan(resources.getColor(R.color.color_4479F3)), 23, 27, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        sp_scan.setSpan(ForegroundColorSpan(resources.getColor(R.color.color_4479F3)), 38, 42, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        sp_scan.setSpan(ForegroundColorSpan(resources.getColor(R.color.color_4479F3)), 52, 56, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        mSmartconfig_tv!!.text = sp_scan

        mProduct_iv = findViewById(R.id.product_iv)
        isEnsured = false
        mNext_15_tv!!.isEnabled = isEnsured
        mEnsure_15_tv!!.setOnClickListener(this)
        mNext_15_tv!!.setOnClickListener(this)
        mEnsure_ll!!.setOnClickListener(this)

        mEnsure_ll = findViewById<View>(R.id.ll_checkbox) as LinearLayout
        mEnsure_15_tv = findViewById<View>(R.id.ensure_15_tv) as TextView
        mNext_15_tv!!.setOnClickListener(this)

        mSubtitle_15_tv?.text=context.getString(R.string.mars_product_certain_type,DeviceInfoEnum.Q6BC.productType)
    }

    /**
     * Same setup again, also passing defStyle to FrameLayout, so any change to the setup has to be
     * repeated in all three constructors.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        View.inflate(getContext(), R.layout.activity_ble_guide_q6, this)
        setBackgroundResource(R.color.color_white)
        mSubtitle_15_tv = findViewById(R.id.subtitle_15_tv)
        mSubtitle_15_tv?.paint?.isFakeBoldText = true
        mEnsure_ll = findViewById<View>(R.id.ll_checkbox) as LinearLayout
        mEnsure_15_tv = findViewById<View>(R.id.ensure_15_tv) as TextView
        mNext_15_tv = findViewById<View>(R.id.next_15_tv) as TextView
        mSmartconfig_tv = findViewById(R.id.smartconfig_tv)

        // Highlight fixed character ranges of the smart-config hint text
        val sp_scan: SpannableStringBuilder
        sp_scan = SpannableStringBuilder(mSmartconfig_tv!!.text.toString())
        sp_scan.setSpan(ForegroundColorSpan(resources.getColor(R.color.color_4479F3)), 10, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        sp_scan.setSpan(ForegroundColorSpan(resources.getColor(R.color.color_4479F3)), 23, 27, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        sp_scan.setSpan(ForegroundColorSpan(resources.getColor(R.color.color_4479F3)), 38, 42, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        sp_scan.setSpan(ForegroundColorSpan(resources.getColor(R.color.color_4479F3)), 52, 56, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        mSmartconfig_tv!!.text = sp_scan

        mProduct_iv = findViewById(R.id.product_iv)
        isEnsured = false
        mNext_15_tv!!.isEnabled = isEnsured
        mEnsure_15_tv!!.setOnClickListener(this)
        mNext_15_tv!!.setOnClickListener(this)
        mEnsure_ll!!.setOnClickListener(this)

        mEnsure_ll = findViewById<View>(R.id.ll_checkbox) as LinearLayout
        mEnsure_15_tv = findViewById<View>(R.id.ensure_15_tv) as TextView
        mNext_15_tv!!.setOnClickListener(this)

        mSubtitle_15_tv?.text=context.getString(R.string.mars_product_certain_type,DeviceInfoEnum.Q6BC.productType)
    }

    /**
     * Returns to the unconfirmed state by clearing the flag, drawing the unchecked icon at the
     * start of the confirm text and disabling next.
     */
    private fun setEnsureDisable() {
        isEnsured = false
        val unchecked = resources.getDrawable(R.mipmap.icon_weixuanzhong)
        mEnsure_15_tv!!.setCompoundDrawablesWithIntrinsicBounds(unchecked, null, null, null);
        mNext_15_tv!!.isEnabled = false
    }

    /**
     * Mirror of setEnsureDisable; the flag, the start icon and next's enabled state are updated
     * together so they change in step on every toggle.
     */
    private fun setEnsureEnable() {
        isEnsured = true
        val checked = resources.getDrawable(R.mipmap.icon_xuanzhong)
        mEnsure_15_tv!!.setCompoundDrawablesWithIntrinsicBounds(checked, null, null, null);
        mNext_15_tv!!.isEnabled = true
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.next_15_tv -> {
                // The flag check is a second guard besides the disabled state, so the listener
                // only fires once the user has confirmed.
                if (isEnsured) {
                    onClicklistener.onClick()
                }
            }
            // Tapping the confirm text or its row flips the state; the checkbox icon and the next
            // button's enabled flag change together with isEnsured.
            R.id.ensure_15_tv, R.id.ll_checkbox -> {
                if (isEnsured) {
                    setEnsureDisable()
                } else {
                    setEnsureEnable()
                }
            }
        }
    }

    /**
     * This must be called before the user can confirm and tap next, because onClick reads the
     * lateinit listener at that point; calling it again replaces the earlier listener.
     */
    fun setClickListener(onclick: OnEnableClickListener) {
        this.onClicklistener = onclick
    }
}
