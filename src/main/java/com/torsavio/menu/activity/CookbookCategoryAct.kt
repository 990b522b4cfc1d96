/*
 * Shows all recipe categories as a name list on the left and a SortDetailFragment on the right.
 * The presenter sends data to refreshView, which builds the SortAdapter from the category names
 * and then calls createFragment. createFragment adds the fragment on the first call and only hands
 * it new data on later calls. A tap on the left list and the fragment's check callback both lead
 * to setChecked, which marks the row, tells the fragment which category to show, and scrolls the
 * row toward the middle. initView runs from initContentView and must run before refreshView,
 * because rvSort is dereferenced with !!.
 */
package com.torsavio.menu.activity

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.gyf.immersionbar.ImmersionBar
import com.torsavio.menu.R
import com.torsavio.menu.category.CheckListener
import com.torsavio.menu.category.SortAdapter
import com.torsavio.menu.category.SortDetailFragment
import com.torsavio.menu.data.CookBookClassifyEntity

/**
 * 全部分类
 */
@Route(path = "/menu/category")
class CookbookCategoryAct : BizViewExtraActivity<CookBookCategoryPresenter>(),CookBookCategoryContract.View, CheckListener {

    private val TAG = "CookbookCategoryAct"


    private var rvSort: RecyclerView? = null

    private var mSortAdapter: SortAdapter? = null

    private var mSortDetailFragment: SortDetailFragment? = null

    /**
     * Holds the list from the last refreshView call and may be null; the fragment receives it, and
     * setChecked indexes into it.
     */
    private var mDataList: ArrayList<CookBookClassifyEntity>? = null

    //布局管理
    private var mLinearLayoutManager: LinearLayoutManager? = null

    /**
     * Set to true by a tap on the left list, and cleared when an unchecked callback arrives.
     */
    private var isMoved: Boolean = false

    /**
     * Records the position of the last tapped left row.
     */
    private var targetPosition: Int = 0

    private fun initView() {
        rvSort = findViewById(R.id.rv_sort)
        mLinearLayoutManager = LinearLayoutManager(this)
        rvSort!!.layoutManager = (mLinearLayoutManager)
    }

    /**
     * getChildAt only sees the rows that are attached, so the index is taken relative to the first
     * visible row. For example, if the first visible row is 3 and position is 5, the child index
     * is 2. If that row's top is 600 px in an 800 px list, dy = 600 - 400 = 200 and the list
     * scrolls up by 200 px. When the row is off screen, childAt is null and nothing scrolls.
     */
    private fun moveToCenter(position: Int) {
        //拿到当前选中的View
        val childAt = rvSort?.getChildAt(position - mLinearLayoutManager!!.findFirstVisibleItemPosition())
        if (childAt != null) {
            //已知选中项距离顶部的距离
            val y = childAt.top
            //控制移动，最后一个参数的意思是：y-高度的一半
            val dy = y - rvSort!!.height / 2
            rvSort!!.smoothScrollBy(0, dy)
        }
    }

    /**复选框 选中与未选中的回调 */
    override fun check(position: Int, isChecked: Boolean) {
        setChecked(position, isChecked)
    }

    /**创建fragment */
     fun createFragment() {
        // Reusing the existing instance prevents a second fragment from being added to
        // lin_fragment each time the data is reloaded.
        if (mSortDetailFragment != null) {
            mSortDetailFragment!!.refreshData(mDataList)
            return
        }
        val beginTransaction = supportFragmentManager.beginTransaction()
        mSortDetailFragment = SortDetailFragment()
        val bundle = Bundle()
        // The list goes into the fragment's arguments under the key "right"; a null mDataList is
        // stored as null.
        bundle.putSerializable("right", mDataList)
        mSortDetailFragment!!.arguments = bundle
        mSortDetailFragment!!.setListener(this)
        beginTransaction.add(R.id.lin_fragment, mSortDetailFragment!!)
        beginTransaction.commit()

    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_category_rv
    }

    override fun initContentView(contentView: View?) {
        //状态栏黑色皂白色
        super.initContentView(contentView)
        getViewExtras().titleBar.setDefaultTitleBarStyle("全部分类")
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 1.0f)
                .navigationBarColorInt(Color.WHITE)
                .fitsSystemWindows(true)
                .init()
        initView()
    }

    override fun refreshView(list: ArrayList<CookBookClassifyEntity>?) {
        mDataList = list
        // A null list gives an empty name list, but mDataList stays null.
        val dataList = list ?: ArrayList()

        val sortList: MutableList<String> = ArrayList()
        val size: Int = dataList.size
        for (i in 0 until size) {
            val name: String = dataList[i].name
            sortList.add(name)
        } //为adapter设置数据
        // Taps are ignored until the fragment exists, because setChecked(…, true) calls the
        // fragment through !!.
        mSortAdapter = SortAdapter(this, sortList) { view, position ->
            if (mSortDetailFragment != null) {
                isMoved = true
                targetPosition = position
                setChecked(position, true)
            }
        } ///设置item的监听事件
        rvSort!!.adapter = mSortAdapter
        createFragment()
    }

    /**
     * Both branches mark the row in the adapter, but only the checked branch moves the fragment to
     * the position. The checked branch needs mSortAdapter, mDataList and mSortDetailFragment to be
     * non-null.
     */
    fun setChecked(position: Int, isChecked: Boolean) {
        //因为左侧分类数据是按顺序排列的
        Log.d(TAG, position.toString())
        if (!isChecked) {
            //item没有Checked
            if (isMoved) {
                isMoved = false
            }
            //为 item设置选中状态
            mSortAdapter!!.setCheckedPosition(position)
        } else {
            mSortAdapter!!.setCheckedPosition(position)
            for (i in 0 until position) {
                mDataList!![i].subList.size
            }
            mSortDetailFragment!!.setData(position)
        }
        //定位左侧item至中心位置
        moveToCenter(position)
    }

    override fun showFailView(code: Int, msg: String?) {
        super.showFailView(code, msg)
        viewExtras.dataEmptyView.finishRefresh()
        viewExtras.netErrorView.setActionButtonText("重新加载")
        viewExtras.netErrorView.setActionButtonVisible(true)
        // The retry button shows the loading state and asks the presenter to reload from the
        // start.
        viewExtras.netErrorView.setOnActionButtonClickListener {
            showLoading()
            presenter.refreshData()
        }
    }

    override fun createPresenter(): CookBookCategoryPresenter {
        return CookBookCategoryPresenter(this)
    }
}
