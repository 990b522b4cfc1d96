/*
 * Shows a cookbook's cooking settings as three picker wheels (temperature, cooking time and
 * parameter name) in a dialog sized to a fraction of the screen, then hands the chosen device and
 * parameter to a listener. showDialog must run first: it stores the cookbook name and the device
 * parameter list before commitShow, and initContentView reads them later. initContentView binds
 * the views, gives each wheel an adapter and wires the buttons. showWheels then takes the first
 * device entry, and selectDevice and showSelectTimeWheel fill the temperature and time wheels from
 * its first parameter. A changing listener on the time wheel keeps selectCookTime in step with the
 * user, and the right button writes that time back into the parameter before calling
 * startCookLister.
 */
package com.torsavio.menu.dialog

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.dev.DeviceInfoBean
import com.tortelin.mylibrary.page.BizViewDialogFragment
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.jzxiang.pickerview.adapters.ArrayWheelAdapter
import com.jzxiang.pickerview.wheel.WheelView
import com.torsavio.menu.R
import com.torsavio.menu.data.CookbookParamByDeviceEntity.DeviceTypeToParamsDTOSDTO
import com.renlano.huofen.util.ScreenUtils

class HxrNfcMenuDialog : BizViewDialogFragment<ViewPresenter<BaseView, BaseModel>>() {

    private var mTitle: TextView? = null
    private var mFirst_unit: TextView? = null
    private var mSecond_unit: TextView? = null
    private var mThird_unit: TextView? = null
    private var mwvFirstWheel: WheelView? = null
    private var mFirstAdapter: ArrayWheelAdapter<String>? = null
    private var mwvSecondWheel: WheelView? = null
    private var mSecondAdapter: ArrayWheelAdapter<String>? = null
    private var mwvThirdWheel: WheelView? = null
    private var mThirdAdapter: ArrayWheelAdapter<String>? = null
    private var mTvEnsure: TextView? = null
    private var mClLayout: ConstraintLayout? = null
    private var mFlThird: FrameLayout? = null
    private var mLLBottomEnsure: LinearLayout? = null
    private var mLLBottomBoth: LinearLayout? = null
    private var mLeft: TextView? = null
    private var mRight: TextView? = null
    private var mLine: View? = null

    private var specificationsType = 0
    /**
     * Device entry currently shown; selectDevice sets it from the first element of cookParams.
     */
    private var selectDeviceParam: DeviceTypeToParamsDTOSDTO? = null
    /**
     * Target device of selectDeviceParam; while this is null the right button does nothing.
     */
    private var selectDevice: DeviceInfoBean? = null
    /**
     * Parameter whose first agile entry fills the wheels and which is passed to startCookLister;
     * it stays null if the device entry has no parameters.
     */
    private var selectParam: DeviceTypeToParamsDTOSDTO.PublicMenuParameterDeviceDTOSDTO? = null
    /**
     * Cooking time chosen on the time wheel; when it is 0 the right button leaves the parameter's
     * timer untouched.
     */
    private var selectCookTime = 0
    /**
     * When true, selectDevice shows the third wheel with every parameter name of the device;
     * otherwise that wheel is hidden and the first parameter is used.
     */
    private var isShowParamsWheel = false
    private var cookbookName: String = ""
    /**
     * Values behind the time wheel; the changing listener indexes into this list, so it is
     * replaced together with the wheel's adapter.
     */
    private var selectTimes = ArrayList<String>()
    private var selectTemp = ArrayList<String>()

    /**
     * Parameter names for the third wheel; selectDevice appends each parameter name of the device.
     */
    val paramList = ArrayList<String>()
    /**
     * Device entries passed to showDialog; while this is null, showWheels does nothing.
     */
    private var cookParams: ArrayList<DeviceTypeToParamsDTOSDTO>? = null

