/*
 * Builds a pairing-guide panel from a layout and gates its confirm button (tv_ensure) behind a
 * check row (ll_checkbox). The product-type constructor also chooses the setup title, help link,
 * looping animation and which of two content texts shows, depending on the device category. Taps
 * on the check row flip between the two states set by setEnsureEnable and setEnsureDisable, which
 * keep isSelected, the check icon and the button's enabled flag in step. Taps on the confirm
 * button go to the OnEnableClickListener passed to setClickListener, so that listener must be set
 * before the panel can be used. getFullHtml wraps an HTML fragment in a page with a viewport meta
 * tag and does not depend on the rest.
 */
package com.aliyun.iot.ilop.page.devadd.activity.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat

import com.airbnb.lottie.LottieAnimationView
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.page.devadd.activity.listener.OnEnableClickListener
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

class CommonBLEGuideBlackView : FrameLayout, View.OnClickListener {
    private var mProductKey: String? = null
    private var mViewAnimHint: LottieAnimationView? = null
    private val mNext_tv: TextView
    private val mTvSettingDev: TextView
    private val mTvQuestion: TextView
    /**
     * Mirrors the check row; onClick reads it to choose between toggling and which listener
     * callback to call.
     */
    private var isSelected = false
    private val mIvCheck: ImageView
    private val mTvDevContent: TextView
    private val mTvDevContent2: TextView
    private val mEnsure_ll: LinearLayoutCompat
    /**
     * lateinit, so a tap on tv_ensure before setClickListener throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var onClicklistener: OnEnableClickListener
    var content: String? = ""

    constructor(context: Context, productType: String) : super(context) {
        inflate(getContext(), R.layout.activity_ble_guide_black, this)
        mViewAnimHint = findViewById(R.id.view_anim_hint)
        mNext_tv = findViewById(R.id.tv_ensure)
        mTvSettingDev = findViewById(R.id.tv_setting_dev)
        mTvQuestion = findViewById(R.id.tv_question_dev)
        mIvCheck = findViewById(R.id.icon_check)
        mTvDevContent = findViewById(R.id.tv_dev_content)
        mTvDevContent2 = findViewById(R.id.tv_dev_content2)
        mEnsure_ll = findViewById(R.id.ll_checkbox)
        // Starts unchecked with the button disabled, the same state setEnsureDisable gives apart
        // from the icon, which keeps whatever the layout sets.
        isSelected = false
        mNext_tv.isEnabled = false
        mNext_tv.setOnClickListener(this)
        mEnsure_ll.setOnClickListener(this)
        mProductKey = productType
        // Only the category "洗碗机" (dishwasher) takes this branch; every other category, including
        // whatever the lookup returns for an unlisted key, takes the stove branch.
        if (DeviceInfoEnum.getEnumByValue(productType).category == "洗碗机") {
            mTvSettingDev.text = "设置洗碗机"
            mTvQuestion.text = "洗碗机没有反应？"
            // Tapping the question text hands a help page address to RouterUtil.excuter.
            mTvQuestion.setOnClickListener(object : OnMultiClickListener() {
                override fun doClick(v: View?) {
                    RouterUtil.excuter("https://club.vendor.example//web/pages/network/washerNoResponse.html")
                }
            })
            // The animation loops and starts at once; nothing in this class stops it.
            mViewAnimHint?.setAnimation("xwjpw.json") //动画json文件
            mViewAnimHint?.loop(true) //循环播放
            mViewAnimHint?.playAnimation()
            // Exactly one of the two content texts is visible; this branch shows the second.
            mTvDevContent2.visibility = View.VISIBLE
            mTvDevContent.visibility = View.GONE
        } else {
            mTvSettingDev.text = "设置集成灶"
            mTvQuestion.text = "集成灶没有反应？"
            mTvQuestion.setOnClickListener(object : OnMultiClickListener() {
                override fun doClick(v: View?) {
                    RouterUtil.excuter("https://club.vendor.example//web/pages/network/stoveNoResponse.html")
                }
            })
            mViewAnimHint?.setAnimation("jczpw.json") //动画json文件
            mViewAnimHint?.loop(true) //循环播放
            mViewAnimHint?.playAnimation()
            mTvDevContent.visibility = View.VISIBLE
            mTvDevContent2.visibility = View.GONE
        }
    }

    private val isProductUseLight: Boolean
        get() {
            val productType = DeviceInfoEnum.getEnumByValue(mProductKey ?: "").productType
            return productType == "X5BCZ02" || productType == "X7BC" || productType == "X6BC"
        }

    /**
     * Reverses setEnsureEnable; the pair must keep all three values in step, or the button state
     * and icon would contradict isSelected.
     */
    private fun setEnsureDisable() {
        isSelected = false
        mIvCheck.setImageResource(R.mipmap.icon_weixuanzhong4)
        mNext_tv.isEnabled = false
    }

