/*
 * Shows a white setup-guide panel for the DeviceInfoEnum.M80BC05 product type. It inflates a fixed
 * layout, loads a rounded animated product image, and sets a hint text in which every star
 * character is drawn as an icon, above a bold subtitle. A tick-box row gates the next button:
 * isEnsured and the button's enabled state are always set together, by the constructors and the
 * two setEnsure methods. A click on next reaches the registered OnEnableClickListener only while
 * the box is ticked.
 */
package com.aliyun.iot.ilop.page.devadd.activity.view

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.page.devadd.activity.listener.OnEnableClickListener
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.view.RatioImageView
import java.util.regex.Pattern

class Y80BC02BLEGuideView : FrameLayout, View.OnClickListener {
    private val mSmartconfig_tv: TextView
    private val mSubtitle_tv : TextView
    private val mEnsure_tv: TextView
    private val mNext_tv: TextView
    private val mProduct_iv : RatioImageView
    private val mEnsure_ll : LinearLayout
    private var isEnsured : Boolean = false //是否选中过

    /**
     * Read only in onClick, for next_tv while isEnsured is true; if setClickListener has not been
     * called by then, Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var onClicklistener : OnEnableClickListener

    /**
     * All three constructors run the same setup, because each must assign every val view field
     * itself when there is no primary constructor or init block, so any change to the setup has to
     * be made in all three.
     */
    constructor(context: Context) : super(context) {
        // Inflation must come before the findViewById calls, since the child views exist only once
        // the layout is attached under this frame.
        inflate(context, R.layout.activity_ble_guide_m80bc05, this)
        setBackgroundResource(R.color.color_white)

        mSmartconfig_tv =  findViewById(R.id.smartconfig_tv)
        mSubtitle_tv = findViewById(R.id.subtitle_tv)
        mEnsure_tv = findViewById(R.id.ensure_tv)
        mNext_tv = findViewById(R.id.next_tv)
        mProduct_iv = findViewById(R.id.product_iv)
        mEnsure_ll = findViewById(R.id.ll_checkbox)

        val imgUrl = "https://cdn.example/uploads/new/2026/01/34673576-3217-4527-9458-67ad725db82f.gif"
        ImageUtils.showImageWithRound(context, mProduct_iv, imgUrl, 15)

        mSmartconfig_tv.text = getSpannableStrBuilder(R.mipmap.icon_wifi_blue)
        mSubtitle_tv.text = context.getString(R.string.mars_product_certain_type, DeviceInfoEnum.M80BC05.getProductType())
        mSubtitle_tv.paint.isFakeBoldText = true

        //协议勾选
        isEnsured = false
        // The panel starts unticked with next disabled, so the user has to tick the box before
        // continuing.
        mNext_tv.isEnabled = false

        // Both the tick text and its surrounding row toggle the box; all three views send their
        // clicks to onClick on this view, which picks the branch by view id.
        mEnsure_tv.setOnClickListener(this)
        mNext_tv.setOnClickListener(this)
        mEnsure_ll.setOnClickListener(this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.activity_ble_guide_m80bc05, this)
        setBackgroundResource(R.color.color_white)

        mSmartconfig_tv =  findViewById(R.id.smartconfig_tv)
        mSubtitle_tv = findViewById(R.id.subtitle_tv)
        mEnsure_tv = findViewById(R.id.ensure_tv)
        mNext_tv = findViewById(R.id.next_tv)
        mProduct_iv = findViewById(R.id.product_iv)
        mEnsure_ll = findViewById(R.id.ll_checkbox)

        val imgUrl = "https://cdn.example/uploads/new/2026/01/34673576-3217-4527-9458-67ad725db82f.gif"
        ImageUtils.showImageWithRound(context, mProduct_iv, imgUrl, 15)

        mSmartconfig_tv.text = getSpannableStrBuilder(R.mipmap.icon_wifi_blue)
        mSubtitle_tv.text = context.getString(R.string.mars_product_certain_type, DeviceInfoEnum.M80BC05.getProductType())
        mSubtitle_tv.paint.isFakeBoldText = true

        //协议勾选
        isEnsured = false
        mNext_tv.isEnabled = false

        mEnsure_tv.setOnClickListener(this)
        mNext_tv.setOnClickListener(this)
        mEnsure_ll.setOnClickListener(this)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.activity_ble_guide_m80bc05, this)
        setBackgroundResource(R.color.color_white)

