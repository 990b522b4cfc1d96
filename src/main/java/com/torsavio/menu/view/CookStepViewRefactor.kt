/*
 * Shows a recipe's cooking steps, tips and a step-dependent label for the recipe detail page,
 * using view_cook_step_refactor and CookItemStepViewRefactor rows. setData clears the old rows and
 * adds one row per step, tagged with its 1-based number and with no spacers in between. While
 * looping it sets isCookPreTagShow if any step has a non-empty stepUrl, then calls showCookPre,
 * which shows or hides mCookPre from that flag. Each constructor also gives the tips title a 13dp
 * icon on its left. setTips hides the whole tips container when the text is empty.
 */
package com.torsavio.menu.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.tortelin.mylibrary.util.UIUtils
import com.torsavio.menu.R
import com.torsavio.menu.data.CookBookDetailMenuEntity
import com.renlano.huofen.util.SizeUtils
import java.util.ArrayList

/**
 * 菜谱详情页中重构后的烹饪步骤View.
 */
class CookStepViewRefactor : ConstraintLayout {

    private val mTips:TextView

    private val mTipsTitle:TextView

    private val mCookPre:TextView

    private val mLayoutTips:ConstraintLayout
    private val mLayoutContent:LinearLayoutCompat

    /**
     * Holds the result of the last setData only: true if any step had a stepUrl, and false before
     * the first call.
     */
    private var isCookPreTagShow:Boolean = false

    constructor(context: Context) : super(context) {
        ViewGroup.inflate(context, R.layout.view_cook_step_refactor, this)
        mTips = findViewById(R.id.tv_tips)
        mTipsTitle =  findViewById(R.id.tv_tips_title)
        mCookPre = findViewById(R.id.tv_cook_pre)
        mLayoutTips = findViewById(R.id.layout_tips)
        mLayoutContent = findViewById(R.id.layout_steps)
        /**
         * tips标题左侧的图标
         */
        val renameIcon = ContextCompat.getDrawable(context, R.drawable.refactor_icon_cookbook_tips_light)
        // setCompoundDrawables draws the icon at its current bounds, so setting a 13dp square here
        // is what gives it a size. If getDrawable returns null, the title shows no icon.
        renameIcon?.setBounds(0, 0,
            SizeUtils.dp2px(13F), SizeUtils.dp2px(13F)
        )
        mTipsTitle.setCompoundDrawables(
            renameIcon, null, null, null
        )
    }

    /**
     * Unlike CookStepView, the tag is just the step number, such as "3", and carries no total.
     */
    private fun createItem(data: CookBookDetailMenuEntity.CookStepsDTO, flag:String) : CookItemStepViewRefactor {
        return CookItemStepViewRefactor(context).apply {
            tag = flag
            setData(data)
        }
    }

    /**
     * Resetting the rows and the flag first makes each call show only the given list. An empty
     * list hides this whole view and leaves mCookPre hidden.
     */
    public fun setData(steps: ArrayList<CookBookDetailMenuEntity.CookStepsDTO>, onClickListener:OnClickListener){
        mLayoutContent.removeAllViews()
        isCookPreTagShow = false
        visibility = if(steps.isNullOrEmpty()) View.GONE else View.VISIBLE
        // Three steps produce exactly three rows tagged "1", "2" and "3". The rows are added
        // directly one after another, with no spacer views.
        steps.forEachIndexed { index, data ->
            mLayoutContent.addView(createItem(data,(index+1).toString()))

            if(!data.stepUrl.isNullOrEmpty()){
                isCookPreTagShow = true
            }
        }
        showCookPre()
        // The click listener is replaced on every call, and it is attached even when the label is
        // hidden.
        mCookPre.setOnClickListener(onClickListener)
    }

    public fun setTips(tips:String){
        UIUtils.setText(mTips,tips)
        // mLayoutTips holds both the title and the text, so empty tips hide the icon and title
        // too.
        mLayoutTips.visibility = if(TextUtils.isEmpty(tips)) View.GONE else View.VISIBLE
    }

    /**
     * Re-applies the flag from the last setData. It does not re-scan the steps.
     */
    public fun showCookPre(){
        if(isCookPreTagShow){
            mCookPre.visibility = View.VISIBLE
        }else{
            mCookPre.visibility = View.GONE
        }
    }

    /**
     * Repeats the one-argument setup, including the title icon. Keep all three constructors in
     * step when changing the lookups.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        ViewGroup.inflate(context, R.layout.view_cook_step_refactor, this)
        mTips = findViewById(R.id.tv_tips)
        mTipsTitle =  findViewById(R.id.tv_tips_title)
        mCookPre = findViewById(R.id.tv_cook_pre)
        mLayoutTips = findViewById(R.id.layout_tips)
        mLayoutContent = findViewById(R.id.layout_steps)
        /**
         * tips标题左侧的图标
         */
        val renameIcon = ContextCompat.getDrawable(context, R.drawable.refactor_icon_cookbook_tips_light)
        renameIcon?.setBounds(0, 0,
            SizeUtils.dp2px(13F), SizeUtils.dp2px(13F)
        )
        mTipsTitle.setCompoundDrawables(
            renameIcon, null, null, null
        )
    }

    /**
     * This is the third copy of the same setup. It differs only in passing defStyleAttr to the
     * superclass.
     */
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        ViewGroup.inflate(context, R.layout.view_cook_step_refactor, this)
        mTips = findViewById(R.id.tv_tips)
        mTipsTitle =  findViewById(R.id.tv_tips_title)
        mCookPre = findViewById(R.id.tv_cook_pre)
        mLayoutTips = findViewById(R.id.layout_tips)
        mLayoutContent = findViewById(R.id.layout_steps)
        /**
         * tips标题左侧的图标
         */
        val renameIcon = ContextCompat.getDrawable(context, R.drawable.refactor_icon_cookbook_tips_light)
        renameIcon?.setBounds(0, 0,
            SizeUtils.dp2px(13F), SizeUtils.dp2px(13F)
        )
        mTipsTitle.setCompoundDrawables(
            renameIcon, null, null, null
        )
    }

}
