/*
 * Checks a manually entered equipment code and resolves it to an equipment record. Empty input
 * stops with a toast. Otherwise loading is shown and the model is queried, and on success
 * AddEquipmentResultActivity opens with the entity. Four known API error codes become dialogs on
 * the view, and any other failure goes to BizCommonObserver's own onError. Both constructors
 * install the model.
 */
package com.torsavio.component_mine.ui.addequipment

import android.content.Intent
import android.text.TextUtils
import com.tortelin.mylibrary.net.scheduler.ApiException
import com.tortelin.mylibrary.page.BizCommonObserver
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.torsavio.component_mine.R
import com.torsavio.component_mine.entry.EquipmentEntity

/**
 * Description: 手动添加设备的Presenter
 *
 */
class ManualAddEquipmentPresenter : ViewPresenter<ManualAddEquipmentContract.View, ManualAddEquipmentContract.Model>, ManualAddEquipmentContract.Presenter {
    override fun checkEquipmentCode(code: String) {
        // TextUtils.isEmpty matches only null or a zero-length string.
        if (TextUtils.isEmpty(code)) {
            ToastHelper.toast("请输入设备编码")
            return
        }
        view.showLoading()
        model.getEquipmentInfo(code)
                .subscribe(object : BizCommonObserver<EquipmentEntity>(view, this) {
                    override fun onError(e: Throwable) {
                        // Hidden before branching, because the four mapped codes return without
                        // calling super.onError.
                        view.hideLoading()
                        if (e is ApiException) {
                            val returnCode: Int = e.returnCode
                            // Example: returnCode 10003 shows the others-bound string resource,
                            // 10004 shows the server's own e.msg, and 10005 falls through to
                            // super.onError.
                            when (returnCode) {
                                ERR_SERIAL_NUMBER -> view.showErrorEquipmentCode("绑定通知", "机器编码有误，请重新输入")
                                // When context is null, the dialog shows an empty message.
                                ERR_BOUND_AGAIN -> view.showBindError("绑定通知", context?.resources?.getString(R.string.mine_equip_bind_err_has_binded)
                                        ?: "")
                                ERR_ALREADY_BOUND_BY_OUTHERS -> view.showBindError("绑定通知", context?.resources?.getString(R.string.mine_equip_bind_err_others_bind)
                                        ?: "")
                                ERR_NOT_INSTALLED -> view.showBindError("绑定通知", e.msg)
                                else -> {
                                    super.onError(e)
                                }
                            }
                        } else {
                            super.onError(e)
                        }
                    }

                    override fun onResponse(entity: EquipmentEntity?) {
                        // A success with a null entity opens nothing and leaves the entry screen
                        // as it is.
                        if (entity != null) {
                            val intent = Intent(context, AddEquipmentResultActivity::class.java)
                            intent.putExtra("equipmentinfo", entity)
                            context?.startActivity(intent)
                        }
                    }

                })
    }

    // 设备编码有误
    val ERR_SERIAL_NUMBER: Int = 10001

    //确认设备已经绑定
    val ERR_BOUND_AGAIN: Int = 10002

    //确认设备被其他人绑定
    val ERR_ALREADY_BOUND_BY_OUTHERS: Int = 10003

    // 确认设备尚未安装
    val ERR_NOT_INSTALLED: Int = 10004

    /**
     * Each constructor sets the model itself, so an added constructor needs the same call before
     * checkEquipmentCode is used.
     */
    constructor() : super() {
        setModel(ManualAddEquipmentModel())
    }

    constructor(view: ManualAddEquipmentContract.View?) : super(view) {
        setModel(ManualAddEquipmentModel())
    }
}
