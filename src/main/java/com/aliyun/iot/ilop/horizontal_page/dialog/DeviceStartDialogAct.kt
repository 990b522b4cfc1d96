/*
 * Full-screen popup screen that shows a quick menu, cook data, device and hood state, and cook
 * history, all pushed in by DevStartPresenter through the DevStartContract.View refresh methods.
 * User choices go back to the presenter through startAct or startActAndFinish, and cook starts go
 * through presenter.mDeviceHandle. initContentView runs initView, which binds the views, starts a
 * five-second countdown and wires the listeners, so the lateinit fields only exist after that
 * point. Any touch stops the countdown; when the countdown runs out it makes the same call as the
 * close button. The screen stays registered on EventBus from onCreate to onDestroy so a
 * FinishActEvent can close it.
 */
package com.aliyun.iot.ilop.horizontal_page.dialog

import android.animation.Animator
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewAnimationUtils
import android.view.Window
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.model.AppointTimeEnum
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookHistoryProp
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookStepsProp
import com.aliyun.iot.ilop.horizontal_page.dialog.entry.CookDataEntry
import com.aliyun.iot.ilop.horizontal_page.dialog.entry.QuickMenuEntity
import com.aliyun.iot.ilop.horizontal_page.event.FinishActEvent
import com.aliyun.iot.ilop.horizontal_page.views.ConvenientMenuDialogView
import com.aliyun.iot.ilop.horizontal_page.views.CookDataDialogView
import com.aliyun.iot.ilop.horizontal_page.views.CookHistoryDialogView
import com.aliyun.iot.ilop.horizontal_page.views.DevStateDialogView
import com.aliyun.iot.ilop.horizontal_page.views.HxrNfcAppointmentDialog
import com.aliyun.iot.ilop.template.page.bean.MultiStageContentShowEntity
import com.aliyun.iot.ilop.utils.OnDeviceActionListener
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.util.HxrNfcDialog
import com.tortelin.mylibrary.util.PhoneUtils
import com.tortelin.mylibrary.util.TimeCalcUtil
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.efs.sdk.launch.LaunchManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.umeng.pagesdk.PageManger

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Registered under this ARouter path, so other code opens it by path rather than by class.
 */
@Route(path = "/iot/template/screen/dialogact")
class DeviceStartDialogAct: BizViewExtraActivity<DevStartPresenter>(),DevStartContract.View{

    private val TAG = DeviceStartDialogAct::class.java.simpleName

    /**
     * Holds the full quick-menu list as last received, never cut to ten, so the bundles sent from
     * the menu listeners carry every item even when the view shows fewer.
     */
    private var showMenuList:ArrayList<QuickMenuEntity> = arrayListOf()

    /**
     * All lateinit views are bound in initView; touching them before initContentView has run
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mLL_total_layout: LinearLayout
    private lateinit var mView_convenientmenu: ConvenientMenuDialogView
    private lateinit var mView_cookhistory:CookHistoryDialogView
    private lateinit var mView_cookdata:CookDataDialogView
    private lateinit var mView_devstate:DevStateDialogView
    private lateinit var mLl_refresh:LinearLayout
    private lateinit var mRl_close:RelativeLayout
    private lateinit var mTv_close: TextView
    /**
     * Kept so that a new reverse reveal can cancel the one still running and detach its listeners.
     */
    var mAnimRevealR: Animator? = null

    /**
     * Created and started in initTimer, cancelled on the first touch and in onDestroy.
     */
    private lateinit var mCountDownTimer:CountDownTimer

