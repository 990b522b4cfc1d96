/*
 * A bottom button bar for the standard cook-mode dialog, with the same behaviour as the black
 * variant but its own layout and a listener of type OnBottomNewClickListener. It inflates a normal
 * row (appointment and start-cook) and a running row (animated icon plus status text) and keeps
 * one visible at a time. Each constructor binds the child views and forwards taps from the three
 * texts to bottomClickListener, which is read when a click happens. Callers switch rows with
 * showBtnType and enable or disable the normal-row buttons with setIsEnable.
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

class CookModeDialogBottomView : LinearLayout {

    /**
     * showBtnType toggles this row against mLlBottomNormal, so exactly one of the two is shown
     * after each call.
     */
    private val mLlBottomRunning: LinearLayout
    private val mTvRunning: TextView
    private val mAnimIv: ImageView
    private val mLlBottomNormal: LinearLayout
    private val mTvAppointment: TextView
    private val mTvStartCook: TextView
    /**
     * Looked up on every tap, so the listener can be replaced at any time; a null value makes taps
     * do nothing.
     */
    var bottomClickListener: OnBottomNewClickListener? = null
    constructor(context: Context) : super(context) {
        // The layout must be inflated before the findViewById calls, because those ids come from
        // this layout.
        View.inflate(context, R.layout.dialog_device_cook_mode_bottom_view, this)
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
        // The left text is wired to clickappointment and the right text to clickstartcook; this
        // matches the tv_left and tv_right lookups above.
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

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, R.layout.dialog_device_cook_mode_bottom_view, this)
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
     * This constructor carries the same setup as the other two; keep the three constructors in
     * step when changing the views or listeners.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.dialog_device_cook_mode_bottom_view, this)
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
     * Enables or disables the two normal-row buttons together; the running text is not touched.
     */
    fun setIsEnable(isEnable: Boolean){
        mTvAppointment?.isEnabled = isEnable
        mTvStartCook?.isEnabled = isEnable
    }

    fun setListener(listener: OnBottomNewClickListener) {
        this.bottomClickListener = listener
    }

    /**
     * The running branch reloads the animation drawable on every call, starts it and sets showText
     * before swapping rows. The normal branch changes only visibility.
     */
    fun showBtnType(isRunning: Boolean, showText: String){
        if (isRunning){
            // Setting the resource creates the drawable that the following line casts to
            // AnimationDrawable and starts; without start() the icon shows a single still frame.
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
