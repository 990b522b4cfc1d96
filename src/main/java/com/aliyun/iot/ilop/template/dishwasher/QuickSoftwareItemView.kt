/*
 * Draws one selectable quick-start mode card with an icon, a mode name and an introduction hint.
 * Each constructor inflates the layout and binds the views at once, so setData and setSelect can
 * run right after construction. setData stores a QuickStartEntity and works out a mode code.
 * HISTORY entries take it from the record's main mode and other entries from mainCode, falling
 * back to 0. It fills the name and hint, then calls setSelect. setSelect works out the code again
 * and swaps the background, icon and text colours between the selected and unselected styles.
 */
package com.aliyun.iot.ilop.template.dishwasher

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.model.DataRunStateEnum
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.model.washer.D75ParaWashModeEnum
import com.aliyun.iot.ilop.template.dishwasher.data.QuickStartEntity
import com.aliyun.iot.ilop.template.dishwasher.data.QuickType
import com.aliyun.iot.ilop.template.dishwasher.washhistory.data.WashHistoryRecord
import com.aliyun.iot.ilop.template.uitl.WasherModeUtil
import com.tortelin.mylibrary.util.ImageUtils

/**
 * 模式 item
 */
class QuickSoftwareItemView : ConstraintLayout {
    private val TAG = QuickSoftwareItemView::class.java.simpleName

    private lateinit var iotId: String
    private lateinit var deviceType: String

    private lateinit var mLlLayout: LinearLayout
    private lateinit var mIconMode: AppCompatImageView
    private lateinit var mTvMode: TextView
    private lateinit var mTvHint: TextView

    /**
     * The entity last passed to setData; null until then, which setSelect tolerates through safe
     * calls.
     */
    private var mQuickStartEntity: QuickStartEntity? = null
    /**
     * Mirrors the last value given to setSelect; getSelect returns it.
     */
    private var mIsSelect: Boolean = false

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun showWithStatus(se: StatusEnum) {
        // Enabled state follows the enable flag of the given StatusEnum.
        isEnabled = se.enable
    }

    private fun showWithRunState(drse: DataRunStateEnum) {

    }


    fun initView() {
        // Inflating first is required: the findViewById calls below only succeed once the layout's
        // children are attached to this view.
        ViewGroup.inflate(context, R.layout.view_template_dev_quick_software_item, this)
        mLlLayout = findViewById(R.id.ll_layout)
        mIconMode = findViewById(R.id.icon_mode)
        mTvMode = findViewById(R.id.tv_mode)
        mTvHint = findViewById(R.id.tv_mode_hint)
    }

    public fun getData(): QuickStartEntity? = mQuickStartEntity

    @Deprecated("更换数据驱动")
    fun setData(productKey: String, record: WashHistoryRecord) {
    }

    fun setData(productKey: String, entity: QuickStartEntity) {
        this.mQuickStartEntity = entity
        // For example, a HISTORY entry whose record has mainModeCode 5 gives 5, and one with no
        // record gives 0. A quick entry with a null mainCode also gives 0.
        var modeCode = if (mQuickStartEntity!!.quickType == QuickType.HISTORY) {
            //历史模式
            mQuickStartEntity?.record?.mainModeCode ?: 0
        } else {//快速模式
            mQuickStartEntity!!.mainCode ?: 0
        }

        val model = D75ParaWashModeEnum.getEnumByValue(modeCode)
        // The name depends on whether a record exists, the main and accessory codes, whether the
        // record's region equals 2, and the record's name, which defaults to an empty string.
        mTvMode.text = WasherModeUtil.getQuickModeName(productKey, entity.record == null,
            modeCode, entity.record?.accessoryModeCode ?: 0,
            entity.record?.region == 2, entity.record?.name ?: "")
        mTvHint.text = model?.modeIntroduce
        // The introduction hint is shown only for entries without a history record.
        mTvHint.visibility = if (entity.record == null) View.VISIBLE else View.GONE

        // Selection is applied last so the icon lookup uses the entity just stored.
        setSelect(entity.isSelect)
    }

    public fun getSelect(): Boolean {
        return mIsSelect
    }

    public fun setSelect(isSelect: Boolean) {
        this.mIsSelect = isSelect

        // Same code derivation as setData but with safe calls, so calling this before setData
        // resolves to mode code 0.
        var modeCode = if (mQuickStartEntity?.quickType == QuickType.HISTORY) {
            //历史模式
            mQuickStartEntity?.record?.mainModeCode ?: 0
        } else {//快速模式
            mQuickStartEntity?.mainCode ?: 0
        }

        // Selected cards get a blue filled background, the mode's select icon and white text.
        // Unselected cards get a gray stroked background, the unselect icon and dark gray text.
        if (mIsSelect) {
            mLlLayout.background = resources.getDrawable(R.drawable.bg_solid_radius_blue_8)
            ImageUtils.showImageWithDefault(
                context, mIconMode,
                D75ParaWashModeEnum.getEnumByValue(modeCode).selectIcon
            )
            // Sets the icon's selected state to match, so selector drawables on it follow the
            // card's state.
            mIconMode.isSelected = true
            mTvMode.setTextColor(Color.WHITE)
            mTvHint.setTextColor(Color.WHITE)
        } else {
            mLlLayout.background = resources.getDrawable(R.drawable.bg_stroke_radius_gray_8)
            ImageUtils.showImageWithDefault(
                context,
                mIconMode,
                D75ParaWashModeEnum.getEnumByValue(modeCode).unSelectIcon
            )
            mIconMode.isSelected = false
            mTvMode.setTextColor(resources.getColor(R.color.color_333333))
            mTvHint.setTextColor(resources.getColor(R.color.color_333333))
        }
    }
}
