/*
 * Shows wash history records as a two-column grid of cards and lets the user rerun one immediately
 * or, for non-fruit records on an idle washer, schedule it as an appointment. The base fragment
 * supplies the layout through getContentLayoutId and the presenter through createPresenter.
 * refreshWashHistory, the contract's view callback, replaces the adapter's list and switches
 * between the grid and the empty view. Card buttons call the presenter's mDeviceHandle, and the
 * results are handled inside MainTaskHandler.post: a successful start pops the back stack, and a
 * successful appointment dismisses its dialog.
 */
package com.aliyun.iot.ilop.horizontal_page.washer

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.model.washer.D75ParaWashModeEnum
import com.aliyun.iot.ilop.horizontal_page.dialog.OnWashStartSelectListener
import com.aliyun.iot.ilop.horizontal_page.views.HxrWasherAppointmentDialog
import com.aliyun.iot.ilop.horizontal_page.washer.data.WashDataDialogBean
import com.aliyun.iot.ilop.template.dishwasher.data.WasherModeEntity
import com.aliyun.iot.ilop.template.dishwasher.washhistory.data.WashHistoryRecord
import com.aliyun.iot.ilop.template.uitl.FruitDeviceModeUtil
import com.aliyun.iot.ilop.template.uitl.WasherModeUtil
import com.tortelin.mylibrary.page.ViewPagerDelayedFragment
import com.tortelin.mylibrary.view.DividerGridItemDecorationNoTop
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class WashHistoryFragment : ViewPagerDelayedFragment<WashHistoryPresenter>(), WashHistoryContract.View {

    /**
     * The adapter is built with this list, and refreshWashHistory swaps in each new list through
     * setNewData, so the field and the adapter hold the same list.
     */
    private var mDatas = ArrayList<WashHistoryRecord>()
    private var mAdapter: BaseQuickAdapter<WashHistoryRecord, BaseViewHolder>? = null
    /**
     * Set only in initContentView, so hideEmpty, showEmpty and refreshWashHistory must not run
     * before it, or Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var mRvList: RecyclerView
    private var mLlDeviceEmpty: LinearLayout? = null

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_device_wash_history
    }

    override fun initContentView(contentView: View?) {
        super.initContentView(contentView)
        viewExtras.titleBar.hideDefaultTitleBar()
        mRvList = findViewById<RecyclerView>(R.id.rv_list)
        mLlDeviceEmpty = findViewById(R.id.empty_view)
        // The divider decoration is also given a span count of 2, so change both together if the
        // column count changes.
        mRvList.layoutManager = GridLayoutManager(context, 2)
        mRvList.addItemDecoration(
            DividerGridItemDecorationNoTop(
                2,
                20F
            )
        )
        mAdapter = object :
            BaseQuickAdapter<WashHistoryRecord, BaseViewHolder>(R.layout.item_wash_history_dialog, mDatas) {

            override fun convert(helper: BaseViewHolder, item: WashHistoryRecord?) {
                // The label is 1-based, so the card at adapter position 0 shows "1.".
                val index = helper.adapterPosition
                val tvCookStart = helper.getView<TextView>(R.id.tv_cook_start)
                val tvAppointment = helper.getView<TextView>(R.id.tv_appointment)
                val tvTurnNumber = helper.getView<TextView>(R.id.tv_number)
                tvTurnNumber?.text = (index + 1).toString() + "."
                // With no name, the label is the part type plus a derived mode name. wishType 0
                // uses the main plus attachment name, with region 2 passed as the half-wash flag.
                // wishType 1 uses the fruit main mode name. Any other type gets an empty suffix
                // and shows just the part type and "-". A named record shows the part type, "-"
                // and its name.
                val content = if (TextUtils.isEmpty(item?.name) || "" == item?.name)
                    WasherModeUtil.getPartType(item!!.wishType) + "-" + if (item.wishType == 0) WasherModeUtil.getMainPlusAttachModeName(
                        DeviceInfoEnum.D75.productKey, item.mainModeCode, item.accessoryModeCode, item.region == 2
                    ) else if (item.wishType == 1) FruitDeviceModeUtil.getMainModeName(
                        DeviceInfoEnum.D75.productKey, item.mainModeCode
                    ) else "" else WasherModeUtil.getPartType(item!!.wishType) + "-" + item.name
                val tvContent = helper.getView<TextView>(R.id.tv_content)
                tvContent?.text = content
                // Fruit records (wishType 1) never show the appointment button, and their status
                // follows fruiterIsRunning. All other records follow washerIsRunning. Because each
                // check compares with true, a null device handle counts as idle.
                if (item.wishType == 1) {
                    tvAppointment?.visibility = View.INVISIBLE
                    if (presenter.mDeviceHandle?.fruiterIsRunning() == true) {
                        tvCookStart?.text = "运行中"
                        tvCookStart?.setBackgroundDrawable(resources.getDrawable(R.drawable.base_bg_orange_btn))
                    } else {
                        tvCookStart?.text = "启动"
                        tvCookStart?.setBackgroundDrawable(resources.getDrawable(R.drawable.base_bg_blue_btn))
                    }
                } else {
                    if (presenter.mDeviceHandle?.washerIsRunning() == true) {
                        tvAppointment?.visibility = View.INVISIBLE
                        tvCookStart?.text = "运行中"
                        tvCookStart?.setBackgroundDrawable(resources.getDrawable(R.drawable.base_bg_orange_btn))
                    } else {
                        tvAppointment?.visibility = View.VISIBLE
                        tvCookStart?.text = "启动"
                        tvCookStart?.setBackgroundDrawable(resources.getDrawable(R.drawable.base_bg_blue_btn))
                    }
                }
                // Does nothing when the presenter has no device handle. On failure the page stays
                // open; only a successful start pops the navigation back stack.
                tvCookStart?.setOnClickListener {
                    presenter.mDeviceHandle?.let {
                        it.startWasherHistory(requireContext(), item, object : IPanelCallback {
                            override fun onComplete(issuccess: Boolean, result: Any?) {
                                MainTaskHandler.post {
                                    if (issuccess) {
                                        findNavController().popBackStack()
                                    }
                                }

                            }
                        })

                    }
                }
                // Opens the appointment dialog, which is prefilled from this record's modes and
                // times.
                tvAppointment?.setOnClickListener {
                    startWashAppointment(item!!)
                }

            }
        }
        mRvList.adapter = mAdapter
    }

    override fun createPresenter(): WashHistoryPresenter {
        return WashHistoryPresenter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Guarantees a non-null arguments Bundle by the time super.onCreate runs.
        if (arguments == null) {
            arguments = Bundle()
        }
        super.onCreate(savedInstanceState)
    }

    override fun refreshWashHistory(data: ArrayList<WashHistoryRecord>?) {
        // Null and empty lists both show the empty view. Null is then replaced by a fresh empty
        // list, so mDatas never becomes null.
        if (data == null || data.size == 0) {
            showEmpty()
        } else {
            hideEmpty()
        }
        mDatas = data ?: ArrayList()
        mAdapter?.setNewData(mDatas)
    }

    fun hideEmpty() {
        mLlDeviceEmpty?.visibility = View.GONE
        mRvList.visibility = View.VISIBLE
    }

    fun showEmpty() {
        mLlDeviceEmpty?.visibility = View.VISIBLE
        mRvList.visibility = View.GONE
    }

    /**
     * Maps the record onto the dialog bean. Mode details come from D75ParaWashModeEnum by
     * mainModeCode. deviceType is wishType + 1, so a washer record (0) becomes 1, the only type
     * that the select listener below acts on. Region 2 turns on half cleaning. Self drying is set
     * when the main mode is DRYING.
     */
    fun startWashAppointment(item: WashHistoryRecord) {
        val washDataDialogBean = WashDataDialogBean()
        val washerModeEntity = WasherModeEntity()
        val mainModeEnum: D75ParaWashModeEnum =
            D75ParaWashModeEnum.getEnumByValue(item.mainModeCode)
        washerModeEntity.mode = item.mainModeCode
        washerModeEntity.desc = mainModeEnum.desc
        washerModeEntity.isHalfCleaningSupport = mainModeEnum.isHalfCleaningSupport
        washerModeEntity.isSuperDegermingSupport = mainModeEnum.isSuperDegermingSupport
        washerModeEntity.isSuperDryingSupport = mainModeEnum.isSuperDryingSupport
        washerModeEntity.time = D75ParaWashModeEnum.getEnumByValue(item.mainModeCode).time
        washerModeEntity.halfTime = D75ParaWashModeEnum.getEnumByValue(item.mainModeCode).halfTime
        washerModeEntity.deviceType = item.wishType + 1
        washDataDialogBean.washerModeEntity = washerModeEntity
        washDataDialogBean.dryTime = item.accessoryModeTime
        washDataDialogBean.isSuperDegerming =
            WasherModeUtil.isDEGERMINGAttach(item.accessoryModeCode)
        washDataDialogBean.isHalfCleaning = item.region == 2
        washDataDialogBean.isSelfDrying = item.mainModeCode == D75ParaWashModeEnum.DRYING.value
        washDataDialogBean.isWashHistory = true
        val hour = ArrayList<String>()
        val minute = ArrayList<String>()
        val dryTime = ArrayList<String>()
        val degerming = ArrayList<String>()
        val halfCleaning = ArrayList<String>()
        // The range 0..24 is inclusive, giving 25 unpadded hour entries from "0" to "24".
        for (i in 0..24) {
            if (i < 10) {
                hour.add("$i")
            } else {
                hour.add("$i")
            }
        }
        // Appointments can only be set on the hour or the half hour.
        minute.add(0.toString())
        minute.add(30.toString())
        // Self-drying modes leave out the 0-minute option. That gives "60","90","120" instead of
        // "0","60","90","120", so the same time can sit at a different wheel index.
        if (washDataDialogBean.isSelfDrying) {
            dryTime.add(60.toString())
            dryTime.add(90.toString())
            dryTime.add(120.toString())
        } else {
            dryTime.add(0.toString())
            dryTime.add(60.toString())
            dryTime.add(90.toString())
            dryTime.add(120.toString())
        }
        degerming.add("关闭")
        degerming.add("开启")
        halfCleaning.add("关闭")
        halfCleaning.add("开启")
        washDataDialogBean.wheel1Datas = hour
        washDataDialogBean.wheel2Datas = minute
        washDataDialogBean.wheel3Datas = dryTime
        washDataDialogBean.wheel4Datas = degerming
        washDataDialogBean.wheel5Datas = halfCleaning
        // For example, 90 minutes in the four-entry list gives index 2. A time that is not listed,
        // such as 45, falls back to index 0, which reads as 60 in the self-drying list.
        washDataDialogBean.wheel3Index = getDataIndex(dryTime, item.accessoryModeTime)
        // The degerming and half-cleaning wheels hold "关闭" at index 0 and "开启" at index 1, so the
        // flags map straight onto those indexes.
        washDataDialogBean.wheel4Index = if (washDataDialogBean.isSuperDegerming) 1 else 0
        washDataDialogBean.wheel5Index = if (washDataDialogBean.isHalfCleaning) 1 else 0
        val dialog = HxrWasherAppointmentDialog(requireContext())
        dialog.setData(washDataDialogBean)
        dialog.setSelectListener(object : OnWashStartSelectListener {
            override fun onSelect(mData: WashDataDialogBean) {
                // Only deviceType 1 schedules anything. The delay is in minutes, so 2 hours 30
                // gives 2*60+30 = 150. Other types, a missing context or a missing handle leave
                // the dialog open with no action.
                if (mData.washerModeEntity.deviceType == 1) {
                    val washingTime = mData.appointmentHour * 60 + mData.appointmentMinute
                    context?.let { ctx ->
                        presenter.mDeviceHandle?.let {
                            it.startAppointWasher(ctx, washingTime, item, object: IPanelCallback {
                                override fun onComplete(issuccess: Boolean, result: Any?) {
                                    // The dialog is dismissed only on success, so after a failure
                                    // the user can pick again.
                                    MainTaskHandler.post {
                                        if (issuccess) {
                                            dialog.dismiss()
                                        }
                                    }
                                }

                            })
                        }
                    }
                }
            }
        })
        dialog.showDialog()
    }

    // Returns the last position whose text equals the value, or 0 if none matches
    fun getDataIndex(array: ArrayList<String>, value: Int): Int {
        var index = 0
        var i = 0
        for (data in array) {
            // The match compares decimal text, so the Int 90 matches the entry "90". A return of 0
            // covers both a match at the first entry and no match at all.
            if (value.toString() == data) {
                index = i
            }
            i++
        }
        return index
    }
}