    // Builds the selectable cooking times around the given value; the range widens with larger values
    private fun getSelectTimes(timer: Int): ArrayList<String> {
        var timer = timer
        var back = 3
        var forword = 3
        if (timer < 0) {
            timer = 0
        }
        if (timer in 0..10) {
            back = 3
            forword = 3
        } else if (timer >= 11 && timer <= 20) {
            back = 5
            forword = 5
        } else {
            back = 10
            forword = 10
        }
        // For example, a timer of 15 gives 10 to 20 (11 values), a timer of 30 gives 20 to 40, and
        // a timer of 2 gives a start of -1 that is clamped to 1, so 1 to 5.
        var startTime = timer - back
        val endTime = timer + forword
        // The start is kept at 1 or more and the end is at least 3, so the returned list is never
        // empty.
        if (startTime <= 0) {
            startTime = 1
        }

        val times = ArrayList<String>()
        for (j in startTime..endTime) {
            times.add(j.toString())
        }
        return times
    }

    /**
     * Gives each wheel an adapter over its current list and a transparent background;
     * showSelectTimeWheel later replaces the first two adapters once a parameter is chosen.
     */
    private fun initWheel() {
        //调整默认温度
        mFirstAdapter = ArrayWheelAdapter(context, selectTemp.toTypedArray())
        mwvFirstWheel!!.viewAdapter = mFirstAdapter
        mwvFirstWheel!!.setBackgroundres(context!!.resources.getColor(R.color.transparent))
        mwvFirstWheel!!.setAiConfig()

        //调整默认烹饪时间
        mSecondAdapter = ArrayWheelAdapter(context, selectTimes.toTypedArray())
        mwvSecondWheel!!.viewAdapter = mSecondAdapter
        mwvSecondWheel!!.setBackgroundres(context!!.resources.getColor(R.color.transparent))
        mwvSecondWheel!!.setAiConfig()
        //调整默认的算法
        mThirdAdapter = ArrayWheelAdapter(context, paramList.toTypedArray())
        mwvThirdWheel!!.viewAdapter = mThirdAdapter
        mwvThirdWheel!!.setBackgroundres(context!!.resources.getColor(R.color.transparent))
        mwvThirdWheel!!.setAiConfig()
    }

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    /**
     * Removes the decor padding and sizes the window to 53.5% of the screen width and about 75.7%
     * of the screen height.
     */
    override fun prepareContent() {
        val window = dialog!!.window
        window!!.decorView.setPadding(0, 0, 0, 0)
        val params = window.attributes
        params.width = (ScreenUtils.getScreenWidth(context) * 0.535).toInt()
        params.height = (ScreenUtils.getScreenHeight(context) * 0.7568).toInt()
        window.attributes = params
    }

    override fun getContentLayoutId(): Int {
        return R.layout.hxr_nfc_menu_dialog_common
    }

    /**
     * Views are looked up by id and may be null; the button listeners are attached only when the
     * view is found, but initWheel dereferences the wheels with !!, so the layout must contain
     * them.
     */
    override fun initContentView(view: View?) {
        mClLayout = findViewById(R.id.cl_layout) as ConstraintLayout?
        mTitle = findViewById(R.id.tv_title) as TextView?
        mFirst_unit = findViewById(R.id.first_unit) as TextView?
        mSecond_unit = findViewById(R.id.second_unit) as TextView?
        mThird_unit = findViewById(R.id.third_unit) as TextView?
        mwvFirstWheel = findViewById(R.id.first_wheel) as WheelView?
        mwvSecondWheel = findViewById(R.id.second_wheel) as WheelView?
        mwvThirdWheel = findViewById(R.id.third_wheel) as WheelView?
        mFlThird = findViewById(R.id.fl_third) as FrameLayout?

        mLLBottomEnsure = findViewById(R.id.ll_bottom_ensure) as LinearLayout?
        mLLBottomBoth = findViewById(R.id.ll_bottom_both) as LinearLayout?
        mTvEnsure = findViewById(R.id.tv_ensure) as TextView?
        mLeft = findViewById(R.id.tv_left) as TextView?
        mRight = findViewById(R.id.tv_right) as TextView?
        mLine = findViewById(R.id.view_line) as View?

        initWheel()

        // The left button closes the dialog without starting anything.
        if (mLeft != null) {
            mLeft!!.setOnClickListener(object : OnMultiClickListener() {
                override fun doClick(view: View?) {
                    dismiss()
                }
            })
        }

        if (mRight != null) {
            mRight!!.setOnClickListener(object : OnMultiClickListener() {
                override fun doClick(view: View?) {
                    // With no selected device the click is ignored and the dialog stays open.
                    selectDevice?.let { device ->
                        if (selectCookTime != 0 && selectParam?.cookbookParamDeviceAgileList?.size == 1) {
                            selectParam?.cookbookParamDeviceAgileList?.forEach {
                                it!!.timer = selectCookTime
                            }
                        }
                        if (startCookLister != null) {
                            startCookLister!!.startCook(device, selectParam)
                        }
                        dismiss()
                    }
                }
            })
        }

        UIUtils.setText(mTitle, cookbookName)
        // Runs after initWheel, so the wheels already have adapters before they are refilled.
        showWheels()
    }

