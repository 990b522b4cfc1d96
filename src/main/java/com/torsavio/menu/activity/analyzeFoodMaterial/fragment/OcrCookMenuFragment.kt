/*
 * Shows cookbook matches for recognised food keywords and lets the user start one on a smart
 * cooking device. Tabs are built from presenter.mKeywords, and selecting one calls
 * presenter.findByOcrNames; results that come back through refreshSearchDataByImg or
 * refreshSearchDataByKeyWord fill one of two lists. presenter.mIsSearch chooses which list and
 * container are shown. A start tap goes to presenter.startCook, and the confirm and device-choice
 * dialogs both end in invokeStartMenuToDevice. On success that method marks the row as running,
 * updates presenter state and posts StartSuccessEvent.
 */
package com.torsavio.menu.activity.analyzeFoodMaterial.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tortelin.mylibrary.dev.CookBookInfoNew
import com.tortelin.mylibrary.dev.CookbookParamNew
import com.tortelin.mylibrary.dev.DeviceInfoBean
import com.tortelin.mylibrary.dev.OneKeyStartCallback
import com.tortelin.mylibrary.event.StartSuccessEvent
import com.tortelin.mylibrary.page.ViewPagerDelayedFragment
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.tabs.TabLayout
import com.torsavio.menu.R
import com.torsavio.menu.data.CookbookParamByDeviceEntity
import com.torsavio.menu.data.OcrSearchMenuEntity
import com.torsavio.menu.data.QuickMenuEntity
import com.torsavio.menu.dialog.SelectCookDeviceAndTimeDialog
import com.torsavio.menu.dialog.StartCookInfoDialog
import com.torsavio.menu.utils.CookBookDetailJumpUtil
import com.torsavio.menu.view.ConvenientMenuListView
import com.torsavio.menu.view.OnItemClickListener
import org.greenrobot.eventbus.EventBus

/**
 * Acts as the View side of OcrCookMenuContract. The presenter holds the shared state this fragment
 * reads: keyword list, search flag, device type, iot id and running-device fields.
 */
