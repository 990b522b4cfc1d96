/*
 * A bottom-sheet picker with three wheels: a type wheel listing the two entries of types, an hour
 * wheel and a minute wheel. initContentView binds the views, fills the wheels through initMode and
 * initTime, and attaches the listeners. Turning the type wheel calls updateType, which rebuilds
 * the hour wheel with 24 or 12 entries and sets it back to the first one. Confirm reads the three
 * current indices and passes the type string plus the hour and minute indices, as strings, to
 * listener. showAppointDialog sets that listener before showing the dialog, and confirm does
 * nothing while it is null.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage.dialog

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.dialog.BottomDialog
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.jzxiang.pickerview.adapters.ArrayWheelAdapter
import com.jzxiang.pickerview.config.PickerConfig
import com.jzxiang.pickerview.wheel.OnWheelChangedListener
import com.jzxiang.pickerview.wheel.WheelView

class MultiAppointTimeDialog : BottomDialog<ViewPresenter<BaseView, BaseModel>>() {

    private lateinit var mTvCancle: TextView
    private lateinit var mTvEnsure: TextView
    private lateinit var mTvTitle: TextView

    private lateinit var mFirstWheel: WheelView
    private lateinit var mSecondWheel: WheelView
    private lateinit var mThirdWheel: WheelView

    private var mFirstAdapter: ArrayWheelAdapter<String>? = null
    private var mHourAdapter: ArrayWheelAdapter<String>? = null
    private var mMinuteAdapter: ArrayWheelAdapter<String>? = null

    var listener: OnMultiAppointSelectListener? = null

    /**
     * Shared by the wheels; mCurrentMinute is used as the hour wheel's starting index and is reset
     * to 0 before each use.
     */
    private val mPickerConfig: PickerConfig = PickerConfig()



    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.dialog_device_multi_time_select
    }

    override fun getDialogHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun initContentView(view: View?) {
        if (view != null) {
            mTvCancle = view.findViewById(com.jzxiang.pickerview.R.id.tv_cancel)
            mTvTitle = view.findViewById(com.jzxiang.pickerview.R.id.tv_title)
            mTvEnsure = view.findViewById(com.jzxiang.pickerview.R.id.tv_sure)
            mFirstWheel = view.findViewById(R.id.mode_wv)
            mSecondWheel = view.findViewById(R.id.temp_wv)
            mThirdWheel = view.findViewById(R.id.minute_wv)

            // Set before initMode so the type adapter picks up these colours through setConfig;
            // the hour and minute adapters are never given this config.
            mPickerConfig.mWheelTVSelectorColor = Color.parseColor("#000000")
            mPickerConfig.mWheelTVNormalColor = Color.parseColor("#999999")

            initMode()
            initTime()

            mFirstWheel.addChangingListener(modeListener)
            mSecondWheel.addChangingListener(tempListener)
            mThirdWheel.addChangingListener(minuteListener)

            mTvCancle.setOnClickListener(object : OnMultiClickListener() {
                override fun doClick(v: View?) {
                    dismiss()
                }
            })
            mTvEnsure.setOnClickListener(object : OnMultiClickListener() {
                override fun doClick(v: View?) {
                    // Confirm never dismisses the dialog itself, whether or not a listener is set.
                    if (listener == null) return

                    // The index equals the hour because labels start at 0 in order, so index 7 is
                    // passed as "7", not "07".
                    val hour = mSecondWheel.currentItem
                    val minute = mThirdWheel.currentItem
                    val type = types[mFirstWheel.currentItem]
                    listener?.onSelect(type, hour.toString(), minute.toString())
                }
            })
            // Repeats the build after the listeners are attached, putting the wheels back on
            // defaultTypeIndex and 00:00.
            initMode()
            initTime()
        }

    }

    var minuteListener = OnWheelChangedListener { wheel, oldValue, newValue -> }
    var tempListener = OnWheelChangedListener { wheel, oldValue, newValue -> }
    /**
     * Only the type wheel reacts to changes, because it alone changes the hour range.
     */
    var modeListener = OnWheelChangedListener { wheel, oldValue, newValue ->
        updateType()
    }
    /**
     * Index into types used as the starting type; change it before the view is built for initMode
     * to use it.
     */
    var defaultTypeIndex = 0

    fun initMode() {
        mFirstAdapter = ArrayWheelAdapter(context, types)
        mFirstAdapter?.setConfig(mPickerConfig)
        mFirstWheel.viewAdapter = mFirstAdapter
        mFirstWheel.isCyclic = false
        mFirstWheel.currentItem = defaultTypeIndex
    }

    fun initTime() {
        // The first type offers hours 00-23, the other 00-11
        val end = if (mFirstWheel.currentItem == 0) 23 else 11
        mPickerConfig.mCurrentMinute = 0
        // Sized end + 1 so the inclusive loop fills every slot: 24 labels for end 23, 12 for end
        // 11.
        val hours = arrayOfNulls<String>(end + 1)
        for (i in 0..end) {
            // Zero-pads single digits, so 5 shows as "05" and 12 as "12".
            hours[i] = if (i < 10) "0$i" else "$i"
        }
        mHourAdapter = ArrayWheelAdapter<String>(context, hours)
        mSecondWheel.viewAdapter = mHourAdapter
        mSecondWheel.currentItem = mPickerConfig.mCurrentMinute


        // The minute wheel always has 60 labels, 00 to 59, whichever type is chosen.
        val secLen = 60
        val seconds = arrayOfNulls<String>(secLen)
        for (i in 0 until secLen) {
            seconds[i] = if (i < 10) "0$i" else "$i"
        }
        mMinuteAdapter = ArrayWheelAdapter<String>(context, seconds)
        mThirdWheel.viewAdapter = mMinuteAdapter
        mThirdWheel.currentItem = 0
    }


    val types = arrayOf(
        "常温预约", "保鲜预约"
    )


    val currentSelectType = ""

    /**
     * Stores the listener and then shows the dialog in the given activity.
     */
    fun showAppointDialog(
        activity: FragmentActivity, listener: OnMultiAppointSelectListener
    ) {
        this.listener = listener
        commitShow(activity)
    }

    fun updateTime() {
    }

    fun updateType() {
        // The same hour build as initTime; with 18 selected, switching to the second type leaves
        // 00 to 11 and resets the wheel to 00.
        val end = if (mFirstWheel.currentItem == 0) 23 else 11
        mPickerConfig.mCurrentMinute = 0
        val hours = arrayOfNulls<String>(end + 1)
        for (i in 0..end) {
            hours[i] = if (i < 10) "0$i" else "$i"
        }
        mHourAdapter = ArrayWheelAdapter<String>(context, hours)
        mSecondWheel.viewAdapter = mHourAdapter
        mSecondWheel.currentItem = mPickerConfig.mCurrentMinute
    }
}
