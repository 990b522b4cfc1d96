/*
 * Shows a cook entity's parameter choices as selectable chips in a flow layout, with the cooking
 * steps of the chosen entry below them. setData stores the entity, rebuilds the chips and then
 * builds the steps for the entry at selectAction. A chip click changes selectAction and rebuilds
 * both areas from the stored data. Chip labels come from getShowTitle. Each rebuild of the chips
 * passes the selected entry's reminder text, or an empty string, to listener.showTips.
 */
package com.torsavio.menu.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat

import com.tortelin.mylibrary.view.FlowLayout
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.torsavio.menu.R
import com.torsavio.menu.data.CookParamsEntity
import com.torsavio.menu.dialog.CookParamsDialog
import com.renlano.huofen.util.SizeUtils

class FeatureDeviceCookParamsView : LinearLayout {
    private val mFlow: FlowLayout
    private val mLayoutSteps: LinearLayoutCompat
    var listener:CookParamsDialog.SelectParamListener?=null

    constructor(context: Context):super(context)
    constructor(context: Context,attrs: AttributeSet?):super(context,attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int):super(context,attrs,defStyleAttr)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int):super(context,attrs,defStyleAttr,defStyleRes)
    /**
     * Runs after the superclass call in each of the four constructors, so the layout is inflated
     * and both containers are bound whichever constructor is used.
     */
    init {
        inflate(context, R.layout.view_featuredevice_cookparams,this)
        mFlow = findViewById(R.id.flow_device)
        mFlow.setVerticalSpacing(SizeUtils.dp2px(10f))
        mFlow.setHorizontalSpacing(SizeUtils.dp2px(12f))
        mLayoutSteps = findViewById(R.id.layout_steps)
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Index into menuParameterS of the selected chip. It starts at 0, so the first entry is
     * selected before any click, and setData does not reset it.
     */
    private var selectAction = 0
    private fun createItem(text:String, index:Int):TextView{
        val tv = TextView(context)
        tv.layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, SizeUtils.dp2px(27f))
        tv.gravity = Gravity.CENTER
        val dp16 = SizeUtils.dp2px(16f)
        tv.setPadding(dp16,0,dp16,0)
        tv.text = text
        tv.tag = index
        // The highlight is decided only here, so showFlow must run again after selectAction
        // changes for it to move.
        tv.isSelected = index == selectAction
        if (tv.isSelected){
            tv.setTextColor(context.resources.getColor(R.color.hxr_font_color_white))
        }else{
            tv.setTextColor(context.resources.getColor(R.color.color_4178F5))
        }
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        tv.setBackgroundResource(R.drawable.cookbook_bg_selector_full_border_4178f5)
        // All chips share one listener, which reads the index back from the tag set above.
        tv.setOnClickListener(itemClickListener)
        return tv
    }
    private fun createStep(index:Int,total:Int,text:String):ParamsCookStepView{
        val step = ParamsCookStepView(context)
        step.setColor(R.drawable.cookbook_bg_cycle_4178f5,R.color.cookbook_color_4178F5)
        // Each step gets its position and the total count, for example index 1 of 3.
        step.setData(index,total,text)
        return step
    }

    // the item's tag holds its index in menuParameterS
    private val itemClickListener = object : OnMultiClickListener(){
        override fun doClick(v: View?) {
            val index = v?.tag as Int?
            if (index!=null && index != selectAction){
                selectAction = index
                // The non-null assertion holds because chips exist only after setData has stored
                // data.
                showFlow(data!!)
                showSteps(data?.menuParameterS?.get(index))
                // Tips are the reminder text only when remind is 1, otherwise empty. showFlow
                // above has already sent them once, so the listener receives them twice per click.
                val tips = if (data?.menuParameterS?.get(index)?.remind==1)data?.menuParameterS?.get(index)?.remindText?:"" else ""
                listener?.showTips(tips)
            }
        }

    }
    private var data: CookParamsEntity? = null

    private fun showFlow(data: CookParamsEntity) {
        mFlow.removeAllViews()
        // A chip's tag is the entry's position in menuParameterS even when entries with empty
        // titles are skipped. Tags therefore keep matching the list, though there may be fewer
        // chips than entries.
        data.menuParameterS?.forEachIndexed { index, menuParameterSDTO ->
            val specificationsType = data.specificationsType.toInt()
            val parameterEnum = menuParameterSDTO.parameterEnum.toInt()
            val parameter = menuParameterSDTO.parameter
            val showTitle = getShowTitle(specificationsType, parameterEnum, parameter)
            if (!TextUtils.isEmpty(showTitle)){
                mFlow.addView(createItem(showTitle,index))
            }
            // Tips for the selected entry are sent even when its chip was skipped for an empty
            // title.
            if (index==selectAction){
                val tips = if (menuParameterSDTO.remind==1) menuParameterSDTO.remindText else ""
                listener?.showTips(tips?:"")
            }
        }
        // Hides the flow when the list was null or empty or every title was empty.
        mFlow.visibility = if (mFlow.childCount==0) View.GONE else View.VISIBLE
    }

    /**
     * For type 1, "g" is appended to parameter, so "250" becomes "250g". Types 2 and 3 use
     * parameter when it is non-empty and otherwise map parameterEnum to a fixed label, with
     * unknown values giving an empty string. Any other type gives an empty string, which showFlow
     * treats as no chip.
     */
    private fun getShowTitle(specificationsType: Int, parameterEnum: Int, parameter: String): String {
        when(specificationsType){
            1 ->{//重量值：单位g
                return "${parameter}g"
            }

            2 ->{
                if (TextUtils.isEmpty(parameter)){
                    return when(parameterEnum){
                        1->"劲道"
                        2->"酥软"
                        3->"嫩"
                        4->"普通"
                        5->"老"
                        else->""
                    }
                }else{
                    return parameter
                }
            }

            3 ->{
                if (TextUtils.isEmpty(parameter)){
                    return when(parameterEnum){
                        1->"深"
                        2->"浅"
                        else->""
                    }
                }else{
                    return parameter
                }
            }

            else ->{
                return ""
            }
        }
    }

    /**
     * A null entry, such as one looked up with an index out of range, leaves the steps area empty.
     */
    private fun showSteps(cookParam:CookParamsEntity.MenuParameterSDTO?){
        mLayoutSteps.removeAllViews()
        cookParam?.arithmeticS?.forEachIndexed { index, arithmeticSDTO ->
            var text = "模式:${arithmeticSDTO.modeName} | 温度:${arithmeticSDTO.temp}℃ | 时间:${arithmeticSDTO.time}分钟"
            val steamGear = arithmeticSDTO.steamGear
            // The steam part is added on a new line only when the gear is above 0.
            if (steamGear != null){
                val gear = steamGear.toInt()
                if (gear>0){
                    text+=" |\n蒸汽:${gear}档"
                }
            }
            mLayoutSteps.addView(createStep(index,cookParam.arithmeticS.size,text))
        }
    }

    /**
     * Must be called before any click. Because selectAction carries over from earlier data,
     * getOrNull keeps an out-of-range index from throwing.
     */
    fun setData(data:CookParamsEntity){
        this.data = data
        showFlow(data)
        showSteps(data.menuParameterS?.getOrNull(selectAction))
    }
}
