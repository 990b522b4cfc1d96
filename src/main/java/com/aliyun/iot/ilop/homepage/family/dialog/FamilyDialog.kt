/*
 * Shows a small family-selection popup pinned near the top-left of the screen, with the selected
 * family name and a row that opens family management. Callers go through showFamily, which stores
 * the name in mSelectFamily before committing the dialog, so the value is ready when
 * initContentView later writes it into mTvSelect.
 */
package com.aliyun.iot.ilop.homepage.family.dialog

import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.homepage.family.FamilySettingBlackActivity
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.page.BizViewDialogFragment
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.renlano.huofen.util.SizeUtils

class FamilyDialog: BizViewDialogFragment<ViewPresenter<BaseView, BaseModel>>() {

    private lateinit var mTvSelect: AppCompatTextView

    /**
     * Set by showFamily and read once in initContentView, so changing it after the dialog is shown
     * does not update the label.
     */
    private var mSelectFamily = ""

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> = ViewPresenter(this)

    override fun prepareContent() {
        // dialog!! and window!! throw if this runs before the dialog exists; the padding shifts
        // content 21dp right and 55dp down from the top-left anchor.
        dialog!!.window!!.decorView.setPadding(SizeUtils.dp2px(21f), SizeUtils.dp2px(55f), 0, 0)
        val lp = dialog!!.window!!.attributes
        // Fixed 237dp width, height follows content.
        lp.width = SizeUtils.dp2px(237f)
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // anchor the dialog at the top-left corner
        lp.gravity = Gravity.TOP or Gravity.LEFT
        dialog!!.window!!.attributes = lp
    }

    override fun getContentLayoutId(): Int {
        return R.layout.dialog_family_select
    }

    override fun initContentView(view: View?) {
        mTvSelect = findViewById(R.id.tv_select_name)

        findViewById<View>(R.id.layout_family_manage).setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                context?.startActivity(Intent(context, FamilySettingBlackActivity::class.java))
                // Dismissed after starting the activity so the popup is gone when the user
                // returns.
                dismiss()
            }
        })
        UIUtils.setText(mTvSelect, mSelectFamily)
    }

    /**
     * Use this rather than committing directly, otherwise the label is filled with the empty
     * default.
     */
    fun showFamily(activity: FragmentActivity, familyName: String){
        mSelectFamily = familyName
        commitShow(activity)
    }
}
