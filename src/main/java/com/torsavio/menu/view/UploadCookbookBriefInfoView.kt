/*
 * Builds a form section with three horizontal single-choice rows of text chips, one each for the
 * time, level and weight labels, and keeps the chosen label of each row as a string. Each
 * constructor inflates the same layout, creates one adapter per row, then the click listeners,
 * then attaches layout managers, spacing and adapters. A chip click copies the chip's tag into
 * that row's selection field and asks the row's adapter to rebind, and binding marks selected the
 * chip whose label equals the field. initData seeds all three fields from outside values, and the
 * three getters read them back, with the level's suffix stripped.
 */
package com.torsavio.menu.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tortelin.mylibrary.view.DividerItemWidthDecoration
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torsavio.menu.R
import com.renlano.huofen.util.SizeUtils

/**
 * All three constructors repeat the same setup, and none delegates to another, so any change to
 * that setup has to be made in each of them.
 */
class UploadCookbookBriefInfoView : LinearLayoutCompat {
    /**
     * The label text is both what each chip shows and the value stored as the selection, so
     * editing a label also changes what the getters return and what initData must pass to match a
     * chip.
     */
    private val mTimeData = arrayListOf("10分钟", "20分钟", "30分钟", "40分钟", "50分钟", "1小时以上")
    private val mLevelData = arrayListOf("1星", "2星", "3星", "4星", "5星")
    private val mWeightData = arrayListOf("1人份", "2-3人份", "3-4人份", "5-8人份", "8人份以上")

    /**
     * Each field holds the exact label of the chosen chip, or the empty string before any choice,
     * which matches no chip so nothing is highlighted. Changing a field needs notifyDataSetChanged
     * on its adapter for the highlight to follow.
     */
    private var selectTime = ""
    private var selectedLevel = ""
    private var selectWeight = ""

    private val mRvTime:RecyclerView
    private val mRvLevel:RecyclerView
    private val mRvWeight:RecyclerView

    /**
     * One adapter per row, each bound to its own label list and selection field but sharing the
     * item layout layoutRes.
     */
    private val mTimeAdapter:BaseQuickAdapter<String, BaseViewHolder>
    private val mLevelAdapter:BaseQuickAdapter<String, BaseViewHolder>
    private val mWeightAdapter:BaseQuickAdapter<String, BaseViewHolder>

    /**
     * These are assigned in the constructors after the adapters are built. The adapters read them
     * inside convert at bind time, and binding starts only once the adapters are attached at the
     * end of construction, so rows receive the assigned listener.
     */
    private var timeSelectListener:OnMultiClickListener?
    private var levelSelectListener:OnMultiClickListener?
    private var weightSelectListener:OnMultiClickListener?

