/*
 * Shows a recommended cookbook list on a detail page and handles collect and uncollect taps on its
 * rows. setViewData stores the page's BaseView and presenter, hides the view when the list is
 * empty, and installs a listener that checks login through the injected provider before acting.
 * Collect and uncollect go to CollectionHelper only after both stored references are set. The
 * helper's callback reports success to itemChanged, which updates the matching MenuEntity and
 * redraws one row.
 */
package com.torsavio.menu.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.service.ILoginProvider
import com.tortelin.mylibrary.view.StaggeredGridDividerItemDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torsavio.menu.R
import com.torsavio.menu.collection.CollectionHelper
import com.torsavio.menu.collection.CollectionOutCallback
import com.torsavio.menu.collection.view.CookbookListItemView
import com.torsavio.menu.data.MenuEntity
import com.torsavio.menu.template.views.RecommendCookBookView
import com.renlano.huofen.util.SizeUtils

import java.util.ArrayList

class CookbookDetailRecommendView : RecommendCookBookView {

    /**
     * ARouter.inject in each constructor fills this field. Reading it before injection throws
     * UninitializedPropertyAccessException.
     */
    @Autowired(name = "/loginprovider/login")
    lateinit var provider: ILoginProvider

    /**
     * Both stay null until setViewData runs, and collect and unCollect do nothing while either is
     * null.
     */
    private var baseView: BaseView? = null
    private var presenter: ViewPresenter<*, *>? = null

    constructor(context: Context) : super(context) {
        ARouter.getInstance().inject(this)
        fromId = "6"
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        ARouter.getInstance().inject(this)
        fromId = "6"
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        ARouter.getInstance().inject(this)
        fromId = "6"
    }

    override fun getItemDecoration(): RecyclerView.ItemDecoration {
        return StaggeredGridDividerItemDecoration(2, SizeUtils.dp2px(10f))
    }

    override fun getLayoutContent(): Int {
        return R.layout.view_recommend_cookbook_detail
    }

    fun setViewData(baseView: BaseView, presenter: ViewPresenter<*, *>, data: ArrayList<MenuEntity>) {
        setTitle("相关推荐")
        this.baseView = baseView
        this.presenter = presenter
        // An empty list uses GONE, so the view takes no space. The collect listener below is still
        // installed.
        if (data.isEmpty()) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            setData(data)
        }

        collectListener = object : CookbookListItemView.OnCollectListener {
            override fun collectMenu(id: Int) {
                // If the user is not logged in, the tap opens login instead, and the row's state
                // is left unchanged.
                if (provider.isLogin()) {
                    collect(id)
                } else {
                    // This cast throws if the view's context is not a FragmentActivity.
                    provider.startLogin(context as FragmentActivity)
                }
            }

            override fun unCollectMenu(id: Int) {
                if (provider.isLogin()) {
                    unCollect(id)
                } else {
                    provider.startLogin(context as FragmentActivity)
                }
            }
        }
    }

    private fun collect(id: Int) {
        val baseView = baseView
        val presenter = presenter
        if (baseView != null && presenter != null) {
            // The presenter's wildcard type is cast unchecked to the BaseView/BaseModel form that
            // the helper accepts.
            CollectionHelper.defaultCollectOnlyCopy(id, baseView, presenter as ViewPresenter<BaseView, BaseModel>, object : CollectionOutCallback {
                override fun changeItem(success: Boolean) {
                    itemChanged(id, success)
                }
            })
        }
    }

    private fun unCollect(id: Int) {
        val baseView = this.baseView
        val presenter = this.presenter
        if (baseView != null && presenter != null) {
            // This call passes only the context, but it still needs setViewData to have stored
            // both references.
            CollectionHelper.modifyCollectOnlyCopy(id, context, object : CollectionOutCallback {
                override fun changeItem(success: Boolean) {
                    itemChanged(id, success)
                }
            })
        }
    }

    private fun itemChanged(id: Int, success: Boolean) {
        val adapter: BaseQuickAdapter<MenuEntity, BaseViewHolder>? = mAdapter
        val data = adapter?.data
        // Remembers the last matching item so only that row is refreshed
        var position: Int? = null
        var entity: MenuEntity? = null
        // For example, with rows whose menuId is 3, 7 and 3, an id of 3 sets isSubscribe on rows 0
        // and 2. Position ends as 2, so only row 2 is redrawn.
        data?.withIndex()?.forEach {
            val item = it.value
            if (item.menuId == id) {
                item.isSubscribe = success
                position = it.index
                entity = item
            }
        }
        // With no match, position stays null and nothing is refreshed. When position is set,
        // entity was set in the same step, so the !! holds.
        position?.let {
            mAdapter?.setData(it, entity!!)
        }
    }
}
