/*
 * A ConstraintLayout that inflates a speech layout, shows recognized text and runs two frame
 * animations while speech is shown. showSpeech takes the AnimationDrawables from the animation
 * view's background and the voice icon's drawable on first use, caches them in the two public
 * fields, starts them and shows the view. hideSpeech hides the view and the quick-help text and
 * stops those same cached animations. Help taps from three views go to one listener, and
 * showSpeechHelper opens a dialog over the hosting activity.
 */
package com.aliyun.iot.ilop.horizontal_page.views

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.horizontal_page.dialog.QuickSpeechDialog
import com.aliyun.iot.ilop.horizontal_page.model.QuickSpeechEntity
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

import java.util.ArrayList

class HorizonSpeechView : ConstraintLayout {
    private val mIvHelp: AppCompatImageView
    private val mIvVoice: AppCompatImageView
    private val mTvQuickHelp: AppCompatTextView
    private val mTvHelp: AppCompatTextView
    private val mTvShow:AppCompatTextView
    private val mViewAnim: View
    constructor(context: Context) : super(context)

    constructor(context: Context, set: AttributeSet?) : super(context, set)
    constructor(context: Context, set: AttributeSet?, defStyleAttr: Int) : super(context, set, defStyleAttr)
    constructor(context: Context, set: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        set,
        defStyleAttr,
        defStyleRes
    )

    /**
     * Every constructor runs this after its super call, so the layout's children are attached
     * before the lookups and the non-null fields are set.
     */
    init {
        inflate(context, R.layout.view_horizon_top_speech_show, this)
        mIvHelp = findViewById(R.id.iv_help)
        mIvVoice = findViewById(R.id.iv_icon_voice)
        mTvQuickHelp = findViewById(R.id.tv_quick_help)
        mTvHelp = findViewById(R.id.tv_help)
        mTvShow = findViewById(R.id.tv_speech_info)
        mViewAnim = findViewById(R.id.view_anim)
    }

    private var dialog: QuickSpeechDialog? = null
     /**
      * Stays null until showSpeech first runs, so hideSpeech before that stops nothing.
      */
     var voiceAnim :AnimationDrawable?=null
     var bgAnim :AnimationDrawable?=null

    fun hideSpeech(){
        // Hiding the view does not stop the drawables, so both are stopped explicitly.
        visibility = View.GONE
        mTvQuickHelp.visibility = View.GONE
        bgAnim?.stop()
        voiceAnim?.stop()
    }

    fun setHelpClick(clickListener: OnMultiClickListener){
        mIvHelp.setOnClickListener (clickListener)
        mTvHelp.setOnClickListener (clickListener)
        mTvQuickHelp.setOnClickListener (clickListener)
    }

    fun showQuickHelp(){
        mTvQuickHelp.visibility = View.VISIBLE
    }

    fun showSpeech(){
        if (bgAnim==null){
            // The cast requires view_anim's background to be an AnimationDrawable; any other or
            // missing background throws.
            bgAnim = mViewAnim.background as AnimationDrawable
        }

        bgAnim?.let {
            // A running animation is left as it is, so repeated showSpeech calls are harmless.
            if (!it.isRunning) {
                it.start()
            }
        }

        if (voiceAnim==null) {
            voiceAnim  = mIvVoice.drawable as AnimationDrawable
        }
        voiceAnim?.let {
            if (!it.isRunning) {
                it.start()
            }
        }

        visibility = View.VISIBLE
    }

    fun showSpeechText(text:String) {
        UIUtils.setText(mTvShow,text)
    }

    fun showSpeechHelper(list:ArrayList<QuickSpeechEntity>){
        // Each call builds a new dialog; the view's context must be a FragmentActivity or the cast
        // throws.
        QuickSpeechDialog().showDialog(context as FragmentActivity,list)
    }
}
