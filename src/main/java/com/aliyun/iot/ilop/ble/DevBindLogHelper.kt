/*
 * Records one device-binding attempt as a timestamped list of steps plus summary fields, then
 * uploads it as a single report. All state lives in the companion object, so every caller shares
 * one record. startLog resets the record and opens the list. The add* methods append steps during
 * Bluetooth search, Wi-Fi entry, connection and binding, and fill bleInfo, wifiInfo, deviceType,
 * connectResult and errorMsg along the way. submitBindLog sends everything together with phone and
 * user details; it can be called directly or through addFailedLog. Steps logged before startLog
 * are discarded by its reset.
 */
package com.aliyun.iot.ilop.ble

import android.content.Context
import android.net.wifi.ScanResult
import android.os.Build
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.aliyun.iot.ilop.model.DevCookSimpleObserver
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.util.PhoneUtils
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.renlano.huofen.util.TimeUtils

class DevBindLogHelper {

    companion object {
        /** 日志信息 */
        private var logInfoItemArr:ArrayList<LogInfoItem> = arrayListOf()
        /**设备类型 */
        private var deviceType = ""
        /**
         * Filled by addBleConnectLog with the name and MAC, or with the MAC alone when the name is
         * empty.
         */
        private var bleInfo = ""
        /**
         * Filled by addWifiLog with the entered SSID and the masked password.
         */
        private var wifiInfo = ""
        /**
         * Set true once provisioning or binding succeeds, and false by either failure method; sent
         * as the attempt's outcome.
         */
        private var connectResult =  false
        /**
         * Title of the latest failure; a later failure overwrites it.
         */
        private var errorMsg = ""

        @JvmStatic
        fun startLog(searchType: Int) {
            // Resets first, so a previous attempt's steps and summary fields never carry into this
            // report.
            clearData()
            logInfoItemArr.add(
                LogInfoItem(
                    TimeUtils.formatDateNormal(System.currentTimeMillis()),
                    "开始日志上报"))
            // Unknown search types give an empty label; for example, 5 produces "设备添加方式：" with
            // nothing after it.
            logInfoItemArr.add(
                LogInfoItem(
                    TimeUtils.formatDateNormal(System.currentTimeMillis()),
                    "设备添加方式：${getSearchMethod(searchType)}"))
        }

        @JvmStatic
        fun addBleSearchStartLog() {
            logInfoItemArr.add(
                LogInfoItem(
                    TimeUtils.formatDateNormal(System.currentTimeMillis()),
                    "开始搜索蓝牙"))
        }

        @JvmStatic
        fun addBleSearchResultLog(blelist: ArrayList<SearchBleDeviceInfo>) {
            // The list is logged through its toString, so this detail holds only what
            // SearchBleDeviceInfo's toString prints.
            logInfoItemArr.add(
                LogInfoItem(
                    TimeUtils.formatDateNormal(System.currentTimeMillis()),
                    "蓝牙搜索结果",
                    blelist.toString()))
        }

        @JvmStatic
        fun addWifiLog(userInputWifi:String,userInputWifiPw:String,currentWifi:String,
                       wifiScanResult: MutableList<ScanResult>) {
            // Only frequency, level and SSID are kept from each scan result; for example, three
            // results become a JSON array of three such objects in the step's detail.
            val wifiArr = JSONArray()
            val resultCount = wifiScanResult.size
            for (i in 0 until resultCount) {
                val wifiInfo = wifiScanResult[i]
                val entity = WifiInfoEntity()
                entity.frequency = wifiInfo.frequency
                entity.level = wifiInfo.level
                entity.ssid = wifiInfo.SSID
                wifiArr.add(entity)
            }
            // The password is masked once and reused in both the summary field and the step text,
            // so the entered password is stored in neither.
            val maskedPw = maskPassword(userInputWifiPw)
            wifiInfo = "${userInputWifi}:${maskedPw}"
            logInfoItemArr.add(
                LogInfoItem(
                    TimeUtils.formatDateNormal(System.currentTimeMillis()),
                    "手机已连接：${currentWifi} 用户输入:${userInputWifi} : ${maskedPw}",
                    wifiArr.toJSONString()))
        }

        private fun maskPassword(password: String): String {
            // Any non-empty password becomes six asterisks whatever its length, so "abc" and
            // "abcdefgh" both give "******"; an empty one stays empty, which still shows that no
            // password was entered.
            return if (password.isEmpty()) "" else "******"
        }

        @JvmStatic
        fun addBleConnectLog(bleName: String,mac:String) {
            val map = hashMapOf<String,Any>().apply {
                put("bleName",bleName)
                put("mac",mac)
            }
            // For example, name "Hood" with MAC "11:22" gives "Hood:11:22", while an empty name
            // gives just "11:22".
            bleInfo = if(TextUtils.isEmpty(bleName)) mac else "${bleName}:${mac}"
            logInfoItemArr.add(
                LogInfoItem(
                    TimeUtils.formatDateNormal(System.currentTimeMillis()),
                    "正在连接蓝牙",
                    JSON.toJSONString(map)))
        }

        @JvmStatic
        fun addBleConnectSuccessLog() {
            logInfoItemArr.add(
                LogInfoItem(
                    TimeUtils.formatDateNormal(System.currentTimeMillis()),
                    "蓝牙连接成功"))
        }

        @JvmStatic
        fun addBleConnectStep1SuccessLog(wifiInfo:String) {
            logInfoItemArr.add(
                LogInfoItem(
                    TimeUtils.formatDateNormal(System.currentTimeMillis()),
                    "手机发送Wi-Fi账号密码"))
        }


        @JvmStatic
        fun addBleConnectStep2SuccessLog() {
            logInfoItemArr.add(
                LogInfoItem(
                    TimeUtils.formatDateNormal(System.currentTimeMillis()),
                    "设备验证Wi-Fi账号密码"))
        }

        @JvmStatic
        fun addBleConnectStep25SuccessLog() {
            // Provisioning success already counts as a successful result; only addFailedLog or
            // addFailedLogOnly set it back to false.
            connectResult = true
            logInfoItemArr.add(
                LogInfoItem(
                    TimeUtils.formatDateNormal(System.currentTimeMillis()),
                    "配网成功，开始绑定"))
        }

        @JvmStatic
        fun addBleConnectStep3SuccessLog() {
            connectResult = true
            logInfoItemArr.add(
                LogInfoItem(
                    TimeUtils.formatDateNormal(System.currentTimeMillis()),
                    "绑定成功，设备已绑定APP"))
        }

        @JvmStatic
        fun addFailedLog(title: String,msg: String,status: String,context: Context) {
            val map = hashMapOf<String,Any>().apply {
                put("msg",msg)
                put("status",status)
            }
            // Marks the attempt as failed and records the step with msg and status as JSON detail,
            // then uploads the whole report at once.
            connectResult = false
            errorMsg = title
            logInfoItemArr.add(
                LogInfoItem(
                    TimeUtils.formatDateNormal(System.currentTimeMillis()),
                    title,JSON.toJSONString(map)))
            // Submitting here ends the attempt: after the upload succeeds or fails, the record is
            // cleared unless a new attempt has started.
            submitBindLog(context)
        }

        @JvmStatic
        fun addFailedLogOnly(title: String, msg: String, status: String,context: Context) {
            val map = hashMapOf<String,String>().apply {
                put("msg",msg)
                put("status",status)
            }
            // Records the same failure as addFailedLog but does not upload, leaving that to a
            // later submitBindLog call.
            connectResult = false
            errorMsg = title
            logInfoItemArr.add(
                LogInfoItem(
                    TimeUtils.formatDateNormal(System.currentTimeMillis()),
                    title,JSON.toJSONString(map)))
        }

        @JvmStatic
        fun addDevTypeLog(mDeviceType: String) {
            // Only stores the type for the report; no step is added.
            deviceType = mDeviceType
        }

        fun getSearchMethod(searchType:Int): String {
            // Maps 0 to automatic add, 1 to manual add and 2 to search add; any other value gives
            // an empty string.
            return when(searchType) {
                0 -> "自动添加"
                1 -> "手动添加"
                2 -> "搜索添加"
                else -> ""
            }
        }

        fun clearData() {
            // Assigns a new list instead of emptying the old one; submitBindLog relies on this
            // change of identity to tell whether a new attempt started while its upload was
            // running.
            logInfoItemArr = arrayListOf()
            deviceType = ""
            bleInfo = ""
            wifiInfo = ""
            connectResult = false
            errorMsg = ""
        }

        /**
         * Uploads the current attempt. State is cleared after both success and error, unless a new
         * attempt has started meanwhile, so a failed upload is not retried and that log is gone.
         */
        @JvmStatic
        fun submitBindLog(mContext: Context) {
            // Keeps a reference to the list being sent; the callbacks compare against it by
            // identity to detect a newer attempt.
            val submittedLog = logInfoItemArr

            val params = hashMapOf<String,Any>().apply {
                put("userId",UserLocalDataUtil.getUserId())
                put("mobile",UserLocalDataUtil.getAccountInfo().mobile)
                put("deviceType",deviceType)
                put("platform","Android")
                put("phoneType",Build.MODEL)
                put("phoneSystem",Build.VERSION.RELEASE)
                put("appVersion",PhoneUtils.getAppVersionName(mContext))
                put("bleInfo",bleInfo)
                put("wifiInfo",wifiInfo)
                put("connectResult",connectResult)
                put("errorMsg",errorMsg)
                // At this point logInfoItemArr is still submittedLog, so the list compared later
                // is the one placed in the request.
                put("logInfo",logInfoItemArr)
            }

            // Threading comes from RxSchedulers.cook_io_main; the callbacks below decide whether
            // the shared record is cleared.
            ServiceManager.createCookBook(IDevBindLogService::class.java)
                .submitLog(params)
                .compose(RxSchedulers.cook_io_main())
                .subscribe(object : DevCookSimpleObserver<Any>() {
                    override fun onResponse(t: Any) {
                        if (logInfoItemArr === submittedLog) clearData()
                    }

                    override fun onError(e: Throwable) {
                        // The base error handling runs first, then the record is dropped just as
                        // on success.
                        super.onError(e)
                        if (logInfoItemArr === submittedLog) clearData()
                    }
                })
        }
    }
}
