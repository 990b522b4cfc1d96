/*
 * Shows a product-center screen with hot products, shopping guides, the nearest store and more
 * examples, filled by a presenter through the View contract's refresh callbacks. initContentView
 * sets everything up in order: initData registers with EventBus and the bound-device helper, then
 * the views are bound, the pager is sized to the screen, and initListener wires scrolling and
 * pull-down. Several triggers lead back to presenter.refreshInfo: the empty-view and error-view
 * buttons, pull-down, a change in bound device count, and a MainShowTypeEvent of type 2. onDestroy
 * undoes the registrations made in initData. The location check may open a settings dialog and
 * request permissions, and the store card hands its address to an external map app through a URI.
 */
package com.aliyun.iot.ilop.homepage.productcenter

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.widget.ScrollView

import androidx.core.location.LocationManagerCompat

import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.event.BindDevSuccessEvent
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.helper.OnDeviceUpdateListener
import com.aliyun.iot.ilop.homepage.productcenter.data.HotSaleProductsEntity
import com.aliyun.iot.ilop.homepage.productcenter.data.MoreExampleEntity
import com.aliyun.iot.ilop.homepage.productcenter.data.ShoppingGuideEntity
import com.aliyun.iot.ilop.homepage.productcenter.view.MoreExampleView
import com.aliyun.iot.ilop.homepage.productcenter.view.MySwipeRefreshLayout
import com.aliyun.iot.ilop.homepage.productcenter.view.NearestStoreView
import com.aliyun.iot.ilop.homepage.productcenter.view.OnMapClickListener
import com.aliyun.iot.ilop.homepage.productcenter.view.ProductCenterVPView
import com.aliyun.iot.ilop.homepage.productcenter.view.ShoppingGuideView
import com.aliyun.iot.ilop.utils.Utils
import com.tortelin.mylibrary.dev.BindDeviceInfo
import com.tortelin.mylibrary.dev.ShopAddrEntity
import com.tortelin.mylibrary.event.MainShowTypeEvent
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.permission.PermissionGroups
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.util.HxrPermissionDialogUtil
import com.tortelin.mylibrary.util.HxrPermissionEnum
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.efs.sdk.launch.LaunchManager
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.ktx.hasNavigationBar
import com.gyf.immersionbar.ktx.navigationBarHeight
import com.gyf.immersionbar.ktx.statusBarHeight
import com.renlano.huofen.util.ScreenUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.pagesdk.PageManger

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * ARouter registers the activity under this path string, so other modules can open it without
 * referencing the class.
 */
