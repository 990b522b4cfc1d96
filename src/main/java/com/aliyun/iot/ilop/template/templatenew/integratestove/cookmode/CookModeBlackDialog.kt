/*
 * Shows a bottom-sheet dialog that hosts a navigation graph of cook-mode screens for one device
 * and resizes its window to fit whichever screen is current. Callers pass the device and config
 * holder through setData, may pick a start screen with setPathToQuickMenu or setPathToSingleMode,
 * and then show it. initContentView then seeds the graph's default arguments and navigates to the
 * chosen screen. While attached, the dialog listens on the default EventBus: each show event opens
 * a screen with a new bundle holding iotId, productKey, the event payload and currentSelectBox,
 * and a pop event closes the dialog.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.horizontal_page.dialog.entry.QuickMenuEntity
import com.aliyun.iot.ilop.horizontal_page.event.OnPopDialogNavigation
import com.aliyun.iot.ilop.horizontal_page.event.ShowAppointmentEvent
import com.aliyun.iot.ilop.horizontal_page.event.ShowConvenientMenuEvent
import com.aliyun.iot.ilop.horizontal_page.event.ShowMultiModeEvent
import com.aliyun.iot.ilop.horizontal_page.event.ShowSingleModeEvent
import com.aliyun.iot.ilop.horizontal_page.event.ShowSubModeEvent
import com.aliyun.iot.ilop.model.HxrCookModeEntity
import com.aliyun.iot.ilop.model.HxrHoodListEntity
import com.tortelin.mylibrary.R
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.dialog.BottomDialog
import com.tortelin.mylibrary.page.ViewPresenter
import com.renlano.huofen.util.SizeUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class CookModeBlackDialog:BottomDialog<ViewPresenter<BaseView, BaseModel>>() {

    /**
     * Starts at 3 and is copied into every bundle this dialog builds, so a new value must be set
     * before the dialog is shown or an event arrives.
     */
    @JvmField
    var currentSelectBox = 3

    companion object{
        /**
         * Lives in the companion, so all instances share one holder, and each setData call
         * replaces it for every dialog.
         */
        var mConvenientModeBlackImpl: ConvenientModeBlackImpl? = null
    }

    lateinit var deviceName: String

    private var mDevice: CommonMarsDevice? = null

    private var navHost: NavHostFragment? = null
    private var controller: NavController?=null

    /**
     * The two path flags are read once, in initContentView; if both are set, the quick menu path
     * wins.
     */
    private var isQuickMenu = false     // 是否跳转到快捷菜单界面
    private var isSingleMode = false     // 是否跳转到单步模式界面
    /**
     * Read only when its flag is true, and both are assigned together in the setter, so it is
     * initialized whenever it is read.
     */
    private lateinit var mQuickMenuEntity: QuickMenuEntity
    private lateinit var mSingleModeEntity : HxrCookModeEntity

    override fun getContentLayoutId(): Int = com.aliyun.iot.ilop.R.layout.dialog_device_cook_mode_dialog

    override fun getDialogHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    fun isFullWidth(): Boolean = true

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> = ViewPresenter(this)


    override fun initContentView(view: View?) {

        // Becomes the graph-wide "deviceInfo" default, so any destination can read device data
        // without it being passed on navigate.
        val bundle = Bundle().apply {
            putString("iotId", mDevice?.iotId)
            putString("productKey", mDevice?.productKey)
            // When no holder was set, the defaults lack DeviceConfigInfo and Params.
            if(mConvenientModeBlackImpl!=null){
                putSerializable("DeviceConfigInfo", mConvenientModeBlackImpl?.mDeviceConfigInfo)
                putSerializable("Params", mConvenientModeBlackImpl?.mParams)
            }
            putInt("currentSelectBox",currentSelectBox)
        }

        // The non-null cast throws if the layout has no NavHostFragment at this id.
        navHost = childFragmentManager.findFragmentById(com.aliyun.iot.ilop.R.id.layout_fragment) as NavHostFragment
        controller = navHost?.navController
        controller?.graph?.addArgument("deviceInfo",NavArgumentBuilder().apply { defaultValue = bundle
        }.build())

        // Fires for the start destination and after every later navigation, so each screen switch
        // resizes the window.
        controller?.addOnDestinationChangedListener { controller, navDestination, bundle ->

                Log.d("addOnDestinationChangedListener", "navDestination = $navDestination")


                // The !! throws if the dialog or its window is null, so this relies on the
                // listener running only while the dialog is shown.
                val attributes = dialog?.window?.attributes!!
                attributes.width = WindowManager.LayoutParams.MATCH_PARENT

                // The destination's label selects the height; for example "appointmentFragment"
                // gives dp2px(392), and an unknown label gives 0.
                attributes.height = getHeight(navDestination.label.toString())
                attributes.gravity = Gravity.BOTTOM
                attributes.windowAnimations = R.style.BottomShootDialogAnimation
                dialog?.window?.attributes = attributes
            }

        // Runs after the listener is added, so the jump to the chosen screen also resizes the
        // window.
        if(isQuickMenu){
            val bundleTemp = Bundle().apply {
                putString("iotId", mDevice?.iotId)
                putString("productKey", mDevice?.productKey)
                putInt("currentSelectBox",currentSelectBox)

                putSerializable("QuickMenuEntity", mQuickMenuEntity)
            }
            controller?.navigate(com.aliyun.iot.ilop.R.id.convenientMenuModeFragment,bundleTemp)
        }else if(isSingleMode){

            val bundleTemp = Bundle().apply {
                putString("iotId", mDevice?.iotId)
                putString("productKey", mDevice?.productKey)
                putSerializable("HxrCookModeEntity", mSingleModeEntity)
                putInt("currentSelectBox",currentSelectBox)
            }
            controller?.navigate(com.aliyun.iot.ilop.R.id.singleCookModeFragment,bundleTemp)
        }

        

    }

    /**
     * Each height is a fixed dp value minus 26, converted to pixels; for example
     * "singleCookModeFragment" gives dp2px(405).
     */
    fun getHeight(label: String): Int {
        return when(label){
            "singleCookModeFragment" ->SizeUtils.dp2px(431-26f)
            "selectSubModeFragment" ->SizeUtils.dp2px(454-26f)
            "multiModeFragment" ->SizeUtils.dp2px(480-26f)
            "convenientMenuModeFragment" ->SizeUtils.dp2px(456-26f)
            "multiModeStepFragment" ->SizeUtils.dp2px(421-26f)
            "appointmentFragment" ->SizeUtils.dp2px(418-26f)

            else -> 0
        }
    }

    /**
     * Works the same as assigning the field directly; it must run before show for initContentView
     * to see the value.
     */
    fun setCurrentSelectBox(currentSelectBox: Int) {
        this.currentSelectBox = currentSelectBox
    }

    /**
     * Registration is tied to attach and detach, so events reach this dialog only while it is
     * attached to its host.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        EventBus.getDefault().register(this)
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Any pop event closes the dialog, and its payload is ignored.
     */
    @Subscribe
    fun popNavigation(event: OnPopDialogNavigation){
        dismiss()
    }


    /**
     * 负责预约界面和其它方式回到窗口界面
     *  其它界面同理
     */
    @Subscribe
    fun showAppointmentEvent(event: ShowAppointmentEvent){
        val bundleTemp = Bundle().apply {
            putString("iotId", mDevice?.iotId)
            putString("productKey", mDevice?.productKey)
            // The appointment screen gets the event's prop under "CookHistoryProp".
            putSerializable("CookHistoryProp", event.prop)
            putInt("currentSelectBox",currentSelectBox)
        }
        controller?.navigate(com.aliyun.iot.ilop.R.id.appointmentFragment,bundleTemp)
    }

    @Subscribe
    fun showConvenientMenuEvent( event: ShowConvenientMenuEvent){
        val bundleTemp = Bundle().apply {
            putString("iotId", mDevice?.iotId)
            putString("productKey", mDevice?.productKey)
            putSerializable("QuickMenuEntity", event.entity)
            putInt("currentSelectBox",currentSelectBox)
        }
        controller?.navigate(com.aliyun.iot.ilop.R.id.convenientMenuModeFragment,bundleTemp)
    }

    @Subscribe
    fun showMultiModeEvent(event: ShowMultiModeEvent){
        val bundleTemp = Bundle().apply {
            putString("iotId", mDevice?.iotId)
            putString("productKey", mDevice?.productKey)
            // Both flags are false, so the list screen opens in neither modify nor add mode, with
            // the event's step as its first item.
            putBoolean("isModify",false)
            putBoolean("isAdd",false)
            putSerializable("firstItem", event.step)
            putInt("currentSelectBox",currentSelectBox)
        }
        controller?.navigate(com.aliyun.iot.ilop.R.id.multiModeListFragment,bundleTemp)
    }



    @Subscribe
    fun showSingleModeEvent( event: ShowSingleModeEvent){

        val bundleTemp = Bundle().apply {
            putString("iotId", mDevice?.iotId)
            putString("productKey", mDevice?.productKey)
            putSerializable("HxrCookModeEntity", event.entity)
            putInt("currentSelectBox",currentSelectBox)
        }
        controller?.navigate(com.aliyun.iot.ilop.R.id.singleCookModeFragment,bundleTemp)
    }

    @Subscribe
    fun ShowSubMode(event: ShowSubModeEvent){
        // 传递父模式和子模式
        val bundleTemp = Bundle().apply {
            putString("iotId", mDevice?.iotId)
            putString("productKey", mDevice?.productKey)
            putSerializable("SubModeLevelEntity", event.subMode)
            // The screen gets the event's position along with the sub-mode.
            putInt("position", event.position)
            putInt("currentSelectBox",currentSelectBox)
        }
        controller?.navigate(com.aliyun.iot.ilop.R.id.selectSubModeFragment,bundleTemp)

    }



    interface OnEnsureListener {
        fun onEnsure(entity: HxrHoodListEntity?)
    }

    /**
     * Must be called before the dialog is shown, because initContentView reads both values;
     * without it, iotId and productKey go in as null.
     */
    fun setData(mTempDevice:CommonMarsDevice,mTempConvenientModeBlackImpl: ConvenientModeBlackImpl){
        mDevice = mTempDevice
        mConvenientModeBlackImpl = mTempConvenientModeBlackImpl
    }


    fun showDialog(activity: FragmentActivity) {
        // Shows the dialog through the base class's commitShow on the given activity.
        commitShow(activity)
    }

    /**
     * Takes effect only if called before the dialog is shown, because the flag is checked only
     * when the content view is set up.
     */
    fun setPathToQuickMenu(entity: QuickMenuEntity) {
        isQuickMenu = true

        mQuickMenuEntity = entity
    }

    fun setPathToSingleMode(entity: HxrCookModeEntity) {
        isSingleMode = true
        mSingleModeEntity = entity
    }
}
