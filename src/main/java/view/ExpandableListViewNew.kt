package view

import android.content.Context
import android.util.AttributeSet
import android.widget.ExpandableListView

class ExpandableListViewNew : ExpandableListView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    // Measure with the largest possible height so every item is laid out, e.g. inside a scroll container
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // A MeasureSpec stores its mode in the top two bits, so the size must fit in 30 bits.
        // Int.MAX_VALUE shr 2 is 536870911.
        super.onMeasure(widthMeasureSpec,MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2,
            MeasureSpec.AT_MOST
        ));
    }
}
