/*
 * A ConstraintLayout that inflates its own layout, shows menu entries in a horizontal RecyclerView
 * as image-and-title cards, and fetches those entries itself as soon as it is built. Each of the
 * four constructors repeats the same setup: inflate the layout, find the list, build the adapter,
 * route item clicks to the cookbook detail screen by menuId, add the layout manager and a 7dp
 * spacer, wire the "more" view to a fixed router URI, then call initInfo. initInfo asks
 * ICookBookRecommendService for page 1 with 20 items, and a non-null response's records go through
 * setData into the adapter. Because the four constructors duplicate this setup, a change to it has
 * to be made in every one of them.
 */
package com.torsavio.menu.activity.foodMainRefactor.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.DividerItemWidthDecoration
import com.tortelin.mylibrary.view.RationRoundImage
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torsavio.menu.R
import com.torsavio.menu.data.CookBookSimpleObserver
import com.torsavio.menu.data.MenuEntity
import com.torsavio.menu.data.MenuListEntity
import com.torsavio.menu.data.service.ICookBookRecommendService
import com.torsavio.menu.utils.CookBookDetailJumpUtil
import com.renlano.huofen.util.SizeUtils

class SpokesmanView : ConstraintLayout {


    /**
     * Assigned in every constructor before any use, so it can be a non-null var without lateinit;
     * setData depends on it already existing.
     */
    private var adapter: BaseQuickAdapter<MenuEntity, BaseViewHolder>
    /**
     * The list inside the inflated layout, looked up once right after inflation.
     */
    private val mRvLis: RecyclerView

