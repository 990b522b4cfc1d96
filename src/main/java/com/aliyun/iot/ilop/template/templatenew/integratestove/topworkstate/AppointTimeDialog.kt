/*
 * Bottom dialog where the user picks a finishing time of day on an hour wheel and a minute wheel
 * and gets back a delay in minutes before cooking starts. One of the two showAppointDialog
 * overloads must run first to store the title, work time, limit, listener and, optionally, the
 * starting wheel indices, and then show the dialog. initContentView builds the labels and the
 * wheel helper, whose scroll callbacks keep defaultMainIndex and defaultSubIndex current. On
 * confirm the delay is checked, then the labels and the indices are reported, and those indices
 * fit the second overload for reopening at the same time.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.findNavController

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.page.devop.q6.activity.Q6RoastActivity
import com.aliyun.iot.ilop.page.devop.q6.activity.Q6SteamActivity
import com.aliyun.iot.ilop.template.page.TemplateDeviceActivity
import com.aliyun.iot.ilop.template.templatenew.NewTemplateDeviceActivity
import com.aliyun.iot.ilop.template.templatenew.PlatCommonCookHistoryDetailActivity
import com.aliyun.iot.ilop.utils.CommonDoubleSelectIndividualHelper
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.dialog.BottomDialog
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.jzxiang.pickerview.wheel.WheelView
import com.renlano.huofen.util.TimeUtils

import java.text.SimpleDateFormat
import java.util.Locale

/**
 *    desc   : 集成灶 预约
 */
class AppointTimeDialog : BottomDialog<ViewPresenter<BaseView, BaseModel>>() {

    private var listener: OnSelectTimeListener? = null

    private var showName: String? = "" // 标题
    /**
     * Cooking duration in minutes, subtracted from the span to the picked time; null counts as 0.
     */
    private var workTime: Int? = 0 // 工作时间
    /**
     * Limit in hours for the delay, checked as maxAppointHour * 60 minutes; at the default 0 every
     * positive delay is rejected.
     */
    private var maxAppointHour = 0

    /**
     * Filled in initContentView with two-digit labels whose positions equal the hour and minute
     * values, so the wheel indices double as the time.
     */
    private val mHourList = ArrayList<String>()
    private val mMinuteList = ArrayList<String>()
    private var mIvBack: ImageView? = null
    private var mTvCookModeTitle: TextView? = null
    private var mHourWheel: WheelView? = null
    private var mMinuteWheel: WheelView? = null
    private var mTvEnsure: TextView? = null
    var defaultMainIndex = 18 // 小时默认下标
    var defaultSubIndex = 0 // 分钟默认下标

