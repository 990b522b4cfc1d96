/*
 * Decides from a device's product key, compared with fixed DeviceInfoEnum keys, whether it takes
 * voice-pushed cooking orders and how those orders are shaped. It also reads an oven state code as
 * working or idle, and opens the horizontal smart cooking or washer pages; each method is
 * stateless and stands alone.
 */
package com.aliyun.iot.ilop.horizontal_page.util

import android.content.Context
import android.content.Intent
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.model.integratedstove.StOvStateEnum
import com.aliyun.iot.ilop.horizontal_page.activity.HorizonSingleBoxDeviceActivity
import com.aliyun.iot.ilop.horizontal_page.washer.HorizonWasherDeviceActivity

object AiDeviceUtil {

    /**
     * 是否可以接受语音推单
     */
    fun isDeviceAcceptAi(productKey: String): Boolean {

        // Only these five product keys qualify; any other key returns false.
        return productKey == DeviceInfoEnum.T70BC01.productKey ||
                productKey == DeviceInfoEnum.T70BCZ01.productKey ||

                productKey == DeviceInfoEnum.X5BCZ03.productKey ||
                productKey == DeviceInfoEnum.X5BC03.productKey ||

                productKey == DeviceInfoEnum.D75.productKey
    }

    /**
     * @return true if productKey is x5bcz03 or x5bc03
     */
    fun isDoubleStoveOrder(productKey: String): Boolean {
        return productKey == DeviceInfoEnum.X5BCZ03.productKey
                || productKey == DeviceInfoEnum.X5BC03.productKey
    }

    /**
     * @return false if  is x5bcz03 or t70bcz01
     */
    fun isSingleBoxAiDevice(productKey: String): Boolean {
        // Because this is a negation, any key not listed returns true, even one that
        // isDeviceAcceptAi rejects; for example X5BC03 gives true and X5BCZ03 gives false.
        return !(productKey == DeviceInfoEnum.X5BCZ03.productKey
                || productKey == DeviceInfoEnum.T70BCZ01.productKey)
    }

    /**
     * @return false if int is AWAIT or COMPLETE
     */
    fun isStateWorking(int: Int): Boolean {
        // Any value other than the two idle states counts as working, unknown codes included.
        return !(int == StOvStateEnum.AWAIT.value || int == StOvStateEnum.COMPLETE.value)
    }


    /**
     * 跳转到智能烹饪页面
     */
    fun jumpToAiPage(context: Context, productKey: String, iotId: String) {
        // The device identity travels only in the "iotId" and "productKey" extras; the washer
        // method differs just in its target activity.
        val intent = Intent(context, HorizonSingleBoxDeviceActivity::class.java)
        intent.putExtra("iotId", iotId)
        intent.putExtra("productKey", productKey)
        context.startActivity(intent)
    }

    /**
     * 跳转到智能洗护页面
     */
    fun jumpToWasherAiPage(context: Context, productKey: String, iotId: String) {
        val intent = Intent(context, HorizonWasherDeviceActivity::class.java)
        intent.putExtra("iotId", iotId)
        intent.putExtra("productKey", productKey)
        context.startActivity(intent)
    }

}
