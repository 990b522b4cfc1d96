/*
 * Shows a screen for choosing one of four NFC actions for the device named in the launch extras,
 * and saves that choice through NFCSettingUtil. initContentView runs initView, then initData, then
 * initListener, so the views are bound before the stored status is read and before any listener is
 * attached. A click on a switch saves its NfcStatusEnum through setNFCConfig, which calls
 * refreshNfcUI and switchNfc to mark only that switch as selected. The one-key-start switch first
 * opens a two-column picker of steam and roast recipes, which refreshConvenientMenu fills. The
 * lifecycle overrides wrap the base calls with page-trace calls.
 */
package com.aliyun.iot.ilop.template.page

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.device.ParamUnInitException
import com.aliyun.iot.ilop.device.model.NfcStatusEnum
import com.aliyun.iot.ilop.device.model.integratedstove.CookTypeEnum
import com.aliyun.iot.ilop.horizontal_page.dialog.entry.QuickMenuEntity
import com.aliyun.iot.ilop.horizontal_page.handle.IDeviceHandle
import com.aliyun.iot.ilop.nfc.NFCSettingUtil
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.efs.sdk.launch.LaunchManager
import com.jzxiang.pickerview.DoubleColumnPickerNewDialog
import com.jzxiang.pickerview.listener.OnDoubleColumnSelectListener
import com.umeng.pagesdk.PageManger

/**
 * Registered under this ARouter path, and initData reads iotId, productKey and supportAiScreen
 * from the extras of the intent that opens it.
 */
