/*
 * Shows the washer settings as a left-hand list of tabs and a ViewPager of pages that share one
 * list, mTabList. onCreate fills that list with the Smart and About Us tabs. initContentView wires
 * up the RecyclerView and the pager and seeds the view with showSettingInfo(true) and then
 * showState(true). The presenter later calls the same two methods with real results.
 * showSettingInfo can add or replace the Share tab and rebuilds both adapters, while showState
 * only rewrites the About Us entry and refreshes the tab list. Clicking a tab moves the highlight
 * and switches the pager to the same index.
 */
package com.aliyun.iot.ilop.horizontal_page.washer

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.horizontal_page.washer.adapter.HorizonWasherDeviceSettingAdapter
import com.tortelin.mylibrary.page.BizViewExtraFragment
import com.tortelin.mylibrary.util.PhoneUtils
import com.tortelin.mylibrary.view.DividerItemWidthDecoration
import com.tortelin.mylibrary.view.NonScrollViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renlano.huofen.util.SizeUtils

class HorizonWasherSettingFragment : BizViewExtraFragment<HorizonSettingPresenter>(), HorizonSettingContract.View {
    private lateinit var mPager: NonScrollViewPager
    /**
     * Index of the highlighted tab; convert compares it with each row's adapter position to pick
     * the large or small style.
     */
    var checkPosition = 0
    private lateinit var mAdapter: HorizonWasherDeviceSettingAdapter
    private lateinit var mTabAdapter: BaseQuickAdapter<WasherSettingTabData, BaseViewHolder>
    private var mDevice: CommonMarsDevice? = null
    private lateinit var mTabList: ArrayList<WasherSettingTabData>
    private var rvSort: RecyclerView? = null
    override fun getContentLayoutId(): Int {
        return R.layout.fragment_horizon_device_setting
    }

    fun initAdapter(list: ArrayList<WasherSettingTabData>) {
        // If the fragment has no context, mTabAdapter stays uninitialised and the later setNewData
        // call in showState would fail, so this must run with a context.
        context?.run {
            val sw = PhoneUtils.displayWidth(this)
            mTabAdapter = object :
                BaseQuickAdapter<WasherSettingTabData, BaseViewHolder>(
                    R.layout.view_horizon_device_setting_function_item,
                    list
                ) {
                override fun convert(helper: BaseViewHolder, item: WasherSettingTabData?) {
                    val redV = helper.getView<View>(R.id.red_point)
                    val name = helper.getView<TextView>(R.id.tv_name)
                    name?.run {
                        val tvText = item?.desc ?: ""
                        setText(tvText)
                    }
                    val iv = helper.getView<ImageView>(R.id.iv_img)
                    val item_layout = helper.getView<FrameLayout>(R.id.item_layout)
                    // The selected tab is a quarter of the screen width wide and 57dp high, and
                    // the others are 10dp narrower; on a 1080px screen that gives 270px for the
                    // selected tab and 270px minus dp2px(10) for the rest.
                    if (checkPosition == helper.getAdapterPosition()) {
                        item_layout.setLayoutParams(
                            RelativeLayout.LayoutParams(
                                sw / 4,
                                SizeUtils.dp2px(57f)
                            )
                        )
                        item_layout.setBackground(
                            this@HorizonWasherSettingFragment.resources
                                .getDrawable(R.drawable.bg_btn_black_right_radius_black_alpha_20)
                        )
                        iv.setVisibility(View.VISIBLE)
                        name.setTextSize(20f)

                    } else {
                        item_layout.setLayoutParams(
                            RelativeLayout.LayoutParams(
                                sw / 4 - SizeUtils.dp2px(10f),
                                SizeUtils.dp2px(57f)
                            )
                        )
                        item_layout.setBackground(
                            this@HorizonWasherSettingFragment.resources
                                .getDrawable(R.drawable.bg_btn_black_right_radius_black_alpha_10)
                        )
                        iv.setVisibility(View.GONE)
                        name.setTextSize(16f)
                    }
                    // The red dot follows the hasNew flag, which showState sets to the inverse of
                    // its argument.
                    if (item!!.hasNew) {
                        redV.setVisibility(View.VISIBLE)
                    } else {
                        redV.setVisibility(View.GONE)
                    }
                }
            }
            // Redraws every row so that the old highlight is cleared, then moves the pager to the
            // clicked index.
            mTabAdapter.setOnItemClickListener{ adapter, view, position ->
                checkPosition = position
                adapter.notifyDataSetChanged()
                this@HorizonWasherSettingFragment.switchFragment(checkPosition)

            }
            rvSort?.run {
                adapter = mTabAdapter
            }
        }
    }

