/*
 * Records device scan and connect tracking events as JSON files in the app's external cache and
 * later uploads them as JSON arrays. A root event made by createRootEvent carries the client id,
 * tracking type and a fresh event id, and every scan or connect event is a copy of it, so all
 * events of one session share that id and end up in one file named after it. addEvent queues
 * events and a short timer drains that queue into the files; starting a new root queues the
 * previous root's file for upload, and reportAll queues every file present. A file is deleted once
 * its upload counts as done. The class is a lazily created singleton for the whole process.
 */
package com.mimemex.iot.device.report

import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.Utils
import com.mimemex.baselib.util.VAppLog
import com.mimemex.iot.data.entity.DeviceEventBean
import com.mimemex.iot.data.entity.ScanCommonDevice
import com.mimemex.iot.data.enums.DeviceEventTrackingType
import com.mimemex.iot.data.enums.DeviceEventType
import com.mimemex.iot.data.enums.DeviceNetworkType
import com.mimemex.iot.http.ViotApi2
import com.mimemex.iot.retrofit.schedules.SchedulerProvider

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

import java.io.File
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.UUID
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

import kotlin.LazyThreadSafetyMode

class ConfigDeviceEventReport private constructor() {

    private val context = Utils.getApp()
    /**
     * Starts as a random UUID until setClientId replaces it; only roots created after that carry
     * the new value.
     */
    private var clientId = "Android_${UUID.randomUUID()}"
    private var currentEventId: String? = null
    /**
     * Template for every event; while it is null, addScanEvent and addConnectEvent drop their
     * events.
     */
    private var rootEventBean: DeviceEventBean? = null
    var currentDevice: ScanCommonDevice? = null
    /**
     * Both queues are unbounded, so adds never block; eventQueue holds events waiting to be
     * written and uploadQueue holds file names waiting to be sent.
     */
    private val eventQueue = LinkedBlockingQueue<DeviceEventBean>()
    private val uploadQueue = LinkedBlockingQueue<String>()
    private fun buildConnectEvent(
        eventType: String, networkType: DeviceNetworkType,
        eventParams: String
    ): DeviceEventBean? {
        // Copying the root keeps its clientId, tracking type and eventId, so the event is written
        // to the root's file.
        val connectEventBean = rootEventBean?.copy() ?: return null
        connectEventBean.apply {
            this.eventType = eventType
            this.networkType = networkType.type
            this.mac = currentDevice?.mac
            this.pid = (currentDevice?.pid ?: 0).toLong()
            val did = currentDevice?.did
            // An absent or empty did becomes 0; any other value is parsed as a number.
            this.did = if (did != null && did.isNotEmpty()) did.toLong() else 0
            this.model = currentDevice?.model ?: ""
            this.eventParams = eventParams
            this.generateTime = System.currentTimeMillis()
        }
        return connectEventBean
    }

    private fun checkUploadEvent() {
        Observable.timer(10, TimeUnit.MILLISECONDS)
            .doOnNext {
                // Drains until the queue is empty; names whose file no longer exists are skipped.
                while (uploadQueue.peek() != null) {
                    val fileName = uploadQueue.poll()
                    val file = File("${context.externalCacheDir?.absolutePath}$FILE_PATH", fileName)
                    if (!file.exists()) {
                        continue
                    }
                    val content = FileIOUtils.readFile2String(file)
                    // An empty file cannot be sent, so it is deleted, and return@doOnNext leaves
                    // any later names in the queue for the next call.
                    if (content.isNullOrEmpty()) {
                        VAppLog.w(TAG, "fileName: $fileName, content is empty")
                        file.delete()
                        return@doOnNext
                    }
                    // The file holds comma-joined JSON objects, so the brackets turn them into a
                    // JSON array, e.g. {a},{b} becomes [{a},{b}]. The file is kept only when the
                    // callback reports false.
                    uploadEvent("[$content]") {
                        if (it) {
                            file.delete()
                        }
                    }
                }
            }
            .subscribeOn(Schedulers.single())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({}, {

            })
    }

    private fun checkWriteEvent() {
        // The timer runs on the single-thread scheduler, so each write drain handles events in
        // queue order on one thread.
        Observable.timer(10, TimeUnit.MILLISECONDS, Schedulers.single())
            .doOnNext {
                while (eventQueue.peek() != null) {
                    val event = eventQueue.poll()
                    val eventJson = GsonUtils.toJson(event)
                    val file =
                        File("${context.externalCacheDir?.absolutePath}$FILE_PATH", event.eventId)
                    // Later events are appended with a leading comma so the file stays a
                    // comma-separated list of objects; the first event creates the file and writes
                    // its object alone.
                    if (file.exists()) {
                        FileIOUtils.writeFileFromString(
                            file,
                            ",${eventJson}",
                            true
                        )
                    } else {
                        FileUtils.createOrExistsFile(file)
                        FileIOUtils.writeFileFromString(
                            file,
                            eventJson,
                        )
                    }
                }
            }
            .subscribeOn(Schedulers.single())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({}, {

            })
    }

