/*
 * Turns the result type given to the result screen into a view state, and into the event that
 * tells the rest of the rebinding flow what to do next. onCreate reads the type and device info
 * from its bundle, onViewCreated draws them, and clickEnsure or onBack post an EventBus event and
 * finish the host. The presenter's context must be an Activity, because every exit path casts it
 * to one.
 */
package com.aliyun.iot.ilop.changebind

import android.app.Activity
import android.os.Bundle

import com.aliyun.iot.ilop.changebind.data.ChangeBindDeviceInfoEntity
import com.aliyun.iot.ilop.changebind.data.ChangeBindResultEnum
import com.aliyun.iot.ilop.changebind.utils.BindBleRetryEvent
import com.aliyun.iot.ilop.changebind.utils.BindRetryEvent
import com.aliyun.iot.ilop.changebind.utils.ChangeBindFinishEvent
import com.tortelin.mylibrary.page.ViewPresenter

import org.greenrobot.eventbus.EventBus

class BleChangeBindResultPresenter : ViewPresenter<BleChangeBindResultContract.View?, BleChangeBindResultContract.Model?>, BleChangeBindResultContract.Presenter{

    /**
     * The value is 0 when the bundle is null, and Bundle.getInt also returns 0 for a missing key.
     * A value that matches no ChangeBindResultEnum type falls to the final else branches: the fail
     * panel is shown, and a click posts ChangeBindFinishEvent.
     */
    private var mType:Int = 0
    private var mInfo:ChangeBindDeviceInfoEntity? = null

    constructor() : super() {
        setModel(BleChangeBindResultModel())
    }

    constructor(view: BleChangeBindResultContract.View?) : super(view) {
        setModel(BleChangeBindResultModel())
    }



    /**
     * SUCCESS and FAIL_RETURN post ChangeBindFinishEvent as soon as they are shown. Every other
     * type, unknown ones included, shows the fail panel with the type as its reason.
     */
    private fun showInfo(){
        if (mType == ChangeBindResultEnum.SUCCESS.type){
            //发送换绑成功事件
            EventBus.getDefault().post(ChangeBindFinishEvent())
            view?.showSuccess(mInfo)
        }else if (mType == ChangeBindResultEnum.FAIL_CHANGE_BIND.type){
           view?.showFail(mType)
        }else if (mType == ChangeBindResultEnum.FAIL_BLE_CONNECT.type){
            view?.showFail(mType)
        }else if (mType == ChangeBindResultEnum.FAIL_CHECK.type){
            view?.showFail(mType)
        }else if (mType == ChangeBindResultEnum.FAIL_RETURN.type){
            EventBus.getDefault().post(ChangeBindFinishEvent())
            view?.showReturnFactory()
        }else{
            view?.showFail(mType)
        }
    }

    /**
     * The event posted here is the only signal back to the flow. FAIL_CHANGE_BIND and FAIL_CHECK
     * post BindRetryEvent, FAIL_BLE_CONNECT posts BindBleRetryEvent, and all other types post
     * ChangeBindFinishEvent. Every branch then finishes the activity.
     */
    override fun clickEnsure(){
        if (mType == ChangeBindResultEnum.SUCCESS.type){
            EventBus.getDefault().post(ChangeBindFinishEvent())
            (context as Activity).finish()
        }else if (mType == ChangeBindResultEnum.FAIL_CHANGE_BIND.type || mType == ChangeBindResultEnum.FAIL_CHECK.type){
            EventBus.getDefault().post(BindRetryEvent())
            (context as Activity).finish()
        }else if (mType == ChangeBindResultEnum.FAIL_BLE_CONNECT.type){
            EventBus.getDefault().post(BindBleRetryEvent())
            (context as Activity).finish()
        }else if (mType == ChangeBindResultEnum.FAIL_RETURN.type){
            EventBus.getDefault().post(ChangeBindFinishEvent())
            (context as Activity).finish()
        }else{
            EventBus.getDefault().post(ChangeBindFinishEvent())
            (context as Activity).finish()
        }
    }

    override fun onBack() {
        EventBus.getDefault().post(ChangeBindFinishEvent())
        (context as Activity).finish()
    }

    override fun onCreate(savedInstanceState: Bundle?, persistentState: Bundle?) {
        super.onCreate(savedInstanceState, persistentState)
        mType = savedInstanceState?.getInt("resultType") ?:0
        // The as? cast leaves mInfo null if "deviceInfo" is absent or holds another type.
        mInfo = savedInstanceState?.getSerializable("deviceInfo") as? ChangeBindDeviceInfoEntity
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        // Drawing happens here rather than in onCreate, so the view calls have a view to reach. It
        // depends on onCreate having set mType and mInfo first.
        showInfo()
    }
}
