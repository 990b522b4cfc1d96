/*
 * Shows feed items in a two-column staggered grid with like and unlike, built on
 * SimpleListActivityNew and a PeopleMadeCookPresenter. Each onResume shows the loading state and
 * refreshes through the presenter. Like taps in a cell go to the presenter, and the answer comes
 * back through like or dislike here. Those methods flip isLike, change likeCount by one, put the
 * entity back at its position and redraw that one cell. Tapping a cell opens the product detail
 * page with ids packed into a Bundle.
 */
package com.torsavio.component_explore.ui.mars_cycle

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.bean.FeedItemEntity
import com.tortelin.mylibrary.page.simplelist.SimpleAdapter
import com.tortelin.mylibrary.page.simplelist.SimpleListActivityNew
import com.tortelin.mylibrary.view.StaggeredGridDividerItemDecoration
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.renlano.huofen.util.SizeUtils

@Route(path = "/publish/peoplemadecook")
class PeopleMadeCookAct : SimpleListActivityNew<PeopleMadeCookPresenter, FeedItemEntity>(), PeopleMadeCookContract.View {
    override fun createPresenter(): PeopleMadeCookPresenter {
        return PeopleMadeCookPresenter(this)
    }

    /**
     * The position passed in must still index adapter.datas. Otherwise the store and
     * notifyItemChanged hit the wrong cell or fail.
     */
    override fun dislike(entity: FeedItemEntity, position: Int) {
        ToastHelper.toast("取消点赞")
        entity.isLike = false
        entity.likeCount = entity.likeCount - 1
        adapter!!.datas[position] = entity
        adapter!!.notifyItemChanged(position)
    }

    override fun initAdapter(datas: ArrayList<FeedItemEntity>) {
        adapter = object : SimpleAdapter<FeedItemEntity>(this, datas) {


            override fun onCreateViewHolder(parent: ViewGroup, position: Int): RecyclerView.ViewHolder {
                return SimpleHolder(PeopleMadeCookListItemView(this@PeopleMadeCookAct))
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                // If datas is null, a blank FeedItemEntity is bound. A fresh listener is set on
                // each bind, replacing the one from the holder's previous item.
                var entity: FeedItemEntity = datas?.get(position) ?: FeedItemEntity()
                (holder.itemView as PeopleMadeCookListItemView).setData(entity, position, presenter.mType)
                (holder.itemView as PeopleMadeCookListItemView).setClickListener(object : PeopleMadeCookListItemView.OnItemClickListener {
                    override fun dislike(entity: FeedItemEntity, position: Int) {
                        presenter.dislike(entity, position)
                    }

                    override fun like(entity: FeedItemEntity, position: Int) {
                        presenter.like(entity, position)
                    }

                    override fun onClick(position: Int, data: FeedItemEntity) {
                        val bundle = Bundle()
                        bundle.putInt("menuId", presenter.menuId)
                        bundle.putInt("detailId", data.id)
                        bundle.putInt("categoryId", data.categoryId)
                        // The "type" key carries the tapped cell's adapter position.
                        bundle.putInt("type", position)
                        ARouter.getInstance().build("/publish/productDetail")
                                .with(bundle)
                                .navigation()
                    }

                })

            }
        }
    }

    override fun initContentView(view: View?) {
        super.initContentView(view)
        viewExtras!!.titleBar.setDefaultTitleBarStyle("大家做的菜")
        // Uses 2 spans, and orientation 1 is StaggeredGridLayoutManager.VERTICAL, so the columns
        // scroll top to bottom.
        recyclerView!!.layoutManager = StaggeredGridLayoutManager(2, 1)
        var divider=StaggeredGridDividerItemDecoration(2, SizeUtils.dp2px(10F))
        recyclerView!!.addItemDecoration(divider)
        // Adds 14dp padding at the sides and 10dp at the top and bottom around the grid.
        recyclerView!!.setPadding(SizeUtils.dp2px(14F), SizeUtils.dp2px(10F),
                SizeUtils.dp2px(14F), SizeUtils.dp2px(10F))
    }

    override fun initExtraViews() {
        refreshLayout.setEnableLoadMore(true)
    }

    override fun like(entity: FeedItemEntity, position: Int) {
        ToastHelper.toast("点赞成功")
        entity.isLike = true
        entity.likeCount = entity.likeCount + 1
        adapter!!.datas[position] = entity
        adapter!!.notifyItemChanged(position)

    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, so like counts changed on the detail page are
        // reloaded.
        showInitLoading()
        presenter.refresh()
    }

    override fun showFailView(errorCode: Int, message: String?) {
        super.showFailView(errorCode, message)
        // Stops both the empty view's and the list's refresh indicators so no spinner is left
        // running. The retry button then shows loading and refreshes again.
        viewExtras!!.dataEmptyView.finishRefresh()
        refreshLayout.finishRefresh()
        viewExtras!!.netErrorView.setActionButtonText("重新加载")
        viewExtras!!.netErrorView.setActionButtonVisible(true)
        viewExtras!!.netErrorView.setOnActionButtonClickListener {
            showLoading()
            presenter.refresh()
        }
    }


}
