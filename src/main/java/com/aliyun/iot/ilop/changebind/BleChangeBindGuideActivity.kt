/*
 * Guide screen that gates entry to BleChangeBindActivity. The next button starts disabled, and the
 * user must tick the confirmation checkbox to enable it; isEnsured tracks that state together with
 * the button. Tapping next runs checkBle and then checkLocation, and it opens the rebind screen
 * only when both return true. A failing check starts a remedy such as a permission request,
 * turning on BLE or a settings dialog, and returns at once without waiting for it. The user must
 * therefore tap next again afterwards. The activity registers with EventBus in initContentView and
 * unregisters in onDestroy, so a ChangeBindFinishEvent can close it once rebinding ends.
 */
package com.aliyun.iot.ilop.changebind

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
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.location.LocationManagerCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.ble.BleUtil
import com.aliyun.iot.ilop.ble.OnPermissionCallBack
import com.aliyun.iot.ilop.changebind.utils.ChangeBindFinishEvent
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.permission.PermissionGroups
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.util.HxrPermissionDialogUtil
import com.tortelin.mylibrary.util.HxrPermissionEnum
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.view.RatioImageView
import com.efs.sdk.launch.LaunchManager
import com.gyf.immersionbar.ImmersionBar
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.pagesdk.PageManger
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * ARouter path used to open this guide.
 */
@Route(path = "/dev/ble/changebindguide", extras = 4)
class BleChangeBindGuideActivity : BizViewExtraActivity<ViewPresenter<BaseView, BaseModel>>() ,   View.OnClickListener{
    /**
     * Confirmation flag. setEnsureEnable and setEnsureDisable keep it in step with
     * mNext_tv.isEnabled, and onClick checks it again before running any check.
     */
    private var isEnsured = false

    private lateinit var mEnsure_tv : TextView
    private lateinit var mNext_tv : TextView
    private lateinit var mEnsure_ll : LinearLayout
    private lateinit var mProductIv: RatioImageView
    override fun getContentLayoutId(): Int {
        return R.layout.activity_ble_change_bind_guide
    }

    /**
     * 检查ble配置
     */
    private fun checkBle():Boolean{
        // The permission is checked before the BLE switch. When the permission is missing, the
        // request is started and false is returned at once, and both callbacks are empty. The flow
        // does not resume on grant, so the user has to tap next again.
        if (!BleUtil.isBlePermissionGrand(this)) {
            BleUtil.blePermissionCheck(this, object : OnPermissionCallBack {
                override fun onGranted() {
                }

                override fun onDenied() {
                    // 授权失败
                }
            })
            return false
        }
        // When BLE is off, the user is asked to switch it on and the check stops there, so the
        // next tap runs it again.
        if (!BleUtil.isBleOpen()) {
            BleUtil.openBle(this)
            return false
        }
        return true
    }

