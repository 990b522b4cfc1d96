/*
 * Gathers the launch state for a convenient-menu mode screen. The constructor installs a
 * ConvenientMenuModeBlackModel, and onCreate then fills the public fields from the arguments
 * Bundle. It looks up the device by iotId through MarsDevicesManager and takes the shared
 * ConvenientModeBlackImpl from CookModeBlackDialog. It also records the selected box and the
 * optional QuickMenuEntity.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode

import android.os.Bundle
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.horizontal_page.dialog.entry.QuickMenuEntity
import com.tortelin.mylibrary.page.ViewPresenter

class ConvenientMenuModeBlackPresenter(view: ConvenientMenuModeBlackContract.View) :
    ViewPresenter<ConvenientMenuModeBlackContract.View, ConvenientMenuModeBlackContract.Model>(
        view
    ), ConvenientMenuModeBlackContract.Presenter {

    public var mConvenientModeBlackImpl: ConvenientModeBlackImpl? = null
    public var mEntity: QuickMenuEntity? = null
    public lateinit var mIotId: String
    public lateinit var mProductKey: String
    public lateinit var mDevice: CommonMarsDevice
    /**
     * Keeps 3 only until onCreate runs with arguments; Bundle.getInt returns 0 when
     * "currentSelectBox" is absent.
     */
    public var mCurrentSelectBox: Int = 3

    init {
        setModel(ConvenientMenuModeBlackModel())
    }

    override fun onCreate(args: Bundle?, savedState: Bundle?) {
        super.onCreate(args, savedState)
        // With null args, nothing is assigned, and reading any lateinit field afterwards throws
        // UninitializedPropertyAccessException.
        args?.let {
            mIotId = args.getString("iotId") as String
            mProductKey = args.getString("productKey") as String
            mDevice =
                MarsDevicesManager.get().getDeviceByIotId(context, mIotId)
            // Copies whatever CookModeBlackDialog holds at this moment, so it can be null if the
            // dialog has not set it.
            mConvenientModeBlackImpl = CookModeBlackDialog.mConvenientModeBlackImpl
            mCurrentSelectBox = args.getInt("currentSelectBox")
            // With no entity in the Bundle, mEntity stays null.
            if (args.getSerializable("QuickMenuEntity") != null) {
                mEntity = args.getSerializable("QuickMenuEntity") as QuickMenuEntity
            }
        }
    }

}
