/*
 * Shows one ranking entry in a row inflated from mine_view_ranking_list_item. setData stores the
 * entry, shows or hides the layout_label_1 container, and for a non-null entry calls refreshUI.
 * refreshUI first styles the row by rank through refreshOrderNumberView. It then loads the avatar,
 * fills the texts, and picks the content format from the dimension string. All view fields are
 * bound by initView through findViewById, and the refresh path dereferences them with !!, so they
 * must be bound before refreshUI runs.
 */
package com.torsavio.component_mine.ui.distribution.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.tortelin.mylibrary.util.ImageUtils
import com.bumptech.glide.Glide
import com.torsavio.component_mine.R
import com.torsavio.component_mine.ui.distribution.entry.RankingListEntry
import com.torsavio.component_mine.utils.PriceUtil

class MyRankingBottomLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    init {
        initView()
    }

    /**
     * Bound in initView; the casts there throw if an id is missing from the inflated layout.
     */
    private var rl_layout_label_1: RelativeLayout? = null
    private var tv_rank_no: TextView? = null
    private var iv_user_avatar_hint: ImageView? = null
    private var iv_user_avatar: ImageView? = null
    private var tv_user_name: TextView? = null
    private var tv_content: TextView? = null
    private var tv_label_content: TextView? = null

    /**
     * Entry last passed to setData, possibly null.
     */
    private var mRankingListEntry: RankingListEntry? = null
    /**
     * The parameters shadow the fields of the same names, so callers pass the fields themselves.
     * Ranks 1, 2 and 3 each get their own color resource and icon, loaded with Glide into the
     * visible hint image. Any other rank, for example 4, gets mine_color_999999 and a hidden hint.
     */
    private fun refreshOrderNumberView(
        entry: RankingListEntry?,
        tv_label_content: TextView?,
        tv_rank_no: TextView?,
        tv_content: TextView?,
        iv_user_avatar_hint: ImageView?
    ) {
        // A null entry gives a null rank, which matches none of 1 to 3, so it takes the else
        // branch.
        if (entry?.rank == 1) {
            val textColor = ContextCompat.getColor(context, R.color.mine_color_4178F5)
            setTextColor(textColor, tv_label_content!!, tv_rank_no!!, tv_content!!)
            iv_user_avatar_hint!!.visibility = View.VISIBLE
            Glide.with(context)
                .load(R.mipmap.icon_hg_blue)
                .into(iv_user_avatar_hint)
        } else if (entry?.rank == 2) {
            val textColor = ContextCompat.getColor(context, R.color.mine_color_FF7623)
            setTextColor(textColor, tv_label_content!!, tv_rank_no!!, tv_content!!)
            iv_user_avatar_hint!!.visibility = View.VISIBLE
            Glide.with(context)
                .load(R.mipmap.icon_hg_orange)
                .into(iv_user_avatar_hint)
        } else if (entry?.rank == 3) {
            val textColor = ContextCompat.getColor(context, R.color.mine_color_01C44D)
            setTextColor(textColor, tv_label_content!!, tv_rank_no!!, tv_content!!)
            iv_user_avatar_hint!!.visibility = View.VISIBLE
            Glide.with(context)
                .load(R.mipmap.icon_hg_green)
                .into(iv_user_avatar_hint)
        } else {
            val textColor = ContextCompat.getColor(context, R.color.mine_color_999999)
            setTextColor(textColor, tv_label_content!!, tv_rank_no!!, tv_content!!)
            // GONE removes the hint from layout. No image is loaded, so the last icon stays in the
            // view, hidden.
            iv_user_avatar_hint!!.visibility = View.GONE
        }
    }

    fun initView() {
        // Attaching to this lets the findViewById calls below find the inflated children.
        inflate(context, R.layout.mine_view_ranking_list_item, this)
        rl_layout_label_1 = findViewById<View>(R.id.layout_label_1) as RelativeLayout
        tv_rank_no = findViewById<View>(R.id.tv_rank_no) as TextView
        iv_user_avatar_hint = findViewById<View>(R.id.iv_user_avatar_hint) as ImageView
        iv_user_avatar = findViewById<View>(R.id.iv_user_avatar) as ImageView
        tv_user_name = findViewById<View>(R.id.tv_user_name) as TextView
        tv_content = findViewById<View>(R.id.tv_content) as TextView
        tv_label_content = findViewById<View>(R.id.tv_label_content) as TextView
    }

    fun refreshUI(dimension: String, entry: RankingListEntry?) {
        refreshOrderNumberView(
            entry, tv_label_content, tv_rank_no, tv_content, iv_user_avatar_hint
        )
        ImageUtils.showImageWithCycle(
            context,
            iv_user_avatar,
            entry?.avatar,
            R.drawable.hxr_img_cycle_placeholder_common
        )
        // For a null entry these texts are set to null and show empty.
        tv_rank_no!!.text = entry?.rank?.toString()
        tv_user_name!!.text = entry?.partnerName
        // Always overwritten by whichever branch below runs.
        tv_content!!.text = entry?.rankValue?.toString()
        // Only the exact string "totalCommission" formats the value through PriceUtil.changeF2Y
        // and shows the label. Any other dimension shows the raw integer, e.g. rankValue 1234
        // displays "1234".
        if (dimension == "totalCommission") {
            tv_label_content!!.visibility = View.VISIBLE
            tv_content!!.text = PriceUtil.changeF2Y(entry?.rankValue)
        } else {
            // INVISIBLE keeps the label's space, so the row keeps its layout across dimensions.
            tv_label_content!!.visibility = View.INVISIBLE
            tv_content!!.text = entry?.rankValue?.toString()
        }
    }

    fun setData(dimension: String, mRankingListEntry: RankingListEntry?) {
        this.mRankingListEntry = mRankingListEntry
        if (mRankingListEntry != null) {
            rl_layout_label_1?.visibility = View.VISIBLE
            refreshUI(dimension, this.mRankingListEntry)
        } else {
            // refreshUI is skipped here, so texts from an earlier entry stay in the hidden views.
            rl_layout_label_1?.visibility = View.INVISIBLE
        }
    }

    /**
     * Gives the label, rank number and content the same rank color.
     */
    fun setTextColor(color: Int, tv1: TextView, tv2: TextView, tv3: TextView) {
        tv1.setTextColor(color)
        tv2.setTextColor(color)
        tv3.setTextColor(color)
    }
}
