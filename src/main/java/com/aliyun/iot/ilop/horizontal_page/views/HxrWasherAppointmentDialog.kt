/*
 * Shows a washer start dialog where the user picks a start delay on an hour wheel and a minute
 * wheel, and can switch to a second panel with up to three extra wheels: drying time and two
 * on/off options. All choices are written straight into the WashDataDialogBean held in mData. Each
 * wheel listener updates it and then calls showFinishTime, which recomputes the start and end
 * labels. The constructors only inflate and bind views, so setData must run first: it fills the
 * texts through refreshModeUI and then builds the wheels in initWheel. The confirm button hands
 * mData to the listener from setSelectListener.
 */
package com.aliyun.iot.ilop.horizontal_page.views

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.horizontal_page.dialog.IWashStartDialog
import com.aliyun.iot.ilop.horizontal_page.dialog.OnWashStartSelectListener
import com.aliyun.iot.ilop.horizontal_page.washer.data.WashDataDialogBean
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.jzxiang.pickerview.adapters.ArrayWheelAdapter
import com.jzxiang.pickerview.wheel.OnWheelChangedListener
import com.jzxiang.pickerview.wheel.WheelView
import com.renlano.huofen.util.ScreenUtils
import com.renlano.huofen.util.TimeUtils
import java.util.Date

/**
 * Implements IWashStartDialog, so callers drive it through setData, setSelectListener, showDialog
 * and dismissDialog rather than through the views.
 */
class HxrWasherAppointmentDialog : Dialog, IWashStartDialog {
    private val TAG = HxrWasherAppointmentDialog::class.java.simpleName
    private lateinit var wheel1: WheelView
    private lateinit var wheel2: WheelView
    private lateinit var wheel3: WheelView
    private lateinit var wheel4: WheelView
    private lateinit var wheel5: WheelView
    private lateinit var tv_wheel3_disable: TextView
    private lateinit var tv_wheel4_disable: TextView
    private lateinit var tv_wheel5_disable: TextView
    private lateinit var tv_left: TextView
    private lateinit var tv_cancel: TextView
    private lateinit var tv_right: TextView
    private lateinit var cl_layout: ConstraintLayout
    private lateinit var ll_bottom: LinearLayout
    private lateinit var tv_main_mode: TextView
    private lateinit var tv_last_label: AppCompatTextView
    private lateinit var tv_attach_mode: TextView
    private lateinit var ll_appointment: LinearLayout
    private lateinit var ll_attach_mode: FrameLayout
    private lateinit var fl_jqhg: FrameLayout
    private lateinit var ll_bottom_appointment: LinearLayout
    private lateinit var fl_slcj: FrameLayout
    private lateinit var ll_bottom_select_attachmode: LinearLayout
    private lateinit var fl_jqcj: FrameLayout
    private lateinit var ll_appointment_btn: LinearLayout
    private lateinit var tv_modify_attach_mode: TextView
    private lateinit var tv_appointment: TextView
    private lateinit var tv_appointment_time_hint: TextView
    private lateinit var first_unit: TextView
    private lateinit var second_unit: TextView
    /**
     * Shared state for the whole dialog. Every wheel listener and text refresh reads or writes
     * this object, and most uses assert it non-null with !!, so setData has to come before any
     * wheel or button is used.
     */
    private var mData: WashDataDialogBean? = null
    private var mWheel1Adapter: ArrayWheelAdapter<String>? = null
    private var mWheel2Adapter: ArrayWheelAdapter<String>? = null
    private var mWheel3Adapter: ArrayWheelAdapter<String>? = null
    private var mWheel4Adapter: ArrayWheelAdapter<String>? = null
    private var mWheel5Adapter: ArrayWheelAdapter<String>? = null
    /**
     * These are wheel indices, not clock values. refreshModeUI derives them from
     * defaultAppointmentTime and initWheel applies them, so refreshModeUI must run first.
     */
    private var mDefaultSelectHour = 0
    private var mDefaultSelectMinute = 0
    /**
     * Must be set before the appointment button is tapped, because its click handler dereferences
     * it with !!.
     */
    private var mListener: OnWashStartSelectListener? = null

