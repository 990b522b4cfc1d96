/*
 * Shows three cooking-aid pages in a pager that cannot be swiped. The pages are switched only by
 * tapping a vertical list of three tabs, and each tab position matches a page index. onViewCreated
 * reads iotId and productKey from the navigation graph's deviceInfo default, looks up the device
 * and its cooking-curve switch, and only then calls the base class, so setup that runs afterwards
 * sees those values. initContentView binds the tab list and the pager, builds the tab adapter,
 * then creates the pages. checkPosition is shared by the tab drawing and the click handler, and it
 * always equals the pager's current item.
 */
package com.aliyun.iot.ilop.horizontal_page.fragment

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.device.properties.common.WifiMacImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.CookingCurveSwitchImpl
import com.aliyun.iot.ilop.horizontal_page.fragment.adapter.AuxiliaryCookPageAdapter
import com.aliyun.iot.ilop.utils.Utils
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.page.ViewPagerDelayedFragment
import com.tortelin.mylibrary.page.ViewPagerPresenter
import com.tortelin.mylibrary.util.PhoneUtils
import com.tortelin.mylibrary.view.NonScrollViewPager
import com.tortelin.mylibrary.web.BizWebViewFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class AuxiliaryCookFragment :
    ViewPagerDelayedFragment<ViewPagerPresenter<BaseView, BaseModel>>() {
    private lateinit var mPager: NonScrollViewPager
    private lateinit var mAdapter: AuxiliaryCookPageAdapter
    private var iotId = ""
    private var productKey = ""
    private var mDevice: CommonMarsDevice? = null
    /**
     * Index of the highlighted tab; it is set only by tab clicks and starts at 0 to match the
     * first page.
     */
    private var checkPosition = 0
    private var rvSort: RecyclerView? = null
    private lateinit var mCookingCurveSwitchImpl: CookingCurveSwitchImpl

    /**
     * Builds the pages in tab order: index 0 is TempControlFragment, 1 is the cooking-curve web
     * page and 2 is WeakFireFragment. Calling this again replaces the adapter and resets the pager
     * to page 0.
     */
    fun createFragment() {
        val datas = arrayListOf<Fragment>()
        TempControlFragment().also {
            datas.add(it)
        }
        BizWebViewFragment().also {
            datas.add(it)
            val bundle = Bundle()
            // The iotId in the query comes from the device's WifiMac parameter state, not from the
            // iotId field, and it is empty when no device was found.
            val mac = mDevice?.getParamImpl("WifiMac") as WifiMacImpl?
            val iotid = mac?.state ?: ""
            // The CookingCurveSwitch value is left empty when the switch was never assigned, which
            // happens when no device matched in onViewCreated.
            val url =
                "https://club.appliance.example/web/pages/E70/cookingCurve.html?iotId=$iotid&productKey=$productKey&CookingCurveSwitch=${if (::mCookingCurveSwitchImpl.isInitialized) mCookingCurveSwitchImpl.state.value else ""}"
            bundle.putString("url", url)
            it.arguments = bundle
        }
        WeakFireFragment().also {
            datas.add(it)
        }
        mAdapter = AuxiliaryCookPageAdapter(
            childFragmentManager,
            iotId,
            productKey,
            datas
        )
        mPager.adapter = mAdapter
        // Page 0 matches the initial checkPosition of 0, so the highlighted tab and the shown page
        // agree on entry.
        mPager.currentItem = 0
    }

    override fun createPresenter(): ViewPagerPresenter<BaseView, BaseModel> = ViewPagerPresenter(this)
    override fun getContentLayoutId(): Int = R.layout.fragment_device_auxiliary_cook

    /**
     * Builds the tab list adapter, where each tab's size and style depend on whether its position
     * equals checkPosition.
     */
    fun initAdapter() {
        val displayWidth = PhoneUtils.displayWidth(context!!)
        val mAdapter =
            object : BaseQuickAdapter<String, BaseViewHolder>(
                R.layout.view_auxiliary_cook_item,
                listOf(
                    "辅助控温",
                    "烹饪曲线",
                    "移锅小火"
                )
            ) {
                override fun convert(helper: BaseViewHolder, item: String?) {
                    helper.getView<TextView>(R.id.tv_name)?.let {
                        it.text = (item ?: "")
                    }
                    val mTvName = helper.getView<TextView>(R.id.tv_name)
                    val view = helper.getView<ImageView>(R.id.iv_img)
                    val itemView = helper.getView<FrameLayout>(R.id.item_layout)
                    // The selected tab is 20 px wider than the others, shows its image and uses
                    // 22sp text. For example, a 1920 px wide screen gives 500 px for the selected
                    // tab and 480 px for each of the rest, all 60 dp high.
                    if (checkPosition == helper.adapterPosition) {
                        itemView.layoutParams = RelativeLayout.LayoutParams(
                            displayWidth / 4 + 20,
                            Utils.dp2px(60f)
                        )
                        itemView.background =
                            resources.getDrawable(R.drawable.bg_btn_black_round_33ffffff)
                        view.visibility = View.VISIBLE
                        mTvName.textSize = 22f
                    } else {
                        itemView.layoutParams = RelativeLayout.LayoutParams(
                            displayWidth / 4,
                            Utils.dp2px(60f)
                        )
                        itemView.background =
                            resources.getDrawable(R.drawable.bg_btn_black_round_19ffffff)
                        view.visibility = View.GONE
                        mTvName.textSize = 20f
                    }
                }
            }
        // Every tab is redrawn on a click so that the old tab shrinks back and the new one grows,
        // and then the pager jumps to the same index.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            checkPosition = position
            adapter.notifyDataSetChanged()
            switchFragment(checkPosition)
        }
        rvSort?.adapter = mAdapter
    }

    override fun initContentView(view: View?) {
        super.initContentView(view)
        viewExtras.titleBar.hideDefaultTitleBar()
        viewExtras.titleBar.hideTitleBarBottomLine()
        rvSort = findViewById(R.id.rv_sort) as RecyclerView
        rvSort?.layoutManager = LinearLayoutManager(context)
        mPager = findViewById(R.id.viewPager) as NonScrollViewPager
        initAdapter()
        createFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val navController = findNavController()
        val navGraph = navController.graph
        // The nav graph must declare a deviceInfo argument whose default value is a Bundle,
        // otherwise the cast below throws.
        val iotidoArgument = navGraph.arguments["deviceInfo"]
        val bundle = iotidoArgument?.defaultValue as Bundle
        iotId = bundle.getString("iotId", "")
        productKey = bundle.getString("productKey", "")
        // If no device matches, mDevice stays null and mCookingCurveSwitchImpl is never assigned.
        mDevice = MarsDevicesManager.get().getDeviceByIotId(context!!, iotId)
        mDevice?.let {
            mCookingCurveSwitchImpl =
                it.getParamImpl("CookingCurveSwitch") as CookingCurveSwitchImpl
        }
        // The base call comes last so that the fields above are already filled.
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Only moves the pager; the tab highlight is updated by the click handler, not here.
     */
    fun switchFragment(mPosition: Int) {
        mPager.currentItem = mPosition
    }
}
