/*
 * Shows the message-center list, one row per MessageCategoryEntry, with pull-to-refresh and a
 * settings shortcut. initContentView builds all views, the adapter and the listeners. After that,
 * MessageListPresenter loads data and hands each full result to showRefresh, which swaps it into
 * the adapter. Tapping a row routes through RouterUtil using that row's moduleLink, and the title
 * bar's right icon opens MessageSettingAct.
 */
package com.torsavio.component_mine.ui.message

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.viewextra.titlebar.TitleBarViewState
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.view.DividerItemWidthDecoration
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.torsavio.component_mine.R
import com.torsavio.component_mine.entry.MessageCategoryEntry
import com.renlano.huofen.util.SizeUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

/**
 * 消息中心列表
 */
@Route(path = "/message/list", extras = 1)
class MessageListActivity : BizViewExtraActivity<MessageListPresenter>(), MessageListConstract.View {


    private lateinit var mRefreshLayout: SmartRefreshLayout
    private lateinit var mRvList: RecyclerView
    /**
     * All three are lateinit and only assigned in initContentView, so any presenter callback
     * reaching showRefresh before that would throw UninitializedPropertyAccessException.
     */
    private lateinit var mAdapter: BaseQuickAdapter<MessageCategoryEntry, BaseViewHolder>

    override fun getContentLayoutId(): Int {
        return R.layout.activity_mine_message_list
    }

    override fun createPresenter(): MessageListPresenter {
        return MessageListPresenter(this)
    }

    override fun initContentView(contentView: View?) {
        super.initContentView(contentView)
        // Sets a white status bar with dark icons and a white navigation bar, and fits the content
        // to the system windows so the layout starts below the status bar.
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true, 1.0f)
            .navigationBarColorInt(Color.WHITE)
            .fitsSystemWindows(true).init()
        viewExtras.titleBar.setDefaultTitleBarStyle("消息中心")
        viewExtras.titleBar.hideTitleBarBottomLine()
        // Shows the settings icon on the right and enables it, so taps on it reach the click
        // observer registered below.
        viewExtras.titleBar.setDefaultTitleBarRightImageStyle(R.mipmap.icon_setting_m)
        viewExtras.titleBar.setDefaultTitleBarRightImageEnable(true)
        viewExtras.titleBar.setLeftBackListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                finish()
            }
        })
        (viewExtras.titleBar.viewState as TitleBarViewState).observeTitleBarRightActionClickEvent(this) {
            startActivity(Intent(this@MessageListActivity, MessageSettingAct::class.java))
        }
        mRefreshLayout = findViewById(R.id.swipe_refresh)
        mRvList = findViewById(R.id.rv_list)
        mRvList.layoutManager = LinearLayoutManager(this)
        // Draws vertical-list dividers one unit thick in the line colour, with no line after the
        // last row and each line indented 73dp from the left edge.
        val itemDecoration = DividerItemWidthDecoration(
            this,
            DividerItemDecoration.VERTICAL,
            1,
            R.color.hxr_color_line_alpha8
        )
        itemDecoration.setNeedBottomLine(false)
        itemDecoration.setMarrginLeftWidth(SizeUtils.dp2px(73f))

        mRvList.addItemDecoration(itemDecoration)

        // Binds one row per entry from view_list_item_message. The entry is nullable, so every
        // field is read with ?., and a null entry leaves the texts null and hides the dot.
        mAdapter = object : BaseQuickAdapter<MessageCategoryEntry, BaseViewHolder>(R.layout.view_list_item_message) {
            override fun convert(helper: BaseViewHolder, entry: MessageCategoryEntry?) {

                // Loads moduleIcon into iv_icon as a circular image, passing a circular
                // placeholder drawable.
                ImageUtils.showImageWithCycle(
                    this@MessageListActivity,
                    helper.getView<ImageView>(R.id.iv_icon),
                    entry?.moduleIcon,
                    R.drawable.hxr_img_cycle_placeholder_common
                )
                helper.getView<TextView>(R.id.tv_title)?.text = entry?.moduleTitle
                helper.getView<TextView>(R.id.tv_content)?.text = entry?.content
                helper.getView<TextView>(R.id.tv_time)?.text = entry?.createTimeShow
                // The unread dot shows only when showNew is exactly true; false or null use GONE,
                // so the dot also takes no space.
                helper.getView<View>(R.id.view_message_dot)?.visibility =
                    if (entry?.showNew == true) View.VISIBLE else View.GONE
            }
        }
        // The adapter's data is cast back to MessageCategoryEntry, and its moduleLink decides
        // where RouterUtil navigates, so each category carries its own target.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val module = (adapter.data[position] as MessageCategoryEntry).module.toString()
            val entry: MessageCategoryEntry = (adapter.data[position] as MessageCategoryEntry)
            RouterUtil.excuter(entry.moduleLink)
        }

        // Pull-down asks the presenter to reload the whole list, and the new rows arrive later
        // through showRefresh.
        mRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                presenter.refreshList()
                mRefreshLayout.finishRefresh()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                presenter.loadMore()
                mRefreshLayout.finishLoadMore()
            }
        })
        // The adapter is attached only after its row binding and click listener are set up.
        mRvList.adapter = mAdapter


    }

    /**
     * setNewData replaces every row. The presenter passes an empty list when the server returns
     * null data, which clears the screen rather than keeping old rows.
     */
    override fun showRefresh(datas: ArrayList<MessageCategoryEntry>) {
        mAdapter.setNewData(datas)
    }

    override fun showLoadMore(datas: ArrayList<MessageCategoryEntry>) {

    }
}
