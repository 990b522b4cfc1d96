/*
 * Runs the add-device page, which offers a Bluetooth auto-search tab and a manual model-picker
 * tab. Scan results come from HxrBleManager on its listener, are wrapped in a Message and passed
 * to a main-looper Handler. The Handler fills in icons from mDeviceMap and shows or extends the
 * result popup. Picking a result either opens a Wi-Fi setup activity or starts a BLE connection
 * under a 15-step countdown. For the manual tab, the presenter delivers categories through
 * showCategoryDeviceInfoNew, which builds mDeviceMap and the flow layout; the category list and
 * the scroll position are kept in step by pixel math that must match the tile sizes used to build
 * the layout. The flags hasStartSearch and hasSearchBle, the reused permission dialogs and the
 * EventBus subscription (registered in onCreate, dropped in onDestroy) are shared by the search
 * buttons, the system-state events and the lifecycle callbacks.
 */
package com.aliyun.iot.ilop.page.devadd.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Typeface
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.StyleSpan
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.ble.BleUtil
import com.aliyun.iot.ilop.ble.DevBindLogHelper
import com.aliyun.iot.ilop.ble.HxrBleManager
import com.aliyun.iot.ilop.ble.OnHxrBleSearchListener
import com.aliyun.iot.ilop.ble.SearchBleDeviceInfo
import com.aliyun.iot.ilop.event.BindDevSuccessEvent
import com.aliyun.iot.ilop.model.HxrChooseTypeDeviceNewEntity
import com.aliyun.iot.ilop.model.HxrDeviceCategoryNewEntity
import com.aliyun.iot.ilop.page.devadd.activity.listener.BluetoothListenerReceiver
import com.aliyun.iot.ilop.page.devadd.dialog.BlePermissionDialog
import com.aliyun.iot.ilop.page.devadd.dialog.DevNotFoundDialog
import com.aliyun.iot.ilop.page.devadd.dialog.LocationPermissionDialog
import com.aliyun.iot.ilop.page.devadd.dialog.SearchBleResultPopWindowDialog
import com.aliyun.iot.ilop.page.devadd.event.BleDisconnectEvent
import com.aliyun.iot.ilop.page.devadd.event.BleOpenEvent
import com.aliyun.iot.ilop.page.devadd.event.LocationStateChangeEvent
import com.aliyun.iot.ilop.utils.DeviceNameShowUtil
import com.aliyun.iot.ilop.view.ChooseProductTypeItemView
import com.aliyun.iot.ilop.view.HxrBleSearchViewWithGuide
import com.aliyun.iot.ilop.view.OnGuideClickListener
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.event.HxrAddDeviceSuccessEvent
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.permission.PermissionGroups
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.util.HxrPermissionDialogUtil
import com.tortelin.mylibrary.util.HxrPermissionEnum
import com.tortelin.mylibrary.util.PhoneUtils
import com.tortelin.mylibrary.util.TimeDownUtil
import com.tortelin.mylibrary.view.HScrollView
import com.tortelin.mylibrary.view.RealHightFlowLayout
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.renlano.huofen.util.SizeUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.pagesdk.PageManger

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.util.ArrayList
import java.util.HashMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * ARouter route for this page. The activity is the View side of its presenter contract: the
 * presenter loads the categories and answers with showCategoryDeviceInfoNew, or with showFailView
 * on error.
 */
@Route(path = "/iot/prodList", extras = 4)
public class ChooseProductTypeNewActivity : BizViewExtraActivity<ChooseProductTypeNewPresenter>(), ChooseProductTypeNewContract.View {

    private lateinit var mTabLayout: TabLayout
    private lateinit var mCategoryRv: RecyclerView
    /**
     * Holds one title view per category, then that category's square device tiles, then one
     * trailing blank view, in that order; the scroll math relies on this order.
     */
    private lateinit var mDeviceRv: RealHightFlowLayout
    /**
     * Its vertical scroll offset drives which category row is highlighted (see
     * showSelectCategory).
     */
    private lateinit var mScroll: HScrollView
    private lateinit var mIvBack: AppCompatImageView
    private lateinit var mLlHelp: LinearLayout
    private lateinit var mCategoryAdapterNew: BaseQuickAdapter<HxrDeviceCategoryNewEntity, BaseViewHolder>
    private lateinit var mSearchView: HxrBleSearchViewWithGuide
    /**
     * Shown only while the second tab is selected; the search view is shown for the first tab.
     */
    private lateinit var mFullLayout: ConstraintLayout
    /**
     * Handed to the result popup when the popup is first created, so every popup instance routes
     * selections through the same three cases.
     */
    private var mSelectBleListener: SearchBleResultPopWindowDialog.OnSelectBleListener? = null
    /**
     * Last category list from the presenter. It is null until the first callback, and while it is
     * null the scroll-offset methods add nothing.
     */
    private var mCurrentData: ArrayList<HxrDeviceCategoryNewEntity>? = null
    /**
     * Device entries keyed by deviceType, built from every category except code "OTHER". Scan
     * results look it up by productModel, and a later duplicate key overwrites an earlier one.
     */
    private val mDeviceMap = HashMap<String, HxrChooseTypeDeviceNewEntity>()
    private val mHxrBleManager = HxrBleManager()
    /**
     * Data index of the highlighted category row, compared with each row's layoutPosition when
     * binding.
     */
    private var currentSelectCategory = 0;
    /**
     * Replaced on every initBleSearch. The old instance is unregistered first, and the current one
     * again in onDestroy.
     */
    private var receiver: BluetoothListenerReceiver? = null // 无线状态监控
    /**
     * Created lazily on the first non-empty scan batch and reused for all later batches.
     */
    private var mSearchBleResultDialog: SearchBleResultPopWindowDialog? = null
    private var mHandler: Handler? = null
    private lateinit var mBlankView: View
    /**
     * Both dialogs are created on first need and then only re-shown, refreshed or dismissed, so at
     * most one instance of each exists.
     */
    private var bleStateDialog: BlePermissionDialog? = null
    private var locationDialog: LocationPermissionDialog? = null
    /**
     * Runs the BLE connection countdown; cancelled in onDestroy.
     */
    var timeDownUtil: TimeDownUtil = TimeDownUtil()
    /**
     * Tab order matters: position 0 is the search tab and position 1 the manual tab, as both
     * onTabSelected and addDeviceManually assume.
     */
    private val titleList: MutableList<String> = arrayListOf("搜索添加", "型号添加")
    private var isFirstIn = true;

