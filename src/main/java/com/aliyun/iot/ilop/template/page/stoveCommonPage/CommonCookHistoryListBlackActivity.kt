/*
 * Shows a cooking appliance's cooking history as a list, lets the user select entries and delete
 * them in an edit mode, and opens a detail screen when an entry is tapped outside edit mode.
 * initContentView reads the intent extras and looks up the device, builds the history service when
 * the device is found, then calls initView. initView wires the views and adapter and makes the
 * first fetch. A successful fetch flows through showData, which sorts and maps the records into
 * mDatas, then showAdapterData and showSelectAll refresh the visibility and the select-all button.
 * The click handlers share currentType to decide whether a tap opens the detail screen, and
 * onResume fetches again on every resume after the first.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookHistoryProp
import com.aliyun.iot.ilop.template.integratedstove.cookhistory.handle.HxrServiceCookHistoryBlackImpl
import com.aliyun.iot.ilop.template.integratedstove.cookhistory.handle.OnCallBack
import com.aliyun.iot.ilop.template.page.adapter.CookHistoryBlackListAdapter
import com.aliyun.iot.ilop.template.page.x50.HistoryShowData
import com.aliyun.iot.ilop.template.templatenew.PlatCommonCookHistoryDetailBlackActivity
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.net.ErrorTypeConst
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.efs.sdk.launch.LaunchManager
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.umeng.pagesdk.PageManger

/**
 * 灶具通用烹饪历史
 */
class CommonCookHistoryListBlackActivity : BizViewExtraActivity<ViewPresenter<BaseView, BaseModel>>() {
    /**
     * Stays null when no device matches the iotId, and then cookHistoryProxy is never created.
     */
    private var mDevice: CommonMarsDevice? = null

    /**
     * Skips the fetch on the first onResume, because initView already made it; every later resume,
     * such as returning from a detail screen, reloads the list.
     */
    private var hasInit = false

    /**
     * 是否平台化接口
     */
    private var isPlatCellFrom = false

    /**
     * 默认预约时间
     */
    private var defaultAppointTime = 0

    lateinit var productKey: String
    lateinit var deviceName: String

    private val TAG = CommonCookHistoryListBlackActivity::class.java.simpleName

    private var SHOW_TYPE = 0
    private val EDIT_TYPE = 1
    /**
     * Only SHOW_TYPE lets a row tap open the detail screen; the edit-mode buttons switch this
     * value right after changing the layout.
     */
    private var currentType = SHOW_TYPE

    private var mDeviceEmptyTv: TextView? = null
    private var mIvBack: AppCompatImageView? = null
    private var mTvDeleteTop: AppCompatTextView? = null
    private var mIvClose: AppCompatImageView? = null
    private var mTvSelectAll: AppCompatTextView? = null
    private var mNoCookHistoryLl: LinearLayout? = null
    private var mDeleteLl: LinearLayout? = null
    private var mRlTopLayout: RelativeLayout? = null
    private var mRlDeleteTopLayout: RelativeLayout? = null
    private var mRlNormalTopLayout: RelativeLayout? = null
    private var mRvContent: RecyclerView? = null
    private var mTvDelete: AppCompatTextView? = null
    private var iotId: String? = null
    private lateinit var cookHistoryProxy: HxrServiceCookHistoryBlackImpl

    /**
     * The adapter shows this list. showData may replace it with a new instance, which reaches the
     * adapter through setNewData in showAdapterData.
     */
    private var mDatas: ArrayList<HistoryShowData> = ArrayList()
    private var mAdapter: CookHistoryBlackListAdapter? = null

    private val requestCode = 1

    private fun back() {
        finish()
    }

    /**
     * 隐藏空布局
     */
    private fun hideEmpty() {
        // The normal top bar and its delete button come back only in show mode, so a refresh
        // during edit mode keeps the delete header.
        mNoCookHistoryLl?.visibility = View.GONE
        mRvContent?.visibility = View.VISIBLE
        mTvSelectAll?.visibility = View.VISIBLE
        if (currentType == SHOW_TYPE) {
            mRlDeleteTopLayout?.visibility = View.GONE
            mRlNormalTopLayout?.visibility = View.VISIBLE
            mTvDeleteTop?.visibility = View.VISIBLE
        }
    }

