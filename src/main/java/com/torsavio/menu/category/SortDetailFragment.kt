/*
 * Shows the category list passed under the "right" argument as one block per category plus a
 * trailing blank block, and keeps the left column in step through CheckListener. Scrolling reports
 * the first visible block with check(position, false); setData jumps a chosen category to the top
 * and records it first, so the resulting scroll callback does not report it back. Taps on
 * sub-categories open the category detail route with the parent id and a title.
 */
package com.torsavio.menu.category

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.torsavio.menu.R
import com.torsavio.menu.data.CookBookClassifyEntity

/**
 * The right-hand side of 全部分类: every first-level category as a block of its sub-categories.
 * Scrolling it marks the category at the top on the left; tapping a sub-category opens its
 * recipe list (/menu/menuCategoryItemDetail).
 */
class SortDetailFragment : Fragment() {

    private var mRvClassify: RecyclerView? = null
    private var mLayoutManager: LinearLayoutManager? = null
    private val mAdapter = ClassifyDetailAdapter()
    private var mDataList: ArrayList<CookBookClassifyEntity> = arrayListOf()
    private var checkListener: CheckListener? = null

    /**
     * The category last marked on the left from here.
     */
    private var checkedPosition = RecyclerView.NO_POSITION

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_cookbook_sort_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mRvClassify = view.findViewById(R.id.rv_classify)
        mLayoutManager = LinearLayoutManager(context)
        mRvClassify?.layoutManager = mLayoutManager
        mRvClassify?.adapter = mAdapter
        mAdapter.setListener(object : CategoryRightItemView.onClickListener {
            override fun onClick(dto: CookBookClassifyEntity.SubListDTO?) {
                dto?.let { openCategory(it) }
            }
        })
        mRvClassify?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val first = mLayoutManager?.findFirstVisibleItemPosition() ?: RecyclerView.NO_POSITION
                // The size bound skips the trailing blank block, which has no entry in mDataList;
                // e.g. with 5 categories, position 5 is never reported.
                if (first != RecyclerView.NO_POSITION && first < mDataList.size && first != checkedPosition) {
                    checkedPosition = first
                    checkListener?.check(first, false)
                }
            }
        })
        @Suppress("UNCHECKED_CAST")
        refreshData(arguments?.getSerializable("right") as ArrayList<CookBookClassifyEntity>?)
    }

    private fun openCategory(dto: CookBookClassifyEntity.SubListDTO) {
        // When no category has the sub-category's parentId, the title falls back to the
        // sub-category's own name; itemId is null only when parentId is null.
        val parent = mDataList.firstOrNull { it.id != null && it.id == dto.parentId }
        ARouter.getInstance().build("/menu/menuCategoryItemDetail")
            .withString("itemId", (dto.parentId ?: parent?.id)?.toString())
            .withString("subItemId", dto.id?.toString())
            .withString("title", parent?.name ?: dto.name)
            .navigation(context)
    }

    fun setListener(listener: CheckListener?) {
        checkListener = listener
    }

    /**
     * Shows [list]; a blank block is added after the last category.
     */
    fun refreshData(list: ArrayList<CookBookClassifyEntity>?) {
        mDataList = list ?: arrayListOf()
        // Before the view exists the list is only stored; onViewCreated then replaces it with the
        // "right" argument.
        if (mRvClassify == null) return
        val blocks = ArrayList<CookBookClassifyEntity>(mDataList)
        // A new list is built so neither the caller's list nor mDataList gets the blank entry; the
        // empty CookBookClassifyEntity becomes the spacer block after the last category.
        blocks.add(CookBookClassifyEntity())
        mAdapter.setData(blocks)
    }

    /**
     * Moves the category at [position] to the top of the list.
     */
    fun setData(position: Int) {
        val layoutManager = mLayoutManager ?: return
        checkedPosition = position
        // stopScroll cancels any running fling first, so it cannot carry the list away from the
        // position jumped to.
        mRvClassify?.stopScroll()
        layoutManager.scrollToPositionWithOffset(position, 0)
    }
}
