/*
 * Runs a store-appointment flow on one screen, where a booking form, a store list and a success
 * view share the content area and the activity switches between them by toggling visibility. User
 * actions in those views reach the activity through listener callbacks set up in initListener,
 * which forward requests to the presenter. The presenter answers through the contract's refresh
 * methods, which update the views. The city list delivered to refreshProviceCity is cached in
 * mCityLists and feeds the city picker dialog. Location checks guard the store-list step and
 * location refresh, and they prompt for the location service or permissions when either is
 * missing.
 */
package com.aliyun.iot.ilop.homepage.productcenter

import android.Manifest
import android.annotation.SuppressLint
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
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.location.LocationManagerCompat

import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.homepage.productcenter.data.HotSaleProductsEntity
import com.aliyun.iot.ilop.homepage.productcenter.data.CityList
import com.aliyun.iot.ilop.homepage.productcenter.data.ProvinceCityList
import com.aliyun.iot.ilop.homepage.productcenter.data.ReserveDTO
import com.aliyun.iot.ilop.homepage.productcenter.view.CityListBottomDialog2
import com.aliyun.iot.ilop.homepage.productcenter.view.OnCitySelectListener2
import com.aliyun.iot.ilop.homepage.productcenter.view.OnStoreAddrsListener2
import com.aliyun.iot.ilop.homepage.productcenter.view.OnStoreAppointmentListener3
import com.aliyun.iot.ilop.homepage.productcenter.view.OnStoreAppointmentResultListener3
import com.aliyun.iot.ilop.homepage.productcenter.view.StoreAddrListView2
import com.aliyun.iot.ilop.homepage.productcenter.view.StoreAppointmentSuccessView3
import com.aliyun.iot.ilop.homepage.productcenter.view.StoreAppointmentView3
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.dev.ShopAddrEntity
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.permission.PermissionGroups
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.util.HxrPermissionDialogUtil
import com.tortelin.mylibrary.util.HxrPermissionEnum
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.efs.sdk.launch.LaunchManager
import com.example.maplocationlib.HxrLocationServiceManager
import com.gyf.immersionbar.ImmersionBar
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.pagesdk.PageManger

import java.util.ArrayList
import java.util.HashMap

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Registered under this router path. The presenter comes from createPresenter and is reached
 * through presenter.
 */
@Route(path = "/dev/storeappointment")
class StoreAppointmentAct : BizViewExtraActivity<StoreAppointmentPresenter>(), StoreAppointmentContract.View {

    private val TAG = "StoreAppointmentAct"
    /**
     * Stays null until refreshProviceCity delivers data. Until then onDialogShow returns early, so
     * the city picker cannot open before the list has loaded.
     */
    private var mCityLists: ArrayList<ProvinceCityList>? = null

    /**
     * Each lateinit view is bound in initContentView. That must happen before initListener or any
     * presenter callback touches it, or the access throws UninitializedPropertyAccessException.
     */
    private lateinit var mBtnAction: Button
    private lateinit var mIvBack: ImageView
    private lateinit var mTvTitle: TextView
    private lateinit var mRlTop: RelativeLayout
    private lateinit var mTitleView: View
    private lateinit var mLlNetworkError: LinearLayout
    private lateinit var mFlBottom: FrameLayout
    private lateinit var mIv: ImageView
    lateinit var mStoreAddrListView: StoreAddrListView2
    private lateinit var mStoreAppointmentView: StoreAppointmentView3
    private lateinit var mStoreAppointmentSuccessView: StoreAppointmentSuccessView3


    /**
     * Returns true only when the device location service is on and both fine and coarse location
     * permissions are granted. If the service is off, it returns false after isLocServiceEnable
     * shows a settings prompt. If a permission is missing, it returns false right after starting
     * the request, so the caller gets false even if the user then grants it.
     */
    @SuppressLint("CheckResult")
    private fun checkLocation(): Boolean {
       if (!isLocServiceEnable(this)) {
            return false
        }

        if (!(RxPermissions(this).isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) || !RxPermissions(this).isGranted(
                Manifest.permission.ACCESS_COARSE_LOCATION
            )) {
            showPermissionRequestDialog()
            return false
        }
        return true
    }

