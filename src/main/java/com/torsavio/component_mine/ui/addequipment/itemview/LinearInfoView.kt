/*
 * A ConstraintLayout that inflates a title-and-content row into itself and keeps references to its
 * two text views, so a caller can fill both with one setData call. All three constructors run the
 * same inflate-and-lookup steps, so the fields are ready whichever constructor creates the view.
 */
package com.torsavio.component_mine.ui.addequipment.itemview

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.torsavio.component_mine.R

class LinearInfoView : ConstraintLayout {

    lateinit var mTitle: TextView
    lateinit var mContent: TextView

    constructor(context: Context) : super(context) {
        // Passing this as the root attaches the inflated views as children, and findViewById then
        // searches those children, so the lookups must come after this call.
        inflate(getContext(), R.layout.view_line_common, this)
        mTitle = findViewById(R.id.tv_title)
        mContent = findViewById(R.id.tv_content)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.view_line_common, this)
        mTitle = findViewById(R.id.tv_title)
        mContent = findViewById(R.id.tv_content)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(getContext(), R.layout.view_line_common, this)
        mTitle = findViewById(R.id.tv_title)
        mContent = findViewById(R.id.tv_content)
    }

    /**
     * Nothing is stored here; the text views only show what was last passed in, so callers must
     * call this again when the data changes.
     */
    fun setData(title: String, content: String) {
        mTitle.text = title
        mContent.text = content
    }

}