    /**
     * Stores the data that initContentView reads and then shows the dialog, so these fields are
     * set before commitShow.
     */
    fun showDialog(activity: FragmentActivity, cookParams: ArrayList<DeviceTypeToParamsDTOSDTO>,
                   specificationsType: Int, cookbookName: String) {
        this.cookbookName = cookbookName
        this.cookParams = cookParams
        this.specificationsType = specificationsType
        this.commitShow(activity)
    }

    /**
     * If cookParams is null nothing is selected, and the wheels keep the adapters from initWheel.
     */
    private fun showWheels() {
        cookParams?.let {
            mwvFirstWheel?.currentItem = 0
            // The index is checked against selectTimes because the list is replaced whenever a new
            // parameter is shown; e.g. with times 10 to 20, moving to index 3 sets selectCookTime
            // to 13.
            mwvSecondWheel?.addChangingListener { wheel, oldValue, newValue ->
                if (newValue < selectTimes.size) {
                    selectCookTime = selectTimes[newValue].toInt()
                }
            }

            // An empty list leaves selectDevice and selectParam unset, so the right button does
            // nothing.
            if (it.size > 0) {
                mwvFirstWheel?.currentItem = 0
                //调整烹饪时间
                selectDevice(it[0])
            }
        }
    }


    /**
     * Records the device entry, takes its first parameter either through the third wheel or
     * directly, and fills the time and temperature wheels from it.
     */
    private fun selectDevice(selectDeviceParam: DeviceTypeToParamsDTOSDTO) {
        this.selectDeviceParam = selectDeviceParam
        this.selectDevice = selectDeviceParam.targetDevice
        if (isShowParamsWheel) {
            //设置三档的页面
            mFlThird?.visibility = View.VISIBLE
            selectDeviceParam.publicMenuParameterDeviceDTOS.forEach {
                paramList.add(it.parameter)
            }
            mThirdAdapter = ArrayWheelAdapter(context, paramList.toTypedArray())
            mwvThirdWheel!!.viewAdapter = mThirdAdapter
            mwvThirdWheel?.currentItem = 0
            mwvThirdWheel!!.setBackgroundres(context!!.resources.getColor(R.color.transparent))
            mwvThirdWheel!!.setAiConfig()
            if (paramList.size > 0) {
                mwvThirdWheel?.currentItem = 0
                selectParam = selectDeviceParam.publicMenuParameterDeviceDTOS[0]
            }
        } else {
            //设置二档的页面
            mFlThird?.visibility = View.INVISIBLE
            // With no parameters a toast is shown and selectParam keeps any earlier value.
            if (selectDeviceParam.publicMenuParameterDeviceDTOS.size > 0) {
                selectParam = selectDeviceParam.publicMenuParameterDeviceDTOS[0]
            } else {
                ToastHelper.toast("该设备未找到对应烹饪算法")
            }
        }

        // Skipped when no parameter was found, which leaves the first two wheels unchanged.
        selectParam?.let { showSelectTimeWheel(it) }
    }


