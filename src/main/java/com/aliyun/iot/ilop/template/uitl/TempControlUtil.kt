/*
 * Returns fixed Chinese text for a temperature-control page, each piece chosen by product key.
 */
package com.aliyun.iot.ilop.template.uitl

import com.aliyun.iot.ilop.constdata.DeviceInfoEnum

class TempControlUtil {
    companion object {
        fun getPageTitle(productKey: String): String {
            return when (productKey) {
                // Both branches return the same title, so the result does not depend on the key.
                DeviceInfoEnum.X8GCZ01.productKey -> "辅助控温"
                else -> "辅助控温"
            }
        }

        fun getSettingTips(productKey: String): String{
            return when (productKey) {
                // Only X8GCZ01 gets an empty hint. Every other key gets the warning text.
                DeviceInfoEnum.X8GCZ01.productKey -> ""
                else -> "提示:当使用辅助控温功能时，移锅后自动熄火暂不生效"
            }
        }

        fun getStartTips(productKey: String): String {
            return when (productKey) {
                // As with the title, both branches give the same start message.
                DeviceInfoEnum.X8GCZ01.productKey -> "已启动右灶辅助控温！\n将在右灶开启状态下自动运行\n关闭后停止。"
                else -> "已启动右灶辅助控温！\n将在右灶开启状态下自动运行\n关闭后停止。"
            }
        }
    }
}