    //预约界面切换，附加开启界面模式标识
    private var isModified:Boolean = false

    constructor(context: Context) : super(context, R.style.WithoutBackgroundDialog){
        // Each constructor only inflates the layout and binds views; the wheels get their adapters
        // later in setData.
        initView()
    }

    constructor(context: Context, themeResId: Int) : super(context, themeResId){
        initView()
    }

    constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?) : super(context, cancelable, cancelListener){
        initView()
    }


    /**
     * Shows the appointment panel and its bottom bar and hides the extra-options panel; the edit
     * button stays hidden for wash history. The edit label chooses add or modify. For self-drying,
     * it reads modify once dryTime is non-zero. Otherwise it reads modify when super degerming, a
     * non-zero dryTime or half cleaning is set, and add when none are.
     */
    private fun changeToAppointmentModeUI(){
        isModified = false
        ll_bottom_appointment.visibility = View.VISIBLE
        ll_bottom_select_attachmode.visibility = View.GONE
        if (mData?.isWashHistory == true) tv_modify_attach_mode.visibility = View.GONE else tv_modify_attach_mode.visibility = View.VISIBLE
        ll_attach_mode.visibility = View.GONE
        ll_appointment.visibility = View.VISIBLE
        tv_modify_attach_mode.text = if (mData?.isSelfDrying == true) {
            if (mData?.dryTime == 0) "添加烘干时间" else "修改烘干时间"
        } else{
            if (mData?.isSuperDegerming == true || mData?.dryTime != 0) {
                "修改附加需求"
            }else{
                if (mData?.isHalfCleaning == true) "修改附加需求" else "添加附加需求"
            }
        }
    }

    /**
     * Shows the extra-options panel and puts wheels 3 to 5 on the indices stored in mData, so they
     * open on the values last written by their listeners.
     */
    private fun changeToAttachModeUI(){
        isModified = true
        ll_bottom_appointment.visibility = View.GONE
        ll_bottom_select_attachmode.visibility = View.VISIBLE
        tv_modify_attach_mode.visibility = View.GONE
        ll_attach_mode.visibility = View.VISIBLE
        ll_appointment.visibility = View.GONE
        wheel3.currentItem = mData!!.wheel3Index
        wheel4.currentItem = mData!!.wheel4Index
        wheel5.currentItem = mData!!.wheel5Index
        // The label uses the same rule as on the appointment panel even though the button is
        // hidden here, so it is already current when that panel returns.
        tv_modify_attach_mode.text = if (mData?.isSelfDrying == true) {
            if (mData?.dryTime == 0) "添加烘干时间" else "修改烘干时间"
        } else{
            if (mData?.isSuperDegerming == true || mData?.dryTime != 0) {
                "修改附加需求"
            }else{
                if (mData?.isHalfCleaning == true) "修改附加需求" else "添加附加需求"
            }
        }
    }

    /**
     * 添加监听事件
     */
    private fun initListener(){
        tv_modify_attach_mode.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                changeToAttachModeUI()
            }
        })
        // Confirming the extra options first rebuilds the summary text from mData and only then
        // switches back, so the appointment panel shows the new totals.
        tv_right.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                refreshAttachMode()
                changeToAppointmentModeUI()
            }
        })
    }

    /**
     * Runs from every constructor, so all views and the two panel-switch listeners exist before
     * setData is called.
     */
    private fun initView() {
        setContentView(R.layout.hxr_washer_appointment_dialog_common)
        wheel1 = findViewById(R.id.wheel1)
        wheel2 = findViewById(R.id.wheel2)
        wheel3 = findViewById(R.id.wheel3)
        wheel4 = findViewById(R.id.wheel4)
        wheel5 = findViewById(R.id.wheel5)
        tv_wheel3_disable = findViewById(R.id.tv_wheel3_disable)
        tv_wheel4_disable = findViewById(R.id.tv_wheel4_disable)
        tv_wheel5_disable = findViewById(R.id.tv_wheel5_disable)

        tv_left = findViewById(R.id.tv_left)
        tv_cancel = findViewById(R.id.tv_cancel)
        tv_right = findViewById(R.id.tv_right)
        cl_layout = findViewById(R.id.cl_layout)
        ll_bottom = findViewById(R.id.ll_bottom)
        first_unit = findViewById(R.id.first_unit)
        second_unit = findViewById(R.id.second_unit)
        tv_main_mode = findViewById(R.id.tv_main_mode)
        tv_last_label = findViewById(R.id.tv_last_label)
        tv_attach_mode = findViewById(R.id.tv_attach_mode)
        ll_appointment = findViewById(R.id.ll_appointment)
        ll_attach_mode = findViewById(R.id.ll_attach_mode)
        fl_jqhg = findViewById(R.id.fl_jqhg)
        ll_bottom_appointment = findViewById(R.id.ll_bottom_appointment)
        fl_slcj = findViewById(R.id.fl_slcj)
        ll_bottom_select_attachmode = findViewById(R.id.ll_bottom_select_attachmode)
        fl_jqcj = findViewById(R.id.fl_jqcj)
        ll_appointment_btn = findViewById(R.id.ll_appointment_btn)
        tv_modify_attach_mode = findViewById(R.id.tv_modify_attach_mode)
        tv_appointment = findViewById(R.id.tv_appointment)
        tv_appointment_time_hint = findViewById(R.id.tv_appointment_time_hint)
        initListener()
    }

    /**
     * 设置滚轮数据
     */
    private fun initWheel() {
        val context = context
        // The hour wheel parses its selected label as the hour. Choosing 24 shrinks the minute
        // wheel to only 0; any other hour offers 0 and 30. Each change refreshes the finish time.
        mWheel1Adapter = ArrayWheelAdapter(context, mData!!.wheel1Datas.toTypedArray())
        wheel1.addChangingListener(object : OnWheelChangedListener {
            override fun onChanged(wheel: WheelView, oldValue: Int, newValue: Int) {
                mData!!.appointmentHour = mData!!.wheel1Datas[wheel.currentItem].toInt()
                //小时为24时，分钟只保留0
                getMinuteDatas(mData!!.appointmentHour == 24)
                showFinishTime()
            }
        })
        wheel1.isCyclic = false
        wheel1.viewAdapter = (mWheel1Adapter)
        wheel1.setBackgroundres(context.resources.getColor(R.color.transparent))
        wheel1.setAiConfig()

        mWheel2Adapter = ArrayWheelAdapter(context, mData!!.wheel2Datas.toTypedArray())
        wheel2.addChangingListener(object : OnWheelChangedListener {
            override fun onChanged(wheel: WheelView, oldValue: Int, newValue: Int) {
                // The minute listener also calls getMinuteDatas, so the minute adapter is rebuilt
                // on every minute change as well.
                mData!!.appointmentMinute = mData!!.wheel2Datas[wheel.currentItem].toInt()
                //小时为24时，分钟只保留0
                getMinuteDatas(mData!!.appointmentHour == 24)
                showFinishTime()
            }
        })
        wheel2.isCyclic = false
        wheel2.viewAdapter = (mWheel2Adapter)
        wheel2.setBackgroundres(context.resources.getColor(R.color.transparent))
        wheel2.setAiConfig()

        // Applies the default indices from refreshModeUI; a defaultAppointmentTime of 150 selects
        // hour item 2 and minute item 1.
        wheel1.currentItem = mDefaultSelectHour
        wheel2.currentItem = mDefaultSelectMinute

        // Wheels 3 to 5 are configured only when their data list is non-empty; otherwise they get
        // no adapter, even if refreshModeUI made them visible.
        if (mData!!.wheel3Datas.size != 0) {
            mWheel3Adapter = ArrayWheelAdapter(context, mData!!.wheel3Datas.toTypedArray())
            wheel3.addChangingListener(object : OnWheelChangedListener {
                override fun onChanged(wheel: WheelView, oldValue: Int, newValue: Int) {
                    mData!!.wheel3Index = wheel.currentItem
                    // Stores the index and parses the selected label as the extra drying minutes,
                    // which showFinishTime and refreshAttachMode both add to the total.
                    mData!!.dryTime = mData!!.wheel3Datas[newValue].toInt()
                    showFinishTime() //更新方案及完成时间
                }
            })
            wheel3.currentItem = mData!!.wheel3Index
            wheel3.isCyclic = false
            wheel3.viewAdapter = (mWheel3Adapter)
            wheel3.setBackgroundres(context.resources.getColor(R.color.transparent))
            wheel3.setAiConfig()
            wheel3.visibleItems = 2
        }


        if (mData!!.wheel4Datas.size != 0) {
            mWheel4Adapter = ArrayWheelAdapter(context, mData!!.wheel4Datas.toTypedArray())
            wheel4.addChangingListener(object : OnWheelChangedListener {
                override fun onChanged(wheel: WheelView, oldValue: Int, newValue: Int) {
                    mData!!.wheel4Index = wheel.currentItem
                    // The on/off wheels set their flag only when the selected label equals 开启; any
                    // other label clears it.
                    mData!!.isSuperDegerming = mData!!.wheel4Datas[newValue] == "开启"
                    showFinishTime() //更新方案及完成时间
                }
            })
            wheel4.currentItem = mData!!.wheel4Index
            wheel4.isCyclic = false
            wheel4.viewAdapter = (mWheel4Adapter)
            wheel4.setBackgroundres(context.resources.getColor(R.color.transparent))
            wheel4.setAiConfig()
            wheel4.visibleItems = 2
        }


        if (mData!!.wheel5Datas.size != 0) {
            mWheel5Adapter = ArrayWheelAdapter(context, mData!!.wheel5Datas.toTypedArray())
            wheel5.addChangingListener(object : OnWheelChangedListener {
                override fun onChanged(wheel: WheelView, oldValue: Int, newValue: Int) {
                    mData!!.wheel5Index = wheel.currentItem
                    mData!!.isHalfCleaning = mData!!.wheel5Datas[newValue] == "开启"
                    showFinishTime() //更新方案及完成时间
                }
            })
            wheel5.currentItem = mData!!.wheel5Index
            wheel5.isCyclic = false
            wheel5.viewAdapter = (mWheel5Adapter)
            wheel5.setBackgroundres(context.resources.getColor(R.color.transparent))
            wheel5.setAiConfig()
            wheel5.visibleItems = 2
        }

        // Going back this way skips refreshAttachMode. The wheel listeners have already written
        // their values into mData, so the choices are kept, but the summary text stays as it was.
        tv_left.setOnClickListener { changeToAppointmentModeUI() }
        tv_cancel.setOnClickListener{ dismissDialog() }
        // Passes mData itself to the listener, carrying the chosen hour, minute and extras.
        ll_appointment_btn.setOnClickListener{ mListener!!.onSelect(mData!!) }

        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false)
    }

    /**
     * 刷新附加需求显示信息
     */
    private fun refreshAttachMode() {
        // For self-drying modes the summary is just the drying minutes. A dryTime of 0 is replaced
        // by 60 and written back into mData.
        var keysStr = ""

        val keysList = mutableListOf<String>()

        if (mData?.isSelfDrying == true) {
            if (mData?.dryTime == 0) mData?.dryTime = 60
            tv_attach_mode.text = "${mData?.dryTime}分钟"
        } else {
            // Otherwise the active extras are joined with + and followed by the total time.
            if (mData?.dryTime != 0) keysList.add("加强烘干时长")
            if (mData?.isSuperDegerming == true) keysList.add("加强除菌")
            if (mData?.isHalfCleaning == true) keysList.add("少量餐具")

            keysList.forEachIndexed { index, s ->
                if (index == 0) keysStr = s
                else keysStr += "+$s"
            }

            // Total minutes are halfTime or time from the mode, plus dryTime, plus 15 when super
            // degerming is on. For example, half cleaning on, halfTime 80, dryTime 20 and
            // degerming off gives 加强烘干时长+少量餐具|100分钟.
            val time = if (mData?.isHalfCleaning == true) {
                mData?.washerModeEntity?.halfTime!! + (mData?.dryTime!!) + (if (mData?.isSuperDegerming == true) 15 else 0)
            } else {
                mData?.washerModeEntity?.time!! + (mData?.dryTime!!) + (if (mData?.isSuperDegerming == true) 15 else 0)
            }
            // With no extras active, the text shows the time alone, without the separator.
            if (keysStr == "") tv_attach_mode.text = "${time}分钟" else tv_attach_mode.text = "$keysStr|${time}分钟"
        }
    }

    /**
     * 刷新方案文本描述
     */
    private fun refreshModeUI() {
        // Fills the mode text and the default wheel indices, then shows each extra wheel only when
        // the mode supports it, with a disabled label in its place otherwise.
        val desc = mData!!.washerModeEntity.desc
        UIUtils.setText(tv_main_mode, desc?: "")
        // The hour index is the whole hours of defaultAppointmentTime, and the minute index is 1
        // for any remainder, which matches a 0/30 minute list. So 90 gives indices 1 and 1.
        mDefaultSelectHour = mData!!.defaultAppointmentTime / 60
        mDefaultSelectMinute = if (mData!!.defaultAppointmentTime % 60 == 0) 0 else 1

        // Applies the same default of 60 drying minutes as refreshAttachMode before the label is
        // chosen, so a self-drying mode always reads as modify.
        if (mData?.isSelfDrying == true && mData?.dryTime == 0) mData?.dryTime = 60
        tv_modify_attach_mode.text = if (mData?.isSelfDrying == true) {
            if (mData?.dryTime == 0) "添加烘干时间" else "修改烘干时间"
        } else{
            if (mData?.isSuperDegerming == true || mData?.dryTime != 0) {
                "修改附加需求"
            }else{
                if (mData?.isHalfCleaning == true) "修改附加需求" else "添加附加需求"
            }
        }

        //是否是洗涤历史
        if (mData?.isWashHistory == true) tv_modify_attach_mode.visibility = View.GONE else tv_modify_attach_mode.visibility = View.VISIBLE

        // The drying wheel is shown for self-drying modes as well as for modes with super drying
        // support.
        if (mData!!.isSelfDrying || mData!!.washerModeEntity.isSuperDryingSupport) {
            wheel3.visibility = View.VISIBLE
            tv_wheel3_disable.visibility = View.GONE
        } else {
            wheel3.visibility = View.GONE
            tv_wheel3_disable.visibility = View.VISIBLE
        }

        if (mData!!.washerModeEntity.isSuperDegermingSupport) {
            wheel4.visibility = View.VISIBLE
            tv_wheel4_disable.visibility = View.GONE
        } else {
            wheel4.visibility = View.GONE
            tv_wheel4_disable.visibility = View.VISIBLE
        }

        if (mData!!.washerModeEntity.isHalfCleaningSupport) {
            wheel5.visibility = View.VISIBLE
            tv_wheel5_disable.visibility = View.GONE
        } else {
            wheel5.visibility = View.GONE
            tv_wheel5_disable.visibility = View.VISIBLE
        }

        // Ends by building the summary text from the possibly adjusted mData.
        refreshAttachMode()
    }

    override fun dismissDialog() {
        // Hides the navigation bar and installs a listener that reapplies the immersive fullscreen
        // flags on any system UI change, then dismisses.
        window!!.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        window!!.decorView
            .setOnSystemUiVisibilityChangeListener { visibility: Int ->
                window!!.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            }
        dismiss()
    }

    /**
     * Rebuilds the minute list in place inside mData and gives wheel2 a fresh adapter. At hour 24
     * only 0 remains, and both the wheel and appointmentMinute are reset to 0, so the selection
     * cannot point past the one-item list.
     */
    fun getMinuteDatas(is24Hour: Boolean) {
        mData!!.wheel2Datas.clear()
        mData!!.wheel2Datas.add("0")
        if (!is24Hour) {
            mData!!.wheel2Datas.add("30")
        }
        mWheel2Adapter = ArrayWheelAdapter(context, mData!!.wheel2Datas.toTypedArray())
        wheel2.viewAdapter = (mWheel2Adapter)
        wheel2.isCyclic = false
        wheel2.setBackgroundres(context.resources.getColor(R.color.transparent))
        wheel2.setAiConfig()
        if (is24Hour) {
            wheel2.currentItem = 0
            mData!!.appointmentMinute = 0
        }
    }

    /**
     * Pads to two digits for clock display: 7 becomes 07 and 12 stays 12.
     */
    fun getTime(time: Int): String {
        return if (time < 10) "0$time" else time.toString()
    }

    /**
     * Order matters: refreshModeUI computes the default indices and the drying default that
     * initWheel then uses.
     */
    override fun setData(data: WashDataDialogBean) {
        mData = data
        refreshModeUI()
        initWheel()
    }

    override fun setSelectListener(listener: OnWashStartSelectListener) {
        mListener = listener
    }

    override fun showDialog() {
        window!!.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        window!!.decorView
            .setOnSystemUiVisibilityChangeListener { visibility: Int ->
                window!!.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY

                // Zero padding, a width of 0.5344 of the screen width and wrap-content height are
                // set inside the system UI listener, so they take effect only when a visibility
                // change is reported.
                window!!.decorView.setPadding(0, 0, 0, 0)
                val lp = window!!.attributes
                lp.width = (ScreenUtils.getScreenWidth(context) * 0.5344).toInt()
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT
                window!!.attributes = lp
            }
        show()
    }

    /**
     * 显示完成时间
     */
    fun showFinishTime() {
        //格式化当前时间,并加上预约时间
        val appointmentTime = mData!!.appointmentHour * 60 + mData!!.appointmentMinute
        // The start is now plus the delay, and the end adds the wash length on top, all in
        // milliseconds. For a delay of 150 minutes, time 90, dryTime 60 and degerming on, the
        // finish is 165 minutes, so the end is now plus 315 minutes.
        var startTimeLong = System.currentTimeMillis()
        //计算洗涤预计结束时间
        val washTime = if (mData!!.isHalfCleaning) mData!!.washerModeEntity.halfTime else mData!!.washerModeEntity.time
        val finishLong = washTime + mData!!.dryTime + if(mData!!.isSuperDegerming) 15 else 0
        val endTimeLong = (finishLong * 60000) + appointmentTime * 60000 + startTimeLong

        //设置时间数据
        startTimeLong = appointmentTime * 60000 + startTimeLong
        val startTime = Date(startTimeLong)
        val end = Date(endTimeLong)
        // The start is labelled 今天 when TimeUtils.isToday accepts it, otherwise 明天.
        val timeHint = if (TimeUtils.isToday(startTimeLong)) "今天" else "明天"
        val start = getTime(startTime.hours) + ":" + getTime(startTime.minutes)
        val endFomatted = getTime(end.hours) + ":" + getTime(end.minutes)

        //根据预约时间设置提示文本
        if (appointmentTime == 0) {
            // A zero delay means an immediate start, so the button reads 立即启动 and the time hint is
            // hidden. Any delay switches the button to 开始预约 and shows the hint.
            tv_appointment.text = "立即启动"
            tv_appointment_time_hint.visibility = View.GONE
        } else {
            tv_appointment.text = "开始预约"
            tv_appointment_time_hint.visibility = View.VISIBLE
        }

        //设置预约完成时间提示
        tv_appointment_time_hint.text = "洗涤时间 $timeHint$start-$endFomatted"
    }
}
