/*
 * Shows a paged, pull-to-refresh list of messages for one module, chosen by the "module" intent
 * extra. The extra is mapped to a MessageTypeEnum, which sets the title and selects either the
 * mall or the service row layout. Refresh and load-more gestures call the presenter. The presenter
 * answers through showRefresh and showLoadMore, which replace or append rows and toggle load-more
 * and the empty view. Tapping a row routes to that row's moduleLink through RouterUtil.
 */
package com.torsavio.component_mine.ui.message

import android.text.Html
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.view.DividerItemWidthDecoration
import com.tortelin.mylibrary.view.RoundImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torsavio.component_mine.R
import com.torsavio.component_mine.entry.MessageInfoEntry
import com.torsavio.component_mine.entry.MessageTypeEnum
import com.renlano.huofen.util.SizeUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

/**
 * Registered with ARouter under this path so it can be opened through the router; initContentView
 * reads the module extra from the launching intent.
 */
@Route(path = "/message/detailList")
class MessageDetailListActivity : BizViewExtraActivity<MessageDetailListPresenter>(), MessageDetailListContract.View {
    private lateinit var mAdapter: BaseQuickAdapter<MessageInfoEntry, BaseViewHolder>
    private lateinit var mRefreshLayout: SmartRefreshLayout
    private lateinit var mRvList: RecyclerView
    /**
     * Must run before the adapter is set on the RecyclerView because mAdapter is lateinit. Every
     * type other than MALL gets the service layout.
     */
    private fun initAdapter(messageType: MessageTypeEnum) {
        if (messageType == MessageTypeEnum.MALL) {
            mallAdapter()
        } else {
            serviceAdapter()
        }
        // The listener looks up the row in the adapter's current data, so it follows later
        // setNewData and addData calls.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val entry = mAdapter.getData().get(position)
            RouterUtil.excuter(entry.moduleLink)
        }
    }

    private fun mallAdapter() {
        mAdapter =
                object : BaseQuickAdapter<MessageInfoEntry, BaseViewHolder>(R.layout.view_list_item_mallmessage) {
                    override fun convert(helper: BaseViewHolder, entry: MessageInfoEntry?) {
                        val imageView = helper.getView<RoundImageView>(R.id.iv_icon)
                        ImageUtils.showImageWithDefault(this@MessageDetailListActivity, imageView, entry?.image)
                        helper.getView<TextView>(R.id.tv_title)?.setText(entry?.moduleTitle)
                        var strHtml = entry?.htmlContent
                        // Strips one wrapping div before parsing. For example, "<div>Hi</div>" has
                        // length 13, so substring(5, 7) keeps "Hi". The two tags cannot overlap,
                        // so a match is at least 11 characters long and the start index never
                        // passes the end.
                        if (strHtml != null && strHtml.startsWith("<div>") && strHtml.endsWith("</div>")) {
                            strHtml = strHtml.substring(5, strHtml.length - 6)
                        } else if (entry == null) {
                            strHtml = ""
                        } else {
                            strHtml = entry?.htmlContent ?: ""
                        }
                        helper.getView<TextView>(R.id.tv_content)?.setText(Html.fromHtml(strHtml))
                        helper.getView<TextView>(R.id.tv_time)?.setText(entry?.createTimeShow)
                    }

                }
    }

    /**
     * Binds rows the same way as mallAdapter, including the div stripping, but uses the service
     * row layout and shows no icon image.
     */
    private fun serviceAdapter() {
        mAdapter =
                object :
                    BaseQuickAdapter<MessageInfoEntry, BaseViewHolder>(R.layout.view_list_item_servicemessage) {
                    override fun convert(helper: BaseViewHolder, entry: MessageInfoEntry?) {
                        helper.getView<TextView>(R.id.tv_title)?.setText(entry?.moduleTitle)
                        var strHtml = entry?.htmlContent
                        if (strHtml != null && strHtml.startsWith("<div>") && strHtml.endsWith("</div>")) {
                            strHtml = strHtml.substring(5, strHtml.length - 6)
                        } else if (entry == null) {
                            strHtml = ""
                        } else {
                            strHtml = entry?.htmlContent ?: ""
                        }
                        helper.getView<TextView>(R.id.tv_content)?.setText(Html.fromHtml(strHtml))
                        helper.getView<TextView>(R.id.tv_time)?.setText(entry?.createTimeShow)
                    }

                }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_mine_message_detail_list
    }

    override fun initContentView(view: View?) {
        super.initContentView(view)
        // A missing extra becomes an empty string, so getEnumByModule never receives null.
        val module = intent.getStringExtra("module") ?: ""
        val messageType = MessageTypeEnum.getEnumByModule(module)
        viewExtras.titleBar.setDefaultTitleBarStyle(messageType.title)
        viewExtras.titleBar.hideTitleBarBottomLine()
        viewExtras.dataEmptyView.setSubTip("没有数据")
        viewExtras.dataEmptyView.setPictureResource(R.drawable.base_icon_message_empty)
        viewExtras.netErrorView.setTip("服务出错")

        mRefreshLayout = findViewById(R.id.swipe_refresh)
        mRvList = findViewById(R.id.rv_list)
        mRvList.layoutManager = LinearLayoutManager(this)
        // A 10 dp transparent divider acts as spacing between rows.
        val divider =
                DividerItemWidthDecoration(this, DividerItemDecoration.VERTICAL, SizeUtils.dp2px(10.0f), R.color.transparent)
        mRvList.addItemDecoration(divider)
        initAdapter(messageType)

        mRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The load-more indicator closes as soon as loadMore returns; it does not wait for
                // showLoadMore.
                presenter.loadMore()
                mRefreshLayout.finishLoadMore()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Likewise, the refresh indicator closes as soon as refreshList returns, whether
                // or not showRefresh has run yet.
                presenter.refreshList()
                mRefreshLayout.finishRefresh()
            }

        })
        // Set last, after initAdapter has assigned mAdapter for the chosen message type.
        mRvList.adapter = mAdapter
    }

    override fun showLoadMore(datas: ArrayList<MessageInfoEntry>) {
        if (datas.isEmpty()) {
            // An empty page turns off further load-more gestures; showRefresh turns it back on
            // when a refresh returns rows.
            mRefreshLayout.setEnableLoadMore(false)
        } else {
            mAdapter.addData(datas)
        }
    }

    override fun showRefresh(datas: ArrayList<MessageInfoEntry>) {
        if (datas.isEmpty()) {
            // An empty refresh only shows the empty view. It leaves the rows already in the
            // adapter and the load-more setting unchanged.
            viewExtras.dataEmptyView.show()
        } else {
            mRefreshLayout.setEnableLoadMore(true)
            viewExtras.dataEmptyView.hidden()
            mAdapter.setNewData(datas)
        }
    }

    override fun createPresenter(): MessageDetailListPresenter {
        return MessageDetailListPresenter(this)
    }
}
