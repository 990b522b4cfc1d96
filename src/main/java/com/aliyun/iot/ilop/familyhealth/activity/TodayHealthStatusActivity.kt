/*
 * Shows today's health status for one user: a header with avatar, name, gender and age, a grid of
 * metric cards, and three advice cards. initContentView sets up the bars, reads the plan info
 * extra and then asks the presenter to load data. The presenter calls back
 * renderTodayHealthStatus, which fills each card through a bind helper. Every metric card is
 * looked up by its own id, then its children are found by ids that all cards share. The lifecycle
 * overrides only add trace calls around the base class calls.
 */
package com.aliyun.iot.ilop.familyhealth.activity

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.familyhealth.model.UserDietaryPlanEntity
import com.aliyun.iot.ilop.familyhealth.model.UserHealthDataLatest
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.efs.sdk.launch.LaunchManager
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.umeng.pagesdk.PageManger

import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

@Route(path = "/dnplan/todayhealthstatus", extras = 1)
class TodayHealthStatusActivity : BizViewExtraActivity<TodayHealthStatusPresenter>(), TodayHealthStatusContract.View {

    private lateinit var mLayoutTop: RelativeLayout
    private var mPlanInfo: UserDietaryPlanEntity? = null

    override fun getContentLayoutId(): Int = R.layout.activity_today_health_status

    override fun createPresenter(): TodayHealthStatusPresenter = TodayHealthStatusPresenter()

