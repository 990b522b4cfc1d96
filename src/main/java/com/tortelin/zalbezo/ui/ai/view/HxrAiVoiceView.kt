/*
 * A bottom voice panel that inflates its own layout and switches between a normal state and a
 * cancel state. The child views are looked up once, in `init`, from every constructor. The normal
 * state shows a blue background, a grey hint, the start icon and a looping Lottie animation. The
 * cancel state shows a pink background, a red hint and the cancel icon, and hides the animation.
 * The two `change...` methods set every visual element each time, so callers can switch states in
 * any order.
 */
package com.tortelin.zalbezo.ui.ai.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.tortelin.zalbezo.R

class HxrAiVoiceView : RelativeLayout {
    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    fun setListener(temp: HxrAiVoiceClickListener) {
        mListener = temp
    }

    fun setVoiceHint(text: String) {
        mTvVoiceHint?.text = text
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun init(context: Context) {
        // Attaching to `this` makes the inflated children children of this `RelativeLayout`, which
        // is why the plain `findViewById` calls below find them.
        LayoutInflater.from(context).inflate(R.layout.hxr_ai_voice_bottom_layout, this, true)
        mIvVoiceBg = findViewById(R.id.iv_voice_bg)
        mTvVoiceHint = findViewById(R.id.tv_voice_hint)
        mIvVoiceIcon = findViewById(R.id.iv_voice_icon)
        mViewAnimVoice = findViewById(R.id.view_anim_voice)
    }

    fun startViewAnimVoice() {
        // The animation only restarts from `GONE`, so repeated calls while it is visible do not
        // reload the asset. If the layout starts the view as visible, the first call plays
        // nothing.
        if (mViewAnimVoice?.visibility == View.GONE) {
            mViewAnimVoice?.visibility = View.VISIBLE
            // The name refers to a file loaded from the app's assets, not a raw resource.
            mViewAnimVoice?.setAnimation("mcook_gpt_anim_voice.json")
            mViewAnimVoice?.loop(true)
            mViewAnimVoice?.playAnimation()
        }
    }

    fun hideViewAnimVoice() {
        // This only changes visibility and does not stop playback. Going back to `GONE` is what
        // lets `startViewAnimVoice` load and play it again.
        mViewAnimVoice?.visibility = View.GONE
    }

    fun changeToCancelVoiceView() {
        //灰红
        mIvVoiceBg?.setImageResource(R.mipmap.img_bg_voice_light_pink)
        mTvVoiceHint?.text = "松手取消发送"
        mTvVoiceHint?.setTextColor(resources.getColor(R.color.color_FF4D4D))
        mIvVoiceIcon?.setImageResource(R.mipmap.icon_voice_cancel)
        hideViewAnimVoice()
    }

    fun changeToNormalVoiceView() {
        //灰蓝
        mIvVoiceBg?.setImageResource(R.mipmap.img_bg_voice_light_blue)
        mTvVoiceHint?.text = "松开发送，上滑取消"
        mTvVoiceHint?.setTextColor(resources.getColor(R.color.color_646464))
        mIvVoiceIcon?.setImageResource(R.mipmap.icon_voice_start)
        // The animation is restarted here because `changeToCancelVoiceView` hid it.
        startViewAnimVoice()
    }

    /**
     * These are public and stay null until `init` has inflated the layout, which is why every
     * access uses `?.`.
     */
    var mIvVoiceBg: ImageView? = null
    var mTvVoiceHint: TextView? = null
    var mIvVoiceIcon: ImageView? = null
    var mViewAnimVoice: LottieAnimationView? = null
    var mListener: HxrAiVoiceClickListener? = null
}
