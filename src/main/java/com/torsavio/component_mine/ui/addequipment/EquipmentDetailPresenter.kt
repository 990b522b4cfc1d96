/*
 * Shows one equipment's details and lets the user unbind it. onCreate reads the EquipmentEntity
 * from the launch arguments into data, and onViewCreated hands it to the view. unbind asks for
 * confirmation, then sends the entity's serial number to the model. After a successful unbind it
 * refreshes the locally saved account, sets RESULT_OK on the hosting Activity and finishes it, so
 * the screen that opened it can react to the result.
 */
package com.torsavio.component_mine.ui.addequipment

import android.app.Activity
import android.os.Bundle
import com.tortelin.mylibrary.entry.AccountEntry
import com.tortelin.mylibrary.page.BizCommonObserver
import com.tortelin.mylibrary.page.SimpleObsever
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.torsavio.component_mine.R
import com.torsavio.component_mine.entry.EquipmentEntity

/**
 * Description: 设备详情
 *
 */
class EquipmentDetailPresenter : ViewPresenter<EquipmentDetailContract.View,EquipmentDetailContract.Model>,EquipmentDetailContract.Presenter {

    /**
     * Written in onCreate and read by onViewCreated and unbind, so onCreate must run first for
     * either of them to see the entity.
     */
    private var data: EquipmentEntity? = null

    init {
        // Runs after the super call in both constructors, so every instance gets an
        // EquipmentDetailModel.
        setModel(EquipmentDetailModel())
    }

    constructor() : super()

    constructor(view: EquipmentDetailContract.View?) : super(view)

    internal fun updateMeinfo() {
        // Nothing waits for this request, because the unbind callback finishes the Activity right
        // after starting it. On success the fetched account replaces the one saved by
        // UserLocalDataUtil.
        model.updateMeInfo().subscribe(object :SimpleObsever<AccountEntry>(){
            override fun onResponse(entry: AccountEntry?) {
                UserLocalDataUtil.saveAccountEntry(entry)
            }

        })
    }

    override fun onCreate(arguments: Bundle?, savedInstanceState: Bundle?) {
        super.onCreate(arguments, savedInstanceState)
        arguments?.apply {
            // A bundle with no "equipment" entry leaves data null, so nothing is shown.
            data = getSerializable("equipment") as? EquipmentEntity
        }
    }

    override fun onViewCreated(bundle: Bundle?) {
        super.onViewCreated(bundle)
        data?.apply {
            // Runs only when data is non-null, so a missing argument leaves the view empty.
            view.showEquipment(this)
        }
    }

    override fun unbind() {
        HxrDialog.Builder(context)
                .setTitle("确定解绑吗？")
                .setContent("解绑设备后将无法查看设备信息")
                .setLeftTxet("取消")
                .setLeftClick { di, i -> di.dismiss() }
                .setRightText("确定")
                .setRightColorRes(context.resources.getColor(R.color.hxr_font_color_primary))
                .setRightClick { di, i ->
                    view.showLoading()
                    // Loading is shown before the request. The serial number comes from data,
                    // which onCreate filled.
                    model.unbind(data?.equipmentSerialNumber ?: "")
                            .subscribe(object : BizCommonObserver<Any>(view,this) {
                                override fun onResponse(response: Any?) {
                                    // context is cast to Activity, so this presenter must be bound
                                    // to an Activity context or the cast throws
                                    // ClassCastException.
                                    updateMeinfo()
                                    (context as Activity).setResult(Activity.RESULT_OK)
                                    (context as Activity).finish()
                                }
                            })
                }.show()
    }
}
