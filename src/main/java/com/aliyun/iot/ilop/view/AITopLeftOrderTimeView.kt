/*
 * Text view for a left-time string that hides itself when that string is empty. Both setters
 * choose GONE or VISIBLE before handing the text to UIUtils.setText.
 */
package com.aliyun.iot.ilop.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.tortelin.mylibrary.util.UIUtils

class AITopLeftOrderTimeView : AppCompatTextView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    public fun setLeftTime(leftTime:String){
        this.visibility = if (TextUtils.isEmpty(leftTime)) View.GONE else View.VISIBLE
        UIUtils.setText(this, leftTime)
    }

    public fun setLeftTime(leftTime:String, labelStove:String){
        // The check below tests the joined string. An empty leftTime with a non-empty labelStove
        // therefore leaves the view visible, showing the label alone.
        var text = "$labelStove$leftTime"
        this.visibility = if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
        UIUtils.setText(this, text)
    }
}
