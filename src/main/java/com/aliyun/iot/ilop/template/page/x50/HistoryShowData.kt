package com.aliyun.iot.ilop.template.page.x50

import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookHistoryProp

/**
 * 烟灶一体机历史记录展示类
 */
data class HistoryShowData(val id: Int,
                               val showId: Int,
                               val dishText: String,
                               val modeInfo: String,
                               val time: Long,
                               val collect: Int,
                               var isSelect: Boolean,
                               val prop: CookHistoryProp)
