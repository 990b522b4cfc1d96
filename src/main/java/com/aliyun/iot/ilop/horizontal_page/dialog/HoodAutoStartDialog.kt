/*
 * Shows a four-option picker for a hood auto-start setting and reports the tapped option's
 * HoodAutoStartEnum value to a caller-supplied IHoodAutoStart. Callers go through showDialog,
 * which stores the initial level and listener before commitShow. initContentView then binds the
 * four TextViews, wires their clicks and only afterwards applies the stored level. All
 * highlighting runs through updateHoodStoveLink and selectSpeed, so once an option is chosen
 * exactly one is selected.
 */
package com.aliyun.iot.ilop.horizontal_page.dialog

import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.model.HoodAutoStartEnum
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.page.BizViewDialogFragment
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.renlano.huofen.util.ScreenUtils

class HoodAutoStartDialog :
    BizViewDialogFragment<ViewPresenter<BaseView, BaseModel>>() {

    private lateinit var mTvClose: TextView
    private lateinit var mTvLevel3: TextView
    private lateinit var mTvLevel5: TextView
    private lateinit var mTvLevel7: TextView
    /**
     * Level passed to showDialog, kept until initContentView has bound the views it highlights;
     * null means no initial highlight is applied.
     */
    private var startValue: Int? = null
    /**
     * Must be assigned through showDialog before any option is clicked, because every click
     * handler calls it without a check.
     */
    private lateinit var mListener: IHoodAutoStart

    /**
     * Clears all four options before selecting the given one, keeping them mutually exclusive
     * whatever was selected before.
     */
    private fun selectSpeed(view: TextView) {
        mTvClose.isSelected = false
        mTvLevel3.isSelected = false
        mTvLevel5.isSelected = false
        mTvLevel7.isSelected = false
        view.isSelected = true
    }

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter<BaseView, BaseModel>(this)
    }

    override fun prepareContent() {
        // Size the dialog relative to the screen
        val window: Window = dialog!!.window!!
        window.decorView.setPadding(0, 0, 0, 0)
        val layoutParams: WindowManager.LayoutParams = window.attributes
        // Both sizes are screen fractions truncated by toInt, e.g. a 1920x1080 screen gives
        // 1920*0.5344=1026.048 → 1026 wide and 1080*0.4947=534.276 → 534 high.
        layoutParams.width = (ScreenUtils.getScreenWidth(context) * 0.5344).toInt()
        layoutParams.height = (ScreenUtils.getScreenHeight(context) * 0.4947).toInt()
        // Writing the attributes back is what applies the edited width and height to the window.
        window.attributes = layoutParams
    }

    override fun getContentLayoutId(): Int {
        return R.layout.view_dialog_hood_auto_start
    }

    override fun initContentView(view: View?) {
        mTvClose = findViewById<TextView>(R.id.tv_close) as TextView
        mTvLevel3 = findViewById<TextView>(R.id.tv_level_3) as TextView
        mTvLevel5 = findViewById<TextView>(R.id.tv_level_5) as TextView
        mTvLevel7 = findViewById<TextView>(R.id.tv_level_7) as TextView

        // Each handler updates the highlight first and then hands the same enum value to the
        // listener.
        mTvClose.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                updateHoodStoveLink(HoodAutoStartEnum.CLOSE.value)
                mListener.OnItemClickListener(HoodAutoStartEnum.CLOSE.value)
            }

        })
        mTvLevel3.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                updateHoodStoveLink(HoodAutoStartEnum.LEVEL_3.value)
                mListener.OnItemClickListener(HoodAutoStartEnum.LEVEL_3.value)
            }

        })
        mTvLevel5.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                updateHoodStoveLink(HoodAutoStartEnum.LEVEL_5.value)
                mListener.OnItemClickListener(HoodAutoStartEnum.LEVEL_5.value)
            }
        })

        mTvLevel7.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                updateHoodStoveLink(HoodAutoStartEnum.LEVEL_7.value)
                mListener.OnItemClickListener(HoodAutoStartEnum.LEVEL_7.value)

            }

        })
        // Must stay after the findViewById calls, since updateHoodStoveLink reads the lateinit
        // TextViews.
        startValue?.let { updateHoodStoveLink(it) }
    }


    fun showDialog(level: Int, activity: FragmentActivity, mListener: IHoodAutoStart) {
        startValue = level
        this.mListener = mListener
        commitShow(activity)
    }

    /**
     * Maps a level to its TextView. A value matching none of the four enum values falls through
     * the when and leaves the current selection unchanged.
     */
    fun updateHoodStoveLink(level: Int) {
        when (level) {
            HoodAutoStartEnum.CLOSE.value -> selectSpeed(mTvClose)
            HoodAutoStartEnum.LEVEL_3.value -> selectSpeed(mTvLevel3)
            HoodAutoStartEnum.LEVEL_5.value -> selectSpeed(mTvLevel5)
            HoodAutoStartEnum.LEVEL_7.value -> selectSpeed(mTvLevel7)
        }
    }
}
