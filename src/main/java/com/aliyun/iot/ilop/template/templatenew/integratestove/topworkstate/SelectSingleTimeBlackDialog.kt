/*
 * Shows a fixed-height bottom dialog with one wheel picker over a list of numeric strings and
 * reports the chosen value to an OnSelectSingleTimeBlackListener. Each show method copies its
 * arguments into fields and then calls commitShow, and initContentView builds the views from those
 * fields, sets up the wheel helper and wires the ensure button. In end-time mode the chosen hour
 * is compared with a stored start hour to toggle a next-day label and to rewrite the tips with the
 * running span. Confirming passes the chosen entry as an Int, plus whether that label is showing.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate

import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.horizontal_page.views.customWheelview.view.WheelPickerNew
import com.aliyun.iot.ilop.utils.CommonSingleSelectIndividualBlackHelper
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.dialog.BottomDialog
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.renlano.huofen.util.SizeUtils

class SelectSingleTimeBlackDialog : BottomDialog<ViewPresenter<BaseView, BaseModel>>() {
    //标题
    private var title: String = ""
    private var unitStr: String = ""
    private var hintStr: String = ""
    /**
     * Index into mDataList, kept in step with the wheel through the helper's change callback; it
     * must be a valid index when the dialog is confirmed.
     */
    private var selectPosition = 0
    /**
     * Only showEndTimeDialog sets isEndTime and startTime, so the other show methods leave them at
     * their current values, which are false and 0 on a new instance.
     */
    private var isEndTime = false
    private var startTime = 0
    private var mDataList: ArrayList<String> = ArrayList()
    private var mTvTitle: TextView? = null
    private var mTvFirstUnit: TextView? = null
    /**
     * Its visibility doubles as the next-day flag that ensureResult hands to the listener.
     */
    private var mTvCiri: TextView? = null
    private var mTvTips: TextView? = null
    private var mTvEnsure: TextView? = null
    private var mHourWheel: WheelPickerNew? = null
    private var mWheelHelper: CommonSingleSelectIndividualBlackHelper? = null
    private var listener: OnSelectSingleTimeBlackListener? = null
    override fun getContentLayoutId(): Int {
        return R.layout.dialog_device_single_time_black
    }

    override fun getDialogHeight(): Int {
        return SizeUtils.dp2px(392f)
    }

    override fun isCancelable(): Boolean {
        return true
    }

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter()
    }

    override fun initContentView(view: View?) {
        mTvTitle = findViewById(R.id.tv_mode_title)
        mTvFirstUnit = findViewById(R.id.frist_unit)
        mTvTips = findViewById(R.id.tv_tips)
        mTvCiri = findViewById(R.id.tv_ciri)
        mHourWheel = findViewById(R.id.frist_wheel)
        mTvEnsure = findViewById(R.id.tv_ensure)

        mTvTitle?.text = title
        mTvFirstUnit?.text = unitStr
        mTvTips?.text = hintStr
        // With an empty list no helper is created, so the wheel is left unconfigured.
        if (mDataList.size > 0) {
            mWheelHelper = CommonSingleSelectIndividualBlackHelper(
                requireContext(),
                mHourWheel!!,
                mDataList, selectPosition
            )
            mWheelHelper!!.initConfig()
            //设置选择变化回调
            mWheelHelper!!.setOnSelectChangeListener(object : CommonSingleSelectIndividualBlackHelper.OnSelectChangeListener {
                override fun changeItem(selectPosition: Int) {
                    // The qualified name is needed because the parameter shadows the field.
                    this@SelectSingleTimeBlackDialog.selectPosition = selectPosition
                    checkIfEndTime()
                }
            })
        }
        // Outside end-time mode the next-day label is always hidden and the supplied hint stays.
        // In end-time mode checkIfEndTime sets the label and replaces the hint with the computed
        // span.
        if (!isEndTime) {
            mTvCiri?.visibility = View.GONE
        } else {
            checkIfEndTime()
        }
        initListener()
    }

    fun checkIfEndTime() {
        if (isEndTime) {
            // Assumes every entry parses as an integer hour.
            val currentPos = mDataList[selectPosition].toInt()
            // The label shows only when startTime is between 1 and 23 and the chosen hour is below
            // it. For example, start 22 with end 6 shows it, and start 22 with end 23 hides it.
            if (startTime > 23 || startTime <= 0) {
                mTvCiri?.visibility = View.GONE
            } else {
                if (currentPos in 0..startTime - 1) {
                    mTvCiri?.visibility = View.VISIBLE
                } else {
                    mTvCiri?.visibility = View.GONE
                }
            }

            // Uses the same start > end test as getTotalTime, so start 22 and end 6 produce the
            // end text "次日6" and a total of 8 hours.
            val unitDesc = if (startTime > currentPos) "次日" else ""
            val startDesc = startTime
            val endDesc = "$unitDesc$currentPos"
            val totalTime = getTotalTime(startTime, mDataList[selectPosition].toInt())

            mTvTips?.text = "运行时段：${startDesc}点至${endDesc}点，共${totalTime}小时"
        }
    }

    /**
     * Hours from start to end, wrapping past midnight. For example, 22 to 6 gives 24 - 22 + 6 = 8,
     * 8 to 20 gives 12, and equal hours give 0.
     */
    fun getTotalTime(startTime: Int, endTime: Int): Int {
        if (startTime > endTime) {
            return 24 - startTime + endTime
        }
        return endTime - startTime
    }

    fun initListener() {
        mTvEnsure?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                ensureResult()
            }
        })
    }

    fun ensureResult() {
        // Reads the list at the stored index, so it relies on a non-empty list and an in-range
        // selectPosition. The next-day flag is taken from the label's current visibility.
        val selectStr = mDataList[selectPosition]
        listener?.onSelectTime(selectStr.toInt(), mTvCiri?.visibility == View.VISIBLE)
    }

    /***
     *
     * @param title 选择周期标题
     * @param dataList 数据源（一维数组）
     * @param selectPosition 选中的位置
     */
    fun showCyclePeriodDialog(
        activity: FragmentActivity,
        title: String,
        unitStr: String,
        selectPosition: Int,
        dataList: ArrayList<String>,
        hintStr: String,
        listener: OnSelectSingleTimeBlackListener
    ) {
        // Arguments are stored before commitShow so they are in place when initContentView reads
        // them.
        this.title = title
        this.unitStr = unitStr
        this.selectPosition = selectPosition
        mDataList = dataList
        this.hintStr = hintStr
        this.listener = listener
        commitShow(activity)
    }

    /***
     *
     * @param title 选择周期标题
     * @param dataList 数据源（一维数组）
     * @param selectPosition 选中的位置
     * @param listener 点击回调
     */
    fun showRunTimeDialog(
        activity: FragmentActivity,
        title: String,
        unitStr: String,
        selectPosition: Int,
        dataList: ArrayList<String>,
        hintStr: String,
        listener: OnSelectSingleTimeBlackListener
    ) {
        // Same steps as showCyclePeriodDialog. isEndTime and startTime are left untouched.
        this.title = title
        this.unitStr = unitStr
        this.selectPosition = selectPosition
        mDataList = dataList
        this.hintStr = hintStr
        this.listener = listener
        commitShow(activity)
    }

    /***
     *
     * @param title 选择周期标题
     * @param dataList 数据源（一维数组）
     * @param selectPosition 选中的位置
     * @param listener 点击回调
     */
    fun showStartTimeDialog(
        activity: FragmentActivity,
        title: String,
        unitStr: String,
        selectPosition: Int,
        dataList: ArrayList<String>,
        hintStr: String,
        listener: OnSelectSingleTimeBlackListener
    ) {
        this.title = title
        this.unitStr = unitStr
        this.selectPosition = selectPosition
        mDataList = dataList
        this.hintStr = hintStr
        this.listener = listener
        commitShow(activity)
    }

    /***
     *
     * @param title 选择周期标题
     * @param dataList 数据源（一维数组）
     * @param selectPosition 选中的位置
     * @param listener 点击回调
     */
    fun showEndTimeDialog(
        activity: FragmentActivity,
        title: String,
        unitStr: String,
        isEndTime: Boolean,
        startTime: Int,
        selectPosition: Int,
        dataList: ArrayList<String>,
        hintStr: String,
        listener: OnSelectSingleTimeBlackListener
    ) {
        this.title = title
        this.unitStr = unitStr
        // This is the only place end-time mode and the start hour are set, and checkIfEndTime
        // compares each chosen hour against that start hour.
        this.isEndTime = isEndTime
        this.startTime = startTime
        this.selectPosition = selectPosition
        mDataList = dataList
        this.hintStr = hintStr
        this.listener = listener
        commitShow(activity)
    }
}
