/*
 * Shows one full-width button on a Tangram settings page that either unbinds an owned device or
 * gives up a shared one. postBindView takes the device's iotId and mac from the cell's service
 * manager and shows the unbind label at once. It then asks EqShareBusiness how the account relates
 * to the device, and switches to the give-up label when the reply says the device is not owned. A
 * tap opens a confirm dialog, and confirming runs unbindDevice, which sends a tracking event and
 * then two separate unbind requests: one to the IoT cloud and one to the business server. Success
 * on either one sets a finish result on the hosting activity and closes it, so the view must live
 * in a FragmentActivity.
 */
package com.aliyun.iot.ilop.template.integratedstove.settingcell

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.model.HxrUnBindBody
import com.aliyun.iot.ilop.model.service.IBindSyncService
import com.aliyun.iot.ilop.page.devadd.business.DevSettingBusiness
import com.aliyun.iot.ilop.page.devop.devbase.OnDevCompletedListener
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.DevInfoBean
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.DevInfoListBean
import com.aliyun.iot.ilop.page.devop.e5z.device.business.EqShareBusiness
import com.aliyun.iot.ilop.router.RouterUtil
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.dev.utils.DevSharedPreferenceUtil
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.page.SimpleObsever
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.util.PhoneUtils
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.renlano.huofen.util.SizeUtils
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

class BindStateCell : ConstraintLayout, ITangramViewLifeCycle {
    private val mTvBindState: AppCompatTextView
    private var iotId: String? = null
    private var mac: String = ""
    /**
     * True when the relation reply marks the device as not owned (owned == 0); it decides which
     * dialog a tap opens.
     */
    private var isShare = false
    /**
     * Stays false until showState first runs, so taps before postBindView do nothing.
     */
    private var isShow = false
    private var devInfoListBean: DevInfoListBean? = null

