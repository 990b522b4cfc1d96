/*
 * A bottom button bar for the black-styled cook-mode dialog. It inflates its layout into this
 * LinearLayout and shows one of two rows: a normal row with appointment and start-cook buttons, or
 * a running row with an animated icon and a status text. Each constructor wires the three
 * clickable texts so that taps go to bottomClickListener. That field is read at click time, so it
 * can be set after construction. Callers pick the visible row with showBtnType and toggle the two
 * normal-row buttons with setIsEnable.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

class CookModeDialogBottomBlackView : LinearLayout {

    /**
     * The running row and the normal row are used as alternatives: showBtnType always sets one to
     * VISIBLE and the other to GONE.
     */
    private val mLlBottomRunning: LinearLayout
    private val mTvRunning: TextView
    private val mAnimIv: ImageView
    private val mLlBottomNormal: LinearLayout
    private val mTvAppointment: TextView
    private val mTvStartCook: TextView
    /**
     * Nullable and read on every click, so taps made before a listener is assigned do nothing;
     * setListener writes this same field.
     */
    var bottomClickListener: OnBottomBlackNewClickListener? = null
    constructor(context: Context) : super(context) {
        // Inflation has to come first, because the ids looked up below belong to the layout
        // attached to this view here.
        View.inflate(context, R.layout.dialog_device_cook_mode_bottom_black_view, this)
        mLlBottomRunning = findViewById(R.id.ll_bottom_running)
        mTvRunning = findViewById(R.id.tv_running)
        mAnimIv = findViewById(R.id.anim_iv)
        mLlBottomNormal = findViewById(R.id.ll_bottom_normal)
        mTvAppointment = findViewById(R.id.tv_left)
        mTvStartCook = findViewById(R.id.tv_right)
        // A tap on the running text is forwarded as clickRunning, through the doClick override of
        // OnMultiClickListener.
        mTvRunning?.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(view: View) {
                bottomClickListener?.clickRunning()
            }
        })
        mTvAppointment?.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(view: View) {
                bottomClickListener?.clickappointment()
            }
        })
        mTvStartCook?.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(view: View) {
                bottomClickListener?.clickstartcook()
            }
        })
    }

    /**
     * This is the constructor used for XML inflation; it repeats the setup of the one-argument
     * constructor, so any change to that setup must be made in all three constructors.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, R.layout.dialog_device_cook_mode_bottom_black_view, this)
        mLlBottomRunning = findViewById(R.id.ll_bottom_running)
        mTvRunning = findViewById(R.id.tv_running)
        mAnimIv = findViewById(R.id.anim_iv)
        mLlBottomNormal = findViewById(R.id.ll_bottom_normal)
        mTvAppointment = findViewById(R.id.tv_left)
        mTvStartCook = findViewById(R.id.tv_right)
        mTvRunning?.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(view: View) {
                bottomClickListener?.clickRunning()
            }
        })
        mTvAppointment?.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(view: View) {
                bottomClickListener?.clickappointment()
            }
        })
        mTvStartCook?.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(view: View) {
                bottomClickListener?.clickstartcook()
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.dialog_device_cook_mode_bottom_black_view, this)
        mLlBottomRunning = findViewById(R.id.ll_bottom_running)
        mTvRunning = findViewById(R.id.tv_running)
        mAnimIv = findViewById(R.id.anim_iv)
        mLlBottomNormal = findViewById(R.id.ll_bottom_normal)
        mTvAppointment = findViewById(R.id.tv_left)
        mTvStartCook = findViewById(R.id.tv_right)
        mTvRunning?.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(view: View) {
                bottomClickListener?.clickRunning()
            }
        })
        mTvAppointment?.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(view: View) {
                bottomClickListener?.clickappointment()
            }
        })
        mTvStartCook?.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(view: View) {
                bottomClickListener?.clickstartcook()
            }
        })
    }

    /**
     * Only the appointment and start-cook buttons are affected; the running text keeps its current
     * enabled state.
     */
    fun setIsEnable(isEnable: Boolean){
        mTvAppointment?.isEnabled = isEnable
        mTvStartCook?.isEnabled = isEnable
    }

    fun setListener(listener: OnBottomBlackNewClickListener) {
        this.bottomClickListener = listener
    }

    /**
     * When isRunning is true, this loads the running animation into the icon, starts it, shows
     * showText and swaps to the running row. When it is false, only the row visibility swaps back,
     * and the previous text and animation drawable stay in place.
     */
    fun showBtnType(isRunning: Boolean, showText: String){
        if (isRunning){
            // The next line casts the loaded drawable to AnimationDrawable and calls start(),
            // because a frame animation does not run until start() is called.
            mAnimIv.setImageResource(R.drawable.device_running_list_anim)
            (mAnimIv.drawable as AnimationDrawable).start()
            mTvRunning.text = showText
            mLlBottomNormal.visibility = View.GONE
            mLlBottomRunning.visibility = View.VISIBLE
        } else{
            mLlBottomNormal.visibility = View.VISIBLE
            mLlBottomRunning.visibility = View.GONE
        }
    }
}