    override fun initContentView(itemView: View?) {
        super.initContentView(itemView)
        viewExtras.titleBar.hideDefaultTitleBar()
        viewExtras.titleBar.hideTitleBarBottomLine()
        // The layout manager and the transparent divider are set once here, while the adapter is
        // attached later in initAdapter.
        rvSort =  findViewById<View>(R.id.rv_sort) as RecyclerView
        rvSort?.run {
            layoutManager = LinearLayoutManager(this@HorizonWasherSettingFragment.context)
            val dividerDecoration = DividerItemWidthDecoration(
                this@HorizonWasherSettingFragment.context,
                1,
                1,
                R.color.transparent
            )
            dividerDecoration.setNeedBottomLine(false)
            rvSort?.run {
                addItemDecoration(dividerDecoration)
            }

        }

        mPager = findViewById(R.id.viewPager)
        // Order matters: showSettingInfo creates mTabAdapter, which showState then uses. Both rely
        // on mTabList from onCreate, which runs earlier. The true value here adds the Share tab
        // before the presenter has answered.
        showSettingInfo(true)
        showState(true)
    }

    @SuppressLint("WrongConstant")
    fun initViewPager(list: ArrayList<WasherSettingTabData>) {
        // A new adapter is built on each call and receives the presenter's iotId and productKey so
        // that its pages can target the same device.
        mAdapter = HorizonWasherDeviceSettingAdapter(
            childFragmentManager,
            presenter.iotId,
            presenter.productKey,
            list
        )
        // Keeps up to four pages on each side alive; with at most three tabs every page stays
        // created.
        mPager.setOffscreenPageLimit(4)
        mPager.setAdapter(mAdapter)
        mPager.setCurrentItem(0)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findNavController().graph.arguments
        // Starts with Smart at index 0 and About Us at index 1, the positions that showSettingInfo
        // and showState write to.
        mTabList = arrayListOf<WasherSettingTabData>(
            WasherSettingTabData(
                WasherSettingTabEnum.SMART.value,
                WasherSettingTabEnum.SMART.desc, false),
            WasherSettingTabData(
                WasherSettingTabEnum.ABOUT_US.value,
                WasherSettingTabEnum.ABOUT_US.desc, false)
        )


    }

    override fun createPresenter(): HorizonSettingPresenter {
        return HorizonSettingPresenter(this)
    }

    override fun showSettingInfo(hasShare: Boolean) {

        // With two tabs, true appends Share at index 2, and with three or more tabs, true replaces
        // index 2. A false value changes nothing, so a Share tab added by the true call from
        // initContentView stays in place.
        if(mTabList.size<=2) {
            if (hasShare)
                mTabList.add(
                    WasherSettingTabData(
                        WasherSettingTabEnum.SHARE.value,
                        WasherSettingTabEnum.SHARE.desc, false))
        }else if(mTabList.size>=3&&hasShare){
            mTabList.set(2, WasherSettingTabData(WasherSettingTabEnum.SHARE.value, WasherSettingTabEnum.SHARE.desc, false))
        }
        // Both adapters are recreated from the same list, so tab positions and page positions stay
        // aligned.
        initAdapter(mTabList)
        initViewPager(mTabList)
    }

    override fun showState(hasNewVersion: Boolean) {
        if(mTabList.size == 0){
            mTabList = arrayListOf<WasherSettingTabData>(
                WasherSettingTabData(
                    WasherSettingTabEnum.SMART.value,
                    WasherSettingTabEnum.SMART.desc, false),
                WasherSettingTabData(
                    WasherSettingTabEnum.ABOUT_US.value,
                    WasherSettingTabEnum.ABOUT_US.desc, !hasNewVersion)
            )
        }else{

            // Only the About Us entry at index 1 is replaced; for example, showState(false) stores
            // hasNew = true there, so its red dot appears.
            mTabList.set(1, WasherSettingTabData(WasherSettingTabEnum.ABOUT_US.value, WasherSettingTabEnum.ABOUT_US.desc, !hasNewVersion))
        }
        // Refreshes only the tab list, without rebuilding the pager.
        mTabAdapter.setNewData(mTabList)
    }

    /**
     * Called with the clicked tab's position, which matches the page index because both adapters
     * share mTabList.
     */
    fun switchFragment(pos: Int) {
        mPager.run {
            setCurrentItem(pos)
        }
    }

}
