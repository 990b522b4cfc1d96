/*
 * Shows a device's instruction page: the title and device kind come from intent extras, and the
 * contract callbacks fill it in, refreshView with instruction content and refreshEquipmentView
 * with the device's purchase and warranty details. refreshView builds two parallel lists, tab
 * titles and HTML bodies, plus an optional leading video tab backed by the adapter. initTabs turns
 * them into TabLayout tabs whose selection switches between the video RecyclerView and a WebView
 * loading the matching HTML. A scroll listener moves the one TabLayout instance between an inline
 * container and a pinned container according to the scroll offset. initData must run before
 * initView, and initView must bind every view before initListener or any refresh callback touches
 * them.
 */
package activity

import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.bean.VideoBean
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.CommonBigPicActivity
import com.tortelin.mylibrary.page.adapter.BigpicEntity
import com.tortelin.mylibrary.page.viewextra.titlebar.TitleBarViewState
import com.tortelin.mylibrary.util.DateUtil
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.view.DividerItemWidthDecoration
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.torsavio.component_service.R
import com.renlano.huofen.util.SizeUtils

import data.DevEquipmentEntity
import data.DevInstructionResponseBean
import data.GuidanceVideos

import java.util.Date

import view.MyNestedScrollLayoutNew
import view.WebViewByX5

/**
 * Reached through this ARouter path; initData reads the extras "deviceType" and "funType" from the
 * launching intent.
 */
