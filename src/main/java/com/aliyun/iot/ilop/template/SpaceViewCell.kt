/*
 * Blank FrameLayout for Tangram layouts. All three lifecycle callbacks do nothing, so the view
 * only takes up the space its layout gives it. The four constructors forward to FrameLayout's
 * matching ones, so it can be created in code or from XML.
 */
package com.aliyun.iot.ilop.template

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

class SpaceViewCell : FrameLayout, ITangramViewLifeCycle{
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet? ) : super(context,attrs )
    constructor(context: Context, attrs: AttributeSet? , defStyleAttr: Int) : super(context,attrs ,defStyleAttr )
    constructor(context: Context, attrs: AttributeSet? , defStyleAttr: Int, defStyleRes: Int) : super(context,attrs ,defStyleAttr ,defStyleRes)

    override fun cellInited(cell: BaseCell?) {
    }

    override fun postBindView(cell: BaseCell?) {
    }

    override fun postUnBindView(cell: BaseCell?) {
    }
}
