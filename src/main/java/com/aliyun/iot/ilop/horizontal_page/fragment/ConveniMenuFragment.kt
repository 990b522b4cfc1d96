/*
 * Shows a grid of quick-menu entries for one stove device, and lets the user start the selected
 * entry's mode either right away or after a delay picked in a dialog. onCreate reads the device
 * and the menu list from the navigation graph's default arguments, copies them into this
 * fragment's arguments, and builds the device handle before calling super.onCreate.
 * refreshConvenientMenu and grid taps both go through refreshData, which fills mSelectItemEntity,
 * the mode label, the minute wheel, showTimes and currentSelectTime. The two buttons then read
 * that state to call startMode. The root view is cached across navigation, so the selection and
 * the wheel survive a return to this screen. A successful start pops the back stack and posts
 * StartSuccessEvent.
 */
package com.aliyun.iot.ilop.horizontal_page.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.horizontal_page.dialog.entry.QuickMenuEntity
import com.aliyun.iot.ilop.horizontal_page.fragment.adapter.ConveniMenuSelectRvAdapter
import com.aliyun.iot.ilop.horizontal_page.fragment.adapter.OnSelectedItemPositionListener
import com.aliyun.iot.ilop.horizontal_page.handle.IDeviceHandle
import com.aliyun.iot.ilop.horizontal_page.handle.SingleBoxStoveImpl
import com.aliyun.iot.ilop.horizontal_page.views.HxrNfcAppointmentDialog
import com.aliyun.iot.ilop.horizontal_page.views.customWheelview.adapter.CustomWheelAdapter
import com.aliyun.iot.ilop.horizontal_page.views.customWheelview.view.WheelView
import com.aliyun.iot.ilop.utils.OnDeviceActionListener
import com.aliyun.iot.ilop.utils.Utils
import com.tortelin.mylibrary.event.StartSuccessEvent
import com.tortelin.mylibrary.page.ViewPagerDelayedFragment
import com.tortelin.mylibrary.util.PhoneUtils
import com.tortelin.mylibrary.view.DividerGridItemDecoration
import org.greenrobot.eventbus.EventBus

/**
 * 便捷菜谱
 */
