/*
 * Checks a typed equipment code, looks it up through WriteEquipmentCodeModel and routes the
 * outcome. A found entity opens AddEquipmentResultActivity and logs an event. ApiException codes
 * 10001 to 10004 become dialogs on the view, and any other failure falls to BizCommonObserver's
 * own onError.
 */
package com.torsavio.component_mine.ui.addequipment

import android.content.Intent
import android.text.TextUtils

import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.net.scheduler.ApiException
import com.tortelin.mylibrary.page.BizCommonObserver
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.torsavio.component_mine.R
import com.torsavio.component_mine.entry.EquipmentEntity

class WriteEquipmentCodePresenter : ViewPresenter<WriteEquipmentCodeContract.View, WriteEquipmentCodeContract.Model>, WriteEquipmentCodeContract.Presenter {

    constructor() : super() {
        model = WriteEquipmentCodeModel()
    }

    /**
     * Both constructors create the model; the fragment passes itself here as the view.
     */
    constructor(view: WriteEquipmentCodeContract.View?) : super(view) {
        model = WriteEquipmentCodeModel()
    }

    val ERR_SERIAL_NUMBER = 10001 //序列号无效

    val ERR_BOUND_AGAIN = 10002 //重复绑定

    val ERR_ALREADY_BOUND_BY_OUTHERS = 10003 //已被他人绑定

    val ERR_NOT_INSTALLED = 10004 //未安装

    override fun checkEquipmentCode(code: String) {
        // An empty code only shows a toast and sends no request.
        if (TextUtils.isEmpty(code)) {
            ToastHelper.toast("请输入设备编码")
            return
        }
        view.showLoading()
        model.getEquipmentInfo(code).subscribe(object: BizCommonObserver<EquipmentEntity>(view, this) {

            override fun onError(t: Throwable) {

                view.hideLoading()
                // Only ApiException carries a returnCode. For 10002 or 10003 the message comes
                // from string resources and is empty when context is null; 10004 shows the
                // server's msg instead.
                if (t is ApiException) {
                    val code = t.returnCode
                    if (code == ERR_SERIAL_NUMBER) {
                        //序列号无效
                        view.showErrorEquipmentCode("绑定通知", "机器编码有误，请重新输入")
                    } else if (code == ERR_BOUND_AGAIN) {
                        //重复绑定
                        view.showBindError("绑定通知", context?.resources?.getString(R.string.mine_equip_bind_err_has_binded) ?: "")
                    } else if (code == ERR_ALREADY_BOUND_BY_OUTHERS) {
                        //已被他人绑定
                        view.showBindError("绑定通知", context?.resources?.getString(R.string.mine_equip_bind_err_others_bind) ?: "")
                    } else if (code == ERR_NOT_INSTALLED) {
                        //未安装
                        view.showBindError("绑定通知", t.msg)
                    } else
                        super.onError(t)
                } else
                    super.onError(t)

            }

            override fun onResponse(entity: EquipmentEntity?) {
                if (entity == null)
                    return
                // 进入添加结果页
                val intent = Intent(context, AddEquipmentResultActivity::class.java)
                // The entity travels under the key "equipmentinfo", which the result screen must
                // read back with the same key.
                intent.putExtra("equipmentinfo", entity)

                // With a null context nothing opens, yet the event below is still logged.
                context?.startActivity(intent)

                MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "BIND_NON_SMART_WRITE_TIME")

            }

        })

    }

}
