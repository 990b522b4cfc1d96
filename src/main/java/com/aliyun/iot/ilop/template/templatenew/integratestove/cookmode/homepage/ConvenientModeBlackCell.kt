/*
 * A Tangram cell view that shows a quick-cook panel for one box of an integrated stove, with a
 * quick-mode list when the box is idle and running data when it is busy. cellInited reads product
 * info, params and padding from the cell and wraps a bus handler for box tab changes. postBindView
 * registers that handler, listens to the device status and builds the ConvenientModeBlackImpl that
 * answers every box-state query, then loads the menu and draws. Tab events change
 * currentSelectBox, reload the menu, redraw and animate, and postUnBindView removes the handler
 * and both listeners.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode.homepage

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet

import androidx.fragment.app.FragmentActivity

import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.horizontal_page.dialog.IDevDialogService
import com.aliyun.iot.ilop.horizontal_page.dialog.entry.QuickMenuEntity
import com.aliyun.iot.ilop.model.DevCookSimpleObserver
import com.aliyun.iot.ilop.model.HxrDeviceConfigInfoEntity
import com.aliyun.iot.ilop.page.devop.x7.device.prop.MultiStageStateProp
import com.aliyun.iot.ilop.template.integratedstove.doubleBoxWork.handle.OnBlackCenterShowChangeListener
import com.aliyun.iot.ilop.template.integratedstove.doubleBoxWork.handle.OnDeviceChangeListener
import com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode.ConvenientModeBlackImpl
import com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode.CookModeBlackDialog
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.renlano.huofen.util.SizeUtils
import com.tmall.wireless.tangram3.eventbus.BusSupport
import com.tmall.wireless.tangram3.eventbus.Event
import com.tmall.wireless.tangram3.eventbus.EventHandlerWrapper
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

/**
 *黑度通用模板样式
 */
class ConvenientModeBlackCell : CookModeBlackView, ITangramViewLifeCycle {
    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Product config from the cell's service manager; postBindView stops before building the box
     * impl while this or params is null.
     */
    private var mProductInfo: HxrDeviceConfigInfoEntity? = null
    private var mDevice: CommonMarsDevice? = null
    private var mStatusProperty: StatusPropertyImpl? = null
    /**
     * The "params" JSON from the cell extras, used for itemStyle margins and handed to the box
     * impl.
     */
    private var params: JSONObject? = null
    /**
     * Routes bus event "onBoxTabChange" from "templateActivity" to boxTabChangeEvent by method
     * name; registered on bind and unregistered on unbind.
     */
    private var wrapper: EventHandlerWrapper? = null

    // 画面填充圆角
    private var cornerRadius = 0
    private var busSupport: BusSupport? = null
    private var boxStateImpl: ConvenientModeBlackImpl? = null

    /**
     * Boxes 1 and 3 map to cavity 0 and the left accepted modes, and any other value maps to
     * cavity 1 and the right ones; postBindView overwrites it with the impl's default box.
     */
    private var currentSelectBox = 3

    /**
     * The box shown before the latest tab event, compared so that repeated events for the same box
     * do not animate.
     */
    private var lastIndex = 1

    /**
     * Kept so postUnBindView removes exactly the listener added in postBindView.
     */
    private var statusPropertyListener: OnParamChangeListener<StatusEnum>? = null

    /**
     * Nothing changes while the status property or its state is null; a disabled state turns off
     * the view and fades it to 40% opacity.
     */
    private fun showWithStatusAndRunstate() {
        val state: StatusEnum? = mStatusProperty?.state
        state?.let {
            this!!.isEnabled = it!!.enable
            showStatus(it!!.enable)
            if (!it!!.enable!!) {
                // 停用
                alpha = 0.4f
            } else {
                alpha = 1f
            }
        }
    }

    // 切换箱体
    fun boxTabChangeEvent(event: Event) {
        // A missing "currentSelectBox" arg falls back to "1", while a non-numeric string makes
        // toInt throw; e.g. "2" selects cavity 1 and the right-hand modes.
        currentSelectBox = (event.args["currentSelectBox"] ?: "1").toInt()
        boxStateImpl?.setCurrentSelectBox(currentSelectBox)
        refreshConvenientMode()
        refreshView()

        // Only a real change animates: switching to box 1 slides in from the left and to any other
        // box from the right.
        if (lastIndex != currentSelectBox) {
            if (currentSelectBox == 1) {
                this!!.startLeftInAnim()
            } else {
                startRightInAnim()
            }
        }
        lastIndex = currentSelectBox
    }

