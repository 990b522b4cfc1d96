/*
 * MarsBuriedUtil is a process-wide singleton that forwards analytics calls to an IBuried delegate,
 * which is always a BuriedUmengProxy built on first access. The lifecycle, log and plain event
 * methods pass straight through. The "WithUser", menu and fromId variants first put a "userId"
 * parameter into the event: the AES-encoded stored user id, or "deviceId-" plus the device token
 * when no id is stored. They then send the event and log its id and parameters under the tag
 * "MarsBuriedUtil". initMarsBuried bundles delegate setup and the log switch into one call.
 */
package com.tortelin.mylibrary.buriedpoint

import android.content.Context
import android.text.TextUtils
import com.tortelin.mylibrary.buriedpoint.proxy.BuriedUmengProxy
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.tortelin.mylibrary.util.encrypt.AESUtils
import com.renlano.huofen.util.DeviceTokenUtil
import kotlin.jvm.JvmStatic

class MarsBuriedUtil private constructor(val mBuried: IBuried) : IBuried {

    private val aesKey = "YOUR_AES_KEY"

    companion object {

        @get:JvmName("instanceValue")
        val instance: MarsBuriedUtil by lazy(LazyThreadSafetyMode.SYNCHRONIZED){
            MarsBuriedUtil(BuriedUmengProxy())
        }

        // callers in Java and Kotlin call getInstance()
        @JvmStatic
        fun getInstance(): MarsBuriedUtil = instance
    }

    /**
     * The callers' maps may hold nullable or non-String values; the event gets each entry with a
     * non-null key and value, as text.
     */
    private fun toStringMap(map: Map<*, *>): Map<String, String> {
        // Example: {"a" to 1, null to 2, "b" to null} becomes {"a" to "1"}.
        val out = HashMap<String, String>()
        for ((k, v) in map) {
            if (k != null && v != null) out[k.toString()] = v.toString()
        }
        return out
    }

    override fun initBuried(context: Context) {
        mBuried.initBuried(context)
    }

    override fun preInit(context: Context) {
        mBuried.preInit(context)
    }

    override fun setLogEnabled(enabled: Boolean) {
        mBuried.setLogEnabled(enabled)
    }

    override fun onEventObject(context: Context, eventId: String) {
        mBuried.onEventObject(context,eventId)
    }

    override fun onEventObject(context: Context, eventId: String, map: Map<String, String>) {
        mBuried.onEventObject(context,eventId,map)
    }

    override fun onPause(context: Context) {
        mBuried.onPause(context)
    }

    override fun onResume(context: Context) {
        mBuried.onResume(context)
    }

    /**
     * 两参
     */
    fun initMarsBuried(context: Context,enabled: Boolean) {
        //初始化
        initBuried(context)
        //是否设置调试模式
        setLogEnabled(enabled)
    }

    /**
     * 三参 带用户信息
     */
    fun onEventObjectWithUser(context: Context, eventId: String, map: MutableMap<in String, in String>) {

        // TextUtils.isEmpty treats both null and "" as empty, so either case falls through to the
        // device-token branch.
        if (!TextUtils.isEmpty(UserLocalDataUtil.getUserId())){
            // This writes into the caller's map, so the caller still sees "userId" after the call,
            // and any "userId" it already held is replaced.
            map.put("userId", AESUtils.encode(UserLocalDataUtil.getUserId(),aesKey))
        }else{
            map.put("userId","deviceId-"+ DeviceTokenUtil.get(App.getContext()))
        }
        // The event gets a converted copy, while the log line prints the caller's mutated map.
        mBuried.onEventObject(context,eventId,toStringMap(map))
        //调试 事件观察
        Logger.t("MarsBuriedUtil").d("事件ID="+eventId + "\n 参数="+map)
    }

    /**
     * 使用应用 Context
     */
    fun onEventObjectWithUser(eventId: String,map: MutableMap<in String, in String>) {
        if (!TextUtils.isEmpty(UserLocalDataUtil.getUserId())){
            map.put("userId", AESUtils.encode(UserLocalDataUtil.getUserId(),aesKey))
        }else{
            map.put("userId","deviceId-"+DeviceTokenUtil.get(App.getContext()))
        }
        // The event is sent with App.getContext(), so this overload needs no caller Context.
        mBuried.onEventObject((App.getContext()),eventId,toStringMap(map))
        //调试 事件观察
        Logger.t("MarsBuriedUtil").d("事件ID="+eventId + "\n 参数="+map)
    }

    /**
     * 点击事件集合 -- 四参 + 动态
     */
    fun onEventObjectMenu(context: Context, eventId: String, menuId: String, menuName: String) {
        // The map is built fresh here, so it can go to the delegate without toStringMap.
        val map = HashMap<String,String>()
        if (!TextUtils.isEmpty(UserLocalDataUtil.getUserId())){
            map["userId"] = AESUtils.encode(UserLocalDataUtil.getUserId(),aesKey)
        }else {
            map["userId"] = "deviceId-"+DeviceTokenUtil.get(App.getContext())
        }

        map["menuId"] = menuId
        map["menuName"] = menuName

        mBuried.onEventObject(context,eventId,map)
        //调试 事件观察
        Logger.t("MarsBuriedUtil").d("事件ID="+eventId + "\n 参数="+map)
    }


    /**
     * 点击事件集合 -- fromId
     */
    fun onEventObjectWithUserAndFromId( eventId: String, fromId: String, map: MutableMap<in String, in String>) {

        if (!TextUtils.isEmpty(UserLocalDataUtil.getUserId())){
            map["userId"] = AESUtils.encode(UserLocalDataUtil.getUserId(),aesKey)
        }else{
            map["userId"] = "deviceId-"+ DeviceTokenUtil.get(App.getContext())
        }
        // "fromId" is written after "userId" and replaces any "fromId" the caller already put in
        // the map.
        map["fromId"] = fromId

        mBuried.onEventObject(App.getContext(),eventId,toStringMap(map))
        //调试 事件观察
        Logger.t("MarsBuriedUtil").d("事件ID="+eventId + "\n 参数="+map)
    }

    /**
     * 只传用户id Or 设备id
     */
    fun onEventObjectWithUser(context: Context, eventId: String) {

        // The event carries just the one "userId" parameter.
        val map = HashMap<String,String>()
        if (!TextUtils.isEmpty(UserLocalDataUtil.getUserId())){
            map["userId"] = AESUtils.encode(UserLocalDataUtil.getUserId(),aesKey)
        }else{
            map["userId"] = "deviceId-"+ DeviceTokenUtil.get(App.getContext())
        }
        mBuried.onEventObject(context,eventId,map)
        //调试 事件观察
        Logger.t("MarsBuriedUtil").d("事件ID="+eventId + "\n 参数="+map)
    }



}
