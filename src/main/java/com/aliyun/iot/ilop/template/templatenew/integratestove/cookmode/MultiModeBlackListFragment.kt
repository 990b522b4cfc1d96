/*
 * Shows and edits a short list of cooking stages, at most three, for the cooking box selected in
 * the presenter, then either starts cooking on that box or hands the stages to the appointment
 * flow. The list starts as one stage built from the presenter's first item. Step editing happens
 * on other screens, which report back through an EventBus event. That event is stored and only
 * applied in onResume, so changes show once this fragment is visible again. Both the start and
 * appointment actions serialize the same list into a CookHistoryProp as JSON.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import androidx.navigation.fragment.findNavController

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookHistoryProp
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookStepsProp
import com.aliyun.iot.ilop.horizontal_page.event.ModifyMultiStepEvent
import com.aliyun.iot.ilop.horizontal_page.event.OnPopDialogNavigation
import com.aliyun.iot.ilop.horizontal_page.event.ShowAppointmentEvent
import com.aliyun.iot.ilop.utils.OnDeviceActionListener
import com.aliyun.iot.ilop.utils.Utils
import com.tortelin.mylibrary.page.BizViewExtraFragment
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.google.gson.Gson

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MultiModeBlackListFragment : BizViewExtraFragment<MultiModeBlackPresenter>(),
    MultiModeBlackContract.View {
    private val TAG: String = "MultiModeBlackListFragment"
    private lateinit var mEvent: ModifyMultiStepEvent
    /**
     * Set only by ModifyMultiStep, together with mEvent, and cleared in onResume after the event
     * is applied. This guards the lateinit mEvent, which is never read while this flag is false.
     */
    private var isUpdateUI: Boolean = false
    private var mIvBack: ImageView? = null
    private var mTvCookModeTitle: TextView? = null
    private var mAdd_step_ll: LinearLayout? = null
    private var mAdd_step_iv: ImageView? = null
    private var mAdd_step_tv: TextView? = null
    private var mMulti_step_lv: ListView? = null
    private var mDevMultiStepLVAdapter: CommonDevMultiStepBlackAdapter? = null
    /**
     * The stages on screen, in order. initDataList replaces this list, and the adapter is given it
     * again through setData after each change.
     */
    private var mDataList: java.util.ArrayList<MultiStageContentShowNewEntity>? =
        java.util.ArrayList()
    private var mBottomView: CookModeDialogBottomBlackView? = null

    /**
     * Runs on the main thread while the fragment is attached, which is the span between onAttach
     * and onDetach. It only records the event. The list is not touched until onResume, so an edit
     * made on another screen is applied after navigating back here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun ModifyMultiStep(event: ModifyMultiStepEvent) {
        mEvent = event
        isUpdateUI = true
    }

    /**
     * Turns each stage into a CookStepsProp numbered from 1. For example, three stages get numbers
     * 1, 2 and 3. The list is stored as a JSON string in cookSteps and posted for the appointment
     * dialog to handle. With an empty list, cookSteps is an empty JSON array.
     */
    fun clickAppointment() {
        val cookHistoryProp = CookHistoryProp()
        val cookStepsProps = java.util.ArrayList<CookStepsProp>()
        mDataList?.forEachIndexed { index, multiStageContentShowNewEntity ->
            val cookStepsProp = CookStepsProp()
            cookStepsProp.mode = multiStageContentShowNewEntity.mode
            cookStepsProp.temp = multiStageContentShowNewEntity.temp
            cookStepsProp.time = multiStageContentShowNewEntity.timer
            cookStepsProp.lSteamGear = multiStageContentShowNewEntity.steamGear

            cookStepsProp.number = index + 1
            cookStepsProps.add(cookStepsProp)
        }

        cookHistoryProp.cookSteps = Gson().toJson(cookStepsProps)

        EventBus.getDefault().post(ShowAppointmentEvent(cookHistoryProp))
    }

    fun initListener() {
        mIvBack?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                clickBack()
            }
        })
        // Opens the step editor in add mode. The position passed is the current list size, so the
        // new stage is appended at the end. For example, with two stages it goes to position 2.
        mAdd_step_ll?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                val bundle = Bundle()
                bundle.putString("iotId", presenter.mDevice?.iotId)
                bundle.putString("productKey", presenter.mDevice?.productKey)
                bundle.putSerializable("DeviceConfigInfo", presenter.mConvenientModeBlackImpl?.mDeviceConfigInfo)
                bundle.putSerializable("Params", presenter.mConvenientModeBlackImpl?.mParams)
                bundle.putBoolean("isModify", false)
                bundle.putBoolean("isAdd", true)
                bundle.putInt("position", mDataList?.size ?: 0)
                bundle.putInt("currentSelectBox", presenter.mCurrentSelectBox)
                findNavController().navigate(
                    R.id.multiModeStepFragment,
                    bundle
                )
            }

        })
        mBottomView?.setListener(object : OnBottomBlackNewClickListener{
            override fun clickappointment() {
                clickAppointment()
            }

            override fun clickstartcook() {
                clickStartCook()
            }

            override fun clickRunning() {
            }

        })
    }

    fun clickBack() {
        findNavController().popBackStack()
    }

    /**
     * Builds the same numbered JSON step list as clickAppointment, then asks the presenter's
     * implementation to start cooking on the selected box. It returns at once when the fragment
     * has no context.
     */
    fun clickStartCook() {
        val context = context ?: return

        val cookHistoryProp = CookHistoryProp()
        val cookStepsProps = java.util.ArrayList<CookStepsProp>()
        mDataList?.forEachIndexed { index, multiStageContentShowNewEntity ->
            val cookStepsProp = CookStepsProp()
            cookStepsProp.mode = multiStageContentShowNewEntity.mode
            cookStepsProp.temp = multiStageContentShowNewEntity.temp
            cookStepsProp.time = multiStageContentShowNewEntity.timer
            cookStepsProp.lSteamGear = multiStageContentShowNewEntity.steamGear
            cookStepsProp.number = index + 1
            cookStepsProps.add(cookStepsProp)
        }

        cookHistoryProp.cookSteps = Gson().toJson(cookStepsProps)

        presenter.mConvenientModeBlackImpl?.startCook(
            presenter.mCurrentSelectBox,
            cookHistoryProp,
            0, object : OnDeviceActionListener {
                // A failure only shows the returned message, and the list stays as it is.
                override fun onActionFail(errorCode: Int, msg: String) {
                    ToastHelper.toast(msg)
                }

                // On success, it posts an event instead of navigating directly, so whoever hosts
                // the dialog navigation closes it.
                override fun onActionSuccess() {
                    EventBus.getDefault().post(OnPopDialogNavigation())
                }
            }
        )
    }

    override fun getContentLayoutId(): Int {
        return R.layout.dialog_device_multi_mode_list_black
    }

    override fun createPresenter(): MultiModeBlackPresenter {
        return MultiModeBlackPresenter(this)
    }

    /**
     * Start and appointment are enabled only when at least one stage exists.
     */
    fun getIsEnable(): Boolean {
        return (mDataList?.size ?: 0) > 0
    }

    /**
     * Hides the base title bar and binds the views, then wires the click listeners. The listeners
     * must be set after the views are found, because each call is skipped when its view is still
     * null.
     */
    override fun initContentView(rootView: View?) {
        super.initContentView(rootView)

        viewExtras.titleBar.hideDefaultTitleBar()

        mIvBack = findViewById<ImageView>(R.id.iv_back)
        mTvCookModeTitle = findViewById<TextView>(R.id.tv_mode_title)
        mAdd_step_ll = findViewById<LinearLayout>(R.id.ll_add_mode)
        mAdd_step_iv = findViewById<ImageView>(R.id.add_step_iv)
        mAdd_step_tv = findViewById<TextView>(R.id.add_step_tv)
        mMulti_step_lv = findViewById<ListView>(R.id.multi_step_lv)
        mBottomView = findViewById<CookModeDialogBottomBlackView>(R.id.bottom_view)

        initListener()
    }

    /**
     * Rebuilds the list with a single valid stage taken from presenter.mFirstItem. Missing fields
     * fall back to 0. The mode name is looked up by mode id.
     */
    override fun initDataList() {
        // 更新 mDataList
        mDataList = java.util.ArrayList<MultiStageContentShowNewEntity>()
        val stageContentEntity = MultiStageContentShowNewEntity()
        stageContentEntity.mode = presenter.mFirstItem?.mode ?: 0
        stageContentEntity.valid = 1
        stageContentEntity.temp = presenter.mFirstItem?.temp ?: 0
        stageContentEntity.timer = presenter.mFirstItem?.time ?: 0

        stageContentEntity.modeName = presenter.mConvenientModeBlackImpl?.getModeInfoById(presenter.mFirstItem?.mode ?: 0)?.modeName
        stageContentEntity.steamGear = presenter.mFirstItem?.lSteamGear ?: 0
        // A gear label is set only for a positive steam gear. For example, gear 2 produces a label
        // starting with "2", while gear 0 leaves showGear unset.
        if ((presenter.mFirstItem?.lSteamGear ?: 0) > 0) {
            stageContentEntity.showGear = "${presenter.mFirstItem?.lSteamGear}档蒸汽"
        }

        mDataList?.add(stageContentEntity)
    }

    /**
     * Applies a pending edit, if one exists, and clears the flag so the edit is not applied twice.
     * When nothing is pending, it only refreshes the add-step row.
     */
    override fun onResume() {
        super.onResume()
        Log.d(TAG, "ModifyMultiStep event")
        if (isUpdateUI) {
            if (mEvent.isModify || mEvent.isAdd) {
                Log.d(TAG, "ModifyMultiStep event isAdd")
                modifyStep(
                    mEvent.isModify,
                    mEvent.isAdd,
                    mEvent.position,
                    mEvent.entity
                )
                Log.d(TAG, "ModifyMultiStep event isFinish")
            }
            isUpdateUI = false
        } else {
            updateAddStepUI()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registration lasts until onDetach, which matches the life of the attached fragment, not
        // the view.
        EventBus.getDefault().register(this)
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs after the views are bound, because updateUI dereferences the list view with !!.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        updateUI()
    }

    /**
     * isAdd takes precedence over isModify. An add is ignored once three stages exist. A modify is
     * ignored when position is out of range. A null entity is replaced by a blank one. After the
     * change, it refreshes the adapter, the list height, the bottom buttons and the add-step row.
     */
    fun modifyStep(
        isModify: Boolean,
        isAdd: Boolean,
        position: Int,
        entity: MultiStageContentShowNewEntity?
    ) {
        if (isAdd) {
            // Keeps the three-stage limit that updateAddStepUI also uses to hide the add row.
            if ((mDataList?.size ?: 0) < 3) {
                mDataList?.add(entity ?: MultiStageContentShowNewEntity())
            }
        } else if (position < (mDataList?.size ?: 0)) {
            if (isModify) {
                mDataList?.set(position, entity ?: MultiStageContentShowNewEntity())
            }
        }

        val isEnable: Boolean =
            (mDataList?.size ?: 0) > 0
        val size = mDataList?.size
        mBottomView?.setIsEnable(isEnable)
        mDevMultiStepLVAdapter?.setData(mDataList)
        mMulti_step_lv?.visibility = View.VISIBLE
        // Resizes the ListView to fit its rows.
        Utils.setListViewHeightOnChildren(mMulti_step_lv)
        updateAddStepUI()
    }

    /**
     * Hides the add row at three or more stages. Otherwise it shows the count against the limit,
     * for example "(2/3)" with two stages.
     */
    fun updateAddStepUI() {
        if ((mDataList?.size ?: 0) >= 3) {
            mAdd_step_ll?.visibility = View.GONE
        } else {
            mAdd_step_ll?.visibility = View.VISIBLE
            mAdd_step_tv?.let {
                it.text = "新增阶段（${mDataList?.size}/3）"
            }
        }
    }

    /**
     * Attaches the adapter to mDataList and sets the bottom buttons from the box's current running
     * state and hint. It keeps them updated through the box state listener and sets the adapter
     * callbacks that drive delete, level change and edit for each row.
     */
    fun updateUI() {
        mDevMultiStepLVAdapter = CommonDevMultiStepBlackAdapter(context, mDataList)
        mMulti_step_lv!!.adapter = mDevMultiStepLVAdapter

        // 更新按钮状态
        presenter.mConvenientModeBlackImpl?.setBoxStateListener(
            presenter.mCurrentSelectBox,
            object : ConvenientModeBlackImpl.OnStOvStateChangeListener {
                override fun onChange(isEnable: Boolean, hint: String) {
                    mBottomView?.showBtnType(isEnable, hint)
                }
            }
        )
        mBottomView?.let {
            it.showBtnType(
                presenter.mConvenientModeBlackImpl?.isBoxRunning(presenter.mCurrentSelectBox) ?: false,
                presenter.mConvenientModeBlackImpl?.getBoxRunningHint(presenter.mCurrentSelectBox) ?: ""
            )
        }
        mBottomView?.setIsEnable(getIsEnable())
        mDevMultiStepLVAdapter?.setResultLitener(object : CommonDevMultiStepBlackAdapter.OnResultLitener {
            // Removes the row only when the position is in range. The list view is hidden once no
            // stages remain, and start or appointment are then disabled through getIsEnable.
            override fun onDelete(position: Int) {
                if ((mDataList?.size ?: 0) > position) {
                    mDataList?.removeAt(position)
                    mDevMultiStepLVAdapter?.setData(mDataList)
                }
                if ((mDataList?.size ?: 0) > 0) {
                    mMulti_step_lv!!.visibility = View.VISIBLE
                    Utils.setListViewHeightOnChildren(mMulti_step_lv)
                } else {
                    mMulti_step_lv!!.visibility = View.GONE
                }
                mBottomView?.setIsEnable(getIsEnable())

                updateAddStepUI()
            }

            // Asks for the sub-levels of the stage's mode at its current steam gear. It opens the
            // sub-mode picker only when that lookup returns a value, so modes without sub-levels
            // do nothing.
            override fun onLevelChange(position: Int) {
                if ((mDataList?.size ?: 0) > position) {
                    val stageContentEntity =
                        mDataList!![position]
                    var currentLevel = stageContentEntity.steamGear
                    val subModeLevelEntity =
                        presenter.mConvenientModeBlackImpl?.getModeSubLevels(stageContentEntity.mode, currentLevel)
                    subModeLevelEntity?.let {
                        val bundle = Bundle()
                        bundle.putString("iotId", presenter.mDevice?.iotId)
                        bundle.putString("productKey", presenter.mDevice?.productKey)
                        bundle.putSerializable(
                            "DeviceConfigInfo",
                            presenter.mConvenientModeBlackImpl?.mDeviceConfigInfo
                        )
                        bundle.putSerializable("Params", presenter.mConvenientModeBlackImpl?.mParams)
                        bundle.putSerializable("MultiStageContentShowNewEntity", stageContentEntity)
                        bundle.putSerializable("SubModeLevelEntity", subModeLevelEntity)
                        bundle.putInt("currentSelectBox", presenter.mCurrentSelectBox)
                        bundle.putInt("position", position)
                        findNavController().navigate(
                            R.id.selectSubModeFragment,
                            bundle
                        )
                    }
                }
            }

            // Opens the step editor in modify mode for this row. The edited entity comes back
            // through ModifyMultiStepEvent and replaces the entry at the same position in
            // onResume.
            override fun onModifyItem(position: Int) {
                val bundle = Bundle()
                bundle.putString("iotId", presenter.mDevice?.iotId)
                bundle.putString("productKey", presenter.mDevice?.productKey)
                bundle.putSerializable("DeviceConfigInfo", presenter.mConvenientModeBlackImpl?.mDeviceConfigInfo)
                bundle.putSerializable("Params", presenter.mConvenientModeBlackImpl?.mParams)
                bundle.putSerializable(
                    "MultiStageContentShowNewEntity", mDataList?.get(position)
                )
                bundle.putInt("currentSelectBox", presenter.mCurrentSelectBox)
                bundle.putBoolean("isModify", true)
                bundle.putBoolean("isAdd", false)
                bundle.putInt("position", position)
                findNavController().navigate(
                    R.id.multiModeStepFragment,
                    bundle
                )
            }
        })
    }
}