class OcrCookMenuFragment : ViewPagerDelayedFragment<OcrCookMenuPresenter>(), OcrCookMenuContract.View {
    /**
     * mLLSearch, mRvSearch and mSearchEmptyView make up the keyword-search mode; mLLLayout,
     * mRvContent and mEmptyView make up the image-result mode. setEmptyVisible switches between
     * them.
     */
    private lateinit var mLLSearch: LinearLayout
    private lateinit var mRvSearch: RecyclerView
    private lateinit var mRvContent: RecyclerView
    private lateinit var mConvenientView: ConvenientMenuListView
    private lateinit var mLLLayout: LinearLayout
    private lateinit var mEmptyView: LinearLayout
    private lateinit var mSearchEmptyView: LinearLayout
    private lateinit var mTabLayout: TabLayout
    /**
     * Both adapters stay null until initSearchAdapter runs, which is why the refresh and
     * start-success paths reach them through safe calls.
     */
    private var mSearchKeyWordAdapter: BaseQuickAdapter<OcrSearchMenuEntity, BaseViewHolder>? = null
    private var mSearchImgAdapter: BaseQuickAdapter<OcrSearchMenuEntity, BaseViewHolder>? = null

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_ocr_cook_menu
    }

    /**
     * Binds every lateinit view before initSearchAdapter runs, because that method sets layout
     * managers and adapters on mRvContent and mRvSearch.
     */
    override fun initContentView(view: View?) {
        super.initContentView(view)
        viewExtras.titleBar.hideDefaultTitleBar()
        mRvContent = findViewById(R.id.rv_content) as RecyclerView
        mConvenientView = findViewById(R.id.convenient_view) as ConvenientMenuListView
        mLLLayout = findViewById(R.id.ll_layout) as LinearLayout
        mLLSearch = findViewById(R.id.ll_search) as LinearLayout
        mSearchEmptyView = findViewById(R.id.empty_view2) as LinearLayout
        mRvSearch = findViewById(R.id.rv_search) as RecyclerView
        mEmptyView = findViewById(R.id.empty_view) as LinearLayout
        mTabLayout = findViewById(R.id.tab_layout) as TabLayout
        initSearchAdapter()
    }

    fun initSearchAdapter() {
        initSearchImgAdapter()
        initSearchKeyWordAdapter()
    }

    /**
     * Builds the adapter for image-based results and attaches it to mRvContent. It uses the same
     * row layout and binding as the keyword adapter.
     */
    fun initSearchImgAdapter() {
        mSearchImgAdapter = object : BaseQuickAdapter<OcrSearchMenuEntity, BaseViewHolder>(
            R.layout.dialog_analyze_result_list_item,
            ArrayList()
        ) {
            @SuppressLint("SetTextI18n")
            override fun convert(helper: BaseViewHolder, item: OcrSearchMenuEntity?) {
                // The adapter position is captured at bind time and passed to presenter.startCook.
                // invokeStartMenuToDevice later uses it to find the row again and mark it as
                // running.
                val position = helper.adapterPosition
                val tvName = helper.getView<TextView>(R.id.tv_name)
                val tvMode = helper.getView<TextView>(R.id.tv_mode)
                val tvTemp = helper.getView<TextView>(R.id.tv_temp)
                val tvCookTime = helper.getView<TextView>(R.id.tv_cook_time)
                val tvStart = helper.getView<TextView>(R.id.tv_start_cook)
                // menuParameterPO carries the list of cooking steps in arithmeticS, and only the
                // first step is shown in the row.
                val data = item?.menuParameterPO
                tvName?.text = item?.title
                // Mode, temperature, time and the start button are set from the first step when
                // there is at least one step; otherwise they are cleared and the button hidden.
                if (data?.arithmeticS?.size ?: 0 > 0) {
                    val arithmeticS = data?.arithmeticS?.get(0)
                    tvMode?.text = arithmeticS?.modeName
                    // For example, a first step with temp 180 and time 20 shows as "180℃" and
                    // "20分钟".
                    tvTemp?.text = arithmeticS?.temp.toString() + "℃"
                    tvCookTime?.text = arithmeticS?.time.toString() + "分钟"
                    // The start button is shown only for rows flagged intelligence; other rows
                    // with steps keep it INVISIBLE so the row layout does not shift.
                    if (item != null && item.intelligence) {
                        tvStart?.visibility = View.VISIBLE
                        // A row counts as running if its own isRunning flag is set or if the
                        // device provider reports this menuId as running on presenter.mIotId. A
                        // menu started from elsewhere therefore also shows the running label.
                        if (item.isRunning || presenter.deviceProvider.getDeviceRunningMenu(
                                context!!,
                                presenter.mIotId
                            ) == item.menuId
                        ) {
                            // The button text is also the row's state: the click handler below
                            // compares against this label to decide between posting an event and
                            // starting again.
                            tvStart?.text = "运行中"
                            tvStart?.setBackgroundDrawable(resources.getDrawable(R.drawable.base_bg_orange_btn))
                        } else {
                            tvStart?.text = "启动"
                            tvStart?.setBackgroundDrawable(resources.getDrawable(R.drawable.base_bg_blue_btn))
                        }
                    } else tvStart?.visibility = View.INVISIBLE
                } else {
                    tvMode?.text = ""
                    tvTemp?.text = ""
                    tvCookTime?.text = ""
                    tvStart?.visibility = View.INVISIBLE
                }
                // Tapping the name opens the cookbook detail with the current iotId as an extra.
                // The !! means it requires menuParameterPO to be present and the fragment
                // attached.
                tvName?.setOnClickListener {
                    val ext = HashMap<String, String>()
                    ext.put("iotId", presenter.mIotId)
                    CookBookDetailJumpUtil.jumpCookBookDetail(
                        data?.menuId!!,
                        context!!,
                        ext
                    )
                }
                tvStart?.setOnClickListener {
                    // Tapping a button already showing the running label does not start a new
                    // cook; it only re-posts StartSuccessEvent.
                    if ("运行中" == tvStart.text) {
                        EventBus.getDefault().post(StartSuccessEvent())
                    } else {
                        if (item != null) {
                            val data = item.menuParameterPO
                            // Passes the captured position, menu id, the title (or "" when null)
                            // and the first step's mode name (or "" when missing) to the
                            // presenter.
                            presenter.startCook(
                                position,
                                item.menuId,
                                item.title ?: "",
                                (data?.arithmeticS?.get(0)?.modeName ?: "")
                            )
                        }
                    }
                }
            }
        }
        mRvContent.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        mRvContent.adapter = mSearchImgAdapter
    }

    /**
     * Builds the adapter for keyword search results and attaches it to mRvSearch. Its binding,
     * start and detail logic match the image adapter.
     */
    fun initSearchKeyWordAdapter() {
        mSearchKeyWordAdapter = object : BaseQuickAdapter<OcrSearchMenuEntity, BaseViewHolder>(
            R.layout.dialog_analyze_result_list_item,
            ArrayList()
        ) {
            @SuppressLint("SetTextI18n")
            override fun convert(helper: BaseViewHolder, item: OcrSearchMenuEntity?) {
                // Like the image adapter, the position captured here is the one
                // invokeStartMenuToDevice later looks up in mSearchKeyWordAdapter.
                val position = helper.adapterPosition
                val tvName = helper.getView<TextView>(R.id.tv_name)
                val tvMode = helper.getView<TextView>(R.id.tv_mode)
                val tvTemp = helper.getView<TextView>(R.id.tv_temp)
                val tvCookTime = helper.getView<TextView>(R.id.tv_cook_time)
                val tvStart = helper.getView<TextView>(R.id.tv_start_cook)
                val data = item?.menuParameterPO
                tvName?.text = item?.title
                if (data?.arithmeticS?.size ?: 0 > 0) {
                    val arithmeticS = data?.arithmeticS?.get(0)
                    tvMode?.text = arithmeticS?.modeName
                    tvTemp?.text = arithmeticS?.temp.toString() + "℃"
                    tvCookTime?.text = arithmeticS?.time.toString() + "分钟"
                    if (item != null && item.intelligence) {
                        tvStart?.visibility = View.VISIBLE
                        // Same running test as the image adapter: either the item's own flag or
                        // the device provider's running menu id matching this row.
                        if (item.isRunning || presenter.deviceProvider.getDeviceRunningMenu(
                                context!!,
                                presenter.mIotId
                            ) == item.menuId
                        ) {
                            tvStart?.text = "运行中"
                            tvStart?.setBackgroundDrawable(resources.getDrawable(R.drawable.base_bg_orange_btn))
                        } else {
                            tvStart?.text = "启动"
                            tvStart?.setBackgroundDrawable(resources.getDrawable(R.drawable.base_bg_blue_btn))
                        }
                    } else tvStart?.visibility = View.INVISIBLE
                } else {
                    tvMode?.text = ""
                    tvTemp?.text = ""
                    tvCookTime?.text = ""
                    tvStart?.visibility = View.INVISIBLE
                }
                tvName?.setOnClickListener {
                    val ext = HashMap<String, String>()
                    ext.put("iotId", presenter.mIotId)
                    CookBookDetailJumpUtil.jumpCookBookDetail(
                        data?.menuId!!,
                        context!!,
                        ext
                    )
                }
                tvStart?.setOnClickListener {
                    // A button showing the running label only posts StartSuccessEvent; otherwise
                    // startCook is asked to begin this menu.
                    if ("运行中" == tvStart?.text) {
                        EventBus.getDefault().post(StartSuccessEvent())
                    } else {
                        if (item != null) {
                            val data = item.menuParameterPO
                            presenter.startCook(
                                position,
                                item.menuId,
                                item.title ?: "",
                                (data?.arithmeticS?.get(0)?.modeName ?: "")
                            )
                        }
                    }
                }
            }
        }
        mRvSearch.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        mRvSearch.adapter = mSearchKeyWordAdapter
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * When keywords exist, refreshTabs builds the tabs and its delayed first-tab selection
     * triggers the first search; with no keywords the empty state for the current mode is shown.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListener()
        if (presenter.mKeywords.size > 0) {
            setEmptyVisible(false)
            refreshTabs(presenter.mKeywords)
        } else {
            setEmptyVisible(true)
        }
    }

    /**
     * Wires the quick menu list and the keyword tabs. It runs from onViewCreated, after
     * initContentView has bound these views.
     */
    private fun initListener() {
        mConvenientView.setItemClickListener(object : OnItemClickListener {
            // A quick menu tap is handed to presenter.showStartDialog, which leads to the start
            // flow below.
            override fun onClick(item: QuickMenuEntity) {
                presenter.showStartDialog(item)
            }
        })
        mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                Log.e("sujd=======", "mTabSubLayout.onTabSelected ==== ${tab?.position}")
                (tab?.getCustomView()?.findViewById<View>(R.id.tv_tab) as TextView).isSelected = true
                // Tab indices line up with presenter.mKeywords because refreshTabs adds one tab
                // per keyword in list order. The tab with this recommended-match text searches
                // with all keywords joined by getKeyWordStr, and any other tab searches with its
                // single keyword.
                if ("推荐匹配菜谱" == presenter.mKeywords.get(tab!!.position)) {
                    presenter.findByOcrNames(
                        presenter.mDeviceType,
                        presenter.getKeyWordStr(presenter.mKeywords)
                    )
                } else {
                    presenter.findByOcrNames(
                        presenter.mDeviceType,
                        presenter.mKeywords.get(tab.position)
                    )
                }
            }

            // The tv_tab selected state mirrors tab selection, so unselecting clears the highlight
            // set in onTabSelected.
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                (tab?.getCustomView()?.findViewById<View>(R.id.tv_tab) as TextView).setSelected(false)
            }

            // Reselecting only restores the highlight and does not run the search again.
            override fun onTabReselected(tab: TabLayout.Tab?) {
                (tab?.getCustomView()?.findViewById<View>(R.id.tv_tab) as TextView).setSelected(true)
            }
        })
    }

    /**
     * A null or empty list shows the empty view but does not call setNewData, so the adapter keeps
     * its previous rows behind the empty view.
     */
    override fun refreshSearchDataByImg(list: ArrayList<OcrSearchMenuEntity>?) {
        if (list != null && list.size > 0) {
            setEmptyVisible(false)
            mSearchImgAdapter?.setNewData(list)
        } else {
            setEmptyVisible(true)
        }
    }

    /**
     * Same rule as the image refresh, applied to the keyword adapter; which container is shown
     * still depends on presenter.mIsSearch.
     */
    override fun refreshSearchDataByKeyWord(list: ArrayList<OcrSearchMenuEntity>?) {
        if (list != null && list.size > 0) {
            setEmptyVisible(false)
            mSearchKeyWordAdapter?.setNewData(list)
        } else {
            setEmptyVisible(true)
        }
    }

    /**
     * removeAllTabs runs first so repeated calls replace the tabs rather than append duplicates.
     * Each tab gets a custom view whose tv_tab shows the keyword.
     */
    fun refreshTabs(tabs: ArrayList<String>) {
        mTabLayout.removeAllTabs()
        for (i in tabs.indices) {
            val tableitem = tabs.get(i)
            val tab = mTabLayout.newTab()
            tab.setCustomView(R.layout.view_tabitem_4)
            (tab.customView!!.findViewById<View>(R.id.tv_tab) as TextView).text = tableitem
            mTabLayout.addTab(tab)
        }
        // The first tab is selected 100 ms later so that onTabSelected fires and runs its search.
        // If tabs is empty, getTabAt(0) returns null and nothing is selected.
        mTabLayout.postDelayed(Runnable {
            mTabLayout.getTabAt(0)?.select()
        }, 100)
    }

    /**
     * Offers to add a smart device. The left button only dismisses, and the right button routes to
     * the device product list before dismissing.
     */
    override fun showGotoBindDialog() {
        context?.let {
            HxrDialog.builder(it)
                .setTitle("暂无设备可以使用")
                .setContent("是否立即添加支持菜谱的智能设备?")
                .setLeftColorRes(it.resources.getColor(R.color.hxr_font_color_6))
                .setLeftTxet("取消")
                .setLeftClick { dialog, which ->
                    dialog.dismiss()
                }
                .setRightColorRes(it.resources.getColor(R.color.hxr_color_primary))
                .setRightText("立即添加")
                .setRightClick { dialog, _ ->
                    // 跳转智能设备列表界面
                    RouterUtil.excuter("huofen://iot/prodList")
                    dialog.dismiss()
                }
                .show()
        }
    }

    /**
     * presenter.mIsSearch picks the container and hides the other one; isEmpty then swaps that
     * container's empty view and list. For example, mIsSearch true with isEmpty false shows
     * ll_search and rv_search and hides empty_view2 and ll_layout.
     */
    override fun setEmptyVisible(isEmpty: Boolean) {
        if (presenter.mIsSearch) {
            if (isEmpty) {
                mLLLayout.visibility = View.GONE
                mLLSearch.visibility = View.VISIBLE
                mSearchEmptyView.visibility = View.VISIBLE
                mRvSearch.visibility = View.GONE
            } else {
                mLLLayout.visibility = View.GONE
                mLLSearch.visibility = View.VISIBLE
                mSearchEmptyView.visibility = View.GONE
                mRvSearch.visibility = View.VISIBLE
            }
        } else {
            if (isEmpty) {
                mLLLayout.visibility = View.VISIBLE
                mLLSearch.visibility = View.GONE
                mEmptyView.visibility = View.VISIBLE
                mRvContent.visibility = View.GONE
            } else {
                mLLLayout.visibility = View.VISIBLE
                mLLSearch.visibility = View.GONE
                mEmptyView.visibility = View.GONE
                mRvContent.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Hands the quick menu entries straight to the convenient view, which replaces what it shows.
     */
    override fun showQuickMenuList(result: ArrayList<QuickMenuEntity>) {
        mConvenientView.setData(result)
    }

    /**
     * Lets the user choose a device and a parameter set. A null dto shows a toast and starts
     * nothing, and a non-null one goes to invokeStartMenuToDevice with the row position and
     * cookbook id passed in here.
     */
    override fun showSelectDeviceAndTimeDialog(
        position: Int,
        cookParams: ArrayList<CookbookParamByDeviceEntity.DeviceTypeToParamsDTOSDTO>,
        positionIndex: Int,
        cookbookName: String,
        cookMode: String,
        cookbookId: Int
    ) {
        val selectCookDialog = SelectCookDeviceAndTimeDialog()
        selectCookDialog.startCookLister = object : SelectCookDeviceAndTimeDialog.OnStartCookListener {
            override fun startCook(
                device: DeviceInfoBean,
                dto: CookbookParamByDeviceEntity.DeviceTypeToParamsDTOSDTO.PublicMenuParameterDeviceDTOSDTO?
            ) {
                if (dto == null) {
                    ToastHelper.toast("未选择烹饪参数")
                } else {
                    invokeStartMenuToDevice(position, device, dto, cookbookName, cookbookId)
                }
            }
        }
        // The cast requires the fragment's context to be a FragmentActivity.
        selectCookDialog.showDialog(context as FragmentActivity, cookParams, positionIndex, cookbookName, cookMode)
    }

    /**
     * Shows a confirmation built from the first parameter entry of params and starts on
     * params.targetDevice when the right button is tapped.
     */
    override fun showStartDialog(
        position: Int,
        params: CookbookParamByDeviceEntity.DeviceTypeToParamsDTOSDTO,
        cookbookName: String,
        cookbookMode: String,
        cookbookId: Int
    ) {
        context?.let {
            val paramsDTOS = params.publicMenuParameterDeviceDTOS
            // With no parameter entries there is nothing to start, so a toast is shown and no
            // dialog opens.
            if (paramsDTOS.size < 1) {
                ToastHelper.toast("烹饪算法数据错误")
                return
            }
            val innerDTO = paramsDTOS[0]
            // The total time sums the timer of each cookbookParamDevices step, counting a null
            // timer as 0. For example, timers 10, null and 15 give 25 minutes; a null list gives
            // 0.
            val cookDuration = innerDTO.cookbookParamDevices?.map { it.timer ?: 0 }?.sum() ?: 0
            val content = "$cookbookMode | ${cookDuration}分钟,是否开始一键启动"
            // The red tip text is used only when remind equals 1; any other value leaves it empty.
            var contentTips = if (innerDTO.remind == 1) innerDTO.remindText ?: "" else ""
            val spString = SpannableString(content + "\n" + contentTips)
            spString.setSpan(
                ForegroundColorSpan(context!!.resources.getColor(R.color.hxr_font_color_3)),
                0,
                content.length,
                (Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            )
            spString.setSpan(
                ForegroundColorSpan(context!!.resources.getColor(R.color.cookbook_color_E64340)),
                content.length,
                spString.length,
                (Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            )
            // The right button starts the cook with the same first entry, innerDTO, that the
            // dialog text was built from.
            StartCookInfoDialog.builder(context)
                .setTitle(cookbookName)
                .setContent(content)
               .setContentTips(contentTips)
                .setLeftClick { dialog, _ ->
                    dialog.dismiss()
                }.setRightClick { dialog, _ ->
                    invokeStartMenuToDevice(position, params.targetDevice, innerDTO, cookbookName, cookbookId)
                    dialog.dismiss()
                }.show()
        }
    }

    /**
     * Converts a chosen parameter set into a CookBookInfoNew and sends it as a one-key start
     * request. On success it flags presenter and row state on the UI thread; on failure it shows
     * the reason.
     */
    private fun invokeStartMenuToDevice(
        position: Int,
        device: DeviceInfoBean,
        dto: CookbookParamByDeviceEntity.DeviceTypeToParamsDTOSDTO.PublicMenuParameterDeviceDTOSDTO,
        cookbookName: String,
        cookbookId: Int
    ) {
        val cookbook = CookBookInfoNew()
        cookbook.cookbookName = cookbookName
        cookbook.cookbookID = cookbookId
        val paramNewList = ArrayList<CookbookParamNew>()
        // Each entry in cookbookParamDeviceAgileList becomes one CookbookParamNew in the same
        // order, so the step order sent to the device matches the list.
        for (cookbookParamDeviceEntity in dto.cookbookParamDeviceAgileList) {
            val paramNew = CookbookParamNew()
            paramNew.valid = cookbookParamDeviceEntity.valid.toInt()
            paramNew.paused = cookbookParamDeviceEntity.paused.toInt()
            paramNew.remindText = cookbookParamDeviceEntity.remindText
            paramNew.mode = cookbookParamDeviceEntity.mode.toInt()
            paramNew.temp = cookbookParamDeviceEntity.temp.toInt()
            // A missing timer is sent as 0, while the other numeric fields are converted with
            // toInt.
            paramNew.timer = cookbookParamDeviceEntity.timer ?: 0
            paramNew.steamTime = cookbookParamDeviceEntity.steamTime.toInt()
            paramNew.fanTime = cookbookParamDeviceEntity.fanTime.toInt()
            paramNew.waterTime = cookbookParamDeviceEntity.waterTime.toInt()
            paramNewList.add(paramNew)
        }
        cookbook.cookbookParam = paramNewList
        // The intro object is taken from dto and changed in place, so its Intro, Materials and
        // Steps are never null when sent.
        val cookbookIntro = dto.cookbookIntro
        cookbookIntro.Intro = cookbookIntro.Intro ?: ""
        cookbookIntro.Materials = cookbookIntro.Materials ?: ""
        cookbookIntro.Steps = cookbookIntro.Steps ?: ""
        cookbook.cookbookIntro = cookbookIntro
        // The request targets the chosen device by its iotId and productKey, not presenter.mIotId.
        presenter.oneKeyStartModuleService.setOneKeyStartRequest(
            device.iotId,
            device.productKey,
            cookbookId,
            cookbook,
            object : OneKeyStartCallback {
                override fun onOneKeyStartSuccess() {
                    (context as? FragmentActivity)?.runOnUiThread {
                        // The presenter records that a cook is running and on which device, for
                        // use by its own later logic.
                        presenter.isRunning = true
                        presenter.runningDeviceIotId = device.iotId
                        presenter.runningDeviceProducKey = device.productKey
                        // presenter.mIsSearch decides which adapter the position belongs to. The
                        // row is updated only if the item at that position still has this
                        // cookbookId, so a list replaced since the start is left alone.
                        if (presenter.mIsSearch) {
                            val searchEntity = mSearchKeyWordAdapter?.getItem(position)
                            if (searchEntity != null && searchEntity.menuId == cookbookId) {
                                searchEntity.isRunning = true
                                mSearchKeyWordAdapter?.setData(position, searchEntity)
                            }
                        } else {
                            val searchEntity = mSearchImgAdapter?.getItem(position)
                            if (searchEntity != null && searchEntity.menuId == cookbookId) {
                                searchEntity.isRunning = true
                                mSearchImgAdapter?.setData(position, searchEntity)
                            }
                        }
                        ToastHelper.toast("设备已启动")
                        // 事件通知(启动成功)
                        EventBus.getDefault().post(StartSuccessEvent())
                    }
                }

                // On failure, only the reason text is shown. Presenter and row state stay
                // unchanged, so the button keeps its start label.
                override fun onOneKeyStartFailed(reason: String) {
                    (context as? FragmentActivity)?.runOnUiThread {
                        ToastHelper.toast(reason)
                    }
                }
            })
    }

    /**
     * The presenter is built with this fragment as its view, so presenter calls reach the override
     * methods above.
     */
    override fun createPresenter(): OcrCookMenuPresenter {
        return OcrCookMenuPresenter(this)
    }
}