    private var mWheelHelper: CommonDoubleSelectIndividualHelper? = null

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter()
    }

    override fun getDialogHeight(): Int {
        return -2
    }

    override fun getContentLayoutId(): Int {
        return R.layout.dialog_device_appointment_new
    }

    override fun initContentView(view: View?) {
        // The back key and touches outside do not close this dialog; leaving goes through
        // clickBack.
        isCancelable = false

        mIvBack = findViewById(R.id.iv_back)
        mTvCookModeTitle = findViewById(R.id.tv_mode_title)
        for (hour in 0..23) {
            if (hour < 10) {
                mHourList.add("0"+hour)
            } else {
                mHourList.add(""+hour)
            }
        }
        for (minute in 0..59) {
            if (minute < 10) {
                mMinuteList.add("0"+minute)
            } else {
                mMinuteList.add(""+minute)
            }
        }

        mHourWheel = findViewById(R.id.hour_wheel)
        mMinuteWheel = findViewById(R.id.minute_wheel)
        mTvEnsure = findViewById(R.id.tv_right)

        mTvCookModeTitle?.text = showName

        if (mHourList.size > 0 && mMinuteList.size > 0) {
            // The wheels start at defaultMainIndex and defaultSubIndex, which the second
            // showAppointDialog overload can set before the view exists.
            mWheelHelper = CommonDoubleSelectIndividualHelper(requireContext(), mHourWheel!!, mMinuteWheel!!, mHourList, mMinuteList, defaultMainIndex, defaultSubIndex)
            mWheelHelper!!.initConfig()
            mWheelHelper!!.setOnSelectChangeListener(object: CommonDoubleSelectIndividualHelper.OnSelectChangeListener {
                override fun changeMode(position: Int) {
                    defaultMainIndex = position
                }

                override fun changeTemp(position: Int) {
                    defaultSubIndex = position
                }
            })
        }

        initListener()
    }

    fun initListener() {
        mIvBack?.setOnClickListener(object: OnMultiClickListener() {
            override fun doClick(view: View) {
                clickBack()
            }
        })

        mTvEnsure?.setOnClickListener(object: OnMultiClickListener() {
            override fun doClick(view: View) {
                startCookWithAppointment()
            }
        })
    }

    fun clickBack() {
        // In these host activities the dialog dismisses itself and calls onDismiss; any other host
        // treats it as a navigation destination and pops the back stack.
        if (activity != null && (activity is TemplateDeviceActivity || activity is NewTemplateDeviceActivity
                || activity is PlatCommonCookHistoryDetailActivity ||activity is Q6SteamActivity || activity is Q6RoastActivity)) {
            listener?.onDismiss()
            dismiss()
        } else {
            if (findNavController() != null) {
                findNavController().popBackStack()
            }
        }
    }

    /**
     * 开始预约
     */
    fun startCookWithAppointment() {
        val wheelH: String = mHourList.get(defaultMainIndex)
        val wheelSds: String = mMinuteList.get(defaultSubIndex)
        val sdf = SimpleDateFormat("HH-mm", Locale.getDefault())

        // Signed span from now to the picked time, in minutes because the unit is 60000
        // milliseconds.
        var selectedTime = TimeUtils.getTimeSpanByNow("$wheelH-$wheelSds", sdf, 60000);
        // 如果这个选择的时间跟当前时间的差值小于0，则代表是明天，需要加上一天的时间
        if (selectedTime < 0) {
            // A negative span is taken as tomorrow: -60 becomes 1440 - 60 = 1380 minutes.
            selectedTime = 1440 + selectedTime
        }

        // Rejects when fewer minutes remain than the cooking needs, for example 25 minutes ahead
        // with workTime 40.
        if (selectedTime < workTime ?: 0) {
            ToastHelper.toast("预约时间过短，无法完成烹饪")
            return
        }

        // 减去工作时间
        val appointmentTime = selectedTime - (workTime ?: 0)

        // Example: 800 minutes ahead with workTime 60 gives a delay of 740, which exceeds 720 when
        // maxAppointHour is 12 and is rejected.
        if (appointmentTime > maxAppointHour * 60) {
            ToastHelper.toast("仅支持预约12小时内的烹饪任务")
            return
        }

        // Reports labels, wheel indices and delay in minutes; the dialog is not dismissed here.
        listener?.onSelectTime(wheelH, wheelSds, defaultMainIndex, defaultSubIndex, appointmentTime.toInt())
    }

    /**
     * 显示
     */
    fun showAppointDialog(
        activity: FragmentActivity,
        showName: String,
        workTime: Int,
        maxAppointHour: Int,
        listener: OnSelectTimeListener
    ) {
        // Keeps the current default indices, 18 and 0 unless they were changed earlier.
        this.showName = showName
        this.workTime = workTime
        this.maxAppointHour = maxAppointHour
        this.listener = listener
        commitShow(activity)
    }

    /**
     * 显示，并指定默认选中的小时和分钟
     */
    fun showAppointDialog(
        activity: FragmentActivity,
        showName: String,
        workTime: Int,
        maxAppointHour: Int,
        defaultMainIndex: Int,
        defaultSubIndex: Int,
        listener: OnSelectTimeListener
    ) {
        this.showName = showName
        this.workTime = workTime
        this.maxAppointHour = maxAppointHour
        // These are stored before commitShow so the helper starts at them; they must lie within
        // 0–23 and 0–59, or the list lookups on confirm fail.
        this.defaultMainIndex = defaultMainIndex // 小时下标
        this.defaultSubIndex = defaultSubIndex // 分钟下标
        this.listener = listener
        commitShow(activity)
    }


}
