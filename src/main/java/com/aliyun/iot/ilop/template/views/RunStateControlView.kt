/*
 * Drives a cooking control bar made of a left button, a right button, a separate ensure button and
 * a cooking-state panel, all from one state code. Each set* method shows or hides the ensure
 * button and the panel, stores the state and relabels the buttons. The click handlers then read
 * that stored state to choose which OnItemClickListener callback to fire. A set* call has to come
 * before user taps for the right and ensure buttons to do anything, because the state starts at
 * waiting, where neither fires a callback.
 */
package com.aliyun.iot.ilop.template.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

class RunStateControlView : ConstraintLayout {

    /**
     * State codes compared against currentState; the click handlers only rely on them being
     * distinct.
     */
    private var waiting = 0

    private val running = 1

    private val appointing = 2

    private val pause = 3

    private val complete = 4

    private val tempdown = 5

    /**
     * Starts as waiting without setWaiting having run, so visibility and labels come from the
     * layout until a set* method is called.
     */
    private var currentState = 0

    var onItemClick : OnItemClickListener? = null

    private val mBtnLeft : AppCompatTextView

    private val mBtnRight : AppCompatTextView

    private val mBtnEnsure : AppCompatTextView

    /**
     * Captured right after inflation and before any setText, so setOnComplete can restore it after
     * setTempDown has relabelled the ensure button.
     */
    private val mEnsureDefaultText : CharSequence

    private val mLayoutCookingState : ConstraintLayout

    interface OnItemClickListener {
        fun onCancel()

        fun onPause()

        fun onContinue()

        fun onStart()

        fun onEnsure()
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    init {
        ConstraintLayout.inflate(context, R.layout.view_x50_runstate_control, this)
        mBtnLeft = findViewById(R.id.tv_leftbtn)
        mBtnRight = findViewById(R.id.tv_rightbtn)
        mBtnEnsure = findViewById(R.id.tv_complete)
        mEnsureDefaultText = mBtnEnsure.text
        mLayoutCookingState = findViewById(R.id.layout_cooking)

        mBtnLeft.setOnClickListener(object:OnMultiClickListener(){
            override fun doClick(view: View?) {
                leftClick()
            }

        })

        mBtnRight.setOnClickListener(object:OnMultiClickListener(){
            override fun doClick(view: View?) {
                rightClick()
            }

        })

        mBtnEnsure.setOnClickListener(object: OnMultiClickListener(){
            override fun doClick(view: View?) {
                ensureClick()
            }

        })
    }

    fun setTempDown(){
        mBtnEnsure.visibility = View.VISIBLE

        mLayoutCookingState.visibility = View.GONE

        currentState = tempdown

        mBtnEnsure.setText(R.string.template_cancel)

        mBtnLeft.setText(R.string.template_cancel)

        mBtnRight.setText(R.string.template_start)
    }

    /**
     * Only the complete and temp-down states react. In complete this confirms; in temp-down the
     * same button, labelled cancel, cancels.
     */
    fun ensureClick(){
        if (currentState == complete){
            onItemClick?.onEnsure()
        }else if (currentState == tempdown){
            onItemClick?.onCancel()
        }
    }

    /**
     * Fires onCancel in every state, including waiting and complete.
     */
    fun leftClick(){
        onItemClick?.onCancel()
    }

    /**
     * The same right button has three meanings: start while appointing, pause while running and
     * continue while paused. In waiting, complete and temp-down a tap does nothing, even though
     * complete and temp-down label it start.
     */
    fun rightClick(){
        if (currentState == appointing){
            onItemClick?.onStart()
        }else if (currentState == running){
            onItemClick?.onPause()
        }else if (currentState == pause){
            onItemClick?.onContinue()
        }
    }

    /**
     * Leaves both button labels as the previous state set them.
     */
    fun setWaiting(){
        mBtnEnsure.visibility = View.GONE

        mLayoutCookingState.visibility = View.GONE

        currentState = waiting
    }

    fun setRunning(){
        mBtnEnsure.visibility = View.GONE

        mLayoutCookingState.visibility = View.VISIBLE

        currentState = running

        mBtnLeft.setText(R.string.template_cancel)

        mBtnRight.setText(R.string.template_pause)
    }

    fun setOnPause(){
        mBtnEnsure.visibility = View.GONE

        mLayoutCookingState.visibility = View.VISIBLE

        currentState = pause

        mBtnLeft.setText(R.string.template_cancel)

        mBtnRight.setText(R.string.template_continue)
    }

    fun setOnComplete(){
        mBtnEnsure.visibility = View.VISIBLE

        mLayoutCookingState.visibility = View.GONE

        currentState = complete

        mBtnEnsure.text = mEnsureDefaultText

        mBtnLeft.setText(R.string.template_cancel)

        mBtnRight.setText(R.string.template_start)
    }

    fun setAppoint(){
        mBtnEnsure.visibility = View.GONE

        mLayoutCookingState.visibility = View.VISIBLE

        currentState = appointing

        mBtnLeft.setText(R.string.template_cancel)

        mBtnRight.setText(R.string.template_start)
    }
}
