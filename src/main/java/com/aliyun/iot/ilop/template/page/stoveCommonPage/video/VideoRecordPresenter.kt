/*
 * Shows the live camera and video-recording state of an integrated stove and fetches its newest
 * snapshot picture. onCreate reads the iotId from the intent bundle, finds the device, and
 * registers four property listeners that pass each change straight to the view. onViewCreated then
 * pushes the current property values and starts a picture refresh. A refresh first writes the
 * image-request property to the device, and only after that write succeeds does it ask the model
 * for the newest picture, keyed by the device MAC. detachListener undoes the registrations made in
 * onCreate.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage.video

import android.os.Bundle

import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.model.integratedstove.StOvStateEnum
import com.aliyun.iot.ilop.device.properties.integratedstove.CamStainStatusImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.StOvImageReqImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.StOvVideoSwitchImpl
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.template.integratedstove.sigleBoxWork.handle.ISingleBoxProxy
import com.tortelin.mylibrary.net.scheduler.ApiException
import com.tortelin.mylibrary.page.BizCommonObserver
import com.tortelin.mylibrary.page.ViewPagerPresenter
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.tortelin.mylibrary.view.toast.ToastHelper

import java.util.HashMap

class VideoRecordPresenter(v: VideoRecordContract.View?) :
        ViewPagerPresenter<VideoRecordContract.View, VideoRecordContract.Model>(v)
, VideoRecordContract.Presenter {
    /**
     * Stays null when there is no bundle or no device matches the iotId; the property objects then
     * stay null, and every MAC lookup falls back to an empty string.
     */
    var mDevice: CommonMarsDevice? = null
    private var iotId: String = ""
    private var productKey: String = ""
    var isSendSuccess: Boolean = false
    var handle: ISingleBoxProxy?=null
    var mStOvVideoSwitchImpl: StOvVideoSwitchImpl? =null//视频录制开关
    var mStOvImageReqImpl: StOvImageReqImpl? =null//发送图片
    private var mCamStainStatusImpl: CamStainStatusImpl? =null//摄像头可用状态
    var mLStOvStateImpl: LStOvStateImpl? = null//工作状态，摄像头可用状态
    init {
        model = VideoRecordModel()
    }
    override fun changeRecordStateStart() {//改变录制状态：开始
        // State 1 means start and state 2 means stop. Here the response is ignored, so the view
        // gets no result for a start; errors go to the observer's inherited handling.
        val dto= ChangeRecordStateDTO(state=1, mac = BindDeviceHelper.get().getDeviceInfoByIotId(mDevice?.getIotId()?:"")?.deviceMac?:"")
        model.changeRecordState(dto).subscribe(object : BizCommonObserver<Any>
            (view, this, false) {
            override fun onResponse(data: Any?) {
            }
        })
    }

    override fun changeRecordStateStop() {//改变录制状态：停止
        val dto= ChangeRecordStateDTO(state=2, mac = BindDeviceHelper.get().getDeviceInfoByIotId(mDevice?.getIotId()?:"")?.deviceMac?:"")
        model.changeRecordState(dto).subscribe(object : BizCommonObserver<Any>
            (view, this, false) {
            override fun onResponse(data: Any?) {
                view.showChangeRecordStateResult(true)
            }

            override fun onError(throwable: Throwable) {
                // Failure is reported to the view only for an ApiException whose return code is
                // 10000; any other error leaves the view without a result.
                if (throwable is ApiException && throwable.returnCode == 10000) {
                    view.showChangeRecordStateResult(false)
                }
            }
        })
    }

    /**
     * Each removal is null-safe, so calling this when no device was found does nothing. It must
     * pass the same listener instances that onCreate added, which is why the listeners are held in
     * fields.
     */
    override fun detachListener() {//移除监听
        mStOvVideoSwitchImpl?.removeOnParamChangeListener(mStOvVideoSwitchChangeListener)
        mStOvImageReqImpl?.removeOnParamChangeListener(mStOvImageReqChangeListener)
        mCamStainStatusImpl?.removeOnParamChangeListener(mCamStainStatusChangeListener)
        mLStOvStateImpl?.removeOnParamChangeListener(mLStOvStateChangeListener)
    }

    /**
     * The request carries only the device MAC. isNew picks the view callback: true goes to
     * showNewPic, which is how refreshPic uses it, and false goes to showRefreshVideoPic. Either
     * callback may receive null if the response has no data.
     */
    override fun getNewVideoPic(isNew: Boolean) {
        val map = HashMap<String, Any>()
        map["deviceMac"]=BindDeviceHelper.get().getDeviceInfoByIotId(mDevice?.getIotId()?:"")?.deviceMac?:""
        model.getNewVideoPic(map).subscribe(object : BizCommonObserver<NewVideoPicEntity>
            (view, this, false) {//接口请求照片
            override fun onResponse(data: NewVideoPicEntity?) {
                if (isNew){//新图片
                    view.showNewPic(data?.picture)
                }else{//更新
                    view.showRefreshVideoPic(data?.picture)
                }
            }
        })
    }
    fun getVideoPicWithTimer(isNew: Boolean){
        getNewVideoPic(isNew)
    }
    override fun onCreate(intent: Bundle?, args: Bundle?) {
        super.onCreate(intent, args)
        if (intent != null){
            iotId=intent.getString("iotId",  "")
            productKey = intent.getString("productKey", "")
            mDevice = MarsDevicesManager.get().getDeviceByIotId(context, iotId)
            if (mDevice != null) {//设备状态信息
                // Each property object is looked up by its device property name. Its listener is
                // attached only when the device was found, so detachListener has nothing to remove
                // otherwise.
                mStOvVideoSwitchImpl= mDevice?.getParamImpl("StOvVideoSwitch") as StOvVideoSwitchImpl
                mStOvVideoSwitchImpl?.addOnParamChangeListener(mStOvVideoSwitchChangeListener)
                mStOvImageReqImpl = mDevice?.getParamImpl("StOvImageReq") as StOvImageReqImpl
                mStOvImageReqImpl?.addOnParamChangeListener(mStOvImageReqChangeListener)
                mCamStainStatusImpl = mDevice?.getParamImpl("CamStainStatus") as CamStainStatusImpl
                mCamStainStatusImpl?.addOnParamChangeListener(mCamStainStatusChangeListener)
                mLStOvStateImpl = mDevice?.getParamImpl("LStOvState") as LStOvStateImpl
                mLStOvStateImpl?.addOnParamChangeListener(mLStOvStateChangeListener)
            }
        }
    }

    override fun onViewCreated(bundle: Bundle?) {
        super.onViewCreated(bundle)
        // The video state falls back to 0 when its property is missing. The other three values are
        // shown only when their property objects exist.
        view.showVideoState(mStOvVideoSwitchImpl?.state?.toInt()?:0)
        if (mStOvImageReqImpl != null){
            view.showImageState(mStOvImageReqImpl?.state ?: 0)
        }
       if (mCamStainStatusImpl != null) {
            view.showCamStainStatus(mCamStainStatusImpl?.state ?:0)
        }
       mLStOvStateImpl?.let {
            view.showVideoEnable(it.state)
        }
        refreshPic()//刷新图片
    }
    private val mStOvVideoSwitchChangeListener = object : OnParamChangeListener<Int> {//视频录制开关
        override fun onChange(paramName: String, data: Int) {
            view.showVideoState(data)
        }
    }
    private val mStOvImageReqChangeListener = object : OnParamChangeListener<Int> {//照片
        override fun onChange(paramName: String, data: Int) {
            view.showImageState(data)
        }
    }
    private val mCamStainStatusChangeListener = object : OnParamChangeListener<Int> {//摄像头状态
        override fun onChange(paramName: String, data: Int) {
            view.showCamStainStatus(data)
        }
    }
    /**
     * Unlike the other three listeners, this one receives the work-state enum rather than an Int.
     */
    private val mLStOvStateChangeListener = object : OnParamChangeListener<StOvStateEnum> {//工作状态
        override fun onChange(paramName: String, data: StOvStateEnum) {
            view.showVideoEnable(data)
        }
    }
    fun refreshPic() {//刷新图片
        // The loading indicator is shown before the device write starts; nothing in this method
        // hides it.
        view.showloadingSelf(true)
        val map = HashMap<String, Any>()
        // Asks the device for a new picture by setting StOvImageReq to ON together with the user
        // id. Only a successful write goes on to getNewVideoPic(true); a failed write shows a
        // toast. When mDevice is null, nothing is sent.
        map["StOvImageReq"] = SwitchEnum.ON.value
        map["userId"]=UserLocalDataUtil.getUserId()
        mDevice?.setProperties(map, { isSuccess, _ ->
            if (isSuccess) getNewVideoPic(true) else ToastHelper.toast("操作无效，网络问题或设备已离线")
        }, false) }
}
