/*
 * A usage-history screen for one device shows up to three quick entries in one list and the
 * device's history records in another, with an edit mode for selecting and deleting records.
 * initContentView resolves the device from the iotId extra and builds WashHistoryProxy only when a
 * device is found. It also wires the title-bar action that switches between SHOW_TYPE and
 * EDIT_TYPE, then calls initView, which builds both adapters and makes the first request. Results
 * go through showData and showAdapterData, which pick one of three layouts. Deletion sends the
 * selected ids through the proxy and then fetches the history again; mQuickList,
 * mWishHistoryRespDTOIPage and currentType are the state these paths share.
 */
package com.aliyun.iot.ilop.template.dishwasher.washhistory

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.device.OnDevicePropertiesChangeListener
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.template.dishwasher.washhistory.data.WashHistoryData
import com.aliyun.iot.ilop.template.dishwasher.washhistory.data.WashHistoryDeleteDTO
import com.aliyun.iot.ilop.template.dishwasher.washhistory.data.WashHistoryRecord
import com.aliyun.iot.ilop.template.dishwasher.washhistory.handle.OnCallBack
import com.aliyun.iot.ilop.template.dishwasher.washhistory.handle.WashHistoryProxy
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.net.ErrorTypeConst
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.page.viewextra.titlebar.TitleBarViewState
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.view.DividerItemWidthDecoration
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.efs.sdk.launch.LaunchManager
import com.renlano.huofen.util.SizeUtils
import com.umeng.pagesdk.PageManger

/**
 * Reached through this route or through startIntent; either way the screen only reads the "iotId"
 * extra.
 */
@Route(path = "/dev/washer/historylist2")
class CommonWashHistoryListActivity2 : BizViewExtraActivity<ViewPresenter<BaseView, BaseModel>>() {
    private val TAG = CommonWashHistoryListActivity2::class.java.simpleName
    /**
     * Set in initContentView before initView reads it; it stays empty when no device matches the
     * iotId.
     */
    lateinit var productKey: String
    private var deviceName = ""
    private var mDevice: CommonMarsDevice? = null
    private var iotId: String? = null
    private var mDeviceEmptyTv: TextView? = null
    private var mRvQuick: RecyclerView? = null
    private var mRvWashHistory: RecyclerView? = null
    private var mLl_rv_layout: LinearLayout? = null
    private var mLl_quick_software: LinearLayout? = null
    private var mQuickSoftwareListAdapter: QuickSoftwareListAdapter? = null
    private var mWashHistoryAdapter: WashHistoryListAdapter2? = null
    private var mDeleteLl: LinearLayout? = null
    private var mTvSelectAll: AppCompatTextView? = null
    private var mTvDelete: AppCompatTextView? = null
    /**
     * Passed to the quick adapter at construction, but showData may swap in a new list, so
     * showAdapterData hands the adapter the current list each time.
     */
    private var mQuickList: ArrayList<WashHistoryRecord> = ArrayList()
    /**
     * Holds the history records; their isSelect flags are the only selection state, read by
     * showSelectAll, selectAll and deleteWashHistory.
     */
    private var mWishHistoryRespDTOIPage: ArrayList<WashHistoryRecord> = ArrayList()
    private lateinit var washHistoryProxy: WashHistoryProxy
    private lateinit var devicePropertiesChangeListener: OnDevicePropertiesChangeListener
    private val EDIT_TYPE = 1
    private val SHOW_TYPE = 0
    /**
     * Item clicks open the detail screen only in SHOW_TYPE; the title-bar action flips between the
     * two modes.
     */
    private var currentType = SHOW_TYPE
    /**
     * Lets onResume skip its first call, because initView already starts the first request.
     */
    private var hasInit: Boolean = false


    private fun back() {
        finish()
    }

    override fun onBackPressed() {
        back()
    }

