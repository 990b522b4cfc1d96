/*
 * A Tangram cell with a title and two tappable areas, filled from the cell extras "title",
 * "leftText", "leftLink", "rightText" and "rightLink". postBindView sets the three texts and
 * attaches a click listener to the left and right areas. Each listener opens its link through
 * RouterUtil after URLUtil.getUrlWithParams combines it with a HashMap service taken from the
 * cell's service manager. cellInited and postUnBindView hold no logic.
 */
package com.aliyun.iot.ilop.template.integratedstove

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.protocol.util.URLUtil
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

class SingleBoxModeEnterCell : ConstraintLayout, ITangramViewLifeCycle {

    /**
     * The three views are non-null vals, so every constructor must assign each of them.
     */
    private val mTitle: TextView
    private val mLeftText: TextView
    private val mRightText: TextView

    /**
     * Every constructor repeats the inflate and lookups and sets MATCH_PARENT width with
     * WRAP_CONTENT height so the cell spans the row.
     */
    constructor(context: Context) : super(context) {
        inflate(getContext(), R.layout.view_singlebox_mode_enter, this)
        mTitle = findViewById(R.id.tv_title)
        mLeftText = findViewById(R.id.tv_label)
        mRightText = findViewById(R.id.tv_right_label)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.view_singlebox_mode_enter, this)
        mTitle = findViewById(R.id.tv_title)
        mLeftText = findViewById(R.id.tv_label)
        mRightText = findViewById(R.id.tv_right_label)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(getContext(), R.layout.view_singlebox_mode_enter, this)
        mTitle = findViewById(R.id.tv_title)
        mLeftText = findViewById(R.id.tv_label)
        mRightText = findViewById(R.id.tv_right_label)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        inflate(getContext(), R.layout.view_singlebox_mode_enter, this)
        mTitle = findViewById(R.id.tv_title)
        mLeftText = findViewById(R.id.tv_label)
        mRightText = findViewById(R.id.tv_right_label)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    override fun cellInited(cell: BaseCell?) {

    }

    override fun postBindView(cell: BaseCell?) {
        // A missing cell, extras object or key becomes an empty string, so that text is cleared
        // and the matching link is ignored.
        val title: String = cell?.extras?.getString("title")?:""
        val leftText: String = cell?.extras?.getString("leftText")?:""
        val leftLink: String = cell?.extras?.getString("leftLink")?:""
        val rightText: String = cell?.extras?.getString("rightText")?:""
        val rightLink: String = cell?.extras?.getString("rightLink")?:""

        UIUtils.setText(mTitle,title)
        UIUtils.setText(mLeftText,leftText)
        UIUtils.setText(mRightText,rightText)

        // Without a registered HashMap service an empty map is used and the link gets no extra
        // parameters; the map is cast to HashMap<String, String> when clicked.
        val extras=cell?.serviceManager?.getService(HashMap::class.java)?: HashMap<Any,Any>()
        // Each bind replaces the previous listener, so a click always uses the links captured in
        // the latest bind.
        findViewById<View>(R.id.layout_left).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // An empty link makes the tap do nothing.
                if(!TextUtils.isEmpty(leftLink)){
                    RouterUtil.excuter(URLUtil.getUrlWithParams(leftLink,extras as HashMap<String, String>))
                }
            }
        })
        findViewById<View>(R.id.layout_right).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if(!TextUtils.isEmpty(rightLink)){
                    RouterUtil.excuter(URLUtil.getUrlWithParams(rightLink,extras as HashMap<String, String>))
                }
            }
        })
    }

    /**
     * Nothing is released here because the next bind overwrites texts and listeners.
     */
    override fun postUnBindView(cell: BaseCell?) {

    }


}
