/*
 * Shows a ranking screen made of a header for choosing a dimension and time range, a list of the
 * top entries, and a bottom bar with the user's own entry. Data comes in through the
 * PartnerRankingListConstract.View callbacks: refreshTab fills the header, showRefresh fills the
 * list and the bottom bar, and showListEmpty and showMeTab swap the list for an inline empty view.
 * onResume reloads using the header's current choice, or asks for defaults when nothing is chosen
 * yet. Changing the header or pulling to refresh calls refreshListOnly with the chosen dimension
 * and time sort.
 */
package com.torsavio.component_mine.ui.distribution

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.tortelin.mylibrary.bean.RankingListDTO
import com.tortelin.mylibrary.bean.RankingListRule
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.util.ImageUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torsavio.component_mine.R
import com.torsavio.component_mine.ui.accumulatedorder.PartnerRankingListConstract
import com.torsavio.component_mine.ui.accumulatedorder.PartnerRankingListPresenter
import com.torsavio.component_mine.ui.distribution.entry.RankingListEntry
import com.torsavio.component_mine.ui.distribution.view.MyRankingBottomLayout
import com.torsavio.component_mine.ui.distribution.view.TimeHeadLayout
import com.torsavio.component_mine.utils.PriceUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

/** Description :合伙人排行榜
 */
@Route(path = "/parner/rankinglist",extras = 1)
class PartnerRankingListActivity : BizViewExtraActivity<PartnerRankingListPresenter>(),PartnerRankingListConstract.View{
    private lateinit var mRefreshLayout: SmartRefreshLayout
    private lateinit var mRvList: RecyclerView
    private lateinit var mTimeHeadLayout: TimeHeadLayout
    private lateinit var mll_empty_view: LinearLayout
    private lateinit var mMyBottomLayout: MyRankingBottomLayout
    /**
     * Built once in initContentView; showRefresh later replaces its rows with setNewData rather
     * than creating a new adapter.
     */
    private lateinit var mAdapter : BaseQuickAdapter<RankingListEntry,BaseViewHolder>

    override fun getContentLayoutId(): Int =R.layout.activity_mine_partner_ranking_list

