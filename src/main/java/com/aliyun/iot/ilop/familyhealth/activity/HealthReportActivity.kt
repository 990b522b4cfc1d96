/*
 * Shows the detail page of a parsed check-up report. When renderHealthReport receives a
 * HealthReportParseResult, it fills a scrolling content area: either a per-disease section or an
 * all-normal section, then the diet suggestion blocks and a nutrient chart. Views are looked up
 * once in initContentView and held in lateinit fields, so every render or show method relies on
 * that having run first. Back, save-to-profile and delete (after a confirmation dialog) are
 * forwarded to the presenter, while the View-contract methods such as showWithMode and showError
 * toggle the bottom bar and the failure layout.
 */
package com.aliyun.iot.ilop.familyhealth.activity

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.familyhealth.model.NutritionEntry
import com.aliyun.iot.ilop.familyhealth.views.HealthNutritionView
import com.aliyun.iot.ilop.model.DailyFoodRatio
import com.aliyun.iot.ilop.model.DietAdjust
import com.aliyun.iot.ilop.model.DietSuggest
import com.aliyun.iot.ilop.model.Disease
import com.aliyun.iot.ilop.model.HealthIndex
import com.aliyun.iot.ilop.model.HealthReportParseResult
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.util.HxrDialogBlack
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.efs.sdk.launch.LaunchManager
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.umeng.pagesdk.PageManger

/**
 * 体检报告详情。
 */
@Route(path = "/dnplan/healthreport", extras = 1)
class HealthReportActivity : BizViewExtraActivity<HealthReportPresenter>(), HealthReportContract.View {

    /**
     * Intent keys plus integer codes for mode and file type; within this class only the three mode
     * codes are read, by showWithMode.
     */
    companion object {
        const val KEY_MODE = "key_mode"
        const val KEY_REPORT_ID = "key_report_id"
        const val KEY_FILE_PATH = "key_file_path"
        const val KEY_FILE_TYPE = "key_file_type"
        const val KEY_USERDIETARY_ID = "key_userDietaryId"
        const val KEY_REPORT_INFO = "key_report_info"
        const val MODE_UPLOAD = 1
        const val MODE_UPDATE = 2
        const val MODE_VIEW = 3
        const val TYPE_FILE_IMAGE = 1
        const val TYPE_FILE_NORMAL = 2
    }

    /**
     * These view fields are assigned only in initContentView, so reading any of them before it
     * runs throws UninitializedPropertyAccessException.
     */
    private lateinit var mLayoutTop: RelativeLayout
    private lateinit var mTvSummaryDesc: TextView
    private lateinit var mLayoutAbnormalContent: LinearLayout
    private lateinit var mLayoutHealthIssueSection: LinearLayout
    private lateinit var mLayoutDiseaseContainer: LinearLayout
    private lateinit var mLayoutHealthStatusSection: LinearLayout
    private lateinit var mLayoutHealthStatusContainer: LinearLayout
    private lateinit var mTvHealthStatusDesc: TextView
    private lateinit var mTvCoreTarget: TextView
    private lateinit var mLayoutDietAdjustContainer: LinearLayout
    private lateinit var mLayoutAvoidContainer: LinearLayout
    private lateinit var mNutritionView: HealthNutritionView
    private lateinit var mTvSaveToProfile: TextView
    private lateinit var mTvDisclaimer: TextView
    private lateinit var mLayoutContent: NestedScrollView
    private lateinit var mLayoutBottom: LinearLayout
    private lateinit var mLayoutFail: LinearLayout

    /**
     * Holds the most recent result handed to renderHealthReport; it stays null until the first
     * successful render.
     */
    private var healthReportParseResult: HealthReportParseResult? = null


    override fun getContentLayoutId(): Int = R.layout.activity_health_report

