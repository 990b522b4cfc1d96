/*
 * Backs a searchable, pull-to-refresh list of circle posts. initContentView registers the fragment
 * with EventBus, connects refresh and load-more gestures to the presenter, and builds an adapter
 * that binds each MarsCircleItemEntity and routes taps. The presenter reports back through
 * showRefresh, showMore and showFailView. A SearchResultRefreshEvent swaps the presenter's keyword
 * and reloads. The EventBus registration made in initContentView is undone in onDestroy.
 */
package com.torsavio.component_explore.ui.mars_cycle

import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.tortelin.mylibrary.page.ViewPagerDelayedFragment
import com.tortelin.mylibrary.smartcook.SearchResultRefreshEvent
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torsavio.component_explore.R
import com.torsavio.component_explore.entry.MarsCircleItemEntity
import com.torsavio.component_explore.ui.FrgScrollListener
import com.torsavio.component_explore.ui.exploreitem.ExploreArticleActivity
import com.torsavio.component_explore.views.IconTextView3
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 火星圈
 */
@Route(path = "/explore/fragment/marscyclesearchresult")
class MarsCycleSearchResultFrag : ViewPagerDelayedFragment<MarsCycleSearchResultPresenter>(), MarsCycleSearchResultContract.View {

    private val TAG = "MarsCycleSearchResultFrag"
    private lateinit var mRefreshLayout: SmartRefreshLayout
    private lateinit var mRvList: RecyclerView
    /**
     * Created as an anonymous adapter inside initContentView, so setFooterView, showMore and
     * showRefresh throw UninitializedPropertyAccessException if they run before that.
     */
    private lateinit var mAdapter: BaseQuickAdapter<MarsCircleItemEntity, BaseViewHolder>
    /**
     * Shown in place of the list whenever a refresh returns no items.
     */
    private lateinit var mLlError: LinearLayout
    private var mScrollingListener: FrgScrollListener? = null

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_marscycle_search
    }

    override fun initContentView(view: View?) {
        super.initContentView(view)
        EventBus.getDefault().register(this)
        viewExtras.titleBar.hideDefaultTitleBar()

        mRefreshLayout = findViewById(R.id.swipe_refresh)
        mRefreshLayout.setEnableRefresh(true)
        mRefreshLayout.setEnableLoadMore(true)
        // Each gesture asks the presenter for data, then closes its own indicator at once, without
        // waiting for showMore or showRefresh.
        mRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                presenter.loadMore()
                mRefreshLayout.finishLoadMore()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                presenter.refreshList()
                mRefreshLayout.finishRefresh()
            }

        })

        mRvList = findViewById(R.id.rv)
        val manager: LinearLayoutManager = LinearLayoutManager(context)
        mRvList.layoutManager = manager

        mAdapter = object : BaseQuickAdapter<MarsCircleItemEntity, BaseViewHolder>(R.layout.view_item_marscircle) {
            override fun convert(helper: BaseViewHolder, entity: MarsCircleItemEntity?) {

                // Rows are recycled, so every bind sets cl_layout back to visible and space_view
                // back to gone.
                var spaceView: View? = helper.getView(R.id.space_view)
                var clLayout: ConstraintLayout? = helper.getView(R.id.cl_layout)
                clLayout?.visibility = View.VISIBLE
                spaceView?.visibility = View.GONE
                var ivAvatar: ImageView? = helper.getView(R.id.iv_avatar)
                ImageUtils.showImageWithCycle(context, ivAvatar, entity?.avatar, R.mipmap.icon_user_avatar)
                var ivTag: ImageView? = helper.getView(R.id.iv_avatar_tag)
                var tvUseTime: TextView? = helper.getView(R.id.tv_use_time)
                var ivShittyTag: ImageView? = helper.getView(R.id.iv_intelligent_tag)
                // A positive userId marks a user post, which shows its tags and usage line. A null
                // entity or a userId of zero or less falls back to 0, and all three views are
                // hidden.
                if ((entity?.userId ?: 0) > 0) {
                    ivTag?.visibility = if (entity?.isInstall == 0) View.GONE else View.VISIBLE
                    ivShittyTag?.visibility = if (entity?.isBind == 0) View.GONE else View.VISIBLE
                    // The usage line needs both strings to be non-empty. For example, product line
                    // "X" and days "30" give the fixed prefix, then "X30", then the fixed suffix.
                    if (!TextUtils.isEmpty(entity?.installDays) && !TextUtils.isEmpty(entity?.installProductLine)) {
                        tvUseTime?.visibility = View.VISIBLE
                        tvUseTime?.text = "已用" + entity?.installProductLine + entity?.installDays + "天"
                    } else {
                        tvUseTime?.visibility = View.GONE
                    }
                } else {
                    ivTag?.visibility = View.GONE
                    ivShittyTag?.visibility = View.GONE
                    tvUseTime?.visibility = View.GONE
                }

                var tvUsername: TextView? = helper.getView(R.id.tv_username)
                tvUsername?.text = entity?.author

                var tvContent: TextView? = helper.getView(R.id.tv_content)
                tvContent?.text = entity?.title
                tvContent?.setOnClickListener(object : OnMultiClickListener() {
                    override fun doClick(view: View?) {
                        // Positive userId opens MarsCycleDetailActivity with the extra "womId".
                        // Any other item opens ExploreArticleActivity with the extra "id". Either
                        // way the id is passed as a string.
                        if ((entity?.userId ?: 0) > 0) {
                            val intent = Intent(context, MarsCycleDetailActivity::class.java)
                            intent.putExtra("womId", entity?.id.toString())
                            startActivity(intent)
                        } else {
                            val intent = Intent(context, ExploreArticleActivity::class.java)
                            intent.putExtra("id", entity?.id.toString())
                            startActivity(intent)
                        }
                    }
                })

                var picView: MarsCirclePicView? = helper.getView(R.id.pic_view)
                picView?.setData(entity)
                // Tapping the picture block uses the same routing as tapping the text.
                picView?.setOnClickListener(object : MarsCirclePicView.OnClickListener {
                    override fun onclick() {
                        if ((entity?.userId ?: 0) > 0) {
                            val intent = Intent(context, MarsCycleDetailActivity::class.java)
                            intent.putExtra("womId", entity?.id.toString())
                            startActivity(intent)
                        } else {
                            val intent = Intent(context, ExploreArticleActivity::class.java)
                            intent.putExtra("id", entity?.id.toString())
                            startActivity(intent)
                        }
                    }
                })

                var tvTag: TextView? = helper.getView(R.id.tv_tag)
                // The tag gets a "#" prefix. Otherwise it is cleared, so a recycled row cannot
                // keep an earlier item's tag.
                if (!TextUtils.isEmpty(entity?.categoryTitle) && tvTag != null) {
                    tvTag.text = "#" + entity?.categoryTitle
                } else {
                    tvTag?.text = ""
                }

                // Read without a null check, so the row layout must contain tv_parise.
                val tvParise: IconTextView3 = helper.getView(R.id.tv_parise)
                tvParise.text = entity?.likeCountString
                tvParise.isSelected = entity?.isLike ?: false

                // Blue text marks a liked item and black marks one not liked. The click handler
                // below applies the same colouring after a toggle.
                if (entity?.isLike == true) {
                    tvParise.setTextColor(mContext.getColor(R.color.color_4178F5))
                } else {
                    tvParise.setTextColor(mContext.getColor(R.color.black))
                }
                tvParise.setOnClickListener {
                    // The category follows the same userId split as the routing: 2 for user posts,
                    // 1 otherwise.
                    val category = if ((entity?.userId ?: 0) > 0) {
                        2
                    } else {
                        1
                    }
                    // The presenter receives the like state from before the toggle. The entity is
                    // then updated locally without waiting for a reply. For example, likeCount 5
                    // with isLike true sends true, then the count becomes 4 and isLike becomes
                    // false.
                    presenter.likeOrCancle(entity?.id ?: 0, entity?.isLike ?: false, category)
                    entity?.let {
                        if (it.isLike) {
                            it.likeCount = it.likeCount - 1
                            it.isLike = false
                        } else {
                            it.likeCount = it.likeCount + 1
                            it.isLike = true
                        }

                        // Abbreviated counts such as "1.2w" are left as they are
                        if (TextUtils.isEmpty(entity.likeCountString) || !entity.likeCountString.orEmpty().contains("w")) {
                            // Writes the raw count, so an unabbreviated string such as "12"
                            // becomes "13" after a like.
                            tvParise.text = entity.likeCount.toString()
                        }

                        // The selected state and colour are refreshed from the toggled flag so the
                        // button matches the new state straight away.
                        tvParise.isSelected = it.isLike
                        if (it.isLike) {
                            tvParise.setTextColor(mContext.getColor(R.color.color_4178F5))
                        } else {
                            tvParise.setTextColor(mContext.getColor(R.color.black))
                        }
                    }
                }
            }
        }
        mRvList.adapter = mAdapter
        mLlError = findViewById(R.id.ll_data_error)
    }

    /**
     * Pairs with the register call in initContentView, so events stop reaching a destroyed
     * fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Sets the keyword before refreshing, so the reload requests results for the new search term.
     */
    @Subscribe
    fun onResearchEvent(event: SearchResultRefreshEvent) {
        presenter.keyWord = event.keyWord
        presenter.refreshList()
    }

    override fun createPresenter(): MarsCycleSearchResultPresenter {
        return MarsCycleSearchResultPresenter(this)
    }

    /**
     * The footer is added when load-more returns an empty page. showRefresh removes it again when
     * fresh data arrives.
     */
    fun setFooterView(view: RecyclerView) {
        val footerView = LayoutInflater.from(context).inflate(R.layout.fragment_exploreitem_footer, view, false)
        mAdapter.setFooterView(footerView)
    }

    fun smoothScrollToTop() {
    }

    fun setScrollingListener(listener: FrgScrollListener) {
        mScrollingListener = listener
    }

    /**
     * The error view's action button shows the initial loading state and requests the list again
     * from the start.
     */
    override fun showFailView(errorCode: Int, message: String?) {
        viewExtras.netErrorView.setDefaultNetErrorStyleWithAction()
        viewExtras.netErrorView.setOnActionButtonClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                showInitLoading()
                presenter.refreshList()
            }
        })
        viewExtras.netErrorView.show()
    }

    /**
     * An empty page ends loading and appends the footer. A non-empty page is added after the
     * existing rows.
     */
    override fun showMore(datas: ArrayList<MarsCircleItemEntity>) {
        if (datas.isEmpty()) {
            mRefreshLayout.finishLoadMore()
            setFooterView(mRvList)
        } else {
            mAdapter.addData(datas)
        }
    }

    /**
     * An empty result hides the list and shows ll_data_error. Otherwise the list is shown, any
     * footer from showMore is removed, and the rows are replaced.
     */
    override fun showRefresh(datas: ArrayList<MarsCircleItemEntity>) {
        if (datas.isEmpty()) {
            mLlError.visibility = View.VISIBLE
            mRvList.visibility = View.GONE
        } else {
            mRvList.visibility = View.VISIBLE
            mLlError.visibility = View.GONE
            mAdapter.removeAllFooterView()
            mRefreshLayout.finishRefresh()
            mAdapter.setNewData(datas)
        }

    }
}
