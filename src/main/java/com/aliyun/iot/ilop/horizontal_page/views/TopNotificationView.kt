/*
 * Shows a banner notification with a title, a time and a body, and reports an upward swipe on it.
 * Each constructor inflates the same layout into this LinearLayout, caches the three text views
 * and the content container, narrows that container to 60% of the display width and installs the
 * same touch listener. The listener saves the press position in startx and startY and compares it
 * on release. An upward move of more than 10 pixels goes through handleScroll to mScrollListener.
 * Callers fill the text with showInfo and set mScrollListener themselves.
 */
package com.aliyun.iot.ilop.horizontal_page.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.util.PhoneUtils
import com.tortelin.mylibrary.util.UIUtils

class TopNotificationView : LinearLayout {
    private val mTitle :AppCompatTextView
    private val mTime :AppCompatTextView
    private val mContent :AppCompatTextView
    private val layout_4:ConstraintLayout

    /**
     * Press position of the current gesture in view-local pixels; each ACTION_DOWN overwrites it,
     * and only startY is read on release.
     */
    var startx = 0f
    var startY = 0f
    /**
     * Receiver of the upward-swipe callback; it is null by default, in which case handleScroll
     * calls nothing.
     */
    var mScrollListener:OnScrollListener?=null

    interface OnScrollListener {
        fun scrollToTop()
    }

    constructor(context: Context) : super(context){
        View.inflate(getContext(), R.layout.view_top_notification, this)
        mTitle = findViewById<AppCompatTextView>(R.id.tv_title)
        mTime = findViewById<AppCompatTextView>(R.id.tv_time)
        mContent = findViewById<AppCompatTextView>(R.id.tv_content)
        layout_4 = findViewById<ConstraintLayout>(R.id.layout_content)
        // Changes the width on the container's existing layout params object, which its parent
        // reads when it next measures; a 1080 px wide display gives (1080 * 0.6).toInt() = 648 px.
        with(layout_4.layoutParams) {
            width = (PhoneUtils.displayWidth(getContext()) *0.6).toInt()
        }
        this.setOnTouchListener(object : OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                when (event!!.action) {
                    MotionEvent.ACTION_DOWN -> {
                        startx = event.x//获取点击按下时的x坐标
                        startY = event.y//获取点击按下时的y坐标
                    }
                    MotionEvent.ACTION_UP -> {
                        val endX = event.x//获取抬起时的x坐标
                        val endY = event.y//获取抬起时的y坐标

                        // Screen y grows downward, so startY - endY is positive only for an upward
                        // move. Pressing at y=200 and lifting at y=185 gives 15, which passes;
                        // lifting at 195 gives 5 and fails, and a downward swipe gives a negative
                        // value, so neither fires.
                        if (startY - endY > 10) {//获取滑动y轴方向移动大于10
                            handleScroll()//向上滑动
                        }
                    }
                }
                // Returning true consumes every event, ACTION_DOWN included, which is what makes
                // Android deliver the later ACTION_UP of the same gesture to this listener.
                return true
            }

        })
    }

    private fun handleScroll() {
        mScrollListener?.scrollToTop()
    }

    /**
     * Same setup as the one-argument constructor, for inflation from XML with attributes.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        View.inflate(getContext(), R.layout.view_top_notification, this)
        mTitle = findViewById<AppCompatTextView>(R.id.tv_title)
        mTime = findViewById<AppCompatTextView>(R.id.tv_time)
        mContent = findViewById<AppCompatTextView>(R.id.tv_content)
        layout_4 = findViewById<ConstraintLayout>(R.id.layout_content)
        with(layout_4.layoutParams) {
            width = (PhoneUtils.displayWidth(getContext()) *0.6).toInt()
        }
        this.setOnTouchListener(object : OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                when (event!!.action) {
                    MotionEvent.ACTION_DOWN -> {
                        startx = event.x//获取点击按下时的x坐标
                        startY = event.y//获取点击按下时的y坐标
                    }
                    MotionEvent.ACTION_UP -> {
                        val endX = event.x//获取抬起时的x坐标
                        val endY = event.y//获取抬起时的y坐标

                        if (startY - endY > 10) {//获取滑动y轴方向移动大于10
                            handleScroll()//向上滑动
                        }
                    }
                }
                return true
            }

        })
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        View.inflate(getContext(), R.layout.view_top_notification, this)
        mTitle = findViewById<AppCompatTextView>(R.id.tv_title)
        mTime = findViewById<AppCompatTextView>(R.id.tv_time)
        mContent = findViewById<AppCompatTextView>(R.id.tv_content)
        layout_4 = findViewById<ConstraintLayout>(R.id.layout_content)
        with(layout_4.layoutParams) {
            width = (PhoneUtils.displayWidth(getContext()) *0.6).toInt()
        }
        this.setOnTouchListener(object : OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                when (event!!.action) {
                    MotionEvent.ACTION_DOWN -> {
                        startx = event.x//获取点击按下时的x坐标
                        startY = event.y//获取点击按下时的y坐标
                    }
                    MotionEvent.ACTION_UP -> {
                        val endX = event.x//获取抬起时的x坐标
                        val endY = event.y//获取抬起时的y坐标

                        if (startY - endY > 10) {//获取滑动y轴方向移动大于10
                            handleScroll()//向上滑动
                        }
                    }
                }
                return true
            }

        })
    }


    /**
     * Passes each string to UIUtils.setText in turn; calling it again replaces the text without
     * recreating the view.
     */
    fun showInfo(title: String, time: String, content: String) {
        UIUtils.setText(mTitle, title)
        UIUtils.setText(mTime, time)
        UIUtils.setText(mContent, content)
    }



}