    override fun initContentView(view: View?) {
        super.initContentView(view)
        // The default title bar is hidden because the page uses its own title row, looked up next
        // as mLayoutTop.
        viewExtras.titleBar.hideDefaultTitleBar()
        mLayoutTop = findViewById<View>(R.id.rl_layout_title_top) as RelativeLayout
        // Makes the status bar transparent and hides the navigation bar. titleBarMarginTop offsets
        // mLayoutTop by the status bar height, so mLayoutTop must be assigned before this chain
        // runs.
        ImmersionBar.with(this)
            .transparentStatusBar()
            .fullScreen(true)
            .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            .titleBarMarginTop(mLayoutTop)
            .fitsSystemWindows(true)
            .init()

        mTvSummaryDesc = findViewById(R.id.tv_summary_desc)
        mLayoutAbnormalContent = findViewById(R.id.layout_abnormal_content)
        mLayoutHealthIssueSection = findViewById(R.id.layout_health_issue_section)
        mLayoutDiseaseContainer = findViewById(R.id.layout_disease_container)
        mLayoutHealthStatusSection = findViewById(R.id.layout_health_status_section)
        mLayoutHealthStatusContainer = findViewById(R.id.layout_health_status_container)
        mTvHealthStatusDesc = findViewById(R.id.tv_health_status_desc)
        mTvCoreTarget = findViewById(R.id.tv_core_target)
        mLayoutDietAdjustContainer = findViewById(R.id.layout_diet_adjust_container)
        mLayoutAvoidContainer = findViewById(R.id.layout_avoid_container)
        mTvSaveToProfile = findViewById(R.id.tv_save_to_profile)
        mTvDisclaimer = findViewById(R.id.tv_disclaimer)
        mLayoutContent = findViewById(R.id.scroll_content)
        mLayoutBottom = findViewById(R.id.layout_bottom)
        mLayoutFail = findViewById(R.id.layout_fail)
        mNutritionView = findViewById(R.id.view_nutrition)

        // The back arrow hands navigation to the presenter instead of finishing the activity
        // directly.
        findViewById<View>(R.id.iv_title_bar_arrow_back1).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) = presenter.back()
        })
        // Saving is delegated to the presenter; when it later calls showSaveToProfileSuccess, the
        // page closes.
        mTvSaveToProfile.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) { presenter?.saveReportToProfile() }
        })
        findViewById<View>(R.id.layout_delete).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // Only the right-hand button calls deleteReport, after dismissing the dialog; the
                // left button just dismisses, so cancelling sends no request.
                HxrDialogBlack.builder(this@HealthReportActivity)
                    .setTitle("删除体检报告")
                    .setContent("删除后，健康报告解读结果将不再保留，确认要删除当前报告吗?")
                    .setLeftTxet("取消")
                    .setRightText("删除")
                    .setLeftClick { dialog, _ -> dialog.dismiss() }
                    .setRightColorRes(resources.getColor(R.color.color_FF4D4D))
                    .setRightClick { dialog, _ ->
                        dialog.dismiss()
                        presenter?.deleteReport()
                    }
                    .show()
            }
        })
    }

    /**
     * Called by the base class to obtain the presenter that the click handlers and contract
     * callbacks use.
     */
    override fun createPresenter(): HealthReportPresenter = HealthReportPresenter()

    /**
     * Each lifecycle override marks tracing points around its super call (begin before, end after,
     * or a single mark) and adds no page logic.
     */
    public override fun onCreate(bundle: Bundle?) {
        LaunchManager.onTracePage(this, "page_onCreate", true)
        PageManger.onTracePageBegin(this, "onCreate", true)
        super.onCreate(bundle)
        PageManger.onTracePageEnd(this, "onCreate", true)
    }

    public override fun onPause() {
        PageManger.onTracePageBegin(this, "onPause", true)
        super.onPause()
        PageManger.onTracePageEnd(this, "onPause", true)
    }

    public override fun onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true)
        super.onRestart()
    }

    public override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()
        PageManger.onTracePageEnd(this, "onResume", true)
        LaunchManager.onTracePage(this, "page_onResume", false)
    }

    public override fun onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true)
        PageManger.onTracePageBegin(this, "onStart", true)
        super.onStart()
        PageManger.onTracePageEnd(this, "onStart", true)
    }

    public override fun onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true)
        super.onStop()
    }

    // ---- HealthReportContract.View 接口实现 ----

    override fun renderHealthReport(parseResult: HealthReportParseResult) {
        // Visibility is set back to VISIBLE because showError sets the content to GONE; a render
        // after an error shows the content again.
        mLayoutContent.visibility = View.VISIBLE
        this.healthReportParseResult = parseResult
        // Every run of digits in the summary is coloured. For "3项异常，2项偏高" the matches span 0..0
        // and 5..5, giving spans [0,1) and [5,6). The +1 is needed because IntRange.last is
        // inclusive while setSpan's end is exclusive. A multi-digit value such as "120" at 0..2
        // becomes [0,3). A null summary leaves the previous text in place.
        parseResult.summaryDesc?.let { summaryDesc ->
            val spannable = SpannableString(summaryDesc)
            Regex("\\d+").findAll(summaryDesc).forEach { match ->
                spannable.setSpan(
                    ForegroundColorSpan(Color.parseColor("#FF4D4D")),
                    match.range.first,
                    match.range.last + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            mTvSummaryDesc.text = spannable
        }
        // A non-empty list shows the disease section. An empty list goes to the all-normal section
        // through the else branch. A null list reaches the same section through the elvis, which
        // fires only on null because the let block returns Unit.
        parseResult.diseaseList?.let {
            if (it.isNotEmpty())
                showHealthIssue(it)
            else
                showHealthStatus()
        } ?: showHealthStatus()
        // When dietSuggest is null, the diet views keep whatever they already showed.
        parseResult.dietSuggest?.let {
            renderDietSuggest(it)
        }
    }

    override fun showSaveToProfileSuccess() {
        finish()
    }

    /**
     * Upload and update modes show the bottom bar. View mode uses INVISIBLE, so the bar keeps its
     * space. Any other value leaves visibility unchanged.
     */
    override fun showWithMode(mode: Int) {
        when (mode) {
            MODE_UPLOAD, MODE_UPDATE -> mLayoutBottom.visibility = View.VISIBLE
            MODE_VIEW -> mLayoutBottom.visibility = View.INVISIBLE
        }
    }

    /**
     * The message is not displayed; the content and bottom bar are removed from layout, and the
     * failure layout takes their place.
     */
    override fun showError(msg: String) {
        mLayoutContent.visibility = View.GONE
        mLayoutBottom.visibility = View.GONE
        mLayoutFail.visibility = View.VISIBLE
    }

    override fun showUploadSuccess() {
    }

    override fun showDeleteSuccess() {
    }

    override fun showReportDetail(reportUrl: String) {
    }

    /**
     * Switches to the abnormal block and issue section, hides the all-normal section, and then
     * fills the disease rows.
     */
    private fun showHealthIssue(disease: List<Disease>) {
        mLayoutAbnormalContent.visibility = View.VISIBLE
        mLayoutHealthStatusSection.visibility = View.GONE
        mLayoutHealthIssueSection.visibility = View.VISIBLE
        renderDiseaseList(disease)
    }

    /**
     * mock：展示全部正常的体检项目列表。
     */
    private fun showHealthStatus() {
        // The issue section's visibility is not changed here; only the abnormal block is hidden
        // and the status section shown.
        mLayoutAbnormalContent.visibility = View.GONE
        mLayoutHealthStatusSection.visibility = View.VISIBLE
        renderHealthStatus()
    }

    private fun renderDiseaseList(diseaseList: List<Disease>) {
        // Clearing first keeps repeated renders from stacking duplicate disease rows.
        mLayoutDiseaseContainer.removeAllViews()
        val inflater = LayoutInflater.from(this)
        diseaseList.forEachIndexed { index, disease ->
            val itemView = inflater.inflate(R.layout.item_disease, mLayoutDiseaseContainer, false)
            val tvIndex = itemView.findViewById<TextView>(R.id.tv_disease_index)
            val tvDiseaseName = itemView.findViewById<TextView>(R.id.tv_disease_name)
            val layoutIndexContainer = itemView.findViewById<LinearLayout>(R.id.layout_index_container)
            val layoutDietTarget = itemView.findViewById<LinearLayout>(R.id.layout_diet_target)
            val tvDietTarget = itemView.findViewById<TextView>(R.id.tv_diet_target)
            val layoutDailyTips = itemView.findViewById<LinearLayout>(R.id.layout_daily_tips)
            val tvDailyTips = itemView.findViewById<TextView>(R.id.tv_daily_tips)
            val viewDivider = itemView.findViewById<View>(R.id.view_divider)

            // The index is shown one-based, so the second disease displays "2".
            tvIndex.text = (index + 1).toString()
            tvDiseaseName.text = disease.diseaseName

            // 渲染健康指标列表
            disease.indexList?.forEach { healthIndex ->
                val indexView = inflater.inflate(R.layout.item_health_index, layoutIndexContainer, false)
                val tvIndexName = indexView.findViewById<TextView>(R.id.tv_index_name)
                val tvIndexRange = indexView.findViewById<TextView>(R.id.tv_index_range)
                val tvIndexValue = indexView.findViewById<TextView>(R.id.tv_index_value)
                val ivIndexTrend = indexView.findViewById<ImageView>(R.id.iv_index_trend)

                // Each health index becomes one row in this disease's own index container. A null
                // indexList adds no rows.
                tvIndexName.text = healthIndex.indexName
                // A missing reference range or value renders as empty text rather than "null".
                tvIndexRange.text = healthIndex.normalRange?.let { "参考值：$it" } ?: ""
                tvIndexValue.text = healthIndex.value ?: ""
                val trend = healthIndex.trend
                // Exactly "偏高" picks the up icon, and any other non-empty trend picks the down
                // icon. A null or empty trend leaves the icon's visibility as the item layout
                // defines it.
                if (!trend.isNullOrEmpty()) {
                    ivIndexTrend.visibility = View.VISIBLE
                    ivIndexTrend.setImageResource(
                        if (trend == "偏高") R.drawable.health_icon_value_up
                        else R.drawable.health_icon_value_down
                    )
                }

                layoutIndexContainer.addView(indexView)
            }

            // 渲染饮食目标
            disease.dietTarget?.let {
                // A null dietTarget hides the whole row. The elvis fires only on null, since the
                // let block ends in an assignment and yields Unit.
                tvDietTarget.text = "膳食目标：$it"
                layoutDietTarget.visibility = View.VISIBLE
            } ?: run {
                layoutDietTarget.visibility = View.GONE
            }

            // 渲染日常建议
            disease.dailyTips?.let {
                // Same rule as the diet target: the daily tips row shows only when dailyTips is
                // non-null.
                tvDailyTips.text = "日常建议：$it"
                layoutDailyTips.visibility = View.VISIBLE
            } ?: run {
                layoutDailyTips.visibility = View.GONE
            }

            // 最后一个 item 不显示分隔线
            if (index == diseaseList.size - 1) {
                // With a single disease, index 0 equals size - 1, so that one item also gets no
                // divider.
                viewDivider.visibility = View.GONE
            }

            mLayoutDiseaseContainer.addView(itemView)
        }
    }

    private fun renderHealthStatus() {
        // Shows a fixed list of seven items, each marked "正常", independent of the parse result;
        // clearing first avoids duplicates on re-render.
        mLayoutHealthStatusContainer.removeAllViews()
        val inflater = LayoutInflater.from(this)
        val healthItems = listOf(
            Pair("血糖", "正常"),
            Pair("血脂", "正常"),
            Pair("血压", "正常"),
            Pair("尿酸", "正常"),
            Pair("BMI", "正常"),
            Pair("血红蛋白", "正常"),
            Pair("骨密度", "正常")
        )
        healthItems.forEach { (name, status) ->
            val itemView = inflater.inflate(R.layout.item_health_status, mLayoutHealthStatusContainer, false)
            val tvName = itemView.findViewById<TextView>(R.id.tv_health_status_name)
            val tvStatus = itemView.findViewById<TextView>(R.id.tv_health_status_value)
            tvName.text = name
            tvStatus.text = status
            mLayoutHealthStatusContainer.addView(itemView)
        }

        val fullText = "根据你的体检报告，未识别出可通过膳食改善的健康问题，建议你继续保持当前饮食习惯。\n" +
                "推荐将这份报告保存到健康档案，并加入星火营养师与国家\"十四五\"规划重点研发项目组合制定的健康饮食行动指导计划，获取每日食谱。"
        val spannable = SpannableString(fullText)
        val keyword = "健康饮食"
        // indexOf returns the first occurrence, and only that occurrence is coloured. The >= 0
        // check keeps setSpan from receiving -1 if the text is edited and the keyword disappears.
        val keywordStart = fullText.indexOf(keyword)
        if (keywordStart >= 0) {
            spannable.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(this, R.color.hxr_font_color_primary)),
                keywordStart,
                keywordStart + keyword.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        mTvHealthStatusDesc.text = spannable
    }

    private fun renderDietSuggest(suggest: DietSuggest) {
        // 核心目标
        suggest.coreTarget?.let {
            // A null coreTarget leaves the previous sentence unchanged.
            mTvCoreTarget.text = "根据你体检报告里的身体状况，目前你的核心目标是：$it。"
        }

        // 饮食调整建议
        suggest.dietAdjust?.let { renderDietAdjust(it) }

        // 避免食物
        suggest.avoidFood?.let { renderAvoidFood(it) }

        // 三大产热营养素图表
        suggest.dailyFoodRatio?.let { renderDailyFoodRatio(it) }
    }

    private fun renderDietAdjust(dietAdjust: DietAdjust) {
        mLayoutDietAdjustContainer.removeAllViews()
        val inflater = LayoutInflater.from(this)
        // The local data class lets the loop destructure label and value, keeping a fixed display
        // order of staple, protein, vegetable, drink and cook.
        data class AdjustEntry(val label: String, val value: String?)
        val adjustItems = listOf(
            AdjustEntry("主食", dietAdjust.staple),
            AdjustEntry("蛋白质", dietAdjust.protein),
            AdjustEntry("蔬菜", dietAdjust.vegetable),
            AdjustEntry("饮品", dietAdjust.drink),
            AdjustEntry("烹饪", dietAdjust.cook)
        )
        adjustItems.forEach { (label, value) ->
            val text = "「$label」$value"
            // Blank or null entries add no row. For example, if only staple and drink are set,
            // exactly two rows appear.
            if (!value.isNullOrBlank()) {
                val itemView = inflater.inflate(R.layout.item_diet_adjust, mLayoutDietAdjustContainer, false)
                val ivIcon = itemView.findViewById<ImageView>(R.id.iv_diet_adjust_icon)
                val tvText = itemView.findViewById<TextView>(R.id.tv_adjust_text)
                ivIcon.setImageResource(R.drawable.health_icon_item_blue_tab)
                tvText.text = text
                mLayoutDietAdjustContainer.addView(itemView)
            }
        }
    }

    private fun renderAvoidFood(avoidFood: String) {
        // The whole avoidFood string goes into a single row; the container is cleared first so
        // that a re-render replaces the row rather than adding another.
        mLayoutAvoidContainer.removeAllViews()
        val inflater = LayoutInflater.from(this)
        val itemView = inflater.inflate(R.layout.item_avoid_food, mLayoutAvoidContainer, false)
        val tvText = itemView.findViewById<TextView>(R.id.tv_avoid_text)
        tvText.text = avoidFood
        mLayoutAvoidContainer.addView(itemView)
    }

    private fun renderDailyFoodRatio(ratio: DailyFoodRatio) {
        // Only the recommended percentages come from the report; the amount and unit stay empty
        // for all three nutrients.
        val nutritionEntries = arrayListOf(
            NutritionEntry(title = "碳水化合物", code = "CHO", unitTitle = "", percent = ratio.carbohydratePct),
            NutritionEntry(title = "蛋白质", code = "Protein", unitTitle = "", percent = ratio.proteinPct),
            NutritionEntry(title = "脂肪", code = "Fat", unitTitle = "", percent = ratio.fatPct)
        )
        // The chart receives the three entries in a fixed order: carbohydrate, protein, fat.
        mNutritionView.setData(nutritionEntries)
    }

}
