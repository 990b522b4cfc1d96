/*
 * Shows one tip line while washerDoorOpen or fruitDoorOpen is true, and hides the whole view when
 * both are false; the tip text view comes from the layout inflated in init.
 */
package com.aliyun.iot.ilop.horizontal_page.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.util.UIUtils

class HorizonWasherDoorStateView : ConstraintLayout {
    private val mTipsView: AppCompatTextView

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    init {
        ViewGroup.inflate(context, R.layout.horizon_hood_delay_view, this)
        mTipsView = findViewById(R.id.tv_tips)
    }

    fun showDoorState(washerDoorOpen: Boolean, fruitDoorOpen: Boolean) {
        if (!washerDoorOpen && !fruitDoorOpen) {
            // GONE gives up the view's space in the parent layout while both doors are closed.
            this.visibility = View.GONE
        } else {
            this.visibility = View.VISIBLE
            // When both doors are open, only the washer door tip is shown; the fruit door tip
            // appears only when that door alone is open.
            if (washerDoorOpen) {
                UIUtils.setText(mTipsView, "洗碗机门开启")
            } else {
                UIUtils.setText(mTipsView, "果蔬机门开启")
            }
        }
    }

}