@Route(path = "/dev/productcenterpageact")
class ProductCenterPageAct :
    BizViewExtraActivity<ProductCenterPageActPresenter>(),
    ProductCenterPageActContract.View {
    private val TAG = "ProductCenterPageAct"

    private lateinit var scrollView: ScrollView
    private lateinit var swipeRefresh: MySwipeRefreshLayout
    private var mTitleView: View? = null
    private lateinit var mProductCenterVPView: ProductCenterVPView
    private lateinit var mShoppingGuideView: ShoppingGuideView
    private lateinit var mNearestStoreView: NearestStoreView
    private lateinit var mMoreExampleView: MoreExampleView
    private var lastDeviceSize = 0 //用来记上一次绑定成功的设备数量
    /**
     * Assigned in initData and read again in onDestroy to unregister, so initData must run before
     * the activity is destroyed or this lateinit access throws.
     */
    private lateinit var mDeviceChangeListener: OnDeviceUpdateListener //监听设备刷新
    private var isBindClick = false

    /**
     * Returns true only when device location is on and both fine and coarse location are granted.
     * The service check comes first; when it fails, it shows its own dialog and returns false
     * without checking permissions.
     */
    private fun checkLocation(): Boolean {
        if (!isLocServiceEnable(this)) return false
        return (RxPermissions(this).isGranted(Manifest.permission.ACCESS_FINE_LOCATION)
                && RxPermissions(this).isGranted(Manifest.permission.ACCESS_COARSE_LOCATION))
    }

    override fun createPresenter() =
        ProductCenterPageActPresenter(this)

    override fun getContentLayoutId() = R.layout.act_product_center_page

    override fun initContentView(contentView: View?) {
        super.initContentView(contentView)
        initData()
        viewExtras.titleBar.setDefaultTitleBarStyle("")
        viewExtras.titleBar.setTitleBarBgColor(R.color.color_0B0C0F)

        viewExtras.titleBar.setTitleBarTitleTextColor(R.color.hxr_font_color_white)
        viewExtras.titleBar.setTitleBarLeftIcon(R.drawable.ic_title_bar_arrow_back_white)
        viewExtras.titleBar.setLeftBackListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                finish()
            }
        })

        viewExtras.titleBar.hideTitleBarBottomLine()

        //沉浸式状态栏
        ImmersionBar.with(this)
            .statusBarColor(R.color.color_0B0C0F) //黑底 白字
            .statusBarDarkFont(false, 1.0f)
            .fitsSystemWindows(true).init()

        viewExtras.dataEmptyView.setSubTip("没有数据")
        viewExtras.dataEmptyView.setPictureResource(R.drawable.base_icon_message_empty)
        viewExtras.dataEmptyView.setActionButtonText("刷新")
        viewExtras.dataEmptyView.setActionButtonVisible(true)
        // The empty view's button reloads all sections through the same refreshInfo call as
        // pull-down.
        viewExtras.dataEmptyView.setOnActionButtonClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                presenter.refreshInfo()
            }
        })

        scrollView = findViewById(R.id.scrollview)
        swipeRefresh = findViewById(R.id.refresh_layout)
        mTitleView = findViewById(R.id.title_view)

        mProductCenterVPView = findViewById(R.id.productcentervpview)
        mShoppingGuideView = findViewById(R.id.shoppingguideview)
        mNearestStoreView = findViewById(R.id.neareststoreview)
        mNearestStoreView.setListener(object : OnMapClickListener {
            override fun onClick() {
                openGDMap(mNearestStoreView.getData())
            }
        })
        mMoreExampleView = findViewById(R.id.moreexampleview)

        // The pager is sized to fill the visible screen: screen height minus the status bar, minus
        // 50dp, minus the navigation bar when one is present. For example, a 2400px screen with an
        // 80px status bar, 50dp at density 3 (150px) and a 130px navigation bar gives 2040px.
        val lp = mProductCenterVPView.layoutParams
        val dp50 = Utils.dp2px(50f)
        lp.height = ScreenUtils.getScreenHeight(this) - statusBarHeight - dp50
        if (hasNavigationBar) {
            lp.height = lp.height - navigationBarHeight
        }
        mProductCenterVPView.layoutParams = lp

        // The adapter is built from supportFragmentManager after the height is set, so the pager
        // hosts fragments.
        mProductCenterVPView.initAdapter(supportFragmentManager)
        initListener()
    }


    override fun showFailView(code: Int, msg: String?) {
        // The style and the retry listener are applied on every call before show(). Retry goes
        // through refreshInfo like the other reload paths.
        viewExtras.netErrorView.setDefaultNetErrorStyleWithAction()
        viewExtras.netErrorView.setOnActionButtonClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                presenter.refreshInfo()
            }

        })
        viewExtras.netErrorView.show()
    }


    override fun refreshHotProductUI(list: ArrayList<HotSaleProductsEntity>?) {
        // A null list is turned into an empty one, so the view always receives a non-null list.
        mProductCenterVPView.setData(list ?: ArrayList())
    }

    override fun refreshShoppingTypeUI(list: ArrayList<ShoppingGuideEntity>?) {
        mShoppingGuideView.setData(list ?: ArrayList())
    }

    override fun refreshStoreAddrsUI(entity: ArrayList<ShopAddrEntity>) {
        // Only the first address is treated as the nearest store. An empty list passes null to the
        // view.
        val shopAddrEntity = if (entity.size > 0) entity[0] else null
        mNearestStoreView.setData(shopAddrEntity)
    }

    override fun refreshProductExampleUI(list: ArrayList<MoreExampleEntity>) {
        mMoreExampleView.setData(list)
    }

    override fun refreshLocation() {
        // If location services are off, isLocServiceEnable shows its settings dialog and this
        // branch also shows the permission dialog, so both can appear together.
        if (!checkLocation()) {
            showPermissionRequestDialog()
        }
    }

    /**
     * 检查gps是否打开
     */
    private fun isLocServiceEnable(context: Context): Boolean {
        var locManager =
            context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // The result reflects the device-wide location setting, read through the compat helper.
        var netWorkEnabled = LocationManagerCompat.isLocationEnabled(locManager)
        if (!netWorkEnabled) {
            // The dialog is a side effect of the check and does not block. The method returns
            // false at once, and only the right button leads the user to system location settings.
            HxrDialog.builder(this@ProductCenterPageAct)
                .setTitle("温馨提示")
                .setContent("请确保手机的定位服务为打开状态")
                .setLeftClick { di, _ ->
                    di.dismiss()
                }
                .setLeftTxet("取消")
                .setRightClick { di, _ ->
                    startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                    di.dismiss()
                }
                .setRightText("去设置").show()
        }
        return netWorkEnabled
    }

    private fun showPermissionRequestDialog() {
        // The hint dialog is shown before the request, and onNext dismisses it when the result
        // arrives. The emitted value is not inspected, so the dialog closes whether or not
        // permission was granted.
        HxrPermissionDialogUtil.showHxrPermissionHintDialog(
            this@ProductCenterPageAct,
            HxrPermissionEnum.PERMISSION_LOCATION
        )
        RxPermissions(this@ProductCenterPageAct)
            .request(*PermissionGroups.LOCATION)
            .subscribe(object : Observer<Boolean> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: Boolean) {
                    HxrPermissionDialogUtil.dismissPermissionHintDialog()
                }

                override fun onError(e: Throwable) {}
                override fun onComplete() {}
            })
    }


    /**
     * 判断用户是否安装高德地图
     */
    fun checkIfGDMapInstalled(): Boolean {
        // Walks every installed package and returns true on the first exact package-name match.
        val installedPackages = packageManager.getInstalledPackages(0)
        for (installedPackage in installedPackages) {
            if (installedPackage.packageName.equals("com.autonavi.minimap")) {
                return true
            }
        }
        return false
    }

    /**
     * 调用高德地图
     * amapuri://route/plan/?sid=BGVIS1&slat=36.123457&slon=120.123456&sname=A&did=BGVIS2&dlat=36.12345&dlon=120.12345&dname=B&dev=0&t=0
     */
    fun openGDMap(shopAddrEntity: ShopAddrEntity?) {
        // When the app is not found, nothing launches and only a toast is shown.
        if (checkIfGDMapInstalled()) {
            val intent = Intent()
            intent.setAction(Intent.ACTION_VIEW)
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            // The shop's coordinates fill the destination fields, and the start fields stay blank.
            // For example, latitude 36.1, longitude 120.1 and address "A B" produce
            // dlat=36.1&dlon=120.1&dname=A%20B, because Uri.encode escapes the space.
            val slat = if (!TextUtils.isEmpty(shopAddrEntity?.latitude.toString())) shopAddrEntity?.latitude.toString() else ""
            val slon = if (!TextUtils.isEmpty(shopAddrEntity?.longitude.toString())) shopAddrEntity?.longitude.toString() else ""
            val dname = if (!TextUtils.isEmpty(shopAddrEntity?.address)) Uri.encode(shopAddrEntity?.address ?: "") else ""
            val str =
                "amapuri://route/plan/?sid=&slat=&slon=&sname=&did=&dlat=$slat&dlon=$slon&dname=$dname&dev=0&t=0"
            intent.setData(Uri.parse(str))
            startActivity(intent)

        } else {
            ToastHelper.toast("请安装高德地图")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The PageManger begin/end calls wrap super, so the traced span covers the superclass
        // lifecycle work. The LaunchManager mark comes before it.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState)
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    override fun onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart()
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume()
        PageManger.onTracePageEnd(this, "onResume", true);
        // Unlike the other callbacks, onResume sends its LaunchManager trace after super and
        // passes false.
        LaunchManager.onTracePage(this, "page_onResume", false);
    }

    override fun onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause()
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    override fun onStop() {
        // onStop and onRestart record only a LaunchManager trace before calling super.
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop()
    }

    override fun onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart()
    }

    private fun initData() {
        EventBus.getDefault().register(this)
        mDeviceChangeListener = object : OnDeviceUpdateListener {
            override fun onDevicesChange(list: List<BindDeviceInfo>) {
                // Only a change in count triggers a reload. lastDeviceSize starts at 0, so a first
                // callback with 3 devices refreshes, and a later callback with the same 3 does
                // not. An empty list arriving while the count is 0 never refreshes.
                if (list.size != lastDeviceSize) presenter.refreshInfo()
                lastDeviceSize = list.size
            }
        }
        BindDeviceHelper.get()
            .addOnDevicesChangeListener(mDeviceChangeListener)
    }

    private fun initListener() {
        scrollView.viewTreeObserver.addOnScrollChangedListener {
            // Pull-to-refresh is enabled only when the scroll view is at the top. Mid-page,
            // downward swipes scroll the content instead of starting a refresh.
            swipeRefresh.isEnabled = scrollView.scrollY == 0
        }
        // 下拉刷新产品中心
        swipeRefresh.setOnRefreshListener {
            presenter.refreshInfo()

            // The spinner is cleared right after the reload is requested, not when the data
            // arrives.
            swipeRefresh.isRefreshing = false
        }
    }

    /**
     * 监听绑定设备事件，绑定成功发通知给首页-设备，显示设备列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun goToBindingSuccess(event: BindDevSuccessEvent) {
        // The post happens only while isBindClick is true. Clearing it means a later bind event
        // posts nothing until the flag is set again.
        if (isBindClick) {
            EventBus.getDefault().post(MainShowTypeEvent(1)) //将首页-显示改为-设备列表
            isBindClick = false
        }
    }


    /**
     * 监听MainShowTypeEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeMainShowType(event: MainShowTypeEvent) {
        // Only type 2 reloads. Other types are ignored here, including the type 1 event this
        // activity posts itself.
        if (event.type == 2) {
            presenter.refreshInfo()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both unregistrations run after super.onDestroy. The listener removal depends on
        // mDeviceChangeListener having been set in initData.
        EventBus.getDefault().unregister(this)
        BindDeviceHelper.get()
            .removeOnDevicesChangeListener(mDeviceChangeListener) //取消
    }
}
