/*
 * Shows a device's recent usage records inside a Tangram page and keeps them current. On bind, the
 * cell reads the device and the event bus from the cell's service manager, builds a washer service
 * and a history proxy for the device's product key, and loads the list. It reloads on the page's
 * resume event, and two seconds after either run-state listener reports RUNNING. Results reach the
 * view on the main thread, with an empty or failure state as needed. Item and "more" clicks go to
 * the proxy. Unbinding detaches the proxy's listener and the bus handler.
 */
package com.aliyun.iot.ilop.template.dishwasher.washhistory

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.model.DataRunStateEnum
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.template.dishwasher.handle.IWasherDeviceService
import com.aliyun.iot.ilop.template.dishwasher.handle.WasherServiceImpl
import com.aliyun.iot.ilop.template.dishwasher.washhistory.data.WashHistoryRecord
import com.aliyun.iot.ilop.template.dishwasher.washhistory.handle.OnCallBack
import com.aliyun.iot.ilop.template.dishwasher.washhistory.handle.WashHistoryProxy
import com.tortelin.mylibrary.main.App
import com.tmall.wireless.tangram3.eventbus.BusSupport
import com.tmall.wireless.tangram3.eventbus.Event
import com.tmall.wireless.tangram3.eventbus.EventHandlerWrapper
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

import java.util.ArrayList

class WashHistoryCell : WashHistoryView, ITangramViewLifeCycle {

    /**
     * Created only when a bind finds a device; its two run-state listeners schedule the delayed
     * refreshes.
     */
    private var mWasherServiceImpl: IWasherDeviceService?= null
    /**
     * Built in cellInited and registered in postBindView with !!, so cellInited must run first
     * whenever a BusSupport service exists.
     */
    private var wrapper: EventHandlerWrapper? = null
    private var mDevice: CommonMarsDevice? = null
    private var iotId: String? = null
    private var busSupport: BusSupport? = null
    private var washHistoryProxy: WashHistoryProxy?=null
    /**
     * Stays empty when BindDeviceHelper has no info for the device, and is passed to setData with
     * every load.
     */
    private var mDeviceName:String=""
    constructor(context: Context):super(context){
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        showTitle(App.getString(R.string.dev_use_record))
        showMoreText("更多")
    }

    override fun cellInited(cell: BaseCell?) {
        // The bus finds the handler by the method name resumeEvent, so renaming that method stops
        // the refreshes on resume.
        wrapper = BusSupport.wrapEventHandler("onResume", "templateActivity", this, "resumeEvent")
    }


    /**
     * Does nothing until postBindView has created the proxy, which happens only when a device was
     * found.
     */
    override fun itemClick(pos: Int) {
        if (washHistoryProxy!=null){
            washHistoryProxy?.clickShowItem(context,1,pos)
        }
    }

    override fun moreClick() {
        if (washHistoryProxy!=null){
            washHistoryProxy?.clickMore(context)
        }
    }

    override fun postBindView(cell: BaseCell?) {
        if (cell != null) {
            mDevice = cell.serviceManager?.getService(CommonMarsDevice::class.java)
            busSupport = cell.serviceManager?.getService(BusSupport::class.java)
            if (busSupport!=null){
                // Registered on each bind; postUnBindView unregisters this same wrapper.
                busSupport?.register(wrapper!!)
            }
            if (mDevice != null) {
                iotId = mDevice?.iotId
                // Falls back to an empty string when the iotId is missing or any lookup step
                // yields null.
                mDeviceName=BindDeviceHelper.get().getDeviceInfoByIotId(mDevice?.iotId ?: "")?.deviceInfo?.deviceName?:""
                val productKey=mDevice?.productKey?:""
                mWasherServiceImpl = WasherServiceImpl(productKey,mDevice!!)
                washHistoryProxy= WashHistoryProxy(productKey,mDevice!!)
                //进入运行状态时，延时刷新使用记录
                mWasherServiceImpl?.setOnRunStateChangeListener(object :OnParamChangeListener<DataRunStateEnum>{
                    override fun onChange(paramName: String, data: DataRunStateEnum) {
                        if (data==DataRunStateEnum.RUNNING){
                            // Each RUNNING report schedules its own reload 2000 ms later, so
                            // reports from both listeners lead to two reloads.
                            postDelayed(Runnable {
                                refreshData()
                            }, 2000L)
                        }
                    }
                })

                mWasherServiceImpl?.setGardenStuffOnRunStateChangeListener(object :OnParamChangeListener<DataRunStateEnum>{
                    override fun onChange(paramName: String, data: DataRunStateEnum) {
                        if (data==DataRunStateEnum.RUNNING){
                            postDelayed(Runnable {
                                refreshData()
                            }, 2000L)
                        }
                    }
                })
                // Initial load; without a device, the proxy is never created and the list is never
                // filled.
                refreshData()
            }
        }
    }

    override fun postUnBindView(cell: BaseCell?) {
        washHistoryProxy?.unRegisterListener()
        if (busSupport!=null){
            busSupport?.unregister(wrapper!!)
        }
    }

    /**
     * Does nothing while the proxy is null. Both callbacks post to the view's message queue so
     * that view changes run on the main thread.
     */
    fun refreshData(){
        washHistoryProxy?.getShowHistoryList(object : OnCallBack<ArrayList<WashHistoryRecord>> {
            override fun success(histories: ArrayList<WashHistoryRecord>) {
                post {
                    if (histories.isEmpty()) {
                        showEmpty()
                    } else {
                        hideEmpty()
                    }
                    // An empty list is still passed to setData after showEmpty, so the view
                    // receives the empty list.
                    setData(mDevice?.productKey?:"",mDeviceName, histories)
                }
            }

            override fun fail(msg: String) {
                post {
                    showFail()
                }
            }

        })
    }
    /**
     * Called through the bus for the onResume event from templateActivity.
     */
    fun resumeEvent(event: Event){
        refreshData()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        showTitle(App.getString(R.string.dev_use_record))
        showMoreText("更多")
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        showTitle(App.getString(R.string.dev_use_record))
        showMoreText("更多")
    }




}
