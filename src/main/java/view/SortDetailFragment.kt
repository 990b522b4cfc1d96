/*
 * Shows the after-sales list of documents or videos for one category, with a row of first-level
 * tabs and a row of second-level tabs above a list. The host passes model, categoryId and the
 * first-level entries in the arguments, or later through refreshTabData. Selecting a first-level
 * tab stores mSeriesId and rebuilds the sub tabs, which start with a "全部" entry. Selecting a sub
 * tab stores deviceTypeId and asks the presenter for the guidance list, and the presenter answers
 * through the show* callbacks. A categoryId of -1 hides both tab rows and loads
 * myDevInstructionList instead, and an "onrefresh" bus event repeats the current query.
 */
package view

import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.bean.VideoBean
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.net.ServerUrlManager
import com.tortelin.mylibrary.page.BizViewExtraFragment
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.service.VideoSourceTypeEnum
import com.tortelin.mylibrary.util.ReplaceViewHelper
import com.tortelin.mylibrary.view.DividerItemWidthDecoration
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.tortelin.mylibrary.view.vertical.VerticalRecyclerView
import com.google.android.material.tabs.TabLayout
import com.torsavio.component_service.R
import com.torsavio.library_template.TemplateManager
import com.renlano.huofen.util.SizeUtils
import com.tmall.wireless.tangram3.TangramEngine
import com.tmall.wireless.tangram3.eventbus.BusSupport
import com.tmall.wireless.tangram3.eventbus.Event
import com.tmall.wireless.tangram3.eventbus.EventHandlerWrapper
import data.AfterSalesQueryMapHelper
import data.CommonPageDTO
import data.DevInstructionEntity
import data.FirstSubList
import data.SecondSubList

/**
 * 分类tab下二级页面-售后列表
 * model 0-文档，1-视频
 */
