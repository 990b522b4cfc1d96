/*
 * Bottom-sheet dialog where the user picks a finishing time of day on an hour wheel (00–23) and a
 * minute wheel (00–59), which is turned into a delay in minutes before cooking starts.
 * showAppointDialog must run first: it stores the title, work time, limit and listener that
 * initContentView and startCookWithAppointment read later, then shows the dialog. The wheel helper
 * reports each scroll through changeMode and changeTemp into defaultMainIndex and defaultSubIndex.
 * The confirm button uses those indices to look up the chosen labels.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.findNavController

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.horizontal_page.views.customWheelview.view.WheelPickerNew
import com.aliyun.iot.ilop.template.page.TemplateDeviceActivity
import com.aliyun.iot.ilop.template.templatenew.NewTemplateDeviceActivity
import com.aliyun.iot.ilop.template.templatenew.PlatCommonCookHistoryDetailBlackActivity
import com.aliyun.iot.ilop.utils.CommonDoubleSelectIndividualBlackHelper
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.dialog.BottomDialog
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.renlano.huofen.util.SizeUtils
import com.renlano.huofen.util.TimeUtils

import java.text.SimpleDateFormat
import java.util.Locale

/**
 *    desc   : 集成灶 预约-黑色
 */
class AppointTimeBlackDialog : BottomDialog<ViewPresenter<BaseView, BaseModel>>() {

    private var listener: OnSelectTimeBlackListener? = null

    private var showName: String? = "" // 标题
    private var showTempAndTime: String? = ""
    /**
     * Cooking duration in minutes; it is subtracted from the span to the picked time, so the
     * picked time is when cooking ends; null counts as 0.
     */
    private var workTime: Int? = 0 // 工作时间
    /**
     * Upper bound in hours for the computed delay, compared as maxAppointHour * 60 minutes, so
     * with the default 0 any positive delay is rejected.
     */
    private var maxAppointHour = 0

    private var mIvBack: ImageView? = null
    private var mTvCookModeTitle: TextView? = null
    private var mHourWheel: WheelPickerNew? = null
    private var mMinuteWheel: WheelPickerNew? = null
    private var mTvEnsure: TextView? = null

    var startHour = 0
    var startMinute = 0
    var mCurrentTime: Long = 0
    var mHourList = ArrayList<String>()
    var mMinuteList = ArrayList<String>()
    /**
     * Index into mHourList, so 18 selects "18"; the hour wheel's change callback keeps it current.
     */
    var defaultMainIndex = 18 // 小时默认下标
    var defaultSubIndex = 0 // 分钟默认下标

    var mWheelHelper: CommonDoubleSelectIndividualBlackHelper? = null

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter()
    }

    override fun getDialogHeight(): Int {
        return SizeUtils.dp2px(392f);
    }

    override fun shouldHideNavigationBar(): Boolean {
        return true
    }

    override fun getContentLayoutId(): Int {
        return R.layout.dialog_device_appointment_black
    }

    override fun initContentView(view: View?) {
        mIvBack = findViewById(R.id.iv_back)
        mTvCookModeTitle = findViewById(R.id.tv_mode_title)
        mHourWheel = findViewById(R.id.frist_wheel)
        mMinuteWheel = findViewById(R.id.second_wheel)
        mTvEnsure = findViewById(R.id.tv_ensure)

        mTvCookModeTitle?.text = showName


        // Two-digit labels, for example 7 becomes "07"; each list position equals its hour or
        // minute value, so the wheel indices double as the time.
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
        if (mHourList.size > 0 && mMinuteList.size > 0) {
            // The helper is given the starting indices, so values set before the view is built
            // decide where the wheels start.
            mWheelHelper = CommonDoubleSelectIndividualBlackHelper(requireContext(), mHourWheel!!, mMinuteWheel!!, mHourList, mMinuteList, defaultMainIndex, defaultSubIndex)
            mWheelHelper!!.initConfig()
            mWheelHelper!!.setOnSelectChangeListener(object: CommonDoubleSelectIndividualBlackHelper.OnSelectChangeListener {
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
        // In these host activities the dialog closes itself and tells the listener; under any
        // other host it is treated as a navigation destination and leaves by popping the back
        // stack.
        if (activity != null && (activity is TemplateDeviceActivity || activity is NewTemplateDeviceActivity || activity is PlatCommonCookHistoryDetailBlackActivity)) {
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

        // Signed span from now to the picked clock time; 60000 milliseconds per minute makes the
        // unit minutes.
        var selectedTime = TimeUtils.getTimeSpanByNow("$wheelH-$wheelSds", sdf, 60000);
        // 如果这个选择的时间跟当前时间的差值小于0，则代表是明天，需要加上一天的时间
        if (selectedTime < 0) {
            // A negative span is moved to the next day: -30 becomes 1440 - 30 = 1410 minutes.
            selectedTime = 1440 + selectedTime
        }

        // Elvis binds tighter than <, so a null workTime compares as 0; for example 20 minutes
        // ahead with workTime 30 is rejected because cooking could not finish.
        if (selectedTime < workTime ?: 0) {
            ToastHelper.toast("预约时间过短，无法完成烹饪")
            return
        }

        // 减去工作时间
        val appointmentTime = selectedTime - (workTime ?: 0)

        // Example: 600 minutes ahead with workTime 30 gives a delay of 570, which passes when
        // maxAppointHour is 12 (limit 720).
        if (appointmentTime > maxAppointHour * 60) {
            ToastHelper.toast("仅支持预约12小时内的烹饪任务")
            return
        }

        // Only the labels and the delay in minutes are reported; the dialog is not dismissed here.
        listener?.onSelectTime(wheelH, wheelSds, appointmentTime.toInt())
    }

    /**
     * 显示
     */
    fun showAppointDialog(
        activity: FragmentActivity,
        showName: String,
        showTempAndTime: String,
        workTime: Int,
        maxAppointHour: Int,
        listener: OnSelectTimeBlackListener
    ) {
        // These fields must be set before commitShow because the view setup and the confirm check
        // read them after the dialog is shown.
        this.showName = showName
        this.showTempAndTime = showTempAndTime
        this.workTime = workTime
        this.maxAppointHour = maxAppointHour
        this.listener = listener
        commitShow(activity)
    }



}
