package com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode

import android.os.Bundle
import android.util.Log

import com.alibaba.fastjson.JSONObject
import com.aliyun.alink.linksdk.tmp.utils.GsonUtils
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookHistoryProp
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookStepsProp
import com.aliyun.iot.ilop.model.HxrDeviceConfigInfoEntity
import com.aliyun.iot.ilop.page.devop.q6.device.prop.CurrentNetTimeNew
import com.tortelin.mylibrary.netutils.OnSuccessAndFaultListener
import com.tortelin.mylibrary.netutils.OnSuccessAndFaultSub
import com.tortelin.mylibrary.netutils.netsubscribe.NetSubscribe
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.google.gson.reflect.TypeToken

import java.text.SimpleDateFormat

class AppointmentPresenter(view: AppointmentContract.View) :
        ViewPresenter<AppointmentContract.View, AppointmentContract.Model>(view),
        AppointmentContract.Presenter {

    /**
     * Parameters passed into ConvenientModeBlackImpl; set in onCreate together with the other
     * lateinit fields, so reading any of them earlier throws.
     */
    lateinit var mParams: JSONObject
    lateinit var mDeviceConfigInfo: HxrDeviceConfigInfoEntity
    lateinit var mDevice: CommonMarsDevice
    lateinit var mIotId: String
    lateinit var mProductKey: String
    /**
     * Parsed from the CookHistoryProp argument; its cookSteps text is the source of
     * mCookStepsProp.
     */
    var mCookHistoryProp: CookHistoryProp? = null
    /**
     * Cooking steps in order; null or empty when the history carries no steps, which getTitle and
     * getTotalWorkTime both handle.
     */
    var mCookStepsProp: ArrayList<CookStepsProp>? = null
    /**
     * Epoch milliseconds used as "now"; 0 means unset, and initData then falls back to the device
     * clock.
     */
    var mCurrentTime: Long = 0L

    /**
     * Resolves a step's mode id to its mode info for getTitle; built in onCreate.
     */
    lateinit var mConvenientModeBlackImpl: ConvenientModeBlackImpl

    init {
        setModel(AppointmentModel())
    }

    /**
     * Default start time shown to the user, computed by initData as the time the cooking would
     * finish.
     */
    var startHour = 0
    var startMinute = 0
    /**
     * Zero-padded labels "00".."23" and "00".."59", filled by initData.
     */
    var mHourList: ArrayList<String> = arrayListOf()
    var mMinuteList: ArrayList<String> = arrayListOf()
    /**
     * Overwritten in onCreate by the "currentSelectBox" argument, which Bundle.getInt returns as 0
     * when absent.
     */
    var mCurrentSelectBox = 3


    /**
     * Fetches server time on a new thread; the result only reaches mCurrentTime when the callback
     * runs, so initData uses whatever value is present at the moment it is called.
     */
    fun getCurrentNetTimeNew() {
        Thread {
            NetSubscribe.getCurrentNetTimeNew(OnSuccessAndFaultSub(object : OnSuccessAndFaultListener {
                override fun onFault(errorMsg: String) {
                    ToastHelper.toast("未取到当前时间")
                    Log.d(
                            "getCurrentNetTimeNew",
                            "getCurrentNetTime onFault : " + errorMsg
                    )
                }

                override fun onSuccess(result: String) {
                    Log.d("getCurrentNetTimeNew", "getCurrentNetTime onSuccess : " + result)
                    val cntn: CurrentNetTimeNew? = GsonUtils.fromJson(result, CurrentNetTimeNew::class.java)
                    // A missing data or t field gives 0, which initData treats as unset.
                    mCurrentTime = (cntn?.data?.t?:"0").toLong()
                }
            }))
        }.start()
    }
    /**
     * Minute of day at which cooking would end, wrapped past midnight. Example: steps of 30 and 20
     * give 60; at 23:30 that is 60 + 1410 = 1470, minus 1440 gives 30, i.e. 00:30.
     */
    fun getCurrentMinute():Int {
        val i = getTotalWorkTime() +  getHourIndex(mCurrentTime)* 60 + getMinuteIndex(mCurrentTime)
        if(i >= 24*60){
            return i - 24*60
        }else{
            return i
        }
    }
    /**
     * Formats as "HH:mm" in the default time zone, so characters 0-1 are the hour and 3-4 the
     * minute.
     */
    fun getHourIndex(millis: Long): Int {
        val timeStr = getTimeByhhmm(millis)
        return Integer.valueOf(timeStr?.substring(0,2))
    }
    fun getMinuteIndex(millis: Long): Int {
        val timeStr = getTimeByhhmm(millis)
        return Integer.valueOf(timeStr?.substring(3,5))
    }

    /**
     * 根据毫秒值取时分
     */
    fun getTimeByhhmm(millis: Long): String? {
        val sdf = SimpleDateFormat("HH:mm")
        val timeStr: String = sdf.format(millis)
        Log.d("getTimeByMMDDhhmm","timestamp = $millis  timestampstr = ${timeStr}")
        return timeStr
    }

    /**
     * More than one step gives the multi-stage label; exactly one gives "mode temp℃ time" using
     * the mode name, or an empty name if the id is unknown; no steps gives an empty string.
     */
    fun getTitle(): String {
        var title = ""
        if ((mCookStepsProp?.size ?: 0) > 1) {
            title = "多段烹饪"
        } else {
            if ((mCookStepsProp?.size ?: 0) > 0) {
                val item = mCookStepsProp!![0]
                val modeId = item.mode ?: 0
                val cookMode = mConvenientModeBlackImpl.getModeInfoById(modeId)
                val modeName = cookMode?.modeName ?: ""
                val temp = item.temp.toString() + "℃"
                val time = item.time.toString() + "分钟"
                title = "$modeName $temp $time"
            }
        }
        return title
    }

    /**
     * Sums each step's time, counting a null time as 0, then adds a fixed 10; with no steps the
     * result is 10.
     */
    fun getTotalWorkTime(): Int {
        var totalTime = 0
        if (mCookStepsProp != null) {
            mCookStepsProp?.forEach {
                totalTime += it.time ?: 0
            }
        }
        totalTime += 10
        return totalTime
    }

    fun initData() {
        mHourList.clear()
        for (i in 0..23) {
            if (i < 10) {
                mHourList.add("0$i")
            } else {
                mHourList.add("$i")
            }
        }
        mMinuteList.clear()
        for (i in 0..59) {
            if (i < 10) {
                mMinuteList.add("0$i")
            } else {
                mMinuteList.add("$i")
            }
        }

        // Keeps a server time already stored by getCurrentNetTimeNew, otherwise uses the local
        // clock.
        mCurrentTime = if (mCurrentTime == 0L) {
            System.currentTimeMillis()
        } else {
            mCurrentTime
        }

        val currentMinute = getCurrentMinute()

        // Splits the minute of day, e.g. 30 into hour 0 and minute 30.
        startHour = currentMinute / 60
        startMinute = currentMinute % 60
    }

    override fun onCreate(arguments: Bundle?, savedInstanceState: Bundle?) {
        super.onCreate(arguments, savedInstanceState)
        // The casts throw if a required argument is missing or has another type.
        mIotId = arguments?.getString("iotId") as String

        mProductKey = arguments?.getString("productKey") as String

        mDeviceConfigInfo =
                arguments?.getSerializable("DeviceConfigInfo") as HxrDeviceConfigInfoEntity

        mParams = arguments.getSerializable("Params") as JSONObject

        mDevice = MarsDevicesManager.get().getDeviceByIotId(getContext(), mIotId)
        mConvenientModeBlackImpl = ConvenientModeBlackImpl(mDevice, mParams, mDeviceConfigInfo)

        mCookHistoryProp = arguments.getSerializable("CookHistoryProp") as CookHistoryProp
        // TypeToken keeps the ArrayList element type so Gson builds CookStepsProp objects.
        val type1 = object : TypeToken<ArrayList<CookStepsProp>>() {}.type
        mCookStepsProp = GsonUtils.fromJson(mCookHistoryProp?.cookSteps.toString(), type1)
        mCurrentSelectBox = arguments.getInt("currentSelectBox")

        // Runs last because it needs mCookStepsProp for the total work time.
        initData()
    }
}
