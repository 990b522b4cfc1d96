/*
 * The activity shows one large image and walks the user through booking a store appointment using
 * three child views: a booking form, a store address list and a success view. It toggles their
 * visibility to move between them. initContentView finds the views and then calls initListener, so
 * listeners are attached only after the lateinit fields are set. User actions call the presenter
 * (getStoreAddrs, reserveStore, refreshInfo), and the presenter answers through contract callbacks
 * such as refreshProviceCity, refreshStoreAddrsUI and refreshReserveStore. A location-service
 * check and a runtime permission request come before showing the store list, and each lifecycle
 * override wraps its super call with page-tracing calls.
 */
package com.aliyun.iot.ilop.homepage.productcenter

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import androidx.core.location.LocationManagerCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.homepage.productcenter.data.CityList
import com.aliyun.iot.ilop.homepage.productcenter.data.HotSaleProductsEntity
import com.aliyun.iot.ilop.homepage.productcenter.data.ProvinceCityList
import com.aliyun.iot.ilop.homepage.productcenter.data.ReserveDTO
import com.aliyun.iot.ilop.homepage.productcenter.view.CityListBottomDialog2
import com.aliyun.iot.ilop.homepage.productcenter.view.OnCitySelectListener2
import com.aliyun.iot.ilop.homepage.productcenter.view.OnStoreAddrsListener2
import com.aliyun.iot.ilop.homepage.productcenter.view.OnStoreAppointmentListener2
import com.aliyun.iot.ilop.homepage.productcenter.view.OnStoreAppointmentResultListener2
import com.aliyun.iot.ilop.homepage.productcenter.view.StoreAddrListView2
import com.aliyun.iot.ilop.homepage.productcenter.view.StoreAppointmentSuccessView2
import com.aliyun.iot.ilop.homepage.productcenter.view.StoreAppointmentView2
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.dev.ShopAddrEntity
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.permission.PermissionGroups
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.util.HxrPermissionDialogUtil
import com.tortelin.mylibrary.util.HxrPermissionEnum
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.efs.sdk.launch.LaunchManager
import com.gyf.immersionbar.ImmersionBar
import com.libra.TextUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.pagesdk.PageManger
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.io.File

/**
 * The ARouter path lets other modules open this activity by path string instead of by class
 * reference.
 */
@Route(path = "/dev/oldkitchentransformation")
class OldKitchenModifyAct : BizViewExtraActivity<OldKitchenModifyPresenter>(), OldKitchenModifyContract.View {
    private val TAG = "OldKitchenModifyAct"
    private lateinit var mIv: SubsamplingScaleImageView
    private var lastDeviceSize = 0
    private lateinit var mTitleView: View
    private lateinit var mStoreAppointmentView: StoreAppointmentView2
    /**
     * Unlike the other views this field is not private, so code outside the class can reach it.
     */
    lateinit var mStoreAddrListView: StoreAddrListView2
    private lateinit var mStoreAppointmentSuccessView: StoreAppointmentSuccessView2

    /**
     * Set only by refreshProviceCity; onDialogShow checks isInitialized, so opening the city
     * dialog does nothing until the presenter has delivered the province list.
     */
    private lateinit var mCityLists: ArrayList<ProvinceCityList>

    override fun refreshHotProductUI(entitys: ArrayList<HotSaleProductsEntity>?) {

    }

    /**
     * Returns true only when system location is on and both fine and coarse permissions are
     * granted. If location is off, isLocServiceEnable has already shown a settings dialog. If
     * permissions are missing, a request is started but false is still returned, so the caller
     * never waits for the grant.
     */
    private fun checkLocation(): Boolean {
        if (!isLocServiceEnable(this)) {
            return false
        }
        val rxPermissions = RxPermissions(this)
        if (rxPermissions.isGranted(Manifest.permission.ACCESS_FINE_LOCATION) &&
                rxPermissions.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return true
        } else {
            showPermissionRequestDialog()
            return false
        }
    }

    //刷新位置信息UI
    override fun refreshLocation() {

    }

