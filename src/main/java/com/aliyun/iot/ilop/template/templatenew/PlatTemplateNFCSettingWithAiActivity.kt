/*
 * Lets the user pick the one action an NFC touch on a device triggers: device control, AI screen,
 * cookbook, or one-key start of a chosen steam or roast recipe. initContentView binds the views,
 * reads the intent extras and the cached choice, then wires the click listeners. Every accepted
 * choice goes through setNFCConfig, which saves the choice's desc through NFCSettingUtil under the
 * presenter's iotId and re-marks the rows through refreshNfcUI and switchNfc. The recipe picker
 * reads secondList, which refreshConvenientMenu rebuilds from a quick-menu list, so the picker's
 * second column stays empty until that method has run. The lifecycle overrides only add page
 * tracing around the framework calls.
 */
package com.aliyun.iot.ilop.template.templatenew

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.device.ParamUnInitException
import com.aliyun.iot.ilop.device.model.NfcStatusEnum
import com.aliyun.iot.ilop.device.model.integratedstove.CookTypeEnum
import com.aliyun.iot.ilop.horizontal_page.dialog.entry.QuickMenuEntity
import com.aliyun.iot.ilop.horizontal_page.handle.IDeviceHandle
import com.aliyun.iot.ilop.nfc.NFCSettingUtil
import com.tortelin.mylibrary.cache.CacheUtils
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.efs.sdk.launch.LaunchManager
import com.jzxiang.pickerview.DoubleColumnPickerNewDialog
import com.jzxiang.pickerview.listener.OnDoubleColumnSelectListener
import com.umeng.pagesdk.PageManger

