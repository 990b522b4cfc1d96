/*
 * Collects the Wi-Fi name and password that a scanned device should join, then sends them with the
 * device info and product key to the "/dev/yunmibleconnect" route. onCreate binds the views, loads
 * the cached network list and the remember flag, and checks location service and permission before
 * filling the name from the phone's current SSID. onResume re-reads the intent extras and refills
 * the fields only when the phone's SSID has changed. Passwords live in two stores: a per-name
 * entry in the "WIFIPW" SharedPreferences, and a JSON list of WifiBean in CacheUtils.APP, which is
 * the only store read back to prefill the password field.
 */
package com.aliyun.iot.ilop.page.devadd.activity

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.location.LocationManager
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.page.devadd.bean.WifiBean
import com.aliyun.iot.ilop.page.devadd.dialog.SearchWifiResultDialog
import com.aliyun.iot.ilop.utils.ToolbarHelper
import com.aliyun.iot.ilop.utils.WifiScanUtil
import com.aliyun.iot.ilop.view.EditTextWithDel
import com.aliyun.iot.ilop.mimemex.MimemexManager
import com.tortelin.mylibrary.cache.CacheUtils
import com.tortelin.mylibrary.net.ServerUrlManager
import com.tortelin.mylibrary.netutils.NetUtils
import com.tortelin.mylibrary.permission.PermissionDialogUtil
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.efs.sdk.launch.LaunchManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.analytics.MobclickAgent
import com.umeng.pagesdk.PageManger
import com.mimemex.iot.api.IConfigListener
import com.mimemex.iot.data.entity.ScanCommonDevice

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Reached through ARouter at this path, and reads "deviceInfo" and "productKey" from the launching
 * intent's extras.
 */
@Route(path = "/dev/setwifiyunmi")
class SetWifiYunmiActivity : BaseAddDeviceActivity(), View.OnClickListener {
    private var configListener: IConfigListener? = null
    /**
     * Both are filled by initData from the intent extras and passed on unchanged by
     * navigateToYunmiBleConnect.
     */
    private var mDeviceInfo: ScanCommonDevice? = null
    private var mProductKey: String? = null

