/*
 * Runs the food search page: a keyword box, a list of previous search keywords, hot-ingredient
 * chips, links to the category and network search pages, and a recommend view taken from a
 * provider. Typed keywords, history chips and hot chips all open FoodSearchResultActivity with the
 * keyword under "key" and a "from" code, and then close this page. The presenter fills the page:
 * it passes fetched hot ingredients to showHotFoodIngredients and stored history to showHistory. A
 * tap on delete goes through the presenter and back to deleteHistory here, which asks the user to
 * confirm. The views are bound in initContentView, and the show methods dereference them with !!,
 * so they depend on that having run.
 */
package com.torsavio.component_explore.ui.search

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.service.ISmartCookProvider
import com.tortelin.mylibrary.util.CustomTextWatcher
import com.tortelin.mylibrary.util.DensityUtil
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.util.ReplaceViewHelper
import com.tortelin.mylibrary.util.SPUtils
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.FlowLayout
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.gyf.immersionbar.ImmersionBar
import com.torsavio.component_explore.R
import com.renlano.huofen.util.UICompatUtils

import java.util.ArrayList
import java.util.HashMap

/**
 * Registered with ARouter under its route path, so other modules can open this page by path alone.
 */
@Route(path = "/explore/food/search")
class FoodSearchAct : BizViewExtraActivity<FoodSearchPresenter>(), FoodSearchContract.View{

    /**
     * lateinit, so reading it before initContentView assigns it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mIvBack: ImageView
    /**
     * These nullable view fields stay null until initContentView looks them up.
     */
    private var mHistoryViews: FlowLayout? = null
    private var mClHistory: ConstraintLayout? = null
    private var mBtDelete: ImageView? = null
    private var mEtSearch: EditText? = null
    private var mCleanText: ImageView? = null
    private var mLlCategory: LinearLayout? = null
    private var mLlNetworkSearch: LinearLayout? = null
    private var mFlFoodIngredients: FlowLayout? = null
    private var mClHotFoodIngredients: ConstraintLayout? = null
    /**
     * Placeholder only: initContentView swaps it for the provider's recommend view.
     */
    private var mOldView: ConstraintLayout? = null

