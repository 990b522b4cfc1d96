/*
 * Shows one cooking step with the same flow as CookItemStepView, but inflates
 * view_cook_item_step_refactor, which must provide tv_step, iv_step_img and tv_content. The step
 * title comes from the view's tag, so the tag is set before setData is called.
 */
package com.torsavio.menu.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.UIUtils
import com.torsavio.menu.R
import com.torsavio.menu.data.CookBookDetailMenuEntity

/**
 * 食谱做法步骤
 */
class CookItemStepViewRefactor : LinearLayoutCompat {

    private val mTitle: TextView
    private val mImg: ImageView
    private val mContent: TextView

    /**
     * Each constructor inflates the layout into this view before looking up its ids, because every
     * val must be assigned in every constructor.
     */
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_cook_item_step_refactor, this)
        mTitle = findViewById(R.id.tv_step)
        mImg = findViewById(R.id.iv_step_img)
        mContent = findViewById(R.id.tv_content)
    }

    /**
     * A null or empty stepUrl hides the image with GONE. Any other value loads the image and sets
     * VISIBLE, undoing an earlier hide on a reused view.
     */
    fun setData(item: CookBookDetailMenuEntity.CookStepsDTO) {
        if (TextUtils.isEmpty(item.stepUrl)) {
            mImg.visibility = View.GONE
        } else {
            ImageUtils.showImageWithDefault(context, mImg, item.stepUrl)
            mImg.visibility = View.VISIBLE
        }
        // With a tag of 3 the title reads "3". With no tag it reads "null", since toString on a
        // nullable value returns that text.
        UIUtils.setText(mTitle, tag.toString())
        UIUtils.setText(mContent, item.description)
    }


    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_cook_item_step_refactor, this)
        mTitle = findViewById(R.id.tv_step)
        mImg = findViewById(R.id.iv_step_img)
        mContent = findViewById(R.id.tv_content)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(context, R.layout.view_cook_item_step_refactor, this)
        mTitle = findViewById(R.id.tv_step)
        mImg = findViewById(R.id.iv_step_img)
        mContent = findViewById(R.id.tv_content)
    }

}