    /**
     * Runs before postBindView, which depends on the wrapper made here.
     */
    override fun cellInited(cell: BaseCell?) {
        if (cell != null) {
            mProductInfo = cell!!.serviceManager?.getService(HxrDeviceConfigInfoEntity::class.java)
            params = cell!!.extras.getJSONObject("params") as JSONObject?

            cornerRadius = cell!!.style.extras?.getInteger("cornerRadius") ?: 0

            // Margins from params apply only when the cell style has no "margin"; the list is read
            // as top, right, bottom, left, so [8, 12, 6, 10] gives padding left 10, top 8, right
            // 12, bottom 6 dp, and lists of another length are ignored.
            if (cell!!.style.extras?.get("margin") == null) {
                val itemStyle = params?.getJSONObject("itemStyle")
                if (itemStyle != null) {
                    val marginList: ArrayList<Int> = itemStyle!!.getObject<ArrayList<Int>>(
                        "margin", object : TypeReference<ArrayList<Int>>() {}
                    ) ?: ArrayList()
                    if (!marginList.isEmpty() && marginList!!.size == 4) {
                        this.setPadding(
                            SizeUtils.dp2px(marginList!!.get(3)!!.toFloat()),
                            SizeUtils.dp2px(marginList!!.get(0)!!.toFloat()),
                            SizeUtils.dp2px(marginList!!.get(1)!!.toFloat()),
                            SizeUtils.dp2px(marginList!!.get(2)!!.toFloat()))
                    }
                }
            }
            // Built only when cellInited got a non-null cell, which the wrapper!! in postBindView
            // relies on.
            wrapper = BusSupport.wrapEventHandler(
                "onBoxTabChange",
                "templateActivity",
                this,
                "boxTabChangeEvent"
            )
        }
    }

    override fun postBindView(cell: BaseCell?) {
        if (cell != null) {
            busSupport = cell.serviceManager?.getService(BusSupport::class.java)
            if (busSupport != null) {
                // Registration happens before the params and device checks, so tab events still
                // arrive when binding returns early; they then see a null boxStateImpl and show an
                // empty idle panel.
                busSupport!!.register(wrapper!!)
            }

            if (params == null || mProductInfo == null) {
                return
            }

            mDevice = cell.serviceManager?.getService(CommonMarsDevice::class.java)
            if (mDevice == null) {
                return
            }
            // The device's status property may be null; the listener and showWithStatusAndRunstate
            // both tolerate that.
            mStatusProperty = mDevice!!.deviceStatusProperty


            // Any status change reapplies the enable state and opacity.
            statusPropertyListener = object : OnParamChangeListener<StatusEnum> {
                override fun onChange(paramName: String, data: StatusEnum) {
                    showWithStatusAndRunstate()
                }
            }

            if (mStatusProperty != null) {
                mStatusProperty!!.addOnParamChangeListener(statusPropertyListener!!)
            }

            showWithStatusAndRunstate()

            // The impl's default box replaces currentSelectBox before the first menu load and
            // redraw.
            boxStateImpl = ConvenientModeBlackImpl(mDevice!!, params!!, mProductInfo!!)
            currentSelectBox = boxStateImpl!!.getDefaultSelectBox()!!
            // Redraws go through MainTaskHandler so the view is touched on the main task handler
            // whatever thread reports the change.
            boxStateImpl?.setOnDeviceListener(object : OnDeviceChangeListener {
                override fun onChange() {
                    MainTaskHandler.post(Runnable {
                        refreshView()
                    })
                }
            })
            // Both show-state callbacks do nothing here; the displayed text comes from refreshView
            // reading the impl's getters.
            boxStateImpl?.notifyShowState(object : OnBlackCenterShowChangeListener {
                override fun onLeftChange(
                    topText: String,
                    centerText: String,
                    thirdText: String,
                    fourText: String,
                    bottomText: String,
                    hideStateText: String,
                    prop: MultiStageStateProp?,
                    modeName: String,
                    temp: String,
                    time: String
                ) {

                }

                override fun onRightChange(
                    topText: String,
                    centerText: String,
                    thirdText: String,
                    fourText: String,
                    bottomText: String,
                    hideStateText: String,
                    prop: MultiStageStateProp?,
                    modeName: String,
                    temp: String,
                    time: String
                ) {

                }

                override fun onRightTempDown(isDown: Boolean,hideStateText: String) {
                }
            })
            boxStateImpl?.initProxy()


            // Panel clicks are forwarded to the list page and mode dialog methods below.
            this!!.setConvientListener(object : onShowDialogListener {
                override fun showCookModeListActivity() {
                    this@ConvenientModeBlackCell!!.showCookModeListActivity1()
                }

                override fun showSelectModeDialog(item: QuickMenuEntity) {
                    this@ConvenientModeBlackCell!!.showSelectModeDialog1(item)
                }
            })

            refreshConvenientMode()
            refreshView()
        }
    }

