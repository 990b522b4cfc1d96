/*
 * Shows the left and right stove compartments of an integrated stove as one Tangram card and sends
 * the user's commands back to the device. postBindView pulls the device and the event bus from the
 * cell's service manager and looks up every left and right property object by name. It then
 * redraws and registers a property listener, and every later change goes through refreshView.
 * refreshView toggles between a waiting image and a two-page scroller, picks which stove is
 * selected and fills both pages. The shared currentShow index decides which stove the pause, start
 * and continue buttons act on, so postBindView must run before any redraw or command.
 */
package com.aliyun.iot.ilop.template.integratedstove

import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.collection.ArrayMap
import androidx.constraintlayout.widget.ConstraintLayout

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnDevicePropertiesChangeListener
import com.aliyun.iot.ilop.device.ParamUnInitException
import com.aliyun.iot.ilop.device.constant.errorcode.ErrorCodeServiceImpl
import com.aliyun.iot.ilop.device.model.DoorStateEnum
import com.aliyun.iot.ilop.device.model.integratedstove.MultiModeEnum
import com.aliyun.iot.ilop.device.model.integratedstove.StOvOperationEnum
import com.aliyun.iot.ilop.device.model.integratedstove.StOvStateEnum
import com.aliyun.iot.ilop.device.properties.ErrorCodeImpl
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.CookbookNameImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvDoorStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvModeImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvOperationImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvOrderTimerImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvOrderTimerLeftImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvRealTempImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvSetTempImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvSetTimerImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvSetTimerLeftImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.MultiModeImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.MultiStageStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStOvDoorStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStOvModeImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStOvOperationImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStOvOrderTimerImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStOvOrderTimerLeftImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStOvRealTempImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStOvSetTempImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStOvSetTimerImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStOvSetTimerLeftImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStOvStateImpl
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.page.devop.x7.device.prop.MultiStageStateProp
import com.aliyun.iot.ilop.template.views.RadiusTabView
import com.aliyun.iot.ilop.template.views.RunStateControlView
import com.aliyun.iot.ilop.template.views.ScrollScaleLayout
import com.aliyun.iot.ilop.template.views.StoveWorkCenterView
import com.aliyun.iot.ilop.utils.AppointTimeUtil
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tmall.wireless.tangram3.eventbus.BusSupport
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

import java.util.ArrayList

class IntegrateStoveWorkStateCell : ConstraintLayout, ITangramViewLifeCycle {
    private val TAG = "IntegrateStoveWorkStateCell"

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Page indices for the two stoves. They match the order of listViews (left is added first) and
     * the positions reported by the scroll layout and tab view.
     */
    private val RIGHT_SHOW = 1
    private val LEFT_SHOW = 0

    private val mScrollScaleLayout: ScrollScaleLayout
    private val mRadiusTabLayout: RadiusTabView
    private val mRunStateControl: RunStateControlView

    /**
     * Stays null until postBindView finds a device in the cell's services, and cellInited does
     * nothing while it is null.
     */
    private var mDevice: CommonMarsDevice? = null;
    private var busSupport: BusSupport? = null;

    // 当前已经选择的灶具序号 0为左灶 1为右灶
    private var currentShow = LEFT_SHOW

    private val mWorkingLayout: ConstraintLayout
    private val mWaitingLayout: AppCompatImageView
    /**
     * Holds exactly the two stove pages, left at index 0 and right at index 1, so a list position
     * doubles as a LEFT_SHOW/RIGHT_SHOW value.
     */
    private lateinit var listViews: ArrayList<View>
    private lateinit var mLeftStove: StoveWorkCenterView
    private lateinit var mRightStove: StoveWorkCenterView
    /**
     * Built in postBindView from the product key and model. While it is null, the continue checks
     * compare null with false, which fails, so the START command is sent.
     */
    private var errorCodeService: ErrorCodeServiceImpl? = null
    private var mStatusProperty: StatusPropertyImpl? = null
    private var errorCodeImpl: ErrorCodeImpl? = null
    /**
     * These two are fetched lazily on the first showLeftWorkState call and then reused, so later
     * redraws skip the lookup.
     */
    private var cookBookName: CookbookNameImpl? = null
    private var multiModeImpl: MultiModeImpl? = null

