/*
 * Shows the settings for one cooking mode taken from `presenter.mEntity` and lets the user start
 * cooking, book an appointment or hand the step to multi-mode setup. `onViewCreated` fills the
 * temperature and time lists and, for steam modes, a sub-level wheel. It then wires wheel helpers
 * whose callbacks write `defaultMainIndex`, `defaultSubIndex` and `currentSelectSubLevel`. The
 * three click handlers read that shared state to build a single cook step. Starting goes through
 * `mConvenientModeBlackImpl.startCook`, while appointment and multi-mode are handed off as
 * EventBus events.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.findNavController
import com.alibaba.fastjson.JSONObject
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.model.integratedstove.SubModeLevelEntity
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookHistoryProp
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookStepsProp
import com.aliyun.iot.ilop.horizontal_page.event.OnPopDialogNavigation
import com.aliyun.iot.ilop.horizontal_page.event.ShowAppointmentEvent
import com.aliyun.iot.ilop.horizontal_page.event.ShowMultiModeEvent
import com.aliyun.iot.ilop.horizontal_page.views.customWheelview.view.WheelPickerNew
import com.aliyun.iot.ilop.utils.CommonDoubleSelectIndividualBlackHelper
import com.aliyun.iot.ilop.utils.CommonSingleSelectIndividualBlackHelper
import com.aliyun.iot.ilop.utils.OnDeviceActionListener
import com.tortelin.mylibrary.page.BizViewExtraFragment
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus

class SingleCookModeBlackFragment :
    BizViewExtraFragment<SingleCookModeBlackPresenter>(), SingleCookModeBlackContract.View {

    private var mIvBack: ImageView? = null
    private var mTvCookModeTitle: TextView? = null
    private var mLlMultiMode: LinearLayoutCompat? = null
    private var mTvModeHint: TextView? = null
    private var mTvSubMode: TextView? = null
    private var mClSubMode: ConstraintLayout? = null
    private var mSubModeWheel: WheelPickerNew? = null
    private var mTempWheel: WheelPickerNew? = null
    private var mTimeWheel: WheelPickerNew? = null
    private var mBottomView: CookModeDialogBottomBlackView? = null

    private var mSubModeWheelHelper: CommonSingleSelectIndividualBlackHelper? = null
    private var mWheelHelper: CommonDoubleSelectIndividualBlackHelper? = null

    /**
     * Temperature values as strings, one per whole degree from `minTemp` to `maxTemp`. They are
     * indexed by `defaultMainIndex` and parsed back to Int when a step is built.
     */
    private val mTempList = ArrayList<String>()
    private val mTimeList = ArrayList<String>()

    /**
     * Index into `mTempList`, not a temperature. It starts at the default temperature's position
     * and follows the temperature wheel afterwards.
     */
    private var defaultMainIndex = 0
    /**
     * Index into `mTimeList`. It starts at the default time's position and is updated by the
     * second wheel's callback.
     */
    private var defaultSubIndex = 0
    /**
     * Holds a sub-level value, not a wheel position. It is seeded from the mode's `defaultSteam`
     * and replaced by `subItems[position].value` on wheel changes.
     */
    private var currentSelectSubLevel = 0

    override fun getContentLayoutId(): Int = R.layout.dialog_device_single_mode_black

    /**
     * Views are looked up before `initListener` runs. Every listener call uses `?.`, so a view
     * that is still null would silently get no handler.
     */
    override fun initContentView(parentView: View?) {
        super.initContentView(parentView)
        viewExtras.titleBar.hideDefaultTitleBar()
        mIvBack = findViewById(R.id.iv_back) as ImageView?
        mTvCookModeTitle = findViewById(R.id.tv_mode_title) as TextView?
        mLlMultiMode = findViewById(R.id.ll_multi_mode) as LinearLayoutCompat?
        mTvModeHint = findViewById(R.id.tv_mode_hint) as TextView?
        mTvSubMode = findViewById(R.id.tv_submode) as TextView?
        mClSubMode = findViewById(R.id.cl_submode) as ConstraintLayout?
        mSubModeWheel = findViewById(R.id.submode_wheel) as WheelPickerNew?
        mTempWheel = findViewById(R.id.frist_wheel) as WheelPickerNew?
        mTimeWheel = findViewById(R.id.second_wheel) as WheelPickerNew?
        mBottomView = findViewById(R.id.bottom_view) as CookModeDialogBottomBlackView?
        initListener()
    }

    /**
     * Routes the back arrow, the multi-mode row and the bottom bar buttons to the click methods
     * below. `clickRunning` has no action.
     */
    fun initListener() {
        mIvBack?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
               clickBack()
            }
        })
        mLlMultiMode?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                clickMultiMode()
            }
        })
        mBottomView?.setListener(object : OnBottomBlackNewClickListener {
            override fun clickappointment() {
                clickAppointment()
            }

            override fun clickstartcook() {

                clickStartCook()


            }

            override fun clickRunning() {

            }

        })
    }

    /**
     * Builds one step from the current wheel selections and serializes a one-element list with
     * Gson into `cookSteps`. It then posts the history to whoever shows the appointment screen. It
     * indexes both lists, so it needs `onViewCreated` to have filled them; with empty lists it
     * throws.
     */
    fun clickAppointment() {
        val historyProp = CookHistoryProp()
        val stepsList: MutableList<CookStepsProp> = mutableListOf()
        val stepsProp = CookStepsProp()
        stepsProp.mode = presenter.mEntity!!.mode
        stepsProp.temp = mTempList[defaultMainIndex].toInt()
        stepsProp.time = mTimeList[defaultSubIndex].toInt()
        @Suppress("KotlinNullCheckNeverHappens")
        if (presenter.mEntity!!.hasSteam != null && presenter.mEntity!!.hasSteam == 1) {
            stepsProp.lSteamGear = currentSelectSubLevel
        } else if (presenter.mEntity!!.hasMicrowave != null && presenter.mEntity!!.hasMicrowave == 1) {
            stepsProp.microwaveGear = currentSelectSubLevel
        }
        stepsList.add(stepsProp)
        val stepsStr = Gson().toJson(stepsList)
        historyProp.cookSteps = stepsStr

        EventBus.getDefault().post(ShowAppointmentEvent(historyProp))

    }

    fun clickBack() {
        findNavController().popBackStack()

    }

    fun clickMultiMode() {

        // The step is only posted when `checkIfBoxRunning` reports false. The `!!` on its result
        // throws if `mConvenientModeBlackImpl` is null.
        if (!presenter.mConvenientModeBlackImpl?.checkIfBoxRunning(presenter?.mEntity?.stoveType ?: 0)!!) {
            val stepsProp = CookStepsProp()
            stepsProp.mode = presenter.mEntity!!.mode
            stepsProp.temp = mTempList[defaultMainIndex].toInt()
            stepsProp.time = mTimeList[defaultSubIndex].toInt()
            if (presenter.mEntity!!.hasSteam!= null&&presenter.mEntity!!.hasSteam== 1) {
                stepsProp.lSteamGear = currentSelectSubLevel
            } else if (presenter.mEntity!!.hasMicrowave!= null&&presenter.mEntity!!.hasMicrowave == 1) {
                stepsProp.microwaveGear = currentSelectSubLevel
            }
            EventBus.getDefault().post(ShowMultiModeEvent(stepsProp))


        }

    }

    /**
     * Sends the same selections as `clickAppointment`, but builds them as a map. Its keys are
     * `mode`, `temp`, `time`, plus `LSteamGear` or `microwaveGear`. Wrapping the JSON object in
     * brackets gives a one-element array. A null mode is sent as 0.
     */
    fun clickStartCook() {

        val historyProp = CookHistoryProp()
        val any = HashMap<String, Any>()
        any["mode"] = presenter.mEntity!!.mode ?: 0
        any["temp"] = mTempList[defaultMainIndex].toInt()
        any["time"] = mTimeList[defaultSubIndex].toInt()
        if (presenter.mEntity!!.hasSteam!= null&&presenter.mEntity!!.hasSteam == 1) {
            any["LSteamGear"] = currentSelectSubLevel
        } else if (presenter.mEntity!!.hasMicrowave!= null&&presenter.mEntity!!.hasMicrowave== 1) {
            any["microwaveGear"] = currentSelectSubLevel
        }
        historyProp.cookSteps = "[" + JSONObject(any) + "]"
        presenter.mConvenientModeBlackImpl?.startCook(
            presenter.mCurrentSelectBox,
            historyProp,
            0,
            object : OnDeviceActionListener {
                // A successful start posts an event that closes this dialog's navigation. A
                // failure stays on screen and toasts the device message.
                override fun onActionSuccess() {

                    EventBus.getDefault().post(OnPopDialogNavigation())
                }

                override fun onActionFail(code: Int, msg: String) {
                    ToastHelper.toast(msg)
                }

            })

    }

    /**
     * 在该回调方法中监听Fragment中控件的事件等
     */
    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        // Requires `presenter.mEntity` to be set before the view is created; every later step
        // reads it through `mode`.
        super.onViewCreated(v, savedInstanceState)
        val mode = presenter.mEntity!!
        // The listener keeps the bottom buttons in step with the selected box. The `showBtnType`
        // call that follows sets the initial state without waiting for a change.
        presenter.mConvenientModeBlackImpl?.setBoxStateListener(
            presenter.mCurrentSelectBox,
            object : ConvenientModeBlackImpl.OnStOvStateChangeListener {
                override fun onChange(isRunning: Boolean, hint: String) {
                    mBottomView?.showBtnType(isRunning, hint)
                }

            })
        mBottomView?.showBtnType(
            presenter.mConvenientModeBlackImpl?.isBoxRunning(
                presenter?.mEntity?.stoveType
                    ?: 0
            ) ?: false,
            presenter.mConvenientModeBlackImpl?.getBoxRunningHint(
                presenter.mCurrentSelectBox
            ) ?: ""
        )
        mTvCookModeTitle?.text = mode.modeName

        // The hint is fetched for the current mode with 0 as the second argument. It is shown with
        // a prefix label only when non-empty.
        val startHint = presenter.mConvenientModeBlackImpl?.getStartHint(mode.mode ?: 0, 0)
        if (!TextUtils.isEmpty(startHint)) {
            mTvModeHint?.visibility = View.VISIBLE
            mTvModeHint?.text = "注：$startHint"
        } else {
            mTvModeHint?.visibility = View.GONE
        }


        // The multi-mode entry is visible only when `isMultEnable` is exactly 1.
        if (mode.isMultEnable == 1) {
            mLlMultiMode?.visibility = View.VISIBLE
        } else {
            mLlMultiMode?.visibility = View.GONE
        }
        //子模式
        var subLevels: SubModeLevelEntity? = null
        // The sub-level wheel exists only for steam modes. For other modes `currentSelectSubLevel`
        // keeps its earlier value (0 on first use).
        if (mode.hasSteam!= null&&mode.hasSteam == 1) {
            mTvSubMode?.visibility = View.VISIBLE
            mClSubMode?.visibility = View.VISIBLE
            currentSelectSubLevel =
                presenter.mConvenientModeBlackImpl?.getModeInfoById(mode.mode ?: 0)?.defaultSteam
                    ?: 0

            subLevels = presenter.mConvenientModeBlackImpl?.getModeSubLevels(
                mode.mode ?: 0,
                currentSelectSubLevel
            )
            val subModes = arrayListOf<String>()
            subLevels?.subItems?.forEach { subModes.add(it.value.toString()) }
            // With no sub-items no helper is created, and `currentSelectSubLevel` stays at
            // `defaultSteam`.
            if (subModes.size > 0) {
                mSubModeWheelHelper = CommonSingleSelectIndividualBlackHelper(
                    requireContext(),
                    mSubModeWheel!!,
                    subModes,
                    1
                )
                mSubModeWheelHelper?.initConfig()
                // Copies the `var` into a local `val` so the callback reads a fixed reference.
                val level = subLevels
                mSubModeWheelHelper?.setOnSelectChangeListener(object :
                    CommonSingleSelectIndividualBlackHelper.OnSelectChangeListener {
                    override fun changeItem(position: Int) {
                        currentSelectSubLevel = level?.subItems?.get(position)?.value ?: 0
                    }

                })
            }

        } else {
            mTvSubMode?.visibility = View.GONE
            mClSubMode?.visibility = View.GONE
        }
        // 温度 and 时间
        val minTemp = mode.minTemp ?: 0
        val maxTemp: Int = mode.maxTemp ?: 0
        // The lists are fields, so they are cleared first. Otherwise a recreated view would append
        // a second range to the old one.
        mTempList.clear()
        mTimeList.clear()
        // Example: `minTemp` 35, `maxTemp` 40, `defaultTemp` 38 gives "35".."40" and
        // `defaultMainIndex` = 38 − 35 = 3. If min is greater than max the list stays empty. A
        // missing or out-of-range default leaves the previous index untouched.
        if (minTemp <= maxTemp) {
            for (i in minTemp..maxTemp) {
                mTempList.add("$i")
                if (mode.defaultTemp != null && mode.defaultTemp == i) defaultMainIndex = i - minTemp
            }
        }

        val minTime = mode.minTime ?: 0
        val maxTime = mode.maxTime ?: 0
        // Same range-and-index rule as temperature. For example `minTime` 1, `maxTime` 120,
        // `defaultTime` 30 gives 120 entries and `defaultSubIndex` 29.
        if (minTime <= maxTime) {
            for (i in minTime..maxTime) {
                mTimeList.add("$i")
                if (mode.defaultTime != null && mode.defaultTime == i.toInt()) defaultSubIndex = i - minTime
            }
        }

        // Both wheels are built only when both lists have entries. With either empty, the indexes
        // are never driven by a wheel and the click handlers' list lookups would fail.
        if (mTempList.size > 0 && mTimeList.size > 0) {
            mWheelHelper = CommonDoubleSelectIndividualBlackHelper(
                requireContext(),
                mTempWheel!!,
                mTimeWheel!!,
                mTempList,
                mTimeList,
                defaultMainIndex = defaultMainIndex,
                defaultSubIndex = defaultSubIndex
            )
            mWheelHelper?.initConfig()
            mWheelHelper?.setOnSelectChangeListener(object :
                CommonDoubleSelectIndividualBlackHelper.OnSelectChangeListener {
                // `changeMode` carries the first (temperature) wheel's index, and `changeTemp`
                // carries the second (time) wheel's index.
                override fun changeMode(index: Int) {
                    defaultMainIndex = index
                }

                override fun changeTemp(index: Int) {
                    defaultSubIndex = index
                }

            })
        }
    }

    /**
     * Passes this fragment as the contract view so the presenter can call back into it.
     */
    override fun createPresenter(): SingleCookModeBlackPresenter = SingleCookModeBlackPresenter(this)
}
