/*
 * Declares the health report model's four operations, each typed to return an RxJava
 * Observable<Any>: upload by file paths, and fetch, save to profile and delete by report id.
 */
package com.aliyun.iot.ilop.familyhealth.activity

import io.reactivex.Observable

class HealthReportModel : HealthReportContract.Model {

    override fun uploadReport(filePaths: List<String>): Observable<Any> {
        TODO("Not yet implemented")
    }

    override fun getReport(reportId: String): Observable<Any> {
        TODO("Not yet implemented")
    }

    override fun saveReportToProfile(reportId: String): Observable<Any> {
        TODO("Not yet implemented")
    }

    override fun deleteReport(reportId: String): Observable<Any> {
        TODO("Not yet implemented")
    }
}
