/*
 * Holds what every scanner shares: the context, two modelName-keyed tables, the result callback
 * and a disposable container, which release() clears only after stopScan() has run.
 */
package com.mimemex.iot.device.scanner

import android.content.Context
import com.mimemex.iot.data.entity.ScanCommonDevice
import io.reactivex.disposables.CompositeDisposable

/**
 * 扫描器基类
 *
 * @property compareModel SDK接入端配置的model表，Key值为modelName
 * @property findModel 云端配置的设备添加信息，Key值为modelName
 * @property callback 回调函数
 */
abstract class BaseScanner<T:ScanCommonDevice>(val context: Context, val compareModel: Map<String, Any>, val findModel: Map<String, Any>, var callback: ScanDeviceCallback?):ScannerBehavior {
    val compositeDisposable = CompositeDisposable()

    override fun release() {
        stopScan()
        compositeDisposable.clear()
    }
}
