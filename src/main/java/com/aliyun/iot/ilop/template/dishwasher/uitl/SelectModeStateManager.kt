/*
 * Process-wide holder of two flags telling whether a washer mode and a fruit mode have been
 * selected.
 */
package com.aliyun.iot.ilop.template.dishwasher.uitl

class SelectModeStateManager {
    companion object {
        private var instance: SelectModeStateManager? = null
            /**
             * The private getter creates the instance on first read, so get() never meets null on
             * its !!.
             */
            private get() {
                if (field == null) {
                    field = SelectModeStateManager()
                }
                return field
            }
        @JvmStatic
        fun get(): SelectModeStateManager {
            return instance!!
        }
    }
    var hasSelectWasherMode:Boolean = false
    var hasSelectFruitMode:Boolean = false

    /**
     * 选择洗衣模式了
     */
    fun selectWasherMode() {
        hasSelectWasherMode = true
    }

    /**
     * 清除洗衣模式
     */
    fun clearWasher() {
        hasSelectWasherMode = false
    }

    /**
     * 清除果蔬模式
     */
    fun clearFruit() {
        hasSelectFruitMode = false
    }

    /**
     * 清除全部模式
     */
    fun clear(){
        // Resets both flags; the order does not matter since they are independent.
        clearFruit()
        clearWasher()
    }
    /**
     * 选择果蔬模式了
     */
    fun selectFruitMode() {
        hasSelectFruitMode = true

    }
}
