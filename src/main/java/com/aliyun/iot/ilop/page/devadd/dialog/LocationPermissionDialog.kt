/*
 * Shows a bottom dialog that checks two prerequisites: location permission (and nearby Wi-Fi
 * devices on Android 13+), and the system location service. For each one it shows either a prompt
 * text or its "enabled" layout. initContentView binds the views and then calls refreshState, which
 * reads the current state, toggles visibility and attaches the click handlers that open the
 * permission request or the settings screens. refreshState can be called again to re-evaluate
 * after the user returns. showDialog accepts at most one call per second, then either re-shows the
 * dialog if the fragment is already added or commits a new show.
 */
package com.aliyun.iot.ilop.page.devadd.dialog

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.FragmentActivity
import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.dialog.BottomDialog
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.permission.PermissionGroups
import com.tortelin.mylibrary.util.HxrPermissionDialogUtil
import com.tortelin.mylibrary.util.HxrPermissionEnum
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.renlano.huofen.util.SizeUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class LocationPermissionDialog : BottomDialog<ViewPresenter<BaseView, BaseModel>>(){
    private lateinit var mOpenLocation: TextView
    internal lateinit var mPermissionLocation: TextView
    private lateinit var mLayoutLocation: LinearLayoutCompat
    internal lateinit var mLayoutPermission: LinearLayoutCompat
    /**
     * Minimum gap in milliseconds between two accepted showDialog calls.
     */
    private val inteval = 1000
    /**
     * Time of the last accepted showDialog call; starting at 0 lets the first call through.
     */
    private var mMillis: Long = 0

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    override fun getDialogHeight(): Int {
        return SizeUtils.dp2px(380f)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.dialog_location_premission_notice
    }

    /**
     * Views must be bound before refreshState runs, because it writes to these lateinit fields.
     */
    override fun initContentView(view: View?) {
        mOpenLocation = findViewById(R.id.tv_open_location)
        mPermissionLocation = findViewById(R.id.tv_location_permission)
        mLayoutPermission = findViewById(R.id.layout_permission_enable)
        mLayoutLocation = findViewById(R.id.layout_location_enable)
        refreshState()
    }



    /**
     * 判断定位服务是否已开启
     *
     * @param context
     * @return true 表示开启
     */
    fun isLocServiceEnable(context: Context): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) // 判断GPS是否正常启动
        val network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) // 判断网络是否正常启动
        // Either provider being enabled counts as on; the result is false only when both GPS and
        // network are disabled.
        return gps || network
    }

    fun isShowing(): Boolean {
        // Returns false while the dialog has not been created yet (null).
        return dialog?.isShowing==true
    }

    /**
     * Does nothing when the fragment has no context. Each call re-reads permissions and the
     * location service and replaces both click listeners, so it is safe to call again to pick up
     * changes.
     */
    fun refreshState() {
        context?.let {
            val mGranted: Boolean
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // From API 33 (TIRAMISU), NEARBY_WIFI_DEVICES is also required; all listed
                // permissions must be granted for the enabled layout to appear.
                mGranted = RxPermissions(this).isGranted(Manifest.permission.ACCESS_FINE_LOCATION) && RxPermissions(this).isGranted(Manifest.permission.ACCESS_COARSE_LOCATION) && RxPermissions(this).isGranted(Manifest.permission.NEARBY_WIFI_DEVICES)
            } else {
                mGranted = RxPermissions(this).isGranted(Manifest.permission.ACCESS_FINE_LOCATION) && RxPermissions(this).isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)
            }

            if (mGranted) {
                mPermissionLocation.visibility = View.GONE
                mLayoutPermission.visibility = View.VISIBLE
            } else {
                mPermissionLocation.visibility = View.VISIBLE
                mLayoutPermission.visibility = View.GONE
            }
            mPermissionLocation.setOnClickListener(object : OnMultiClickListener() {
                override fun doClick(v: View?) {
                    context?.let {
                        // The hint dialog stays visible while the system prompt is open and is
                        // dismissed in onNext, whatever the outcome.
                        HxrPermissionDialogUtil.showHxrPermissionHintDialog(it as FragmentActivity, HxrPermissionEnum.PERMISSION_LOCATION)
                        var permission = PermissionGroups.LOCATION
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            permission = PermissionGroups.LOCATION_SDK_VERSION_LARGER_THAN_33
                        } else {
                            permission = PermissionGroups.LOCATION
                        }

                        // RxPermissions request emits one Boolean, which is true only when every
                        // permission in the group was granted.
                        RxPermissions(it).request(*permission).subscribe(object : Observer<Boolean> {
                            override fun onComplete() {

                            }

                            override fun onError(e: Throwable) {

                            }

                            override fun onNext(granted: Boolean) {
                                HxrPermissionDialogUtil.dismissPermissionHintDialog()
                                if (granted) {
                                    mPermissionLocation.visibility = View.GONE
                                    mLayoutPermission.visibility = View.VISIBLE
                                } else {
                                    mPermissionLocation.visibility = View.VISIBLE
                                    mLayoutPermission.visibility = View.GONE
                                    try {
                                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                        // NEW_TASK lets the settings screen start from this
                                        // context; failures such as no matching activity are only
                                        // printed.
                                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                        val uri = Uri.fromParts("package", context!!.getPackageName(), null)
                                        intent.data = uri
                                        context?.startActivity(intent)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }

                            }

                            override fun onSubscribe(d: Disposable) {

                            }

                        })
                    }
                }

            })


            // This check runs only here, so the layouts update after the user returns from
            // location settings only when refreshState is called again.
            if (isLocServiceEnable(it)) {
                mOpenLocation.visibility = View.GONE
                mLayoutLocation.visibility = View.VISIBLE
            } else {
                mOpenLocation.visibility = View.VISIBLE
                mLayoutLocation.visibility = View.GONE
            }

            mOpenLocation.setOnClickListener(object : OnMultiClickListener() {
                override fun doClick(v: View?) {
                    // Opens the system location source settings screen, where the location service
                    // can be switched on.
                    val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    it.startActivity(intent)
                }
            })
        }


    }


    fun reshowout(activity: FragmentActivity) {
        showDialog2(activity)
    }

    fun showDialog(activity: FragmentActivity) {
        // Throttle example: after an accepted call at 4500, a call at 5000 gives 500 ≤ 1000 and
        // returns, while one at 5600 gives 1100, is accepted and sets mMillis to 5600.
        if (System.currentTimeMillis() - mMillis > inteval) {
            mMillis = System.currentTimeMillis()
        } else {
            return
        }
        // Runs pending fragment transactions first, so isAdded reflects an earlier commit that has
        // not yet executed.
        activity.supportFragmentManager.executePendingTransactions()
        isShowing()
        // If the fragment is already attached, its existing dialog is shown again instead of
        // committing a second transaction.
        if (isAdded()) {
            dialog?.show()
        } else {
            commitShow(activity)
        }
    }

}
