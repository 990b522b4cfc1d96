/*
 * Runs a bottom-sheet picker for a washer's delayed start: the user picks a delay of 0 to 24 hours
 * in half-hour steps, sees the resulting wash window, and saves it. showDialog stores the title,
 * run time, reference time and default delay, then shows the dialog; initContentView builds the
 * hour and minute wheels from those values. Each wheel change updates selectHour or selectMinute,
 * limits the minutes to 0 at hour 24, and calls showFinishTime, which recomputes mAppointmentTime
 * and the start-end label. Pressing save passes mAppointmentTime, in minutes, to the
 * OnEnsureListener.
 */
package com.aliyun.iot.ilop.template.widget

import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.dialog.BottomDialog
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.jzxiang.pickerview.adapters.ArrayWheelAdapter
import com.jzxiang.pickerview.wheel.OnWheelChangedListener
import com.jzxiang.pickerview.wheel.WheelView
import com.renlano.huofen.util.TimeUtils

import java.util.Date

class WasherAppointmentViewShowDialog : BottomDialog<ViewPresenter<BaseView,BaseModel>>()  {

    /**
     * Receives the chosen delay in minutes on save; the save click itself does not dismiss the
     * dialog.
     */
    interface OnEnsureListener {
        fun onEnsure(dialog: WasherAppointmentViewShowDialog, appointmentTime: Int)
    }

    private var onEnsureListener: OnEnsureListener? = null

    private lateinit var mIvBack: ImageView
    private lateinit var mTvModeHint: TextView
    private lateinit var mHourWheel: WheelView
    private lateinit var mMinuteWheel: WheelView
    private lateinit var mTvRuntimeRemind: TextView
    private lateinit var mTvStartAppointment: TextView
    private lateinit var mLLStartAppointment: LinearLayout

    private var mHourAdapter: ArrayWheelAdapter<String>? = null
    private var mMinuteAdapter: ArrayWheelAdapter<String>? = null

    /**
     * Holds a position in minuteDatas, not a minute count: 0 selects "0" and 1 selects "30".
     */
    private var mDefaultSelectMinute = 0
    /**
     * Holds a position in hourDatas, which equals the hour because that list starts at "0".
     */
    private var mDefaultSelectHour = 0
    private var selectHour = 0
    private var selectMinute = 0
    /**
     * Holds the selected delay in minutes; showFinishTime keeps it in step with the wheels, and
     * the save click sends it.
     */
    private var mAppointmentTime = 0
    private var washRunTime = 0
    private var titleText = ""
    /**
     * Holds the epoch milliseconds the delay counts from; showDialog puts the system clock here
     * when it is given 0.
     */
    private var currentTime = 0L

    private val hourDatas = ArrayList<String>()
    private val minuteDatas = ArrayList<String>()

