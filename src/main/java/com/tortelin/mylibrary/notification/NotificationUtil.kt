/*
 * Checks whether the app may show notifications and, when it may not, either shows a top-aligned
 * dialog that leads to this app's system details page, or on Android 13 and later shows a hint
 * dialog while requesting POST_NOTIFICATIONS. Both entry points rely on isNotificationEnable,
 * which requires the public compat check and a reflective query of the system notification service
 * to both pass. The reflective query counts as enabled whenever reflection fails. The hint dialog
 * is dismissed once the permission request reports a result.
 */
package com.tortelin.mylibrary.notification

import android.Manifest
import android.app.AlertDialog
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.Gravity
import android.view.WindowManager
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.tortelin.mylibrary.util.HxrPermissionDialogUtil
import com.tortelin.mylibrary.util.HxrPermissionEnum
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

object NotificationUtil {

    /**
     * 通知未开启时弹窗提示，并跳转到应用详情设置页
     */
    fun checkNotificationTop(context: Context) {
        // No dialog when notifications are on.
        if (!isNotificationEnable(context)) {
            val builder = AlertDialog.Builder(context)
            builder.setTitle("\"示例应用\"需要申请通知权限").setMessage("\"通知权限\"用于给用户发送消息通知。这些可在\"设置\"中配置")
            builder.setCancelable(true)
            // The dialog is dismissed first, then this app's details settings page is opened.
            builder.setPositiveButton("去开启") { dialogInterface: DialogInterface, _: Int ->
                dialogInterface.dismiss()
                val intent = Intent()
                // NEW_TASK lets startActivity work when the context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // This holds on every device at API 9 or later; without it the Intent would carry
                // no action or data.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    val uri = Uri.fromParts("package", context.packageName, null)
                    intent.data = uri
                }
                context.startActivity(intent)
            }
            builder.setNegativeButton("知道了") { dialogInterface: DialogInterface, _: Int -> dialogInterface.dismiss() }
            val alertDialog = builder.create()
            // Moves the dialog to the top of the screen by copying the window's current attributes
            // and changing only gravity; skipped when the dialog has no window.
            if (alertDialog.window != null) {
                val params = WindowManager.LayoutParams()
                params.copyFrom(alertDialog.window!!.attributes)
                params.gravity = Gravity.TOP
                alertDialog.window!!.attributes = params
            }
            alertDialog.show()
        }
    }

    /**
     * 判断此app的通知是否打开
     */
    fun isNotificationEnable(context: Context): Boolean {
        val mNotificationManager: NotificationManagerCompat = NotificationManagerCompat.from(context)
        // Either check returning false makes the result false.
        return mNotificationManager.areNotificationsEnabled() && isEnableV26(context)
    }

    /**
     * 通过反射调用系统通知服务，判断当前通知权限是否开启；反射失败时视为开启
     */
    private fun isEnableV26(context: Context): Boolean {
        val applicationInfo: ApplicationInfo = context.applicationInfo
        val packageName = context.applicationContext.packageName
        val uid = applicationInfo.uid
        return try {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // getService is looked up by name through reflection and made accessible, since it is
            // not part of the public SDK.
            val sericeMethod = notificationManager.javaClass
                .getDeclaredMethod("getService")
            sericeMethod.isAccessible = true
            //得到系统的服务实例：INotificationManager
            val iNotificationManager = sericeMethod.invoke(notificationManager)
            // The primitive int class is needed so the lookup matches an int parameter rather than
            // Integer.
            val method = iNotificationManager.javaClass.getDeclaredMethod(
                "areNotificationsEnabledForPackage", *arrayOf<Class<*>>(
                    String::class.java, Int::class.javaPrimitiveType!!
                )
            )
            method.isAccessible = true
            // Queries with this app's package name and uid; the returned object is cast to
            // Boolean.
            method.invoke(iNotificationManager, packageName, uid) as Boolean
        } catch (e: java.lang.Exception) {
            // Any reflection failure, e.g. the hidden method being absent, counts as enabled, so
            // the public compat check decides.
            true
        }
    }

    //权限被拒绝且此后永不提示
    private fun isPermissionPermanentlyDenied(activity: FragmentActivity, permission: String): Boolean {
        // True only when no rationale should be shown and the permission is still not granted, the
        // state after the user chose not to be asked again.
        return !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
                && ContextCompat.checkSelfPermission(activity, permission) !=
                PackageManager.PERMISSION_GRANTED
    }

    fun checkNotification(context: FragmentActivity){//检查app开关
        // Acts only on API 33 and later, where POST_NOTIFICATIONS is a runtime permission; on
        // older versions nothing happens even if notifications are off.
        if (!isNotificationEnable(context) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The hint dialog is shown before the system request starts and stays up until onNext.
            HxrPermissionDialogUtil.showHxrPermissionHintDialog(context, HxrPermissionEnum.PERMISSION_NOTIFICATION)
            RxPermissions(context).request(Manifest.permission.POST_NOTIFICATIONS).subscribe(object : Observer<Boolean> {
                override fun onSubscribe(d: Disposable) {

                }

                // Runs whether the permission was granted or denied, since the value is not read.
                override fun onNext(t: Boolean) {
                    // 权限请求有结果后关闭提示弹窗
                    HxrPermissionDialogUtil.dismissPermissionHintDialog()
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()

                }

                override fun onComplete() {

                }
            })

        }
    }
}
