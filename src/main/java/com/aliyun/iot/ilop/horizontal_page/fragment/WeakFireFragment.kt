/*
 * Shows and controls a timed low-heat setting for the right burner: a toggle switches it on or
 * off, and a minutes:seconds value is chosen in a picker dialog. onViewCreated finds the device
 * from the iotId argument, then gets its switch and off-time property objects and builds a device
 * handle. initContentView binds the views, attaches listeners and fills them from the property
 * states, and onShow refills them each time the page is shown. A toggle change is sent at once,
 * but a picked time is sent through the handle and only displayed once the handle reports success.
 */
package com.aliyun.iot.ilop.horizontal_page.fragment

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.properties.integratedstove.RMovePotLowHeatOffTimeImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RMovePotLowHeatSwitchImpl
import com.aliyun.iot.ilop.horizontal_page.handle.IDeviceHandle
import com.aliyun.iot.ilop.horizontal_page.handle.SingleBoxStoveImpl
import com.aliyun.iot.ilop.horizontal_page.views.HxrNfcAppointmentDialog
import com.aliyun.iot.ilop.utils.OnDeviceActionListener
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.page.ViewPagerDelayedFragment
import com.tortelin.mylibrary.page.ViewPagerPresenter
import com.zcw.togglebutton.ToggleButton

class WeakFireFragment : ViewPagerDelayedFragment<ViewPagerPresenter<BaseView, BaseModel>>() {

    private var mDev_weak_fire_tb: ToggleButton? = null
    private var mTv_weak_fire_time: AppCompatTextView? = null
    private var mIv_right_arrow: AppCompatImageView? = null
    private var mDev_weak_fire_time_rl: RelativeLayout? = null
    private var iotId: String = ""
    private var productKey: String = ""
    private var mDevice: CommonMarsDevice? = null
    private var mRMovePotLowHeatSwitchImpl: RMovePotLowHeatSwitchImpl? = null
    private var mRMovePotLowHeatOffTimeImpl: RMovePotLowHeatOffTimeImpl? = null

    private var mDeviceHandle: IDeviceHandle? = null

    /**
     * The device fields are set before super is called. If there is no context or no device
     * matches iotId, the property objects and handle stay null, and every later use of them is
     * skipped by safe calls.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A missing argument becomes an empty string, so iotId and productKey are never null.
        iotId =
            if (arguments?.getString("iotId") != null) arguments?.getString("iotId") ?: "" else ""
        productKey = if (arguments?.getString("productKey") != null) arguments?.getString("productKey") ?: "" else ""
        context?.let {
            mDevice = MarsDevicesManager.get().getDeviceByIotId(it, iotId)
            mDevice?.let { dev ->
                mRMovePotLowHeatSwitchImpl = dev.getParamImpl("RMovePotLowHeatSwitch") as RMovePotLowHeatSwitchImpl
                mRMovePotLowHeatOffTimeImpl = mDevice?.getParamImpl("RMovePotLowHeatOffTime") as RMovePotLowHeatOffTimeImpl
            }

            // The handle exists only when a device was found. The picker's start button depends on
            // it to send the time.
            mDeviceHandle = mDevice?.let { SingleBoxStoveImpl(productKey, it) }
            mDeviceHandle?.initProxy()
        }
        super.onViewCreated(view, savedInstanceState)
    }


    override fun getContentLayoutId(): Int {
        return R.layout.fragment_device_weak_fire
    }

    override fun initContentView(view: View?) {
        super.initContentView(view)
        getViewExtras().getTitleBar().apply {
            hideDefaultTitleBar()
            hideTitleBarBottomLine()
        }
        mDev_weak_fire_tb = findViewById(R.id.dev_weak_fire_tb) as ToggleButton?
        mTv_weak_fire_time = findViewById(R.id.tv_weak_fire_time) as AppCompatTextView?
        mIv_right_arrow = findViewById(R.id.iv_right_arrow) as AppCompatImageView?
        mDev_weak_fire_time_rl = findViewById(R.id.dev_weak_fire_time_rl) as RelativeLayout?

        initListener()
        initData()

    }

    private fun initListener() {
        // The time row is visible only while the switch is on, matching the layout initData
        // applies from the device state.
        mDev_weak_fire_tb?.setOnToggleChanged { on ->
            if (on) {
                mDev_weak_fire_time_rl?.visibility = View.VISIBLE
                // 打开右灶移锅小火
                mRMovePotLowHeatSwitchImpl?.sendState(SwitchEnum.ON)
            } else {
                mDev_weak_fire_time_rl?.visibility = View.GONE
                // 关闭右灶移锅小火
                mRMovePotLowHeatSwitchImpl?.sendState(SwitchEnum.OFF)
            }
        }
        // The text and the arrow both open the picker, seeded with the time currently displayed.
        mTv_weak_fire_time?.setOnClickListener {
            showTimeSelectDialog(getTimeIntByString(mTv_weak_fire_time?.text.toString()))
        }
        mIv_right_arrow?.setOnClickListener {
            showTimeSelectDialog(getTimeIntByString(mTv_weak_fire_time?.text.toString()))
        }
    }

    /**
     * Builds "M:SS" with a leading "0" on the minutes and zero-padded seconds; for example, 125
     * gives "02:05" and 60 gives "01:00".
     */
    private fun getTimerStr(seconds_int: Int): String {
        var time_int = seconds_int
        val time_str = StringBuilder()
        time_str.append("0" + time_int / 60)
        time_str.append(":")
        time_int %= 60
        if (time_int < 10) {
            time_str.append("0$time_int")
        } else {
            time_str.append(time_int)
        }
        return time_str.toString()
    }