    constructor(context: Context) : super(context) {
        inflate(getContext(), R.layout.view_template_bind_device_cell, this)
        // A view built in code has no layout params yet, so new ones are made; otherwise the
        // inflated params are resized in place. Either way the row spans the display width and is
        // 52dp tall.
        if (null == layoutParams) {
            layoutParams = LayoutParams(PhoneUtils.displayWidth(context), SizeUtils.dp2px(52f))
        } else {
            layoutParams.height = SizeUtils.dp2px(52f).toInt()
            layoutParams.width = PhoneUtils.displayWidth(context)
        }
        mTvBindState = findViewById(R.id.btn_bind)
        mTvBindState.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (isShow) {
                    if (isShare) {
                        showGiveUpSharedDevDialog()
                    } else {
                        showUnbindDeviceDialog()
                    }
                }
            }
        })
    }

    /**
     * Repeats the setup of the single-argument constructor, as do the two constructors below, so a
     * change to one must be copied to all four.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.view_template_bind_device_cell, this)
        if (null == layoutParams) {
            layoutParams = LayoutParams(PhoneUtils.displayWidth(context), SizeUtils.dp2px(52f))
        } else {
            layoutParams.height = SizeUtils.dp2px(52f).toInt()
            layoutParams.width = PhoneUtils.displayWidth(context)
        }
        mTvBindState = findViewById(R.id.btn_bind)
        mTvBindState.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (isShow) {
                    if (isShare) {
                        showGiveUpSharedDevDialog()
                    } else {
                        showUnbindDeviceDialog()
                    }
                }
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(getContext(), R.layout.view_template_bind_device_cell, this)
        if (null == layoutParams) {
            layoutParams = LayoutParams(PhoneUtils.displayWidth(context), SizeUtils.dp2px(52f))
        } else {
            layoutParams.height = SizeUtils.dp2px(52f).toInt()
            layoutParams.width = PhoneUtils.displayWidth(context)
        }
        mTvBindState = findViewById(R.id.btn_bind)
        mTvBindState.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (isShow) {
                    if (isShare) {
                        showGiveUpSharedDevDialog()
                    } else {
                        showUnbindDeviceDialog()
                    }
                }
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        inflate(getContext(), R.layout.view_template_bind_device_cell, this)
        if (null == layoutParams) {
            layoutParams = LayoutParams(PhoneUtils.displayWidth(context), SizeUtils.dp2px(52f))
        } else {
            layoutParams.height = SizeUtils.dp2px(52f).toInt()
            layoutParams.width = PhoneUtils.displayWidth(context)
        }
        mTvBindState = findViewById(R.id.btn_bind)
        mTvBindState.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (isShow) {
                    if (isShare) {
                        showGiveUpSharedDevDialog()
                    } else {
                        showUnbindDeviceDialog()
                    }
                }
            }
        })
    }

    /**
     * 显示绑定状态
     */
    private fun showState(isShare: Boolean) {
        this.isShare = isShare
        isShow = true
        if (isShare) {
            UIUtils.setText(mTvBindState, "放弃当前共享")
        } else {
            UIUtils.setText(mTvBindState, "解绑设备")
        }
    }

    override fun postBindView(baseCell: BaseCell?) {
        // A null cell keeps iotId and mac from any earlier bind; a missing device or mac gives a
        // null iotId and an empty mac.
        baseCell?.let {
            val device = it.serviceManager?.getService(CommonMarsDevice::class.java)
            iotId = device?.iotId
            mac = device?.getDeviceInfo()?.mac ?: ""
        }
        // The lookup runs asynchronously. Both onFailed overloads are empty, so on failure the
        // label stays at the unbind text set below.
        EqShareBusiness.getInstance().getByAccountAndDev(iotId, object : OnDevCompletedListener<Any?> {
            override fun onSuccess() {
            }

            override fun onSuccess(o: Any?) {
                post {
                    try {
                        // owned == 0 means shared. A null reply becomes the Int 1, and casting
                        // that to DevInfoBean throws, so a null or non-DevInfoBean reply falls to
                        // the catch and shows the unbind label.
                        showState(((o ?: 1) as DevInfoBean).owned == 0)
                    } catch (e: Exception) {
                        showState(false)
                    }
                }
            }

            override fun onFailed(e: Exception) {
            }

            override fun onFailed(code: Int, message: String, localizedMsg: String) {

            }
            
        })
        // Runs before the reply arrives, so the button works as unbind straight away and only
        // switches to the shared label if the lookup succeeds.
        showState(false)
    }

    override fun postUnBindView(baseCell: BaseCell?) {

    }

    override fun cellInited(baseCell: BaseCell?) {

    }

    /**
     * 放弃共享设备的确定框
     */
    fun showGiveUpSharedDevDialog() {
        HxrDialog.builder(context)
                .setTitle(resources.getString(R.string.hint_cancel_current_shared_dev))
                .setLeftClick { di, i -> di.dismiss() }
                .setRightClick { di, i ->
                    di.dismiss()
                    // Giving up a share calls the same unbindDevice as unbinding; only the failure
                    // toast text differs.
                    unbindDevice("放弃共享失败")
                }
                .show()
    }

    /**
     * 解绑设备
     */
    fun showUnbindDeviceDialog() {
        HxrDialog.builder(context)
                .setTitle("确认解绑设备?")
                .setContent("解绑后将无法远程操作设备")
                .setLeftClick { di, i -> di.dismiss() }
                .setRightClick { di, i ->
                    di.dismiss()
                    unbindDevice("解绑设备失败")
                }
                .show()
    }

    /**
     * 解绑设备
     */
    private fun unbindDevice(errorMsg: String) {
        // Tracking errors are caught and printed so they never stop the unbind below; a missing
        // phone is sent as an empty string.
        try {
            val params = HashMap<String, String>()
            params["phone"] = UserLocalDataUtil.getAccountInfo()?.phone ?: ""
            params["deviceMac"] = mac
            MarsBuriedUtil.instance.onEventObjectWithUser("USER_UNBIND_DEVICE", params)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        //阿里云解绑
        DevSettingBusiness.requestUnbind(iotId, object : IoTCallback {
            // Cloud failures are printed and shown on the UI thread as a toast with the caller's
            // errorMsg.
            override fun onFailure(ioTRequest: IoTRequest, e: Exception) {
                e.printStackTrace()
                post { ToastHelper.toast(errorMsg) }
            }

            override fun onResponse(ioTRequest: IoTRequest, ioTResponse: IoTResponse) {
                // Any response code other than 200 counts as a failure.
                if (ioTResponse.code != 200) {
                    post { ToastHelper.toast(errorMsg) }
                    return
                }
                post {
                    Log.d("EqSettingBusiness", "Success")
                    // On success the stored mac entry for this iotId is removed before the
                    // activity finishes with RouterUtil.FinishResultCode, so the caller receives
                    // that result code.
                    DevSharedPreferenceUtil.deleteMacFromHashMap(iotId)
                    (context as FragmentActivity).setResult(RouterUtil.FinishResultCode, Intent())
                    (context as FragmentActivity).finish()
                }
            }

        })
        //业务服务端解绑
        val id = UserLocalDataUtil.getUserInfo()?.id?.toInt() ?: 0
        // Sent right after the cloud request without waiting for it, so the two requests run in
        // parallel. A user id of 0 is used when no user info is stored. Errors go only to
        // SimpleObsever's default handling, while a response finishes the activity the same way a
        // cloud success does.
        ServiceManager.createBase(IBindSyncService::class.java)
                .hxrUnBindDevice(HxrUnBindBody(iotId ?: "", id.toString(), 0))
                .compose(RxSchedulers.io_main())
                .subscribe(object : SimpleObsever<Any>() {
                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }

                    override fun onResponse(t: Any?) {
                        (context as FragmentActivity).setResult(RouterUtil.FinishResultCode, Intent())
                        (context as FragmentActivity).finish()
                    }
                })
    }
}
