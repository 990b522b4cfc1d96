/*
 * Shows the HoodAutoStartType2Enum variant of the hood auto-start picker, with close, low, middle
 * and high options, and forwards the tapped option's value to an IHoodAutoStart listener.
 * showDialog records the starting level and the listener, then calls commitShow. initContentView
 * binds the four TextViews, attaches click handlers and, as its last step, highlights the recorded
 * level. Both clicks and the initial value go through updateHoodStoveLink into selectSpeed, which
 * leaves a single option selected.
 */
package com.aliyun.iot.ilop.horizontal_page.dialog

import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.model.HoodAutoStartType2Enum
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.page.BizViewDialogFragment
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.renlano.huofen.util.ScreenUtils

class HoodAutoStartType2Dialog :
    BizViewDialogFragment<ViewPresenter<BaseView, BaseModel>>() {

    private lateinit var mTvClose: TextView
    private lateinit var mTvLevelLow: TextView
    private lateinit var mTvLevelMiddle: TextView
    private lateinit var mTvLevelHigh: TextView
    /**
     * Starting level from showDialog, held because it can only be shown once initContentView has
     * bound the TextViews; if it stays null, no option starts selected.
     */
    private var startValue: Int? = null
    /**
     * Set only in showDialog; every click handler invokes it directly, so the dialog has to be
     * opened through showDialog.
     */
    private lateinit var mListener: IHoodAutoStart

    /**
     * Resets every option's selected state before marking the given view, so exactly one of the
     * four ends up selected.
     */
    private fun selectSpeed(view: TextView) {
        mTvClose.isSelected = false
        mTvLevelLow.isSelected = false
        mTvLevelMiddle.isSelected = false
        mTvLevelHigh.isSelected = false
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
        // The window gets a fixed share of the screen, truncated to whole pixels: on a 2400x1080
        // screen the width is 2400*0.5344=1282.56 → 1282 and the height 1080*0.4947=534.276 → 534.
        layoutParams.width = (ScreenUtils.getScreenWidth(context) * 0.5344).toInt()
        layoutParams.height = (ScreenUtils.getScreenHeight(context) * 0.4947).toInt()
        // The changed LayoutParams only take effect once assigned back to window.attributes.
        window.attributes = layoutParams
    }

    override fun getContentLayoutId(): Int {
        return R.layout.view_dialog_hood_auto_start_type2
    }

    override fun initContentView(view: View?) {
        mTvClose = findViewById<TextView>(R.id.tv_close) as TextView
        mTvLevelLow = findViewById<TextView>(R.id.tv_level_low) as TextView
        mTvLevelMiddle = findViewById<TextView>(R.id.tv_level_middle) as TextView
        mTvLevelHigh = findViewById<TextView>(R.id.tv_level_high) as TextView

        // Each option updates its own highlight before notifying the listener, passing the
        // matching HoodAutoStartType2Enum value.
        mTvClose.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                updateHoodStoveLink(HoodAutoStartType2Enum.CLOSE.value)
                mListener.OnItemClickListener(HoodAutoStartType2Enum.CLOSE.value)
            }

        })
        mTvLevelLow.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                updateHoodStoveLink(HoodAutoStartType2Enum.LEVEL_LOW.value)
                mListener.OnItemClickListener(HoodAutoStartType2Enum.LEVEL_LOW.value)
            }

        })
        mTvLevelMiddle.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                updateHoodStoveLink(HoodAutoStartType2Enum.LEVEL_MIDDLE.value)
                mListener.OnItemClickListener(HoodAutoStartType2Enum.LEVEL_MIDDLE.value)
            }
        })

        mTvLevelHigh.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                updateHoodStoveLink(HoodAutoStartType2Enum.LEVEL_HIGH.value)
                mListener.OnItemClickListener(HoodAutoStartType2Enum.LEVEL_HIGH.value)

            }

        })
       // Placed after all views are bound and wired, because updateHoodStoveLink dereferences the
       // lateinit TextViews.
       startValue?.let { updateHoodStoveLink(it) }
    }


    /**
     * Stores the state that initContentView and the click handlers read, then shows the dialog on
     * the given activity.
     */
    fun showDialog(level: Int, activity: FragmentActivity, mListener: IHoodAutoStart) {
        startValue = level
        this.mListener = mListener
        commitShow(activity)
    }

    /**
     * Chooses the TextView whose enum value equals level. The when has no else branch, so an
     * unknown level is ignored and whatever was selected stays selected. It can only be called
     * once initContentView has run.
     */
    fun updateHoodStoveLink(level: Int) {
        when (level) {
            HoodAutoStartType2Enum.CLOSE.value -> selectSpeed(mTvClose)
            HoodAutoStartType2Enum.LEVEL_LOW.value -> selectSpeed(mTvLevelLow)
            HoodAutoStartType2Enum.LEVEL_MIDDLE.value -> selectSpeed(mTvLevelMiddle)
            HoodAutoStartType2Enum.LEVEL_HIGH.value -> selectSpeed(mTvLevelHigh)
        }
    }

}
