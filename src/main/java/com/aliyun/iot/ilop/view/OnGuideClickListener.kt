/*
 * Callbacks that the new-user guide list sends to its listener.
 */
package com.aliyun.iot.ilop.view

/**
 * 新手指引RecyclerView的点击事件监听器
 */
interface OnGuideClickListener {
    fun onEnableClick()

    fun showHintDialog()

    fun refreshEmptyHeight()

}
