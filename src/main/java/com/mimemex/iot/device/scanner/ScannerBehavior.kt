/*
 * Lifecycle contract for scanners; BaseScanner.release calls stopScan first.
 */
package com.mimemex.iot.device.scanner

interface ScannerBehavior {
    fun startScan()
    fun stopScan()
    fun release()
}
