/*
 * Lists every W80ParaWashModeEnum constant in a vertical RecyclerView with at most one selected
 * entry. The selection is kept as the constant's value in mSelectedValue. Each row is bound
 * through CustomWashSettingItemView.bindItem and counts as selected when its value equals
 * mSelectedValue. A tap changes the selection, redraws all rows and calls the listener.
 * setSelectedValue changes the selection silently from outside. getSelectedMode maps the stored
 * value back to a constant.
 */
package com.aliyun.iot.ilop.template.dishwasher.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.model.washer.W80ParaWashModeEnum
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CustomWashSettingView : ConstraintLayout {

    private lateinit var mTvTitle: TextView
    private lateinit var mTvDesc: TextView
    private lateinit var mTvSubTitle: TextView

    private lateinit var mRvList: RecyclerView
    private lateinit var mAdapter: BaseQuickAdapter<W80ParaWashModeEnum, BaseViewHolder>
    /**
     * Stores the selected mode by value, not by position. It starts at 0, so a constant whose
     * value is 0 shows as selected until something else is chosen.
     */
    private var mSelectedValue: Int = 0
    private var mOnItemSelectListener: ((W80ParaWashModeEnum) -> Unit)? = null

    /**
     * Holds the constants in declaration order. Adapter positions index straight into this list in
     * the click handler.
     */
    private val mDataList = W80ParaWashModeEnum.values().toList()

    fun setOnItemSelectListener(listener: ((W80ParaWashModeEnum) -> Unit)) {
        this.mOnItemSelectListener = listener
    }

    /**
     * Unlike a tap, this never calls the listener. An unchanged value skips the redraw.
     */
    fun setSelectedValue(selectedValue:Int) {
        if (mSelectedValue != selectedValue) {
            mSelectedValue = selectedValue
            mAdapter.notifyDataSetChanged()
        }
    }

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initAdapter() {
        mRvList.layoutManager = LinearLayoutManager(context)
        // Uses the same item layout as CustomWashSettingItemView, so the ids looked up in convert
        // exist.
        mAdapter = object : BaseQuickAdapter<W80ParaWashModeEnum, BaseViewHolder>(
            R.layout.view_template_custom_wash_setting_item,
            mDataList
        ) {
            override fun convert(holder: BaseViewHolder, wpwme: W80ParaWashModeEnum?) {
                wpwme ?: return
                val layout = holder.getView<ConstraintLayout>(R.id.ll_layout)
                val icon = holder.getView<AppCompatImageView>(R.id.iv_icon)
                val tvName = holder.getView<TextView>(R.id.tv_mode_name)
                val tvDesc = holder.getView<TextView>(R.id.tv_mode_desc)
                CustomWashSettingItemView.bindItem(
                    this@CustomWashSettingView.context,
                    layout,
                    icon,
                    tvName,
                    tvDesc,
                    wpwme,
                    wpwme.value == mSelectedValue
                )
            }
        }.apply {
            this.setOnItemClickListener { adapter, view, position ->
                val wpwme = mDataList.getOrNull(position)
                wpwme ?: return@setOnItemClickListener
                // Tapping the row that is already selected does nothing, so the listener fires
                // only on a real change. notifyDataSetChanged rebinds every row so the previous
                // row loses its highlight.
                if (wpwme.value != mSelectedValue) {
                    mSelectedValue = wpwme.value
                    mAdapter.notifyDataSetChanged()
                    mOnItemSelectListener?.invoke(wpwme)
                }
            }
        }
        mRvList.adapter = mAdapter
    }

    private fun initView() {
        inflate(context, R.layout.view_template_custom_wash_setting, this)
        // Replaces any layout params with full width and content height.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        mTvTitle = findViewById(R.id.tv_title)
        mTvDesc = findViewById(R.id.tv_desc)
        mTvSubTitle = findViewById(R.id.tv_sub_title)
        mRvList = findViewById(R.id.rv_wash_mode_list)

        // Must run after mRvList is assigned above, because initAdapter sets its layout manager
        // and adapter.
        initAdapter()
    }

    /**
     * Returns null when no constant carries the stored value, for example while it is still the
     * initial 0 and no mode has that value.
     */
    fun getSelectedMode(): W80ParaWashModeEnum? {
        return mDataList.find { it.value == mSelectedValue }
    }

}
