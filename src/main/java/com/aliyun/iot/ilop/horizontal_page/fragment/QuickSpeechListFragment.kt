/*
 * Shows a list supplied by the presenter as a three-column grid of quick-speech menu cells. The
 * presenter is built with this fragment as its view, initContentView sets up the grid, and
 * showList needs to run after that because it uses mRvList.
 */
package com.aliyun.iot.ilop.horizontal_page.fragment

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.page.BizViewExtraFragment
import com.tortelin.mylibrary.view.DividerGridItemDecorationNoTop
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class QuickSpeechListFragment : BizViewExtraFragment<QuickSpeechListPresenter>(),
    QuickSpeechListContract.View {

    private lateinit var mRvList: RecyclerView
    /**
     * Assigned only in showList, so reading it before the first list arrives throws.
     */
    private lateinit var mAdapter: BaseQuickAdapter<Any, BaseViewHolder>

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_quick_speech_list
    }

    override fun initContentView(contentView: View?) {
        super.initContentView(contentView)
        mRvList = findViewById(R.id.rv_list)
        mRvList.layoutManager = GridLayoutManager(context, 3)
        // Passes the same column count of 3 as the layout manager above, so keep the two in step.
        mRvList.addItemDecoration(DividerGridItemDecorationNoTop(3, 10f))
    }

    override fun showList(list: List<Any>) {

        // Each call builds a new adapter and replaces the previous one, so only the latest list is
        // shown.
        mAdapter = object : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.view_list_item_speech_quick_menu) {
            override fun convert(helper: BaseViewHolder, item: Any?) {
                // Items use the layout as-is; nothing is bound.
            }
        }
        mRvList.adapter = mAdapter
        mAdapter.setNewData(list)
    }

    override fun createPresenter(): QuickSpeechListPresenter {
        return QuickSpeechListPresenter(this)
    }

}