    override fun initContentView(view: View?) {
        // The lists must be filled before the adapters below copy them into arrays.
        initData()
        mIvBack = findViewById(R.id.iv_back)
        mTvModeHint = findViewById(R.id.tv_mode_hint)
        mHourWheel = findViewById(R.id.hour_wheel)
        mMinuteWheel = findViewById(R.id.minute_wheel)
        mTvRuntimeRemind = findViewById(R.id.tv_runtime_remind)
        mLLStartAppointment = findViewById(R.id.btn_start_appointment)
        mTvStartAppointment = findViewById(R.id.tv_start_appointment)
        mTvStartAppointment.text = "保存"

        mIvBack.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                dismiss()
            }
        })

        mLLStartAppointment.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                onEnsureListener?.onEnsure(this@WasherAppointmentViewShowDialog, mAppointmentTime)
            }
        })

        mTvModeHint.text = titleText
        mHourAdapter = ArrayWheelAdapter(context, hourDatas.toTypedArray<String>())
        mMinuteAdapter = ArrayWheelAdapter(context, minuteDatas.toTypedArray<String>())

        mHourWheel.isCyclic = false
        mHourWheel.addChangingListener(object : OnWheelChangedListener {
            override fun onChanged(wheel: WheelView?, oldValue: Int, newValue: Int) {
                // The wheel position maps back to the hour text, so position 24 gives hour 24,
                // which limits the minutes to 0.
                this@WasherAppointmentViewShowDialog.selectHour = hourDatas.get(newValue).toInt()
                getMinuteDatas(selectHour == 24)
                showFinishTime()
            }
        })
        mHourWheel.setViewAdapter(mHourAdapter)
        mMinuteWheel.isCyclic = false
        mMinuteWheel.addChangingListener(object : OnWheelChangedListener {
            override fun onChanged(wheel: WheelView?, oldValue: Int, newValue: Int) {
                this@WasherAppointmentViewShowDialog.selectMinute = minuteDatas.get(newValue).toInt()
                getMinuteDatas(selectHour == 24)
                showFinishTime()
            }
        })
        mMinuteWheel.setViewAdapter(mMinuteAdapter)
        // Defaults are applied after the adapters are attached, so the positions index into filled
        // lists.
        mHourWheel.currentItem = mDefaultSelectHour
        mMinuteWheel.currentItem = mDefaultSelectMinute
        mHourWheel.setPaintRectCenterColor(getResources().getColor(R.color.color_black))
        mMinuteWheel.setPaintRectCenterColor(getResources().getColor(R.color.color_black))

        // Draws the label once for the current selection, even if no wheel changes.
        showFinishTime()
    }

    // At 24 hours only the full hour can be chosen, so the minute wheel shows just "0"
    fun getMinuteDatas(onlyZero: Boolean) {
        minuteDatas.clear()
        minuteDatas.add("0")
        if (!onlyZero) {
            minuteDatas.add("30")
        }
        // A new adapter is needed because the old one was built from an array copy, so clearing
        // the list does not change what the wheel shows.
        mMinuteAdapter = ArrayWheelAdapter(context, minuteDatas.toTypedArray<String>())
        mMinuteWheel.setViewAdapter(mMinuteAdapter)
        mMinuteWheel.setPaintRectCenterColor(getResources().getColor(R.color.color_black))
        // Resetting both the position and selectMinute drops an earlier "30", so hour 24 never
        // becomes 24:30.
        if (onlyZero) {
            mMinuteWheel.currentItem = 0
            this@WasherAppointmentViewShowDialog.selectMinute = 0
        }
    }

    fun initData() {
        hourDatas.clear()
        // Produces 25 entries, "0" through "24".
        for (i in 0..24) {
            if (i < 10) {
                hourDatas.add("" + i)
            } else {
                hourDatas.add("" + i)
            }
        }
        minuteDatas.clear()
        minuteDatas.add("0")
        minuteDatas.add("30")
    }

    fun showDialog(activity: FragmentActivity, titleText: String, washRunTime: Int, currentTime: Long, defaultMinutes: Int, onEnsure: OnEnsureListener){
        this.titleText = titleText
        this.washRunTime = washRunTime
        this.currentTime = if (currentTime == 0L) System.currentTimeMillis() else currentTime
        // For example, 150 minutes gives hour position 2, and 150 % 60 = 30 gives minute position
        // 1, which is 2:30; any other nonzero remainder, such as 10, also selects "30".
        mDefaultSelectHour = defaultMinutes / 60
        mDefaultSelectMinute = if (defaultMinutes % 60 == 0) 0 else 1
        this.onEnsureListener = onEnsure
        // Fields are set before commitShow so that the content setup reads the new values.
        this@WasherAppointmentViewShowDialog.commitShow(activity)
    }

    fun showFinishTime() {
        // For example, with the current time at 22:00 today, 2 h 30 selected and a washRunTime of
        // 45, the delay is 150 minutes. The start is 00:30 and gets the "明天" label, and the end is
        // 01:15.
        mAppointmentTime = selectHour * 60 + selectMinute
        val d75Time = currentTime + mAppointmentTime * 60 * 1000L
        val finishTime = d75Time + washRunTime * 60 * 1000L
        val startDate = Date(d75Time)
        val isToday = TimeUtils.isToday(d75Time)
        // The label is "今天" when the start falls on today and "明天" otherwise, so a start two days
        // out is also marked "明天".
        val startTime: String = if (isToday) "今天" else "明天"
        // Date.hours and Date.minutes read the values in the device's default time zone.
        val startHour: String = getTime(startDate.hours)
        val startMinute: String = getTime(startDate.minutes)
        val endDate = Date(finishTime)
        val endHour: String = getTime(endDate.hours)
        val endMinute: String = getTime(endDate.minutes)
        val hintStr: kotlin.String = "洗涤时间 " + startTime + startHour + ":" + startMinute + "-" + endHour + ":" + endMinute
        mTvRuntimeRemind.setText(hintStr)
    }

    /**
     * Zero-pads to two digits, so 7 becomes "07" and 15 stays "15".
     */
    fun getTime(time: Int): String {
        if (time < 10) {
            return "0$time"
        }
        return time.toString()
    }

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    override fun getDialogHeight(): Int {
        // Lets the sheet take the height of its content.
        return WindowManager.LayoutParams.WRAP_CONTENT
    }

    override fun getContentLayoutId(): Int {
        return R.layout.view_d75_dialog_appointment
    }
}
