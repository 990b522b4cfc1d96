/*
 * Runs the recipe search screen, with a search box, chips for past searches, a horizontal list of
 * recommendations under pull-to-refresh, and a row that opens a web-wide search.
 * CookBookSearchPresenter supplies the data through showHint, showHistorySearch and showRecommend.
 * User actions go back to it through refresh and deleteHistory. Every search, whether typed or
 * tapped on a chip, goes through startSearch, which opens the result page and closes this screen
 * once navigation arrives. The lateinit view fields are assigned in initContentView, so the show
 * methods depend on it having run first.
 */
package com.torsavio.menu.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.DensityUtil
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.DividerItemWidthDecoration
import com.tortelin.mylibrary.view.FlowLayout
import com.tortelin.mylibrary.view.HxrQuickAdapter
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.torsavio.menu.R
import com.torsavio.menu.data.SearchRecommendEntity
import com.torsavio.menu.view.CookBookSearchView
import com.torsavio.menu.view.OnSearchListener
import com.torsavio.menu.view.SearchRecommendItemView
import com.renlano.huofen.util.SizeUtils
import com.renlano.huofen.util.UICompatUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import java.util.ArrayList
import java.util.HashMap

/**
 * 搜索页面
 */
@Route(path = "/menu/cookBookSearch")
class CookBookSearchActivity : BizViewExtraActivity<CookBookSearchPresenter>(), CookBookSearchContract.View {

    /**
     * Views bound in initContentView; reading any of them before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mSearchView: CookBookSearchView
    private lateinit var mIvDelete: ImageView
    private lateinit var mHistoryViews: FlowLayout
    private lateinit var mClHistory: ConstraintLayout
    private lateinit var mRvList: RecyclerView
    private lateinit var mSmartRefresh: SmartRefreshLayout

    /**
     * Replaced with a new adapter on every showRecommend call instead of being updated in place.
     */
    private lateinit var mAdapter: HxrQuickAdapter<SearchRecommendEntity, SearchRecommendItemView>

    private lateinit var mLlNetworkSearch:LinearLayout

    /**
     * One listener shared by all history chips; the chip's tag holds the full key, so a truncated
     * label still searches the complete text.
     */
    private val mSearchItemClickListener = object : OnMultiClickListener() {
        override fun doClick(v: View) {
            val tag = v.tag as String
            startSearch(tag)
        }
    }