    /**
     * 检查定位配置
     */
    @SuppressLint("CheckResult")
    private fun checkLocation():Boolean{
        // The location service comes first, and when it is off isLocServiceEnable has already
        // shown the settings dialog.
        if(!isLocServiceEnable(this)){
            return false
        }
        //判断定位权限，没有则申请，否则下一步
        val rxPermission = RxPermissions(this)
        val hasLocationCoarsePermission = rxPermission.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)
        val hasLocationFinePermission = rxPermission.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)
        // Both coarse and fine location must be granted. Missing either one requests the whole
        // PermissionGroups.LOCATION set.
        if(!hasLocationFinePermission || !hasLocationCoarsePermission)
        {
            // The hint dialog stays on screen during the system prompt and is dismissed in onNext
            // once the answer arrives.
            HxrPermissionDialogUtil.showHxrPermissionHintDialog(this, HxrPermissionEnum.PERMISSION_LOCATION)
            rxPermission.request(*PermissionGroups.LOCATION).subscribe(object :
                Observer<Boolean> {
                override fun onComplete() {}

                override fun onSubscribe(d: Disposable) {}

                // RxPermissions emits a single Boolean for request, and it is true only if every
                // requested permission was granted. On false this opens the app's system details
                // page so the user can grant the permissions by hand.
                override fun onNext(t: Boolean) {
                    HxrPermissionDialogUtil.dismissPermissionHintDialog()
                    if (!t) {
                        try {
                            val intent = Intent()
                            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            val uri: Uri = Uri.fromParts("package", this@BleChangeBindGuideActivity.getPackageName(), null) //注意就是"package",不用改成自己的包名
                            intent.data = uri
                            this@BleChangeBindGuideActivity?.startActivity(intent)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                override fun onError(e: Throwable) {
                }
            })
            // The request resolves asynchronously, so false is returned even if the user then
            // grants everything, and a second tap on next is needed.
            return false
        }
        return true
    }

    /**
     * 检查定位服务是否打开
     */

    private fun isLocServiceEnable(context: Context):Boolean {
        val locationManager :LocationManager? = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // isUse is taken before the user touches the dialog, so turning location on from settings
        // still needs another tap on next.
        val isUse = LocationManagerCompat.isLocationEnabled(locationManager!!)
        if(!isUse)
            // In this dialog, the left button only closes it. The right button opens the system
            // location settings and then closes it.
            HxrDialog.builder(this)
                .setTitle("温馨提示")
                .setContent("请确保手机的定位服务为打开状态")
                .setLeftClick { dialog, which -> dialog.dismiss() }
                .setLeftTxet("取消")
                .setRightClick { dialog, which -> startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)) ;dialog.dismiss()}
                .setRightText("去设置").show()

        return isUse
    }

    override fun initContentView(view: View?) {
        super.initContentView(view)
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true,1.0f)
            .navigationBarColorInt(Color.WHITE)
            .fitsSystemWindows(true)
            .init()

        // Registered here and unregistered in onDestroy. This registration is what lets
        // onBindFinish receive ChangeBindFinishEvent.
        EventBus.getDefault().register(this)

        viewExtras.titleBar.setDefaultTitleBarStyle("设备换绑")
        mEnsure_tv = findViewById(R.id.ensure_tv)
        mNext_tv = findViewById(R.id.next_tv)
        mEnsure_ll = findViewById(R.id.ll_checkbox)
        mProductIv = findViewById(R.id.product_iv)
        // Loads the product image into mProductIv with a corner radius of 15.
        ImageUtils.showImageWithRound(this,mProductIv,"https://huofen.oss-cn-hangzhou.aliyuncs.com/uploads/new/2026/01/34673576-3217-4527-9458-67ad725db82f.gif",15)
        // The screen always starts unconfirmed, with next disabled, until the user ticks the
        // checkbox.
        isEnsured = false
        mNext_tv .isEnabled = isEnsured
        mEnsure_tv .setOnClickListener(this)
        mNext_tv .setOnClickListener(this)
        // The checkbox text and its surrounding layout share one branch in onClick, so tapping
        // either one toggles the confirmation.
        mEnsure_ll.setOnClickListener(this)

    }


    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    /**
     * The rebind screen is started without finishing this guide. When ChangeBindFinishEvent is
     * posted, this closes the guide so that back does not return to it.
     */
    @Subscribe
    fun onBindFinish(event:ChangeBindFinishEvent){
        finish()
    }



    /**
     * Clears the flag, disables next and draws the unchecked icon to the left of the text.
     */
    private fun setEnsureDisable(){
        isEnsured = false

        mNext_tv .isEnabled = isEnsured
        var drawable = resources.getDrawable(R.mipmap.icon_weixuanzhong)
        mEnsure_tv.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null)

    }

    /**
     * Sets the flag, enables next and draws the checked icon to the left of the text.
     */
    private fun setEnsureEnable(){
        isEnsured = true
        mNext_tv .isEnabled = isEnsured
        var drawable = resources.getDrawable(R.mipmap.icon_xuanzhong)
        mEnsure_tv.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.next_tv -> {
                // This repeats the isEnsured guard even though the button is disabled while it is
                // false.
                if (isEnsured) {
                    // The checks run in order, BLE and then location, and the first failure stops
                    // the tap.
                    val result = checkBle()
                    if(!result){
                        return
                    }
                    val result1 = checkLocation()
                    if(!result1){
                        return
                    }
                    val intent = Intent(this@BleChangeBindGuideActivity, BleChangeBindActivity::class.java)
                    startActivity(intent)
                }
            }
            // Each tap flips the state. For example, false becomes true and enables next, and a
            // second tap disables it again.
            R.id.ensure_tv, R.id.ll_checkbox -> {
                if (isEnsured) {
                    setEnsureDisable()
                } else {
                    setEnsureEnable()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initContentView, so that a destroyed activity gets no
        // further events.
        EventBus.getDefault().unregister(this)
    }

    public override fun onCreate(bundle: Bundle?) {
        // Page tracing wraps each lifecycle super call, the same way as on the rebind screen.
        LaunchManager.onTracePage(this, "page_onCreate", true)
        PageManger.onTracePageBegin(this, "onCreate", true)
        super.onCreate(bundle)
        PageManger.onTracePageEnd(this, "onCreate", true)
    }

    public override fun onPause() {
        PageManger.onTracePageBegin(this, "onPause", true)
        super.onPause()
        PageManger.onTracePageEnd(this, "onPause", true)
    }

    public override fun onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true)
        super.onRestart()
    }

    public override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()
        PageManger.onTracePageEnd(this, "onResume", true)
        LaunchManager.onTracePage(this, "page_onResume", false)
    }

    public override fun onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true)
        PageManger.onTracePageBegin(this, "onStart", true)
        super.onStart()
        PageManger.onTracePageEnd(this, "onStart", true)
    }

    public override fun onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true)
        super.onStop()
    }
}
