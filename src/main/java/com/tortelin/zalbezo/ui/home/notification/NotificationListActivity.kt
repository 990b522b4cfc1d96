/*
 * Shows notifications in a list whose rows the presenter pushes back through the view callbacks:
 * showRefresh replaces them, showLoadMore appends, updateRemoveData drops one row and
 * showUnreadMessageCount changes the title. The activity itself only forwards gestures to the
 * presenter. Pull-to-refresh asks for the unread count and load-more asks for more rows. A row's
 * delete passes the item id together with the row's current position.
 */
package com.tortelin.zalbezo.ui.home.notification

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.viewextra.titlebar.TitleBarViewState
import com.tortelin.zalbezo.R
import com.tortelin.zalbezo.ui.home.widget.NotificationItemView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.torsavio.component_mine.entry.NotificationListItemEntry

/**
 * The home screen's message list (route /notification/list, login required): the notifications page by page, each
 * deleted by swiping it open; the settings icon opens the message switches ([NotificationSettingAct]).
 */
@Route(path = "/notification/list", extras = 1)
class NotificationListActivity : BizViewExtraActivity<NotificationListPresenter>(), NotificationListConstract.View {

    private lateinit var mRefreshLayout: SmartRefreshLayout
    private lateinit var mRvList: RecyclerView
    private val mAdapter = NotificationAdapter()

    override fun getContentLayoutId(): Int {
        return R.layout.activity_notification_list
    }

    override fun createPresenter(): NotificationListPresenter {
        return NotificationListPresenter(this)
    }

    override fun initContentView(contentView: View?) {
        super.initContentView(contentView)
        viewExtras.titleBar.setDefaultTitleBarStyle(TITLE)
        viewExtras.titleBar.setDefaultTitleBarRightImageStyle(R.mipmap.icon_setting_m)
        viewExtras.titleBar.setDefaultTitleBarRightImageEnable(true)
        (viewExtras.titleBar.viewState as TitleBarViewState).observeTitleBarRightActionClickEvent(this) {
            // Opens the switches screen without waiting for a result.
            startActivity(Intent(this@NotificationListActivity, NotificationSettingAct::class.java))
        }
        mRefreshLayout = findViewById(R.id.swipe_refresh)
        mRvList = findViewById(R.id.rv_list)
        mRvList.layoutManager = LinearLayoutManager(this)
        mRvList.adapter = mAdapter
        mRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                presenter.getUnreadMessageCount()
                // The spinner is closed as soon as the presenter call returns, not when its result
                // comes back through a callback.
                mRefreshLayout.finishRefresh()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                presenter.loadMore()
                // Closed right away, as with refresh.
                mRefreshLayout.finishLoadMore()
            }
        })
    }

    override fun showRefresh(list: ArrayList<NotificationListItemEntry>?) {
        // The adapter's own list is the only copy of the rows; it is cleared and refilled in place
        // rather than replaced.
        mAdapter.items.clear()
        // A null list leaves the screen empty.
        list?.let { mAdapter.items.addAll(it) }
        mAdapter.notifyDataSetChanged()
    }

    override fun showLoadMore(list: ArrayList<NotificationListItemEntry>?) {
        // A null or empty page changes nothing, so no empty range is notified.
        if (list.isNullOrEmpty()) {
            return
        }
        // New rows go after the old end: 10 rows plus 5 new ones notify positions 10 to 14.
        val start = mAdapter.items.size
        mAdapter.items.addAll(list)
        mAdapter.notifyItemRangeInserted(start, list.size)
    }

    override fun updateRemoveData(position: Int) {
        // A position outside the list, such as one for a row already removed, is ignored instead
        // of throwing.
        if (position in mAdapter.items.indices) {
            mAdapter.items.removeAt(position)
            mAdapter.notifyItemRemoved(position)
        }
    }

    override fun showUnreadMessageCount(count: Int) {
        // A count of 3 shows the title followed by (3); zero or a negative count shows the plain
        // title.
        viewExtras.titleBar.setDefaultTitleBarStyle(if (count > 0) "$TITLE($count)" else TITLE)
    }

    private inner class NotificationAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * The rows, changed only by the show and remove callbacks above, each of which notifies
         * the adapter.
         */
        val items = ArrayList<NotificationListItemEntry>()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Each row is a NotificationItemView built in code, as wide as the list and as tall as
            // its content.
            val view = NotificationItemView(parent.context)
            view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val view = holder.itemView as NotificationItemView
            view.setData(items[position])
            // The listener is set again on every bind, so it always belongs to the holder's
            // current row.
            view.setListener(object : NotificationItemView.OnClickListener {
                override fun onDelete(item: NotificationListItemEntry?) {
                    // The position is read when delete fires, not at bind time, since earlier
                    // removals shift the rows up. NO_POSITION means the row has no place in the
                    // adapter right now, and the tap is dropped.
                    val index = holder.adapterPosition
                    if (item != null && index != RecyclerView.NO_POSITION) {
                        // The index goes along with the id so it can come back through
                        // updateRemoveData.
                        presenter.deleteSingleNotification(item.id, index)
                    }
                }
            })
        }

        override fun getItemCount(): Int = items.size
    }

    companion object {
        /**
         * The base title, to which showUnreadMessageCount adds the count.
         */
        private const val TITLE = "消息通知"
    }
}