    /**
     * Assigns every lateinit field; any callback that reads one before this method has run throws
     * UninitializedPropertyAccessException.
     */
    override fun initContentView(rootView: View?) {
        super.initContentView(rootView)
        viewExtras.titleBar.setDefaultTitleBarStyle("合伙人排行榜")
        viewExtras.dataEmptyView.setSubTip("没有数据")
        viewExtras.dataEmptyView.setPictureResource(R.drawable.base_icon_message_empty)
        viewExtras.netErrorView.setTip("服务出错")

        mRefreshLayout = findViewById(R.id.smartRefresh)
        mRvList = findViewById(R.id.rv_list)
        mTimeHeadLayout = findViewById(R.id.layout_time_head)
        mll_empty_view = findViewById(R.id.ll_empty_view)

        // A new header choice reloads only the list, passing the dimension string and time sort
        // straight to the presenter.
        mTimeHeadLayout.setOnTimeChangeLisener(object : TimeHeadLayout.OnTimeChangeLisener {
            override fun onTimeChange(dimension: String, selectedTimeSort: Int) {
                presenter.refreshListOnly(dimension, selectedTimeSort)
            }
        })

        mRvList.layoutManager = LinearLayoutManager(this)
        mAdapter = object :BaseQuickAdapter<RankingListEntry,BaseViewHolder>(R.layout.mine_view_ranking_list_item){
            override fun convert(helper: BaseViewHolder, item: RankingListEntry?) {
                val tvRankNo = helper.getView<TextView>(R.id.tv_rank_no)
                val ivUserAvatarHint = helper.getView<ImageView>(R.id.iv_user_avatar_hint)
                val ivUserAvatar = helper.getView<ImageView>(R.id.iv_user_avatar)
                val tvUserName = helper.getView<TextView>(R.id.tv_user_name)
                val tvContent = helper.getView<TextView>(R.id.tv_content)
                val tvLabelContent = helper.getView<TextView>(R.id.tv_label_content)

                // Runs on every bind because row views are recycled; its else branch resets the
                // color and hides the badge so a reused row keeps no top-three styling.
                refreshOrderNumberView(item,tvLabelContent,tvRankNo,tvContent,ivUserAvatarHint)

                ImageUtils.showImageWithCycle(this@PartnerRankingListActivity,ivUserAvatar,item?.avatar,R.drawable.hxr_img_cycle_placeholder_common)

                tvRankNo.text = item?.rank?.toString()
                tvUserName.text = item?.partnerName

                // For the "totalCommission" dimension the value goes through PriceUtil.changeF2Y
                // and the label is shown. Other dimensions show the raw rankValue, and the label
                // is made INVISIBLE rather than GONE so it still takes up its space.
                if ("totalCommission" ==mTimeHeadLayout.getmSelectedDimension()){//按照佣金
                    tvLabelContent.visibility  =View.VISIBLE
                    tvContent.text = PriceUtil.changeF2Y(item?.rankValue)
                }else{
                    tvLabelContent.visibility  =View.INVISIBLE
                    tvContent.text = item?.rankValue?.toString()
                }
            }

        }

        mRvList.adapter = mAdapter

        mRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // No paging: load-more only stops the footer animation.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mRefreshLayout.finishLoadMore()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // The header's time sort enum is sent as its typeName.
                presenter.refreshListOnly(mTimeHeadLayout.getmSelectedDimension(), mTimeHeadLayout.getmSelectedTimeSort().typeName)
                // finishRefresh runs as soon as the request call returns, without waiting for the
                // new data to arrive.
                mRefreshLayout.finishRefresh()
            }
        })
        mRvList.adapter = mAdapter

        mMyBottomLayout = findViewById(R.id.layout_my_bottom)
    }

    override fun onResume() {
        super.onResume()
        // A null or empty dimension means the header has no selection yet, as on first display, so
        // defaults are requested instead; otherwise the current selection is reloaded through
        // refreshList.
        if (mTimeHeadLayout.getmSelectedDimension() !=null && ""!=mTimeHeadLayout.getmSelectedDimension()){
            presenter.refreshList(mTimeHeadLayout.getmSelectedDimension(), mTimeHeadLayout.getmSelectedTimeSort().typeName)
        }else{
            presenter.requestInfoByDefaultParam()
        }
    }

    /**
     * Hides the full-page empty view and gives the rule's dimensions to the header to build its
     * tabs.
     */
    override fun refreshTab(datas: RankingListRule) {
        viewExtras.dataEmptyView.hidden()
        mTimeHeadLayout.refreshTab(datas.rankingListRuleDimensions)
    }

    override fun createPresenter(): PartnerRankingListPresenter =PartnerRankingListPresenter(this)

    override fun showEmpty() {
        viewExtras.dataEmptyView.show()
    }

    /**
     * Shows the list and hides both empty views. topN fills the rows and me fills the bottom bar
     * under the current dimension.
     */
    override fun showRefresh(datas: RankingListDTO<RankingListEntry>) {
        mll_empty_view.visibility = View.GONE
        mRvList.visibility = View.VISIBLE
        viewExtras.dataEmptyView.hidden()
        mAdapter.setNewData(datas.topN)
        mMyBottomLayout.setData(mTimeHeadLayout.getmSelectedDimension(),datas.me)
    }

    /**
     * Only the inline empty view and the list are toggled; the header and the bottom bar stay
     * visible.
     */
    override fun showListEmpty() {
        mll_empty_view.visibility = View.VISIBLE
        mRvList.visibility =View.GONE
    }

    /**
     * Used when there is no ranking list but the user's own entry exists: the bottom bar shows it
     * while the list area shows the inline empty view.
     */
    override fun showMeTab(data: RankingListEntry) {
        mMyBottomLayout.setData(mTimeHeadLayout.getmSelectedDimension(),data)
        showListEmpty()
    }


    /**
     * Ranks 1, 2 and 3 each get their own color and badge image. For example, rank 2 colors all
     * three texts with mine_color_FF7623 and loads icon_hg_orange. A null rank or any rank from 4
     * up gets mine_color_999999 and a hidden badge.
     */
    private fun refreshOrderNumberView(data: RankingListEntry?, tvLabelContent:TextView, tvRankNo:TextView, tvContent:TextView, ivUserAvatarHint:ImageView) {
        when (data?.rank) {
            1 -> {
                val color = ContextCompat.getColor(this, R.color.mine_color_4178F5)
                setTextColor( color, tvLabelContent, tvRankNo, tvContent);
                ivUserAvatarHint.visibility = View.VISIBLE
                Glide.with(this).load(R.mipmap.icon_hg_blue).into(ivUserAvatarHint)
            }
            2 -> {
                val color = ContextCompat.getColor(this, R.color.mine_color_FF7623)
                setTextColor( color,tvLabelContent, tvRankNo, tvContent);
                ivUserAvatarHint.visibility = View.VISIBLE
                Glide.with(this).load(R.mipmap.icon_hg_orange).into(ivUserAvatarHint)
            }
            3 -> {
                val color = ContextCompat.getColor(this, R.color.mine_color_01C44D)
                setTextColor( color, tvLabelContent, tvRankNo, tvContent);
                ivUserAvatarHint.visibility = View.VISIBLE
                Glide.with(this).load(R.mipmap.icon_hg_green).into(ivUserAvatarHint)
            }
            else -> {
                val color = ContextCompat.getColor(this, R.color.mine_color_999999)
                setTextColor(color, tvLabelContent,  tvRankNo, tvContent, );
                ivUserAvatarHint.visibility = View.GONE
            }
        }
    }

    /**
     * Applies one color to all three views so they always match.
     */
    fun setTextColor(color:Int,tv1: TextView, tv2: TextView, tv3: TextView) {
        tv1.setTextColor(color)
        tv2.setTextColor(color)
        tv3.setTextColor(color)
    }
}
