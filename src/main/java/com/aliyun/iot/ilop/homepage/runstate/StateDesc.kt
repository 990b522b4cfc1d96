/*
 * Pairs a raw run-state value with the text getStateDesc returns for it.
 */
package com.aliyun.iot.ilop.homepage.runstate

data class StateDesc(val value: Int, val desc: String)
