/*
 * A bottom sheet offering online chat, a phone hotline and a cancel action, built on the library's
 * BottomDialog. createPresenter and getContentLayoutId supply the presenter and layout that
 * BottomDialog works with, and initContentView wires the three cards. Callers open it through
 * showDialog with the hosting activity.
 */
package view

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity

import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.dialog.BottomDialog
import com.tortelin.mylibrary.kefu.KefuHelper
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.torsavio.component_service.R

import java.util.HashMap

class KefuBottomDialog : BottomDialog<ViewPresenter<BaseView, BaseModel>>() {

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.view_dialog_bottom_kefu
    }

    override fun initContentView(view: View?) {
        findViewById<View>(R.id.kefu_card).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // Opens the common customer-service chat with a fixed display label, then logs
                // ONLINE_SERVICE_CLICK tagged with fromId "3". The hotline card below logs with
                // fromId "2".
                KefuHelper.enterCommonKefu(context, "示例品牌客服")
                val prop: MutableMap<String, String> = HashMap()
                prop["fromId"] = "3"
                MarsBuriedUtil.getInstance()
                    .onEventObjectWithUser(App.getContext(), "ONLINE_SERVICE_CLICK", prop)
            }
        })
        findViewById<View>(R.id.hotline_card).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // ACTION_DIAL only opens the dialer with the mars_phone number filled in, so it
                // needs no call permission. If the dialog has no context, the dialer is skipped
                // but the event is still logged.
                val phoneIntent = Intent("android.intent.action.DIAL")
                phoneIntent.data =
                    Uri.parse("tel:" + resources.getString(R.string.mars_phone))
                context?.startActivity(phoneIntent)

                val prop: MutableMap<String, String> = HashMap()
                prop["fromId"] = "2"
                MarsBuriedUtil.getInstance()
                    .onEventObjectWithUser(App.getContext(), "PHONE_SERVICE_CLICK", prop)
            }
        })
        findViewById<View>(R.id.ll_cancel).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                dismiss()
            }
        })
    }

    fun showDialog(activity: FragmentActivity) {
        commitShow(activity)
    }

    override fun g(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }
}