    /**
     * The stove pages must exist before initListener runs, because it attaches click listeners to
     * them and passes listViews to the scroll layout.
     */
    init {
        ViewGroup.inflate(getContext(), R.layout.view_template_x50workstate, this)
        mScrollScaleLayout = findViewById(R.id.view_center)
        mRadiusTabLayout = findViewById(R.id.view_tab)
        mRunStateControl = findViewById(R.id.view_run_control)
        mWorkingLayout = findViewById(R.id.layout_work)
        mWaitingLayout = findViewById(R.id.iv_wait)
        listViews = ArrayList<View>()
        mLeftStove = StoveWorkCenterView(getContext())
        mRightStove = StoveWorkCenterView(getContext())
        listViews.add(mLeftStove)
        listViews.add(mRightStove)
        initListener()
    }

    //控制左/右灶集成页面的显示隐藏
    private fun initContentShow() {
        // Reads both compartment states fresh, so this must only run after postBindView has
        // assigned the lateinit properties.
        val lstOvState = lstOvState.state
        val rstOvState = rstOvState.state
        Logger.t("showstate").d("\u5f00\u59cbshow")
        val topExtras = ArrayMap<String, String>()
        // Only when both compartments are AWAIT does the card fall back to the waiting image and
        // ask the page title for the white style over the bus. Any other combination shows the
        // working scroller with the primary title style.
        if (lstOvState == StOvStateEnum.AWAIT && rstOvState == StOvStateEnum.AWAIT) {
            Logger.t("showstate").d("waiting")
            mWaitingLayout.visibility = View.VISIBLE
            mWorkingLayout.visibility = View.GONE
            topExtras.put("style", "white")
            busSupport?.post(
                BusSupport.obtainEvent(
                    "changeTitle", "cell", topExtras, null
                )
            )
        } else {
            Logger.t("showstate").d("work")
            mWorkingLayout.visibility = View.VISIBLE
            mWaitingLayout.visibility = View.GONE
            // Rebinds the scroller to the same two pages each time, so their contents, which are
            // updated later in refreshView, are shown again.
            mScrollScaleLayout.refresh(listViews)
            topExtras.put("style", "primary")
            busSupport?.post(
                BusSupport.obtainEvent(
                    "changeTitle", "cell", topExtras, null
                )
            )
        }
    }

    private fun initCurrentShow() {
        val lstOvState = lstOvState.state
        val rstOvState = rstOvState.state

        // A compartment counts as active in PREHEATING, PAUSE, RUNNING or APPOINTMENT. COMPLETE,
        // AWAIT and APPOINT_PAUSE do not count.
        val left = lstOvState == StOvStateEnum.PREHEATING ||
                lstOvState == StOvStateEnum.PAUSE ||
                lstOvState == StOvStateEnum.RUNNING ||
                lstOvState == StOvStateEnum.APPOINTMENT
        val right = rstOvState == StOvStateEnum.PREHEATING ||
                rstOvState == StOvStateEnum.PAUSE ||
                rstOvState == StOvStateEnum.RUNNING ||
                rstOvState == StOvStateEnum.APPOINTMENT;
        //一个满足条件的情况下自动切换到满足条件的那一边
        if (left && !right) {
            currentShow = LEFT_SHOW
        } else if (!left && right) {
            currentShow = RIGHT_SHOW
        }
        // The scroll and the explicit selection below both run even when currentShow is unchanged,
        // so the tab, the page highlights and the buttons always match the index.
        mScrollScaleLayout.smoothScrollToPosition(currentShow)
        //保证显示正确
        if (currentShow == LEFT_SHOW) {
            selectLeftStove()
        } else if (currentShow == RIGHT_SHOW) {
            selectRightStove()
        }
    }

