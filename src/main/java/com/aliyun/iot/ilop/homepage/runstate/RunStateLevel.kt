/*
 * Pairs a raw run-state value with the level getStateLevel returns for it.
 */
package com.aliyun.iot.ilop.homepage.runstate

data class RunStateLevel(val value: Int, val level: Int)
