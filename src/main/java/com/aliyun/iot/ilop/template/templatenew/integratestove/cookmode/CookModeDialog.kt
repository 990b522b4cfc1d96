/*
 * Shows a bottom-sheet dialog that hosts a navigation graph of cooking-mode screens for one device
 * and moves between them when EventBus events arrive. Callers should call setData, and optionally
 * setPathToQuickMenu, before showDialog, because initContentView reads that state when the content
 * view is built. Every navigation passes a Bundle with the device's iotId and productKey plus the
 * config info and params from ConvenientModeBlackImpl. After each destination change, the window
 * is resized to a height that getHeight picks from the destination label.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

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
import com.aliyun.iot.ilop.model.HxrHoodListEntity
import com.tortelin.mylibrary.R
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.dialog.BottomDialog
import com.tortelin.mylibrary.page.ViewPresenter
import com.renlano.huofen.util.ScreenUtils
import com.renlano.huofen.util.SizeUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class CookModeDialog : BottomDialog<ViewPresenter<BaseView, BaseModel>>() {
    private var mDevice: CommonMarsDevice? = null
    private var mConvenientModeBlackImpl: ConvenientModeBlackImpl? = null
    private lateinit var mQuickMenuEntity: QuickMenuEntity  //控制快捷菜单的popDialog封装实体
    lateinit var deviceName: String
    private var isQuickMenu = false  //区分是否是直接加载快捷菜单
    private var navHost: NavHostFragment? = null
    private var controller: NavController? = null

    /**
     * Must run before the content view is built, since initContentView checks the flag only once.
     * The lateinit entity is read only when isQuickMenu is true, so skipping this call never
     * touches it uninitialised.
     */
    fun setPathToQuickMenu(entity : QuickMenuEntity){
        isQuickMenu = true
        mQuickMenuEntity = entity
    }

    // 设置数据
    fun setData(mTempDevice: CommonMarsDevice, mTempConvenientModeBlackImpl: ConvenientModeBlackImpl) {
        // Both values are read later through safe calls, so if this is never called the bundles
        // carry null iotId, productKey, config info and params rather than failing.
        mDevice = mTempDevice
        mConvenientModeBlackImpl = mTempConvenientModeBlackImpl
    }

    // 注册EventBus订阅者
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The subscription lasts from attach to detach, so the @Subscribe handlers below fire only
        // while the dialog is attached. Unregistering in onDetach keeps the default bus from
        // holding this fragment afterwards.
        EventBus.getDefault().register(this)
    }

    // 注销订阅者
    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

    // 显示dialog
    fun showDialog(activity: FragmentActivity) {
        commitShow(activity)
    }

    // 传入数据并跳转到菜单集合页
    @Subscribe
    fun showMultiModeEvent(event: ShowMultiModeEvent) {
        val params = Bundle().apply {
            putString("iotId", mDevice?.iotId)
            putString("productKey", mDevice?.productKey)
            putSerializable("DeviceConfigInfo", mConvenientModeBlackImpl?.mDeviceConfigInfo)
            putSerializable("Params", mConvenientModeBlackImpl?.mParams)
            putBoolean("isModify", false)
            putBoolean("isAdd", false)
            // The step from the event becomes the first item of the multi-mode list, and both
            // isModify and isAdd are fixed to false on this path.
            putSerializable("firstItem", event.step)
        }
        // controller stays null until initContentView has run, so an event that arrives earlier is
        // silently ignored by the safe call.
        controller?.navigate(com.aliyun.iot.ilop.R.id.multiModeListFragment, params)
    }

    @Subscribe
    fun ShowSubMode(event: ShowSubModeEvent) {
        val params = Bundle().apply {
            putString("iotId", mDevice?.iotId)
            putString("productKey", mDevice?.productKey)
            putSerializable("DeviceConfigInfo", mConvenientModeBlackImpl?.mDeviceConfigInfo)
            putSerializable("Params", mConvenientModeBlackImpl?.mParams)
            putSerializable("SubModeLevelEntity", event.subMode)
            // The index from the event is passed along with the sub-mode entity.
            putInt("position",event.position)
        }
        controller?.navigate(com.aliyun.iot.ilop.R.id.selectSubModeFragment, params)
    }

    // 预约的跳转
    @Subscribe
    fun showAppointmentEvent(event: ShowAppointmentEvent) {
        val params = Bundle().apply {
            putString("iotId", mDevice?.iotId)
            putString("productKey", mDevice?.productKey)
            putSerializable("DeviceConfigInfo", mConvenientModeBlackImpl?.mDeviceConfigInfo)
            putSerializable("Params", mConvenientModeBlackImpl?.mParams)
            putSerializable("CookHistoryProp", event.prop)
        }
        controller?.navigate(com.aliyun.iot.ilop.R.id.appointmentFragment, params)
    }

    // 跳到单步骤编辑界面
    @Subscribe
    fun showSingleModeEvent(event: ShowSingleModeEvent) {
        val params = Bundle().apply {
            putString("iotId", mDevice?.iotId)
            putString("productKey", mDevice?.productKey)
            putSerializable("DeviceConfigInfo", mConvenientModeBlackImpl?.mDeviceConfigInfo)
            putSerializable("Params", mConvenientModeBlackImpl?.mParams)
            putSerializable("HxrCookModeEntity", event.entity)
        }
        controller?.navigate(com.aliyun.iot.ilop.R.id.singleCookModeFragment, params)
    }

    // 点击快捷菜单编辑, 跳到便捷菜单模式页快捷菜单编辑界面
    @Subscribe
    fun showConvenientMenuEvent (event : ShowConvenientMenuEvent) {
        val params = Bundle().apply {
            putString("iotId", mDevice?.iotId)
            putString("productKey", mDevice?.productKey)
            putSerializable("DeviceConfigInfo", mConvenientModeBlackImpl?.mDeviceConfigInfo)
            putSerializable("Params", mConvenientModeBlackImpl?.mParams)
            putSerializable("QuickMenuEntity",event.entity)
        }
        controller?.navigate(com.aliyun.iot.ilop.R.id.convenientMenuModeFragment, params)
    }

    // 关闭弹框
    @Subscribe
    fun popNavigation(event: OnPopDialogNavigation) {
        // Any OnPopDialogNavigation posted on the default bus closes this dialog, whichever screen
        // posted it.
        dismiss()
    }

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> = ViewPresenter(this)

    override fun getContentLayoutId(): Int = com.aliyun.iot.ilop.R.layout.dialog_device_cook_mode_dialog

    /**
     * This is only the starting height; the destination listener in initContentView overwrites it
     * on every navigation.
     */
    override fun getDialogHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun initContentView(view: View?) {

        // navhost跳转数据传入
        val bundle = Bundle().apply {
            putString("iotId", mDevice?.iotId)
            putString("productKey", mDevice?.productKey)
            putSerializable("DeviceConfigInfo", mConvenientModeBlackImpl?.mDeviceConfigInfo)
            putSerializable("Params", mConvenientModeBlackImpl?.mParams)
        }

        // 获取NavHost
        navHost = childFragmentManager.findFragmentById(com.aliyun.iot.ilop.R.id.layout_fragment) as NavHostFragment
        controller = navHost?.navController
        // The shared device data is also attached to the graph as the default value of a
        // "deviceInfo" argument.
        controller?.graph?.addArgument("deviceInfo", NavArgumentBuilder().apply { defaultValue = bundle }.build())

        // 根据navhost目标页面重新修改高度的监听
        controller?.addOnDestinationChangedListener { _, navDestination, _ ->
            Log.d("addOnDestinationChangedListener", "navDestination = $navDestination")
            // The !! throws if the dialog or its window is missing when a destination change is
            // reported.
            val params = dialog?.window?.attributes!!
            params.width = FrameLayout.LayoutParams.MATCH_PARENT
            // A destination without a label becomes the string "null", which falls to the else
            // branch of getHeight and yields height 0.
            params.height = getHeight(navDestination.label.toString())
            params.gravity = Gravity.BOTTOM
            // Width, gravity and animation are set again on every change, so only the height
            // actually varies between screens.
            params.windowAnimations = R.style.BottomShootDialogAnimation
            dialog?.window?.attributes = params
        }

        //如果是快捷菜单进入弹框，直接跳转到快捷菜单模式
        if (isQuickMenu){
            // The quick-menu entity is added to the same bundle that was built for the graph
            // argument, so the target screen gets the device data along with it.
            bundle.putSerializable("QuickMenuEntity",mQuickMenuEntity)
            controller?.navigate(com.aliyun.iot.ilop.R.id.convenientMenuModeFragment, bundle)
        }
    }

    interface OnEnsureListener {
        fun onEnsure(entity: HxrHoodListEntity?)
    }

    /**
     * Matches on the destination's label text, so renaming a label in the graph changes which
     * branch applies. Fixed sizes go through SizeUtils.dp2px. The list screen instead takes 70% of
     * the screen height, for example 1400 px on a 2000 px screen. Any label not listed gives 0.
     */
    fun getHeight(label: String) : Int {
        val height: Int
        when (label) {
            "singleCookModeFragment" -> height = SizeUtils.dp2px(448f)
            "convenientMenuModeFragment" -> height = SizeUtils.dp2px(438f)
            "multiModeStepFragment" -> height = SizeUtils.dp2px(392f)
            "selectSubModeFragment" -> height = SizeUtils.dp2px(367f)
            "cookModeListFragment" -> height =
                (ScreenUtils.getScreenHeight(context) * 0.7).toInt()
            "multiModeFragment" -> height = SizeUtils.dp2px(367f)
            "appointmentFragment" -> height = SizeUtils.dp2px(367f)
            else -> height = 0
        }
        return height
    }

}
