/*
 * Shows a bottom sheet that starts a quick recipe on a device, either at once or after a chosen
 * delay. The caller passes the recipe with setCookStartData and the device with setCookDeviceInfo,
 * then calls show. When the content view is built, ARouter injects deviceProvider and initWheel
 * fills the wheels from the recipe. Wheel listeners keep the cook time and the appointment hour
 * and minute in fields, and either start button turns them into a single startMode call. Switching
 * between the cook panel and the appointment panel only swaps visibility, so the selections
 * survive the switch.
 */
package com.torsavio.menu.activity.analyzeFoodMaterial.dialog

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.dialog.BottomDialog
import com.tortelin.mylibrary.service.device.IDeviceProvider
import com.tortelin.mylibrary.service.util.ServiceCallBack
import com.tortelin.mylibrary.service.model.ModeEntity
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.torsavio.menu.R
import com.torsavio.menu.data.QuickMenuEntity
import com.torsavio.menu.view.customWheelview.adapter.CustomWheelAdapter
import com.torsavio.menu.view.customWheelview.view.WheelView

class QuickMenuStartCookDialog : BottomDialog<QuickMenuStartCookPresenter>(),
    QuickMenuStartCookContract.View {
    /**
     * ARouter fills this during initContentView; it is lateinit, so any use before that throws.
     */
    @Autowired(name = "/device/deviceInfo")
    lateinit var deviceProvider: IDeviceProvider
    private lateinit var mCookLayout: RelativeLayout
    private lateinit var mIvClose: AppCompatImageView
    private lateinit var mIvBack: AppCompatImageView
    private lateinit var mStartCook_wheel: WheelView
    private lateinit var mTvAppointment: TextView
    private lateinit var mTvStartCook: TextView
    private lateinit var mAppointmentLayout: RelativeLayout
    private lateinit var mAppointmentHourWheel: WheelView
    private lateinit var mAppointmentMinuteWheel: WheelView
    private lateinit var mTvTitle: TextView
    private lateinit var mTvAppointTitle: TextView
    private lateinit var mTvAppointmentSuffix: TextView
    private lateinit var mTvAppointmentEnsure: TextView
    /**
     * Minutes of cooking, taken from the wheel text rather than the wheel index; sent as the third
     * ModeEntity argument.
     */
    var currentSelectCookTime: Int = 0
    /**
     * Appointment delay parts; startMode gets hour * 60 + minute, so hour 1 and minute 30 give 90.
     */
    var currentSelectAppointmentHour: Int = 0
    var currentSelectAppointmentMinute: Int = 0
    private var mStartCookTimeAdapter: CustomWheelAdapter? = null
    private var mAppointHourAdapter: CustomWheelAdapter? = null
    private var mAppointMinuteAdapter: CustomWheelAdapter? = null
    /**
     * These stay null until setCookDeviceInfo runs; the start buttons unwrap them with !!, so a
     * tap before that throws.
     */
    private var deviceIotId: String? = null
    private var deviceProductKey: String? = null
    /**
     * initWheel reads this during initContentView, so setCookStartData has to be called before the
     * content view is built.
     */
    private lateinit var mEntity: QuickMenuEntity

    /**
     * Call this after setCookStartData and setCookDeviceInfo, because initContentView and the
     * buttons read what they store.
     */
    fun show(activity: FragmentActivity?) {
        commitShow(activity)
    }

    override fun initContentView(view: View?) {
        // Injection has to come before the click listeners are used, since they call
        // deviceProvider.
        ARouter.getInstance().inject(this)
        mCookLayout = findViewById(R.id.ll_cook)
        mTvTitle = findViewById(R.id.tv_title)
        mIvClose = findViewById(R.id.iv_close)
        mStartCook_wheel = findViewById(R.id.time_wheel)
        mTvAppointment = findViewById(R.id.tv_appointment)
        mTvStartCook = findViewById(R.id.tv_start_cook)
        mAppointmentLayout = findViewById(R.id.ll_appointment)
        mTvAppointTitle = findViewById(R.id.title_appointment_tv)
        mIvBack = findViewById(R.id.iv_back)
        mAppointmentHourWheel = findViewById(R.id.first_wheel)
        mAppointmentMinuteWheel = findViewById(R.id.second_wheel)
        mTvAppointmentSuffix = findViewById(R.id.tv_third_wheel)
        mTvAppointmentEnsure = findViewById(R.id.tv_appointment_ensure)
        initWheel()
        mIvClose.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                dismiss()
            }
        })
        mTvAppointment.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                // With orderTimeMax of 0 or less, initWheel never filled the appointment wheels,
                // so the panel is not opened and a toast says the recipe doesn't support
                // appointments on this device.
                if (mEntity.orderTimeMax > 0) {
                    showAppointmentView()
                } else {
                    ToastHelper.toast("该菜谱针对该设备暂不支持预约")
                }
            }
        })
        mTvStartCook.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                var appointmentTime = 0
                // After showCookView the appointment panel is gone, so a start from the cook panel
                // sends a delay of 0 and cooking begins right away.
                if (mAppointmentLayout.visibility == View.VISIBLE) {
                    appointmentTime = (currentSelectAppointmentHour * 60) + currentSelectAppointmentMinute
                }
                context?.let {
                    // context, start source (5), iotId, productKey, appointment minutes, mode
                    deviceProvider.startMode(
                        it,
                        5,
                        deviceIotId!!,
                        deviceProductKey!!,
                        appointmentTime,
                        ModeEntity(
                            mEntity.modeCode.toInt(),
                            mEntity.temperatureDefault.toInt(),
                            currentSelectCookTime
                        ), object : ServiceCallBack<String> {
                            override fun onStart() {}
                            override fun onFinish() {}
                            override fun onSuccess(t: String?) {}
                            override fun onFail(errorMessage: String?) {
                                ToastHelper.toast(errorMessage ?: "启动烹饪失败")
                            }
                        }
                    )
                }
                // The dialog closes as soon as the request is sent, without waiting for the
                // callback; a failure only shows a toast.
                dismiss()
            }
        })
        mIvBack.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                showCookView()
            }
        })
        mTvAppointmentEnsure.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                // This is the same request as the start button, but here the appointment panel is
                // showing, so the delay comes from the two wheels.
                var appointmentTime = 0
                if (mAppointmentLayout.visibility == View.VISIBLE) {
                    appointmentTime = (currentSelectAppointmentHour * 60) + currentSelectAppointmentMinute
                }
                context?.let {
                    // context, start source (5), iotId, productKey, appointment minutes, mode
                    deviceProvider.startMode(
                        it,
                        5,
                        deviceIotId!!,
                        deviceProductKey!!,
                        appointmentTime,
                        ModeEntity(
                            mEntity.modeCode.toInt(),
                            mEntity.temperatureDefault.toInt(),
                            currentSelectCookTime
                        ), object : ServiceCallBack<String> {
                            override fun onStart() {}
                            override fun onFinish() {}
                            override fun onSuccess(t: String?) {}
                            override fun onFail(errorMessage: String?) {
                                ToastHelper.toast(errorMessage ?: "启动烹饪失败")
                            }
                        }
                    )
                }
                dismiss()
            }
        })
    }

    fun initWheel() {
        // All three wheels get the same look: cyclic, five visible rows, no divider.
        mStartCook_wheel.setTextSize(18F)
        mStartCook_wheel.setTextColorCenter(resources.getColor(R.color.color_333333))
        mStartCook_wheel.setCyclic(true)
        mStartCook_wheel.setItemsVisibleCount(5)
        mStartCook_wheel.setTextXOffset(0)
        mStartCook_wheel.setLineSpacingMultiplier(3.0F)
        mStartCook_wheel.setDividerType(WheelView.DividerType.NULL)
        mAppointmentHourWheel.setTextSize(18F)
        mAppointmentHourWheel.setTextColorCenter(resources.getColor(R.color.color_333333))
        mAppointmentHourWheel.setCyclic(true)
        mAppointmentHourWheel.setItemsVisibleCount(5)
        mAppointmentHourWheel.setTextXOffset(0)
        mAppointmentHourWheel.setLineSpacingMultiplier(3.0F)
        mAppointmentHourWheel.setDividerType(WheelView.DividerType.NULL)
        mAppointmentMinuteWheel.setTextSize(18F)
        mAppointmentMinuteWheel.setTextColorCenter(resources.getColor(R.color.color_333333))
        mAppointmentMinuteWheel.setCyclic(true)
        mAppointmentMinuteWheel.setItemsVisibleCount(5)
        mAppointmentMinuteWheel.setTextXOffset(0)
        mAppointmentMinuteWheel.setLineSpacingMultiplier(3.0F)
        mAppointmentMinuteWheel.setDividerType(WheelView.DividerType.NULL)
        var timeList: MutableList<String> = mutableListOf()
        // The range includes timeMax, so timeMin 10 and timeMax 30 give 21 entries, 10 to 30.
        for (timeEx in Integer.valueOf(mEntity.timeMin) until Integer.valueOf(mEntity.timeMax) + 1) {
            timeList.add(timeEx.toString())
        }
        mStartCookTimeAdapter = CustomWheelAdapter(timeList)
        mStartCook_wheel.adapter = mStartCookTimeAdapter
        var defaultTime = Integer.valueOf(mEntity.timeDefault)
        // The index is the offset from timeMin, so a default of 15 with a minimum of 10 puts the
        // wheel on index 5.
        mStartCook_wheel.setCurrentItem((defaultTime - Integer.valueOf(mEntity.timeMin)).toInt())
        // The wheel starts on the default time, so the selection does too
        currentSelectCookTime = defaultTime
        mStartCook_wheel.setOnItemSelectedListener(object :
            com.torsavio.menu.view.customWheelview.listener.OnItemSelectedListener {
            override fun onItemSelected(index: Int) {
                // The bounds check ignores indexes outside the list and keeps the last valid
                // selection.
                if ((index < timeList.size) && (index >= 0)) {
                    currentSelectCookTime = timeList[index].toInt()
                }
            }
        })
        // Without a positive orderTimeMax the appointment wheels get no adapter; the appointment
        // button's check keeps them from being opened.
        if (mEntity.orderTimeMax > 0) {
            setAppointmentData(mEntity)
        }
        // The dialog opens on the cook panel, which also sets its title.
        showCookView()
    }

    override fun createPresenter() = QuickMenuStartCookPresenter(this)

    /**
     * The height follows the content, so the sheet sizes itself to whichever panel is showing.
     */
    override fun getDialogHeight() = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun getContentLayoutId() = R.layout.dialog_bottom_quick_start_cook

    fun setCookStartData(entity: QuickMenuEntity) {
        this.mEntity = entity
    }

    fun showCookView() {
        // The title shows the recipe, the mode and the default temperature.
        mTvTitle.text = "${mEntity.menuName}【${mEntity.modeName}/${mEntity.temperatureDefault}℃】"
        mCookLayout.visibility = View.VISIBLE
        mAppointmentLayout.visibility = View.GONE
    }

    fun showAppointmentView() {
        // The chosen cook time is added here, so 25 gives a trailing "/25min".
        mTvAppointTitle.text =
            "${mEntity.menuName}【${mEntity.modeName}/${mEntity.temperatureDefault}℃/${currentSelectCookTime}min】"
        mCookLayout.visibility = View.GONE
        mAppointmentLayout.visibility = View.VISIBLE
    }

    fun setAppointmentData(entity: QuickMenuEntity) {
        // Kotlin integer division truncates toward zero. 150 gives 91 / 60 = 1, so hours 0 and 1.
        // 100 gives 41 / 60 = 0 and 45 gives -14 / 60 = 0, both leaving only hour 0.
        var hours = (entity.orderTimeMax - 59) / 60
        var hourList: MutableList<String> = mutableListOf()
        for (i in 0..hours step 1) {
            hourList.add(i.toString())
        }
        mAppointHourAdapter = CustomWheelAdapter(hourList)
        var minuteList: MutableList<String> = mutableListOf()
        // When an hour above 0 is offered, minutes run 0 to 59. Otherwise they run up to
        // orderTimeMax, capped at 59, so 45 gives 0 to 45.
        var minuteCount = if (hours > 0) {
            59
        } else {
            minOf(entity.orderTimeMax, 59)
        }
        // 0..minuteCount includes its end, so 59 gives 60 entries.
        for (j in 0..minuteCount step 1) {
            minuteList.add(j.toString())
        }
        mAppointMinuteAdapter = CustomWheelAdapter(minuteList)
        mAppointmentHourWheel.setAdapter(mAppointHourAdapter)
        mAppointmentMinuteWheel.setAdapter(mAppointMinuteAdapter)
        mAppointmentHourWheel.setOnItemSelectedListener(object :
            com.torsavio.menu.view.customWheelview.listener.OnItemSelectedListener {
            override fun onItemSelected(index: Int) {
                if ((index < hourList.size) && (index >= 0)) {
                    currentSelectAppointmentHour = hourList[index].toInt()
                }
            }
        })
        mAppointmentMinuteWheel.setOnItemSelectedListener(object :
            com.torsavio.menu.view.customWheelview.listener.OnItemSelectedListener {
            override fun onItemSelected(index: Int) {
                if ((index < minuteList.size) && (index >= 0)) {
                    currentSelectAppointmentMinute = minuteList[index].toInt()
                }
            }
        })
        // Both lists start at 0 and step by 1, so each value equals its index: orderTimeDefault 90
        // sets hour index 1 and minute index 30.
        var defaultHour = mEntity.orderTimeDefault / 60
        var defaultMinute = mEntity.orderTimeDefault % 60
        mAppointmentHourWheel.setCurrentItem(defaultHour)
        mAppointmentMinuteWheel.setCurrentItem(defaultMinute)
        // The fields are set directly so they match the wheels even if the user never scrolls
        // them.
        currentSelectAppointmentHour = defaultHour
        currentSelectAppointmentMinute = defaultMinute
    }

    /**
     * These identify the target device for startMode, and both values are passed on unchanged.
     */
    fun setCookDeviceInfo(iotId: String, productKey: String) {
        this.deviceIotId = iotId
        this.deviceProductKey = productKey
    }
}
