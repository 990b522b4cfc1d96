/*
 * Provides a LinearLayout that inflates a layout containing a state text and a tappable row.
 * showContent and showViewState update those two views. Taps on the row call clickMore, and
 * clickMore and closeItem do nothing until a subclass overrides them. All four constructors repeat
 * the same inflate, lookup and listener setup, so any change has to be made in each of them.
 */
package com.aliyun.iot.ilop.template.common.topstatecell

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

open class ErrorStateBlackView : LinearLayout {
    private var mStateTv: TextView? = null
    private var mIvMore: ImageView? = null
    private var mStateRl: RelativeLayout? = null

    constructor(context: Context?) : super(context) {
        inflate(getContext(), R.layout.error_state_black_view, this)
        mStateRl?.visibility = View.GONE
        mStateTv = findViewById(R.id.state_tv)
        mIvMore = findViewById(R.id.iv_more)
        mStateRl = findViewById(R.id.state_rl)
        // Each tap on the row is routed to clickMore, which subclasses override to act on it.
        mStateRl?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                clickMore()
            }
        })
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.error_state_black_view, this)
        mStateRl?.visibility = View.GONE
        mStateTv = findViewById(R.id.state_tv)
        mIvMore = findViewById(R.id.iv_more)
        mStateRl = findViewById(R.id.state_rl)
        mStateRl?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                clickMore()
            }
        })
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ){
        inflate(getContext(), R.layout.error_state_black_view, this)
        mStateRl?.visibility = View.GONE
        mStateTv = findViewById(R.id.state_tv)
        mIvMore = findViewById(R.id.iv_more)
        mStateRl = findViewById(R.id.state_rl)
        mStateRl?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                clickMore()
            }
        })
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        inflate(getContext(), R.layout.error_state_black_view, this)
        mStateRl?.visibility = View.GONE
        mStateTv = findViewById(R.id.state_tv)
        mIvMore = findViewById(R.id.iv_more)
        mStateRl = findViewById(R.id.state_rl)
        mStateRl?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                clickMore()
            }
        })
    }

    /**
     * Writes the text even while the row is hidden, so it is already in place when the row is next
     * shown.
     */
    fun showContent(content: String) {
        mStateTv?.text = content
    }

    fun showViewState(isShow: Boolean) {
        // GONE removes the row from layout entirely, so the view takes no space while hidden.
        mStateRl?.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    open fun clickMore() {
    }

    /**
     * Has no caller in this class and is left for subclasses to override and invoke.
     */
    open fun closeItem() {

    }
}