    constructor(context: Context) : super(context) {
        // Inflating with this view as root attaches the layout's children to it, so the
        // findViewById calls below can locate the three RecyclerViews.
        inflate(context, R.layout.view_upload_cookbook_brief, this)
        mRvTime = findViewById(R.id.rv_time_select)
        mRvLevel = findViewById(R.id.rv_level_select)
        mRvWeight = findViewById(R.id.rv_weight_select)
        val layoutRes = R.layout.view_upload_item_cook_info
        // convert runs for every chip each time the row is bound or rebound, so it must both set
        // and clear the selected flag. Without that, a recycled view would keep an earlier
        // highlight.
        mTimeAdapter = object :BaseQuickAdapter<String, BaseViewHolder>(layoutRes,mTimeData) {
            override fun convert(helper: BaseViewHolder, item: String?) {
                helper.setText(R.id.tv_item_info,item)
                // A stored time of "60分钟以上", which is not in mTimeData, is shown by highlighting
                // the "1小时以上" chip instead. The field itself stays "60分钟以上", and getSelectTime
                // returns it unchanged until another chip is tapped.
                if(selectTime == "60分钟以上") {
                    helper.getView<TextView>(R.id.tv_item_info).isSelected = item == "1小时以上"
                }else {
                    helper.getView<TextView>(R.id.tv_item_info).isSelected = selectTime == item
                }
                // The tag carries the chip's label to the click listener, which copies it into
                // selectTime.
                helper.getView<TextView>(R.id.tv_item_info).tag = item
                // The listener is set on every bind so that recycled views always point at this
                // row's listener.
                helper.getView<TextView>(R.id.tv_item_info).setOnClickListener(timeSelectListener)
            }
        }
        mLevelAdapter = object :BaseQuickAdapter<String, BaseViewHolder>(layoutRes,mLevelData) {
            override fun convert(helper: BaseViewHolder, item: String?) {
                helper.setText(R.id.tv_item_info,item)
                // This compares against the suffixed form, so initData must first turn a bare
                // number such as "3" into "3星".
                helper.getView<TextView>(R.id.tv_item_info).isSelected = selectedLevel == item
                helper.getView<TextView>(R.id.tv_item_info).tag = item
                helper.getView<TextView>(R.id.tv_item_info).setOnClickListener(levelSelectListener)
            }
        }
        mWeightAdapter = object :BaseQuickAdapter<String, BaseViewHolder>(layoutRes,mWeightData) {
            override fun convert(helper: BaseViewHolder, item: String?) {
                helper.setText(R.id.tv_item_info,item)
                // Stored weights may use "~" as the range separator, and it is swapped for "-"
                // only for this comparison. So a seeded "2~3人份" highlights the "2-3人份" chip, while
                // selectWeight keeps the "~" form until the user taps a chip.
                var tSelectWeight = selectWeight
                if(selectWeight.contains("~")) {
                    tSelectWeight = selectWeight.replace("~","-")
                }
                helper.getView<TextView>(R.id.tv_item_info).isSelected = tSelectWeight == item
                helper.getView<TextView>(R.id.tv_item_info).tag = item
                helper.getView<TextView>(R.id.tv_item_info).setOnClickListener(weightSelectListener)
            }
        }

        timeSelectListener = object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // Tapping a chip that is already selected does nothing. Otherwise the chip's label
                // becomes the selection, and the whole row is rebound so the old chip loses its
                // highlight and the new one gains it.
                if(v != null && !v.isSelected) {
                    // A missing tag falls back to the row's first label, and the other two
                    // listeners use the same pattern with "1星" and "1人份".
                    selectTime = v.tag?.toString() ?: "10分钟"
                    mTimeAdapter.notifyDataSetChanged()
                }
            }

        }

        levelSelectListener = object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if(v != null && !v.isSelected) {
                    selectedLevel = v.tag?.toString() ?: "1星"
                    mLevelAdapter.notifyDataSetChanged()
                }
            }

        }

        weightSelectListener = object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if(v != null && !v.isSelected) {
                    selectWeight = v.tag?.toString() ?: "1人份"
                    mWeightAdapter.notifyDataSetChanged()
                }
            }

        }

        // The spacing between chips is 12dp converted to pixels for the current screen, and all
        // three rows share it.
        val dividerWidth = SizeUtils.dp2px(12f)

        // A horizontal, non-reversed layout makes each row scroll sideways when its chips do not
        // fit.
        mRvTime.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL,false)
        mRvTime.addItemDecoration(DividerItemWidthDecoration(context, 0,dividerWidth, R.color.transparent))

        mRvLevel.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL,false)
        mRvLevel.addItemDecoration(DividerItemWidthDecoration(context, 0,dividerWidth, R.color.transparent))

        mRvWeight.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL,false)
        mRvWeight.addItemDecoration(DividerItemWidthDecoration(context, 0,dividerWidth, R.color.transparent))

        // Adapters are attached last, after the listener fields are set, so the first bind already
        // finds them assigned.
        mRvTime.adapter = mTimeAdapter
        mRvLevel.adapter = mLevelAdapter
        mRvWeight.adapter = mWeightAdapter
    }


    /**
     * This repeats the one-argument constructor's setup and passes the XML attributes to the
     * parent. It is the form Android uses when the view is declared in a layout file.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_upload_cookbook_brief, this)
        mRvTime = findViewById(R.id.rv_time_select)
        mRvLevel = findViewById(R.id.rv_level_select)
        mRvWeight = findViewById(R.id.rv_weight_select)
        val layoutRes = R.layout.view_upload_item_cook_info
        mTimeAdapter = object :BaseQuickAdapter<String, BaseViewHolder>(layoutRes,mTimeData) {
            override fun convert(helper: BaseViewHolder, item: String?) {
                helper.setText(R.id.tv_item_info,item)
                if(selectTime == "60分钟以上") {
                    helper.getView<TextView>(R.id.tv_item_info).isSelected = item == "1小时以上"
                }else {
                    helper.getView<TextView>(R.id.tv_item_info).isSelected = selectTime == item
                }
                helper.getView<TextView>(R.id.tv_item_info).tag = item
                helper.getView<TextView>(R.id.tv_item_info).setOnClickListener(timeSelectListener)
            }
        }
        mLevelAdapter = object :BaseQuickAdapter<String, BaseViewHolder>(layoutRes,mLevelData) {
            override fun convert(helper: BaseViewHolder, item: String?) {
                helper.setText(R.id.tv_item_info,item)
                helper.getView<TextView>(R.id.tv_item_info).isSelected = selectedLevel == item
                helper.getView<TextView>(R.id.tv_item_info).tag = item
                helper.getView<TextView>(R.id.tv_item_info).setOnClickListener(levelSelectListener)
            }
        }
        mWeightAdapter = object :BaseQuickAdapter<String, BaseViewHolder>(layoutRes,mWeightData) {
            override fun convert(helper: BaseViewHolder, item: String?) {
                helper.setText(R.id.tv_item_info,item)
                var tSelectWeight = selectWeight
                if(selectWeight.contains("~")) {
                    tSelectWeight = selectWeight.replace("~","-")
                }
                helper.getView<TextView>(R.id.tv_item_info).isSelected = tSelectWeight == item
                helper.getView<TextView>(R.id.tv_item_info).tag = item
                helper.getView<TextView>(R.id.tv_item_info).setOnClickListener(weightSelectListener)
            }
        }

        timeSelectListener = object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if(v != null && !v.isSelected) {
                    selectTime = v.tag?.toString() ?: "10分钟"
                    mTimeAdapter.notifyDataSetChanged()
                }
            }

        }

        levelSelectListener = object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if(v != null && !v.isSelected) {
                    selectedLevel = v.tag?.toString() ?: "1星"
                    mLevelAdapter.notifyDataSetChanged()
                }
            }

        }

        weightSelectListener = object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if(v != null && !v.isSelected) {
                    selectWeight = v.tag?.toString() ?: "1人份"
                    mWeightAdapter.notifyDataSetChanged()
                }
            }

        }

        val dividerWidth = SizeUtils.dp2px(12f)

        mRvTime.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL,false)
        mRvTime.addItemDecoration(DividerItemWidthDecoration(context, 0,dividerWidth, R.color.transparent))

        mRvLevel.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL,false)
        mRvLevel.addItemDecoration(DividerItemWidthDecoration(context, 0,dividerWidth, R.color.transparent))

        mRvWeight.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL,false)
        mRvWeight.addItemDecoration(DividerItemWidthDecoration(context, 0,dividerWidth, R.color.transparent))

        mRvTime.adapter = mTimeAdapter
        mRvLevel.adapter = mLevelAdapter
        mRvWeight.adapter = mWeightAdapter
    }


    /**
     * This repeats the same setup again and also passes a default style attribute to the parent.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(context, R.layout.view_upload_cookbook_brief, this)
        mRvTime = findViewById(R.id.rv_time_select)
        mRvLevel = findViewById(R.id.rv_level_select)
        mRvWeight = findViewById(R.id.rv_weight_select)
        val layoutRes = R.layout.view_upload_item_cook_info
        mTimeAdapter = object :BaseQuickAdapter<String, BaseViewHolder>(layoutRes,mTimeData) {
            override fun convert(helper: BaseViewHolder, item: String?) {
                helper.setText(R.id.tv_item_info,item)
                if(selectTime == "60分钟以上") {
                    helper.getView<TextView>(R.id.tv_item_info).isSelected = item == "1小时以上"
                }else {
                    helper.getView<TextView>(R.id.tv_item_info).isSelected = selectTime == item
                }
                helper.getView<TextView>(R.id.tv_item_info).tag = item
                helper.getView<TextView>(R.id.tv_item_info).setOnClickListener(timeSelectListener)
            }
        }
        mLevelAdapter = object :BaseQuickAdapter<String, BaseViewHolder>(layoutRes,mLevelData) {
            override fun convert(helper: BaseViewHolder, item: String?) {
                helper.setText(R.id.tv_item_info,item)
                helper.getView<TextView>(R.id.tv_item_info).isSelected = selectedLevel == item
                helper.getView<TextView>(R.id.tv_item_info).tag = item
                helper.getView<TextView>(R.id.tv_item_info).setOnClickListener(levelSelectListener)
            }
        }
        mWeightAdapter = object :BaseQuickAdapter<String, BaseViewHolder>(layoutRes,mWeightData) {
            override fun convert(helper: BaseViewHolder, item: String?) {
                helper.setText(R.id.tv_item_info,item)
                var tSelectWeight = selectWeight
                if(selectWeight.contains("~")) {
                    tSelectWeight = selectWeight.replace("~","-")
                }
                helper.getView<TextView>(R.id.tv_item_info).isSelected = tSelectWeight == item
                helper.getView<TextView>(R.id.tv_item_info).tag = item
                helper.getView<TextView>(R.id.tv_item_info).setOnClickListener(weightSelectListener)
            }
        }

        timeSelectListener = object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if(v != null && !v.isSelected) {
                    selectTime = v.tag?.toString() ?: "10分钟"
                    mTimeAdapter.notifyDataSetChanged()
                }
            }

        }

        levelSelectListener = object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if(v != null && !v.isSelected) {
                    selectedLevel = v.tag?.toString() ?: "1星"
                    mLevelAdapter.notifyDataSetChanged()
                }
            }

        }

        weightSelectListener = object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if(v != null && !v.isSelected) {
                    selectWeight = v.tag?.toString() ?: "1人份"
                    mWeightAdapter.notifyDataSetChanged()
                }
            }

        }

        val dividerWidth = SizeUtils.dp2px(12f)

        mRvTime.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL,false)
        mRvTime.addItemDecoration(DividerItemWidthDecoration(context, 0,dividerWidth, R.color.transparent))

        mRvLevel.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL,false)
        mRvLevel.addItemDecoration(DividerItemWidthDecoration(context, 0,dividerWidth, R.color.transparent))

        mRvWeight.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL,false)
        mRvWeight.addItemDecoration(DividerItemWidthDecoration(context, 0,dividerWidth, R.color.transparent))

        mRvTime.adapter = mTimeAdapter
        mRvLevel.adapter = mLevelAdapter
        mRvWeight.adapter = mWeightAdapter
    }


    /**
     * Seeds all three selections and rebinds every row. To highlight a chip, time must equal a
     * label or be "60分钟以上", and weight must equal a label, allowing "~" in place of "-". Level
     * must be a bare number.
     */
    fun initData(time:String,level:String,weight:String) {
        selectTime = time
        // For example, level "4" becomes "4星" and highlights the fourth chip. An empty level
        // becomes "星", which matches nothing, and getSelectLevel turns it back into an empty
        // string.
        selectedLevel = "${level}星"
        selectWeight = weight
        mTimeAdapter.notifyDataSetChanged()
        mLevelAdapter.notifyDataSetChanged()
        mWeightAdapter.notifyDataSetChanged()
    }

    /**
     * Returns the raw stored label, such as "30分钟", or the empty string if nothing was chosen or
     * seeded.
     */
    fun getSelectTime():String = selectTime

    /**
     * Strips the suffix so callers get the bare number back, so "5星" gives "5". This reverses
     * initData's conversion.
     */
    fun getSelectLevel() :String = selectedLevel.replace("星","")

    /**
     * Returns the stored string as it is, so a value seeded with "~" comes back with "~" until a
     * chip is tapped.
     */
    fun getSelectWeight() :String = selectWeight

}
