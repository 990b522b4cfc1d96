/*
 * Static helpers that switch the Bluetooth adapter on or off, report whether it is on, and check
 * Bluetooth access and location services. On API 31 (Android 12) and above, openBle, resetBle and
 * blePermissionCheck all follow the same path. Each shows a hint dialog and requests the
 * PermissionGroups.BLE set through RxPermissions. It dismisses the dialog when the result arrives
 * and only then acts. Below API 31 they skip the request and act at once. When access is refused,
 * openBle and resetBle send the user to the app's system settings page, while blePermissionCheck
 * reports through its callback.
 */
package com.aliyun.iot.ilop.ble

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.fragment.app.FragmentActivity
import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.permission.PermissionGroups
import com.tortelin.mylibrary.util.HxrPermissionDialogUtil
import com.tortelin.mylibrary.util.HxrPermissionEnum
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Holds only companion functions, so callers use BleUtil.openBle(...) and the rest without
 * creating an instance.
 */
class BleUtil {
    companion object{

        /**
         * 开启蓝牙
         */
        @SuppressLint("MissingPermission")
        fun openBle(context: FragmentActivity) {
            // From API 31 Bluetooth needs runtime permissions, so the adapter work moves into the
            // result callback and runs only after the request is answered.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // The hint dialog stays up while the system prompt is shown and is dismissed first
                // thing in onNext, whichever answer comes back.
                HxrPermissionDialogUtil.showHxrPermissionHintDialog(context,HxrPermissionEnum.PERMISSION_BLE)
                val rxPermissions: RxPermissions? = RxPermissions(context)
                // RxPermissions emits a single Boolean for the whole group, and it is true only
                // when every permission in it is granted.
                rxPermissions!!.request(*PermissionGroups.BLE)
                    .subscribe(object : Observer<Boolean> {
                        override fun onNext(granted: Boolean) {
                            HxrPermissionDialogUtil.dismissPermissionHintDialog()
                            if (granted) {
                                // getDefaultAdapter returns null on devices without Bluetooth, so
                                // a toast is shown and nothing else happens.
                                val adapter = BluetoothAdapter.getDefaultAdapter()
                                if (adapter == null) {
                                    ToastHelper.toast(R.string.hint_err_ble_not_support)
                                    return
                                }
                                if (!adapter.isEnabled) {
                                    // enable() returns false when the switch-on cannot be started,
                                    // and in that case the user is asked by toast to turn
                                    // Bluetooth on by hand.
                                    if (!adapter.enable()) {
                                        ToastHelper.toast("蓝牙已关闭，请手动打开蓝牙")
                                    }
                                }
                            } else {
                                try {
                                    // On refusal the user is sent to this app's details page in
                                    // system settings, identified by its package URI, where the
                                    // permission can be granted manually.
                                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                    // The new-task flag is set on the intent before it is started.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    intent.setData(
                                        Uri.fromParts(
                                            "package",
                                            context.getPackageName(), null
                                        )
                                    )
                                    if (null != context) context!!.startActivity(intent)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }

                        // A failed request is only printed, so the user sees no toast and the
                        // adapter is left as it was.
                        override fun onError(e: Throwable) {
                            e.printStackTrace()
                        }

                        override fun onComplete() {

                        }

                        override fun onSubscribe(d: Disposable) {

                        }
                    })
            } else {
                // Below API 31 no runtime request is made, and the Boolean returned by enable() is
                // ignored here.
                val adapter = BluetoothAdapter.getDefaultAdapter()
                if (adapter == null) {
                    ToastHelper.toast(R.string.hint_err_ble_not_support)
                    return
                }
                if (!adapter.isEnabled) {
                    adapter.enable()
                }
            }
        }

        /**
         * 重置蓝牙
         */
        @SuppressLint("MissingPermission")
        fun resetBle(context: FragmentActivity) {
            // The gating is the same as in openBle, but once access is granted the adapter is only
            // switched off and is never switched back on here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                //显示蓝牙权限提示弹窗
                HxrPermissionDialogUtil.showHxrPermissionHintDialog(context,HxrPermissionEnum.PERMISSION_BLE)
                val rxPermissions: RxPermissions? = RxPermissions(context)
                rxPermissions!!.request(*PermissionGroups.BLE)
                    .subscribe(object : Observer<Boolean> {
                        override fun onNext(granted: Boolean) {
                            //关闭蓝牙权限提示弹窗
                            HxrPermissionDialogUtil.dismissPermissionHintDialog()
                            if (granted) {
                                // The disable call is wrapped in try/catch so that any exception
                                // it throws is printed rather than propagated out of the callback.
                                try {
                                    val adapter = BluetoothAdapter.getDefaultAdapter()
                                    if (adapter != null) {
                                        adapter.disable()
                                    }
                                } catch (e: java.lang.Exception) {
                                    e.printStackTrace()
                                }
                            } else {
                                try {
                                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    intent.setData(
                                        Uri.fromParts(
                                            "package",
                                            context.getPackageName(), null
                                        )
                                    )
                                    if (null != context) context!!.startActivity(intent)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }

                        override fun onError(e: Throwable) {

                        }

                        override fun onComplete() {

                        }

                        override fun onSubscribe(d: Disposable) {

                        }
                    })
            } else {
                // Below API 31 the adapter is disabled directly, with no permission request.
                try {
                    val adapter = BluetoothAdapter.getDefaultAdapter()
                    if (adapter != null) {
                        adapter.disable()
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * 蓝牙是否已开启
         */
        fun isBleOpen():Boolean{
            // This returns false both when Bluetooth is off and when the device has no adapter at
            // all.
            return BluetoothAdapter.getDefaultAdapter()?.isEnabled?:false
        }

        /**
         * For each result, exactly one of onGranted or onDenied is called, and an errored request
         * also counts as denied, so callers can put their Bluetooth work in onGranted.
         */
        fun blePermissionCheck(context: FragmentActivity, callBack: OnPermissionCallBack) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                //1、显示蓝牙权限提示弹窗
                HxrPermissionDialogUtil.showHxrPermissionHintDialog(context,HxrPermissionEnum.PERMISSION_BLE)
                val rxPermissions: RxPermissions? = RxPermissions(context)
                rxPermissions!!.request(*PermissionGroups.BLE)
                    .subscribe(object : Observer<Boolean> {
                        override fun onNext(isGrant: Boolean) {
                            //2、关闭蓝牙权限提示弹窗
                            HxrPermissionDialogUtil.dismissPermissionHintDialog()
                            if(isGrant){
                                //3、申请蓝牙权限成功回调
                                callBack.onGranted()
                            }else{
                                //4、申请蓝牙权限失败回调
                                callBack.onDenied()
                            }
                        }

                        override fun onError(e: Throwable) {
                            e.printStackTrace()
                            //申请蓝牙权限失败回调
                            callBack.onDenied()
                        }

                        override fun onComplete() {

                        }

                        override fun onSubscribe(d: Disposable) {

                        }
                    })
            }else{
                // Below API 31 there is no runtime Bluetooth permission, so the grant is reported
                // straight away.
                callBack.onGranted()
            }
        }

        /**
         * This checks synchronously and shows no dialog. Only BLUETOOTH_SCAN is tested, so it can
         * return true while other members of the BLE group are still not granted.
         */
        fun isBlePermissionGrand(context: FragmentActivity):Boolean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val rxPermissions: RxPermissions? = RxPermissions(context)
            rxPermissions!!.isGranted("android.permission.BLUETOOTH_SCAN")
        }else true

        /**
         * This checks the device's location services, not whether the app holds a location
         * permission.
         */
        fun isLocationPermissionEnabled(context: Context): Boolean {
            // 获取定位服务
            val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

            // 是否已启用定位
            val gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            // The result is true if either the GPS or the network provider is on, and false only
            // when both are off.
            val networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            // 如果GPS或网络定位开启，则返回true
            return gpsEnabled || networkEnabled
        }

        fun releaseAllScanClient(){

        }
    }
}