    @SuppressLint("CheckMyPermissionTool")
    private fun initListener() {
        // The network-error retry button and the empty view's action button both call refreshInfo,
        // so either one reloads the page data.
        mBtnAction.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                presenter.refreshInfo()
            }
        })
        // Going back and picking a store both hide the list and show the form again. Picking also
        // hands the chosen store to the form.
        mStoreAddrListView.setListener(object : OnStoreAddrsListener2 {
            override fun onBack() {
                mStoreAddrListView.visibility = View.GONE
                mStoreAppointmentView.visibility = View.VISIBLE
            }

            override fun onDialogShow(city: String) {
                // With no city list there is nothing to pick from, so the dialog is skipped. This
                // early return is what keeps the later !! on mCityLists from throwing.
                mCityLists?:return
                var cityListBottomDialog= CityListBottomDialog2()
                cityListBottomDialog.showDialog(this@StoreAppointmentAct)
                cityListBottomDialog.setListener(object : OnCitySelectListener2 {
                    override fun onCitySelected(
                        city: ProvinceCityList?,
                        cityCity: CityList?
                    ) {
                        // Joins province and city with no separator and uses an empty string for a
                        // missing part. For example, province A with city B shows as "AB", and a
                        // null province shows just "B".
                        mStoreAddrListView.setProviceCity("${city?.province ?: ""}${cityCity?.city ?: ""}")
                        // A city choice queries stores with latitude and longitude both 0.0, so
                        // the lookup is driven by the city and province strings. Missing names are
                        // sent as empty strings.
                        presenter.getStoreAddrs(0.0,0.0, cityCity?.city?:"",city?.province?:"")
                    }

                })
                // The dialog is already shown at this point. It then receives the cached city list
                // and the city string passed in from the list view.
                cityListBottomDialog.setData(mCityLists!!)
                cityListBottomDialog.setCity(city)
            }

            override fun onSelectStore(result: ShopAddrEntity) {
                mStoreAppointmentView.setSelectedShopAddr(result)
                mStoreAddrListView.visibility = View.GONE
                mStoreAppointmentView.visibility = View.VISIBLE
            }

        })
        mStoreAppointmentView.setListener(object : OnStoreAppointmentListener3 {
            // The checks run in order and stop at the first failure with a toast: an empty
            // shopName, then an empty phone, then a phone whose length is not 11. Only the length
            // is tested, so an 11-character string containing letters passes here.
            override fun reserveStore(devType: String, addr: ShopAddrEntity, phone: String) {
                if (com.libra.TextUtils.isEmpty(addr.shopName)) {
                    ToastHelper.toast("请选择体验门店");
                    return;
                }
                if(android.text.TextUtils.isEmpty(phone)){
                    ToastHelper.toast("手机号不能为空");
                    return;
                }
                if(phone.length!=11){
                    ToastHelper.toast("手机号码必须为11位数字");
                    return;
                }
                // The click event is tracked with the store name, and only for input that passed
                // every check above.
                val map = HashMap<String, String>()
                map["shopName"] = addr.shopName
                MarsBuriedUtil.getInstance().onEventObjectWithUser(
                    App.getContext(),
                    "PRODUCT_CENTER_APPOINTMENT_REQUEST_CLICK",
                    map
                )
                // The success view is given the store before the request is sent, so it already
                // holds it when refreshReserveStore makes that view visible.
                mStoreAppointmentSuccessView.setShopAddrEntity(addr)
                // The request carries the device type, the store's erpCode and the phone. The full
                // store entity is passed to the presenter alongside the DTO.
                var dto = ReserveDTO(devType, addr.erpCode, phone)
                presenter.reserveStore(dto, addr)
            }

            // Only hides the form. Nothing here makes another view visible.
            override fun showProductList() {
                mStoreAppointmentView.visibility = View.GONE
            }

            // The store list is shown whether or not checkLocation passes. A failed check only
            // adds a toast asking the user to choose a region, on top of whatever location or
            // permission prompt the check raised.
            override fun showStoreAddrList() {
                if (!checkLocation()) {
                    ToastHelper.toast("请选择体验地区");
                }
                mStoreAppointmentView.visibility = View.GONE
                mStoreAddrListView.visibility = View.VISIBLE
            }


        })
    }


    /**
     * Reads the system location switch through LocationManagerCompat. When it is off, a dialog
     * offers to open the location source settings screen, and false is returned at once without
     * waiting for the user's choice.
     */
    private fun isLocServiceEnable(context: Context): Boolean {
        val locationManager = context
            .getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val isLocAvailable: Boolean =
            LocationManagerCompat.isLocationEnabled(locationManager)
        if (!isLocAvailable) {
            HxrDialog.builder(this)
                .setTitle("温馨提示").setContent("请确保手机的定位服务为打开状态")
                .setLeftClick { dialog, which ->
                    dialog.dismiss()
                }.setLeftTxet("取消")
                .setRightClick { dialog, which ->
                    startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                    dialog.dismiss()
                }.setRightText("去设置").show()
        }
        return isLocAvailable
    }

    @SuppressLint("CheckResult")
    private fun showPermissionRequestDialog() {
        // A hint dialog explaining the location request is shown first, then the location
        // permission group is requested. The hint is dismissed on the first result, whether
        // granted or denied; errors and completion do nothing.
        HxrPermissionDialogUtil.showHxrPermissionHintDialog(this, HxrPermissionEnum.PERMISSION_LOCATION)
        val rxPermissions = RxPermissions(this)
        rxPermissions.request(*PermissionGroups.LOCATION)
            .subscribe(object : Observer<Boolean> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(aBoolean: Boolean) {
                    HxrPermissionDialogUtil.dismissPermissionHintDialog()
                }

                override fun onError(e: Throwable) {}
                override fun onComplete() {}
            })
    }

    fun animIn(view: View) {
        // fromX of -1 relative to itself starts the view one full width to the left of its
        // laid-out position. It slides right into place over 1000 ms with no vertical movement.
        var translateAnimation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f
        )
        translateAnimation.duration = 1000
        view.startAnimation(translateAnimation)
    }

    fun animOut(view: View) {
        // The mirror of animIn: fromX of 1 starts the view one full width to the right, and it
        // slides left back to its own position over 1000 ms.
        var translateAnimation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f
        )
        translateAnimation.duration = 1000
        view.startAnimation(translateAnimation)
    }

    


     /**
      * Walks the installed packages looking for one exact package name and stops at the first
      * match. If there is no match, or the list is empty, it returns false.
      */
     fun checkIfGDMapInstalled(): Boolean {
        val packageManager = this.packageManager
        val installedPackages = packageManager.getInstalledPackages(0)
        var isGDMapInstalled = false
        for (i in installedPackages.indices) {
            val installedPackage = installedPackages[i]
            val packageName = installedPackage.packageName
            if (packageName == "com.autonavi.minimap") {
                isGDMapInstalled = true
                break
            }
        }
        return isGDMapInstalled
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_store_appointment
    }


    @SuppressLint("WrongConstant", "CheckMyPermissionTool", "ResourceType")
    override fun initContentView(content: View?) {
        super.initContentView(content)
        // The layout supplies its own title view, so the base class's default title bar and its
        // bottom line are hidden.
        viewExtras.titleBar.hideDefaultTitleBar()
        viewExtras.titleBar.hideTitleBarBottomLine()
        viewExtras.dataEmptyView.setSubTip("没有数据");
        viewExtras.dataEmptyView.setPictureResource(R.drawable.base_icon_message_empty);
        viewExtras.dataEmptyView.setActionButtonText("刷新");
        viewExtras.dataEmptyView.setActionButtonVisible(true);
        viewExtras.dataEmptyView.setOnActionButtonClickListener(object :
            OnMultiClickListener() {
            override fun doClick(view: View) {
                presenter.refreshInfo()
            }
        });
        mTitleView = findViewById(R.id.title_view)
        // Makes the status bar transparent, sets a white navigation bar, and registers mTitleView
        // as the title bar so it is laid out below the status bar.
        ImmersionBar.with(this).transparentStatusBar().navigationBarColorInt(Color.WHITE)
            .titleBar(mTitleView).fitsSystemWindows(true).init()
        mRlTop = findViewById(R.id.rl_top)
        mIvBack = findViewById(R.id.iv_title_bar_arrow_back_left)
        mTvTitle = findViewById(R.id.tv_title_bar_title)
        mIvBack.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                finish()
            }
        })
        // The top row is pushed down by the status bar height in pixels through its top margin.
        // The cast requires rl_top's parent to be a RelativeLayout; otherwise it throws
        // ClassCastException.
        val statusBarHeight: Int = ImmersionBar.getStatusBarHeight(this)
        val layoutParams = mRlTop.layoutParams as RelativeLayout.LayoutParams
        layoutParams.setMargins(0, statusBarHeight, 0, 0)
        mRlTop.layoutParams = layoutParams
        mIv = findViewById(R.id.iv_img)
        // Loads the header background from a remote image, with the helper's default image shown
        // as a fallback.
        ImageUtils.showImageWithDefault(this, mIv, "https://club.vendor.example/assets/images/reserve_bg.png")
        mStoreAppointmentView = findViewById(R.id.store_appointment_view)
        mStoreAddrListView = findViewById(R.id.store_addr_list_view)
        mStoreAppointmentSuccessView = findViewById(R.id.store_appointment_success_view)
        mFlBottom = findViewById(R.id.fl_bottom);
        mLlNetworkError = findViewById(R.id.ll_network_error);
        mBtnAction = findViewById(R.id.btn_action);
        // Runs last, because every view its listeners touch must already be bound.
        initListener()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Builds a route-planning URI with only the destination filled in: latitude, longitude, and
     * the URI-encoded address as its name, with all start fields blank. A null entity puts the
     * text "null" in both coordinates and leaves the name empty. If the package check fails, a
     * toast asks the user to install the app instead.
     */
    fun openGDMap(entity: ShopAddrEntity?) {
        if (checkIfGDMapInstalled()) {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            val address = Uri.encode(entity?.address ?: "")
            intent.data = Uri.parse(
                "amapuri://route/plan/?sid=&slat=&slon=&sname=&did=&dlat=${entity?.latitude}&dlon=${entity?.longitude}&dname=${address}&dev=0&t=0"
            )
            startActivity(intent)
        } else {
            ToastHelper.toast("请安装高德地图")
        }
    }


    override fun refreshHotProductUI(hotSaleProducts: java.util.ArrayList<HotSaleProductsEntity>?) {

    }

    override fun updateSelectDevType() {
    }

    override fun refreshLocation() {
        // Location work starts only after checkLocation passes. Otherwise the check's own prompt
        // is all the user sees.
        if (checkLocation()) {
            HxrLocationServiceManager.checkPrivacy(this)
            HxrLocationServiceManager()
        }
    }

    /**
     * A successful city-list load caches the list for the picker and swaps the network-error panel
     * for the header image and bottom area. showFailView does the reverse.
     */
    override fun refreshProviceCity(entities: ArrayList<ProvinceCityList>) {
        this.mCityLists = entities
        mIv.visibility = View.VISIBLE
        mLlNetworkError.visibility = View.GONE
        mFlBottom.visibility = View.VISIBLE
    }

    /**
     * On success the form is replaced by the success view, which shows the mobile number from the
     * returned DTO. Its back action restores the form, and its map action opens a route to the
     * reserved store.
     */
    override fun refreshReserveStore(result: ReserveDTO, addr: ShopAddrEntity) {
        mStoreAppointmentView.visibility = View.GONE
        mStoreAppointmentSuccessView.visibility = View.VISIBLE
        mStoreAppointmentSuccessView.setData(result.mobile, object : OnStoreAppointmentResultListener3 {
            override fun backToStep1() {
                mStoreAppointmentSuccessView.visibility = View.GONE
                mStoreAppointmentView.visibility = View.VISIBLE
            }

            override fun onMapClick() {
                openGDMap(addr)
            }

        })
    }

    override fun refreshStoreAddrsUI(entities: ArrayList<ShopAddrEntity>) {
        mStoreAddrListView.setData(entities)
    }

    /**
     * errorCode and errorMsg are not read, so every failure shows the same error panel. That
     * panel's button calls refreshInfo again.
     */
    override fun showFailView(errorCode: Int, errorMsg: String?) {
        mIv.visibility = View.GONE
        mLlNetworkError.visibility = View.VISIBLE
        mFlBottom.visibility = View.GONE
    }

    override fun updateSelectStoreAddr() {
        // Pushes the presenter's selected store into both the form and the list so they match.
        // mSelectStore must be set before the presenter calls this, or the !! throws.
        mStoreAppointmentView.setSelectedShopAddr(presenter.mSelectStore!!)
        mStoreAddrListView.setSelectedShopAddr(presenter.mSelectStore!!)
    }

    override fun createPresenter(): StoreAppointmentPresenter {
        return StoreAppointmentPresenter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Begin and end markers bracket each super call, so the traced span covers the framework
        // and base-class work. onPause, onResume and onStart repeat this pattern, while onRestart
        // and onStop place a single launch mark before super.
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


    override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()
        PageManger.onTracePageEnd(this, "onResume", true)
        // This launch mark comes after super.onResume and, unlike the others, passes false.
        LaunchManager.onTracePage(this, "page_onResume", false)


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
