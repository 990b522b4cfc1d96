/*
 * Shows a bottom dialog in which the user picks a cooking device, optionally a flavour parameter,
 * and a cooking time for a recipe, then hands the choice to a listener. showDialog stores the
 * recipe name, per-device parameter lists, specification type and mode; initContentView binds the
 * views and calls showWheels, which fills the device wheel and selects the first device. Selecting
 * a device picks its first parameter, which drives showSelectTimeWheel to fill or hide the time
 * wheel, and each change refreshes the summary text through showBottom. The fields
 * selectDeviceParam, selectParam, selectTimes and selectCookTime carry the current choice between
 * the wheel listeners and the confirm button.
 */
package com.torsavio.menu.dialog

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.dev.DeviceInfoBean
import com.tortelin.mylibrary.dialog.BottomDialog
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.DeviceProductNameTranslateUtil
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.jzxiang.pickerview.adapters.ArrayWheelAdapter
import com.jzxiang.pickerview.config.PickerConfig
import com.jzxiang.pickerview.wheel.WheelView
import com.torsavio.menu.R
import com.torsavio.menu.data.ArithmeticSDTO
import com.torsavio.menu.data.CookbookParamByDeviceEntity
import com.torsavio.menu.data.CookbookParamDeviceEntity

/**
 * Keeps the current selection in mutable fields; the layout's first, second and third wheels hold
 * device, time and parameter respectively.
 */
class SelectCookDeviceAndTimeDialog : BottomDialog<ViewPresenter<BaseView, BaseModel>>() {
    private var cookbookName = ""//菜谱名称
    private var cookParams: ArrayList<CookbookParamByDeviceEntity.DeviceTypeToParamsDTOSDTO>? =
        null//可用设备集合
    /**
     * The parameter wheel can appear only when this is above zero and some device has more than
     * one parameter.
     */
    private var specificationsType = 0//设备口味规格类型
    /**
     * Set by showWheels and never cleared, so one device with several parameters makes the wheel
     * show for every device.
     */
    private var isShowParamsWheel = false//是否展示第三个口味偏好滚轮
    private var cookMode = ""// 适用模式
    private var selectParam: CookbookParamByDeviceEntity.DeviceTypeToParamsDTOSDTO.PublicMenuParameterDeviceDTOSDTO? =
        null // 选中的制作参数

    /**
     * Time options shown in the time wheel as strings; the time wheel listener parses the entry at
     * the new index back into selectCookTime.
     */
    private var selectTimes = ArrayList<String>()
    private var selectDevice: DeviceInfoBean? = null  //选中设备
    private var selectDeviceParam: CookbookParamByDeviceEntity.DeviceTypeToParamsDTOSDTO? =
        null //选中设备的参数集合
    /**
     * Zero means no single time applies (several cooking stages, or no time set); showBottom then
     * shows the summed stage times instead of mode and temperature.
     */
    private var selectCookTime = 0//选中时间

    private var firstAdapter: ArrayWheelAdapter<String>? = null
    private var secondAdapter: ArrayWheelAdapter<String>? = null
    private var thirdAdapter: ArrayWheelAdapter<String>? = null
    var startCookLister: OnStartCookListener? = null
    /**
     * Builds the minute options around the recipe time, with a spread of 3 for times up to 10, 5
     * for 11 to 20 and 10 above, and the lower bound raised to at least 1. For example 5 gives
     * 2..8, 15 gives 10..20, 30 gives 20..40 and 2 gives 1..5; negative input is treated as 0,
     * which gives 1..3.
     */
    private fun getSelectTimes(cookbookTimer: Int): ArrayList<String> {
        var timer = cookbookTimer
        if (timer < 0) {
            timer = 0
        }
        // start receives the upper bound of the range, and timer is lowered in place to the lower
        // bound.
        val start: Int = when {
            timer in 0..10 -> {
                val end = timer + 3
                timer -= 3
                end
            }

            timer in 11..20 -> {
                val end = timer + 5
                timer -= 5
                end
            }

            else -> {
                val end = timer + 10
                timer -= 10
                end
            }
        }
        return ArrayList<String>().apply {
            // min raises the lower bound to at least 1, so zero and negative minutes are never
            // offered.
            for (i in when (val min = if (timer > 0) timer else 1) {
                in 0..start -> min..start
                else -> 0..-1
            }) {
                add(i.toString())
            }
        }
    }

