/*
 * Shows a device's recent usage records in a Tangram page for devices whose run state is reported
 * as D60_RUNNING. On bind, the cell takes the device and the event bus from the cell's service
 * manager. It then builds a washer service and a history proxy for the product key and loads the
 * list. A reload follows each page resume and comes two seconds after either run-state listener
 * reports D60_RUNNING. Results are posted to the view together with the product key, with an empty
 * or failure state as needed. Item and "more" clicks go to the proxy, and unbinding detaches the
 * proxy's listener and the bus handler.
 */
package com.aliyun.iot.ilop.template.dishwasher.washhistory

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.model.DataRunStateEnum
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

class WashHistoryCell2:WashHistoryView2,ITangramViewLifeCycle{
    /**
     * Exists only after a bind that found a device; it carries the two run-state listeners.
     */
    private var mWasherServiceImpl: IWasherDeviceService?= null
    /**
     * Created in cellInited and used with !! in bind and unbind, so cellInited has to run before
     * them whenever a BusSupport service is present.
     */
    private var wrapper: EventHandlerWrapper? = null
    private var mDevice: CommonMarsDevice? = null
    private var iotId: String? = null
    private var busSupport: BusSupport? = null
    private var washHistoryProxy: WashHistoryProxy?=null

    constructor(context: Context):super(context){
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        showTitle(App.getString(R.string.dev_use_record))
        showMoreText("更多")
    }

    override fun cellInited(cell: BaseCell?) {
        // The handler is found by the name resumeEvent, so renaming that method stops the
        // refreshes on resume.
        wrapper = BusSupport.wrapEventHandler("onResume", "templateActivity", this, "resumeEvent")
    }
    /**
     * Ignored until a bind has created the proxy.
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
                // The same wrapper is unregistered in postUnBindView, which keeps register and
                // unregister calls paired.
                busSupport?.register(wrapper!!)
            }
            if (mDevice != null) {
                iotId = mDevice?.iotId
                val productKey=mDevice?.productKey?:""
                mWasherServiceImpl = WasherServiceImpl(productKey,mDevice!!)
                washHistoryProxy= WashHistoryProxy(productKey,mDevice!!)
                //进入运行状态时，延时刷新使用记录
                mWasherServiceImpl?.setOnRunStateChangeListener(object :OnParamChangeListener<DataRunStateEnum>{
                    override fun onChange(paramName: String, data: DataRunStateEnum) {
                        // Only D60_RUNNING schedules a refresh here; RUNNING and every other state
                        // are ignored.
                        if (data== DataRunStateEnum.D60_RUNNING){
                            // The reload runs 2000 ms after the state report; each report
                            // schedules its own reload.
                            postDelayed(Runnable {
                                refreshData()
                            }, 2000L)
                        }
                    }
                })

                mWasherServiceImpl?.setGardenStuffOnRunStateChangeListener(object :OnParamChangeListener<DataRunStateEnum>{
                    override fun onChange(paramName: String, data: DataRunStateEnum) {
                        if (data== DataRunStateEnum.D60_RUNNING){
                            postDelayed(Runnable {
                                refreshData()
                            }, 2000L)
                        }
                    }
                })
                // Initial load, reached only when a device is present.
                refreshData()
            }
        }
    }

    override fun postUnBindView(cell: BaseCell?) {
        // Runs even if the bind found no device; the safe call then skips the proxy.
        washHistoryProxy?.unRegisterListener()
        if (busSupport!=null){
            busSupport?.unregister(wrapper!!)
        }
    }

    /**
     * Does nothing while the proxy is null; results are posted so that view updates run on the
     * main thread.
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
                    // Throws if mDevice is null when the result arrives; mDevice is set by the
                    // same bind that creates the proxy.
                    setData(mDevice!!.productKey, histories)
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
