/*
 * Settings row whose button either unbinds the current device or gives up a shared device.
 * postBindView stores the iotId and asks EqShareBusiness how the account relates to that device.
 * On success, showState labels the button and turns on clicks. A click opens a confirmation
 * dialog, and confirming calls unbindDevice. unbindDevice logs an analytics event, sends the
 * unbind request, clears the stored entry for the device, and finishes the hosting
 * FragmentActivity with RouterUtil.FinishResultCode.
 */
package com.aliyun.iot.ilop.template.templatenew.settingcell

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
import com.aliyun.iot.ilop.page.devadd.business.DevSettingBusiness
import com.aliyun.iot.ilop.page.devop.devbase.OnDevCompletedListener
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.DevInfoBean
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.DevInfoListBean
import com.aliyun.iot.ilop.page.devop.e5z.device.business.EqShareBusiness
import com.aliyun.iot.ilop.router.RouterUtil
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.dev.utils.DevSharedPreferenceUtil
import com.tortelin.mylibrary.entry.AccountEntry
import com.tortelin.mylibrary.util.HxrDialogBlack
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import java.util.HashMap

class PlatBindStateBlackCell : ConstraintLayout {
    /**
     * Assigned in every constructor, which lets it be a non-null val.
     */
    private val mTvBindState: AppCompatTextView

    private var iotId: String? = null
    private var devInfoListBean: DevInfoListBean? = null
    /**
     * Stays false until postBindView gets a successful lookup, so taps before then, or after a
     * failed lookup, do nothing.
     */
    private var isShow = false
    /**
     * Chooses which dialog a tap opens; it is only meaningful once isShow is true.
     */
    private var isShare = false

    constructor(context: Context) : super(context) {
        inflate(getContext(), R.layout.view_template_bind_device_black_cell, this)
        mTvBindState = findViewById(R.id.btn_bind)
        mTvBindState.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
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

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.view_template_bind_device_black_cell, this)
        mTvBindState = findViewById(R.id.btn_bind)
        mTvBindState.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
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
        inflate(getContext(), R.layout.view_template_bind_device_black_cell, this)
        mTvBindState = findViewById(R.id.btn_bind)
        mTvBindState.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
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
        inflate(getContext(), R.layout.view_template_bind_device_black_cell, this)
        mTvBindState = findViewById(R.id.btn_bind)
        mTvBindState.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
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
     * Called on the UI thread after the lookup. Example: isShare = true sets the give-up-sharing
     * label, so the next tap opens showGiveUpSharedDevDialog.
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

    /**
     * Both dialogs end here with the same requestUnbind call; msg is just the failure text shown
     * on either error path.
     */
    private fun unbindDevice(msg: String) {
        // The analytics event is wrapped in its own try/catch so that an error there cannot stop
        // the unbind request below.
        try {
            val map = HashMap<String, String>()
            val bean: AccountEntry? = UserLocalDataUtil.getAccountInfo();
            map.put("phone", bean?.phone ?: "")
            // A null iotId is logged as an empty string; the request itself still receives the
            // nullable value.
            map.put("iotId", if (iotId == null) "" else iotId!!)
            MarsBuriedUtil.instance.onEventObjectWithUser("USER_UNBIND_DEVICE", map)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // post queues every UI step in these callbacks onto the view's UI thread.
        DevSettingBusiness.requestUnbind(iotId, object : IoTCallback {
            override fun onFailure(request: IoTRequest, e: Exception) {
                e.printStackTrace()
                post(Runnable { ToastHelper.toast(msg) })
            }

            override fun onResponse(request: IoTRequest, response: IoTResponse) {
                // A reply with any code other than 200 counts as a failure and shows the same
                // toast as an exception.
                if (response.code != 200) {
                    post(Runnable { ToastHelper.toast(msg) })
                    return
                }
                // The stored entry is removed before the host closes; the host is cast to
                // FragmentActivity, so the context must be one.
                post(Runnable {
                    Log.d("EqSettingBusiness", "Success")
                    DevSharedPreferenceUtil.deleteMacFromHashMap(iotId)
                    (context as FragmentActivity).setResult(RouterUtil.FinishResultCode, Intent())
                    (context as FragmentActivity).finish()
                })
            }
        })
    }


    /**
     * Must be called before the button does anything, because it sets iotId and, on success,
     * isShow.
     */
    fun postBindView(iotId: String) {
        this.iotId = iotId
        // Both onFailed overloads are empty, so a failed lookup leaves the button with its layout
        // text and clicks disabled.
        EqShareBusiness.getInstance().getByAccountAndDev(iotId, object : OnDevCompletedListener<Any?> {
            override fun onFailed(code: Int, message: String, localizedMsg: String) {
            }

            override fun onFailed(e: Exception) {
            }

            override fun onSuccess(o: Any?) {
                post(Runnable {
                    try {
                        // An owned value of 0 means a shared device. Example: owned = 0 gives
                        // showState(true), while owned = 1 gives the unbind label. A result that
                        // is not a DevInfoBean falls back to unbind mode.
                        showState((o as DevInfoBean).getOwned() == 0)
                    } catch (e: Exception) {
                        showState(false)
                    }
                })
            }

            // The no-argument success callback leaves the button state unchanged.
            override fun onSuccess() {}
        })
    }

    /**
     * Left button only closes the dialog; right button closes it and then starts the unbind.
     */
    fun showGiveUpSharedDevDialog() {
        HxrDialogBlack.builder(getContext())
                .setContent(getResources().getString(R.string.hint_cancel_current_shared_dev))
                .setLeftClick { dialog, which ->
                    dialog.dismiss()
                }
                .setRightClick { dialog, which ->
                    dialog.dismiss()
                    unbindDevice("放弃共享失败")
                }
                .show()
    }

    /**
     * Same flow as the give-up dialog, with its own title, content and failure text.
     */
    fun showUnbindDeviceDialog() {
        HxrDialogBlack.builder(getContext())
                .setTitle("确认解绑设备?")
                .setContent("解绑后将无法远程操作设备")
                .setLeftClick { dialog, which ->
                    dialog.dismiss()
                }.setRightClick { dialog, which ->
                    dialog.dismiss()
                    unbindDevice("解绑设备失败")
                }.show()
    }

}
