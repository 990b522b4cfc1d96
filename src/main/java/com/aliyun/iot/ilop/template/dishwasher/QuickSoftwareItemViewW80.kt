/*
 * A list item view that shows one quick-start wash program with a mode icon, name and hint, and
 * draws it as selected or unselected. setData stores the entity, takes the main mode code from the
 * history record for HISTORY items or from the entity otherwise, and fills the name and hint. It
 * then assigns select, whose setter works the mode code out again from the stored entity to pick
 * the background, icon and text colours. Calling select before any setData finds no entity and
 * styles the item with mode code 0.
 */
package com.aliyun.iot.ilop.template.dishwasher

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.model.washer.W80ParaWashModeEnum
import com.aliyun.iot.ilop.template.dishwasher.data.QuickStartEntity
import com.aliyun.iot.ilop.template.dishwasher.data.QuickType
import com.aliyun.iot.ilop.template.uitl.WasherModeUtil
import com.tortelin.mylibrary.util.ImageUtils

class QuickSoftwareItemViewW80 : ConstraintLayout {
    private val TAG = QuickSoftwareItemViewW80::class.java.simpleName

    /**
     * These are assigned only in initView; reading one before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mLlLayout: LinearLayout
    private lateinit var mIconMode: AppCompatImageView
    private lateinit var mTvMode: TextView
    private lateinit var mTvHint: TextView

    private var mIsSelect = false
    /**
     * Stays null until setData runs, and getData returns it as it is.
     */
    private var mQuickStartEntity: QuickStartEntity? = null

    /**
     * Every constructor calls initView, so the child views exist before setData or select runs.
     */
    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, set: AttributeSet?) : super(context, set as AttributeSet?) {
        initView()
    }

    constructor(context: Context, set: AttributeSet?, i: Int) : super(
        context,
        set as AttributeSet?,
        i
    ) {
        initView()
    }

    fun getData(): QuickStartEntity? {
        return mQuickStartEntity
    }

    fun initView() {
        inflate(context, R.layout.view_template_dev_quick_software_item, this)
        mLlLayout = findViewById(R.id.ll_layout)
        mIconMode = findViewById(R.id.icon_mode)
        mTvMode = findViewById(R.id.tv_mode)
        mTvHint = findViewById(R.id.tv_mode_hint)
    }

    fun setData(productKey: String, entity: QuickStartEntity) {
        // Stored first because the select setter at the end reads this field, not the parameter.
        mQuickStartEntity = entity
        var mainCode = 0
        // A HISTORY entity without a record gives 0, so the name, hint and icons are all looked up
        // with code 0.
        mainCode = if (entity.quickType == QuickType.HISTORY) {
            mQuickStartEntity?.record?.mainModeCode ?: 0
        } else {
            mQuickStartEntity?.mainCode ?: 0
        }
        val modeEnum = W80ParaWashModeEnum.getEnumByValue(mainCode)

        // Passes true for the factory-preset flag when there is no record, and true for the region
        // flag only when the record's region equals 2.
        val modeName = WasherModeUtil.getQuickModeName(
            productKey,
            entity.record == null,//显示出厂预制的工况
            mainCode,
            entity.record?.accessoryModeCode ?: 0,
            entity.record?.region?.equals(2) ?: false,
            entity.record?.name ?: ""
        )

        mTvMode.text = modeName
        mTvHint.text = modeEnum.modeIntroduce

        //历史快速启动没有工况描述
        mTvHint.visibility = if (entity.record != null) View.GONE else View.VISIBLE

        // Assigned last so the styling uses the entity stored above.
        select = entity.isSelect
    }

    var select: Boolean
        get() = mIsSelect
        set(value) {
            mIsSelect = value
            var mainCode = 0
            // Repeats setData's choice of mode code so that select can also be set on its own, for
            // example to toggle the item.
            mainCode = if (mQuickStartEntity?.quickType == QuickType.HISTORY) {
                mQuickStartEntity?.record?.mainModeCode ?: 0
            } else {
                mQuickStartEntity?.mainCode ?: 0
            }

            if (mIsSelect) {
                mLlLayout.background = resources.getDrawable(R.drawable.bg_solid_radius_blue_8)
                ImageUtils.showImageWithDefault(
                    context,
                    mIconMode, W80ParaWashModeEnum.getEnumByValue(mainCode).selectIcon
                )
                // Sets the icon's selected state together with the image, so any state-based
                // drawable on it matches the chosen look.
                mIconMode.isSelected = true
                mTvMode.setTextColor(Color.WHITE)
                mTvHint.setTextColor(Color.WHITE)
            } else {
                mLlLayout.background = resources.getDrawable(R.drawable.bg_stroke_radius_gray_8)
                ImageUtils.showImageWithDefault(
                    context,
                    mIconMode, W80ParaWashModeEnum.getEnumByValue(mainCode).unSelectIcon
                )
                mIconMode.isSelected = false
                mTvMode.setTextColor(resources.getColor(R.color.color_333333))
                mTvHint.setTextColor(resources.getColor(R.color.color_333333))
            }
        }

}