    /**
     * Builds a hot-ingredient chip. It matches createItemView except for the click listener, which
     * sends a different "from" code to the result page.
     */
    private fun createHotFoodItemView(foodName: String): View {
        val item = TextView(this)
        // Width wraps the text and height is fixed at 28dp, so the FlowLayout wraps chips by text
        // length.
        item.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(28f))
        item.setLines(1)
        item.gravity = Gravity.CENTER_VERTICAL
        item.setPadding(DensityUtil.dip2px(16f), 0, DensityUtil.dip2px(16f), 0)
        item.background = UICompatUtils.getDrawable(this, R.drawable.explore_bg_gray)
        UIUtils.showText(item, foodName)
        // The listeners cast view.tag back to String to get the keyword, so the tag must stay the
        // raw name.
        item.tag = foodName
        item.setTextColor(resources.getColor(R.color.hxr_font_color_3))
        item.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
        item.setOnClickListener(mHotFoodSearchItemClickListener)
        return item
    }

    /**
     * Builds a history chip, whose tap searches that stored keyword again.
     */
    private fun createItemView(foodName: String): View {
        val item = TextView(this)
        item.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(28f))
        item.setLines(1)
        item.gravity = Gravity.CENTER_VERTICAL
        item.setPadding(DensityUtil.dip2px(16f), 0, DensityUtil.dip2px(16f), 0)
        item.background = UICompatUtils.getDrawable(this, R.drawable.explore_bg_gray)
        UIUtils.showText(item, foodName)
        item.tag = foodName
        item.setTextColor(resources.getColor(R.color.hxr_font_color_3))
        item.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
        item.setOnClickListener(mSearchItemClickListener)
        return item
    }

    /**
     * Asks for confirmation before clearing. The left button only dismisses, and the right button
     * clears the history.
     */
    override fun deleteHistory() {
        HxrDialog.builder(this)
            .apply {
                setTitle("提示")
                setContent("确认全部删除搜索历史?")
                setLeftColorRes(R.color.hxr_color_primary)
                setLeftClick { dialog, which ->
                    dialog.dismiss()
                }
                setRightColorRes(R.color.hxr_color_primary)
                setRightClick { dialog, which ->
                    dialog.dismiss()
                    // Clears the stored keywords, then refreshes at once with an empty list, which
                    // hides the history block without waiting for preferences to be read again.
                    SPUtils.getInstance().setString("FoodSearchKey", "")
                    showHistory(arrayListOf())
                }
                show()
            }
    }


    override fun getContentLayoutId() = R.layout.activity_explore_search_food

    override fun initContentView(contentView: View) {
        super.initContentView(contentView)
        // The layout has its own back arrow, so the base title bar is hidden and the status bar is
        // set to white with dark icons.
        viewExtras.getTitleBar().hideDefaultTitleBar()
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true, 1f)
            .navigationBarColorInt(Color.WHITE)
            .fitsSystemWindows(true).init()
        mIvBack = findViewById(R.id.iv_title_bar_arrow_back2)
        mIvBack.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                finish()
                viewExtras.getKeyBoardView().hiddenKeyboard()
            }
        })
        mHistoryViews = findViewById(R.id.fl_history)
        mClHistory = findViewById(R.id.cl_history_search)
        mBtDelete = findViewById(R.id.ib_delete)
        mCleanText = findViewById(R.id.ib_clean)
        mEtSearch = findViewById(R.id.et_input)
        mLlCategory = findViewById(R.id.ll_category)
        mLlNetworkSearch = findViewById(R.id.ll_network_search)
        mFlFoodIngredients = findViewById(R.id.fl_food_ingredients)
        mClHotFoodIngredients = findViewById(R.id.cl_hot_food_ingredients)
        mOldView = findViewById(R.id.cl_history_recommend)

        // Finds the provider through ARouter and puts its search recommend view where the
        // placeholder was.
        var mReplaceViewHelper = ReplaceViewHelper(this);
        val iSmartCookProvider = ARouter.getInstance().build("/sm/devsmartcookcell").navigation() as ISmartCookProvider
        mReplaceViewHelper.toReplaceView(mOldView, iSmartCookProvider.getSearchRecommendView(this))

        // 跳转至分类列表页面
        mLlCategory?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                //埋点需求
                MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(),"EXPLORE_SEARCH_MENUCATEGORY");
                MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(),"EXPLORE_SEARCH_MENUCATEGORY_CLICK");
                RouterUtil.excuter("huofen://menu/category", this@FoodSearchAct)

            }
        })
        // 跳转至智能厨房联网搜索菜谱
        mLlNetworkSearch?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                //埋点需求
                var eventParams=HashMap<String,String>()
                // Network search taps send fromId 3 with the analytics event.
                eventParams.put("fromId","3")
                MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(),"SMARTCOOK_SEARCH_MENU",eventParams);
                MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(),"SMARTCOOK_SEARCH_MENU_CLICK");
                RouterUtil.excuter("http://www.baidu.com", this@FoodSearchAct)

            }
        })

        // Both flow layouts use a 12dp gap between chips in each direction.
        mHistoryViews?.setHorizontalSpacing(DensityUtil.dip2px(12f))
        mHistoryViews?.verticalSpacing = DensityUtil.dip2px(12f)
        mFlFoodIngredients?.setHorizontalSpacing(DensityUtil.dip2px(12f))
        mFlFoodIngredients?.verticalSpacing = DensityUtil.dip2px(12f)

        // Only editor action id 3 starts a search. Any other id returns false, so the default
        // editor handling still runs.
        mEtSearch?.setOnEditorActionListener { v, actionId, event ->
            if (3 == actionId) {
                // Trims characters up to and including space at both ends, so "  egg " becomes
                // "egg". Input of spaces only becomes empty, shows a toast and returns false,
                // which leaves the page open.
                val keyWord = mEtSearch?.text.toString().trim { it <= ' ' }
                if (TextUtils.isEmpty(keyWord)) {
                    ToastHelper.toast("搜索不能为空")
                    return@setOnEditorActionListener false
                }
                //埋点需求
                var map=HashMap<String,String>()
                map.put("searchText",keyWord)
                MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(),"EXPLORE_SEARCH_RESULT_ENTER",map);

                // A typed search sends from 1. Finishing this page means Back on the result page
                // does not return here.
                val intent = Intent(this, FoodSearchResultActivity::class.java)
                val bundle = Bundle()
                bundle.putInt("from", 1)
                bundle.putString("key", keyWord)
                intent.putExtras(bundle)
                startActivity(intent)
                finish()
                return@setOnEditorActionListener true
            } else
                return@setOnEditorActionListener false
        }


        mEtSearch?.addTextChangedListener(object : CustomTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                super.afterTextChanged(s)
                // The clear button is shown only while the box holds text.
                mCleanText?.visibility = if (s.isNotEmpty()) View.VISIBLE else View.GONE
            }
        })

        mBtDelete?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                // The presenter calls back into deleteHistory on this view, which shows the
                // dialog.
                getPresenter()!!.deleteHistory()
            }
        })
        mCleanText?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                if (null != mEtSearch)
                    mEtSearch!!.setText("")
            }
        })
        // Opens the keyboard on the input box as soon as the page is set up.
        viewExtras.getKeyBoardView().showKeyBoard(mEtSearch)

    }

    // 点击热门食材的监听事件
    private val mHotFoodSearchItemClickListener = object : OnMultiClickListener() {
        // Reads the ingredient from the chip's tag and logs a click event and a result-enter
        // event. It then opens the results with from 3, where typed and history searches use 1.
        override fun doClick(view: View) {
            val food = view.tag as String
            //埋点需求
            var clickParams=HashMap<String,String>()
            var enterParams= HashMap<String,String>()
            clickParams.put("searchText",food)
            MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(),"EXPLORE_SERACH_CLICK",clickParams);
            enterParams.put("searchText",food)
            MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(),"EXPLORE_SEARCH_RESULT_ENTER",enterParams);
            val intent = Intent(this@FoodSearchAct, FoodSearchResultActivity::class.java)
            val bundle = Bundle()
            bundle.putInt("from", 3)
            bundle.putString("key", food)
            intent.putExtras(bundle)
            startActivity(intent)
            finish()
        }
    }

    // 点击搜索历史的监听事件
    private val mSearchItemClickListener = object : OnMultiClickListener() {
        // Same steps as the hot-ingredient listener, but it sends the history keyword with from 1.
        override fun doClick(view: View) {
            val keyWord = view.tag as String
            //埋点需求
            var clickParams=HashMap<String,String>()
            var enterParams= HashMap<String,String>()
            clickParams.put("searchText",keyWord)
            MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(),"EXPLORE_SERACH_CLICK",clickParams);
            enterParams.put("searchText",keyWord)
            MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(),"EXPLORE_SEARCH_RESULT_ENTER",enterParams);
            val intent = Intent(this@FoodSearchAct, FoodSearchResultActivity::class.java)
            val bundle = Bundle()
            bundle.putInt("from", 1)
            bundle.putString("key", keyWord)
            intent.putExtras(bundle)
            startActivity(intent)
            finish()
        }
    }

    override fun onPause() {
        super.onPause()
        // Hides the keyboard each time the page is paused, including when a result page starts.
        viewExtras.getKeyBoardView().hiddenKeyboard()
    }

    /**
     * Removes the old chips before adding new ones, so repeated calls do not pile up duplicates. A
     * null or empty list hides the block. For example, ["egg","rice"] gives two chips and a
     * visible block.
     */
    override fun showHistory(list: ArrayList<String>?) {
        if (mHistoryViews!!.childCount > 0)
            mHistoryViews!!.removeAllViews()
        if (list != null && list.size != 0) {//展示
            mClHistory!!.visibility = View.VISIBLE
            for (food in list) {
                mHistoryViews!!.addView(createItemView(food))
            }
        } else {//不展示
            mClHistory!!.visibility = View.GONE
        }
    }

    /**
     * Same rules as showHistory. The presenter passes the network result straight in, so a null
     * result hides the hot-ingredient block.
     */
    override fun showHotFoodIngredients(list: ArrayList<String>?) {
        if (mFlFoodIngredients!!.childCount > 0)
            mFlFoodIngredients!!.removeAllViews()
        if (list != null && list.size != 0) {//展示
            mClHotFoodIngredients!!.visibility = View.VISIBLE
            for (food in list) {
                mFlFoodIngredients!!.addView(createHotFoodItemView(food))
            }
        } else {//不展示
            mClHotFoodIngredients!!.visibility = View.GONE
        }
    }

    override fun createPresenter() = FoodSearchPresenter(this)
}
