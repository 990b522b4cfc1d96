/*
 * Shows one top-anchored permission hint dialog, with a fixed service-hint title and the
 * description string of a HxrPermissionEnum value. The dialog is kept in a shared companion field.
 * Each show call replaces the dialog held there, and dismissPermissionHintDialog closes it and
 * clears the field.
 */
package com.zhihu.matisse.internal.utils

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import com.zhihu.matisse.R

class HxrPermissionDialogUtil2 {
    companion object {
        @JvmStatic
        var dialog: AlertDialog? = null

        @JvmStatic
        fun showHxrPermissionHintDialog(context: Context, data: HxrPermissionEnum) {
            val builder = AlertDialog.Builder(context)
            builder.setCancelable(true)
            val contentView: View = LayoutInflater.from(context).inflate(R.layout.dialog_permission_alert_top2, null)
            val tvTitle = contentView.findViewById<TextView>(R.id.tv_title)
            val tvContent = contentView.findViewById<TextView>(R.id.tv_content)

            tvTitle.text = context.getString(R.string.hxr_provide_service_hint)
            tvContent.text = context.getString(data.desc)
            //弹窗外是否可点击
            builder.setCancelable(true)
            // Closes the previous hint before the field is overwritten; otherwise the old dialog
            // would stay on screen with no reference left to dismiss it.
            dialog?.dismiss()
            dialog = builder.create()
            dialog?.show()
            // The window is adjusted after show(): the rounded background replaces the default
            // frame, and gravity TOP moves the dialog to the top of the screen.
            val window = dialog?.window
            if(window != null){
                window.setBackgroundDrawableResource(R.drawable.bg_white_round_r_5_2)
                val wlp = WindowManager.LayoutParams()
                wlp.copyFrom(window.attributes)
                wlp.gravity = Gravity.TOP
                window.attributes = wlp
            }
            // The builder was given no view, so the inflated layout becomes the content only here,
            // after the dialog is shown.
            dialog?.setContentView(contentView)
        }


        @JvmStatic
        fun dismissPermissionHintDialog(){
            dialog?.dismiss()
            dialog = null
        }


    }

}
