/*
 * Base view that inflates the fault layout and exposes a status row for subclasses. Subclasses
 * call showContent to set its text and showViewState to show or hide it.
 */
package com.aliyun.iot.ilop.mimemex.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatTextView

import com.aliyun.iot.ilop.R

/**
 * 运行状态以及故障
 */
open class MimemexFaultView: LinearLayout {
    constructor(context: Context?) : super(context) {
        initView()
    }
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        initView()
    }

    private var mStateRl: RelativeLayout? =null
    private var mIvMore: ImageView? =null
    private var mStateTv: AppCompatTextView? =null

    private fun initView(){
        inflate(context,R.layout.mimemex_fault_view,this)
        mStateRl = findViewById(R.id.state_rl)
        mStateTv = findViewById(R.id.state_tv)
        mIvMore = findViewById<View>(R.id.iv_more) as ImageView
        // The row starts hidden and appears only after showViewState(true).
        mStateRl?.visibility = View.GONE
    }

    public fun showContent(content: String){
        mStateTv?.text = content
    }

    public fun showViewState(isShow: Boolean){
       // GONE, rather than INVISIBLE, removes the row from layout, so the cell takes no space when
       // there is no fault.
       mStateRl?.visibility = if(isShow) View.VISIBLE else View.GONE
    }

}
