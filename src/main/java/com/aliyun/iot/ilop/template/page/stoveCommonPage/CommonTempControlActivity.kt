/*
 * Shows a screen where the user picks a target temperature for a device's auxiliary temperature
 * control, then starts or cancels it. The device is looked up by the iotId extra and wrapped in a
 * TempControlProxy. initData then asks that proxy for the hint text, switch state, current
 * temperature and a preset list that arrives asynchronously. initView binds the views and must run
 * before initData; setData fills the two-column preset list, and tapping a preset or dragging the
 * seek bar keeps the list selection and the seek bar in step. Starting sends the seek bar
 * temperature, closes the page (sometimes after a dialog) and logs a tracking event; the lifecycle
 * overrides wrap the base calls with page tracing.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.device.deviceservice.DevCookBookBizCommonObserver
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.TempControlCookListEntity
import com.aliyun.iot.ilop.template.page.stoveCommonPage.adapter.CommonTempControlRvAdapter
import com.aliyun.iot.ilop.template.page.stoveCommonPage.tempControl.DevCookBookListEntity
import com.aliyun.iot.ilop.template.page.stoveCommonPage.tempControl.ITempControl
import com.aliyun.iot.ilop.template.page.stoveCommonPage.tempControl.TempControlProxy
import com.aliyun.iot.ilop.template.uitl.TempControlUtil
import com.aliyun.iot.ilop.template.views.TempControlView
import com.aliyun.iot.ilop.utils.Utils
import com.aliyun.iot.ilop.view.CommonRangeSeekBar
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.cache.CacheUtils
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.view.StaggeredGridDividerItemDecoration
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.efs.sdk.launch.LaunchManager
import com.renlano.huofen.util.SizeUtils
import com.umeng.pagesdk.PageManger
import java.util.ArrayList
import java.util.HashMap

/**
 * Opened by ARouter through this path; the caller must pass the device id as the "iotId" string
 * extra.
 */
@Route(path = "/iot/template/tempcontrol")
class CommonTempControlActivity: BizViewExtraActivity<ViewPresenter<BaseView, BaseModel>>() {

    /**
     * Never null after initContentView, because a missing extra falls back to an empty string.
     */
    private var iotId: String? = null
    lateinit var mProductKey: String
    /**
     * Stays null when no device matches iotId, and in that case mTempControl is never created.
     */
    private var mDevice: CommonMarsDevice? = null
    private var mTempControl: ITempControl? = null
    /**
     * Assigned only in setData, after the preset list response arrives, so any code that may run
     * earlier must check isInitialized first.
     */
    lateinit var mAdapter: CommonTempControlRvAdapter

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> = ViewPresenter(this)

    override fun getContentLayoutId(): Int = R.layout.activity_common_right_stove_temp_ctrl

    override fun initContentView(view: View?) {
        super.initContentView(view)

        // The empty-string fallback lets the iotId!! on the next line pass even when the extra is
        // absent.
        iotId = intent.extras?.getString("iotId") ?: ""

        mDevice = MarsDevicesManager.get().getDeviceByIotId(this,iotId!!)
        mProductKey =  mDevice?.productKey ?: ""
        if (mDevice != null) {
            mTempControl = TempControlProxy(mProductKey, mDevice!!)
        }

        // Order matters: initData reads the lateinit views that initView assigns, so swapping
        // these calls would throw UninitializedPropertyAccessException.
        initView()
        initData()
    }