class SortDetailFragment : BizViewExtraFragment<SortDetailPresenter>(),
    SortDetailContract.View, CheckListener {
    private val TAG = "SortDetailFragment"

    private var mSearchView: DevInstructionSearchEnterView? = null
    private var mRv: VerticalRecyclerView? = null
    private var mTabLayout: TabLayout? = null
    private var mTabSubLayout: TabLayout? = null
    private var mDivider: View? = null
    private var mLlLayout: LinearLayout? = null
    private var mLlLayout1: LinearLayout? = null

    private var mAdapter: RightClassifyAdapter? = null
    /**
     * -1 switches every query and layout branch to the own-list mode. Any other value is sent as
     * the category id in getDevInstructionParam.
     */
    private var mCategoryId: Int? = 0
    private var mModel: Int? = 0 //文档类售后传0，视频传1

    /**
     * First-level entries from the arguments or from refreshTabData. When this list is null or
     * empty, refreshListData shows EMPTY_ALL and the sub-tab listener sends no request.
     */
    private var mTabDatas: ArrayList<FirstSubList>? = ArrayList()
    /**
     * Written only by getSecondSubList and indexed by sub-tab position, so it must be the same
     * list that refreshSubTabs turned into tabs.
     */
    private var mSubTabDatas: ArrayList<SecondSubList>? = ArrayList()
    private var mDatas: ArrayList<DevInstructionEntity>? = ArrayList()
    /**
     * Id of the selected sub tab. It is -1 when "全部" is selected, and refreshEvent reuses it to
     * repeat the current query.
     */
    private var deviceTypeId: Int = 0
    /**
     * Id of the first-level entry whose tab was last selected, set in getSecondSubList.
     */
    private var mSeriesId: Int? = 0

    private var mIndex = 0
    private var mReplaceViewHelper: ReplaceViewHelper? = null

    /**
     * check forwards to this with !!, so setListener must be called with a non-null listener
     * before check is invoked.
     */
    private var checkListener: CheckListener? = null

    /**
     * EMPTY_ALL hides both tab rows and the list. EMPTY_DEVICETYPE keeps the tabs visible so the
     * user can pick another entry, and hides only the list.
     */
    enum class EMPTY_TYPE {
        EMPTY_ALL, EMPTY_DEVICETYPE
    }

    /**
     * Taken from the engine created in initListener, so it stays null and onResume posts nothing
     * until initListener has run.
     */
    private var busSupport: BusSupport? = null
    /**
     * Binds the "onrefresh" event of type "AfterSales" to this fragment's refreshEvent by method
     * name, so renaming refreshEvent breaks the binding.
     */
    private var refreshWrapper: EventHandlerWrapper? = null
    private var engine: TangramEngine? = null

    override fun check(position: Int, checked: Boolean) {
        checkListener!!.check(position, checked)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_sort_detail_2
    }

    /**
     * The views must be found and the adapter attached before initData. initData may call
     * refreshData, which toggles visibility and starts a query. refreshTabs posts the first tab
     * selection 100 ms later, and initListener runs in the meantime, so the listeners are in place
     * when that selection fires.
     */
    override fun initContentView(contentView: View?) {
        super.initContentView(contentView)
        viewExtras.titleBar.hideDefaultTitleBar()
        //处理缺省页等效果的辅助类
        mReplaceViewHelper = ReplaceViewHelper(context)
        mDivider = findViewById(R.id.divider) as View
        mLlLayout1 = findViewById(R.id.ll_layout1) as LinearLayout
        mLlLayout = findViewById(R.id.ll_layout) as LinearLayout
        mSearchView = findViewById(R.id.search_view) as DevInstructionSearchEnterView
        mRv = findViewById(R.id.elv) as VerticalRecyclerView
        mTabLayout = findViewById(R.id.tab_layout) as TabLayout
        mTabSubLayout = findViewById(R.id.tab_sub_layout) as TabLayout
        val divider = DividerItemWidthDecoration(
            context,
            LinearLayoutManager.VERTICAL,
            SizeUtils.dp2px(1f),
            R.color.hxr_color_bg_default
        )
        divider.setMarrginLeftWidth(SizeUtils.dp2px(14f))
        divider.setNeedBottomLine(true)
        mRv?.addItemDecoration(divider)
        mRv?.layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.VERTICAL,
            false
        )
        mAdapter = RightClassifyAdapter()
        // Each click is first recorded under "SALE_CLICK". After that, model 1 opens a video,
        // model 0 opens a document, and any other model is only recorded.
        mAdapter!!.setListener(object : DevInstructionItemView.onClickListener {
            override fun onClick(data: DevInstructionEntity) {
                val map = HashMap<String, String>()
                // For example, model 1 gives "1", model 0 gives "2", and a null or other model
                // gives "0".
                map["fromId"] =
                    if (data.model == 1) "1" else if (data.model == 0) "2" else "0" // 1 视频 2 文档
                map["productType"] = data.categoryName
                map["productSeries"] = data.seriesName
                map["productModel"] = data.deviceTypeName
                map["saleName"] = data.name
                MarsBuriedUtil.getInstance()
                    .onEventObjectWithUser("SALE_CLICK", map)

                if (data.model == 1) {
                    // 处理视频播放
                    if (data?.url != null) {
                        val bundle = Bundle()
                        var size = 0
                        // A null or non-numeric fileSize makes valueOf throw, and size stays 0.
                        try {
                            size = Integer.valueOf(data.fileSize)
                        } catch (ignored: Exception) {
                        }
                        bundle.putSerializable(
                            "video", VideoBean(
                                data.name, data.picUrl, data.url, size,
                                VideoSourceTypeEnum.FROM_VIDEO_GUIDANCE.index, data.id
                            )
                        )
                        ARouter.getInstance().build("/jalnenex/common").with(bundle).navigation()
                    } else {
                        ToastHelper.toast("视频源为空")
                    }
                } else if (data.model == 0) {
                    //处理文档查看
                    val url =
                        if (data.url?.startsWith("http") == true) data.url else ServerUrlManager.getHost() + data.url
                    RouterUtil.excuter("${ServerUrlManager.getHost()}web/pages/pdfFile.html?fileName=$url")
                }
            }
        })
        mRv!!.adapter = mAdapter

        //数据处理
        initData()
        //监听器初始化
        initListener()
    }

    /**
     * The event goes through the Tangram bus and comes back to refreshEvent, so the visible
     * fragment reloads the list each time it resumes.
     */
    override fun onResume() {
        super.onResume()
        Logger.t(TAG).d("onResume")
        if (userVisibleHint) {
            busSupport?.post(BusSupport.obtainEvent("onrefresh", "AfterSales", null, null))
        }
    }

    /**
     * Repeats the query for the current selection, using the stored mSeriesId and deviceTypeId
     * rather than the defaults of refreshListData. In category mode with no first-level entries,
     * it does nothing.
     */
    fun refreshEvent(event: Event) {
        Logger.t("receiverRefresh").d(TAG + "收到了刷新指令")
        if (mCategoryId == -1) {
            getPresenter().myDevInstructionList(
                AfterSalesQueryMapHelper.getDefaultDevUserPageParam(mModel ?: 0)
            )
        } else {
            if (mTabDatas != null && mTabDatas!!.size > 0) {
                getPresenter().getGuidanceList(
                    AfterSalesQueryMapHelper.getDevInstructionParam(
                        1, mCategoryId ?: 0,
                        mSeriesId ?: 0, deviceTypeId, mModel ?: 0
                    )
                )
            }

        }
    }

    /**
     * 完成一级分类选择后查询数据的操作
     */
    private fun refreshData(categoryId: Int, tabs: ArrayList<FirstSubList>?) {
        // Visibility is set first so that the own-list mode never shows the tab rows, even before
        // any data arrives.
        if (categoryId == -1) {
            mTabLayout?.visibility = View.GONE
            mTabSubLayout?.visibility = View.GONE
            mDivider?.visibility = View.GONE
            mRv?.visibility = View.VISIBLE //我的售后 直接展示 mRv
        } else {
            mTabLayout?.visibility = View.VISIBLE
            mTabSubLayout?.visibility = View.VISIBLE
            mDivider?.visibility = View.VISIBLE
            mRv?.visibility = View.VISIBLE
            if (tabs != null && tabs.size > 0) {
                refreshTabs(tabs)
            }
        }
        // Called in both branches, so a query starts even when tabs is empty. In that case,
        // refreshListData shows EMPTY_ALL.
        refreshListData()
    }

    /**
     * 刷新列表数据
     */
    fun refreshListData() {
        // Default query for a fresh category: the first entry's id as series and -1 as device
        // type. This is the same as selecting tab 0 and its leading "全部" sub tab. The delayed tab
        // selection from refreshTabs then fires its own sub-tab query as well.
        if (mCategoryId == -1) {
            getPresenter().myDevInstructionList(
                AfterSalesQueryMapHelper.getDefaultDevUserPageParam(mModel ?: 0)
            )
        } else {
            if (mTabDatas != null && mTabDatas!!.size > 0) {
                val item: FirstSubList? = mTabDatas?.get(0)
                getPresenter().getGuidanceList(
                    AfterSalesQueryMapHelper.getDevInstructionParam(
                        1, mCategoryId ?: 0,
                        item?.id ?: 0, -1, mModel ?: 0
                    )
                )
            } else {
                showEmptyView(EMPTY_TYPE.EMPTY_ALL)
            }
        }
    }

    /**
     * 一级分类数据加载
     */
    private fun refreshTabs(tabs: ArrayList<FirstSubList>) {
        // Each tab is built in the unselected style: grey text, 14dp, line hidden. Tab 0 is
        // selected 100 ms later through post, so the selection listener applies the selected style
        // and builds the sub tabs.
        mTabLayout?.removeAllTabs()
        for (item in tabs) {
            val tab: TabLayout.Tab = mTabLayout!!.newTab()
            tab.setCustomView(R.layout.view_tabitem_1)
            val title = tab.customView!!.findViewById<View>(R.id.tv_tab) as TextView
            title.text = item.name
            title.setTextColor(resources.getColor(R.color.hxr_font_color_3))
            title.isSelected = false
            tab.customView!!.findViewById<View>(R.id.iv_line).visibility = View.INVISIBLE
            title.setTextSize(
                TypedValue.COMPLEX_UNIT_DIP, 14f
            )
            mTabLayout?.addTab(tab)
        }
        mTabLayout?.postDelayed({
            mTabLayout?.getTabAt(0)?.select()
        }, 100)
    }

    /**
     * 设置tabLayout下的子tab数据
     */
    fun refreshSubTabs(tabs: ArrayList<SecondSubList>) {
        // Tab positions match the indexes of the list passed in, and the sub-tab listener relies
        // on this when it reads mSubTabDatas by position. Selecting sub tab 0 after the post
        // triggers a guidance query.
        mTabSubLayout?.removeAllTabs()
        for (item in tabs) {
            val tab: TabLayout.Tab = mTabSubLayout!!.newTab()
            tab.setCustomView(R.layout.view_tabitem_2)
            val title = tab.customView!!.findViewById<View>(R.id.tv_tab) as TextView
            title.text = item.name
            mTabSubLayout?.addTab(tab)
        }
        mTabSubLayout?.postDelayed({
            mTabSubLayout?.getTabAt(0)?.select()
        }, 100)
    }

    /**
     * 更新一级分类数据，当用户变更了一级分类后
     */
    fun refreshTabData(categoryId: Int, tabs: ArrayList<FirstSubList>?) {
        mCategoryId = categoryId
        mTabDatas = tabs
        refreshData(categoryId, tabs)
    }

    fun setData(index: Int) {
        // mRv!! fails if this is called before initContentView has found the list.
        mIndex = index
        mRv!!.stopScroll()
    }

    fun setListener(listener: CheckListener?) {
        checkListener = listener
    }

    override fun createPresenter(): SortDetailPresenter {
        return SortDetailPresenter(this)
    }

    private fun initData() {
        // A missing "categoryId" reads as 0, which selects category mode.
        mModel = arguments?.getInt("model", 0) as Int
        mCategoryId = arguments?.getInt("categoryId") as Int
        mTabDatas =
            arguments?.getSerializable("right") as java.util.ArrayList<FirstSubList>?

        mSearchView?.setType(mModel ?: 0)

        // With no first-level entries in the arguments, no request is made here in either mode.
        if (mTabDatas != null && mTabDatas!!.size > 0) {
            refreshData(mCategoryId ?: 0, mTabDatas ?: java.util.ArrayList())
        }

        // The own-list mode uses the right-only rounded background, and every other category uses
        // the fully rounded one.
        if (mCategoryId == -1) {
            mLlLayout1?.setBackgroundDrawable(
                context?.getDrawable(R.drawable.hxr_bg_dialog_top_radius_white_right_only)
            )
        } else {
            mLlLayout1?.setBackgroundDrawable(context?.getDrawable(R.drawable.hxr_bg_dialog_top_radius_white))
        }
    }

    private fun initListener() {
        refreshWrapper = BusSupport.wrapEventHandler(
            "onrefresh",
            "AfterSales", this, "refreshEvent"
        )
        // A separate engine is created for each fragment, and its BusSupport is where both the
        // refresh wrapper and the onResume post go.
        engine = TemplateManager.getInstance().createEngine(
            context!!
        )
        busSupport = engine?.getService(
            BusSupport::class.java
        )
        busSupport?.register(refreshWrapper!!)
        mTabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Applies the selected style: blue, 16dp, line visible. It then rebuilds the sub tabs
            // from the entry at this position, which also updates mSeriesId.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                Log.e("devlog=======", "onTabSelected ==== " + "${tab?.position}")
                val itemView = tab?.customView!!.findViewById<View>(R.id.tv_tab) as TextView
                itemView.setTextColor(resources.getColor(R.color.color_4178F5))
                itemView.isSelected = true
                tab?.customView!!.findViewById<View>(R.id.iv_line).visibility = View.VISIBLE
                itemView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)

                refreshSubTabs(
                    getSecondSubList(
                        mTabDatas ?: arrayListOf(),
                        tab.getPosition()
                    )
                )
            }

            // Does the same as onTabSelected. Tapping the current first-level tab again therefore
            // rebuilds the sub tabs, and the posted sub-tab selection queries again.
            override fun onTabReselected(tab: TabLayout.Tab?) {
                Log.e("devlog=======", "onTabReselected ==== " + "${tab?.position}")
                val itemView = tab?.customView!!.findViewById<View>(R.id.tv_tab) as TextView
                itemView.setTextColor(resources.getColor(R.color.color_4178F5))
                itemView.isSelected = true
                tab?.customView!!.findViewById<View>(R.id.iv_line).visibility = View.VISIBLE
                itemView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)

                refreshSubTabs(
                    getSecondSubList(
                        mTabDatas ?: arrayListOf(),
                        tab.getPosition()
                    )
                )
            }

            // Restores the unselected style that refreshTabs gives new tabs.
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                Log.e("devlog=======", "onTabUnselected ==== " + "${tab?.position}")
                val itemView = tab?.customView!!.findViewById<View>(R.id.tv_tab) as TextView
                itemView.setTextColor(resources.getColor(R.color.hxr_font_color_3))
                itemView.isSelected = false
                tab?.customView!!.findViewById<View>(R.id.iv_line).visibility = View.INVISIBLE
                itemView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            }
        })


        // 二级列表tab
        mTabSubLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // The position indexes mSubTabDatas, so "全部" at position 0 gives deviceTypeId -1. The
            // query combines it with the series stored by the last first-level selection.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                Log.e("devlog=======", "mTabSubLayout.onTabSelected ==== " + "${tab?.position}")
                val itemView = tab?.customView?.findViewById<View>(R.id.tv_tab) as TextView
                itemView.isSelected = true

                if (mTabDatas != null && mTabDatas!!.size > 0) {
                    deviceTypeId = mSubTabDatas?.get(tab!!.position)?.id ?: 0
                    getPresenter().getGuidanceList(
                        AfterSalesQueryMapHelper.getDevInstructionParam(
                            1, mCategoryId ?: 0,
                            mSeriesId ?: 0, deviceTypeId, mModel ?: 0
                        )
                    )
                }

            }

            // Reselecting a sub tab only restores the selected state and sends no request.
            override fun onTabReselected(tab: TabLayout.Tab?) {
                Log.e(
                    "devlog=======",
                    "mTabSubLayout.onTabReselected ==== " + "${tab?.position}"
                )
                val itemView = tab?.customView?.findViewById<View>(R.id.tv_tab) as TextView
                itemView.isSelected = true
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                Log.e(
                    "devlog=======",
                    "mTabSubLayout.onTabUnselected ==== " + "${tab?.position}"
                )
                val itemView = tab?.customView?.findViewById<View>(R.id.tv_tab) as TextView
                itemView.isSelected = false
            }
        })
    }

    /**
     * 这里简单处理了一下二级的嵌套
     */
    fun getSecondSubList(tabs: ArrayList<FirstSubList>, index: Int): ArrayList<SecondSubList> {
        var result = ArrayList<SecondSubList>()
        if (index < tabs.size) {
            val item: FirstSubList? = tabs[index]
            mSeriesId = item?.id ?: 0
            val sublist: List<SecondSubList>? = item?.subList
            result.addAll(sublist ?: java.util.ArrayList<SecondSubList>())
            if (result.size > 0 && result[0].id == -1) {
                mSubTabDatas = result
                return result
            }
        }
        // 添加全部
        val second = SecondSubList()
        second.name = "全部"
        second.id = -1
        result.add(0, second)
        mSubTabDatas = result
        return result
    }

    /**
     * Presenter callback for category queries. It removes any replacement view and replaces the
     * adapter's data with this page's data.
     */
    override fun showGuidanceList(listDataBean: CommonPageDTO<DevInstructionEntity>) {
        // todo 暂时不处理分页问题
        mTabLayout?.visibility = View.VISIBLE
        mTabSubLayout?.visibility = View.VISIBLE
        mDivider?.visibility = View.VISIBLE
        mRv?.visibility = View.VISIBLE
        mReplaceViewHelper?.removeView()
        mDatas = listDataBean.data
        mAdapter!!.setData(mDatas!!)
    }

    override fun showDataIncomplete() {
        // ReplaceViewHelper swaps mLlLayout for this view. The removeView call in the other show
        // methods brings the normal layout back.
        val dataIncompleteView = DataIncompleteView(context!!)
        dataIncompleteView.setModel(mModel ?: 0)
        mReplaceViewHelper?.toReplaceView(mLlLayout, dataIncompleteView)
    }

    override fun showDevEmpty() {
        // Only the own-list mode has its own empty view, and category mode falls back to the
        // data-incomplete view.
        if (mCategoryId == -1) {
            val dataIncompleteView = DevEmptyView(context!!)
            dataIncompleteView.mModel = mModel ?: 0
            mReplaceViewHelper?.toReplaceView(mLlLayout, dataIncompleteView)
        } else {
            showDataIncomplete();
        }
    }

    /**
     * Presenter callback for myDevInstructionList. It keeps the tab rows hidden as in the own-list
     * layout of refreshData.
     */
    override fun showDevInstructionList(listDataBean: CommonPageDTO<DevInstructionEntity>) {
        mReplaceViewHelper?.removeView()
        mTabLayout?.visibility = View.GONE
        mTabSubLayout?.visibility = View.GONE
        mDivider?.visibility = View.GONE
        mRv?.visibility = View.VISIBLE
        mDatas = listDataBean.data
        mAdapter!!.setData(mDatas!!)
    }

    /**
     * The replacement view is removed first, so the empty state is shown by hiding the list rather
     * than by swapping in another view.
     */
    override fun showEmptyView(type: EMPTY_TYPE) {
        mReplaceViewHelper?.removeView()
        when (type) {
            EMPTY_TYPE.EMPTY_ALL -> {
                mTabLayout?.visibility = View.GONE
                mTabSubLayout?.visibility = View.GONE
                mDivider?.visibility = View.GONE
                mRv?.visibility = View.GONE
            }

            else -> {
                mTabLayout?.visibility = View.VISIBLE
                mTabSubLayout?.visibility = View.VISIBLE
                mDivider?.visibility = View.VISIBLE
                mRv?.visibility = View.GONE
            }
        }
    }


}
