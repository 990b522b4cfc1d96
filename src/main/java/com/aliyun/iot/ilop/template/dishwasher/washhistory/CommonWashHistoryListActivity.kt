/*
 * Shows a dishwasher's wash history for the device named by the "iotId" extra, split into a quick
 * list of at most three recent entries and a full record list, and lets the user select and delete
 * records. initContentView resolves the device, builds a WashHistoryProxy only when the device
 * exists, and wires the title-bar action that toggles show and edit mode; initView then binds
 * views and adapters and sends the first request. Results pass through showData, which sorts and
 * trims both lists, into showAdapterData, which picks the empty, list-only or full layout. The two
 * ArrayList fields are shared by the adapters, the click handlers and the delete path, and each
 * record's isSelect flag drives both deletion and the select-all button. Each later onResume and
 * each delete result requests the history again.
 */
package com.aliyun.iot.ilop.template.dishwasher.washhistory

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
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
import com.efs.sdk.launch.LaunchManager
import com.renlano.huofen.util.SizeUtils
import com.umeng.pagesdk.PageManger

/**
 * Registered under this ARouter path, so the screen can be opened by path as well as through
 * startIntent.
 */
@Route(path = "/dev/washer/historylist")
class CommonWashHistoryListActivity : BizViewExtraActivity<ViewPresenter<BaseView, BaseModel>>() {
    /**
     * Read from the intent extras in initContentView, and set to "" when the extra is absent.
     */
    private var iotId: String? = null
    /**
     * Null when MarsDevicesManager finds no device for iotId; washHistoryProxy then stays
     * unassigned and requestHistory sends nothing.
     */
    private var mDevice: CommonMarsDevice? = null
    private val TAG = CommonWashHistoryListActivity::class.java.simpleName
    /**
     * Taken from the device, or "" without one; it feeds both adapters, the detail screen and the
     * tracking events.
     */
    lateinit var productKey: String
    private var deviceName = ""
    /**
     * Holds at most the three newest quick entries by updateTime, filled in showData.
     */
    private var mQuickList = ArrayList<WashHistoryRecord>()
    /**
     * Records sorted newest first by createTime; the isSelect flag on each entry decides what
     * deleteWashHistory sends and how showSelectAll draws the button.
     */
    private var mWishHistoryRespDTOIPage = ArrayList<WashHistoryRecord>()
    /**
     * currentType holds one of these two values; the title action flips it, and every delete
     * result resets it to SHOW_TYPE.
     */
    private val EDIT_TYPE = 1
    private val SHOW_TYPE = 0
    //当前页面类型
    private var currentType = SHOW_TYPE
    private var mQuickSoftwareListAdapter: QuickSoftwareListAdapter? = null
    private var mWashHistoryAdapter: WashHistoryListAdapter? = null
    private var mDeleteLl: LinearLayout? = null
    private var mTvDelete: AppCompatTextView? = null
    private var mTvSelectAll: AppCompatTextView? = null
    private var mDeviceEmptyTv: TextView? = null
    private var mRvQuick: RecyclerView? = null
    private var mRvWashHistory: RecyclerView? = null
    private var mLl_quick_software: LinearLayout? = null
    private var mLl_rv_layout: LinearLayout? = null
    override fun getContentLayoutId() = R.layout.activity_common_wash_history