    /**
     * Reads fixed positions, minutes from characters 0–1 and seconds from 3–4, so it needs at
     * least five characters in "MM:SS" form; "02:05" returns 125.
     */
    fun getTimeIntByString(time: String): Int {
        var minuteStr: String = time.substring(0, 2)
        var secondsStr: String = time.substring(3, 5)
        return minuteStr.toInt() * 60 + secondsStr.toInt()
    }

    /**
     * Pads to two digits, so 7 becomes "07" and 12 stays "12"; this builds the label shown after a
     * successful send.
     */
    fun getTimeString(time_int: Int): String {
        return if (time_int < 10) "0$time_int" else time_int.toString()
    }

    /**
     * Reads the current device state into the views. A missing off-time property counts as 0 and
     * shows "00:00".
     */
    fun initData() {
        if (mRMovePotLowHeatSwitchImpl?.getState()?.businessValue == true) {
            mDev_weak_fire_tb?.setToggleOn()
            mDev_weak_fire_time_rl?.visibility = View.VISIBLE
        } else {
            mDev_weak_fire_tb?.setToggleOff()
            mDev_weak_fire_time_rl?.visibility = View.GONE
        }
        mTv_weak_fire_time?.text = getTimerStr(mRMovePotLowHeatOffTimeImpl?.getState() ?: 0)
    }

    /**
     * Refreshing on every show picks up changes made while the page was hidden.
     */
    override fun onShow() {
        super.onShow()
        initData()
    }

    /**
     * The minute column holds 1 to 4, so index i means i+1 minutes, while a second's index equals
     * its value. For defaultTime 125, minute 2 gives index 1 and seconds 5 gives index 5. A time
     * under one minute is clamped to index 0, which is 1 minute.
     */
    fun showTimeSelectDialog(defaultTime: Int) {
        var first: ArrayList<String> = ArrayList()
        var second: ArrayList<String> = ArrayList()
        for (i in 1..4) {
            first.add(i.toString())
        }
        for (i in 0..59) {
            second.add(i.toString())
        }
        val minute = defaultTime / 60
        val seconds = defaultTime % 60
        HxrNfcAppointmentDialog.builder(requireContext())
            .setTitle("右灶将在")
            .setFirstDatas_2(first)
            .setSecondDatas_2(second)
            .setFirstUnit("分钟")
            .setSecondUnit("秒")
            .setFirstIndex((minute - 1).coerceAtLeast(0))
            .setSecondIndex(seconds)
            .setLeftTxet("取消")
            .setLeftClick(object : HxrNfcAppointmentDialog.OnAppointmentCancelListener {
                override fun onCancel(dialog: HxrNfcAppointmentDialog?) {
                    dialog!!.dismissDialog()
                }
            })
            .setRightText("开始")
            .setRightClick(object : HxrNfcAppointmentDialog.OnAppointmentListener {
                override fun onClick(index1: Int, index2: Int, dialog: HxrNfcAppointmentDialog?) {
                    // Converts the indices back to seconds; index1 2 and index2 30 give 3*60+30 =
                    // 210.
                    val time = (index1 + 1) * 60 + index2
                    // The label and dialog change only on success. On failure the dialog stays
                    // open and the displayed time is unchanged.
                    mDeviceHandle?.openMovePot(time, object : OnDeviceActionListener {
                        override fun onActionSuccess() {
                            mTv_weak_fire_time?.text = "${getTimeString(index1 + 1)}:${getTimeString(index2)}"
                            dialog!!.dismissDialog()
                        }

                        override fun onActionFail(code: Int, msg: String) {
                        }
                    })
                }
            })
            .setLastLabel("后熄火")
            .show()
    }

    /**
     * Supplies the generic pager presenter bound to this fragment.
     */
    override fun createPresenter(): ViewPagerPresenter<BaseView, BaseModel> {
        return ViewPagerPresenter(this)
    }
}
