/*
 * Shows a device's cook history as a two-column grid and lets the user start an entry again,
 * either now or after a chosen delay. The presenter delivers the list through refreshCookHistory,
 * which switches between the empty view and the grid and hands the list to the adapter. Each row's
 * two buttons parse the entry's JSON step list, confirm or ask for a delay in a dialog, and pass
 * the result to startcook. startcook chooses between a recipe start (startMenu) and a direct
 * device program (startDevCook), which splits further on step count and cavity side. Every
 * successful start marks the row running and pops the navigation back stack, while a failure only
 * shows a toast with the device message.
 */
package com.aliyun.iot.ilop.horizontal_page_new.fragment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.model.AppointTimeEnum
import com.aliyun.iot.ilop.device.model.integratedstove.RecipeTypeEnum
import com.aliyun.iot.ilop.device.model.integratedstove.SideEnum
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookHistoryProp
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookStepsProp
import com.aliyun.iot.ilop.horizontal_page.views.HxrNfcAppointmentDialog
import com.aliyun.iot.ilop.template.page.bean.MultiStageContentShowEntity
import com.aliyun.iot.ilop.utils.OnDeviceActionListener
import com.tortelin.mylibrary.dev.CookBookInfoNew
import com.tortelin.mylibrary.dev.CookbookIntro
import com.tortelin.mylibrary.dev.CookbookParamNew
import com.tortelin.mylibrary.page.ViewPagerDelayedFragment
import com.tortelin.mylibrary.util.HxrNfcDialog
import com.tortelin.mylibrary.view.DividerGridItemDecorationNoTop
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Reads mDeviceHandle, mProductKey and productType from its CookHistoryPresenter, so rows and
 * starts depend on what the presenter has loaded by the time they run.
 */
class CookHistoryFragment : ViewPagerDelayedFragment<CookHistoryPresenter>(), CookHistoryContract.View {

    override fun createPresenter(): CookHistoryPresenter = CookHistoryPresenter(this)

