/*
 * Looks up a scanned device serial code through the equipment service and turns the outcome into
 * UI and callback results. addDevice opens AddEquipmentResultActivity with the returned entity and
 * reports the product model name to the AddCallBack. For server return codes 10001–10004 it shows
 * a one-button dialog, and the failure is reported only when that button is tapped. Other failures
 * get a toast or the default handling. requestDeviceInfo uses the raw lookup and only relays the
 * server message or model name, with no UI. The class is registered under the route
 * "/equipment/addDevice".
 */
package com.torsavio.component_mine.utils

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.ApiException
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.page.SimpleObsever
import com.tortelin.mylibrary.service.device.AddCallBack
import com.tortelin.mylibrary.service.device.IAddDeviceProvider
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.torsavio.component_mine.R
import com.torsavio.component_mine.entry.EquipmentEntity
import com.torsavio.component_mine.entry.service.IEquipmentService
import com.torsavio.component_mine.ui.addequipment.AddEquipmentResultActivity

/**
 * 添加设备以及预处理
 */
@Route(path = "/equipment/addDevice", name = "火粉设备添加")
class AddDeviceProviderImpl : IAddDeviceProvider {
    //二维码无效
    val ERR_SERIAL_NUMBER = 10001

    //此设备以成为您的设备
    val ERR_BOUND_AGAIN = 10002

    //此设备已被别人绑定
    val ERR_ALREADY_BOUND_BY_OUTHERS = 10003

    //该设备还未在APP配网
    val ERR_NOT_INSTALLED = 10004


    /**
     * Shows a dialog with a single acknowledge button. callBack.onError("") runs only when that
     * button is tapped, so in the dialog cases the caller learns of the failure after the user
     * confirms, not when the request fails.
     */
    private fun showBindError(title: String, content: String, context: Context?, callBack: AddCallBack){
        // Both callers pass addDevice's context, which is declared non-null.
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
     * Nothing to prepare, because the instance holds no state beyond the error-code fields.
     */
    override fun init(context: Context?) {

    }

    /*
     * 添加新设备
     *
     * */
    override fun addDevice(snCode: String, context: Context, callBack: AddCallBack) {
        // Each call builds a new service instance, so nothing is cached between lookups.
        ServiceManager.createNew(IEquipmentService::class.java)
            .getEquipmentByNumber(snCode)
            .compose(RxSchedulers.io_main())
            .subscribe(object : SimpleObsever<EquipmentEntity>() {
                override fun onError(e: Throwable) {
                    // Only ApiException carries a server returnCode. Any other Throwable takes the
                    // else branch.
                    if (e is ApiException) {
                        // Codes 10001–10003 show localized resource text, which falls back to ""
                        // when resources is null. For example, returnCode 10003 gives the title
                        // "绑定通知" with the mine_equip_bind_err_others_bind text.
                        when (e.returnCode) {
                            ERR_SERIAL_NUMBER -> {// 二维码错误
                                showBindError("二维码无效", context?.resources?.getString(R.string.mine_equip_bind_err_qrcode_undefind_content)
                                        ?: "", context, callBack)
                            }
                            ERR_BOUND_AGAIN -> {// 重复绑定
                                showBindError("绑定通知",
                                        context?.resources?.getString(R.string.mine_equip_bind_err_has_binded)
                                                ?: "", context, callBack)
                            }
                            ERR_ALREADY_BOUND_BY_OUTHERS -> {// 已被别人绑定
                                showBindError("绑定通知",
                                        context?.resources?.getString(R.string.mine_equip_bind_err_others_bind)
                                                ?: "", context, callBack)
                            }
                            ERR_NOT_INSTALLED -> {// 未初始化
                                // This case shows the server's own message instead of a resource
                                // string, so the wording comes from the response.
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
                        // Here the callback runs before the default handling, which is the reverse
                        // of the order in the branch above.
                        callBack.onError("")
                        super.onError(e)
                    }
                }

                override fun onResponse(entity: EquipmentEntity?) {
                    var intent = Intent(context, AddEquipmentResultActivity::class.java)
                    // The result screen receives the entity under the key "equipmentinfo". A null
                    // entity is put in as well.
                    intent.putExtra("equipmentinfo", entity)
                    context?.startActivity(intent)
                    // The caller gets the product model name, or "" when the entity or its name is
                    // null.
                    callBack.finish(entity?.productModelName ?: "")
                }
            })

    }

    /*
     * 检测设备配网状态
     *
     * snCode 二维码短码
     *
     * msg:描述
     *
     * returnCode:10001-10004
     * */
    override fun requestDeviceInfo(snCode: String, context: Context, callback: AddCallBack) {
        // Uses the raw lookup variant and shows nothing, so the caller decides how to present each
        // result.
        ServiceManager.createNew(IEquipmentService::class.java)
                .getEquipmentByNumberRaw(snCode)
                .compose(RxSchedulers.io_main())
                .subscribe(object : SimpleObsever<EquipmentEntity>() {
                    override fun onError(e: Throwable) {
                        if (e is ApiException) {
                            // The server message is forwarded for every returnCode, so codes
                            // 10001–10004 are not told apart here.
                            callback.onError(e.msg)
                        } else {
                            callback.onError("")
                            super.onError(e)
                        }
                    }

                    override fun onResponse(entity: EquipmentEntity?) {
                        // Gives the same model-name result as addDevice, but no result screen is
                        // opened.
                        callback.finish(entity?.productModelName ?: "")
                    }
                })
    }
}
