/*
 * Presenter for an appointment screen that picks the default start time for a cooking program.
 * onCreate reads device ids, a serialized cook history and the selected box from the bundle, and
 * parses the history's step list from JSON. It then calls initData, which builds the hour and
 * minute picker lists. initData sets the start to the current time plus the steps' total time.
 * mCurrentTime is shared state: initData uses it when non-zero, and getCurrentNetTimeNew may
 * overwrite it later from a background thread, which does not re-run initData. getTitle and
 * getTempAndTime build display text from the same steps.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode

import android.os.Bundle
import android.util.Log
import com.aliyun.alink.linksdk.tmp.utils.GsonUtils
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookHistoryProp
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookStepsProp
import com.aliyun.iot.ilop.page.devop.q6.device.prop.CurrentNetTimeNew
import com.tortelin.mylibrary.netutils.OnSuccessAndFaultListener
import com.tortelin.mylibrary.netutils.OnSuccessAndFaultSub
import com.tortelin.mylibrary.netutils.netsubscribe.NetSubscribe
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.google.gson.reflect.TypeToken
import java.text.SimpleDateFormat

class AppointmentBlackPresenter(view: AppointmentBlackContract.View)
    : ViewPresenter<AppointmentBlackContract.View, AppointmentBlackContract.Model>(view),
    AppointmentBlackContract.Presenter {
    /**
     * These lateinit ids are assigned in onCreate; reading them earlier throws.
     */
    lateinit var mDevice: CommonMarsDevice
    lateinit var mIotId: String
    lateinit var mProductKey: String
    var mConvenientModeBlackImpl: ConvenientModeBlackImpl? = null
    var mCookHistoryProp: CookHistoryProp? = null
    var mCookStepsProp: ArrayList<CookStepsProp>? = null


    init {
        this.model = AppointmentBlackModel()
    }
    var startHour = 0
    var startMinute = 0
    var mHourList = ArrayList<String>()
    var mMinuteList = ArrayList<String>()
    var mCurrentTime = 0L
    /**
     * The default of 3 is replaced by the bundle's value in onCreate.
     */
    var mCurrentSelectBox = 3

    /**
     * 根据根据起始时间和 当前所有步骤的总时间算出 工作到当前时刻是什么时间
     * 返回的是分钟
     */
    fun getCurrentMinute(): Int {
        // Example: at 23:30, with steps of 20 and 30 minutes, the result is 1410 + 50 + 10 = 1470,
        // which wraps to 30, i.e. 00:30 the next day.
        var currentMinute =
            getHourIndex(mCurrentTime)  * 60 + getMinuteIndex(mCurrentTime)
        currentMinute += getTotalWorkTime()
        if(currentMinute >= 24 * 60){
            currentMinute = currentMinute - 24 * 60
        }
        return currentMinute
    }

    fun getCurrentNetTimeNew() {
        // The request runs on its own thread. On fault, mCurrentTime keeps its old value.
        Thread {
            NetSubscribe.getCurrentNetTimeNew(
                OnSuccessAndFaultSub(
                    object : OnSuccessAndFaultListener {
                        override fun onFault(errorMsg: String) {
                            ToastHelper.toast("未取到当前时间")
                            Log.d("getCurrentNetTimeNew", "getCurrentNetTime onFault : $errorMsg")
                        }

                        override fun onSuccess(result: String) {
                            Log.d("getCurrentNetTimeNew", "getCurrentNetTime onSuccess : $result")
                            val cntn = GsonUtils.fromJson(result, CurrentNetTimeNew::class.java)
                            // A missing data or t field becomes 0, which initData treats as time
                            // not yet set.
                            val content =  cntn?.data?.t ?: "0"
                            mCurrentTime = content.toLong()
                        }
                    })
            )
        }.start()
    }


    /**
     * 返回时间都是hh：mm 这种类型
     */
    fun getHourIndex(timestamp: Long): Int {
        val timeStr = getTimeByhhmm(timestamp)
        // HH:mm output has the hour at characters 0–1 and the minute at 3–4, so "07:45" gives 7
        // here and 45 in getMinuteIndex.
        return Integer.valueOf(timeStr?.substring(0, 2))
    }

    fun getTimeByhhmm(timestamp: Long): String? {
        // The pattern uses the default time zone, so indexes follow device local time.
        val sdf = SimpleDateFormat("HH:mm")
        val timestampstr = sdf.format(timestamp)
        Log.d("getTimeByMMDDhhmm", "timestamp = " + timestamp + "  timestampstr = " + timestampstr)
        return timestampstr
    }

    fun getMinuteIndex(timestamp: Long): Int {
        val timeStr = getTimeByhhmm(timestamp)
        return Integer.valueOf(timeStr?.substring(3, 5))
    }

    // 获取标题
    fun getTitle() : String {
        // More than one step gives the multi-stage label. Exactly one step gives that mode's name,
        // with a null mode looked up as 0. No steps gives an empty string.
        if ((mCookStepsProp?.size ?: 0 )> 1) {
            return "多段烹饪"
        } else if ((mCookStepsProp?.size ?: 0) > 0) {
            var cookStepsProp = mCookStepsProp!![0]
            var name = mConvenientModeBlackImpl?.getModeInfoById(cookStepsProp.mode ?: 0)?.modeName
            return name ?: ""
        }
        return ""
    }

    // 只有一个步骤时显示该步骤的温度和时间
    fun getTempAndTime() : String{
        var string = ""
        // Text is built only for a single step, e.g. "180℃ | 30min"; otherwise it stays empty.
        if ((mCookStepsProp?.size ?: 0 ) <= 1) {
            if ((mCookStepsProp?.size ?: 0) > 0) {
                val cookStepsProp = mCookStepsProp!![0]

                string += cookStepsProp.temp.toString() + "℃"
                string += " | "
                string += cookStepsProp.time.toString() + "min"
            }
        }
        return string
    }

    /**
     * 获取工作时长：所有步骤时间之和再加 10 分钟
     */
    fun getTotalWorkTime(): Int {
        var totalTime = 0
        mCookStepsProp?.forEach {
            // Null step times count as 0. The 10 minutes are added even with no steps, giving 10.
            totalTime += it.time ?: 0
        }
        totalTime += 10   // 加上 10分钟
        return totalTime

    }

    override fun onCreate(bundle: Bundle?, otherBundle: Bundle?) {
        super.onCreate(bundle, otherBundle)
        mIotId = bundle?.getString("iotId")!!
        mProductKey = bundle?.getString("productKey")!!
        mDevice = MarsDevicesManager.get().getDeviceByIotId(getContext(), mIotId)
        // The mode lookup is taken from CookModeBlackDialog; getTitle falls back to an empty name
        // when it is null.
        mConvenientModeBlackImpl = CookModeBlackDialog.mConvenientModeBlackImpl
        // The history's cookSteps text is parsed below as a JSON array of CookStepsProp.
        mCookHistoryProp = bundle?.getSerializable("CookHistoryProp") as CookHistoryProp
        val type = object : TypeToken<ArrayList<CookStepsProp>>(){}.type
        mCookStepsProp =
            GsonUtils.fromJson(mCookHistoryProp?.cookSteps.toString(), type) as ArrayList<CookStepsProp>?

        mCurrentSelectBox =  bundle?.getInt("currentSelectBox") as Int


        initData()
    }

    fun initData() {
        mHourList.clear()
        // The hour and minute entries are zero-padded ("00".."23", "00".."59"), so a list index
        // equals its numeric value.
        for (i in 0..23) {
            if (i < 10) {
                mHourList.add("0$i")
            } else {
                mHourList.add(i.toString())
            }
        }

        mMinuteList.clear()
        for (i in 0..59) {
            if (i < 10) {
                mMinuteList.add("0$i")
            } else {
                mMinuteList.add(i.toString())
            }
        }

        // Zero means no time was fetched yet, so the system clock is used.
        mCurrentTime = if (mCurrentTime == 0L) System.currentTimeMillis() else mCurrentTime
        val currentMinute = getCurrentMinute()
        // Splits minutes-of-day into picker values, e.g. 1470 wrapped to 30 gives hour 0 and
        // minute 30.
        startHour = currentMinute /60
        startMinute = currentMinute%60
    }
}
