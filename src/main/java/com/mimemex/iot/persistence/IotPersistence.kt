/*
 * Holds shared string constants, currently the comma separator.
 */
package com.mimemex.iot.persistence

object IotPersistence {
    /**
     * 逗号[,]符
     */
    const val COMMA = ","


}
