/*
 * Shows a device's cooking history as a list where entries can be opened in a detail page or
 * selected and deleted in bulk. The activity is opened through startIntent, finds the device by
 * iotId and, only if one is found, builds a CookHistoryProxy that serves both fetch and delete
 * requests. Fetched records are sorted, wrapped as HistoryShowData in mDatas, and that list is
 * pushed to the adapter; each re-render also updates the empty view, the title bar text and the
 * select-all icon. A title-bar action switches between view mode and edit mode, and every resume
 * after the first fetches the list again.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookHistoryProp
import com.aliyun.iot.ilop.template.integratedstove.cookhistory.handle.CookHistoryProxy
import com.aliyun.iot.ilop.template.integratedstove.cookhistory.handle.OnCallBack
import com.aliyun.iot.ilop.template.page.adapter.CookHistoryListAdapter
import com.aliyun.iot.ilop.template.page.x50.HistoryShowData
import com.aliyun.iot.ilop.template.templatenew.PlatCommonCookHistoryDetailActivity
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.net.ErrorTypeConst
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.page.viewextra.titlebar.TitleBarViewExtra
import com.tortelin.mylibrary.page.viewextra.titlebar.TitleBarViewState
import com.tortelin.mylibrary.view.DividerItemWidthDecoration
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.efs.sdk.launch.LaunchManager
import com.renlano.huofen.util.SizeUtils
import com.umeng.pagesdk.PageManger

/**
* 描述：通用版烹饪历史列表
* 1、进行页面的显示和加载：加载框显示等，创建adpater显示数据UI
* 2、点击进行针对显示数据进行删除操作
* 3、点击查看具体详情
*/
class CommonCookHistoryListActivity : BizViewExtraActivity<ViewPresenter<BaseView, BaseModel>>() {
    private val TAG = CommonCookHistoryListActivity::class.java.simpleName
    private var mRvContent: RecyclerView? = null
    private var mAdapter: CookHistoryListAdapter? = null //adapter
    /**
     * Holds the rows currently shown; selection flags live on its items, so select-all, the delete
     * step and the adapter all read and change the same objects.
     */
    private var mDatas: ArrayList<HistoryShowData> = ArrayList<HistoryShowData>()//数据源
    private var mTvSelectAll: AppCompatTextView? = null
    private var mTvDelete: AppCompatTextView? = null
    private var mDevice: CommonMarsDevice? = null

    private val SHOW_TYPE = 0
    /**
     * SHOW_TYPE and EDIT_TYPE use the same 0 and 1 values written to the adapter's mode in
     * showModifyMode and hideModifyMode.
     */
    private val EDIT_TYPE = 1 //1 编辑 0 查看
    private var currentType = SHOW_TYPE
    /**
     * Picks which detail activity an item click opens, and is set from the isPlatCell extra.
     */
    private var isPlatCellFrom =
        false //默认不是通过圆桌跳转过来

    private var iotId: String? = null
    lateinit var productKey: String
    private val requestCode = 1
    lateinit var deviceName: String

    /**
     * Passed on only to the PlatCommonCookHistoryDetailActivity path.
     */
    private var defaultAppointTime = 0

    private var mDeviceEmptyTv: TextView? = null// 数据为空时的提示

    private var mDeleteLl: LinearLayout? = null

    private lateinit var cookHistoryProxy: CookHistoryProxy

    /**
     * Stays false until the first onResume, so the resume that follows creation does not repeat
     * the fetch that initView already started.
     */
    private var hasInit = false



    companion object {
        /**
         * Logs the click event with the device type derived from productKey, then starts the list
         * with only iotId; productKey itself is not put in the intent, so the page looks the
         * device up again from iotId.
         */
        public fun startIntent(context: Context, productKey: String,iotId: String) {
            var map=HashMap<String,String>()
            map.put("DevType", DeviceInfoEnum.getProductTypeByProductKey(productKey));
            MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "DEV_JJZ_CNTL_COOK_HISTORY_MORE_CLICK",map);
            val intent = Intent(context, CommonCookHistoryListActivity::class.java)
            intent.putExtra("iotId", iotId)
            context.startActivity(intent)
        }
        /**
         * Same as the first overload but also passes isPlatCell and defaultTime. When they come
         * through the first overload instead, initContentView falls back to false and 0.
         */
        public fun startIntent(context: Context,  productKey: String,iotId: String, defaultTime:Int, isPlatCell: Boolean) {
            var map=HashMap<String,String>()
            map.put("DevType", DeviceInfoEnum.getProductTypeByProductKey(productKey));
            MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "DEV_JJZ_CNTL_COOK_HISTORY_MORE_CLICK",map);