    /**
     * Assigned only when a device was found, so requestHistory checks isInitialized before using
     * it.
     */
    private lateinit var washHistoryProxy: WashHistoryProxy

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    companion object {
        /**
         * Sends a tracking event carrying the device type derived from the product key, then
         * starts the screen with only the iotId extra; the product key is not passed on and is
         * read again from the device.
         */
        fun startIntent(context: Context, produckKey: String, iotId: String) {
            val map = HashMap<String, String>()
            map["DevType"] = DeviceInfoEnum.getProductTypeByProductKey(produckKey)
            MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "DEV_WASHER_CNTL_USE_HISTORY_MORE_CLICK", map)
            val intent = Intent(context, CommonWashHistoryListActivity::class.java)
            intent.putExtra("iotId", iotId)
            context.startActivity(intent)
        }
    }

    override fun initContentView(view: View?) {
        super.initContentView(view)
        // Falling back to "" here means the non-null assertion on the next line cannot fail.
        iotId = intent.extras?.getString("iotId") ?: ""
        mDevice = MarsDevicesManager.get().getDeviceByIotId(this, iotId!!)
        productKey = mDevice?.productKey ?: ""
        if (null != mDevice) {
            // The name becomes "" when any step of the lookup yields null, and it is passed to the
            // history adapter.
            deviceName = BindDeviceHelper.get().getDeviceInfoByIotId(mDevice!!.iotId)?.deviceInfo?.deviceName
                    ?: ""
        }
        if (mDevice != null)
            washHistoryProxy = WashHistoryProxy(productKey, mDevice!!)
        viewExtras.titleBar.setDefaultTitleBarStyle("使用记录")
        viewExtras.titleBar.setDefaultTitleBarRightTextStyle("删除", true)
        viewExtras.titleBar.setDefaultTitleBarRightTextStyleColor(resources.getColor(R.color.color_4178F5))
        (viewExtras.titleBar.viewState as TitleBarViewState).observeTitleBarRightActionClickEvent(this) {
            // Only a true event is handled; each one swaps the layout and the mode, so consecutive
            // clicks alternate between show and edit.
            if (it) {
                when (currentType) {
                    SHOW_TYPE -> {
                        showModifyMode()
                        currentType = EDIT_TYPE
                    }
                    EDIT_TYPE -> {
                        hideModifyMode()
                        currentType = SHOW_TYPE
                    }
                }
            }
        }
        // Runs after the title bar is set up, since initView ends by showing loading and
        // requesting data.
        initView(view!!)
    }

    /**
     * 显示编辑删除页
     */
    fun showModifyMode() {
        // Edit mode shows the delete bar and hides the quick section, so only full records can be
        // selected.
        viewExtras.titleBar.setDefaultTitleBarRightTextStyle("完成", true)
        mDeleteLl?.visibility = View.VISIBLE
        mLl_quick_software?.visibility = View.GONE
        mWashHistoryAdapter?.mode = WashHistoryListAdapter.TYPE_MODIFIED
    }


    /**
     * 显示正常页
     */
    fun hideModifyMode() {
        viewExtras.titleBar.setDefaultTitleBarRightTextStyle("删除", true)
        mDeleteLl?.visibility = View.GONE
        // The quick section comes back only when the quick adapter holds entries, matching what
        // showData decided.
        if (mQuickSoftwareListAdapter?.data?.isEmpty()!!) {
            mLl_quick_software?.visibility = View.GONE
        } else {
            mLl_quick_software?.visibility = View.VISIBLE
        }
        mWashHistoryAdapter?.mode = WashHistoryListAdapter.TYPE_NOTMODIFIED
    }

    //首次onResume时不重复请求数据
    private var hasInit = false

    private fun initView(view: View) {
        mDeviceEmptyTv = findViewById(R.id.device_empty_tv)
        mDeleteLl = findViewById(R.id.delete_ll)
        mLl_rv_layout = findViewById(R.id.ll_rv_layout)
        mLl_quick_software = findViewById(R.id.ll_quick_software)
        mRvQuick = findViewById(R.id.rv_quick_software)
        mRvWashHistory = findViewById(R.id.rv_history)
        mTvDelete = findViewById<AppCompatTextView>(R.id.tv_delete)
        mTvSelectAll = findViewById<AppCompatTextView>(R.id.tv_all)
        // The adapter starts with the current mQuickList instance; showData may replace that field
        // later, which is why showAdapterData pushes the current list through setNewData.
        mQuickSoftwareListAdapter = QuickSoftwareListAdapter(productKey, mQuickList)
        mQuickSoftwareListAdapter?.setOnItemClickListener { _, _, position ->
            if (mQuickList.size > position) {
                if (currentType == SHOW_TYPE) {
                    // The detail screen opens only in show mode, so clicks do nothing while
                    // editing.
                    CommonWashHistoryDetailActivity.startIntent(this, 2, productKey, iotId ?: "", mQuickList[position])
                }
            }
        }
        val itemDecoration = DividerItemWidthDecoration(this, 1, 1, R.color.color_f5f5f5)
        mRvQuick?.addItemDecoration(itemDecoration)
        mRvQuick?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mRvQuick?.adapter = mQuickSoftwareListAdapter
        //使用记录
        mWashHistoryAdapter = WashHistoryListAdapter(productKey, deviceName, mWishHistoryRespDTOIPage)
        mWashHistoryAdapter?.mode = WashHistoryListAdapter.TYPE_NOTMODIFIED

        mWashHistoryAdapter?.onItemCheckClickListener(object : WashHistoryListAdapter.OnItemCheckClickListener {
            override fun onClick(view: View, item: WashHistoryRecord) {
                // Flips the record's selection, then the row at its index is refreshed and the
                // select-all button is recomputed.
                item.isSelect = item.isSelect == false
                // indexOf searches by equality in the shared list, the same list that
                // deleteWashHistory scans for selected items.
                val indexOf = mWishHistoryRespDTOIPage.indexOf(item)
                mWashHistoryAdapter?.setData(indexOf, item)
                showSelectAll()
            }

        })

        mWashHistoryAdapter?.setOnItemClickListener { _, _, position ->
            if (mWishHistoryRespDTOIPage.size > position) {
                if (currentType == SHOW_TYPE) {
                    CommonWashHistoryDetailActivity.startIntent(this, 2, productKey, iotId
                            ?: "", mWishHistoryRespDTOIPage[position])
                }
            }
        }


        mRvWashHistory?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)


        mRvWashHistory?.adapter = mWashHistoryAdapter

        //刷新全选状态
        showSelectAll()


        val itemDecoration2 = DividerItemWidthDecoration(this, 1, 1, R.color.color_f5f5f5)
        mRvWashHistory?.addItemDecoration(itemDecoration2)
        //删除选中的记录,全选时先弹窗确认
        mTvDelete?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                val map = HashMap<String, String>()
                map["DevType"] = DeviceInfoEnum.getProductTypeByProductKey(productKey)
                MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "DEV_WASHER_CNTL_USE_HISTORY_DELETE_CLICK", map)
                // When every record is selected, deletion waits for the confirm dialog and runs
                // only from its right button; the return keeps the direct call below from also
                // running.
                if (mTvSelectAll?.isSelected == true) {
                    HxrDialog.builder(this@CommonWashHistoryListActivity)
                            .setTitle("确认清除所有使用记录？")
                            .setContent("")
                            .setLeftColorRes(resources.getColor(R.color.color_666666))
                            .setLeftClick { dialog, _ ->
                                dialog.dismiss()
                            }
                            .setRightColorRes(resources.getColor(R.color.hxr_font_color_primary))
                            .setRightClick { dialog, _ ->
                                dialog.dismiss()
                                deleteWashHistory()
                            }
                            .show()
                    return
                }
                // A partial selection is deleted without confirmation.
                deleteWashHistory()
            }
        })


        mTvSelectAll?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                selectAll()
            }
        })


        //显示loading
        showInitLoading()
        // This is the first load; the first onResume skips its own request because hasInit is
        // still false then.
        requestHistory()
    }

    /**
     * 请求数据
     */
    private fun requestHistory() {
        // Without a device the proxy was never created, so nothing is requested.
        if (this::washHistoryProxy.isInitialized) {
            washHistoryProxy.getWashHistoryList(object : OnCallBack<WashHistoryData> {
                override fun success(t: WashHistoryData) {
                    // Both callbacks post to the main thread before touching views.
                    MainTaskHandler.post {
                        showData(t)
                        hideLoading()
                    }
                }

                override fun fail(error: String) {
                    MainTaskHandler.post {
                        hideLoading()
                        // The failure view replaces the screen only when nothing is listed yet;
                        // otherwise the records already shown stay visible.
                        val list = mWashHistoryAdapter?.data
                        if (list != null && list.isEmpty()) {
                            showFailView(ErrorTypeConst.NET_ERROR.code, error)
                        }
                    }
                }
            })
        }
    }

    /**
     * Acts as a toggle on the button's state: if it is selected every flag is cleared, otherwise
     * every flag is set, and both branches refresh the adapter and the button.
     */
    private fun selectAll() {
        if (mTvSelectAll?.isSelected == true) {
            for (item in mWishHistoryRespDTOIPage) {
                item.isSelect = false
            }
            mWashHistoryAdapter?.setNewData(mWishHistoryRespDTOIPage)
            showSelectAll()
        } else {
            for (item in mWishHistoryRespDTOIPage) {
                item.isSelect = true
            }
            mWashHistoryAdapter?.setNewData(mWishHistoryRespDTOIPage)
            showSelectAll()
        }
    }

    /**
     * 刷新列表数据
     */
    private fun showAdapterData(mQuickList: ArrayList<WashHistoryRecord>, mWishHistoryRecordList: ArrayList<WashHistoryRecord>) {
        // Picks the layout: both lists empty shows the empty view; no quick entries but some
        // records shows only the record list; any quick entry shows both, even with zero records.
        if (mQuickList.isEmpty() && mWishHistoryRecordList.isEmpty()) {
            showEmpty()
        } else if (mQuickList.isEmpty() && !mWishHistoryRecordList.isEmpty()) {
            showWashListOnly()
        } else {
            showAllList()
        }
        // Data is pushed after the layout choice, and the select-all state is recomputed from the
        // new records.
        mQuickSoftwareListAdapter?.setNewData(mQuickList)
        mWashHistoryAdapter?.setNewData(mWishHistoryRecordList)
        showSelectAll()
    }

    /**
     * Shows both lists and re-enables the title action after an empty state.
     */
    private fun showAllList() {
        viewExtras.titleBar.setDefaultTitleBarRightTextStyle("删除", true)
        mDeviceEmptyTv?.visibility = View.GONE
        mLl_rv_layout?.visibility = View.VISIBLE
        mRvQuick?.visibility = View.VISIBLE
        mRvWashHistory?.visibility = View.VISIBLE
    }

    /**
     * 没有任何记录
     */
    private fun showEmpty() {
        // Hides the lists and, unlike the other layouts, passes false for the title action's
        // second argument.
        mDeviceEmptyTv?.visibility = View.VISIBLE
        mLl_rv_layout?.visibility = View.GONE
        viewExtras.titleBar.setDefaultTitleBarRightTextStyle("删除", false)
    }

    /**
     *解析并显示数据
     */
    private fun showData(list: WashHistoryData) {
        // An empty quick list replaces the field with a new list instead of clearing the one the
        // adapter holds.
        if (list.quickList.isEmpty()) {
            mQuickList = ArrayList()
            mLl_quick_software?.visibility = View.GONE
        } else {
            mQuickList.clear()
            mLl_quick_software?.visibility = View.VISIBLE
            // Sorting by updateTime ascending and then reversing gives newest first, so take(3)
            // below keeps the most recent.
            val sortedQuick = list.quickList.sortedBy { it.updateTime }.asReversed()
            // Keep at most three quick items. For example, 5 quick records leave the 3 newest.
            if (sortedQuick.size > 3) {
                mQuickList = ArrayList(sortedQuick.take(3))
            } else {
                mQuickList = ArrayList(sortedQuick)
            }
        }
        if (list.wishHistoryRespDTOIPage.records.isEmpty()) {
            mWishHistoryRespDTOIPage = ArrayList()
        } else {
            mWishHistoryRespDTOIPage.clear()
            // Same newest-first order as the quick list but keyed on createTime, and with no limit
            // on count.
            val sortedRecords = list.wishHistoryRespDTOIPage.records.sortedBy { it.createTime }.asReversed()
            for (record in sortedRecords) {
                mWishHistoryRespDTOIPage.add(record)
            }
        }
        // Hands both lists to showAdapterData, which also sets the layout.
        showAdapterData(mQuickList, mWishHistoryRespDTOIPage)
    }


    /**
     * 只有使用记录
     */
    private fun showWashListOnly() {
        viewExtras.titleBar.setDefaultTitleBarRightTextStyle("删除", true)
        mDeviceEmptyTv?.visibility = View.GONE
        mLl_rv_layout?.visibility = View.VISIBLE
        mRvQuick?.visibility = View.GONE
        mRvWashHistory?.visibility = View.VISIBLE
    }

    /**
     * 根据是否全选设置全选按钮状态
     */
    private fun showSelectAll() {
        // Starts true, so an empty list counts as fully selected; with three records and one
        // unselected, the loop sets it to false.
        var selectAll = true
        for (item in mWishHistoryRespDTOIPage) {
            if (!item.isSelect) {
                selectAll = false
            }
        }
        if (selectAll) {
            var drawable = resources.getDrawable(R.mipmap.icon_xuanzhong)
            // setCompoundDrawables draws nothing without bounds, so each icon is given a 20dp
            // square first.
            drawable.setBounds(0, 0, SizeUtils.dp2px(20f), SizeUtils.dp2px(20f))
            mTvSelectAll?.setCompoundDrawables(drawable, null, null, null)
        } else {
            var drawable = resources.getDrawable(R.mipmap.icon_weixuanzhong)
            drawable.setBounds(0, 0, SizeUtils.dp2px(20f), SizeUtils.dp2px(20f))
            mTvSelectAll?.setCompoundDrawables(drawable, null, null, null)
        }
        // This flag is what the delete click and selectAll read to decide their branch.
        mTvSelectAll?.isSelected = selectAll
    }


    /**
     * Collects selected records, sends their ids through the proxy, and on either outcome leaves
     * edit mode and reloads from the server.
     */
    fun deleteWashHistory() {
        val mDeleteList = ArrayList<WashHistoryRecord>()
        for (item in mWishHistoryRespDTOIPage) {
            if (item.isSelect) {
                mDeleteList.add(item)
            }
        }
        if (mDeleteList.size > 0) {
            val idList = ArrayList<Int>()
            //收集要删除记录的id
            for (item in mDeleteList) {
                idList.add(item.id)
            }
            // The ids travel as an int array inside the delete DTO.
            washHistoryProxy.deleteWashHistory(WashHistoryDeleteDTO(idList.toIntArray()), object : OnCallBack<Any> {
                override fun success(t: Any) {
                    // Removes the deleted entries locally and redraws right away; the following
                    // requestHistory then replaces the lists with server data.
                    mQuickList.removeAll(mDeleteList)
                    mWishHistoryRespDTOIPage.removeAll(mDeleteList)
                    showAdapterData(mQuickList, mWishHistoryRespDTOIPage)
                    hideLoading()
                    hideModifyMode()
                    currentType = SHOW_TYPE
                    requestHistory()
                    ToastHelper.toast("刪除成功")
                }

                // On failure the lists stay unchanged, but the screen still leaves edit mode and
                // reloads.
                override fun fail(error: String) {
                    hideLoading()
                    hideModifyMode()
                    currentType = SHOW_TYPE
                    requestHistory()
                }
            })
        } else {
            // With nothing selected no request is sent; the user only sees a prompt.
            ToastHelper.toast("请选择使用记录")
        }
    }


    /**
     * The tracing calls bracket each lifecycle super call so its duration is measured.
     */
    override fun onPause() {
        PageManger.onTracePageBegin(this, "onPause", true)
        super.onPause()
        PageManger.onTracePageEnd(this, "onPause", true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        LaunchManager.onTracePage(this, "page_onCreate", true)
        PageManger.onTracePageBegin(this, "onCreate", true)
        super.onCreate(savedInstanceState)
        PageManger.onTracePageEnd(this, "onCreate", true)
    }

    override fun onBackPressed() {
        back()
    }

    /**
     * Any result returned with RESULT_OK closes this screen as well.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) back()
    }

    /**
     * Both the back key and an OK result end here, which only finishes the activity.
     */
    private fun back() {
        finish()
    }

    override fun onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true)
        super.onStop()
    }

    override fun onStart() {
        com.efs.sdk.launch.LaunchManager.onTracePage(this, "page_onStart", true)
        PageManger.onTracePageBegin(this, "onStart", true)
        super.onStart()
        PageManger.onTracePageEnd(this, "onStart", true)
    }

    override fun onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true)
        super.onRestart()

    }

    /**
     * The first resume only sets hasInit because initView already requested data; later resumes,
     * such as returning from the detail screen, reload the history.
     */
    override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()

        if (hasInit) {
            requestHistory()
        } else {
            hasInit = true
        }

        LaunchManager.onTracePage(this, "page_onResume", false)
        PageManger.onTracePageEnd(this, "onResume", true)
    }

}
