/*
 * Immutable holder for an action type, an integer bottom-UI flag and a video URL.
 */
package com.tortelin.mylibrary.protocol.impl.tool

class ReceiveAIActionEvent(val type: Int, val isHiddenBottomUI: Int, val videoUrl: String)