            val intent = Intent(context, CommonCookHistoryListActivity::class.java)
            intent.putExtra("iotId", iotId)
            intent.putExtra("isPlatCell", isPlatCell)

            intent.putExtra("defaultTime", defaultTime)
            context.startActivity(intent)
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_common_cook_history
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The page tracing calls wrap super.onCreate so the traced span covers the base class's
        // own creation work.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState)
        PageManger.onTracePageEnd(this, "onCreate", true);

    }


    override fun initContentView(contentView: View?) {
        super.initContentView(contentView)

        val bundle = intent.extras

        // Missing extras turn into "", false and 0, so later code never sees a null bundle value.
        // An unknown iotId leaves mDevice null.
        iotId = bundle?.getString("iotId") ?: ""
        isPlatCellFrom = bundle?.getBoolean("isPlatCell") ?: false
        defaultAppointTime = bundle?.getInt("defaultTime") ?: 0

        mDevice = MarsDevicesManager.get().getDeviceByIotId(this, iotId!!)
        productKey = mDevice?.productKey ?: ""

        // Without a device the proxy stays uninitialized, and requestHistory checks for this
        // before it fetches.
        if (mDevice != null) {
            cookHistoryProxy = CookHistoryProxy(productKey, mDevice!!)
        }
        getViewExtras().titleBar?.setDefaultTitleBarStyle("烹饪历史")
        getViewExtras().titleBar?.setDefaultTitleBarRightTextStyleColor(resources.getColor(R.color.color_4178F5))
        // The right title action toggles the mode only when the event value is true. From view
        // mode it enters edit mode with "完成" shown; from edit mode it goes back with "删除" shown.
        getViewExtras().titleBar?.viewState?.observeTitleBarRightActionClickEvent(this,
            { checked ->
                if (!checked!!) return@observeTitleBarRightActionClickEvent
                // 切换查看/编辑模式
                if (currentType == SHOW_TYPE) {
                    showModifyMode()
                    currentType = EDIT_TYPE
                } else if (currentType == EDIT_TYPE) {
                    hideModifyMode()
                    currentType = SHOW_TYPE
                }
            })
        initView(contentView!!)
    }


    /**
     * 初始化控件
     */
    private fun initView(contentView: View) {
        // device_empty_tv is looked up twice; the second lookup assigns the same view again.
        mDeviceEmptyTv = findViewById(R.id.device_empty_tv)
        mDeleteLl = findViewById(R.id.delete_ll)
        mRvContent = findViewById(R.id.rv_content)
        mTvDelete = findViewById(R.id.tv_delete)
        mTvSelectAll = findViewById(R.id.tv_all)
        mDeviceEmptyTv = findViewById(R.id.device_empty_tv)

        //adapter
        mAdapter = CookHistoryListAdapter(mDatas).apply {
            mode = 0//0 查看
        }
        //  监听选中
        mAdapter?.onItemCheckClickListener(object : CookHistoryListAdapter.OnItemCheckClickListener{
            // Flips the tapped item's flag, refreshes only that row by its index in mDatas, and
            // recomputes whether every row is now selected.
            override fun onClick(view: View, item: HistoryShowData) {
                item.isSelect = ! item.isSelect
                val indexOf: Int = mDatas.indexOf(item)
                mAdapter?.setData(indexOf, item)
                showSelectAll()
            }
        })
        //  监听进入详情
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            if (mDatas.size > position && currentType == SHOW_TYPE) {
                if(isPlatCellFrom) { //若是在圆桌点击烹饪中跳转来
                    PlatCommonCookHistoryDetailActivity.startIntent(
                        this@CommonCookHistoryListActivity,
                        2,
                        productKey,
                        iotId ?: "",
                        mDatas[position].prop,
                        defaultAppointTime
                    )
                } else { //若不是，则默认正常进入
                    CommonCookHistoryDetailActivity.startIntent(
                        this@CommonCookHistoryListActivity,
                        2,
                        productKey,
                        iotId ?: "",
                        mDatas[position].prop
                    )
                }
            }
        }

        // The select-all icon is set once before any data arrives. With an empty list it shows as
        // selected, because showSelectAll treats an empty list as all selected.
        mRvContent?.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mRvContent?.adapter = mAdapter
        showSelectAll()

