package com.aliyun.iot.ilop.template.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The idle layer of BoxBallAnimView: a still dial shown while the cavity is not working. Unlike
 * the dison, steam and roast layers it has no animation; BoxBallAnimView only switches its
 * visibility.
 */
class BoxBallAnimIdleView : FrameLayout {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
