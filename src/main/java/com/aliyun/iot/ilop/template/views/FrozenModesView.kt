/*
 * Builds a two-level picker for frozen-food cooking programs: a horizontal list of programs parsed
 * from a bundled JSON asset, and a vertical list of the chosen program's steps. initModes must run
 * first, because it loads allModes and creates both lateinit adapters. Tapping a program swaps
 * selectSteps and reports the choice. Tapping a step opens a popup, and its confirmed time and
 * temperature are written into that step object and reported again. currentSelect is shared by the
 * program highlight, the step list and every listener report.
 */
package com.aliyun.iot.ilop.template.views

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.model.integratedstove.CookModeEntity
import com.aliyun.iot.ilop.device.model.integratedstove.CookParamStateEnum
import com.aliyun.iot.ilop.device.model.integratedstove.SideEnum
import com.aliyun.iot.ilop.model.HxrCookModeEntity
import com.aliyun.iot.ilop.model.HxrFrozenEntity
import com.aliyun.iot.ilop.template.page.bean.MultiStageContentShowEntity
import com.aliyun.iot.ilop.template.page.stoveCommonPage.dialog.CommonMultiStepPopwindow
import com.aliyun.iot.ilop.utils.AssertsUtil
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.view.DividerItemWidthDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renlano.huofen.util.SizeUtils

class FrozenModesView : ConstraintLayout, IDynamicModeView {

    /**
     * Both adapters are created only in initModes, so touching them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mAdapterTypeName: BaseQuickAdapter<HxrFrozenEntity, BaseViewHolder>
    private lateinit var mAdapterSteps: BaseQuickAdapter<HxrCookModeEntity, BaseViewHolder>
    private var mModeSelectListener: OnModeSelectListener? = null
    private val mRvTypeName: RecyclerView
    private val mRvSteps: RecyclerView

    /**
     * allModes is replaced wholesale by initModes.
     */
    private var allModes = arrayListOf<HxrFrozenEntity>()
    /**
     * selectSteps is the same list object as the chosen program's steps, so a step edited in the
     * popup also changes the entry held in allModes.
     */
    private var selectSteps = arrayListOf<HxrCookModeEntity>()
    private var mProductKey = ""
    /**
     * currentSelect indexes allModes and defaults to the first program; if it is past the end, the
     * initial selection and modifySelect report nothing.
     */
    var currentSelect = 0

