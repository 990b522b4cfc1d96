/*
 * A ScrollView that, after normal handling, reports each scroll position change to one optional
 * listener.
 */
package view

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

class MyNestedScrollLayoutNew: ScrollView {

    constructor(context: Context?) : super(context) {
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {}

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // The listener is lateinit and may never be set; checking first keeps scrolls with no
        // listener from throwing.
        if (::listener.isInitialized) {
            listener.onScrollChange(l, t, oldl, oldt)
        }
    }

    interface MyScrollChangedListener {
        fun onScrollChange(l: Int, t: Int, oldl: Int, oldt: Int)
    }

    /**
     * Assigning a listener replaces the earlier one, and only the latest is called.
     */
    lateinit var listener: MyScrollChangedListener
}
