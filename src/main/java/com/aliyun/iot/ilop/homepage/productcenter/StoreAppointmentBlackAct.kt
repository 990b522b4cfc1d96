/*
 * Drives a product-center store appointment screen that stacks four full-screen views: the
 * appointment form, a product picker, a store list and a success view, with only one of them
 * visible at a time. The form's listener validates input and sends a reservation through the
 * presenter. The presenter reports back through the contract's refresh and update callbacks, which
 * fill the views, and refreshReserveStore switches to the success view. Store selection may first
 * check location service and permissions, and the city dialog reads the province/city list the
 * presenter delivered earlier. EventBus is registered in initContentView and unregistered in
 * onDestroy, so login events only reach the screen between the two.
 */
package com.aliyun.iot.ilop.homepage.productcenter

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.location.LocationManagerCompat

import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.homepage.productcenter.data.HotSaleProductsEntity
import com.aliyun.iot.ilop.homepage.productcenter.data.ProvinceCityList
import com.aliyun.iot.ilop.homepage.productcenter.data.ReserveDTO
import com.aliyun.iot.ilop.homepage.productcenter.view.CityListBottomDialog
import com.aliyun.iot.ilop.homepage.productcenter.view.OnProductListListener
import com.aliyun.iot.ilop.homepage.productcenter.view.OnStoreAddrsListener
import com.aliyun.iot.ilop.homepage.productcenter.view.OnStoreAppointmentListener
import com.aliyun.iot.ilop.homepage.productcenter.view.OnStoreAppointmentResultListener
import com.aliyun.iot.ilop.homepage.productcenter.view.ProductListView
import com.aliyun.iot.ilop.homepage.productcenter.view.StoreAddrListView
import com.aliyun.iot.ilop.homepage.productcenter.view.StoreAppointmentSuccessView
import com.aliyun.iot.ilop.homepage.productcenter.view.StoreAppointmentView
import com.aliyun.iot.ilop.homepage.productcenter.view.OnCitySelectListener
import com.aliyun.iot.ilop.homepage.productcenter.data.CityList
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.dev.ShopAddrEntity
import com.tortelin.mylibrary.event.GetUserLoginInfoSuccessEvent
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.permission.PermissionGroups
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.util.HxrPermissionDialogUtil
import com.tortelin.mylibrary.util.HxrPermissionEnum
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.efs.sdk.launch.LaunchManager
import com.example.maplocationlib.HxrLocationServiceManager
import com.gyf.immersionbar.ImmersionBar
import com.libra.TextUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.pagesdk.PageManger

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/*
    产品中心
        门店预约
 */
@Route(path = "/dev/storeappointmentblack")
class StoreAppointmentBlackAct : BizViewExtraActivity<StoreAppointmentBlackPresenter>(), StoreAppointmentBlackContract.View {
    private val TAG = "StoreAppointmentBlackAct"

    private lateinit var mIvBack: AppCompatImageView

    /**
     * Appointment form; the picker, store list and success views all return to or replace this
     * view by toggling visibility.
     */
    private lateinit var mStoreAppointmentBlackView: StoreAppointmentView

    private lateinit var mProductListView: ProductListView

    /**
     * Unlike the other view fields this one is not private, so code outside the class can reach
     * the store list.
     */
    lateinit var mStoreAddrListView: StoreAddrListView

    private var mTitleView: LinearLayout? = null

    /**
     * Receives the chosen shop in reserveStore before the presenter call, so it already holds it
     * when refreshReserveStore shows it.
     */
    private lateinit var mStoreAppointmentBlackSuccessView: StoreAppointmentSuccessView