    override fun initContentView(view: View?) {
        super.initContentView(view)
        viewExtras.titleBar.hideDefaultTitleBar()
        mLayoutTop = findViewById(R.id.rl_layout_title_top)
        // as? gives null when the extra is missing or has another type, and bindUserInfo then
        // leaves the header unfilled. This must run before initData so the header has data when
        // the response arrives.
        mPlanInfo = intent.getSerializableExtra(EXTRA_PLAN_INFO) as? UserDietaryPlanEntity
        // mLayoutTop must already be assigned here, because titleBarMarginTop is given it as its
        // target.
        ImmersionBar.with(this).transparentStatusBar().fullScreen(true)
            .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            .titleBarMarginTop(mLayoutTop).fitsSystemWindows(true).init()
        findViewById<View>(R.id.iv_title_bar_arrow_back1).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                finish()
            }
        })
        presenter.initData()
    }

    /**
     * When latest is null, the metric cards keep their layout contents and only the advice cards
     * are filled. Advice content is always passed as null, so every advice card shows the fallback
     * text.
     */
    override fun renderTodayHealthStatus(latest: UserHealthDataLatest?) {
        bindUserInfo()
        if (latest == null) {
            bindAdvice(R.id.advice_sport, R.mipmap.health_icon_sport_advice, "运动建议", null)
            bindAdvice(R.id.advice_diet, R.mipmap.health_icon_diet_advice, "膳食建议", null)
            bindAdvice(R.id.advice_other, R.mipmap.health_icon_other_advice, "其他建议", null)
            return
        }
        bindMetric(R.id.metric_steps, "今日步数", latest.stepsDelta, "步")
        bindMetric(R.id.metric_calories, "运动消耗", latest.calories, "千卡")
        bindMetric(R.id.metric_body_fat, "体脂率", latest.bodyFatRate, "%")
        bindMetric(R.id.metric_visceral_fat, "内脏脂肪等级", latest.visceralFatLevel, "级")
        bindMetric(R.id.metric_moisture, "体水分率", latest.moistureRate, "%")
        bindMetric(R.id.metric_protein, "蛋白质率", latest.proteinRate, "%")
        bindMetric(R.id.metric_bpm, "心率", latest.bpm, "次/分")
        bindMetric(R.id.metric_sleep, "睡眠", latest.sleepState, "", true)
        bindMetric(R.id.metric_blood_sugar, "血糖", latest.bloodGlucose, "mmol/L")
        bindBloodPressure(R.id.metric_blood_pressure, latest.systolicPressure, latest.diastolicPressure)
        bindMetric(R.id.metric_saturation, "血氧饱和度", latest.saturation, "%")
        bindMetric(R.id.metric_body_age, "身体年龄", latest.bodyAge, "岁")
        bindAdvice(R.id.advice_sport, R.mipmap.health_icon_sport_advice, "运动建议", null)
        bindAdvice(R.id.advice_diet, R.mipmap.health_icon_diet_advice, "膳食建议", null)
        bindAdvice(R.id.advice_other, R.mipmap.health_icon_other_advice, "其他建议", null)
    }

    /**
     * A null metric, or a null or empty value, shows "--" with a blank unit. Sleep values go
     * through formatSleepValue, which puts its own units inline, so sleep is passed an empty unit.
     */
    private fun bindMetric(id: Int, name: String, metric: UserHealthDataLatest.Metric?, unit: String, isSleep: Boolean = false) {
        val card = findViewById<View>(id)
        card.findViewById<TextView>(R.id.tv_metric_name).text = name
        card.findViewById<TextView>(R.id.tv_metric_update_time).text = formatUpdateTime(metric)
        val hasValue = !metric?.value.isNullOrEmpty()
        card.findViewById<TextView>(R.id.tv_metric_unit).text = if (hasValue) unit else ""
        val valueText: CharSequence = when {
            !hasValue -> "--"
            isSleep -> formatSleepValue(metric?.value)
            else -> formatNumber(metric?.value)
        }
        card.findViewById<TextView>(R.id.tv_metric_value).text = valueText
    }

    private fun bindBloodPressure(id: Int, systolic: UserHealthDataLatest.Metric?, diastolic: UserHealthDataLatest.Metric?) {
        val card = findViewById<View>(id)
        card.findViewById<TextView>(R.id.tv_metric_name).text = "血压"
        card.findViewById<TextView>(R.id.tv_metric_unit).text = "mmHg"
        // The update time comes from systolic, or from diastolic when systolic is null.
        card.findViewById<TextView>(R.id.tv_metric_update_time).text = formatUpdateTime(systolic ?: diastolic)
        val s = systolic?.value?.takeIf { it.isNotEmpty() }?.let { formatNumber(it) }
        val d = diastolic?.value?.takeIf { it.isNotEmpty() }?.let { formatNumber(it) }
        // A value is shown only when both readings are non-empty; otherwise "-" is shown while the
        // unit stays set. For s="120" and d="80" the text is "120/80": chars 0 to 4 ("120/") get
        // 24dp and chars 4 to 6 ("80") get 16dp.
        val valueText: CharSequence = if (s != null && d != null) {
            val ss = "$s/$d"
            SpannableString(ss).apply {
                setSpan(AbsoluteSizeSpan(24, true), 0, s.length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(AbsoluteSizeSpan(16, true), s.length + 1, ss.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        } else "-"
        card.findViewById<TextView>(R.id.tv_metric_value).text = valueText
    }

    private fun bindAdvice(id: Int, icon: Int, title: String, content: String?) {
        val card = findViewById<View>(id)
        card.findViewById<ImageView>(R.id.iv_advice_icon).setImageResource(icon)
        card.findViewById<TextView>(R.id.tv_advice_title).text = title
        card.findViewById<TextView>(R.id.tv_advice_content).text = content ?: "当前数据不足以生成完整建议，补充数据后可获取今日建议。"
    }

    /**
     * Returns early when no plan info was passed.
     */
    private fun bindUserInfo() {
        val info = mPlanInfo ?: return
        ImageUtils.showImageWithCycle(this, findViewById<ImageView>(R.id.iv_user_avatar), info.minUrl, R.drawable.hxr_img_placeholder_common)
        findViewById<TextView>(R.id.tv_user_nickname).text = info.userRole
        // Only sex 0 maps to the first label; any other value gets the second.
        val genderStr = if (info.sex == 0) "男" else "女"
        // A positive stored age wins; otherwise the age is worked out from the birthday. A null
        // result drops the age suffix from the text.
        val age = info.age.takeIf { it > 0 } ?: calcAge(info.birthday)
        findViewById<TextView>(R.id.tv_user_gender_age).text = buildString { append(genderStr); age?.let { append("  ${it}岁") } }
    }

    /**
     * Treats the value as total minutes, for example 450 gives h=7 and m=30: hours, gap, unit,
     * gap, minutes, gap, unit. The minutes part is skipped when m is 0. A value that is not an
     * integer is returned unchanged.
     */
    private fun formatSleepValue(value: String?): CharSequence {
        if (value.isNullOrEmpty()) return "-"
        return try {
            val totalMin = value.toInt()
            val h = totalMin / 60
            val m = totalMin % 60
            val dp = resources.displayMetrics.density
            // Turns 5dp into whole pixels, rounded to nearest; at density 3 this is 15.5,
            // truncated to 15.
            val gap5 = (5 * dp + 0.5f).toInt()
            val grayColor = Color.parseColor("#646464")
            SpannableStringBuilder(h.toString()).apply {
                appendUnit(grayColor, gap5, this, "时")
                if (m > 0) {
                    appendGap(gap5, this)
                    append(m.toString())
                    appendUnit(grayColor, gap5, this, "分")
                }
            }
        } catch (_: Exception) { value }
    }

    /**
     * Appends one space and puts a GapSpan sized by gapPx on that single character.
     */
    private fun appendGap(gapPx: Int, sb: SpannableStringBuilder) {
        val s = sb.length
        sb.append(" ")
        sb.setSpan(GapSpan(gapPx), s, s + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * The size and colour spans cover one character only, which matches the one-character units
     * passed in.
     */
    private fun appendUnit(grayColor: Int, gapPx: Int, sb: SpannableStringBuilder, unit: String) {
        appendGap(gapPx, sb)
        val s = sb.length
        sb.append(unit)
        sb.setSpan(RelativeSizeSpan(0.5f), s, s + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        sb.setSpan(ForegroundColorSpan(grayColor), s, s + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * Returns null for an empty birthday, for text that no format parses, or for an age outside
     * 0..150.
     */
    private fun calcAge(birthday: String?): Int? {
        if (birthday.isNullOrEmpty()) return null
        return try {
            val fmt = arrayOf("yyyy-MM-dd", "yyyy/MM/dd", "yyyyMMdd")
            var date: Date? = null
            // Tries each pattern in turn; a parse that throws or returns null moves on to the next
            // pattern, and the first success stops the loop.
            for (f in fmt) { try { date = SimpleDateFormat(f, Locale.getDefault()).parse(birthday) ?: continue; break } catch (_: Exception) {} }
            val d = date ?: return null
            val cal = Calendar.getInstance(); cal.time = d
            val now = Calendar.getInstance()
            // Example: birth month 8, current month 5, 34 calendar years apart, gives 34 then 33
            // after the check below.
            val age = now.get(Calendar.YEAR) - cal.get(Calendar.YEAR)
            // If this year's month and day have not yet reached the birth month and day, the birthday
            // has not passed, so one year is taken off.
            if (now.get(Calendar.MONTH) < cal.get(Calendar.MONTH) || (now.get(Calendar.MONTH) == cal.get(Calendar.MONTH)
                    && now.get(Calendar.DAY_OF_MONTH) < cal.get(Calendar.DAY_OF_MONTH))) age - 1 else age
        } catch (_: Exception) { null }.takeIf { it != null && it in 0..150 }
    }

    /**
     * Expects "yyyy-MM-dd HH:mm:ss". A time on today's calendar day shows as hours and minutes;
     * any other day shows month and day. Both get the update suffix. Empty or unparsable input
     * gives the no-data text.
     */
    private fun formatUpdateTime(metric: UserHealthDataLatest.Metric?): String {
        val ut = metric?.updateTime
        if (ut.isNullOrEmpty()) return "暂无数据"
        return try {
            val f = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            val date = f.parse(ut) ?: return "暂无数据"
            val cal = Calendar.getInstance(); val today = Calendar.getInstance(); cal.time = date
            // The year is compared too, so the same day-of-year in another year counts as a
            // different day.
            val fmt = if (today.get(Calendar.YEAR) == cal.get(Calendar.YEAR)
                && today.get(Calendar.DAY_OF_YEAR) == cal.get(Calendar.DAY_OF_YEAR)) "HH:mm" else "MM-dd"
            SimpleDateFormat(fmt, Locale.getDefault()).format(date) + " 更新"
        } catch (_: Exception) { "暂无数据" }
    }

    /**
     * Whole values get grouped digits: "100.00" strips to scale -2 and prints "100". Other values
     * are rounded to two places and then lose trailing zeros and the point. "1234.500" gives
     * "1,234.50" then "1,234.5", and "1.004" gives "1.00" then "1". Non-numeric text is returned
     * unchanged. Grouping follows the default locale.
     */
    private fun formatNumber(value: String?): String {
        if (value.isNullOrEmpty()) return "-"
        return try {
            val bd = BigDecimal(value)
            if (bd.stripTrailingZeros().scale() <= 0) String.format("%,d", bd.toLong())
            else String.format("%,.2f", bd.toDouble()).trimEnd('0').trimEnd('.')
        } catch (_: Exception) { value }
    }

    /**
     * In each lifecycle override, any begin/end trace pair brackets the super call.
     */
    override fun onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true)
        PageManger.onTracePageBegin(this, "onStart", true)
        super.onStart()
        PageManger.onTracePageEnd(this, "onStart", true)
    }

    override fun onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true)
        super.onRestart()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        LaunchManager.onTracePage(this, "page_onCreate", true)
        PageManger.onTracePageBegin(this, "onCreate", true)
        super.onCreate(savedInstanceState)
        PageManger.onTracePageEnd(this, "onCreate", true)
    }

    override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()
        PageManger.onTracePageEnd(this, "onResume", true)
        LaunchManager.onTracePage(this, "page_onResume", false)
    }

    override fun onPause() {
        PageManger.onTracePageBegin(this, "onPause", true)
        super.onPause()
        PageManger.onTracePageEnd(this, "onPause", true)
    }

    override fun onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true)
        super.onStop()
    }

    /**
     * Key under which callers pass the plan info read in initContentView.
     */
    companion object { const val EXTRA_PLAN_INFO = "extra_plan_info" }
}
