/*
 * Backs the screen where a user confirms and binds a device to their account. onCreate reads the
 * device from the arguments, and onViewCreated turns it into labelled rows and phone data for the
 * view. bindEquipment sends the device's serial number and the four digits the user typed through
 * the model. On success it refreshes the cached account, checks coupons and logs an event. On an
 * ApiException it maps known return codes to dialogs and passes anything else to
 * BizCommonObserver; onCreate must run before binding or an empty serial number is sent.
 */
package com.torsavio.component_mine.ui.addequipment

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.entry.AccountEntry
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.net.scheduler.ApiException
import com.tortelin.mylibrary.page.BizCommonObserver
import com.tortelin.mylibrary.page.SimpleObsever
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.torsavio.component_mine.R
import com.torsavio.component_mine.entry.EquipmentEntity
import com.torsavio.component_mine.utils.CouponHelper

class AddEquipmentResultPresenter : ViewPresenter<AddEquipmentResultContract.View, AddEquipmentResultContract.Model>, AddEquipmentResultContract.Presenter {

    constructor() : super() {
        // Both constructors install the same model, so the model is set whether or not a view is
        // passed.
        setModel(AddEquipmentResultModel())
    }

    constructor(view: AddEquipmentResultContract.View?) : super(view) {
        setModel(AddEquipmentResultModel())
    }

    /**
     * Return codes read from ApiException in bindEquipment; any code not listed here goes to
     * BizCommonObserver's default error handling.
     */
    val ERR_SERIAL_NUMBER = 10001
    val ERR_BOUND_AGAIN = 10002
    val ERR_ALREADY_BOUND_BY_OUTHERS = 10003
    val ERR_NOT_INSTALLED = 10004
    val MOBILE_IS_WRONG = 10005

    /**
     * Saves the refreshed account through UserLocalDataUtil so the local account data reflects the
     * new binding; it only overrides the success callback.
     */
    private fun updateMeinfo() {
        model.updateMeInfo().subscribe(object : SimpleObsever<AccountEntry>() {
            override fun onResponse(bean: AccountEntry?) {
                UserLocalDataUtil.saveAccountEntry(bean)
            }
        })
    }

    /**
     * Stays null if the arguments lack the key or hold another type; binding then sends an empty
     * serial number and onViewCreated shows nothing.
     */
    private var equipmentInfo: EquipmentEntity? = null
    override fun bindEquipment(endMobile: String) {
        // Only an input of exactly four characters passes; "123" or "12345" gets a toast and no
        // request is made. The characters themselves are not checked to be digits.
        if (endMobile.isEmpty() || endMobile.length != 4) {
            ToastHelper.toast("请输入手机号后四位 ")
            return
        }
        view.showLoading()
        model.bindEquipment(equipmentInfo?.equipmentSerialNumber?:"", endMobile)
                .subscribe(object : BizCommonObserver<Any>(view, this) {
                    override fun onError(throwable: Throwable) {
                        view.hideLoading()
                        if (throwable is ApiException) {
                            val returnCode = throwable.getReturnCode()
                            // For 10002 and 10003 the message comes from string resources and
                            // becomes an empty string if context is null. For 10004 and 10005 the
                            // server's message is shown as is.
                            if (returnCode == ERR_SERIAL_NUMBER) {
                                view.showErrorEquipmentCode("绑定通知", "设备编码错误")
                            } else if (returnCode == ERR_BOUND_AGAIN) {
                                view.showBindError("绑定通知", context?.getResources()?.getString(R.string.mine_equip_bind_err_has_binded)?:"")
                            } else if(returnCode == ERR_ALREADY_BOUND_BY_OUTHERS){
                                view.showBindError("绑定通知", context?.getResources()?.getString(R.string.mine_equip_bind_err_others_bind)?:"")
                            }else if(returnCode == ERR_NOT_INSTALLED){
                                view.showBindError("绑定通知", throwable.getMsg())
                            }else if(returnCode == MOBILE_IS_WRONG){
                                view.showBindError("绑定通知", throwable.getMsg())
                            }else{
                                super.onError(throwable)
                            }
                        } else {
                            super.onError(throwable)
                        }
                    }

                    override fun onResponse(bean: Any?) {
                        // Success runs in this order: view update, account refresh, coupon check,
                        // then analytics event.
                        view.showSuccess()
                        updateMeinfo()
                        // The coupon check expects the presenter's context to be a
                        // FragmentActivity, because the cast is unchecked.
                        CouponHelper.checkCouponInfo(equipmentInfo?.equipmentSerialNumber?:"", context as FragmentActivity)
                        //绑定成功
                        MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "MINE_ADDDEVICE_SUCCESS")
                    }
                })
    }

    override fun onCreate(arguments: Bundle?, savedInstanceState: Bundle?) {
        super.onCreate(arguments, savedInstanceState)
        // The equipment is read from the "equipmentinfo" key of the arguments bundle.
        equipmentInfo = arguments?.getSerializable("equipmentinfo") as? EquipmentEntity
    }

    override fun onViewCreated(bundle: Bundle?) {
        super.onViewCreated(bundle)
        // Rows are built only when a device was passed. Null fields become empty strings, so all
        // four rows always appear in this order.
        equipmentInfo?.let {
            val infoList = ArrayList<ItemInfo>()
            infoList.add(ItemInfo("机器编码", it.equipmentSerialNumber?:""))
            infoList.add(ItemInfo("机器型号", it.productSpecName?:""))
            infoList.add(ItemInfo("用户姓名", it.installUserName?:""))
            infoList.add(ItemInfo("安装地址", it.installUserAddr?:""))
            view.showEquipmentInfo(infoList)
            view.showMobile(equipmentInfo!!)
        }
    }
}