    override fun createPresenter(): StoreAppointmentBlackPresenter {
        return StoreAppointmentBlackPresenter(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_store_appointment_black
    }

    /**
     * Runs the base setup first, then configures the shared empty-state view, binds the views and
     * only then attaches listeners.
     */
    override fun initContentView(view: View?) {
        super.initContentView(view)
        // Must be paired with the unregister in onDestroy; showLoginInfo receives events only
        // while registered.
        EventBus.getDefault().register(this)
        viewExtras.titleBar.hideDefaultTitleBar()
        viewExtras.dataEmptyView.subTip = "没有数据"
        viewExtras.dataEmptyView.setPictureResource(R.drawable.base_icon_message_empty)
        viewExtras.dataEmptyView.actionButtonText = "刷新"
        viewExtras.dataEmptyView.setActionButtonVisible(true)
        // The empty-state action button reloads everything through the presenter instead of
        // retrying one request.
        viewExtras.dataEmptyView.setOnActionButtonClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                presenter.refreshInfo()
            }
        })


        // All lateinit views must be bound here before initListener, which reads them; earlier
        // access would throw UninitializedPropertyAccessException.
        mIvBack = findViewById(R.id.iv_back)
        mTitleView = findViewById(R.id.title_view)

        mStoreAppointmentBlackView = findViewById(R.id.store_appointment_view)

        mProductListView = findViewById(R.id.product_list_view)

        mStoreAddrListView = findViewById(R.id.store_addr_list_view)

        mStoreAppointmentBlackSuccessView = findViewById(R.id.store_appointment_success_view)

        // Needs mTitleView already bound, because titleBar(mTitleView) adjusts that view for the
        // transparent status bar.
        ImmersionBar.with(this).transparentStatusBar().navigationBarColorInt(Color.BLACK).titleBar(mTitleView).fitsSystemWindows(true).init()

        initListener()
    }

    /**
     * Each lifecycle override wraps the super call in page-trace begin/end calls so the traced
     * span covers only the framework work.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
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

    override fun onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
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
        PageManger.onTracePageEnd(this, "onResume", true);
        LaunchManager.onTracePage(this, "page_onResume", false);
    }

    override fun onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop()
    }

    /**
     * Delivered on the main thread, so it can touch the form view directly; without a login
     * nothing changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showLoginInfo(event: GetUserLoginInfoSuccessEvent) {
        // 展示用户手机号
        if (UserLocalDataUtil.isLogin()) {
            mStoreAppointmentBlackView.setUserPhone(UserLocalDataUtil.getUserInfo().realPhone)
        }
    }

    /**
     * Wires the three sub-views; every transition hides the current view, shows the next and
     * slides it in.
     */
    private fun initListener() {
        mIvBack.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                finish()
            }
        })

        // 选择门店
        mStoreAddrListView.setListener(object : OnStoreAddrsListener {
            // Back and store selection both return to the form; selection first pushes the chosen
            // shop into the form.
            override fun onBack() {
                mStoreAddrListView.visibility = View.GONE
                mStoreAppointmentBlackView.visibility = View.VISIBLE
                animOut(mStoreAppointmentBlackView)
            }

            override fun onSelectStore(select: ShopAddrEntity) {
                mStoreAppointmentBlackView.setSelectedShopAddr(select)
                mStoreAddrListView.visibility = View.GONE
                mStoreAppointmentBlackView.visibility = View.VISIBLE
                animOut(mStoreAppointmentBlackView)
            }

            // Builds a new dialog on each call. mCityLists must have been set by
            // refreshProviceCity first, or reading it throws.
            override fun onDialogShow(mCurrentCity: String) {
                val cityListBottomDialog = CityListBottomDialog();
                cityListBottomDialog.showDialog(this@StoreAppointmentBlackAct)
                cityListBottomDialog.setListener(object : OnCitySelectListener {
                    override fun onCitySelected(pos: ProvinceCityList?, cityList: CityList?) {
                        // Label is province followed by city, e.g. "浙江省" and "杭州市" give "浙江省杭州市";
                        // a null part becomes an empty string.
                        mStoreAddrListView.setProviceCity((pos?.province ?: "") + (cityList?.city ?: ""))
                        // 更新数据
                        presenter.getStoreAddrs(0.0, 0.0,
                                (cityList?.city ?: ""), pos?.province ?: "")
                    }

                })
                // Data and current city are passed after the dialog is shown and its listener set.
                cityListBottomDialog.setData(mCityLists)
                cityListBottomDialog.setCity(mCurrentCity)
            }
        })

        // 产品选择
        mProductListView.setListener(object : OnProductListListener {
            override fun onBack() {
                mProductListView.visibility = View.GONE
                mStoreAppointmentBlackView.visibility = View.VISIBLE
                animOut(mStoreAppointmentBlackView)
            }

            // Only the device type of the chosen item reaches the form.
            override fun selectProduct(item: HotSaleProductsEntity) {
                mProductListView.visibility = View.GONE
                mStoreAppointmentBlackView.setSelectProductList(item.deviceType)
                mStoreAppointmentBlackView.visibility = View.VISIBLE
                animIn(mStoreAppointmentBlackView)
            }

        })

        // 门店预约
        mStoreAppointmentBlackView.setListener(object : OnStoreAppointmentListener {
            // Checks run in order and the first failure shows a toast and stops: shop name, then
            // empty phone, then length.
            override fun reserveStore(devType: String, addr: ShopAddrEntity, phone: String) {

                if (TextUtils.isEmpty(addr.shopName)) {
                    ToastHelper.toast("请选择体验门店")
                    return
                }

                if (android.text.TextUtils.isEmpty(phone)) {
                    ToastHelper.toast("手机号不能为空")
                    return
                }

                // Only the length is tested: a 10-character number such as "1380013800" is
                // rejected, while any 11-character string passes.
                if (phone.length != 11) {
                    ToastHelper.toast("手机号码必须为11位数字")
                    return
                }

                // The analytics event is sent only after validation passes, with device type and
                // shop name as extras.
                val extraInfo = hashMapOf(Pair("deviceType", devType), Pair("shopName", addr.shopName))
                MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "PRODUCT_CENTER_APPOINTMENT_REQUEST_CLICK", extraInfo)
                mStoreAppointmentBlackSuccessView.setShopAddrEntity(addr)
                // The reservation carries the device type, the shop's erpCode and the phone; the
                // shop is passed along for the success callback.
                presenter.reserveStore(ReserveDTO(devType, addr.erpCode, phone), addr)
            }

            override fun showProductList() {
                mStoreAppointmentBlackView.visibility = View.GONE
                mProductListView.visibility = View.VISIBLE
                animIn(mProductListView)
            }

            // The store list opens whether or not the location check passes; a failed check only
            // adds a toast, after checkLocation may already have shown a dialog.
            override fun showStoreAddrList() {
                if (!checkLocation()) {
                    ToastHelper.toast("请选择体验地区")
                }
                mStoreAppointmentBlackView.visibility = View.GONE
                mStoreAddrListView.visibility = View.VISIBLE
                animIn(mStoreAddrListView)
            }
        })


    }

    private var lastDeviceSize = 0

    /**
     * Does nothing further unless location service is on and both location permissions are
     * granted.
     */
    override fun refreshLocation() {
        if (checkLocation()) {
            HxrLocationServiceManager.checkPrivacy(this)
            val hxrLocationServiceManager = HxrLocationServiceManager()
        }
    }

    /**
     * Returns true only when location service is on and both fine and coarse permissions are
     * granted. Each failing step opens its own prompt before returning false.
     */
    private fun checkLocation(): Boolean {
        if (!isLocServiceEnable(this)) {
            return false
        }
        // Either missing permission triggers the request for the whole location group.
        if (!RxPermissions(this).isGranted(Manifest.permission.ACCESS_FINE_LOCATION) || !RxPermissions(
                        this
                ).isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)
        ) {
            showPermissionRequestDialog()
            return false
        }
        return true
    }

    /**
     * Set only by refreshProviceCity; read when the city dialog opens.
     */
    private lateinit var mCityLists: ArrayList<ProvinceCityList>


    override fun refreshHotProductUI(devices: ArrayList<HotSaleProductsEntity>?) {
        // A null list from the presenter is shown as an empty list.
        mProductListView.setData(devices ?: ArrayList())
    }

    /**
     * Keeps the list the presenter delivered by reference.
     */
    override fun refreshProviceCity(cityLists: ArrayList<ProvinceCityList>) {
        mCityLists = cityLists
    }

    override fun refreshStoreAddrsUI(list: ArrayList<ShopAddrEntity>) {
        mStoreAddrListView.setData(list)
    }

    /**
     * Keeps the form and the picker pointing at the same device type held by the presenter.
     */
    override fun updateSelectDevType() {
        mStoreAppointmentBlackView.setSelectProductList(presenter.mSelectDevType)
        mProductListView.setSelectProductList(presenter.mSelectDevType)
    }

    /**
     * Requires presenter.mSelectStore to be non-null; the !! throws otherwise.
     */
    override fun updateSelectStoreAddr() {
        mStoreAppointmentBlackView.setSelectedShopAddr(presenter.mSelectStore!!)
        mStoreAddrListView.setSelectedShopAddr(presenter.mSelectStore!!)
    }

    /**
     * Code and error are not shown; the net error view's action reloads everything through the
     * presenter.
     */
    override fun showFailView(code: Int, error: String?) {
        viewExtras.netErrorView.setDefaultNetErrorStyleWithAction()
        viewExtras.netErrorView.setOnActionButtonClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                presenter.refreshInfo()
            }

        })
        viewExtras.netErrorView.show()
    }

    /**
     * Hides the form and slides in the success view; the form is not shown again because back
     * leaves the activity.
     */
    override fun refreshReserveStore(reserve: ReserveDTO, shop: ShopAddrEntity) {
        mStoreAppointmentBlackView.visibility = View.GONE
        mStoreAppointmentBlackSuccessView.visibility = View.VISIBLE
        animIn(mStoreAppointmentBlackSuccessView)
        // The map callback opens navigation to the shop captured for this reservation.
        mStoreAppointmentBlackSuccessView.setData(reserve.deviceType, object : OnStoreAppointmentResultListener {
            override fun onBack() {
                finish()
            }

            override fun onMapClick() {
                openGDMap(shop)
            }

        })

    }

    /**
     * 是否安装了高德导航地图
     */
    fun checkIfGDMapInstalled(): Boolean {
        // Scans every installed package and stops at the first exact match of the package name.
        val packageManager = packageManager
        val packageInfo = packageManager.getInstalledPackages(0)
        var hasInstalled = false
        for (i in packageInfo) {
            if (i.packageName == "com.autonavi.minimap") {
                hasInstalled = true
                break
            }
        }
        return hasInstalled
    }

    /**
     * 打开高德地图
     */
    fun openGDMap(entity: ShopAddrEntity?) {
        //判断是否安装了高德导航地图
        if (checkIfGDMapInstalled()) {
            //设置移动方式
            val intent = Intent()
            // Launched only after the package check, so a missing app gets a toast rather than a
            // failed start.
            intent.action = "android.intent.action.VIEW"
            intent.addCategory("android.intent.category.DEFAULT")
            // Start fields are left blank; destination latitude and longitude are URI-encoded,
            // e.g. 30.25 gives dlat=30.25. A null entity or coordinate gives an empty value, and a
            // null address gives an empty dname.
            intent.data = Uri.parse("amapuri://route/plan/?sid=&slat=&slon=&sname=&did=&dlat=${if (!android.text.TextUtils.isEmpty(entity?.latitude?.toString())) Uri.encode(entity?.latitude?.toString())
                    else ""}&dlon=${if (!android.text.TextUtils.isEmpty(entity?.longitude?.toString())) Uri.encode(entity?.longitude?.toString()) else ""}&dname=${Uri.encode(entity?.address ?: "")}&dev=0&t=0");
            startActivity(intent)
        } else {
            ToastHelper.toast("请安装高德地图")
        }

    }

    /**
     * Unregisters after the super call, matching the register in initContentView.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 左入右出
     */
    public fun animIn(view: View) {
        // Starts one full view width to the left (-1.0 of its own width) and ends at its laid-out
        // position, so the view slides in from the left.
        val translateAnimation = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f
        )
        // Both slide animations last 1000 ms.
        translateAnimation.duration = 1000
        view.startAnimation(translateAnimation)
    }

    /**
     * 右入左出
     */
    public fun animOut(view: View) {
        // Starts one full view width to the right (+1.0) and ends in place, so this also slides
        // the view in, from the right side.
        val translateAnimation = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f
        )
        translateAnimation.duration = 1000
        view.startAnimation(translateAnimation)
    }

    /**
     * 判断是否已经打开位置开关
     *
     * @param context 上下文
     * @return true 表示开启
     */
    private fun isLocServiceEnable(context: Context): Boolean {
        // Checks the system location switch through the compat helper.
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val enable = LocationManagerCompat.isLocationEnabled(locationManager)
        if (!enable) {
            val act = this
            // When the switch is off, shows a prompt whose right button opens the system location
            // settings. The method still returns false at once without waiting for the user.
            HxrDialog.builder(this).setTitle("温馨提示")
                    .setContent("请确保手机的定位服务为打开状态")
                    .setLeftClick { dialog, position -> dialog.dismiss() }
                    .setLeftTxet("取消")
                    .setRightClick { dialog, position ->
                        act.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                        dialog.dismiss()
                    }
                    .setRightText("去设置")
                    .show()
        }
        return enable
    }

    /**
     * 缺少权限弹框
     */
    private fun showPermissionRequestDialog() {
        // The hint dialog stays up while the system permission request runs.
        HxrPermissionDialogUtil.showHxrPermissionHintDialog(this, HxrPermissionEnum.PERMISSION_LOCATION)
        val rxPermissions = RxPermissions(this)
        // RxPermissions emits one Boolean for the whole group, true only if every permission is
        // granted. Errors are ignored, so the hint stays open after an error.
        rxPermissions.request(*PermissionGroups.LOCATION).subscribe(object : Observer<Boolean> {
            override fun onComplete() {}
            override fun onError(e: Throwable) {}
            override fun onSubscribe(d: Disposable) {}
            // The hint is dismissed on any result, granted or denied; nothing else reacts to the
            // outcome.
            override fun onNext(o: Boolean) {
                HxrPermissionDialogUtil.dismissPermissionHintDialog()
            }

        })
    }
}
