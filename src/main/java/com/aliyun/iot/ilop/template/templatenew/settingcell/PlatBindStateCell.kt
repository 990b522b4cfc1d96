/*
 * Renders one full-width settings row whose button either unbinds the device or gives up the
 * account's share of it. A host calls postBindView with the iotId. That asks EqShareBusiness for
 * the account's device record and then, on the UI thread, calls showState to set the label and the
 * isShare and isShow flags. Until that callback arrives the button ignores clicks. Afterwards a
 * click opens the matching confirmation dialog, and confirming runs unbindDevice. A successful
 * unbind clears the cached MAC entry, returns RouterUtil.FinishResultCode and finishes the hosting
 * activity.
 */
package com.aliyun.iot.ilop.template.templatenew.settingcell

import android.content.Context
import android.content.DialogInterface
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
import com.aliyun.iot.ilop.page.devadd.business.DevSettingBusiness
import com.aliyun.iot.ilop.page.devop.devbase.OnDevCompletedListener
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.DevInfoBean
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.DevInfoListBean
import com.aliyun.iot.ilop.page.devop.e5z.device.business.EqShareBusiness
import com.aliyun.iot.ilop.router.RouterUtil
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.dev.utils.DevSharedPreferenceUtil
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.util.PhoneUtils
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.renlano.huofen.util.SizeUtils
import java.util.HashMap

class PlatBindStateCell : ConstraintLayout {
    private val mTvBindState: AppCompatTextView


    private var iotId: String? = null
    private var devInfoListBean: DevInfoListBean? = null
    /**
     * Stays false until a device record has been received, so clicks before then, or after a
     * failed lookup, do nothing.
     */
    private var isShow = false
    /**
     * True when the record says the account does not own the device; it picks the give-up-share
     * dialog over the unbind dialog.
     */
    private var isShare = false


    /**
     * Changes the label, so it must run on the UI thread; postBindView reaches it only through
     * post. True shows the give-up-share label, false shows the unbind label.
     */
    private fun showState(isShare: Boolean) {
        this.isShare = isShare;
        this.isShow = true;
        if (isShare) {
            UIUtils.setText(mTvBindState, "放弃当前共享")
        } else {
            UIUtils.setText(mTvBindState, "解绑设备")
        }
    }

    /**
     * failMessage is the toast shown if the request fails. The same unbind request serves both unbinding and
     * giving up a share.
     */
    private fun unbindDevice(failMessage: String) {
        // The analytics event has its own try block, so an exception while building or sending it
        // cannot stop the unbind request below.
        try {
            val map = HashMap<String, String>()
            var phone = UserLocalDataUtil.getAccountInfo()?.phone
            map["phone"] = phone ?: ""
            map["iotId"] = iotId ?: ""
            MarsBuriedUtil.instance.onEventObjectWithUser("USER_UNBIND_DEVICE",map)
        }catch (e:Exception){
            e.printStackTrace()
        }
        // A null iotId goes to the request as is, while the analytics map above replaces it with
        // an empty string.
        DevSettingBusiness.requestUnbind(iotId, object :IoTCallback{
            // The callback may arrive off the UI thread, so each toast and the finish step are
            // posted to this view.
            override fun onFailure(ioTRequest: IoTRequest, e: Exception) {
                e.printStackTrace()
                post {
                    ToastHelper.toast(failMessage)
                }
            }

            override fun onResponse(ioTRequest: IoTRequest, ioTResponse: IoTResponse) {
                // Any response code other than 200 counts as a failure and shows the same toast as
                // a transport error.
                if (ioTResponse.code != 200) {
                    post { ToastHelper.toast(failMessage) }
                    return
                }
                post {
                    Log.d("EqSettingBusiness", "Success")
                    // The cached MAC entry for this iotId is removed before the activity finishes.
                    // The context must be a FragmentActivity, because it is cast, given
                    // FinishResultCode with an empty Intent, and then finished.
                    DevSharedPreferenceUtil.deleteMacFromHashMap(iotId)
                    (context as FragmentActivity).setResult(RouterUtil.FinishResultCode, Intent())
                    (context as FragmentActivity).finish()
                }

            }

        })
    }

    /**
     * Stores iotId before the lookup so a later unbind targets the same device. Only the
     * data-carrying onSuccess acts; the other three callbacks leave isShow false, so the button
     * stays inactive.
     */
    fun postBindView(iotId: String) {
        this.iotId=iotId
        EqShareBusiness.getInstance().getByAccountAndDev(iotId, object:OnDevCompletedListener<Any?>{
            override fun onSuccess() {
            }

            override fun onSuccess(t: Any?) {
                post {
                    try {
                        // owned == 0 is treated as a shared device, and any other value shows the
                        // unbind option. If the result is not a DevInfoBean, the cast throws and
                        // the cell falls back to the unbind option.
                        val devInfoBean = t as DevInfoBean
                        showState(devInfoBean.owned == 0)
                    } catch (e: Exception) {
                        showState(false)
                    }
                }
            }

            override fun onFailed(code: Int, type: String, msg: String) {
            }

            override fun onFailed(e: Exception) {
            }

        })

    }

