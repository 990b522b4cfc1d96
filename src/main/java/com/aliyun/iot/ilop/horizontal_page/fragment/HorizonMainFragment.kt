/*
 * Shows the landscape control screen for one stove device, identified by the iotId and productKey
 * read from the navigation graph's deviceInfo argument. After the views are bound, the device
 * handle, the OTA proxy and the two-page pager adapter are built only once a DeviceInitEvent for
 * the same iotId has arrived, and they are rebuilt on each later matching event. The handle feeds
 * the left panel, the hood delay view and the offline banner through listeners. Tapping the right
 * panel opens the more-functions dialog and queries OTA status to update that dialog's note.
 * EventBus registration runs from attach to detach, and the handle is released in onDestroy.
 */
package com.aliyun.iot.ilop.horizontal_page.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavArgument
import androidx.navigation.fragment.findNavController
import androidx.viewpager.widget.ViewPager
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.device.OnDevicePropertiesChangeListener
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.horizontal_page.adapter.ControlPageAdapter
import com.aliyun.iot.ilop.horizontal_page.dialog.HxrHorizonMoreFunctionDialog
import com.aliyun.iot.ilop.horizontal_page.event.DeviceInitEvent
import com.aliyun.iot.ilop.horizontal_page.handle.IDeviceHandle
import com.aliyun.iot.ilop.horizontal_page.handle.SingleBoxStoveImpl
import com.aliyun.iot.ilop.horizontal_page.views.HorizonHoodDelayCloseView
import com.aliyun.iot.ilop.horizontal_page.views.HorizonIndicatorView
import com.aliyun.iot.ilop.horizontal_page.views.KFHelperView
import com.aliyun.iot.ilop.horizontal_page.views.singlebox.SingleBoxLeftView
import com.aliyun.iot.ilop.horizontal_page.views.singlebox.SingleBoxRightView
import com.aliyun.iot.ilop.template.integratedstove.rangehood.rangehoodhandle.OnDelayTimeListener
import com.aliyun.iot.ilop.template.page.stoveCommonPage.otaproxy.IOTAManage
import com.aliyun.iot.ilop.template.page.stoveCommonPage.otaproxy.OTAManageProxy
import com.aliyun.iot.ilop.page.devop.devbase.otanew.bean.OTANewStatusInfo
import com.aliyun.iot.ilop.page.devop.devbase.otanew.bean.OTANewStatusListInfo
import com.aliyun.iot.ilop.page.devop.devbase.otanew.interfaces.IOTANewQueryStatusCallback
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.event.StartSuccessEvent
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.page.BizViewExtraFragment
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class HorizonMainFragment : BizViewExtraFragment<ViewPresenter<BaseView, BaseModel>>() {
    private var dialog: HxrHorizonMoreFunctionDialog? = null
    /**
     * Set only by a DeviceInitEvent whose iotId matches. initContentView checks it, so a view
     * created after initialization builds the adapter at once instead of waiting for another
     * event.
     */
    private var deviceInit = false

    /**
     * Assigned only in initAdapter; initAdapterAgain passes new local fragments to the adapter and
     * leaves these fields untouched.
     */
    private lateinit var mModeFragment: DeviceCookModeFragment // 模式界面
    private lateinit var mOtherFragment: DeviceOtherControlFragment

    private lateinit var mAdapter: ControlPageAdapter // 界面管理的adapter

    private lateinit var mLeftView: SingleBoxLeftView
    private lateinit var mLayoutRight: SingleBoxRightView // 集成右侧视图
    private lateinit var mPager: ViewPager // viewPage
    private lateinit var mIndicatorView: HorizonIndicatorView // 界面切换指示图
    private lateinit var mDelayView: HorizonHoodDelayCloseView

    private lateinit var mViewKefu: KFHelperView
    private lateinit var iotId: String
    private lateinit var productKey: String

    /**
     * Null until the first adapter build. Each rebuild destroys the previous handle and detaches
     * its listener before the new one is assigned.
     */
    private var mDeviceHandle: IDeviceHandle? = null
    /**
     * While this is null, a tap on the right panel still shows nothing new about OTA because the
     * status query is skipped.
     */
    private var mOTAManage: IOTAManage? = null

    private lateinit var mStatusView: AppCompatTextView
    /**
     * One shared instance, so the same listener object can be removed from the old handle and
     * added to the new one on each rebuild. Every property change refreshes the left panel's power
     * state.
     */
    private val deviceChangeListener =
        OnDevicePropertiesChangeListener { mLeftView.showPowerState() }


    @Subscribe
    fun deviceHasInit(event: DeviceInitEvent) {
        // Events for other devices are ignored; every matching event replaces the handle and the
        // adapter.
        if (event.iotId == iotId) {
            deviceInit = true
            initAdapterAgain()
        }

    }

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    /**
     * initData must run first because iotId and productKey are needed later by initAdapter. All
     * views are looked up before initListener, which attaches listeners to mPager and
     * mLayoutRight.
     */
    override fun initContentView(view: View?) {
        super.initContentView(view)
        initData()
        viewExtras.titleBar.hideDefaultTitleBar()
        mLeftView =
            findViewById(com.aliyun.iot.ilop.R.id.layout_left) as SingleBoxLeftView
        mLayoutRight =
            findViewById(com.aliyun.iot.ilop.R.id.layout_right) as SingleBoxRightView
        mPager = findViewById(com.aliyun.iot.ilop.R.id.viewPager) as ViewPager
        mIndicatorView =
            findViewById(com.aliyun.iot.ilop.R.id.horizon_indicator) as HorizonIndicatorView
        mViewKefu = findViewById(com.aliyun.iot.ilop.R.id.view_kefu) as KFHelperView
        mDelayView = findViewById(R.id.hood_delay_view) as HorizonHoodDelayCloseView
        mStatusView = findViewById(R.id.tv_status) as AppCompatTextView
        initListener()

        mViewKefu.initView()
        if (deviceInit) {
            initAdapter()
        }
    }

    private fun initData(){
        // The graph must define deviceInfo with a Bundle default value, otherwise the cast throws.
        // Missing keys become empty strings.
        val deviceInfo: NavArgument? = findNavController().graph.arguments["deviceInfo"]
        val bundle = deviceInfo?.defaultValue as Bundle
        iotId = bundle.getString("iotId","")
        productKey = bundle.getString("productKey","")
    }

    private fun initListener() {
        mPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // ViewPager reports the left-hand page of a scroll. Dragging from page 0 toward
                // page 1 keeps reporting 0, so the side panels stay visible until page 1 is
                // reached. Dragging back from page 1 reports 0 at once, so the panels reappear as
                // soon as the drag starts.
                if (position == 1) {
                    mLeftView.visibility = View.GONE
                    mLayoutRight.visibility = View.GONE
                } else {
                    mLeftView.visibility = View.VISIBLE
                    mLayoutRight.visibility = View.VISIBLE
                }
                // Runs on every scroll callback, not only when a page settles.
                mIndicatorView.setPosition(position)
            }

            override fun onPageSelected(position: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        mLayoutRight.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // Created lazily and reused, so a later OTA result can update the note of the same
                // dialog instance.
                if(dialog == null){
                    dialog = HxrHorizonMoreFunctionDialog()
                }
                // Before the first adapter build the handle is null, and the tap opens no dialog.
                // The OTA query below is skipped in that case as well, because mOTAManage is also
                // null.
                if (mDeviceHandle != null && dialog != null) {
                    dialog?.showDialog(
                        this@HorizonMainFragment.context as FragmentActivity,
                        mDeviceHandle!!,
                        false
                    )
                }
                // 查询是否具备ota升级事件
                val mQueryTypeList = arrayListOf<String>()
                // These type names are sent as they are to the multi-status OTA query.
                mQueryTypeList.add("default")
                mQueryTypeList.add("dis")
                mQueryTypeList.add("pwr")
                mQueryTypeList.add("mid")
                mQueryTypeList.add("power")
                mQueryTypeList.add("head")

                if (mOTAManage != null) {
                    mOTAManage  // 获取新的ota版本信息
                        ?.getCurrentOTAInfoNew(mQueryTypeList, object :
                            IOTANewQueryStatusCallback {
                            override fun onResponse(result: OTANewStatusInfo?) {

                            }

                            override fun onMultiResultResponse(otaNewStatusInfo: OTANewStatusListInfo?) {
                                // Only the first entry counts. A null or empty list yields null,
                                // and then needOta and the dialog note keep their previous values.
                                val statusInfo =
                                    if (otaNewStatusInfo?.list != null && otaNewStatusInfo?.list!!.isNotEmpty()) otaNewStatusInfo?.list!![0] else null
                                // Posting to the view's queue runs the update on the main thread,
                                // whichever thread delivers the callback.
                                mLayoutRight.post(Runnable {
                                    // For example, status SUCCEEDED with otaType CONFIRM gives
                                    // false. Any other status with CONFIRM gives true.
                                    if (statusInfo != null) {
                                        // an update is pending only when it has not succeeded yet and needs confirmation
                                        this@HorizonMainFragment.needOta =
                                            statusInfo.status != "SUCCEEDED" && statusInfo.otaType == "CONFIRM"
                                        dialog?.updateNote(this@HorizonMainFragment.needOta)
                                    }
                                })
                            }

                            override fun onFailure(error: String?) {
                                // Failures are only logged; the dialog note is not changed.
                                Logger.e(error ?: "")
                            }
                        })
                }
            }

        })
    }

    /**
     * Starts false and is written only by the OTA status callback above.
     */
    var needOta = false

    private fun showHoodDelay(delayTime: Int) {
        mDelayView.showHoodDelay(delayTime)
    }

    /**
     * true means online and hides the tv_status banner; false shows it.
     */
    private fun showOnlineStatus(status: Boolean) {
        mStatusView.visibility = if (status) View.GONE else View.VISIBLE
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_horizon_first
    }

    /**
     * Does nothing while the fragment has no context. It fetches the device from
     * MarsDevicesManager and wraps it in a new handle. The handle's listeners are then wired to
     * the left panel, the delay view and the status banner. Finally it creates the OTA proxy and
     * puts two new pages on the pager.
     */
    fun initAdapter() {
        context?.let {
            val instance = MarsDevicesManager.get()
            val device = instance.getDeviceByIotId(it, iotId)
            val impl = SingleBoxStoveImpl(productKey, device)
            // The old handle is torn down and its listener removed before it is replaced,
            // otherwise it would keep calling showPowerState.
            mDeviceHandle?.onDestroy()
            mDeviceHandle?.removeDeviceChangeListener(deviceChangeListener)
            mDeviceHandle = impl
            // Called before any listener is added to the new handle.
            impl.initProxy()
            mDeviceHandle?.addDeviceChangeListener(deviceChangeListener)
            mLeftView.initView(impl)
            mDeviceHandle?.listenerHoodDelayTime(object : OnDelayTimeListener {
                override fun onDelayTime(delayTime: Int) {
                    showHoodDelay(delayTime)
                }
            })
            // Shows the current value right away so the view is correct before the first callback;
            // a null value shows as 0.
            showHoodDelay(mDeviceHandle?.hoodDelayTime ?: 0)
            mDeviceHandle?.listenerStatus(object : OnParamChangeListener<StatusEnum> {
                override fun onChange(paramName: String, data: StatusEnum) {
                    showOnlineStatus(
                        data.enable
                    )
                }
            })
            // A null status counts as offline, so the banner is visible until the handle reports
            // otherwise.
            showOnlineStatus(mDeviceHandle?.status ?: false)

            mOTAManage = OTAManageProxy(productKey, device)
            mModeFragment = DeviceCookModeFragment()
            mOtherFragment = DeviceOtherControlFragment()
            // Uses childFragmentManager, so the page fragments belong to this fragment's
            // lifecycle.
            mAdapter = ControlPageAdapter(
                childFragmentManager,
                iotId,
                productKey,
                mModeFragment,
                mOtherFragment
            )
            mPager.adapter = mAdapter
            // Resets to the first page and sets the indicator explicitly.
            mPager.currentItem = 0
            mIndicatorView.setPosition(0)

        }
    }

    /**
     * Same steps as initAdapter, except the page fragments are locals, so mModeFragment and
     * mOtherFragment are not reassigned here.
     */
    fun initAdapterAgain() {
        context?.let {
            val instance = MarsDevicesManager.get()
            val device = instance.getDeviceByIotId(it, iotId)
            val impl = SingleBoxStoveImpl(productKey, device)
            mDeviceHandle?.onDestroy()
            mDeviceHandle?.removeDeviceChangeListener(deviceChangeListener)
            mDeviceHandle = impl
            impl.initProxy()
            mDeviceHandle?.addDeviceChangeListener(deviceChangeListener)
            mLeftView.initView(impl)
            mDeviceHandle?.listenerHoodDelayTime(object : OnDelayTimeListener {
                override fun onDelayTime(delayTime: Int) {
                    showHoodDelay(delayTime)
                }
            })
            showHoodDelay(mDeviceHandle?.hoodDelayTime ?: 0)
            mDeviceHandle?.listenerStatus(object : OnParamChangeListener<StatusEnum> {
                override fun onChange(paramName: String, data: StatusEnum) {
                    showOnlineStatus(
                        data.enable
                    )
                }
            })
            showOnlineStatus(mDeviceHandle?.status ?: false)

            mOTAManage = OTAManageProxy(productKey, device)
            val cookFragment = DeviceCookModeFragment()
            val otherFragment = DeviceOtherControlFragment()
            mAdapter = ControlPageAdapter(
                childFragmentManager,
                iotId,
                productKey,
                cookFragment,
                otherFragment
            )
            mPager.adapter = mAdapter
            mPager.currentItem = 0
            mIndicatorView.setPosition(0)

        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Paired with the unregister in onDetach; both Subscribe handlers below depend on this
        // registration.
        EventBus.getDefault().register(this)
    }


    override fun onDestroy() {
        super.onDestroy()
        // Releases the current handle, but the field keeps its reference.
        mDeviceHandle?.onDestroy()
        mDeviceHandle?.removeDeviceChangeListener(deviceChangeListener)
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onStartSuccess(event: StartSuccessEvent) {
        // Returns the pager to the first page whenever a StartSuccessEvent is posted.
        mPager.setCurrentItem(0)
    }


}
