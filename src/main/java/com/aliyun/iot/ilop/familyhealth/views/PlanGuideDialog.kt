/*
 * A bottom sheet that presents one dietary plan result as a text value over a background image,
 * with a confirm control and a close icon. showSelect stores the entity and the listener before
 * calling commitShow. initContentView reads planInfo when it binds the views, so the data must be
 * in place before the content view is built. A confirm tap calls onSelectTime on the listener, and
 * the close icon dismisses the sheet.
 */
package com.aliyun.iot.ilop.familyhealth.views

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.familyhealth.model.UserDietaryCheckResultEntity
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.dialog.BottomDialog
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.RatioImageView
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.renlano.huofen.util.ScreenUtils

class PlanGuideDialog:BottomDialog<ViewPresenter<BaseView, BaseModel>>() {
    private var listener: OnSelectItemBlackListener? = null
    private var mTvEnsure: AppCompatTextView? = null
    private var mTvPlan: AppCompatTextView? = null
    private var mIvBg: RatioImageView? = null

    private var planInfo: UserDietaryCheckResultEntity? = null



    /**
     * A plain ViewPresenter with base view and model types, since the sheet has no presenter logic
     * of its own.
     */
    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> = ViewPresenter()

    /**
     * The sheet height is 48% of the screen height, truncated, e.g. 2000 px gives 960.
     */
    override fun getDialogHeight(): Int {
        return (ScreenUtils.getScreenHeight(context) * 0.48).toInt()
    }


    override fun getContentLayoutId(): Int = R.layout.dialog_plan_guide_black

    /**
     * A null root view skips all binding, so no handlers are set and no data is shown.
     */
    override fun initContentView(v: View?) {
        v?.let {
            mTvEnsure = it.findViewById(R.id.tv_ensure)
            mTvPlan = it.findViewById(R.id.tv_plan)
            mIvBg = it.findViewById(R.id.iv_bg)
            mTvEnsure?.setOnClickListener(object : OnMultiClickListener(){
                override fun doClick(v: View?) {
                    listener?.onSelectTime()
                }
            })

            // The safe call means a layout without iv_close just gets no close handler instead of
            // failing.
            it.findViewById<View>(R.id.iv_close)?.setOnClickListener(object : OnMultiClickListener(){
                override fun doClick(v: View?) {
                    dismiss()
                }
            })


            // When planInfo is null, the text and image keep whatever the layout defines.
            planInfo?.let {
                info->
                UIUtils.setText(mTvPlan, info.value)
                ImageUtils.showImageWithDefault(context, mIvBg, info.url)
            }
        }
    }


    /**
     * Stores the data and the listener before showing, because the content setup reads both.
     */
    fun showSelect(activity: FragmentActivity, data:UserDietaryCheckResultEntity, listener: OnSelectItemBlackListener){
        planInfo = data
        this.listener = listener
        commitShow(activity)
    }

    /**
     * Returning true lets a tap outside the sheet cancel it.
     */
    override fun isCancelOutside(): Boolean {
        return true
    }

    interface OnSelectItemBlackListener{
        fun onSelectTime()
    }
}
