/*
 * Lists pre-made menus in a two-column grid built on QuickSimpleListActivity; the screen is
 * reached through the /menu/preWorkCookVC route and is marked deprecated. Loading, paging and
 * refresh go through CookBookPreMenuPresenter and the base class. This activity binds items, opens
 * the detail page when a thumbnail is tapped, and updates an item's subscription state through
 * itemChanged. A footer view is attached once a load-more page comes back empty, and it is removed
 * when a refresh returns items.
 */
package com.torsavio.menu.activity

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.page.simplelist.QuickSimpleListActivity
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.view.DividerGridItemDecorationWithHead
import com.tortelin.mylibrary.view.RatioImageView
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torsavio.menu.R
import com.torsavio.menu.collection.view.CookbookListItemView
import com.torsavio.menu.data.MenuEntity
import com.torsavio.menu.utils.CookBookDetailJumpUtil
import com.renlano.huofen.util.SizeUtils

@Deprecated(message = "暂无使用，通过topic显示预制菜列表")
@Route(path = "/menu/preWorkCookVC")
class CookBookPreMenuActivity :
    QuickSimpleListActivity<CookBookPreMenuPresenter, MenuEntity>(),
    CookBookPreMenuContract.View {


    private var mBottomView: View? = null
    var collectListener: CookbookListItemView.OnCollectListener? = null
    private fun jumpToDetail(entity: MenuEntity) {
        // Entities of manage type do nothing when tapped: there is no navigation and no analytics
        // event.
        if (!entity.isManageType) {
            CookBookDetailJumpUtil.jumpCookBookDetail(
                entity.menuId.toInt(),
                this,
                HashMap()
            )

            // This is the analytics payload for the detail entry event; fromId is always the
            // string 0 here.
            val map = HashMap<String, String>()
            map["menuId"] = entity.menuId.toString()
            map["menuName"] = entity.title
            map["fromId"] = "0"
            MarsBuriedUtil.getInstance()
                .onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER", map)
        }
    }

    override fun initAdapter(datas: ArrayList<MenuEntity>) {
        adapter = object : BaseQuickAdapter<MenuEntity, BaseViewHolder>(
            R.layout.view_cookbook_pre_menu_item,
            datas
        ) {

            override fun convert(helper: BaseViewHolder, item: MenuEntity?) {
                // A null item returns without binding, so the recycled row keeps whatever it
                // showed before.
                item ?: return

                helper.setText(R.id.tv_file_name, item.title)
                val ivThumbPic = helper.getView<View>(R.id.iv_thumb_pic) as RatioImageView

                ImageUtils.showImageWithMiddDefault(
                    this@CookBookPreMenuActivity,
                    ivThumbPic,
                    item.headImg
                )

                // The click handler is set on each bind and captures the current item, so a
                // recycled view always opens the entity it now shows.
                ivThumbPic.setOnClickListener(object : OnMultiClickListener() {
                    override fun doClick(v: View?) {
                        jumpToDetail(item)
                    }
                })
            }
        }
    }

    override fun initContentView(contentView: View?) {
        super.initContentView(contentView)
        viewExtras.titleBar.setDefaultTitleBarStyle()
        recyclerView.setLayoutManager(GridLayoutManager(this, 2))
        val itemDecoration = DividerGridItemDecorationWithHead(2, 10f)
        recyclerView.addItemDecoration(itemDecoration)

        recyclerView.setPadding(
            SizeUtils.dp2px(15f),
            0,
            SizeUtils.dp2px(15f),
            0
        )
        // The footer is inflated once without a parent and reused whenever load-more comes back
        // empty.
        mBottomView =
            LayoutInflater.from(this).inflate(R.layout.view_cookbook_bottom_weixiao, null)

        // Forwards collect and uncollect requests, keyed by menu id, to the presenter.
        collectListener = object : CookbookListItemView.OnCollectListener {
            override fun collectMenu(menuId: Int) {
                presenter.collect(menuId)
            }

            override fun unCollectMenu(menuId: Int) {
                presenter.unCollect(menuId)
            }
        }
    }

    override fun itemChanged(id: Int, subscribed: Boolean) {
        var data: MenuEntity? = null
        var position: Int? = null
        // Every item with a matching menuId gets the new flag, but only the last match is rebound.
        // For example, with ids 5, 7, 5 and id 5, the items at index 0 and 2 are both updated, but
        // setData runs for index 2 only.
        adapter.data.forEachIndexed { index, menuEntity ->
            if (id == menuEntity.menuId) {
                menuEntity.setIsSubscribe(subscribed)
                data = menuEntity
                position = index
            }
        }
        // data is non-null whenever position is, because both are set in the same match, so the !!
        // holds. With no match, nothing is rebound.
        position?.let { adapter.setData(it, data!!) }
    }

    override fun initExtraViews() {
        refreshLayout.setEnableLoadMore(true)
    }

    override fun loadMore(t: ArrayList<MenuEntity>?) {
        // On an empty or null page, the footer is attached before the base class handles the page.
        if (t.isNullOrEmpty()) {
            adapter?.setFooterView(mBottomView)
        }
        super.loadMore(t)
    }

    override fun showFailView(errorCode: Int, errorMessage: String?) {
        super.showFailView(errorCode, errorMessage)
        // Stops the refresh state of both the empty-data view and the refresh layout before the
        // error view is configured.
        viewExtras.dataEmptyView.finishRefresh()
        refreshLayout.finishRefresh()
        //初始化加载界面的重新加载
        viewExtras.netErrorView.setActionButtonText("重新加载")
        viewExtras.netErrorView.setActionButtonVisible(true)
        viewExtras.netErrorView.setOnActionButtonClickListener {
            showLoading()
            presenter.refresh()
        }
    }

    override fun showRefresh(list: ArrayList<MenuEntity>?) {
        // An empty refresh keeps any footer; only a refresh that returns items removes it.
        if (!list.isNullOrEmpty()) adapter?.removeAllFooterView()
        super.showRefresh(list)
    }

    override fun createPresenter(): CookBookPreMenuPresenter {
        return CookBookPreMenuPresenter(this)
    }
}
