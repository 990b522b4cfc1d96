/*
 * Renders one title-and-hint row from view_service_right_item, filled through setData.
 * ServiceRightView builds one of these rows per service entry.
 */
package view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.torsavio.component_service.R

open class ServiceRightItemView : LinearLayout {

    /**
     * Property initializers run before any secondary constructor body, so the layout is already
     * inflated when each constructor calls findViewById.
     */
    private var mView: View? = inflate(getContext(), R.layout.view_service_right_item, this)
    private val mTvTitle: AppCompatTextView
    private val mTvHint: AppCompatTextView

    constructor(context: Context) : super(context) {
        mTvTitle = findViewById(R.id.tv_title)
        mTvHint = findViewById(R.id.tv_hint)

    }

    public fun setData(title: String, hint: String) {
        mTvTitle.text = title
        mTvHint.text = hint
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mTvTitle = findViewById(R.id.tv_title)
        mTvHint = findViewById(R.id.tv_hint)

    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        mTvTitle = findViewById(R.id.tv_title)
        mTvHint = findViewById(R.id.tv_hint)
    }
}
