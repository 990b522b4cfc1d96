/*
 * Tangram lifecycle base that reads iotId and deviceType from the cell's extras on bind. A missing
 * key or a null cell gives an empty string, and cellEnable is true only when both values are
 * non-empty.
 */
package com.aliyun.iot.ilop.template

import android.text.TextUtils
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

abstract class MarsBaseCell :ITangramViewLifeCycle{
    private lateinit var iotId:String
    private lateinit var deviceType:String
    private var cellEnable = true

    override fun postBindView(cell: BaseCell?) {
        iotId = cell?.extras?.getString("iotId" )?:""
        deviceType = cell?.extras?.getString("deviceType")?:""
        cellEnable = !TextUtils.isEmpty(iotId) && !TextUtils.isEmpty(deviceType)
    }
}