    /**
     * Either button dismisses the dialog; only the right button sends the unbind request, with a
     * give-up-share failure toast.
     */
    fun showGiveUpSharedDevDialog() {
        HxrDialog.builder(context)
            .setTitle(resources.getString(R.string.hint_cancel_current_shared_dev))
            .setLeftClick(DialogInterface.OnClickListener { di, i -> di.dismiss() })
            .setRightClick(DialogInterface.OnClickListener { di, i ->
                di.dismiss()
                unbindDevice("放弃共享失败")
            }).show()
    }

    /**
     * Follows the same flow as the share dialog, but with an unbind title and a warning that
     * remote operation is lost after unbinding.
     */
    fun showUnbindDeviceDialog() {
        HxrDialog.builder(context)
            .setTitle("确认解绑设备?").setContent("解绑后将无法远程操作设备")
            .setLeftClick(DialogInterface.OnClickListener { di, i -> di.dismiss() })
            .setRightClick(DialogInterface.OnClickListener { di, i ->
                di.dismiss()
                unbindDevice("解绑设备失败")
            }).show()
    }

    /**
     * All four constructors run the same body: inflate the layout, set a white background, size
     * the row to display width by 52dp, and wire the button click.
     */
    constructor(context: Context) : super(context) {
        View.inflate(getContext(), R.layout.view_template_bind_device_cell, this)
        setBackgroundResource(R.color.hxr_color_white)
        // When no layout params exist, new ones are created; otherwise the existing object keeps
        // its type and only its width and height are overwritten.
        if (layoutParams == null) {
            layoutParams =
                LayoutParams(PhoneUtils.displayWidth(getContext()), SizeUtils.dp2px(52f))
        } else {
            layoutParams.height = SizeUtils.dp2px(52f)
            layoutParams.width = PhoneUtils.displayWidth(getContext())
        }
        mTvBindState = findViewById(R.id.btn_bind)
        mTvBindState.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // Branches on the flags set by showState; clicks made before showState has run are
                // dropped.
                if (isShow) {
                    if(isShare){
                        showGiveUpSharedDevDialog()
                    }else{
                        showUnbindDeviceDialog()
                    }
                }
            }
        })
    }

    /**
     * Same setup as the one-argument constructor; attrs is only passed on to ConstraintLayout.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(getContext(), R.layout.view_template_bind_device_cell, this)
        setBackgroundResource(R.color.hxr_color_white)
        if (layoutParams == null) {
            layoutParams =
                LayoutParams(PhoneUtils.displayWidth(getContext()), SizeUtils.dp2px(52f))
        } else {
            layoutParams.height = SizeUtils.dp2px(52f)
            layoutParams.width = PhoneUtils.displayWidth(getContext())
        }
        mTvBindState = findViewById(R.id.btn_bind)
        mTvBindState.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (isShow) {
                    if(isShare){
                        showGiveUpSharedDevDialog()
                    }else{
                        showUnbindDeviceDialog()
                    }
                }
            }
        })
    }

    /**
     * Same setup again; attrs and defStyleAttr go only to the superclass.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        View.inflate(getContext(), R.layout.view_template_bind_device_cell, this)
        setBackgroundResource(R.color.hxr_color_white)
        if (layoutParams == null) {
            layoutParams =
                LayoutParams(PhoneUtils.displayWidth(getContext()), SizeUtils.dp2px(52f))
        } else {
            layoutParams.height = SizeUtils.dp2px(52f)
            layoutParams.width = PhoneUtils.displayWidth(getContext())
        }
        mTvBindState = findViewById(R.id.btn_bind)
        mTvBindState.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (isShow) {
                    if(isShare){
                        showGiveUpSharedDevDialog()
                    }else{
                        showUnbindDeviceDialog()
                    }
                }
            }
        })
    }

    /**
     * Same setup; all style arguments go only to the superclass.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        View.inflate(getContext(), R.layout.view_template_bind_device_cell, this)
        setBackgroundResource(R.color.hxr_color_white)
        if (layoutParams == null) {
            layoutParams =
                LayoutParams(PhoneUtils.displayWidth(getContext()), SizeUtils.dp2px(52f))
        } else {
            layoutParams.height = SizeUtils.dp2px(52f)
            layoutParams.width = PhoneUtils.displayWidth(getContext())
        }
        mTvBindState = findViewById(R.id.btn_bind)
        mTvBindState.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (isShow) {
                    if(isShare){
                        showGiveUpSharedDevDialog()
                    }else{
                        showUnbindDeviceDialog()
                    }
                }
            }
        })
    }


}
