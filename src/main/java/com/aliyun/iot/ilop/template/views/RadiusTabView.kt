/*
 * Shows a two-option tab bar inside a card, inflated from a layout that supplies a left and a
 * right text view. The active tab is shown only through each text view's selected flag, so the
 * layout's drawables decide how it looks. A tap reports the tapped index to onItemSelect first and
 * then marks that tab selected. selectItem, selectLeft and selectRight move the highlight from
 * code without notifying the listener.
 */
package com.aliyun.iot.ilop.template.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

/**
 * 自定义圆角tabs
 */
class RadiusTabView : CardView {

    private var leftIndex = 0
    private val rightIndex = 1


    /**
     * Starts at the left index, so the left tab is selected as soon as the view is built.
     */
    private var defaltSelectIndex = leftIndex

    private lateinit var mTvLeft: AppCompatTextView
    private lateinit var mTvRight: AppCompatTextView

    var onItemSelect: OnItemSelectListener? = null

    interface OnItemSelectListener {
        fun onItemSelect(position: Int)
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    init {

        FrameLayout.inflate(context, R.layout.view_radius_tablayout, this)

        mTvLeft = findViewById(R.id.tv_left)
        mTvRight = findViewById(R.id.tv_right)

        selectItem(defaltSelectIndex)

        mTvLeft.setOnClickListener(object : OnMultiClickListener() {

            override fun doClick(view: View?) {
                // The listener runs before the highlight moves, so the old tab is still selected
                // during the callback. Tapping the tab that is already selected still fires it.
                onItemSelect?.onItemSelect(leftIndex)
                selectItem(leftIndex)
            }

        })

        mTvRight.setOnClickListener(object : OnMultiClickListener() {

            override fun doClick(view: View?) {
                onItemSelect?.onItemSelect(rightIndex)
                selectItem(rightIndex)
            }

        })

    }

    /**
     * Any index other than leftIndex selects the right tab, so selectItem(5) behaves like
     * selectItem(1).
     */
    fun selectItem(index: Int) {
        if (index == leftIndex) {
            mTvLeft.isSelected = true
            mTvRight.isSelected = false
        } else {
            mTvLeft.isSelected = false
            mTvRight.isSelected = true
        }
    }

    fun selectLeft(){
        selectItem(leftIndex)
    }

    fun selectRight(){
        selectItem(rightIndex)
    }


}
