/*
 * Shows a stove cavity's working state as a card with four text lines, a hidden-state line, an
 * optional multi-stage progress indicator and a cooling-down panel with a help link. Callers fill
 * the card through showData for normal running or through showTempDownState for the cooling-down
 * case. Each of these stores isShowCenter and switches the down-state views, but only showSelected
 * reads isShowCenter. So showSelected must run after either fill method before the flag changes
 * which block is visible. showUnSelected shows only the hidden-state line, and every constructor
 * inflates the same layout, binds the same views and then applies showSelected.
 */
package com.aliyun.iot.ilop.template.views

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.page.devop.x7.device.prop.MultiStageStateProp
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

class StoveWorkCenterView : ConstraintLayout {

    /**
     * Read by showSelected to choose between the full text block and the hidden-state line. It
     * starts false, so a newly built view shows the full block.
     */
    private var isShowCenter = false
    private val mTvTop: AppCompatTextView
    private val mTvCenter: AppCompatTextView
    private val mTvLineThrid: AppCompatTextView
    private val mTvLineFour: AppCompatTextView
    private val mViewRunStep: ArrowRunStepView
    private val mShowLayout: ConstraintLayout
    private val mTvHideState: AppCompatTextView

    /**
     * Cooling-down views: showData hides them and showTempDownState shows them.
     */
    private val mTvDownState: AppCompatTextView
    private val mTvDownStateTip: AppCompatTextView
    private val mTvDownStateHelp: AppCompatTextView
    private var isSelectItem = false

