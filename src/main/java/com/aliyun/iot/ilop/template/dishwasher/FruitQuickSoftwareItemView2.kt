/*
 * Renders one selectable main-mode tile built from a D75ProFruitParaMainShowModeEnum entry, with a
 * sub-title that is visible only while the tile is selected. Each constructor inflates the item
 * layout and binds the container, icon, title and sub-title views. setData stores the entry, sets
 * the main title and unselects the tile. setCurrentMode then selects the tile when a device mode
 * value matches one of the entry's values, taking the sub-title from the matching item. The entry
 * is nullable here, so setSelect also works before setData and falls back to image id 0.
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
import com.aliyun.iot.ilop.device.model.washer.D75ProFruitParaMainShowModeEnum
import com.tortelin.mylibrary.util.ImageUtils

class FruitQuickSoftwareItemView2 : ConstraintLayout {
    private val TAG = FruitQuickSoftwareItemView2::class.java.simpleName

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
    private lateinit var mTvSubMode: TextView
    /**
     * Null until setData is called; every reader uses safe calls.
     */
    private var mRecord: D75ProFruitParaMainShowModeEnum? = null

    public val data: D75ProFruitParaMainShowModeEnum?
        get() {
            return mRecord
        }

    public val select: Boolean
        get() {
            return mIsSelect
        }

    private var mIsSelect: Boolean = false

    fun initView() {
        inflate(context, R.layout.view_template_dev_quick_software_item2, this)
        mLlLayout = findViewById(R.id.ll_layout)
        mIconMode = findViewById(R.id.icon_mode)
        mTvMode = findViewById(R.id.tv_mode)
        mTvSubMode = findViewById(R.id.tv_sub_mode)
    }

    /**
     * The scan checks every item in values without stopping at the first hit, so if several items
     * share the mode, the last one's subTitle wins. Example: with values 3 and 5 and mode 5, the
     * tile takes the subTitle of the item with value 5 and is selected. With mode 7 the sub-title
     * text is left unchanged and the tile unselects, which hides it. With no record the scan is
     * skipped and the tile unselects.
     */
    public fun setCurrentMode(mode: Int) {

        var select = false
        this.mRecord?.values?.forEach {
            if (it.value == mode) {
                select = true
                this.mTvSubMode.setText(it.subTitle)
            }
        }

        setSelect(select)
    }

    /**
     * Only the main title is set here; the sub-title waits for setCurrentMode, and the tile starts
     * unselected, so the sub-title stays hidden.
     */
    public fun setData(record: D75ProFruitParaMainShowModeEnum) {
        mRecord = record
        mTvMode.setText(record.mainTitle)
        setSelect(false)
    }

    /**
     * Sub-title visibility follows selection: VISIBLE when selected, GONE otherwise.
     */
    public fun setSelect(isSelect: Boolean) {
        this.mIsSelect = isSelect
        if (mIsSelect) {
            mLlLayout.background = (getResources().getDrawable(R.drawable.bg_solid_radius_blue_8))
            ImageUtils.showImageWithDefault(
                context,
                mIconMode,
                mRecord?.mainSelect ?: 0
            )
            mIconMode.isSelected = true
            mTvMode.setTextColor(Color.WHITE)
            mTvSubMode.setTextColor(Color.WHITE)
            mTvSubMode.setVisibility(View.VISIBLE)
        } else {
            mTvSubMode.setVisibility(View.GONE)
            mLlLayout.background = (getResources().getDrawable(R.drawable.bg_stroke_radius_gray_8))

            ImageUtils.showImageWithDefault(
                context,
                mIconMode,
                mRecord?.mainUnselect ?: 0
            )
            mIconMode.isSelected = false
            mTvMode.setTextColor(getResources().getColor(R.color.color_333333))
            mTvSubMode.setTextColor(getResources().getColor(R.color.color_333333))
        }
    }
}
