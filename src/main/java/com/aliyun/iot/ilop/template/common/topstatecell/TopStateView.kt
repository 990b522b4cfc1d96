/*
 * Shows a top status bar whose row and close icon forward taps to the overridable hooks clickMore
 * and closeItem. Every constructor inflates the same layout, starts the bar INVISIBLE and looks up
 * the child views. Callers then set the text and choose between a more label and a close icon.
 * After that, showViewState(true) reveals the bar. Hiding uses INVISIBLE, so the bar always keeps
 * its place in the parent layout.
 */
package com.aliyun.iot.ilop.template.common.topstatecell

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

/**
 * 顶部状态提示条，带关闭按钮和more文本
 */
open class TopStateView : LinearLayout {
    /**
     * Assigned in each constructor after the superclass constructor and inflation have run, which
     * is why these fields are nullable vars.
     */
    private var mStateTv: TextView? = null
    private var mIvClose: AppCompatImageView? = null
    private var mMoreTv: TextView? = null
    private var mStateRl: RelativeLayout? = null


    /**
     * Starts INVISIBLE until showViewState(true) is called. The non-null casts mean the layout
     * must contain more_tv and state_rl; if either is missing, construction throws. A tap on the
     * row goes to clickMore, and a tap on the close icon goes to closeItem.
     */
    constructor(context: Context?) : super(context) {
        View.inflate(getContext(), R.layout.error_state_view, this)
        setVisibility(View.INVISIBLE)
        mStateTv = findViewById<TextView>(R.id.state_tv)
        mIvClose = findViewById<AppCompatImageView>(R.id.iv_close)
        mMoreTv = findViewById<View>(R.id.more_tv) as TextView
        mStateRl = findViewById<View>(R.id.state_rl) as RelativeLayout
        mStateRl?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                clickMore()
            }
        })
        mIvClose?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                closeItem()
            }
        })

    }


    /**
     * 设置close 和 more状态
     */
    fun showCloseOrMore(isClose: Boolean) {
        // The two controls are mutually exclusive and use GONE, so the hidden one frees its space
        // for the other.
        if (isClose == true) {
            mMoreTv?.setVisibility(View.GONE)
            mIvClose?.setVisibility(View.VISIBLE)
        } else {
            mMoreTv?.setVisibility(View.VISIBLE)
            mIvClose?.setVisibility(View.GONE)
        }
    }

    /**
     * 设置标题
     */
    fun showContent(content: String) {
        // Sets the text directly on the TextView, unlike showMoreText, which goes through UIUtils.
        mStateTv?.setText(content)
    }

    /**
     * 设置more文本
     */
    fun showMoreText(moreText: String) {
        UIUtils.setText(mMoreTv, moreText)
    }

    /**
     * Empty hooks for subclasses, called from the row and close-icon listeners.
     */
    open fun clickMore() {}

    open fun closeItem() {}

    fun showViewState(isVisible: Boolean) {
        // The hidden state uses INVISIBLE, so the bar keeps its height in the parent layout.
        setVisibility(if (isVisible === true) View.VISIBLE else View.INVISIBLE)
    }

    /**
     * XML inflation path; it repeats the one-argument constructor's setup.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(getContext(), R.layout.error_state_view, this)
        setVisibility(View.INVISIBLE)
        mStateTv = findViewById<TextView>(R.id.state_tv)
        mIvClose = findViewById<AppCompatImageView>(R.id.iv_close)
        mMoreTv = findViewById<View>(R.id.more_tv) as TextView
        mStateRl = findViewById<View>(R.id.state_rl) as RelativeLayout
        mStateRl?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                clickMore()
            }
        })
        mIvClose?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                closeItem()
            }
        })
    }


    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(getContext(), R.layout.error_state_view, this)
        setVisibility(View.INVISIBLE)
        mStateTv = findViewById<TextView>(R.id.state_tv)
        mIvClose = findViewById<AppCompatImageView>(R.id.iv_close)
        mMoreTv = findViewById<View>(R.id.more_tv) as TextView
        mStateRl = findViewById<View>(R.id.state_rl) as RelativeLayout
        mStateRl?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                clickMore()
            }
        })
        mIvClose?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                closeItem()
            }
        })
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
            super(context, attrs, defStyleAttr, defStyleRes) {
        View.inflate(getContext(), R.layout.error_state_view, this)
        setVisibility(View.INVISIBLE)
        mStateTv = findViewById<TextView>(R.id.state_tv)
        mIvClose = findViewById<AppCompatImageView>(R.id.iv_close)
        mMoreTv = findViewById<View>(R.id.more_tv) as TextView
        mStateRl = findViewById<View>(R.id.state_rl) as RelativeLayout
        mStateRl?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                clickMore()
            }
        })
        mIvClose?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                closeItem()
            }
        })
    }


}