    override fun getContentLayoutId(): Int = R.layout.fragment_device_cook_history
    private lateinit var mRvList: RecyclerView
    private var mLlDeviceEmpty: LinearLayout? = null
    /**
     * Backing list shared with the adapter: refreshCookHistory replaces it, and both button
     * handlers look up entries in it by row position.
     */
    private var mDatas: ArrayList<CookHistoryProp> = ArrayList()
    /**
     * Stays null until initContentView runs, which is why every use goes through a safe call.
     */
    private var mAdapter: BaseQuickAdapter<CookHistoryProp, BaseViewHolder>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Ensures arguments is non-null before the base onCreate runs, even when the fragment was
        // created without a bundle.
        if (arguments == null) {
            arguments = Bundle()
        }
        super.onCreate(savedInstanceState)
    }

    /**
     * mRvList is lateinit, so hideEmpty and showEmpty throw UninitializedPropertyAccessException
     * if called before initContentView.
     */
    fun hideEmpty() {
        mLlDeviceEmpty?.visibility = View.GONE
        mRvList.visibility = View.VISIBLE
    }

    fun showEmpty() {
        mLlDeviceEmpty?.visibility = View.VISIBLE
        mRvList.visibility = View.GONE
    }

    override fun refreshCookHistory(data: ArrayList<CookHistoryProp>?) {
        // A null list and an empty list both show the empty view.
        if (null == data || data.size == 0) {
            showEmpty()
        } else {
            hideEmpty()
        }
        var listData = data
        // Null is replaced by an empty list, so the adapter and the click handlers never receive
        // null.
        if (listData == null) {
            listData = ArrayList()
        }
        this.mDatas = listData
        mAdapter?.setNewData(this.mDatas)
    }


    override fun initContentView(view: View?) {
        super.initContentView(view)
        viewExtras.getTitleBar().hideDefaultTitleBar();
        mRvList = findViewById(R.id.rv_list)
        mLlDeviceEmpty = findViewById(R.id.empty_view)
        // Two columns, so entries fill the grid left to right, two per row.
        mRvList.layoutManager = GridLayoutManager(getContext(), 2)
        mRvList.addItemDecoration(
            DividerGridItemDecorationNoTop(
                2,
                20f
            )
        )
        // The adapter is built over the current mDatas, so data stored by an earlier refresh is
        // shown as soon as the view exists.
        mAdapter = object : BaseQuickAdapter<CookHistoryProp, BaseViewHolder>(
            R.layout.item_cook_history_dialog_new,
            mDatas
        ) {
            override fun convert(helper: BaseViewHolder, prop: CookHistoryProp?) {
                // Row numbers are one-based: the item at adapter position 0 is labelled "1.".
                val position: Int = helper.getAdapterPosition()
                val btnCancel = helper.getView<TextView>(R.id.tv_cook_start)
                val btnConfirm = helper.getView<TextView>(R.id.tv_appointment)
                val tvNum = helper.getView<TextView>(R.id.tv_number)
                val tvName = helper.getView<TextView>(R.id.tv_content)
                if (tvNum != null) {
                    tvNum.text = "${position + 1}."
                }
                if (tvName != null) {
                    tvName.text = prop?.dishName
                }
                // Non-smart entries always show the appointment button and the blue start label,
                // whatever the device is running.
                val isNotSmartMenu = prop != null && prop.recipeType == RecipeTypeEnum.NOT_SMART_MENU.value
                if (isNotSmartMenu) {
                    if (btnConfirm != null) {
                        btnConfirm.visibility = View.VISIBLE
                    }
                    if (btnCancel != null) {
                        btnCancel.text = "启动"
                        btnCancel.setBackgroundDrawable(resources.getDrawable(R.drawable.base_bg_blue_btn))
                    }
                } else {
                    // For smart recipes, the device's current cookbook id is compared as text with
                    // recipeid. On a match the row shows the orange running label, and INVISIBLE
                    // hides the appointment button while keeping its space in the layout.
                    if (presenter.mDeviceHandle?.currentCookBookId() == prop?.recipeid.toString()) {
                        if (btnConfirm != null) {
                            btnConfirm.visibility = View.INVISIBLE
                        }
                        if (btnCancel != null) {
                            btnCancel.text = "运行中"
                        }
                        if (btnCancel != null) {
                            btnCancel.setBackgroundDrawable(resources.getDrawable(R.drawable.base_bg_orange_btn))
                        }
                    } else {
                        if (btnConfirm != null) {
                            btnConfirm.visibility = View.VISIBLE
                        }
                        if (btnCancel != null) {
                            btnCancel.text = "启动"
                        }
                        if (btnCancel != null) {
                            btnCancel.setBackgroundDrawable(resources.getDrawable(R.drawable.base_bg_blue_btn))
                        }
                    }
                }
                // The start button confirms first. Only the right-hand dialog button calls
                // startcook, with a delay of 0 meaning start now.
                btnCancel?.setOnClickListener { view ->
                    val gson = Gson()
                    // cookSteps must hold a JSON array of steps as a String; the cast throws for
                    // null or any other type.
                    val cookDatas: String = mDatas[position].cookSteps as String
                    val datas = gson.fromJson<ArrayList<CookStepsProp>>(
                        cookDatas,
                        object : TypeToken<ArrayList<CookStepsProp?>?>() {}.type
                    )
                    val dishName = mDatas[position].dishName
                    HxrNfcDialog.builder(context!!)
                        .setTitle("确认提示")
                        .setContent("您确定要立即启动" + dishName + "吗？")
                        .setLeftTxet("取消")
                        .setLeftClick(object : HxrNfcDialog.OnCancelListener {
                            override fun onCancel(dialog: HxrNfcDialog?) {
                                if (dialog != null) {
                                    dialog.dismissDialog()
                                }
                            }
                        })
                        .setRightText("确定")
                        .setRightClick(object : HxrNfcDialog.OnCancelListener {
                            override fun onCancel(dialog: HxrNfcDialog?) {
                                startcook(prop, position, 0, datas)
                                if (dialog != null) {
                                    dialog.dismissDialog()
                                }
                            }
                        })
                        .show()
                }
                // The appointment button offers a start delay instead of an immediate start, using
                // the same parsed step list.
                btnConfirm?.setOnClickListener { view ->
                    val gson = Gson()
                    val cookDatas: String = mDatas[position].cookSteps as String
                    val datas = gson.fromJson<ArrayList<CookStepsProp>>(
                        cookDatas,
                        object : TypeToken<ArrayList<CookStepsProp?>?>() {}.type
                    )
                    val dishName = mDatas[position].dishName
                    val firstDatas: ArrayList<String> = ArrayList()
                    val productKey = presenter.mProductKey
                    // Hours run inclusively from the config's startHour to endHour, with an empty
                    // key used when mProductKey is null. If the config gave 1 and 3, the picker
                    // would list "1", "2" and "3".
                    for (i in AppointTimeEnum.getDefaultAppointTimeConfig(productKey ?: "").startHour..
                            AppointTimeEnum.getDefaultAppointTimeConfig(presenter.mProductKey ?: "").endHour) {
                        firstDatas.add(i.toString())
                    }
                    HxrNfcAppointmentDialog.builder(context!!)
                        .setTitle(dishName)
                        .setFirstDatas_2(firstDatas)
                        .setLeftTxet("取消")
                        .setLeftClick(object : HxrNfcAppointmentDialog.OnAppointmentCancelListener {
                            override fun onCancel(dialog: HxrNfcAppointmentDialog?) {
                                dialog!!.dismissDialog()
                            }
                        })
                        .setRightText("立即预约")
                        .setRightClick(object : HxrNfcAppointmentDialog.OnAppointmentListener {
                            override fun onClick(hour: Int, mins: Int, dialog: HxrNfcAppointmentDialog?) {
                                // The delay is passed in minutes: 2 hours 30 minutes gives 150.
                                // Any value above 0 makes startcook use the device-program path.
                                startcook(prop, position, hour * 60 + mins, datas)
                                if (dialog != null) {
                                    dialog.dismissDialog()
                                }
                            }
                        })
                        .setLastLabel("后启动")
                        .show()
                }
            }

        }
        mRvList.adapter = mAdapter
    }

    fun startcook(orderProp: CookHistoryProp?, postion: Int, appointTime: Int, datas: ArrayList<CookStepsProp>) {
        // Smart recipes with a valid id are started now as a menu, everything else as a plain device
        // program; a booked start also goes as a device program, as the menu start carries no delay
        val isNotSmartMenu = orderProp != null && orderProp.recipeType == RecipeTypeEnum.NOT_SMART_MENU.value
        // Traced cases: a non-smart entry, a null or zero recipeid, or appointTime 150 each go to
        // startDevCook. A smart entry with recipeid 42 and appointTime 0 goes to startMenu.
        if (isNotSmartMenu || (orderProp?.recipeid ?: 0) <= 0 || appointTime > 0) {
            startDevCook(orderProp, postion, appointTime, datas)
            return
        }
        startMenu(orderProp, postion, appointTime, datas)
    }

    /**
     * Converts each step, in order, into one cookbook parameter and always starts it on the left
     * side via startLeftMenu.
     */
    fun startMenu(orderProp: CookHistoryProp?, position: Int, appointTime: Int, datas: ArrayList<CookStepsProp>) {
        val cookBookInfo = CookBookInfoNew()
        cookBookInfo.cookbookName = orderProp?.dishName
        cookBookInfo.cookbookID = orderProp?.recipeid ?: 0
        cookBookInfo.cookbookIntro = CookbookIntro()
        val list: ArrayList<CookbookParamNew> = ArrayList<CookbookParamNew>()
        for (prop in datas) {
            val mParam = CookbookParamNew()
            mParam.valid = 1
            mParam.paused = 0
            mParam.remindText = ""
            // mode, temp and time must be non-null in every step or the conversion throws; a
            // missing steam gear becomes 0.
            mParam.mode = prop.mode!!
            mParam.temp = prop.temp!!
            mParam.timer = prop.time!!
            mParam.steamGear = prop.lSteamGear ?: 0
            // Steam, fan and water times are always sent as 0, and each step is marked valid and
            // not paused.
            mParam.steamTime = 0
            mParam.fanTime = 0
            mParam.waterTime = 0
            list.add(mParam)
        }
        cookBookInfo.cookbookParam = (list)
        // If the presenter has no device handle, nothing is sent and neither callback runs.
        presenter.mDeviceHandle?.startLeftMenu(cookBookInfo, object : OnDeviceActionListener {
            override fun onActionFail(code: Int, msg: String) {
                ToastHelper.toast(msg)
            }

            override fun onActionSuccess() {
                // The bounds check covers a list that shrank after the click. setData re-binds the
                // one row with isRunning set before the screen is popped.
                if (position < mAdapter?.data?.size ?: 0) {
                    val prop = mAdapter?.data?.get(position)
                    prop?.isRunning = true
                    if (mAdapter != null) {
                        mAdapter?.setData(position, prop!!)
                    }
                }
                findNavController().popBackStack()
            }
        })
    }

    fun startDevCook(orderProp: CookHistoryProp?, position: Int, appointTime: Int, datas: ArrayList<CookStepsProp>) {
        // An empty step list or a detached fragment returns without any message, so requireContext
        // below runs only while attached.
        if (datas.size <= 0) {
            return
        }
        if (context == null) {
            return
        }
        // A single step starts one cavity, chosen by cookPos; only an exact match with the
        // right-cavity value uses the right side, and anything else goes to the left.
        if (datas.size == 1) {
            val mode = datas?.get(0)
            val isRightCavity =
                orderProp?.cookPos == SideEnum.RIGHT_CAVITY.value
            if (isRightCavity) {
                // The right-cavity call takes no product type, unlike the left-cavity call below;
                // mode, temp and time must be non-null here.
                presenter.mDeviceHandle?.startRightBoxMode(
                    requireContext(),
                    2,
                    appointTime,
                    mode!!.mode!!,
                    mode.lSteamGear ?: 0,
                    mode.temp!!,
                    mode.time!!,
                    object : OnDeviceActionListener {
                        override fun onActionFail(code: Int, msg: String) {
                            ToastHelper.toast(msg)
                        }

                        override fun onActionSuccess() {
                            if (position < mAdapter?.data?.size ?: 0) {
                                val prop = mAdapter?.data?.get(position)
                                prop?.isRunning = true
                                if (mAdapter != null) {
                                    mAdapter?.setData(position, prop!!)
                                }
                            }
                            findNavController().popBackStack()
                        }
                    })
            } else {
                // The left-cavity call also passes presenter.productType before the step values.
                presenter.mDeviceHandle?.startLeftBoxMode(
                    requireContext(),
                    2,
                    appointTime,
                    presenter.productType,
                    mode!!.mode!!,
                    mode.lSteamGear ?: 0,
                    mode.temp!!,
                    mode.time!!,
                    object : OnDeviceActionListener {
                        override fun onActionFail(code: Int, msg: String) {
                            ToastHelper.toast(msg)
                        }

                        override fun onActionSuccess() {
                            if (position < mAdapter?.data?.size ?: 0) {
                                val prop = mAdapter?.data?.get(position)
                                prop?.isRunning = true
                                if (mAdapter != null) {
                                    mAdapter?.setData(position, prop!!)
                                }
                            }
                            findNavController().popBackStack()
                        }
                    })
            }
        } else {
            // Two or more steps always go to the left cavity as a multi-stage program, regardless
            // of cookPos.
            presenter.mDeviceHandle?.startLeftBoxMultiMode(
                requireContext(),
                2,
                appointTime,
                getMultiSteps(datas),
                object : OnDeviceActionListener {
                    override fun onActionFail(code: Int, msg: String) {
                        ToastHelper.toast(msg)
                    }

                    override fun onActionSuccess() {
                        // Same success handling as the single-step paths: mark the row running,
                        // re-bind it, then leave the screen.
                        if (position < mAdapter?.data?.size ?: 0) {
                            val prop = mAdapter?.data?.get(position)
                            prop?.isRunning = true
                            if (mAdapter != null) {
                                mAdapter?.setData(position, prop!!)
                            }
                        }
                        findNavController().popBackStack()
                    }
                })
        }
    }

    /**
     * Maps steps to multi-stage entries in order, each marked valid. Unlike the single-step path,
     * null mode, temp, time or steam gear become 0 instead of throwing, and an empty input gives
     * an empty list.
     */
    fun getMultiSteps(datas: ArrayList<CookStepsProp>): ArrayList<MultiStageContentShowEntity> {
        val multiDatas: ArrayList<MultiStageContentShowEntity> = ArrayList<MultiStageContentShowEntity>()
        if (datas.size > 0) {
            for (appointPomp in datas) {
                val mode = MultiStageContentShowEntity()
                mode.mode = (appointPomp.mode ?: 0)
                mode.temp = (appointPomp.temp ?: 0)
                mode.timer = appointPomp.time ?: 0
                mode.steamGear = appointPomp.lSteamGear ?: 0
                mode.valid = 1
                multiDatas.add(mode)
            }
        }
        return multiDatas
    }
}
