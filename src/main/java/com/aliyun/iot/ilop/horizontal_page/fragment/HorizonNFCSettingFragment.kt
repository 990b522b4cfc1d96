/*
 * Lets the user pick which single action an NFC touch triggers for one device: device control, the
 * AI screen, one-key start of a quick recipe, or the cookbook. The four switches act as a radio
 * group. switchNfc unchecks and enables all of them, then checks and disables the chosen one, so
 * the active choice cannot be clicked off. A tap on an unchecked switch leaves it checked. Its
 * listener then saves the mode through NFCSettingUtil, keyed by the presenter's iotId, and redraws
 * the group. The presenter's quick menu list arrives in refreshConvenientMenu and fills the
 * two-column recipe picker that one-key start opens first.
 */
package com.aliyun.iot.ilop.horizontal_page.fragment

import android.view.View
import android.widget.Switch
import android.widget.TextView

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.model.NfcStatusEnum
import com.aliyun.iot.ilop.device.model.integratedstove.CookTypeEnum
import com.aliyun.iot.ilop.horizontal_page.dialog.entry.QuickMenuEntity
import com.aliyun.iot.ilop.horizontal_page.handle.IDeviceHandle
import com.aliyun.iot.ilop.horizontal_page.views.HxrNfcConnectDoubleColumnDialog
import com.aliyun.iot.ilop.nfc.NFCSettingUtil
import com.tortelin.mylibrary.page.BizViewExtraFragment
import com.tortelin.mylibrary.view.NonScrollViewPager
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

class HorizonNFCSettingFragment : BizViewExtraFragment<HorizonNfcSettingPresenter>(), HorizonNfcSettingContract.View {

    private var mSwitchSmartControl: Switch? = null
    internal var mSwitchOneKeyStart: Switch? = null
    private var mSwitchAIScreen: Switch? = null
    private var mSwitchSmartCook: Switch? = null
    private var mTvOneKeyStartName: TextView? = null
    /**
     * Entities and their names are split by cookType. Each entity list stays index-aligned with
     * its name list, so one picker row index selects both.
     */
    private val mSteamList = arrayListOf<QuickMenuEntity>()
    private val mRoastList = arrayListOf<QuickMenuEntity>()
    private val mSteamListStr = arrayListOf<String>()
    private val mRoastListStr = arrayListOf<String>()
    /**
     * First picker column: the steamed and roasted category labels, in the same order as the
     * sublists of secondList.
     */
    private val typeList = arrayListOf("蒸菜", "烤菜")
    /**
     * Second picker column, rebuilt by refreshConvenientMenu as [steam names, roast names]. It
     * stays empty until the menu request answers.
     */
    private val secondList = arrayListOf<ArrayList<String>>()