    private fun createEventId(): String {
        return UUID.randomUUID().toString().replace("-", "")
    }

    /**
     * A true result means the file may be deleted, not that the server accepted it.
     */
    private fun uploadEvent(content: String, callback: ((isSuccess: Boolean) -> Unit)?) {
        VAppLog.d(TAG, "uploadEvent content: ${content}")
        ViotApi2.getService().sendDeviceNetworkLog(
            content.toRequestBody(
                "application/json".toMediaTypeOrNull()
            )
        )
            .subscribe({
                callback?.invoke(true)
            }, {
                VAppLog.w(TAG, "uploadEvent error, reason:${it.message}")
                // Only timeouts, refused connections and unresolved hosts count as retryable and
                // keep the file; any other error reports true, so the file is deleted.
                when (it) {
                    is SocketTimeoutException,
                    is ConnectException,
                    is UnknownHostException -> {
                        callback?.invoke(false)
                    }

                    else -> {
                        callback?.invoke(true)
                    }
                }

            })

    }

    /**
     * Does nothing until a root event exists.
     */
    fun addConnectEvent(eventType: String, networkType: DeviceNetworkType, eventParams: String) {
        val connectEvent = buildConnectEvent(eventType, networkType, eventParams)
        if (connectEvent != null) {
            addEvent(arrayListOf(connectEvent))
        }
    }

    fun addEvent(events: List<DeviceEventBean>) {
        try {
            // Events are queued before the drain is scheduled, so that drain writes them.
            eventQueue.addAll(events)
            checkWriteEvent()
        } catch (e: Exception) {
            VAppLog.e(TAG, "addEvent error, reason=${e.message}")
        }

    }

    fun addScanEvent(pid: Long, mac: String, model: String) {
        val scanEvent = rootEventBean?.copy()
        scanEvent?.apply {
            eventType = DeviceEventType.ScanEvent.APP_SCAN_REPORT.type
            this.pid = pid
            this.mac = mac
            this.model = model
            this.generateTime = System.currentTimeMillis()
        }
        if (scanEvent != null) {
            addEvent(arrayListOf(scanEvent))
        }

    }

    /**
     * Stops event collection until the next createRootEvent; the last root's file is not queued
     * here and is sent only by reportAll.
     */
    fun clearEvent() {
        this.currentEventId = null
        this.rootEventBean = null
    }

    fun createConnectRootEvent() {
        createRootEvent(DeviceEventTrackingType.CONNECT)
    }

    /**
     * Must run before any event is added. The previous root's id is queued for upload because no
     * further events go to its file, and the new root then replaces it.
     */
    fun createRootEvent(trackingType: DeviceEventTrackingType) {
        currentEventId = createEventId()
        rootEventBean?.eventId?.let {
            uploadQueue.add(it)
        }
        rootEventBean = DeviceEventBean(
            clientId,
            trackingType.type,
            currentEventId!!
        )
        checkUploadEvent()
    }

    fun createScanRootEvent() {
        createRootEvent(DeviceEventTrackingType.SCAN)
    }

    /**
     * Queues every file in the report directory, including the current root's file if one exists,
     * then runs an upload drain.
     */
    fun reportAll() {
        Observable.timer(10, TimeUnit.MILLISECONDS)
            .doOnNext {
                val dirFiles =
                    FileUtils.listFilesInDir("${context.externalCacheDir?.absolutePath}$FILE_PATH")
                // A name that is already queued can be added again; once one upload deletes the
                // file, later entries for it are skipped by the exists check.
                dirFiles.forEach { file ->
                    uploadQueue.add(file.name)
                }
                checkUploadEvent()
            }
            .compose(SchedulerProvider.applySchedulers())
            .subscribe()

    }

    fun setClientId(deviceId: String) {
        clientId = "Android_$deviceId"
    }


    companion object {
        private val TAG = javaClass.name
        /**
         * Subdirectory of the external cache directory that holds one file per root event id.
         */
        private const val FILE_PATH = "/device_event_report"
        @JvmStatic
        val instance: ConfigDeviceEventReport by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ConfigDeviceEventReport()
        }
    }


}