    /**
     * Makes the given device entry current and selects its first parameter, which then decides the
     * time wheel. Both branches leave selectParam null when the device has no parameters, and the
     * time wheel is then left as it was.
     */
    private fun selectDevice(selectDeviceParam: CookbookParamByDeviceEntity.DeviceTypeToParamsDTOSDTO) {
        this.selectDeviceParam = selectDeviceParam
        selectDevice = selectDeviceParam.targetDevice
        // With the parameter wheel shown, the user picks among the device's parameters by name;
        // otherwise the first parameter is used without asking.
        if (isShowParamsWheel) {
            mParamsWheel.visibility = View.VISIBLE
            mTvCookParamLabel.visibility = View.VISIBLE
            val attr = ArrayList<String>()
            for (item in selectDeviceParam.publicMenuParameterDeviceDTOS) {
                attr.add(item.parameter)
            }
            thirdAdapter = ArrayWheelAdapter<String>(context, attr.toTypedArray())
            mParamsWheel.viewAdapter = thirdAdapter
            // An empty parameter list clears selectParam and leaves the summary unchanged.
            if (attr.size > 0) {
                mParamsWheel.currentItem = 0
                selectParam = selectDeviceParam.publicMenuParameterDeviceDTOS[0]
                showBottom()
            } else {
                selectParam = null
            }
        } else {
            mParamsWheel.visibility = View.GONE
            mTvCookParamLabel.visibility = View.GONE
            if (selectDeviceParam.publicMenuParameterDeviceDTOS.size > 0) {
                selectParam = selectDeviceParam.publicMenuParameterDeviceDTOS[0]
                showBottom()
            } else {
                selectParam = null
                // Warns the user that no parameter set exists for this device; the confirm button
                // can still pass a null parameter to the listener.
                ToastHelper.toast("\u8be5\u8bbe\u5907\u672a\u627e\u5230\u5bf9\u5e94\u70f9\u996a\u7b97\u6cd5")
            }
        }
        if (selectParam != null) {
            showSelectTimeWheel(selectParam!!)
        }
    }

    /**
     * Refreshes the tips and summary lines from selectParam. Inside run, remindText,
     * cookbookParamDeviceAgileList and arithmeticS resolve to selectParam's own properties.
     */
    private fun showBottom() {
        selectParam?.run {
            // The tip is hidden when its text is empty or remind is exactly 0; a null remind still
            // shows it.
            var remindText =
                if (TextUtils.isEmpty(selectParam!!.remindText)) {
                    ""
                } else if (selectParam!!.remind != null && selectParam!!.remind == 0) {
                    ""
                } else {
                    "\u63d0\u793a:" + selectParam!!.remindText
                }
            UIUtils.setText(mTvTips, remindText)
            var cook = ""
            // With no single time, the summary is the mode plus the sum of all stage timers, null
            // timers counting as 0; stages of 10, null and 5 minutes give 15.
            if (selectCookTime == 0) {
                var totalTimer = 0
                if (cookbookParamDeviceAgileList != null && cookbookParamDeviceAgileList.isNotEmpty()) {
                    for (item in cookbookParamDeviceAgileList) {
                        totalTimer += item.timer ?: 0
                    }
                }
                cook = "$cookMode | $totalTimer\u5206\u949f"
            } else {
                // With a chosen time, the summary shows mode name and temperature from the first
                // stage, falling back to the first entry of arithmeticS when that stage has no
                // mode name; if neither has one, the line is blank.
                val arithmeticS: ArithmeticSDTO? =
                    if (arithmeticS.isEmpty()) {
                        null
                    } else {
                        arithmeticS[0]
                    }
                val cookbookParamDeviceAgileList: CookbookParamDeviceEntity? =
                    if (cookbookParamDeviceAgileList.isEmpty()) {
                        null
                    } else {
                        cookbookParamDeviceAgileList[0]
                    }
                if (cookbookParamDeviceAgileList != null && !TextUtils.isEmpty(
                        cookbookParamDeviceAgileList.modeName
                    )
                ) {
                    cook = "${cookbookParamDeviceAgileList.modeName} | ${cookbookParamDeviceAgileList.temp}\u2103"
                } else if (arithmeticS != null && !TextUtils.isEmpty(
                        arithmeticS.modeName
                    )
                ) {
                    cook = "${arithmeticS.modeName} | ${arithmeticS.temp}\u2103"
                }
            }
            UIUtils.setText(mTvCookParam, cook)
        }
    }

