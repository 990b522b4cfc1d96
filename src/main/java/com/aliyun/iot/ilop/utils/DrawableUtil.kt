package com.aliyun.iot.ilop.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable

object DrawableUtil {

    /**
     * 动态创建一个选择器drawable
     * @param context 上下文
     * @param drawableNormalResId 默认资源id
     * @param drawableSelectedResId 选中的资源id
     * @return 返回一个选择器
     */
    fun createSelectorDrawable(context: Context, drawableNormalResId: Int, drawableSelectedResId: Int): StateListDrawable {
        val drawable = StateListDrawable()
        // Both resources are resolved right away, so an invalid id throws
        // Resources.NotFoundException here.
        val drawableNormal: Drawable = context.resources.getDrawable(drawableNormalResId)
        val drawableSelected: Drawable = context.resources.getDrawable(drawableSelectedResId)
        drawable.addState(intArrayOf(android.R.attr.state_selected), drawableSelected)
        // The negated state_selected makes this entry match only unselected states, so selected
        // and unselected each map to exactly one drawable.
        drawable.addState(intArrayOf(-android.R.attr.state_selected), drawableNormal)
        return drawable
    }
}