//      分割线
        val divider = DividerItemWidthDecoration(this, RecyclerView.VERTICAL, 1, R.color.color_f5f5f5)
        // Indents the 1-pixel divider 15dp from the left edge.
        divider.setMarrginLeftWidth(SizeUtils.dp2px(15f))
        mRvContent?.addItemDecoration(divider)

        //delete
        mTvDelete?.setOnClickListener(object: OnMultiClickListener() {
            override fun doClick(v: View?) {
                //上报
                var map=HashMap<String,String>()
                map.put("DevType", DeviceInfoEnum.getProductTypeByProductKey(productKey));
                MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "DEV_JJZ_CNTL_COOK_HISTORY_DELETE_CLICK",map);

                deleteCookHistory()
            }
        })

        //select all ----  reselect all
        mTvSelectAll?.setOnClickListener(object: OnMultiClickListener() {
            override fun doClick(v: View?) {
                selectAll()
            }
        })

        // The loading view is shown before the request; each callback in requestHistory hides it
        // again.
        showInitLoading()
        requestHistory()
    }

    private fun requestHistory(){
        if (this::cookHistoryProxy.isInitialized) {
            // Callbacks are handed to MainTaskHandler before touching views. On failure the error
            // view replaces the list only when the adapter holds no rows, so a failed refresh
            // keeps rows that are already shown.
            cookHistoryProxy.getCookHistoryList(iotId!!, object: OnCallBack<ArrayList<CookHistoryProp>> {
                override fun fail(msg: String) {
                    MainTaskHandler.post {
                        ToastHelper.toast(msg)
                        hideLoading()
                        if (mAdapter != null && mAdapter!!.getData() != null && mAdapter!!.getData()!!.isEmpty()) {
                            showFailView(ErrorTypeConst.NET_ERROR.code, msg)
                        }
                    }
                }

                override fun success(data: ArrayList<CookHistoryProp>) {
                    MainTaskHandler.post {
                        showData(data)
                        hideLoading()
                    }
                }
            })
        }

    }


    /**
     * 数据展示
     */
    private fun showData(data: ArrayList<CookHistoryProp>){
        // Empty input replaces mDatas with a new list; showAdapterData then gives that list to the
        // adapter and shows the empty view.
        if(data.isNullOrEmpty()) mDatas= ArrayList()
        else {
            mDatas.clear()
            // The two sorts and the reverse give the final order. Sorting by id and then, stably,
            // by collect groups rows by collect with ids ascending inside each group; reversing
            // puts the higher collect group first with ids descending. For example, (id 1, c1),
            // (id 2, c2), (id 3, c1) with c1 < c2 becomes 2, 3, 1.
            data.sortWith(compareBy { it.id })
            data.sortWith(compareBy { it.collect })
            data.reverse()
            data.forEach() {
                // Null fields fall back to 0 or "", every row starts unselected, and the raw
                // record is kept as prop for the detail page.
                val data = HistoryShowData(
                    it.id ?: 0,
                    it.seqid ?: 0,
                    it.dishName ?: "",
                    it.showModeInfo ?: "",
                    it.timestamp ?: 0,
                    it.collect,
                    false, it
                )
                mDatas.add(data)
            }
        }
        showAdapterData(mDatas)
    }

    /**
     * 返回事件
     */
    private fun back() {
        finish()
    }

    override fun onBackPressed() {
        back()

    }


    private fun selectAll() {
        // The view's selected state is what showSelectAll last computed. If all rows are selected,
        // a tap clears them all; otherwise it selects all. For example, with 2 of 3 rows selected,
        // a tap selects all 3.
        if (mTvSelectAll?.isSelected == true) {
            mDatas.forEach { it.isSelect = false }
            mAdapter?.setNewData(mDatas)
            showSelectAll()
        } else {
            mDatas.forEach { it.isSelect = true }
            mAdapter?.setNewData(mDatas)
            showSelectAll()
        }
    }


    private fun showSelectAll() {
        // Stays true unless some row is unselected, so an empty list also counts as all selected.
        var isAllSelect = true
        mDatas.forEach {
            if (!it.isSelect) isAllSelect = false
        }

        if (isAllSelect) {
            val leftDrawable: Drawable? = resources.getDrawable(com.tortelin.mylibrary.R.mipmap.icon_xuanzhong)
            // Bounds are set explicitly because setCompoundDrawables draws a drawable using its
            // own bounds, here 20dp square.
            leftDrawable!!.setBounds(0, 0,
                SizeUtils.dp2px(20F), SizeUtils.dp2px(20F))
            mTvSelectAll?.setCompoundDrawables(leftDrawable, null, null, null)
        }else {
            val leftDrawable: Drawable? = resources.getDrawable(com.tortelin.mylibrary.R.mipmap.icon_weixuanzhong)
            leftDrawable!!.setBounds(0, 0,
                SizeUtils.dp2px(20F), SizeUtils.dp2px(20F))
            mTvSelectAll?.setCompoundDrawables(leftDrawable, null, null, null)
        }

        mTvSelectAll?.setSelected(isAllSelect)
    }

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter<BaseView, BaseModel>(this)
    }

    private fun hideEmpty(){
        mDeviceEmptyTv?.visibility = View.GONE
        mRvContent?.visibility = View.VISIBLE
        // Writes "删除" only in view mode, so a refresh while editing keeps the "完成" label.
        if(currentType == SHOW_TYPE) getViewExtras().getTitleBar().setDefaultTitleBarRightTextStyle("删除", true)
    }

    fun showModifyMode(){
        var titleBar: TitleBarViewExtra<TitleBarViewState> = getViewExtras().titleBar
        titleBar?.setDefaultTitleBarRightTextStyle("完成", true)
        mDeleteLl?.visibility = View.VISIBLE
        mAdapter?.mode = 1//1 编辑  0查看
        // With no rows the right title action is cleared, so it cannot be toggled on an empty
        // list.
        if (mAdapter != null && mAdapter!!.getData() != null && mAdapter!!.getData()!!.isEmpty()) {
            getViewExtras().getTitleBar().setDefaultTitleBarRightTextStyle("",false)
        }
    }

    fun hideModifyMode(){
        var titleBar: TitleBarViewExtra<TitleBarViewState> = getViewExtras().titleBar
        titleBar?.setDefaultTitleBarRightTextStyle("删除", true)
        mDeleteLl?.visibility = View.GONE
        mAdapter?.mode = 0//1 编辑  0查看
        if (mAdapter != null && mAdapter!!.getData() != null && mAdapter!!.getData()!!.isEmpty()) {
            getViewExtras().getTitleBar().setDefaultTitleBarRightTextStyle("",false)
        }
    }

    /**
     * 删除选中的烹饪历史
     */
    fun deleteCookHistory(){
        // Gathers the rows flagged in mDatas; their ids are sent to the proxy in one delete call.
        val selectDatas: ArrayList<HistoryShowData> = ArrayList()
        mDatas.forEach {
            if(it.isSelect) selectDatas.add(it)
        }

        //选中数据不为空
        if(selectDatas.size > 0){
            val ids: ArrayList<Int> = ArrayList()
            selectDatas.forEach {
                ids.add(it.id)
            }
            cookHistoryProxy.deleteCookHistory(iotId?:"", ids, object: OnCallBack<Any> {
                override fun fail(msg: String) {
                    ToastHelper.toast(msg)
                    hideLoading()
                    requestHistory()
                }

                override fun success(data: Any) {
                    // Removes the deleted rows locally so the list updates at once, then fetches
                    // again so the screen matches the device. The fail path also fetches again to
                    // restore the server's view of the list.
                    mDatas.removeAll(selectDatas)
                    showAdapterData(mDatas)
                    hideLoading()
                    requestHistory()
                }
            })
       }else {
            ToastHelper.toast("请选择烹饪历史")
       }
    }

    private fun showEmpty(){
        mDeviceEmptyTv?.visibility = View.VISIBLE
        mRvContent?.visibility = View.GONE
        mDeleteLl?.visibility = View.GONE
        getViewExtras().getTitleBar().setDefaultTitleBarRightTextStyle("", false)
    }

    private fun showAdapterData(data: ArrayList<HistoryShowData>){
        // Chooses the empty or list layout from the list's contents, then always pushes mDatas and
        // refreshes the select-all icon.
        if(data.isNullOrEmpty()) showEmpty()
        else hideEmpty()
        mAdapter?.setNewData(mDatas)
        showSelectAll()
    }

    /** 返回值
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any child page that returns RESULT_OK also closes this list, whatever the requestCode.
        if (resultCode == RESULT_OK) {
            back()
        }
    }

    override fun onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true)
        super.onRestart()
    }

    override fun onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause()
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume()

        //页面回来时自动刷新
        if(hasInit){
            requestHistory()
        }else{
            hasInit = true
        }

        LaunchManager.onTracePage(this, "page_onResume", false);
        PageManger.onTracePageEnd(this, "onResume", true);
    }

    override fun onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop()
    }

    override fun onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart()
        PageManger.onTracePageEnd(this, "onStart", true);
    }

}