    /**
     * Configures the time wheel from the parameter's stage list: an empty list shows an error
     * toast, one entry offers times around its timer, and several entries hide the time wheel
     * because each stage keeps its own timer. A null list changes nothing.
     */
    private fun showSelectTimeWheel(attr: CookbookParamByDeviceEntity.DeviceTypeToParamsDTOSDTO.PublicMenuParameterDeviceDTOSDTO) {
        val timer = attr.cookbookParamDeviceAgileList
        if (timer != null) {
            when {
                timer.size == 0 -> ToastHelper.toast("\u70f9\u996a\u53c2\u6570\u51fa\u9519")
                timer.size == 1 -> {
                    mSelectTitle.visibility = View.VISIBLE
                    mTimesWheel.visibility = View.VISIBLE
                    mTimerLayout.visibility = View.VISIBLE
                    mTvTimeLabel.visibility = View.VISIBLE
                    val cookbookTimer = timer[0].timer
                    selectTimes = getSelectTimes(cookbookTimer)
                    if (selectTimes.isNotEmpty()) {
                        secondAdapter =
                            ArrayWheelAdapter<String>(context, selectTimes.toTypedArray())
                        mTimesWheel.viewAdapter = secondAdapter
                        // Puts the wheel on the recipe time. A list starting at 1 holds time t at
                        // index t-1 (timer 2 gives 1..5, index 1); other lists are symmetric
                        // around the recipe time, so their middle index holds it (timer 5 gives
                        // 2..8, index 3).
                        val currentTime = if (selectTimes[0] == "1" && cookbookTimer > 0) {
                            cookbookTimer - 1
                        } else {
                            selectTimes.size / 2
                        }
                        mTimesWheel.currentItem = if (currentTime > selectTimes.size) {
                            selectTimes.size - 1
                        } else {
                            currentTime
                        }
                        // selectCookTime is taken from the recipe time, not read back from the
                        // wheel; later wheel movements overwrite it.
                        selectCookTime = cookbookTimer
                    }
                    showBottom()
                }

                else -> {
                    mTimesWheel.visibility = View.GONE
                    mTimerLayout.visibility = View.GONE
                    mTvTimeLabel.visibility = View.GONE
                    // Zero switches showBottom to the summed-time summary and keeps the confirm
                    // button from overwriting the stage timers.
                    selectCookTime = 0
                    // The title row stays only while the parameter wheel is visible.
                    mSelectTitle.visibility = if (mParamsWheel.visibility == View.GONE) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                    showBottom()
                }
            }
        }
    }

    /**
     * Fills the device wheel, empties the other two, attaches the listeners and selects the first
     * device; it runs from initContentView and does nothing if cookParams was never set.
     */
    private fun showWheels() {
        cookParams?.run {
            val deviceArray = ArrayList<String>()
            for (item in this) {
                // A device is labelled by its nickname, falling back to a translated product name
                // when the nickname is null or empty.
                var deviceName = item.targetDevice?.nickName ?: ""
                if (TextUtils.isEmpty(deviceName)) {
                    deviceName = DeviceProductNameTranslateUtil.translateCookProductName(
                        item.targetDevice?.productName ?: ""
                    )
                }
                deviceArray.add(deviceName)
                if (specificationsType > 0 && item.publicMenuParameterDeviceDTOS.size > 1) {
                    isShowParamsWheel = true
                }
            }
            firstAdapter = ArrayWheelAdapter(context, deviceArray.toTypedArray())
            secondAdapter = ArrayWheelAdapter(context, arrayOf())
            thirdAdapter = ArrayWheelAdapter(context, arrayOf())
            mDeviceWheel.viewAdapter = firstAdapter
            mTimesWheel.viewAdapter = secondAdapter
            mParamsWheel.viewAdapter = thirdAdapter
            mDeviceWheel.isCyclic = false
            mParamsWheel.isCyclic = false
            mDeviceWheel.setConfig(PickerConfig())
            mParamsWheel.setConfig(PickerConfig())

            // Each listener reads the fields when it fires, so moving the device wheel rebuilds
            // the parameter and time wheels through selectDevice.
            mDeviceWheel.addChangingListener { _, _, newValue ->
                cookParams?.run {
                    val selectParam = this[newValue]
                    selectParam?.run {
                        selectDevice(this)
                    }
                }
            }
            // newValue indexes the current device's parameter list, in the same order used to fill
            // the third wheel in selectDevice.
            mParamsWheel.addChangingListener { _, _, newValue ->
                selectDeviceParam?.run {
                    selectParam = this.publicMenuParameterDeviceDTOS[newValue]
                    showBottom()
                    selectParam?.run {
                        showSelectTimeWheel(this)
                    }
                }
            }
            // Parses the shown string back to minutes; selectTimes is replaced whenever the time
            // wheel is refilled, so it matches secondAdapter.
            mTimesWheel.addChangingListener { _, _, newValue ->
                this@SelectCookDeviceAndTimeDialog.selectCookTime = selectTimes[newValue].toInt()
                showBottom()
            }
            // The first device is selected by calling selectDevice directly rather than through
            // the wheel listener.
            if (this.size > 0) {
                mDeviceWheel.currentItem = 0
                selectDevice(this[0])
            }
        }
    }

