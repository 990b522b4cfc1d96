/*
 * Shows a bottom sheet that tells the user whether the Bluetooth permissions are granted and
 * whether Bluetooth is switched on, and lets them fix either one. initContentView binds the four
 * views and calls refreshState. refreshState sets each prompt/layout pair from the current state
 * and attaches the click handlers. The permission prompt runs a runtime request and, if it is
 * denied, opens the app's system settings page; the Bluetooth prompt hands off to BleUtil.
 * showDialog drops show calls that come too close together, and either re-shows an already added
 * fragment or commits it fresh.
 */
package com.aliyun.iot.ilop.page.devadd.dialog

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.FragmentActivity
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.ble.BleUtil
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

class BlePermissionDialog : BottomDialog<ViewPresenter<BaseView, BaseModel>>() {

    /**
     * Time of the last show that passed the check in showDialog; it starts at 0, so the first call
     * always passes.
     */
    private var mMillis: Long = 0
    private lateinit var mOpenBle: TextView
    /**
     * Prompt shown while the permission is missing; after refreshState exactly one of it and
     * mLayoutPermission is visible.
     */
    lateinit var mPermissionBle: TextView
    private lateinit var mLayoutBle: LinearLayoutCompat
    lateinit var mLayoutPermission: LinearLayoutCompat

    /**
     * Minimum gap in milliseconds between two shows that showDialog lets through.
     */
    private val inteval: Int = 1000
    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    override fun getDialogHeight(): Int {
        // Fixed sheet height of 340dp, converted to pixels for the current screen density.
        return SizeUtils.dp2px(340f)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.dialog_ble_premission_notice
    }

    override fun initContentView(view: View?) {
        mOpenBle = findViewById<TextView>(R.id.tv_open_location)
        mPermissionBle = findViewById<TextView>(R.id.tv_location_permission)
        mLayoutPermission =
            findViewById<LinearLayoutCompat>(R.id.layout_permission_enable)
        mLayoutBle = findViewById<LinearLayoutCompat>(R.id.layout_location_enable)
        // Must run after the four lateinit views above are bound, because refreshState writes to
        // all of them.
        refreshState()
    }


    /**
     * The context argument is not used; the answer comes only from BleUtil.isBleOpen.
     */
    fun isBleServiceEnable(context: Context): Boolean {
        return BleUtil.isBleOpen()
    }


    fun isShowing(): Boolean {
        // Returns false when the underlying dialog has not been created yet, not only when it is
        // hidden.
        return dialog?.isShowing ?: false
    }

    /**
     * Each call replaces the click listeners set by the previous call rather than adding more;
     * nothing happens while the fragment has no context.
     */
    fun refreshState() {
        context?.run {
            // Both Bluetooth scan and connect permissions must be granted
            var permissionGranted = Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
                (RxPermissions(this@BlePermissionDialog).isGranted(Manifest.permission.BLUETOOTH_SCAN)
                        && RxPermissions(this@BlePermissionDialog).isGranted(Manifest.permission.BLUETOOTH_CONNECT))
            // Below Android 12 (API 31) the scan and connect runtime permissions do not exist, so
            // the check counts as granted and only the enabled layout shows.
            if (permissionGranted) {
                mPermissionBle.visibility = View.GONE
                mLayoutPermission.visibility = View.VISIBLE
            } else {
                mPermissionBle.visibility = View.VISIBLE
                mLayoutPermission.visibility = View.GONE
            }
            mPermissionBle.setOnClickListener(object : OnMultiClickListener() {
                override fun doClick(v: View?) {
                    context?.run {
                        // Assumes the fragment is hosted by a FragmentActivity; the cast throws
                        // otherwise.
                        var activity = context as FragmentActivity
                        // The hint dialog stays up during the system prompt and is closed in
                        // onNext once an answer arrives.
                        HxrPermissionDialogUtil.showHxrPermissionHintDialog(
                            activity, HxrPermissionEnum.PERMISSION_BLE
                        )
                        // RxPermissions emits one combined result for the group, which is true
                        // only if every permission in PermissionGroups.BLE is granted.
                        RxPermissions(activity).request(*PermissionGroups.BLE)
                            .subscribe(object : Observer<Boolean> {
                                override fun onError(e: Throwable) {
                                }

                                override fun onComplete() {
                                }

                                override fun onSubscribe(d: Disposable) {
                                }

                                // Applies the same visibility rule as refreshState, so the sheet
                                // updates without a full refresh.
                                override fun onNext(granted: Boolean) {
                                    HxrPermissionDialogUtil.dismissPermissionHintDialog()
                                    mPermissionBle.visibility =
                                        if (granted) View.GONE else View.VISIBLE
                                    mLayoutPermission.visibility =
                                        if (granted) View.VISIBLE else View.GONE

                                    // On denial the user is sent to this app's details page in
                                    // system settings to grant the permission by hand; any failure
                                    // to start that screen is only logged.
                                    if (!granted) {
                                        try {
                                            val intent =
                                                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                            val uri: Uri = Uri.fromParts(
                                                "package",
                                                context!!.packageName, null
                                            )
                                            intent.data = uri
                                            context?.startActivity(intent)
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    }
                                }
                            })
                    }
                }
            })

            // Same two-view toggle as the permission section, driven by whether Bluetooth is
            // currently on.
            var GpsEnable = isBleServiceEnable(this)
            if (GpsEnable) {
                mOpenBle.visibility = View.GONE
                mLayoutBle.visibility = View.VISIBLE
            } else {
                mOpenBle.visibility = View.VISIBLE
                mLayoutBle.visibility = View.GONE
            }
            mOpenBle.setOnClickListener(object : OnMultiClickListener() {
                override fun doClick(v: View?) {
                    context?.run {
                        // Also assumes a FragmentActivity host; nothing in this handler refreshes
                        // the sheet, so the new Bluetooth state shows only after refreshState runs
                        // again.
                        BleUtil.openBle(this as FragmentActivity)
                    }
                }
            })

        }
    }


    fun reshowout(activity: FragmentActivity) {
        // Goes straight to showDialog2 without the time check that showDialog applies.
        showDialog2(activity)
    }

    fun showDialog(activity: FragmentActivity) {
        // Calls 1000 ms or less apart are dropped. With a show at 5000 ms, a call at 5800 (diff
        // 800) does nothing, and one at 6100 (diff 1100) goes through.
        var diff = System.currentTimeMillis() - mMillis
        if (diff > inteval) {
            mMillis = System.currentTimeMillis()
            // Flushes queued fragment transactions first so that isAdded reflects any pending
            // commit, which prevents adding the same fragment twice.
            activity.supportFragmentManager.executePendingTransactions()
            // An already added fragment is shown again and its dialog re-shown; otherwise
            // commitShow adds it.
            if (isAdded) {
                val transaction = activity.supportFragmentManager.beginTransaction()
                transaction.show(this).commit()
                dialog?.show()
            } else {
                commitShow(activity)
            }
        }
    }
}
