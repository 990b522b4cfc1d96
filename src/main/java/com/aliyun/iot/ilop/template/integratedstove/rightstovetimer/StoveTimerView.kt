/*
 * Same timer row as StoveTimerTwoView, but inflated from R.layout.view_template_rightstove_timer.
 * It wires the tv_timer, switch_btn and dev_rightstove_tv views to openSwitch and closeSwitch,
 * which subclasses implement. It also has setters for the timer text, label text, label colour and
 * switch state.
 */
package com.aliyun.iot.ilop.template.integratedstove.rightstovetimer

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Switch

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

abstract class StoveTimerView: ConstraintLayout{
    private val mTvTimer: AppCompatTextView
    private val mSwitch:Switch
    private val mTvLable:AppCompatTextView

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context) : super(context)

    /**
     * Runs after the super call of whichever constructor is used, so the layout is inflated and
     * the three views are found before any setter can be called.
     */
    init {
        ViewGroup.inflate(getContext(), R.layout.view_template_rightstove_timer, this)
        mTvTimer = findViewById<AppCompatTextView>(R.id.tv_timer)
        mSwitch = findViewById<Switch>(R.id.switch_btn)
        mTvLable = findViewById<AppCompatTextView>(R.id.dev_rightstove_tv)
        mSwitch.setOnClickListener{
            if(mSwitch.isChecked){
                mSwitch.isChecked = false
                openSwitch()
            }else{
                closeSwitch()
            }
        }
        // Tapping the timer text asks to open the timer even when the switch is already on, and it
        // leaves the switch state unchanged.
        mTvTimer.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(view: View?) {
                openSwitch()
            }

        })
    }

    abstract fun initText()

    open fun showTimerText(text:String){
        UIUtils.setText(mTvTimer,text)
    }

    fun setLabelText(text:String){
        UIUtils.setText(mTvLable,text)
    }

    fun setLabelStateColor(color:Int){
        mTvLable.setTextColor(color)
    }

    fun setSwitch(open:Boolean){
        mSwitch.isChecked = open
    }
    abstract fun openSwitch()
    abstract fun closeSwitch()

}
