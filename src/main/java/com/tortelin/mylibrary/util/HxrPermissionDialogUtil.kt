/*
 * Shows a cancelable hint dialog at the top of the screen to explain why a permission is needed,
 * with a fixed title and a body chosen by HxrPermissionEnum. One static slot holds the latest
 * dialog, so showing a new one replaces the previous one, and dismissPermissionHintDialog closes
 * whichever is current.
 */
package com.tortelin.mylibrary.util

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.tortelin.mylibrary.R

class HxrPermissionDialogUtil {
    companion object {
        @JvmStatic
        var dialog: AlertDialog? = null
        @JvmStatic
        fun dismissPermissionHintDialog() {
            dialog?.dismiss()
            dialog = null
        }
        @JvmStatic
        fun showHxrPermissionHintDialog(context: Context,data: HxrPermissionEnum) {
            val builder = AlertDialog.Builder(context)
            builder.setCancelable(true)
            val alertDialog: AlertDialog?
            val view = LayoutInflater.from(context).inflate(R.layout.dialog_permission_alert_top, null)
            val tvTitle = view.findViewById<TextView>(R.id.tv_title)
            val tvContent = view.findViewById<TextView>(R.id.tv_content)
            tvTitle.text = context.getString(R.string.hxr_provide_service_hint)
            tvContent.text = context.getString(data.desc)

            builder.setCancelable(true)
            alertDialog = builder.create()
            // Only the most recent dialog is held here, so an earlier one is closed first.
            dialog?.dismiss()
            dialog = alertDialog
            dialog?.show()
            // The window changes and setContentView come after show(), once the AlertDialog has
            // built its window and default layout, so the inflated view replaces that layout.
            if (alertDialog.window != null) {
                alertDialog.window?.setBackgroundDrawableResource(R.drawable.bg_white_round_r_5)
                val params = WindowManager.LayoutParams()
                params.copyFrom(alertDialog.window!!.attributes)
                params.gravity = Gravity.TOP
                alertDialog.window!!.attributes = params
            }
            dialog?.setContentView(view)
        }
    }
}
