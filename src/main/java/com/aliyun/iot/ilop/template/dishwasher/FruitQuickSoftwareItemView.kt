/*
 * Renders one selectable wash-mode tile for a wash history record. Each constructor inflates the
 * item layout and binds its container, icon and two text views. setData then resolves the record's
 * mainModeCode through D75FruitParaWashModeEnum to fill the title and introduction. setSelect
 * switches the background, icon and text colours between the selected and unselected looks.
 * setData must run before setSelect or data, because both read the lateinit record.
 */
package com.aliyun.iot.ilop.template.dishwasher

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.model.DataRunStateEnum
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.model.washer.D75FruitParaWashModeEnum
import com.aliyun.iot.ilop.template.dishwasher.washhistory.data.WashHistoryRecord
import com.tortelin.mylibrary.util.ImageUtils

class FruitQuickSoftwareItemView : ConstraintLayout {
    private val TAG = FruitQuickSoftwareItemView::class.java.simpleName

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initView()
    }

    private lateinit var deviceType: String
    private lateinit var iotId: String

    private lateinit var mLlLayout: LinearLayout
    private lateinit var mIconMode: androidx.appcompat.widget.AppCompatImageView
    private lateinit var mTvMode: TextView
    private lateinit var mTvHint: TextView
    private lateinit var mRecord: WashHistoryRecord

    private fun showWithRunState(drse: DataRunStateEnum?) {
    }

    private fun showWithStatus(se: StatusEnum) {
        // The enabled state is copied straight from the status enum, and no other part of the tile
        // changes with it.
        this.isEnabled = se.enable
    }

    /**
     * Reading this before setData throws, because mRecord is lateinit.
     */
    val data: WashHistoryRecord
        get() {
            return mRecord
        }
    val select: Boolean
        get() {
            return mIsSelect
        }

    /**
     * Starts false, and every setData call resets it to false.
     */
    private var mIsSelect: Boolean = false

    /**
     * Every constructor calls this, so the child views exist before any setter runs; the layout is
     * attached with this view as its root.
     */
    fun initView() {
        inflate(context, R.layout.view_template_dev_quick_software_item, this)
        mLlLayout = findViewById(R.id.ll_layout)
        mIconMode = findViewById(R.id.icon_mode)
        mTvMode = findViewById(R.id.tv_mode)
        mTvHint = findViewById(R.id.tv_mode_hint)
    }

    /**
     * The title and introduction both come from the enum entry for mainModeCode. The tile is then
     * forced to the unselected look, so a reused view never keeps an earlier selection.
     */
    public fun setData(record: WashHistoryRecord) {
        mRecord = record
        val d75Mode =
            D75FruitParaWashModeEnum.getEnumByValue(mRecord.mainModeCode)
        mTvMode.setText(d75Mode.desc)
        mTvHint.setText(d75Mode.modeIntroduce)
        setSelect(false)
    }

    /**
     * The flag is stored first so that the select getter matches what is drawn. The enum is looked
     * up again from the stored record on each call, so setData must already have run.
     */
    public fun setSelect(isSelect: Boolean) {
        this.mIsSelect = isSelect
        if (mIsSelect) {
            mLlLayout.background = (getResources().getDrawable(R.drawable.bg_solid_radius_blue_8))
            val d75Mode =
                D75FruitParaWashModeEnum.getEnumByValue(mRecord.mainModeCode)
            ImageUtils.showImageWithDefault(
                context,
                mIconMode,
                d75Mode.selectIcon
            )
            // The icon's selected state is set alongside the explicit image, so both reflect the
            // same selection.
            mIconMode.isSelected = true
            mTvMode.setTextColor(Color.WHITE)
            mTvHint.setTextColor(Color.WHITE)
        } else {
            mLlLayout.background = (getResources().getDrawable(R.drawable.bg_stroke_radius_gray_8))

            val d75Mode =
                D75FruitParaWashModeEnum.getEnumByValue(mRecord.mainModeCode)
            ImageUtils.showImageWithDefault(
                context,
                mIconMode,
                d75Mode.unSelectIcon
            )
            mIconMode.isSelected = false
            mTvMode.setTextColor(getResources().getColor(R.color.color_333333))
            mTvHint.setTextColor(getResources().getColor(R.color.color_333333))
        }
    }
}
