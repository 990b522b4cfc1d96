/*
 * Shows an unbind or give-up-sharing button for a MimemexDevice and runs the matching confirmation
 * dialog and unbind requests. postBindView stores the device and picks the label from ownership:
 * owners get the unbind text and dialog, and non-owners get the give-up-sharing text and dialog.
 * Until postBindView runs, isShow stays false and taps on the button do nothing. Confirming either
 * dialog calls unbindDevice. For an owner, this sends a MimemexManager unbind, and in every case
 * it also sends a sync-service unbind request. On success, the view finishes the hosting activity
 * and posts FinishActEvent.
 */
package com.aliyun.iot.ilop.mimemex.view

import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.horizontal_page.event.FinishActEvent
import com.aliyun.iot.ilop.model.HxrUnBindBody
import com.aliyun.iot.ilop.model.service.IBindSyncService
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.DevInfoListBean
import com.aliyun.iot.ilop.mimemex.MimemexManager
import com.aliyun.iot.ilop.mimemex.device.MimemexDevice
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.page.WxSimpleObsever
import com.tortelin.mylibrary.util.HxrDialogBlack
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper

import org.greenrobot.eventbus.EventBus

class MimemexPlatBindStateBlackCell : ConstraintLayout {

    /**
     * Becomes true only in showState and is never reset, so once shown the button stays active for
     * the life of the view.
     */
    private var isShow: Boolean = false
    /**
     * True when the bound device is not owned; the click listener uses it to choose between the
     * two dialogs.
     */
    private var isShare: Boolean = false
    private var devInfoListBean: DevInfoListBean? = null
    private val mTvBindState: AppCompatTextView
    /**
     * Read at request time by unbindDevice, so it reflects the most recent postBindView call.
     */
    private var device: MimemexDevice? = null

    /**
     * Each constructor repeats the same inflate, lookup and click routing, so any change to the
     * button handling must be made in all four.
     */
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_template_bind_device_black_cell, this)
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
     * Receives the negation of isOwner. An owner therefore gets isShare false and the unbind
     * label, and a shared user gets true and the give-up label.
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
     * The owner-only MimemexManager call is sent first. The sync-service request below is sent
     * whether or not the device is owned, so an owner triggers both requests.
     */
    private fun unbindDevice(toastText: String) {
        // With no bound device, the safe call yields null, so the owner branch is skipped and only
        // the sync request below is sent.
        if (device?.isOwner == true) {
            MimemexManager.getInstance().unbindDevice(device?.iotId ?: "", {
                ToastHelper.toast(toastText)
                (context as FragmentActivity).finish()
                EventBus.getDefault().post(FinishActEvent())
            })
        }

        val userId = UserLocalDataUtil.getUserId()
        // The !! throws NullPointerException when no user id is stored locally. For an owner, this
        // happens after the MimemexManager request has already been sent.
        val hxrUnBindBody = HxrUnBindBody(device?.iotId ?: "", userId!!, 0)
        // On success, the view shows a fixed success toast, finishes the activity and then posts
        // FinishActEvent. An error only shows toastText and leaves the screen open, so the user
        // can retry.
        ServiceManager.createBase(IBindSyncService::class.java).postUnBindDeviceInfo(hxrUnBindBody).compose(RxSchedulers.wx_io_main()).subscribe(object : WxSimpleObsever<Any>() {
            override fun onResponse(obj: Any?) {
                ToastHelper.toast("解绑成功")
                (context as FragmentActivity).finish()
                EventBus.getDefault().post(FinishActEvent())
            }

            override fun onError(e: Throwable) {
                ToastHelper.toast(toastText)
            }

        })
    }


    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_template_bind_device_black_cell, this)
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
        inflate(context, R.layout.view_template_bind_device_black_cell, this)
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
        })    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        inflate(context, R.layout.view_template_bind_device_black_cell, this)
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
        })    }

    /**
     * Must be called before the button does anything. For example, a device with isOwner true
     * leads to showState(false) and, on tap, showUnbindDeviceDialog.
     */
    fun postBindView(device: MimemexDevice) {
        this.device = device
        showState(!device.isOwner)
    }

    fun showGiveUpSharedDevDialog() {
        // The left button only dismisses the dialog; the right button dismisses it and then starts
        // the unbind.
        HxrDialogBlack.builder(context).setContent(resources.getString(R.string.hint_cancel_current_shared_dev))
                .setLeftClick { dialog: DialogInterface, which: Int -> dialog.dismiss() }
                .setRightClick { dialog: DialogInterface, which: Int ->
                    dialog.dismiss()
                    // The text passed here is shown when the unbind request fails, and also from
                    // the owner-path callback if the device is owned when unbindDevice runs.
                    unbindDevice("放弃共享失败")
                }.show()
    }

    fun showUnbindDeviceDialog() {
        // The failure text passed to unbindDevice here differs from the give-up-sharing dialog, so
        // the toast tells the user which action failed.
        HxrDialogBlack.builder(context).setTitle("确认解绑设备?").setContent("解绑后将无法远程操作设备").setLeftClick { dialog, which ->
            dialog.dismiss()
        }.setRightClick { dialog, which ->
            dialog.dismiss()
            unbindDevice("解绑设备失败")

        }.show()
    }

}
