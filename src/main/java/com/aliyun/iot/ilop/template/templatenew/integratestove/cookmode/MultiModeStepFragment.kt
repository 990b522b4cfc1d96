/*
 * Lets the user set the mode, temperature and time for one stage of a multi-stage cooking program
 * using three wheels, then hands the stage back to the previous screen. The presenter parses the
 * navigation arguments and supplies the supported mode list and, when editing, the stage's current
 * values. The fragment binds its views and click handlers in initContentView and then, in
 * onViewCreated, builds the wheel helper from the presenter's data. Confirming reads the wheel
 * selections, adds gear information from the mode's steam or microwave flags, posts a
 * ModifyMultiStepEvent and pops the navigation stack.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.horizontal_page.event.ModifyMultiStepEvent
import com.aliyun.iot.ilop.model.HxrCookModeEntity
import com.aliyun.iot.ilop.template.page.stoveCommonPage.dialog.CommonCookModeSelectNewHelper
import com.tortelin.mylibrary.page.BizViewExtraFragment
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.jzxiang.pickerview.wheel.WheelView
import org.greenrobot.eventbus.EventBus

class MultiModeStepFragment : BizViewExtraFragment<MultiModeStepPresenter>(), MultiModeStepContract.View {

    private var mIvBack: ImageView? = null
    private var mTvTitle: TextView? = null

    private var mMode_wv: WheelView? = null
    private var mTemp_wv: WheelView? = null
    private var mMinute_wv: WheelView? = null

    private var mTvMiddCowText: TextView? = null
    private var mTvMiddUnitText: TextView? = null
    private var mTvEnsure: TextView? = null
    private var wheelPickerHelper: CommonCookModeSelectNewHelper? = null


    override fun getContentLayoutId(): Int {
        return R.layout.dialog_device_multi_mode_detail
    }

    /**
     * Views are looked up before initListener runs because the listeners are attached through
     * these nullable references, and a click handler would be skipped if its view were still null.
     */
    override fun initContentView(view: View?) {
        super.initContentView(view)
        viewExtras.titleBar.hideDefaultTitleBar()
        mIvBack = findViewById(R.id.iv_back)
        mTvTitle = findViewById(R.id.tv_mode_title)

        mMode_wv = findViewById(R.id.mode_wheel)
        mTemp_wv = findViewById(R.id.temp_wheel)
        mMinute_wv = findViewById(R.id.minute_wheel)

        mTvMiddCowText = findViewById(R.id.tv_midd_cow)
        mTvMiddUnitText = findViewById(R.id.tv_midd_unit)
        mTvEnsure = findViewById(R.id.tv_right)

        initListener()
    }

    fun initListener() {
        mIvBack?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                clickBack()
            }
        })
        mTvEnsure?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                clickEnsure()
            }
        })
    }


    /**
     * updateUI runs here, after initContentView has bound the wheels and text views that updateUI
     * passes to the helper.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateUI()
    }

    fun updateUI() {
        mTvTitle?.text = getTitle(presenter.mPosition)

        // The wheel helper shows only the modes in the presenter's list, which the presenter
        // builds from the selected box.
        wheelPickerHelper = CommonCookModeSelectNewHelper(context as Activity,
                mMode_wv!!,
                mTemp_wv!!,
                mMinute_wv!!,
                mTvMiddCowText!!,
                mTvMiddUnitText!!,
                presenter.cookModeDataBeanArrayList,
                0)
        // initConfig must run before refreshLastData, which preselects the stored mode,
        // temperature and timer. When a stored field is null, 0 is used in its place.
        wheelPickerHelper?.initConfig()
        if (presenter.mCurrentModifyEntity != null) {
            wheelPickerHelper?.refreshLastData(
                    presenter.mCurrentModifyEntity?.mode ?: 0,
                    presenter.mCurrentModifyEntity?.temp ?: 0,
                    presenter.mCurrentModifyEntity?.timer ?: 0)
        }
    }

    /**
     * Positions 0, 1 and 2 map to fixed stage labels, and any other position gives an empty title.
     */
    fun getTitle(position: Int): String {
        var title = ""
        when (position) {
            0 -> {
                title = "第一段"
            }
            1 -> {
                title = "第二段"
            }
            2 -> {
                title = "第三段"
            }
        }
        return title
    }


    fun clickBack() {
        findNavController().popBackStack()
    }

    fun clickEnsure() {
        // Each confirmed stage is built with valid set to 1. Missing helper selections default to
        // mode 0, temp 0 and timer 0.
        val modeContentEntity = MultiStageContentShowNewEntity()
        modeContentEntity.valid = 1
        modeContentEntity.mode = wheelPickerHelper?.mSelectMode?.mode ?: 0
        modeContentEntity.temp = wheelPickerHelper?.getTemp() ?: 0
        modeContentEntity.timer = wheelPickerHelper?.getTime() ?: 0
        modeContentEntity.modeName = wheelPickerHelper?.mSelectMode?.modeName

       // If the mode id has no matching info, a default entity is used so that the steam and
       // microwave flags can still be read.
       val modeInfoById = presenter.mConvenientModeBlackImpl.getModeInfoById(modeContentEntity.mode)
               ?: HxrCookModeEntity()
        val hasSteam = modeInfoById.hasSteam
        // Steam is checked first, so a mode with both flags is labelled as steam. Both branches
        // set gear 2, so a steam mode shows "蒸汽2档". If neither flag is 1, the gear fields are left
        // at the entity's defaults.
        if (hasSteam == 1) {
            //有蒸汽
            modeContentEntity.steamGear = 2
            modeContentEntity.showGear = "蒸汽${modeContentEntity.steamGear}档"
        }else {
            val hasMicrowave = modeInfoById.hasMicrowave
            if(hasMicrowave==1){
                modeContentEntity.steamGear = 2
                modeContentEntity.showGear = "微波${modeContentEntity.steamGear}档"
            }
        }

        // The event carries isModify, isAdd and the position so the receiver knows which stage to
        // replace or add. The screen then closes.
        EventBus.getDefault().post(ModifyMultiStepEvent(presenter.isModify, presenter.isAdd, presenter.mPosition, modeContentEntity))
        findNavController().popBackStack()
    }


    override fun createPresenter(): MultiModeStepPresenter {
        return MultiModeStepPresenter(this)
    }

}