    /**
     * Fills the temperature and time wheels from the parameter's first agile entry; a null list
     * leaves them unchanged, and an empty one shows an error toast.
     */
    private fun showSelectTimeWheel(selectParam: DeviceTypeToParamsDTOSDTO.PublicMenuParameterDeviceDTOSDTO) {
        selectParam.cookbookParamDeviceAgileList?.let {
            if (it.size == 0) {
                ToastHelper.toast("烹饪参数出错")
                return
            } else if (it.size == 1) {
                mwvSecondWheel?.visibility = View.VISIBLE
                val cookTime = it[0].timer
                val temp = it[0].temp

                selectTemp = ArrayList()
                selectTemp.add(temp.toString())

                mFirstAdapter = ArrayWheelAdapter(context, selectTemp.toTypedArray())
                mwvFirstWheel!!.viewAdapter = mFirstAdapter
                mwvFirstWheel?.currentItem = 0
                mwvFirstWheel!!.setBackgroundres(context!!.resources.getColor(R.color.transparent))
                mwvFirstWheel!!.setAiConfig()

                // The timer must be non-null here, or !! throws.
                selectTimes = getSelectTimes(cookTime!!)
                if (selectTimes.isNotEmpty()) {
                    mSecondAdapter = ArrayWheelAdapter(context, selectTimes!!.toTypedArray())
                    mwvSecondWheel!!.viewAdapter = mSecondAdapter
                    mwvSecondWheel!!.setBackgroundres(context!!.resources.getColor(R.color.transparent))
                    mwvSecondWheel!!.setAiConfig()
                    val currentItem: Int
                    // When the range was clamped to start at 1, the values run 1, 2, 3 and so on,
                    // so index cookTime - 1 holds cookTime (cookTime 2 gives 1 to 5 and index 1).
                    // Otherwise the range is symmetric and the middle index holds it (cookTime 15
                    // gives 10 to 20, 11 values, index 5).
                    if (selectTimes[0] == "1" && cookTime > 0) {
                        currentItem = cookTime - 1
                    } else {
                        currentItem = selectTimes!!.size / 2
                    }
                    currentItem.let {
                        var currentItem = it
                        if (currentItem > selectTimes!!.size) {
                            currentItem = selectTimes!!.size - 1
                        }
                        mwvSecondWheel?.currentItem = currentItem
                        // The parameter's own timer is the chosen time until the user turns the
                        // wheel.
                        selectCookTime = cookTime
                    }
                }
            } else {
                //显示具体的算法信息
                mwvSecondWheel?.visibility = View.VISIBLE
                // With several entries, temperature and time come from the first entry only, each
                // shown as a one-item wheel.
                val cookTime = it[0].timer
                val temp = it[0].temp

                selectTemp = ArrayList()
                selectTemp.add(temp.toString())

                mFirstAdapter = ArrayWheelAdapter(context, selectTemp.toTypedArray())
                mwvFirstWheel!!.viewAdapter = mFirstAdapter
                mwvFirstWheel!!.setBackgroundres(context!!.resources.getColor(R.color.transparent))
                mwvFirstWheel!!.setAiConfig()
                mwvFirstWheel?.currentItem = 0

                selectTimes = ArrayList()
                selectTimes.add(cookTime.toString())

                mSecondAdapter = ArrayWheelAdapter(context, selectTimes!!.toTypedArray())
                mwvSecondWheel!!.viewAdapter = mSecondAdapter
                mwvSecondWheel!!.setBackgroundres(context!!.resources.getColor(R.color.transparent))
                mwvSecondWheel!!.setAiConfig()
                mwvSecondWheel?.currentItem = 0
                // The right button does not write this time back, because the list has more than
                // one entry.
                selectCookTime = cookTime!!
            }
        }
    }

    private fun checkShowSelectTitle() {}

    /**
     * Called by the right button with the selected device and parameter; if it is null the dialog
     * simply closes.
     */
    var startCookLister: OnStartCookListener? = null

    /**
     * Receives the device and a possibly null parameter, whose single agile entry may already
     * carry the user's chosen time.
     */
    interface OnStartCookListener {
        fun startCook(device: DeviceInfoBean, param: DeviceTypeToParamsDTOSDTO.PublicMenuParameterDeviceDTOSDTO?)
    }

}