    @SuppressLint("NewApi")
    fun initData() {
        mHintTv.text = mTempControl?.getHintText()
        // The preset list loads asynchronously; a null entity or null records still builds an
        // adapter, with an empty list.
        mTempControl!!.getAuxiliaryList().subscribe(object : DevCookBookBizCommonObserver<DevCookBookListEntity<TempControlCookListEntity>>(getPresenter().view,getPresenter()){
            override fun onResponse(entity: DevCookBookListEntity<TempControlCookListEntity>?) {
                    setData(entity?.records ?: ArrayList<TempControlCookListEntity>())
            }
        })

        if(mTempControl!!.getTempControlSwitchState()){ // 根据控温开关状态设置视图
            mTempControlView.setRunning()
        }else{
            mTempControlView.setStopped()
        }
        // 监听提示设置 开始按钮
        mSeekBar.setOnTempChangeListener(object : CommonRangeSeekBar.OnTempChangeListener {
            override fun change(canClick: Boolean) {
                mTempControlView.setRightBtnEnable(canClick)
            }
        })
        // Seeds the seek bar with the device's current temperature; the start button is then
        // disabled on the next step until the seek bar's temp-change listener reports that it can
        // be clicked.
        mSeekBar.setTemp(mTempControl!!.getTemp())

        mTempControlView.setRightBtnEnable(false)

        mSeekBar.setOnchangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    // Integer division snaps the value down to a multiple of 10, so a drag to 137
                    // becomes 130.
                    val progressTag = progress / 10 * 10
                    // The guard covers a drag that happens before the preset list has loaded and
                    // mAdapter exists.
                    if (this@CommonTempControlActivity::mAdapter.isInitialized) {
                        // -2 can never be a list index, so a manual drag drops any preset
                        // selection before the list is redrawn.
                        mAdapter.selectPosition = -2
                        mAdapter.notifyDataSetChanged()
                    }
                    mSeekBar.setRealProgress(progressTag)
                }
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })

        mTempControlView.onItemClick = object : TempControlView.OnItemClickListener {
            override fun onStart() {
                // Sends the temperature currently shown on the seek bar, not the last preset that
                // was tapped.
                mTempControl!!.startControl(mSeekBar.getTemp(), object : IPanelCallback {
                    override fun onComplete(success: Boolean, data: Any?) {
                        if (success) {

                            val rightStoveState = mTempControl!!.getRightStoveState()
                            if(!rightStoveState){

                                // Only an explicit stored false hides the dialog, so a device with
                                // nothing cached yet still gets the tip; the key is stored
                                // separately for each iotId.
                                if(CacheUtils.APP.get("temp_iotId_${iotId}", Boolean::class.java) != false){

                                    HxrDialog.builder(this@CommonTempControlActivity)
                                            .setTitle(TempControlUtil.getStartTips(mProductKey))
                                            .setCheck(false)
                                            .setCheckHintContent("下次不再提示")
                                            .setCheckHintClick { aBoolean ->
                                                if (aBoolean) {
                                                    // Stored only when the "don't remind" box is
                                                    // checked, so that later successful starts for this
                                                    // device take the toast branch instead.
                                                    CacheUtils.APP.put("temp_iotId_${iotId}", false)
                                                }
                                            }
                                            .setLeftTxet("知道了")
                                            .setLeftClick { dialogInterface, i ->
                                                mTempControlView.setRunning() //设置运行状态
                                                mTempControlView.setRightBtnEnable(false) //重置按钮状态
                                                dialogInterface.dismiss()
                                                // On this branch the page closes only when the user
                                                // dismisses the dialog, not as soon as the command
                                                // succeeds.
                                                finish()
                                            }.show()

                                }else{
                                    ToastHelper.toast("辅助控温下发成功")
                                    mTempControlView.setRunning() //设置运行状态
                                    mTempControlView.setRightBtnEnable(false) //重置按钮状态
                                    finish()
                                }

                            }else{

                                // When the right stove reports an active state, the sent
                                // temperature becomes the seek bar's initial temperature before
                                // the page closes.
                                mSeekBar.setInitTemp(mSeekBar.getTemp())
                                mTempControlView.setRunning() //设置运行状态
                                mTempControlView.setRightBtnEnable(false) //重置按钮状态
                                finish()
                            }

                            // 发送埋点信息
                            val map = HashMap<String, String>()
                            // finish() does not stop this callback, so the tracking event below is
                            // still sent after any of the three success branches.
                            val productKey = mDevice?.productKey ?: ""
                            map["DevType"] =
                                    DeviceInfoEnum.getProductTypeByProductKey(productKey)
                            // Logs the seek bar temperature at the moment the callback runs.
                            map["RAuxiliaryTemp"] = mSeekBar.getTemp().toString()
                            MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "DEV_JJZ_CNTL_RAUXILIARYTEMP", map)

                        } else {
                            ToastHelper.toast("辅助控温下发失败")
                        }
                    }
                })
            }

            override fun onCancel() {
                mTempControl!!.cancelControl(object : IPanelCallback {
                    override fun onComplete(success: Boolean, data: Any?) {
                        // The cancel result is posted to the main thread before any view or toast
                        // is touched.
                        MainTaskHandler.post(Runnable {
                            if (success) {
                                mTempControlView.setStopped()
                            } else {
                                ToastHelper.toast("辅助控温取消失败")
                            }
                        })
                    }
                })
            }
        }
    }

    /**
     * Sets the title from the product key and lays out the preset list as a two-column vertical
     * staggered grid with 10dp gaps; the adapter is attached later, in setData.
     */
    fun initView() {
        getViewExtras().titleBar.setDefaultTitleBarStyle(TempControlUtil.getPageTitle(mProductKey))
        getViewExtras().titleBar.setTitleBarBottomLineColor(resources.getColor(R.color.color_F7F8FA))
        getViewExtras().titleBar.setTitleBarBottomLineHeight(Utils.dp2px(5f))

        mSeekBar = findViewById(R.id.seekbar)
        mHintTv = findViewById(R.id.hint_tv)
        mTempControlView = findViewById(R.id.tc_view)

        mMenuRv = findViewById(R.id.menu_rv)
        mMenuRv.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        val decoration =
                StaggeredGridDividerItemDecoration(2, SizeUtils.dp2px(10f))
        mMenuRv.addItemDecoration(decoration)
    }

    /**
     * Builds a new adapter on each call, which replaces any previous one together with its
     * selection.
     */
    fun setData(datas: ArrayList<TempControlCookListEntity>) {
        mAdapter = CommonTempControlRvAdapter(this, datas)

        mAdapter.setOnSelectItemPositionListener(object : CommonTempControlRvAdapter.OnSelectItemPositionListener {
            @RequiresApi(Build.VERSION_CODES.O)
            override fun onClick(position: Int, entity: TempControlCookListEntity?) {

                // Marks the tapped preset, redraws the list, and moves the seek bar to the
                // preset's temperature, or 0 when the entity is null.
                mAdapter.selectPosition = position
                mAdapter.notifyDataSetChanged()
                mSeekBar.setProgress(entity?.temp ?: 0)
            }
        })
        mMenuRv.adapter = mAdapter
    }

    /**
     * All four views are assigned in initView; reading them before that throws.
     */
    private lateinit var mMenuRv: RecyclerView
    private lateinit var mHintTv: TextView
    private lateinit var mTempControlView: TempControlView
    private lateinit var mSeekBar: CommonRangeSeekBar

    override fun onCreate(savedInstanceState: Bundle?) {
        // Each tracing call brackets the super call with a begin and an end mark on the same event
        // name.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState)
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    override fun onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart()
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    override fun onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart()
    }

    override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume()
        PageManger.onTracePageEnd(this, "onResume", true);
        // The only LaunchManager trace in this class that passes false, and it is issued after
        // super.onResume rather than before it.
        LaunchManager.onTracePage(this, "page_onResume", false);
    }

    override fun onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause()
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    override fun onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop()
    }
}
