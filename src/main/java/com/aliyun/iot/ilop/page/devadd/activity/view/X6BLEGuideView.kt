/*
 * Shows one pairing-guide screen: it inflates a fixed layout into itself, loops a Lottie
 * animation, colors part of a formatted hint, and writes a subtitle built from the X6BC product
 * type. A confirm toggle gates a "next" control, and isEnsured, the toggle's icon and the enabled
 * flag of next_15_tv change together. Tapping next reaches the listener given to setClickListener
 * only while isEnsured is true. All three constructors repeat the same setup, so any change must
 * be made in all of them.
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
import com.airbnb.lottie.LottieAnimationView
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.page.devadd.activity.listener.OnEnableClickListener

/**
 * The view is its own click listener for three children, so onClick tells taps apart by view id.
 */
class X6BLEGuideView : FrameLayout, View.OnClickListener {

    private var mSubtitle_15_tv: TextView? = null
    private var mStep15_ll: LinearLayout? = null
    private var mSmartconfig_tv: TextView? = null
    private var mEnsure_ll: LinearLayout? = null
    private var mEnsure_15_tv: TextView? = null
    private var mNext_15_tv: TextView? = null
    /**
     * Mirrors next_15_tv.isEnabled; only the constructors and the two setEnsure methods write it.
     */
    private var isEnsured: Boolean
    private val mProduct_iv: ImageView
    private val mConnectwifi_anim: LottieAnimationView
    /**
     * Reading this before setClickListener has run throws UninitializedPropertyAccessException;
     * onClick reads it only on a confirmed tap of next.
     */
    private lateinit var onClicklistener : OnEnableClickListener


