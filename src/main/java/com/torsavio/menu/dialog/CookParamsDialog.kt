/*
 * Bottom sheet that shows the cooking parameters from a CookParamsEntity under a title built from
 * the selected type. It picks one of two parameter views based on the entity's specificationsType.
 * showDialog must store the entity and the type before committing, because initContentView binds
 * the title, content container and tips view and then calls initParams, which reads both values.
 * Whichever parameter view is built reports through one shared listener that shows or hides the
 * tips line.
 */
package com.torsavio.menu.dialog

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.FragmentActivity
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.dialog.BottomDialog
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.UIUtils
import com.torsavio.menu.R
import com.torsavio.menu.data.CookParamsEntity
import com.torsavio.menu.view.FeatureDeviceCookParamsView
import com.torsavio.menu.view.SmartDeviceCookParamsView

class CookParamsDialog : BottomDialog<ViewPresenter<BaseView, BaseModel>>() {
    private lateinit var mLayoutContent: LinearLayoutCompat
    private lateinit var mTitle: TextView
    private lateinit var mTips: TextView
    private var data: CookParamsEntity? = null
    private var selectType: String? = null

    /**
     * An empty tips string hides the tips line instead of showing a blank row.
     */
    private val selectParamListener = object : SelectParamListener {
        override fun showTips(tips: String) {
            if (TextUtils.isEmpty(tips)) {
                mTips.visibility = View.GONE
            } else {
                mTips.visibility = View.VISIBLE
                UIUtils.setText(mTips, tips)
            }
        }
    }


    private fun initParams() {
        UIUtils.setText(mTitle, "${selectType ?: "]"}烹饪参数")
        // Clearing first means a repeated call replaces the parameter view instead of stacking a
        // second one.
        mLayoutContent.removeAllViews()
        // Only a value of 1 selects SmartDeviceCookParamsView. Any other value, including a null
        // entity, falls through to FeatureDeviceCookParamsView, where data!! throws if showDialog
        // never supplied an entity.
        if (this.data?.specificationsType == 1) {
            val smartDeviceCookParamsView = SmartDeviceCookParamsView(requireContext())
            smartDeviceCookParamsView.listener = selectParamListener
            smartDeviceCookParamsView.setData(data!!)
            mLayoutContent.addView(smartDeviceCookParamsView)
        } else {
            val featureDeviceCookParamsView = FeatureDeviceCookParamsView(requireContext())
            featureDeviceCookParamsView.listener = selectParamListener
            featureDeviceCookParamsView.setData(data!!)
            mLayoutContent.addView(featureDeviceCookParamsView)
        }
    }


    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter<BaseView, BaseModel>(this)
    }

    override fun getDialogHeight(): Int {
        return super.getDialogHeight()
    }

    override fun getContentLayoutId(): Int {
        return R.layout.dialog_cookprams
    }

    override fun initContentView(view: View?) {
        mLayoutContent = findViewById(R.id.layout_content)
        mTitle = findViewById(R.id.tv_title)
        mTips = findViewById(R.id.tv_tips)
        initParams()
    }

    fun showDialog(activity: FragmentActivity, data: CookParamsEntity, selectType: String) {
        this.data = data
        this.selectType = selectType
        commitShow(activity)
    }

    interface SelectParamListener {
        fun showTips(tips: String)
    }
}