@Route(path = "/iot/template/nfcsetting_ai")
class TemplateNFCSettingWithAiActivity : BizViewExtraActivity<TemplateNfcSettingWithAiPresenter>(),
    TemplateNfcSettingWithAiContract.View {

    private val TAG = TemplateNFCSettingWithAiActivity::class.java.simpleName

    var mCheckBoxOneKeyStart: CheckBox? = null //nfc一键开始是否被选中
    private var mCheckBoxSmartControl: CheckBox? = null //nfc智能控制是否被选中
    private var mCheckBoxAIScreen: CheckBox? = null //nfc AI屏是否被选中
    private var mCheckBoxSmartCook: CheckBox? = null //nfc智能菜谱是否被选中
    private var mTvOneKeyStartName: TextView? = null
    private var device: CommonMarsDevice? = null //当前设备
    lateinit var iotId: String
    lateinit var productKey: String
    var mDeviceHandle: IDeviceHandle? = null
    /**
     * mSteamList and mSteamListStr are parallel, as are the roast pair: element i of the string
     * list is the name of entity i. updateOneKeyStartName checks the index against the string list
     * and then reads the entity list at the same index, so both lists must be filled together.
     */
    private val mSteamList: ArrayList<QuickMenuEntity> = ArrayList<QuickMenuEntity>()
    private val mRoastList: ArrayList<QuickMenuEntity> = ArrayList()
    private val mSteamListStr: ArrayList<String> = ArrayList()
    private val mRoastListStr: ArrayList<String> = ArrayList()
    /**
     * The first picker column, with steam at 0 and roast at 1, in the same order as the columns
     * refreshConvenientMenu adds to secondList.
     */
    private val typeList = arrayListOf("蒸", "烤")
    /**
     * Holds the two name lists themselves, not copies, so clearing mSteamListStr or mRoastListStr
     * also empties the matching picker column.
     */
    private val secondList = ArrayList<ArrayList<String>>()
    private var mRlAiScreen: RelativeLayout? = null
    private var mViewLine1: View? = null
    /**
     * Replaced in initData by Bundle.getBoolean, which gives false when the key is missing, so the
     * AI-screen row hides unless the caller passes true.
     */
    var supportAiScreen = true//Ai屏幕栏目是否显示


    /**
     * Each switch acts only when the click leaves it checked; unchecking a switch saves nothing.
     */
    private fun initListener() {
        mCheckBoxSmartControl?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (mCheckBoxSmartControl?.isChecked == true) {
                    setNFCConfig(NfcStatusEnum.DEV_NFC_GOTO_DEVICE_CONTROL)
                }
            }
        })
        mCheckBoxAIScreen?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (mCheckBoxAIScreen?.isChecked == true) {
                    setNFCConfig(NfcStatusEnum.DEV_NFC_GOTO_AI_SCREEN)
                }
            }
        })
        mTvOneKeyStartName?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // Tapping the recipe name opens the same picker whatever the switch state, so
                // another recipe can be picked; cancelling here still unchecks the one-key-start
                // box.
                DoubleColumnPickerNewDialog.Builder<Int>()
                    .setTag("").setTitle("")
                    .setFristList(typeList).setFirstIndex(0)
                    .setSecondList(secondList).setSecondIndex(0)
                    .setCyclic(false).setFirstUnit("").setSecondUnit("")
                    .setSelectListener(object : OnDoubleColumnSelectListener<Int> {
                        override fun cancelDateSet(type: Int?, index: Int?) {
                            //取消
                            mCheckBoxOneKeyStart?.isChecked = false
                        }

                        // updateOneKeyStartName stores ONE_KEY_START only when it stored a recipe,
                        // not for an empty list or an out-of-range index.
                        override fun onDateSet(
                            timePickerView: DialogFragment,
                            type: Int,
                            index: Int
                        ) {
                            // The dialog closes first; the choice then goes to
                            // updateOneKeyStartName, which saves the status itself.
                            timePickerView.dismiss()
                            updateOneKeyStartName(type, index)
                        }

                    })
                    .build().commitShow(this@TemplateNFCSettingWithAiActivity)

            }
        })

        mCheckBoxOneKeyStart?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (mCheckBoxOneKeyStart?.isChecked == true) {
                    // Nothing is saved when the switch is checked: the status is saved only after
                    // a recipe is picked, and cancelling unchecks the box again, so it does not
                    // stay checked without a recipe.
                    DoubleColumnPickerNewDialog.Builder<Int>()
                        .setTag("").setTitle("")
                        .setFristList(typeList).setFirstIndex(0)
                        .setSecondList(secondList).setSecondIndex(0)
                        .setCyclic(false).setFirstUnit("").setSecondUnit("")
                        .setSelectListener(object : OnDoubleColumnSelectListener<Int> {
                            override fun cancelDateSet(type: Int?, index: Int?) {
                                //取消
                                mCheckBoxOneKeyStart?.isChecked = false
                            }

                            override fun onDateSet(
                                timePickerView: DialogFragment,
                                type: Int,
                                index: Int
                            ) {
                                timePickerView.dismiss()
                                updateOneKeyStartName(type, index)

                            }

                        })
                        .build().commitShow(this@TemplateNFCSettingWithAiActivity)
                }
            }
        })
        mCheckBoxSmartCook?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (mCheckBoxSmartCook?.isChecked == true) {
                    setNFCConfig(NfcStatusEnum.DEV_NFC_GOTO_COOKBOOK)
                }
            }
        })
    }

    /**
     * The layout whose views initView looks up by id.
     */
    override fun getContentLayoutId(): Int {
        return R.layout.activity_device_aiscreen_nfc_touch
    }

    override fun initContentView(rootView: View?) {
        super.initContentView(rootView)
        initView()
        initData()
        initListener()
    }

    /**
     * When the extras are null, none of this runs, so iotId and productKey stay unset and no
     * stored status is shown.
     */
    public fun initData() {
        if (intent.extras != null) {
            iotId = intent.extras!!.getString("iotId") ?: ""
            productKey = intent.extras!!.getString("productKey") ?: ""
            supportAiScreen = intent.extras!!.getBoolean("supportAiScreen")
            try {
                // If the lookup throws ParamUnInitException, the error is logged and device stays
                // null; the screen still loads the stored status below.
                device = MarsDevicesManager.get().getDeviceByIotId(this, iotId)
            } catch (e: ParamUnInitException) {
                Logger.e(TAG, e.message)
            }
            // The stored status is read with this activity's productKey and iotId, while
            // setNFCConfig and the recipe calls write with presenter.iotId.
            refreshNfcUI(NFCSettingUtil.getNfcStatusEnum(productKey, iotId))
            if (supportAiScreen == true) {
                mRlAiScreen?.visibility = View.VISIBLE
                mViewLine1?.visibility = View.VISIBLE
            } else {
                mRlAiScreen?.visibility = View.GONE
                mViewLine1?.visibility = View.GONE
            }
        }
    }

    /**
     * 弹框选择一键启动信息
     */
    fun updateOneKeyStartName(type: Int, index: Int) {
        // The name view is shown before any checks. Example: with steam names [A, C], index 1
        // shows C, stores the C entity and sets ONE_KEY_START, while index 2 stores nothing. A
        // type that matches neither enum value changes nothing else.
        mTvOneKeyStartName?.visibility = View.VISIBLE
        if (type == CookTypeEnum.STEAM.value) {   //蒸箱
            // An empty list for the chosen type shows a toast asking for a one-key-start recipe
            // and saves nothing.
            if (mSteamListStr.size == 0) {
                ToastHelper.toast("请配置一键启动菜谱")
            } else {
                if (index < mSteamListStr.size) {   //防止index 越界
                    mTvOneKeyStartName?.text = mSteamListStr.get(index)
                    NFCSettingUtil.setNFCStartInfo(presenter.iotId, mSteamList.get(index))
                    setNFCConfig(NfcStatusEnum.DEV_NFC_GOTO_ONE_KEY_START)
                }
            }
        } else if (type == CookTypeEnum.ROAST.value) {    //烤箱
            if (mRoastListStr.size == 0) {
                ToastHelper.toast("请配置一键启动菜谱")
            } else {
                if (index < mRoastListStr.size) {   //防止index 越界
                    mTvOneKeyStartName?.text = mRoastListStr.get(index)
                    NFCSettingUtil.setNFCStartInfo(presenter.iotId, mRoastList.get(index))
                    setNFCConfig(NfcStatusEnum.DEV_NFC_GOTO_ONE_KEY_START)
                }
            }
        }
    }

    /**
     * Must run before initData: refreshNfcUI and the visibility changes go through these fields,
     * and the ?. calls would skip them silently while they are null.
     */
    fun initView() {
        viewExtras.titleBar.setDefaultTitleBarStyle("NFC设置")
        viewExtras.titleBar.setLeftBackListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                onBackPressed()
            }
        })
        mCheckBoxSmartControl = findViewById(R.id.switch_smart_control)
        mCheckBoxAIScreen = findViewById(R.id.switch_ai_screen)
        mCheckBoxOneKeyStart = findViewById(R.id.switch_one_key_start)
        mCheckBoxSmartCook = findViewById(R.id.switch_smart_cook)
        mTvOneKeyStartName = findViewById(R.id.tv_one_key_start_name)
        mRlAiScreen = findViewById(R.id.rl_ai_screen)
        mViewLine1 = findViewById(R.id.view_line1)
    }

    /**
     * Both the title-bar back and the system back end with RESULT_OK, whatever was changed.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        finish()
    }


    /**
     * A null list counts as empty. Items with cookType 1 go to steam, items with 2 go to roast,
     * and all other items are dropped. Example: A(1), B(2), C(3), D(1) gives steam [A, D], roast
     * [B] and secondList [[A, D], [B]].
     */
    override fun refreshConvenientMenu(list: ArrayList<QuickMenuEntity>?) {
        var data: ArrayList<QuickMenuEntity>? = list
        if (null == data) data = ArrayList<QuickMenuEntity>()
        mSteamList.clear()
        mRoastList.clear()
        // secondList is cleared and refilled with the same two lists, so it always has two
        // columns; without the clear, each refresh would add two more.
        secondList.clear()
        mSteamListStr.clear()
        mRoastListStr.clear()
        for (item in data) {
            if (item.cookType == 1) {
                mSteamList.add(item)
                mSteamListStr.add(item.menuName)
            } else if (item.cookType == 2) {
                mRoastList.add(item)
                mRoastListStr.add(item.menuName)
            }
        }

        secondList.add(mSteamListStr)
        secondList.add(mRoastListStr)
    }

    /**
     * Status values other than these four leave every switch as it is.
     */
    fun refreshNfcUI(mNfcStatusEnum: NfcStatusEnum) {
        when (mNfcStatusEnum) {
            NfcStatusEnum.DEV_NFC_GOTO_COOKBOOK -> {
                switchNfc(mCheckBoxSmartCook)
            }
            NfcStatusEnum.DEV_NFC_GOTO_AI_SCREEN -> {
                switchNfc(mCheckBoxAIScreen)
            }
            NfcStatusEnum.DEV_NFC_GOTO_ONE_KEY_START -> {
                switchNfc(mCheckBoxOneKeyStart)
            }
            NfcStatusEnum.DEV_NFC_GOTO_DEVICE_CONTROL -> {
                switchNfc(mCheckBoxSmartControl)
            }
            else -> {
            }
        }
    }

    /**
     * Clears isSelected and sets isEnabled on all four switches, then selects only the current
     * one. The checked state is not changed here, so it can differ from the selection.
     */
    fun switchNfc(currentCheckBox: CheckBox?) {
        mCheckBoxSmartControl?.isSelected = false
        mCheckBoxSmartControl?.isEnabled = true
        mCheckBoxAIScreen?.isSelected = false
        mCheckBoxAIScreen?.isEnabled = true
        mCheckBoxOneKeyStart?.isSelected = false
        mCheckBoxOneKeyStart?.isEnabled = true
        mCheckBoxSmartCook?.isSelected = false
        mCheckBoxSmartCook?.isEnabled = true

        //一键启动的菜谱名称展示
        mTvOneKeyStartName?.visibility =
            if (mCheckBoxOneKeyStart != currentCheckBox) View.GONE else View.VISIBLE
        // The name text comes from the saved recipe when one exists; otherwise the text already
        // shown stays.
        if (NFCSettingUtil.getNfcStartInfo(presenter.iotId) != null) {
            mTvOneKeyStartName?.text = NFCSettingUtil.getNfcStartInfo(presenter.iotId)?.menuName!!
        }

        currentCheckBox?.isSelected = true
    }

    /**
     * Saves the enum's desc under presenter.iotId, then redraws from the passed value instead of
     * reading the store again.
     */
    fun setNFCConfig(mNfcStatusEnum: NfcStatusEnum) {
        NFCSettingUtil.setNFCSetting(presenter.iotId, mNfcStatusEnum.desc)
        refreshNfcUI(mNfcStatusEnum)
    }

    /**
     * The presenter is given this activity as its view, and iotId is read from it later.
     */
    override fun createPresenter(): TemplateNfcSettingWithAiPresenter {
        return TemplateNfcSettingWithAiPresenter(this)
    }


    /**
     * The begin and end page traces surround the base onCreate, so they measure only the work of
     * the base class.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState)
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    override fun onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause()
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    /**
     * Only a launch trace is recorded, before the base call.
     */
    override fun onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart()
    }

    /**
     * The launch trace for resume is sent with false, after the page trace has ended.
     */
    override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume()
        PageManger.onTracePageEnd(this, "onResume", true);
        LaunchManager.onTracePage(this, "page_onResume", false);
    }

    override fun onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart()
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    /**
     * Only a launch trace is recorded here, before the base onStop.
     */
    override fun onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop()
    }
}
