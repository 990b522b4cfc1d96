/*
 * Shows three water-level gears (LOW, MIDD, HEIGHT) as a selectable three-column grid inside a
 * Tangram cell and keeps that selection in step with a device's WaterLevel parameter. cellInited
 * builds the adapter, the click handler and the parameter listener. postBindView then looks up the
 * device through the cell's service manager, registers that listener and draws the current level.
 * postUnBindView removes the listener. cellInited must run before postBindView, because the
 * listener is lateinit and the adapter is still null before then.
 */
package com.aliyun.iot.ilop.template.watercleaner

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.model.waterpurifier.WaterLevelEnum
import com.aliyun.iot.ilop.device.properties.waterpurifier.WaterLevelImpl
import com.aliyun.iot.ilop.template.watercleaner.entity.WaterLevelEntity
import com.tortelin.mylibrary.view.DividerGridItemDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

class WaterCleanerGearsCell : LinearLayoutCompat, ITangramViewLifeCycle {

    private val mTitleTv: AppCompatTextView
    private val mRvlist: RecyclerView

    /**
     * Stays null until postBindView finds a CommonMarsDevice service; while it is null, clicks
     * only change the grid and send nothing.
     */
    private var waterLevelImpl: WaterLevelImpl? = null
    /**
     * Assigned in cellInited; reading it in postBindView or postUnBindView before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var waterLeveParamChangeListener: OnParamChangeListener<WaterLevelEnum>

    constructor(context: Context) : super(context) {
        inflate(getContext(), R.layout.view_template_watercleaner_watergears, this)
        mTitleTv = findViewById(R.id.tv_title)
        mRvlist = findViewById(R.id.rv_list)
        orientation = VERTICAL
        mDatas.add(WaterLevelEntity(WaterLevelEnum.LOW, false))
        mDatas.add(WaterLevelEntity(WaterLevelEnum.MIDD, true))
        mDatas.add(WaterLevelEntity(WaterLevelEnum.HEIGHT, false))
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.view_template_watercleaner_watergears, this)
        mTitleTv = findViewById(R.id.tv_title)
        mRvlist = findViewById(R.id.rv_list)
        orientation = VERTICAL
        mDatas.add(WaterLevelEntity(WaterLevelEnum.LOW, false))
        mDatas.add(WaterLevelEntity(WaterLevelEnum.MIDD, true))
        mDatas.add(WaterLevelEntity(WaterLevelEnum.HEIGHT, false))
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(getContext(), R.layout.view_template_watercleaner_watergears, this)
        mTitleTv = findViewById(R.id.tv_title)
        mRvlist = findViewById(R.id.rv_list)
        orientation = VERTICAL
        mDatas.add(WaterLevelEntity(WaterLevelEnum.LOW, false))
        mDatas.add(WaterLevelEntity(WaterLevelEnum.MIDD, true))
        mDatas.add(WaterLevelEntity(WaterLevelEnum.HEIGHT, false))
    }

    /**
     * Rebuilds a fresh list in which only the entry equal to wle is selected. For example, HEIGHT
     * gives LOW=false, MIDD=false, HEIGHT=true. Nothing is drawn while mAdapter is still null.
     */
    private fun changeState(wle: WaterLevelEnum) {
        val list = ArrayList<WaterLevelEntity>()
        list.add(WaterLevelEntity(WaterLevelEnum.LOW, wle == WaterLevelEnum.LOW))
        list.add(WaterLevelEntity(WaterLevelEnum.MIDD, wle == WaterLevelEnum.MIDD))
        list.add(WaterLevelEntity(WaterLevelEnum.HEIGHT, wle == WaterLevelEnum.HEIGHT))
        mAdapter?.setNewData(list)
    }

    override fun cellInited(cell: BaseCell?) {
        mAdapter = object : BaseQuickAdapter<WaterLevelEntity, BaseViewHolder>(R.layout.view_recycleview_item_selecttext) {
            override fun convert(holder: BaseViewHolder, entity: WaterLevelEntity?) {
                entity?.let {
                    holder.setText(R.id.tv_water_level, it.type.desc)
                    holder.getView<TextView>(R.id.tv_water_level)?.isSelected = it.isSelect
                }
            }
        }
        mAdapter?.setOnItemClickListener { adapter, _, position ->
            val entity = (adapter?.data as ArrayList<WaterLevelEntity>)[position]
            // A tap on the gear that is already selected is ignored, so the same level is not sent
            // twice. Otherwise the command is sent and the grid updates at once, without waiting
            // for the device to confirm.
            if (!entity.isSelect) {
                waterLevelImpl?.sendState(entity.type)
                changeState(entity.type)
            }
        }
        // Three columns, so the three gears fill one row.
        mRvlist.layoutManager = GridLayoutManager(context, 3)
        mRvlist.addItemDecoration(DividerGridItemDecoration(3, 16.5f))
        mRvlist.adapter = mAdapter

        // Levels reported by the device redraw the grid through the same changeState path that a
        // click uses.
        waterLeveParamChangeListener = object : OnParamChangeListener<WaterLevelEnum> {
            override fun onChange(paramName: String, data: WaterLevelEnum) {
                changeState(data)
            }
        }

    }

    private var mAdapter: BaseQuickAdapter<WaterLevelEntity, BaseViewHolder>? = null
    private val mDatas: ArrayList<WaterLevelEntity> = ArrayList()

    override fun postBindView(cell: BaseCell?) {
        val serviceManager = cell?.serviceManager
        serviceManager?.getService(CommonMarsDevice::class.java)?.let {
            // This is an unchecked cast, so it throws if the WaterLevel param is absent or of
            // another type.
            waterLevelImpl = it.getParamImpl("WaterLevel") as WaterLevelImpl
            waterLevelImpl?.addOnParamChangeListener(waterLeveParamChangeListener)
            // A null state falls back to MIDD, which is the same default the constructors
            // preselect.
            val wn = waterLevelImpl?.state ?: WaterLevelEnum.MIDD
            changeState(wn)
        }
    }

    override fun postUnBindView(cell: BaseCell?) {
        // Stops the device from calling back into this view after it is unbound; a later
        // postBindView registers the listener again.
        waterLevelImpl?.removeOnParamChangeListener(waterLeveParamChangeListener)
    }

}