    private fun initListener() {
        // The scroll layout reports the page that settled in view, and that page becomes the
        // selection: position 0 selects left and anything else selects right.
        mScrollScaleLayout.initLayout(listViews) { recyclerView, view, position ->
            if (position == 0) {
                Logger.t(TAG).d("\u663e\u793a\u5de6\u4fa7\u7076\u5177\u72b6\u6001")
                selectLeftStove()
            } else {
                Logger.t(TAG).d("\u663e\u793a\u53f3\u4fa7\u7076\u5177\u72b6\u6001")
                selectRightStove()
            }
        }
        // A tab tap only scrolls. The selection itself changes through the scroll callback above
        // once the page is reached.
        mRadiusTabLayout.onItemSelect = object : RadiusTabView.OnItemSelectListener {
            override fun onItemSelect(position: Int) {
                mScrollScaleLayout.smoothScrollToPosition(position)
            }
        }
        // Tapping the page that is not selected scrolls to it, and tapping the selected page does
        // nothing. OnMultiClickListener handles repeated taps.
        mLeftStove.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (currentShow != LEFT_SHOW) {
                    mScrollScaleLayout.smoothScrollToPosition(LEFT_SHOW)
                }
            }
        })
        mRightStove.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (currentShow != RIGHT_SHOW) {
                    mScrollScaleLayout.smoothScrollToPosition(RIGHT_SHOW)
                }
            }
        })

        // Every device property change triggers a full redraw of both stoves and the control
        // buttons.
        devicePropertiesChangeListener = object : OnDevicePropertiesChangeListener {
            override fun onChange() {
                refreshView()
            }
        }
        mRunStateControl.onItemClick = object : RunStateControlView.OnItemClickListener {
            override fun onCancel() {
                // Captures the selection at the moment the dialog opens.
                val show = currentShow
                HxrDialog.builder(getContext())
                    .setTitle("\u786e\u8ba4\u53d6\u6d88\u5f53\u524d\u70f9\u996a\u4efb\u52a1\u5417\uff1f")
                    .setContent("\u70f9\u996a\u6a21\u5f0f\u53d6\u6d88\u540e\uff0c\u9700\u8981\u60a8\u91cd\u65b0\u8bbe\u7f6e\u70f9\u996a\u6a21\u5f0f")
                    .setLeftTxet("\u7ee7\u7eed\u70f9\u996a")
                    .setLeftClick(DialogInterface.OnClickListener { dialog, which ->
                        dialog.dismiss()
                    })
                    .setRightText("\u786e\u8ba4\u53d6\u6d88")
                    .setRightClick(DialogInterface.OnClickListener { dialog, which ->
                        dialog.dismiss()
                        // The selection is taken when the dialog opened, so the stove shown then
                        // is the one cancelled even if the selection changes meanwhile.
                        if (show == LEFT_SHOW) {
                            leftStoveCancel()
                        } else if (show == RIGHT_SHOW) {
                            rightStoveCancel()
                        }
                    })
                    .show()
            }

            // Continue, pause and start act only on the currently selected stove. Continue sends
            // START and start sends RUN_NOW.
            override fun onContinue() {
                if (currentShow == LEFT_SHOW) {
                    leftStoveContinue()
                } else if (currentShow == RIGHT_SHOW) {
                    rightStoveContinue()
                }
            }

            // Confirm ignores the selection and acknowledges every compartment that is in
            // COMPLETE. If both are complete, both get COMFIRM_COMPLETE.
            override fun onEnsure() {
                val left = lstOvState.state
                val right = rstOvState.state
                if (left == StOvStateEnum.COMPLETE) {
                    leftStoveEnsure()
                }
                if (right == StOvStateEnum.COMPLETE) {
                    rightStoveEnsure()
                }
            }

            override fun onPause() {
                if (currentShow == LEFT_SHOW) {
                    leftStovePause()
                } else if (currentShow == RIGHT_SHOW) {
                    rightStovePause()
                }
            }

            override fun onStart() {
                if (currentShow == LEFT_SHOW) {
                    leftStoveStart()
                } else if (currentShow == RIGHT_SHOW) {
                    rightStoveStart()
                }
            }
        }
    }

    /**
     * Called from the property listener and from the bind callbacks. It runs the full redraw
     * sequence: content mode, selection, both pages, and then the buttons.
     */
    private fun refreshView() {
        // post queues the redraw on the view's message queue, so it runs on the UI thread after
        // the current work finishes.
        post {
            Logger.t(TAG).d("\u8bbe\u5907\u5c5e\u6027\u53d8\u5316")
            initContentShow()
            initCurrentShow()
            showLeftWorkState()
            showRightWorkState()
            showControlView()
        }
    }

    /**
     * Moves every selection indicator to the left stove and rebuilds the buttons for its state.
     * selectRightStove mirrors this for the right stove.
     */
    private fun selectLeftStove() {
        currentShow = LEFT_SHOW
        mRadiusTabLayout.selectLeft()
        mLeftStove.showSelected()
        mRightStove.showUnSelected()
        showControlView()
    }

    private fun selectRightStove() {
        currentShow = RIGHT_SHOW
        mRadiusTabLayout.selectRight()
        mLeftStove.showUnSelected()
        mRightStove.showSelected()
        showControlView()
    }

    /**
     * 根据当前选择的灶具显示控制按钮
     */
    private fun showControlView() {
        // Posted so the button update runs after the selection and page updates queued before it.
        post(Runnable {
            // Checking lstOvState stands in for checking all the properties, since postBindView
            // assigns them together. A tab or page selection made before binding then skips the
            // button update.
            if (this::lstOvState.isInitialized) {
                val currentState = if (currentShow == LEFT_SHOW) lstOvState.state else rstOvState.state
                // RUNNING and PREHEATING share the running buttons, and PAUSE and APPOINT_PAUSE
                // share the paused buttons. Any other state leaves the buttons as they were.
                when (currentState) {
                    StOvStateEnum.AWAIT -> mRunStateControl.setWaiting()
                    StOvStateEnum.COMPLETE -> mRunStateControl.setOnComplete()
                    StOvStateEnum.PAUSE -> mRunStateControl.setOnPause()
                    StOvStateEnum.RUNNING -> mRunStateControl.setRunning()
                    StOvStateEnum.PREHEATING -> mRunStateControl.setRunning()
                    StOvStateEnum.APPOINTMENT -> mRunStateControl.setAppoint()
                    StOvStateEnum.APPOINT_PAUSE -> mRunStateControl.setOnPause()
                    else -> {}
                }
            }
        })
    }

    /**
     * The product key is the device's key, or an empty string when the device reports none. The
     * property objects are assigned only in postBindView, and reading any of them earlier throws.
     */
    private lateinit var mProductKey: String
    private lateinit var lstOvMode: LStOvModeImpl
    private lateinit var lstOvState: LStOvStateImpl
    private lateinit var lstOvOrderTimer: LStOvOrderTimerImpl
    private lateinit var lstOvOrderTimerLeft: LStOvOrderTimerLeftImpl
    private lateinit var lstOvOperation: LStOvOperationImpl
    private lateinit var lstOvSetTimer: LStOvSetTimerImpl
    private lateinit var lstOvDoorState: LStOvDoorStateImpl
    private lateinit var lstOvSetTemp: LStOvSetTempImpl
    private lateinit var lstOvRealTemp: LStOvRealTempImpl
    private lateinit var lstOvSetTimerLeft: LStOvSetTimerLeftImpl
    private lateinit var rstOvMode: RStOvModeImpl
    private lateinit var rstOvState: RStOvStateImpl
    private lateinit var rstOvOrderTimer: RStOvOrderTimerImpl
    private lateinit var rstOvOrderTimerLeft: RStOvOrderTimerLeftImpl
    private lateinit var rstOvOperation: RStOvOperationImpl
    private lateinit var rstOvSetTimer: RStOvSetTimerImpl
    private lateinit var rstOvDoorState: RStOvDoorStateImpl
    private lateinit var rstOvSetTemp: RStOvSetTempImpl
    private lateinit var rstOvRealTemp: RStOvRealTempImpl
    private lateinit var rstOvSetTimerLeft: RStOvSetTimerLeftImpl

    /**
     * Assigned in initListener during construction. postBindView and cellInited add it, and
     * postUnBindView removes it.
     */
    private lateinit var devicePropertiesChangeListener: OnDevicePropertiesChangeListener

    /**
     * If a device was already bound, the card redraws and registers the listener again.
     */
    override fun cellInited(cell: BaseCell?) {
        if (mDevice != null) {
            refreshView()
            mDevice?.addDevicePropertiesListener(devicePropertiesChangeListener)
        }
    }

    /**
     * 左侧停止
     */
    fun leftStoveCancel() {
        lstOvOperation.sendState(StOvOperationEnum.CANCEL)
    }

    /**
     * 左侧继续
     */
    fun leftStoveContinue() {
        // Resuming is refused in two cases: when the left door state is OPEN, or when the
        // error-code service rules out the left compartment for the current error code. A missing
        // error property counts as code 0.
        if (lstOvDoorState.state == DoorStateEnum.OPEN) {
            HxrDialog.builder(getContext())
                .setTitle("\u8bf7\u5148\u786e\u5b9a\u8154\u95e8\u662f\u5426\u5173\u95ed")
                .setLeftTxet("\u77e5\u9053\u4e86")
                .setLeftClick(DialogInterface.OnClickListener { dialog, which ->
                    dialog.dismiss()
                })
                .show()
        } else if (errorCodeService?.isLeftSteamAndRoastEnable(errorCodeImpl?.state ?: 0) == false) {
            // Reached when isLeftSteamAndRoastEnable returns false for that error code. A null
            // service never reaches this branch.
            HxrDialog.builder(getContext())
                .setTitle(App.getString(R.string.hint_error_warning))
                .setLeftTxet("\u77e5\u9053\u4e86")
                .setLeftClick { dialog, which -> dialog.dismiss() }
                .show();
        } else {
            // START is sent only when the door is not OPEN and no error check returned false.
            lstOvOperation.sendState(StOvOperationEnum.START)
        }
    }

    /**
     * 左侧完成
     */
    fun leftStoveEnsure() {
        // Acknowledges a finished left program. onEnsure calls this only while the left state is
        // COMPLETE.
        lstOvOperation.sendState(StOvOperationEnum.COMFIRM_COMPLETE)
    }

    /**
     * 左侧暂停
     */
    fun leftStovePause() {
        lstOvOperation.sendState(StOvOperationEnum.PAUSE)
    }

    /**
     * 左侧开始
     */
    fun leftStoveStart() {
        lstOvOperation.sendState(StOvOperationEnum.RUN_NOW)
    }

    /**
     * A null cell leaves the view unbound, so no properties are assigned and no listener is added.
     */
    override fun postBindView(cell: BaseCell?) {
        if (cell == null) {
            return
        }
        // Both services come from the cell's service manager, and either may be null if the page
        // did not register it.
        busSupport = cell.serviceManager?.getService(BusSupport::class.java)
        mDevice = cell.serviceManager?.getService(CommonMarsDevice::class.java)
        mProductKey = mDevice?.getProductKey()?.let {
            it
        } ?: ""
        // The product model comes from the bound-device cache by iot id. It falls back to an empty
        // string when there is no entry or no model.
        errorCodeService =
            ErrorCodeServiceImpl(
                mProductKey,
                BindDeviceHelper.get().getDeviceInfoByIotId(mDevice!!.getIotId())?.deviceInfo?.productModel
                    ?: ""
            )
        // Every property is looked up by its name on the device and cast to its concrete type. A
        // name the device does not provide fails at this step, before any redraw.
        mDevice?.let {
            lstOvOrderTimerLeft =
                it.getParamImpl("LStOvOrderTimerLeft") as LStOvOrderTimerLeftImpl
            lstOvSetTimer = it.getParamImpl("LStOvSetTimer") as LStOvSetTimerImpl
            lstOvSetTemp = it.getParamImpl("LStOvSetTemp") as LStOvSetTempImpl
            lstOvMode = it.getParamImpl("LStOvMode") as LStOvModeImpl
            lstOvState = it.getParamImpl("LStOvState") as LStOvStateImpl
            lstOvOrderTimer = it.getParamImpl("LStOvOrderTimer") as LStOvOrderTimerImpl
            lstOvDoorState = it.getParamImpl("LStOvDoorState") as LStOvDoorStateImpl
            lstOvOperation = it.getParamImpl("LStOvOperation") as LStOvOperationImpl
            lstOvRealTemp = it.getParamImpl("LStOvRealTemp") as LStOvRealTempImpl
            lstOvSetTimerLeft = it.getParamImpl("LStOvSetTimerLeft") as LStOvSetTimerLeftImpl
            rstOvMode = it.getParamImpl("RStOvMode") as RStOvModeImpl
            rstOvOrderTimerLeft =
                it.getParamImpl("RStOvOrderTimerLeft") as RStOvOrderTimerLeftImpl
            rstOvSetTimer = it.getParamImpl("RStOvSetTimer") as RStOvSetTimerImpl
            rstOvSetTemp = it.getParamImpl("RStOvSetTemp") as RStOvSetTempImpl
            rstOvState = it.getParamImpl("RStOvState") as RStOvStateImpl
            rstOvOrderTimer = it.getParamImpl("RStOvOrderTimer") as RStOvOrderTimerImpl
            rstOvDoorState = it.getParamImpl("RStOvDoorState") as RStOvDoorStateImpl
            rstOvOperation = it.getParamImpl("RStOvOperation") as RStOvOperationImpl
            rstOvRealTemp = it.getParamImpl("RStOvRealTemp") as RStOvRealTempImpl
            rstOvSetTimerLeft =
                it.getParamImpl("RStOvSetTimerLeft") as RStOvSetTimerLeftImpl
            // The error code is read only by the two continue checks.
            errorCodeImpl = mDevice?.getParamImpl("ErrorCode") as ErrorCodeImpl
            // The first redraw runs once the properties exist, which is what makes the later
            // listener-driven redraws possible.
            refreshView()
        }
        // Runs after the lookups, so the first change event already finds every property assigned.
        mDevice?.addDevicePropertiesListener(devicePropertiesChangeListener)
    }

    /**
     * Removing the listener stops redraws for a view that Tangram has unbound or may recycle.
     */
    override fun postUnBindView(cell: BaseCell?) {
        mDevice?.removeDevicePropertiesListener(devicePropertiesChangeListener)
    }

    /**
     * 右侧停止
     */
    fun rightStoveCancel() {
        rstOvOperation.sendState(StOvOperationEnum.CANCEL)
    }

    /**
     * 右侧继续
     */
    fun rightStoveContinue() {
        // Mirrors the left check, but the error test uses isRightSteamEnable.
        if (rstOvDoorState.state == DoorStateEnum.OPEN) {
            HxrDialog.builder(getContext())
                .setTitle("\u8bf7\u5148\u786e\u5b9a\u8154\u95e8\u662f\u5426\u5173\u95ed")
                .setLeftTxet("\u77e5\u9053\u4e86")
                .setLeftClick(DialogInterface.OnClickListener { dialog, which ->
                    dialog.dismiss()
                })
                .show()
        } else if (errorCodeService?.isRightSteamEnable(errorCodeImpl?.state ?: 0) == false) {
            // Reached only when isRightSteamEnable returns false for the current error code.
            HxrDialog.builder(getContext())
                .setTitle(App.getString(R.string.hint_error_warning))
                .setLeftTxet("\u77e5\u9053\u4e86")
                .setLeftClick { dialog, which -> dialog.dismiss() }
                .show();
        } else {
            // The right compartment's START goes through its own operation property, so the left
            // stove is unaffected.
            rstOvOperation.sendState(StOvOperationEnum.START)
        }
    }

    /**
     * 右侧完成
     */
    fun rightStoveEnsure() {
        rstOvOperation.sendState(StOvOperationEnum.COMFIRM_COMPLETE)
    }

    /**
     * 右侧暂停
     */
    fun rightStovePause() {
        rstOvOperation.sendState(StOvOperationEnum.PAUSE)
    }

    /**
     * 右侧开始
     */
    fun rightStoveStart() {
        rstOvOperation.sendState(StOvOperationEnum.RUN_NOW)
    }

    /**
     * 显示左灶状态
     */
    fun showLeftWorkState() {
        // time is the remaining set timer with a unit suffix, and leftTime holds the set timer
        // value used in the detail line.
        val leftWorkState = lstOvState.state
        val time = lstOvSetTimerLeft.state.toString() + "\u5206\u949f"
        val appointTime = lstOvOrderTimerLeft.getState()
        var menu = lstOvMode.state.desc
        val temp = lstOvSetTemp.state
        val leftTime = lstOvSetTimer.state
        // Fetched once and cached. If the device lacks the property, the cast fails here on the
        // first redraw.
        if (cookBookName == null) {
            cookBookName = mDevice?.getParamImpl("CookbookName") as CookbookNameImpl
        }
        if (multiModeImpl == null) {
            multiModeImpl = mDevice?.getParamImpl("MultiMode") as MultiModeImpl
        }
        // 获取智能模式名称
        var smartMenu: String? = cookBookName?.state
        val multiMode: MultiModeEnum? = multiModeImpl?.state
        var state: MultiStageStateProp? = null
        // Stage data is read only in the multi-cook or smart-cook modes, and in every other mode
        // the page gets null.
        if (MultiModeEnum.MODE_COOK_MULTI_COOK == multiMode ||
            MultiModeEnum.MODE_COOK_SMART_COOK == multiMode
        ) {
            try {
                state =
                    (mDevice?.getParamImpl("MultiStageState") as MultiStageStateImpl).state
                // A zero stage count is treated the same as no stage data.
                if (0 == state.cnt) {
                    state = null
                }
            } catch (e: ParamUnInitException) {
                // An uninitialized stage property is logged and skipped, leaving the page without
                // stage data instead of failing the redraw.
                e.printStackTrace()
            }
        }
        //为了逻辑保护,这里必须是智能烹饪模式,并且名称不为空时才会取它的menu,否则用menu
        if (MultiModeEnum.MODE_COOK_SMART_COOK == multiMode &&
            !TextUtils.isEmpty(smartMenu)
        ) {
            // The recipe name replaces the mode description only in smart-cook mode and only when
            // that name is non-empty. Multi-cook keeps the mode description.
            menu = smartMenu!!
        }
        // AWAIT and COMPLETE use the idle form, with true as the first argument, empty texts and
        // no stage data. Active states pass the menu, stage data and a detail line made of the set
        // temperature and the set timer joined with unit text. For example, temp 200 and timer 30
        // give a line that starts with 200 and then shows 30. Unlisted states leave the page
        // unchanged.
        when (leftWorkState) {
            StOvStateEnum.AWAIT -> mLeftStove.showData(
                true,
                "",
                leftWorkState.desc,
                "",
                "",
                leftWorkState.desc,
                null
            )
            // RUNNING and PAUSE show the remaining timer as the main value.
            StOvStateEnum.RUNNING -> mLeftStove.showData(
                false,
                leftWorkState.desc,
                time,
                menu,
                "" + temp + "\u2103 " + leftTime + "\u5206",
                leftWorkState.desc,
                state
            )
            StOvStateEnum.COMPLETE -> mLeftStove.showData(
                true,
                "",
                leftWorkState.desc,
                "",
                "",
                leftWorkState.desc,
                null
            )
            // Appointment states show the remaining order time, formatted by AppointTimeUtil,
            // instead of the cooking timer.
            StOvStateEnum.APPOINTMENT -> mLeftStove.showData(
                false,
                leftWorkState.desc,
                AppointTimeUtil.appointTimeFormat(appointTime),
                menu,
                "" + temp + "\u2103 " + leftTime + "\u5206",
                leftWorkState.desc,
                state
            )
            // Preheating has no time to show, so the state description takes the main slot and the
            // second argument is empty.
            StOvStateEnum.PREHEATING -> mLeftStove.showData(
                false,
                "",
                leftWorkState.desc,
                menu,
                "" + temp + "\u2103 " + leftTime + "\u5206",
                leftWorkState.desc,
                state
            )
            StOvStateEnum.PAUSE -> mLeftStove.showData(
                false,
                leftWorkState.desc,
                time,
                menu,
                "" + temp + "\u2103 " + leftTime + "\u5206",
                leftWorkState.desc,
                state
            )
            StOvStateEnum.APPOINT_PAUSE -> mLeftStove.showData(
                false,
                leftWorkState.desc,
                AppointTimeUtil.appointTimeFormat(appointTime),
                menu,
                "" + temp + "\u2103 " + leftTime + "\u5206",
                leftWorkState.desc,
                state
            )
            else -> {}
        }
        // Re-runs the selection logic after the page is filled, so the selection follows the
        // latest states even when this method is called on its own.
        initCurrentShow()
    }

    /**
     * 显示右灶状态
     */
    fun showRightWorkState() {
        // The right page shows the mode description where the left page shows the menu, and it
        // never shows recipe names or stage data.
        var workState = rstOvMode.state.desc

        // For the X5BCZ02 product key, a fixed label replaces the mode description.
        if(DeviceInfoEnum.X5BCZ02.productKey.equals(mProductKey)){
            workState = "\u7ecf\u5178\u84b8"
        }

        val rightWorkState = rstOvState.state
        val time = "" + rstOvSetTimerLeft.state.toString() + "\u5206\u949f"
        val appointTime = rstOvOrderTimerLeft.state
        val temp = rstOvSetTemp.state
        val leftTime = rstOvSetTimer.state
        // The same state-to-layout mapping as the left stove, except that every branch passes null
        // for the stage data.
        when (rightWorkState) {
            StOvStateEnum.AWAIT -> mRightStove.showData(
                true,
                "",
                rightWorkState.desc,
                "",
                "",
                rightWorkState.desc,
                null
            )
            StOvStateEnum.COMPLETE -> mRightStove.showData(
                true,
                "",
                rightWorkState.desc,
                "",
                "",
                rightWorkState.desc,
                null
            )
            // The remaining order time is formatted exactly as on the left stove.
            StOvStateEnum.APPOINTMENT -> mRightStove.showData(
                false,
                rightWorkState.desc,
                AppointTimeUtil.appointTimeFormat(appointTime),
                workState,
                "" + temp + "\u2103 " + leftTime + "\u5206",
                rightWorkState.desc,
                null
            )
            StOvStateEnum.PREHEATING -> mRightStove.showData(
                false,
                "",
                rightWorkState.desc,
                workState,
                "" + temp + "\u2103 " + leftTime + "\u5206",
                rightWorkState.desc,
                null
            )
            StOvStateEnum.RUNNING -> mRightStove.showData(
                false,
                rightWorkState.desc,
                time,
                workState,
                "" + temp + "\u2103 " + leftTime + "\u5206",
                rightWorkState.desc,
                null
            )
            StOvStateEnum.PAUSE -> mRightStove.showData(
                false,
                rightWorkState.desc,
                time,
                workState,
                "" + temp + "\u2103 " + leftTime + "\u5206",
                rightWorkState.desc,
                null
            )
            StOvStateEnum.APPOINT_PAUSE -> mRightStove.showData(
                false,
                rightWorkState.desc,
                AppointTimeUtil.appointTimeFormat(appointTime),
                workState,
                "" + temp + "\u2103 " + leftTime + "\u5206",
                rightWorkState.desc,
                null
            )
            else -> {}
        }
        // Keeps the selection consistent after the right page changes, just as showLeftWorkState
        // does for the left.
        initCurrentShow()
    }
}
