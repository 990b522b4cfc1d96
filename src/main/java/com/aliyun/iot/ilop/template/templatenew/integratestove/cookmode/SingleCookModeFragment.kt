/*
 * Shows one cook mode's settings and lets the user start it, book it, or carry it into multi-stage
 * cooking. onViewCreated reads the presenter's entity and its ConvenientModeBlackImpl, sets the
 * title, hint and visible sections, and fills a sub-level wheel and a paired temperature and time
 * wheel. The wheel callbacks store the selected positions in fields. The click handlers read those
 * fields to build one cook step, then post an EventBus event or send the step to the device
 * through startCook. The presenter's entity must be set before onViewCreated runs.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.navigation.fragment.findNavController

import com.alibaba.fastjson.JSONObject
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookHistoryProp
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookStepsProp
import com.aliyun.iot.ilop.horizontal_page.event.OnPopDialogNavigation
import com.aliyun.iot.ilop.horizontal_page.event.ShowAppointmentEvent
import com.aliyun.iot.ilop.horizontal_page.event.ShowMultiModeEvent
import com.aliyun.iot.ilop.utils.CommonDoubleSelectIndividualHelper
import com.aliyun.iot.ilop.utils.CommonSingleSelectIndividualHelper
import com.aliyun.iot.ilop.utils.OnDeviceActionListener
import com.tortelin.mylibrary.page.BizViewExtraFragment
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.google.gson.Gson
import com.jzxiang.pickerview.wheel.WheelView

import org.greenrobot.eventbus.EventBus

class SingleCookModeFragment : BizViewExtraFragment<SingleCookModePresenter>(),
    SingleCookModeContract.View {
    private var mIvBack: ImageView? = null
    private var mTvCookModeTitle: TextView? = null
    private var mTvMultiMode: TextView? = null
    private var mTvModeHint: TextView? = null
    private var mTvSubMode: TextView? = null
    private var mFlSubMode: FrameLayout? = null
    private var mSubModeWheel: WheelView? = null
    private var mTempWheel: WheelView? = null
    private var mTimeWheel: WheelView? = null
    private var mBottomView: CookModeDialogBottomView? = null
    private var mSubModeWheelHelper: CommonSingleSelectIndividualHelper? = null
    private var mWheelHelper: CommonDoubleSelectIndividualHelper? = null
    private val mTempList = ArrayList<String>()
    private val mTimeList = ArrayList<String>()
    /**
     * defaultMainIndex indexes mTempList and defaultSubIndex indexes mTimeList. Each starts at the
     * entity's default value and then follows the wheels.
     */
    private var defaultMainIndex: Int = 0
    private var defaultSubIndex: Int = 0
    /**
     * Holds the steam or microwave gear value itself, not a wheel position. It is stored under
     * whichever key the entity's hasSteam or hasMicrowave flag selects.
     */
    private var currentSelectSubLevel: Int = 0


    override fun initContentView(contentView: View?) {
        super.initContentView(contentView)
        // The page draws its own back arrow and title, so the shared title bar is hidden.
        viewExtras.titleBar.hideDefaultTitleBar()

        mIvBack = findViewById(R.id.iv_back) as ImageView?
        mTvCookModeTitle = findViewById(R.id.tv_mode_title) as TextView?
        mTvMultiMode = findViewById(R.id.tv_multi_mode) as TextView?
        mTvModeHint = findViewById(R.id.tv_mode_hint) as TextView?
        mTvSubMode = findViewById(R.id.tv_submode) as TextView?
        mFlSubMode = findViewById(R.id.fl_submode) as FrameLayout?
        mSubModeWheel = findViewById(R.id.submode_wheel) as WheelView?
        mTempWheel = findViewById(R.id.temp_wheel) as WheelView?
        mTimeWheel = findViewById(R.id.time_wheel) as WheelView?
        mBottomView = findViewById(R.id.bottom_view) as CookModeDialogBottomView?

        initListener()
    }

    /**
     * Wires the back arrow, the multi-mode link and the bottom bar's buttons to the click handlers
     * below. OnMultiClickListener is used for the clickable views.
     */
    fun initListener() {
        mIvBack?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                clickBack()
            }
        })
        mTvMultiMode?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                clickMultiMode()
            }
        })

        mBottomView?.setListener(object : OnBottomNewClickListener {
            override fun clickRunning() {
            }

            override fun clickappointment() {
                clickAppointment()
            }

            override fun clickstartcook() {
                clickStartCook()
            }

        })

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val entity = presenter.mEntity

        // Registers for state changes of the selected box, so the bottom buttons follow the box as
        // it starts or stops running.
        presenter.mConvenientModeBlackImpl.setBoxStateListener(
            presenter.mCurrentSelectBox,
            object : ConvenientModeBlackImpl.OnStOvStateChangeListener {
                override fun onChange(state: Boolean, hint: String) {
                    mBottomView?.showBtnType(state, hint)
                }

            })


        // Sets the bottom buttons' initial state and hint, because the listener above only reports
        // later changes.
        if (mBottomView != null) {
            mBottomView?.showBtnType(presenter.mConvenientModeBlackImpl.isBoxRunning(presenter?.mEntity?.stoveType ?: 0),presenter.mConvenientModeBlackImpl.getBoxRunningHint(presenter.mCurrentSelectBox))
        }

        // 标题设置
        mTvCookModeTitle?.text = entity.modeName

        // 提示消息设置
        val startHint = presenter.mConvenientModeBlackImpl.getStartHint(entity.mode ?: 0, 0)
        // The hint line stays INVISIBLE rather than GONE, so it keeps its space in the layout when
        // empty.
        if (!TextUtils.isEmpty(startHint)) {
            mTvModeHint?.visibility = View.VISIBLE
            mTvModeHint?.text = "注：$startHint"
        } else {
            mTvModeHint?.visibility = View.INVISIBLE
        }

        // 多段烹饪设置
        if (entity.isMultEnable == 1) {
            mTvMultiMode?.visibility = View.VISIBLE
        } else {
            mTvMultiMode?.visibility = View.GONE
        }

        // 子模式设置
        if (entity.hasSteam == 1) {
            mTvSubMode?.visibility = View.VISIBLE
            mFlSubMode?.visibility = View.VISIBLE

            val currentModeInfo =
                presenter.mConvenientModeBlackImpl.getModeInfoById(entity.mode ?: 0)
            // Starts from the mode's defaultSteam, or 0 if no mode info is found. This value is
            // also passed to getModeSubLevels.
            currentSelectSubLevel = currentModeInfo?.defaultSteam ?: 0


            val modeSubLevels = presenter.mConvenientModeBlackImpl.getModeSubLevels(
                entity.mode ?: 0,
                currentSelectSubLevel
            )

            val list = ArrayList<String>()

            modeSubLevels?.subItems?.forEach {
                list.add(it.value.toString())
            }
            // The sub-level wheel is only built when there are levels, so the wheel frame can be
            // visible but empty.
            if (list.size > 0) {
                mSubModeWheelHelper = CommonSingleSelectIndividualHelper(
                    requireContext(),
                    mSubModeWheel!!,
                    list,
                    1
                )
                mSubModeWheelHelper?.initConfig()
                mSubModeWheelHelper?.setOnSelectChangeListener(object :
                    CommonSingleSelectIndividualHelper.OnSelectChangeListener {
                    override fun changeItem(position: Int) {
                        // Maps the wheel position back to that sub item's value, so a position of
                        // 1 in levels [2, 4, 6] stores 4.
                        currentSelectSubLevel = modeSubLevels?.subItems?.get(position)?.value ?: 0
                    }

                })

            }

        } else {
            mTvSubMode?.visibility = View.GONE
            mFlSubMode?.visibility = View.GONE
        }


        // Builds one entry per whole degree from minTemp to maxTemp, inclusive. For example, min
        // 100, max 230 and default 180 give 131 entries with defaultMainIndex 80. If the default
        // is not in the range, the index keeps its earlier value. If min is greater than max, the
        // list stays empty.
        val minTemp = entity.minTemp ?: 0
        val maxTemp = entity.maxTemp ?: 0
        var defaultCurrent: Int
        mTempList.clear()
        mTimeList.clear()
        if (minTemp <= maxTemp) {
            var i = 0
            defaultCurrent = minTemp

            while (i < maxTemp - minTemp + 1) {
                mTempList.add(defaultCurrent.toString())
                if (entity.defaultTemp == defaultCurrent) {
                    defaultMainIndex = i

                }
                defaultCurrent++
                i++

            }
        }


        // Fills the time list with the same inclusive step-by-one loop, setting defaultSubIndex to
        // the position of defaultTime.
        val minTime = entity.minTime ?: 0

        val maxTime = entity.maxTime ?: 0
        if (minTime <= maxTime) {
            var i = 0
            defaultCurrent = minTime

            while (i < maxTime - minTime + 1) {
                mTimeList.add(defaultCurrent.toString())
                if (entity.defaultTime == defaultCurrent) {
                    defaultSubIndex = i
                }
                defaultCurrent++
                i++

            }
        }


        // The paired wheel is created only when both lists have entries, opening on the two
        // default positions.
        if (mTempList.size > 0 && mTimeList.size > 0) {
            mWheelHelper = CommonDoubleSelectIndividualHelper(
                requireContext(),
                mTempWheel!!,
                mTimeWheel!!,
                mTempList,
                mTimeList,
                defaultMainIndex,
                defaultSubIndex
            )
            mWheelHelper?.initConfig()

            mWheelHelper?.setOnSelectChangeListener(object :
                CommonDoubleSelectIndividualHelper.OnSelectChangeListener {
                // The first callback reports the temperature wheel's position and the second
                // reports the time wheel's position. Each is stored in the index field used to
                // read mTempList or mTimeList.
                override fun changeMode(position: Int) {
                    defaultMainIndex = position

                }

                override fun changeTemp(position: Int) {
                    defaultSubIndex = position
                }

            })
        }

    }

    override fun getContentLayoutId(): Int {
        return R.layout.dialog_device_single_mode
    }

    override fun createPresenter(): SingleCookModePresenter {
        return SingleCookModePresenter(this)
    }


    /**
     * Returns to the previous destination in this navigation graph.
     */
    fun clickBack() {

        //跳转页面
        findNavController().popBackStack()

    }

    /**
     * Builds a one-step cook program from the current selections and hands it, as a Gson JSON
     * array in cookSteps, to whoever handles ShowAppointmentEvent.
     */
    fun clickAppointment() {
        val cookHistoryProp = CookHistoryProp()
        val cookStepsItem = CookStepsProp()
        cookStepsItem.mode = presenter.mEntity.mode
        cookStepsItem.temp = mTempList[defaultMainIndex].toInt()
        cookStepsItem.time = mTimeList[defaultSubIndex].toInt()
        // Steam takes priority: a mode with both flags sends only lSteamGear.
        if (presenter.mEntity.hasSteam == 1) {
            cookStepsItem.lSteamGear = currentSelectSubLevel
        } else if (presenter.mEntity.hasMicrowave == 1) {
            cookStepsItem.microwaveGear = currentSelectSubLevel
        }
        val cookSteps = arrayListOf<CookStepsProp>(cookStepsItem)
        cookHistoryProp.cookSteps = Gson().toJson(cookSteps)
        EventBus.getDefault().post(ShowAppointmentEvent(cookHistoryProp))
    }

    /**
     * Does nothing while the box for this stove type reports running. Otherwise it posts the
     * current step, unserialized, for the multi-mode screen.
     */
    fun clickMultiMode() {
        if (!presenter.mConvenientModeBlackImpl.checkIfBoxRunning(presenter?.mEntity?.stoveType ?: 0)) {

            val cookStepsProp = CookStepsProp()
            cookStepsProp.mode = presenter.mEntity.mode
            cookStepsProp.temp = mTempList[defaultMainIndex].toInt()
            cookStepsProp.time = mTimeList[defaultSubIndex].toInt()
            if (presenter.mEntity.hasSteam == 1) {
                cookStepsProp.lSteamGear = currentSelectSubLevel
            } else if (presenter.mEntity.hasMicrowave == 1) {
                cookStepsProp.microwaveGear = currentSelectSubLevel
            }
            EventBus.getDefault().post(ShowMultiModeEvent(cookStepsProp))

        }
    }

    /**
     * Sends the current selection straight to the device as a one-step program.
     */
    fun clickStartCook() {

        val cookHistoryProp = CookHistoryProp()
        // Keys are written out by hand here instead of serializing CookStepsProp, so the steam
        // gear key is "LSteamGear".
        val hashMap = HashMap<String, Any>()
        hashMap["mode"] = presenter.mEntity.mode ?: 0
        hashMap["temp"] = mTempList[defaultMainIndex].toInt()
        hashMap["time"] = mTimeList[defaultSubIndex].toInt()
        if (presenter.mEntity.hasSteam == 1) {
            hashMap["LSteamGear"] = currentSelectSubLevel
        } else if (presenter.mEntity.hasMicrowave == 1) {
            hashMap["microwaveGear"] = currentSelectSubLevel
        }
        // Wraps the single fastjson object in brackets to make a one-element JSON array, matching
        // the list format used in clickAppointment.
        cookHistoryProp.cookSteps = "[" + JSONObject(hashMap) + "]"
        presenter.mConvenientModeBlackImpl.startCook(
            presenter.mCurrentSelectBox,
            cookHistoryProp,
            0,
            object : OnDeviceActionListener {
                // On success the dialog navigation is asked to close through
                // OnPopDialogNavigation.
                override fun onActionSuccess() {
                    EventBus.getDefault().post(OnPopDialogNavigation())
                }

                // On failure the device's message is shown as a toast and the page stays open.
                override fun onActionFail(code: Int, msg: String) {
                    ToastHelper.toast(msg)
                }
            })


    }


}
