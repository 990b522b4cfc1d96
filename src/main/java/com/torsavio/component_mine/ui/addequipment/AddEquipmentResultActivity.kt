/*
 * Shows equipment details, takes the rest of a phone number and asks AddEquipmentResultPresenter
 * to bind the equipment. The presenter drives the screen through AddEquipmentResultContract.View:
 * showEquipmentInfo fills the info list, showMobile writes installUserMobile into a text view, and
 * both error methods open a dialog that can only be dismissed. On success, a layout is inflated
 * from a ViewStub. Its two buttons post events on the default EventBus and close the screen, and
 * one of them also opens MyEquipmentActivity.
 */
package com.torsavio.component_mine.ui.addequipment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.tortelin.mylibrary.event.HxrAddDeviceSuccessEvent
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.torsavio.component_mine.R
import com.torsavio.component_mine.entry.EquipmentEntity
import com.torsavio.component_mine.event.BindSuccessEvent
import com.torsavio.component_mine.ui.addequipment.itemview.LinearInfoView
import com.torsavio.component_mine.views.NumberInputView
import org.greenrobot.eventbus.EventBus

class AddEquipmentResultActivity : BizViewExtraActivity<AddEquipmentResultPresenter>(), AddEquipmentResultContract.View {

    lateinit var mScrollView: NestedScrollView
    lateinit var mLlInfo: LinearLayout
    lateinit var mSuccessView: View
    lateinit var mViewStub: ViewStub
    lateinit var mSubmitBtn: Button
    lateinit var mInputPhone: NumberInputView
    lateinit var mMobileStartTv: TextView
    override fun getContentLayoutId(): Int {
        return R.layout.activity_add_equipment_result
    }

    override fun createPresenter(): AddEquipmentResultPresenter {
        return AddEquipmentResultPresenter(this)
    }

    override fun initContentView(view: View?) {
        super.initContentView(view)
        viewExtras.titleBar.setDefaultTitleBarStyle("设备添加")
        mLlInfo = findViewById(R.id.ll_info)
        mScrollView = findViewById(R.id.scroll_view)
        mViewStub = findViewById(R.id.vs_success)
        mSubmitBtn = findViewById(R.id.btn_submit)
        mInputPhone = findViewById(R.id.et_mobile_end)
        mMobileStartTv = findViewById(R.id.tv_phone_start)
        mSubmitBtn.setOnClickListener(object :OnMultiClickListener(){
            override fun doClick(v: View?) {
                // A null phoneCode is sent as an empty string instead of being skipped.
                presenter.bindEquipment(mInputPhone.phoneCode?:"")
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun showEquipmentInfo(items: MutableList<ItemInfo>) {
        // Clearing first means repeated calls replace the rows instead of appending to them. Each
        // ItemInfo becomes one LinearInfoView showing its title and content.
        mLlInfo.removeAllViews()
        items.forEach {
            val info = LinearInfoView(this)
            info.setData(it.getTitle(), it.getContent())
            mLlInfo.addView(info)
        }
    }

    override fun showErrorEquipmentCode(title: String, msg: String) {
        HxrDialog.Builder(this)
            .setTitle(title)
            .setContent(msg)
            .setLeftTxet("知道了")
            .setLeftClick { di, i -> di?.dismiss() }
            .show()
    }

    override fun showBindError(title: String, msg: String) {
        HxrDialog.Builder(this)
            .setTitle(title)
            .setContent(msg)
            .setLeftTxet("知道了")
            .setLeftClick { di, i -> di?.dismiss() }
            .show()
    }

    override fun setBackground() {
        window.setBackgroundDrawableResource(R.color.hxr_color_white)
    }


    override fun showMobile(entiti: EquipmentEntity) {
        UIUtils.setText(mMobileStartTv,entiti.installUserMobile)
    }

    override fun showSuccess() {
        // A ViewStub can be inflated only once. With this check, any later call does nothing, and
        // the buttons keep their first listeners.
        if (!::mSuccessView.isInitialized) {
            mSuccessView = mViewStub.inflate()
            findViewById<View>(R.id.btn_complete).setOnClickListener {
                // BindSuccessEvent also makes a registered AddEquipmentActivity finish.
                // HxrAddDeviceSuccessEvent is posted by both buttons.
                EventBus.getDefault().post(BindSuccessEvent())
                EventBus.getDefault().post(HxrAddDeviceSuccessEvent())
                onBack()
            }
            findViewById<View>(R.id.btn_check_equip).setOnClickListener {
                EventBus.getDefault().post(HxrAddDeviceSuccessEvent())
                // This button does not post BindSuccessEvent. The screen finishes and then starts
                // MyEquipmentActivity.
                onBack()
                startActivity(Intent(this, MyEquipmentActivity::class.java))
            }
            // The submit button is hidden at the same time as the one-time inflation, so it cannot
            // send a second bind request from this screen.
            mSubmitBtn.visibility  = View.GONE
        }
    }

    private fun onBack() {
        finish()
    }

}
