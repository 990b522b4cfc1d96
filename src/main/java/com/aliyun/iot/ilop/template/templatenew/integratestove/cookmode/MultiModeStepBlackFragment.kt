/*
 * Lets the user choose a cook mode, temperature and time on three wheel pickers for one stage of a
 * multi-stage cook, then hands that choice back to the page that opened it. initContentView binds
 * the views and click listeners. onViewCreated then builds a CommonCookModeSelectNewBlackHelper
 * from the presenter's mode list and, when a stage is being edited, preloads that stage's values.
 * Confirming posts a ModifyMultiStepEvent on EventBus and pops the navigation back stack.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.navigation.fragment.findNavController

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.horizontal_page.event.ModifyMultiStepEvent
import com.aliyun.iot.ilop.horizontal_page.views.customWheelview.view.WheelPickerNew
import com.aliyun.iot.ilop.model.HxrCookModeEntity
import com.aliyun.iot.ilop.template.page.stoveCommonPage.dialog.CommonCookModeSelectNewBlackHelper
import com.tortelin.mylibrary.page.BizViewExtraFragment
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

import org.greenrobot.eventbus.EventBus

class MultiModeStepBlackFragment: BizViewExtraFragment<MultiModeStepBlackPresenter>(), MultiModeStepBlackContract.View {

    /**
     * The layout binds these as mode = frist_wheel, temperature = second_wheel, minute =
     * third_wheel, and updateUI passes them to the helper in that order.
     */
    private var mMode_wv: WheelPickerNew? = null
    private var mMinute_wv: WheelPickerNew? = null
    private var mTemp_wv: WheelPickerNew? = null
    private var mTvMiddUnitText: TextView? = null


    private var mTvEnsure: TextView? = null
    private var mTvTitle: TextView? = null
    private var mIvBack: AppCompatImageView? = null


    /**
     * Stays null until updateUI runs, so clickEnsure falls back to zero values if it is called
     * before then.
     */
    private var wheelPickerHelper : CommonCookModeSelectNewBlackHelper? = null

    override fun getContentLayoutId(): Int {
        return R.layout.dialog_device_multi_mode_detail_black
    }

    override fun initContentView(view: View?) {
        super.initContentView(view)

        getViewExtras().getTitleBar().hideDefaultTitleBar()
        mIvBack = findViewById(R.id.iv_back)
        mTvTitle = findViewById(R.id.tv_mode_title)
        mMode_wv = findViewById(R.id.frist_wheel)
        mTemp_wv = findViewById(R.id.second_wheel)
        mMinute_wv = findViewById(R.id.third_wheel)
        mTvMiddUnitText = findViewById(R.id.second_unit)

        mTvEnsure = findViewById(R.id.tv_ensure)

        initListener()
    }

    /**
     * The listeners use OnMultiClickListener, so clicks go through its doClick rather than
     * onClick.
     */
    fun initListener(){
        mIvBack?.setOnClickListener(object: OnMultiClickListener() {
            override fun doClick(view: View) {
                clickBack()
            }
        })
        mTvEnsure?.setOnClickListener(object: OnMultiClickListener() {
            override fun doClick(view: View) {
                clickEnsure()
            }
        })
    }
    fun clickBack(){
        findNavController().popBackStack()
    }
    /**
     * Builds a valid stage entry from the helper's current selection. Each field defaults to 0,
     * and modeName to null, when the helper or its selected mode is missing.
     */
    fun clickEnsure(){
        var data = MultiStageContentShowNewEntity()
        data.valid = 1
        data.mode = wheelPickerHelper?.mSelectMode?.mode ?: 0
        data.temp = wheelPickerHelper?.getTemp() ?: 0
        data.timer = wheelPickerHelper?.getTime() ?: 0
        data.modeName = wheelPickerHelper?.mSelectMode?.modeName

        // The steam check comes before the microwave check, so a mode with both flags set gets the
        // steam label. The gear is fixed at 2, so the label is the prefix text followed by "2" and
        // the gear suffix.
        var modeInfo : HxrCookModeEntity = presenter.mConvenientModeBlackImpl?.getModeInfoById(data.mode) ?: HxrCookModeEntity()
        if (modeInfo.hasSteam == 1){
            data.steamGear = 2
            data.showGear = "蒸汽"+data.steamGear+"档"
        }else if (modeInfo.hasMicrowave == 1){
            data.steamGear = 2
            data.showGear = "微波"+data.steamGear+"档"
        }


        // isModify, isAdd and mPosition travel with the entry so that the receiver can tell which
        // stage to replace or insert. The page closes only after the post.
        EventBus.getDefault().post(
            ModifyMultiStepEvent(
                presenter.isModify,
                presenter.isAdd,
                presenter.mPosition,
                data
            )
        )
        findNavController().popBackStack()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // updateUI dereferences the bound wheels with !!, so it must run after initContentView has
        // found them.
        updateUI()

    }
    fun updateUI(){
        mTvTitle?.text = getTitle(presenter.mPosition)
        this.wheelPickerHelper = CommonCookModeSelectNewBlackHelper(
            context as Activity, mMode_wv!!, mTemp_wv!!, mMinute_wv!!, mTvMiddUnitText!!,
            (presenter as MultiModeStepBlackPresenter).cookModeDataBeanArrayList, 0
        )
        wheelPickerHelper?.initConfig()
        // Preloads the previous mode, temperature and timer only when the presenter was given a
        // stage to modify.
        if (presenter.mCurrentModifyEntity != null && this.wheelPickerHelper != null){
            wheelPickerHelper!!.refreshLastData(presenter.mCurrentModifyEntity?.mode ?: 0, presenter.mCurrentModifyEntity?.temp ?: 0, presenter.mCurrentModifyEntity?.timer ?: 0)
        }
    }

    override fun createPresenter(): MultiModeStepBlackPresenter {
        return MultiModeStepBlackPresenter(this)
    }

    /**
     * Positions 0, 1 and 2 map to the first, second and third stage labels. Any other position,
     * for example 3, gets an empty title.
     */
    fun getTitle(position: Int): String{
        when (position) {
            0 -> {
                return "第一段"
            }
            1 -> {
                return "第二段"
            }
            2 -> {
                return "第三段"
            }
            else -> {
                return ""
            }
        }
    }
}
