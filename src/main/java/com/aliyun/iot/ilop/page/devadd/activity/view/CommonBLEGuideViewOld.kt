/*
 * Shows a guide screen for putting a device into pairing mode, with a looping Lottie animation, a
 * hint line with coloured text and inline icons, a product image and a next button. Every
 * constructor runs the same setup: it inflates the layout, looks up the child views, starts the
 * animation, builds the hint text and decides how the next button is gated. On the first guide
 * ever built, the button stays disabled behind a TimeDownUtil countdown; the "hasShowGuide" flag
 * in CacheUtils.APP makes later guides enable it at once. Taps on next go to the
 * OnEnableClickListener from setClickListener, so that call must come before the user can tap.
 * showInit swaps in server HTML and the product image and stops the animation, and destroy cancels
 * the countdown.
 */
package com.aliyun.iot.ilop.page.devadd.activity.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LevelListDrawable
import android.os.Build
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.page.devadd.activity.listener.OnEnableClickListener
import com.tortelin.mylibrary.cache.CacheUtils
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.TimeDownUtil
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.RatioImageView
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.renlano.huofen.util.SizeUtils

import java.util.regex.Pattern

class CommonBLEGuideViewOld : FrameLayout , View.OnClickListener {
    /**
     * Set only by the (Context, String) constructor, as its last step; the other constructors
     * leave it null.
     */
    private var mProductKey: String? = null
    /**
     * lateinit: tapping next before setClickListener has run throws
     * UninitializedPropertyAccessException in onClick.
     */
    private lateinit var onClicklistener: OnEnableClickListener
    /**
     * Drives the next-button countdown; destroy cancels it.
     */
    private var downTimer = TimeDownUtil()
    /**
     * Container around the Lottie animation; showInit hides it once real content is shown.
     */
    private val mAnimaView: FrameLayout
    private val mConnectwifi_anim:LottieAnimationView;
    private val mNext_tv: TextView
    private val mSubtitle_tv: TextView
    private val mEnsure_ll: LinearLayout
    var content: String? = ""
    /**
     * Holds the hint text; the constructors, showInit and its image callbacks all write to it.
     */
    internal val mSmartconfig_tv: TextView
    private val mProduct_iv: RatioImageView

    /**
     * Runs the shared setup, then stores productType as mProductKey.
     */
    constructor(context: Context, productType: String) : super(context) {
        // Both branches inflate the same layout, so the product key does not affect which views
        // exist.
        if (mProductKey == DeviceInfoEnum.E70BC01.productKey || mProductKey == DeviceInfoEnum.E70BCZ01.productKey) {
            View.inflate(getContext(), R.layout.activity_ble_guide_e70bc01, this)
        } else {
            View.inflate(getContext(), R.layout.activity_ble_guide_e70bc01, this)
        }
        setBackgroundResource(R.color.color_white)
        mSmartconfig_tv = findViewById(R.id.smartconfig_tv)
        mSubtitle_tv = findViewById(R.id.subtitle_tv)
        mNext_tv = findViewById(R.id.next_tv)
        mProduct_iv = findViewById(R.id.product_iv)
        mConnectwifi_anim = findViewById(R.id.connectwifi_iv)
        mEnsure_ll = findViewById(R.id.ll_checkbox)
        mAnimaView = findViewById(R.id.layout_anim)
        // The animation is loaded from assets and loops until showInit cancels it.
        mConnectwifi_anim.setAnimation("wifi_slow.json")
        mConnectwifi_anim.loop(true)
        mConnectwifi_anim.playAnimation()
        mSmartconfig_tv.text = getSpannableStrBuilder(R.mipmap.icon_wifi_blue)
        mSubtitle_tv.paint.isFakeBoldText = true
        // Disabled by default; only the cached flag or the countdown reaching 0 enables it.
        mNext_tv.isEnabled = false
        mNext_tv.setOnClickListener(this)
        // Taps on this row reach onClick, which acts only on next_tv, so they have no effect
        // there.
        mEnsure_ll.setOnClickListener(this)
        // A missing entry comes back as null and is treated as false, meaning the guide has not
        // been shown yet.
        val hasShowGuide = CacheUtils.APP.get("hasShowGuide", Boolean::class.java)
        if (hasShowGuide ?: false) {
            mNext_tv.isEnabled = true
            UIUtils.setText(mNext_tv, "设备已进入配网状态，下一步")
        } else {
            // The flag is written before the countdown starts, so only the first guide ever built
            // counts down. Any later instance enables next at once, even if the first countdown
            // was cancelled by destroy.
            CacheUtils.APP.put("hasShowGuide", true)
            downTimer.downTime(5, 1, object : TimeDownUtil.CallBack {

                // Receives the remaining seconds. At 0 it enables the button with the plain label;
                // otherwise it keeps the button disabled and appends the count, so second = 3
                // gives the label followed by "(3s)".
                override fun onChange(second: Int) {
                    if (second == 0) {
                        mNext_tv.isEnabled = true
                        UIUtils.setText(mNext_tv, "设备已进入配网状态，下一步")
                    } else {
                        mNext_tv.isEnabled = false
                        UIUtils.setText(mNext_tv, "设备已进入配网状态，下一步($second"+"s)")
                    }
                }
            })
        }
        this.mProductKey = productType
    }

