/*
 * Drives an instructions screen for one device. Launch extras set a mode, a device type and a
 * serial code, and the view's creation triggers the first load. In mode "1" only the instruction
 * content for the device type is fetched. In mode "2" the equipment record for the serial code is
 * also fetched and kept. That record supplies the serial number that the unbind confirmation later
 * sends before the activity closes with an OK result.
 */
package activity

import android.app.Activity
import android.os.Bundle

import com.tortelin.mylibrary.page.BizCommonObserver
import com.tortelin.mylibrary.page.SimpleObsever
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.torsavio.component_service.R

import data.DevEquipmentEntity
import data.DevInstructionResponseBean

class DevInstructionsPresenter : ViewPresenter<DevInstructionsContract.View, DevInstructionsContract.Model>,
        DevInstructionsContract.Presenter {

    /**
     * Stays empty when no extras arrive, and then refreshData requests nothing.
     */
    var funType = ""
    var mEquipmentInfo: DevEquipmentEntity? = null
    var mDeviceType = ""
    var mEquipmentSN = ""

    constructor() : super()

    constructor(view: DevInstructionsContract.View?) : super(view) {
        setModel(DevInstructionsModel())
    }

    override fun onCreate(extras: Bundle?, savedInstanceState: Bundle?) {
        super.onCreate(extras, savedInstanceState)
        extras?.apply {
            // getString returns the given default when the key is missing or null, so a bundle
            // without funType falls into mode "1".
            funType = getString("funType", "1")
            mDeviceType = getString("deviceType","")
            mEquipmentSN = getString("SnCode", "")
        }
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        refreshData()
    }

    override fun refreshData() {

        if (funType.equals("1")){

            model.getDevInstructions(mDeviceType).subscribe(object : SimpleObsever<DevInstructionResponseBean>() {
                override fun onResponse(t: DevInstructionResponseBean?) {
                    view.refreshView(t)
                }
            })
        }else if (funType.equals("2")){
            model.getDevInstructions(mDeviceType).subscribe(object : SimpleObsever<DevInstructionResponseBean>() {
                override fun onResponse(t: DevInstructionResponseBean?) {
                    view.refreshView(t)
                }
            })

            // Runs independently of the instructions request, so either callback may reach the
            // view first; the stored record is what unBind reads.
            model.requestHxrAddDeviceInfoById(mEquipmentSN).subscribe(object : SimpleObsever<DevEquipmentEntity>() {
                override fun onResponse(t: DevEquipmentEntity?) {
                    mEquipmentInfo = t
                    view.refreshEquipmentView(t)
                }
            })
        }
    }

    override fun unBind() {
        // Read once when the dialog is built, so if the equipment record has not arrived yet, or
        // mode "1" never loads it, an empty serial number is sent.
        var equipmentSerialNumber : String = mEquipmentInfo?.equipmentSerialNumber ?: ""
        HxrDialog.Builder(context)
                .setTitle("删除设备")
                .setContent("确认删除【$mDeviceType】?")
                .setLeftTxet("取消")
                .setLeftClick { dialog, view ->
                    dialog.dismiss()
                }
                .setRightText("确定")
                .setRightColorRes(context.getResources().getColor(R.color.hxr_font_color_primary))
                .setRightClick { dialog, which ->
                    view.showLoading()

                    model.unbind(equipmentSerialNumber).subscribe(object :BizCommonObserver<Any>(view,this){
                        override fun onResponse(t: Any?) {
                            // On success the activity sets RESULT_OK before finishing, so the
                            // launching screen can tell the device was removed.
                            ToastHelper.toast("删除成功")
                            (context as Activity).setResult(Activity.RESULT_OK)
                            (context as Activity).finish()
                        }
                    })
                }
                .show()
    }
}