    /**
     * 历史搜索子项
     */
    private fun createItemView(itemTxt: String): View {
        // Chip is a fixed 27dp tall, wraps its width, and has 15dp of horizontal padding.
        val tv = TextView(this)
        tv.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(27f))
        tv.gravity = Gravity.CENTER_VERTICAL
        tv.setPadding(DensityUtil.dip2px(15f), 0, DensityUtil.dip2px(15f), 0)
        tv.background = UICompatUtils.getDrawable(this, R.drawable.hxr_bg_cycle_radius_gray)
        //若文字大于8个，则前8个文字后面加省略号
        val showTxt = if (itemTxt.length > 8){
            // For example, a 10-character key shows its first 8 characters plus "...", while an
            // 8-character key is shown unchanged.
            itemTxt.substring(0,8) + "..."
        }else{
            itemTxt
        }
        UIUtils.showText(tv, showTxt)
        // The untruncated text is stored here for mSearchItemClickListener to read back.
        tv.tag = itemTxt
        tv.setTextColor(resources.getColor(R.color.hxr_font_color_3))
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,12F)
        tv.setOnClickListener(mSearchItemClickListener)
        return tv
    }


    override fun getContentLayoutId(): Int {
        return R.layout.activity_cookbook_search
    }


    override fun initContentView(contentView: View?) {
        super.initContentView(contentView)

        viewExtras.titleBar.hideDefaultTitleBar()

        mHistoryViews = findViewById(R.id.fl_history)
        mClHistory = findViewById(R.id.cl_history_search)
        mSearchView = findViewById(R.id.view_search)
        mIvDelete = findViewById(R.id.ib_delete)
        mRvList = findViewById(R.id.rv_list)
        mSmartRefresh = findViewById(R.id.smart_refresh)
        mLlNetworkSearch = findViewById(R.id.ll_network_search)

        // Recommendations scroll horizontally, so the divider below adds a transparent 12dp gap
        // between cards and a 15dp margin before the first one.
        mRvList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        val divider = DividerItemWidthDecoration(
            this, DividerItemDecoration.HORIZONTAL,
            SizeUtils.dp2px(12F), android.R.color.transparent
        )
        divider.setStartMargin(SizeUtils.dp2px(15F))
        mRvList.addItemDecoration(divider)

        mHistoryViews.setHorizontalSpacing(DensityUtil.dip2px(10f))
        mHistoryViews.setVerticalSpacing(DensityUtil.dip2px(10f))

        // Temporary hint; the presenter calls showHint from onViewCreated with its own value,
        // which may be restored from saved state.
        mSearchView.setHint("清蒸鲈鱼")

        initListener()
        // The flag comes from the presenter's onCreate and is false unless saved state set it, so
        // the keyboard opens automatically only then.
        if (presenter.isSoftInputShow){
            mSearchView.showSoftInput(this)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 返回成功时清空搜索框内容
        if (resultCode == Activity.RESULT_OK) {
            mSearchView.setSearchKey("")
        }
    }

    private fun initListener() {
        //全网搜索监听事件
        mLlNetworkSearch.setOnClickListener {
            // Logs the web-search event with fromId "1" before handing a fixed address to
            // RouterUtil.
            val objectsMap = HashMap<String, String>()
            objectsMap["fromId"] = "1"
            MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(),
                "SMARTCOOK_SEARCH_MENU", objectsMap)
            RouterUtil.excuter("http://www.baidu.com",this)
        }
        //下拉刷新，只刷新下方推荐数据
        mSmartRefresh.setOnRefreshListener {
            // presenter.refresh reloads the history chips as well as the recommendations; the
            // spinner is stopped in showRecommend.
            presenter.refresh()
        }
        mSearchView.addSearchListener(object : OnSearchListener {
            override fun onCancel() {
                // The keyboard is hidden before finishing so it does not stay up over the previous
                // screen.
                viewExtras.keyBoardView.hiddenKeyboard()
                finish()
            }

            override fun onSearch(key: String) {
                viewExtras.keyBoardView.hiddenKeyboard()
                startSearch(key)
            }

            override fun onClean() {

            }
        })
        mIvDelete.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // The presenter shows a confirmation dialog, and history is cleared only if the
                // user confirms there.
                presenter.deleteHistory()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy, using the still-bound search view.
        mSearchView.hideSoftInput(this)
    }

    override fun showHint(hintText: String) {
        mSearchView.setHint(hintText)
    }

    override fun showHistorySearch(keys: ArrayList<String>) {
        // Existing chips are removed first, because this runs again on every resume and refresh
        // and would otherwise add duplicates.
        if (mHistoryViews.childCount > 0) {
            mHistoryViews.removeAllViews()
        }
        // An empty list hides the whole history section, which is also how a confirmed delete
        // makes it disappear.
        mClHistory.visibility = if (keys.isEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }
        for (item in keys) {
            mHistoryViews.addView(createItemView(item))
        }
    }

    override fun showRecommend(recommends: ArrayList<SearchRecommendEntity>) {
        // Also called on the first load, when no refresh is running.
        mSmartRefresh.finishRefresh()
        mAdapter = object : HxrQuickAdapter<SearchRecommendEntity, SearchRecommendItemView>(recommends) {
            override fun createItemView(): SearchRecommendItemView {
                val itemView = SearchRecommendItemView(this@CookBookSearchActivity)
                // Same fromId as the web-search event sent from this page.
                itemView.fromId = "1"
                // Each card is 195dp wide and fills the list's height.
                itemView.layoutParams =
                    ViewGroup.LayoutParams(SizeUtils.dp2px(195F), ViewGroup.LayoutParams.MATCH_PARENT)
                return itemView
            }

            override fun populateData(itemView: View, item: SearchRecommendEntity) {
                (itemView as SearchRecommendItemView).setData(item)
            }
        }
        mRvList.adapter = mAdapter
    }

    fun startSearch(key: String) {
        // The result page receives the key and a from value of 2.
        val bundle = Bundle()
        bundle.putString("key", key)
        bundle.putInt("from", 2)
        ARouter.getInstance().build("/explore/searchresult")
            .with(bundle).navigation(this@CookBookSearchActivity, object : NavigationCallback {
                override fun onFound(postcard: Postcard?) {

                }

                override fun onLost(postcard: Postcard?) {

                }

                // This page closes only on arrival; the other callbacks are empty, so if the route
                // is lost or interrupted the search page stays open.
                override fun onArrival(postcard: Postcard?) {
                    //销毁当前搜索页面
                    finish()
                }

                override fun onInterrupt(postcard: Postcard?) {

                }
            })
    }

    override fun createPresenter(): CookBookSearchPresenter {
        // The one-argument constructor also sets the model.
        return CookBookSearchPresenter(this)
    }

}