    private lateinit var mWifiNameTv: EditText
    private lateinit var mWifiPwEt: EditTextWithDel
    private lateinit var mPwImg: ImageView
    private lateinit var mTvHzTips: TextView
    private lateinit var mIvExpand: AppCompatImageView
    private lateinit var mNextTv: TextView
    private lateinit var mTvFindPw: TextView
    private var prefs: SharedPreferences? = null
    /**
     * In-memory copy of the cached "wifiList" JSON. After bindViews it is never null, and
     * saveCurrentWifi updates it and then rewrites the whole cache entry.
     */
    private var wifiBeanList: ArrayList<WifiBean>? = null
    /**
     * True while the password is masked. The pw_img click flips it together with the eye icon and
     * the transformation method.
     */
    private var isHideFirst = true
    /**
     * Mirrors the "isRemember" preference and decides whether the typed password is stored or
     * blanked when saving.
     */
    private var isCurrentRememberPw = false
    /**
     * The SSID last written into the name field by setPhoneWifi. onResume compares it with the
     * live SSID, so a name the user picked or typed survives a resume unless the phone switches
     * networks.
     */
    private var lastSSID = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        LaunchManager.onTracePage(this, "page_onCreate", true)
        PageManger.onTracePageBegin(this, "onCreate", true)
        super.onCreate(savedInstanceState)
        val view = LayoutInflater.from(this).inflate(R.layout.activity_setwifi, null)
        setContentView(view)
        // Must run before setCheckBoxUI and checkPermission, because both touch lateinit views
        // that are assigned here.
        bindViews()
        prefs = getSharedPreferences(WIFIPW, Context.MODE_PRIVATE)
        // A missing key reads as false, so remembering is off until the user first turns it on.
        isCurrentRememberPw = prefs?.getBoolean("isRemember", false) ?: false
        setCheckBoxUI(isCurrentRememberPw)
        // When permission is already granted this calls setPhoneWifi and sets lastSSID, so the
        // onResume that follows normally finds no change.
        checkPermission()
        PageManger.onTracePageEnd(this, "onCreate", true)
    }

    override fun refreshUIToOnline() {

    }

    override fun refreshUIToOfflineMode(errorStage: Int) {

    }


    override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()
        MobclickAgent.onResume(this)
        // Runs on every resume. With no extras it returns early and keeps whatever values were
        // read before.
        initData()
        initNetWork()

        // 每次到前台判断当前wifi是否发生变化
        val phoneSSID = getSSID()
        // Example: the user leaves while on "HomeA" and returns on "HomeB", so the fields are
        // refilled with "HomeB" and its cached password. If getSSID now yields "" (not connected),
        // that also differs, so the name field is cleared.
        if (lastSSID != phoneSSID) {
            setPhoneWifi()
        }
        LaunchManager.onTracePage(this, "page_onResume", false);
        PageManger.onTracePageEnd(this, "onResume", true)
    }

    override fun onPause() {
        PageManger.onTracePageBegin(this, "onPause", true)
        MobclickAgent.onPause(this)
        super.onPause()
        PageManger.onTracePageEnd(this, "onPause", true)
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

    override fun onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true)
        super.onRestart()
    }

    override fun onDestroy() {
        super.onDestroy()
        configListener?.let {
            MimemexManager.removeConfigListener(it)
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.back_btn -> {
                back()
            }
            R.id.tv_find_pw -> {
                // 选择、不选择wifi密码
                isCurrentRememberPw = !isCurrentRememberPw
                setRememberState(isCurrentRememberPw)
            }
            R.id.next_tv -> {
                // The checks run in order (location service, then Wi-Fi enabled and connected,
                // then runtime permission), and the first that fails shows its prompt and stops.
                val gpsStatus = isLocServiceEnable()
                if (!gpsStatus) {
                    showAccessLocationDialog()// 弹窗提示开启定位权限
                    return
                }
                if (!NetUtils.checkWifiState(this) || !NetUtils.isConnected(this)) {
                    HxrDialog.builder(this)
                        .setTitle("请先打开手机Wi-Fi,再配网")
                        .setLeftTxet("好的").setLeftClick { dialog, which -> dialog.dismiss() }
                        .setRightText("去连接").setRightColorRes(resources.getColor(R.color.hxr_font_color_primary))
                        .setRightClick { dialog, which ->
                            startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                            dialog.dismiss()
                        }.show()
                    return
                }

                // RxPermissions' request emits one combined boolean, true only when both location
                // permissions are granted.
                val rxPermissions = RxPermissions(this)
                rxPermissions
                    .request(
                        android.Manifest.permission.ACCESS_COARSE_LOCATION,
                        android.Manifest.permission.ACCESS_FINE_LOCATION
                    )
                    .subscribe(object : Observer<Boolean> {
                        override fun onSubscribe(d: Disposable) {
                        }

                        override fun onNext(granted: Boolean) {
                            if (granted) {
                                // Only a non-blank name is required. An empty password is
                                // accepted.
                                if (checkWifiValided()) {
                                    // Writes the trimmed password under the trimmed name when
                                    // remembering, and otherwise an empty string. saveCurrentWifi
                                    // runs only when remembering, so with remembering off the JSON
                                    // list keeps its older password for that name.
                                    saveWifiPw(isCurrentRememberPw)
                                    if (isCurrentRememberPw) saveCurrentWifi()// 保存wifi列表到缓存
                                    // Passes the trimmed name and password, which may differ from
                                    // the untrimmed text stored in the JSON list.
                                    navigateToYunmiBleConnect()
                                } else {
                                    Toast.makeText(this@SetWifiYunmiActivity, R.string.hint_please_input_correct_wifi_pw, Toast.LENGTH_SHORT)
                                            .show()
                                }

                            } else {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    val permission = ActivityCompat.shouldShowRequestPermissionRationale(this@SetWifiYunmiActivity, Manifest.permission.ACCESS_FINE_LOCATION)
                                    val permission2 = ActivityCompat.shouldShowRequestPermissionRationale(this@SetWifiYunmiActivity, Manifest.permission.ACCESS_COARSE_LOCATION)

                                    // The rationale call returns false once the user has chosen
                                    // "don't ask again", so if either permission is in that state
                                    // the user is sent toward the settings dialog.
                                    if (!permission || !permission2) {
                                        //用户选择了拒绝并且不再提示，故走向设置界面允许权限
                                        PermissionDialogUtil.showPermissionRefuseDialog(this@SetWifiYunmiActivity, "获取位置权限")
                                    }
                                }
                            }
                        }

                        override fun onError(e: Throwable) {
                        }

                        override fun onComplete() {

                        }
                    })
            }
            R.id.pw_img -> {
                // 显示、隐藏wifi密码
                if (isHideFirst) {
                    mPwImg.setImageResource(R.mipmap.eye_open)
                    mWifiPwEt.transformationMethod = HideReturnsTransformationMethod.getInstance()
                    isHideFirst = false
                } else {
                    mPwImg.setImageResource(R.mipmap.eye_close)
                    mWifiPwEt.transformationMethod = PasswordTransformationMethod.getInstance()
                    isHideFirst = true
                }
            }
        }
    }


    /**
     * The preferences key is the trimmed network name. commit writes synchronously before
     * returning.
     */
    private fun saveWifiPw(isCurrent: Boolean) {
        prefs?.edit()?.let {
            val wifiName = mWifiNameTv.text.toString().trim()
            val pw = if (isCurrent) mWifiPwEt.text.toString().trim() else ""
            it.putString(wifiName, pw)
            it.commit()
        }
    }

    private fun checkWifiValided(): Boolean {
        return mWifiNameTv.text.toString().trim().isNotEmpty()
    }


    private fun navigateToYunmiBleConnect() {
        val bundle = Bundle()
        bundle.putParcelable("deviceInfo", mDeviceInfo)
        bundle.putString("productKey", mProductKey)
        bundle.putString("WIFINAME", mWifiNameTv.text.toString().trim())
        bundle.putString("WIFIPW", mWifiPwEt.text.toString().trim())
        ARouter.getInstance()
                .build("/dev/yunmibleconnect")
                .with(bundle)
                .navigation(this)
    }

    /**
     * Uses the untrimmed text, and matching is exact, so "Home " and "Home" are kept as separate
     * entries.
     */
    private fun saveCurrentWifi() {
        val wifiName = mWifiNameTv.text.toString()
        val pw = mWifiPwEt.text.toString()

        if (wifiBeanList == null) {
            wifiBeanList = ArrayList()
        }

        // Example: with the list [("A","1")], saving ("A","2") updates that entry in place, while
        // saving ("B","3") appends a second entry.
        var currentWifiBean = wifiBeanList?.firstOrNull { it.name == wifiName }

        if (currentWifiBean == null) {
            wifiBeanList?.add(WifiBean(wifiName, pw))
        } else {
            currentWifiBean.pw = pw
        }

        // The whole list is serialised and replaces the previous "wifiList" value.
        CacheUtils.APP.put("wifiList", Gson().toJson(wifiBeanList))
    }

    /**
     * Returns the password of the first entry whose name matches exactly and case-sensitively, or
     * "" when the list is null or has no match.
     */
    internal fun getCacheWifiPw(wifiName: String): String {
        wifiBeanList ?: return ""
        return wifiBeanList!!.firstOrNull { it.name == wifiName }?.pw ?: ""
    }

    private fun setPhoneWifi() {
        val curTemp = getSSID()// 获取当前wifi名称
        lastSSID = curTemp
        mWifiNameTv.setText(curTemp)
        // setText above has already fired afterTextChanged, so this line leaves Next enabled even
        // when the SSID is empty. checkWifiValided still rejects an empty name on click.
        mNextTv.isEnabled = true
        mWifiPwEt.setText(getCacheWifiPw(curTemp))
        // A null scan result counts as no 2.4 GHz match. Example: a network seen only at 5180 MHz
        // fails the strict 2400 to 2500 MHz test, so the tip is shown.
        val scanWifi = WifiScanUtil.scanWifi(this)
        // 判断2.4G
        val has24G =
            scanWifi?.any { t -> t.SSID == curTemp && t.frequency > 2400 && t.frequency < 2500 }
                    ?: false
        mTvHzTips.visibility = if (has24G) View.GONE else View.VISIBLE
    }


    /**
     * Shared by the toolbar back button and the system back key, so the remember choice also
     * decides what is saved when leaving.
     */
    private fun back() {
        saveWifiPw(isCurrentRememberPw)
        finish()
    }


    // ======================================权限相关=======================================

    private fun checkPermission() {
        // With location service off, the dialog's settings screen returns to onActivityResult,
        // which calls this method again. With both permissions granted, the fields are filled
        // directly. Otherwise the answer arrives in onRequestPermissionsResult.
        if (!isLocServiceEnable()) {
            showAccessLocationDialog()
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            setPhoneWifi()
        } else {
            ActivityCompat.requestPermissions(
                this, arrayOf(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ), MY_PERMISSIONS_REQUEST_READ_CONTACTS
            )
        }
    }

    private fun bindViews() {
        ToolbarHelper.setToolBar(this, getString(R.string.one_key_connect_config))
        mWifiNameTv = findViewById(R.id.wifi_name_tv)
        mWifiPwEt = findViewById(R.id.pw_et)
        mPwImg = findViewById(R.id.pw_img)
        mNextTv = findViewById(R.id.next_tv)
        mTvFindPw = findViewById(R.id.tv_find_pw)
        mTvHzTips = findViewById(R.id.tv_wifi_hz)
        mIvExpand = findViewById(R.id.iv_expand)
        findViewById<TextView>(R.id.ap_tv)?.visibility = View.GONE
        mWifiPwEt.isFocusable = true
        mWifiPwEt.isFocusableInTouchMode = true
        mWifiPwEt.requestFocus()
        // 是否记住密码
        mTvFindPw.setOnClickListener(this)
        mPwImg.setOnClickListener(this)
        mNextTv.setOnClickListener(this)
        findViewById<View>(R.id.back_btn)?.setOnClickListener(this)

        mWifiNameTv.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Checks the untrimmed text, so a whitespace-only name enables Next, and
                // checkWifiValided then rejects it after trimming.
                mNextTv.isEnabled = mWifiNameTv.text.toString().isNotEmpty()
            }
        })

        mIvExpand.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                val searchWifiResultDialog = SearchWifiResultDialog()
                searchWifiResultDialog.onSelectWifiListener = (object : SearchWifiResultDialog.OnSelectWifiListener {
                    // Fills the name and cached password and hides the 2.4 GHz tip without
                    // checking frequency. lastSSID is left unchanged, so the choice survives a
                    // resume while the phone stays on the same network.
                    override fun onSelect(ssidName: String) {
                        searchWifiResultDialog.dismiss()
                        mWifiNameTv.setText(ssidName)
                        mWifiPwEt.setText(getCacheWifiPw(ssidName))
                        mTvHzTips.visibility = View.GONE
                    }
                })
                searchWifiResultDialog.showDialog(this@SetWifiYunmiActivity)
            }
        })

        mIvExpand.visibility = View.VISIBLE
        findViewById<View>(R.id.tv_wifi_help)?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // Opens a help page resolved against the current server host.
                RouterUtil.excuter(ServerUrlManager.getHost() + "web/pages/ipd/wifiSetting.html")
            }
        })

        // Loaded here so the list exists before checkPermission leads to setPhoneWifi and
        // getCacheWifiPw.
        getSaveWifiList()
    }

    private fun getSaveWifiList() {
        var savedWifiList: String? = CacheUtils.APP.get("wifiList")
        // A missing or empty cache leaves the list unset, and a JSON "null" parses to null, so the
        // following check covers both with an empty list.
        if (!savedWifiList.isNullOrEmpty()) {
            wifiBeanList = Gson().fromJson<ArrayList<WifiBean>>(savedWifiList, object : TypeToken<ArrayList<WifiBean>>() {}.getType())
        }
        if (wifiBeanList == null) {
            wifiBeanList = ArrayList()
        }
    }

    /**
     * Picks the unchecked or checked icon and draws it to the left of the remember label.
     */
    private fun setCheckBoxUI(isRemember: Boolean) {
        val drawable: Drawable = if (!isRemember) resources.getDrawable(R.mipmap.icon_weixuanzhong) else resources.getDrawable(R.mipmap.icon_xuanzhong)
        mTvFindPw.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
    }


    private fun initData() {
        val extras = intent.extras ?: return
        try {
            // The safe cast yields null for a parcelable of another type instead of throwing.
            mDeviceInfo = extras.getParcelable<Parcelable>("deviceInfo") as? ScanCommonDevice
            mProductKey = extras.getString("productKey")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A null WifiManager or connection info yields "".
     */
    private fun getSSID(): String {
        val connectionInfo = (this.applicationContext.getSystemService(
            Context.WIFI_SERVICE
        ) as? WifiManager)?.connectionInfo ?: return ""
        val ssid = connectionInfo.ssid
        // Only a quoted SSID is unwrapped: "\"Home\"" becomes Home. Unquoted values, and the
        // two-character "\"\"", give "".
        return if (ssid.length > 2 && ssid[0] == '"' && ssid[ssid.length - 1] == '"') {
            ssid.substring(1, ssid.length - 1)
        } else ""
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Any denial leads to this app's permission page in system settings.
            MY_PERMISSIONS_REQUEST_READ_CONTACTS ->
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setPhoneWifi()
                } else {
                    AlertDialog.Builder(this)
                            .setTitle("权限设置")
                            .setMessage("请到设置页面，给该应用授权定位权限")
                            .setPositiveButton("去授权") { _, _ ->
                                startActivityForResult(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.fromParts("package", packageName, null)), GPS_REQUEST_CODE)
                            }.setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
                            .show()
                }
        }
    }


    /**
     * Updates the icon and persists the flag, which onCreate reads back on the next visit.
     */
    private fun setRememberState(currentRememberPw: Boolean) {
        setCheckBoxUI(currentRememberPw)
        prefs?.edit()?.let {
            it.putBoolean("isRemember", currentRememberPw)
            it.commit()
        }
    }


    // 检测定位服务是否开启
    private fun isLocServiceEnable(): Boolean {
        // Either the GPS or the network provider being on is enough, and a missing LocationManager
        // counts as off.
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        return (locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER) ?: false) || (locationManager?.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ?: false)
    }

    private fun showAccessLocationDialog() {
        AlertDialog.Builder(this)
                .setTitle("权限设置")
                .setMessage("请到设置页面，给该应用授权定位权限")
                .setPositiveButton("去授权") { dialog, which ->
                    val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    startActivityForResult(intent, GPS_REQUEST_CODE)
                }.setNegativeButton("取消") { dialog, which -> dialog.dismiss() }.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Both settings screens use this code, so returning from either one re-runs the whole
            // location and permission check.
            GPS_REQUEST_CODE ->
                checkPermission()
        }
    }

    override fun onBackPressed() {
        back()
    }


    companion object {
        private val TAG = SetWifiYunmiActivity::class.java.simpleName
        /**
         * The name of the SharedPreferences file that holds the "isRemember" flag and the per-name
         * password entries.
         */
        private val WIFIPW = "WIFIPW"
        /**
         * Request code used only for the runtime location permission request in checkPermission.
         */
        private val MY_PERMISSIONS_REQUEST_READ_CONTACTS = 1
        private val GPS_REQUEST_CODE = 10
    }
}
