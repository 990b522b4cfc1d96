/*
 * Bottom-sheet dialog for picking an hour and a minute on two wheels and returning them as
 * two-digit strings. show stores the title, defaults, ranges and listener, then calls commitShow.
 * initContentView later builds the wheel lists from those fields, so show has to set them first.
 * The helper's callbacks keep the two selected indexes current. The ensure button turns the
 * indexes back into strings, passes them to onTimeSelected and dismisses.
 */
package com.aliyun.iot.ilop.mimemex.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.horizontal_page.views.customWheelview.view.WheelPickerNew
import com.aliyun.iot.ilop.utils.CommonDoubleSelectIndividualBlackHelper
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.dialog.BottomDialog
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.renlano.huofen.util.SizeUtils

class YunMiTimePickerDialog : BottomDialog<ViewPresenter<BaseView, BaseModel>>() {

    /**
     * These initial values match the default arguments of show.
     */
    private var title: String = "选择时间"
    private var defaultHour: Int = 8
    private var defaultMinute: Int = 0
    private var startHour: Int = 0
    private var endHour: Int = 23
    private var startMinute: Int = 0
    private var endMinute: Int = 59
    private var listener: OnTimePickListener? = null

    private var mIvBack: ImageView? = null
    private var mTvTitle: TextView? = null
    private var mTvEnsure: TextView? = null
    private var mHourWheel: WheelPickerNew? = null
    private var mMinuteWheel: WheelPickerNew? = null

    /**
     * Index i of mHourList is hour startHour + i, and index i of mMinuteList is minute startMinute
     * + i.
     */
    private val mHourList = ArrayList<String>()
    private val mMinuteList = ArrayList<String>()

    /**
     * These hold list positions, not clock values: with startHour 6, index 2 means "08".
     */
    private var currentMainIndex: Int = 0
    private var currentSubIndex: Int = 0
    private var mWheelHelper: CommonDoubleSelectIndividualBlackHelper? = null

    fun show(
        activity: FragmentActivity,
        title: String = "选择时间",
        defaultHour: Int = 8,
        defaultMinute: Int = 0,
        startHour: Int = 0,
        endHour: Int = 23,
        startMinute: Int = 0,
        endMinute: Int = 59,
        listener: OnTimePickListener
    ) {
        this.title = title
        this.defaultHour = defaultHour
        this.defaultMinute = defaultMinute
        this.startHour = startHour
        this.endHour = endHour
        this.startMinute = startMinute
        this.endMinute = endMinute
        this.listener = listener
        commitShow(activity)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.dialog_yunmi_time_picker
    }

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter()
    }

    override fun initContentView(view: View?) {
        mIvBack = findViewById(R.id.iv_back) as ImageView?
        mTvTitle = findViewById(R.id.tv_mode_title) as TextView?
        mTvEnsure = findViewById(R.id.tv_ensure) as TextView?
        mHourWheel = findViewById(R.id.frist_wheel) as WheelPickerNew?
        mMinuteWheel = findViewById(R.id.second_wheel) as WheelPickerNew?

        mTvTitle?.text = title

        // 生成小时列表
        for (i in startHour..endHour) {
            // Pads to two digits, so 7 becomes "07" and 15 stays "15"; when startHour is greater
            // than endHour the range is empty and no hours are added.
            mHourList.add(if (i < 10) "0$i" else "$i")
        }

        // 生成分钟列表
        for (i in startMinute..endMinute) {
            mMinuteList.add(if (i < 10) "0$i" else "$i")
        }

        // The default is turned into an index and clamped: with startHour 6 and defaultHour 3, -3
        // becomes 0 ("06"); with endHour 23, defaultHour 30 picks the last entry.
        currentMainIndex = (defaultHour - startHour).coerceIn(0, mHourList.size - 1)
        currentSubIndex = (defaultMinute - startMinute).coerceIn(0, mMinuteList.size - 1)

        // The wheel helper is created only when both lists have entries; otherwise the indexes
        // keep their clamped values.
        if (mHourList.isNotEmpty() && mMinuteList.isNotEmpty()) {
            mWheelHelper = CommonDoubleSelectIndividualBlackHelper(
                requireContext(),
                mHourWheel!!,
                mMinuteWheel!!,
                mHourList,
                mMinuteList,
                currentMainIndex,
                currentSubIndex
            )
            mWheelHelper?.initConfig()
            mWheelHelper?.setOnSelectChangeListener(object : CommonDoubleSelectIndividualBlackHelper.OnSelectChangeListener {
                // changeMode updates the hour index and changeTemp updates the minute index.
                override fun changeMode(tag: Int) {
                    currentMainIndex = tag
                }

                override fun changeTemp(tag: Int) {
                    currentSubIndex = tag
                }
            })
        }

        initListener()
    }

    private fun initListener() {
        mIvBack?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                dismiss()
            }
        })

        mTvEnsure?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                // An index outside its list falls back to "00" rather than throwing.
                val hour = if (currentMainIndex in mHourList.indices) mHourList[currentMainIndex] else "00"
                val minute = if (currentSubIndex in mMinuteList.indices) mMinuteList[currentSubIndex] else "00"
                listener?.onTimeSelected(hour, minute)
                dismiss()
            }
        })
    }

    override fun getDialogHeight(): Int {
        // Fixed height of 392dp, converted to pixels.
        return SizeUtils.dp2px(392f)
    }

    override fun shouldHideNavigationBar(): Boolean = true
}
