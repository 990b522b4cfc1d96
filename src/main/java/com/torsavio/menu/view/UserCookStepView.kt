/*
 * Builds the list of cooking steps as stacked UserCookItemStepView rows, with a 16dp spacer
 * between neighbours. It also shows or hides the tips block and attaches a caller's listener to
 * mCookPre. Each setData call rebuilds the rows from scratch, and setTips works independently of
 * it.
 */
package com.torsavio.menu.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.tortelin.mylibrary.util.UIUtils
import com.torsavio.menu.R
import com.torsavio.menu.data.UploadMenuStepEntity
import com.renlano.huofen.util.SizeUtils
import java.util.ArrayList

class UserCookStepView : ConstraintLayout {
    private val mTips: TextView
    private val mCookPre: TextView
    private val mLayoutTips: LinearLayoutCompat
    private val mLayoutContent: LinearLayoutCompat
    /**
     * Each of the three constructors inflates the same layout and binds the same four children.
     */
    constructor(context: Context) : super(context) {
        inflate(getContext(), R.layout.view_user_cook_step,this)
        mTips = findViewById(R.id.tv_tips)
        mCookPre = findViewById(R.id.tv_cook_pre)
        mLayoutTips = findViewById(R.id.layout_tips)
        mLayoutContent = findViewById(R.id.layout_steps)
    }

    /**
     * The tag is set before setData because the row reads its title from the tag during setData.
     */
    private fun createItem(item:UploadMenuStepEntity, tag: String):UserCookItemStepView {
        var view = UserCookItemStepView(getContext())
        view.tag = tag
        view.setData(item)
        return view
    }

    fun setData(steps:ArrayList<UploadMenuStepEntity>, onClickListener: View.OnClickListener) {
        // Old rows and spacers are cleared first, so calling setData again replaces the list
        // instead of appending to it.
        mLayoutContent.removeAllViews()
        // An empty step list hides this whole view, including the mCookPre control.
        visibility = if (steps.isEmpty()) View.GONE else View.VISIBLE
        steps.forEachIndexed { index, uploadMenuStepEntity ->
            var tag = "步骤${index+1}/${steps.size}"
            mLayoutContent.addView(createItem(uploadMenuStepEntity,tag))
            // Spacers go only between rows, not after the last one, so three steps produce five
            // children.
            if (index<(steps.size-1)) {
                var view = View(getContext())
                var layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,SizeUtils.dp2px(16f))
                view.layoutParams = layoutParams
                mLayoutContent.addView(view)
            }
        }
        // The listener is attached even when the list is empty, though the view is hidden then.
        mCookPre.setOnClickListener(onClickListener)
    }

    fun setTips(tips:String) {
        UIUtils.setText(mTips,tips)
        // Empty tips hide the surrounding tips layout as well as its text.
        mLayoutTips.visibility = if (TextUtils.isEmpty(tips)) View.GONE else View.VISIBLE
    }


    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.view_user_cook_step,this)
        mTips = findViewById(R.id.tv_tips)
        mCookPre = findViewById(R.id.tv_cook_pre)
        mLayoutTips = findViewById(R.id.layout_tips)
        mLayoutContent = findViewById(R.id.layout_steps)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(getContext(), R.layout.view_user_cook_step,this)
        mTips = findViewById(R.id.tv_tips)
        mCookPre = findViewById(R.id.tv_cook_pre)
        mLayoutTips = findViewById(R.id.layout_tips)
        mLayoutContent = findViewById(R.id.layout_steps)
    }
}
