/*
 * Lets the user pick an appointment hour and minute on two wheels, then starts a cook scheduled
 * for that time. initContentView binds the views and click handlers, and onViewCreated fills the
 * wheels from the presenter's hour and minute lists. The helper's callbacks keep the chosen
 * positions in defaultMainIndex and defaultSubIndex. On confirm, startCookWithAppointment checks
 * that the chosen time leaves enough room for the total work time, then hands a time difference to
 * the presenter's startCook.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookHistoryProp
import com.aliyun.iot.ilop.horizontal_page.event.OnPopDialogNavigation
import com.aliyun.iot.ilop.utils.CommonDoubleSelectIndividualHelper
import com.aliyun.iot.ilop.utils.OnDeviceActionListener
import com.tortelin.mylibrary.page.BizViewExtraFragment
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.jzxiang.pickerview.wheel.WheelView
import com.renlano.huofen.util.TimeUtils
import org.greenrobot.eventbus.EventBus
import java.text.SimpleDateFormat
import java.util.Locale

class AppointmentFragment :
    BizViewExtraFragment<AppointmentPresenter>(),
    AppointmentContract.View {

    private var mIvBack: ImageView? = null
    private var mTvCookModeTitle: TextView? = null
    private var mTvEnsure: TextView? = null
    private var mHourWheel: WheelView? = null
    private var mMinuteWheel: WheelView? = null

    private var mWheelHelper: CommonDoubleSelectIndividualHelper? = null

    /**
     * Positions in the presenter's mHourList and mMinuteList, updated by the wheel callbacks; they
     * start at 18 and 0, the same values passed to the helper as its start positions.
     */
    var defaultMainIndex = 18
    var defaultSubIndex = 0

    override fun getContentLayoutId(): Int {
        return R.layout.dialog_device_appointment
    }

    override fun initContentView(contentView: View?) {
        super.initContentView(contentView)
        // The layout brings its own back button and title, so the shared title bar is hidden.
        viewExtras.titleBar.hideDefaultTitleBar()

        mIvBack = findViewById(R.id.iv_back)
        mTvCookModeTitle = findViewById(R.id.tv_mode_title)
        mHourWheel = findViewById(R.id.hour_wheel)
        mMinuteWheel = findViewById(R.id.minute_wheel)
        mTvEnsure = findViewById(R.id.tv_right)

        initListener()
    }

    fun initListener() {
        mIvBack?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                clickBack()
            }
        })

        mTvEnsure?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                startCookWithAppointment()
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mTvCookModeTitle?.text = presenter.getTitle()

        // 设置选择控件
        if (
            (presenter?.mHourList?.size ?: 0) > 0 &&
            (presenter?.mMinuteList?.size ?: 0) > 0
        ) {
            mWheelHelper = CommonDoubleSelectIndividualHelper(
                requireContext(),
                mHourWheel!!,
                mMinuteWheel!!,
                presenter?.mHourList ?: arrayListOf(),
                presenter?.mMinuteList ?: arrayListOf(),
                18,
                0
            ).apply { initConfig() }
            mWheelHelper?.setOnSelectChangeListener(object : CommonDoubleSelectIndividualHelper.OnSelectChangeListener {
                override fun changeMode(mode: Int) {
                    defaultMainIndex = mode
                }

                override fun changeTemp(temp: Int) {
                    defaultSubIndex = temp
                }
            })
        }
    }

    fun clickBack() {
        findNavController().popBackStack()
    }

    /**
     * 开始预约烹饪
     */
    fun startCookWithAppointment() {
        context?.let {
            // Built from the presenter's start hour and minute and the selected positions, and
            // passed unchanged to startCook as the delay.
            val timeDiff = TimeUtil.getTimeDiff(
                presenter.startHour,
                presenter.startMinute,
                defaultMainIndex,
                defaultSubIndex
            )
            // 计算预计完成时间，是否小于总共所需要的时间
            val appointTimeStr = "${presenter?.mHourList?.get(defaultMainIndex)}-${presenter?.mMinuteList?.get(defaultSubIndex)}"
            // With a unit of 60000 ms the span is in whole minutes, and it is negative when the
            // chosen time of day is earlier than now.
            var diffMinute = TimeUtils.getTimeSpanByNow(appointTimeStr, SimpleDateFormat("HH-mm", Locale.getDefault()), 60000)
            // 当前时间距离预约时间还少（比如当前时分为 17:20; 预约时间为 16:50; 那么预约时间是明天 + 16:50 ）
            if (diffMinute < 0) {
                // Adding one day of minutes moves the time to tomorrow: at 22:00, picking 06:30
                // gives -930, and -930 + 1440 = 510.
                diffMinute += 24 * 60
            }

            // Ending in fewer minutes than the cook needs is rejected with a toast, and nothing is
            // sent to the device.
            if (diffMinute < presenter.getTotalWorkTime()) {
                ToastHelper.toast("预约时间过短，无法完成烹饪")
                return
            }

            presenter.mConvenientModeBlackImpl.startCook(
                presenter.mCurrentSelectBox,
                presenter?.mCookHistoryProp ?: CookHistoryProp(),
                timeDiff,
                object : OnDeviceActionListener {
                    override fun onActionSuccess() {
                        // On success, an event is posted so another part of the app can close the
                        // dialog; this screen does not pop itself.
                        EventBus.getDefault().post(OnPopDialogNavigation())
                    }

                    override fun onActionFail(errCode: Int, error: String) {
                        ToastHelper.toast(error)
                    }
                }
            )
        }
    }

    override fun createPresenter(): AppointmentPresenter {
        // The presenter is given this fragment as its view.
        return AppointmentPresenter(this)
    }
}
