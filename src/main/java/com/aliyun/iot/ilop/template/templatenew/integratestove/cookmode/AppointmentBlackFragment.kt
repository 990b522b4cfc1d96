/*
 * Lets the user pick a cooking start time on two wheels and starts the cook with that appointment.
 * View references are bound in initContentView, and the wheel helper is built in onViewCreated
 * from the presenter's hour and minute lists. Each wheel change stores its index in
 * defaultMainIndex or defaultSubIndex. On confirm, startCookWithAppointment reads those indices,
 * checks the gap against the presenter's total work time, and passes the appointment to the
 * presenter's cook implementation.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.navigation.fragment.findNavController

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookHistoryProp
import com.aliyun.iot.ilop.horizontal_page.event.OnPopDialogNavigation
import com.aliyun.iot.ilop.horizontal_page.views.customWheelview.view.WheelPickerNew
import com.aliyun.iot.ilop.utils.CommonDoubleSelectIndividualBlackHelper
import com.aliyun.iot.ilop.utils.OnDeviceActionListener
import com.tortelin.mylibrary.page.BizViewExtraFragment
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.renlano.huofen.util.TimeUtils

import java.text.SimpleDateFormat
import java.util.Locale

import org.greenrobot.eventbus.EventBus

class AppointmentBlackFragment :
    BizViewExtraFragment<AppointmentBlackPresenter>(), AppointmentBlackContract.View {
    private var mHourWheel: WheelPickerNew? = null
    private var mMinuteWheel: WheelPickerNew? = null
    private var mTvTempAndTime: TextView? = null
    private var mTvEnsure: TextView? = null
    private var mWheelHelper: CommonDoubleSelectIndividualBlackHelper? = null
    private var mTvCookModeTitle: TextView? = null
    private  var mIvBack:ImageView ?=null
    /**
     * Indices into the presenter's hour list and minute list, written by the wheel listener and
     * read on confirm; 18 and 0 match the initial selection given to the wheel helper.
     */
    var defaultMainIndex = 18
    var defaultSubIndex = 0

    override fun getContentLayoutId(): Int = R.layout.dialog_device_appointment_black

    override fun initContentView(view: View?) {
        super.initContentView(view)
        // The layout has its own back button and mode title.
        viewExtras.titleBar.hideDefaultTitleBar()
        mIvBack=findViewById(R.id.iv_back)
        mTvCookModeTitle = findViewById(R.id.tv_mode_title)
        mTvTempAndTime = findViewById(R.id.tv_temp_and_time)
        mHourWheel = findViewById(R.id.frist_wheel)
        mMinuteWheel = findViewById(R.id.second_wheel)
        mTvEnsure = findViewById(R.id.tv_ensure)
        // Must run after the findViewById calls, since both listeners are attached to the views
        // bound above.
        initListener()
    }


    fun clickBack() {
        findNavController().popBackStack()
    }

    fun initListener(){
        mIvBack?.setOnClickListener(object :OnMultiClickListener(){
            override fun doClick(view: View) {
                clickBack()
            }

        })

        mTvEnsure?.setOnClickListener(object :OnMultiClickListener(){
            override fun doClick(view: View) {
                startCookWithAppointment()
            }
        })
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mTvCookModeTitle?.text = presenter.getTitle()
        // INVISIBLE rather than GONE, so the label keeps its space in the layout when the
        // presenter has no temperature and time text.
        if (TextUtils.isEmpty(presenter.getTempAndTime())) {
            mTvTempAndTime?.visibility = View.INVISIBLE
        } else {
            mTvTempAndTime?.visibility = View.VISIBLE
            mTvTempAndTime?.text = presenter.getTempAndTime()
        }

        val hourListSize = presenter?.mHourList?.size ?: 0
        val minuteListSize = presenter?.mMinuteList?.size ?: 0
        // The helper is only built when both lists have items; otherwise it stays null and the
        // indices keep their defaults.
        if (hourListSize > 0 && minuteListSize > 0) {
            mWheelHelper = CommonDoubleSelectIndividualBlackHelper(
                requireContext(), mHourWheel!!, mMinuteWheel!!,
                presenter?.mHourList ?: arrayListOf(),
                presenter?.mMinuteList ?: arrayListOf(),
                18, 0
            )
            mWheelHelper?.initConfig()
            mWheelHelper?.setOnSelectChangeListener(object :
                CommonDoubleSelectIndividualBlackHelper.OnSelectChangeListener {
                override fun changeMode(index: Int) {
                    defaultMainIndex = index
                }

                override fun changeTemp(index: Int) {
                    defaultSubIndex = index
                }

            })
        }
    }

    fun startCookWithAppointment() {

        // Stops when the fragment is no longer attached to a context.
        context ?: return

        val currentHour = presenter.startHour
        val currentMinute = presenter.startMinute  // 获取当前分钟数

        //预约时间
        val appointTime = TimeUtil.getTimeDiff(
            currentHour,
            currentMinute,
            defaultMainIndex,
            defaultSubIndex
        )

        val appointmentHour = presenter?.mHourList?.get(defaultMainIndex)
        val appointmentMinute =  presenter?.mMinuteList?.get(defaultSubIndex)

        // 计算预约时间和当前时间之间的分钟数差，单位是分钟
        var diffInMinutes = TimeUtils.getTimeSpanByNow(
            "$appointmentHour-$appointmentMinute", SimpleDateFormat("HH-mm", Locale.getDefault()),
            60000
        )
        // A negative span gets one day of 1440 minutes added, so -30 becomes 1410.
        if (diffInMinutes < 0) {
            diffInMinutes += 24 * 60
        }

        // Cooking is refused when the gap in minutes is less than the presenter's total work time,
        // so the cook can finish by then.
        if (diffInMinutes < presenter.getTotalWorkTime()) {
            ToastHelper.toast("预约时间过短，无法完成烹饪")
            return

        }

        // If the presenter has no cook implementation, nothing is sent and no message is shown; a
        // missing cook history falls back to a new CookHistoryProp.
        presenter?.mConvenientModeBlackImpl?.let { it ->
            it.startCook(
                presenter.mCurrentSelectBox,
                presenter?.mCookHistoryProp ?: CookHistoryProp(),
                appointTime,
                object : OnDeviceActionListener {
                    // The success path only posts OnPopDialogNavigation, and any subscriber to
                    // that event handles leaving this page.
                    override fun onActionSuccess() {
                        //通过eventbus发送OnPopDialogNavigation
                        EventBus.getDefault().post(OnPopDialogNavigation())
                    }

                    // The failure message from the device action is shown to the user as a toast.
                    override fun onActionFail(failCode: Int, message: String) {
                        ToastHelper.toast(message)
                    }
                })
        }
    }


    override fun createPresenter(): AppointmentBlackPresenter = AppointmentBlackPresenter(this)
}
