/*
 * Drives a landscape stove panel where the user picks a target temperature and starts or cancels
 * temperature control, or picks a preset from a cook list. onViewCreated finds the device by its
 * iotId argument and wraps it in a TempControlProxy. initContentView binds the views and calls
 * initData, which wires the listeners and then calls refreshData. refreshData runs again on every
 * onShow. It loads the preset list asynchronously into a fresh adapter and sets the seek bar and
 * the start/stop view from the device's current switch state. Start and cancel go through
 * ITempControl, and only a successful callback changes the view.
 */
package com.aliyun.iot.ilop.horizontal_page.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.device.deviceservice.DevCookBookBizCommonObserver
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.TempControlCookListEntity
import com.aliyun.iot.ilop.horizontal_page.fragment.adapter.OnSelectItemPositionListener
import com.aliyun.iot.ilop.horizontal_page.fragment.adapter.TempControlRvAdapter
import com.aliyun.iot.ilop.horizontal_page.views.HorizonToastHelper
import com.aliyun.iot.ilop.template.page.stoveCommonPage.tempControl.DevCookBookListEntity
import com.aliyun.iot.ilop.template.page.stoveCommonPage.tempControl.ITempControl
import com.aliyun.iot.ilop.template.page.stoveCommonPage.tempControl.TempControlProxy
import com.aliyun.iot.ilop.template.views.NfcTempControlView
import com.aliyun.iot.ilop.view.CommonWhiteRangeSeekBar
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.page.ViewPagerDelayedFragment
import com.tortelin.mylibrary.page.ViewPagerPresenter
import com.tortelin.mylibrary.view.StaggeredGridDividerItemDecoration
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.renlano.huofen.util.SizeUtils

class TempControlFragment : ViewPagerDelayedFragment<ViewPagerPresenter<BaseView, BaseModel>>() {
    internal lateinit var mSeekBar: CommonWhiteRangeSeekBar
    internal lateinit var mTempControlView: NfcTempControlView
    private lateinit var mMenuRv: RecyclerView
    private lateinit var mHintTv: TextView
    /**
     * mDevice and mTempControl are set only in onViewCreated, and only when the device lookup
     * succeeds; every use of mTempControl below checks for null first.
     */
    private var mDevice: CommonMarsDevice? = null
    private var mTempControl: ITempControl? = null