    private fun checkShowSelectTitle() {
    }

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter<BaseView, BaseModel>(this)
    }

    private lateinit var mTvEnsure: TextView
    private lateinit var mTvDeviceTypeLabel: TextView
    private lateinit var mTvCookParamLabel: TextView
    private lateinit var mTvTimeLabel: TextView
    private lateinit var mSelectTitle: LinearLayoutCompat
    private lateinit var mTvMenuName: TextView
    private lateinit var mTvCookParam: TextView
    private lateinit var mTvTips: TextView
    private lateinit var mDeviceWheel: WheelView
    private lateinit var mTimesWheel: WheelView
    private lateinit var mParamsWheel: WheelView
    private lateinit var mTimerLayout: ConstraintLayout

    override fun getContentLayoutId(): Int {
        return R.layout.dialog_startcook_select_device_and_time
    }

    /**
     * Binds the views and the confirm action, then fills the wheels; it reads cookbookName and
     * cookParams, so showDialog must have stored them before this runs.
     */
    override fun initContentView(view: View?) {
        mTvEnsure = findViewById(R.id.tv_ensure)
        mTvDeviceTypeLabel = findViewById(R.id.tv_device_type_label)
        mTvTimeLabel = findViewById(R.id.tv_cook_time_label)
        mTvCookParamLabel = findViewById(R.id.tv_param_label)
        mSelectTitle = findViewById(R.id.layout_select_title)
        mTvMenuName = findViewById(R.id.tv_cookbook_name)
        mTvCookParam = findViewById(R.id.tv_cookbook_param)
        mTvTips = findViewById(R.id.tv_cookbook_tips)
        mDeviceWheel = findViewById(R.id.first_wheel)
        mTimesWheel = findViewById(R.id.second_wheel)
        mParamsWheel = findViewById(R.id.third_wheel)
        mTimerLayout = findViewById(R.id.second_layout)
        mTvEnsure.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                // Nothing happens until a device is selected. When a single time was chosen, it is
                // written into every stage timer of the selected parameter, changing the objects
                // held in cookParams, before the listener receives the device and parameter and
                // the dialog closes.
                selectDevice?.run {
                    if (selectCookTime != 0) {
                        selectParam?.run {
                            cookbookParamDeviceAgileList?.run {
                                for (item in this) {
                                    item.timer = selectCookTime
                                }
                            }
                        }
                    }
                    startCookLister?.startCook(this, selectParam)
                    dismiss()
                }
            }

        })
        //设置菜谱名称
        UIUtils.setText(mTvMenuName, cookbookName)
        showWheels()
    }

    /**
     * Stores the recipe data and shows the dialog; the stored values are read when the content
     * view is built.
     */
    fun showDialog(
        activity: FragmentActivity,
        cookParams: ArrayList<CookbookParamByDeviceEntity.DeviceTypeToParamsDTOSDTO>,
        specificationsType: Int,
        cookbookName: String,
        cookMode: String
    ) {
        this.cookbookName = cookbookName
        this.cookParams = cookParams
        this.specificationsType = specificationsType
        this.cookMode = cookMode
        commitShow(activity)
    }

    override fun getDialogHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    /**
     * Receives the confirmed choice; param is null when the chosen device had no parameters.
     */
    interface OnStartCookListener {
        /**
         * 处理开始烹饪
         * @param selectDevice 选中设备
         * @param param 制作参数
         */
        fun startCook(
            selectDevice: DeviceInfoBean,
            param: CookbookParamByDeviceEntity.DeviceTypeToParamsDTOSDTO.PublicMenuParameterDeviceDTOSDTO?
        )
    }
}
