/*
 * Shows and edits a list of up to three cooking steps for one stove box, then sends them either as
 * an appointment or as a start command. The presenter supplies the device, the selected box, the
 * first item and ConvenientModeBlackImpl. initDataList seeds the list with one step built from the
 * presenter's first item, and updateUI binds the adapter and the box-state listener once the view
 * exists. Adding or editing a step navigates to other fragments, whose result arrives as a
 * ModifyMultiStepEvent that is stored and only applied in onResume through modifyStep. Both send
 * paths turn the list into numbered CookStepsProp objects stored as JSON in a CookHistoryProp.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode

import android.content.Context
import android.os.Bundle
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

class MultiModeListFragment : BizViewExtraFragment<MultiModePresenter>(), MultiModeContract.View {
    private var mIvBack: ImageView? = null
    private var mTvCookModeTitle: TextView? = null
    private var mAdd_step_ll: LinearLayout? = null
    private var mAdd_step_iv: ImageView? = null
    private var mMulti_step_lv: ListView? = null
    private var mBottomView: CookModeDialogBottomView? = null
    private var mDevMultiStepLVAdapter: CommonDevMultiStepAdapter? = null
    /**
     * Step entries in display order. modifyStep only appends while there are fewer than three
     * entries, and updateAddStepUI hides the add row at three or more.
     */
    private var mDataList: ArrayList<MultiStageContentShowNewEntity?>? = ArrayList()
    /**
     * Set by the event handler and cleared in onResume after the event is applied, so each
     * received event is applied at most once.
     */
    private var isUpdateUI = false
    /**
     * Read only in onResume, and only when isUpdateUI is true, which the handler sets right after
     * assigning this field.
     */
    private lateinit var mEvent : ModifyMultiStepEvent

    /**
     * Runs on the main thread and only records the event; the list change is deferred until
     * onResume.
     */
    @Subscribe(threadMode =  ThreadMode.MAIN)
    public fun ModifyMultiStep(event: ModifyMultiStepEvent){
        mEvent = event
        isUpdateUI = true
    }

    /**
     * Converts each entry to a CookStepsProp with number index + 1, so three entries become steps
     * 1, 2 and 3. The result is posted as a ShowAppointmentEvent instead of being sent to the
     * device here.
     */
    fun clickAppointment() {
        val bean = CookHistoryProp()
        val steps: ArrayList<CookStepsProp> = ArrayList()
        // mapIndexed is used only for its side effect of filling steps; its returned list is
        // discarded.
        mDataList?.mapIndexed { index, s ->
            val stepsProp = CookStepsProp()
            stepsProp.mode = s!!.mode
            stepsProp.temp = s!!.temp
            stepsProp.time = s!!.timer
            stepsProp.lSteamGear = s!!.steamGear
            stepsProp.number = index + 1
            steps.add(stepsProp)
        }
        // Gson writes the whole step list as one JSON array string into cookSteps.
        bean.cookSteps = Gson().toJson(steps)
        EventBus.getDefault().post(ShowAppointmentEvent(bean))
    }

    fun clickBack() {
        findNavController().popBackStack()
    }

    /**
     * Returns early when there is no context. Otherwise it builds the same numbered JSON steps as
     * clickAppointment and asks startCook to run them on the presenter's currently selected box.
     */
    fun clickStartCook() {
        if (context == null) {
            return
        }
        val bean = CookHistoryProp()
        val steps: ArrayList<CookStepsProp> = ArrayList()
        mDataList?.mapIndexed { index, s ->
            val stepsProp = CookStepsProp()
            stepsProp.mode = s!!.mode
            stepsProp.temp = s!!.temp
            stepsProp.time = s!!.timer
            stepsProp.lSteamGear = s!!.steamGear
            stepsProp.number = index + 1
            steps.add(stepsProp)
        }
        bean.cookSteps = Gson().toJson(steps)
        presenter!!.mConvenientModeBlackImpl.startCook(presenter!!.mCurrentSelectBox, bean, 0, object : OnDeviceActionListener {
                override fun onActionFail(errorCode: Int, msg: String) {
                    // On failure the message from the device layer is shown as a toast and the
                    // list is left unchanged.
                    ToastHelper.toast(msg)
                }
                override fun onActionSuccess() {
                    // On success OnPopDialogNavigation is posted instead of this fragment popping
                    // itself.
                    EventBus.getDefault().post(OnPopDialogNavigation())
                }
            })
    }

    override fun getContentLayoutId(): Int {
        return R.layout.dialog_device_multi_mode_list
    }

    override fun createPresenter(): MultiModePresenter {
        return MultiModePresenter(this)
    }

    /**
     * Drives the bottom view's enabled state: false for a null or empty list, so starting or
     * booking needs at least one step.
     */
    fun getIsEnable(): Boolean {
        return if (mDataList == null || mDataList!!.size <= 0) false else true
    }

    override fun initContentView(contentView: View?) {
        super.initContentView(contentView)
        // The default title bar is hidden before the views are looked up.
        viewExtras.titleBar.hideDefaultTitleBar()
        mIvBack = findViewById(R.id.iv_back) as ImageView?
        mTvCookModeTitle = findViewById(R.id.tv_mode_title) as TextView?
        mAdd_step_ll = findViewById(R.id.ll_add_mode) as LinearLayout?
        mAdd_step_iv = findViewById(R.id.add_step_iv) as ImageView?
        mMulti_step_lv = findViewById(R.id.multi_step_lv) as ListView?
        mBottomView = findViewById(R.id.bottom_view) as CookModeDialogBottomView?
        initListener()
    }

    /**
     * Replaces the list with a single valid entry taken from the presenter's first item. Missing
     * mode, temp, time or gear fall back to 0, and the mode name comes from getModeInfoById.
     */
    override fun initDataList() {
        mDataList = ArrayList()
        val s1 = MultiStageContentShowNewEntity()
        s1.mode = presenter!!.mFirstItem?.mode ?: 0
        s1.valid = 1
        s1.temp = presenter!!.mFirstItem?.temp ?: 0
        s1.timer = presenter!!.mFirstItem?.time ?: 0
        s1.modeName = presenter!!.mConvenientModeBlackImpl.getModeInfoById(presenter!!.mFirstItem?.mode?: 0)?.modeName
        s1.steamGear = presenter!!.mFirstItem?.lSteamGear ?: 0
        // The gear label is set only for a positive gear. For example, gear 2 gives "2" followed
        // by the fixed suffix, while gear 0 leaves showGear unset.
        if (presenter!!.mFirstItem != null && presenter!!.mFirstItem?.lSteamGear ?: 0 > 0) {
            s1.showGear = presenter!!.mFirstItem?.lSteamGear.toString() + "档蒸汽"
        }
        mDataList!!.add(s1)
    }

    fun initListener() {
        mIvBack?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                clickBack()
            }
        })
        mAdd_step_iv?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                val bundle = Bundle()
                bundle.putString("iotId", presenter!!.mDevice?.iotId)
                bundle.putString("productKey", presenter!!.mDevice?.productKey)
                bundle.putSerializable("DeviceConfigInfo", presenter!!.mConvenientModeBlackImpl?.getMDeviceConfigInfo())
                bundle.putSerializable("Params", presenter!!.mConvenientModeBlackImpl?.getMParams())
                bundle.putBoolean("isModify", false)
                bundle.putBoolean("isAdd", true)
                // The position passed is the current size, the index the new entry will take. With
                // two steps it is 2.
                bundle.putInt("position", mDataList?.size ?: 0)
                bundle.putInt("currentSelectBox", presenter!!.mCurrentSelectBox)
                findNavController()?.navigate(R.id.multiModeStepFragment, bundle)
            }
        })
        mBottomView?.setListener(object : OnBottomNewClickListener {
            override fun clickappointment() {
                clickAppointment()
            }
            override fun clickstartcook() {
                clickStartCook()
            }
            // Clicks on the bottom view while the box is running are ignored.
            override fun clickRunning() {
            }
        })
    }

    /**
     * Adding appends only while there are fewer than three entries, so a fourth add is dropped.
     * Modifying replaces the entry only when the position is inside the list. A null entity
     * becomes an empty MultiStageContentShowNewEntity. The adapter, list visibility, enabled state
     * and add row are refreshed afterwards in every case.
     */
    fun modifyStep(isModify: Boolean, isAdd: Boolean, positon: Int, data: MultiStageContentShowNewEntity?) {
        if (isAdd) {
            if ((mDataList?.size ?: 0) < 3) mDataList?.add(data ?: MultiStageContentShowNewEntity())
        } else {
            if (positon < (mDataList?.size ?: 0)) {
                if (isModify) mDataList?.set(positon, data ?: MultiStageContentShowNewEntity())
            }
        }
        val isEnable = (mDataList?.size ?: 0) > 0
        mDataList?.size
        mBottomView?.setIsEnable(isEnable)
        mDevMultiStepLVAdapter?.setData(mDataList)
        mMulti_step_lv?.visibility = View.VISIBLE
        Utils.setListViewHeightOnChildren(mMulti_step_lv)
        updateAddStepUI()
    }

    /**
     * Registration spans attach to detach rather than resume to pause. An event posted while
     * another destination is shown is therefore still received and kept for onResume.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        EventBus.getDefault().register(this)
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

    /**
     * A pending event is applied only when it is an add or a modify, and the flag is cleared
     * either way. Without a pending event only the add-row visibility is refreshed.
     */
    override fun onResume() {
        super.onResume()
        if (isUpdateUI) {
            if (mEvent.isModify || mEvent.isAdd) {
                modifyStep(mEvent.isModify, mEvent.isAdd, mEvent.position, mEvent.entity)
            }
            isUpdateUI = false
        } else {
            updateAddStepUI()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateUI()
    }

    fun updateAddStepUI() {
        if ((mDataList?.size ?: 0) >= 3) {
            mAdd_step_ll?.setVisibility(View.GONE)
        } else {
            mAdd_step_ll?.visibility = View.VISIBLE
        }
    }

    fun updateUI() {
        // The adapter is given the current mDataList instance, and later changes are pushed to it
        // through setData.
        mDevMultiStepLVAdapter = CommonDevMultiStepAdapter(context, mDataList)
        mMulti_step_lv!!.adapter = mDevMultiStepLVAdapter
        // Button type and hint text follow the box state through this listener. The call below
        // sets them once from the current state.
        presenter!!.mConvenientModeBlackImpl.setBoxStateListener(presenter!!.mCurrentSelectBox, object : ConvenientModeBlackImpl.OnStOvStateChangeListener {
            override fun onChange(isRunning: Boolean, runningHintText: String) {
                mBottomView?.showBtnType(isRunning, runningHintText)
            }
        })
        //默认设置一次
        mBottomView?.showBtnType(presenter!!.mConvenientModeBlackImpl.isBoxRunning(presenter!!.mCurrentSelectBox), presenter!!.mConvenientModeBlackImpl.getBoxRunningHint(presenter!!.mCurrentSelectBox))
        mBottomView?.setIsEnable(getIsEnable())
        mDevMultiStepLVAdapter!!.setResultLitener(object : CommonDevMultiStepAdapter.OnResultLitener {
            // Removes the entry only when the position is in range. The list is hidden once it
            // becomes empty. The add row is refreshed because the count may have dropped below
            // three.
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

            override fun onLevelChange(position: Int) {
                if ((mDataList?.size ?: 0) > position) {
                    val itemData = mDataList?.get(position)
                    //根据简单模式获取模式级别
                    val entity = presenter!!.mConvenientModeBlackImpl.getModeSubLevels(itemData!!.mode, itemData.steamGear)
                    if (entity != null) {
                        val bundle = Bundle()
                        bundle.putString("iotId", presenter!!.mDevice?.iotId)
                        bundle.putString("productKey", presenter!!.mDevice?.productKey)
                        bundle.putSerializable("DeviceConfigInfo", presenter!!.mConvenientModeBlackImpl?.getMDeviceConfigInfo())
                        bundle.putSerializable("Params", presenter!!.mConvenientModeBlackImpl?.getMParams())
                        bundle.putSerializable("MultiStageContentShowNewEntity", itemData)
                        bundle.putSerializable("SubModeLevelEntity", entity)
                        bundle.putInt("currentSelectBox", presenter!!.mCurrentSelectBox)
                        bundle.putInt("position", position)
                        findNavController()?.navigate(R.id.selectSubModeFragment, bundle)
                    }
                }
            }

            // Sends the entry and its index with isModify true and isAdd false, so the event that
            // comes back replaces that same index in modifyStep.
            override fun onModifyItem(position: Int) {
                val bundle = Bundle()
                bundle.putString("iotId", presenter!!.mDevice?.iotId)
                bundle.putString("productKey", presenter!!.mDevice?.productKey)
                bundle.putSerializable("DeviceConfigInfo", presenter!!.mConvenientModeBlackImpl?.getMDeviceConfigInfo())
                bundle.putSerializable("Params", presenter!!.mConvenientModeBlackImpl?.getMParams())
                bundle.putSerializable("MultiStageContentShowNewEntity", mDataList?.get(position))
                bundle.putInt("currentSelectBox", presenter!!.mCurrentSelectBox)
                bundle.putBoolean("isModify", true)
                bundle.putBoolean("isAdd", false)
                bundle.putInt("position", position)
                findNavController()?.navigate(R.id.multiModeStepFragment, bundle)
            }
        })
    }
}