    constructor(context: Context) : super(context) {
        // Attaching to this makes the layout's children part of this view, which is why the
        // findViewById calls below can resolve them.
        ViewGroup.inflate(context, R.layout.view_refactor_food_main_spokesman, this)
        mRvLis = findViewById(R.id.rv_list)
        // Item layout for one card; convert binds an entry's middleImg into the rounded image and
        // its title into the text view.
        adapter = object :
            BaseQuickAdapter<MenuEntity, BaseViewHolder>(R.layout.view_refactor_spokesman_list_item) {
            // item is nullable here, so a null entry passes null image and text to the helpers
            // rather than skipping the bind.
            override fun convert(helper: BaseViewHolder, item: MenuEntity?) {
                ImageUtils.showImageWithDefault(
                    this@SpokesmanView.context,
                    helper.getView<RationRoundImage>(R.id.iv_menu_img),
                    item?.middleImg
                )
                UIUtils.setText(helper.getView<AppCompatTextView>(R.id.tv_menu_name), item?.title)
            }
        }
        // The clicked entry is read back from the adapter's data at the clicked position; only a
        // non-null MenuEntity triggers the jump, with menuId converted to Int.
        adapter.setOnItemClickListener { baseQuickAdapter, view, position ->
            (baseQuickAdapter.data[position])?.let {
                if (it is MenuEntity) {
                    CookBookDetailJumpUtil.jumpCookBookDetail(
                        it.menuId.toInt(),
                        this@SpokesmanView.context
                    )
                }
            }
        }
        // Horizontal and not reversed, so cards scroll left to right in data order.
        mRvLis.layoutManager = LinearLayoutManager(this@SpokesmanView.context, RecyclerView.HORIZONTAL, false)
        // Spacing between cards is 7dp converted to pixels by SizeUtils, drawn in the transparent
        // color resource.
        mRvLis.addItemDecoration(
            DividerItemWidthDecoration(this@SpokesmanView.context, 0, SizeUtils.dp2px(7f), R.color.transparent)
        )
        // The adapter must be attached before initInfo runs so that the data set by setData is
        // shown.
        mRvLis.adapter = adapter
        // The "more" view opens a fixed router URI instead of working on the list's content.
        findViewById<View>(R.id.tv_spokesman_more).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                RouterUtil.excuter("huofen://app/spokesman")
            }
        })
        // Called last so the request starts only after the adapter and list are fully set up.
        initInfo()
    }

    /**
     * Public, so it can be called again to reload; each call sends a new request, and its result
     * replaces the list rather than adding to it.
     */
    fun initInfo() {
        // Fixed paging: always the first page with 20 entries, so at most one page is ever shown.
        val params = HashMap<String, Any>()
        params["page"] = 1
        params["pageSize"] = 20


        // A service instance is created on every call, not kept in a field.
        val service =
            ServiceManager.createCookBook(ICookBookRecommendService::class.java)
        // The library's scheduler transformer is applied before subscribing, and results come back
        // through CookBookSimpleObserver's onResponse.
        service.requestSpokesmanList(params).compose(
            RxSchedulers.cook_io_main()
        ).subscribe(object : CookBookSimpleObserver<MenuListEntity>() {
            // A null response is ignored, so the entries already shown stay in place.
            override fun onResponse(response: MenuListEntity?) {
                response?.let {
                    setData(it.records)
                }
            }
        })

    }

    /**
     * Two-argument form, the one Android uses when this view is inflated from XML; its body is the
     * same as the one-argument constructor's.
     */
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        ViewGroup.inflate(context, R.layout.view_refactor_food_main_spokesman, this)
        mRvLis = findViewById(R.id.rv_list)
        // Same card binding as in the first constructor; changes to the item layout or the fields
        // it shows must be repeated here.
        adapter = object :
            BaseQuickAdapter<MenuEntity, BaseViewHolder>(R.layout.view_refactor_spokesman_list_item) {
            override fun convert(helper: BaseViewHolder, item: MenuEntity?) {
                ImageUtils.showImageWithDefault(
                    this@SpokesmanView.context,
                    helper.getView<RationRoundImage>(R.id.iv_menu_img),
                    item?.middleImg
                )
                UIUtils.setText(helper.getView<AppCompatTextView>(R.id.tv_menu_name), item?.title)
            }
        }
        // Same click handling: jump to the cookbook detail screen only for a non-null MenuEntity.
        adapter.setOnItemClickListener { baseQuickAdapter, view, position ->
            (baseQuickAdapter.data[position])?.let {
                if (it is MenuEntity) {
                    CookBookDetailJumpUtil.jumpCookBookDetail(
                        it.menuId.toInt(),
                        this@SpokesmanView.context
                    )
                }
            }
        }
        mRvLis.layoutManager = LinearLayoutManager(this@SpokesmanView.context, RecyclerView.HORIZONTAL, false)
        mRvLis.addItemDecoration(
            DividerItemWidthDecoration(this@SpokesmanView.context, 0, SizeUtils.dp2px(7f), R.color.transparent)
        )
        mRvLis.adapter = adapter
        findViewById<View>(R.id.tv_spokesman_more).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                RouterUtil.excuter("huofen://app/spokesman")
            }
        })
        // Inflating from XML therefore also starts the network request immediately.
        initInfo()
    }

    /**
     * Three-argument form passes defStyleAttr to ConstraintLayout; the setup below is again a copy
     * of the first constructor.
     */
    constructor(
        context: Context,
        attributeSet: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attributeSet, defStyleAttr) {
        ViewGroup.inflate(context, R.layout.view_refactor_food_main_spokesman, this)
        mRvLis = findViewById(R.id.rv_list)
        adapter = object :
            BaseQuickAdapter<MenuEntity, BaseViewHolder>(R.layout.view_refactor_spokesman_list_item) {
            override fun convert(helper: BaseViewHolder, item: MenuEntity?) {
                ImageUtils.showImageWithDefault(
                    this@SpokesmanView.context,
                    helper.getView<RationRoundImage>(R.id.iv_menu_img),
                    item?.middleImg
                )
                UIUtils.setText(helper.getView<AppCompatTextView>(R.id.tv_menu_name), item?.title)
            }
        }
        // Same item click path, using menuId converted to Int.
        adapter.setOnItemClickListener { baseQuickAdapter, view, position ->
            (baseQuickAdapter.data[position])?.let {
                if (it is MenuEntity) {
                    CookBookDetailJumpUtil.jumpCookBookDetail(
                        it.menuId.toInt(),
                        this@SpokesmanView.context
                    )
                }
            }
        }
        mRvLis.layoutManager = LinearLayoutManager(this@SpokesmanView.context, RecyclerView.HORIZONTAL, false)
        mRvLis.addItemDecoration(
            DividerItemWidthDecoration(this@SpokesmanView.context, 0, SizeUtils.dp2px(7f), R.color.transparent)
        )
        mRvLis.adapter = adapter
        findViewById<View>(R.id.tv_spokesman_more).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                RouterUtil.excuter("huofen://app/spokesman")
            }
        })
        // Starts the fetch once setup is complete, as the other constructors do.
        initInfo()
    }

    /**
     * Four-argument form passes both default style values to ConstraintLayout, then repeats the
     * same setup.
     */
    constructor(
        context: Context,
        attributeSet: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attributeSet, defStyleAttr, defStyleRes) {
        ViewGroup.inflate(context, R.layout.view_refactor_food_main_spokesman, this)
        mRvLis = findViewById(R.id.rv_list)
        // Same adapter definition as in the other constructors.
        adapter = object :
            BaseQuickAdapter<MenuEntity, BaseViewHolder>(R.layout.view_refactor_spokesman_list_item) {
            override fun convert(helper: BaseViewHolder, item: MenuEntity?) {
                ImageUtils.showImageWithDefault(
                    this@SpokesmanView.context,
                    helper.getView<RationRoundImage>(R.id.iv_menu_img),
                    item?.middleImg
                )
                UIUtils.setText(helper.getView<AppCompatTextView>(R.id.tv_menu_name), item?.title)
            }
        }
        adapter.setOnItemClickListener { baseQuickAdapter, view, position ->
            (baseQuickAdapter.data[position])?.let {
                if (it is MenuEntity) {
                    CookBookDetailJumpUtil.jumpCookBookDetail(
                        it.menuId.toInt(),
                        this@SpokesmanView.context
                    )
                }
            }
        }
        mRvLis.layoutManager = LinearLayoutManager(this@SpokesmanView.context, RecyclerView.HORIZONTAL, false)
        mRvLis.addItemDecoration(
            DividerItemWidthDecoration(this@SpokesmanView.context, 0, SizeUtils.dp2px(7f), R.color.transparent)
        )
        // The adapter is attached before the request is started.
        mRvLis.adapter = adapter
        findViewById<View>(R.id.tv_spokesman_more).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                RouterUtil.excuter("huofen://app/spokesman")
            }
        })
        // The request runs on construction here too, so each SpokesmanView instance sends its own
        // request.
        initInfo()
    }


    /**
     * Gives the list to the adapter as its new data set, replacing the earlier entries; an empty
     * list clears the cards.
     */
    fun setData(list: ArrayList<MenuEntity>) {
        adapter.setNewData(list)
    }
}
