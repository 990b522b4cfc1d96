/*
 * Shows a three-column grid of cookbook menus and lets the user start a menu on the device or go
 * back when it is already running. The adapter starts out bound to `presenter.mDatas`.
 * `refreshSmartCookbook` swaps in the parsed "records" list, or shows the empty view when that
 * list is empty. Each cell's start button passes its row position to `presenter.startCook`. The
 * result comes back through `showCookBtnState`, which updates `isRunning` on that row and rebinds
 * it. `initContentView` must run before either callback, because the views and adapter are only
 * assigned there.
 */
package com.torsavio.menu.aiscreen

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.tortelin.mylibrary.event.OnPopNavigation
import com.tortelin.mylibrary.page.ViewPagerDelayedFragment
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.view.DividerGridItemDecorationNoTop
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torsavio.menu.R
import com.torsavio.menu.aiscreen.bean.SmartCookbookMenuEntity
import org.greenrobot.eventbus.EventBus

@Route(path = "/sm/aiscreen/cookbooklist")
class CookbookTabDetailFragment : ViewPagerDelayedFragment<CookbookTabDetailPresenter>(),
    CookbookTabDetailContract.View {


    /**
     * Assigned in `initContentView`; `refreshSmartCookbook` reads it, so it cannot run before the
     * view is built.
     */
    private lateinit var mRvList: RecyclerView

    private lateinit var mEmptyView: LinearLayout

    /**
     * Stays null until `initContentView` builds it, so the `?.` calls on it do nothing before
     * then.
     */
    private var mAdapter: BaseQuickAdapter<SmartCookbookMenuEntity, BaseViewHolder>?=null

    override fun createPresenter(): CookbookTabDetailPresenter {
        return CookbookTabDetailPresenter(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_cookbook_tabdetail
    }

    override fun initContentView(view: View?) {
        super.initContentView(view)
        viewExtras.getTitleBar().hideDefaultTitleBar()
        viewExtras.getTitleBar().hideTitleBarBottomLine()
        mRvList = findViewById(R.id.rv)
        // The span count of 3 must match the column count passed to the divider on the next line,
        // or the dividers will not line up with the cells.
        mRvList.layoutManager = GridLayoutManager(context, 3)
        mRvList.addItemDecoration(DividerGridItemDecorationNoTop(3, 23F))
        mEmptyView = findViewById(R.id.empty_view)

        //适配器
        mAdapter = object : BaseQuickAdapter<SmartCookbookMenuEntity, BaseViewHolder>(
            R.layout.dialog_aiscreen_cook_menu_list_item,
            presenter.mDatas
        ) {
            @SuppressLint("SetTextI18n")
            override fun convert(helper: BaseViewHolder, entity: SmartCookbookMenuEntity?) {
                // The bind-time position is captured so `startCook` can hand it back to
                // `showCookBtnState` for the same row.
                val position = helper.adapterPosition
                val img = helper.getView<CardView>(R.id.cardview)
                val iv_img = helper.getView<ImageView>(R.id.iv_img)
                val tvName = helper.getView<TextView>(R.id.tv_name)
                val tvMode = helper.getView<TextView>(R.id.tv_mode)
                val tvStartCook = helper.getView<TextView>(R.id.tv_start_cook)
                ImageUtils.showImageWithDefault(context!!, iv_img, entity?.headImg)

                //参数
                val menuParameterPO = entity?.menuParameterPO
                tvName?.text = entity?.title
                // Mode text and the start button are only shown when at least one parameter set
                // exists, and cleared otherwise; only the first entry is shown, e.g. "mode / 100℃ / 20分钟".
                if ((menuParameterPO?.arithmeticS?.size ?: 0) > 0) {
                    val firstParam = menuParameterPO?.arithmeticS?.get(0)
                    tvMode?.text =
                        "${firstParam?.modeName} / ${firstParam?.temp}℃ / ${firstParam?.time}分钟"

                    //启动烹饪
                    if (entity != null && entity.intelligence) {
                        tvStartCook?.visibility = View.VISIBLE
                        if (entity.isRunning ||
                            presenter.deviceProvider.getDeviceRunningMenu(
                                context!!,
                                presenter.iotId
                            ) == entity.menuId
                        ) {
                            tvStartCook?.setText("运行中")
                            tvStartCook?.setBackgroundDrawable(resources.getDrawable(R.drawable.base_bg_orange_btn))
                        }else{
                            tvStartCook?.setText("立即启动")
                            tvStartCook?.setBackgroundDrawable(resources.getDrawable(R.drawable.base_bg_blue_btn))
                        }
                    } else {
                        tvStartCook?.visibility = View.INVISIBLE
                    }
                } else {
                    tvMode?.text = ""
                    tvStartCook?.visibility = View.INVISIBLE
                }

                // Listeners are set again on every bind, so they capture the entity and position
                // of the row as it is currently bound.
                iv_img?.setOnClickListener {
                    presenter.cookPreview(entity)
                }
                tvStartCook?.setOnClickListener {
                    // The branch depends on the label set in `convert`, so this literal must stay
                    // identical to the "运行中" text used there.
                    if ("运行中" == tvStartCook.getText()) {//跳回详情页
                        EventBus.getDefault().post(OnPopNavigation())
                    } else {//启动烹饪
                        presenter.startCook(position, entity)
                    }
                }
            }
        }
        mRvList.adapter = mAdapter
    }

    override fun onResume() {
        super.onResume()
    }

    override fun refreshSmartCookbook(data: Any?) {
        if (data == null) return
        // The untyped response is turned back into a JSON tree so its "records" array can be read
        // without a typed wrapper.
        val json = Gson().toJsonTree(data).asJsonObject
        json.get("total").asInt
        val jsonArry = json.getAsJsonArray("records")
        // The records are turned into a string and parsed again with a `TypeToken`, so the list
        // comes out as `SmartCookbookMenuEntity` objects rather than generic maps.
        val dataArray = json.get("records").toString()
        // On an empty list the adapter keeps its previous items; they are only hidden behind the
        // empty view.
        if (jsonArry.size() == 0) {
            mRvList.visibility = View.GONE
            mEmptyView.visibility = View.VISIBLE
        } else {
            mRvList.visibility = View.VISIBLE
            mEmptyView.visibility = View.GONE
            val menuList: ArrayList<SmartCookbookMenuEntity> = Gson().fromJson(
                dataArray,
                object : TypeToken<ArrayList<SmartCookbookMenuEntity>>() {}.type
            )
            // Replaces the adapter's backing list and redraws the grid.
            mAdapter?.setNewData(menuList)

        }
    }

    /**
     * Writes the running state onto the item at the same row that `startCook` was given. `setData`
     * then rebinds that row, so `convert` picks the matching label and background.
     */
    override fun showCookBtnState(position: Int, isRunning: Boolean) {
        val cookbookEntity = mAdapter?.getItem(position)
        cookbookEntity?.run {
            cookbookEntity.isRunning = isRunning
        }
        mAdapter?.setData(position, cookbookEntity!!)
    }
}
