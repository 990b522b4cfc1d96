/*
 * Shows a landscape device settings screen with a vertical tab list beside a pager of per-tab
 * fragments. onViewCreated reads iotId and productKey from the navigation graph's "deviceInfo"
 * argument and seeds three tabs. The presenter later calls showSettingInfo, which may add a SHARE
 * tab and then builds the tab adapter and the pager from the same mTabList. checkPosition is
 * shared state: tab clicks set it, tab rows render from it, and the pager moves to it, while
 * showState toggles the ABOUT_US red dot in place.
 */
package com.aliyun.iot.ilop.horizontal_page.fragment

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
import com.aliyun.iot.ilop.horizontal_page.adapter.HorizonDeviceSettingAdapter
import com.tortelin.mylibrary.page.BizViewExtraFragment
import com.tortelin.mylibrary.util.PhoneUtils
import com.tortelin.mylibrary.view.DividerItemWidthDecoration
import com.tortelin.mylibrary.view.NonScrollViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renlano.huofen.util.SizeUtils

class HorizonSettingFragment :BizViewExtraFragment<HorizonSettingPresenter>(), HorizonSettingContract.View{
    /**
     * Tab model shared by the tab adapter and the pager adapter; index 2 is ABOUT_US and index 3,
     * when present, is SHARE.
     */
    private lateinit var mTabList: ArrayList<SettingTabData>
    private lateinit var mPager : NonScrollViewPager
    private var rvSort:RecyclerView? = null
    private lateinit var mTabAdapter: BaseQuickAdapter<SettingTabData, BaseViewHolder>
    private lateinit var mAdapter:HorizonDeviceSettingAdapter
    private var mDevice: CommonMarsDevice? = null
    private var iotId=""
    private var productKey=""
    /**
     * Index of the selected tab; both the highlighted row and the visible page follow it.
     */
    var checkPosition = 0

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_horizon_device_setting
    }



    /**
     * Builds the tab adapter only while a context is attached, since row widths come from the
     * screen width.
     */
    fun initAdapter(list: ArrayList<SettingTabData>){
        context?.apply {
            val screenWidth = PhoneUtils.displayWidth(this)
            mTabAdapter = object : BaseQuickAdapter<SettingTabData, BaseViewHolder>(R.layout.view_horizon_device_setting_function_item,list){
                override fun convert(helper: BaseViewHolder, data: SettingTabData?) {
                    val red = helper.getView<View>(R.id.red_point)
                    val tvName =helper.getView<TextView>(R.id.tv_name).apply {
                        this?.text=data?.desc?:""
                    }
                    val icon = helper.getView<ImageView>(R.id.iv_img)
                    val root = helper.getView<FrameLayout>(R.id.item_layout)
                    // The selected row is a quarter of the screen wide, e.g. 270 px on a 1080 px
                    // display, with icon and 20sp text; other rows are 10 dp narrower, hide the
                    // icon and use 16sp.
                    if(checkPosition==helper.adapterPosition){
                        val params = RelativeLayout.LayoutParams(screenWidth/4,SizeUtils.dp2px(57f))
                        root.layoutParams = params
                        root.background=this@HorizonSettingFragment.resources.getDrawable(R.drawable.bg_btn_black_right_radius_black_alpha_20)
                        icon.visibility = View.VISIBLE
                        tvName.textSize=20f
                    }else{
                        val params = RelativeLayout.LayoutParams(screenWidth/4- SizeUtils.dp2px(10f),SizeUtils.dp2px(57f))
                        root.layoutParams = params
                        root.background=this@HorizonSettingFragment.resources.getDrawable(R.drawable.bg_btn_black_right_radius_black_alpha_10)
                        icon.visibility = View.GONE
                        tvName.textSize=16f
                    }
                    // The red dot follows hasNew, which showState sets for the ABOUT_US tab.
                    if (data!!.hasNew){
                        red.visibility = View.VISIBLE
                    }else{
                        red.visibility = View.GONE
                    }
                }
            }
            // Redraws every row so both the old and new selection change look, then pages to the
            // clicked tab.
            mTabAdapter.setOnItemClickListener { adapter, _, position ->
                checkPosition = position
                adapter.notifyDataSetChanged()
                switchFragment(checkPosition)
            }
            rvSort?.adapter = mTabAdapter
        }
    }
    override fun initContentView(view: View?) {
        super.initContentView(view)
        viewExtras.titleBar.hideDefaultTitleBar()
        viewExtras.titleBar.hideTitleBarBottomLine()
        rvSort = findViewById(R.id.rv_sort) as RecyclerView
        rvSort!!.layoutManager = LinearLayoutManager(context)
        // A transparent 1-unit divider only adds spacing between tabs, with no line after the last
        // one.
        val divider =
            DividerItemWidthDecoration(context, LinearLayoutManager.VERTICAL, 1, R.color.transparent)
        divider.setNeedBottomLine(false)
        rvSort?.addItemDecoration(divider)
        mPager = findViewById(R.id.viewPager)

    }

    fun initViewPager(list: ArrayList<SettingTabData>){
        mAdapter = HorizonDeviceSettingAdapter(childFragmentManager,iotId,productKey,list)
        // Keeps up to four pages on each side alive, so with at most four tabs every tab fragment
        // stays created while switching.
        mPager.setOffscreenPageLimit(4)
        mPager.setAdapter(mAdapter)
        // Reapplies the current selection after a rebuild by showSettingInfo.
        mPager.setCurrentItem(checkPosition)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The graph-level "deviceInfo" argument must exist and its default value must be a Bundle,
        // or the cast throws.
        val args =  findNavController().graph.arguments["deviceInfo"]
        val argument =args?.defaultValue as Bundle
        iotId= argument.getString("iotId","")
        productKey= argument.getString("productKey","")
        mTabList = arrayListOf(
            SettingTabData(SettingTabEnum.SMART.value,SettingTabEnum.SMART.desc,false),
            SettingTabData(SettingTabEnum.NFC.value,SettingTabEnum.NFC.desc,false),
            SettingTabData(SettingTabEnum.ABOUT_US.value,SettingTabEnum.ABOUT_US.desc,false))
        // Ids and tabs are set before the base class's view setup runs.
        super.onViewCreated(view, savedInstanceState)
    }

    override fun showSettingInfo(owned: Boolean) {
        // Posted to the pager so the list and both adapters are changed on the main thread.
        mPager.post {
            // With three tabs an owner gets SHARE appended; with four or more, index 3 is
            // overwritten, so repeated calls never add a second SHARE. A false owned leaves the
            // list as it is.
            if (mTabList.size <= 3) {
                if (owned) {
                    mTabList.add(SettingTabData(SettingTabEnum.SHARE.value,SettingTabEnum.SHARE.desc,false))
                }
            } else {
                if (mTabList.size >= 4 && owned) {
                    mTabList[3] =  SettingTabData(SettingTabEnum.SHARE.value,SettingTabEnum.SHARE.desc,false)
                }
            }
            // Both adapters are rebuilt from one list, so tab rows and pages line up by index.
            initAdapter(mTabList)
            initViewPager(mTabList)
        }
    }

    /**
     * Raises the ABOUT_US red dot when firmware is not up to date; it writes index 2, so ABOUT_US
     * must stay third.
     */
    override fun showState(upToDate: Boolean) {
        if(mTabList.size==0){
            mTabList = arrayListOf(
                SettingTabData(SettingTabEnum.SMART.value,SettingTabEnum.SMART.desc,false),
                SettingTabData(SettingTabEnum.NFC.value,SettingTabEnum.NFC.desc,false),
                SettingTabData(SettingTabEnum.ABOUT_US.value,SettingTabEnum.ABOUT_US.desc,!upToDate))
        }else{
            mTabList[2] = SettingTabData(SettingTabEnum.ABOUT_US.value,SettingTabEnum.ABOUT_US.desc,!upToDate)
        }
        // Pushes the changed list into the tab adapter, which initAdapter must already have
        // created.
        mTabAdapter.setNewData(mTabList)
    }


    fun switchFragment(position: Int) {
        mPager.setCurrentItem(position)
    }

    /**
     * The presenter gets this fragment as its view.
     */
    override fun createPresenter(): HorizonSettingPresenter {
        return HorizonSettingPresenter(this)
    }
}