    /**
     * Reset to false each time a BLE connection attempt starts its countdown.
     */
    var isShowTimeOut = false;
    /**
     * Set true once any non-empty batch reaches the Handler; onTimeFinish only reports failure
     * while it is still false.
     */
    var hasSearchBle = false
    /**
     * True from the start of a scan until a timeout with no results. The BLE, location and
     * permission-result handlers check it so they do not start a second scan.
     */
    var hasStartSearch = false;
    override fun getContentLayoutId(): Int {
        return R.layout.activity_choose_product_3rd
    }

    /**
     * Wires the whole page. The BLE listener is installed before preSearch is called, and the
     * result Handler exists before any scan can deliver results.
     */
    override fun initContentView(b: View?) {
        super.initContentView(b)
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true, 1f)
            .fitsSystemWindows(true)
            .init()
        mSearchView = findViewById(R.id.view_search);
        // Guide callbacks: onEnableClick re-registers the state receiver, refreshes the prompts
        // and starts scanning only when both the permission check and the Bluetooth check pass.
        mSearchView.setClickListener(object : OnGuideClickListener {
            override fun onEnableClick() {
                initBleSearch()
                mSearchView.showView3()

                // checkPermission also shows or refreshes the location dialog as a side effect,
                // while passing false to checkBleIsOpen keeps the Bluetooth dialog untouched here.
                val checkPermission = checkPermission()
                val checkBleOpen = checkBleIsOpen(false)
                if (mSearchView.isUnSearch()) {
                    checkIsPrapare()
                }
                if (checkPermission && checkBleOpen) {
                    hasStartSearch = true
                    hasSearchBle = false
                    mSearchView?.showSearching()

                    MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "DEV_ADD_DEVICE_AUTO_SEARCH_CLICK");
                    DevBindLogHelper.startLog(0)
                    DevBindLogHelper.addBleSearchStartLog()
                    mHxrBleManager.startSearchBle(this@ChooseProductTypeNewActivity)
                }
            }

            // Example: a 2000 px display at density 3 with a 75 px status bar gives 2000 -
            // (55+230+120+190)*3 - 75 = 140, so each third is 46 px after integer division.
            override fun refreshEmptyHeight() {
                //重置空白部分高度
                val statusBarHeight = ImmersionBar.getStatusBarHeight(this@ChooseProductTypeNewActivity)
                val emptyHei = PhoneUtils.displayHeight(this@ChooseProductTypeNewActivity) -
                        SizeUtils.dp2px(55F) - SizeUtils.dp2px(230F) -
                        SizeUtils.dp2px(120F) - SizeUtils.dp2px(190F) - statusBarHeight
                mSearchView?.refreshEmptyHeight(emptyHei / 3);
            }

            override fun showHintDialog(viewType: Int) {
                DevNotFoundDialog().showDialog(this@ChooseProductTypeNewActivity, viewType)
            }
        })
        mTabLayout = findViewById(R.id.tab_layout)
        initTabs()

        mCategoryRv = findViewById(R.id.rv_category);
        mDeviceRv = findViewById(R.id.flow_device);
        mScroll = findViewById(R.id.view_scroll);
        mFullLayout = findViewById(R.id.layout_full);
        mIvBack = findViewById(R.id.iv_back)
        // In view type 2 the back button returns the search view to its first view instead of
        // closing the page.
        mIvBack.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                if (mSearchView.getViewType() == 2) {
                    mSearchView.showView1()
                } else {
                    finish()
                }
            }
        })
        mLlHelp = findViewById(R.id.ll_help);
        mLlHelp.setOnClickListener(HelpClickListener())
        mDeviceRv.setVerticalSpacing(SizeUtils.dp2px(15F))
        mDeviceRv.setHorizontalSpacing(SizeUtils.dp2px(15F))

        getViewExtras().getTitleBar().hideDefaultTitleBar()
        getViewExtras().getTitleBar().hideTitleBarBottomLine();
        // Bound to the main looper, so popup updates triggered by scan callbacks run on the UI
        // thread. The payload is the result list stored under the "data" key.
        mHandler = Handler(Looper.getMainLooper(), object : Handler.Callback {
            override fun handleMessage(msg: Message): Boolean {
                val bundle = msg.getData();
                val devicesInfo: ArrayList<SearchBleDeviceInfo> =
                    bundle?.getSerializable("data") as ArrayList<SearchBleDeviceInfo>
                if (devicesInfo.isNotEmpty()) {
                    hasSearchBle = true;
                    DevBindLogHelper.addBleSearchResultLog(devicesInfo)
                    putImgToBleInfo(devicesInfo)
                    // First batch: create the popup and give it the device map and selection
                    // listener. Later batches are appended while it is open, or reopen it with
                    // just the new batch once it has been closed.
                    if (null == mSearchBleResultDialog) {
                        //搜索到蓝牙弹框
                        mSearchBleResultDialog = SearchBleResultPopWindowDialog(this@ChooseProductTypeNewActivity)
                        mSearchBleResultDialog?.mDeviceMap = mDeviceMap
                        mSearchBleResultDialog?.mSelectBleListener = mSelectBleListener
                        mSearchBleResultDialog?.showDialog(b, devicesInfo)
                    } else {
                        if (mSearchBleResultDialog?.isShowing == true) {
                            mSearchBleResultDialog?.addItems(devicesInfo)
                            Logger.t("SearchBleResultDialog").d("开始add")
                        } else {
                            mSearchBleResultDialog?.showDialog(b, devicesInfo)
                        }
                    }
                }
                return true
            }
        }
        )

        // Only non-empty batches are forwarded; empty ones are dropped before a Message is built.
        mHxrBleManager.initListener(object : OnHxrBleSearchListener {
            @SuppressLint("SuspiciousIndentation")
            override fun searchResult(resultList: ArrayList<SearchBleDeviceInfo>) {
                Logger.t("HxrBleManager " + " result:").d(resultList)
                if (resultList.size == 0 || (resultList.isEmpty())) {
                } else {

                    // A fresh Message and Bundle per batch; the ArrayList is stored as
                    // Serializable and cast back in the Handler.
                    val message = Message()
                    val bundle = Bundle()
                    bundle.putSerializable("data", resultList)
                    message.data = bundle
                    mHandler?.sendMessage(message)
                }
            }

            // Adapter failure shows a single-button dialog whose button just dismisses it; the
            // scan flags are not changed here.
            override fun onFail(code: Int) {
                HxrDialog.builder(this@ChooseProductTypeNewActivity).setTitle("蓝牙适配器异常\n请重置系统蓝牙开关，并开启附近设备权限。")
                    .setLeftTxet("知道了").setLeftClick { dialog, _ ->
                        dialog.dismiss()
                    }.setLeftClick { dialog, _ ->
                        dialog.dismiss()
                    }.show()
            }

            override fun onPrepare() {
                mSearchView.showSearching()
            }

            // Posted to the view so it runs on the UI thread. If any result arrived, nothing
            // changes; otherwise hasStartSearch is cleared so a later event or retry may start a
            // new scan.
            override fun onTimeFinish() {
                mSearchView?.post {
                    if (!hasSearchBle) {
                        hasStartSearch = false
                        mSearchView.showSearchFail()
                        showSearchFailView()
                        stopSearch()
                    }
                }
            }

        })
        // Called once during setup, before any startSearchBle.
        mHxrBleManager.preSearch()

        // Permission button: a missing location permission re-runs checkPermission, which re-shows
        // the location dialog; only once that passes does a closed Bluetooth adapter lead to
        // openBle. The permission result is passed to checkBleIsOpen so its dialog appears only
        // after location is fine.
        mSearchView.setOnOpenPermission(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                //未授权
                val checkPermission = checkPermission()
                val checkBleOpen = checkBleIsOpen(checkPermission)
                if (!checkPermission) {
                    checkPermission()
                } else if (!checkBleOpen) {
                    openBle()
                }
            }
        })
        // Retry repeats the onEnableClick sequence without switching the view, clearing
        // hasSearchBle first so a fresh timeout can report failure.
        mSearchView.retrySearch(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                hasSearchBle = false
                initBleSearch()
                val checkPermission = checkPermission()
                val checkBleOpen = checkBleIsOpen(false)
                if (mSearchView.isUnSearch()) {
                    checkIsPrapare()
                }
                if (checkPermission && checkBleOpen) {
                    hasStartSearch = true
                    hasSearchBle = false
                    mSearchView.showSearching()

                    MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "DEV_ADD_DEVICE_AUTO_SEARCH_CLICK");
                    DevBindLogHelper.startLog(0)
                    DevBindLogHelper.addBleSearchStartLog()

                    mHxrBleManager.startSearchBle(this@ChooseProductTypeNewActivity)
                }
            }
        })


        // Routes a chosen scan result: isYunmi entries go to SetWifiYunmiActivity, entries without
        // a bleDevice go to SetWifiActivity, and the rest connect over BLE first.
        mSelectBleListener = object : SearchBleResultPopWindowDialog.OnSelectBleListener {
            override fun toConnect(item: SearchBleDeviceInfo) {
                if (item.isYunmi) {
                    val bundle = Bundle();
                    bundle.putString("productKey", item.productKey)
                    bundle.putParcelable("deviceInfo", item.yunmiDevice)
                    DevBindLogHelper.addDevTypeLog(item.productModel)
                    var intent = Intent(
                        this@ChooseProductTypeNewActivity,
                        SetWifiYunmiActivity::class.java
                    );
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    // No BLE handle means Wi-Fi setup starts directly, passing the whole result as
                    // deviceInfo with method 4.
                    if (item.bleDevice == null) {
                        var bundle = Bundle();
                        bundle.putString("productKey", item.productKey)
                        bundle.putInt("method", 4)
                        bundle.putBoolean("isFromScan", true)
                        bundle.putSerializable("deviceInfo", item)
                        DevBindLogHelper.addDevTypeLog(item.productModel)
                        var intent = Intent(
                            this@ChooseProductTypeNewActivity,
                            SetWifiActivity::class.java
                        );
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        // Starts a countdown of 15 with a step of 1 alongside the loading dialog.
                        // When it runs out, the callback hides the loading dialog and says the connection timed out.
                        isShowTimeOut = false
                        var configStartTime: Int = 15
                        timeDownUtil.downTime(configStartTime, 1, ChooseProductTypeNewTimeDownCallBack(this@ChooseProductTypeNewActivity))
                        getViewExtras().getLoadingView().showLoadingDialog("连接中")
                        DevBindLogHelper.addDevTypeLog(item.productModel)
                        // A device without a name is logged with an empty string so the connect
                        // log always gets a non-null name.
                        var name = item.bleDevice?.name
                        if (name == null) {
                            name = ""
                        }
                        DevBindLogHelper.addBleConnectLog(name, item.mac)
                        // The listener gets both the activity and the chosen item, so the outcome
                        // can be handled with the selected device in hand.
                        BlueToothHelper.getInstance().connectDevice(
                            this@ChooseProductTypeNewActivity,
                            item.bleDevice,
                            ChooseProductTypeNewBleConnectListener(
                                this@ChooseProductTypeNewActivity, item,
                            )
                        )
                    }
                }
            }

            override fun stop() {
                mSearchView.showSearchPrepare()
                mHxrBleManager.stopSearchBle()
            }

            // Stops scanning, then selects the second tab after 100 ms; that selection fires
            // onTabSelected, which swaps the search view for the manual layout.
            override fun addDeviceManually() {
                mSearchView.showSearchPrepare()
                mHxrBleManager.stopSearchBle()
                mTabLayout.postDelayed({
                    val tab = mTabLayout.getTabAt(1)
                    tab?.select()
                }, 100)
            }
        }

        // Category rows: the selected one gets the white rounded background, a visible label and
        // 17 sp dark text; the others are transparent with 14 sp lighter text.
        mCategoryAdapterNew = object : BaseQuickAdapter<HxrDeviceCategoryNewEntity, BaseViewHolder>(
            R.layout.view_device_category_item,
            ArrayList()
        ) {
            override fun convert(helper: BaseViewHolder, item: HxrDeviceCategoryNewEntity?) {
                // No header is added to this adapter, so layoutPosition equals the data index held
                // in currentSelectCategory.
                if (helper.layoutPosition == currentSelectCategory) {
                    helper.itemView.setBackgroundResource(R.drawable.hxr_bg_left_radius_white_10)
                    helper.getView<View>(R.id.view_label).visibility = View.VISIBLE
                    helper.getView<TextView>(R.id.rv_category_name).setTextSize(17F)
                    helper.getView<TextView>(R.id.rv_category_name).setTextColor(resources.getColor(R.color.hxr_font_color_3))
                } else {
                    helper.itemView.setBackgroundResource(R.color.transparent)
                    helper.getView<View>(R.id.view_label).visibility = View.INVISIBLE
                    helper.getView<TextView>(R.id.rv_category_name).setTextSize(14F)
                    helper.getView<TextView>(R.id.rv_category_name).setTextColor(resources.getColor(R.color.hxr_font_color_6))
                }
                helper.setText(R.id.rv_category_name, item?.title ?: "")
            }
        }

        // A category tap stops any scan, logs the category title, scrolls the flow layout to that
        // category, then marks it selected and rebinds every row.
        mCategoryAdapterNew.setOnItemClickListener { adapter, view, position ->
            mSearchView.showSearchPrepare()
            mHxrBleManager.stopSearchBle()
            val HashMap: HashMap<String, String> =
                HashMap<String, String>();
            HashMap.put("DevType", mCategoryAdapterNew.data.get(position).title);

            MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "DEV_ADD_DEVICE_MANUAL_SEARCH_CLICK", HashMap);
            showSelectDevice(position)
            currentSelectCategory = position
            mCategoryAdapterNew.notifyDataSetChanged()
        }
        //绑定适配器
        mCategoryRv.setAdapter(mCategoryAdapterNew)
        mCategoryRv.setLayoutManager(LinearLayoutManager(this))
    }

    /**
     * Undoes setup in reverse: the EventBus registration from onCreate, the scan, the manager, the
     * state receiver if one was registered, and the countdown.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this);
        mHxrBleManager.stopSearchBle();
        mHxrBleManager.onDestroy()
        receiver?.let {
            unregisterReceiver(it);
        }
        timeDownUtil?.cancel()
        super.onDestroy()
    }

    /*
   * 打开蓝牙
   * */
    private fun openBle() {
        // Proceeds only when location access already passes. It shows a hint dialog and then
        // requests the permission group matching the SDK level.
        if (checkPermission()) {
            HxrPermissionDialogUtil.showHxrPermissionHintDialog(this, HxrPermissionEnum.PERMISSION_LOCATION)

            var permissionData = PermissionGroups.LOCATION
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissionData = PermissionGroups.LOCATION_SDK_VERSION_LARGER_THAN_33
            }
            RxPermissions(this)
                .request(*permissionData)
                .subscribe(object : Observer<Any> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    // RxPermissions emits a Boolean for a request, so the untyped value is
                    // forwarded to the Boolean overload below.
                    override fun onNext(result: Any) {
                        onNext(result as Boolean)
                    }

                    public fun onNext(result: Boolean) {
                        HxrPermissionDialogUtil.dismissPermissionHintDialog()
                        // On grant, Bluetooth is re-checked with its dialog enabled: if it is
                        // still not ready, the prompt is shown and the system is asked to turn the
                        // adapter on; otherwise a scan starts unless one already runs. On denial
                        // only the hint dialog is dismissed.
                        if (result) {
                            val checkBleIsOpen = checkBleIsOpen(true)
                            if (!checkBleIsOpen) {
                                mSearchView.showUnPrepare("打开蓝牙", 0)
                                if (!BleUtil.isBleOpen()) {
                                    BleUtil.openBle(this@ChooseProductTypeNewActivity);
                                }
                            } else if (!hasStartSearch) {
                                startBleSearch()
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onComplete() {
                    }
                })
        }
    }

    private fun stopSearch() {
        mHxrBleManager.stopSearchBle()
    }

    /**
     * Puts the search view into one state, checking permission before Bluetooth: ready means
     * searching, no permission shows the location prompt (type 1), and Bluetooth off shows the
     * Bluetooth prompt (type 0).
     */
    private fun checkIsPrapare() {
        val checkPermission = checkPermission()
        val checkBleOpen = checkBleIsOpen(checkPermission)
        if (checkPermission && checkBleOpen) {
            //可以搜索
            mSearchView.showSearching()
        } else if (!checkPermission) {
            //不给权限,显示不能搜索状态
            mSearchView.showUnPrepare("开启位置信息开关，以便扫描添加智能设备", 1)
        } else if (!checkBleOpen) {
            //蓝牙未打开,
            mSearchView.showUnPrepare("开启蓝牙开关，以便扫描添加智能设备", 0)
        }
    }

    /**
     * Listens for Bluetooth adapter state and location provider changes. Unregistering the
     * previous receiver first keeps repeated taps from stacking registrations.
     */
    private fun initBleSearch() {
        // 先注销上一次注册的接收器，避免重复注册
        receiver?.let {
            unregisterReceiver(it)
        }
        receiver = BluetoothListenerReceiver()
        val filter = IntentFilter();
        filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        filter.addAction(android.location.LocationManager.PROVIDERS_CHANGED_ACTION);
        registerReceiver(receiver, filter);

        //检测蓝牙和权限开关
        checkIsPrapare()
    }


    /**
     * Returns true only when fine and coarse location are granted (on API 33+ also
     * NEARBY_WIFI_DEVICES) and a location provider is on. It also drives locationDialog: on
     * success a showing dialog is refreshed and dismissed; on failure it is created and shown
     * once, re-shown if hidden, or refreshed if already showing.
     */
    private fun checkPermission(): Boolean {
        var bleScan = RxPermissions(this)
            .isGranted(android.Manifest.permission.BLUETOOTH_SCAN)
        var finePermission = RxPermissions(this)
            .isGranted(android.Manifest.permission.ACCESS_FINE_LOCATION)
        var coarsePermission = finePermission && RxPermissions(this)
            .isGranted(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        var permission = coarsePermission;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permission = RxPermissions(this)
                .isGranted(android.Manifest.permission.ACCESS_FINE_LOCATION) &&
                    RxPermissions(this)
                        .isGranted(android.Manifest.permission.ACCESS_COARSE_LOCATION) &&
                    RxPermissions(this)
                        .isGranted(android.Manifest.permission.NEARBY_WIFI_DEVICES);
        }
        if (permission && isLocServiceEnable(this)) {
            if (null != locationDialog && locationDialog?.isShowing() == true) {
                locationDialog?.refreshState()
                locationDialog?.dismiss()
            }
            return true
        } else {
            if (null == locationDialog) {
                locationDialog = LocationPermissionDialog()
                locationDialog?.showDialog(this)
            } else {
                if (locationDialog?.isShowing() == false) {
                    locationDialog?.showDialog(this)
                } else {
                    locationDialog?.refreshState()
                }
            }
            return false
        }
    }


    /**
     * On API 31+ this needs both BLUETOOTH_SCAN and an enabled adapter, and the Bluetooth dialog
     * is shown, refreshed or dismissed only when isHasPermission is true, so callers pass false
     * for a silent check. Below API 31 only the adapter state counts and no dialog is involved.
     */
    private fun checkBleIsOpen(isHasPermission: Boolean): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val hasBlePermission = RxPermissions(this)
                .isGranted(android.Manifest.permission.BLUETOOTH_SCAN)
            if (hasBlePermission && BleUtil.isBleOpen()) {
                if (isHasPermission) {
                    if (null != bleStateDialog && bleStateDialog?.isShowing() == true) {
                        bleStateDialog?.refreshState()
                        bleStateDialog?.dismiss()
                    }
                }
                return true
            } else {
                if (isHasPermission) {
                    if (null == bleStateDialog) {
                        bleStateDialog = BlePermissionDialog()
                        bleStateDialog?.showDialog(this)
                    } else {
                        if (bleStateDialog?.isShowing() == false) {
                            bleStateDialog?.showDialog(this)
                        } else {
                            bleStateDialog?.refreshState()
                        }
                    }
                }
            }
        } else {
            return BleUtil.isBleOpen()
        }

        // Reached only on API 31+ when the scan permission or the adapter is missing.
        return false
    }

    /*
    * 定位服务（GPS 或网络定位）是否开启
    * */
    fun isLocServiceEnable(context: Context): Boolean {
        val locationManager: LocationManager
        locationManager = context
            .getSystemService(LOCATION_SERVICE) as LocationManager// 位置模式判断
        var gps = false
        var network = false
        gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)// gps定位
        network =
            locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)// 网络定位
        return gps || network
    }

    /**
     * Builds one custom tab per title. The listener is attached after the tabs are added, so the
     * automatic selection of the first added tab never reaches it; that is why index 0 gets its
     * selected style here by hand.
     */
    private fun initTabs() {
        mTabLayout.removeAllTabs();
        for ((index, value) in titleList.withIndex()) {
            val tab: TabLayout.Tab = mTabLayout.newTab()
            tab.setCustomView(R.layout.view_tabitem_10);
            if (index == 0) {
                val tab_tv = tab.customView!!.findViewById<View>(R.id.tv_tab) as TextView
                tab_tv.setTextColor(resources.getColor(R.color.color_4178F5))
                tab_tv.isSelected = true;
                tab.customView!!.findViewById<View>(R.id.iv_line).visibility = View.VISIBLE
                tab_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
                tab_tv.text = value;
            } else {
                val tab_tv = tab.customView!!.findViewById<View>(R.id.tv_tab) as TextView
                tab_tv.text = value;
                tab_tv.setTextColor(resources.getColor(R.color.hxr_font_color_3))
                tab_tv.isSelected = false;
                tab_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                tab.customView!!.findViewById<View>(R.id.iv_line).visibility = View.INVISIBLE
            }
            mTabLayout.addTab(tab)
        }
        mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val tab_tv = tab?.customView!!.findViewById<View>(R.id.tv_tab) as TextView
                tab_tv.setTextColor(resources.getColor(R.color.color_4178F5))
                tab_tv.isSelected = true;
                tab!!.customView!!.findViewById<View>(R.id.iv_line).visibility = View.VISIBLE
                tab_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
                tab_tv.text = titleList.get(tab.position);

                // Position 0 shows the Bluetooth search view; any other position shows the manual
                // model layout.
                if (tab.position == 0) {
                    mSearchView.visibility = View.VISIBLE;
                    mFullLayout.visibility = View.GONE
                } else {
                    mSearchView.visibility = View.GONE;
                    mFullLayout.visibility = View.VISIBLE
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val tab_tv = tab?.customView!!.findViewById<View>(R.id.tv_tab) as TextView
                tab_tv.setTextColor(resources.getColor(R.color.hxr_font_color_3))
                tab_tv.isSelected = false;
                tab_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
                // Resets the title to a SpannableString with a NORMAL style span over its whole
                // length, so the unselected tab loses any bold styling.
                val styleSpan = StyleSpan(Typeface.NORMAL)
                val spannableString = SpannableString(titleList.get(tab!!.position));
                spannableString.setSpan(styleSpan, 0, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tab_tv.text = spannableString

                tab.customView!!.findViewById<View>(R.id.iv_line).visibility = View.INVISIBLE
            }

            // Reselecting only re-marks the text as selected; the styles stay as they are.
            override fun onTabReselected(tab: TabLayout.Tab?) {
                val tab_tv = tab?.customView?.findViewById<View>(R.id.tv_tab) as TextView
                tab_tv.isSelected = true;

            }

        })
    }


    override fun createPresenter(): ChooseProductTypeNewPresenter {
        return ChooseProductTypeNewPresenter(this)
    }


    /**
     * The error view's action button asks the presenter to refresh, which ends in either
     * showCategoryDeviceInfoNew or this method again.
     */
    override fun showFailView(code: Int, message: String?) {
        getViewExtras().getNetErrorView().setDefaultNetErrorStyleWithAction()
        getViewExtras().getNetErrorView().setOnActionButtonClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                getPresenter().refresh()
            }
        })
        getViewExtras().getNetErrorView().show()
    }

    /**
     * Rebuilds everything from a new category list. The lookup map is filled before initDeviceList
     * appends the manual-add tile to the first category, so that tile never enters mDeviceMap. The
     * scroll listener then maps each new top offset to a category.
     */
    override fun showCategoryDeviceInfoNew(categoryList: ArrayList<HxrDeviceCategoryNewEntity>) {
        mCurrentData = categoryList
        mDeviceMap.clear()
        mCurrentData?.forEach {
            // Categories with code "OTHER" and those with a null or empty list add nothing to the
            // map; every other device gets its category title as seriesTitle.
            if (!it.code.equals("OTHER") && it.deviceList != null && it.deviceList.size > 0) {
                it.deviceList.forEach { item ->
                    item.seriesTitle = it.title
                    mDeviceMap.put(item.deviceType, item)
                }
            }
        }
        mCategoryAdapterNew.setNewData(categoryList)
        initDeviceList(categoryList)
        mScroll.setScrollChangedListener { l: Int, t: Int, oldL: Int, oldT: Int ->
            Log.d(
                "ScrollDevice", "top = " + t
            )
            showSelectCategory(t)
        }
    }

    /**
     * The tag stores the last category's row count as a Double, for example 3 devices give
     * ceil(1.5) = 2.0 and 0 devices give 0.0.
     */
    private fun createBlankView(size: Int): View {
        var view = View(this)
        view.tag = Math.ceil(size.toDouble() / 2)
        resetBlankHeight(view)
        return view
    }

    /**
     * Runs after 200 ms. With at least one row, the blank gets the display height minus the status
     * bar and 55 dp, so even the last category can be scrolled up to the top; with no rows its
     * height is 0.
     */
    private fun resetBlankHeight(view: View) {
        view.postDelayed(Runnable {
            val childH: Double = view.tag as Double
            if (childH >= 1) {
                val statusBarHeight = ImmersionBar.getStatusBarHeight(this)
                var emptyHeight =
                    PhoneUtils.displayHeight(this) - statusBarHeight - SizeUtils.dp2px(55F)
                view.setLayoutParams(ViewGroup.LayoutParams(-1, emptyHeight))
            } else {
                view.setLayoutParams(ViewGroup.LayoutParams(-1, 0))
            }
        }, 200)
    }

    /**
     * Clears the flow layout and appends a manual-add entry to the first category. If that
     * category's list is null, the NullPointerException is caught and printed, and nothing is
     * added. Then each category's title and tiles are added in order, followed by a trailing blank
     * view when the last category has a list.
     */
    private fun initDeviceList(list: ArrayList<HxrDeviceCategoryNewEntity>) {
        mDeviceRv.removeAllViews()
        if (list.isNotEmpty()) {
            try {
                //手动添加固定为最后一个
                list.get(0).deviceList.add(
                    HxrChooseTypeDeviceNewEntity(
                        0, 0, 0, "", "", "", 0, "", "", 0, 0,
                        "https://huofen.oss-cn-hangzhou.aliyuncs.com/app/res/device_icon_add_device_img.png", 0,
                        "", "", 0, 3, ""
                    )
                )
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        }
        list.forEach {
            mDeviceRv.addView(createTitle(it.title))
            it.deviceList?.forEach { deviceItem ->
                mDeviceRv.addView(createDeviceItem(deviceItem))
            }
        }
        if (list.isNotEmpty()) {
            var lastList = list.get(list.size - 1)
            if (lastList.deviceList != null) {
                //末尾添加占位空白视图
                mBlankView = createBlankView(lastList.deviceList.size)
                mDeviceRv.addView(mBlankView)
            }
        }

    }

    /**
     * Tiles are square, two per row inside two thirds of the screen width: (width*2/3 - 45 dp)/2.
     * Example: 1080 px at density 3 gives (720 - 135)/2 = 292 px. The same formula appears in the
     * scroll math, so the three must change together.
     */
    private fun createDeviceItem(info: HxrChooseTypeDeviceNewEntity): View {
        val view = ChooseProductTypeItemView(this)
        var itemWidth = (PhoneUtils.displayWidth(this) * 2 / 3 - SizeUtils.dp2px(45F)) / 2
        view.layoutParams = ViewGroup.LayoutParams(
            itemWidth,
            itemWidth
        )
        view.setPadding(0, SizeUtils.dp2px(10F), 0, SizeUtils.dp2px(10F))
        // The shown name comes from the device type, or is empty when the lookup returns null.
        view.setInfo(info.icon, DeviceNameShowUtil.checkDeviceShowName(info.deviceType) ?: "")
        view.setOnClickListener(DeviceItemClickListener(info, this))
        return view;
    }

    /**
     * Titles are exactly 30 dp high, matching the 30 dp per category counted in showSelectDevice
     * and showSelectCategory.
     */
    private fun createTitle(title: String): View {
        val view = TextView(this)
        view.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(30F))
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
        view.setTextColor(resources.getColor(R.color.hxr_font_color_3))
        view.gravity = Gravity.CENTER_VERTICAL
        view.text = title
        return view
    }

    /**
     * The offset of category `position` is 30 dp per earlier title, plus one tile height per
     * earlier row, plus 15 dp for each earlier row and one extra gap per category. Example:
     * earlier categories with 3 and 4 devices give lineNum 4 and row 6, so at density 3 y = 180 +
     * 4*292 + 6*45 = 1618 px.
     */
    private fun showSelectDevice(position: Int) {
        var y = SizeUtils.dp2px(30F) * position
        var row = 0
        var lineNum = 0
        mCurrentData?.forEachIndexed { index, entity ->
            if (index < position && entity.deviceList != null) {
                var lines = Math.ceil((entity.deviceList.size.toFloat() / 2).toDouble()).toInt()
                lineNum += lines
                row += lines + 1 //一行留空
            }
        }
        y += lineNum * ((PhoneUtils.displayWidth(this) * 2 / 3 - SizeUtils.dp2px(45F)) / 2) + row * SizeUtils.dp2px(
            15F
        )
        mScroll.scrollTo(0, y)
    }

    /**
     * Subtracts each category's height (30 dp title, plus rows*tile, plus (rows+1)*15 dp) from the
     * scroll top; the first category whose end reaches the top is selected. Example: t = 0 selects
     * index 0. If data is null or the offset is never used up, the selection stays 0.
     */
    private fun showSelectCategory(pos: Int) {
        var y = pos
        var select = 0
        mCurrentData?.let { data ->
            for ((index, entity) in data.withIndex()) {
                var current = SizeUtils.dp2px(30F)
                if (entity.deviceList != null) {
                    var size = entity.deviceList?.size ?: 0
                    size = Math.ceil((size.toFloat() / 2).toDouble()).toInt()
                    current += size * ((PhoneUtils.displayWidth(this) * 2 / 3 - SizeUtils.dp2px(45F)) / 2) + (size + 1) * SizeUtils.dp2px(
                        15F
                    )
                }
                y -= current
                if (y <= 0) {
                    select = index
                    break
                }
            }
        }
        // Rebinds only when the highlighted index actually changes, so most scroll events cause no
        // adapter work.
        if (currentSelectCategory != select) {
            currentSelectCategory = select
            mCategoryAdapterNew.notifyDataSetChanged()
        }
    }

    /**
     * Mutates the results in place before they reach the popup. A result whose productModel
     * matches a deviceType in the map and has an empty productImg takes that entry's icon and
     * cabinetName; other results are left unchanged.
     */
    private fun putImgToBleInfo(arrayList: ArrayList<SearchBleDeviceInfo>) {
        arrayList.forEach {
            var hxrBleDevieNew: HxrChooseTypeDeviceNewEntity? = mDeviceMap.get(it.productModel)
            if (hxrBleDevieNew != null) {
                if (TextUtils.isEmpty(it.productImg)) {
                    it.productImg = hxrBleDevieNew.icon
                    it.cabinetTypeName = hxrBleDevieNew.cabinetName
                }
            }
        }
    }


    /**
     * On a BLE disconnect event the prompts are refreshed, and both the manager scan and the
     * popup's own search are stopped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDevInfoEvent(event: BleDisconnectEvent?) {
        checkIsPrapare()
        mHxrBleManager.stopSearchBle()
        mSearchBleResultDialog?.let {
            it.stopSearch()
        }
    }

    /**
     * When Bluetooth turns on, the prompts are refreshed and a scan starts only if none runs and
     * both checks pass.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBleOpenEvent(event: BleOpenEvent?) {
        val checkPermission = checkPermission()
        val checkBleOpen = checkBleIsOpen(false)
        if (mSearchView.isUnSearch()) {
            checkIsPrapare()
        }
        if (!hasStartSearch && checkPermission && checkBleOpen) {
            startBleSearch()
        }
    }


    /**
     * Repeats the location part of checkPermission without touching the dialog on failure. If
     * access is lost, the scan and the popup search are stopped; then, as with BleOpenEvent, a
     * scan starts if none runs and everything is ready.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocationChange(event: LocationStateChangeEvent) {
        var bleScan = RxPermissions(this)
            .isGranted(android.Manifest.permission.ACCESS_FINE_LOCATION)
        var coarsePermission = bleScan && RxPermissions(this)
            .isGranted(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        var permission = coarsePermission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permission = RxPermissions(this)
                .isGranted(android.Manifest.permission.ACCESS_FINE_LOCATION) &&
                    RxPermissions(this)
                        .isGranted(android.Manifest.permission.ACCESS_COARSE_LOCATION) &&
                    RxPermissions(this)
                        .isGranted(android.Manifest.permission.NEARBY_WIFI_DEVICES);
        }
        if (permission && isLocServiceEnable(this)) {
            if (null != locationDialog && locationDialog?.isShowing() == true) {
                locationDialog?.refreshState()
                locationDialog?.dismiss()
            }
        } else {
            checkIsPrapare()
            mHxrBleManager.stopSearchBle()
            mSearchBleResultDialog?.let {
                it.stopSearch()
            }
        }

        val checkPermission = checkPermission()
        val checkBleOpen = checkBleIsOpen(false)
        if (mSearchView.isUnSearch()) {
            checkIsPrapare()
        }
        if (!hasStartSearch && checkPermission && checkBleOpen) {
            startBleSearch()
        }
    }

    /*
   * 开始蓝牙和搜索
   * */
    fun startBleSearch() {
        hasStartSearch = true
        hasSearchBle = false
        mSearchView?.showSearching()

        MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "DEV_ADD_DEVICE_AUTO_SEARCH_CLICK");
        DevBindLogHelper.startLog(0)
        DevBindLogHelper.addBleSearchStartLog()

        mHxrBleManager.startSearchBle(this)
    }

    /**
     * Opens Wi-Fi setup for the given model with method 2 and no deviceInfo extra.
     */
    fun lexinToConnect(productModel: String) {
        var bundle = Bundle();
        bundle.putString("productKey", productModel)
        bundle.putBoolean("isFromScan", true)
        bundle.putInt("method", 2)
        var intent = Intent(
            this@ChooseProductTypeNewActivity,
            SetWifiActivity::class.java
        );
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Either add-success event closes this page; both handlers use EventBus's default posting
     * thread.
     */
    @Subscribe
    fun bindSuccess(event: HxrAddDeviceSuccessEvent) {
        finish()
    }

    @Subscribe
    fun onBindSuccess(event: BindDevSuccessEvent?) {
        finish()
    }

    override fun onStart() {
        com.efs.sdk.launch.LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true)
        super.onStart()
        PageManger.onTracePageEnd(this, "onStart", true)
    }

    override fun onStop() {
        com.efs.sdk.launch.LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop()
    }

    override fun onRestart() {
        com.efs.sdk.launch.LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart()
    }

    /**
     * Registers with EventBus after super.onCreate, so the subscribers above can fire from then
     * until onDestroy unregisters.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        com.efs.sdk.launch.LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true)
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this);
        PageManger.onTracePageEnd(this, "onCreate", true)
    }

    /**
     * Leaving the page stops the scan, resets the search view and closes the result popup if it is
     * showing.
     */
    override fun onPause() {
        PageManger.onTracePageBegin(this, "onPause", true)
        super.onPause()
        mHxrBleManager.stopSearchBle()
        mSearchView.showSearchPrepare()
        mSearchBleResultDialog.let {
            if (it != null) {
                if (it.isShowing) {
                    it.dismiss()
                }
            }
        }

        PageManger.onTracePageEnd(this, "onPause", true)
    }

    /**
     * Both checks run for their dialog side effects, so returning from system settings dismisses
     * or refreshes the location and Bluetooth prompts; their results are discarded.
     */
    override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()
        MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "DEV_ADD_DEVICE_PAGE_ENTER");
        checkPermission()
        checkBleIsOpen(false)
        com.efs.sdk.launch.LaunchManager.onTracePage(this, "page_onResume", false);
        PageManger.onTracePageEnd(this, "onResume", true)
    }

    private fun showSearchFailView() {
    }

    /**
     * Countdown callback that cancels the activity's timer when it finishes and ignores ticks.
     */
    class ConnectTimeoutTask(value: ChooseProductTypeNewActivity) : TimeDownUtil.CountDownTimerSupport {
        var activity = value;

        override fun onFinish() {
            activity.timeDownUtil.cancel()
        }

        override fun onTick(millisUntilFinished: Long) {
        }
    }


    /**
     * Click handler for a device tile; it keeps the tile's entry and the activity to launch setup
     * from.
     */
    class DeviceItemClickListener: OnMultiClickListener {

        private var info: HxrChooseTypeDeviceNewEntity
        private var activity:ChooseProductTypeNewActivity
        constructor(info: HxrChooseTypeDeviceNewEntity, activity: ChooseProductTypeNewActivity): super(){
            this.info = info
            this.activity = activity
        }

        override fun doClick(v: View?) {
            // The manual-add tile opens the scanner, and the code it returns is passed to
            // lexinToConnect as the model.
            if (info.deviceType == ChooseDeveceType.TYPE_DEVICE_SOURCE_MANUAL) { //手动添加目前有固定的
                HiloScannerImp.getSingleton().start(activity) { code, data, msg ->
                    activity.lexinToConnect(data!!)
                }
            } else {
                if (info.isLexinOption()) {
                    activity.lexinToConnect(info.deviceType)
                } else {
                    var bundle = Bundle();
                    // This entry is the same object stored in mDeviceMap, so setting source here
                    // also changes the mapped entry, before it is serialized into the bundle.
                    info.source = ConfigSourceEnum.Number
                    bundle.putString("productKey", info.deviceType)
                    bundle.putInt("method", info.configType)
                    bundle.putBoolean("isFromScan", true)
                    bundle.putSerializable("deviceInfo", info)
                    DevBindLogHelper.addDevTypeLog(info.deviceType)
                    // coapType 1 routes to SetWifiYunmiActivity; every other value routes to
                    // SetWifiActivity with the same bundle.
                    if (info.coapType == 1) {
                        var intent = Intent(
                            activity,
                            SetWifiYunmiActivity::class.java
                        );
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    }  else {
                        var intent = Intent(activity, SetWifiActivity::class.java);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    }
                }
            }
        }

    }

    /**
     * Opens the help and feedback page through the router, with a null argument.
     */
    class HelpClickListener : OnMultiClickListener() {

        override fun doClick(v: View?) {
            ILopRouter().jumpToHelpAndfeedback(null)
        }

    }

}