    /**
     * Relies on productKey, deviceName and iotId already being set by initContentView, since the
     * adapters and the click handlers capture them.
     */
    private fun initView(view: View) {
        mDeviceEmptyTv = findViewById(R.id.device_empty_tv)
        mDeleteLl = findViewById(R.id.delete_ll)
        mLl_rv_layout = findViewById(R.id.ll_rv_layout)
        mLl_quick_software = findViewById(R.id.ll_quick_software)
        mRvQuick = findViewById(R.id.rv_quick_software)
        mRvWashHistory = findViewById(R.id.rv_history)


        mTvDelete = findViewById(R.id.tv_delete)
        mTvSelectAll = findViewById(R.id.tv_all)


        mQuickSoftwareListAdapter = QuickSoftwareListAdapter(productKey, this.mQuickList).also {
            // Bounds-checks the position against mQuickList before indexing, and opens the detail
            // screen with the fixed value 2 only outside edit mode.
            it.setOnItemClickListener { adapter, view, position ->
                if (mQuickList.size > position) {
                    if (currentType == SHOW_TYPE) {
                        CommonWashHistoryDetailActivity2.startIntent(
                            this,
                            2,
                            productKey,
                            iotId ?: "",
                            mQuickList[position]
                        )
                    }
                }
            }
        }


        val decoration: DividerItemWidthDecoration = DividerItemWidthDecoration(this, 1, 1, R.color.color_f5f5f5)

        mRvQuick?.addItemDecoration(decoration)
        val linearLayoutManager = LinearLayoutManager(this, OrientationHelper.VERTICAL, false)


        mRvQuick?.layoutManager = linearLayoutManager
        mRvQuick?.adapter = mQuickSoftwareListAdapter


        mWashHistoryAdapter =
            WashHistoryListAdapter2(productKey, deviceName, this.mWishHistoryRespDTOIPage).also {
                it.setMode(WashHistoryListAdapter2.TYPE_NOTMODIFIED)
            }
        // Toggles the record's flag and redraws that row at the index indexOf finds by equality.
        // showSelectAll then checks whether every record is now selected.
        mWashHistoryAdapter?.onItemCheckClickListener(object : WashHistoryListAdapter2.OnItemCheckClickListener {
            override fun onClick(view: View, item: WashHistoryRecord) {
                item.isSelect = !item.isSelect
                var indexOf = mWishHistoryRespDTOIPage.indexOf(item)
                mWashHistoryAdapter?.setData(indexOf,item)
                showSelectAll()
            }
        })

        mWashHistoryAdapter?.onItemClickListener = object :
            BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {

                if (mWishHistoryRespDTOIPage.size > position) {
                    if (currentType == SHOW_TYPE) {
                        CommonWashHistoryDetailActivity2.startIntent(
                            this@CommonWashHistoryListActivity2,
                            2, productKey,
                            iotId ?: "", mWishHistoryRespDTOIPage[position]
                        )
                    }
                }
            }


        }

        mRvWashHistory?.layoutManager = LinearLayoutManager(this, OrientationHelper.VERTICAL, false)
        mRvWashHistory?.adapter = mWashHistoryAdapter
        // With no records yet, the check finds nothing unselected, so the select-all control
        // starts in its selected state.
        showSelectAll()


        val decoration1: DividerItemWidthDecoration = DividerItemWidthDecoration(this, 1, 1, R.color.color_f5f5f5)
        mRvWashHistory?.addItemDecoration(decoration1)