    /**
     * The null checks let this run when postBindView returned before creating the listener or the
     * impl.
     */
    override fun postUnBindView(cell: BaseCell?) {
        if (wrapper != null) {
            busSupport?.unregister(wrapper!!)
        }
        boxStateImpl?.removeListener()
        if (statusPropertyListener != null) {
            mStatusProperty?.removeOnParamChangeListener(statusPropertyListener!!)
        }
    }


    /**
     * Asks the cookbook service for quick menus of this product and the cavity of the selected
     * box, then keeps only modes the box accepts; e.g. box 3 sends cavity 0, box 2 sends cavity 1.
     */
    fun refreshConvenientMode() {

        // Captured so a late reply can be matched against the box selected when it was sent.
        val requestBox = currentSelectBox
        val dataMap = HashMap<String, Any?>()
        dataMap["productModel"] = mProductInfo?.deviceType ?: ""
        dataMap["cavity"] = if (currentSelectBox == 3 ||
                currentSelectBox == 1) 0
            else 1
        com.tortelin.mylibrary.net.ServiceManager.createCookBook(IDevDialogService::class.java)
            .getQuickMenuList(dataMap)
            .compose(RxSchedulers.cook_io_main())
            .subscribe(object : DevCookSimpleObserver<ArrayList<QuickMenuEntity>>() {
                override fun onError(e: Throwable) {
                    super.onError(e)
                }

                override fun onResponse(data: ArrayList<QuickMenuEntity>?) {
                    // A null response is treated as an empty list, which clears the panel.
                    val mData = data ?: arrayListOf<QuickMenuEntity>()

                    // A response for a box that is no longer selected is ignored.
                    if (requestBox != currentSelectBox) {
                        return
                    }
                    var acceptList: ArrayList<Int>
                    // The box captured when the request was sent selects the accepted modes.
                    if (requestBox == 3 ||
                            requestBox == 1) {
                        acceptList = boxStateImpl?.getMLAcceptModes() ?: ArrayList()
                    }else{
                        acceptList = boxStateImpl?.getMRAcceptModes() ?: ArrayList()
                    }

                    // Keeps the server order and drops modes whose modeCode is not in the accepted
                    // list; an empty accepted list leaves nothing.
                    val convenientList = ArrayList<QuickMenuEntity>()
                    for (i in mData) {
                        if (acceptList.contains(i.modeCode)) {
                            convenientList.add(i)
                        }
                    }
                    setConvientData(convenientList)
                }
            })
    }

    /**
     * Shows the idle view with the box title when the impl is missing or the box is not running,
     * otherwise the running view with the impl's entity or a default one.
     */
    fun refreshView() {
        // 显示便捷模式
        if (boxStateImpl == null || !boxStateImpl!!.getIsRunning(currentSelectBox)) {
            setIdleView()
            // An empty title is shown when the impl is missing or returns null.
            val title = boxStateImpl?.getBoxTitle(currentSelectBox)?:""
            showConvientTitle(title)
        } else {
            // 如果是运行状态直接显示运行状态
            setRunningView()
            val runningStateShowEntity = boxStateImpl?.getCurrentBoxRunningStateShowEntity(currentSelectBox) ?: BoxRunningStateShowEntity()
            setRunningData(runningStateShowEntity)
        }
    }

    /**
     * Opens route "/dev/cookmodelistact" with device ids, device config, params and the current
     * box in the bundle.
     */
    fun showCookModeListActivity1() {
        val bundle = Bundle()
        bundle.putString("iotId", mDevice?.iotId)
        bundle.putString("productKey", mDevice?.productKey)
        bundle.putSerializable(
            "DeviceConfigInfo",
            boxStateImpl?.getMDeviceConfigInfo()
        )
        bundle.putSerializable(
            "Params",
            boxStateImpl?.getMParams()
        )
        bundle.putInt("currentSelectBox",currentSelectBox)
        ARouter.getInstance().build("/dev/cookmodelistact").with(bundle).navigation()
    }

    /**
     * Relies on mDevice and boxStateImpl set in postBindView, and the view's context must be a
     * FragmentActivity or the cast throws.
     */
    fun showSelectModeDialog1(entity: QuickMenuEntity) {
        var dialog =
                CookModeBlackDialog()
        dialog.setData(mDevice!!, boxStateImpl!!)
        dialog.setCurrentSelectBox(currentSelectBox)
        dialog.setPathToQuickMenu(entity)
        dialog!!.showDialog(this.context as FragmentActivity)
    }
}
