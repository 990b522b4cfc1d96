/*
 * Bottom dialog that lets the user pick a clock time on two wheels and reports how many minutes
 * from now that time is. The helper drives the hour and minute wheels and writes index changes
 * back into defaultMainIndex and defaultSubIndex. On confirm, those indexes become "HH" and "mm"
 * strings and are turned into a minute gap from the current time. A negative gap is moved to the
 * next day, and the result goes to the listener given to showDialog. Without a listener, confirm
 * only dismisses the dialog.
 */
package com.aliyun.iot.ilop.template.watercleaner.views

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
import com.renlano.huofen.util.TimeUtils

import java.text.SimpleDateFormat
import java.util.Locale

class WaterCleanerCoolingAppointDialog : BottomDialog<ViewPresenter<BaseView?, BaseModel?>>() {

    private var mIvBack: ImageView? = null
    private var mTvTitle: TextView? = null
    private var mHourWheel: WheelPickerNew? = null
    private var mMinuteWheel: WheelPickerNew? = null
    private var mTvEnsure: TextView? = null

    private var mWheelHelper: CommonDoubleSelectIndividualBlackHelper? = null

    // 时/分 数据源
    private val mHourList = ArrayList<String>()
    private val mMinuteList = ArrayList<String>()

    // 当前选中索引 (默认 18:00)
    private var defaultMainIndex = 18
    /**
     * Indexes into mHourList and mMinuteList. Because the lists start at 0, the hour index equals
     * the hour and the minute index equals the minute, so 18 and 0 mean 18:00.
     */
    private var defaultSubIndex = 0

    // 回调监听
    private var listener: OnCoolingAppointListener? = null

    interface OnCoolingAppointListener {
        /**
         * @param totalMinutes 总计 0-1440 的分钟数
         * @param hourStr      选中的小时字符串 (如 "18")
         * @param minuteStr    选中的分钟字符串 (如 "00")
         */
        fun onConfirmAppoint(totalMinutes: Int, hourStr: String, minuteStr: String)
    }

    override fun getDialogHeight(): Int {
        return SizeUtils.dp2px(392f)
    }

    override fun createPresenter(): ViewPresenter<BaseView?, BaseModel?> {
        return ViewPresenter()
    }

    override fun getContentLayoutId(): Int {
        return R.layout.dialog_watercleaner_cooling_appoint
    }

    override fun initContentView(view: View?) {
        mIvBack = findViewById(R.id.iv_back)
        mTvTitle = findViewById(R.id.tv_mode_title)
        mHourWheel = findViewById(R.id.frist_wheel)
        mMinuteWheel = findViewById(R.id.second_wheel)
        mTvEnsure = findViewById(R.id.tv_ensure)

        // 设置标题
        mTvTitle?.text = "预约制冷"

        // 初始化 24 小时数据源
        for (i in 0..23) {
            // Zero-padded two-digit labels: 7 becomes "07", which matches the HH and mm fields of
            // the format used on confirm.
            mHourList.add(if (i < 10) "0$i" else "$i")
        }
        // 初始化 60 分钟数据源
        for (i in 0..59) {
            mMinuteList.add(if (i < 10) "0$i" else "$i")
        }

        // 初始化微调滚轮
        if (mHourList.isNotEmpty() && mMinuteList.isNotEmpty()) {
            mWheelHelper = CommonDoubleSelectIndividualBlackHelper(
                requireContext(),
                mHourWheel!!,
                mMinuteWheel!!,
                mHourList,
                mMinuteList,
                defaultMainIndex,
                defaultSubIndex
            )

            mWheelHelper?.initConfig()

            mWheelHelper?.setOnSelectChangeListener(object : CommonDoubleSelectIndividualBlackHelper.OnSelectChangeListener {
                // changeMode and changeTemp are the helper's names for the first and second wheel.
                // Here they carry the hour and minute indexes.
                override fun changeMode(index: Int) {
                    defaultMainIndex = index
                }

                override fun changeTemp(index: Int) {
                    defaultSubIndex = index
                }
            })
        }

        initListener()
    }

    private fun initListener() {
        mIvBack?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                dismiss()
            }
        })

        mTvEnsure?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                confirmAppointment()
            }
        })
    }

    /**
     * 计算逻辑并确认预约
     * 逻辑：计算选中时间与当前时间的分钟差，跨天则加一天，并限定在 0~1440 分钟。
     */
    private fun confirmAppointment() {
        // An out-of-range index makes getOrNull return null, and the confirm then does nothing and
        // leaves the dialog open.
        val hourStr = mHourList.getOrNull(defaultMainIndex) ?: return
        val minuteStr = mMinuteList.getOrNull(defaultSubIndex) ?: return

        // 通过 SimpleDateFormat 计算现在与目标时间之间的距离差（分钟）
        val sdf = SimpleDateFormat("HH-mm", Locale.getDefault())
        // With hour "18" and minute "05", this builds "18-05" to match the "HH-mm" pattern.
        val timeStr = "$hourStr-$minuteStr"
        var diffMin = TimeUtils.getTimeSpanByNow(timeStr, sdf, 60000)

        // 如果时间差为负数说明穿越到了第二天，需要加 24小时即 1440 分钟
        if (diffMin < 0) {
            // For example, a gap of -90 minutes becomes 1350, which is the same clock time on the
            // following day.
            diffMin += 1440
        }

        // 限定在 0~1440 分钟范围内
        val totalMinutes = diffMin.toInt().coerceIn(0, 1440)

        // Dismisses before the callback, so the listener runs after the dismiss request.
        dismiss()
        listener?.onConfirmAppoint(totalMinutes, hourStr, minuteStr)
    }

    fun showDialog(activity: FragmentActivity, listener: OnCoolingAppointListener) {
        // Stored before commitShow so that the confirm button has a target once the dialog is
        // visible.
        this.listener = listener
        commitShow(activity)
    }

    override fun shouldHideNavigationBar(): Boolean {
        return true
    }
}