    /**
     * Every constructor inflates the same layout, which must contain rv_modes and rv_steps or the
     * non-null RecyclerView fields fail.
     */
    constructor(context: Context) : super(context) {
        inflate(getContext(), R.layout.view_frozen_modes_select, this)
        mRvTypeName = findViewById(R.id.rv_modes)
        mRvSteps = findViewById(R.id.rv_steps)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.view_frozen_modes_select, this)
        mRvTypeName = findViewById(R.id.rv_modes)
        mRvSteps = findViewById(R.id.rv_steps)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(getContext(), R.layout.view_frozen_modes_select, this)
        mRvTypeName = findViewById(R.id.rv_modes)
        mRvSteps = findViewById(R.id.rv_steps)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        inflate(getContext(), R.layout.view_frozen_modes_select, this)
        mRvTypeName = findViewById(R.id.rv_modes)
        mRvSteps = findViewById(R.id.rv_steps)
    }

    /**
     * Re-sends the current program and its possibly edited steps after a popup confirm; an empty
     * allModes skips the call.
     */
    private fun modifySelect() {
        if (allModes.size > currentSelect) {
            mModeSelectListener?.onSelectMultiModes(
                allModes[currentSelect],
                selectSteps
            )
        }
    }

    /**
     * Seeds the popup from the step's defaults, treating any null field as 0.
     */
    private fun showMultiStepPopWindowDialog(step: HxrCookModeEntity) {
        var multiStageContentShowEntity = MultiStageContentShowEntity().apply {
            timer = step.defaultTime ?: 0
            temp = step.defaultTemp ?: 0
            mode = step.mode ?: 0
        }

        // A single-entry mode list carries the step's min/max time and temperature bounds, fixed
        // to the right cavity and the frozen parameter state.
        var list = ArrayList<CookModeEntity>().apply {
            add(
                CookModeEntity(
                    step.modeName ?: "",
                    step.mode ?: 0,
                    step.defaultTemp ?: 0,
                    step.defaultTime ?: 0,
                    step.minTemp ?: 0,
                    step.maxTemp ?: 0,
                    step.minTime ?: 0,
                    step.maxTime ?: 0,
                    SideEnum.RIGHT_CAVITY,
                    true,
                    CookParamStateEnum.FROZEN
                )
            )
        }

        // The context is cast to FragmentActivity here and below, so hosting this view in any
        // other context throws ClassCastException.
        var multiStepPopWindow = CommonMultiStepPopwindow(
            context as FragmentActivity, mProductKey,
            multiStageContentShowEntity, list, step.mode ?: 0
        )
        multiStepPopWindow.setBackgroundDrawable(ColorDrawable(0x0))
        // Dims the activity behind the popup to half opacity.
        multiStepPopWindow.backgroundalpha(context as FragmentActivity, 0.5f)//透明度
        multiStepPopWindow.showAtLocation(
            (context as FragmentActivity).window.decorView,
            Gravity.BOTTOM, 0, 0
        )
        //屏幕显示位置
        multiStepPopWindow.setResultLitener(object : CommonMultiStepPopwindow.OnResultLitener {
            // A null entity leaves the step unchanged, but the list still refreshes, the selection
            // is still re-reported and the popup still closes.
            override fun onEnsure(entity: MultiStageContentShowEntity?) {
                entity?.let {
                    step.defaultTemp = it.temp
                }

                entity?.let {
                    step.defaultTime = it.timer
                }

                // Rebinds every row so the edited minutes and temperature appear, then pushes the
                // change to the listener.
                mAdapterSteps.notifyDataSetChanged()
                modifySelect()
                multiStepPopWindow.dismiss()
            }
        })
    }

    override fun initModes(productKey: String, mode: Int, status: Int) {
        mProductKey = productKey
        // The asset path is fixed, so every product key loads the same program list.
        allModes = Gson().fromJson(
            String(
                AssertsUtil.getAssertsJson(
                    App.getContext(),
                    "modeljson/modelparams/x8gcz02_frozen.json"
                ) ?: byteArrayOf()
            ),
            object : TypeToken<ArrayList<HxrFrozenEntity>>() {}.type
        )

        mAdapterTypeName = object :
            BaseQuickAdapter<HxrFrozenEntity, BaseViewHolder>(
                R.layout.view_frozen_mode_type_name_item,
                allModes
            ) {
            // Only the row whose position equals currentSelect is marked selected;
            // notifyDataSetChanged must follow any change to currentSelect so the old highlight
            // clears.
            override fun convert(helper: BaseViewHolder, item: HxrFrozenEntity?) {
                helper.getView<TextView>(R.id.tv_name).text = item?.cookbookName ?: ""
                helper.getView<TextView>(R.id.tv_name).isSelected =
                    helper.absoluteAdapterPosition == currentSelect
            }
        }

        mAdapterTypeName.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                if (currentSelect != position) {
                    currentSelect = position
                    mAdapterTypeName.notifyDataSetChanged()
                    // mAdapterSteps is assigned later in this method, which works because the
                    // click can only happen after initModes returns.
                    selectSteps = allModes[position].steps
                    mAdapterSteps.setNewData(selectSteps)
                    mModeSelectListener?.onSelectMultiModes(allModes[position], selectSteps)
                }
            }

        mAdapterSteps = object : BaseQuickAdapter<HxrCookModeEntity, BaseViewHolder>(
            R.layout.view_frozen_mode_step_item
        ) {
            override fun convert(helper: BaseViewHolder, item: HxrCookModeEntity?) {
                val position = helper.absoluteAdapterPosition
                // Step numbers are 1-based: the row at position 0 shows "1".
                helper.getView<TextView>(R.id.tv_step_number).text = "${position + 1}"
                helper.getView<TextView>(R.id.tv_step_name).text = item?.modeName ?: ""
                // Time is shown as minutes (分钟) and temperature in degrees Celsius.
                helper.getView<TextView>(R.id.tv_step_time).text = "${item?.defaultTime ?: 0}分钟"
                helper.getView<TextView>(R.id.tv_step_temp).text = "${item?.defaultTemp ?: 0}℃"
            }
        }

        // position indexes selectSteps, which is the same list given to setNewData, so the row and
        // the edited step match.
        mAdapterSteps.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { _, _, position ->
                showMultiStepPopWindowDialog(selectSteps[position])
            }

        mRvTypeName.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        // The count check keeps a repeated initModes call from stacking another 10dp transparent
        // gap between program items.
        if (mRvTypeName.itemDecorationCount == 0) mRvTypeName.addItemDecoration(
            DividerItemWidthDecoration(
                context,
                DividerItemDecoration.HORIZONTAL,
                SizeUtils.dp2px(10f), R.color.transparent
            )
        )
        mRvTypeName.adapter = mAdapterTypeName
        mRvSteps.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        mRvSteps.adapter = mAdapterSteps
        // Selects the program at currentSelect at startup; the listener only receives this first
        // report if setListener was called before initModes.
        if (allModes.size > currentSelect) {
            selectSteps = allModes[currentSelect].steps
            mAdapterSteps.setNewData(selectSteps)
            mModeSelectListener?.onSelectMultiModes(allModes[currentSelect], selectSteps)
        }

    }

    override fun setListener(listener: OnModeSelectListener) {
        mModeSelectListener = listener
    }
}
