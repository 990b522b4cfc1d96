/*
 * Makes the cookbook search entry a Tangram cell whose hint text and target route come from the
 * cell's extras on each bind; tapping it routes to that link and records a click event.
 */
package com.torsavio.menu.template

import android.content.Context
import android.util.AttributeSet

import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.router.RouterUtil
import com.torsavio.menu.template.views.CookBookSearchEnterView
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

class CookBookSearchCell : CookBookSearchEnterView, ITangramViewLifeCycle {

    private var link: String? = null
    private var hintValue: String? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun cellInited(cell: BaseCell?) {
    }

    override fun postBindView(cell: BaseCell?) {
        // Both values are read again on every bind, so a recycled view takes the new cell's
        // settings; missing extras give a null link and an empty hint.
        link = cell?.extras?.getString("link")
        hintValue = cell?.extras?.getString("text")
        setHintText(hintValue ?: "")
    }

    override fun jumpPage() {
        // With no link, a tap does nothing, not even record the click event.
        link?.let {
            RouterUtil.excuter(it, context)
            MarsBuriedUtil.getInstance().onEventObjectWithUser(context,"SMARTCOOK_SEARCH_CLICK")
        }
    }

    override fun postUnBindView(cell: BaseCell?) {
    }
}
