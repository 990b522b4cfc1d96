/*
 * Shows one quick-menu cooking mode with a title, a start hint, a minute wheel and a bottom bar.
 * The bottom bar follows the selected box's running state. Start and appointment both build one
 * CookStepsProp from the presenter's entity and the chosen minutes, then wrap it as a one-element
 * JSON list inside a CookHistoryProp. Start sends it to the device through startCook. Appointment
 * posts it in a ShowAppointmentEvent instead. onViewCreated relies on the views found in
 * initContentView.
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
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookStepsProp
import com.aliyun.iot.ilop.horizontal_page.event.OnPopDialogNavigation
import com.aliyun.iot.ilop.horizontal_page.event.ShowAppointmentEvent
import com.aliyun.iot.ilop.utils.CommonSingleSelectIndividualHelper
import com.aliyun.iot.ilop.utils.OnDeviceActionListener
import com.tortelin.mylibrary.page.BizViewExtraFragment
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.google.gson.Gson
import com.jzxiang.pickerview.wheel.WheelView
import org.greenrobot.eventbus.EventBus

class ConvenientMenuModeFragment :
    BizViewExtraFragment<ConvenientMenuModePresenter>(),
    ConvenientMenuModeContract.View {

    //view
    private var mIvBack: ImageView? = null
    private var mTvCookModeTitle: TextView? = null
    private var mTvModeHint: TextView? = null
    private var mTimeWheel: WheelView? = null
    /**
     * Wheel labels; a wheel position maps back to minutes through showTimes[index].
     */
    private val showTimes = ArrayList<String>()
    private var mBottomView: CookModeDialogBottomView? = null


    //param
    public var currentSelectTime: Int = 0
    private var mWheelHelper: CommonSingleSelectIndividualHelper? = null

    override fun getContentLayoutId(): Int {
        return R.layout.dialog_device_convenient_menu_mode
    }

    override fun initContentView(view: View?) {
        super.initContentView(view)
        getViewExtras().getTitleBar().hideDefaultTitleBar()
        mIvBack = findViewById(R.id.iv_back) as ImageView?
        mTvCookModeTitle = findViewById(R.id.tv_mode_title) as TextView?
        mTvModeHint = findViewById(R.id.tv_mode_hint) as TextView?
        mTimeWheel = findViewById(R.id.time_wheel) as WheelView?
        mBottomView = findViewById(R.id.bottom_view) as CookModeDialogBottomView?
        initListener()
    }

    fun initListener() {
        mIvBack?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                clickBack()
            }
        })

        mBottomView?.setListener(object : OnBottomNewClickListener {
            override fun clickappointment() {
                clickAppointment()
            }

            override fun clickstartcook() {
                clickStartCook()
            }

            // Tapping the bar while the box is running does nothing.
            override fun clickRunning() {

            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val entity = presenter.mEntity
        // With no entity, the title, hint and wheel are left unset and currentSelectTime stays 0.
        if (entity != null) {
            mTvCookModeTitle?.text =
                "【" + entity.menuName + "】" + entity.modeName + " (" + entity.temperatureDefault + "℃)"
            // Keeps the bottom bar in step with the selected box's running state and hint text.
            presenter.mConvenientModeBlackImpl.setBoxStateListener(
                presenter.mCurrentSelectBox,
                object : ConvenientModeBlackImpl.OnStOvStateChangeListener {
                    override fun onChange(isRunning: Boolean, hintText: String) {
                        mBottomView?.showBtnType(isRunning, hintText)
                    }
                })
            // Sets the bar from the box's current state right away rather than waiting for a
            // callback.
            mBottomView?.showBtnType(
                presenter.mConvenientModeBlackImpl.isBoxRunning(presenter.mCurrentSelectBox),
                presenter.mConvenientModeBlackImpl.getBoxRunningHint(presenter.mCurrentSelectBox)
            )

            // Box 2 uses rightModeCode, falling back to "0" when it is null; every other box uses
            // modeCode.
            val startHint =
                presenter.mConvenientModeBlackImpl.getStartHint(if (presenter.mCurrentSelectBox == 2) (entity.rightModeCode ?: "0").toInt() else entity.modeCode, 0)
            if (!TextUtils.isEmpty(startHint)) {
                mTvModeHint?.visibility = View.VISIBLE
                mTvModeHint?.text = "注：" + startHint
            } else {
                // INVISIBLE keeps the hint's layout space, so the views below do not shift.
                mTvModeHint?.visibility = View.INVISIBLE
            }

            showTimes.clear()
            // Integer.valueOf throws NumberFormatException if any of these strings is not a
            // number.
            currentSelectTime = Integer.valueOf(entity.timeDefault)
            val timeMin = Integer.valueOf(entity.timeMin)
            val timeMax = Integer.valueOf(entity.timeMax)
            var index = 0
            // Example: timeMin "5", timeMax "10", timeDefault "8" gives labels 5 to 10 and index
            // 3. If the default lies outside the range, index stays 0 while currentSelectTime
            // keeps the default until the wheel moves.
            for (i: Int in timeMin!!..timeMax!!) {
                showTimes.add(i.toString())
                if (currentSelectTime == i) {
                    index = showTimes.size - 1
                }
            }

            // When timeMin exceeds timeMax, the list is empty and no wheel is set up.
            if (showTimes.size > 0) {
                mWheelHelper = CommonSingleSelectIndividualHelper(
                    requireContext(),
                    mTimeWheel!!,
                    showTimes,
                    index
                )
                mWheelHelper?.initConfig()
                mWheelHelper?.setOnSelectChangeListener(object : CommonSingleSelectIndividualHelper.OnSelectChangeListener {
                    override fun changeItem(index: Int) {
                        currentSelectTime = Integer.valueOf(showTimes[index])
                    }
                })
            }
        }
    }

    fun clickBack() {
        findNavController().popBackStack()
    }

    fun clickStartCook() {
        // Returns early once the fragment is detached.
        if (context == null) {
            return
        }
        val historyProp = CookHistoryProp()
        val cookStepProp = CookStepsProp()
        // Chooses the mode code the same way as the start hint: box 2 reads rightModeCode.
        if (presenter.mCurrentSelectBox == 2) {
            cookStepProp.mode = Integer.valueOf(presenter.mEntity!!.rightModeCode)
        } else {
            cookStepProp.mode = Integer.valueOf(presenter.mEntity!!.modeCode)
        }
        cookStepProp.temp = Integer.valueOf(presenter.mEntity!!.temperatureDefault)
        cookStepProp.time = currentSelectTime

        // A steam gear is added only for modes whose info has hasSteam == 1; otherwise lSteamGear
        // keeps its default.
        if (presenter.mConvenientModeBlackImpl.getModeInfoById(cookStepProp.mode ?: 0)?.hasSteam == 1) {
            cookStepProp.lSteamGear =
                presenter.mConvenientModeBlackImpl.getModeInfoById(cookStepProp.mode ?: 0)?.defaultSteam
        }

        val cookSteps = arrayListOf(cookStepProp)
        historyProp.cookSteps = Gson().toJson(cookSteps)
        // On success, OnPopDialogNavigation is posted; on failure, the returned message is shown
        // as a toast.
        presenter.mConvenientModeBlackImpl.startCook(
            presenter.mCurrentSelectBox,
            historyProp,
            0,
            object :
                OnDeviceActionListener {
                override fun onActionSuccess() {
                    EventBus.getDefault().post(OnPopDialogNavigation())
                }

                override fun onActionFail(errorCode: Int, msg: String) {
                    ToastHelper.toast(msg)
                }
            })
    }

    /**
     * Builds the same step as clickStartCook but without the context guard, and hands it to the
     * appointment flow instead of the device.
     */
    fun clickAppointment() {
        val historyProp = CookHistoryProp()
        val cookStepProp = CookStepsProp()
        if (presenter.mCurrentSelectBox == 2) {
            cookStepProp.mode = Integer.valueOf(presenter.mEntity!!.rightModeCode)
        } else {
            cookStepProp.mode = Integer.valueOf(presenter.mEntity!!.modeCode)
        }
        cookStepProp.temp = Integer.valueOf(presenter.mEntity!!.temperatureDefault)
        cookStepProp.time = currentSelectTime

        if (presenter.mConvenientModeBlackImpl.getModeInfoById(cookStepProp.mode ?: 0)?.hasSteam == 1) {
            cookStepProp.lSteamGear =
                presenter.mConvenientModeBlackImpl.getModeInfoById(cookStepProp.mode ?: 0)?.defaultSteam
        }

        val cookSteps = arrayListOf(cookStepProp)
        historyProp.cookSteps = Gson().toJson(cookSteps)
        EventBus.getDefault().post(ShowAppointmentEvent(historyProp))
    }

    override fun createPresenter(): ConvenientMenuModePresenter {
        return ConvenientMenuModePresenter(this)
    }

}
