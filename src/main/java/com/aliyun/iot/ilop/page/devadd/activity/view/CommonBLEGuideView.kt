/*
 * Shows a guide screen for Bluetooth device setup. It inflates one layout and, when built with a
 * product key, picks the step text and animated image for that product. The ensure row works as a
 * checkbox that gates the next button: its state lives in ensureSelected and in mNext_tv's
 * selected flag, which are kept in step. A tap on next goes to the listener, so setClickListener
 * has to be called before the user can reach that button.
 */
package com.aliyun.iot.ilop.page.devadd.activity.view

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.page.devadd.activity.listener.OnEnableClickListener
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.view.RatioImageView

import java.util.regex.Pattern

//新流程蓝牙配网引导页
class CommonBLEGuideView: FrameLayout,View.OnClickListener {

    /**
     * This is lateinit, so tapping next_tv before setClickListener has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var onClicklistener: OnEnableClickListener
    private val mEnsure_tv: TextView
    private val mNext_tv: TextView
    private val mConnectwifi_anim: RatioImageView
    private val mEnsure_ll: LinearLayoutCompat
    private val mStep1_tv: TextView
    private val mStep2_tv: TextView
    private val mStep3_tv: TextView
    var content: String? = ""
    /**
     * onClick reads this flag, not the view state, to choose between proceeding and showing a
     * toast.
     */
    private var ensureSelected: Boolean = false
    /**
     * Only the productType constructor sets this. Views inflated from XML keep null, and
     * isProductUseLight then looks up "" instead.
     */
    private var mProductKey: String? = null

    /**
     * productType is stored as mProductKey and later compared with productKey values, so callers
     * must pass a product key. The branches are checked in order: category first, then the
     * light-using product types, then M80BC03, then the default. Each branch leaves exactly one of
     * step 2 and step 3 visible.
     */
    constructor(context: Context, productType: String) : super(context) {
        mProductKey = productType;
        View.inflate(context, R.layout.activity_ble_guide_new, this)
        setBackgroundResource(R.color.color_white)
        mEnsure_tv=findViewById(R.id.ensure_tv) as TextView
        mStep1_tv=findViewById(R.id.tv_step1) as TextView
        mStep2_tv=findViewById(R.id.tv_step2) as TextView
        mStep3_tv=findViewById(R.id.tv_step3) as TextView
        mNext_tv=findViewById(R.id.next_tv) as TextView
        mConnectwifi_anim=findViewById(R.id.connect_iv) as RatioImageView
        mEnsure_ll=findViewById(R.id.ll_checkbox) as LinearLayoutCompat
        ensureSelected=false
        mNext_tv.isSelected=false

        mEnsure_tv.setOnClickListener(this)
        mNext_tv.setOnClickListener(this)
        mEnsure_ll.setOnClickListener(this)

        // The category test is checked first, so a product in this category always gets the blue
        // Wi-Fi text, even if its type would also match isProductUseLight.
        if (DeviceInfoEnum.getEnumByValue(productType?:"").category == "洗碗机") {
            //蓝色+wifi图标
            mStep2_tv.text = getSpannableStrBuilder(R.mipmap.icon_wifi_blue_m)
            mStep2_tv.visibility = View.VISIBLE
            mStep3_tv.visibility = View.GONE
            mEnsure_tv.text = "Wi-Fi 图标已在闪烁"
            ImageUtils.showImageWithRound(context, mConnectwifi_anim, R.drawable.img_washer_connect_gif, 7)
        } else {
            mEnsure_tv.text="图标已在闪烁"
            if (isProductUseLight()) {
                // 隐藏第2条文案，显示第3条
                mStep2_tv.visibility = View.GONE
                mStep3_tv.visibility = View.VISIBLE
                ImageUtils.showImageWithRound(context, mConnectwifi_anim, R.drawable.img_integrated_stove_connect_gif02, 7)
            }  else {
                if (mProductKey == DeviceInfoEnum.M80BC03.productKey) {
                    mStep2_tv.visibility = View.VISIBLE
                    mStep3_tv.visibility = View.GONE
                    ImageUtils.showImageWithRound(context, mConnectwifi_anim, R.drawable.img_integrated_stove_connect_m80, 7)
                }else {
                    mStep2_tv.visibility = View.VISIBLE
                    mStep3_tv.visibility = View.GONE
                    ImageUtils.showImageWithRound(context, mConnectwifi_anim, R.drawable.img_integrated_stove_connect_gif01, 7)
                }
            }
        }
    }

