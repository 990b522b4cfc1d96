/*
 * Shows the device type currently chosen for cookbooks, and opens a dialog to change it. Each bind
 * reads the selection from SelectDevHelper and sets the label. Picking a type updates the label,
 * posts OnSelectDeviceTypeEvent on the default EventBus, and logs a buried-point event with the
 * chosen type.
 */
package com.torsavio.menu.template

import android.content.Context
import android.util.AttributeSet
import androidx.fragment.app.FragmentActivity
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.torsavio.menu.dialog.SelectDevDialog
import com.torsavio.menu.dialog.SelectDevHelper
import com.torsavio.menu.event.OnSelectDeviceTypeEvent
import com.torsavio.menu.template.views.SelectDevView
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle
import org.greenrobot.eventbus.EventBus
import java.util.HashMap

class SelectDevCell : SelectDevView, ITangramViewLifeCycle {
    /**
     * A null context throws here through !!.
     */
    constructor(context: Context?) : super(context!!) {}
    constructor(context: Context?, attrs: AttributeSet?) : super(
        context!!, attrs
    ) {
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context!!, attrs, defStyleAttr
    ) {
    }

    override fun postUnBindView(cell: BaseCell?) {}
    override fun cellInited(cell: BaseCell?) {}
    override fun postBindView(cell: BaseCell?) {
        parseDevTypeData()
    }

    /**
     * 解析机型数据
     */
    fun parseDevTypeData() {
        val devType: String =
            SelectDevHelper.get().selectDevForCookbook?:""
        // A missing selection (null becomes "") shows the prompt text instead of a device label.
        if (devType != "") {
            setData(getDevTypeString(devType))
        } else {
            setData("请选择您家的设备型号")
        }
    }

    fun getDevTypeString(devType: String): String {
        // "ALL" maps to the all-models text, and any other value is appended, for example "X"
        // gives "示例集成灶X".
        return if (devType == "ALL") {
            "示例集成灶全部型号"
        } else "示例集成灶$devType"
    }

    /**
     * 显示选择机型弹窗
     */
    override fun showSelectDevDialog() {
        val devDialog =
            SelectDevDialog()
        devDialog.setOnSelectDevListener(object :
            SelectDevDialog.OnSelectDevListener {
            override fun onSelectDev(devtype: String) {
                setData(getDevTypeString(devtype))
                // The event carries no data, so receivers have to read the selection from
                // elsewhere.
                EventBus.getDefault().post(OnSelectDeviceTypeEvent())
                val params: HashMap<String, String> = HashMap()
                params["deviceType"] = devtype
                MarsBuriedUtil.getInstance()
                    .onEventObjectWithUser("SMARTCOOK_DEVICETYPE_SELECT",
                        params)
            }
        })
        // The view's context must be a FragmentActivity, or this cast throws ClassCastException.
        devDialog.initShow(context as FragmentActivity)
    }
}