    /**
     * Replaced by a new instance each time setData runs, so code that may run before the first
     * list response must check isInitialized.
     */
    lateinit var mAdapter: TempControlRvAdapter
    private var iotId: String = ""
    private var productKey: String = ""
    /**
     * Holds the latest records; a null response or null records become an empty list, never null.
     */
    private var mDataList: ArrayList<TempControlCookListEntity> = ArrayList()

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_device_temp_control
    }

    override fun initContentView(view: View?) {
        super.initContentView(view)
        viewExtras.titleBar.hideDefaultTitleBar()
        viewExtras.titleBar.hideTitleBarBottomLine()
        mSeekBar = findViewById(R.id.seekbar) as CommonWhiteRangeSeekBar
        mHintTv = findViewById(R.id.hint_tv) as TextView
        mTempControlView = findViewById(R.id.tc_view) as NfcTempControlView
        mMenuRv = findViewById(R.id.menu_rv) as RecyclerView
        // Three columns, matching the span count of 3 given to the divider decoration below, with
        // 20dp spacing.
        mMenuRv.layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        val gridDividerItemDecoration =
            StaggeredGridDividerItemDecoration(3, SizeUtils.dp2px(20F))
        mMenuRv.addItemDecoration(gridDividerItemDecoration)

        initData()
    }

    @SuppressLint("NewApi")
    fun initData() {
        initTempListener()
        refreshData()
    }

    @SuppressLint("NewApi")
    private fun initTempListener() {
        // The boolean the seek bar reports is passed straight through as the enabled state of the
        // start button.
        mSeekBar.setOnTempChangeListener(object : CommonWhiteRangeSeekBar.OnTempChangeListener {
            override fun change(change: Boolean) {
                mTempControlView.setRightBtnEnable(change)
            }

        })
        mSeekBar.setOnchangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar?,
                progress: Int,
                fromUser: Boolean,
            ) {
                if (fromUser) {
                    // mAdapter is lateinit and only set once the list response arrives, so a drag
                    // before then skips the highlight reset.
                    if (this@TempControlFragment::mAdapter.isInitialized) {
                        mAdapter.setSelectPosition(-2)
                        mAdapter.notifyDataSetChanged()
                    }
                    // snap the progress to steps of 10
                    val temp = (progress / 10) * 10
                    // Worked example: a drag to 57 is written back as 50, while 60 stays 60.
                    mSeekBar.setProgress(temp)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }

        })

        mTempControlView.onItemClick = (object : NfcTempControlView.OnItemClickListener {
            override fun onStart() {
                // 开启温控
                if (mTempControl == null) return
                if (mTempControl!!.getRightStoveState() == false) { //右灶未打开
                    HorizonToastHelper.toast("请打开右灶，并将火力旋钮开至最大档，再启动")
                    return
                }
                // Sends the seek bar's current temperature. On success that value becomes the seek
                // bar's initial temperature, the button is disabled and the view shows running. On
                // failure a toast appears and the view is left as it was.
                mTempControl!!.startControl(mSeekBar.getTemp(), object : IPanelCallback {
                    override fun onComplete(isSuccess: Boolean, result: Any?) {
                        if (isSuccess) {
                            mSeekBar.setInitTemp(mSeekBar.getTemp())
                            mTempControlView.setRightBtnEnable(false)
                            mTempControlView.setRunning()
                        } else {
                            ToastHelper.toast("下发失败")
                        }
                    }
                })
            }

            override fun onCancel() {
                if (mTempControl == null) return
                // Only a successful cancel switches the view to stopped; the seek bar values are
                // not touched either way.
                mTempControl!!.cancelControl(object : IPanelCallback {
                    override fun onComplete(isSuccess: Boolean, result: Any?) {
                        if (isSuccess) {
                            mTempControlView.setStopped()
                        } else {
                            ToastHelper.toast("下发失败")
                        }
                    }
                })
            }

        })

    }

    @SuppressLint("NewApi")
    private fun refreshData() {
        // Assigned before the null check, so with no proxy the hint is set to null.
        mHintTv.text = mTempControl?.getHintText()
        if (mTempControl == null) return
        // The list request is asynchronous: the switch-state sync below runs without waiting, and
        // setData runs whenever the response arrives.
        mTempControl!!.getAuxiliaryList()
            .subscribe(object :
                DevCookBookBizCommonObserver<DevCookBookListEntity<TempControlCookListEntity>?>(
                    presenter.view,
                    presenter
                ) {
                override fun onResponse(entity: DevCookBookListEntity<TempControlCookListEntity>?) {
                    mDataList = entity?.records ?: ArrayList()
                    setData(mDataList)
                }
            })

        // When control is running, the seek bar and its initial temperature take the device's
        // temperature and the start button is disabled. Otherwise both are reset to the seek bar's
        // minimum and the view shows stopped. setInitFlag(true) is called before setProgress in
        // both branches.
        if (mTempControl!!.getTempControlSwitchState()) {
            mSeekBar.setInitFlag(true)
            mSeekBar.setProgress(mTempControl!!.getTemp())
            mSeekBar.setInitTemp(mTempControl!!.getTemp())
            mTempControlView.setRunning()
            mTempControlView.setRightBtnEnable(false)
        } else {
            mSeekBar.setInitFlag(true)
            mSeekBar.setProgress(mSeekBar.getMinTemp())
            mSeekBar.setInitTemp(mSeekBar.getMinTemp())
            mTempControlView.setStopped()
        }
    }

    /**
     * Re-reads the hint, the preset list and the switch state each time the page is shown.
     */
    override fun onShow() {
        super.onShow()
        refreshData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Missing arguments fall back to empty strings. If no device is found, mTempControl stays
        // null, and refreshData and the start/cancel handlers return early.
        iotId = arguments?.getString("iotId") ?: ""
        productKey = arguments?.getString("productKey") ?: ""
        // The lookup uses only iotId; productKey is used only when building the proxy below.
        mDevice =
            MarsDevicesManager.get().getDeviceByIotId(context!!, iotId)
        if (mDevice != null) {
            // The proxy is created here, before the superclass call below.
            mTempControl = TempControlProxy(productKey, mDevice!!)
        }
        super.onViewCreated(view, savedInstanceState)
    }

    fun setData(datas: ArrayList<TempControlCookListEntity>) {
        // A new adapter is built on every call, so any earlier selection is dropped.
        mAdapter = TempControlRvAdapter(context!!, datas)
        mAdapter.setOnSelectItemPositionListener(object : OnSelectItemPositionListener {
            @SuppressLint("NewApi")
            override fun onClick(position: Int, model: TempControlCookListEntity?) {
                mAdapter.setSelectPosition(position)
                mAdapter.notifyDataSetChanged()
                // A null model moves the seek bar to 0.
                mSeekBar.setProgress(model?.temp ?: 0)
            }
        })
        mMenuRv.adapter = mAdapter
    }

    override fun createPresenter(): ViewPagerPresenter<BaseView, BaseModel> {
        // The presenter's view and the presenter itself are passed to the cookbook observer in
        // refreshData.
        return ViewPagerPresenter(this)
    }
}
