/*
 * Shows referral records as a pull-to-refresh list with paging. Gestures on the SmartRefreshLayout
 * call refresh or loadMore on MyIntroducePresenter. The presenter answers through showRefresh,
 * which replaces the list, or loadMore, which appends a page. Both callbacks end the layout's
 * running animation and turn paging off when a page is empty. initContentView must run before
 * either callback, because it assigns the lateinit views and builds the adapter.
 */
package com.torsavio.component_mine.ui.action

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tortelin.mylibrary.page.BizViewExtraFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torsavio.component_mine.R
import com.torsavio.component_mine.entry.ResBean
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class MyIntroduceFragment: BizViewExtraFragment<MyIntroducePresenter>(), MyIntroduceContract.View  {
     lateinit var smartRefreshLayout: SmartRefreshLayout
     lateinit var mRvList: RecyclerView
     private lateinit var adapter: BaseQuickAdapter<ResBean, BaseViewHolder>

    override fun getContentLayoutId(): Int {
        return R.layout.base_container_simple_list
    }

    override fun createPresenter(): MyIntroducePresenter {
        return MyIntroducePresenter(this)
    }

    /**
     * Called at the end of initContentView, after mRvList is assigned, because this method
     * attaches the adapter to it.
     */
    fun initAdapter() {
        adapter = object :
            BaseQuickAdapter<ResBean, BaseViewHolder>(R.layout.view_my_action_introduce_item, emptyList()) {
            override fun convert(helper: BaseViewHolder, item: ResBean?) {
                helper.getView<TextView>(R.id.tv_name)?.text = item?.realname ?: ""
                helper.getView<TextView>(R.id.tv_score)?.text = item?.referral_score ?: ""
                val textView = helper.getView<TextView>(R.id.tv_status)
                // The default color is set on every bind before the audit check, because rows are
                // recycled and a row last bound with audit "2" would otherwise keep the failure
                // color.
                textView?.setTextColor(resources.getColor(R.color.hxr_font_color_6))
                // Audit codes map 0 to under review, 1 to awaiting write-off, 2 to rejected and 3
                // to issued; any other value sets no status text.
                when (item?.audit) {
                    "0" -> textView?.text = "审核中"
                    "1" -> textView?.text = "待核销"
                    "2" -> {
                        textView?.text = "审核不通过"
                        textView?.setTextColor(resources.getColor(R.color.mine_color_check_fail))
                    }
                    "3" -> textView?.text = "已发放"
                }
            }
        }
        mRvList.adapter = adapter
    }

    override fun initContentView(view: View?) {
        super.initContentView(view)
        viewExtras.titleBar.hideDefaultTitleBar()
        viewExtras.dataEmptyView.setSubTip("没有数据")
        viewExtras.dataEmptyView.setPictureResource(R.drawable.base_icon_empty)
        viewExtras.netErrorView.setTip("服务出错")
        mRvList = findViewById(com.tortelin.mylibrary.R.id.rv_list)
        mRvList.layoutManager = LinearLayoutManager(context)

        smartRefreshLayout = findViewById(com.tortelin.mylibrary.R.id.refreshLayout)
        smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getPresenter().loadMore()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
               getPresenter().refresh()
            }
        })
        initAdapter()
    }

    override fun loadMore(datas: ArrayList<ResBean>) {
        smartRefreshLayout.finishLoadMore()
        if(datas.isEmpty()){
            // An empty page means there is no more data, so paging stays off until a refresh that
            // returns data turns it back on.
            smartRefreshLayout.setEnableLoadMore(false)
        }else{
            adapter.addData(datas)
        }
    }

    override fun showRefresh(datas: ArrayList<ResBean>) {
        smartRefreshLayout.finishRefresh()
        if(datas.isEmpty()){
            smartRefreshLayout.setEnableLoadMore(false)
            showEmpty()
            // The list is cleared as well, so no rows from the previous load remain.
            adapter.setNewData(emptyList())
        }else{
            hideEmpty()
            // Turns back on paging that an earlier empty page may have switched off.
            smartRefreshLayout.setEnableLoadMore(true)
            adapter.setNewData(datas)
        }
    }


     private fun showEmpty(){
        viewExtras.dataEmptyView.show()
    }

     private fun hideEmpty(){
        viewExtras.dataEmptyView.hidden()
    }

}