class PlatTemplateNFCSettingWithAiActivity : BizViewExtraActivity<TemplateNfcSettingWithAiPresenter>(),
    TemplateNfcSettingWithAiContract.View {

    /**
     * Tag for Logger output, used when the device lookup in initData fails.
     */
    private val TAG = PlatTemplateNFCSettingWithAiActivity::class.java.simpleName
    private var mCheckBoxSmartControl: CheckBox? = null
    private var mCheckBoxAIScreen: CheckBox? = null
    var mCheckBoxOneKeyStart: CheckBox? = null
    private var mCheckBoxSmartCook: CheckBox? = null
    private var mTvOneKeyStartName: TextView? = null
    private var mRlAiScreen: RelativeLayout? = null
    private var mRlQuick: RelativeLayout? = null
    private var mViewLine1: View? = null
    private var mViewLine2: View? = null
    var mDeviceHandle: IDeviceHandle? = null
    /**
     * Stays null when the lookup throws ParamUnInitException or when the intent carries no extras.
     */
    private var device: CommonMarsDevice? = null
    /**
     * Set only in initData, and only when extras exist; the NFC saves read presenter.iotId instead
     * of this field.
     */
    lateinit var iotId: String
    lateinit var productKey: String
    var supportAiScreen: Boolean = false
    var supportQuickStart: Boolean = false

    /**
     * Entities and their names are filled in parallel by refreshConvenientMenu, so index i in
     * mSteamList matches index i in mSteamListStr; the same holds for the roast pair.
     */
    private val mSteamList = ArrayList<QuickMenuEntity>()
    private val mRoastList = ArrayList<QuickMenuEntity>()
    private val mSteamListStr = ArrayList<String>()
    private val mRoastListStr = ArrayList<String>()

    /**
     * First picker column; its order matches secondList, whose index 0 holds the steam names and
     * index 1 the roast names.
     */
    private val typeList: ArrayList<String> = arrayListOf("蒸", "烤")
    private val secondList = ArrayList<ArrayList<String>>()
    /**
     * Used when no choice is cached; initData replaces it with the defaultSet extra, or with an
     * empty string when that extra is missing.
     */
    var defaultSelect = "智能控制"

    private fun initListener() {
        // Acts only on a click that leaves the box checked, so unchecking a box saves nothing; the
        // row's marked look comes from setSelected in switchNfc, not from isChecked.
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

        // Tapping the recipe name reopens the same picker, so a new recipe can be chosen without
        // toggling the one-key box.
        mTvOneKeyStartName?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                DoubleColumnPickerNewDialog.Builder<Int>()
                    .setTag("")
                    .setTitle("")
                    .setFristList(typeList) // 第一组列表数据
                    .setFirstIndex(0) // 第一组默认显示的下标
                    .setSecondList(secondList) // 第二组列表数据
                    .setSecondIndex(0) // 第二组默认下标
                    .setCyclic(false) // 是否循环滚动
                    .setFirstUnit("") //第一单位
                    .setSecondUnit("") //第二单位

                    .setSelectListener(object : OnDoubleColumnSelectListener<Int> {
                        // Cancel unchecks the one-key box on both picker paths and leaves the
                        // saved NFC choice as it was.
                        override fun cancelDateSet(numberPickerView1: Int?, numberPickerView2: Int?) {
                            mCheckBoxOneKeyStart?.setChecked(false)
                        }

                        // Like the checkbox path, NFC switches to one-key start only when
                        // updateOneKeyStartName stored a recipe (it calls setNFCConfig then).
                        override fun onDateSet(
                            dialogFragment: DialogFragment,
                            numberPickerView1: Int,
                            numberPickerView2: Int
                        ) {
                            dialogFragment.dismiss()
                            updateOneKeyStartName(numberPickerView1, numberPickerView2)
                        }
                    }).build()
                    .commitShow(this@PlatTemplateNFCSettingWithAiActivity)
            }
        })
        // Checking this box saves nothing yet: one-key start is saved only after a recipe is
        // picked, so the checked state can differ from the saved mode until the picker closes.
        mCheckBoxOneKeyStart?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (mCheckBoxOneKeyStart?.isChecked == true) {
                    DoubleColumnPickerNewDialog.Builder<Int>()
                        .setTag("")
                        .setTitle("")
                        .setFristList(typeList) // 第一组列表数据
                        .setFirstIndex(0) // 第一组默认显示的下标
                        .setSecondList(secondList) // 第二组列表数据
                        .setSecondIndex(0) // 第二组默认下标
                        .setCyclic(false) // 是否循环滚动
                        .setFirstUnit("") //第一单位
                        .setSecondUnit("") //第二单位

                        .setSelectListener(object : OnDoubleColumnSelectListener<Int> {
                            override fun cancelDateSet(numberPickerView1: Int?, numberPickerView2: Int?) {
                                mCheckBoxOneKeyStart?.setChecked(false)
                            }

                            override fun onDateSet(
                                dialogFragment: DialogFragment,
                                numberPickerView1: Int,
                                numberPickerView2: Int
                            ) {
                                dialogFragment.dismiss()
                                updateOneKeyStartName(numberPickerView1, numberPickerView2)
                            }
                        }).build()
                        .commitShow(this@PlatTemplateNFCSettingWithAiActivity)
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

    override fun getContentLayoutId(): Int {
        return R.layout.activity_device_aiscreen_nfc_touch
    }

    /**
     * Views are bound before initData, which changes their visibility and selection, and the
     * listeners are attached last.
     */
    override fun initContentView(contentView: View?) {
        super.initContentView(contentView)
        initView()
        initData()
        initListener()
    }

    fun initData() {
        // With no extras nothing below runs: the lateinit fields stay unset and no row is marked.
        val bundle = intent.extras
        if (bundle != null) {
            iotId = bundle.getString("iotId") ?: ""
            productKey = bundle.getString("productKey") ?: ""
            supportAiScreen = bundle.getBoolean("supportAiScreen")
            supportQuickStart = bundle.getBoolean("isSupportQuickStart")
            defaultSelect = bundle.getString("defaultSet") ?: ""
            try {
                device = MarsDevicesManager.get().getDeviceByIotId(this, iotId)
            } catch (e: ParamUnInitException) {
                Logger.e(TAG, e.message)
            }
            // A cached desc under the key "nfc-" plus iotId wins; a missing or empty entry falls
            // back to defaultSelect, and the desc is then mapped to an enum by
            // NfcStatusEnum.getSwitchByDesc.
            var nfcMode = CacheUtils.APP.get("nfc-" + iotId)
            if (nfcMode == null) {
                nfcMode = ""
            }
            var mNfcStatusEnum = NfcStatusEnum.DEV_NFC_GOTO_DEVICE_CONTROL
            if (TextUtils.isEmpty(nfcMode)) {
                nfcMode = defaultSelect
            }

            mNfcStatusEnum = NfcStatusEnum.getSwitchByDesc(nfcMode)
            refreshNfcUI(mNfcStatusEnum)

            // The AI screen and quick-start rows and their divider lines are hidden unless the
            // matching boolean extra is true; a missing extra reads as false.
            if (supportAiScreen) {
                mRlAiScreen?.visibility = View.VISIBLE
                mViewLine1?.visibility = View.VISIBLE
            } else {
                mRlAiScreen?.visibility = View.GONE
                mViewLine1?.visibility = View.GONE
            }

            if (supportQuickStart) {
                mRlQuick?.visibility = View.VISIBLE
                mViewLine2?.visibility = View.VISIBLE
            } else {
                mRlQuick?.visibility = View.GONE
                mViewLine2?.visibility = View.GONE
            }
        }
    }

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
        mRlQuick = findViewById(R.id.layout_quick)
        mViewLine1 = findViewById(R.id.view_line1)
        mViewLine2 = findViewById(R.id.view_line_quick)
    }

    /**
     * Both the system back and the title-bar back finish with RESULT_OK whatever was chosen;
     * choices are saved as they are made, not here.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun refreshConvenientMenu(menu: ArrayList<QuickMenuEntity>?) {
        // A null menu is treated as empty, so secondList still ends up with two empty columns.
        var menuList = menu
        if (menuList == null) {
            menuList = ArrayList()
        }

        // Everything is cleared first, so repeated calls replace the picker data rather than
        // append to it.
        mSteamList.clear()
        mRoastList.clear()
        secondList.clear()

        mSteamListStr.clear()
        mRoastListStr.clear()

        // cookType 1 goes to steam and 2 to roast; any other type is dropped. Example: items with
        // types [2, 1, 3, 1] give steam names from items 2 and 4 and a roast name from item 1.
        menuList.forEach { item ->
            if (item.cookType == 1) {
                mSteamList.add(item)
                mSteamListStr.add(item.menuName)
            } else if (item.cookType == 2) {
                mRoastList.add(item)
                mRoastListStr.add(item.menuName)
            }
        }
        // Steam is added first to line up with typeList's order.
        secondList.add(mSteamListStr)
        secondList.add(mRoastListStr)
    }

    fun refreshNfcUI(mNfcStatusEnum: NfcStatusEnum) {
        // Any other enum value changes nothing on screen.
        when (mNfcStatusEnum) {
            NfcStatusEnum.DEV_NFC_GOTO_COOKBOOK -> {
                switchNfc(mCheckBoxSmartCook)
            }

            NfcStatusEnum.DEV_NFC_GOTO_DEVICE_CONTROL -> {
                switchNfc(mCheckBoxSmartControl)
            }

            NfcStatusEnum.DEV_NFC_GOTO_ONE_KEY_START -> {
                switchNfc(mCheckBoxOneKeyStart)
            }

            NfcStatusEnum.DEV_NFC_GOTO_AI_SCREEN -> {
                switchNfc(mCheckBoxAIScreen)
            }

            else -> {}
        }
    }

    fun setNFCConfig(mNfcStatusEnum: NfcStatusEnum) {
        // Saves before refreshing, so switchNfc can read a start recipe stored just before a
        // one-key start save.
        NFCSettingUtil.setNFCSetting(presenter.iotId, mNfcStatusEnum.desc)
        refreshNfcUI(mNfcStatusEnum)
    }

    fun switchNfc(button: CheckBox?) {
        // All four rows are reset and only the passed button is marked afterwards, so at most one
        // row looks selected; a null button leaves none marked.
        mCheckBoxSmartControl?.setSelected(false)
        mCheckBoxSmartControl?.setEnabled(true)
        mCheckBoxAIScreen?.setSelected(false)
        mCheckBoxAIScreen?.setEnabled(true)
        mCheckBoxOneKeyStart?.setSelected(false)
        mCheckBoxOneKeyStart?.setEnabled(true)
        mCheckBoxSmartCook?.setSelected(false)
        mCheckBoxSmartCook?.setEnabled(true)
        // The recipe name is shown only when the one-key row is the one being marked.
        mTvOneKeyStartName?.visibility = if (mCheckBoxOneKeyStart == button) View.VISIBLE else View.GONE

        // The text is replaced only if a start recipe is stored; otherwise the label keeps
        // whatever it last showed.
        if (NFCSettingUtil.getNfcStartInfo(presenter.iotId) != null) {
            mTvOneKeyStartName?.text = NFCSettingUtil.getNfcStartInfo(presenter.iotId)?.menuName!!
        }
        button?.setSelected(true)

    }

    fun updateOneKeyStartName(position: Int, secondPosition: Int) {
        // Made visible even when the chosen list is empty and only the toast appears.
        mTvOneKeyStartName?.visibility = View.VISIBLE
        // The first column's value is matched against CookTypeEnum values. Example: with three
        // steam recipes and secondPosition 1, the label shows mSteamListStr[1], mSteamList[1] is
        // stored as the start recipe, and NFC switches to one-key start; a secondPosition of 3 or
        // more saves nothing.
        if (position == CookTypeEnum.STEAM.value) {
            if (mSteamListStr.size == 0) {
                ToastHelper.toast("请配置一键启动菜谱")
            } else if (secondPosition < mSteamListStr.size) {
                mTvOneKeyStartName?.text = mSteamListStr[secondPosition]
                NFCSettingUtil.setNFCStartInfo(presenter.iotId, mSteamList[secondPosition])
                setNFCConfig(NfcStatusEnum.DEV_NFC_GOTO_ONE_KEY_START)
            }

        } else if (position == CookTypeEnum.ROAST.value) {
            if (mRoastListStr.size == 0) {
                ToastHelper.toast("请配置一键启动菜谱")
            } else if (secondPosition < mRoastListStr.size) {
                mTvOneKeyStartName?.text = mRoastListStr[secondPosition]
                NFCSettingUtil.setNFCStartInfo(presenter.iotId, mRoastList[secondPosition])
                setNFCConfig(NfcStatusEnum.DEV_NFC_GOTO_ONE_KEY_START)
            }

        }

    }

    override fun createPresenter(): TemplateNfcSettingWithAiPresenter {
        return TemplateNfcSettingWithAiPresenter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The page trace begin and end calls bracket super.onCreate so the traced span covers the
        // framework's own work; the other lifecycle overrides follow the same pattern.
        LaunchManager.onTracePage(this, "page_onCreate", true)
        PageManger.onTracePageBegin(this, "onCreate", true)
        super.onCreate(savedInstanceState)
        PageManger.onTracePageEnd(this, "onCreate", true)
    }

    override fun onPause() {
        PageManger.onTracePageBegin(this, "onPause", true)
        super.onPause()
        PageManger.onTracePageEnd(this, "onPause", true)
    }

    override fun onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true)
        super.onRestart()
    }

    override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()
        PageManger.onTracePageEnd(this, "onResume", true)
        // This launch trace runs after super and passes false, unlike the other launch trace
        // calls.
        LaunchManager.onTracePage(this, "page_onResume", false)
    }

    override fun onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true)
        PageManger.onTracePageBegin(this, "onStart", true)
        super.onStart()
        PageManger.onTracePageEnd(this, "onStart", true)
    }

    override fun onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true)
        super.onStop()
    }
}