    private fun initView(view: View) {

        mIvBack = findViewById(R.id.iv_title_bar_arrow_back1)
        mIvBack?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                finish()
            }
        })


        mTvDeleteTop = findViewById(R.id.tv_delete_top)
        mTvDeleteTop?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                showModifyMode()
                currentType = EDIT_TYPE
            }
        })

        mIvClose = findViewById(R.id.iv_close)
        mIvClose?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                hideModifyMode()
                currentType = SHOW_TYPE
            }
        })

        mTvSelectAll = findViewById(R.id.tv_select_all)
        mTvSelectAll?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                selectAll()
            }
        })

        mNoCookHistoryLl = findViewById(R.id.ll_no_cook_history)
        mDeleteLl = findViewById(R.id.delete_ll)
        mRvContent = findViewById(R.id.rv_content)
        mRlTopLayout = findViewById(R.id.rl_top_layout)
        mRlDeleteTopLayout = findViewById(R.id.rl_delete_top_layout)
        mRlNormalTopLayout = findViewById(R.id.rl_normal_top_layout)
        mTvDelete = findViewById(R.id.tv_delete)
        mDeviceEmptyTv = findViewById(R.id.device_empty_tv)

        // The list starts in non-edit mode, matching currentType = SHOW_TYPE.
        mAdapter = CookHistoryBlackListAdapter(mDatas).also {
            it.mode = CookHistoryBlackListAdapter.TYPE_NOTMODIFIED
        }
        mAdapter?.onItemCheckClickListener(object : CookHistoryBlackListAdapter.OnItemCheckClickListener {

            // Flips the tapped item's selection, finds its row with indexOf, refreshes only that
            // row, then recomputes the select-all highlight.
            override fun onClick(view: View, item: HistoryShowData) {
                item.isSelect = !item.isSelect
                val position = mDatas.indexOf(item)
                mAdapter?.setData(position, item)
                showSelectAll()
            }
        })

        mAdapter?.setOnItemClickListener { _, _, position ->
            if (mDatas.size > position) {
                if (currentType == SHOW_TYPE) {
                    // The platform detail screen also gets defaultAppointTime; the other screen
                    // gets the same arguments without it.
                    if (isPlatCellFrom) {
                        PlatCommonCookHistoryDetailBlackActivity.startIntent(
                            this@CommonCookHistoryListBlackActivity,
                            2, // 2 历史列表明细
                            productKey, iotId ?: "", mDatas[position].prop, defaultAppointTime
                        )
                    } else {
                        CommonCookHistoryDetailBlackActivity.startIntent(
                            this@CommonCookHistoryListBlackActivity,
                            2, // 2 历史列表明细
                            productKey, iotId ?: "", mDatas[position].prop
                        )
                    }
                }
            }
        }

        mRvContent?.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mRvContent?.adapter = mAdapter
        showSelectAll()

        // Records an analytics click event tagged with the product type before starting the
        // deletion.
        mTvDelete?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {

                var pdMap = HashMap<String, String>()
                pdMap["DevType"] = DeviceInfoEnum.getProductTypeByProductKey(productKey)
                MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "DEV_JJZ_CNTL_COOK_HISTORY_DELETE_CLICK", pdMap)

                deleteCookHistory()
            }
        })

        // The loading indicator shown here is hidden by both the success and fail callbacks of
        // requestHistory.
        showInitLoading()
        requestHistory()
    }

    private fun requestHistory() {
        // Without a resolved device the service was never built, so the request is skipped. iotId
        // is never null here because initContentView defaults it to "".
        if (::cookHistoryProxy.isInitialized) {
            cookHistoryProxy.getCookHistoryList(iotId!!, object : OnCallBack<ArrayList<CookHistoryProp>> {
                override fun success(list: ArrayList<CookHistoryProp>) {
                    // The results are posted to the main thread because showData and hideLoading
                    // change views.
                    MainTaskHandler.post {
                        showData(list)
                        hideLoading()
                    }
                }

                override fun fail(msg: String) {
                    MainTaskHandler.post {
                        ToastHelper.toast(msg)
                        hideLoading()
                        // The failure page appears only when the list is empty, so a failed
                        // refresh keeps a list that is already on screen and shows only the toast.
                        if (mAdapter != null && mAdapter?.getData() != null && mAdapter!!.getData()!!.isEmpty()) {
                            showFailView(ErrorTypeConst.NET_ERROR.code, msg)
                        }
                    }
                }
            })
        }
    }

    /**
     * Works as a toggle. A highlighted button means every item is selected, so all items are
     * cleared; otherwise all are selected. Example: with 3 items and 2 selected, the button is not
     * highlighted, so all 3 become selected and the button lights up.
     */
    private fun selectAll() {
        if (mTvSelectAll != null && mTvSelectAll!!.isSelected) {
            for (data in mDatas) {
                data.isSelect = false
            }
            mAdapter?.setNewData(mDatas)
            showSelectAll()

        } else {
            for (data in mDatas) {
                data.isSelect = true
            }
            mAdapter?.setNewData(mDatas)
            showSelectAll()

        }
    }

    private fun showAdapterData(list: ArrayList<HistoryShowData>) {
        // The empty or non-empty layout follows the list's size; the adapter then receives mDatas.
        if (list.isEmpty()) {
            showEmpty()
        } else {
            hideEmpty()
        }
        mAdapter?.setNewData(mDatas)
        showSelectAll()
    }

    /**
     * Rebuilds mDatas from the fetched records. Each record's selection is reset to false, so
     * selections are lost on every refresh.
     */
    private fun showData(list: ArrayList<CookHistoryProp>) {
        if (list.isEmpty()) {
            // An empty result replaces mDatas with a new list, which showAdapterData hands to the
            // adapter.
            mDatas = ArrayList()
        } else {
            mDatas.clear()
            // sortBy is stable, so sorting by id and then by collect orders by collect, with ties
            // kept in id order; reverse then puts the highest collect first and, within equal
            // collect, the highest id first. Example: (id 1, collect 0), (2, 1), (3, 0) becomes 2,
            // 3, 1.
            list.sortBy {
                it.id
            }

            list.sortBy {
                it.collect
            }
            list.reverse()

            // Null fields from the record fall back to 0, "" or 0L; the original record is kept as
            // prop for the detail screen.
            for (prop in list) {
                mDatas.add(
                    HistoryShowData(
                        prop.id ?: 0,
                        prop.seqid ?: 0,
                        prop.dishName ?: "",
                        prop.showModeInfo ?: "",
                        prop.timestamp ?: 0L, prop.collect, false, prop
                    )
                )
            }
        }

        showAdapterData(mDatas)

    }

    /**
     * Hides the delete bar, the top delete button and select-all, so edit actions cannot be
     * reached with nothing to act on.
     */
    private fun showEmpty() {
        mNoCookHistoryLl?.visibility = View.VISIBLE
        mRvContent?.visibility = View.GONE
        mDeleteLl?.visibility = View.GONE
        mTvDeleteTop?.visibility = View.GONE
        mTvSelectAll?.visibility = View.GONE
    }


    /**
     * 展示全选状态
     */
    private fun showSelectAll() {
        // With an empty list no item fails the check, so the button is marked selected.
        var isSelectAll = true
        for (data in mDatas) {
            //只要有一个item未勾中，全选按钮就不会展示高亮状态
            if (!data.isSelect) {
                isSelectAll = false
            }
        }
        mTvSelectAll?.isSelected = isSelectAll

    }

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    /**
     * 页面布局
     */
    override fun getContentLayoutId(): Int {
        return R.layout.activity_common_cook_history_black
    }

    /**
     * Collects the selected items and sends their ids in one request; with nothing selected it
     * only shows a toast.
     */
    fun deleteCookHistory() {
        val deleteList = ArrayList<HistoryShowData>()
        var deleteIdList = ArrayList<Int>()
        for (data in mDatas) {
            if (data.isSelect) {
                deleteList.add(data)
            }
        }
        if (deleteList.size > 0) {
            for (data in deleteList) {
                deleteIdList.add(data.id)
            }
            cookHistoryProxy.deleteCookHistory(
                iotId ?: "",
                deleteIdList,
                object : OnCallBack<Any> {

                    // On failure the list is fetched again so that the screen matches the server's
                    // state.
                    override fun fail(msg: String) {
                        MainTaskHandler.post { ToastHelper.toast(msg) }
                        hideLoading()
                        requestHistory()
                    }

                    override fun success(data: Any) {

                        // Removes the deleted items at once, using their equality, before the
                        // confirming fetch that follows.
                        mDatas.removeAll(deleteList)
                        showAdapterData(mDatas)
                        hideLoading()
                        requestHistory()
                    }
                }
            )

        } else {
            ToastHelper.toast("请选择烹饪历史")
        }
    }


    /**
     * 隐藏编辑态
     */
    fun hideModifyMode() {
        mDeleteLl?.visibility = View.GONE
        mRlDeleteTopLayout?.visibility = View.GONE
        mRlNormalTopLayout?.visibility = View.VISIBLE
        mAdapter?.mode = CookHistoryBlackListAdapter.TYPE_NOTMODIFIED
        if (mAdapter?.getData() != null && mAdapter?.getData()!!.isEmpty()) {
            mTvDeleteTop?.visibility = View.GONE
        } else {
            for (data in mDatas) {
                data.isSelect = false
            }
            mAdapter?.setNewData(mDatas)
        }
    }

    override fun initContentView(mCustomView: View?) {
        super.initContentView(mCustomView)

        // The fallbacks of "", false and 0 cover callers that use the shorter startIntent, which
        // sets only iotId.
        iotId = intent.extras?.getString("iotId") ?: ""
        isPlatCellFrom = intent.extras?.getBoolean("isPlatCell") ?: false
        defaultAppointTime = intent.extras?.getInt("defaultTime") ?: 0

        val device = MarsDevicesManager.get().getDeviceByIotId(this, iotId!!)
        mDevice = device
        productKey = mDevice?.productKey ?: ""
        if (mDevice != null) {
            // The history service needs a device, so every later use of cookHistoryProxy outside
            // requestHistory assumes this lookup succeeded.
            cookHistoryProxy = HxrServiceCookHistoryBlackImpl(productKey, mDevice!!)
        }
        viewExtras.titleBar.hideDefaultTitleBar()
        // initView must run after the service is built, because it makes the first requestHistory
        // call.
        initView(mCustomView!!)

        // ImmersionBar pads mRlTopLayout below the now transparent status bar, so initView must
        // have assigned that view first.
        ImmersionBar.with(this)
            .transparentStatusBar()
            .transparentNavigationBar()
            .fullScreen(true)
            .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            .titleBar(mRlTopLayout)
            .fitsSystemWindows(true)
            .init()

    }


    /**
     * Any RESULT_OK result closes this list as well, whatever request code it came with.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == RESULT_OK) {
            back()
        }
    }

    /**
     * Back simply finishes, bypassing any default back handling in the superclass.
     */
    override fun onBackPressed() {
        back()
    }

    /**
     * The trace calls bracket super.onResume so that the reload below counts as part of the traced
     * resume.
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


    /**
     * 展示编辑态
     */
    fun showModifyMode() {
        mDeleteLl?.visibility = View.VISIBLE
        mRlDeleteTopLayout?.visibility = View.VISIBLE
        mRlNormalTopLayout?.visibility = View.GONE
        mAdapter?.mode = CookHistoryBlackListAdapter.TYPE_MODIFIED

        if (mAdapter?.getData() != null && mAdapter?.getData()!!.isEmpty()) {
            mTvSelectAll?.visibility = View.GONE
        }
    }

    companion object {

        /**
         * productKey is used here only for the analytics tag. The activity takes its own product
         * key from the device it finds by iotId, and this variant leaves isPlatCell and
         * defaultTime at their defaults.
         */
        fun startIntent(context: Context, productKey: String, iotId: String) {
            var pdMap = HashMap<String, String>()
            pdMap["DevType"] = DeviceInfoEnum.getProductTypeByProductKey(productKey)
            MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "DEV_JJZ_CNTL_COOK_HISTORY_MORE_CLICK", pdMap)

            val intent = Intent(context, CommonCookHistoryListBlackActivity::class.java)
            intent.putExtra("iotId", iotId)
            context.startActivity(intent)
        }

        /**
         * Passes the platform flag and default time on to the activity, which forwards them to the
         * platform detail screen.
         */
        fun startIntent(context: Context, productKey: String, iotId: String, defaultTime: Int, isPlatCellFrom: Boolean) {

            var pdMap = HashMap<String, String>()
            pdMap["DevType"] = DeviceInfoEnum.getProductTypeByProductKey(productKey)
            MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "DEV_JJZ_CNTL_COOK_HISTORY_MORE_CLICK", pdMap)
            val intent = Intent(context, CommonCookHistoryListBlackActivity::class.java)
            intent.putExtra("iotId", iotId)
            intent.putExtra("isPlatCell", isPlatCellFrom)
            intent.putExtra("defaultTime", defaultTime)
            context.startActivity(intent)
        }
    }

    /**
     * Each lifecycle override only wraps the superclass call in page and launch tracing.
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