    /**
     * From API 30 the platform WindowInsetsController is used, and below that the AndroidX compat
     * controller. Both hide the status and navigation bars. It is called again on resume and on
     * focus gain because the system can bring the bars back.
     */
    private fun hideStatusBar() {
        if (Build.VERSION.SDK_INT >= 30) {//30 即 android 11
            val window: Window? = window
            if (window != null) {
                val insetsController: WindowInsetsController? = window.insetsController
                insetsController?.hide(WindowInsets.Type.systemBars())
            }
        } else {
            ViewCompat.getWindowInsetsController(window.decorView)?.hide(WindowInsetsCompat.Type.systemBars())
        }
    }
    //初始化view
    private fun initView() {
        // Views are bound before initTimer and initListener because onTick writes to mTv_close and
        // the listeners use the view fields.
        mLL_total_layout = findViewById(R.id.ll_total_layout)
        mView_convenientmenu = findViewById(R.id.view_convenientmenu)
        mView_cookdata = findViewById(R.id.view_cookdata)
        mView_devstate = findViewById(R.id.view_devstate)
        mView_cookhistory = findViewById(R.id.view_cookhistory)
        mLl_refresh = findViewById(R.id.ll_refresh)
        mRl_close = findViewById(R.id.rl_close)
        mTv_close = findViewById(R.id.tv_close)
        initTimer()
        initListener()
        // Sets transparent, hidden bars through ImmersionBar once at setup; hideStatusBar repeats
        // the hiding later in the lifecycle.
        ImmersionBar.with(this)
            .transparentStatusBar()
            .transparentNavigationBar()
            .fullScreen(true)
            .hideBar(BarHide.FLAG_HIDE_BAR)
            .init()
    }


    /**
     * Performs a circular reveal animation on the content view reverse
     *
     * @param listener the [Animator.AnimatorListener] for the reveal animation
     */
    fun circularRevealReverse(listener: Animator.AnimatorListener) {
        // ViewAnimationUtils.createCircularReveal needs API 21, so older devices skip the
        // animation and go straight to the base back handling. This bypasses this class's own
        // onBackPressed override, so the presenter is not called.
        if (Build.VERSION.SDK_INT < 21) {
            super.onBackPressed()
            return
        }
        // The reveal centre is the launching intent's sourceBounds centre if one was given,
        // otherwise the display centre, for example (540, 960) on a 1080x1920 screen. The radius
        // shrinks from the decor view height to 0, so the window collapses into that point.
        val bounds = intent?.sourceBounds
        val view: View = window.decorView
        // Listeners are removed before cancel so the caller's old listener does not receive the
        // cancel and end callbacks of the replaced animation.
        mAnimRevealR?.removeAllListeners()
        mAnimRevealR?.cancel()
        mAnimRevealR = ViewAnimationUtils.createCircularReveal(
            view,
            bounds?.centerX() ?: (PhoneUtils.displayWidth(this) / 2),
            bounds?.centerY() ?:  (PhoneUtils.displayHeight(this) / 2),
            view.height.toFloat(),
            0f
        )
        // Runs for 2000 ms at a constant rate.
        mAnimRevealR?.setDuration(2000)
        mAnimRevealR?.interpolator = LinearInterpolator()
        // The caller's listener decides what happens when the collapse ends; nothing here finishes
        // the activity.
        mAnimRevealR?.addListener(listener)
        mAnimRevealR?.start()
    }

    /**
     * Sees every touch before any child view does. ACTION_DOWN resets the label and stops the
     * countdown, and nothing here starts it again. The event is still passed on so the views
     * underneath respond normally.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when(ev.action){
            MotionEvent.ACTION_DOWN->{//按下时停止关闭倒计时
                mTv_close.setText("关闭")
                mCountDownTimer.cancel()
                Log.i("Activity", "dispatchTouchEvent_ACTION_DOWN")
            }
            MotionEvent.ACTION_MOVE ->Log.i("Activity", "dispatchTouchEvent_ACTION_MOVE")
            MotionEvent.ACTION_UP->Log.i("Activity", "dispatchTouchEvent_ACTION_UP")
        }
        return super.dispatchTouchEvent(ev)
    }
    /**
     * EventBus subscriber, active only between register in onCreate and unregister in onDestroy.
     */
    @Subscribe
    fun finishAct(event:FinishActEvent){
       finish()
    }

    /**
     * The base activity inflates this layout and then hands the view to initContentView.
     */
    override fun getContentLayoutId(): Int {
        return R.layout.activity_dev_start_dialog
    }

