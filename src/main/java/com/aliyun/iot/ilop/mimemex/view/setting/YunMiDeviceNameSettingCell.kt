/*
 * Shows a settings row with a device's name and lets the user rename the device through a
 * text-input dialog. Tangram calls postBindView, which fetches the device from the cell's service
 * manager, records its iotId and enables clicks. A click opens the dialog, and a valid save
 * renames the device through MimemexManager. On success the row's text is updated, a
 * ChangeDeviceNameEvent is posted and the new name is sent to the bind-sync service.
 */
package com.aliyun.iot.ilop.mimemex.view.setting

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.event.ChangeDeviceNameEvent
import com.aliyun.iot.ilop.homepage.dialog.InputTextDialogBlack
import com.aliyun.iot.ilop.homepage.dialog.OnBlackItemClickListener
import com.aliyun.iot.ilop.model.YunmiRenameBody
import com.aliyun.iot.ilop.model.service.IBindSyncService
import com.aliyun.iot.ilop.utils.Utils
import com.aliyun.iot.ilop.mimemex.MimemexManager
import com.aliyun.iot.ilop.mimemex.device.MimemexDevice
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.page.WxSimpleObsever
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

import org.greenrobot.eventbus.EventBus

class YunMiDeviceNameSettingCell : LinearLayout, ITangramViewLifeCycle {
    /**
     * Stays false until showName runs from postBindView, so tapping a row that was never bound
     * opens nothing.
     */
    private var isShow: Boolean = false
    private lateinit var mTvShowText: AppCompatTextView

    internal lateinit var mTvDeviceName: AppCompatTextView

    private var mDevice: MimemexDevice? = null

    var iotId: String? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initView()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        initView()
    }

    private fun initView() {
        inflate(context, R.layout.template_view_setting_device_name_black, this)
        mTvShowText = findViewById(R.id.tv_label)
        mTvDeviceName = findViewById(R.id.tv_value)
        setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (isShow) {
                    val dialog = InputTextDialogBlack();
                    dialog.onItemClickListener = (object : OnBlackItemClickListener {
                        override fun onCancel() {

                        }

                        override fun onSave(text: String) {
                            // An invalid name leaves the dialog open with no message from this
                            // code; only a valid name dismisses it and starts the rename.
                            if (Utils.isModifiedNameValidNew(text)) {
                                dialog.dismiss();
                                modifyDevName(text);
                            }
                        }

                    });
                    // Pre-fills the dialog with the name currently shown; the cast requires the
                    // view's context to be a FragmentActivity.
                    dialog.showInput(context as FragmentActivity, mTvDeviceName.text?.toString()?:"", "自定义名称");
                }
            }

        })
    }

    internal fun modifyDevName(name: String) {
        iotId?.let {
            // The rename needs a numeric iotId; a null or non-numeric one ends here with no toast.
            it.toLongOrNull()?.let { did ->
                MimemexManager.renameDevice(did, name) {
                    if (it) {
                        ToastHelper.toast(R.string.save_success)
                        // The event is posted only for a non-empty name, but the label and the
                        // sync still receive an empty one.
                        if (!TextUtils.isEmpty(name)) {
                            EventBus.getDefault().post(ChangeDeviceNameEvent(name))
                        }
                        mTvDeviceName.text = name
                        // The sync runs only after the device rename succeeds, and it uses the
                        // iotId field rather than the parsed number.
                        sycnYunmiName(iotId ?: "", name)
                    } else {
                        ToastHelper.toast(R.string.save_failed)
                    }
                }
            }
        }
    }

    private fun showName(name: String) {
        isShow = true
        mTvDeviceName.text = name
    }

    internal fun sycnYunmiName(iotId: String, name: String) {
        // The request is scheduled with RxSchedulers.wx_io_main, and nothing is done with its
        // response.
        ServiceManager.createBase(IBindSyncService::class.java)
            .updateYunmiDeviceNameToHxr(YunmiRenameBody(iotId, name))
            .compose(RxSchedulers.wx_io_main())
            .subscribe(object : WxSimpleObsever<Any>() {
                override fun onResponse(t: Any?) {
                    t.toString()
                }
            })
    }

    //cell绑定完成将数据传过来
    override fun cellInited(cell: BaseCell?) {

    }

    //cell绑定数据时触发
    override fun postBindView(cell: BaseCell?) {
        if (cell != null) {
            // A null cell skips this block; a missing device or name leaves iotId null and shows
            // an empty name.
            mDevice = cell.serviceManager?.getService(MimemexDevice::class.java)
            iotId = mDevice?.iotId;
            showName(mDevice?.mimemexDeviceInfo?.name ?: "")
        }
    }

    //cell解除绑定数据时触发
    override fun postUnBindView(cell: BaseCell?) {

    }
}
