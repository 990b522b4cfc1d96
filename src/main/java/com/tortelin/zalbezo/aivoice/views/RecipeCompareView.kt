/*
 * Shows up to three recipes side by side in one inflated layout, each slot with an image, a title,
 * a second text line and a start button. setRecipes takes at most the first three entries and
 * fills the slots in order. It hides slots that get no entry and shows a divider only when enough
 * slots are filled. A click on a slot or its start button reports the slot index 0, 1 or 2 to the
 * single registered listener. Clicks that arrive while no listener is set do nothing.
 */
package com.tortelin.zalbezo.aivoice.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat

import com.tortelin.zalbezo.R
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.torsavio.menu.helper.data.AiMenuEntity

class RecipeCompareView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Positions are slot indexes 0 to 2, which equal indexes into the list passed to setRecipes,
     * since slots are filled from its first three entries in order.
     */
    interface OnRecipeCompareListener {
        fun onRecipeClick(position: Int)
        fun onStartClick(position: Int)
    }

    /**
     * Holds one listener only; each set replaces the previous one, and a null value makes every
     * click a no-op.
     */
    private var listener: OnRecipeCompareListener? = null

    private var itemRecipe1: LinearLayoutCompat? = null
    private var ivRecipe1: AppCompatImageView? = null
    private var tvTitle1: TextView? = null
    private var tvCal1: TextView? = null
    private var btnStart1: TextView? = null

    private var itemRecipe2: LinearLayoutCompat? = null
    private var ivRecipe2: AppCompatImageView? = null
    private var tvTitle2: TextView? = null
    private var tvCal2: TextView? = null
    private var btnStart2: TextView? = null

    private var divider1: View? = null
    private var divider2: View? = null

    private var itemRecipe3: LinearLayoutCompat? = null
    private var ivRecipe3: AppCompatImageView? = null
    private var tvTitle3: TextView? = null
    private var tvCal3: TextView? = null
    private var btnStart3: TextView? = null

    init {
        // Passing true attaches the inflated children to this view, which is what lets the
        // findViewById calls in initViews resolve against this instance.
        LayoutInflater.from(context).inflate(R.layout.view_recipe_compare, this, true)
        // Must run after inflation; called earlier, every lookup returns null and all the later
        // safe calls silently do nothing.
        initViews()
        initListeners()
    }

    private fun initViews() {
        itemRecipe1 = findViewById(R.id.rcv_item_recipe_1)
        ivRecipe1 = findViewById(R.id.rcv_iv_recipe_1)
        tvTitle1 = findViewById(R.id.rcv_tv_title_1)
        tvCal1 = findViewById(R.id.rcv_tv_cal_1)
        btnStart1 = findViewById(R.id.rcv_btn_start_1)

        itemRecipe2 = findViewById(R.id.rcv_item_recipe_2)
        ivRecipe2 = findViewById(R.id.rcv_iv_recipe_2)
        tvTitle2 = findViewById(R.id.rcv_tv_title_2)
        tvCal2 = findViewById(R.id.rcv_tv_cal_2)
        btnStart2 = findViewById(R.id.rcv_btn_start_2)
        divider1 = findViewById(R.id.rcv_divider_1)
        divider2 = findViewById(R.id.rcv_divider_2)

        itemRecipe3 = findViewById(R.id.rcv_item_recipe_3)
        ivRecipe3 = findViewById(R.id.rcv_iv_recipe_3)
        tvTitle3 = findViewById(R.id.rcv_tv_title_3)
        tvCal3 = findViewById(R.id.rcv_tv_cal_3)
        btnStart3 = findViewById(R.id.rcv_btn_start_3)
    }

    /**
     * Each slot registers two handlers: one on the whole item, reported as onRecipeClick, and one
     * on its start button, reported as onStartClick, each with that slot's index.
     */
    private fun initListeners() {
        itemRecipe1?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                listener?.onRecipeClick(0)
            }
        })

        itemRecipe2?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                listener?.onRecipeClick(1)
            }
        })

        btnStart1?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                listener?.onStartClick(0)
            }
        })

        btnStart2?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                listener?.onStartClick(1)
            }
        })

        itemRecipe3?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                listener?.onRecipeClick(2)
            }
        })

        btnStart3?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                listener?.onStartClick(2)
            }
        })
    }

    /**
     * The parameter is non-null, so this method can replace the listener but cannot clear it.
     */
    fun setOnRecipeCompareListener(listener: OnRecipeCompareListener) {
        this.listener = listener
    }

    /**
     * Safe to call repeatedly, because every slot and divider gets its visibility set again on
     * each call. For example, five recipes fill three slots and show both dividers. Two recipes
     * hide slot three, show divider1 and hide divider2. A null or empty list hides every slot and
     * both dividers.
     */
    fun setRecipes(recipes: List<AiMenuEntity>?) {
        // 最多取前3个菜谱
        val displayRecipes = recipes?.take(3) ?: emptyList()
        
        bindItem(displayRecipes.getOrNull(0), itemRecipe1, ivRecipe1, tvTitle1, tvCal1, btnStart1)
        bindItem(displayRecipes.getOrNull(1), itemRecipe2, ivRecipe2, tvTitle2, tvCal2, btnStart2)
        bindItem(displayRecipes.getOrNull(2), itemRecipe3, ivRecipe3, tvTitle3, tvCal3, btnStart3)
        
        // 根据菜谱数量控制分割线显示
        divider1?.visibility = if (displayRecipes.size >= 2) View.VISIBLE else View.GONE
        divider2?.visibility = if (displayRecipes.size >= 3) View.VISIBLE else View.GONE
    }
    /**
     * A null entity hides the whole item; any other entity makes the item visible again before
     * binding, so a slot hidden by an earlier call reappears.
     */
    private fun bindItem(
        entity: AiMenuEntity?,
        itemView: LinearLayoutCompat?,
        imageView: AppCompatImageView?,
        titleView: TextView?,
        calView: TextView?,
        startButton: TextView?
    ) {
        entity?.let {
            itemView?.visibility = View.VISIBLE
            bindRecipe(it, imageView, titleView, calView, startButton)
        } ?: run {
            itemView?.visibility = View.GONE
        }
    }

    private fun bindRecipe(
        entity: AiMenuEntity,
        imageView: AppCompatImageView?,
        titleView: TextView?,
        calView: TextView?,
        startButton: TextView?
    ) {
        imageView?.visibility = View.VISIBLE
        startButton?.visibility = View.VISIBLE
        // Uses headImg, falls back to middleImg, and treats both null and empty strings as
        // missing; if neither is usable, an empty string goes to showImageWithDefault.
        val image = entity.headImg?.takeIf { it.isNotEmpty() }
            ?: entity.middleImg?.takeIf { it.isNotEmpty() }
            ?: ""
        imageView?.let {
            ImageUtils.showImageWithDefault(context, it, image)
        }
        // Writing an empty string for a null name keeps the previous recipe's title from lingering
        // in a reused slot.
        titleView?.text = entity.name ?: ""
        // The calView slot displays authorName; a null author also clears the text.
        calView?.text = entity.authorName ?: ""
    }

}
