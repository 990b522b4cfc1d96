/*
 * Shows a product center page built from four sections: a pager of hot products sized to one
 * screen, a shopping guide, the nearest store and more examples. Each section is filled by a
 * presenter callback after presenter.refreshInfo(). A refresh starts on the first lazy load, from
 * the empty-view and error-view buttons, on pull-to-refresh, on a MainShowTypeEvent of type 2, and
 * when the bound-device count changes while the page is showing. The EventBus registration and the
 * device listener are added in onAttach and removed in onDetach. The floating button posts
 * MainShowTypeEvent(1), and isBindClick remembers a started bind so that a later
 * BindDevSuccessEvent posts it again.
 */
package com.aliyun.iot.ilop.homepage.productcenter

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.widget.ScrollView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.location.LocationManagerCompat

import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.event.BindDevSuccessEvent
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.helper.EquipmentCallBack
import com.aliyun.iot.ilop.helper.HxrAddDeviceHelper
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
import com.aliyun.iot.ilop.model.HxrEquipmentEntity
import com.aliyun.iot.ilop.utils.Utils
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.dev.BindDeviceInfo
import com.tortelin.mylibrary.dev.ShopAddrEntity
import com.tortelin.mylibrary.event.MainShowTypeEvent
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.page.ViewPagerDelayedFragment
import com.tortelin.mylibrary.permission.PermissionGroups
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.util.HxrPermissionDialogUtil
import com.tortelin.mylibrary.util.HxrPermissionEnum
import com.tortelin.mylibrary.util.StatusBarUtils
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.example.maplocationlib.HxrLocationServiceManager
import com.gyf.immersionbar.ktx.hasNavigationBar
import com.gyf.immersionbar.ktx.navigationBarHeight
import com.gyf.immersionbar.ktx.statusBarHeight
import com.renlano.huofen.util.ScreenUtils
import com.tbruyelle.rxpermissions2.RxPermissions

import java.util.ArrayList
import java.util.HashMap

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 产品中心页面
 */
@Route(path = "/dev/productcenterpage")
class ProductCenterPageFragment : ViewPagerDelayedFragment<ProductCenterPagePresenter>(), ProductCenterPageContract.View {
    private val TAG = "ProductCenterPageFragment"
    private lateinit var scrollView: ScrollView
    private lateinit var swipeRefresh: MySwipeRefreshLayout
    private var mTitleView: View? = null
    private lateinit var mProductCenterVPView: ProductCenterVPView
    private lateinit var mShoppingGuideView: ShoppingGuideView
    private lateinit var mNearestStoreView: NearestStoreView
    private lateinit var mMoreExampleView: MoreExampleView
    private lateinit var mIvFloat: AppCompatImageView
    private lateinit var mDeviceChangeListener: OnDeviceUpdateListener
    /**
     * Set to true when the floating button sends a logged-out user to the product list, or when a
     * logged-in user has no devices and requestHxrAddDevice returns an empty list;
     * goToBindingSuccess reads it and clears it.
     */
    var isBindClick = false //是否点击的绑定按钮

    override fun getContentLayoutId(): Int = R.layout.fragment_product_center_page

    /**
     * Runs on the main thread and acts only when this page's floating button started the bind
     * flow. The flag is reset, so a second success event posts nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun goToBindingSuccess(event: BindDevSuccessEvent) {
        if (isBindClick) {
            EventBus.getDefault().post(MainShowTypeEvent(1))
            isBindClick = false
        }
    }

    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        Logger.t(TAG).d("onUserFirstSight")
    }

    /**
     * Makes the first data request; results come back through the refresh*UI methods or
     * showFailView.
     */
    override fun lazyLoad() {
        super.lazyLoad()
        Logger.t(TAG).d("onViewCreatedFirstSight");
        presenter.refreshInfo()
    }