@Route(path = "/aftersales/unIntelDeviceDetail")
class DevInstructionsAct:
    BizViewExtraActivity<DevInstructionsPresenter>(),
    DevInstructionsContract.View {
    private val TAG = DevInstructionsAct::class.java.simpleName

    /**
     * Set true by every tab callback and cleared after each scroll event; while it is true, the
     * next scroll event skips the smoothing average.
     */
    private var isTabChange = false
    /**
     * This and tempOldScrollY hold the oldScrollY values of the previous two scroll events, which
     * feed the four-value average that is only logged.
     */
    private var tempScrollY = 0
    private var tempOldScrollY = 0

    private var previousTabPosition = 0
    private var currentTabPosition = 0
    /**
     * Cache for getStatusHeight, where 0 means not measured yet.
     */
    var statusBarHeight: Int = 0

    private var imgheight = 0


    private var mNestedSV: MyNestedScrollLayoutNew? = null


    /**
     * Pinned container; the TabLayout is moved here once the page scrolls past the threshold in
     * the scroll listener.
     */
    var lineAddNavigationSuspension: LinearLayout? = null

    private lateinit var mAdapter: BaseQuickAdapter<GuidanceVideos, BaseViewHolder>
    private lateinit var mTabLayout:TabLayout
    private lateinit var webView: WebViewByX5


    /**
     * Inline container inside the scrolling content that holds the TabLayout below the threshold;
     * refreshView also shows or hides it.
     */
    private lateinit var mLLinnerlayout: LinearLayout
    private lateinit var mIvSmartDev: ImageView
    private lateinit var mFlEquipment: FrameLayout
    private lateinit var mIvGuaranteeTimeState: ImageView
    private lateinit var mTvHintGuaranteeTimeOverdue: TextView
    private lateinit var mTvGuaranteeTime:TextView
    private lateinit var mTvInstallationTime:TextView
    private lateinit var mTvManufactureNum:TextView
    private lateinit var mTvProductType:TextView
    private lateinit var mTvProductCategory:TextView
    private lateinit var mTvShops:TextView
    private lateinit var mTvBuyRegion:TextView
    private lateinit var mIvGuaranteeStatement: ImageView
    private lateinit var mRvList: RecyclerView
    private lateinit var mLayoutEmpty:LinearLayoutCompat
    private lateinit var mLLlayout : LinearLayout
    /**
     * tabs and mContent are parallel, except that the video tab has no mContent entry, so mContent
     * indexes shift by one when videos exist.
     */
    private var tabs: ArrayList<String> = arrayListOf<String>()
    private var mContent: ArrayList<String> = arrayListOf<String>()
    /**
     * Defaults to "1" when the extra is missing; it also picks the pin threshold, 400 for "1" and
     * 1120 otherwise.
     */
    private var funType: String = "" //设备分类  1智能设备  2非智能设备
    /**
     * Stays null until refreshEquipmentView runs; after that it is a list, possibly empty, so the
     * photo click opens the viewer from then on.
     */
    private var bigpicDatas: ArrayList<BigpicEntity>? =null

    override fun getContentLayoutId(): Int = R.layout.activity_dev_instructions
    override fun createPresenter(): DevInstructionsPresenter {
        return DevInstructionsPresenter(this)
    }

    /**
     * initData runs first because initView branches on funType and the title bar needs its text.
     */
    override fun initContentView(mRootView: View?) {
        super.initContentView(mRootView)
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true, 1f).fitsSystemWindows(true).init()
        initData()
        initView()
    }

    /**
     * Reads the top of the visible window frame once and caches it; if the decor view is not laid
     * out yet the result is 0, so the next call measures again.
     */
    private fun getStatusHeight():Int {
        if(statusBarHeight == 0) {
            val rectangle =  Rect()
            window.decorView.getWindowVisibleDisplayFrame(rectangle)
            statusBarHeight = rectangle.top
        }

        return statusBarHeight
    }


    /**
     * The title falls back to an empty string when "deviceType" is absent.
     */
    private fun initData() {
        val intent = this.intent
        if (intent != null) {
            val title = intent?.getStringExtra("deviceType") ?:""
            viewExtras.titleBar.setDefaultTitleBarStyle(title)

            funType = intent?.getStringExtra("funType") ?:"1"
        }

    }

    private fun initListener() {
        // Opens the full-screen viewer at the first install photo; before equipment data arrives
        // the tap does nothing.
        mIvGuaranteeStatement.setOnClickListener {

            if(bigpicDatas != null){
                CommonBigPicActivity.enterBigPicShow(
                    this@DevInstructionsAct,
                    bigpicDatas?: arrayListOf(),
                    0
                )
            }

        }
        // Runs on every scroll change; the add methods check childCount, so repeated calls on the
        // same side of the threshold do not re-add the tab bar.
        mNestedSV?.listener = object : MyNestedScrollLayoutNew.MyScrollChangedListener {
            override fun onScrollChange(scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                currentTabPosition = mTabLayout!!.selectedTabPosition
                val location = IntArray(2)
                mLLlayout!!.getLocationOnScreen(location)
                val y = location[1]

                // Example: with funType "2" and scrollY 500 the tabs stay inline, and at 1120 they
                // move to the pinned container.
                if (scrollY >= if(funType == "1") 400 else 1120) {
                    addNavigationSuspension()
                } else {
                    addNavigationFixation()
                }
                previousTabPosition = mTabLayout!!.selectedTabPosition
                var mScollY = 0;
                if(!isTabChange) {
                    // Averages the current, old and two earlier offsets, e.g. 100, 90, 80, 70 give
                    // 85; it is forced to 0 when the view just returned to the top.
                    mScollY =(scrollY + oldScrollY + tempScrollY + tempOldScrollY) /4
                    if(oldScrollY !=0 && scrollY == 0){
                        mScollY = 0

                    }
                }


                // Shifts the history so the next event sees this event's oldScrollY as the newer
                // of its two earlier values.
                tempOldScrollY = tempScrollY
                tempScrollY = oldScrollY
                isTabChange = false

                Log.d(TAG, "onScrollChange y = ${y}    scrollY = $scrollY" + " mScollY = ${mScollY}")
            }
        }
    }

    /**
     * Moves the TabLayout into the inline container only when that container is empty, detaching
     * it from its current parent first because addView throws for a view that still has a parent,
     * then hides the pinned container.
     */
    private fun addNavigationFixation() {
        mLLinnerlayout!!.setVisibility(View.VISIBLE)
        if(mLLinnerlayout!!.childCount == 0) {
            if (mTabLayout!!.parent != null) {
                val parent = mTabLayout!!.parent as ViewGroup
                parent.removeView(mTabLayout)
            }
            mLLinnerlayout!!.addView(mTabLayout)
        }
        removeNavigationSuspension()
    }

    /**
     * Mirror of addNavigationFixation: puts the TabLayout into the pinned container when it is
     * empty and hides the inline one.
     */
    private fun addNavigationSuspension() {
        lineAddNavigationSuspension?.setVisibility(View.VISIBLE)
        if(lineAddNavigationSuspension != null) {
            if (lineAddNavigationSuspension!!.childCount == 0) {
                if (mTabLayout!!.parent != null) {
                    val parent = mTabLayout!!.parent as ViewGroup
                    parent.removeView(mTabLayout)
                }
                lineAddNavigationSuspension?.addView(mTabLayout)
            }
        }
        removeNavigationFixation()
    }

    private fun initView() {
        lineAddNavigationSuspension = findViewById<LinearLayout>(R.id.line_add_navigation_suspension)
        // The pinned container must exist and use LinearLayout params, otherwise this cast throws.
        val params = lineAddNavigationSuspension?.getLayoutParams() as LinearLayout.LayoutParams
        val statusBarHeight = ImmersionBar.getStatusBarHeight(this) //状态栏高度

        // Clears any margins from the layout so the pinned bar sits flush.
        params.setMargins(0, 0, 0, 0)
        lineAddNavigationSuspension?.setLayoutParams(params)

        mLLlayout = findViewById<LinearLayout>(R.id.ll_layout)
        mLLinnerlayout = findViewById<LinearLayout>(R.id.ll_inner_layout)
        mNestedSV = findViewById<MyNestedScrollLayoutNew>(R.id.nestedsv)
        mIvSmartDev = findViewById(R.id.iv_smart_dev)
        mFlEquipment  = findViewById(R.id.fl_equipment )
        mTvBuyRegion = findViewById(R.id.tv_buy_region)
        mTvShops = findViewById(R.id.tv_shops)
        mTvProductCategory = findViewById(R.id.tv_product_category)
        mTvProductType = findViewById(R.id.tv_product_type)
        mTvManufactureNum = findViewById(R.id.tv_manufacture_num)
        mTvInstallationTime = findViewById(R.id.tv_installation_time)
        mTvGuaranteeTime = findViewById(R.id.tv_guarantee_time)
        mIvGuaranteeTimeState = findViewById(R.id.iv_guarantee_time_state)
        mTvHintGuaranteeTimeOverdue = findViewById(R.id.tv_hint_garentee_time_overdue)
        mIvGuaranteeStatement = findViewById(R.id.iv_guarantee_statement)
        mRvList =findViewById(R.id.rv_list)
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        mRvList.layoutManager = layoutManager
        // Lets the enclosing scroll layout drive scrolling instead of the list scrolling on its
        // own.
        mRvList.isNestedScrollingEnabled = false

        val itemDiver = DividerItemWidthDecoration(
            this,
            1,
            30,
            R.color.transparent)
        // No divider is drawn after the last video item.
        itemDiver.setNeedBottomLine(false)
        mRvList.addItemDecoration(itemDiver)
        // Binds each video's name and cover image, with corners rounded by 10dp.
        mAdapter = object: BaseQuickAdapter<GuidanceVideos, BaseViewHolder>(R.layout.view_dev_instructions_rv_item){
            override fun convert(helper: BaseViewHolder, item: GuidanceVideos?) {
                val title:TextView = helper.getView(R.id.tv_title)
                val image:ImageView = helper.getView(R.id.iv_content)
               title.text = item?.name
                ImageUtils.showImageWithAdjustedHeightWithoutPaddingWithRadius(
                    this@DevInstructionsAct,
                    image,
                    item?.picUrl?:"",
                    SizeUtils.dp2px(10f)
                )
                // A non-empty url opens the player route with a VideoBean in the bundle; otherwise
                // a toast reports that the video source is empty.
                image?.setOnClickListener(object :OnMultiClickListener(){
                    override fun doClick(v: View?) {
                        var path = item?.url
                        if(!TextUtils.isEmpty(path?:"")){
                            val bundle = Bundle()
                            var fileSize = 0
                            // A null or non-numeric fileSize leaves the size at 0 instead of
                            // aborting the click.
                            try {
                                fileSize =  Integer.valueOf(item?.fileSize)
                            }catch (e: Exception){

                            }
                                                       val videoBean  = VideoBean(item?.name?:"",item?.picUrl?:"",item?.url?:"",fileSize,-1,1)
                            bundle.putSerializable("video", videoBean)
                            ARouter.getInstance().build("/jalnenex/common").with(bundle).navigation()
                        } else {
                            ToastHelper.toast("视频源为空")
                        }
                    }

                })
            }

        }

        mRvList.adapter = mAdapter
        mLayoutEmpty = findViewById(R.id.layout_empty)
        mTabLayout = findViewById<TabLayout>(R.id.tab_layout)
        webView = findViewById<WebViewByX5>(R.id.web_view)

        webView.setNestedScrollingEnabled(false)

        // Runs after all views are bound, since the listeners dereference mTabLayout, mLLlayout
        // and the photo view.
        initListener()

        // Only "1" and "2" change visibility; for "2" a right title-bar action is added whose
        // click asks the presenter to unbind the device.
        if(funType == "1"){
            mIvSmartDev.visibility = View.VISIBLE
            mFlEquipment.visibility = View.GONE
        } else if(funType == "2"){
            mIvSmartDev.visibility = View.GONE
            mFlEquipment.visibility = View.VISIBLE
            viewExtras.titleBar.setDefaultTitleBarRightTextStyle("删除")
            (viewExtras.titleBar.viewState as TitleBarViewState).observeTitleBarRightActionClickEvent(this){
                presenter.unBind()
            }
        }


    }

    /**
     * Rebuilds the tab bar from tabs, with every tab starting in the unselected style: grey text,
     * 13dp, indicator line hidden.
     */
    private fun initTabs() {
        mTabLayout!!.removeAllTabs()
        for (tag in tabs) {
            val tab = mTabLayout!!.newTab()
            tab.setCustomView(R.layout.view_tabitem_7)
            val tvTag = tab.customView!!.findViewById<TextView>(R.id.tv_tab)
            tvTag.text = tag
            tvTag.setTextColor(resources.getColor(R.color.hxr_font_color_6))
            tvTag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
            tvTag.isSelected = false
            tab.customView!!.findViewById<View>(R.id.iv_line).visibility = View.INVISIBLE
            mTabLayout!!.addTab(tab)
        }
        // The selected style is blue 18dp text with the line visible; position 0 shows the video
        // list when the adapter has data, and any other position loads HTML into the WebView.
        mTabLayout!!.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Repeats onTabSelected so that re-selecting the current tab, including the delayed
            // select below, applies the selected style and content.
            override fun onTabReselected(tab: TabLayout.Tab?) {
                val tvTag = tab!!.customView!!.findViewById<TextView>(R.id.tv_tab)
                tvTag.setTextColor(resources.getColor(R.color.color_4178F5))
                tvTag.isSelected = true
                tab.customView!!.findViewById<View>(R.id.iv_line).visibility = View.VISIBLE
                tvTag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
                if(tab?.position == 0){
                    if(mAdapter.getData() != null){
                        if(mAdapter.getData().size >0){
                            webView?.setVisibility(View.GONE)
                            mRvList?.setVisibility(View.VISIBLE)

                            isTabChange = true

                            return
                        }
                    }
                }
                if(mAdapter.getData() != null){
                    if(mAdapter.getData().size >0){
                        // Example: with videos, guide and breakdown, tabs are [videos, guide,
                        // breakdown] and mContent is [guide, breakdown], so tab 2 loads
                        // mContent[1].
                        setWebData(mContent?.get(tab!!.position -1))

                    }else{
                        setWebData(mContent?.get(tab!!.position))
                    }
                }else{
                    setWebData(mContent?.get(tab!!.position))
                }
                webView?.setVisibility(View.VISIBLE)
                mRvList?.setVisibility(View.GONE)

                isTabChange = true
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                val tvTag = tab!!.customView!!.findViewById<TextView>(R.id.tv_tab)
                tvTag.setTextColor(resources.getColor(R.color.color_4178F5))
                tvTag.isSelected = true
                tab.customView!!.findViewById<View>(R.id.iv_line).visibility = View.VISIBLE
                tvTag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
                if(tab?.position == 0){
                    if(mAdapter.getData() != null){
                        if(mAdapter.getData().size >0){
                            webView?.setVisibility(View.GONE)
                            mRvList?.setVisibility(View.VISIBLE)

                            isTabChange = true

                            return
                        }
                    }
                }
                if(mAdapter.getData() != null){
                    if(mAdapter.getData().size >0){
                        setWebData(mContent?.get(tab!!.position -1))

                    }else{
                        setWebData(mContent?.get(tab!!.position))
                    }
                }else{
                    setWebData(mContent?.get(tab!!.position))
                }
                webView?.setVisibility(View.VISIBLE)
                mRvList?.setVisibility(View.GONE)

                isTabChange = true
            }

            // Resets the tab to the unselected style.
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val tvTag = tab!!.customView!!.findViewById<TextView>(R.id.tv_tab)
                tvTag.setTextColor(resources.getColor(R.color.hxr_font_color_6))
                tvTag.isSelected = false
                tvTag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
                tab.customView!!.findViewById<View>(R.id.iv_line).visibility = View.INVISIBLE

                isTabChange = true
            }
        })
        // addTab already made the first tab current before the listener was attached, so this call
        // reaches onTabReselected and loads its content; with no tabs getTabAt returns null and
        // nothing happens.
        mTabLayout!!.postDelayed({ mTabLayout!!.getTabAt(0)?.select() }, 100)
    }


    /**
     * Wraps the content and loads it into the WebView; any exception is printed and the page is
     * left unchanged.
     */
    private fun setWebData(content: String?) {
        try {
            val data = getFullHtml(content, false)
            webView!!.loadDataWithBaseURL("http://www", data, "text/html", "utf-8", null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Returns "" for null or empty content; otherwise it wraps the content, e.g. "<p>a</p>"
     * becomes "<html><body><p>a</p></body></html>".
     */
    fun getFullHtml(content: String?, isPc: Boolean): String {
        var content = content
        if (TextUtils.isEmpty(content)) {
            return ""
        }

        content = "<html><body>$content</body></html>"
        return content
    }

    private fun translatePath(path: String): String {
        if(path.startsWith("http")){
            return  path
        } else {
            return "http://${path}"
        }
    }
    /**
     * A non-null bean rebuilds both lists in a fixed tab order and recreates the tabs; a null bean
     * shows the empty layout and hides the inline container and the WebView.
     */
    override fun refreshView(bean: DevInstructionResponseBean?) {
        if(bean != null){
            mLayoutEmpty.visibility = View.GONE
            mLLinnerlayout.visibility = View.VISIBLE
            tabs.clear()
            mContent.clear()
            // Added first so the video tab is always position 0, which the tab listener relies on.
            if(bean?.guidanceVideos != null && bean.guidanceVideos.size > 0){
                tabs.add("视频教学")
                mAdapter.setNewData(bean.guidanceVideos)
            }
            if(!TextUtils.isEmpty(bean.guideContent)) {
                tabs.add("使用指南")
                mContent.add(bean.guideContent)
            }
            if(!TextUtils.isEmpty(bean.intelligenceContent)){
                tabs.add("智能功能")
                mContent.add(bean.intelligenceContent)
            }
            if(!TextUtils.isEmpty(bean.breakdownContent)){
                tabs.add("故障查询")
                mContent.add(bean.breakdownContent)
            }
            if(!TextUtils.isEmpty(bean.maintenanceContent)){
                tabs.add("日常保养")
                mContent.add(bean.maintenanceContent)
            }
            if(!TextUtils.isEmpty(bean.aftersalesContent)) {
                tabs.add("售后服务")
                mContent.add(bean.aftersalesContent)
            }

            initTabs()
        } else {
            mLayoutEmpty.visibility = View.VISIBLE
            mLLinnerlayout.visibility = View.GONE
            webView.visibility = View.GONE
        }
    }

    /**
     * Always switches to the equipment frame whatever funType is, then fills the text fields
     * straight from the entity.
     */
    override fun refreshEquipmentView(entity: DevEquipmentEntity?) {
        mIvSmartDev.visibility = View.GONE
        mFlEquipment  .visibility = View.VISIBLE
        mTvBuyRegion.text= entity?.buyAreaName
        mTvShops.text= entity?.shopName
        mTvProductCategory.text= entity?.productTypeName
        mTvProductType.text= entity?.productModelName
        mTvManufactureNum .text= entity?.equipmentSerialNumber
        mTvInstallationTime .text= entity?.installationTime
        mTvGuaranteeTime .text= entity?.maintenanceTime
        val installPhotoList = entity?.installPhotoList
        // Only the first install photo is shown as the thumbnail; all of them go to the viewer
        // list.
        if(installPhotoList != null && !installPhotoList.isEmpty()) {
            ImageUtils.showImageWithDefault(
                this,
                mIvGuaranteeStatement,
                translatePath(installPhotoList[0])
            )
        }
        // Reset on each call so repeated refreshes do not accumulate photos.
        bigpicDatas = arrayListOf()
        entity?.installPhotoList?.forEach {
            bigpicDatas?.add(BigpicEntity("", translatePath(it), null))
        }
        // The warranty counts as expired only when now is strictly after the parsed maintenance
        // time.
        val maintenanceTime = DateUtil.stringToDate(entity?.maintenanceTime)
        val currentTime = Date()

        if(currentTime.after(maintenanceTime)){ //过期
            mIvGuaranteeTimeState.setImageResource(R.mipmap.img_garentee_overdue)
            mTvHintGuaranteeTimeOverdue.visibility = View.VISIBLE
        } else { //没过期
            mIvGuaranteeTimeState.setImageResource(R.mipmap.img_in_garentee_time)
            mTvHintGuaranteeTimeOverdue.visibility = View.GONE
        }

    }

    /**
     * 移除嵌在页面内的navigation
     */
    private fun removeNavigationFixation() {
        // Removes the TabLayout only when the inline container holds a child, and always hides the
        // container.
        if(mLLinnerlayout!!.childCount != 0){
            mLLinnerlayout!!.removeView(mTabLayout)
        }
        mLLinnerlayout?.setVisibility(View.GONE)
    }

    /**
     * 移除固定在上部的navigation
     */
    private fun removeNavigationSuspension() {
        // Removes the TabLayout unless the pinned container exists and is already empty; it is
        // hidden either way.
        if(!(lineAddNavigationSuspension != null && lineAddNavigationSuspension!!.childCount == 0)) {
            lineAddNavigationSuspension?.removeView(mTabLayout)
        }
        lineAddNavigationSuspension?.setVisibility(View.GONE)
    }
}
