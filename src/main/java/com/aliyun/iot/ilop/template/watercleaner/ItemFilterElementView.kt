/*
 * Shows one filter element as a list row. It inflates view_list_item_filterelement into itself and
 * caches the title, content and percent text views plus a FilterElementPrecentView. setData fills
 * the text fields and passes the same useProgress to the percent image. This keeps the number and
 * the image in step.
 */
package com.aliyun.iot.ilop.template.watercleaner

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.template.watercleaner.entity.FitterElementEntity
import com.tortelin.mylibrary.util.UIUtils

class ItemFilterElementView : ConstraintLayout {

    private val mTvTitle: TextView
    private val mTvContent: TextView
    private val mTvPercent: TextView
    private val mPercentView: FilterElementPrecentView

    constructor(context: Context) : super(context) {

        inflate(getContext(), R.layout.view_list_item_filterelement, this)
        mTvTitle = findViewById(R.id.tv_title)
        mTvContent = findViewById(R.id.tv_content)
        mTvPercent = findViewById(R.id.tv_percent)
        mPercentView = findViewById(R.id.view_precent)

    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.view_list_item_filterelement, this)
        mTvTitle = findViewById(R.id.tv_title)
        mTvContent = findViewById(R.id.tv_content)
        mTvPercent = findViewById(R.id.tv_percent)
        mPercentView = findViewById(R.id.view_precent)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(getContext(), R.layout.view_list_item_filterelement, this)
        mTvTitle = findViewById(R.id.tv_title)
        mTvContent = findViewById(R.id.tv_content)
        mTvPercent = findViewById(R.id.tv_percent)
        mPercentView = findViewById(R.id.view_precent)
    }


    /**
     * showTitle goes in as given, while the content line is built from the life and leftTime
     * values.
     */
    fun setData(elementData: FitterElementEntity) {
        UIUtils.setText(mTvTitle, elementData.showTitle)
        // The Chinese text reads roughly "filter life {life}, about {leftTime} days left". Both
        // values are interpolated with their string forms.
        UIUtils.setText(mTvContent, "滤芯寿命${elementData.fitterElement.life},剩余大概可用约${elementData.leftTime}天")
        UIUtils.setText(mTvPercent, "${elementData.useProgress}%")
        // The image only changes when useProgress is between 0 and 100. The percent text above is
        // written for any value.
        mPercentView.setPresent(elementData.useProgress)
    }
}
