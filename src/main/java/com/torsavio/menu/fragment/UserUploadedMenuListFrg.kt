/*
 * Shows the user's uploaded cookbooks in a two-column grid inside a lazily shown pager fragment.
 * initContentView binds the views and the adapter and then calls initListener, which depends on
 * mAdapter being set. The presenter from createPresenter pushes results back through
 * showRefreshView, showLoadmoreView and showFailView. Pull-to-refresh asks the presenter for fresh
 * data, while load-more never asks for a page, so the list only changes when the presenter calls
 * back.
 */
package com.torsavio.menu.fragment

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.page.ViewPagerDelayedFragment
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.view.DividerGridItemDecorationNoTop
import com.tortelin.mylibrary.view.EmptyView
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.torsavio.menu.R
import com.torsavio.menu.adapter.UserUploadedMenuListAdapter
import com.torsavio.menu.data.UserUploadedMenuItemEntity
import com.torsavio.menu.dialog.ModifyManageDialog
import com.torsavio.menu.dialog.UserCookbookDetailShareView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

@Route(path = "/menu/useruploadedfrg")
class UserUploadedMenuListFrg : ViewPagerDelayedFragment<UserUploadedMenuListPresenter>(),
    UserUploadedMenuListContract.View {
    private lateinit var mRefreshLayout: SmartRefreshLayout
    private lateinit var mRvList: RecyclerView
    private lateinit var mAdapter: UserUploadedMenuListAdapter
    private val TAG = "UserUploadedMenuListFrg"
    /**
     * Stays null until initContentView runs, yet showRefreshView dereferences it with !!, so
     * results must not arrive before the views are bound.
     */
    private var mEmptyView: EmptyView? = null

    /**
     * Must run after mAdapter is assigned, because reading a lateinit field before it is set
     * throws.
     */
    private fun initListener() {
        mAdapter.clickItemListener = object : ModifyManageDialog.OnManageClickListener {
            override fun onModify(dialog: ModifyManageDialog) {
                val item = dialog.currentItem
                val extras = hashMapOf<String, Any>().apply {
                    // If the dialog has no current item, an empty string is sent as the id.
                    this["id"] = item?.id ?: ""
                }
                RouterUtil.innerJumpPage("/menu/userupload/main", extras, context, null)
            }

            override fun onShare(dialog: ModifyManageDialog) {

                // A new share view is built on every tap. Missing item fields fall back to 0 or
                // "", and the cast below requires the fragment's context to be a FragmentActivity.
                UserCookbookDetailShareView()
                    .apply {
                        shareListener = object : UserCookbookDetailShareView.OnShareListener {
                            override fun showShareToast(msg: String) {
                                ToastHelper.toast(this@UserUploadedMenuListFrg.context, msg)
                            }
                        }
                    }.showShare(
                        context as FragmentActivity,
                        dialog.currentItem?.id ?: 0,
                        dialog.currentItem?.name ?: "",
                        dialog.currentItem?.menuUrl ?: "",
                        dialog.currentItem?.shareLink ?: "",
                        dialog.currentItem?.description ?: ""
                    )
            }

            override fun onCancel(dialog: ModifyManageDialog) {
            }

            override fun onDelete(dialog: ModifyManageDialog) {
            }
        }
    }

    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        Logger.t(TAG).d("onUserFirstSight")
    }

    override fun getContentLayoutId(): Int = R.layout.fragment_user_uploaded_menu_list

    override fun lazyLoad() {
        super.lazyLoad()
        Logger.t(TAG).d("onViewCreatedFirstSight")
    }

    override fun initContentView(view: View?) {
        super.initContentView(view)
        viewExtras.getTitleBar().hideDefaultTitleBar()
        viewExtras.getTitleBar().hideTitleBarBottomLine()

        mEmptyView = findViewById(R.id.empty_view)

        // The empty view's button opens the upload flow by its route string and does not go
        // through the presenter.
        mEmptyView?.setData(
            "暂无相关内容\n" + "快去上传菜谱，展示你的厨艺吧", R.drawable.base_icon_no_data_found, "去上传"
        ) { _ ->
            RouterUtil.excuter("huofen://menu/upload/cookbookname")
        }

        mRefreshLayout = findViewById(R.id.swipe_refresh)

        mRvList = findViewById(R.id.rv_list)

        mRvList.setLayoutManager(GridLayoutManager(context, 2))
        // The decoration's span count of 2 has to match the GridLayoutManager's column count.
        mRvList.addItemDecoration(DividerGridItemDecorationNoTop(2, 10f))

        mAdapter = UserUploadedMenuListAdapter()
        mRvList.setAdapter(mAdapter)

        mRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Ends the spinner at once; no page is requested here.
                mRefreshLayout.finishLoadMore()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                presenter.refreshInfo()
                // The spinner is ended straight away rather than when the presenter's result comes
                // back.
                mRefreshLayout.finishRefresh()
            }
        })

        initListener()

    }

    override fun onHidden() {
        super.onHidden()
        Logger.t(TAG).d("onHidden")
    }

    override fun onResume() {
        super.onResume()
        Logger.t(TAG).d("onResume")
    }

    override fun onShow() {
        super.onShow()
        Logger.t(TAG).d("onShow")

    }

    override fun showFailView(code: Int, message: String?) {

        // The retry button calls requestInfo, not refreshInfo, and code and message have no effect
        // on what is shown.
        viewExtras.getNetErrorView().setDefaultNetErrorStyleWithAction()
        viewExtras.getNetErrorView().setOnActionButtonClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                presenter.requestInfo()
            }

        })
        viewExtras.getNetErrorView().show()
    }

    override fun showLoadmoreView(data: MutableList<UserUploadedMenuItemEntity>) {
        // An empty page means the end of the list, so load-more is switched off until a later
        // non-empty refresh turns it back on.
        if (data.isEmpty()) {
            mRefreshLayout.setEnableLoadMore(false)
            return
        }

        mAdapter.addData(data)

    }

    override fun showRefreshView(data: MutableList<UserUploadedMenuItemEntity>) {

        // With zero items the whole refresh layout is hidden and only the empty view shows. A
        // later refresh with, say, 3 items shows the list again, hides the empty view, re-enables
        // load-more and replaces the adapter's data.
        if (data.isEmpty()) {
            mRefreshLayout.visibility = View.GONE
            mEmptyView!!.visibility = View.VISIBLE
            return
        }

        mRefreshLayout.visibility = View.VISIBLE
        mEmptyView!!.visibility = View.GONE
        mRefreshLayout.setEnableLoadMore(true)
        mAdapter.setNewData(data)
    }


    /**
     * The presenter holds this fragment as its view, which is how it reaches the show methods.
     */
    override fun createPresenter(): UserUploadedMenuListPresenter =
        UserUploadedMenuListPresenter(this)

}
