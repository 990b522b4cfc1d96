/*
 * Shows a titled two-column staggered list of recommended MenuEntity items and lets the user
 * favorite or unfavorite them. setViewData stores the host BaseView and presenter, hides the whole
 * view for an empty list, fills the adapter, and installs collectListener. That listener checks
 * login through the ILoginProvider injected by ARouter in init. It then calls collect or
 * unCollect, whose CollectionHelper callback runs itemChanged to flip isSubscribe on the matching
 * entry and refresh that row. The adapter is created on the first setData and reused afterwards.
 */
package com.torsavio.menu.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.service.ILoginProvider
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.StaggeredGridDividerItemDecoration
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torsavio.menu.R
import com.torsavio.menu.activity.foodMainRefactor.view.CookbookListItemViewRefactor
import com.torsavio.menu.collection.CollectionHelper
import com.torsavio.menu.collection.CollectionOutCallback
import com.torsavio.menu.data.MenuEntity
import com.renlano.huofen.util.SizeUtils

import java.util.ArrayList

class CookbookDetailRecommendRefactorView : ConstraintLayout {

    private val mTvTitle : TextView
    private val mTvAll : TextView
    val mRvList : RecyclerView
    val layoutTitle : ConstraintLayout

    /**
     * Property initializers and init blocks run in textual order, so init overwrites this empty
     * default and every instance starts with "6".
     */
    var fromId: String = ""

    constructor(context : Context) : super(context)

    constructor(context : Context, attrs : AttributeSet?) : super(context, attrs)

    constructor(context : Context,
                attrs : AttributeSet?,
                defStyleAttr : Int) : super(context, attrs, defStyleAttr)

