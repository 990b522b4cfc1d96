/*
 * Shows a range hood hint line, optionally with an icon, chosen by a HoodSpeedHintEnum. showHint
 * is the single entry point. It compares the enum's value against each known case, then sets
 * visibility, icon and text. Every visible case paints the text with the same color resource.
 */
package com.aliyun.iot.ilop.horizontal_page.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.template.templatenew.integratestove.hoodspeed.HoodSpeedHintEnum
import com.tortelin.mylibrary.util.ImageUtils

/**
 * 油烟机提示的view
 */
class HorizonHoodHintView : ConstraintLayout {
    private val mImage: AppCompatImageView
    private val mTipsView: AppCompatTextView

    /**
     * Each constructor inflates the same layout and binds the icon and text views.
     */
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.horizon_hood_hint_view, this)
        mImage = findViewById(R.id.iv_tips)
        mTipsView = findViewById(R.id.tv_tips)

    }

    constructor(context: Context, attr: AttributeSet?) : super(context, attr) {
        inflate(context, R.layout.horizon_hood_hint_view, this)
        mImage = findViewById(R.id.iv_tips)
        mTipsView = findViewById(R.id.tv_tips)

    }

    constructor(context: Context, attr: AttributeSet?, defStyleAttr: Int) : super(context, attr, defStyleAttr) {
        inflate(context, R.layout.horizon_hood_hint_view, this)
        mImage = findViewById(R.id.iv_tips)
        mTipsView = findViewById(R.id.tv_tips)

    }

    constructor(context: Context, attr: AttributeSet?, defStyleAttr: Int, styleRes: Int) : super(context, attr, defStyleAttr, styleRes) {
        inflate(context, R.layout.horizon_hood_hint_view, this)
        mImage = findViewById(R.id.iv_tips)
        mTipsView = findViewById(R.id.tv_tips)

    }


    /**
     * Cases are matched by value, not by identity. Any enum value outside the five handled ones
     * falls through without changing visibility, icon or text.
     */
    fun showHint(enum: HoodSpeedHintEnum,workTips: String,delayRemainTimeMinute: Int) {
        if(enum.value == HoodSpeedHintEnum.NONE.value) {
            this.visibility = View.GONE
            return
        }else if(enum.value == HoodSpeedHintEnum.STEAM_ROAST_WORKING.value){
            this.visibility = View.VISIBLE

            // This case shows text only, and hiding the icon undoes the visibility set by an
            // earlier icon case.
            mImage.visibility = View.GONE
            mTipsView.text = workTips
            mTipsView.setTextColor(this.resources.getColor(R.color.color_FC892C))
            return
        }else if(enum.value == HoodSpeedHintEnum.STOVE_WORKING.value){
            this.visibility = View.VISIBLE

            // Loads the alert icon into the image view, which is then made visible because the
            // text-only cases hide it.
            ImageUtils.showImageWithDefault(context,mImage, R.mipmap.icon_alert)
            mImage.visibility = View.VISIBLE
            mTipsView.text = workTips
            mTipsView.setTextColor(this.resources.getColor(R.color.color_FC892C))
            return
        }else if(enum.value == HoodSpeedHintEnum.DELAY_TIME.value){
            this.visibility = View.VISIBLE

            ImageUtils.showImageWithDefault(context,mImage, R.mipmap.icon_warning2)
            mImage.visibility = View.VISIBLE
            // This case ignores workTips and builds its text from delayRemainTimeMinute. For
            // example, 3 gives 烟机延时运行 3分钟 后关闭, with spaces around the number.
            mTipsView.text = "烟机延时运行 ${delayRemainTimeMinute}分钟 后关闭"
            mTipsView.setTextColor(this.resources.getColor(R.color.color_FC892C))
            return
        }else if(enum.value == HoodSpeedHintEnum.STOVE_WORK_TYPE2.value){
            this.visibility = View.VISIBLE

            // Uses the same text-only layout as the steam/roast case and differs only in which
            // hint produced it.
            mImage.visibility = View.GONE
            mTipsView.text = workTips
            mTipsView.setTextColor(this.resources.getColor(R.color.color_FC892C))
            return
        }
    }


}