    constructor(context: Context) : super(context){
        // Inflating with this as root adds the layout's views as children, so every findViewById
        // below depends on running after it.
        View.inflate(context, R.layout.activity_ble_guide_x6x7,this)
        setBackgroundResource(R.color.color_white)
        mSubtitle_15_tv = findViewById(R.id.subtitle_15_tv)
        mSubtitle_15_tv?.paint?.isFakeBoldText = true
        mProduct_iv = findViewById(R.id.product_iv)
        // These casts throw ClassCastException if the layout's view with that id is of another
        // type.
        mStep15_ll = findViewById<View>(R.id.ll_step15) as LinearLayout
        mSmartconfig_tv = findViewById<View>(R.id.smartconfig_tv) as TextView
        mEnsure_ll = findViewById<View>(R.id.ll_checkbox) as LinearLayout
        mEnsure_15_tv = findViewById<View>(R.id.ensure_15_tv) as TextView
        mNext_15_tv = findViewById<View>(R.id.next_15_tv) as TextView
        mConnectwifi_anim = findViewById<View>(R.id.connectwifi_iv) as LottieAnimationView

        mConnectwifi_anim.setAnimation("dengguang_anim.json")
        mConnectwifi_anim.loop(true)
        mConnectwifi_anim.playAnimation()

        // The text is set first and read back so the formatted result, with the inserted string,
        // can be wrapped in a span.
        mSmartconfig_tv!!.text = context.getString(R.string.hint_linkguide,context.getString(R.string.dev_func_light_new))
        val csb = mSmartconfig_tv!!.text.toString()
        val ssb = SpannableStringBuilder(csb)
        // highlight characters 5..9 of the hint text
        val foregroundColorSpan = ForegroundColorSpan(resources.getColor(R.color.color_4479F3))
        // With the end index exclusive, indices 5 through 8 are colored, four characters; setSpan
        // throws IndexOutOfBoundsException if the formatted hint is shorter than 9 characters.
        ssb.setSpan(
            foregroundColorSpan,
            5,
            9,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        mSmartconfig_tv!!.text = ssb
        isEnsured = false
        // Next starts disabled to match isEnsured = false; the checkbox icon is not set here, so
        // the layout's own drawable shows until the first toggle.
        mNext_15_tv!!.isEnabled = isEnsured
        mEnsure_15_tv!!.setOnClickListener(this)
        mNext_15_tv!!.setOnClickListener(this)
        mEnsure_ll!!.setOnClickListener(this)
        mSubtitle_15_tv!!.text = context.getString(R.string.mars_product_certain_type, DeviceInfoEnum.X6BC.productType)
    }

    /**
     * Clears the confirm state: it swaps the left compound drawable to the unselected icon and
     * disables next, so the flag and the UI stay in sync.
     */
    private fun setEnsureDisable() {
        isEnsured = false
        val drawable_xuanzhong = resources.getDrawable(R.mipmap.icon_weixuanzhong)
        mEnsure_15_tv!!.setCompoundDrawablesWithIntrinsicBounds(drawable_xuanzhong, null, null, null)
        mNext_15_tv!!.isEnabled = false
    }

    /**
     * Mirror of setEnsureDisable: it sets the flag, shows the selected icon and enables next.
     */
    private fun setEnsureEnable() {
        isEnsured = true
        val drawable_xuanzhong = resources.getDrawable(R.mipmap.icon_xuanzhong)
        mEnsure_15_tv!!.setCompoundDrawablesWithIntrinsicBounds(drawable_xuanzhong, null, null, null)
        mNext_15_tv!!.isEnabled = true
    }

    /**
     * Taps from the text and from its row share one branch, so a tap on either toggles the state
     * exactly once.
     */
    override fun onClick(v: View) {
        when (v.id) {
            // Each tap on the checkbox text or its row flips the state.
            R.id.ensure_15_tv, R.id.ll_checkbox -> if (isEnsured) {
                setEnsureDisable()
            } else {
                setEnsureEnable()
            }
            // A disabled view does not deliver clicks, so the isEnsured check here is a second
            // guard that keeps the listener from firing before confirmation.
            R.id.next_15_tv    -> {
                if (isEnsured) {
                    onClicklistener.onClick()
                }
            }
            else->{}
        }
    }

    /**
     * Replaces any earlier listener; it must be called before the user can confirm and tap next.
     */
    fun setClickListener(onclick: OnEnableClickListener){
        onClicklistener = onclick
    }

    /**
     * Constructor used when the view is inflated from XML; its body is identical to the
     * single-argument one.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        View.inflate(context, R.layout.activity_ble_guide_x6x7,this)
        setBackgroundResource(R.color.color_white)
        mSubtitle_15_tv = findViewById(R.id.subtitle_15_tv)
        mSubtitle_15_tv?.paint?.isFakeBoldText = true
        mProduct_iv = findViewById(R.id.product_iv)
        mStep15_ll = findViewById<View>(R.id.ll_step15) as LinearLayout
        mSmartconfig_tv = findViewById<View>(R.id.smartconfig_tv) as TextView
        mEnsure_ll = findViewById<View>(R.id.ll_checkbox) as LinearLayout
        mEnsure_15_tv = findViewById<View>(R.id.ensure_15_tv) as TextView
        mNext_15_tv = findViewById<View>(R.id.next_15_tv) as TextView

        mConnectwifi_anim = findViewById<View>(R.id.connectwifi_iv) as LottieAnimationView

        mConnectwifi_anim.setAnimation("dengguang_anim.json")
        mConnectwifi_anim.loop(true)
        mConnectwifi_anim.playAnimation()

        mSmartconfig_tv!!.text = context.getString(R.string.hint_linkguide,context.getString(R.string.dev_func_light_new))
        val csb = mSmartconfig_tv!!.text.toString()
        val ssb = SpannableStringBuilder(csb)
        // highlight characters 5..9 of the hint text
        val foregroundColorSpan = ForegroundColorSpan(resources.getColor(R.color.color_4479F3))
        ssb.setSpan(
            foregroundColorSpan,
            5,
            9,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        mSmartconfig_tv!!.text = ssb
        isEnsured = false
        mNext_15_tv!!.isEnabled = isEnsured
        mEnsure_15_tv!!.setOnClickListener(this)
        mNext_15_tv!!.setOnClickListener(this)
        mEnsure_ll!!.setOnClickListener(this)
        mSubtitle_15_tv!!.text = context.getString(R.string.mars_product_certain_type, DeviceInfoEnum.X6BC.productType)
    }
    /**
     * Constructor that takes a default style attribute; it repeats the same setup after passing
     * the style to FrameLayout.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ){
        View.inflate(context, R.layout.activity_ble_guide_x6x7,this)
        setBackgroundResource(R.color.color_white)
        mSubtitle_15_tv = findViewById(R.id.subtitle_15_tv)
        mSubtitle_15_tv?.paint?.isFakeBoldText = true
        mProduct_iv = findViewById(R.id.product_iv)
        mStep15_ll = findViewById<View>(R.id.ll_step15) as LinearLayout
        mSmartconfig_tv = findViewById<View>(R.id.smartconfig_tv) as TextView
        mEnsure_ll = findViewById<View>(R.id.ll_checkbox) as LinearLayout
        mEnsure_15_tv = findViewById<View>(R.id.ensure_15_tv) as TextView
        mNext_15_tv = findViewById<View>(R.id.next_15_tv) as TextView

        mConnectwifi_anim = findViewById<View>(R.id.connectwifi_iv) as LottieAnimationView

        mConnectwifi_anim.setAnimation("dengguang_anim.json")
        mConnectwifi_anim.loop(true)
        mConnectwifi_anim.playAnimation()

        mSmartconfig_tv!!.text = context.getString(R.string.hint_linkguide,context.getString(R.string.dev_func_light_new))
        val csb = mSmartconfig_tv!!.text.toString()
        val ssb = SpannableStringBuilder(csb)
        // highlight characters 5..9 of the hint text
        val foregroundColorSpan = ForegroundColorSpan(resources.getColor(R.color.color_4479F3))
        ssb.setSpan(
            foregroundColorSpan,
            5,
            9,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        mSmartconfig_tv!!.text = ssb
        isEnsured = false
        mNext_15_tv!!.isEnabled = isEnsured
        mEnsure_15_tv!!.setOnClickListener(this)
        mNext_15_tv!!.setOnClickListener(this)
        mEnsure_ll!!.setOnClickListener(this)
        // Every constructor fixes the subtitle to the X6BC product type, whatever attributes are
        // passed in.
        mSubtitle_15_tv!!.text = context.getString(R.string.mars_product_certain_type, DeviceInfoEnum.X6BC.productType)
    }

}
