/*
 * Shows a dishwasher's top panel as one of two overlapping areas: a state area with three
 * consumable lines, or a horizontal list of wash steps. The init block inflates the layout, binds
 * every view and sets up the step adapter. selectMode stores the isWasher flag that showRunStep
 * reads, so it should be called before showRunStep. showState writes the consumable lines and
 * works whichever area is visible.
 */
package com.aliyun.iot.ilop.horizontal_page.washer.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.template.dishwasher.data.WashStepEntity
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.UIUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class HorizonWasherTopStateView : ConstraintLayout {

    /**
     * Defaults to true, so before any selectMode call a running cycle still shows the step list.
     */
    private var isWasher = true
    private val mTvSalt: TextView
    private val mTvWashOil: TextView
    private val mTvAgent: TextView
    private val mLayoutState: LinearLayoutCompat
    private val mLayoutStep: FrameLayout
    private val mStepRv: RecyclerView

    private lateinit var mAdapter: BaseQuickAdapter<WashStepEntity, BaseViewHolder>

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyle: Int
    ) : super(context, attrs, defStyle)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyle: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyle, defStyleRes)

    /**
     * Runs after the super call of whichever constructor is used, so the non-null vals are
     * assigned on every construction path.
     */
    init {
        View.inflate(context, R.layout.view_horizon_washer_top, this)
        mTvSalt = findViewById(R.id.tv_salt)
        mTvWashOil = findViewById(R.id.tv_wash_oil)
        mTvAgent = findViewById(R.id.tv_agent)
        mLayoutState = findViewById(R.id.layout_state)
        mLayoutStep = findViewById(R.id.layout_run_step)
        mStepRv = findViewById(R.id.rv_step)
        mAdapter = object : BaseQuickAdapter<WashStepEntity, BaseViewHolder>(R.layout.item_horizon_wash_step) {
            override fun convert(helper: BaseViewHolder, item: WashStepEntity?) {
                val position = helper.adapterPosition
                val tvStepName = helper.getView<TextView>(R.id.tv_step_name)
                val ivPlus = helper.getView<ImageView>(R.id.iv_plus)
                // A null item returns after the views are fetched, so that row's visibility, text
                // and colour are not reset.
                item ?: return
                // Hides the arrow after the last step only: with three steps, rows 0 and 1 show an
                // arrow and row 2 does not.
                if (position == mAdapter.data.size - 1) {
                    ivPlus.visibility = View.GONE
                } else {
                    ivPlus.visibility = View.VISIBLE
                }
                UIUtils.setText(tvStepName, item.stepDesc)
                // The current step gets white text and the light arrow, while every other step
                // gets the dimmed colour and the dark arrow.
                if (item.isCurrentStep) {
                    tvStepName?.setTextColor(context.resources.getColor(R.color.hxr_font_color_white))
                    ImageUtils.showImageWithDefault(context, ivPlus, R.mipmap.right_arrow_light)
                } else {
                    tvStepName?.setTextColor(context.resources.getColor(R.color.hxr_color_line_alpha50))
                    ImageUtils.showImageWithDefault(context, ivPlus, R.mipmap.right_arrow_dark)
                }
            }
        }
        // The list is horizontal and not reversed, so steps run left to right in list order.
        mStepRv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        mStepRv.adapter = mAdapter
    }

    fun selectMode(isWasher: Boolean, runStatus: Int) {
        this.isWasher = isWasher
    }

    /**
     * For each argument, 1 means sufficient and shows in green, and any other value means missing
     * and shows in orange. For example, (1, 0, 1) shows salt and the rinse agent as sufficient and
     * the washing liquid as missing.
     */
    fun showState(liquidStatus: Int, washOilStatus: Int, agentStatus: Int) {
        if (liquidStatus == 1) {
            UIUtils.setText(mTvSalt, "软水盐: 充足")
            mTvSalt.setTextColor(context.resources.getColor(R.color.hxr_color_01C44D))
        } else {
            UIUtils.setText(mTvSalt, "软水盐: 缺失")
            mTvSalt.setTextColor(context.resources.getColor(R.color.hxr_color_F59A41))
        }
        if (washOilStatus == 1) {
            UIUtils.setText(mTvWashOil, "洗碗液: 充足")
            mTvWashOil.setTextColor(context.resources.getColor(R.color.hxr_color_01C44D))
        } else {
            UIUtils.setText(mTvWashOil, "洗碗液: 缺失")
            mTvWashOil.setTextColor(context.resources.getColor(R.color.hxr_color_F59A41))
        }
        if (agentStatus == 1) {
            UIUtils.setText(mTvAgent, "亮碟剂: 充足")
            mTvAgent.setTextColor(context.resources.getColor(R.color.hxr_color_01C44D))
        } else {
            UIUtils.setText(mTvAgent, "亮碟剂: 缺失")
            mTvAgent.setTextColor(context.resources.getColor(R.color.hxr_color_F59A41))
        }
    }

    /**
     * 展示运行步骤
     */
    fun showRunStep(running: Boolean, steps: ArrayList<WashStepEntity>) {
        // If the cycle is not running, or the mode is not washer, the state area is shown and the
        // steps are not touched. INVISIBLE keeps the hidden area's space in the layout.
        if (!running || !isWasher) {
            mLayoutState.visibility = View.VISIBLE
            mLayoutStep.visibility = View.INVISIBLE
            return
        }
        mLayoutState.visibility = View.INVISIBLE
        mLayoutStep.visibility = View.VISIBLE
        // This replaces the adapter's list, and convert compares each row against its size to
        // decide where the last arrow is hidden.
        mAdapter.setNewData(steps)
    }
}