    /**
     * The XML constructors only do the shared setup. The step texts and guide image stay as the
     * layout defines them.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, R.layout.activity_ble_guide_new, this)
        setBackgroundResource(R.color.color_white)
        mEnsure_tv=findViewById(R.id.ensure_tv) as TextView
        mStep1_tv=findViewById(R.id.tv_step1) as TextView
        mStep2_tv=findViewById(R.id.tv_step2) as TextView
        mStep3_tv=findViewById(R.id.tv_step3) as TextView
        mNext_tv=findViewById(R.id.next_tv) as TextView
        mConnectwifi_anim=findViewById(R.id.connect_iv) as RatioImageView
        mEnsure_ll=findViewById(R.id.ll_checkbox) as LinearLayoutCompat
        ensureSelected=false
        mNext_tv.isSelected=false

        mEnsure_tv.setOnClickListener(this)
        mNext_tv.setOnClickListener(this)
        mEnsure_ll.setOnClickListener(this)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.activity_ble_guide_new, this)
        setBackgroundResource(R.color.color_white)
        mEnsure_tv=findViewById(R.id.ensure_tv) as TextView
        mStep1_tv=findViewById(R.id.tv_step1) as TextView
        mStep2_tv=findViewById(R.id.tv_step2) as TextView
        mStep3_tv=findViewById(R.id.tv_step3) as TextView
        mNext_tv=findViewById(R.id.next_tv) as TextView
        mConnectwifi_anim=findViewById(R.id.connect_iv) as RatioImageView
        mEnsure_ll=findViewById(R.id.ll_checkbox) as LinearLayoutCompat
        ensureSelected=false
        mNext_tv.isSelected=false

        mEnsure_tv.setOnClickListener(this)
        mNext_tv.setOnClickListener(this)
        mEnsure_ll.setOnClickListener(this)
    }

    /**
     * Colors characters 6 through 14 of the string resource, then lays an image span over every ★
     * so the icon is drawn in place of that character. For example, a ★ at index 3 gets a span
     * over [3, 4). The resource string must be at least 15 characters long, or setSpan throws.
     */
    private fun getSpannableStrBuilder(icon_wifi_blue_m: Int): SpannableStringBuilder {
        val sourceStr = App.getString(R.string.device_scan_hint_washer01)
        val spannableStrBuilder = SpannableStringBuilder(sourceStr)
        //指定区间的内容变颜色
        val foregroundColorSpan = ForegroundColorSpan(resources.getColor(R.color.color_4178F5))
        spannableStrBuilder.setSpan(foregroundColorSpan, 6, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        //正则匹配，星号替换为图标
        val pattern = Pattern.compile("★")
        val matcher = pattern.matcher(sourceStr)
        while (matcher.find()) {
            // A new ImageSpan is made for each match because setSpan with an object that is
            // already attached just moves it. Reusing one span would leave only the last ★
            // replaced.
            val resImage = ImageSpan(context, icon_wifi_blue_m)
            spannableStrBuilder.setSpan(resImage, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannableStrBuilder
    }

    /**
     * Matches on the enum's productType and not on the key, so every key that maps to one of these
     * three types shows the step 3 text and the second animation.
     */
    private fun isProductUseLight(): Boolean {
        //从enum中根据productKey拿到产品类型，判断是否点灯
        val plugType = DeviceInfoEnum.getEnumByValue(mProductKey?:"").productType
        return plugType == "X5BCZ02"
                || plugType == "X7BC"
                || plugType == "X6BC"
    }

    /**
     * This and setEnsureEnable always change the flag, the checkbox drawable and next_tv's
     * selected state together, which keeps the button look in step with what onClick checks.
     */
    private fun setEnsureDisable() {
        ensureSelected=false
        val drawable = resources.getDrawable(R.mipmap.icon_weixuanzhong)
        mEnsure_tv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        mNext_tv.setSelected(false)
    }

    private fun setEnsureEnable() {
        ensureSelected=true
        val drawable = resources.getDrawable(R.mipmap.icon_xuanzhong)
        mEnsure_tv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        mNext_tv.setSelected(true)
    }

    /**
     * Returns null when htmlContent is empty. Otherwise it wraps the fragment in an html/body
     * shell with a viewport meta tag placed inside the body after a line break. If userScalable is
     * true, zooming is allowed; if false, the scale is fixed at 1.
     */
    fun getFullHtml(htmlContent: String, userScalable: Boolean): String? {
        if (TextUtils.isEmpty(htmlContent)) {
            return null
        }
        val sb: StringBuilder = StringBuilder()
        sb.append("<html>")
        sb.append("<head><style type=\"text/css\"></style></head>")
        sb.append("<br/>")
        sb.append("<body>")
        sb.append("<meta name=\"viewport\" content=\"width=device-width,initial-scale=1,"
                + (if (userScalable) "user-scalable=yes\" />" else "minimum-scale=1,maximum-scale=1,user-scalable=no\" />"))
        // The predicate trims leading and trailing spaces and control characters, so "\n <p>a</p>
        // " becomes "<p>a</p>".
        sb.append(htmlContent.trim({ it <= ' ' }))
        sb.append("</body></html>")
        return sb.toString()
    }

    /**
     * Tapping the ensure text or its whole row toggles the confirmation. next_tv calls the
     * listener's onClick only when the box is confirmed, and calls showToast otherwise.
     */
    override fun onClick(v: View) {
        when(v.id) {
            R.id.ensure_tv, R.id.ll_checkbox -> {
                if (ensureSelected) {
                    setEnsureDisable()
                } else {
                    setEnsureEnable()
                }
            }
            R.id.next_tv -> {
                if (ensureSelected) {
                    onClicklistener.onClick();
                } else {
                    onClicklistener.showToast()
                }
            }
        }
    }

    public fun setClickListener(onclick: OnEnableClickListener) {
        this.onClicklistener = onclick
    }

    fun setImageResource(id: Int) {}

    fun destroy() {

    }
}
