/*
 * Shows one fruit-wash level from D75ProFruitParaWashModeEnum: its subtitle, its time with a "min"
 * suffix, and an icon and colours that follow selection. setData stores the record and decides
 * selection by comparing the record's value with the given value. setSelect then swaps the
 * background drawable, the icon and the text colours. setSelect reads the lateinit mRecord, so
 * setData must run first.
 */
package com.aliyun.iot.ilop.template.dishwasher.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.model.washer.D75ProFruitParaWashModeEnum
import com.aliyun.iot.ilop.template.dishwasher.FruitQuickSoftwareItemView
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.UIUtils

class FruitWashLevelItemView : LinearLayout {

    private val TAG = FruitQuickSoftwareItemView::class.java.simpleName

    private var deviceType: String? = null
    private var iotId: String? = null
    private var mIsSelect = false
    private lateinit var mRecord : D75ProFruitParaWashModeEnum

    private lateinit var mLlLayout: LinearLayout
    private lateinit var mIconMode: AppCompatImageView
    private lateinit var mTvTime: TextView
    private lateinit var mTvLevel: TextView

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }


    /**
     * Inflates the level layout into this LinearLayout and centres the children horizontally.
     */
    fun initView() {
        inflate(context, R.layout.view_fruit_wash_level, this)
        mLlLayout = findViewById(R.id.ll_layout)
        mIconMode = findViewById(R.id.icon_mode)
        mTvTime = findViewById(R.id.tv_time)
        mTvLevel = findViewById(R.id.tv_level)
        gravity = Gravity.CENTER_HORIZONTAL
    }

    fun setData(record: D75ProFruitParaWashModeEnum, selectedValue: Int) {
        mRecord = record
        mTvLevel.text = record.subTitle
        // A time of 15 becomes "15min".
        UIUtils.setText(mTvTime, "${record.time}min")
        // A record with value 2 and selectedValue 2 is drawn selected; any other selectedValue
        // draws it unselected.
        setSelect(record.value == selectedValue)
    }

    /**
     * Can also be called on its own to toggle the highlight, but only after setData. Selected
     * means a solid blue background, selectIcon and white text; otherwise a stroked background,
     * unSelectIcon and grey text.
     */
    fun setSelect(isSelect: Boolean) {
        mIsSelect = isSelect
        if (mIsSelect) {
            mLlLayout.background = resources.getDrawable(R.drawable.bg_solid_radius_blue_15)
            ImageUtils.showImageWithDefault(context, mIconMode, mRecord.selectIcon)
            // Keeps the icon view's selected state in step with the icon image that was just
            // loaded.
            mIconMode.setSelected(true)
            mTvTime.setTextColor(Color.WHITE)
            mTvLevel.setTextColor(Color.WHITE)

        } else {
            mLlLayout.background = resources.getDrawable(R.drawable.bg_stroke_radius_alpha10_15)
            ImageUtils.showImageWithDefault(context, mIconMode, mRecord.unSelectIcon)
            mIconMode.setSelected(false)
            mTvTime.setTextColor(resources.getColor(R.color.color_666666))
            mTvLevel.setTextColor(resources.getColor(R.color.color_666666))
        }
    }
}
