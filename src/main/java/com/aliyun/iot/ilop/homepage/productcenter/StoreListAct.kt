/*
 * Shows a list of stores filtered by province and city, and lets the user open a driving route in
 * a map app, call the store, or open an appointment screen for it. The presenter pushes data back
 * through the contract's view callbacks. refreshProviceCity caches the province/city tree that the
 * city picker dialog uses, and refreshStoreAddrsUI switches between the list and the empty layout.
 * Picking a city updates the header label and asks the presenter for that city's stores. mAdapter
 * and mIvBack are lateinit and only assigned in initContentView, so any code that touches them
 * depends on that method having already run.
 */
package com.aliyun.iot.ilop.homepage.productcenter

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.location.LocationManagerCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.homepage.productcenter.data.CityList
import com.aliyun.iot.ilop.homepage.productcenter.data.ProvinceCityList
import com.aliyun.iot.ilop.homepage.productcenter.view.CityListBottomDialog
import com.aliyun.iot.ilop.homepage.productcenter.view.OnCitySelectListener
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.dev.ShopAddrEntity
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.permission.PermissionGroups
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.util.HxrPermissionDialogUtil
import com.tortelin.mylibrary.util.HxrPermissionEnum
import com.tortelin.mylibrary.util.PhoneUtils
import com.tortelin.mylibrary.util.StatusBarUtils
import com.tortelin.mylibrary.view.DividerItemWidthDecoration
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.efs.sdk.launch.LaunchManager
import com.example.maplocationlib.HxrLocationServiceManager
import com.libra.TextUtils
import com.renlano.huofen.util.SizeUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.pagesdk.PageManger

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class StoreListAct : BizViewExtraActivity<StoreListPresenter>(), StoreListContract.View {
    private val TAG: String = "StoreListAct"
    private lateinit var mIvBack: AppCompatImageView
    private lateinit var mTopLine: View
    private var mTitleView: RelativeLayout? = null
    private var mRvList: RecyclerView? =null
    private var mLlEmpty: LinearLayout? = null
    private var mTvProviceCityRegion: TextView?=null
    /**
     * Starts empty and is replaced by reference, not copied, in refreshProviceCity; a city dialog
     * opened before the presenter delivers data gets this empty list.
     */
    private var mCityLists= arrayListOf<ProvinceCityList>()
    private lateinit var mDatas:ArrayList<ShopAddrEntity>
    private lateinit var mAdapter : BaseQuickAdapter<ShopAddrEntity,BaseViewHolder>

    /**
     * Returns true only when the location service is on and both fine and coarse location are
     * granted. Otherwise it starts the matching prompt (the settings dialog or the permission
     * request) and returns false at once without waiting for the user, so the caller has to call
     * again later to proceed.
     */
    private fun checkLocation(): Boolean {
        if (!isLocServiceEnable(this)) {
            return false;
        }
        val rxPermissions = RxPermissions(this);
        if (rxPermissions.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)  &&
            rxPermissions.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return true;
        }
        showPermissionRequestDialog();
        return false;
    }

    private fun initListener(){
        mIvBack.setOnClickListener(object :OnMultiClickListener(){
            override fun doClick(view: View?) {
                finish()
            }
        })
    }


    /**
     * LocationManagerCompat gives the same enabled check on every API level. The warning dialog
     * does not block, so false is returned while the dialog is still on screen; its right button
     * opens the system location settings screen.
     */
    private fun isLocServiceEnable(context: Context): Boolean {
        var locationManager = context.getSystemService(LOCATION_SERVICE) as LocationManager;
        val locServiceEnabled = LocationManagerCompat.isLocationEnabled(locationManager);

        if (locServiceEnabled == false) {
            HxrDialog.builder(this)
                .setTitle("温馨提示")
                .setContent("请确保手机的定位服务为打开状态")
                .setLeftClick { dialog, _ ->
                    dialog.dismiss()
                }
                .setLeftTxet("取消")
                .setRightClick { dialog, _ ->
                    startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                    dialog.dismiss()
                }
                .setRightText("去设置")
                .show()
        }

        return locServiceEnabled;
    }
    private fun showPermissionRequestDialog() {
        //显示动态申请权限的弹窗
        HxrPermissionDialogUtil.showHxrPermissionHintDialog(this, HxrPermissionEnum.PERMISSION_LOCATION)
        // Requesting several permissions at once makes RxPermissions emit one combined result, so
        // onNext fires once and removes the hint dialog whether access was granted or denied.
        RxPermissions(this).request(*PermissionGroups.LOCATION).subscribe(object : Observer<Boolean> {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(value: Boolean) {
                HxrPermissionDialogUtil.dismissPermissionHintDialog()
            }

            override fun onError(e: Throwable) {

            }

            override fun onComplete() {

            }
        })
    }

    /**
     * 检测设备上是否安装高德地图
     * @return 安装则返回true；没有安装返回false
     */
    fun  checkIfGDMapInstalled(): Boolean {

        val localPackageManager: PackageManager = packageManager
        //通过getInstalledPackages获取已经安装应用程序的信息集合
        val infoList = localPackageManager.getInstalledPackages(0)
        // Scans every installed package returned with flags 0 and compares names exactly; the cost
        // grows with the number of installed apps, and this runs on each map tap.
        for (i in infoList.indices) {
            val info = infoList[i]
            if (info.packageName.equals("com.autonavi.minimap")) {
                return true
            }
        }
        return false
    }

    override fun getContentLayoutId(): Int =R.layout.activity_store_list

    override fun initContentView(contentView: View?) {
        super.initContentView(contentView)
        // The layout brings its own back button, so the base class title bar is hidden.
        viewExtras.titleBar.hideDefaultTitleBar()
        //空视图可以根据情况自行设置
        viewExtras.dataEmptyView.setSubTip("没有数据")
        viewExtras.dataEmptyView.setPictureResource(R.drawable.base_icon_message_empty)
        viewExtras.dataEmptyView.setActionButtonText("刷新")
        viewExtras.dataEmptyView.setActionButtonVisible(true)
        // The empty view's action button asks the presenter to reload the page data.
        viewExtras.dataEmptyView.setOnActionButtonClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                // 空页面上的刷新按钮
                presenter.refreshInfo()
            }
        })
        mIvBack = findViewById<AppCompatImageView>(R.id.iv_back)
        mTopLine = findViewById<View>(R.id.top_line)
        mTitleView = findViewById<RelativeLayout>(R.id.title_view)
        mTvProviceCityRegion = findViewById<TextView>(R.id.tv_provice_city_region)
        mTvProviceCityRegion?.setOnClickListener(object :OnMultiClickListener(){
            override fun doClick(view: View?) {

                // A new dialog is built on each tap. Apart from mCityLists, the only state it
                // receives is the current label text, passed as the preselected city.
                val mCityListBottomDialog= CityListBottomDialog()
                mCityListBottomDialog?.showDialog(this@StoreListAct)
                mCityListBottomDialog?.setListener(object :OnCitySelectListener{
                    override fun onCitySelected(province: ProvinceCityList?, city: CityList?) {
                        // Null parts become empty strings; for example, province "P" and city "C"
                        // give the label "PC", and a null city gives just "P".
                        mTvProviceCityRegion?.text="${province?.province ?: ""}${city?.city ?: ""}"
                        // Passes zero for both numeric arguments and puts the city name before the
                        // province name. Null names are sent as empty strings.
                        presenter.getStoreAddrs(0.0, 0.0, city?.city?:"",province?.province?:"")
                    }
                })
                mCityListBottomDialog?.setData(mCityLists)
                mCityListBottomDialog?.setCity("${mTvProviceCityRegion?.text}")
            }
        })
        mLlEmpty = findViewById<LinearLayout>(R.id.ll_empty)
        mRvList = findViewById<RecyclerView>(R.id.rv_list)
        mRvList?.layoutManager = LinearLayoutManager(this)

        // Adds a 10dp transparent gap between rows.
        val dividerItemDecoration = DividerItemWidthDecoration(this, LinearLayoutManager.VERTICAL, SizeUtils.dp2px(10f), R.color.transparent)
        mRvList?.addItemDecoration(dividerItemDecoration)
        // Each bind sets every view's visibility in both branches, because recycled rows keep
        // whatever state the previous item left on them.
        mAdapter= object :BaseQuickAdapter<ShopAddrEntity,BaseViewHolder> (R.layout.view_item_store_detail){
            override fun convert(helper: BaseViewHolder, entity: ShopAddrEntity?) {
                val iv_store: AppCompatImageView = helper.getView(R.id.iv_store)
                val rl_layout: RelativeLayout = helper.getView(R.id.rl_layout)
                val rl_addr: RelativeLayout = helper.getView(R.id.rl_addr)
                val tv_store_name: AppCompatTextView = helper.getView(R.id.tv_store_name)
                val tv_store_addr: AppCompatTextView = helper.getView(R.id.tv_store_addr)
                val icon_addr: AppCompatImageView = helper.getView(R.id.icon_addr)
                val iv_call: AppCompatImageView = helper.getView(R.id.iv_call)
                val tv_appointment: AppCompatTextView = helper.getView(R.id.tv_appointment)
                val icon_map: AppCompatImageView = helper.getView(R.id.icon_map)
                // 如果获取不到门店
                if (entity!=null){
                    rl_addr.visibility=View.VISIBLE
                    tv_store_name.text=entity.shopName
                    tv_store_addr.text=entity.address
                    tv_appointment.text="预约到店"
                }else{
                    rl_addr.visibility=View.GONE
                    tv_appointment.text="进店体验"
                }
                // 拨打电话
                if (entity == null || TextUtils.isEmpty(entity.servicePhone)){
                    iv_call.visibility=View.GONE
                }else{
                    iv_call.visibility=View.VISIBLE
                }

                // 门店地址
                if (entity == null || TextUtils.isEmpty(entity.address)){
                    tv_store_addr.text="${entity?.province}${entity?.city}${entity?.district}"
                }else{
                    tv_store_addr.text=entity.address
                }
                // The map icon is hidden only when both coordinates are exactly 0.0, so a store at
                // (0.0, 31.2) still shows it.
                if (entity?.latitude==0.0 && entity?.longitude==0.0)
                    icon_map.visibility=View.GONE
                else
                    icon_map.visibility=View.VISIBLE
                // 查看门店位置详情
                rl_layout.setOnClickListener(object : OnMultiClickListener() {
                    override fun doClick(v: View?) {
                        var  map= HashMap<String,String>()
                        map["shopName"]= entity?.shopName ?: ""
                        // Records an analytics event keyed by shop name, using an empty string
                        // when the entity is null; the call and appointment handlers follow the
                        // same pattern.
                        MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(),"PRODUCT_CENTER_SHOPLIST_IN_STORE_NAV_CLICK",map)
                        openGDMap(entity)
                    }
                })
                // 打电话
                iv_call.setOnClickListener(object : OnMultiClickListener(){
                    override fun doClick(v: View?) {
                        if (entity == null || TextUtils.isEmpty(entity.servicePhone)){
                            // A fixed fallback number is dialled when there is no service phone.
                            PhoneUtils.startCall(this@StoreListAct,"400-000-0000")
                        }else{
                            PhoneUtils.startCall(this@StoreListAct,"${entity?.servicePhone}")
                        }
                        var  map= HashMap<String,String>()
                        map["shopName"]= entity?.shopName ?: ""
                        MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(),"PRODUCT_CENTER_SHOPLIST_IN_STORE_PHONECALL_CLICK",map)
                    }
                })
                // 预约进店
                tv_appointment.setOnClickListener(object :OnMultiClickListener(){
                    override fun doClick(v: View?) {
                        var  map= HashMap<String,String>()
                        map["shopName"]= entity?.shopName ?: ""
                        MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(),"PRODUCT_CENTER_SHOPLIST_IN_STORE_CLICK",map)
                        var intent= Intent(this@StoreListAct, StoreAppointmentBlackAct::class.java)
                        // The whole store entity goes to the appointment screen under the key
                        // "mSelectStore".
                        intent.putExtra("mSelectStore",entity)
                        mContext.startActivity(intent)
                    }
                })
            }
        }
        mRvList?.adapter=mAdapter
        // Makes the status bar transparent with light-mode styling, passing mTopLine to
        // setActionbarView before process applies the settings.
        var builder=StatusBarUtils.from(this)
        builder?.setTransparentStatusbar(true)?.setLightStatusBar(true)
        builder.setActionbarView(mTopLine).process()
        // Must come after mIvBack is assigned above; calling it earlier would throw
        // UninitializedPropertyAccessException on the lateinit field.
        initListener()
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    fun openGDMap(entity: ShopAddrEntity?) {
        if (checkIfGDMapInstalled()){

            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            // The start fields are left empty and only the destination is filled in: coordinates
            // go in as plain text (for example dlat=31.2&dlon=121.4) and the address is
            // URL-encoded, with a null address becoming an empty dname.
            val uri =
                Uri.parse("amapuri://route/plan/?sid=&slat=&slon=&sname=&did=&dlat=${entity?.latitude}&dlon=${entity?.longitude}&dname=${Uri.encode(entity?.address?:"")}&dev=0&t=0")
            intent.data = uri

            startActivity(intent)

        }else ToastHelper.toast("请安装高德地图")



    }

    override fun refreshLocation() {
        // The privacy and location service step is reached only once checkLocation passes;
        // otherwise the prompts it raised are the only effect.
        if (checkLocation()) {
            HxrLocationServiceManager.checkPrivacy(this)
        }
    }

    override fun refreshProviceCity(entities: ArrayList<ProvinceCityList>) {
        // Keeps the reference for the next city dialog; the dialog already on screen is not
        // updated.
        mCityLists=entities
    }

    /**
     * An empty result shows mLlEmpty and hides the list without clearing the adapter, so earlier
     * rows stay in it but are not visible. A non-empty result replaces the adapter data.
     */
    override fun refreshStoreAddrsUI(entities: ArrayList<ShopAddrEntity>) {
        mDatas=entities
        if (entities.size==0){
            mLlEmpty?.visibility=View.VISIBLE
            mRvList?.visibility=View.GONE
        }else{
            mAdapter.setNewData(entities)
            mLlEmpty?.visibility=View.GONE
            mRvList?.visibility=View.VISIBLE
        }
    }

    /**
     * The code and message are ignored; the network error view always uses the default style, and
     * its action button reloads through refreshInfo.
     */
    override fun showFailView(code: Int, msg: String?) {
        //可以根据情况设置
        viewExtras.netErrorView.setDefaultNetErrorStyleWithAction()
        viewExtras.netErrorView.setOnActionButtonClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // 空页面上的刷新按钮
                presenter.refreshInfo()
            }
        })
        viewExtras.netErrorView.show()
    }

    override fun createPresenter(): StoreListPresenter {
        // The base activity obtains its presenter here, and this activity is passed in as the
        // contract view that receives the callbacks.
        return (StoreListPresenter(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        // The page trace begin and end calls wrap super, so the measured span covers the base
        // class work for this lifecycle step; the other overrides follow the same pattern.
        PageManger.onTracePageBegin(this, "onCreate", true)
        super.onCreate(savedInstanceState)
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    override fun onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause()
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    override fun onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart()
    }

    override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume()
        PageManger.onTracePageEnd(this, "onResume", true);
        // After the resume span ends, the launch trace for resume is marked with false, unlike the
        // other launch hooks, which pass true.
        LaunchManager.onTracePage(this, "page_onResume", false);
    }

    override fun onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart()
        PageManger.onTracePageEnd(this, "onStart", true);
    }


    override fun onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop()
    }
}
