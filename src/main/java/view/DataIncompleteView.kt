/*
 * Shows a hint that some data is incomplete. It inflates view_layout_data_incomplete and picks the
 * hint text through setModel: 0 selects aftersales_hint_error_instruction_data_incomplete and 1
 * selects aftersales_hint_error_video_data_incomplete.
 */
package view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.torsavio.component_service.R

class DataIncompleteView : FrameLayout {
    private val mHintTv: TextView
    private var model = 0

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.view_layout_data_incomplete, this)
        mHintTv = findViewById(R.id.hint)
    }

    /**
     * Any value other than 0 or 1 is stored but leaves the current text untouched. Until the first
     * call, the hint shows whatever the layout defines.
     */
    public fun setModel(model: Int) {
        this.model = model
        if (model == 0) {
            mHintTv.text = context.getString(R.string.aftersales_hint_error_instruction_data_incomplete)
        } else if (model == 1) {
            mHintTv.text = context.getString(R.string.aftersales_hint_error_video_data_incomplete)
        }
    }

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_layout_data_incomplete, this)
        mHintTv = findViewById(R.id.hint)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_layout_data_incomplete, this)
        mHintTv = findViewById(R.id.hint)
    }
}
