/*
 * Shows an integrated stove's cook history as a list and lets the user select entries and delete
 * them on the device. The device is looked up by the iotId from the launching intent, and a
 * CookHistoryProxy built from it fetches the records. Results are posted to the main thread,
 * sorted and copied into mDatas, the list the adapter holds. The title bar action toggles
 * currentType between showing and editing, which switches the adapter mode and reveals the delete
 * bar. Deleting sends the selected ids as a property set, trims the local list, then fetches the
 * list again.
 */
package com.aliyun.iot.ilop.template.page.x50

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.alink.linksdk.tools.AError
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookHistoryProp
import com.aliyun.iot.ilop.router.DevX50RouterUtil
import com.aliyun.iot.ilop.template.integratedstove.cookhistory.handle.CookHistoryProxy
import com.aliyun.iot.ilop.template.integratedstove.cookhistory.handle.OnCallBack
import com.aliyun.iot.ilop.template.page.adapter.CookHistoryListAdapter
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.page.viewextra.titlebar.TitleBarViewState
import com.tortelin.mylibrary.view.DividerItemWidthDecoration
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.efs.sdk.launch.LaunchManager
import com.renlano.huofen.util.SizeUtils
import com.umeng.pagesdk.PageManger

/**
 * 烹饪历史（一体机）
 */
