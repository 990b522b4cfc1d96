/*
 * Shows a food basket in one of two modes, both filled by the presenter. The list mode is a
 * RecyclerView with a custom-ingredient block, a header and one block per chosen menu. The merged
 * mode shows unbought and bought food items as plain views inside a scroll view. initContentView
 * binds the views and sends clicks and item edits to the presenter, which later calls showInit;
 * the entity's type picks the mode and which views are visible.
 */
package com.torsavio.menu.activity

import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.view.DividerItemWidthDecoration
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.chad.library.adapter.base.BaseViewHolder
import com.torsavio.menu.R
import com.torsavio.menu.adapter.BasketMultiAdapter
import com.torsavio.menu.adapter.BasketMultiItemEntity
import com.torsavio.menu.data.FoodItem
import com.torsavio.menu.data.MenuBasketEntity
import com.torsavio.menu.view.AddBasketFoodView
import com.torsavio.menu.view.MenuFoodItemView
import com.torsavio.menu.view.SelectMenuFoodsView
import com.renlano.huofen.util.SizeUtils

@Route(path = "/menu/basket", extras = 1)
class MenuBasketActivity : BizViewExtraActivity<MenuBasketPresenter>(), MenuBasketContract.View {
    private var mCustomItemCounter = 0 // 自定义食材的计数器

    /**
     * Created in initContentView over an empty list; showInit later swaps in the real rows through
     * setNewData.
     */
    private var mAdapter: BasketMultiAdapter? = null
    private var mRvList: RecyclerView? = null
    private var mTvDeleteAll: TextView? = null
    private var mTvMergeFood: TextView? = null
    private var mTvShare: TextView? = null
    private var mTvCancelMerge: TextView? = null
    private var layoutMenuBottom: LinearLayoutCompat? = null
    private var layoutMergeBottom: LinearLayoutCompat? = null

    /**
     * The two containers and their titles below belong to the merged mode and are refilled by
     * showWaitBuyFoodItems and showBuyedFoodItems.
     */
    private var mLayoutBuyed: LinearLayout? = null
    private var mLayoutWaitBuy: LinearLayout? = null
    private var layoutMergeFood: ScrollView? = null

    private var mLayoutTitleWait: LinearLayout? = null
    private var mLayoutTitleBuyed: LinearLayout? = null

    override fun getContentLayoutId(): Int = R.layout.activity_menu_verge_basket

