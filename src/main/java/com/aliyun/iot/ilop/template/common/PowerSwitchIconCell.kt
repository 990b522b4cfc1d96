/*
 * Shows a power icon whose image follows a selected flag, for callers that set the state directly
 * instead of binding to a device. Each constructor inflates the layout and looks up the image.
 * cellInited then installs a selector drawable, and setPowerState flips the selected flag to
 * switch between the two images.
 */
package com.aliyun.iot.ilop.template.common

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.utils.DrawableUtil
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

class PowerSwitchIconCell : ConstraintLayout, ITangramViewLifeCycle {

    private val mPowerImage: AppCompatImageView

    constructor(context: Context) : super(context) {
        ViewGroup.inflate(getContext(), R.layout.power_switch_icon_view, this)
        mPowerImage = findViewById(R.id.iv_state)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        ViewGroup.inflate(getContext(), R.layout.power_switch_icon_view, this)
        mPowerImage = findViewById(R.id.iv_state)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        ViewGroup.inflate(getContext(), R.layout.power_switch_icon_view, this)
        mPowerImage = findViewById(R.id.iv_state)
    }

    override fun postBindView(cell: BaseCell?) {

    }

    override fun cellInited(cell: BaseCell?) {
        // The closed image is passed first and the open one second;
        // DrawableUtil.createSelectorDrawable decides which one is shown for the selected state.
        val drawable = DrawableUtil.createSelectorDrawable(
            context, R.mipmap.dev_icon_power_close_type_1,
            R.mipmap.dev_icon_power_open_type_1
        )

        mPowerImage.setBackgroundDrawable(drawable)
    }

    override fun postUnBindView(cell: BaseCell?) {

    }

    public fun setPowerState(state: Boolean) {
        mPowerImage.isSelected = state
    }
}