    init {
        inflate(context, getLayoutContent(), this)
        mTvAll = findViewById(R.id.tv_more)
        mTvTitle = findViewById(R.id.tv_title)
        mRvList = findViewById(R.id.rv_list)
        layoutTitle = findViewById(R.id.layout_title)

        // Two vertical columns. The decoration is built for the same span count of 2, with a 10dp
        // gap.
        mRvList.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        mRvList.addItemDecoration(getItemDecoration())

        // Tapping the "more" label opens the category route through RouterUtil.
        mTvAll.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v : View?) {
                RouterUtil.excuter("huofen://menu/category", context)
            }
        })
        // This fills the @Autowired provider. It must happen before any collect click, because
        // reading an uninitialized lateinit provider throws.
        ARouter.getInstance().inject(this)

        fromId = "6"
    }

    /**
     * Called from init during construction, so whatever is returned is fixed at creation time.
     */
    open fun getItemDecoration() : RecyclerView.ItemDecoration {
        return StaggeredGridDividerItemDecoration(2, SizeUtils.dp2px(10f))
    }

    /**
     * Called from init during construction, so whatever is returned is fixed at creation time.
     */
    open fun getLayoutContent() : Int {
        return R.layout.view_recommend_cookbook_detail_refactor
    }

    fun setTitle(text : String){
        UIUtils.setText(mTvTitle, text)
    }

    /**
     * GONE also removes the title's space from layout, unlike INVISIBLE.
     */
    fun isShowTitle(show : Boolean){
        layoutTitle.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * This does nothing until setData has created mAdapter.
     */
    fun loadMore(datas : ArrayList<MenuEntity>){
        mAdapter?.addData(datas)
    }

    var mAdapter: BaseQuickAdapter<MenuEntity, BaseViewHolder>? = null
    private var baseView: BaseView? = null
    private var presenter: ViewPresenter<*, *>? = null

    /**
     * The first call builds the adapter around the passed list. Later calls swap the list in with
     * setNewData. In both cases the title shows only when the list is non-empty, so an empty list
     * leaves an empty grid with no title.
     */
    fun setData(datas : ArrayList<MenuEntity>){

        if (mAdapter == null) {
            mAdapter = object : BaseQuickAdapter<MenuEntity, BaseViewHolder>(R.layout
                    .view_cookbook_quick_listitem_refactor, datas) {
                override fun convert(holder : BaseViewHolder, item : MenuEntity?) {
                    item ?.let {
                        // The listener is read at bind time, so rows bound before setViewData
                        // assigns it receive null.
                        holder.getView<CookbookListItemViewRefactor>(R.id.view_item) ?.mOnCollectListener = collectListener
                        holder.getView<CookbookListItemViewRefactor>(R.id.view_item) ?.setData(it)
                    }
                }
            }
            mRvList.adapter = mAdapter
        } else {
            mAdapter ?.setNewData(datas)
        }
        isShowTitle(datas.isNotEmpty())

    }




    /**
     * 收藏函数
     */
    private fun collect(id: Int) {

        // This silently returns until setViewData has stored both the view and the presenter. The
        // generic cast below is unchecked because of erasure, so it does not fail at runtime for
        // any ViewPresenter.
        baseView ?: return
        presenter ?: return
        CollectionHelper.defaultCollectOnlyCopy(id, baseView as BaseView, presenter as ViewPresenter<BaseView, BaseModel>, object : CollectionOutCallback {
            override fun changeItem(subscribe: Boolean) {
                itemChanged(id, subscribe)
            }
        })
    }

    /**
     * 取消收藏函数
     */
    private fun unCollect(id: Int) {

        // Same precondition as collect, although only context is passed on to the helper.
        if (baseView == null || presenter == null)
            return

        CollectionHelper.modifyCollectOnlyCopy(id, context, object : CollectionOutCallback {
            override fun changeItem(subscribe: Boolean) {
                itemChanged(id, subscribe)
            }

        })
    }

    /**
     * item改变数据
     */
    private fun itemChanged(id: Int, subscribe: Boolean) {
        // This is a linear scan over the adapter's data. Every entry with the id gets the new
        // flag, but only the last match is refreshed; for example, ids [3, 7, 3] with id 3 flag
        // both entries and refresh position 2.
        var position: Int? = null
        var itemMenuEntity: MenuEntity? = null
        val items = mAdapter?.data
        var index = 0
        items ?. forEach {
            if (it.menuId == id) {
                it.isSubscribe = subscribe
                position = index
                itemMenuEntity = it
            }
            index++
        }
        // The captured var cannot be smart-cast, so it is copied into a local val for the null
        // check.
        val realPosition = position
        if (realPosition != null) {
            mAdapter ?.setData(realPosition, itemMenuEntity!!)
        }
    }

    /**
     * 内部实现的OnCollectListener
     */
    var collectListener : CookbookListItemViewRefactor.OnCollectListener? = null

    @Autowired(name = "/loginprovider/login")
    lateinit var provider : ILoginProvider

    /**
     * The title is always set to the fixed recommendation text. For an empty list the view is
     * hidden and setData is skipped, so any previously shown rows stay in the adapter.
     */
    fun setViewData(baseView: BaseView, presenter: ViewPresenter<*, *>, datas: ArrayList<MenuEntity>) {
        setTitle("推荐菜谱")

        this.baseView = baseView
        this.presenter = presenter
        if (datas.isEmpty()) {
            this.visibility = View.GONE
        } else {
            this.visibility = View.VISIBLE
            // 设置list
            setData(datas)
        }

        // The listener is assigned even when the list is empty. When the user is not logged in,
        // the context is cast to FragmentActivity, so the view must live in one, or the cast
        // throws.
        collectListener = object : CookbookListItemViewRefactor.OnCollectListener {
            override fun collectMenu(id: Int) {
                if (provider.isLogin()) {
                    collect(id)
                } else {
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

    fun setRvPadding(padding : Int){
        mRvList.setPadding(padding, 0, padding, 0)
    }

    /**
     * Left, right and bottom all get the padding value, while the top is always 0.
     */
    fun setTitlePaddingLeftRight(padding: Int){
        layoutTitle.setPadding(padding, 0,padding, padding)
    }

    fun setTitleBg(bg: Int){
        layoutTitle.setBackgroundResource(bg)
    }

    fun setRvListBg(bg: Int){
        mRvList.setBackgroundResource(bg)
    }

}