class ConveniMenuFragment :
    ViewPagerDelayedFragment<ConveniMenuPresenter>(),
    ConveniMenuContract.View {
    /**
     * Set only in onCreate, when the graph carries deviceInfo and a context exists; while it is
     * null, both start buttons do nothing.
     */
    internal var mDeviceHandle: IDeviceHandle? = null
    /**
     * Product model of the bound device, or empty when the iotId is not found; passed through to
     * startMode.
     */
    internal var productType: String = ""
    private lateinit var mRvList: RecyclerView
    private lateinit var mTvMode: AppCompatTextView
    private lateinit var mTimeSelectView: WheelView
    private lateinit var mRlAppointment: FrameLayout
    private lateinit var mRlStartCook: FrameLayout
    private var lastView: View? = null
    /**
     * Set after the first onViewCreated so the base setup is not repeated on the cached view.
     */
    var isNavigationViewInit = false

    /**
     * Minute values parallel to the wheel's string items: wheel index i stands for showTimes[i].
     * Rebuilt by refreshData.
     */
    private var showTimes = ArrayList<Int>()
    /**
     * Cooking minutes sent to startMode; starts at the entry's timeDefault and then follows the
     * wheel.
     */
    internal var currentSelectTime = 0
    /**
     * Assigned only in refreshData; both click handlers check isInitialized before reading it.
     */
    lateinit var mSelectItemEntity: QuickMenuEntity

    private lateinit var mAdapter: ConveniMenuSelectRvAdapter


    override fun getContentLayoutId(): Int {
        return R.layout.fragment_device_conveni_menu
    }

    override fun initContentView(content: View?) {
        super.initContentView(content)
        viewExtras.titleBar.hideDefaultTitleBar()
        mRvList = findViewById(R.id.rv_list)
        mTvMode = findViewById(R.id.tv_mode)
        mTimeSelectView = findViewById(R.id.wheel)
        mTimeSelectView.textSize = 24f
        mTimeSelectView.setTextColorCenter(resources.getColor(R.color.hxr_font_color_white));
        mTimeSelectView.isCyclic = true
        mTimeSelectView.itemsVisibleCount = 5
        mTimeSelectView.setTextXOffset(0)
        mTimeSelectView.lineSpacingMultiplier = 2f
        mTimeSelectView.setDividerType(WheelView.DividerType.NULL)
        // Placeholder adapter until refreshData supplies the real minute list.
        mTimeSelectView.adapter = CustomWheelAdapter(arrayListOf(""))
        mTimeSelectView.setOnItemSelectedListener { index ->
            if (index < showTimes.size && index >= 0) {
                currentSelectTime = showTimes.get(index)
            }
        }

        mRlAppointment = findViewById(R.id.rl_appointment)
        mRlStartCook = findViewById(R.id.rl_startcook)
        mRlAppointment.setOnClickListener {
            // The appointment button does nothing until some entry has been selected.
            if (!::mSelectItemEntity.isInitialized) return@setOnClickListener
            context?.apply {
                val title =
                    "${mSelectItemEntity.modeName} ${mSelectItemEntity.temperatureDefault}℃ ${currentSelectTime}分钟"
                val firstValue = ArrayList<String>()
                val secondValue = ArrayList<String>()
                // Integer division by 60 gives whole hours: for example, orderTimeMax 720 offers
                // hours 0..11, and any value under 60 leaves the hour list empty.
                val maxHour = mSelectItemEntity.orderTimeMax / 60
                for (i in 0..maxHour - 1) {
                    firstValue.add(i.toString())
                }
                for (i in 0 until 60) {
                    secondValue.add(i.toString())
                }
                // The default is split into wheel indexes, which equal their values because both
                // lists start at 0; for example, 150 becomes hour index 2 and minute 30.
                val dfHour = mSelectItemEntity.orderTimeDefault / 60
                val dfMinute = mSelectItemEntity.orderTimeDefault % 60
                HxrNfcAppointmentDialog.builder(this)
                    .setFirstDatas_2(
                        firstValue
                    )
                    .setSecondDatas_2(
                        secondValue
                    )
                    .setFirstIndex(dfHour)
                    .setSecondIndex(dfMinute)
                    .setTitle(title)
                    .setLeftTxet("取消")
                    .setRightText("立即预约")
                    .setLeftClick(object : HxrNfcAppointmentDialog.OnAppointmentCancelListener {
                        override fun onCancel(
                            dialog: HxrNfcAppointmentDialog?
                        ) {
                            dialog!!.dismissDialog()
                        }
                    }).setRightClick(object : HxrNfcAppointmentDialog.OnAppointmentListener {
                        override fun onClick(
                            firstSelect: Int, secondSelect: Int,
                            dialog: HxrNfcAppointmentDialog?
                        ) {
                            // The delay in minutes; for example, picks 2 and 30 give 150.
                            val mTime = firstSelect * 60 + secondSelect
                            // The same call as the immediate start, except that the delay is mTime
                            // instead of 0.
                            mDeviceHandle?.startMode(
                                this@apply,
                                4,
                                mTime,
                                productType,
                                mSelectItemEntity.modeCode,
                                0,
                                mSelectItemEntity.temperatureDefault,
                                currentSelectTime,
                                object : OnDeviceActionListener {
                                    // On success, closes the dialog, leaves this screen and tells
                                    // listeners that cooking started.
                                    override fun onActionSuccess() {
                                        dialog!!.dismiss()
                                        findNavController().popBackStack()
                                        EventBus.getDefault().post(StartSuccessEvent())
                                    }

                                    // Failures are ignored, so the dialog stays open and nothing
                                    // is shown.
                                    override fun onActionFail(
                                        errorType: Int,
                                        message: String
                                    ) {
                                    }

                                })
                        }

                    }).setLastLabel("后启动").show()
            }


        }
        // Starts at once by passing a delay of 0, with the wheel's currentSelectTime as the
        // duration.
        mRlStartCook.setOnClickListener {
            if (!::mSelectItemEntity.isInitialized) return@setOnClickListener
            context?.apply {
                mDeviceHandle?.startMode(
                    this@apply,
                    4,
                    0,
                    productType,
                    mSelectItemEntity.modeCode,
                    0,
                    mSelectItemEntity.temperatureDefault,
                    currentSelectTime,
                    object : OnDeviceActionListener {
                        override fun onActionSuccess() {
                            findNavController().popBackStack()
                            EventBus.getDefault().post(StartSuccessEvent())

                        }

                        override fun onActionFail(errorType: Int, message: String) {
                        }

                    })
            }
        }

        mRvList.layoutManager = GridLayoutManager(context, 3)
        val space: Int = Utils.dp2px(10f)
        mRvList.addItemDecoration(DividerGridItemDecoration(3, 18f))

        // Integer arithmetic; for example, with width 1080, space 30 and dp2px(30f)=90, the result
        // is ((1080-30)/3-90)/3 = 86. space is used only here, not in the decoration.
        val itemWidth =
            ((PhoneUtils.displayWidth(context) - space) / 3 - Utils.dp2px(30f)) / 3
        // The adapter is backed by the presenter's mDatas list.
        mAdapter = ConveniMenuSelectRvAdapter(presenter.mDatas, itemWidth)
        mAdapter.setOnSelectedItemPositionListener(object : OnSelectedItemPositionListener {
            // Moves the highlight first, then reloads the label and the wheel for the tapped
            // entry.
            override fun onClick(position: Int, entity: QuickMenuEntity?) {
                mAdapter.setSelectedPosition(position)
                refreshData(entity)
            }
        })
        mRvList.adapter = mAdapter
    }

    /**
     * A null entity changes nothing. Otherwise the wheel gets the inclusive range
     * timeMin..timeMax: for min 5, max 10 and default 8, the items are 5..10 and the wheel selects
     * index 3. If the default lies outside the range, the wheel selects index 0, while
     * currentSelectTime keeps the default until the wheel moves.
     */
    private fun refreshData(entity: QuickMenuEntity?) {
        entity?.apply {
            mSelectItemEntity = entity
            mTvMode.text =  mSelectItemEntity.menuName + "【" + mSelectItemEntity.modeName + "/" + mSelectItemEntity.temperatureDefault + "℃】"
            val timeList = ArrayList<String>()
            var select = 0
            showTimes.clear()
            // Reset to the entry's default so the previous entry's choice is not carried over.
            currentSelectTime = mSelectItemEntity.timeDefault
            var i = 0
            for (time in mSelectItemEntity.timeMin..mSelectItemEntity.timeMax) {
                timeList.add(time.toString())
                showTimes.add(time)
                if (currentSelectTime == time) {
                    select = i
                }
                i++
            }
            mTimeSelectView.adapter = CustomWheelAdapter(timeList)
            mTimeSelectView.currentItem = select
        }


    }

    override fun createPresenter(): ConveniMenuPresenter {
        return ConveniMenuPresenter(this)
    }

    /**
     * Writes device and menu values into arguments before super.onCreate, so they are in place
     * when the base class's creation runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Gives the puts below a bundle to write into.
        if (arguments == null) {
            arguments = Bundle()
        }
        val navController = findNavController()
        // Reads the graph-level default of "deviceInfo", which is expected to be a Bundle, not the
        // destination's own arguments.
        val deviceMap = navController.graph.arguments?.get("deviceInfo")?.defaultValue
        if (deviceMap != null) {
            val deviceInfo = deviceMap as Bundle
            val iotId = deviceInfo.getString("iotId", "")
            val productKey = deviceInfo.getString("productKey", "")
            // The bound-device lookup supplies only the product model; the handle itself is built
            // from the device manager below.
            var boundDevice = BindDeviceHelper.get().getDeviceInfoByIotId(iotId)
            productType = boundDevice?.deviceInfo?.productModel ?: ""
            arguments?.putString("iotId", iotId)
            arguments?.putString("productKey", productKey)
            // Without a context, no handle is created, and starting stays disabled.
            context?.apply {
                val device = MarsDevicesManager.get().getDeviceByIotId(this, iotId)
                mDeviceHandle = SingleBoxStoveImpl(productKey, device)
                // The proxy is initialised at once, before any startMode call can reach the
                // handle.
                mDeviceHandle!!.initProxy()
            }
        }

        // A missing list becomes an empty ArrayList, and a missing position becomes 0, so both
        // keys are always written when the bundle exists.
        val quickMenu = navController.graph.arguments?.get("quickMenu")?.defaultValue
        if (quickMenu != null) {
            val mBundle = quickMenu as Bundle
            var quickMenuEntityList: ArrayList<QuickMenuEntity> = ArrayList()
            if (mBundle.getSerializable("ConveniMenuList") != null) {
                quickMenuEntityList =
                    mBundle.getSerializable("ConveniMenuList") as ArrayList<QuickMenuEntity>
            }
            val selectPosition = mBundle.getInt("selectPosition", 0)
            arguments?.putSerializable("ConveniMenuList", quickMenuEntityList)
            arguments?.putInt("selectPosition", selectPosition)
        }

        super.onCreate(savedInstanceState)

    }

    /**
     * Returning the cached view keeps the grid selection and the wheel position; without it,
     * navigating back would build a fresh view through the base class.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Reuse the first created view when navigating back
        if (lastView == null) {
            lastView = super.onCreateView(inflater, container, savedInstanceState)
        }
        return lastView
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Pairs with the cached view: the base onViewCreated runs only for the first view, not
        // again for the one reused on return.
        if (!isNavigationViewInit) {
            super.onViewCreated(view, savedInstanceState)
            isNavigationViewInit = true
        }
    }

    /**
     * Ignores a null or empty list and a position past its end; for example, size 3 with position
     * 3 is rejected. Otherwise it replaces the adapter data, highlights the position and loads
     * that entry.
     */
    override fun refreshConvenientMenu(selectPosition: Int, dataList: ArrayList<QuickMenuEntity>?) {
        dataList?.apply {
            if (dataList.isNotEmpty() && dataList.size > selectPosition) {
                mAdapter.setNewData(dataList)
                mAdapter.setSelectedPosition(selectPosition)
                refreshData(dataList[selectPosition])
            }

        }
    }

}
