/*
 * A two-segment selector that inflates its own layout, highlights the chosen half and slides an
 * indicator view under it. Each constructor inflates the layout into this view, looks up the
 * children, selects the left item without animation and wires both halves to select and then
 * notify onItemSelect. selectItem holds all the visual state and uses lastIndex to decide whether
 * to animate, so it must run only after the lookups. Programmatic selection through selectLeft,
 * selectRight or selectItem never calls the listener; only taps do.
 */
package com.aliyun.iot.ilop.template.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.libra.Color
import com.renlano.huofen.util.SizeUtils

class RadiusTabBlackView : LinearLayoutCompat {

    private val leftIndex = 0
    private val rightIndex = 1
    /**
     * The listener is called after the visuals change, with 0 for left and 1 for right. It fires
     * on every tap, even when that half was already selected.
     */
    var  onItemSelect : OnItemSelectListener? = null
    private lateinit var mMoveView:View
    private lateinit var mLlLeft:LinearLayoutCompat
    private lateinit var mLlRight:LinearLayoutCompat
    private lateinit var mTvLeft:AppCompatTextView
    private lateinit var mTvRight:AppCompatTextView
    private lateinit var mTvLeftState:AppCompatTextView
    private lateinit var mTvRightState:AppCompatTextView
    /**
     * Both start at left, so the first selectItem call sees index equal to lastIndex and leaves
     * the indicator at its layout position instead of animating.
     */
    private var defaltSelectIndex:Int = leftIndex
    private var lastIndex:Int = defaltSelectIndex
    constructor(context: Context) : super(context) {
        // Inflation has to come before the findViewById calls and before selectItem, which reads
        // these lateinit fields.
        ViewGroup.inflate(getContext(),R.layout.view_radius_tablayout_black,this)
        mMoveView = findViewById(R.id.move_view)
        mLlLeft = findViewById(R.id.ll_left)
        mLlRight = findViewById(R.id.ll_right)
        mTvLeft = findViewById(R.id.tv_left)
        mTvRight = findViewById(R.id.tv_right)
        mTvLeftState = findViewById(R.id.tv_left_state)
        mTvRightState = findViewById(R.id.tv_right_state)
        selectItem(defaltSelectIndex)
        // selectItem runs before the callback, so a listener that reads this view already sees the
        // new selection.
        mLlLeft.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                selectItem(leftIndex)
                onItemSelect?.onItemSelect(leftIndex)
            }
        })
        mLlRight.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                selectItem(rightIndex)
                onItemSelect?.onItemSelect(rightIndex)
            }
        })
    }


    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        ViewGroup.inflate(getContext(),R.layout.view_radius_tablayout_black,this)
        mMoveView = findViewById(R.id.move_view)
        mLlLeft = findViewById(R.id.ll_left)
        mLlRight = findViewById(R.id.ll_right)
        mTvLeft = findViewById(R.id.tv_left)
        mTvRight = findViewById(R.id.tv_right)
        mTvLeftState = findViewById(R.id.tv_left_state)
        mTvRightState = findViewById(R.id.tv_right_state)
        selectItem(defaltSelectIndex)
        mLlLeft.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                selectItem(leftIndex)
                onItemSelect?.onItemSelect(leftIndex)
            }
        })
        mLlRight.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                selectItem(rightIndex)
                onItemSelect?.onItemSelect(rightIndex)
            }
        })
    }


    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context,attrs,defStyleAttr) {
        ViewGroup.inflate(getContext(),R.layout.view_radius_tablayout_black,this)
        mMoveView = findViewById(R.id.move_view)
        mLlLeft = findViewById(R.id.ll_left)
        mLlRight = findViewById(R.id.ll_right)
        mTvLeft = findViewById(R.id.tv_left)
        mTvRight = findViewById(R.id.tv_right)
        mTvLeftState = findViewById(R.id.tv_left_state)
        mTvRightState = findViewById(R.id.tv_right_state)
        selectItem(defaltSelectIndex)
        mLlLeft.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                selectItem(leftIndex)
                onItemSelect?.onItemSelect(leftIndex)
            }
        })
        mLlRight.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                selectItem(rightIndex)
                onItemSelect?.onItemSelect(rightIndex)
            }
        })
    }


    /**
     * Any index other than leftIndex is treated as the right item. Selection state and text colors
     * are reapplied on every call, and only the slide is skipped when index equals lastIndex.
     */
    fun selectItem(index:Int){
        if (index==leftIndex){
            //选中左边
            mLlLeft.isSelected = true
            mLlRight.isSelected = false
            mTvLeft.setTextColor(Color.parseColor("#ffffff"))
            mTvRight.setTextColor(Color.parseColor("#a5a5a5"))
            mTvLeftState.setTextColor(Color.parseColor("#ffffff"))
            mTvRightState.setTextColor(Color.parseColor("#a5a5a5"))
            // The indicator animates to an absolute x in its parent, the dp2px(2f) offset for
            // left, over 300 ms with acceleration.
            if (index != lastIndex){
                mMoveView
                    .animate()
                    .x(SizeUtils.dp2px(2f).toFloat())
                    .setInterpolator(AccelerateInterpolator())
                    .setDuration(300)
                    .start()
            }
        }else{
            mLlLeft.isSelected = false
            mLlRight.isSelected = true
            mTvLeft.setTextColor(Color.parseColor("#a5a5a5"))
            mTvRight.setTextColor(Color.parseColor("#ffffff"))
            mTvLeftState.setTextColor(Color.parseColor("#a5a5a5"))
            mTvRightState.setTextColor(Color.parseColor("#ffffff"))
            // Right uses the dp2px(89f) offset. If a tap arrives mid-animation, the new animate()
            // call starts from wherever the indicator currently is.
            if (index != lastIndex){
                mMoveView
                    .animate()
                    .x(SizeUtils.dp2px(89f).toFloat())
                    .setInterpolator(AccelerateInterpolator())
                    .setDuration(300)
                    .start()
            }
        }
        // lastIndex is recorded after drawing, so the next call compares against this one and
        // repeated calls with the same index never re-animate.
        lastIndex = index
    }

    fun selectLeft(){
        selectItem(leftIndex)
    }

    fun selectRight(){
        selectItem(rightIndex)
    }
    /**
     * This only replaces the status text; its color stays whatever the last selectItem set.
     */
    fun setLeftState(leftState:String){
        mTvLeftState.text = leftState
    }

    fun setRightState(rightState:String){
        mTvRightState.text = rightState
    }


    interface OnItemSelectListener{
        fun onItemSelect(position:Int)
    }
}