    override fun initContentView(view: View?) {
        super.initContentView(view)

        viewExtras.titleBar.hideDefaultTitleBar()

        viewExtras.dataEmptyView.setSubTip("没有数据")
        viewExtras.dataEmptyView.setPictureResource(R.drawable.base_icon_message_empty)
        viewExtras.dataEmptyView.setActionButtonText("刷新")
        viewExtras.dataEmptyView.setActionButtonVisible(true)
        // OnMultiClickListener routes clicks to doClick; the retry reloads every section through
        // the presenter.
        viewExtras.dataEmptyView.setOnActionButtonClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                presenter.refreshInfo()
            }
        })

        // These casts throw ClassCastException if the layout declares a different view type under
        // the same id.
        scrollView = findViewById(R.id.scrollview) as ScrollView
        swipeRefresh = findViewById(R.id.refresh_layout) as MySwipeRefreshLayout
        mTitleView = findViewById(R.id.title_view)
        mProductCenterVPView = findViewById(R.id.productcentervpview) as ProductCenterVPView
        mShoppingGuideView = findViewById(R.id.shoppingguideview) as ShoppingGuideView
        mNearestStoreView = findViewById(R.id.neareststoreview) as NearestStoreView

        // getData() returns whatever refreshStoreAddrsUI last set, which is null when no store
        // came back; openGDMap accepts null.
        mNearestStoreView.setListener(object : OnMapClickListener {
            override fun onClick() {
                openGDMap(mNearestStoreView.getData())
            }
        })
        mMoreExampleView = findViewById(R.id.moreexampleview) as MoreExampleView
        mIvFloat = findViewById(R.id.iv_float) as AppCompatImageView


        StatusBarUtils.from(activity).setTransparentStatusbar(true).setLightStatusBar(true).setActionbarView(mTitleView).process()
        // The pager height is one screen minus the status bar, the 50dp title bar and the
        // navigation bar when one is present. For example, a 2340px screen with an 80px status
        // bar, 150px title (50dp at density 3) and a 130px navigation bar gives 1980px; the other
        // sections sit below it and are reached by scrolling.
        val layoutParams = mProductCenterVPView.layoutParams
        val titleBarHeight = Utils.dp2px(50f)
        var redundantHeight = ScreenUtils.getScreenHeight(context) - statusBarHeight - titleBarHeight
        if (hasNavigationBar) redundantHeight -= navigationBarHeight
        layoutParams.height = redundantHeight
        mProductCenterVPView.setLayoutParams(layoutParams)

        // The pager pages are nested fragments, so they use the child fragment manager, which is
        // tied to this fragment's lifecycle.
        mProductCenterVPView.initAdapter(childFragmentManager)

        initListener()
    }

    /**
     * Starts at 0, so the first callback with a non-empty list refreshes the page if it is
     * showing.
     */
    private var lastDeviceSize = 0


    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Registration is paired with the unregister in onDetach, so each attach registers exactly
        // once.
        EventBus.getDefault().register(this)
        mDeviceChangeListener = object : OnDeviceUpdateListener {
            override fun onDevicesChange(devices: List<BindDeviceInfo>) {
                // The count is stored even while hidden. For example, going from 2 to 3 devices
                // while hidden records 3 without a refresh, so becoming visible later does not
                // refresh for that change.
                if (devices.size != lastDeviceSize && isShowing()) {
                    presenter.refreshInfo()
                }
                lastDeviceSize = devices.size
            }
        }
        BindDeviceHelper.get().addOnDevicesChangeListener(mDeviceChangeListener)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeMainShowType(event: MainShowTypeEvent) {
        // Type 2 triggers a reload; type 1 is the value this page posts itself.
        if (event.type == 2) {
            presenter.refreshInfo()
        }
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
        BindDeviceHelper.get().removeOnDevicesChangeListener(mDeviceChangeListener)
    }

    override fun onShow() {
        super.onShow()

        Logger.t(TAG).d("onShow")
    }


    override fun createPresenter(): ProductCenterPagePresenter = ProductCenterPagePresenter(this)

    private fun initListener() {
        // Pull-to-refresh is enabled only at scrollY 0, so a downward swipe inside scrolled
        // content scrolls instead of refreshing.
        scrollView.viewTreeObserver.addOnScrollChangedListener {
            swipeRefresh.isEnabled = this@ProductCenterPageFragment.scrollView.scrollY == 0
        }
        swipeRefresh.setOnRefreshListener {
            presenter.refreshInfo()
            // The spinner is hidden right after the request starts, not when the data arrives.
            swipeRefresh.setRefreshing(false)
        }

        mIvFloat.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // The analytics event is sent with an empty parameter map on every click, before
                // the login check.
                val hashMap = HashMap<String, String>()
                MarsBuriedUtil.getInstance()
                    .onEventObjectWithUser(App.getContext(), "PRODUCT_CENTER_ADD_DEVICE_CLICK", hashMap)
                if (!UserLocalDataUtil.isLogin()) {
                    isBindClick = true
                    RouterUtil.excuter("huofen://iot/prodList")
                } else {
                    // A logged-in user with no bound devices is checked through
                    // requestHxrAddDevice. Both outcomes post MainShowTypeEvent(1), but only an
                    // empty result arms isBindClick for the later bind-success event.
                    if (BindDeviceHelper.get().devices.size == 0) {
                        HxrAddDeviceHelper.get().requestHxrAddDevice(object : EquipmentCallBack {
                            override fun onResult(results: ArrayList<HxrEquipmentEntity>) {
                                if (results.size > 0) {
                                    EventBus.getDefault()
                                        .post(MainShowTypeEvent(1))
                                } else {
                                    isBindClick = true
                                    EventBus.getDefault().post(MainShowTypeEvent(1))
                                }
                            }
                        });

                    } else {
                        // The user already has bound devices, so no bind flow is tracked.
                        EventBus.getDefault().post(MainShowTypeEvent(1))
                    }
                }
            }
        });

    }

    override fun refreshFloatIcon() {
        // Logged-out users get the icon at once. Logged-in users with no devices get it only after
        // the requestHxrAddDevice callback.
        if (!UserLocalDataUtil.isLogin()) {
            mIvFloat.setImageResource(R.drawable.icon_mydev_float)
            return
        }
        if (BindDeviceHelper.get().devices.size == 0) {
            HxrAddDeviceHelper.get()
                .requestHxrAddDevice(object : EquipmentCallBack {
                    override fun onResult(results: ArrayList<HxrEquipmentEntity>) {
                        mIvFloat.setImageResource(R.drawable.icon_mydev_float)
                    }
                })
        } else {
            mIvFloat.setImageResource(R.drawable.icon_mydev_float)
        }
    }

    override fun refreshHotProductUI(list: ArrayList<HotSaleProductsEntity>?) {
        // A null list becomes an empty list, so the pager always gets a non-null list.
        mProductCenterVPView.setData(list ?: ArrayList())
    }

    fun refreshLocation() {
        // checkPrivacy runs only when the location service is on and both location permissions are
        // granted; otherwise a dialog has already been shown and nothing else happens.
        if (checkLocation()) {
            HxrLocationServiceManager.checkPrivacy(requireContext())
        }
    }

    override fun refreshProductExampleUI(list: ArrayList<MoreExampleEntity>) {
        mMoreExampleView.setData(list)
    }

    override fun refreshShoppingTypeUI(list: ArrayList<ShoppingGuideEntity>?) {
        mShoppingGuideView.setData(list ?: ArrayList())
    }

    override fun refreshStoreAddrsUI(list: ArrayList<ShopAddrEntity>) {
        // Only the first store is shown; an empty list passes null to the view.
        mNearestStoreView.setData(if (list.size > 0) list[0] else null)
    }

    override fun showFailView(code: Int, msg: String?) {
        // The listener is replaced on every failure, so repeated failures leave one retry action
        // that calls refreshInfo again.
        viewExtras.netErrorView.setDefaultNetErrorStyleWithAction()
        viewExtras.netErrorView.setOnActionButtonClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                presenter.refreshInfo()
            }
        })
        viewExtras.netErrorView.show()
    }

    private fun isLocServiceEnable(context: Context): Boolean {
        val locationManager: LocationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // When the service is on, true is returned with no UI.
        val isServiceEnable = LocationManagerCompat.isLocationEnabled(locationManager)
        if (isServiceEnable) {
            return isServiceEnable
        } else {
            // The dialog offers cancel or opening the system location settings, but the method
            // returns false at once, without waiting for the user's choice.
            HxrDialog.builder(requireContext())
                .setTitle("温馨提示")
                .setContent("请确保手机的定位服务为打开状态")
                .setLeftClick(DialogInterface.OnClickListener { di, _ -> di.dismiss() })
                .setLeftTxet("取消")
                .setRightClick(DialogInterface.OnClickListener { di, _ ->
                    val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    startActivity(intent)
                    di.dismiss()
                })
                .setRightText("去设置")
                .show()
            return isServiceEnable
        }
    }

    private fun checkLocation(): Boolean {
        if (!isLocServiceEnable(requireContext())) {
            return false
        }
        // Both fine and coarse location must be granted; if either is missing, the permission flow
        // starts and false is returned.
        if (!(RxPermissions(this).isGranted(Manifest.permission.ACCESS_FINE_LOCATION) && RxPermissions(this).isGranted(
                Manifest.permission.ACCESS_COARSE_LOCATION
            ))
        ) {
            showPermissionRequestDialog()
            return false
        }
        return true
    }

    private fun showPermissionRequestDialog() {
        // A hint dialog is shown before the system request, and the first onNext closes it whether
        // or not permission was granted. Errors are ignored, and checkLocation has already
        // returned false, so the caller must check again after a grant.
        HxrPermissionDialogUtil.showHxrPermissionHintDialog(requireContext(), HxrPermissionEnum.PERMISSION_LOCATION)
        RxPermissions(this).request(*PermissionGroups.LOCATION)
            .subscribe(object : Observer<Boolean> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: Boolean) {
                    HxrPermissionDialogUtil.dismissPermissionHintDialog()
                }

                override fun onError(e: Throwable) {
                }

            })
    }

    // 跳转到高德地图
    fun openGDMap(entity: ShopAddrEntity?) {
        // The route URI leaves every start-point field empty and fills the destination latitude,
        // longitude and URI-encoded address from the entity. When the entity is null, the nullable
        // toString calls put the text "null" into dlat and dlon, and dname becomes empty.
        if (checkIfGDMapInstalled()) {
            val intent = Intent()
            intent.setAction(Intent.ACTION_VIEW)
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            val addrs = Uri.encode(entity?.address ?: "")
            val lon = entity?.longitude
            val uri =
                Uri.parse("amapuri://route/plan/?sid=&slat=&slon=&sname=&did=&dlat=${entity?.latitude.toString()}&dlon=${lon.toString()}&dname=${addrs}&dev=0&t=0")
            intent.setData(uri)
            // Uses the nullable context, so nothing is launched when the fragment is detached.
            context?.startActivity(intent)
        } else {
            // A toast is shown when the package check finds no match.
            ToastHelper.toast("请安装高德地图")
        }
    }

    /**
     * 检查是否安装高德地图
     */
    fun checkIfGDMapInstalled(): Boolean {
        // Scans the installed-package list for an exact package-name match and stops at the first
        // hit; false is returned when none matches.
        var result = false
        val pkgmanager: PackageManager = requireContext().packageManager
        val names = pkgmanager.getInstalledPackages(0)
        for (info in names) {
            if (info.packageName == "com.autonavi.minimap") {
                result = true
                break
            }
        }
        return result
    }
}
