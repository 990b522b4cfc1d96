/*
 * Builds a vertical list of cooking-step rows, a tips block and a label whose visibility depends
 * on the steps. setData clears earlier rows and adds one CookItemStepView per step, tagged
 * "步骤i/n". It puts a 16dp spacer between consecutive rows. While looping it records in
 * isCookPreTagShow whether any step has a stepUrl, and showCookPre reads that flag to show or hide
 * mCookPre. setTips works on its own and hides the tips block when the text is empty.
 */
package com.torsavio.menu.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.tortelin.mylibrary.util.UIUtils
import com.torsavio.menu.R
import com.torsavio.menu.data.CookBookDetailMenuEntity
import com.renlano.huofen.util.SizeUtils
import java.util.ArrayList

public class CookStepView : ConstraintLayout {

    private val mTips:TextView
    private val mCookPre:TextView

    private val mLayoutTips:LinearLayoutCompat
    private val mLayoutContent:LinearLayoutCompat

    /**
     * True only when the most recent setData found at least one step with a non-empty stepUrl. It
     * is false before setData is first called.
     */
    private var isCookPreTagShow =false
    constructor(context: Context) : super(context) {
        ViewGroup.inflate(context, R.layout.view_cook_step, this)
        mTips = findViewById(R.id.tv_tips)
        mCookPre = findViewById(R.id.tv_cook_pre)
        mLayoutTips = findViewById(R.id.layout_tips)
        mLayoutContent = findViewById(R.id.layout_steps)
    }
    /**
     * The flag is stored as the row's tag before its data is bound, for example "步骤2/5" for the
     * second of five steps.
     */
    private fun createItem(data: CookBookDetailMenuEntity.CookStepsDTO,flag:String) : CookItemStepView {
        return CookItemStepView(context).apply {
            tag = flag
            setData(data)
        }
    }
    public fun setData(steps: ArrayList<CookBookDetailMenuEntity.CookStepsDTO>,onClickListener:OnClickListener){
        // Clearing the rows and resetting the flag first stops repeated calls from stacking rows
        // or keeping a flag left over from an earlier list.
        mLayoutContent.removeAllViews()
        isCookPreTagShow =false
        // An empty list hides this whole view and adds no rows. The flag then stays false, so
        // mCookPre is hidden as well.
        visibility = if(steps.isNullOrEmpty()) View.GONE else View.VISIBLE
        steps.forEachIndexed { index, data ->
            mLayoutContent.addView(createItem(data,"步骤${index+1}/${steps.size}"))
            // No spacer follows the last row. Three steps give row, spacer, row, spacer, row,
            // which is five children in all.
            if(index<steps.size-1){
                val view = View(context)
                val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT,
                    SizeUtils.dp2px(16f)
                )
                view.layoutParams =layoutParams
                mLayoutContent.addView(view)
            }
            if(!data.stepUrl.isNullOrEmpty()){
                isCookPreTagShow =true
            }
        }
        showCookPre()
        // The listener replaces any earlier one on each call. It is attached even when the label
        // ends up hidden.
        mCookPre.setOnClickListener(onClickListener)
    }
    public fun setTips(tips:String){
        UIUtils.setText(mTips,tips)
        // The block is hidden only for an empty string. Text made only of whitespace still shows
        // it.
        mLayoutTips.visibility = if(TextUtils.isEmpty(tips)) View.GONE else View.VISIBLE
    }

    /**
     * Public so callers can re-apply the flag from the last setData without rebuilding the rows.
     */
    public fun showCookPre(){
        if(isCookPreTagShow){
            mCookPre.visibility = View.VISIBLE
        }else{
            mCookPre.visibility = View.GONE
        }
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        ViewGroup.inflate(context, R.layout.view_cook_step, this)
        mTips = findViewById(R.id.tv_tips)
        mCookPre = findViewById(R.id.tv_cook_pre)
        mLayoutTips = findViewById(R.id.layout_tips)
        mLayoutContent = findViewById(R.id.layout_steps)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        ViewGroup.inflate(context, R.layout.view_cook_step, this)
        mTips = findViewById(R.id.tv_tips)
        mCookPre = findViewById(R.id.tv_cook_pre)
        mLayoutTips = findViewById(R.id.layout_tips)
        mLayoutContent = findViewById(R.id.layout_steps)
    }
}
