/*
 * Bundles a medical report id with an optional parse result, which defaults to null.
 */
package com.aliyun.iot.ilop.event

import com.aliyun.iot.ilop.model.HealthReportParseResult

data class HealthReportEvent(val medicalReportId :Int, val result : HealthReportParseResult? = null)
