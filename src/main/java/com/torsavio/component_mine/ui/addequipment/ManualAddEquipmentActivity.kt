/*
 * Screen where the user types an equipment code by hand. Spaces are stripped as text is entered,
 * and the submit button passes the text to ManualAddEquipmentPresenter. The presenter looks the
 * code up and reports errors back through the two dialog methods here. The activity is registered
 * on the default EventBus from onCreate to onDestroy, and it closes itself when a BindSuccessEvent
 * arrives.
 */
package com.torsavio.component_mine.ui.addequipment

import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.util.HxrDialog
import com.torsavio.component_mine.R
import com.torsavio.component_mine.event.BindSuccessEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Description: 手动添加设备管理界面
 *
 */
class ManualAddEquipmentActivity : BizViewExtraActivity<ManualAddEquipmentPresenter>(), ManualAddEquipmentContract.View {


    lateinit var mInputEt: EditText
    lateinit var mSubmitBtn: Button

    /**
     * Called by EventBus because of the registration in onCreate. Whenever a BindSuccessEvent is
     * posted, this entry screen closes.
     */
    @Subscribe
    fun bindSuccess(event: BindSuccessEvent) {
        finish()
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_manual_add_equipment
    }

    override fun initContentView(view: View?) {
        super.initContentView(view)
        viewExtras.titleBar.setDefaultTitleBarStyle("添加设备")
        // Both lateinit fields are assigned only here. Reading them before initContentView runs
        // throws UninitializedPropertyAccessException.
        mInputEt = findViewById(R.id.et_input_code)
        mSubmitBtn = findViewById(R.id.btn_submit)
        // 禁止输入空格
        val filter: InputFilter = InputFilter { source, start, end, _, _, _ ->
            val chunk = source.subSequence(start, end).toString()
            // Returning null keeps the inserted chunk unchanged, and returning a string replaces
            // it. For example, pasting "AB 12" inserts "AB12".
            if (chunk.contains(" ")) chunk.replace(" ", "") else null
        }
        // Assigning the array replaces any filters set in the layout. Spaces are removed from every
        // inserted chunk, including styled or pasted text.
        mInputEt.filters = arrayOf(filter)
        //点击提交回调
        mSubmitBtn.setOnClickListener {
            // No check is made here; the presenter handles empty input with a toast.
            presenter.checkEquipmentCode(mInputEt.text.toString())
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Paired with unregister in onDestroy, so the bus holds this activity only while it is
        // alive.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun setBackground() {
        window.setBackgroundDrawableResource(R.color.hxr_color_white)
    }

    /**
     * Same single-button dialog as showErrorEquipmentCode. The presenter chooses which method to
     * call for each error code.
     */
    override fun showBindError(title: String, msg: String) {
        HxrDialog.Builder(this)
                .setTitle(title)
                .setContent(msg)
                .setLeftTxet("知道了")
                .setLeftClick { di, _ -> di?.dismiss() }
                .show()
    }

    override fun showErrorEquipmentCode(title: String, msg: String) {
        HxrDialog.Builder(this)
                .setTitle(title)
                .setContent(msg)
                .setLeftTxet("知道了")
                .setLeftClick { di, _ -> di?.dismiss() }
                .show()
    }

    override fun createPresenter(): ManualAddEquipmentPresenter {
        return ManualAddEquipmentPresenter(this)
    }
}
