/*
 * Shows the recipes saved in one bookmark as a two-column grid, with pull-to-refresh, item
 * selection and batch removal. The activity holds no list logic of its own. Clicks, refreshes and
 * adapter callbacks are forwarded to CookBookCollectDetailPresenter, which updates the screen back
 * through the Contract.View methods such as showRefresh, showCount, isShowAll and itemChanged. The
 * adapter is only created on the first showRefresh, so earlier calls that reach mAdapter through
 * safe calls do nothing. Those view callbacks use lateinit views, so they depend on
 * initContentView having assigned them first.
 */
package com.torsavio.menu.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.tortelin.mylibrary.page.BizGestureActivity
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.DividerGridItemDecoration
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.torsavio.menu.R
import com.torsavio.menu.activity.foodMainRefactor.view.CookbookListItemViewRefactor
import com.torsavio.menu.adapter.BookMarkDetailAdapter
import com.torsavio.menu.data.MenuEntity
import com.scwang.smartrefresh.layout.SmartRefreshLayout

@Route(path = "/menu/collect/detail", extras = 1)
class CookBookCollectDetailActivity :
        BizGestureActivity<CookBookCollectDetailPresenter>(),
        CookBookCollectDetailContract.View {

    /**
     * The list, adapter and refresh layout are nullable while the other views are lateinit; the
     * adapter stays null until showRefresh first builds it.
     */
    private var mRvList: RecyclerView? = null
    private var mAdapter: BookMarkDetailAdapter? = null
    private var smartRefreshLayout: SmartRefreshLayout? = null
    private lateinit var mIvAll: ImageView
    private lateinit var mTvCount: TextView
    private lateinit var mTvSubmit : TextView
    private lateinit var mLayoutEdit : ConstraintLayout
    private lateinit var mIvBack : ImageView
    private lateinit var mIvEmpty: ImageView
    private lateinit var mIvEdit: ImageView
    private lateinit var mTitleName :TextView

    override fun getContentLayoutId(): Int {
        return R.layout.activity_cookbook_collect_detail
    }

    override fun initContentView(contentView: View?) {
        super.initContentView(contentView)
        setNeedBackGesture(true)
        val collectTitle = presenter.getTitle()
        // The default title bar is hidden, and the bookmark name from the presenter goes into this
        // layout's own title view instead.
        viewExtras.titleBar.hideDefaultTitleBar()
        mTitleName = findViewById(R.id.tv_collect_name)
        UIUtils.setText(mTitleName , collectTitle)

        // These views are looked up before the ImmersionBar setup because titleBarMarginTop needs
        // mIvBack to place it below the transparent status bar.
        mIvBack = findViewById(R.id.iv_back)
        mIvEdit = findViewById(R.id.iv_edit)
        mIvEmpty = findViewById(R.id.iv_empty)

        ImmersionBar.with(this)
            .transparentStatusBar()
            .fullScreen(true)
            .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            .titleBarMarginTop(mIvBack)
            .fitsSystemWindows(true).init()

        // Back and edit taps change nothing locally; they only call the presenter, which owns page
        // exit and edit mode.
        mIvBack.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                presenter.exitPage()
            }
        })
        mIvEdit.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                presenter.rightClick()
            }
        })

        mRvList = findViewById(com.tortelin.mylibrary.R.id.rv_list)
        mIvAll = findViewById(R.id.iv_all)
        mTvCount = findViewById(R.id.tv_count_info)
        mTvSubmit = findViewById(R.id.tv_submit)
        smartRefreshLayout = findViewById(com.tortelin.mylibrary.R.id.refreshLayout)
        mLayoutEdit = findViewById(R.id.layout_bottom)

        // The divider decoration is given the same span count of 2 as the grid, so changing the
        // column count means changing both.
        val layoutManager = GridLayoutManager(this, 2)
        mRvList?.layoutManager = layoutManager
        val decoration = DividerGridItemDecoration(2, 10f)
        mRvList?.addItemDecoration(decoration)

        // Called last because it dereferences smartRefreshLayout with !! and uses mIvAll and
        // mTvSubmit, which are only assigned above.
        initListener()
    }

    override fun createPresenter(): CookBookCollectDetailPresenter {
        return CookBookCollectDetailPresenter(this)
    }

    private fun initListener() {
        // Load-more is turned off, so only a pull-to-refresh triggers loading from this list.
        smartRefreshLayout?.setEnableLoadMore(false)
        smartRefreshLayout!!.setOnRefreshListener {
            presenter.refresh()
        }
        mIvAll.setOnClickListener(object : OnMultiClickListener() {
            override  fun doClick(v: View?) {
                // Sends the opposite of the icon's current state, so each tap toggles; the icon
                // itself only changes when the presenter calls isShowAll.
                presenter.selectAll(!mIvAll.isSelected)
            }
        })
        mTvSubmit.setOnClickListener(object : OnMultiClickListener() {
            override  fun doClick(v: View?) {
                presenter.remove()
            }
        })
    }

    override fun showCount(count: Int) {
        mTvCount.text = "共有${count}道菜"
        // Submit is enabled for any nonzero count: 0 disables it and 3 enables it.
        mTvSubmit.isEnabled = count != 0
    }

    /**
     * Builds the adapter around the given list and passes item positions and menu ids unchanged to
     * the presenter; it does not attach the adapter to mRvList, which showRefresh does.
     */
    fun initAdapter(datas : ArrayList<MenuEntity>) {
        mAdapter = BookMarkDetailAdapter(datas).also {
            it.mOnCollectListener = object : CookbookListItemViewRefactor.OnCollectListener{
                override fun collectMenu(position: Int) {
                    presenter.collect(position)
                }

                override fun unCollectMenu(position: Int) {
                    presenter.unCollect(position)
                }
            }
        }
        mAdapter?.onItemSelect = object : CookbookListItemViewRefactor.OnItemSelectListener{
            override fun itemSelect(isSelect: Boolean, menuId: String) {
                presenter.selectItem(isSelect , menuId)
            }
        }
    }



    /**
     * A failed load stops the refresh spinner and turns the error view's button into a retry that
     * shows loading and calls refresh again.
     */
    override fun showFailView(errorCode: Int, errorMsg: String?) {
        super.showFailView(errorCode, errorMsg)
        smartRefreshLayout?.finishRefresh()
        viewExtras.netErrorView.setActionButtonText("重新加载")
        viewExtras.netErrorView.setActionButtonVisible(true)
        viewExtras.netErrorView.setOnActionButtonClickListener {
            showLoading()
            presenter.refresh()
        }
    }

    override fun showEditType() {
        mLayoutEdit.visibility = View.VISIBLE
    }

    override fun hideEditType() {
        mLayoutEdit.visibility = View.GONE
    }

    /**
     * Like hideEditType, this only collapses the bottom edit bar.
     */
    override fun exitEditType() {
        mLayoutEdit.visibility = View.GONE
    }

    override fun isShowAll(isSelect: Boolean) {
        mIvAll.isSelected = isSelect
    }

    override fun showRefresh(datas: ArrayList<MenuEntity>) {
        // finishRefresh runs first so the spinner stops on both branches. Empty data shows the
        // empty image and gives the adapter an empty list, creating and attaching one on the first
        // call. Non-empty data hides the image and either builds and attaches the adapter or swaps
        // in the new list, then redraws everything.
        smartRefreshLayout!!.finishRefresh()
        if(datas.isEmpty()){
            mIvEmpty.visibility = View.VISIBLE
            if(mAdapter != null) {
                mAdapter?.setData(ArrayList())
                mAdapter!!.notifyDataSetChanged()
            }else{
                initAdapter(arrayListOf())
                mRvList!!.adapter = mAdapter
            }
        }
        else {
            mIvEmpty.visibility = View.GONE
            if(mAdapter == null) {
                initAdapter(datas)
                mRvList!!.adapter = mAdapter
                mAdapter!!.notifyDataSetChanged()
            }else{
                mAdapter?.setData(datas)
                mAdapter!!.notifyDataSetChanged()
            }
        }

    }

    override fun showOnChange(menu: MenuEntity, position: Int) {
        // The menu is passed as a payload so the adapter can rebind just that row.
        mAdapter?.notifyItemChanged(position, menu)
    }

    /**
     * Redraws, then derives the empty image from the adapter's current list; with no adapter yet
     * the list is null and the image shows.
     */
    override fun notifyData() {
        mAdapter?.notifyDataSetChanged()
        val datas = mAdapter?.datas
        if (datas.isNullOrEmpty()) {
            mIvEmpty.visibility = View.VISIBLE
        }else{
            mIvEmpty.visibility = View.GONE
        }
    }

    override fun showTitle(title: String) {
        viewExtras.titleBar.setDefaultTitleBarStyle(title)
    }

    override fun onBackPressed() {
        presenter.exitPage()
    }

    override fun itemChanged(menuId: Int, isSubscribe: Boolean) {
        // Only unsubscribe events are handled; with isSubscribe true nothing happens. For example,
        // menuId 7 at index 2 of a 3-item list is flagged, removed and redrawn, leaving 2 items.
        // The empty image is shown once the list runs out but is never hidden here.
        if(!isSubscribe){
            //移除数据源
            val datas = mAdapter?.datas
            var position : Int? = null
            var removeMenu : MenuEntity? =null
            // The loop scans the whole list, so with duplicate ids position and removeMenu end on
            // the last match, while remove() drops the first element equal to it.
            datas?.forEachIndexed { index, menuEntity ->
                if(menuEntity.menuId == menuId){
                    menuEntity.isSubscribe = isSubscribe
                    position = index
                     removeMenu = menuEntity
                }
            }
            if(position != null) {
                datas?.remove(removeMenu)
                mAdapter?.notifyDataSetChanged()
            }
            if(datas != null && datas.isEmpty())
                mIvEmpty.visibility = View.VISIBLE
        }
    }
}
