/*
 * Builds a recipe card whose rows are inflated from item_mcook_recipe_row on every setRecipes
 * call, replacing any earlier rows. Each row shows one AiMenuEntity's image, name and author, and
 * its start button passes that same entity to the single listener from setOnRecipeStartListener.
 * The listener is read at click time, so it may be set before or after setRecipes.
 */
package com.tortelin.zalbezo.chatgpt.views

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.tortelin.zalbezo.R
import com.tortelin.mylibrary.util.ImageUtils
import com.torsavio.menu.helper.data.AiMenuEntity

/**
 * M-cook智能对话中"菜谱卡片"容器。
 *
 * - 顶部提示文字（动态）
 * - 底部最多 3 行菜谱（缩略图 + 信息 + 开始按钮）
 */
class McookRecipeCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val tvTip: AppCompatTextView
    private val llRecipes: LinearLayout

    /**
     * Read when a row's start button is clicked; while unset, clicks do nothing.
     */
    private var startListener: ((AiMenuEntity) -> Unit)? = null

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_mcook_recipe_card, this, true)

        tvTip = findViewById(R.id.mrc_tv_tip)
        llRecipes = findViewById(R.id.mrc_ll_recipes)
    }

    /**
     * Truncates the float result: 28 dp at density 1.5 is 42 px.
     */
    private fun dpToPx(dp: Float): Int = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp,
        resources.displayMetrics
    ).toInt()

    /**
     * 设置卡片上方的提示文字，空文本时保持原文案
     */
    fun setTip(text: String) {
        if (text.isNotEmpty()) tvTip.text = text
    }

    /**
     * 设置底部菜谱列表（最多取前 [MAX_COUNT] 条）
     * @param recipes 菜谱列表
     * @param disabled 是否禁用开始按钮
     */
    fun setRecipes(recipes: List<AiMenuEntity>, disabled: Boolean) {
        // Clearing first makes repeated calls replace rows instead of appending, and an empty list
        // leaves no rows.
        llRecipes.removeAllViews()
        // Five recipes, for example, produce rows only for indices 0 to 2.
        recipes.take(MAX_COUNT).forEachIndexed { index, item ->
            val row = LayoutInflater.from(context).inflate(
                R.layout.item_mcook_recipe_row,
                llRecipes,
                false
            )

            val ivThumb: AppCompatImageView = row.findViewById(R.id.mrr_iv_thumb)
            val tvName: AppCompatTextView = row.findViewById(R.id.mrr_tv_name)
            val tvAuthor: AppCompatTextView = row.findViewById(R.id.mrr_tv_author)
            val btnStart: AppCompatTextView = row.findViewById(R.id.mrr_btn_start)

            ImageUtils.showImageWithDefault(context, ivThumb, item.middleImg)
            // A null name or author shows as empty text.
            tvName.text = item.name ?: ""
            tvAuthor.text = item.authorName ?: ""

            // 开始按钮可用状态
            btnStart.isEnabled = !disabled
            btnStart.alpha = if (disabled) 0.4f else 1.0f
            // Each lambda captures its own row's item, so a click reports that row's recipe.
            btnStart.setOnClickListener { startListener?.invoke(item) }

            // 行间距：除第一行外，每行 topMargin = 28dp
            val lp = row.layoutParams as LayoutParams
            lp.topMargin = if (index > 0) dpToPx(ROW_GAP_DP) else 0
            row.layoutParams = lp

            llRecipes.addView(row)
        }
    }

    fun setOnRecipeStartListener(listener: (AiMenuEntity) -> Unit) {
        startListener = listener
    }

    companion object {
        private const val MAX_COUNT = 3
        private const val ROW_GAP_DP = 28f
    }
}