    /**
     * Dereferences all three lateinit views, so it must run after initContentView assigns them;
     * the listeners swap visibility between the form and the address list.
     */
    private fun initListener() {
        mStoreAddrListView!!.setListener(object : OnStoreAddrsListener2 {
            override fun onBack() {
                mStoreAddrListView!!.visibility = View.GONE
                mStoreAppointmentView!!.visibility = View.VISIBLE
            }

            override fun onDialogShow(city: String) {
                if (::mCityLists.isInitialized) {
                    // A new bottom dialog is built on every call; its listener, data and current
                    // city are applied after showDialog.
                    val bottomDialog = CityListBottomDialog2()
                    bottomDialog!!.showDialog(this@OldKitchenModifyAct)
                    bottomDialog!!.setListener(object : OnCitySelectListener2 {
                        override fun onCitySelected(mProvinceCity: ProvinceCityList?, bean: CityList?) {
                            // Province and city are joined with no separator and null parts become
                            // empty strings, e.g. province "P" with a null city shows "P".
                            mStoreAddrListView.setProviceCity("${mProvinceCity?.province ?: ""}${bean?.city ?: ""}")
                            // Coordinates are passed as 0.0 together with the chosen names; the
                            // result comes back through refreshStoreAddrsUI.
                            presenter.getStoreAddrs(0.0, 0.0, bean?.city ?: "", mProvinceCity?.province
                                    ?: "")
                        }
                    })
                    bottomDialog!!.setData(mCityLists)
                    bottomDialog!!.setCity(city)
                }
            }

            // Picking a store copies it into the form and returns from the list to the form.
            override fun onSelectStore(result: ShopAddrEntity) {
                mStoreAppointmentView.setSelectedShopAddr(result)
                mStoreAddrListView.visibility = View.GONE
                mStoreAppointmentView.visibility = View.VISIBLE
            }
        })
        mStoreAppointmentView.setListener(object : OnStoreAppointmentListener2 {
            override fun reserveStore(devType: String, addr: ShopAddrEntity, phone: String) {
                // Checks run in order: store name, then empty phone, then length. The phone is
                // checked only for being non-empty and exactly 11 characters long, so a
                // 10-character input gets the length toast.
                if (TextUtils.isEmpty(addr.shopName)) {
                    ToastHelper.toast("请选择体验门店")
                } else if (android.text.TextUtils.isEmpty(phone)) {
                    ToastHelper.toast("手机号不能为空")
                } else if (phone.length != 11) {
                    ToastHelper.toast("手机号码必须为11位数字")
                } else {
                    val bagSift = HashMap<String, String>()
                    bagSift.put("shopName", addr.shopName)
                    // The tracking event carries the chosen shop name and is sent before the
                    // request, whatever the request's outcome.
                    MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "PRODUCT_CENTER_APPOINTMENT_REQUEST_CLICK", bagSift)
                    // The success view gets the address before the request, so it already holds it
                    // when refreshReserveStore makes it visible.
                    mStoreAppointmentSuccessView!!.setShopAddrEntity(addr)
                    val reserveDTO = ReserveDTO(devType, addr.erpCode, phone)
                    // The presenter reports success through refreshReserveStore, passing back the
                    // DTO and the same address.
                    presenter.reserveStore(reserveDTO, addr)
                }
            }

            override fun showProductList() {
                mStoreAppointmentView!!.visibility = View.GONE
            }

            override fun showStoreAddrList() {
                // The address list is shown whether or not checkLocation passes; on failure a
                // toast prompts the user to choose a region through the city dialog instead.
                if (!checkLocation()) {
                    ToastHelper.toast("请选择体验地区")
                } else {
                    refreshLocation()
                }
                mStoreAppointmentView!!.visibility = View.GONE
                mStoreAddrListView!!.visibility = View.VISIBLE
            }
        })
    }

    override fun updateSelectStoreAddr() {
        // presenter.mSelectStore must be non-null when the presenter calls this, or !! throws;
        // both views get the same entity so their selections stay in step.
        mStoreAppointmentView.setSelectedShopAddr(presenter.mSelectStore!!)
        mStoreAddrListView.setSelectedShopAddr(presenter.mSelectStore!!)
    }

    override fun updateSelectDevType() {

    }

    /**
     * LocationManagerCompat gives one location check across API levels. The result is read before
     * the dialog is shown, so turning location on in Settings only counts on the next call.
     */
    private fun isLocServiceEnable(context: Context): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val isEnableLocationService = LocationManagerCompat.isLocationEnabled(locationManager)
        if (!isEnableLocationService) {
            HxrDialog.builder(this)
                    .setTitle("温馨提示")
                    .setContent("请确保手机的定位服务为打开状态")
                    .setLeftClick { di, which -> di.dismiss() }
                    .setLeftTxet("取消")
                    .setRightClick { di, which ->
                        startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                        di.dismiss()
                    }
                    .setRightText("去设置")
                    .show()
        }
        return isEnableLocationService
    }

    private fun showPermissionRequestDialog() {
        // The hint dialog is shown before the system request and dismissed in onNext whether or
        // not permission was granted.
        HxrPermissionDialogUtil.showHxrPermissionHintDialog(this, HxrPermissionEnum.PERMISSION_LOCATION)
        val rxPermissions = RxPermissions(this)
        // request with several permissions emits one combined Boolean, true only if all were
        // granted; errors and completion are ignored.
        rxPermissions.request(*PermissionGroups.LOCATION)
                .subscribe(object : Observer<Boolean> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(granted: Boolean) {
                        HxrPermissionDialogUtil.dismissPermissionHintDialog()
                        if (granted) { //请求定位成功
                            refreshLocation()
                        }
                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onComplete() {

                    }
                })
    }

    fun animIn(view: View) {
        // Starts the view one of its own widths to the left and slides it to its laid-out position
        // over 1000 ms; the vertical offset stays 0.
        val mHiddenAction = TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f)
        mHiddenAction.duration = 1000
        view.startAnimation(mHiddenAction)
    }

    fun animOut(view: View) {
        // Starts the view one of its own widths to the right and slides it to its laid-out
        // position over 1000 ms.
        val mHiddenAction = TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f)
        mHiddenAction.duration = 1000
        view.startAnimation(mHiddenAction)
    }

    /**
     * 判断是否安装高德地图
     */
    fun checkIfGDMapInstalled(): Boolean {
        // Scans every installed package (flags 0) and returns true on the first exact package-name
        // match, otherwise false.
        val packageManager: PackageManager = packageManager
        val pinfo: List<PackageInfo> = packageManager.getInstalledPackages(0)
        for (info in pinfo) {
            if (info.packageName == "com.autonavi.minimap") {
                return true
            }
        }
        return false
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_store_oldkitchenmodify
    }

    override fun initContentView(layoutView: View?) {
        // super runs first so viewExtras is ready before the title bar and empty view are
        // configured.
        super.initContentView(layoutView)
        viewExtras.titleBar.setDefaultTitleBarStyle("旧厨改造")
        viewExtras.titleBar.hideTitleBarBottomLine()
        //设置标题栏的左icon
        viewExtras.titleBar.setTitleBarLeftIcon(R.mipmap.base_icon_back_left_arrow_m)
        viewExtras.dataEmptyView.setSubTip("没有数据")
        viewExtras.dataEmptyView.setPictureResource(R.drawable.base_icon_message_empty)
        viewExtras.dataEmptyView.setActionButtonText("刷新")
        viewExtras.dataEmptyView.setActionButtonVisible(true)
        // The empty-view button calls refreshLocation and then asks the presenter to reload.
        viewExtras.dataEmptyView.setOnActionButtonClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                refreshLocation()
                presenter.refreshInfo()
            }
        })
        mTitleView = findViewById<View>(R.id.title_view);
        mIv = findViewById<SubsamplingScaleImageView>(R.id.iv_img);
        // Loading as a File rather than a Bitmap lets SubsamplingScaleImageView decode tiles from
        // the file URI, so a large image is not fully decoded into memory.
        Glide.with(this)
                .asFile()
                .load("https://images.example/assets/images/service/jcgz.png")
                .into(object : SimpleTarget<File>() {
                    override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                        mIv!!.setImage(ImageSource.uri(Uri.fromFile(resource)));
                    }
                });

        mStoreAppointmentView = findViewById<StoreAppointmentView2>(R.id.store_appointment_view);
        mStoreAddrListView = findViewById<StoreAddrListView2>(R.id.store_addr_list_view);
        mStoreAppointmentSuccessView = findViewById<StoreAppointmentSuccessView2>(R.id.store_appointment_success_view);
        // Gives a white status and navigation bar with dark status-bar icons; fitsSystemWindows
        // keeps content out from under the bars.
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .navigationBarColorInt(Color.WHITE)
                .statusBarDarkFont(true, 1.0f)
                .fitsSystemWindows(true)
                .init()
        // Called last because it needs the three views found above.
        initListener()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun createPresenter(): OldKitchenModifyPresenter {
        return OldKitchenModifyPresenter(this)
    }

    override fun refreshProviceCity(entities: ArrayList<ProvinceCityList>) {
        // Keeps a reference to the presenter's list; from now on onDialogShow can open the city
        // dialog.
        mCityLists = entities
    }

    override fun refreshStoreAddrsUI(entities: ArrayList<ShopAddrEntity>) {
        mStoreAddrListView.setData(entities)
    }

    override fun refreshReserveStore(result: ReserveDTO, addr: ShopAddrEntity) {
        // Hides the form and shows the success view with the submitted phone number. backToStep1
        // reverses the swap, and map clicks use the address captured from this call.
        mStoreAppointmentView.visibility = View.GONE
        mStoreAppointmentSuccessView.visibility = View.VISIBLE
        mStoreAppointmentSuccessView.setData(result.mobile, object : OnStoreAppointmentResultListener2 {

            override fun backToStep1() {
                mStoreAppointmentSuccessView.visibility = View.GONE
                mStoreAppointmentView.visibility = View.VISIBLE
            }

            override fun onMapClick() {
                openGDMap(addr)
            }
        })
    }

    /**
     * 打开高德地图
     */
    fun openGDMap(shopAddrEntity: ShopAddrEntity?) {
        // When the app is missing, only a toast is shown and no intent is sent.
        val installGDMap = checkIfGDMapInstalled()
        if (installGDMap) {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            // A null or empty address becomes an empty destination name.
            val shopAddr = if (android.text.TextUtils.isEmpty(shopAddrEntity?.address)) {
                ""
            } else {
                shopAddrEntity?.address ?: ""
            }
            // Both coordinates are converted with toString on a Double, so 120.5 becomes "120.5".
            val longitude = if (!android.text.TextUtils.isEmpty(shopAddrEntity?.longitude.toString())) shopAddrEntity?.longitude.toString() else ""
            val latitude = if (!android.text.TextUtils.isEmpty(shopAddrEntity?.latitude.toString())) shopAddrEntity?.latitude.toString() else ""
            // Start fields are left blank and only the destination is filled: dlat gets the
            // latitude, dlon the longitude, and dname the URI-encoded address, e.g. "A B" becomes
            // "A%20B".
            val url =
                    "amapuri://route/plan/?sid=&slat=&slon=&sname=&did=&dlat=${latitude}&dlon=${longitude}&dname=${Uri.encode(shopAddr)}&dev=0&t=0"
            val uri = Uri.parse(url) // 创建Uri
            intent.data = uri // 为Intent设置Uri
            startActivity(intent) // 启动调用
        } else {
            ToastHelper.toast("请安装高德地图")
        }
    }

    /**
     * Both what and msg are ignored; retry reloads through the presenter only, without the
     * refreshLocation call that the empty-view button also makes.
     */
    override fun showFailView(what: Int, msg: String?) {
        viewExtras.netErrorView.setDefaultNetErrorStyleWithAction()
        viewExtras.netErrorView.setOnActionButtonClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                presenter.refreshInfo()
            }
        })
        viewExtras.netErrorView.show()
    }

    /**
     * umeng页面统计相关
     **/
    override fun onCreate(savedInstanceState: Bundle?) {
        // Launch tracing comes first, then a page-trace begin and end pair brackets super.onCreate
        // so the span covers the base class's creation work.
        com.efs.sdk.launch.LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this@OldKitchenModifyAct, "onCreate", true);
        super.onCreate(savedInstanceState)
        PageManger.onTracePageEnd(this@OldKitchenModifyAct, "onCreate", true);
    }

    override fun onPause() {
        PageManger.onTracePageBegin(this@OldKitchenModifyAct, "onPause", true);
        super.onPause()
        PageManger.onTracePageEnd(this@OldKitchenModifyAct, "onPause", true);
    }

    override fun onRestart() {
        // onRestart and onStop only log a launch-trace point before super, without the begin/end
        // pair used in onCreate, onStart, onResume and onPause.
        com.efs.sdk.launch.LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart()
    }

    override fun onResume() {
        PageManger.onTracePageBegin(this@OldKitchenModifyAct, "onResume", true);
        super.onResume()
        PageManger.onTracePageEnd(this@OldKitchenModifyAct, "onResume", true);
        // This launch-trace call comes after super.onResume and is the only one passing false.
        com.efs.sdk.launch.LaunchManager.onTracePage(this, "page_onResume", false);
    }

    override fun onStart() {
        com.efs.sdk.launch.LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this@OldKitchenModifyAct, "onStart", true);
        super.onStart()
        PageManger.onTracePageEnd(this@OldKitchenModifyAct, "onStart", true);
    }

    override fun onStop() {
        com.efs.sdk.launch.LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop()
    }

}