    private fun setEnsureEnable() {
        isSelected = true
        mIvCheck.setImageResource(R.mipmap.icon_xuanzhong4)
        mNext_tv.isEnabled = true
    }

    /**
     * Returns null for null-free empty input; otherwise text with 'a' as input and isUserSacles
     * true becomes the head, a break, the body opening, then a viewport meta ending
     * "initial-scale=1,user-scalable=yes" followed by a, then the closing body and html tags.
     */
    fun getFullHtml(htmlContent: String, isUserSacles: Boolean): String? {
        if (TextUtils.isEmpty(htmlContent)) return null
        val html = "<html>" +
                "<head><style type=\"text/css\">" +
                "</style></head>" +
                "<br/>" +
                "<body>" +
                "<meta name=\"viewport\" content=\"width=device-width," +
                "initial-scale=1,"
        val sBuilder = StringBuilder()
        sBuilder.append(html)
        // With scaling off, min and max scale are pinned to 1 so the page cannot zoom.
        sBuilder.append(
            if (isUserSacles) {
                "user-scalable=yes\" />" //user-scalable是否允许用户进行缩放
            } else {
                "minimum-scale=1," +
                        "maximum-scale=1," +
                        "user-scalable=no\" />"
            }
        )
        // Strips leading and trailing characters up to and including space, so surrounding
        // whitespace and control characters do not enter the body.
        val content = htmlContent.trim { it <= ' ' }
        sBuilder.append(content)
        sBuilder.append("</body></html>")
        return sBuilder.toString()
    }

    override fun onClick(view: View) {
        when (view.id) {
            // tv_ensure is disabled while unchecked, so the showToast branch runs only if it
            // somehow receives a click while isSelected is false.
            R.id.tv_ensure ->
                if (isSelected) {
                    onClicklistener.onClick()
                } else {
                    onClicklistener.showToast()
                }
            // Each tap on the row toggles, so two taps return to the disabled state.
            R.id.ll_checkbox ->
                if (isSelected) {
                    setEnsureDisable()
                } else {
                    setEnsureEnable()
                }
        }
    }

    fun setClickListener(onclick: OnEnableClickListener) {
        onClicklistener = onclick
    }

    fun destroy() {}

    fun setImageResource(resourceId: Int) {}

    /**
     * The XML constructors take no product key, so the title, question text, help link, animation
     * and content visibility stay as the layout defines them.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.activity_ble_guide_black, this)
        mViewAnimHint = findViewById(R.id.view_anim_hint)
        mNext_tv = findViewById(R.id.tv_ensure)
        mTvSettingDev = findViewById(R.id.tv_setting_dev)
        mTvQuestion = findViewById(R.id.tv_question_dev)
        mIvCheck = findViewById(R.id.icon_check)
        mTvDevContent = findViewById(R.id.tv_dev_content)
        mTvDevContent2 = findViewById(R.id.tv_dev_content2)
        mEnsure_ll = findViewById(R.id.ll_checkbox)
        isSelected = false
        mNext_tv.isEnabled = false
        mNext_tv.setOnClickListener(this)
        mEnsure_ll.setOnClickListener(this)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(getContext(), R.layout.activity_ble_guide_black, this)
        mViewAnimHint = findViewById(R.id.view_anim_hint)
        mNext_tv = findViewById(R.id.tv_ensure)
        mTvSettingDev = findViewById(R.id.tv_setting_dev)
        mTvQuestion = findViewById(R.id.tv_question_dev)
        mIvCheck = findViewById(R.id.icon_check)
        mTvDevContent = findViewById(R.id.tv_dev_content)
        mTvDevContent2 = findViewById(R.id.tv_dev_content2)
        mEnsure_ll = findViewById(R.id.ll_checkbox)
        isSelected = false
        mNext_tv.isEnabled = false
        mNext_tv.setOnClickListener(this)
        mEnsure_ll.setOnClickListener(this)
    }
}
