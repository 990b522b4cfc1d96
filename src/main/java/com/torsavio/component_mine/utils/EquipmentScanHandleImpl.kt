/*
 * Treats the scanner's decoded text as a device serial code and looks up the equipment. On success
 * it opens the result screen, reports finish to the HandlerCallBack and logs an analytics event.
 * Code 10001 gets a two-button dialog: manual add posts ShowManualEvent on EventBus, and rescan
 * reports an error. Codes 10002–10004 get a one-button dialog that reports an error when tapped.
 * Other failures get a toast or the default handling. The flow parallels
 * AddDeviceProviderImpl.addDevice, but the callback receives no model name.
 */
package com.torsavio.component_mine.utils

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.ApiException
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.page.SimpleObsever
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.torsavio.component_mine.R
import com.torsavio.component_mine.entry.EquipmentEntity
import com.torsavio.component_mine.entry.service.IEquipmentService
import com.torsavio.component_mine.event.ShowManualEvent
import com.torsavio.component_mine.ui.addequipment.AddEquipmentResultActivity
import com.torsavio.zxing.handler.HandlerCallBack
import com.torsavio.zxing.handler.IHandler
import org.greenrobot.eventbus.EventBus

class EquipmentScanHandleImpl : IHandler {

    //二维码
    val ERR_SERIAL_NUMBER = 10001

    //此设备以成为您的设备
    val ERR_BOUND_AGAIN = 10002

    //此设备已被别人绑定
    val ERR_ALREADY_BOUND_BY_OUTHERS = 10003

    //该设备还未在APP配网
    val ERR_NOT_INSTALLED = 10004


    /**
     * Single acknowledge button. The callback's onError("") runs only when it is tapped.
     */
    private fun showBindError(
        title: String,
        content: String,
        context: Context?,
        callBack: HandlerCallBack
    ) {
        HxrDialog.Builder(context!!)
            .setTitle(title)
            .setContent(content)
            .setLeftTxet("知道了")
            .setLeftClick(DialogInterface.OnClickListener { di, i ->
                di?.dismiss()
                callBack.onError("")
            }).show()
    }

    /**
     * Offers two choices. The left button dismisses and posts ShowManualEvent without touching the
     * callback. The right button dismisses and calls back.onError(""). So choosing manual add
     * never reports back to the scan caller.
     */
    private fun showErrorEquipmentCode(
        title: String,
        content: String,
        context: Context?,
        back: HandlerCallBack
    ) {
        HxrDialog.Builder(context!!).setTitle(title)
            .setContent(content)
            .setLeftTxet("手动添加")
            .setLeftClick { di, i ->
                di.dismiss()
                //发送一个show的事件
                EventBus.getDefault().post(ShowManualEvent())
            }
            .setRightText("重新扫码")
            .setRightColorRes(context.resources?.getColor(R.color.hxr_color_primary) ?: 0)
            .setRightClick(DialogInterface.OnClickListener { dialog, i ->
                dialog?.dismiss()
                // Choosing rescan is the only way this dialog reports the failure to the scan
                // caller.
                back.onError("")
            }).show()
    }

    /**
     * result is passed unchanged as the serial number for the lookup.
     */
    override fun handlerResult(result: String, context: Context, callBack: HandlerCallBack) {
        ServiceManager.createNew(IEquipmentService::class.java)
            .getEquipmentByNumber(result)
            .compose(RxSchedulers.io_main())
            .subscribe(object : SimpleObsever<EquipmentEntity?>() {
                override fun onError(e: Throwable) {
                    if (e is ApiException) {
                        // The same code mapping as in AddDeviceProviderImpl, except that an
                        // invalid code gets the manual-add / rescan dialog instead of a plain
                        // notice.
                        when (e.returnCode) {
                            ERR_SERIAL_NUMBER -> {// 二维码错误
                                showErrorEquipmentCode(
                                    "二维码无效",
                                    context.resources?.getString(R.string.mine_equip_bind_err_qrcode_undefind_content)
                                        ?: "", context, callBack
                                )
                            }
                            ERR_BOUND_AGAIN -> {// 重复绑定
                                showBindError(
                                    "绑定通知",
                                    context.resources?.getString(R.string.mine_equip_bind_err_has_binded)
                                        ?: "", context, callBack
                                )
                            }
                            ERR_ALREADY_BOUND_BY_OUTHERS -> {// 已被别人绑定
                                showBindError(
                                    "绑定通知",
                                    context.resources?.getString(R.string.mine_equip_bind_err_others_bind)
                                        ?: "", context, callBack
                                )
                            }
                            ERR_NOT_INSTALLED -> {// 未初始化
                                // The server's own message is shown instead of a resource string.
                                showBindError("绑定通知", e.msg, context, callBack)
                            }

                            else -> {
                                // For an unrecognized code there is no dialog. The code runs the
                                // default handling, toasts e.message, then reports an empty error
                                // at once.
                                super.onError(e)
                                ToastHelper.toast(e.message)
                                callBack.onError("")
                            }
                        }
                    } else {
                        // For non-API failures the callback runs before the default handling.
                        callBack.onError("")
                        super.onError(e)
                    }
                }

                override fun onResponse(entity: EquipmentEntity?) {
                    val intent = Intent(context, AddEquipmentResultActivity::class.java)
                    // The result screen reads the entity under "equipmentinfo", and a null entity
                    // is passed too.
                    intent.putExtra("equipmentinfo", entity)
                    context.startActivity(intent)
                    // This callback's finish takes no argument, so no product model name is passed
                    // back.
                    callBack.finish()
                    // Logs "BIND_NON_SMART_SCAN_TIME" with the application context after a
                    // successful lookup only. Failure paths log nothing.
                    MarsBuriedUtil.getInstance().onEventObjectWithUser(
                        App.getContext(),
                        "BIND_NON_SMART_SCAN_TIME"
                    )
                }
            })
    }


}
