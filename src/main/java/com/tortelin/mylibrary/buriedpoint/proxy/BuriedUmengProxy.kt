/*
 * BuriedUmengProxy implements IBuried on top of the UMConfigure and MobclickAgent analytics SDK.
 * initBuried and preInit run the same sequence: switch off UYMManager Ym1–Ym6 and ICCID/IMSI/IMEI
 * collection, read the package channel, pre-initialise and then initialise the SDK, and set
 * automatic page collection. Both print and swallow any Exception, so a failed setup does not stop
 * the caller. Event, pause and resume calls go straight to MobclickAgent.
 */
package com.tortelin.mylibrary.buriedpoint.proxy

import android.content.Context
import com.tortelin.mylibrary.buriedpoint.IBuried
import com.meituan.android.walle.WalleChannelReader
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.uyumao.sdk.UYMManager

class BuriedUmengProxy :IBuried{

    override fun initBuried(context: Context) {
        try {
            //关闭埋点设备唯一标识
            UYMManager.enableYm1(context, false)
            UYMManager.enableYm2(context, false)
            UYMManager.enableYm3(context, false)
            UYMManager.enableYm4(context, false)
            UYMManager.enableYm5(context, false)
            UYMManager.enableYm6(context, false)

            // These collection switches are set before preInit and init run below.
            UMConfigure.enableIccidCollection(false)
            UMConfigure.enableImsiCollection(false)
            UMConfigure.enableImeiCollection(false)

            //到访记录
            val channel:String? = WalleChannelReader.getChannel(context)
            UMConfigure.preInit(context, "YOUR_UMENG_APPKEY", channel)

            //页面埋点
            UMConfigure.init(
                context,
                "YOUR_UMENG_APPKEY",
                channel,
                UMConfigure.DEVICE_TYPE_PHONE,
                null
            )
            // In AUTO mode the SDK records page views by itself, with no per-page calls from the
            // app.
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * This body matches initBuried step for step, so calling both runs the full SDK setup twice.
     */
    override fun preInit(context: Context) {
        try {

            //关闭埋点设备唯一标识
            UYMManager.enableYm1(context, false)
            UYMManager.enableYm2(context, false)
            UYMManager.enableYm3(context, false)
            UYMManager.enableYm4(context, false)
            UYMManager.enableYm5(context, false)
            UYMManager.enableYm6(context, false)

            UMConfigure.enableIccidCollection(false)
            UMConfigure.enableImsiCollection(false)
            UMConfigure.enableImeiCollection(false)

            //到访记录
            val channel:String? = WalleChannelReader.getChannel(context)
            UMConfigure.preInit(context, "YOUR_UMENG_APPKEY", channel)

            //页面埋点
            UMConfigure.init(
                context,
                "YOUR_UMENG_APPKEY",
                channel,
                UMConfigure.DEVICE_TYPE_PHONE,
                null
            )
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun setLogEnabled(enabled: Boolean) {
        UMConfigure.setLogEnabled(enabled)
    }

    override fun onEventObject(context: Context, eventId: String) {
        MobclickAgent.onEvent(context,eventId)
    }

    override fun onEventObject(
        context: Context,
        eventId: String,
        map: Map<String, String>
    ) {
        // The already-stringified map is handed to the SDK as it is.
        MobclickAgent.onEvent(context,eventId,map)
    }

    override fun onPause(context: Context) {
        MobclickAgent.onPause(context)
    }

    override fun onResume(context: Context) {
        MobclickAgent.onResume(context)
    }
}
