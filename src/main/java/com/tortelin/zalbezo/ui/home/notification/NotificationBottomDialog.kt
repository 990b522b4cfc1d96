/*
 * Shows a bottom dialog with a fixed height of 397dp and two buttons, and reports which one the
 * user tapped through OnAccessListener. Callers open it with show(), which stores the listener
 * before committing the dialog, so the click handlers set up in initContentView can reach it. Each
 * button dismisses the dialog first and then calls the listener.
 */
package com.tortelin.zalbezo.ui.home.notification

import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity

import com.tortelin.zalbezo.R
import com.tortelin.mylibrary.dialog.BottomDialog
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.renlano.huofen.util.SizeUtils

class NotificationBottomDialog : BottomDialog<NotificationBottomPresenter>(),
    NotificationBottomContract.View {

    override fun getContentLayoutId(): Int = R.layout.dialog_bottom_notification

    override fun getDialogHeight(): Int {
        return SizeUtils.dp2px(397f)
    }

    override fun createPresenter() = NotificationBottomPresenter(this)

    private var mTvCancel: AppCompatTextView? = null
    private var mTvEnsure: AppCompatTextView? = null

    override fun initContentView(view: View?) {
        if (view != null) {
            mTvCancel = view.findViewById(R.id.tv_cancel)
            mTvEnsure = view.findViewById(R.id.tv_ensure)

            mTvEnsure?.setOnClickListener(object : OnMultiClickListener() {
                override fun doClick(v: View) {
                    dismiss()
                    // If the dialog was shown without going through show(), accessListener is null
                    // and the tap only dismisses the dialog.
                    accessListener?.let { it.onAccess() }
                }
            })

            mTvCancel?.setOnClickListener(object : OnMultiClickListener() {
                override fun doClick(v: View) {
                    dismiss()
                    accessListener?.let { it.onDisagree() }
                }
            })


            // With cancelling turned off, the two buttons are the intended way to close the
            // dialog, so the listener hears a choice instead of a silent cancel.
            isCancelable = false

        }
    }

    private var accessListener: OnAccessListener? = null

    fun show(activity: FragmentActivity?, accessListener: OnAccessListener) {
        this.accessListener = accessListener
        this.commitShow(activity)
    }

    interface OnAccessListener {
        fun onAccess()

        fun onDisagree()
    }
}
