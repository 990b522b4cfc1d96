/*
 * Connects the HiHealth SDK controllers to the app's backend for health data. It checks or
 * requests authorization, reads health samples, converts them to the app's upload model, and
 * either posts them itself or asks the server to pull them under cloud authorization. For the SDK
 * provider the sync runs getHealthPermission, then readDailySummation over 30 days, then
 * parseHealthSampleSets (a Gson round trip into HealthSampleSet), the logging helpers, and finally
 * uploadHwData. Each step runs inside the previous task's success listener, so nothing uploads
 * unless the earlier steps succeeded. The cloud provider instead sends backend pull, check and
 * unbind requests built from the locally stored user. Authorization screens are started with
 * request code 1002, their results are sorted by parseAuthResult, and the class keeps no mutable
 * state beyond its companion constants.
 */
package com.tortelin.mylibrary.health

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.icu.util.Calendar
import com.tortelin.mylibrary.bean.WxResultBean
import com.tortelin.mylibrary.entry.ThirdLoginBody
import com.tortelin.mylibrary.entry.service.IThirdAccountService
import com.tortelin.mylibrary.health.model.HealthFieldValue
import com.tortelin.mylibrary.health.model.HealthSampleSet
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.page.WxSimpleObsever
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.google.gson.Gson
import com.huawei.hmf.tasks.OnFailureListener
import com.huawei.hmf.tasks.OnSuccessListener
import com.huawei.hmf.tasks.Task
import com.huawei.hms.common.ApiException
import com.huawei.hms.hihealth.HuaweiHiHealth
import com.huawei.hms.hihealth.data.ActivitySummary
import com.huawei.hms.hihealth.data.DataType
import com.huawei.hms.hihealth.data.HealthDataTypes
import com.huawei.hms.hihealth.data.SamplePoint
import com.huawei.hms.hihealth.data.SampleSection
import com.huawei.hms.hihealth.data.SampleSet
import com.huawei.hms.hihealth.data.Value
import com.huawei.hms.hihealth.options.ActivityRecordReadOptions
import com.huawei.hms.hihealth.options.HealthRecordReadOptions
import com.huawei.hms.hihealth.options.ReadOptions
import com.huawei.hms.hihealth.result.ActivityRecordReply
import com.huawei.hms.hihealth.result.HealthKitAuthResult
import com.huawei.hms.hihealth.result.HealthRecordReply
import com.huawei.hms.hihealth.result.ReadReply
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * 华为运动健康管理器
 */
class HxrHealthManager {

    /**
     * Logs the three parts of an activity summary in turn. First come the data-summary sample
     * points, each with its collector, type, times in milliseconds and field values. Then come the
     * pace summary's figures and maps, and finally the per-section breakdown through
     * printSectionSummary. Nothing is returned or stored.
     */
    fun printActivitySummary(activitySummary: ActivitySummary) {
        val DataSummary = activitySummary.getDataSummary()
        Logger.t("ActivityRecords").d("\n打印统计数据: ")
        Logger.t("ActivityRecords").d("\nActivitySummary\n\t DataSummary: ")
        for (samplePoint in DataSummary) {
            Logger.t("ActivityRecords").d(
                "\n\t samplePoint: \n\t DataCollector" + samplePoint.getDataCollector()
                    .toString() + "\n\t DataType" + samplePoint.getDataType()
                    .toString() + "\n\t StartTime" + samplePoint.getStartTime(
                    TimeUnit.MILLISECONDS
                ) + "\n\t EndTime" + samplePoint.getEndTime(
                    TimeUnit.MILLISECONDS
                ) + "\n\t SamplingTime" + samplePoint.getSamplingTime(
                    TimeUnit.MILLISECONDS
                ) + "\n\t FieldValues" + samplePoint.getFieldValues()
            )
        }
        val PaceSummary = activitySummary.getPaceSummary()
        Logger.t("ActivityRecords").d(
            "\n\t PaceSummary: " + "\n\t AvgPace" + PaceSummary.getAvgPace() + "\n\t BestPace" + PaceSummary.getBestPace() + "\n\t PaceMap" + PaceSummary.getPaceMap() + "\n\t PartTimeMap" + PaceSummary.getPartTimeMap() + "\n\t SportHealthPaceMap" + PaceSummary.getSportHealthPaceMap()
        )
        // Sections go to printSectionSummary, which shows their times as readable date-time
        // strings instead of raw milliseconds.
        val SectionSummary = activitySummary.getSectionSummary()
        printSectionSummary(SectionSummary)
    }

    /**
     * Prints each section's number, its duration, and its start and end as local date-time
     * strings. It then prints every field of every sample point in that section, one log line per
     * field.
     */
    private fun printSectionSummary(SectionSummary: List<SampleSection>) {
        // No locale is given, so the device's default locale applies, and one formatter instance
        // serves every section in this call.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        // 遍历 SectionSummary 并逐条打印信息
        for (sampleSection in SectionSummary) {
            // 打印分段的基本信息
            Logger.t("ActivityRecords").d("SampleSection.SectionNum: " + sampleSection.getSectionNum())
            // Duration is requested in seconds, while start and end below are requested in
            // milliseconds because Date takes milliseconds.
            Logger.t("ActivityRecords").d("SampleSection.sectionTime: " + sampleSection.getSectionTime(TimeUnit.SECONDS))
            Logger.t("ActivityRecords").d("SampleSection.startTime: " + dateFormat.format(Date(sampleSection.getStartTime(TimeUnit.MILLISECONDS))))
            Logger.t("ActivityRecords").d("SampleSection.endTime: " + dateFormat.format(Date(sampleSection.getEndTime(TimeUnit.MILLISECONDS))))
            Logger.t("ActivityRecords").d("SampleSection.sectionDataList:")

            // 遍历每个样本点并输出数据
            for (samplePoint in sampleSection.getSectionDataList()) {
                // Fields come from each point's own DataType, so a point prints exactly the fields
                // its type defines, whatever section it sits in.
                for (field in samplePoint.getDataType().getFields()) {
                    Logger.t("ActivityRecords").d(
                        "Field: " + field.getName() + " Value: " + samplePoint.getFieldValue(field)
                    )
                }
            }
        }
    }