        // Logs the click with the product type. If select-all is currently selected, a
        // confirmation dialog opens first: its left button only dismisses, its right button
        // dismisses and deletes. Otherwise the delete runs at once.
        mTvDelete?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                val hashMap: HashMap<String, String> = HashMap()
                hashMap["DevType"] = DeviceInfoEnum.getProductTypeByProductKey(productKey)
                MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "DEV_WASHER_CNTL_USE_HISTORY_DELETE_CLICK", hashMap)

                if (mTvSelectAll?.isSelected ?: false) {

                    HxrDialog.builder(this@CommonWashHistoryListActivity2)
                        .setTitle("确认清除所有使用记录？")
                        .setContent("")
                        .setLeftColorRes(resources.getColor(R.color.color_666666))
                        .setLeftClick { dialog, isPositiveButtonClick ->
                            dialog.dismiss()

                        }
                        .setRightColorRes(resources.getColor(R.color.hxr_font_color_primary))
                        .setRightClick { dialog, isPositiveButtonClick ->
                            dialog.dismiss()

                            deleteWashHistory()
                        }
                        .show()
                } else
                    deleteWashHistory()

            }

        }

        )

        mTvSelectAll?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                selectAll()
            }

        })

        //请求接口
        showInitLoading()
        // Called once the loading state is shown; every branch of requestHistory calls
        // hideLoading.
        requestHistory()

    }


    private fun requestHistory() {
        // The proxy is only created in initContentView when a device matches the iotId. Without
        // one the loading state is hidden and the empty view is shown instead.
        if (::washHistoryProxy.isInitialized) {
            washHistoryProxy.getWashHistoryList(object : OnCallBack<WashHistoryData> {
                override fun success(data: WashHistoryData) {
                    // View updates run inside MainTaskHandler.post, so showData and hideLoading
                    // run there rather than directly in the callback.
                    MainTaskHandler.post {

                        showData(data)

                        hideLoading()
                    }
                }

                // The failure view appears only when the history adapter holds no rows; records
                // already on screen stay, and the message is not shown otherwise.
                override fun fail(msg: String) {
                    MainTaskHandler.post {
                        hideLoading()
                        val adapter = mWashHistoryAdapter
                        val data = adapter?.data
                        if (adapter != null && data != null) {
                            if (data.isEmpty()) {
                                showFailView(
                                    ErrorTypeConst.NET_ERROR.code,
                                    msg
                                )

                            }
                        }
                    }
                }
            })
        } else {
            hideLoading()
            showEmpty()
        }
    }


    /**
     * Toggles on the current select-all state: if it is selected, every flag is cleared, otherwise
     * every flag is set. The adapter is then reset with the same list so the rows redraw, and
     * showSelectAll recomputes the icon.
     */
    private fun selectAll() {
        //全选
        if (mTvSelectAll?.isSelected ?: false) {
            run Break@{
                mWishHistoryRespDTOIPage.forEach {
                    run {
                        it.isSelect = false
                    }
                }


            }
            mWashHistoryAdapter?.setNewData(this.mWishHistoryRespDTOIPage)
            showSelectAll()

        } else {
            mWishHistoryRespDTOIPage.forEach {
                run {
                    it.isSelect = true

                }
            }
            mWashHistoryAdapter?.setNewData(this.mWishHistoryRespDTOIPage)
            showSelectAll()
        }
    }

    /**
     * 管理全选部分的显示
     */
    private fun showSelectAll() {
        //全选与否均以列表数据为基础
        var isSelectAll = true
        // return@Break leaves the run block, which ends the forEach at the first unselected
        // record. For example, flags [true, false, true] stop at the second record with
        // isSelectAll false.
        run Break@{
            mWishHistoryRespDTOIPage.forEach {
                run {
                    if (it.isSelect.not()) {
                        isSelectAll = false
                        return@Break
                    }
                }
            }
        }
        // setCompoundDrawables draws nothing unless the drawable has bounds, so each icon is sized
        // to 20dp square first.
        if (isSelectAll) {
            val drawableIfNoTheme = resources.getDrawable(R.mipmap.icon_xuanzhong)
            drawableIfNoTheme.setBounds(0, 0, SizeUtils.dp2px(20f), SizeUtils.dp2px(20f))
            mTvSelectAll?.setCompoundDrawables(drawableIfNoTheme,null, null, null)
        } else {
            val drawableIfNoTheme = resources.getDrawable(R.mipmap.icon_weixuanzhong)
            drawableIfNoTheme.setBounds(0, 0, SizeUtils.dp2px(20f), SizeUtils.dp2px(20f))
            mTvSelectAll?.setCompoundDrawables(drawableIfNoTheme,null, null, null)
        }
        // This flag is what the delete click and selectAll read to decide between the all-selected
        // and partial behaviour.
        mTvSelectAll?.isSelected = isSelectAll
    }

    private fun showData(data: WashHistoryData) {
        // With no quick entries the section is hidden and mQuickList becomes a new empty list
        // rather than the cleared old one.
        if (data.quickList.isEmpty()) {
            //快捷洗
            mQuickList = ArrayList()
            mLl_quick_software?.visibility =  View.GONE

        } else {
            mQuickList.clear()

            mLl_quick_software?.visibility =  View.VISIBLE
            // Sorting by updateTime ascending and reversing gives newest first; asReversed is a
            // reversed view, and it is copied into a new ArrayList below.
            val sortedByDescending =
                data.quickList.sortedBy { it.updateTime }.asReversed()

            // At most three quick entries are kept, newest first. For example, five entries keep
            // the three newest.
            mQuickList =
                if (sortedByDescending.size > 3) {
                    ArrayList(sortedByDescending.take(3))
                } else {
                    ArrayList(sortedByDescending)
                }
        }

        // An empty result swaps in a new empty list. Otherwise the current list is cleared and
        // refilled with the records, newest first.
        if (data.wishHistoryRespDTOIPage.records.isEmpty()) {
            //洗衣记录
            mWishHistoryRespDTOIPage = ArrayList()
        } else {
            mWishHistoryRespDTOIPage.clear()
            val sortedByDescending =
                data.wishHistoryRespDTOIPage.records.sortedBy { it.createTime }.asReversed()
            sortedByDescending.forEach {
                run { mWishHistoryRespDTOIPage.add(it) }
            }

        }
        // Both lists are final here, so the layout choice and the adapters see the same state.
        showAdapterData(mQuickList, mWishHistoryRespDTOIPage)
    }


    /**
     *显示适配器数据
     * @param list ArrayList<WashHistoryRecord>
     */
    private fun showAdapterData(
        quickList: ArrayList<WashHistoryRecord>,
        list: ArrayList<WashHistoryRecord>
    ) {
        // Picks the layout. Both lists empty gives the empty view; only history records gives the
        // history list alone; any quick entries give both lists, even when the history is empty.
        if (quickList.isEmpty() && list.isEmpty()) {

            showEmpty()

        } else {
            if (quickList.isEmpty() && list.isNotEmpty()) {
                showWashListOnly()
            } else {
                showAllList()
            }
        }
        // The adapters are updated after the layout switch, and showSelectAll runs last so the
        // icon matches the new history list.
        mQuickSoftwareListAdapter?.setNewData(quickList)
        mWashHistoryAdapter?.setNewData(list)
        showSelectAll()
    }

    /**
     * Shows both lists and re-enables the title-bar action text that showEmpty sets with false.
     */
    private fun showAllList() {
        viewExtras.titleBar.setDefaultTitleBarRightTextStyle("删除", true)
        mDeviceEmptyTv?.visibility = View.GONE
        mLl_rv_layout?.visibility = View.VISIBLE
        mRvQuick?.visibility = View.VISIBLE
        mRvWashHistory?.visibility = View.VISIBLE
    }

    /**
     * Same as showAllList except that the quick list view is hidden.
     */
    private fun showWashListOnly() {
        viewExtras.titleBar.setDefaultTitleBarRightTextStyle("删除", true)
        mDeviceEmptyTv?.visibility = View.GONE
        mLl_rv_layout?.visibility = View.VISIBLE
        mRvQuick?.visibility = View.GONE
        mRvWashHistory?.visibility = View.VISIBLE
    }

    /**
     * Unlike the list states, this passes false for the title-bar right text and hides the whole
     * list container.
     */
    private fun showEmpty() {
        mDeviceEmptyTv?.visibility = View.VISIBLE
        mLl_rv_layout?.visibility = View.GONE
        viewExtras.titleBar.setDefaultTitleBarRightTextStyle("删除", false)
    }

    /**
     * Logs the "more" click with the product type from produckKey, but only iotId goes into the
     * intent; the opened screen derives productKey again from the device.
     */
    companion object {
        fun startIntent(context: Context, produckKey: String, iotId: String) {
            val hashMap: HashMap<String, String> = HashMap()
            hashMap["DevType"] = DeviceInfoEnum.getProductTypeByProductKey(produckKey)
            MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "DEV_WASHER_CNTL_USE_HISTORY_MORE_CLICK", hashMap)
            val intent = Intent(context, CommonWashHistoryListActivity2::class.java)
            intent.putExtra("iotId", iotId)
            context.startActivity(intent)

        }

    }

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    /**
     * 删除洗衣记录
     */
    fun deleteWashHistory() {
        // Only the history list is scanned, so quick entries are never part of a deletion.
        val selectList = ArrayList<WashHistoryRecord>()
        mWishHistoryRespDTOIPage.forEach {
            run {
                if (it.isSelect) selectList.add(it)
            }
        }
        // Nothing selected shows a prompt toast and sends no request.
        if (selectList.size > 0) {
            val mutableListOf: MutableList<Int> = mutableListOf()
            selectList.forEach {
                mutableListOf.add(it.id)
            }
            val toIntArray = mutableListOf.toIntArray()
            // The selected records' ids are sent as one IntArray in a single request.
            washHistoryProxy.deleteWashHistory(
                WashHistoryDeleteDTO(toIntArray),
                object : OnCallBack<Any> {
                    // Removes the deleted records from both local lists by equality and redraws.
                    // It then leaves edit mode, resets currentType and fetches again, so the
                    // screen ends up showing the server's state.
                    override fun success(result: Any) {
                        mQuickList.removeAll(selectList)
                        mWishHistoryRespDTOIPage.removeAll(selectList)
                        showAdapterData(mQuickList, mWishHistoryRespDTOIPage)
                        hideLoading()
                        hideModifyMode()
                        currentType = SHOW_TYPE
                        requestHistory()
                        ToastHelper.toast("刪除成功")

                    }

                    // Local lists are not changed on failure; edit mode is left and a fresh fetch
                    // replaces whatever is on screen.
                    override fun fail(msg: String) {
                        hideLoading()
                        hideModifyMode()
                        currentType = SHOW_TYPE
                        requestHistory()
                    }
                })
        } else {
            ToastHelper.toast("请选择使用记录")
        }
    }



    override fun getContentLayoutId(): Int {
        return R.layout.activity_common_wash_history
    }

    /**
     * 隐藏 编辑 状态
     */
    fun hideModifyMode() {
        // Restores the right action text, hides the delete bar, and shows the quick section only
        // when the quick adapter holds data; the adapter must already exist from initView.
        viewExtras.titleBar.setDefaultTitleBarRightTextStyle("删除", true)
        mDeleteLl?.visibility = View.GONE
        if (mQuickSoftwareListAdapter!!.data.isEmpty()) {
            mLl_quick_software?.visibility =  View.GONE
        } else {
            mLl_quick_software?.visibility = View.VISIBLE

        }
        mWashHistoryAdapter?.setMode(WashHistoryListAdapter2.TYPE_NOTMODIFIED)
    }


    override fun initContentView(view: View?) {
        super.initContentView(view)
        // A missing extra becomes an empty iotId, and the lookup still runs with it.
        iotId = intent.extras?.getString("iotId") ?: ""
        val mMarsDevicesManager =
            MarsDevicesManager.get()
        // A null device leaves mDevice null and productKey empty and never creates the proxy, so
        // requestHistory falls through to the empty view.
        val deviceByIotId = mMarsDevicesManager.getDeviceByIotId(this, iotId!!)
        mDevice = deviceByIotId
        productKey = deviceByIotId?.productKey ?: ""

        mDevice?.let {
            deviceName =
                BindDeviceHelper.get().getDeviceInfoByIotId(it.iotId)?.deviceInfo?.deviceName
                    ?: ""
            washHistoryProxy = WashHistoryProxy(productKey, it)

        }
        // The listener does nothing in onChange; it is registered on the device only when one was
        // found.
        devicePropertiesChangeListener = object : OnDevicePropertiesChangeListener {
            override fun onChange() {
            }
        }


        mDevice?.addDevicePropertiesListener(devicePropertiesChangeListener)
        viewExtras.titleBar.setDefaultTitleBarStyle("使用记录")

        viewExtras.titleBar.setDefaultTitleBarRightTextStyle("删除", true)
        viewExtras.titleBar.setDefaultTitleBarRightTextStyleColor(resources.getColor(R.color.color_4178F5))
        (viewExtras.titleBar.viewState as TitleBarViewState)
            .observeTitleBarRightActionClickEvent(this, Observer {

                // Only true events act. In SHOW_TYPE a tap enters edit mode; in EDIT_TYPE a tap
                // leaves it and the selection flags stay as they are.
                if (it!!) {
                    if (currentType == SHOW_TYPE) {
                        showModifyMode()
                        currentType = EDIT_TYPE

                    } else if (currentType == EDIT_TYPE) {
                        hideModifyMode()
                        currentType = SHOW_TYPE
                    }
                }
            })
        // Runs last, so the device fields, title bar and mode observer are ready before the
        // adapters and the first request.
        initView(view!!)
    }


    /**
     * 编辑状态显示
     */
    fun showModifyMode() {
        // Edit mode swaps the action text, shows the delete bar, hides the quick section and puts
        // the history adapter in TYPE_MODIFIED so rows can be checked.
        viewExtras.titleBar.setDefaultTitleBarRightTextStyle("完成", true)
        mDeleteLl?.visibility = View.VISIBLE
        mLl_quick_software?.visibility = View.GONE
        mWashHistoryAdapter?.setMode(WashHistoryListAdapter2.TYPE_MODIFIED)


    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any RESULT_OK, whatever the request code, also closes this screen.
        if (resultCode == RESULT_OK)
            back()
    }

    override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()
        // On every resume after the first, the history is fetched again, so changes made on the
        // detail screen show up on return.
        if (hasInit) {
            requestHistory()
        } else {
            hasInit = true
        }
        LaunchManager.onTracePage(this, "page_onResume", false)
        PageManger.onTracePageEnd(this, "onResume", true)
    }

    /**
     * Each lifecycle override wraps its super call with the same page-trace begin and end markers,
     * or logs one launch-trace point.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        LaunchManager.onTracePage(this, "page_onCreate", true)
        PageManger.onTracePageBegin(this, "onCreate", true)
        super.onCreate(savedInstanceState)
        PageManger.onTracePageEnd(this, "onCreate", true)

    }

    override fun onPause() {
        PageManger.onTracePageBegin(this, "onPause", true)
        super.onPause()
        PageManger.onTracePageEnd(this, "onPause", true)
    }

    override fun onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true)
        super.onRestart()
    }

    override fun onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true)
        PageManger.onTracePageBegin(this, "onStart", true)
        super.onStart()
        PageManger.onTracePageEnd(this, "onStart", true)
    }

    override fun onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true)
        super.onStop()
    }

}
