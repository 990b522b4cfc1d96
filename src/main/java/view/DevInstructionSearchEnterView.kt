/*
 * A tappable search entry row. It inflates a layout that holds a hint label. Once setType has
 * given it a type, each click opens a routed search page and records a SALE_SEARCH analytics
 * event. setType is the only writer of the link and the model code that the click handler reads,
 * so it must run before the first tap for the click to carry a real route; until then both hold
 * empty strings. The three constructors repeat the same inflation and listener wiring, so the view
 * behaves alike whether it is built in code or from XML.
 */
package view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat

import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.torsavio.component_service.R

import java.util.HashMap

class DevInstructionSearchEnterView : LinearLayoutCompat {

    private val hintText: TextView
    private var link: String? = ""
    private var modelStr = ""

    constructor(context: Context) : super(context) {
        inflate(getContext(), R.layout.view_dev_instuction_search_enter, this)
        hintText = findViewById(R.id.search_hint)
        setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                RouterUtil.excuter(link, getContext());
                MarsBuriedUtil.getInstance().onEventObjectWithUserAndFromId("SALE_SEARCH", modelStr, HashMap())
            }
        })
    }


    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.view_dev_instuction_search_enter, this)
        hintText = findViewById(R.id.search_hint)
        setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                RouterUtil.excuter(link, getContext());
                MarsBuriedUtil.getInstance().onEventObjectWithUserAndFromId("SALE_SEARCH", modelStr, HashMap())
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(getContext(), R.layout.view_dev_instuction_search_enter, this)
        hintText = findViewById(R.id.search_hint)
        setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                RouterUtil.excuter(link, getContext());
                MarsBuriedUtil.getInstance().onEventObjectWithUserAndFromId("SALE_SEARCH", modelStr, HashMap())
            }
        })
    }

    /**
     * The route link takes the raw type as its model query value, but the analytics code comes
     * from getModelStr, so the two differ: type 0 routes with model=0 but logs "2".
     */
    fun setType(type: Int) {
        link = "huofen://aftersales/search?model=$type"
        modelStr = getModelStr(type)
    }

    /**
     * Maps 0, 1 and 2 to "2", "1" and "3". Any other type, negative or larger, falls back to "0".
     */
    fun getModelStr(type: Int): String {
        when (type) {
            0 -> return "2"
            1 -> return "1"
            2 -> return "3"
        }
        return "0"
    }

}
