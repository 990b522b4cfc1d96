/*
 * Shows one quick-menu cooking mode for the selected left or right box, with a time wheel and a
 * fixed temperature. Presenter fields (entity, selected box, device, shared mode impl) are filled
 * by initData and must be set before onViewCreated, which fills the views only when an entity
 * exists. The time wheel keeps currentSelectTime up to date. Both bottom-bar actions build the
 * same one-step cook record as JSON: an appointment posts it on the EventBus, and start cooking
 * sends it through the shared impl.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.navigation.fragment.findNavController

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookHistoryProp
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookStepsProp
import com.aliyun.iot.ilop.horizontal_page.dialog.entry.QuickMenuEntity
import com.aliyun.iot.ilop.horizontal_page.event.OnPopDialogNavigation
import com.aliyun.iot.ilop.horizontal_page.event.ShowAppointmentEvent
import com.aliyun.iot.ilop.horizontal_page.views.customWheelview.adapter.CustomWheelAdapter
import com.aliyun.iot.ilop.horizontal_page.views.customWheelview.view.WheelPickerNew
import com.aliyun.iot.ilop.utils.CommonSingleSelectIndividualBlackHelper
import com.aliyun.iot.ilop.utils.OnDeviceActionListener
import com.tortelin.mylibrary.page.BizViewExtraFragment
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.google.gson.Gson

import org.greenrobot.eventbus.EventBus

class ConvenientMenuModeBlackFragment : BizViewExtraFragment<ConvenientMenuModeBlackPresenter>(), ConvenientMenuModeBlackContract.View {

    private var mIvBack: ImageView? = null //返回
    private var mTvCookMenuName: TextView? = null //标题（烹饪菜单名称）
    private var mTvCookModeTitle: TextView? = null //模式文案
    private var mTvTempValue: TextView? = null //温度值
    private var mFirstWheel: WheelPickerNew? = null //温度滚轮
    private var mTimeWheel: WheelPickerNew? = null //时间滚轮
    private var mTvModeHint: TextView? = null //使用模式时温馨提示
    private var mBottomView: CookModeDialogBottomBlackView? = null
    private var mWheelHelper: CommonSingleSelectIndividualBlackHelper? = null //时间滚轮帮助类

    private var showTimes: ArrayList<String> = ArrayList()//时间滚轮列表数据
    /**
     * Starts from the entity's timeDefault in onViewCreated and then follows the time wheel; both
     * click handlers send this value as the step time.
     */
    var currentSelectTime = 0 //当前选中的时间

    //预约点击事件
    fun clickAppointment() {
        // The record is only posted on the EventBus here, and whichever subscriber handles
        // ShowAppointmentEvent opens the booking flow.
        val mCookHistoryProp = CookHistoryProp()
        val cookSteps = CookStepsProp()
        // Box 2 takes the right box's mode from rightModeCode, a string parsed with toInt, which
        // throws on non-numeric text. Any other box value falls back to the left modeCode, and 0
        // is used when the entity is null.
        cookSteps.mode = if (presenter.mCurrentSelectBox == 2) {//右盒
            (presenter.mEntity?.rightModeCode ?: "0").toInt()
        } else {//左盒
            (presenter.mEntity?.modeCode ?: 0)
        }
        cookSteps.temp = (presenter.mEntity?.temperatureDefault ?: 0)
        cookSteps.time = currentSelectTime
        // The steam gear is copied only when the mode's info reports hasSteam == 1, and a null
        // mode is looked up as 0. Otherwise lSteamGear keeps whatever default CookStepsProp gives
        // it.
        if (presenter.mConvenientModeBlackImpl?.getModeInfoById(cookSteps.mode ?: 0)?.hasSteam == 1) {
            cookSteps.lSteamGear = presenter.mConvenientModeBlackImpl?.getModeInfoById(cookSteps.mode ?: 0)?.defaultSteam
        }
        val cookSteps1: MutableList<CookStepsProp> = ArrayList()
        cookSteps1.add(cookSteps)
        // The single step is wrapped in a list, so cookSteps holds a one-element JSON array rather
        // than a bare object.
        val cookStepsStr = Gson().toJson(cookSteps1)
        mCookHistoryProp.cookSteps = cookStepsStr
        EventBus.getDefault().post(ShowAppointmentEvent(mCookHistoryProp))
    }

    //返回点击事件
    fun clickBack() {
        findNavController().popBackStack()
    }

    //开始烹饪点击事件
    fun clickStartCook() {
        // Returns without doing anything if the fragment is no longer attached to a context.
        context ?: return
        val mCookHistoryProp = CookHistoryProp()
        val cookSteps = CookStepsProp()
        cookSteps.mode = if (presenter.mCurrentSelectBox == 2) {//右盒
            (presenter.mEntity?.rightModeCode ?: "0").toInt()
        } else {//左盒
            (presenter.mEntity?.modeCode ?: 0)
        }
        cookSteps.temp = (presenter.mEntity?.temperatureDefault ?: 0)
        cookSteps.time = currentSelectTime
        // Same step-building rules as clickAppointment; the two blocks must be kept in step when
        // either changes.
        if (presenter.mConvenientModeBlackImpl?.getModeInfoById(cookSteps.mode ?: 0)?.hasSteam == 1) {
            cookSteps.lSteamGear = presenter.mConvenientModeBlackImpl?.getModeInfoById(cookSteps.mode ?: 0)?.defaultSteam
        }
        val cookSteps1: MutableList<CookStepsProp> = ArrayList()
        cookSteps1.add(cookSteps)
        val cookStepsStr = Gson().toJson(cookSteps1)
        mCookHistoryProp.cookSteps = cookStepsStr
        //启动烹饪
        presenter.mConvenientModeBlackImpl?.startCook(presenter.mCurrentSelectBox, mCookHistoryProp, 0,
            object : OnDeviceActionListener {
                override fun onActionSuccess() {
                    // On success this asks the hosting dialog, through the EventBus, to close its
                    // navigation; on failure the device message is shown as a toast and the page
                    // stays open.
                    EventBus.getDefault().post(OnPopDialogNavigation())
                }

                override fun onActionFail(code: Int, msg: String) {
                    ToastHelper.toast(msg)
                }
            })
    }

    override fun getContentLayoutId(): Int {
        return R.layout.dialog_device_convenient_menu_mode_black
    }

    override fun initContentView(v: View?) {
        super.initContentView(v)
        // Hides the base page's default title bar because this layout has its own back arrow and
        // title.
        viewExtras.titleBar.hideDefaultTitleBar()//隐藏默认标题栏
        //find
        mIvBack = findViewById(R.id.iv_back)
        mTvCookMenuName = findViewById(R.id.tv_menu_name)
        mTvCookModeTitle = findViewById(R.id.tv_mode_title)
        // The temperature is shown as text in this view, not chosen on the wheel below.
        mTvTempValue = findViewById(R.id.frist_value)
        mTvModeHint = findViewById(R.id.tv_mode_hint)
        mFirstWheel = findViewById(R.id.first_wheel)
        mTimeWheel = findViewById(R.id.second_wheel)
        mBottomView = findViewById(R.id.bottom_view)
        //init listener
        initListener()
    }

    /**
     * init data
     */
    fun initData() {
        (findNavController().graph.arguments["deviceInfo"]?.defaultValue as Bundle).let {
            //device
            presenter.mIotId = it.getString("iotId")!!
            presenter.mProductKey = it.getString("productKey")!!
            presenter.mDevice = MarsDevicesManager.get().getDeviceByIotId(requireContext(), presenter.mIotId)
            //mConvenientModeBlackImpl
            presenter.mConvenientModeBlackImpl = CookModeBlackDialog.mConvenientModeBlackImpl
            presenter.mCurrentSelectBox = it.getInt("currentSelectBox")
            // QuickMenuEntity is optional: when it is absent, mEntity stays as it was and
            // onViewCreated fills no views.
            it.getSerializable("QuickMenuEntity")?.let {
                presenter.mEntity = it as QuickMenuEntity
            }
        }
    }

    /**
     * init listener
     */
    fun initListener() {
        mIvBack?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                clickBack()
            }
        })

        // Only the appointment and start-cook callbacks are routed to this fragment's handlers.
        mBottomView?.setListener(object : OnBottomBlackNewClickListener {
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

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        presenter.mEntity?.let { it ->
            mTvCookMenuName?.text = it.menuName
            mTvCookModeTitle?.text = it.modeName
            mTvTempValue?.text = it.temperatureDefault.toString()
            //左右盒烹饪状态变更
            presenter.mConvenientModeBlackImpl?.setBoxStateListener(presenter.mCurrentSelectBox,
                object : ConvenientModeBlackImpl.OnStOvStateChangeListener {
                    override fun onChange(isRunning: Boolean, hintText: String) {
                        mBottomView?.showBtnType(isRunning, hintText)
                    }
                })
            // Sets the initial button state from the current values, defaulting to not running
            // with an empty hint when the impl is null.
            mBottomView?.showBtnType(presenter.mConvenientModeBlackImpl?.isBoxRunning(presenter.mCurrentSelectBox) ?: false,
                presenter.mConvenientModeBlackImpl?.getBoxRunningHint(presenter.mCurrentSelectBox) ?: "")

            // Looks up the start hint for the same mode choice as the click handlers. The hint is
            // shown with a note prefix only when it is non-empty; otherwise the view is hidden so
            // it takes no space.
            val tempHint = presenter.mConvenientModeBlackImpl?.getStartHint(
                if (presenter.mCurrentSelectBox == 2) (it.rightModeCode ?: "0").toInt() else it.modeCode.toInt(), 0)
            if (!TextUtils.isEmpty(tempHint)) {
                mTvModeHint?.visibility = View.VISIBLE
                mTvModeHint?.text = "注：$tempHint"
            } else {
                mTvModeHint?.visibility = View.GONE
            }

            //时间滚轮
            showTimes.clear()
            // Position of the default time within the wheel list.
            var currentselect = 0
            currentSelectTime = it.timeDefault.toInt()
            val rangeL = it.timeMin.toInt()
            val rangeH = it.timeMax.toInt()
            // Example: timeMin 5, timeMax 10, timeDefault 8 gives items "5" to "10" and
            // currentselect 3. If the default lies outside the range, the wheel starts at index 0
            // but currentSelectTime keeps the default until the user scrolls.
            for (i in rangeL..rangeH) {
                showTimes.add(i.toString())
                if (currentSelectTime == i) currentselect = i - rangeL
            }
            // When timeMin is greater than timeMax the list is empty and no wheel helper is
            // created. Otherwise mTimeWheel must already be bound, or the !! throws.
            if (showTimes.size > 0) {
                mWheelHelper = CommonSingleSelectIndividualBlackHelper(requireContext(), mTimeWheel!!, showTimes, currentselect)
                mWheelHelper?.initConfig()//初始化滚轮
                //滚轮监听
                mWheelHelper?.setOnSelectChangeListener(object : CommonSingleSelectIndividualBlackHelper.OnSelectChangeListener {
                    override fun changeItem(pos: Int) {
                        // Maps the wheel position back to its minute value through the list text,
                        // so pos 3 in the example above gives 8.
                        currentSelectTime = showTimes.get(pos).toInt()
                    }
                })
            }
            //温度滚轮
            val adapter = CustomWheelAdapter(arrayListOf(""))
            mFirstWheel?.adapter = adapter
            mFirstWheel?.setSelectedItemTextColor(
                requireContext().resources.getColor(R.color.color_4397FD)
            )
            mFirstWheel?.setTextColor(
                requireContext().resources.getColor(R.color.color_A5A5A5)
            )
            mFirstWheel?.setSelectedItemTextSize(
                requireContext().resources.getDimensionPixelSize(R.dimen.text_size_30)
            )
            mFirstWheel?.setTextSize(
                requireContext().resources.getDimensionPixelSize(R.dimen.text_size_21)
            )
            mFirstWheel?.setCyclic(false)
            mFirstWheel?.setHalfVisibleItemCount(2)
            mFirstWheel?.setZoomInSelectedItem(true)
            mFirstWheel?.setShowCurtain(false)
            mFirstWheel?.setCurrentPosition(0)//默认选中的位置
            mFirstWheel?.setCurtainBorderColor(
                requireContext().resources.getColor(R.color.color_1FFFFFFF)
            )
            mFirstWheel?.setShowCurtainBorder(true)
        }

    }

    override fun createPresenter(): ConvenientMenuModeBlackPresenter {
        // The presenter gets this fragment as its view.
        return ConvenientMenuModeBlackPresenter(this)
    }
}