    /**
     * Each constructor repeats the same inflate and findViewById sequence, so a view ID changed in
     * the layout must be updated in all three. The val fields have no initializer, which is why
     * every constructor has to assign each of them.
     */
    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.view_stove_work_center, this)
        mTvTop = findViewById(R.id.tv_runstate)
        mTvCenter = findViewById(R.id.tv_time)
        mTvLineThrid = findViewById(R.id.tv_cookmode)
        mTvLineFour = findViewById(R.id.tv_temp_time)
        mViewRunStep = findViewById(R.id.view_run_step)
        mShowLayout = findViewById(R.id.layout_showing)
        mTvHideState = findViewById(R.id.tv_hidetext)
        mTvDownState = findViewById(R.id.tv_down_state)
        mTvDownStateTip = findViewById(R.id.tv_down_tips)
        mTvDownStateHelp = findViewById(R.id.tv_down_tips_help)
        // A click on the root only writes a debug log.
        setOnClickListener { Logger.t("StoveWorkCenterView").d("----") }
        // Runs while isShowCenter is still false, so the text block starts visible and the
        // hidden-state line starts invisible.
        showSelected()
        // The help link builds a new dialog on each click from two colored spans.
        mTvDownStateHelp.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                val leftS = "当前右腔温度过高，无法启动制冷。" +
                        "待自然 降温到一定温度后将自动开始烹饪任务。"
                val spLeft = SpannableString(leftS)
                // The color span runs from 0 to the string's length, covering all of it.
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge from taking the
                // color.
                spLeft.setSpan(
                    ForegroundColorSpan(
                        context.resources.getColor(R.color.hxr_font_color_6)
                    ), 0, leftS.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                val centS = "可打开右腔加快降温                                                      "
                val spCent = SpannableString(centS)
                spCent.setSpan(
                    ForegroundColorSpan(
                        context.resources.getColor(R.color.hxr_font_color_3)
                    ), 0, centS.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // Only the left button is configured, and its handler just dismisses the dialog.
                HxrDialog.builder(context)
                    .setTitle("腔体降温说明")
                    .setContent(spLeft)
                    .setHint(spCent)
                    .setLeftTxet("确定")
                    .setLeftColorRes(
                        context.resources.getColor(R.color.hxr_font_color_primary)
                    )
                    .setLeftClick { dialog, which ->
                        dialog.dismiss()
                    }.show()
            }
        })
    }

    /**
     * Hides the step indicator when there is no stage data or only one stage. INVISIBLE keeps the
     * indicator's layout space. Otherwise the indicator is rebuilt with cnt steps and pointed at
     * current. For example, cnt = 3 and current = 1 give three steps with index 1 marked. A cnt of
     * 0 also takes the else branch.
     */
    private fun showMultiStep(multiStageStateProp: MultiStageStateProp?) {
        if (multiStageStateProp == null || multiStageStateProp.cnt == 1) {
            mViewRunStep.visibility = View.INVISIBLE
        } else {
            mViewRunStep.visibility = View.VISIBLE
            mViewRunStep.initViews(multiStageStateProp.cnt)
            mViewRunStep.setCurrentIndex(multiStageStateProp.current)
        }
    }

    /**
     * Fills the normal running view. The flag is stored here, but the text block's visibility only
     * changes when showSelected is next called.
     */
    fun showData(
        isShowCenter: Boolean,
        topText: String, centerText: String, thirdText: String, fourText: String, hideStateText: String,
        prop: MultiStageStateProp?
    ) {
        this.isShowCenter = isShowCenter
        Logger.t("StoveWorkCenterView").d(
            "mTvTop=${topText}--centerText=${centerText}--thirdText=${thirdText}--fourText=${fourText}"
        )
        UIUtils.setText(mTvTop, topText)
        UIUtils.setText(mTvHideState, hideStateText)
        UIUtils.setText(mTvCenter, centerText)
        UIUtils.setText(mTvLineThrid, thirdText)
        UIUtils.setText(mTvLineFour, fourText)

        // Clears any cooling-down panel left by showTempDownState, so the two fill methods can
        // alternate on the same view.
        mTvDownState.visibility = GONE
        mTvDownStateTip.visibility = GONE
        mTvDownStateHelp.visibility = GONE

        showMultiStep(prop)
    }

    /**
     * With isShowCenter true, the text block is hidden and the hidden-state line is shown; with
     * false, the reverse. Both use INVISIBLE, so the card keeps its size either way.
     */
    fun showSelected() {
        isSelectItem = true
        mShowLayout.visibility = if (isShowCenter) INVISIBLE else VISIBLE
        mTvHideState.visibility = if (isShowCenter) VISIBLE else INVISIBLE
    }

    /**
     * Shows only the hidden-state line, whatever isShowCenter holds.
     */
    fun showUnSelected() {
        isSelectItem = false
        mShowLayout.visibility = INVISIBLE
        mTvHideState.visibility = VISIBLE
    }


    /**
     * Used when the view is inflated from XML with attributes. Its setup matches the one-argument
     * constructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, R.layout.view_stove_work_center, this)
        mTvTop = findViewById(R.id.tv_runstate)
        mTvCenter = findViewById(R.id.tv_time)
        mTvLineThrid = findViewById(R.id.tv_cookmode)
        mTvLineFour = findViewById(R.id.tv_temp_time)
        mViewRunStep = findViewById(R.id.view_run_step)
        mShowLayout = findViewById(R.id.layout_showing)
        mTvHideState = findViewById(R.id.tv_hidetext)
        mTvDownState = findViewById(R.id.tv_down_state)
        mTvDownStateTip = findViewById(R.id.tv_down_tips)
        mTvDownStateHelp = findViewById(R.id.tv_down_tips_help)
        setOnClickListener { Logger.t("StoveWorkCenterView").d("----") }
        showSelected()
        mTvDownStateHelp.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                val leftS = "当前右腔温度过高，无法启动制冷。" +
                        "待自然 降温到一定温度后将自动开始烹饪任务。"
                val spLeft = SpannableString(leftS)
                spLeft.setSpan(
                    ForegroundColorSpan(
                        context.resources.getColor(R.color.hxr_font_color_6)
                    ), 0, leftS.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                val centS = "可打开右腔加快降温                                                      "
                val spCent = SpannableString(centS)
                spCent.setSpan(
                    ForegroundColorSpan(
                        context.resources.getColor(R.color.hxr_font_color_3)
                    ), 0, centS.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                HxrDialog.builder(context)
                    .setTitle("腔体降温说明")
                    .setContent(spLeft)
                    .setHint(spCent)
                    .setLeftTxet("确定")
                    .setLeftColorRes(
                        context.resources.getColor(R.color.hxr_font_color_primary)
                    )
                    .setLeftClick { dialog, which ->
                        dialog.dismiss()
                    }.show()
            }
        })
    }

    /**
     * The same setup, also passing a default style attribute to the superclass.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        View.inflate(context, R.layout.view_stove_work_center, this)
        mTvTop = findViewById(R.id.tv_runstate)
        mTvCenter = findViewById(R.id.tv_time)
        mTvLineThrid = findViewById(R.id.tv_cookmode)
        mTvLineFour = findViewById(R.id.tv_temp_time)
        mViewRunStep = findViewById(R.id.view_run_step)
        mShowLayout = findViewById(R.id.layout_showing)
        mTvHideState = findViewById(R.id.tv_hidetext)
        mTvDownState = findViewById(R.id.tv_down_state)
        mTvDownStateTip = findViewById(R.id.tv_down_tips)
        mTvDownStateHelp = findViewById(R.id.tv_down_tips_help)
        setOnClickListener { Logger.t("StoveWorkCenterView").d("----") }
        showSelected()
        mTvDownStateHelp.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                val leftS = "当前右腔温度过高，无法启动制冷。" +
                        "待自然 降温到一定温度后将自动开始烹饪任务。"
                val spLeft = SpannableString(leftS)
                spLeft.setSpan(
                    ForegroundColorSpan(
                        context.resources.getColor(R.color.hxr_font_color_6)
                    ), 0, leftS.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                val centS = "可打开右腔加快降温                                                      "
                val spCent = SpannableString(centS)
                spCent.setSpan(
                    ForegroundColorSpan(
                        context.resources.getColor(R.color.hxr_font_color_3)
                    ), 0, centS.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                HxrDialog.builder(context)
                    .setTitle("腔体降温说明")
                    .setContent(spLeft)
                    .setHint(spCent)
                    .setLeftTxet("确定")
                    .setLeftColorRes(
                        context.resources.getColor(R.color.hxr_font_color_primary)
                    )
                    .setLeftClick { dialog, which ->
                        dialog.dismiss()
                    }.show()
            }
        })
    }


    /**
     * Cooling-down display. Blanks the four main lines and writes hideStateText to both the
     * hidden-state line and the down-state line. It then shows the three down-state views with a
     * fixed tip.
     */
    fun showTempDownState(isShowCenter: Boolean,hideStateText: String) {
        this.isShowCenter = isShowCenter
        UIUtils.setText(mTvTop, "")
        UIUtils.setText(mTvHideState, hideStateText)
        UIUtils.setText(mTvCenter, "")
        UIUtils.setText(mTvLineThrid, "")
        UIUtils.setText(mTvLineFour, "")

        mTvDownState.visibility = VISIBLE
        mTvDownStateTip.visibility = VISIBLE
        mTvDownStateHelp.visibility = VISIBLE
        UIUtils.setText(mTvDownState, hideStateText)
        UIUtils.setText(mTvDownStateTip, "可打开右腔门加快降温")
        // Passing null takes the hidden branch of showMultiStep, whatever stage count was shown
        // before.
        showMultiStep(null)
    }

}