    override fun initContentView(view: View?) {
        super.initContentView(view)
        // Plain title at first; showInit replaces it with one that carries the menu count.
        viewExtras.titleBar.setDefaultTitleBarStyle("菜篮子")
        viewExtras.titleBar.setLeftBackListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                finish()
            }

        })
        mRvList = findViewById(R.id.rv_list)
        mTvDeleteAll = findViewById(R.id.tv_delete_all)
        mTvMergeFood = findViewById(R.id.tv_merge_food)
        layoutMenuBottom = findViewById(R.id.layout_menu_bottom)
        val menuDrawable = ContextCompat.getDrawable(this, R.drawable.cookbook_icon_basket_all_clean)
        // setCompoundDrawables draws with the bounds already set on the drawable, so the bounds
        // must be set before the call or the icon has no size.
        menuDrawable?.setBounds(0, 0, SizeUtils.dp2px(27f), SizeUtils.dp2px(27f))
        mTvDeleteAll?.setCompoundDrawables(null, menuDrawable, null, null)
        mRvList?.let { rv ->
            rv.layoutManager = LinearLayoutManager(this)
            val data = ArrayList<BasketMultiItemEntity>()
            // An anonymous subclass, so that convert can reach the presenter. Only item types 1
            // (custom foods) and 3 (one menu) are bound here; types 2 and 4 match no branch and
            // get no binding.
            mAdapter = object : BasketMultiAdapter(data) {
                override fun convert(helper: BaseViewHolder, item: BasketMultiItemEntity) {
                    when (item.itemType) {
                        1 -> {
                            helper.let {
                                val viewAddFood = it.getView<AddBasketFoodView>(R.id.view_add_food)
                                viewAddFood?.setOnAddClickListener{
                                    presenter.addFoodToBasket()
                                }
                                viewAddFood?.setOnDeleteFoodItemListener { id ->
                                    presenter.deleteOneFood(id)
                                }
                                // Null fields become "" or 0, so the presenter always gets
                                // non-null values.
                                viewAddFood?.setOnUpdateItemListener { food -> presenter.updateFoodInfo(food.id
                                        ?: "", food.foodName
                                        ?: "", food.foodWeight ?: "", food.buyStatus ?: 0) }
                                // A null custom list is passed as an empty list.
                                viewAddFood?.initData(item.customList ?: ArrayList())
                            }
                        }
                        3 -> {
                            helper.let {
                                // run exposes the menu's members such as menuId; a type-3 row
                                // whose menuItem is null is left unbound.
                                item.menuItem?.run {
                                    val viewSelectMenu = it.getView<SelectMenuFoodsView>(R.id.view_select_menu)
                                    viewSelectMenu.initData(this)
                                    viewSelectMenu.setOnDeleteMenuClick {
                                        presenter.deleteMenu(menuId)
                                    }
                                    // Inside this lambda, it is the value the callback passes, not
                                    // the view holder, and it goes to deleteOneFood as the food
                                    // id.
                                    viewSelectMenu.setOnItemDelete2Click {
                                        presenter.deleteOneFood(it)
                                    }
                                    viewSelectMenu.setOnUpdateItemListener {
                                        presenter.updateFoodInfo(it.id ?: "", it.foodName
                                                ?: "", it.foodWeight ?: "", it.buyStatus ?: 0)
                                    }
                                }

                            }
                        }
                    }
                }

            }
            rv.adapter = mAdapter
            val itemDecoration = DividerItemWidthDecoration(this, 1, SizeUtils.dp2px(15f), R.color.hxr_color_bg_default)
            // No divider is drawn after the last row.
            itemDecoration.setNeedBottomLine(false)
            rv.addItemDecoration(itemDecoration)
        }
        mTvDeleteAll?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                presenter.deleteAll()
            }

        })
        mTvMergeFood?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                presenter.mergeFoods()
            }

        })
        mTvShare = findViewById(R.id.tv_share)
        mTvCancelMerge = findViewById(R.id.tv_cancel_merge)
        mLayoutBuyed = findViewById(R.id.layout_buyed_foods)
        mLayoutWaitBuy = findViewById(R.id.layout_wait_foods)
        mLayoutTitleWait = findViewById(R.id.layout_title_wait)
        mLayoutTitleBuyed = findViewById(R.id.layout_title_buyed)
        layoutMergeBottom = findViewById(R.id.layout_merge_bottom)
        layoutMergeFood = findViewById(R.id.layout_merge_foods)
        val cancelDrawable = ContextCompat.getDrawable(this, R.drawable.cookbook_icon_basket_share)
        cancelDrawable?.setBounds(0, 0, SizeUtils.dp2px(27f), SizeUtils.dp2px(27f))
        mTvShare?.setCompoundDrawables(null, cancelDrawable, null, null)
        mTvShare?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                presenter.shareFoodInfo()
            }

        })
        mTvCancelMerge?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                presenter.cancelMerge()
            }

        })
    }

    /*
    *  菜篮子显示
    */
    override fun showInit(basketEntity: MenuBasketEntity) {
        // Type 0 selects list mode; any other value selects merged mode.
        if (basketEntity.type == 0) {
            layoutMenuBottom?.visibility = View.VISIBLE
            mRvList?.visibility = View.VISIBLE
            layoutMergeFood?.visibility = View.GONE
            layoutMergeBottom?.visibility = View.GONE
            // Shows the number of menus against 30, for example 4 menus gives "菜篮子(4/30)"; a null
            // list shows 0.
            viewExtras.titleBar.setDefaultTitleBarStyle("菜篮子(${basketEntity.list?.size
                    ?: 0}/30)")
            val data = ArrayList<BasketMultiItemEntity>()
            // 自定义食材加入adapter
            val customizeAddItem = BasketMultiItemEntity(1,
                    basketEntity.customizeFoodList, null)
            data.add(customizeAddItem)
            // The empty placeholder (type 4) is added only when both lists are null or empty,
            // which gives the rows [1, 4].
            if (basketEntity.list.isNullOrEmpty() && basketEntity.customizeFoodList.isNullOrEmpty())
                data.add(BasketMultiItemEntity(4, null, null))
            // A header row (type 2) followed by one type-3 row per menu; for example, 2 menus give
            // [1, 2, 3, 3].
            if ((basketEntity.list?.size ?: 0) > 0) {
                data.add(BasketMultiItemEntity(2, null, null))
                // 菜单列表
                basketEntity.list?.forEach {
                    data.add(BasketMultiItemEntity(3, null, it))
                }
            }
            mAdapter?.setNewData(data)
            // The bottom bar is hidden again when the basket holds nothing, overriding the VISIBLE
            // set at the start of this branch.
            if (basketEntity.customizeFoodList.isNullOrEmpty() && (basketEntity.list.isNullOrEmpty()))
                layoutMenuBottom?.visibility = View.GONE
            else
                layoutMenuBottom?.visibility = View.VISIBLE
        } else {
            viewExtras.titleBar.setDefaultTitleBarStyle("菜篮子")
            mRvList?.visibility = View.GONE
            layoutMenuBottom?.visibility = View.GONE
            layoutMergeFood?.visibility = View.VISIBLE
            layoutMergeBottom?.visibility = View.VISIBLE
            // Null lists are treated as empty, so those sections end up hidden.
            showWaitBuyFoodItems(basketEntity.unBuyedFoodList ?: arrayListOf())
            showBuyedFoodItems(basketEntity.buyedFoodList ?: arrayListOf())
        }
    }

    /**
     * Rebuilds the unbought section on each call. removeAllViews runs first so that repeated calls
     * do not stack duplicate rows.
     */
    private fun showWaitBuyFoodItems(list: ArrayList<FoodItem>) {
        mLayoutWaitBuy?.removeAllViews()
        list.forEach {
            val view = MenuFoodItemView(this)
            view.showFoodInfo(it, true)
            // Here it is the item passed to the callback, not the loop item; only its id and buy
            // status go to the presenter.
            view.setOnUpdateListener {
                presenter.updateMergeFoodStatus(it.id ?: "", it.buyStatus ?: 0)
            }
            mLayoutWaitBuy?.addView(view)
        }
        mLayoutTitleWait?.visibility = if (list.isNotEmpty()) View.VISIBLE else View.GONE
        // After removeAllViews, one view is added per item, so the section is hidden exactly when
        // the list is empty.
        if (list.isEmpty() && mLayoutWaitBuy?.childCount == 0)
            mLayoutWaitBuy?.visibility = View.GONE
        else
            mLayoutWaitBuy?.visibility = View.VISIBLE
    }

    /**
     * Same rebuild as showWaitBuyFoodItems, applied to the bought section and its title.
     */
    private fun showBuyedFoodItems(list: ArrayList<FoodItem>) {
        mLayoutBuyed?.removeAllViews()
        list.forEach {
            val view = MenuFoodItemView(this)
            view.showFoodInfo(it, true)
            view.setOnUpdateListener {
                presenter.updateMergeFoodStatus(it.id ?: "", it.buyStatus ?: 0)
            }
            mLayoutBuyed?.addView(view)
        }
        mLayoutTitleBuyed?.visibility = if (list.isNotEmpty()) View.VISIBLE else View.GONE
        // Hidden only when there are no items, matching the rule for the unbought section.
        if (list.isEmpty() && mLayoutBuyed?.childCount == 0)
            mLayoutBuyed?.visibility = View.GONE
        else
            mLayoutBuyed?.visibility = View.VISIBLE
    }

    override fun createPresenter(): MenuBasketPresenter {
        // The presenter receives this activity as its view, and every callback above reaches it
        // through the presenter property.
        return MenuBasketPresenter(this)
    }
}
