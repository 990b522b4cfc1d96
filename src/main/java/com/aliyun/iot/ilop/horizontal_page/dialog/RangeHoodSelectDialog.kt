/*
 * Presents a full-screen panel, pinned to the top, for choosing a range hood speed with a seek bar
 * or switching to auto mode. showDialog stores the current speed, the auto flag, the product key
 * and the listener before showing. initContentView then reads the product key to set the seek bar
 * range and the auto label. Speed and seek positions are converted in both directions through
 * HorizonHoodConfigUtil for that product key. Lifting a finger from the seek bar reports the
 * converted speed, and tapping the auto button asks for auto mode.
 */
package com.aliyun.iot.ilop.horizontal_page.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.horizontal_page.util.HorizonHoodConfigUtil
import com.aliyun.iot.ilop.horizontal_page.views.HxrSeekBar
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.page.BizViewDialogFragment
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.PhoneUtils
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.renlano.huofen.util.SizeUtils

class RangeHoodSelectDialog : BizViewDialogFragment<ViewPresenter<BaseView, BaseModel>>() {

    /**
     * Receives speed and auto choices. Calls are skipped while it is null.
     */
    private var listener: OnSpeedSelectListener? = null
    private var currentSpeed: Int = 0
    private var isAuto = false
    /**
     * Must be set by showDialog before the content view is built, because the seek bar maximum and
     * the auto label depend on it.
     */
    private var productKey:String = ""
    private lateinit var mSeekBar: HxrSeekBar

    private lateinit var mTvLevel: AppCompatTextView
    private lateinit var mTvAutoHood: AppCompatTextView

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    override fun prepareContent() {

        // Hides the system bars so the panel can cover the whole screen.
        ImmersionBar.with(this)
                .transparentStatusBar()
                .transparentNavigationBar()
            .fullScreen(true)
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .init()

        val dialog = dialog!!
        val window = dialog.window!!
        val decorView = window.decorView
        decorView.setPadding(0, 0, 0, 0)
        val layoutParams = window.attributes
        // Width is the display width plus the action bar height, so 2000 + 100 gives 2100 px. TOP
        // gravity pins the panel to the top, and its height follows the content.
        layoutParams.width = PhoneUtils.displayWidth(context) + ImmersionBar.getActionBarHeight(this)
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.gravity = Gravity.TOP

        window.attributes = layoutParams
    }

    override fun getContentLayoutId(): Int {
        return R.layout.dialog_horizon_hoodspeed_select
    }

    override fun initContentView(view: View?) {

        mTvLevel = findViewById(R.id.tv_level_text)
        mTvAutoHood = findViewById(R.id.tv_auto_hood)
        context?.let {
            val autoIcon = ContextCompat.getDrawable(it, R.mipmap.device_icon_smart_speed_off_ai)!!
            // setCompoundDrawables draws using the drawable's own bounds, so the bounds are set to
            // 18dp square first. Without bounds the icon would not draw.
            autoIcon.setBounds(0,0, SizeUtils.dp2px(18F), SizeUtils.dp2px(18F))
            mTvAutoHood.setCompoundDrawables(autoIcon, null, null, null)
        }

        UIUtils.setText(mTvAutoHood,  HorizonHoodConfigUtil.getAutoText(productKey))
        mSeekBar = findViewById(R.id.seekbar)

        mSeekBar.max = HorizonHoodConfigUtil.getHoodSeekBarMax(productKey)
        mSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }

        })

        // On ACTION_UP the current progress is converted and reported once per touch. Returning
        // false leaves the event to the SeekBar, so the thumb still moves. This listener runs
        // before the SeekBar handles the event, so the progress it reads was set by earlier touch
        // events.
        mSeekBar.setOnTouchListener { v, event ->

            when (event.action) {
                MotionEvent.ACTION_UP -> {
                    val progress = mSeekBar.progress
                    sendSelect(progress)
                }
            }
            return@setOnTouchListener false

        }

        mTvAutoHood.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // Tapping auto while already in auto mode does nothing.
                if (!isAuto) {
                    listener?.onSelectAuto()
                }
            }
        })

        // Applies the values stored by showDialog once the views exist.
        showInitSpeed(currentSpeed, isAuto)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set in onCreate, before the dialog is created, for the full-screen
        // theme to take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFragmentFullScreen)
    }

    fun reShowDialog(activity: FragmentActivity, currentSpeed: Int, isAuto: Boolean) {
        // State and views are updated first. A fragment that is already added is shown again
        // through showDialog2; otherwise it is committed anew.
        resetShow(currentSpeed, isAuto)

        if (this.isAdded) {
            showDialog2(activity)
        } else {
            commitShow(activity)
        }

    }

    /**
     * Requires the views from initContentView, because showInitSpeed writes to the lateinit views.
     */
    fun resetShow(currentSpeed: Int, isAuto: Boolean) {
        this.currentSpeed = currentSpeed
        this.isAuto = isAuto

        showInitSpeed(currentSpeed, isAuto)

    }

    fun showDialog(activity: FragmentActivity, currentSpeed: Int, isAuto: Boolean, productKey:String, listener: OnSpeedSelectListener) {
        this.currentSpeed = currentSpeed
        this.isAuto = isAuto
        this.listener = listener
        this.productKey = productKey

        commitShow(activity)

    }

    private fun sendSelect(seek: Int) {
        // The seek position is mapped to a device speed for the current product before it reaches
        // the listener.
        listener?.onSpeed(HorizonHoodConfigUtil.transSeekToSpeed(productKey, seek))
    }

    private fun showInitSpeed(initSpeed: Int, isAuto: Boolean) {

        // Auto mode parks the seek bar at 0, shows the label "A" and fills the auto button. Manual
        // mode shows the speed text, outlines the button and positions the seek bar from the
        // speed.
        if (isAuto) {
            mSeekBar.progress = 0
            mTvLevel.text = "A"
            mTvAutoHood.setBackgroundResource(R.drawable.hxr_bg_cycle_radius_primary)
        } else {
            mTvLevel.text = getSpeedText(initSpeed)
            mTvAutoHood.setBackgroundResource(R.drawable.device_bg_white_stroke_cycle_radius)
            mSeekBar.progress = HorizonHoodConfigUtil.transSpeedToSeek(productKey, initSpeed)
        }
    }

    private fun getSpeedText(speed: Int):String{
        return HorizonHoodConfigUtil.getSpeedText(speed, productKey)
    }


    /**
     * onSpeed carries a converted speed after a seek bar release. onSelectAuto fires on an auto
     * tap only while not in auto mode.
     */
    interface OnSpeedSelectListener {
        fun onSpeed(speed: Int)
        fun onSelectAuto()
    }
}
