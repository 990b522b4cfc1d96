/*
 * Serializable wrapper for one required ArrayList of Int ids.
 */
package com.aliyun.iot.ilop.model

import java.io.Serializable
import java.util.ArrayList

/**
 * A plain class, so two instances are never equal by value.
 */
class DeleteCookHistoryBody(
    val ids:ArrayList<Int>,
):Serializable
