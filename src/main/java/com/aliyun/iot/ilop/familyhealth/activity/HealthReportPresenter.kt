package com.aliyun.iot.ilop.familyhealth.activity

import android.app.Activity
import android.os.Bundle
import com.aliyun.iot.ilop.model.HealthReportParseResult
import com.google.gson.Gson
import com.tortelin.mylibrary.page.ViewPresenter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The health-report page: shows a report (view/update mode, by its id) or uploads a new one (upload mode,
 * from the picked files), then saves it to the member's profile or deletes it.
 */
class HealthReportPresenter : ViewPresenter<HealthReportContract.View, HealthReportContract.Model>(),
    HealthReportContract.Presenter {

    private var mode = HealthReportActivity.MODE_VIEW
    private var reportId: String = ""
    private var filePath: String? = null

    init {
        setModel(HealthReportModel())
    }

    override fun onCreate(savedInstanceState: Bundle?, extras: Bundle?) {
        super.onCreate(savedInstanceState, extras)
        mode = extras?.getInt(HealthReportActivity.KEY_MODE, HealthReportActivity.MODE_VIEW) ?: HealthReportActivity.MODE_VIEW
        reportId = extras?.getString(HealthReportActivity.KEY_REPORT_ID) ?: ""
        filePath = extras?.getString(HealthReportActivity.KEY_FILE_PATH)
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        view.showWithMode(mode)
        val path = filePath
        if (mode == HealthReportActivity.MODE_UPLOAD && !path.isNullOrEmpty()) {
            uploadReport(listOf(path))
        } else {
            loadReport()
        }
    }

    override fun loadReport() {
        if (reportId.isEmpty()) {
            view.showError("")
            return
        }
        call({ model.getReport(reportId) }) { result ->
            val parsed = Gson().fromJson(Gson().toJson(result), HealthReportParseResult::class.java)
            if (parsed != null) view.renderHealthReport(parsed) else view.showError("")
        }
    }

    override fun uploadReport(localIds: List<String>) {
        call({ model.uploadReport(localIds) }) { result ->
            val id = result?.toString()
            if (!id.isNullOrEmpty()) reportId = id
            view.showUploadSuccess()
        }
    }

    override fun saveReportToProfile() {
        call({ model.saveReportToProfile(reportId) }) { view.showSaveToProfileSuccess() }
    }

    override fun deleteReport() {
        call({ model.deleteReport(reportId) }) { view.showDeleteSuccess() }
    }

    override fun back() {
        (context as? Activity)?.finish()
    }

    private fun call(request: () -> Observable<Any>, onResult: (Any?) -> Unit) {
        val observable = try {
            request()
        } catch (e: NotImplementedError) {
            view.showError(e.message ?: "")
            return
        }
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onResult(it) }, { view.showError(it.message ?: "") })
    }
}