    /**
     * 查询最近一天所有应用的运动记录并打印
     */
    fun getActivityRecord(activity: Activity) {
        //获取运动记录的控制器，调用 getActivityRecordsController 方法传参 activity 以获取运动记录的控制器
        val mActivityRecordsController = HuaweiHiHealth.getActivityRecordsController(activity)
        // The window ends now and starts one calendar day earlier, so a call at 10:00 reads from
        // 10:00 on the previous day to 10:00 today.
        val calendar: Calendar = Calendar.getInstance()
        calendar.setTime(Date())
        //获取当前时间
        val endTime: Long = calendar.getTimeInMillis()
        //设置时间段
        calendar.add(Calendar.DAY_OF_YEAR, -1)
        val startTime: Long = calendar.getTimeInMillis()
        //ActivityRecordReadOptions 对象 ，
        // 此处调用了 setTimeInterval 方法来设置时间范围，（起始时间、结束时间，时间单位）
        // readActivityRecordsFromAllApps 方法，这表示该方法会尝试从所有的应用程序中读取运动记录，没有过滤特定应用的代码行，因此默认行为是从所有应用读取
        val readRecordOption: ActivityRecordReadOptions =
            ActivityRecordReadOptions.Builder().setTimeInterval(
                startTime, endTime, TimeUnit.MILLISECONDS
            ) //startTime设置时间段的起始时间
                .readActivityRecordsFromAllApps()
                .read(DataType.DT_INSTANTANEOUS_STEPS_RATE).build()

        //调用获取到的运动记录控制器（mActivityRecordsController）的 getActivityRecord 方法，
        // 并将 readRecordOption 作为参数传入。这个方法用于读取符合指定（readRecordOption）条件的运动记录集（ActivityRecordReply）
        val readReplyTask: Task<ActivityRecordReply> =
            mActivityRecordsController.getActivityRecord(readRecordOption)

        //当使用 getActivityRecord 方法尝试读取运动记录成功时，addOnSuccessListener 方法内的监听器会被触发
        readReplyTask.addOnSuccessListener(
            object : OnSuccessListener<ActivityRecordReply> {
                // A null reply throws at the !! below rather than being skipped. Each non-null
                // record is logged, its summary is printed when present, and then the sample sets
                // tied to that record are walked point by point.
                override fun onSuccess(activityRecordReply: ActivityRecordReply?) {
                    //getActivityRecord方法执行成功
                    Logger.t("ActivityRecords")
                        .d("Obtaining activity records succeeded.!")
                    for (record in activityRecordReply!!.getActivityRecords()) {
                        if (record == null) {
                            continue
                        }
                        // These formatters use the default date and time styles of the device
                        // locale and are created anew for each record; the start is printed as
                        // date plus time.
                        val dateInstanceFormat: DateFormat = DateFormat.getDateInstance()
                        val timeInstanceFormat: DateFormat = DateFormat.getTimeInstance()
                        Logger.t("ActivityRecords").d(
                            "Returned for ActivityRecord: " +
                                    record.getName() +
                                    "\n\tActivityRecord Identifier is " +
                                    record.getId() +
                                    "\n\tActivityRecord created by app is " +
                                    record.getPackageName() +
                                    "\n\tDescription: " +
                                    record.getDesc() +
                                    "\n\tStart: " +
                                    dateInstanceFormat.format(
                                        record.getStartTime(
                                            TimeUnit.MILLISECONDS
                                        )
                                    ) + " " +
                                    timeInstanceFormat.format(
                                        record.getStartTime(
                                            TimeUnit.MILLISECONDS
                                        )
                                    )
                                    + "\n\tEnd: " +
                                    dateInstanceFormat.format(
                                        record.getEndTime(
                                            TimeUnit.MILLISECONDS
                                        )
                                    ) + "\n\tActivity:" + record.getActivityType() +
                                    "\n\tTimeZone:" + record.getTimeZone() +
                                    "\n\tmetadata:" + record.getMetadata()
                        )

                        // Only records that carry a summary reach printActivitySummary; records
                        // without one still have their sample sets printed below.
                        if (record.getActivitySummary() != null) {
                            val paceSummary = record.getActivitySummary()
                            printActivitySummary(paceSummary)
                        }

                        // 要获取一个 ActivityRecord 记录的所有 SampleSet
                        val sampleSets: List<SampleSet> =
                            activityRecordReply.getSampleSet(record)

                        // 打印这个 ActivityRecord 中，所有样本点的 SampleSet
                        for (sampleSet in sampleSets) {
                            // Each set is headed by its data type name, so the point lines that
                            // follow can be grouped by type when reading the log.
                            Logger.t("ActivityRecords").d(
                                "Returned for SamplePoint and Data type: " + sampleSet.getDataType()
                                    .getName()
                            )
                            // 遍历 SampleSet 获取所有样本点
                            for (dp in sampleSet.getSamplePoints()) {
                                Logger.t("ActivityRecords")
                                    .d("SamplePoint:")
                                Logger.t("ActivityRecords")
                                    .d("DataCollector:" + dp.getDataCollector())
                                Logger.t("ActivityRecords")
                                    .d("\tType: " + dp.getDataType().getName())

                                Logger.t("ActivityRecords").d(
                                    "\tStart: " + dateInstanceFormat.format(
                                        dp.getStartTime(
                                            TimeUnit.MILLISECONDS
                                        )
                                    )
                                )
                                Logger.t("ActivityRecords")
                                    .d(
                                        "\tEnd: " + dateInstanceFormat.format(
                                            dp.getEndTime(
                                                TimeUnit.MILLISECONDS
                                            )
                                        )
                                    )
                                // The Field object itself is concatenated here, while the other
                                // printers in this class print field.getName().
                                for (field in dp.getDataType().getFields()) {
                                    Logger.t("ActivityRecords").d(
                                        "\tField: " + field + " Value: " + dp.getFieldValue(
                                            field
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
            })
        // A failed read is only logged; there is no callback and no retry.
        readReplyTask.addOnFailureListener(
            object : OnFailureListener { //获取运动记录出现异常
                override fun onFailure(e: Exception) {
                    //获取运动记录数据失败
                    Logger.t("ActivityRecords")
                        .d("Failed to read the ActivityRecord:" + e.message)
                }
            })
    }

    /**
     * 查询最近30天的健康数据并上传到平台
     */
    fun getHealthActivityRecord(activity: Activity, success: (() -> Unit)? = null) {
        //创建健康数据控制器实例
        val mDataController = HuaweiHiHealth.getDataController(activity)
        //设置查询数据参数为最近30天
        val calendar: Calendar = Calendar.getInstance()
        // The same instant serves as the end of the range and as the base for going back, so the
        // range covers exactly 30 calendar days up to the moment of the call.
        val date = Date()
        calendar.setTime(date)
        calendar.add(Calendar.DAY_OF_YEAR, -30)
        val startTime = calendar.getTime()
        // One ReadOptions requests ten data types over one time range, and the reply holds raw
        // sample sets, not the daily totals that queryDailySummationAndUpload reads.
        val option1: ReadOptions = ReadOptions.Builder()
            .read(DataType.DT_INSTANTANEOUS_BODY_WEIGHT)
            //身高
            .read(DataType.DT_INSTANTANEOUS_HEIGHT)
            //步数
            .read(DataType.DT_CONTINUOUS_STEPS_DELTA)
            // 设置读取卡路里数据
            .read(DataType.DT_CONTINUOUS_CALORIES_BURNT)
            // 设置读取睡眠数据
            .read(DataType.DT_CONTINUOUS_SLEEP)
            // 心率
            .read(DataType.DT_INSTANTANEOUS_HEART_RATE)
            // 血压
            .read(HealthDataTypes.DT_INSTANTANEOUS_BLOOD_PRESSURE)
            // 血糖
            .read(HealthDataTypes.DT_INSTANTANEOUS_BLOOD_GLUCOSE)
            // 持续血糖检测
            .read(HealthDataTypes.DT_CGM_BLOOD_GLUCOSE)
            //血氧
            .read(HealthDataTypes.DT_INSTANTANEOUS_SPO2)
            .setTimeRange(
                startTime?.getTime() ?: 0L,
                date.getTime(),
                TimeUnit.MILLISECONDS
            )
            .build()

        //设置完查询条件，发起数据查询请求，调用read()接口，使用addOnSuccessListener()和addOnFailureListener()方法处理查询结果
        mDataController.read(option1)
            .addOnSuccessListener(object : OnSuccessListener<ReadReply?> {
                // Logs the counts, converts the sets and uploads them. A null result from parsing
                // means the conversion threw, and the return leaves onSuccess without uploading or
                // calling success. A null or empty read converts to an empty list and is still
                // uploaded.
                override fun onSuccess(reply: ReadReply?) {
                    Logger.t("ActivityRecords").d("Successfully read a SampleSet from HMS core")
                    //接收传递的参数 reply，从 reply 中获取数据集合（sampleSets）的一个列表（List）
                    val sampleSets =
                        reply?.getSampleSets()
                    Logger.t("ActivityRecords")
                        .d("sampleSets size=${sampleSets?.size ?: 0}, samplePoints=${countSamplePoints(sampleSets)}")

                    val sampleSetList = parseHealthSampleSets(sampleSets) ?: run {
                        Logger.t("ActivityRecords").e("parse sampleSets failed, skip upload")
                        return
                    }
                    uploadHwData(sampleSetList, success)
                }
            }).addOnFailureListener(object : OnFailureListener { //获取运动记录出现异常
                // This path only logs, so success is never invoked when the read fails.
                override fun onFailure(e: Exception) {

                    Logger.t("ActivityRecords")
                        .d("Failed to read a SampleSet from HMS core:" + e.message)
                }
            })
    }

    /**
     * 确认已授权后，查询每日汇总数据并上传到平台
     */
    fun getHealthActivityRecordDailySummation(
        activity: Activity,
        success: (() -> Unit)? = null
    ) {
        // getHealthPermission picks the branch. A true authorization flag runs the 30-day daily
        // summation sync. A false flag or a failed check runs the second lambda, which logs under
        // both tags and shows a toast.
        getHealthPermission(activity, {
            queryDailySummationAndUpload(activity, success)
        }) {
            logD("[query] Huawei health service not authorized, skip daily summation sync")
            Logger.t("ActivityRecords").e("Huawei health service not authorized, skip daily summation sync")
            ToastHelper.toast("华为运动健康服务关闭，请在华为运动健康App开启后重试。")
        }
    }

    /**
     * 查询最近一天的心动过缓健康记录（含心率、睡眠子数据）
     */
    fun getHealthData(activity: Activity) {
        val healthRecordController = HuaweiHiHealth.getHealthRecordController(activity)
        val calendar: Calendar = Calendar.getInstance()
        calendar.setTime(Date())
        val endTime = calendar.getTimeInMillis()
        calendar.add(Calendar.DAY_OF_YEAR, -1)
        val subDataTypeList: MutableList<DataType> = ArrayList()
        subDataTypeList.add(DataType.DT_INSTANTANEOUS_HEART_RATE)
        subDataTypeList.add(DataType.DT_CONTINUOUS_SLEEP)
        // The interval is endTime minus 86400000 ms, which is 24×60×60×1000, so the request always
        // spans 24 hours ending now. Records are read from all apps, filtered to the record type,
        // with heart rate and sleep as sub data types.
        val healthRecordTask: Task<HealthRecordReply> = healthRecordController.getHealthRecord(
            HealthRecordReadOptions.Builder()
                .setTimeInterval(endTime - 86400000, endTime, TimeUnit.MILLISECONDS)
                .readHealthRecordsFromAllApps()
                .readByDataType(HealthDataTypes.DT_HEALTH_RECORD_BRADYCARDIA)
                .setSubDataTypeList(subDataTypeList)
                .build()
        )
        healthRecordTask.addOnSuccessListener(object : OnSuccessListener<HealthRecordReply> {
            override fun onSuccess(reply: HealthRecordReply?) {
                val healthRecords = reply?.getHealthRecords()
                if (healthRecords != null) {
                    for (record in healthRecords) {
                        if (record == null) {
                            continue
                        }
                        for (sampleSet in record.getSubDataDetails()) {
                        }
                    }
                }
            }
        })
        // A failure only prints its stack trace.
        healthRecordTask.addOnFailureListener(object : OnFailureListener {
            override fun onFailure(e: Exception?) {
                e?.printStackTrace()
            }
        })
    }

    /**
     * Asks the setting controller whether the health app has authorized this app. A true result
     * runs success, while a false result or a failed task runs failed. Exactly one of the two
     * callbacks runs per call, asynchronously after the task completes.
     */
    fun getHealthPermission(activity: Activity, success: () -> Unit, failed: () -> Unit) {
        val settingController = HuaweiHiHealth.getSettingController(activity)
        settingController.healthAppAuthorization
            .addOnFailureListener {
                failed()
                Logger.t("tag").i("getHealthAppAuthorization failed")
            }.addOnSuccessListener {
                if (it) {
                    success()
                } else {
                    failed()
                }
            }
    }

    /**
     * DailySummation方式：以天为单位汇总最近30天指定的数据类型，并上传到平台
     */
    private fun queryDailySummationAndUpload(
        activity: Activity,
        success: (() -> Unit)? = null
    ) {
        // 创建健康数据控制器
        val mDataController = HuaweiHiHealth.getDataController(activity)

        // Days are formatted as yyyyMMdd and parsed to Int, so each bound is an eight-digit number
        // whose numeric order matches calendar order. These ints are what readDailySummation
        // receives below.
        val simpleDateFormat = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
        val calendar: Calendar = Calendar.getInstance()
        val endTime = simpleDateFormat.format(calendar.time).toInt()

        // The calendar moves back only after endTime has been formatted, so the start day number
        // lies 30 days before today's.
        calendar.add(Calendar.DAY_OF_YEAR, -30)
        val startTime = simpleDateFormat.format(calendar.time).toInt()

        // Eight types are requested: the same list as getHealthActivityRecord minus its two blood
        // glucose types.
        val dataTypes = listOf(
            DataType.DT_INSTANTANEOUS_BODY_WEIGHT,
            // 身高
            DataType.DT_INSTANTANEOUS_HEIGHT,
            // 步数
            DataType.DT_CONTINUOUS_STEPS_DELTA,
            // 卡路里
            DataType.DT_CONTINUOUS_CALORIES_BURNT,
            // 睡眠
            DataType.DT_CONTINUOUS_SLEEP,
            // 心率
            DataType.DT_INSTANTANEOUS_HEART_RATE,
            // 血压
            HealthDataTypes.DT_INSTANTANEOUS_BLOOD_PRESSURE,
            //血氧
            HealthDataTypes.DT_INSTANTANEOUS_SPO2
        )
        // The request log lists the day bounds and every type name, so a missing type in the
        // response can be traced to the request.
        logD("[query] readDailySummation startDay=$startTime, endDay=$endTime, dataTypes=${dataTypes.joinToString { it.name }}")
        // The task yields a list of SampleSet. The success listener logs that list raw, converts
        // it, logs it again in upload form, and uploads it.
        val task = mDataController.readDailySummation(dataTypes, startTime, endTime)
        // Here `it` is the list of sample sets and may be null or empty; an empty list is logged
        // as such and still uploaded as an empty body.
        task.addOnSuccessListener {
            Logger.t("ActivityRecords")
                .d("Successfully read daily summation from HMS core")

            Logger.t("ActivityRecords")
                .d("sampleSets size=${it?.size ?: 0}, samplePoints=${countSamplePoints(it)}")
            logRawDailySampleSets(it)
            // A null from parseHealthSampleSets means the Gson conversion threw.
            // return@addOnSuccessListener leaves only this lambda, so nothing is uploaded and
            // success is never called.
            val sampleSetList = parseHealthSampleSets(it) ?: run {
                logE("[upload] parse sampleSets failed, skip upload")
                Logger.t("ActivityRecords").e("parse sampleSets failed, skip upload")
                return@addOnSuccessListener
            }
            logUploadBody(sampleSetList)
            Gson().toJson(sampleSetList)
            // success is handed on to uploadHwData and runs only when the backend answers without
            // an error.
            uploadHwData(sampleSetList, success)
        }

        // The cast adds the HMS status code when the failure is an ApiException; any other
        // exception logs a null code. A failed read never calls success.
        task.addOnFailureListener {
            val e: ApiException? = it as? ApiException
            logE("[query] readDailySummation failed: code=${e?.statusCode}, message=${it.message}")
            Logger.t("ActivityRecords")
                .d("Failed to read daily summation from HMS core:" + it.message)
        }
    }

    /**
     * Converts SDK sample sets into HealthSampleSet by serializing each one with the shared GSON
     * and reading the JSON back as the app's model. Model fields whose names do not match the JSON
     * produced from the SDK object keep their defaults. Null or empty input yields an empty list,
     * not null. Null comes back only when conversion throws, OutOfMemoryError included, and
     * callers treat it as "skip upload".
     */
    private fun parseHealthSampleSets(sampleSets: List<SampleSet>?): ArrayList<HealthSampleSet>? {
        if (sampleSets.isNullOrEmpty()) return arrayListOf()
        return try {
            // mapNotNull drops any set for which Gson returns null, so the result can be shorter
            // than the input; the target list is presized to the input size.
            sampleSets.mapNotNull { sampleSet ->
                val json = GSON.toJson(sampleSet)
                GSON.fromJson(json, HealthSampleSet::class.java)
            }.toCollection(ArrayList(sampleSets.size))
        } catch (e: OutOfMemoryError) {
            Logger.t("ActivityRecords").e("parse sampleSets out of memory: ${e.message}")
            null
        } catch (e: Exception) {
            Logger.t("ActivityRecords").e("parse sampleSets error: ${e.message}")
            null
        }
    }

    /**
     * Null-safe total of points across all sets: sets with 3, null and 5 points give 8, and a null
     * list gives 0.
     */
    private fun countSamplePoints(sampleSets: List<SampleSet>?): Int {
        return sampleSets?.sumOf { it.samplePoints?.size ?: 0 } ?: 0
    }

    /**
     * Formats epoch milliseconds as a local date-time. If formatting throws, the raw number is
     * returned, so a bad value never breaks a log line.
     */
    private fun Long.formatMillis(): String {
        return runCatching {
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(this))
        }.getOrElse { this.toString() }
    }

    /**
     * Reads a loosely typed server value as a flag. Booleans count as themselves, and numbers by
     * their Int value, so 0.5 truncates to 0 and gives false. Strings count only when exactly
     * "true" or "1". A map is judged by its first non-null value among authorized, bind and
     * status, so mapOf("bind" to 1) gives "1" and therefore true. Any other type is false.
     */
    private fun Any?.isTruthy(): Boolean {
        return when (this) {
            is Boolean -> this
            is Number -> this.toInt() != 0
            is String -> this == "true" || this == "1"
            is Map<*, *> -> {
                // The elvis chain takes the first key that has a non-null value, so "authorized"
                // decides even when "bind" holds a different value.
                val raw =
                    this["authorized"] ?: this["bind"] ?: this["status"]
                raw?.toString() == "true" || raw?.toString() == "1"
            }

            else -> false
        }
    }

    /**
     * 读取指定数据类型的最新一条数据并打印
     */
    fun getLastRecord(activity: Activity) {
        // Only height is requested, and the loop below checks exactly this list; a new type has to
        // be added here to be read and shown.
        val dataTypes = listOf(DataType.DT_INSTANTANEOUS_HEIGHT)
        val task = HuaweiHiHealth.getDataController(activity)
            .readLatestData(dataTypes)

        // The result maps each DataType to its latest point. A requested type with a point is
        // shown, a missing type is logged as having no latest data, and a key mapped to null is
        // skipped without a log line.
        task.addOnSuccessListener { sampleSets: MutableMap<DataType, SamplePoint>? ->
            Logger.t("ActivityRecords").d("Success read latest data from HMS core")
            if (sampleSets != null) {
                for (datatype in dataTypes) {
                    if (sampleSets.containsKey(datatype)) {
                        val samplePoint = sampleSets[datatype]
                        if (samplePoint != null) {
                            showSamplePoint(samplePoint)
                        }
                        continue
                    }
                    Logger.t("ActivityRecords")
                        .d("The DataType " + datatype.getName() + " has no latest data")
                }
            }
        }
        // A failure is only logged under the "ActivityRecords" tag.
        task.addOnFailureListener {
            Logger.t("ActivityRecords").d("DataController", "Failed to read latest data from HMS core:" + it.message)
        }
    }

    /**
     * Prints one point: its type name, its start and end as local date-time strings, every field
     * of its type with the value, and a blank separator line.
     */
    private fun showSamplePoint(samplePoint: SamplePoint) {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        Logger.t("ActivityRecords").d("Sample point type: " + samplePoint.getDataType().getName())
        Logger.t("ActivityRecords").d(
            "Start: "
                    + dateFormat.format(
                Date(
                    samplePoint.getStartTime(
                        TimeUnit.MILLISECONDS
                    )
                )
            )
        )
        Logger.t("ActivityRecords").d(
            "End: "
                    + dateFormat.format(Date(samplePoint.getEndTime(TimeUnit.MILLISECONDS)))
        )

        for (field in samplePoint.getDataType().getFields()) {
            Logger.t("ActivityRecords").d(
                "Field: " + field.getName() + " Value: " +
                        samplePoint.getFieldValue(field)
            )
        }
        Logger.t("ActivityRecords").d(System.lineSeparator())
    }

    private fun showSampleSet(sampleSet: SampleSet) {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        for (dp in sampleSet.getSamplePoints()) {
            Logger.t("ActivityRecords").d("Sample point type: " + dp.getDataType().getName())
            Logger.t("ActivityRecords").d(
                "Start: " + dateFormat.format(
                    Date(
                        dp.getStartTime(
                            TimeUnit.MILLISECONDS
                        )
                    )
                )
            )
            Logger.t("ActivityRecords").d(
                "End: "
                        + dateFormat.format(Date(dp.getEndTime(TimeUnit.MILLISECONDS)))
            )

            for (field in dp.getDataType().getFields()) {
                Logger.t("ActivityRecords").d(
                    "Field: " + field.getName() + " Value: " +
                            dp.getFieldValue(field)
                )
            }
        }
    }

    /**
     * Posts the converted sets together with the stored user id through the backend service,
     * composed with RxSchedulers.wx_io_main(). The id is forced with !!, so with no stored id this
     * throws before any request is made. An error shows its message as a toast and skips success.
     * A response is logged and then success is invoked.
     */
    private fun uploadHwData(
        sampleSetList: ArrayList<HealthSampleSet>,
        success: (() -> Unit)? = null
    ) {
        val userId = UserLocalDataUtil.getUserId()
        logD("[request] uploadHwData userId=$userId, sets=${sampleSetList.size}, points=${countUploadPoints(sampleSetList)}")
        ServiceManager.createBase(
            IThirdAccountService::class.java
        ).uploadHwData(sampleSetList, userId!!)
            .compose(RxSchedulers.wx_io_main())
            .subscribe(object : WxSimpleObsever<Any?>() {

                override fun onError(e: Throwable) {
                    logE("[response] uploadHwData failed: ${e.message}")
                    e.message?.let { ToastHelper.toast(it) }
                }

                override fun onResponse(bean: Any?) {
                    logD("[response] uploadHwData success, result=$bean")
                    Logger.d(bean?.toString())
                    success?.invoke()
                }
            })
    }

    /**
     * Asks the backend to delete the stored user's health data. The outcome is only logged and no
     * caller is told of it; a missing user id throws at the !! before the request.
     */
    private fun deleteUserHealthData() {
        val userId = UserLocalDataUtil.getUserId()
        logD("[request] deleteUserHealthData userId=$userId")
        ServiceManager.createBase(IThirdAccountService::class.java)
            .deleteUserHealthData(userId!!)
            .compose(RxSchedulers.wx_io_main())
            .subscribe(object : WxSimpleObsever<Any?>() {
                override fun onError(e: Throwable) {
                    logE("[response] deleteUserHealthData failed: ${e.message}")
                }

                override fun onResponse(bean: Any?) {
                    logD("[response] deleteUserHealthData success, result=$bean")
                }
            })
    }

    /**
     * Counts points in the upload model, treating a null samplePointsList as zero.
     */
    private fun countUploadPoints(sampleSetList: ArrayList<HealthSampleSet>): Int {
        return sampleSetList.sumOf { it.samplePointsList?.size ?: 0 }
    }

    /**
     * logD and logE write under TAG_DAILY_SYNC, which keeps the daily sync trace apart from the
     * "ActivityRecords" logs.
     */
    private fun logD(message: String) {
        Logger.t(TAG_DAILY_SYNC).d(message)
    }

    private fun logE(message: String) {
        Logger.t(TAG_DAILY_SYNC).e(message)
    }

    /**
     * Dumps the SDK sets as read, before conversion, so they can be compared line by line with
     * logUploadBody's output. The return inside runCatching exits this whole function because
     * runCatching is inline. Any exception while logging becomes a single error line.
     */
    private fun logRawDailySampleSets(sampleSets: List<SampleSet>?) {
        runCatching {
            if (sampleSets.isNullOrEmpty()) {
                logD("[raw] HMS sampleSets is empty, upload body will be empty")
                return
            }
            sampleSets.forEachIndexed { setIndex, sampleSet ->
                val points = sampleSet.samplePoints ?: emptyList()
                val collector = sampleSet.dataCollector
                logD(
                    "[raw] set#$setIndex type=${sampleSet.dataType?.name}, points=${points.size}, " +
                            "collector=${collector?.dataCollectorName}/${collector?.dataStreamName}/${collector?.packageName}"
                )
                // Each set logs at most MAX_LOG_POINTS_PER_SET points: a set of 120 points prints
                // 50, and the line below reports 70 omitted.
                points.take(MAX_LOG_POINTS_PER_SET).forEachIndexed { pointIndex, point ->
                    logD(
                        "[raw] set#$setIndex.point#$pointIndex type=${point.dataType?.name}, " +
                                "start=${point.getStartTime(TimeUnit.MILLISECONDS).formatMillis()}, " +
                                "end=${point.getEndTime(TimeUnit.MILLISECONDS).formatMillis()}, " +
                                "sampling=${point.getSamplingTime(TimeUnit.MILLISECONDS).formatMillis()}, " +
                                "fields=${formatRawFields(point)}"
                    )
                }
                if (points.size > MAX_LOG_POINTS_PER_SET) {
                    logD("[raw] set#$setIndex ... ${points.size - MAX_LOG_POINTS_PER_SET} points omitted")
                }
                // DUMP_FULL_JSON is false in the companion, so full JSON dumps appear only when
                // that flag is changed.
                if (DUMP_FULL_JSON) {
                    logD("[raw-json] set#$setIndex ${GSON.toJson(sampleSet)}")
                }
            }
        }.onFailure {
            logE("[raw] print raw sampleSets failed: ${it.message}")
        }
    }

    /**
     * Logs the converted body in the same capped layout as logRawDailySampleSets. Here the set's
     * type is read from its collector, and times go through formatTimestamp because the model
     * holds them as raw Long values.
     */
    private fun logUploadBody(sampleSetList: ArrayList<HealthSampleSet>) {
        runCatching {
            logD("[upload] body sets=${sampleSetList.size}, points=${countUploadPoints(sampleSetList)}")
            sampleSetList.forEachIndexed { setIndex, sampleSet ->
                val points = sampleSet.samplePointsList ?: emptyList()
                val collector = sampleSet.dataCollector
                logD(
                    "[upload] set#$setIndex type=${collector?.dataType?.name}, points=${points.size}, " +
                            "collector=${collector?.dataCollectorName}/${collector?.dataStreamName}/${collector?.packageName}"
                )
                points.take(MAX_LOG_POINTS_PER_SET).forEachIndexed { pointIndex, point ->
                    logD(
                        "[upload] set#$setIndex.point#$pointIndex id=${point.id}, " +
                                "sampling=${point.samplingTime.formatTimestamp()}, " +
                                "start=${point.startTime.formatTimestamp()}, " +
                                "rawSampling=${point.rawSamplingTime.formatTimestamp()}, " +
                                "isMerged=${point.isMerged}, pushed=${point.pushed}, " +
                                "fields=${formatUploadFields(point.fieldValues)}"
                    )
                }
                if (points.size > MAX_LOG_POINTS_PER_SET) {
                    logD("[upload] set#$setIndex ... ${points.size - MAX_LOG_POINTS_PER_SET} points omitted")
                }
                if (DUMP_FULL_JSON) {
                    logD("[upload-json] set#$setIndex ${GSON.toJson(sampleSet)}")
                }
            }
        }.onFailure {
            logE("[upload] print upload body failed: ${it.message}")
        }
    }

    /**
     * Renders a point's raw field map as [name=value, ...], or "[]" when the map is null or empty.
     */
    private fun formatRawFields(point: SamplePoint): String {
        val fields = point.fieldValues
        if (fields.isNullOrEmpty()) return "[]"
        return fields.entries.joinToString(prefix = "[", postfix = "]") { (key, value) ->
            "$key=${value.formatRawValue()}"
        }
    }

    /**
     * Chooses the typed accessor matching the Value's format code, as the when below maps them,
     * and appends the isSet flag and the format. Unknown codes fall back to toString. An accessor
     * that throws yields toString plus the error message instead of failing the whole log line.
     */
    private fun Value?.formatRawValue(): String {
        if (this == null) return "null"
        return runCatching {
            // 按 Value 的格式编号输出对应的取值
            val content = when (format) {
                2 -> "f=${asFloatValue()}, d=${asDoubleValue()}"
                1 -> "i=${asIntValue()}"
                5 -> "l=${asLongValue()}"
                3 -> "s=${asStringValue()}"
                4 -> "m=${getMap()?.keys}"
                else -> toString()
            }
            "$content(set=$isSet, format=$format)"
        }.getOrElse {
            "${toString()}(err=${it.message})"
        }
    }

    /**
     * Same bracketed layout as formatRawFields, applied to the upload model's field map.
     */
    private fun formatUploadFields(fieldValues: Map<String, HealthFieldValue>?): String {
        if (fieldValues.isNullOrEmpty()) return "[]"
        return fieldValues.entries.joinToString(prefix = "[", postfix = "]") { (name, value) ->
            "$name=${value.formatUploadFieldValue()}"
        }
    }

    /**
     * Prints each stored representation side by side, because the model keeps separate double,
     * float and map slots; only the map's keys are shown.
     */
    private fun HealthFieldValue?.formatUploadFieldValue(): String {
        if (this == null) return "null"
        return "hasSet=$hasSet, format=${format}, double=${doubleValue}, float=${floatValue}, " +
                "mapKeys=${mapValue?.keys}"
    }

    /**
     * Non-positive values print as "0". Values above 10_000_000_000_000 are read as nanoseconds
     * and converted, while others are taken as milliseconds. For example,
     * 1_700_000_000_000_000_000 becomes 1_700_000_000_000 ms, and 1_700_000_000_000 is used as it
     * is. The raw number is printed first, with the readable form in parentheses.
     */
    private fun Long.formatTimestamp(): String {
        if (this <= 0L) return "0"
        // 大于该值视为纳秒时间戳
        val millis = if (this > 10_000_000_000_000L) {
            TimeUnit.NANOSECONDS.toMillis(this)
        } else {
            this
        }
        return "$this(${millis.formatMillis()})"
    }

    /**
     * For the SDK provider, three asynchronous calls start together and none waits for another:
     * the backend unbind, whose failure is only logged; the backend deletion of the user's health
     * data; and the revocation of HiHealth consent. Only the consent result reaches callback, with
     * a fixed message. For any other provider only the backend unbind runs, and its flag and
     * message go straight to callback.
     */
    fun unbind(activity: Activity, provider: HealthAuthProvider, callback: (Boolean, String) -> Unit) {
        if (provider == HealthAuthProvider.SDK) {
            unbindHuaweiHealth { success, msg ->
                if (!success) Logger.t("HealthAuth").e("\u4e91\u7aef\u89e3\u7ed1\u5931\u8d25: $msg")
            }
            deleteUserHealthData()
            // The trailing lambda binds to callback, so removeCurrentAppAuth keeps its default of
            // false.
            cancelAuthorization(activity) { success, _ ->
                callback.invoke(success, if (success) "\u5df2\u89e3\u9664\u7ed1\u5b9a" else "\u89e3\u9664\u7ed1\u5b9a\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5")
            }
        } else {
            unbindHuaweiHealth(callback)
        }
    }

    /**
     * Returns true only when the Intent parses into a result whose auth account lists authorized
     * scopes. A parse failure, a missing account or a null scope list gives false.
     */
    fun parseHealthKitResult(
        activity: Activity,
        data: android.content.Intent?
    ): Boolean {
        val result = parseHealthKitAuthResultFromIntent(activity, data) ?: return false
        return result.authAccount?.authorizedScopes != null
    }

    /**
     * Revokes consent through the consents controller. Success reports true with a fixed message.
     * Failure reports false with the status code when the exception is an ApiException, and with
     * the exception message otherwise.
     */
    fun cancelAuthorization(
        activity: Activity,
        removeCurrentAppAuth: Boolean = false,
        callback: (Boolean, String) -> Unit
    ) {
        val controller = HuaweiHiHealth.getConsentsController(activity)
        controller.cancelAuthorization(removeCurrentAppAuth)
            .addOnSuccessListener {
                Logger.t("HealthAuth").i("cancelAuthorization success")
                callback.invoke(true, "\u5df2\u53d6\u6d88\u6388\u6743")
            }
            .addOnFailureListener { e ->
                val message = if (e is ApiException) {
                    Logger.t("HealthAuth").i("cancelAuthorization failed status:${e.statusCode}")
                    "\u53d6\u6d88\u6388\u6743\u5931\u8d25: ${e.statusCode}"
                } else {
                    "\u53d6\u6d88\u6388\u6743\u5931\u8d25: ${e.message}"
                }
                callback.invoke(false, message)
            }
    }

    /**
     * Sorts an activity result by its extras. An Intent carrying "extra_authorized" is treated as
     * a cloud result and yields CLOUD only when that extra is true. An Intent without the extra is
     * parsed as an SDK result and yields SDK when scopes were granted. Any throw is logged and
     * leaves the result null.
     */
    fun parseAuthResult(
        activity: Activity,
        data: android.content.Intent?
    ): HealthAuthProvider? {
        if (data == null) return null
        var provider: HealthAuthProvider? = null
        try {
            // The key's presence, not its value, picks the path, so a false extra returns null
            // without the SDK parse being tried.
            if (data.hasExtra("extra_authorized")) {
                if (data.getBooleanExtra("extra_authorized", false)) {
                    provider = HealthAuthProvider.CLOUD
                }
            } else {
                if (parseHealthKitResult(activity, data)) {
                    provider = HealthAuthProvider.SDK
                }
            }
        } catch (e: Throwable) {
            Logger.t("HealthAuth").e("\u89e3\u6790\u6388\u6743\u7ed3\u679c\u5f02\u5e38: ${e.message}")
        }
        // 将授权结果通过 EventBus 发送出去
        if (provider != null) {
            // Subscribers learn of a new authorization and its provider through the default
            // EventBus before the caller gets the return value.
            EventBus.getDefault().post(HuaweiSportAuthSuccessEvent(provider))
        }
        return provider
    }

    /**
     * Holds the shared Gson used for the JSON round trip and the dumps, the daily sync log tag,
     * the per-set cap on logged points, and the switch for full JSON dumps.
     */
    companion object {
        private val GSON = Gson()
        private const val TAG_DAILY_SYNC = "HwDailySync"
        private const val MAX_LOG_POINTS_PER_SET = 50
        private val DUMP_FULL_JSON = false
    }

    /**
     * Wraps the setting controller's parser so that any Throwable, including one thrown while
     * obtaining the controller, is logged and turned into null.
     */
    fun parseHealthKitAuthResultFromIntent(
        activity: Activity,
        data: android.content.Intent?
    ): HealthKitAuthResult? {
        return try {
            val mSettingController = HuaweiHiHealth.getSettingController(activity)
            mSettingController.parseHealthKitAuthResultFromIntent(data)
        } catch (e: Throwable) {
            Logger.t("HealthAuth").e("\u89e3\u6790 SDK \u6388\u6743\u7ed3\u679c\u5f02\u5e38: ${e.message}")
            null
        }
    }

    /**
     * True only for a non-null Intent whose extra_authorized is true; a missing extra counts as
     * false.
     */
    fun parseOAuthResult(data: Intent?): Boolean {
        return data?.getBooleanExtra("extra_authorized", false) ?: false
    }

    fun isSdkProviderAvailable(context: Context): Boolean {
        return false
    }

    /**
     * Calls back with (request succeeded, authorized, provider). The SDK branch always reports
     * success as true and takes authorized from the HMS check. The cloud branch passes both flags
     * on from refreshAuthStatus.
     */
    fun resolveAuthorization(activity: Activity, callback: (Boolean, Boolean, HealthAuthProvider) -> Unit) {
        if (isSdkProviderAvailable(activity)) {
            queryHmsAuthState(
                activity
            ) { authorized ->
                callback.invoke(true, authorized, HealthAuthProvider.SDK)
            }
        } else {
            refreshAuthStatus { success, authorized ->
                callback.invoke(success, authorized, HealthAuthProvider.CLOUD)
            }
        }
    }

    private fun isPackageInstalled(context: Context, packageName: String): Boolean {
        return try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Both a failed task and a throw while obtaining the controller report false, so a caller
     * cannot tell "not authorized" apart from "check failed". Comparing with == true also turns a
     * null result into false.
     */
    private fun queryHmsAuthState(activity: Activity, callback: (Boolean) -> Unit) {
        try {
            val mSettingController = HuaweiHiHealth.getSettingController(activity)
            mSettingController.healthAppAuthorization
                .addOnSuccessListener { authorized ->
                    callback.invoke(authorized == true)
                }
                .addOnFailureListener {
                    Logger.t("HealthAuth").e("\u67e5\u8be2 HMS \u6388\u6743\u6001\u5931\u8d25: ${it.message}")
                    callback.invoke(false)
                }
        } catch (e: Throwable) {
            Logger.t("HealthAuth").e("\u67e5\u8be2 HMS \u6388\u6743\u6001\u5f02\u5e38: ${e.message}")
            callback.invoke(false)
        }
    }

    /**
     * On the SDK path, callback only ever receives true, after a successful upload; failures there
     * end in logs or toasts without calling it. The cloud path passes pullHealthData's true or
     * false through.
     */
    fun syncHealthData(activity: Activity, provider: HealthAuthProvider, callback: ((Boolean) -> Unit)? = null) {
        if (provider == HealthAuthProvider.SDK) {
            getHealthActivityRecordDailySummation(activity) {
                callback?.invoke(true)
            }
        } else {
            pullHealthData(callback)
        }
    }

    /**
     * Builds the request body from the locally stored user: its id, or an empty string when
     * absent, then its real phone, then four empty strings.
     */
    private fun buildThirdLoginBody(): ThirdLoginBody {
        val user = UserLocalDataUtil.getUserInfo()
        return ThirdLoginBody(
            user.id ?: "",
            user.realPhone,
            "",
            "",
            "",
            ""
        )
    }

    /**
     * Asks the backend to pull health data for the stored user. Code 200 reports true. Code -1 is
     * treated as expired authorization, logged and toasted. Any other code toasts the server
     * message or a default text. Network or parsing errors are toasted as well, and every path
     * other than 200 reports false.
     */
    fun pullHealthData(success: ((Boolean) -> Unit)? = null) {
        ServiceManager.createBase(IThirdAccountService::class.java)
            .pullHwHealthData(buildThirdLoginBody())
            .compose(RxSchedulers.wx_io_main())
            .subscribe(object : Observer<WxResultBean<Any>> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(bean: WxResultBean<Any>) {
                    if (bean.code == 200) {
                        success?.invoke(true)
                    } else if (bean.code == -1) {
                        Logger.t("HealthAuth").e("\u534e\u4e3a\u8fd0\u52a8\u5065\u5eb7\u6388\u6743\u5df2\u5931\u6548")
                        ToastHelper.toast("\u534e\u4e3a\u8fd0\u52a8\u5065\u5eb7\u6388\u6743\u5df2\u5931\u6548\uff0c\u8bf7\u91cd\u65b0\u6388\u6743")
                        success?.invoke(false)
                    } else {
                        val msg = bean.message ?: "\u5065\u5eb7\u6570\u636e\u540c\u6b65\u5931\u8d25"
                        Logger.t("HealthAuth").e("\u62c9\u53d6\u5065\u5eb7\u6570\u636e\u5931\u8d25: $msg")
                        ToastHelper.toast(msg)
                        success?.invoke(false)
                    }
                }

                override fun onError(e: Throwable) {
                    val msg = "\u5065\u5eb7\u6570\u636e\u540c\u6b65\u5931\u8d25"
                    // This ApiException is the app's own network class. It is written fully
                    // qualified because the imported HMS ApiException has the same simple name,
                    // and its text comes from msg rather than message.
                    if (e is com.tortelin.mylibrary.net.scheduler.ApiException) {
                        Logger.t("HealthAuth").e("\u62c9\u53d6\u5065\u5eb7\u6570\u636e\u5f02\u5e38: ${e.msg}")
                        ToastHelper.toast(e.msg ?: msg)
                    } else {
                        Logger.t("HealthAuth").e("\u62c9\u53d6\u5065\u5eb7\u6570\u636e\u5f02\u5e38: ${e.message}")
                        ToastHelper.toast(e.message ?: msg)
                    }
                    success?.invoke(false)
                }

                override fun onComplete() {}
            })
    }

    /**
     * Backend unbind: code 200 reports true with a fixed message. Other codes report false with
     * the server message or a default, and errors report false with the exception message or that
     * same default.
     */
    fun unbindHuaweiHealth(callback: (Boolean, String) -> Unit) {
        ServiceManager.createBase(IThirdAccountService::class.java)
            .unbindSportAccount(buildThirdLoginBody())
            .compose(RxSchedulers.wx_io_main())
            .subscribe(object : Observer<WxResultBean<Any>> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(bean: WxResultBean<Any>) {
                    if (bean.code == 200) {
                        callback.invoke(true, "\u5df2\u89e3\u9664\u7ed1\u5b9a")
                    } else {
                        callback.invoke(false, bean.message ?: "\u89e3\u9664\u7ed1\u5b9a\u5931\u8d25")
                    }
                }

                override fun onError(e: Throwable) {
                    callback.invoke(false, e.message ?: "\u89e3\u9664\u7ed1\u5b9a\u5931\u8d25")
                }

                override fun onComplete() {}
            })
    }

    /**
     * Calls back with (request succeeded, authorized). Success requires data to be the Boolean
     * true, and isTruthy of true is true, so the only outcomes are (true, true) and (false,
     * false). A response whose data is false is logged as a failure.
     */
    fun refreshAuthStatus(callback: (Boolean, Boolean) -> Unit) {
        ServiceManager.createBase(IThirdAccountService::class.java)
            .checkSportAccount(buildThirdLoginBody())
            .compose(RxSchedulers.wx_io_main())
            .subscribe(object : Observer<WxResultBean<Any>> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(bean: WxResultBean<Any>) {
                    if (bean.data is Boolean && bean.data == true) {
                        callback.invoke(true, bean.data.isTruthy())
                    } else {
                        Logger.e("\u67e5\u8be2\u534e\u4e3a\u8fd0\u52a8\u5065\u5eb7\u6388\u6743\u72b6\u6001\u5931\u8d25: ${bean.code} ${bean.message}")
                        callback.invoke(false, false)
                    }
                }

                override fun onError(e: Throwable) {
                    Logger.e("\u67e5\u8be2\u534e\u4e3a\u8fd0\u52a8\u5065\u5eb7\u6388\u6743\u72b6\u6001\u5f02\u5e38: ${e.message}")
                    callback.invoke(false, false)
                }

                override fun onComplete() {}
            })
    }

    /**
     * SDK requests go through the deprecated HMS scope screen, with any throw caught and shown as
     * a toast; other providers open the in-app OAuth activity.
     */
    fun requestAuthorization(activity: android.app.Activity, provider: HealthAuthProvider) {
        if (provider == HealthAuthProvider.SDK) {
            try {
                requestAuthorizationByHms(activity)
            } catch (e: Throwable) {
                Logger.t("HealthAuth").e("\u53d1\u8d77 SDK \u6388\u6743\u5f02\u5e38: ${e.message}")
                ToastHelper.toast("\u534e\u4e3a\u8fd0\u52a8\u5065\u5eb7\u6388\u6743\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5")
            }
        } else {
            requestAuthorization(activity)
        }
    }

    /**
     * Both request paths use request code 1002, so a single result handler receives either kind of
     * result and parseAuthResult tells them apart.
     */
    fun requestAuthorization(activity: Activity) {
        val intent = Intent(activity, HuaweiHealthOAuthActivity::class.java)
        activity.startActivityForResult(intent, 1002)
    }

    /**
     * Requests every scope in the array below through one consent Intent from the setting
     * controller and starts it for a result with code 1002. Exceptions propagate to the caller,
     * and requestAuthorization(activity, provider) catches them.
     */
    @Deprecated("改用云端授权 requestAuthorization")
    fun requestAuthorizationByHms(activity: Activity) {
        val needAllRequestPermissions = arrayOf(
            "https://www.huawei.com/healthkit/step.read",
            "https://www.huawei.com/healthkit/step.write",
            "https://www.huawei.com/healthkit/heightweight.read",
            "https://www.huawei.com/healthkit/heightweight.write",
            "https://www.huawei.com/healthkit/heartrate.read",
            "https://www.huawei.com/healthkit/heartrate.write",
            "https://www.huawei.com/healthkit/sleep.read",
            "https://www.huawei.com/healthkit/calories.read",
            "https://www.huawei.com/healthkit/hearthealth.read",
            "https://www.huawei.com/healthkit/oxygensaturation.read",
            "https://www.huawei.com/healthkit/pulmonary.read",
            "https://www.huawei.com/healthkit/stress.read",
            "https://www.huawei.com/healthkit/bloodglucose.read",
            "https://www.huawei.com/healthkit/bloodpressure.read",
            "https://www.huawei.com/healthkit/reproductive.read",
            "https://www.huawei.com/healthkit/activityrecord.read",
            "https://www.huawei.com/healthkit/historydata.open.month",
            "https://www.huawei.com/healthkit/bodytemperature.read"
        )

        val mSettingController = HuaweiHiHealth.getSettingController(activity)
        val authIntent: Intent = mSettingController.requestAuthorizationIntent(
            needAllRequestPermissions, true
        )
        activity.startActivityForResult(authIntent, 1002)
    }

}
