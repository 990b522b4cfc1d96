/*
 * Shows a horizontal strip of search recommendations inside a Tangram cell. Each constructor
 * inflates the layout. cellInited sets up the RecyclerView and attaches an adapter over the
 * current list, which is empty at first. Each postBindView with a non-null cell fetches
 * recommendations through the cookbook search service. A response replaces mDataList, and a task
 * posted to the main thread handler hides the strip when the list is empty and builds a fresh
 * adapter through setData. mRvList is assigned only in cellInited, so that call must come before
 * setData and before any response arrives.
 */
package com.torsavio.menu.dev

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aliyun.iot.aep.sdk.threadpool.ThreadPool
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.view.DividerItemWidthDecoration
import com.tortelin.mylibrary.view.HxrQuickAdapter
import com.torsavio.menu.R
import com.torsavio.menu.data.CookBookSimpleObserver
import com.torsavio.menu.data.SearchRecommendEntity
import com.torsavio.menu.data.service.ICookBookSearchService
import com.torsavio.menu.view.SearchRecommendItemBothView
import com.renlano.huofen.util.SizeUtils
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

/**
 * @desc 搜索推荐
 */
class SearchRecommendCell : LinearLayout, ITangramViewLifeCycle {
    private val TAG = SearchRecommendCell::class.java.simpleName
    /**
     * Holds the last list received. Each response swaps in a new instance instead of changing this
     * one, and it stays empty until the first response.
     */
    private var mDataList: ArrayList<SearchRecommendEntity> = ArrayList()

    private lateinit var mRvList: RecyclerView
    private lateinit var mAdapter: HxrQuickAdapter<SearchRecommendEntity, SearchRecommendItemBothView>

    override fun cellInited(cell: BaseCell?) {
        mRvList = findViewById(R.id.rv_list)
        mRvList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // Sizes are given in dp and turned into pixels with SizeUtils, so the spacing and start
        // margin scale with screen density.
        val decoration = DividerItemWidthDecoration(
            context, 0, SizeUtils.dp2px(16f), android.R.color.transparent
        )
        decoration.setStartMargin(SizeUtils.dp2px(21f))
        mRvList.addItemDecoration(decoration)
        // Attaches an adapter right away, over the empty list if no response has come yet, so the
        // RecyclerView has an adapter before any data arrives.
        setData(mDataList)
    }

    /**
     * 获取推荐
     */
    fun getRecommend() {
        ServiceManager.createCookBook(ICookBookSearchService::class.java)
            .requestSearchRecommend()
            .compose(RxSchedulers.cook_io_main())
            .subscribe(object : CookBookSimpleObserver<ArrayList<SearchRecommendEntity>>() {
                override fun onResponse(list: ArrayList<SearchRecommendEntity>?) {
                    // A null body is treated as an empty list, so the strip is hidden instead of
                    // failing on null.
                    mDataList = list ?: ArrayList()
                    // The visibility change and the adapter rebuild are posted to the main thread
                    // handler and run there later, in that order.
                    ThreadPool.MainThreadHandler.getInstance().post {
                        if (mDataList.isEmpty()) {
                            mRvList.visibility = View.GONE
                        } else {
                            mRvList.visibility = View.VISIBLE
                        }
                        setData(mDataList)
                    }
                }

                // On failure the strip is hidden, and mDataList keeps whatever an earlier response
                // stored.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    mRvList.visibility = View.GONE
                }
            })
    }

    constructor(context: Context?) : super(context) {
        // All three constructors inflate the same layout into this view, and that layout supplies
        // the rv_list that cellInited looks up.
        inflate(getContext(), R.layout.item_smartcookbook_search_recommend, this)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.item_smartcookbook_search_recommend, this)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(getContext(), R.layout.item_smartcookbook_search_recommend, this)
    }

    /**
     * Every bind with a non-null cell starts a new request, so a rebind fetches again. A null cell
     * skips the fetch.
     */
    override fun postBindView(cell: BaseCell?) {
        if (cell != null) {
            getRecommend()
        }
    }

    /**
     * Nothing is torn down on unbind, so a request that has already started still updates the
     * strip when it returns.
     */
    override fun postUnBindView(cell: BaseCell?) {

    }

    /**
     * 初始化RecyclerView内容
     */
    fun setData(recommends: ArrayList<SearchRecommendEntity>) {
        // Each call builds a new adapter around the given list instead of notifying the old one.
        // The list instance passed in is the one that gets shown.
        mAdapter = object :
            HxrQuickAdapter<SearchRecommendEntity, SearchRecommendItemBothView>(recommends) {
            override fun createItemView(): SearchRecommendItemBothView {
                return SearchRecommendItemBothView(context).apply {
                    this.fromId = "2"
                    val width = SizeUtils.dp2px(195f)
                    val params = ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT)
                    layoutParams = params
                }
            }

            // The cast relies on item views coming from createItemView above.
            override fun populateData(view: View, data: SearchRecommendEntity) {
                (view as SearchRecommendItemBothView).setData(data)
            }
        }
        mRvList.adapter = mAdapter
    }
}