    /**
     * Maps each cook step to a display entity in the same order. Null mode, temp or time become 0,
     * and every entry is marked valid with 1. For example, a step with mode 2, temp null and time
     * 30 gives (2, 0, 30, valid 1). An empty input returns an empty list.
     */
    fun getMultiSteps( list:ArrayList<CookStepsProp>):ArrayList<MultiStageContentShowEntity>{
        var multiStageContentShowEntities = arrayListOf<MultiStageContentShowEntity>()
        if(list.size>0){
            for(cookStepsProp in list){
                var cook = MultiStageContentShowEntity()
                cook.setMode(cookStepsProp.mode?:0)
                cook.setTemp(cookStepsProp.temp?:0)
                cook.setTimer(cookStepsProp.time?:0)
                cook.setValid(1)
                multiStageContentShowEntities.add(cook)
            }

        }
        return multiStageContentShowEntities
    }

    /**
     * Base-class hook that runs once the layout exists; the default title bar is hidden before the
     * views are bound.
     */
    override fun initContentView(view: View?) {
        super.initContentView(view)
        viewExtras.titleBar.hideDefaultTitleBar()
        initView()
    }

    /**
     * The close button calls startAct with no bundle, the same call the countdown makes on finish.
     */
    fun initListener(){
        mRl_close.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                presenter.startAct(null)
            }

        })
        // An item tap sends its position and the full showMenuList to the next screen. "More"
        // sends the same list with position 0. Both go through startActAndFinish.
        mView_convenientmenu.setClickListener(object : ConvenientMenuDialogView.OnClickListener{
            override fun onItemClick(position: Int, entity: QuickMenuEntity?) {

                var bundle = Bundle()
                bundle.putInt("selectPosition",position)
                bundle.putSerializable("ConveniMenuList",showMenuList)
                bundle.putBoolean("isShowQuickMenu",true)
                presenter.startActAndFinish(bundle)
            }

            override fun onMoreClick() {
                var bundle = Bundle()
                bundle.putInt("selectPosition",0)
                bundle.putSerializable("ConveniMenuList",showMenuList)
                bundle.putBoolean("isShowQuickMenu",true)
                presenter.startActAndFinish(bundle)
            }

        })
    }
    /**
     * Counts down from 5000 ms in 1000 ms steps and starts right away. The label rounds up to
     * whole seconds with time/1000+1, so 4985 ms gives 4+1 = 5 and shows 关闭(5秒). A value of 0
     * shows plain 关闭.
     */
    fun initTimer(){
        mCountDownTimer = object : CountDownTimer(5000,1000){
            override fun onFinish() {
                cancel()
                presenter.startAct(null)
            }

            override fun onTick(millisUntilFinished: Long) {
                var time = millisUntilFinished
                if(time != 0L){
                    mTv_close.setText("关闭(" + (time/1000+1) + "秒)")
                }else{
                    mTv_close.setText("关闭")
                }
            }

        }.start()
    }
    /**
     * Tells the presenter first, then lets the base class do its normal back handling.
     */
    override fun onBackPressed() {
        presenter.startActAndFinish(null)
        super.onBackPressed()
    }

    /**
     * EventBus registration follows super.onCreate; the PageManger begin and end calls wrap the
     * whole creation step.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        LaunchManager.onTracePage(this,"page_onCreate",true)
        PageManger.onTracePageBegin(this,"onCreate",true)
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        PageManger.onTracePageEnd(this,"onCreate",true)
    }

    override fun onDestroy() {
        // The guard covers an onDestroy that runs before initView has created the timer.
        // Cancelling first stops any later tick from writing to the views.
        if (::mCountDownTimer.isInitialized) mCountDownTimer.cancel()
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    /**
     * Hides the bars again on every resume and closes the TimeCalcUtil timing kept under the 弹窗
     * label.
     */
    override fun onResume() {
        PageManger.onTracePageBegin(this,"onResume",true)
        super.onResume()
        hideStatusBar()
        TimeCalcUtil.endTime("弹窗")
        LaunchManager.onTracePage(this,"page_onResume",false)
        PageManger.onTracePageEnd(this,"onResume",true)
    }

    /**
     * The bars are hidden again only when focus is gained, for example after a dialog or the shade
     * closes.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            hideStatusBar()
        }
    }

    /**
     * showMenuList keeps the whole list, while the view gets at most the first ten. For example,
     * 13 items leave showMenuList with 13 while the view shows indices 0 to 9. A null list becomes
     * an empty list in both places.
     */
    override fun refreshConvenientMenu(list:ArrayList<QuickMenuEntity>?) {//便捷菜单数据刷新
        showMenuList = list?:arrayListOf()
        if(list!=null && list.size>10){//大于10个取前10个
            var listitem = arrayListOf<QuickMenuEntity>()
            var nLength = list.size
            for(i in 0 until nLength){
                if(i<10){
                    listitem.add(list.get(i))
                }
            }
            mView_convenientmenu.setData(listitem)
        }else{
            mView_convenientmenu.setData(list?:arrayListOf())
        }
    }

    override fun refreshCookData(entry: CookDataEntry?) {//烹饪数据刷新
        mView_cookdata.setData(entry)
    }

    /**
     * Both history callbacks read the chosen entry's cookSteps as a JSON string. Gson parses it
     * with a TypeToken so the generic element type CookStepsProp is kept.
     */
    override fun refreshCookHistory(list: ArrayList<CookHistoryProp>?) {//历史菜谱数据刷新
        mView_cookhistory.setData(list,object : CookHistoryDialogView.OnCookHistoryListener{
            override fun setappointment(position: Int) {//预约
                val type = object : TypeToken<ArrayList<CookStepsProp>>() {}.type
                 val cookstepsprop = Gson().fromJson<ArrayList<CookStepsProp>>(
                    list!!.get(position).cookSteps as String, type
                )
                var multiStageContentShowEntities = getMultiSteps(cookstepsprop)
                var hours: ArrayList<String> = ArrayList()
                // Builds the hour choices from startHour to endHour inclusive, looked up by
                // product key, with "" used when the key is null. A range of 0 to 23 gives 24
                // strings, "0" to "23". If startHour is greater than endHour, the list stays
                // empty.
                var startHour = AppointTimeEnum.getDefaultAppointTimeConfig(presenter.mProductKey ?: "").startHour
                val endHour = AppointTimeEnum.getDefaultAppointTimeConfig(presenter.mProductKey ?: "").endHour
                if (startHour <= endHour) {
                    while (true) {
                        hours.add(startHour.toString())
                        if (startHour == endHour) break
                        startHour++
                    }
                }
                // The appointment dialog returns two picker values that are combined as
                // num1*60+num2, so 2 and 30 give 150. That sum is the delay passed to startCook.
                // The cancel button only dismisses the dialog.
                val dialog = HxrNfcAppointmentDialog.builder(this@DeviceStartDialogAct)
                    .setTitle(list!!.get(position).dishName)
                    .setFirstDatas_2(hours)
                    .setLeftTxet("取消")
                    .setLeftClick(object : HxrNfcAppointmentDialog.OnAppointmentCancelListener {
                        override fun onCancel(dialog: HxrNfcAppointmentDialog?) {
                            dialog!!.dismissDialog()
                        }
                    }).setRightText("立即预约")
                    .setRightClick(object : HxrNfcAppointmentDialog.OnAppointmentListener {
                        override fun onClick(num1: Int, num2: Int, dialog: HxrNfcAppointmentDialog?) {

                            startCook(
                                ((num1 * 60) + num2),
                                multiStageContentShowEntities
                            )
                        }
                    }).setLastLabel("后启动")
                dialog.show()

            }

            // Asks for confirmation with the dish name. On confirm it starts cooking with a delay
            // of 0 and then dismisses the dialog.
            override fun startcook(position: Int) {
                val type = object : TypeToken<ArrayList<CookStepsProp>>() {}.type
                val cookstepsprop = Gson().fromJson<ArrayList<CookStepsProp>>(list!!.get(position).cookSteps as String, type)
                var productName = ""
                productName = list!![position].dishName.toString()
                var multiStageContentShowEntities = getMultiSteps(cookstepsprop)
                HxrNfcDialog.builder(this@DeviceStartDialogAct)
                    .setTitle("确认提示")
                    .setContent("您确定要立即启动" + productName + "吗？")
                    .setLeftTxet("取消")
                    .setLeftClick(object : HxrNfcDialog.OnCancelListener {
                        override fun onCancel(dialog: HxrNfcDialog?) {
                            dialog?.dismissDialog()
                        }
                    })
                    .setRightText("确定")
                    .setRightClick(object : HxrNfcDialog.OnCancelListener {
                        override fun onCancel(dialog: HxrNfcDialog?) {
                            startCook(0, multiStageContentShowEntities)
                            dialog?.dismissDialog()
                        }
                    })
                    .show()
            }

        })
    }

    /**
     * Passes the device operation type straight to the state view.
     */
    override fun refreshDevState(operationType: Int) {//设备状态数据刷新
        mView_devstate.setDevState(operationType)
    }

    /**
     * Passes the hood state to the same state view.
     */
    override fun refreshOilState(oilDtate: Int) {//油烟机状态数据刷新
        mView_devstate.setOilState(oilDtate)
    }

    /**
     * Shows the retry bar. Tapping it hides the bar and asks the presenter to load the data again.
     * Each failure sets a new click listener that replaces the previous one.
     */
    override fun showFailView(errorCode: Int, msg: String?) {
        mLl_refresh.visibility = View.VISIBLE
        mLl_refresh.setOnClickListener {
            mLl_refresh.visibility = View.GONE
            presenter.refreshData()
        }
    }
    /**
     * An empty step list does nothing. A single step is sent through startMode with that step's
     * mode, temp and timer, and two or more steps go through startMultiMode with the whole list.
     * When mDeviceHandle is null, no call is made. On success the presenter moves on through
     * startActAndFinish. On failure the message is shown with runOnUiThread, so the toast appears
     * on the main thread whichever thread calls back.
     */
    fun startCook(time:Int,multiStageContentShowEntities:ArrayList<MultiStageContentShowEntity>){
        if(multiStageContentShowEntities.size>0){
            if(multiStageContentShowEntities.size==1){
                presenter.mDeviceHandle?.startMode(this,
                    4,
                    time,

                    presenter.productType,
                    multiStageContentShowEntities[0].getMode(),
                    0,
                    multiStageContentShowEntities[0].getTemp(),
                    multiStageContentShowEntities[0].getTimer(),
                    object : OnDeviceActionListener {
                        override fun onActionSuccess() {
                            presenter.startActAndFinish(null)
                        }
                        override fun onActionFail(code: Int, msg: String) {
                            runOnUiThread { Toast.makeText(this@DeviceStartDialogAct, msg, Toast.LENGTH_SHORT).show() }
                        }
                    }
                )
            }else{
                presenter.mDeviceHandle?.startMultiMode(this,
                    4,
                    time,
                    multiStageContentShowEntities,
                    object : OnDeviceActionListener {
                        override fun onActionSuccess() {
                            presenter.startActAndFinish(null)

                        }

                        override fun onActionFail(code: Int, msg: String) {
                            runOnUiThread { Toast.makeText(this@DeviceStartDialogAct, msg, Toast.LENGTH_SHORT).show() }
                        }

                    })
            }
        }
    }

    /**
     * Called by the base activity; the presenter receives this view.
     */
    override fun createPresenter(): DevStartPresenter {
        return DevStartPresenter(this)
    }
    /**
     * The PageManger begin and end calls wrap super, so the traced span covers the base class
     * work.
     */
    override fun onPause() {
        PageManger.onTracePageBegin(this,"onPause",true)
        super.onPause()
        PageManger.onTracePageEnd(this,"onPause",true)
    }

    override fun onRestart() {
        // Only a LaunchManager mark is made here, before the base restart.
        LaunchManager.onTracePage(this,"page_onReStart",true)
        super.onRestart()
    }

    override fun onStart() {
        // Marked with LaunchManager and wrapped with PageManger, like onCreate.
        LaunchManager.onTracePage(this,"page_onStart",true)
        PageManger.onTracePageBegin(this,"onStart",true)
        super.onStart()
        PageManger.onTracePageEnd(this,"onStart",true)
    }

    override fun onStop() {
        // Marked with LaunchManager before the base stop runs.
        LaunchManager.onTracePage(this,"page_onStop",true)
        super.onStop()
    }


}
