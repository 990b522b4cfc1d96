/*
 * Shows the landscape control screen for one stove device with a left and a right box, plus hood
 * delay, online status, customer-help and an extra-functions dialog. The device id and product key
 * come from the navigation graph, and a DeviceInitEvent on EventBus marks the device as ready.
 * Once ready, initAdapter builds a SingleBoxStoveImpl handle, and that handle's listeners repaint
 * the boxes, the delay view and the status text. Clicking a box records the choice and passes it
 * to a child HorizonDoubleBoxModeRunFragment. The child is added on resume and removed on pause.
 * The event may arrive before the view exists, so it is held until initContentView runs.
 */
package com.aliyun.iot.ilop.horizontal_page.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.findNavController
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.device.OnDevicePropertiesChangeListener
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.horizontal_page.dialog.HxrHorizonMoreFunctionDialog
import com.aliyun.iot.ilop.horizontal_page.event.DeviceInitEvent
import com.aliyun.iot.ilop.horizontal_page.handle.IDeviceHandle
import com.aliyun.iot.ilop.horizontal_page.handle.SingleBoxStoveImpl
import com.aliyun.iot.ilop.horizontal_page.util.AiDeviceUtil
import com.aliyun.iot.ilop.horizontal_page.views.HorizonHoodDelayCloseView
import com.aliyun.iot.ilop.horizontal_page.views.KFHelperView
import com.aliyun.iot.ilop.horizontal_page.views.doublebox.DoubleBoxLeftView
import com.aliyun.iot.ilop.horizontal_page.views.doublebox.DoubleBoxRightView
import com.aliyun.iot.ilop.page.devop.devbase.otanew.bean.OTANewStatusInfo
import com.aliyun.iot.ilop.page.devop.devbase.otanew.bean.OTANewStatusListInfo
import com.aliyun.iot.ilop.page.devop.devbase.otanew.bean.OTANewUpdateProgressInfo
import com.aliyun.iot.ilop.page.devop.devbase.otanew.interfaces.IOTANewQueryStatusCallback
import com.aliyun.iot.ilop.template.integratedstove.rangehood.rangehoodhandle.OnDelayTimeListener
import com.aliyun.iot.ilop.template.page.stoveCommonPage.otaproxy.IOTAManage
import com.aliyun.iot.ilop.template.page.stoveCommonPage.otaproxy.OTAManageProxy
import com.aliyun.iot.ilop.template.uitl.ModeUtils
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.page.BizViewExtraFragment
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class HorizonDoubleStoveMainFragment : BizViewExtraFragment<ViewPresenter<BaseView, BaseModel>>() {
    private lateinit var iotId: String
    private lateinit var productKey: String
    /**
     * Only ever set to true, once the DeviceInitEvent for this iotId has been seen. It gates
     * initAdapter and the adding of the mode fragment.
     */
    private var deviceInit: Boolean = false
    /**
     * Holds the iotId from an event that arrived before iotId was read from the navigation
     * arguments. initContentView compares it once iotId is known.
     */
    private var initEventIotId: String? = null
    private lateinit var mLayoutRight: DoubleBoxRightView
    private lateinit var mLeftView: DoubleBoxLeftView
    private lateinit var mViewKefu: KFHelperView
    private lateinit var mDelayView: HorizonHoodDelayCloseView
    private var mOTAManage: IOTAManage? = null
    private var mDeviceHandle:IDeviceHandle? = null
    private lateinit var mStatusView: AppCompatTextView
    /**
     * Starts on the left box. Every new mode fragment and every repaint of the boxes reads this
     * flag.
     */
    private var isCurrentSelectLeft: Boolean = true
    private lateinit var mModeFragment: HorizonDoubleBoxModeRunFragment
    private var dialog: HxrHorizonMoreFunctionDialog? = null
    private var needOta = false
    /**
     * Kept as one field so the object passed to addDeviceChangeListener is the same one later
     * passed to removeDeviceChangeListener.
     */
    private val deviceChangeListener = object:OnDevicePropertiesChangeListener{
        override fun onChange() {
            mLeftView.showPowerState()
            showBoxSelectState()
        }
    }

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_horizon_double_first
    }

    private fun initData() {
        // The device info is the default value of the graph's "deviceInfo" argument. Missing keys
        // give empty strings.
        val navArgument: Bundle? = findNavController().graph.arguments["deviceInfo"]?.defaultValue as Bundle
        iotId = navArgument?.getString("iotId", "") ?:""
        productKey = navArgument?.getString("productKey", "") ?:""
    }

    private fun initListener() {
        mLayoutRight.setFunctionClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // The dialog is created on the first click and reused afterwards.
                if (dialog == null)
                    dialog = HxrHorizonMoreFunctionDialog()
                // The dialog is shown only once initAdapter has made a handle. The OTA query below
                // still runs, and does nothing while mOTAManage is null.
                mDeviceHandle?.let {
                    dialog?.showDialog(context as FragmentActivity, it, false)
                }
                val listOf = arrayListOf("default", "dis", "pwr", "mid", "power", "head")
                mOTAManage?.getCurrentOTAInfoNew(
                    listOf,
                        object : IOTANewQueryStatusCallback {
                            override fun onFailure(error: String?) {
                                Logger.e(error ?: "")
                            }

                            override fun onResponse(statusInfo: OTANewStatusInfo?) {
                            }

                            override fun onMultiResultResponse(statusListInfo: OTANewStatusListInfo?) {
                                // Only the first entry of the result list is used. A null or empty
                                // list gives null, and needOta and the dialog then stay unchanged.
                                var mUpdateInfo:OTANewUpdateProgressInfo? = if (statusListInfo == null || statusListInfo!!.list == null ||
                                    (statusListInfo!!.list?.size ?: 0) <= 0
                                ) {
                                    null
                                } else {
                                    statusListInfo!!.list!!.get(0)
                                }
                                // post runs the update on the main thread through the view's
                                // message queue. For example, status "FAILED" with otaType
                                // "CONFIRM" sets needOta to true, and a status of "SUCCEEDED" sets
                                // it to false.
                                mLayoutRight.post {
                                    // An update is pending when the first module's upgrade has not succeeded and needs confirmation
                                    mUpdateInfo?.let { info ->
                                        needOta = info.status != "SUCCEEDED" && info.otaType == "CONFIRM"
                                        dialog?.updateNote(needOta)
                                    }

                                }
                            }
                        }
                    )
            }
        })
        mLayoutRight.setRightBoxClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // The mode fragment is told first, then both boxes are repainted, so only the
                // right box shows as selected.
                isCurrentSelectLeft = false
                mModeFragment.setCurrentSelectBox(isCurrentSelectLeft)
                showBoxSelectState()
            }
        })

        mLeftView.setLeftBoxClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                isCurrentSelectLeft = true
                mModeFragment.setCurrentSelectBox(isCurrentSelectLeft)
                showBoxSelectState()
            }
        })
    }

    private fun showBoxSelectState() {
        // Each box is repainted from its own working info. A box with null info, or no handle at
        // all, is skipped. The mode name is looked up from the mode id, the product key and the
        // bound device's product model, using "" when the model is unknown. The selected flag is
        // true for exactly one of the two boxes.
        mDeviceHandle?.rightBoxWorkingInfo?.let { info->
            val modeName = ModeUtils.getModeTypeById(
                productKey,
                info.wokeMode,
                BindDeviceHelper.get().getDeviceInfoByIotId(iotId)?.deviceInfo?.productModel ?: ""
            ).value
            val isRightWorking = AiDeviceUtil.isStateWorking(info.workState)
            mLayoutRight.showRightBoxState(isRightWorking, modeName, !isCurrentSelectLeft)
        }
        mDeviceHandle?.leftBoxWorkingInfo?.let { info->
            val modeName = ModeUtils.getModeTypeById(
                productKey,
                info.wokeMode,
                BindDeviceHelper.get().getDeviceInfoByIotId(iotId)?.deviceInfo?.productModel ?: ""
            ).value
            val isLeftWorking = AiDeviceUtil.isStateWorking(info.workState)
            mLeftView.showLeftBoxSelectState(isLeftWorking, modeName, isCurrentSelectLeft)
        }
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registering in onAttach lets DeviceInitEvent arrive before the view and iotId exist.
        // That is why initEventIotId is kept.
        EventBus.getDefault().register(this)
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    public fun deviceHasInit(event: DeviceInitEvent) {
        // iotId is set only in initData. An earlier event is stored and matched later in
        // initContentView.
        if (!::iotId.isInitialized) {
            initEventIotId = event.iotId
            return
        }
        // Events for other devices are ignored, and so are repeats once deviceInit is true, so
        // initAdapter runs here at most once.
        if (event.iotId == iotId && !deviceInit) {
            deviceInit = true
            initAdapter()
            // When not resumed, onResume adds the mode fragment later.
            if (isResumed) {
                addModeFragment()
            }
        }
    }

    fun initAdapter() {
        context?.let {
            // Any earlier handle loses this listener and is destroyed before being replaced. This
            // keeps two handles from pushing updates to the same views.
            mDeviceHandle?.removeDeviceChangeListener(deviceChangeListener)
            mDeviceHandle?.onDestroy()
            val device = MarsDevicesManager.get().getDeviceByIotId(it, iotId)
            val stoveImpl = SingleBoxStoveImpl(productKey, device)
            mDeviceHandle = stoveImpl
            // initProxy runs on the new handle before any listener is added or current value read.
            stoveImpl.initProxy()
            mDeviceHandle?.addDeviceChangeListener(deviceChangeListener)
            mLeftView.initView(stoveImpl)

            mDeviceHandle?.listenerHoodDelayTime(object : OnDelayTimeListener {
                override fun onDelayTime(leftTime: Int) {
                    showHoodDelay(leftTime)
                }
            })
            // Reads the current delay once so the view is filled before any callback. A null
            // result gives 0.
            showHoodDelay(mDeviceHandle?.getHoodDelayTime() ?: 0)
            mDeviceHandle?.listenerStatus(object : OnParamChangeListener<StatusEnum> {
                override fun onChange(identity: String, statusEnum: StatusEnum) {
                    showOnlineStatus(statusEnum.enable)
                }
            })
            // A true status hides the offline text, and false, including a null handle, shows it.
            showOnlineStatus(mDeviceHandle?.status ?: false)
            // The OTA proxy shares the device object with the handle and is replaced together with
            // it.
            mOTAManage = OTAManageProxy(productKey, device)
            showBoxSelectState()
        }
    }

    private fun showHoodDelay(selfCleanEnd: Int) {
        mDelayView.showHoodDelay(selfCleanEnd)
    }


    private fun showOnlineStatus(status: Boolean) {
        mStatusView.visibility = if (status) View.GONE else View.VISIBLE
    }

    override fun initContentView(view: View?) {
        super.initContentView(view)
        initData()
        // Covers a DeviceInitEvent that arrived before iotId was read.
        if (initEventIotId == iotId) {
            deviceInit = true
        }
        viewExtras.titleBar.hideDefaultTitleBar()
        mLeftView = findViewById(R.id.layout_left)
        mLayoutRight = findViewById(R.id.layout_right)
        mViewKefu = findViewById(R.id.view_kefu)
        mDelayView = findViewById(R.id.hood_delay_view)
        mStatusView = findViewById(R.id.tv_status)

        initListener()
        mViewKefu.initView()
        // This first instance is never added. It only carries the arguments that addModeFragment
        // copies into each new fragment.
        mModeFragment = HorizonDoubleBoxModeRunFragment()
        val bundle = Bundle()
        bundle.putString("iotId", iotId)
        bundle.putString("productKey", productKey)
        mModeFragment.arguments = bundle
        // Sets up the handle right away when the event came early. Otherwise deviceHasInit does it
        // later.
        if (deviceInit) {
            initAdapter()
        }
    }

    override fun onResume() {
        super.onResume()
        // The mode fragment is added only after the device is initialised. onPause removes it on
        // every pause, so each resume adds a new one once.
        if (deviceInit) {
            addModeFragment()
        }
    }

    /**
     * A removed mode fragment has destroyed its handle and kept its old view state, so it is not
     * added again: each add takes a new one with the same arguments and the chosen box.
     */
    private fun addModeFragment() {
        // Each add creates a new fragment with the same arguments and the current box choice,
        // since the previous one was removed on pause.
        val fragment = HorizonDoubleBoxModeRunFragment()
        fragment.arguments = mModeFragment.arguments
        fragment.setCurrentSelectBox(isCurrentSelectLeft)
        mModeFragment = fragment
        childFragmentManager.beginTransaction()
            .add(
                R.id.fragmentview,
                mModeFragment
            ).commit()
    }

    override fun onPause() {
        // Removes the current mode fragment on every pause, whether or not it was added, so each
        // later resume adds a fresh one once.
        childFragmentManager.beginTransaction().remove(
            mModeFragment
        ).commit()
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the handle and detaches the property listener when the fragment is destroyed.
        mDeviceHandle?.onDestroy()
        mDeviceHandle?.removeDeviceChangeListener(deviceChangeListener)
    }
}