@Deprecated("替换为CommonCookHistoryListActivity")
@Route(extras = 1, path = "/dev/x50/cookhistory")
class X50CookHistoryActivity : BizViewExtraActivity<ViewPresenter<BaseView, BaseModel>>(),
    View.OnClickListener {
    private val TAG = X50CookHistoryActivity::class.java.simpleName
    /**
     * This is the same list instance given to the adapter at construction, and showData clears and
     * refills it in place for non-empty results. The selection flags on its items decide what
     * deleteCookHistory sends.
     */
    private var mDatas: ArrayList<HistoryShowData> = ArrayList()

    private var mRvContent: RecyclerView? = null
    private var mDeviceEmptyTv: TextView? = null
    private var mDeleteLl: LinearLayout? = null

    private var mAdapter: CookHistoryListAdapter? = null

    private var cookHistoryProxy: CookHistoryProxy? = null

    private var iotId: String? = null
    lateinit var productKey: String
    lateinit var deviceName: String
    private var mDevice: CommonMarsDevice? = null
    /**
     * Stays false until the first onResume, so that resume does not repeat the fetch initView
     * already started.
     */
    private var hasInit: Boolean = false

    private val SHOW_TYPE = 0
    private val EDIT_TYPE = 1
    /**
     * Starts in show mode and only the title bar action changes it; row taps open the detail page
     * only while it is SHOW_TYPE.
     */
    private var currentType = SHOW_TYPE

    override fun getContentLayoutId(): Int {
        return R.layout.activity_x50_cook_history
    }

    override fun initContentView(view: View?) {
        super.initContentView(view)
        // A missing extra becomes an empty string, so the !! on the next line cannot throw. An
        // unknown id leaves mDevice and cookHistoryProxy null.
        iotId = intent.extras?.getString("iotId") ?: ""
        mDevice = MarsDevicesManager.get().getDeviceByIotId(this, iotId!!)
        productKey = (mDevice?.productKey ?: "")

        // The proxy exists only when the device was found; with a null proxy, requestHistory does
        // nothing.
        cookHistoryProxy = mDevice?.run {
            return@run CookHistoryProxy(this@X50CookHistoryActivity.productKey, this)
        }
        viewExtras.titleBar.setDefaultTitleBarStyle("烹饪历史")
        viewExtras.titleBar.setDefaultTitleBarRightTextStyle("编辑", true)
        (viewExtras.titleBar.viewState as TitleBarViewState).observeTitleBarRightActionClickEvent(this) {
            // The event carries a nullable flag, and only a true value toggles between the two
            // modes.
            if (it!!) {
                when (currentType) {
                    SHOW_TYPE -> {
                        currentType = EDIT_TYPE
                        showModifyMode()
                    }
                    EDIT_TYPE -> {
                        currentType = SHOW_TYPE
                        hideModifyMode()
                    }
                }

            }
        }
        initView(view!!)
    }

    fun showModifyMode() {
        viewExtras.titleBar.setDefaultTitleBarRightTextStyle("取消编辑", true)
        mDeleteLl?.visibility = View.VISIBLE
        // Switching the adapter mode here, and back in hideModifyMode, keeps the list rows in step
        // with currentType.
        mAdapter?.mode = CookHistoryListAdapter.TYPE_MODIFIED
    }

    fun hideModifyMode() {
        viewExtras.titleBar.setDefaultTitleBarRightTextStyle("编辑", true)
        mDeleteLl?.visibility = View.GONE
        mAdapter?.mode = CookHistoryListAdapter.TYPE_NOTMODIFIED
    }

    private fun hideEmpty() {
        // showEmpty blanks the right action, so this restores the label that matches the current
        // mode once data returns.
        viewExtras.titleBar.setDefaultTitleBarRightTextStyle(if (currentType == EDIT_TYPE) "取消编辑" else "编辑", true)
        mDeviceEmptyTv?.visibility = View.GONE
        mRvContent?.visibility = View.VISIBLE
    }

    private fun showEmpty() {
        mDeviceEmptyTv?.visibility = View.VISIBLE
        mRvContent?.visibility = View.GONE
        // The right action gets an empty label and false here, and hideEmpty restores it once data
        // exists.
        viewExtras.titleBar.setDefaultTitleBarRightTextStyle("", false)
    }

    private fun showData(historyList: ArrayList<CookHistoryProp>) {
        if (historyList.isEmpty()) {
            mDatas = ArrayList()
        } else {

            // Two stable sorts followed by a reverse give the final order. For A(id 1, low
            // collect), B(id 2, high), C(id 3, low), sorting by id gives A B C, stable sorting by
            // collect gives A C B, and reversing yields B C A.
            mDatas.clear()
            // 收藏的在前，同组内按 id 倒序
            historyList
                .sortedBy { it.id }
                .sortedBy { it.collect }
                .asReversed()
                .forEach {
                    // A null id, seqid, name, mode info or timestamp falls back to 0, empty text
                    // or 0L. isSelect starts false, and the raw prop is kept for the detail page.
                    mDatas.add(
                        HistoryShowData(
                            it.id ?: 0,
                            it.seqid ?: 0,
                            it.dishName ?: "",
                            it.showModeInfo ?: "",
                            it.timestamp ?: 0L,
                            it.collect,
                            false,
                            it
                        )
                    )
                }
        }
        showAdapterData(mDatas)
    }

    private fun showAdapterData(it: ArrayList<HistoryShowData>) {
        // The empty view and the list swap visibility, and the adapter is fed mDatas in either
        // case.
        if (it.isEmpty()) {
            //没有数据
            showEmpty()
        } else {
            hideEmpty()

        }
        mAdapter?.setNewData(mDatas)
    }

    /**
     * Back presses route here and simply finish the page.
     */
    private fun back() {
        this.finish()
    }

    private val requestCode = 1

    private fun initView(view: View) {
        this.initHeader()
        mDeviceEmptyTv = findViewById(R.id.device_empty_tv)

        mDeleteLl = findViewById(R.id.delete_ll)

        mDeleteLl?.setOnClickListener(this)

        mRvContent = findViewById(R.id.rv_content)
        mDeviceEmptyTv = findViewById(R.id.device_empty_tv)

        mAdapter = CookHistoryListAdapter(mDatas)
        mAdapter?.mode = CookHistoryListAdapter.TYPE_NOTMODIFIED


        // Toggles the tapped item's selection flag and refreshes only that row, which is found by
        // its index in mDatas.
        mAdapter?.onItemCheckClickListener(object : CookHistoryListAdapter.OnItemCheckClickListener {
            override fun onClick(view: View, item: HistoryShowData) {
                item.run {
                    this.isSelect = !this.isSelect
                    val indexOf = mDatas.indexOf(this)
                    mAdapter?.setData(indexOf, this)
                }
            }
        })

        mAdapter?.setOnItemClickListener { adapter, view, position ->
            if (mDatas.size > position && currentType == SHOW_TYPE) {

                // Opens the detail page with the raw record and requestCode. A RESULT_OK coming
                // back from it closes this page through onActivityResult.
                DevX50RouterUtil.goToX50CookHistoryDetailActivity(
                    this@X50CookHistoryActivity,
                    iotId,
                    mDatas[position].prop,
                    requestCode
                )

            }
        }

        mRvContent?.layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.VERTICAL,
            false
        )
        mRvContent?.adapter = mAdapter
        val dividerItemWidthDecoration = DividerItemWidthDecoration(
            this,
            1,
            1,
            R.color.color_f5f5f5
        )
        // Indents the divider 15dp from the left edge.
        dividerItemWidthDecoration.setMarrginLeftWidth(SizeUtils.dp2px(15f))
        mRvContent?.addItemDecoration(dividerItemWidthDecoration)
        // The loading state shown here is hidden by either callback of requestHistory.
        showInitLoading()
        requestHistory()
    }

    private fun requestHistory() {
        cookHistoryProxy?.run {
            // Both callbacks post to the main thread before touching views or mDatas.
            getCookHistoryList(iotId!!, object : OnCallBack<ArrayList<CookHistoryProp>> {
                override fun fail(msg: String) {
                    MainTaskHandler.post {
                        // On failure the message is shown and the current list is left as it is.
                        ToastHelper.toast(msg)
                        hideLoading()
                    }
                }

                override fun success(list: ArrayList<CookHistoryProp>) {
                    MainTaskHandler.post {
                        showData(list)
                        hideLoading()
                    }
                }
            })
        }

    }

    override fun onBackPressed() {
        back()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the result code is checked, so any RESULT_OK, whatever its request code, finishes
        // this page.
        when (resultCode) {
            Activity.RESULT_OK -> {
                back()
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.delete_ll -> {
                deleteCookHistory()
            }

        }

    }

    /**
     * 删除烹饪历史
     */
    fun deleteCookHistory() {
        // Collects the rows whose flag is set; when none are set, only a prompt toast is shown.
        val shouldDelList = ArrayList<HistoryShowData>()
        mDatas.forEach {
            if (it.isSelect) {
                shouldDelList.add(it)
            }
        }
        if (shouldDelList.size > 0) {
            val value = HashMap<String, Any>()
            val shouldDelIds = ArrayList<Int>()
            shouldDelList.forEach {
                shouldDelIds.add(it.id)
            }

            // The ids are sent as an array under the DeleteHistory key; for example, selected ids
            // 4 and 9 become [4, 9].
            value["DeleteHistory"] = shouldDelIds.toArray()
            showLoading()
            mDevice?.setProperties(value) { success, result ->
                Logger.t(TAG).d("发送结果=$success result=$result")
                // The local list is trimmed when success is true or the result is anything other
                // than an AError; otherwise a failure toast is shown. In both cases the list is
                // fetched again afterward so it matches the device.
                if (success || (result is AError).not()) {
                    //发送成功，删除本地列表
                    mDatas.removeAll(shouldDelList)
                    showAdapterData(mDatas)
                } else {
                    ToastHelper.toast("操作发送失败")
                }
                hideLoading()
                requestHistory()
            }
        } else {
            ToastHelper.toast("请选择烹饪历史")
        }

    }

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    override fun onResume() {
        // Page tracing brackets each lifecycle callback with begin and end marks around the super
        // call.
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()
        // Skips the first resume, which follows initView's own fetch. Later resumes, such as
        // returning from the detail page, reload the list.
        if (hasInit) {
            requestHistory()
        } else {
            hasInit = true
        }
        LaunchManager.onTracePage(this, "page_onResume", false)
        PageManger.onTracePageEnd(this, "onResume", true)
    }

    override fun onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true)
        super.onStop()
    }

    override fun onPause() {
        PageManger.onTracePageBegin(this, "onPause", true)
        super.onPause()
        PageManger.onTracePageEnd(this, "onPause", true)
    }

    override fun onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true)
        PageManger.onTracePageBegin(this, "onStart", true)
        super.onStart()
        PageManger.onTracePageEnd(this, "onStart", true)
    }



    private fun initHeader() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        //应用打点软件：页面声明周期抓取
        LaunchManager.onTracePage(this, "page_onCreate", true)
        PageManger.onTracePageBegin(this, "onCreate", true)
        super.onCreate(savedInstanceState)
        PageManger.onTracePageEnd(this, "onCreate", true)
    }
    override fun onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true)
        super.onRestart()
    }


}