    private lateinit var mPager: NonScrollViewPager
    var mDeviceHandle: IDeviceHandle? = null

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_device_aiscreen_nfc_touch
    }

    override fun initContentView(contentView: View?) {
        super.initContentView(contentView)

        viewExtras.titleBar.hideDefaultTitleBar()
        viewExtras.titleBar.hideTitleBarBottomLine()

        mSwitchSmartControl = findViewById<Switch>(R.id.switch_smart_control)
        mSwitchAIScreen = findViewById<Switch>(R.id.switch_ai_screen)
        mSwitchOneKeyStart = findViewById<Switch>(R.id.switch_one_key_start)
        mSwitchSmartCook = findViewById<Switch>(R.id.switch_smart_cook)
        mTvOneKeyStartName = findViewById<TextView>(R.id.tv_one_key_start_name)
        // The page sits in its parent's settings pager, which switchFragment turns.
        mPager = requireParentFragment().requireView().findViewById(R.id.viewPager)

        // Listeners are attached first; initData then checks the switch of the stored mode.
        initListener()
        initData()
    }

    private fun initListener() {
        mSwitchSmartControl?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                // Android toggles the switch before the click arrives, so isChecked is true only
                // when an unselected switch was tapped. The selected switch is disabled by
                // switchNfc and gets no clicks.
                if (mSwitchSmartControl != null && mSwitchSmartControl!!.isChecked)
                    setNFCConfig(NfcStatusEnum.DEV_NFC_GOTO_DEVICE_CONTROL)
            }

        })
        mSwitchAIScreen?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                if (mSwitchAIScreen != null && mSwitchAIScreen!!.isChecked)
                    setNFCConfig(NfcStatusEnum.DEV_NFC_GOTO_AI_SCREEN)
            }

        })

        // Tapping the recipe name changes the recipe while one-key start stays the mode. switchNfc
        // shows the name only in that mode.
        mTvOneKeyStartName?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                if (mSwitchOneKeyStart != null && mSwitchOneKeyStart!!.isChecked) {
                    HxrNfcConnectDoubleColumnDialog.builder(context)
                        .setTitle("设置一键启动的便捷菜谱")
                        .setFirstDatas_2(typeList)
                        .setFirstIndex(1)
                        .setSecondDatas_2(secondList)
                        .setSecondIndex(1)
                        .setLeftTxet("取消")
                        .setLeftClick(object : HxrNfcConnectDoubleColumnDialog.OnCancelListener {
                            override fun onCancel(dialog: HxrNfcConnectDoubleColumnDialog?) {
                                dialog?.dismissDialog()
                                // Nothing was saved yet, so redrawing from the stored mode keeps
                                // the screen on the current selection.
                                initData()
                            }
                        })
                        .setRightText("确定")
                        .setRightClick_2(object :
                            HxrNfcConnectDoubleColumnDialog.OnSelectListener {
                            override fun onClick(
                                first: Int,
                                second: Int,
                                dialog: HxrNfcConnectDoubleColumnDialog?
                            ) {
                                dialog?.dismiss()
                                // The recipe is saved before the mode, so the redraw in switchNfc
                                // reads and shows the new name.
                                updateOneKeyStartName(first, second)
                                setNFCConfig(NfcStatusEnum.DEV_NFC_GOTO_ONE_KEY_START)
                            }

                        })

                        .show()
                }
            }

        })

        // Turning one-key start on asks for a recipe first, and the mode is saved only on confirm.
        mSwitchOneKeyStart?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                if (mSwitchOneKeyStart != null && mSwitchOneKeyStart!!.isChecked) {
                    HxrNfcConnectDoubleColumnDialog.builder(context)
                        .setTitle("设置一键启动的便捷菜谱")
                        .setFirstDatas_2(typeList)
                        .setFirstIndex(1)
                        .setSecondDatas_2(secondList)
                        .setSecondIndex(1)
                        .setLeftTxet("取消")
                        .setLeftClick(object : HxrNfcConnectDoubleColumnDialog.OnCancelListener {
                            override fun onCancel(dialog: HxrNfcConnectDoubleColumnDialog?) {
                                dialog?.dismissDialog()
                                // Cancel drops the tapped switch back to off. The switch of the
                                // previously saved mode was never touched and stays checked.
                                mSwitchOneKeyStart?.setChecked(false)
                            }
                        })
                        .setRightText("确定")
                        .setRightClick_2(object :
                            HxrNfcConnectDoubleColumnDialog.OnSelectListener {
                            override fun onClick(
                                first: Int,
                                second: Int,
                                dialog: HxrNfcConnectDoubleColumnDialog?
                            ) {
                                dialog?.dismiss()
                                updateOneKeyStartName(first, second)
                                setNFCConfig(NfcStatusEnum.DEV_NFC_GOTO_ONE_KEY_START)
                            }

                        })

                        .show()
                }
            }

        })

        mSwitchSmartCook?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                if (mSwitchSmartCook != null && mSwitchSmartCook!!.isChecked)
                    setNFCConfig(NfcStatusEnum.DEV_NFC_GOTO_COOKBOOK)
            }

        })
    }

    override fun createPresenter(): HorizonNfcSettingPresenter {
        return HorizonNfcSettingPresenter(this)
    }

    /**
     * Redraws the switches from the mode stored for the presenter's productKey and iotId. Both are
     * empty strings if the fragment got no arguments.
     */
    fun initData() {
        refreshNfcUI(
            NFCSettingUtil.getNfcStatusEnum(
                presenter.productKey,
                presenter.iotId
            )
        )
    }

    override fun refreshConvenientMenu(arrayList: ArrayList<QuickMenuEntity>?) {
        // A null response becomes an empty list, which leaves secondList as two empty columns.
        var list: ArrayList<QuickMenuEntity> = arrayList ?: arrayListOf()

        mSteamList.clear()
        mRoastList.clear()
        secondList.clear()

        mSteamListStr.clear()
        mRoastListStr.clear()

        // cookType 1 goes to steam, 2 goes to roast, and any other value is dropped. Example:
        // entries a, b, c with types 2, 1, 2 give steam [b] and roast [a, c].
        list.forEach {
            if (it.cookType == 1) {
                mSteamList.add(it)
                mSteamListStr.add(it.menuName)
            } else if (it.cookType == 2) {
                mRoastList.add(it)
                mRoastListStr.add(it.menuName)
            }
        }
        // Steam is added before roast to match the order of typeList.
        secondList.add(mSteamListStr)
        secondList.add(mRoastListStr)
    }

    fun refreshNfcUI(mNfcStatusEnum: NfcStatusEnum) {
        // Any other mode leaves every switch as it is.
        when (mNfcStatusEnum) {
            NfcStatusEnum.DEV_NFC_GOTO_COOKBOOK -> {
                switchNfc(mSwitchSmartCook)
            }

            NfcStatusEnum.DEV_NFC_GOTO_DEVICE_CONTROL -> {
                switchNfc(mSwitchSmartControl)
            }

            NfcStatusEnum.DEV_NFC_GOTO_ONE_KEY_START -> {
                switchNfc(mSwitchOneKeyStart)
            }

            NfcStatusEnum.DEV_NFC_GOTO_AI_SCREEN -> {
                switchNfc(mSwitchAIScreen)
            }

            else -> {
            }
        }
    }

    /**
     * Every selection path ends here. The mode is stored under iotId so a later initData restores
     * it, and the group is then redrawn.
     */
    fun setNFCConfig(mNfcStatusEnum: NfcStatusEnum) {
        /**
         * 首先保存nfc无感启动的数据库，根据当前设备ID
         */
        NFCSettingUtil.setNFCSetting(presenter.iotId, mNfcStatusEnum.desc)

        /**
         * 然后刷新界面
         */
        refreshNfcUI(mNfcStatusEnum)
    }

    /**
     * Turns the parent's pager to page id.
     */
    fun switchFragment(id: Int) {
        mPager.setCurrentItem(id)


    }

    /**
     * All four switches are reset to unchecked and enabled before the chosen one is checked and
     * disabled. A null argument leaves all four off and enabled.
     */
    fun switchNfc(mSelectNfc: Switch?) {
        mSwitchSmartControl?.setChecked(false)
        mSwitchSmartControl?.setEnabled(true)

        mSwitchAIScreen?.setChecked(false)
        mSwitchAIScreen?.setEnabled(true)

        mSwitchOneKeyStart?.setChecked(false)
        mSwitchOneKeyStart?.setEnabled(true)

        mSwitchSmartCook?.setChecked(false)
        mSwitchSmartCook?.setEnabled(true)


        // The recipe name shows only when one-key start is the choice. Its text comes from the
        // stored start info, which is kept from the last pick even while another mode is active.
        mTvOneKeyStartName?.visibility =
            if (mSwitchOneKeyStart == mSelectNfc) View.VISIBLE else View.GONE
        if (NFCSettingUtil.getNfcStartInfo(presenter.iotId) != null) {
            mTvOneKeyStartName?.setText(
                NFCSettingUtil.getNfcStartInfo(presenter.iotId)?.menuName!!
            )
        }

        mSelectNfc?.isChecked = true
        mSelectNfc?.isEnabled = false
    }

    /**
     * typeindex is the picker's first column and itemindex the row within that type's list. The
     * entity is stored under iotId so switchNfc can show its menuName later. If typeindex matches
     * neither CookTypeEnum value, nothing is stored and the old text stays, now made visible.
     */
    fun updateOneKeyStartName(typeindex: Int, itemindex: Int) {
        mTvOneKeyStartName?.visibility = View.VISIBLE
        if (typeindex == CookTypeEnum.STEAM.value) {
            mTvOneKeyStartName?.text = mSteamListStr[itemindex]
            NFCSettingUtil.setNFCStartInfo(
                presenter.iotId,
                mSteamList[itemindex]
            )
        } else if (typeindex == CookTypeEnum.ROAST.value) {
            mTvOneKeyStartName?.text = mRoastListStr[itemindex]
            NFCSettingUtil.setNFCStartInfo(
                presenter.iotId,
                mRoastList[itemindex]
            )
        }

    }

}