        mSmartconfig_tv =  findViewById(R.id.smartconfig_tv)
        mSubtitle_tv = findViewById(R.id.subtitle_tv)
        mEnsure_tv = findViewById(R.id.ensure_tv)
        mNext_tv = findViewById(R.id.next_tv)
        mProduct_iv = findViewById(R.id.product_iv)
        mEnsure_ll = findViewById(R.id.ll_checkbox)

        val imgUrl = "https://cdn.example/uploads/new/2026/01/34673576-3217-4527-9458-67ad725db82f.gif"
        ImageUtils.showImageWithRound(context, mProduct_iv, imgUrl, 15)

        mSmartconfig_tv.text = getSpannableStrBuilder(R.mipmap.icon_wifi_blue)
        mSubtitle_tv.text = context.getString(R.string.mars_product_certain_type, DeviceInfoEnum.M80BC05.getProductType())
        mSubtitle_tv.paint.isFakeBoldText = true

        //协议勾选
        isEnsured = false
        mNext_tv.isEnabled = false

        mEnsure_tv.setOnClickListener(this)
        mNext_tv.setOnClickListener(this)
        mEnsure_ll.setOnClickListener(this)
    }

    /**
     * Colours the characters at offsets 6 and 7 blue (the end offset 8 is exclusive), then covers
     * every star with an ImageSpan of res. The text itself still holds the stars. A string shorter
     * than 8 characters makes setSpan throw IndexOutOfBoundsException.
     */
    private fun getSpannableStrBuilder(res: Int): SpannableStringBuilder {
        val str = App.getString(R.string.hint_linkguide_withicon)
        val builder = SpannableStringBuilder(str)

        builder.setSpan(ForegroundColorSpan(resources.getColor(R.color.color_4479F3)), 6, 8,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        val pattern = Pattern.compile("★")
        val matcher = pattern.matcher(str)
        // Each match is one character, so a star at index 10 gets an image span over 10..11.
        while (matcher.find()) {
            builder.setSpan(ImageSpan(context, res), matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return builder
    }

    /**
     * setEnsureDisable and setEnsureEnable are the only calls after construction that change
     * isEnsured, so the flag, the next button and the icon on the left of the tick text stay in
     * step.
     */
    private fun setEnsureDisable(){
        isEnsured = false
        mNext_tv.isEnabled = false
        val drawable = resources.getDrawable(R.mipmap.icon_weixuanzhong)
        mEnsure_tv.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null)
    }

    private fun setEnsureEnable(){
        isEnsured = true
        mNext_tv.isEnabled = true
        val drawable = resources.getDrawable(R.mipmap.icon_xuanzhong)
        mEnsure_tv.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null)
    }

    override fun onClick(v: View) {
        when (v.getId()) {
            // The isEnsured check repeats the disabled state of the button, so no click on next
            // reaches the listener while the box is unticked.
            R.id.next_tv -> {
                if (isEnsured){
                    onClicklistener.onClick()
                }
            }
            R.id.ensure_tv,
            R.id.ll_checkbox ->{
                if (isEnsured){
                    setEnsureDisable()
                }else{
                    setEnsureEnable()
                }
            }
        }
    }
    /**
     * Has to be called before the user can tick the box and press next, or the listener read in
     * onClick throws.
     */
    fun setClickListener(onclick : OnEnableClickListener){
        onClicklistener = onclick
    }
}
