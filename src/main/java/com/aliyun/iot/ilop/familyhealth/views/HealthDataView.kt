/*
 * Card view that switches between a sync prompt and a status panel according to a three-value
 * State. applyState recomputes every visibility and the detail label from state and hasCardData.
 * Callers set onSyncClick and onDetailClick, drive the view through setState, and fill the panel
 * with setPercent, setTitle and setDescription, which colours each match of the given words. Taps
 * on the detail area are dropped while syncing.
 */
package com.aliyun.iot.ilop.familyhealth.views

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.aliyun.iot.ilop.R
import kotlin.jvm.JvmOverloads

/**
 * 同步健康数据卡片
 */
class HealthDataView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    enum class State {
        SYNC,        // 未同步：显示立即同步按钮
        SYNCING,     // 同步中/更新中：显示状态+百分比，不可点击
        SYNCED       // 已同步
    }

    /**
     * The hex literal exceeds the Int range and is typed Long, so toInt is needed to get the same
     * 32 bits as a colour int.
     */
    private val highlightColor = 0xFFFFA748.toInt()

    private val layoutSync: LinearLayout
    private val layoutSynced: LinearLayout
    private val layoutCard: LinearLayout
    private val circlePercent: SingleColorCircleView
    private val tvStatusTitle: TextView
    private val tvStatusDesc: TextView
    private val layoutDetail: LinearLayout
    private val tvDetail: TextView

    var onSyncClick: (() -> Unit)? = null
    var onDetailClick: (() -> Unit)? = null

    private var state: State = State.SYNC

    /**
     * Set by setPercent and cleared whenever applyState runs in SYNC. During SYNCING the card
     * therefore shows only once a percent arrives after the last reset.
     */
    private var hasCardData: Boolean = false

    fun getState(): State = state

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_health_data, this, true)

        layoutSync = findViewById(R.id.layout_sync)
        layoutSynced = findViewById(R.id.layout_synced)
        layoutCard = findViewById(R.id.layout_card)
        circlePercent = findViewById(R.id.circle_percent)
        tvStatusTitle = findViewById(R.id.tv_status_title)
        tvStatusDesc = findViewById(R.id.tv_status_desc)
        layoutDetail = findViewById(R.id.layout_detail)
        tvDetail = findViewById(R.id.tv_detail)

        layoutSync.setOnClickListener { onSyncClick?.invoke() }
        layoutDetail.setOnClickListener {
            // Detail taps are ignored while the label reads 更新中 during SYNCING.
            if (state == State.SYNCING) return@setOnClickListener
            onDetailClick?.invoke()
        }

        applyState()
    }

    fun setState(value: State) {
        this.state = value
        applyState()
    }

    fun setPercent(percent: Int) {
        // Visibility is not reapplied here, so in SYNCING the card appears only at the next
        // setState. Calling setPercent before setState(SYNCING) shows the card at once.
        hasCardData = true
        circlePercent.percent = percent
        // 卡片可见性由 applyState 控制，仅在 SYNCING/SYNCED 时显示
    }

    fun setTitle(title: String) {
        tvStatusTitle.text = title
    }

    /**
     * @param highlightWords 需要高亮的词语列表
     */
    fun setDescription(text: String, highlightWords: List<String> = emptyList()) {
        if (highlightWords.isEmpty()) {
            tvStatusDesc.text = text
            return
        }
        val spannable = SpannableStringBuilder(text)
        for (word in highlightWords) {
            if (word.isEmpty()) continue
            // The search resumes after each match, so hits never overlap: the word "aa" in "aaaa"
            // gets spans 0..2 and 2..4. An empty word is skipped because it would match at every
            // index forever.
            var startIndex = 0
            while (true) {
                val index = text.indexOf(word, startIndex)
                if (index < 0) break
                spannable.setSpan(
                    ForegroundColorSpan(highlightColor),
                    index,
                    index + word.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                startIndex = index + word.length
            }
        }
        tvStatusDesc.text = spannable
    }

    private fun applyState() {
        if (state == State.SYNC) {
            hasCardData = false
        }
        layoutSync.visibility = if (state == State.SYNC) View.VISIBLE else View.GONE
        layoutSynced.visibility = if (state == State.SYNC) View.GONE else View.VISIBLE

        val showCard = state == State.SYNCED || (state == State.SYNCING && hasCardData)
        layoutCard.visibility = if (showCard) View.VISIBLE else View.GONE

        tvDetail.text = if (state == State.SYNCING) "更新中" else "详情"
    }
}