    /**
     * Builds the initial hint from R.string.hint_linkguide_withicon. Indices 6 and 7 are coloured
     * color_4479F3, so the string must be at least 8 characters or setSpan throws
     * IndexOutOfBoundsException. Each ★ character stays in the text but is drawn as the iconRes
     * image.
     */
    private fun getSpannableStrBuilder(iconRes:Int): SpannableStringBuilder {
        val text = App.getString(R.string.hint_linkguide_withicon)
        val builder = SpannableStringBuilder(text)
        val colorSpan = ForegroundColorSpan(
            resources
                    .getColor(R.color.color_4479F3)
        )
        builder.setSpan(colorSpan, 6, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Each match is one character, so start() to end() covers exactly one ★, and several stars
        // each get their own ImageSpan.
        Pattern.compile("★").matcher(text).run {
            while (find()) {
                builder.setSpan(ImageSpan(context, iconRes), start(), end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return builder
    }

    private fun setEnsureDisable() {
        val ensureDisable = resources.getDrawable(R.mipmap.icon_weixuanzhong)
    }

    private fun setEnsureEnable() {
        val ensureEnable = resources.getDrawable(R.mipmap.icon_xuanzhong)
    }

    /**
     * Stops further onChange calls, so the countdown no longer updates mNext_tv after the view is
     * done.
     */
    fun destroy() {
        downTimer.cancel()
    }

    /**
     * Returns null for an empty input. Otherwise it wraps the content in html, head (with an empty
     * style block) and body, adds a line break before body and a viewport meta inside it.
     * adjust2ScreenWH = true allows user zoom; false pins the scale at 1.
     */
    fun getFullHtml(htmlContent: String, adjust2ScreenWH: Boolean): String? { if (TextUtils.isEmpty(htmlContent)) {
            return null
        }
        val style = ""
        val fullHtml = StringBuilder()
        fullHtml.append("<html>")
        fullHtml.append("<head><style type=\"text/css\">").append(style).append("</style></head>")
        fullHtml.append("<br/>")
        fullHtml.append("<body>")
        val metaViewport =
            "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1," + (if (adjust2ScreenWH) "user-scalable=yes\" />" else "minimum-scale=1,maximum-scale=1,user-scalable=no\" />")
        fullHtml.append(metaViewport)
        // Two-phase trim: first sHead moves past characters <= ' ' (space and control characters),
        // then sEnd moves back the same way. For "  <p>x</p>\n", sHead = 2 and sEnd drops the
        // newline, giving "<p>x</p>".
        var sHead = 0
        var sEnd = htmlContent.length - 1
        var isFindHead = false
        while (sHead <= sEnd) {
            val strIndex: Char = if (!isFindHead) htmlContent[sHead] else htmlContent[sEnd]
            val isSpace = strIndex <= ' '
            if (!isFindHead) {
                if (!isSpace) {
                    isFindHead = true
                } else {
                    sHead++
                }
            } else {
                if (!isSpace) {
                    break
                } else {
                    sEnd--
                }
            }
        }
        // For all-whitespace input, sHead ends at length and sEnd at length - 1, so this range is
        // empty and the body stays empty.
        val iframeContent = htmlContent.subSequence(sHead, sEnd + 1).toString()
        fullHtml.append(iframeContent)
        fullHtml.append("</body></html>")
        return fullHtml.toString()
    }

    /**
     * Only next_tv is handled; other ids fall through the when with no action.
     */
    override fun onClick(v: View) {
        when(v.getId()){
            R.id.next_tv -> {
                onClicklistener.onClick()
            }
        }
    }

    fun setClickListener(onclick:OnEnableClickListener){
        this.onClicklistener = onclick
    }

    /**
     * Formats mars_product_certain_type with type and shows it as the bold subtitle.
     */
    fun setDeviceType(type:String){
        var desc = context.getString(R.string.mars_product_certain_type,type)
        mSubtitle_tv.text = desc
    }

    fun setImageResource(resId:Int){
        mProduct_iv.setImageResource(resId)
    }

    @SuppressLint("SetTextI18n")
    fun showInit(content: String, url: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val build = Html.fromHtml(content,Html.FROM_HTML_MODE_COMPACT,object:Html.ImageGetter{
                // Returns an empty LevelListDrawable at once so parsing does not wait on the
                // network.
                override fun getDrawable(source: String?): Drawable {
                    val levelDrawable = LevelListDrawable()
                    ImageUtils.loadBitmap(context,source,object:SimpleTarget<Bitmap>(){
                        // When the bitmap arrives, it becomes level 1 at 20 x 14 dp and the text
                        // is assigned to itself so the TextView lays out and draws the new image.
                        // The StickerSpans below hold this same drawable object, so the update
                        // still shows after the swap.
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            levelDrawable.addLevel(1, 1, BitmapDrawable(resource))
                            levelDrawable.setBounds(0, 0, SizeUtils.dp2px(20F),
                                SizeUtils.dp2px(14F))
                            levelDrawable.setLevel(1)
                            mSmartconfig_tv.text = mSmartconfig_tv.text
                            mSmartconfig_tv.refreshDrawableState()
                        }
                    },R.drawable.hxr_img_placeholder_common)
                    return levelDrawable
                }

            },null)
            // The span swap runs only when fromHtml returns a SpannableStringBuilder; any other
            // Spanned is shown as parsed.
            if (build is SpannableStringBuilder){
                val length = build.length
                val images = build.getSpans(0, length, ImageSpan::class.java)
                images?.let { it ->
                    for(item in it){
                        val start = build.getSpanStart(item)
                        val end = build.getSpanEnd(item)
                        val drawable = item.drawable
                        val sticker = StickerSpan(drawable,ImageSpan.ALIGN_BASELINE)
                        build.setSpan(sticker,start,end,Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                        build.removeSpan(item)
                    }

                }
            }
            mSmartconfig_tv.text = build
        }
        // The first load only measures the bitmap. The ratio is height / width, so 600 x 400 gives
        // 400 / 600 ≈ 0.67, and mProduct_iv is then loaded again from url through
        // showImageWithDefault.
        ImageUtils.loadBitmap(context,url,object:SimpleTarget<Bitmap>(){
            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
            }
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                val width = resource.width
                val height = resource.height
                val ratio = (height.toFloat()) / width
                mProduct_iv.setRatio(ratio)
                ImageUtils.showImageWithDefault(context,mProduct_iv,url)
            }
        },R.drawable.hxr_img_placeholder_common)
        // The animation is hidden and stopped straight away, whether or not either image load
        // later succeeds.
        mAnimaView.visibility = View.GONE
        mConnectwifi_anim.cancelAnimation()
    }

    /**
     * Runs the same setup as the (Context, String) constructor, used for XML inflation;
     * mProductKey stays null for this instance.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        if (mProductKey == DeviceInfoEnum.E70BC01.productKey || mProductKey == DeviceInfoEnum.E70BCZ01.productKey) {
            View.inflate(getContext(), R.layout.activity_ble_guide_e70bc01, this)
        } else {
            View.inflate(getContext(), R.layout.activity_ble_guide_e70bc01, this)
        }
        setBackgroundResource(R.color.color_white)
        mSmartconfig_tv = findViewById(R.id.smartconfig_tv)
        mSubtitle_tv = findViewById(R.id.subtitle_tv)
        mNext_tv = findViewById(R.id.next_tv)
        mProduct_iv = findViewById(R.id.product_iv)
        mConnectwifi_anim = findViewById(R.id.connectwifi_iv)
        mEnsure_ll = findViewById(R.id.ll_checkbox)
        mAnimaView = findViewById(R.id.layout_anim)
        mConnectwifi_anim.setAnimation("wifi_slow.json")
        mConnectwifi_anim.loop(true)
        mConnectwifi_anim.playAnimation()
        mSmartconfig_tv.text = getSpannableStrBuilder(R.mipmap.icon_wifi_blue)
        mSubtitle_tv.paint.isFakeBoldText = true
        mNext_tv.isEnabled = false
        mNext_tv.setOnClickListener(this)
        mEnsure_ll.setOnClickListener(this)
        val hasShowGuide = CacheUtils.APP.get("hasShowGuide", Boolean::class.java)
        if (hasShowGuide ?: false) {
            mNext_tv.isEnabled = true
            UIUtils.setText(mNext_tv, "设备已进入配网状态，下一步")
        } else {
            CacheUtils.APP.put("hasShowGuide", true)
            downTimer.downTime(5, 1, object : TimeDownUtil.CallBack {

                override fun onChange(second: Int) {
                    if (second == 0) {
                        mNext_tv.isEnabled = true
                        UIUtils.setText(mNext_tv, "设备已进入配网状态，下一步")
                    } else {
                        mNext_tv.isEnabled = false
                        UIUtils.setText(mNext_tv, "设备已进入配网状态，下一步($second"+"s)")
                    }
                }
            })
        }
    }
    /**
     * Same setup again for the themed XML constructor; this one also leaves mProductKey null.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
            context,
            attrs,
            defStyleAttr
    ) {
        if (mProductKey == DeviceInfoEnum.E70BC01.productKey || mProductKey == DeviceInfoEnum.E70BCZ01.productKey) {
            View.inflate(getContext(), R.layout.activity_ble_guide_e70bc01, this)
        } else {
            View.inflate(getContext(), R.layout.activity_ble_guide_e70bc01, this)
        }
        setBackgroundResource(R.color.color_white)
        mSmartconfig_tv = findViewById(R.id.smartconfig_tv)
        mSubtitle_tv = findViewById(R.id.subtitle_tv)
        mNext_tv = findViewById(R.id.next_tv)
        mProduct_iv = findViewById(R.id.product_iv)
        mConnectwifi_anim = findViewById(R.id.connectwifi_iv)
        mEnsure_ll = findViewById(R.id.ll_checkbox)
        mAnimaView = findViewById(R.id.layout_anim)
        mConnectwifi_anim.setAnimation("wifi_slow.json")
        mConnectwifi_anim.loop(true)
        mConnectwifi_anim.playAnimation()
        mSmartconfig_tv.text = getSpannableStrBuilder(R.mipmap.icon_wifi_blue)
        mSubtitle_tv.paint.isFakeBoldText = true
        mNext_tv.isEnabled = false
        mNext_tv.setOnClickListener(this)
        mEnsure_ll.setOnClickListener(this)
        // Reads the same shared flag as the other constructors, so whichever guide is built first,
        // by any constructor, is the only one that counts down.
        val hasShowGuide = CacheUtils.APP.get("hasShowGuide", Boolean::class.java)
        if (hasShowGuide ?: false) {
            mNext_tv.isEnabled = true
            UIUtils.setText(mNext_tv, "设备已进入配网状态，下一步")
        } else {
            CacheUtils.APP.put("hasShowGuide", true)
            downTimer.downTime(5, 1, object : TimeDownUtil.CallBack {

                override fun onChange(second: Int) {
                    if (second == 0) {
                        mNext_tv.isEnabled = true
                        UIUtils.setText(mNext_tv, "设备已进入配网状态，下一步")
                    } else {
                        mNext_tv.isEnabled = false
                        UIUtils.setText(mNext_tv, "设备已进入配网状态，下一步($second"+"s)")
                    }
                }
            })
        }

    }
}
