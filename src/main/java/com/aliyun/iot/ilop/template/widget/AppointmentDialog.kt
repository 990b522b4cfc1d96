/*
 * Bottom sheet for choosing an appointment delay from a caller-supplied list on a wheel, while
 * showing the estimated finish time. showDialog stores the title, wash run time, entries and
 * listener, then calls commitShow. initContentView later reads these values to fill the title and
 * the wheel, selects the first entry and shows its finish text. Turning the wheel updates
 * selectAppointTime and refreshes that text. The confirm button hands the dialog and the current
 * minutes to the listener without dismissing, while the close icon dismisses.
 */
package com.aliyun.iot.ilop.template.widget

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.utils.AppointTimeUtil
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.dialog.BottomDialog
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.jzxiang.pickerview.wheel.OnWheelChangedListener
import com.jzxiang.pickerview.wheel.WheelView
import com.renlano.huofen.util.TimeUtils

/**
 *
 * 预约弹窗
 */
class AppointmentDialog : BottomDialog<ViewPresenter<BaseView, BaseModel>>() {
    /**
     * These views are assigned in initContentView; reading them before that throws.
     */
    private lateinit var mBtnStartAppointment :LinearLayout
    private lateinit var mTvStartAppointment :AppCompatTextView
    private lateinit var mTvAppointmentTitle: TextView
    private lateinit var mTvRuntimeRemind: TextView
    private lateinit var adapter : AppointWheelAdapter
    private lateinit var mTimeWheel :WheelView

    /**
     * Set in showDialog and called by the confirm button, which passes this dialog so the callee
     * can close it.
     */
    private var onEnsureListener: OnEnsureListener? = null

    //选择预约时长，单位 分钟
    private var selectAppointTime = 0
    //洗涤运行时间
    private var washRunTime:Int = 0
    /**
     * The title and entries are stored by showDialog and applied only when the content view is
     * built.
     */
    private var titleText = ""
    /**
     * Must be non-empty by the time the content is built, because the first entry is read as the
     * initial selection.
     */
    private var selectItems :Array<AppointDataEntity> = emptyArray()

    override fun createPresenter():ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    // 弹窗高度
    override fun getDialogHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun shouldHideNavigationBar(): Boolean {
        return false
    }

    override fun getContentLayoutId(): Int {
        return R.layout.view_dialog_appointment
    }

    override fun initContentView(contentView: View?) {
        mTvAppointmentTitle = findViewById(R.id.tv_appointment_title)
        mTimeWheel = findViewById(R.id.single_wheel)
        mTvStartAppointment = findViewById(R.id.tv_start_appointment)
        mTvRuntimeRemind = findViewById(R.id.tv_runtime_remind)
        mBtnStartAppointment = findViewById(R.id.btn_start_appointment)
        mBtnStartAppointment.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                // Does not dismiss; closing after confirming is left to the listener.
                onEnsureListener?.onEnsure(this@AppointmentDialog, selectAppointTime)
            }
        })
        findViewById<View>(R.id.iv_close).setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                this@AppointmentDialog.dismiss()
            }
        })
        mTvAppointmentTitle.text = titleText
        adapter = AppointWheelAdapter(context, selectItems)
        mTimeWheel.isCyclic = false
        // Maps the new wheel index to its entry's minutes and refreshes the finish text; the
        // wheel's indexes line up with selectItems because the same array feeds the adapter.
        mTimeWheel.addChangingListener(object : OnWheelChangedListener{
            override fun onChanged(wheel: WheelView?, oldValue: Int, newValue: Int) {
                selectAppointTime = selectItems[newValue].appointTime
                showFinishTime(selectAppointTime)
            }
        })
        mTimeWheel.viewAdapter = adapter
        // The initial selection is the first entry read directly by index, so an empty array
        // throws here.
        selectAppointTime = selectItems[0].appointTime
        showFinishTime(selectAppointTime)
    }

    /**
     * Fields set here are read when the content view is built, so this is the way to show the
     * dialog.
     */
    fun showDialog(activity: FragmentActivity, titleText:String, washRunTime:Int, datas :Array<AppointDataEntity>, listener: OnEnsureListener) {
        this.titleText = titleText
        this.washRunTime = washRunTime
        this.selectItems = datas
        this.onEnsureListener = listener
        this.commitShow(activity)
    }

    fun showFinishTime(appointTime:Int){
        // Total minutes from now are the delay plus the wash run time, e.g. 120 + 45 = 165.
        val resultTime = appointTime + washRunTime
        // Passes the total with a one-minute unit of 60,000 ms to get the finish Date.
        val now = TimeUtils.getDateByNow(resultTime.toLong(), (1 * 60 * 1000).toLong())
        // The same minute total decides the day word, and any result that is not today is labelled
        // tomorrow.
        val isToday = AppointTimeUtil.isToday(resultTime)
        val message = buildString {
            append("大约")
            append(if (isToday) "今天" else "明天")
            append(now.hours)
            append("时")
            append(now.minutes)
            append("分清洗完毕")
        }
        mTvRuntimeRemind.text = message
    }

    /**
     * time is in minutes, the same value held in selectAppointTime.
     */
    interface OnEnsureListener {
        fun onEnsure(view: AppointmentDialog, time: Int)
    }
}
